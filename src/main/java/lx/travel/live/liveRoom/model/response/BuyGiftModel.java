/*
 * Gift purchase result holding the user id, counts, limit and level as ints and balances as longs,
 * except receiveAbleAmount, which is a String.
 */
package lx.travel.live.liveRoom.model.response;

public class BuyGiftModel {
    public int userid;
    public int bigGiftCount;
    public long account;
    public String receiveAbleAmount;
    public int limit;
    public int level;
    public long iosAmount;
    public long uniosAmount;
}
