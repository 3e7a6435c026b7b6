/*
 * Ranking response on top of BaseListModel, holding three separate UserVo lists and a starbalance
 * string.
 */
package lx.travel.live.mine.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;

/**
 * 我的排行
 */

public class MyRankModel extends BaseListModel {

    public List<UserVo> detail;//侧边
    public List<UserVo> list;//主播列表
    public String starbalance;
    public List<UserVo> ranking;
}
