package lx.travel.live.ui.newMedia.live;

/**
 * A chat message in a course room: sender id (teachers' ids contain "tech"), sender name, text
 * and the show it belongs to.
 */
public class MessageBean {
    private String from;
    private String fromName;
    private String msg;
    private String showId;

    public String getFrom() {
        return from;
    }

    public String getFromName() {
        return fromName;
    }

    public String getMsg() {
        return msg;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
