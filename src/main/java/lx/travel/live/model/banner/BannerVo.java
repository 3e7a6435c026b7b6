package lx.travel.live.model.banner;

public class BannerVo {
    private String forwordurl;
    private int sourceType;
    private String forwordUrl;
    private String sourceId;
    private String userid;
    private String imageUrl;
    private String replayurl;
    private String disway;
    private String url;
    private String title;
    private String type;
    private String fuid;
    private String playBackUrl;

    public String getForwordurl() {
        return forwordurl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public String getforwordUrl() {
        return forwordUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getUserid() {
        return userid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReplayurl() {
        return replayurl;
    }

    public String getDisway() {
        return disway;
    }

    public String getUrl() {
        return url;
    }

    public void setForwordurl(String forwordurl) {
        this.forwordurl = forwordurl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public String getFuid() {
        return fuid;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }
}
