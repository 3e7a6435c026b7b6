/*
 * Base list model carrying a PagerBean of paging counters, created with the instance so pager
 * starts non-null.
 */
package lx.travel.live.model.basemodel;

import java.io.Serializable;

public class BaseListModel implements Serializable {

    public PagerBean pager = new PagerBean();

    public static class PagerBean implements Serializable {
        public int currentPage;
        public int pageNext;
        public int pagesize;
        public int totalRows;
    }

}
