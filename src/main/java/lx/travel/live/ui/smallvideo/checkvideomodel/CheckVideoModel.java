/*
 * Carries a video id, a check type code and a reason text. The constructor sets all three
 * together, and each can be read or replaced afterwards through its getter and setter.
 */
package lx.travel.live.ui.smallvideo.checkvideomodel;

public class CheckVideoModel {

    private int videoId;
    private int checkType;
    private String reason;

    public CheckVideoModel(int videoId, int checkType, String reason) {
        this.videoId = videoId;
        this.checkType = checkType;
        this.reason = reason;
    }

    public int getVideoId() {
        return videoId;
    }

    public int getCheckType() {
        return checkType;
    }

    public String getReason() {
        return reason;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
