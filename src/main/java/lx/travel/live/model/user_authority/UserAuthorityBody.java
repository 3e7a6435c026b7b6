/*
 * Response wrapper whose getBody narrows the inherited result to a UserAuthorityModel.
 */
package lx.travel.live.model.user_authority;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class UserAuthorityBody extends CommonResultBody {

    private UserAuthorityModel body;

    @Override
    public UserAuthorityModel getBody() {
        return body;
    }
}
