/*
 * List item that always reports the video view type and wraps one MainSmallVideoModel, which
 * setDataBean can later replace without changing the type.
 */
package lx.travel.live.ui.smallvideo.model;

import lx.travel.live.model.small_video.MainSmallVideoModel;

public class VideoItem extends BaseItem {

    MainSmallVideoModel dataBean;

    public VideoItem(MainSmallVideoModel data) {
        super(BaseItem.VIEW_TYPE_VIDEO);
        this.dataBean = data;
    }

    public MainSmallVideoModel getDataBean() {
        return dataBean;
    }

    public void setDataBean(MainSmallVideoModel dataBean) {
        this.dataBean = dataBean;
    }
}
