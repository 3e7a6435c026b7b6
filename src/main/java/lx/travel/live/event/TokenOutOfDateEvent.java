package lx.travel.live.event;

/**
 * Token令牌 failed
 */
public class TokenOutOfDateEvent {
}
