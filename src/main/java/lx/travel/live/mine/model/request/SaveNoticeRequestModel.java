/*
 * Request body whose only field is one public push string.
 */
package lx.travel.live.mine.model.request;

/**
 * 保存我的通知设置
 */

public class SaveNoticeRequestModel {
    public String push;
}
