package lx.travel.live.model.user_vo;

/**
 * 关注
 */
public class AttentionVo {
}
