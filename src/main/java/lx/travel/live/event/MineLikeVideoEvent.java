/*
 * Carries one int, videoLikeTotal, which reads 0 until setVideoLikeTotal is called.
 */
package lx.travel.live.event;

/**
 * 获赞短视频总数
 */
public class MineLikeVideoEvent {

    private int videoLikeTotal;

    public int getVideoLikeTotal() {
        return videoLikeTotal;
    }

    public void setVideoLikeTotal(int videoLikeTotal) {
        this.videoLikeTotal = videoLikeTotal;
    }
}
