package lx.travel.live.event;

/**
 * 登录操作
 */
public class LoginEvent {
}
