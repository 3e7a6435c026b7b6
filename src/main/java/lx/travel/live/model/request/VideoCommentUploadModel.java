package lx.travel.live.model.request;

/**
 * 发表小视频评论请求: parentId and toUserId are set for a reply, null for a top-level comment.
 */
public class VideoCommentUploadModel {
    private String commentDesc;
    private Long videoId;
    private String parentId;
    private Long toUserId;

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setToUserId(Long toUserId) {
        this.toUserId = toUserId;
    }
}
