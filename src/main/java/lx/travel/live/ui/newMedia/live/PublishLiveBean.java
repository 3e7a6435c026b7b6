package lx.travel.live.ui.newMedia.live;

public class PublishLiveBean {
    private String stream;
    private String studentId;

    public String getStream() {
        return stream;
    }

    public String getStudentId() {
        return studentId;
    }
}
