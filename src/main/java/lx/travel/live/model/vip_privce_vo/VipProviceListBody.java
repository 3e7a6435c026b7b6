/*
 * Wraps a VipProviceListVo body and returns that same object both as the response body and as the
 * paging result list.
 */
package lx.travel.live.model.vip_privce_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class VipProviceListBody extends CommonResultListBody {

    private VipProviceListVo body;

    @Override
    public VipProviceListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }

}
