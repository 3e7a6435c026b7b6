/*
 * Combines the header from CommonResultBody with a list and pager read from the subclass's
 * CommonResultList, returning null for both when it is null.
 */
package lx.travel.live.utils.network.paging.vo;

import java.util.List;

/**
 * 接口head和body的封装
 */
public abstract class CommonResultListBody<T> extends CommonResultBody implements ResponseBodyBase {

    /**
     * Called again on each getList or getPager, twice per call.
     */
    public abstract CommonResultList getCommonResultList();

    @Override
    public List getList() {
        if (getCommonResultList() != null) {
            return getCommonResultList().getList();
        }
        return null;
    }

    @Override
    public PagerVo getPager() {
        if (getCommonResultList() != null) {
            return getCommonResultList().getPager();
        }
        return null;
    }
}
