package lx.travel.live.model.request;

public class VideoCommentUploadModel {
    private String commentDesc;
    private Long videoId;
    private String parentId;
    private String toUserId;

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public void setVideoId(Long videoId) {
        this.videoId = videoId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }
}
