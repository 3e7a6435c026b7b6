/*
 * Paged list response wrapping a list of SmallVideoVo entries; data stays null until setData is
 * called.
 */
package lx.travel.live.model.small_video;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

public class SmallVideoListModel extends BaseListModel {

    private List<SmallVideoVo> data;

    public List<SmallVideoVo> getData() {
        return data;
    }

    public void setData(List<SmallVideoVo> data) {
        this.data = data;
    }
}
