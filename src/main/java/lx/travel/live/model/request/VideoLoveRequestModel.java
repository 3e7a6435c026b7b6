package lx.travel.live.model.request;

/**
 * 小视频点赞请求: loveType 1 likes, 0 takes the like back.
 */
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
