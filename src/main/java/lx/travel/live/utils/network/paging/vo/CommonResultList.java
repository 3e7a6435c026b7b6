/*
 * Holds a pager; getList returns what the subclass's getDataList yields, not the list field.
 */
package lx.travel.live.utils.network.paging.vo;

import java.util.List;

public abstract class CommonResultList  {
    protected PagerVo pager;
    protected List list;

    public PagerVo getPager() {
        return pager;
    }

    public List getList() {
        return getDataList();
    }

    public abstract List getDataList();

}
