/*
 * Builds a pull-to-refresh grid, hands the wrapper to the delegate's container, and backs it with
 * an adapter whose count, view types and item views all come from the delegate. A pull gesture
 * sets a refreshing flag and asks the delegate to load. Binding the last cell requests the next
 * page when no load is running and more data exists. The flag stays set until refreshComplete
 * clears it in a delayed post.
 */
package lx.travel.live.utils.network.paging.manger.gridview;

import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import lx.travel.live.R;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshBase;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshGridView;

public class PagingGridViewManager {

    private PullToRefreshGridView refreshingGridView;
    protected GridView mGridView;
    protected PagingGridViewInterface pagingGridViewWrapDelegate;

    private BaseAdapter listAdapter;
    /**
     * This is set by onRefresh and setListViewRefreshing, and cleared only inside
     * refreshComplete's delayed runnable.
     */
    private boolean isRefreshing = false;


    public PagingGridViewManager(PagingGridViewInterface pagingGridViewWrapDelegate) {
        super();
        this.pagingGridViewWrapDelegate = pagingGridViewWrapDelegate;
    }

    public boolean isListViewRefreshing() {
        return isRefreshing;
    }

    public void setListViewRefreshing() {
        this.isRefreshing = true;
    }

    /**
     * There are three cases. If a grid exists and the flag is true, the container is emptied and a
     * new grid and adapter are built. If a grid exists and the flag is false, the adapter is
     * notified, so the count is re-read from the delegate. If there is no grid yet, one is built
     * whatever the flag says.
     */
    public void updateListView(LayoutInflater inflater, boolean refreshContainerView) {
        if (mGridView != null && refreshContainerView) {
            // 再取得
            pagingGridViewWrapDelegate.getContainerView().removeAllViews();
            initListView(inflater);
        } else if (mGridView != null && !refreshContainerView) {
            listAdapter.notifyDataSetChanged();
        } else {
            initListView(inflater);
        }
    }

    /**
     * The grid is inflated and its listener set first. Then the pull-to-refresh wrapper, not the
     * bare GridView, goes into the container. Finally a new adapter replaces any earlier one.
     */
    private void initListView(LayoutInflater inflater) {
        mGridView = getConfigedListView(inflater);
        pagingGridViewWrapDelegate.addViewToContainer(getAddToContainerView());
        listAdapter = new ListBaseAdapter();
        mGridView.setAdapter(listAdapter);
        try {
            mGridView.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
        }

    }


    private class ListBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pagingGridViewWrapDelegate.getListCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return pagingGridViewWrapDelegate.getItemType(position);
        }

        @Override
        public int getViewTypeCount() {
            return pagingGridViewWrapDelegate.getTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return pagingGridViewWrapDelegate.isAdapterItemEnable(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is created only when no recycled view is passed in. Every view, new or
            // recycled, is then bound for its position.
            if (convertView == null) {
                convertView = pagingGridViewWrapDelegate.getView(position, convertView, parent);
            }
            pagingGridViewWrapDelegate.bindView(convertView, position);
            // load the next page when the last item is shown
            if (position == getCount() - 1) {
                // Example: with 20 items, binding position 19 starts a load only when the loader
                // is idle and reports more data. This check stops repeated binds of the last cell
                // from sending duplicate requests.
                if (!pagingGridViewWrapDelegate.isListDataLoading() &&
                        pagingGridViewWrapDelegate.isHasMoreData()) {
                    pagingGridViewWrapDelegate.loadListData();
                }
            }
            return convertView;
        }
    }

    public BaseAdapter getListAdapter() {
        return listAdapter;
    }

    public GridView getGridView() {
        return mGridView;
    }

    protected GridView getConfigedListView(LayoutInflater inflater) {
        // The view is inflated with a null parent. The wrapper itself is what
        // getAddToContainerView returns, so it must be inflated before initListView adds it.
        refreshingGridView = (PullToRefreshGridView) inflater.inflate(R.layout.pulltorefresh_grid_view, null);
        refreshingGridView.getRefreshableView().setCacheColorHint(Color.TRANSPARENT);//去掉黑点
        try {
            refreshingGridView.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {
        }
        refreshingGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // A pull made while already refreshing or loading is closed again after
                // refreshComplete's delay, and it starts no new request.
                if (isListViewRefreshing() || pagingGridViewWrapDelegate.isListDataLoading()) {
                    refreshComplete();
                    return;
                }
                setListViewRefreshing();
                pagingGridViewWrapDelegate.loadListData();
            }
        });

        return refreshingGridView.getRefreshableView();
    }


    public void refreshComplete() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. After 500 ms it clears the flag and hides the refresh indicator.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isRefreshing = false;
                if (refreshingGridView != null) {
                    refreshingGridView.onRefreshComplete();
                }
            }
        }, 500);
    }

    protected View getAddToContainerView() {

        return refreshingGridView;
    }
}
