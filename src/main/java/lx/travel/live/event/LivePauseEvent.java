package lx.travel.live.event;

/**
 * 直播用户未在直播界面
 */
public class LivePauseEvent {
}
