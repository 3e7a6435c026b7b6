/*
 * Pairs a gift string with a long startTime. Both are plain values set and read through accessors,
 * and startTime reads 0 until it is set.
 */
package lx.travel.live.liveRoom.model.response;

public class TagMsg {
    private String gift;
    private long startTime;

    public String getGift() {
        return gift;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
