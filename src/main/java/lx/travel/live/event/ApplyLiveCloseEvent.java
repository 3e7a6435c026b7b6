package lx.travel.live.event;

/**
 * 申请连麦主播主动关闭
 */
public class ApplyLiveCloseEvent {
}
