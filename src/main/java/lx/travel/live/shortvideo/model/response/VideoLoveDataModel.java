/*
 * Pairs a video like record with the video's like count; the count is a primitive int, so it reads
 * 0 when never set.
 */
package lx.travel.live.shortvideo.model.response;

public class VideoLoveDataModel {

    public VideoLoveModel videoLove;
    public int videoLoveCount;

    public VideoLoveModel getVideoLove() {
        return videoLove;
    }

    public void setVideoLove(VideoLoveModel videoLove) {
        this.videoLove = videoLove;
    }

    public int getVideoLoveCount() {
        return videoLoveCount;
    }

    public void setVideoLoveCount(int videoLoveCount) {
        this.videoLoveCount = videoLoveCount;
    }
}
