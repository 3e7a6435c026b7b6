/*
 * Response wrapper for a user ranking; the UserRankVo field is returned both as the typed body and
 * as the paging list.
 */
package lx.travel.live.model.user_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class UserRankBody extends CommonResultListBody{

    private UserRankVo body;

    @Override
    public UserRankVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
