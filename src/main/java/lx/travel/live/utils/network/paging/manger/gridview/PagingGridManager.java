/*
 * Connects a caller-supplied PagingGridInterface to a paged, pull-to-refresh grid. A
 * LoadDataManger fetches the pages and a PagingGridViewManager builds and adapts the grid, and
 * each gets a private delegate that routes its callbacks here. Request settings, JSON parsing,
 * item views and list storage all come from the caller's interface. The two delegates also read
 * each other's helper: the adapter asks the loader whether a load is running or more data exists,
 * and the loader asks the view manager whether a pull refresh is under way. On each successful
 * page the delegate decides whether to clear the caller's list before appending, then redraws the
 * grid.
 */
package lx.travel.live.utils.network.paging.manger.gridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.utils.network.paging.manger.ListDataLoadInterface;
import lx.travel.live.utils.network.paging.manger.LoadDataManger;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;

public class PagingGridManager {

    protected PagingGridViewManager pagingGridViewWrap;
    protected LoadDataManger listDataLoadWrap;
    protected LayoutInflater inflater;
    protected Context context;
    private PagingGridInterface mPagingGridInterface;

    public PagingGridManager(Context context, LayoutInflater inflater, PagingGridInterface pagingGridInterface) {
        super();
        this.context = context;
        this.inflater = inflater;
        this.mPagingGridInterface = pagingGridInterface;

        // Each helper gets a delegate that reaches the other helper through these outer fields, so
        // both fields must be set before any load or view call runs.
        listDataLoadWrap = new LoadDataManger(context, new ListDataLoadWrapDelegateImpl());
        pagingGridViewWrap = new PagingGridViewManager(new PagingGridViewWrapDelegateImpl());
    }

    /**
     * Passes false, so the first call builds the grid, since none exists yet, and later calls only
     * notify the adapter. getGridView and getListAdapter return null until this has run once.
     */
    public void updateListView() {
        pagingGridViewWrap.updateListView(inflater, false);
    }

    public void loadListData() {
        listDataLoadWrap.loadListData();
    }

    public GridView getGridView() {
        return pagingGridViewWrap.getGridView();
    }

    public void resetPageVo() {
        listDataLoadWrap.resetPageVo();
    }

    public BaseAdapter getListAdapter() {
        return pagingGridViewWrap.getListAdapter();
    }

    public boolean isListViewRefreshing() {
        return pagingGridViewWrap.isListViewRefreshing();
    }

    /**
     * Sets only the flag. The next successful page then clears the existing list before adding,
     * just as page 1 does, and the flag stays set until refreshComplete's delayed post clears it.
     */
    public void setListViewRefreshing() {
        pagingGridViewWrap.setListViewRefreshing();
    }

    private class ListDataLoadWrapDelegateImpl implements ListDataLoadInterface {

        @Override
        public String getRequestUrl() {
            return mPagingGridInterface.getRequestUrl();
        }

        @Override
        public HashMap<String, String> getRequestHeaderMap() {
            return mPagingGridInterface.getRequestHeaderMap();
        }

        @Override
        public HashMap<String, String> getRequestBodyMap() {
            return mPagingGridInterface.getRequestBodyMap();
        }

        @Override
        public int getRequestPageSize() {
            return mPagingGridInterface.getRequestPageSize();
        }

        @Override
        public <T> CommonResultListBody<T> getResultListFromJson(
                String json) {
            return mPagingGridInterface.getCommonResultListBodyFromJson(json);
        }

        /**
         * This is the view manager's pull-refresh flag, which is set by onRefresh or
         * setListViewRefreshing.
         */
        @Override
        public boolean isRefreshing() {
            return pagingGridViewWrap.isListViewRefreshing();
        }

        @Override
        public PagerVo getPageVo() {
            return mPagingGridInterface.getPageVo();
        }

        @Override
        public int getListCount() {
            return mPagingGridInterface.getListCount();
        }

        /**
         * If the caller wants data even when the list is empty, a failure tears down the container
         * and rebuilds the grid and adapter (true), instead of only notifying the adapter.
         */
        @Override
        public void LoadListFailure(int pageIndex, boolean isHeaderRequest) {
            if (mPagingGridInterface != null) {
                mPagingGridInterface.LoadListFailure();
            }
            if (mPagingGridInterface.ifNeedDataWhenListEmpty()) {
                pagingGridViewWrap.updateListView(inflater, true);
            }
        }


        @Override
        public void LoadListSuccess(CommonResultListBody result, int pageIndex) {
            // size stays 0 when the page's list is null or empty; otherwise it is the item count.
            // Header data is then refreshed from every result, empty or not.
            List list = result.getList();
            int size = 0;
            if (list != null && list.size()!=0) {
                size = list.size();

            }
            if (result != null && mPagingGridInterface != null) {
                mPagingGridInterface.updateHeadData(result);
            }
            // An empty first page has two early exits, and both return before the caller's
            // LoadListSuccess. If data is wanted when empty, the list is cleared, the empty result
            // is still passed to addAll, and the grid is notified. Otherwise, if isShowEmpty
            // holds, the list is only cleared and redrawn. If neither holds, control falls through
            // to the general path below.
            if (size == 0 && pageIndex == 1) {
                if (mPagingGridInterface.ifNeedDataWhenListEmpty()) {
                    if (pagingGridViewWrap.isListViewRefreshing() || pageIndex == 1) {
                        if (mPagingGridInterface != null && mPagingGridInterface.getList() != null) {
                            mPagingGridInterface.getList().clear();
                        }
                    }
                    mPagingGridInterface.addAll(result);
                    pagingGridViewWrap.updateListView(inflater, false);
                    return;
                }
                if (mPagingGridInterface.isShowEmpty()) {
                    mPagingGridInterface.getList().clear();
                    pagingGridViewWrap.updateListView(inflater, false);
                    return;
                }
            }

            // The list is cleared first only during a pull refresh or on page 1. Page 2 with 20
            // items therefore appends to page 1's 20, giving 40, while a refresh that returns 20
            // leaves 20. An empty later page, for example page 3 with none, leaves the list
            // unchanged unless a refresh is under way.
            if (list != null && list.size() > 0) {
                if (pagingGridViewWrap.isListViewRefreshing() || pageIndex == 1) {
                    if (mPagingGridInterface != null && mPagingGridInterface.getList() != null) {
                        mPagingGridInterface.getList().clear();
                    }
                }
                mPagingGridInterface.addAll(result);
            } else {
                if (pagingGridViewWrap.isListViewRefreshing() || pageIndex == 1) {
                    if (mPagingGridInterface != null && mPagingGridInterface.getList() != null) {
                        mPagingGridInterface.getList().clear();
                    }
                }
            }
            // The adapter re-reads the count from the caller's list, and only after that is
            // success reported to the caller.
            pagingGridViewWrap.updateListView(inflater, false);
            if (mPagingGridInterface != null) {
                mPagingGridInterface.LoadListSuccess();
            }

        }

        /**
         * Calling refreshComplete does not clear the refreshing flag right away; it is cleared 500
         * ms later. So isListViewRefreshing can still be true just after a load ends.
         */
        @Override
        public void LoadListEnd() {
            if (mPagingGridInterface != null) {
                mPagingGridInterface.LoadListEnd();
            }
            if (pagingGridViewWrap.isListViewRefreshing()) {
                pagingGridViewWrap.refreshComplete();
            }
        }

        @Override
        public void LoadListStart() {
            if (mPagingGridInterface != null) {
                mPagingGridInterface.LoadListStart();
            }
        }
    }


    /**
     * Item count, types and views pass straight to the caller's interface. Loading state and
     * whether more data exists come from the loader, and the adapter uses them to request the next
     * page.
     */
    private class PagingGridViewWrapDelegateImpl implements PagingGridViewInterface {

        @Override
        public boolean isListDataLoading() {
            return listDataLoadWrap.isListDataLoading();
        }

        @Override
        public void loadListData() {
            listDataLoadWrap.loadListData();
        }

        @Override
        public void addViewToContainer(View view) {
            mPagingGridInterface.addCustomListViewToContainer(view);

        }

        @Override
        public int getListCount() {
            return mPagingGridInterface.getListCount();
        }

        @Override
        public int getItemType(int index) {
            return mPagingGridInterface.getItemType(index);
        }

        @Override
        public int getTypeCount() {
            return mPagingGridInterface.getTypeCount();
        }

        @Override
        public boolean isAdapterItemEnable(int position) {
            return mPagingGridInterface.isCustomAdapterItemEnable(position);
        }

        @Override
        public View getView(int index, View view, ViewGroup parent) {
            return mPagingGridInterface.getView(index, view, parent);
        }

        @Override
        public void bindView(View view, int index) {
            mPagingGridInterface.bindView(view, index);

        }

        @Override
        public ViewGroup getContainerView() {
            return mPagingGridInterface.getContainerView();
        }

        @Override
        public boolean isHasMoreData() {
            return listDataLoadWrap.isHasMoreData();
        }

    }
}
