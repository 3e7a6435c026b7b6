package lx.travel.live.pubUse.focus;

/**
 * Input for a follow or unfollow: the user to follow, the live show it happens in (if any), the
 * list position to report back and the type (0 unfollows, 1 follows).
 */
public class WrapParams {
    private String fuid;
    private String showid;
    private int position;
    private int type;

    public WrapParams(String fuid, int position, int type) {
        this.fuid = fuid;
        this.position = position;
        this.type = type;
    }

    public WrapParams(String fuid, String showid, int position, int type) {
        this(fuid, position, type);
        this.showid = showid;
    }

    public String getFuid() {
        return fuid;
    }

    public String getShowid() {
        return showid;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
