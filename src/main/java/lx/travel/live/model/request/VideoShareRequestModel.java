package lx.travel.live.model.request;

/**
 * 分享视频请求模型
 */
public class VideoShareRequestModel {

    public Long videoId;//分享视频编号ID
    public int shareType;//分享类型 1 朋友圈2 微信分享 3QQ 4QQ空间 5微信朋友圈 6 微信收藏 7 新浪微博

    /**
     * Unboxes videoId, so this throws NullPointerException while it is null; setVideoId always
     * leaves it non-null.
     */
    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
