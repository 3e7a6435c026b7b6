/*
 * Response wrapper for a user list; the UserListVo field is returned both as the typed body and as
 * the paging list.
 */
package lx.travel.live.model.user_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class UserListBody extends CommonResultListBody{
    private UserListVo body;

    @Override
    public UserListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
