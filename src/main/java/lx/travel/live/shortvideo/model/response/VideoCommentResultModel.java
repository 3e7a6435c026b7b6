/*
 * Pairs one comment with an int comment count; both fields are public and also have getters and
 * setters.
 */
package lx.travel.live.shortvideo.model.response;

public class VideoCommentResultModel {

    public VideoCommentModel videoComment;

    public VideoCommentModel getVideoComment() {
        return videoComment;
    }

    public void setVideoComment(VideoCommentModel videoComment) {
        this.videoComment = videoComment;
    }

    public int commentCount;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }
}
