package lx.travel.live.pubUse.ReportUser;

public class ReportRequestModel {
    private int type;
    private int fuid;
    private int reason;
    private int id;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
