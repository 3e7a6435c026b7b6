package lx.travel.live.event;

/**
 * 我的评论
 */
public class MineCommentEvent {


}
