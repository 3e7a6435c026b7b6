package lx.travel.live.model.request;

public class VideoLoveRequestModel {
    private int videoId;
    private int loveType;

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public void setLoveType(int loveType) {
        this.loveType = loveType;
    }
}
