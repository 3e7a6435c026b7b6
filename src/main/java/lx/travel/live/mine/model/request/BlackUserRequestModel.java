package lx.travel.live.mine.model.request;

/**
 * 屏蔽好友
 */

public class BlackUserRequestModel {
    /**
     * Id of the user to block or unblock; type chooses which action.
     */
    public String fuid;
    public int type;//1拉黑 2取消
}
