/*
 * Holds one live preview as string fields. All of them are read-only except status, which has a
 * setter so a caller can update it after the object is built. date and star are kept as raw
 * strings, so any formatting or comparison happens in the caller.
 */
package lx.travel.live.model.trailer_vo;

import java.io.Serializable;

/**
 * 直播预告
 */
public class TrailerVo implements Serializable {
    private String photo;
    private String userid;
    private String star;
    private String date;
    private String title;
    private String nickname;
    private String status;
    private String id;

    public String getPhoto() {
        return photo;
    }

    public String getUserid() {
        return userid;
    }

    public String getStar() {
        return star;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getStatus() {
        return status;
    }

    /**
     * The only setter; it lets the preview's state change in place without reloading the entry.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }
}
