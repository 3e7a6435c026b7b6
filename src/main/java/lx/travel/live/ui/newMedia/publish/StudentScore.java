/*
 * Carries a score result between activities as a Parcelable: two int flags, a numeric score and a
 * level string. LiveEndFlutterActivity reads it from an intent extra and uses only scoreLevel, to
 * pick its badge.
 */
package lx.travel.live.ui.newMedia.publish;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentScore implements Parcelable {
    private int isCross;
    private int isScored;
    private int score;
    /**
     * 良好 优秀 不及格
     */
    private String scoreLevel;

    public int getIsCross() {
        return isCross;
    }

    public void setIsCross(int isCross) {
        this.isCross = isCross;
    }

    public int getIsScored() {
        return isScored;
    }

    public void setIsScored(int isScored) {
        this.isScored = isScored;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreLevel() {
        return scoreLevel;
    }

    public void setScoreLevel(String scoreLevel) {
        this.scoreLevel = scoreLevel;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isCross);
        dest.writeInt(this.isScored);
        dest.writeInt(this.score);
        dest.writeString(this.scoreLevel);
    }

    public StudentScore() {
    }

    protected StudentScore(Parcel in) {
        this.isCross = in.readInt();
        this.isScored = in.readInt();
        this.score = in.readInt();
        this.scoreLevel = in.readString();
    }

    /**
     * getParcelableExtra uses CREATOR to rebuild the object, going through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<StudentScore> CREATOR = new Parcelable.Creator<StudentScore>() {
        @Override
        public StudentScore createFromParcel(Parcel source) {
            return new StudentScore(source);
        }

        @Override
        public StudentScore[] newArray(int size) {
            return new StudentScore[size];
        }
    };
}
