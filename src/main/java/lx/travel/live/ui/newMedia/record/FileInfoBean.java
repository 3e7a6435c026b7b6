package lx.travel.live.ui.newMedia.record;

public class FileInfoBean {
    private String courseName;
    private String teacherId;
    private String fileUrl;
    private String fileLength;
    private String courseId;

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

    public String getCourseId() {
        return courseId;
    }
}
