/*
 * Request body keeping one private fuid string behind a getter and setter.
 */
package lx.travel.live.mine.model.request;

/**
 * 是否关注过
 */

public class UserFollowedRequestModel {
    private String fuid;

    public String getFuid() {
        return fuid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }
}
