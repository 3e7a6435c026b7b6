/*
 * Carries one int, videoTotal, which reads 0 until set.
 */
package lx.travel.live.event;

/**
 * 我的短视频总数
 */
public class MineVideoTotalEvent {

    private int videoTotal;

    public int getVideoTotal() {
        return videoTotal;
    }

    public void setVideoTotal(int videoTotal) {
        this.videoTotal = videoTotal;
    }
}
