package lx.travel.live.liveRoom.model.request;

public class GiftLoadVo {
}
