/*
 * Request holding one long videoId, reachable both as a public field and through its getter and
 * setter.
 */
package lx.travel.live.model.request;

/**
 * 获取短视频弹幕请求
 */
public class SmallVideoBarrageRequestModel {

    public long videoId;

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }
}
