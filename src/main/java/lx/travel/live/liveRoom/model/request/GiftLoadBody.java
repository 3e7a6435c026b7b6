/*
 * Response wrapper whose getBody override narrows the return type to GiftLoadVo; no setter is
 * defined here.
 */
package lx.travel.live.liveRoom.model.request;

import lx.travel.live.utils.network.paging.vo.CommonResultBody;

public class GiftLoadBody extends CommonResultBody {
    private GiftLoadVo body;

    @Override
    public GiftLoadVo getBody() {
        return body;
    }


}
