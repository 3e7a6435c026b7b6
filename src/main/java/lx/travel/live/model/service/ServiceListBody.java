/*
 * Paged list envelope whose payload is a ServiceListVo. Because that type extends
 * CommonResultList, one stored object serves both the typed getBody accessor and the generic list
 * accessor.
 */
package lx.travel.live.model.service;

import lx.travel.live.utils.network.paging.vo.CommonResultList;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;

public class ServiceListBody extends CommonResultListBody {
    private ServiceListVo body;

    @Override
    public ServiceListVo getBody() {
        return body;
    }

    /**
     * Returns the same object as getBody, widened to CommonResultList, so both accessors always
     * agree.
     */
    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
