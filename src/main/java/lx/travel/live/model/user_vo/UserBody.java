/*
 * Response wrapper whose getBody narrows the inherited result to a UserVo.
 */
package lx.travel.live.model.user_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class UserBody extends CommonResultBody {
    private UserVo body;

    @Override
    public UserVo getBody() {
        return body;
    }
}
