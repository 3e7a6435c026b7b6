package lx.travel.live.utils.network.paging.vo;

import java.io.Serializable;

/**
 * Pager of the Retrofit replies, inside "data": the same fields as PagerVo.
 */
public class NewPagerVo implements Serializable {
    public int currentPage;
    public int pageNext;
    public int pagesize;
    public int totalRows;
}
