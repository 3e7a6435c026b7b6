package lx.travel.live.mine.model.request;

/**
 * 关注/取消关注请求: fuid the user, showid the live show (may be null), type "0" unfollow "1" follow
 */
public class FocusRequestModel {
    private String fuid;
    private String showid;
    private String type;

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setShowid(String showid) {
        this.showid = showid;
    }

    public void setType(String type) {
        this.type = type;
    }
}
