/*
 * Request body carrying the noticeId string of one notice, readable directly or through the getter
 * and setter.
 */
package lx.travel.live.mine.model.request;

/**
 * 删除我的通知
 */

public class NotifyDeleteRequestModel {
    public String noticeId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }
}
