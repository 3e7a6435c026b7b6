package lx.travel.live.model;

import java.util.List;

import lx.travel.live.model.video.videoList_vo.VideoVo;

/**
 * A user's current live show asked from a banner: live is 1 when the user is live, and detail then
 * holds the show.
 */
public class BannerVideoModel {
    private int live;
    private List<VideoVo> detail;

    public int getLive() {
        return live;
    }

    public List<VideoVo> getDetail() {
        return detail;
    }
}
