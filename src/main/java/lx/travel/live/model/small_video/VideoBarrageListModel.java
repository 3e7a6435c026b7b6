/*
 * Serializable page of video barrage entries: a NewPagerVo paging descriptor plus the list of
 * VideoBarrageModel items, both null until set.
 */
package lx.travel.live.model.small_video;

import java.io.Serializable;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.NewPagerVo;

public class VideoBarrageListModel implements Serializable {

    private NewPagerVo pager;
    private List<VideoBarrageModel> data;

    public NewPagerVo getPager() {
        return pager;
    }

    public void setPager(NewPagerVo pager) {
        this.pager = pager;
    }

    public List<VideoBarrageModel> getData() {
        return data;
    }

    public void setData(List<VideoBarrageModel> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Both parts print through their own toString, and a null part prints as null.
        return "VideoBarrageListModel{" +
                "pager=" + pager +
                ", data=" + data +
                '}';
    }
}
