/*
 * Lottery result data read through getters: account, level, vip, mix, share flags, url,
 * expression, content, counts and gift identifiers. Most fields are read-only here; only
 * lotteryNum, giftID and giftType have setters.
 */
package lx.travel.live.liveRoom.model.response;

public class LotteryVo {
    private String account;
    private String level;
    /**
     * isShare, shareFriendsCircle and sharePersion are ints, so they read 0 when unset, whereas
     * the String fields read null.
     */
    private int isShare;
    private String mix;
    private int shareFriendsCircle;
    private int sharePersion;
    private String url;

    public int getLotteryNum() {
        return lotteryNum;
    }

    public String getGiftID() {
        return giftID;
    }

    public void setGiftID(String giftID) {
        this.giftID = giftID;
    }

    /**
     * lotteryNum is separate from lotterynumbs below, and getLotteryNum and getLotterynumbs each
     * read their own field.
     */
    private int lotteryNum;
    private String giftID;

    public void setLotteryNum(int lotteryNum) {
        this.lotteryNum = lotteryNum;
    }

    public int getIsShare() {
        return isShare;
    }

    public int getShareFriendsCircle() {
        return shareFriendsCircle;
    }

    public int getSharePersion() {
        return sharePersion;
    }

    public String getUrl() {
        return url;
    }

    public String getAccount() {
        return account;
    }

    public String getLevel() {
        return level;
    }

    public String getMix() {
        return mix;
    }

    public String getVip() {
        return vip;
    }

    public String getExpression() {
        return expression;
    }

    public String getContent() {
        return content;
    }

    public int getLotterynumbs() {
        return lotterynumbs;
    }

    private String vip;
    private String expression;
    private String content;
    private int lotterynumbs;

    /**
     * type and giftType are separate strings, and only giftType has a setter.
     */
    private String type;

    public String getType() {
        return type;
    }
    private String giftType;

    public String getGiftType() {
        return giftType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }
}
