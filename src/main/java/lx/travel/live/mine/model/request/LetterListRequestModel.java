/*
 * Request body holding one userids string, as a public field that is also exposed through a getter
 * and setter.
 */
package lx.travel.live.mine.model.request;

/**
 * 批量获取用户资料
 */

public class LetterListRequestModel {
    public String userids;

    public String getUserids() {
        return userids;
    }

    public void setUserids(String userids) {
        this.userids = userids;
    }
}
