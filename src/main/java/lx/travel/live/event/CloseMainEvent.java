package lx.travel.live.event;

/**
 * 结束主界面
 */
public class CloseMainEvent {
}
