/*
 * Paged list of notifications: BaseListModel plus a private data list of MineNotifyListVo entries,
 * reached only through getData and setData, and null until filled.
 */
package lx.travel.live.mine.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

/**
 * 收到的通知列表
 */
public class MineNotifyListModel extends BaseListModel {

    /**
     * type 1 财务 2 IM返回的系统消息 3 被关注 4 好友关注
     */
    private List<MineNotifyListVo> data;

    public List<MineNotifyListVo> getData() {
        return data;
    }

    public void setData(List<MineNotifyListVo> data) {
        this.data = data;
    }
}
