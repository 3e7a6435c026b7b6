package lx.travel.live.liveRoom.model.response;

/**
 * One lottery gift in the live-room lottery list; the lottery dialog reads no field of it.
 */
public class DynamicLotteryListModel {
}
