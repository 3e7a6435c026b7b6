package lx.travel.live.model.small_video;

public class VideoBarrageListModel2 {
    private String userId;
    private String commentDesc;

    public String getUserId() {
        return userId;
    }

    public String getCommentDesc() {
        return commentDesc;
    }
}
