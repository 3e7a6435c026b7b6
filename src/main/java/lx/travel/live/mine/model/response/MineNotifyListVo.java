package lx.travel.live.mine.model.response;

public class MineNotifyListVo {
    private String noticeId;
    public MineCommentListVo data;
    private int type;

    public String getNoticeId() {
        return noticeId;
    }

    public int getType() {
        return type;
    }
}
