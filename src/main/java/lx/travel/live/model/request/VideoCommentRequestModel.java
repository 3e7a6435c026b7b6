/*
 * Request whose videoId is a boxed Long, so it stays null until it is set.
 */
package lx.travel.live.model.request;

/**
 * 视频评论请求
 */
public class VideoCommentRequestModel {

    public Long videoId;

    public Long getVideoId() {
        return videoId;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

}
