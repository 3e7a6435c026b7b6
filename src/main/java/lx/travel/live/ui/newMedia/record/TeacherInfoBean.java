/*
 * Holds one teacher's profile fields as a plain bean and makes them Parcelable, so an instance can
 * travel in an Intent or a Bundle. The getters and setters only read and write the fields.
 * writeToParcel writes the thirteen fields in declaration order, and the Parcel constructor reads
 * them back in that same order; CREATOR uses that constructor to rebuild instances. Adding,
 * removing or reordering a field means changing both lists together, or values land in the wrong
 * fields.
 */
package lx.travel.live.ui.newMedia.record;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherInfoBean implements Parcelable {

    /**
     * teaAge and teaState are ints and go through writeInt and readInt. Every other field is a
     * String, and a null String comes back as null after the parcel round trip.
     */
    private int teaAge;
    private String teaDesc;
    private String teaEmail;
    private String teaImg;
    private String teaLastLoginTime;
    private String teaName;
    private String teaPhone;
    private String teaPsw;
    private String teaQq;
    private String teaSex;
    private int teaState;
    private String teaSysName;
    private String tno;

    public int getTeaAge() {
        return teaAge;
    }

    public void setTeaAge(int teaAge) {
        this.teaAge = teaAge;
    }

    public String getTeaDesc() {
        return teaDesc;
    }

    public void setTeaDesc(String teaDesc) {
        this.teaDesc = teaDesc;
    }

    public String getTeaEmail() {
        return teaEmail;
    }

    public void setTeaEmail(String teaEmail) {
        this.teaEmail = teaEmail;
    }

    public String getTeaImg() {
        return teaImg;
    }

    public void setTeaImg(String teaImg) {
        this.teaImg = teaImg;
    }

    public String getTeaLastLoginTime() {
        return teaLastLoginTime;
    }

    public void setTeaLastLoginTime(String teaLastLoginTime) {
        this.teaLastLoginTime = teaLastLoginTime;
    }

    public String getTeaName() {
        return teaName;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    public String getTeaPhone() {
        return teaPhone;
    }

    public void setTeaPhone(String teaPhone) {
        this.teaPhone = teaPhone;
    }

    public String getTeaPsw() {
        return teaPsw;
    }

    public void setTeaPsw(String teaPsw) {
        this.teaPsw = teaPsw;
    }

    public String getTeaQq() {
        return teaQq;
    }

    public void setTeaQq(String teaQq) {
        this.teaQq = teaQq;
    }

    public String getTeaSex() {
        return teaSex;
    }

    public void setTeaSex(String teaSex) {
        this.teaSex = teaSex;
    }

    public int getTeaState() {
        return teaState;
    }

    public void setTeaState(int teaState) {
        this.teaState = teaState;
    }

    public String getTeaSysName() {
        return teaSysName;
    }

    public void setTeaSysName(String teaSysName) {
        this.teaSysName = teaSysName;
    }

    public String getTno() {
        return tno;
    }

    public void setTno(String tno) {
        this.tno = tno;
    }

    @Override
    public int describeContents() {
        // Returning 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes must keep this exact sequence, because the Parcel constructor reads by
        // position, not by name.
        dest.writeInt(this.teaAge);
        dest.writeString(this.teaDesc);
        dest.writeString(this.teaEmail);
        dest.writeString(this.teaImg);
        dest.writeString(this.teaLastLoginTime);
        dest.writeString(this.teaName);
        dest.writeString(this.teaPhone);
        dest.writeString(this.teaPsw);
        dest.writeString(this.teaQq);
        dest.writeString(this.teaSex);
        dest.writeInt(this.teaState);
        dest.writeString(this.teaSysName);
        dest.writeString(this.tno);
    }

    /**
     * The no-argument constructor leaves the ints at 0 and the Strings null until setters fill
     * them.
     */
    public TeacherInfoBean() {
    }

    /**
     * Each read pairs with the write at the same position in writeToParcel, with readInt for the
     * two int fields and readString for the rest.
     */
    protected TeacherInfoBean(Parcel in) {
        this.teaAge = in.readInt();
        this.teaDesc = in.readString();
        this.teaEmail = in.readString();
        this.teaImg = in.readString();
        this.teaLastLoginTime = in.readString();
        this.teaName = in.readString();
        this.teaPhone = in.readString();
        this.teaPsw = in.readString();
        this.teaQq = in.readString();
        this.teaSex = in.readString();
        this.teaState = in.readInt();
        this.teaSysName = in.readString();
        this.tno = in.readString();
    }

    /**
     * CREATOR is the static field Android looks up to unparcel this type. newArray only allocates
     * an empty array of the requested size.
     */
    public static final Parcelable.Creator<TeacherInfoBean> CREATOR = new Parcelable.Creator<TeacherInfoBean>() {
        @Override
        public TeacherInfoBean createFromParcel(Parcel source) {
            return new TeacherInfoBean(source);
        }

        @Override
        public TeacherInfoBean[] newArray(int size) {
            return new TeacherInfoBean[size];
        }
    };
}
