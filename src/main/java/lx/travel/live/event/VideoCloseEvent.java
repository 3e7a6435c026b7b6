package lx.travel.live.event;

/**
 * 视频结束
 */
public class VideoCloseEvent {
}
