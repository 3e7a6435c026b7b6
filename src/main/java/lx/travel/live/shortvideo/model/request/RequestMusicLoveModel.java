/*
 * Request body for changing a music favorite: the presenter sets the music id and the new
 * loveType, "1" to favorite and "0" to remove it.
 */
package lx.travel.live.shortvideo.model.request;

public class RequestMusicLoveModel {
    private String videoMusicId;
    private String loveType;

    public String getVideoMusicId() {
        return videoMusicId;
    }

    public void setVideoMusicId(String videoMusicId) {
        this.videoMusicId = videoMusicId;
    }

    public String getLoveType() {
        return loveType;
    }

    public void setLoveType(String loveType) {
        this.loveType = loveType;
    }
}
