/*
 * Response wrapper whose getBody narrows the inherited body result to a SoftVo update record.
 */
package lx.travel.live.model.soft_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class SoftVoBody extends CommonResultBody {

    private SoftVo body;

    @Override
    public SoftVo getBody() {
        return body;
    }

}
