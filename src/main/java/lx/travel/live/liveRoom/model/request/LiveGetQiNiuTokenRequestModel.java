/*
 * Upload-token request with an upload type and the length of the image list.
 */
package lx.travel.live.liveRoom.model.request;

public class LiveGetQiNiuTokenRequestModel {
    public String type;//上传类型
    public int nums;//传递图片列表长度
}
