/*
 * Wraps a user level payload as the body of a common result response.
 */
package lx.travel.live.model.InsigniaLeveVo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class UserLevelBody extends CommonResultBody {
    private UserLevelVo body;

    public UserLevelVo getBody() {
        return body;
    }
}
