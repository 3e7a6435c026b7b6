/*
 * List response that adds a starbalance string and a list of UserVo entries to BaseListModel.
 */
package lx.travel.live.mine.model.response;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;

/**
 * 黑名单响应
 */

public class BlackNameModel extends BaseListModel {
    public String starbalance;
    public List<UserVo> list;

}
