package lx.travel.live.model.search_vo;

import java.util.List;

import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;

/**
 * One page of users found by a search.
 */
public class SearchModel extends BaseListModel {
    private List<UserVo> list;

    public List<UserVo> getList() {
        return list;
    }
}
