/*
 * List response model: adds a list of VideoVo items to whatever BaseListModel carries, and the
 * list is null until set.
 */
package lx.travel.live.model;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;

public class VideoListModel extends BaseListModel
{
    private List<VideoVo> list;

    public List<VideoVo> getList()
    {
        return list;
    }

    public void setList(List<VideoVo> list)
    {
        this.list = list;
    }
}
