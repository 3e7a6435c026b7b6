package lx.travel.live.mine.model.response;

/**
 * The extra of an interactive notice message: its type and the comment it is about. fastjson
 * (JsonHelper) fills it through its setters.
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

    public void setType(int type) {
        this.type = type;
    }

    public void setData(MineCommentListVo data) {
        this.data = data;
    }
}
