/*
 * Serializable praise, share and comment result. Only account and lotterynumbs have setters; the
 * other fields are exposed through getters alone. Those fields keep their defaults (0 for ints,
 * null for strings) unless something writes the private fields directly. The fixed
 * serialVersionUID keeps serialized instances compatible while the class shape stays the same.
 */
package lx.travel.live.model.praised_share_comment_vo;

import java.io.Serializable;

public class PraiseShareCommentVo implements Serializable {

    /**
     * 点赞评论分享效果实体类
     */
    private static final long serialVersionUID = -3444155791001966564L;
    /**
     * The three share values are ints, so they read as 0 when the source omits them.
     */
    private int isShare;
    private int shareFriendsCircle;
    private int sharePersion;//观察是否分享增加的数量，为0没有分享
    private String detail;
    /**
     * Spelled levle here and in its getter, so any name-based mapping must use that exact
     * spelling.
     */
    private String levle;
    private String mix;
    /**
     * A field separate from lotteryNum below; the two are distinct strings with separate getters,
     * and only this one can be set.
     */
    private String lotterynumbs;
    private String account;
    private String lotteryNum;


    public int getIsShare() {
        return isShare;
    }

    public int getShareFriendsCircle() {
        return shareFriendsCircle;
    }

    public int getSharePersion() {
        return sharePersion;
    }

    public String getDetail() {
        return detail;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLotterynumbs() {
        return lotterynumbs;
    }

    public void setLotterynumbs(String lotterynumbs) {
        this.lotterynumbs = lotterynumbs;
    }

    public String getLevle() {
        return levle;
    }

    public String getMix() {
        return mix;
    }

    public String getLotteryNum() {
        return lotteryNum;
    }
}
