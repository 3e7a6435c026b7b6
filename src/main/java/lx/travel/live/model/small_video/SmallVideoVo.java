package lx.travel.live.model.small_video;

public class SmallVideoVo {
}
