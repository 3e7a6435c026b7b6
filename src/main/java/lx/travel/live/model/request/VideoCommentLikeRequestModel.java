/*
 * Like-toggle request for a comment. The fields are public and also wrapped by getters and
 * setters, so both access styles reach the same values.
 */
package lx.travel.live.model.request;

/**
 * 小视频评论点赞请求
 */
public class VideoCommentLikeRequestModel {

    public String videoCommentId;//评论编号
    public int loveType;//取消赞0 赞1

    public String getVideoCommentId() {
        return videoCommentId;
    }

    public void setVideoCommentId(String videoCommentId) {
        this.videoCommentId = videoCommentId;
    }

    public int getLoveType() {
        return loveType;
    }

    /**
     * No range check is done here, so values other than 0 and 1 are stored unchanged.
     */
    public void setLoveType(int loveType) {
        this.loveType = loveType;
    }
}
