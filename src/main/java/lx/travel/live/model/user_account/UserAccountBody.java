/*
 * Response wrapper whose getBody narrows the inherited result to a UserAccountVo.
 */
package lx.travel.live.model.user_account;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class UserAccountBody extends CommonResultBody {
    private UserAccountVo body;

    @Override
    public UserAccountVo getBody() {
        return body;
    }
}
