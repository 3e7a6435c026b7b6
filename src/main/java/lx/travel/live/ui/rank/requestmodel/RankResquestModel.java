/*
 * Request parameters for a ranking list: a user id and a ranking type.
 */
package lx.travel.live.ui.rank.requestmodel;

import lx.travel.live.model.basemodel.BaseListModel;

/**
 * 请求排行榜列表
 */
public class RankResquestModel extends BaseListModel {

    public int uid;//用户id
    public int billboard;//排行榜类型
}
