package lx.travel.live.ui.newMedia.live;

/**
 * The link-mic approval (type "同意连麦"): the approved student and the stream to publish or watch.
 */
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
