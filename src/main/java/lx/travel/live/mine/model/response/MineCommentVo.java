/*
 * Paged list of received comments: BaseListModel plus a private data list of MineCommentModel
 * entries, which stays null until it is set or filled in.
 */
package lx.travel.live.mine.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;

/**
 * 收到的评论列表
 */

public class MineCommentVo extends BaseListModel {
    private List<MineCommentModel> data;

    public List<MineCommentModel> getData() {
        return data;
    }

    public void setData(List<MineCommentModel> data) {
        this.data = data;
    }
}
