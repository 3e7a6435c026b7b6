/*
 * Carries a recorded course's ids, name, file address and length between components as a
 * Parcelable. All five values are strings, including the length, so any caller that needs a number
 * must parse it.
 */
package lx.travel.live.ui.newMedia.record;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recorded course opened from the Flutter side: the file to play, its length in minutes, its course and teacher.
 */
public class FileInfoBean implements Parcelable {
    private String courseId;
    private String courseName;
    private String teacherId;
    private String fileUrl;
    private String fileLength;

    public FileInfoBean() {
    }

    /**
     * Reads courseId, courseName, teacherId, fileUrl and fileLength in the order writeToParcel
     * writes them. Both lists must change together.
     */
    protected FileInfoBean(Parcel in) {
        courseId = in.readString();
        courseName = in.readString();
        teacherId = in.readString();
        fileUrl = in.readString();
        fileLength = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild instances.
     */
    public static final Creator<FileInfoBean> CREATOR = new Creator<FileInfoBean>() {
        @Override
        public FileInfoBean createFromParcel(Parcel in) {
            return new FileInfoBean(in);
        }

        @Override
        public FileInfoBean[] newArray(int size) {
            return new FileInfoBean[size];
        }
    };

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileLength() {
        return fileLength;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(teacherId);
        dest.writeString(fileUrl);
        dest.writeString(fileLength);
    }
}
