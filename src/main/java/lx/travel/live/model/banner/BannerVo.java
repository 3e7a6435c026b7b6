/*
 * Describes one banner entry: ids, a picture address, link and replay addresses, and several int
 * codes. All fields except title and forwordurl are only read through getters. The two-argument
 * constructor builds an entry from just a title and a link, leaving the int fields at 0 and the
 * other strings null.
 */
package lx.travel.live.model.banner;

import java.io.Serializable;

/**
 * A banner, the start picture or a web page to open. forwordurl is the address the web page
 * opens; the start picture carries its address as forwordUrl.
 */
public class BannerVo implements Serializable {
    /**
     * forwordurl and forwordUrl are separate fields that differ only in case, and each has its own
     * getter. A caller must read the one that matches the source of the entry.
     */
    private String forwordurl;
    private int sourceType;
    private String forwordUrl;
    private String sourceId;
    private int userid;
    private String imageUrl;
    private String replayurl;
    private int disway;
    private String url;
    private String title;
    private int type;
    private String fuid;
    private String playBackUrl;

    public BannerVo() {
    }

    public BannerVo(String title, String forwordurl) {
        this.title = title;
        this.forwordurl = forwordurl;
    }

    public String getForwordurl() {
        return forwordurl;
    }

    public int getSourceType() {
        return sourceType;
    }

    /**
     * The lower-case 'f' getter returns forwordUrl, not forwordurl.
     */
    public String getforwordUrl() {
        return forwordUrl;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getUserid() {
        return userid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getReplayurl() {
        return replayurl;
    }

    public int getDisway() {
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

    public int getType() {
        return type;
    }

    public String getFuid() {
        return fuid;
    }

    public String getPlayBackUrl() {
        return playBackUrl;
    }
}
