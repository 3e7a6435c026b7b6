/*
 * Paged list of ServiceVo items, with balance and star strings carried alongside the list.
 */
package lx.travel.live.model.service;

import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultList;

public class ServiceListVo extends CommonResultList {

    private List<ServiceVo> detail;
    private String balance;
    private String star;

    public List<ServiceVo> getDetail() {
        return detail;
    }

    /**
     * A raw List return of the same detail reference lets generic list code read the entries
     * without knowing ServiceVo. It is null if detail was never filled.
     */
    @Override
    public List getDataList() {
        return detail;
    }

    public String getBalance() {
        return balance;
    }

    public String getStar() {
        return star;
    }
}
