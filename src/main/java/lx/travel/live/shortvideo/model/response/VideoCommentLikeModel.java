/*
 * Result of liking a comment: the updated like count, plus a nested record holding the comment id,
 * user id and status. Every field is public and also has a getter and setter.
 */
package lx.travel.live.shortvideo.model.response;

public class VideoCommentLikeModel {

    /**
     * This is a boxed Long, so it is null when absent; unboxing it without a check throws.
     */
    public Long videoCommentLoveCount;

    public Long getVideoCommentLoveCount() {
        return videoCommentLoveCount;
    }

    public void setVideoCommentLoveCount(Long videoCommentLoveCount) {
        this.videoCommentLoveCount = videoCommentLoveCount;
    }

    public VideoCommentLoveBean videoCommentLove;

    public VideoCommentLoveBean getVideoCommentLove() {
        return videoCommentLove;
    }

    public void setVideoCommentLove(VideoCommentLoveBean videoCommentLove) {
        this.videoCommentLove = videoCommentLove;
    }

    public static class VideoCommentLoveBean {

        public String videoCommentId;

        public String getVideoCommentId() {
            return videoCommentId;
        }

        public void setVideoCommentId(String videoCommentId) {
            this.videoCommentId = videoCommentId;
        }

        public int userId;

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        /**
         * Plain int, so it reads 0 when the value was never set.
         */
        public int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
