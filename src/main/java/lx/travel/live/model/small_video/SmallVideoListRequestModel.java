package lx.travel.live.model.small_video;

/**
 * 小视频参数
 */
public class SmallVideoListRequestModel {
}
