package lx.travel.live.model.small_video;

/**
 * One comment shown as a barrage over a short video.
 */
public class VideoBarrageListModel2 {
    private int userId;
    private String commentDesc;

    public int getUserId() {
        return userId;
    }

    public String getCommentDesc() {
        return commentDesc;
    }
}
