/*
 * Request body with one private friendUserId string, reachable only through its getter and setter.
 */
package lx.travel.live.mine.model.request;

/**
 * 获取关注和没关注的小视频的请求body
 */

public class SmallRequestBody {
    private String friendUserId;

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }
}
