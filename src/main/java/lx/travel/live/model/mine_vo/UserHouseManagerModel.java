/*
 * Wraps a list of UserVo entries in detail. The getter returns the stored reference itself, which
 * is null until setDetail is called.
 */
package lx.travel.live.model.mine_vo;

import java.util.List;

import lx.travel.live.model.user_vo.UserVo;

public class UserHouseManagerModel {

    private List<UserVo> detail;

    public List<UserVo> getDetail() {
        return detail;
    }

    public void setDetail(List<UserVo> detail) {
        this.detail = detail;
    }
}
