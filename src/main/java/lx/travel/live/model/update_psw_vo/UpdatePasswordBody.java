/*
 * Response wrapper whose getBody narrows the inherited result to an UpdatePasswordVo.
 */
package lx.travel.live.model.update_psw_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class UpdatePasswordBody extends CommonResultBody {

    private UpdatePasswordVo body;

    @Override
    public UpdatePasswordVo getBody() {
        return body;
    }

}
