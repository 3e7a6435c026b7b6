/*
 * Request body with one boxed friendUserId, which stays null unless a caller sets it.
 */
package lx.travel.live.mine.model.request;

/**
 * 删除我喜欢的视频
 */
public class LikeVideoRequest {
    public Long friendUserId;
}
