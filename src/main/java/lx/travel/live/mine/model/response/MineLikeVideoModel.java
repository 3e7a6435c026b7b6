package lx.travel.live.mine.model.response;

/**
 * 获赞数: count is the number of likes the user's videos got.
 */
public class MineLikeVideoModel {
    private String count;

    public String getCount() {
        return count;
    }
}
