/*
 * Response wrapper for a trailer list page; the TrailerListVo field is returned both as the typed
 * body and as the paging list.
 */
package lx.travel.live.model.trailer_vo;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class TrailerListBody extends CommonResultListBody{

    private TrailerListVo body;

    @Override
    public TrailerListVo getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
