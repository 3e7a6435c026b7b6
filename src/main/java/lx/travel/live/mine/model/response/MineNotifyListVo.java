package lx.travel.live.mine.model.response;

import java.io.Serializable;

/**
 * One notice: type 1 finance, 2 system message, 3 followed, 4 friend followed; data is the
 * comment it is about.
 */
public class MineNotifyListVo implements Serializable {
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
