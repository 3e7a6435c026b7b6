package lx.travel.live.liveRoom.model.response;

public class DynamicLotteryListModel {
}
