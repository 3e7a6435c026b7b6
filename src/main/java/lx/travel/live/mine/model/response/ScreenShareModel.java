package lx.travel.live.mine.model.response;

/**
 * 我的分享内容
 */

public class ScreenShareModel {
}
