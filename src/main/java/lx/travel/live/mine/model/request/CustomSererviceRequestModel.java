/*
 * Request body whose only content is the public userId field.
 */
package lx.travel.live.mine.model.request;

/**
 * 客服自动回复请求
 */
public class CustomSererviceRequestModel {
    public String userId;
}
