/*
 * List model pairing the inherited pager with a list of VideoVo items, which callers can read and
 * replace.
 */
package lx.travel.live.model.home;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;

public class HomeHotDataModel extends BaseListModel {

    private List<VideoVo> list;

    public List<VideoVo> getList() {
        return list;
    }

    public void setList(List<VideoVo> list) {
        this.list = list;
    }

}
