/*
 * Adds a list of UserVo to the paging fields inherited from BaseListModel; the list is read-only
 * and null until it is filled.
 */
package lx.travel.live.model.mine_vo;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;

/**
 * One page of a user's fans.
 */
public class UserFansModel extends BaseListModel {
    private List<UserVo> list;

    public List<UserVo> getList() {
        return list;
    }
}
