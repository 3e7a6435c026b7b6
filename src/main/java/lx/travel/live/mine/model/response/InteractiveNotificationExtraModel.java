package lx.travel.live.mine.model.response;

/**
 * The extra of an interactive notice message: its type and the comment it is about.
 */
public class InteractiveNotificationExtraModel {
    private int type;
    private MineCommentListVo data;

    public int getType() {
        return type;
    }

    public MineCommentListVo getData() {
        return data;
    }
}
