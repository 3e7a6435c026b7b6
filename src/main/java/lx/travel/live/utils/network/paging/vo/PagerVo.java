package lx.travel.live.utils.network.paging.vo;

import java.io.Serializable;

/**
 * Paging part of the envelope: the page requested or returned, its size, the total row count,
 * and pageNext, which is 1 while more pages follow.
 */
public class PagerVo implements Serializable {
    private int currentPage;
    private int pagesize;
    private int pageNext;
    private int totalRows;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPagesize() {
        return pagesize;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public int getPageNext() {
        return pageNext;
    }

    public void setPageNext(int pageNext) {
        this.pageNext = pageNext;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }
}
