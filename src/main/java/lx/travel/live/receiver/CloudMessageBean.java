package lx.travel.live.receiver;

/**
 * The extra map of a push notification: type "3" opens url, "5" plays the show showid of user
 * showuid (a replay when replayurl is set), "6" opens the home of showuid, "7" its short videos.
 */
public class CloudMessageBean {
    private String type;
    private String url;
    private String showid;
    private String showuid;
    private String replayurl;
    private int disway;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getShowid() {
        return showid;
    }

    public String getShowuid() {
        return showuid;
    }

    public String getReplayurl() {
        return replayurl;
    }

    public int getDisway() {
        return disway;
    }
}
