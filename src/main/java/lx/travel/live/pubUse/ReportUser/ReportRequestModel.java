package lx.travel.live.pubUse.ReportUser;

/**
 * 举报请求: type what is reported, fuid the user, reason the reason code, id the video or show,
 * content an optional text.
 */
public class ReportRequestModel {
    private int type;
    private int fuid;
    private int reason;
    private long id;
    private String content;

    public void setType(int type) {
        this.type = type;
    }

    public void setFuid(int fuid) {
        this.fuid = fuid;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
