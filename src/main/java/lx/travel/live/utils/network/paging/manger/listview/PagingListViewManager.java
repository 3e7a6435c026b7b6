/*
 * Builds a pull-to-refresh list inside a container owned by the delegate and drives paged loading
 * through it. updateListView decides whether to rebuild the list or keep it. initListView inflates
 * the widget, optionally adds a message footer, hands the widget to the delegate's container, and
 * installs an adapter whose count, view types, row views and binding all come from the delegate.
 * More data is requested from the adapter when the last row is drawn while the loading footer is
 * attached, and pull-to-refresh requests a reload guarded by isRefreshing and the delegate's
 * loading flag. Loading, empty and no-more footers are tracked by string tags, and each setFooter
 * method removes the other two before adding its own.
 */
package lx.travel.live.utils.network.paging.manger.listview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshBase;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshListView;

/**
 * listview分页载入逻辑封装
 */
public class PagingListViewManager {

    /**
     * The pull-to-refresh widget that wraps listView; it, not the ListView, goes into the
     * delegate's container, and refreshComplete closes its refresh indicator.
     */
    private PullToRefreshListView refreshingListView;

    /**
     * Supplies row count, view types, row views and binding, the empty footer and the loading
     * state, and owns the container the widget is placed in.
     */
    protected PagingListViewInterface pagingListViewWrapDelegate;

    private BaseAdapter listAdapter;

    protected ListView listView;

    /**
     * Progress bar inside the loading footer, looked up again each time that footer is attached.
     */
    ProgressBar wait_pb;

    /**列表尾的loading试图*/
    private View listFooterLoadingView;
    /**列表尾的无数据提示试图*/
    private View listFooterEmptyView;
    /**列表尾的已全部加载完毕试图*/
    private View listNoMoreFooterView;

    /**
     * Message footer added only when initListView runs with isData true; setEmptyText writes into
     * it.
     */
    View netErroView;//错误试图
    /**
     * Tags set on the footer views so findListFooterViewWithTag can tell which state footers are
     * currently attached.
     */
    private static final String footerLoadingViewTag = "list_footer_loading_view";
    private static final String footerEmptyViewTag = "list_empty_footer_view";
    private static final String footerNoMoreViewTag = "list_footer_no_more_view";
    /**
     * Tag expected on a header view added elsewhere; getListHeaderView searches for it and
     * getListHeaderViewTag exposes it.
     */
    private static final String LIST_HEADER_VIEW = "list_headview";

    private Context context;

    /**
     * Set when a pull-to-refresh starts a load and cleared by refreshComplete, so a second pull
     * cannot start another load meanwhile.
     */
    private boolean isRefreshing = false;

    public PagingListViewManager(Context context, PagingListViewInterface pagingListViewWrapDelegate) {
        this.pagingListViewWrapDelegate = pagingListViewWrapDelegate;
        this.context = context;
    }

    /**
     * 初始化listView
     *
     * @param inflater
     * @param isData
     */
    private void initListView(LayoutInflater inflater, boolean isData) {
        //初始化loading view载入试图
        try {
            // If inflation throws, the error is only logged and the field keeps its previous
            // value.
            listFooterLoadingView = inflater.inflate(R.layout.load_view, null);
            listFooterLoadingView.setTag(footerLoadingViewTag);
        } catch (Exception e) {
            LogApp.e("loadListWrap", e.getMessage());
        }
        // Creates a fresh widget and ListView each time, so footers and the adapter of any earlier
        // list stay with the old instance.
        listView = getConfigedListView(inflater);
        //网络错误
        if (isData) {//数据载入错误
            // The message depends on a network check made now: offline text and image without a
            // connection, no-content text and image otherwise.
            netErroView = inflater.inflate(R.layout.load_error_view, null);
            ImageView img = (ImageView) netErroView.findViewById(R.id.load_error_img);
            TextView emptv = (TextView) netErroView.findViewById(R.id.empty_tip_text);
            if (!DeviceInfoUtil.isNetworkAvailable(context)) {
                emptv.setText("你好像处于离线状态哦~");
                img.setImageResource(R.drawable.blank_offline);
            } else {
                img.setImageResource(R.drawable.blank_nocontent);
                emptv.setText("sorry~，没有您要的内容");
            }
            // findListFooterViewWithTag only searches when the list's adapter is a
            // HeaderViewListAdapter, which ListView uses once header or footer views exist.
            listView.addFooterView(netErroView);
        }
        //加入容器
        pagingListViewWrapDelegate.addViewContainer(getAddToContainerView());
        //初始化适配器
        listAdapter = new ListBaseAdapter();
        //加入列表
        if (listView != null && listView instanceof ListView) {
            listView.setAdapter(listAdapter);
            try {
                listView.setVerticalScrollBarEnabled(false);
            } catch (Exception e) {

            }
        }
    }

    public boolean isListViewRefreshing() {
        return isRefreshing;
    }

    public void setListViewRefreshing() {
        this.isRefreshing = true;
    }

    /**
     * Three cases: a list exists and isData is true, so the container is cleared and rebuilt with
     * the message footer; a list exists and isData is false, so the message footer is removed and
     * the list is rebuilt only when the adapter has no rows, otherwise the rows are just
     * refreshed; no list yet, so it is built as isData says.
     */
    public void updateListView(LayoutInflater inflater, boolean isData) {
        //当前已载入的是列表，而当前的数据也是列表
        if (listView != null && isData) {
            pagingListViewWrapDelegate.getContainerView().removeAllViews();
            initListView(inflater, true);
        } else if (listView != null && !isData) {//当前已载入的是列表，而当前的数据载入又是错误的
            listView.removeFooterView(netErroView);
            // Example: getListCount returns 0, so isEmpty is true and the list is rebuilt without
            // the message footer.
            if (listAdapter.isEmpty()) {
                pagingListViewWrapDelegate.getContainerView().removeAllViews();
                initListView(inflater, false);
            } else {
                listAdapter.notifyDataSetChanged();
            }
        } else {
            initListView(inflater, isData);
        }
    }

    /**
     * Searches the list's view tree, headers included, for the view tagged LIST_HEADER_VIEW.
     */
    public View getListHeaderView() {
        if (listView != null) {
            return this.listView.findViewWithTag(LIST_HEADER_VIEW);
        }
        return null;
    }

    public BaseAdapter getListAdapter() {
        return listAdapter;
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * 返回一配置好基础属性的ListView
     *
     * @return
     */
    protected ListView getConfigedListView(LayoutInflater mInflater) {
        // 获取主页面ListView的引用
        refreshingListView = (PullToRefreshListView) mInflater.inflate(R.layout.pulltorefresh_list_view, null);
        ListView lv = refreshingListView.getRefreshableView();
        lv.setCacheColorHint(Color.TRANSPARENT);// 设置拖动时的背景为透明
        lv.setDividerHeight(0); //设置每项之间的分割线高度
        try {
            refreshingListView.setVerticalScrollBarEnabled(false);
        } catch (Exception e) {

        }
        refreshingListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A load starts only when neither a pull refresh nor a delegate load is running;
                // otherwise the refresh is ended at once so the indicator does not stay open.
                if (!isListViewRefreshing() && !pagingListViewWrapDelegate.isListDataLoading()) {
                    setListViewRefreshing();
                    pagingListViewWrapDelegate.loadListData();
                } else {
                    refreshComplete();
                }
            }
        });
        return refreshingListView.getRefreshableView();
    }

    /**
     * 刷新状态结束
     */
    public void refreshComplete() {
        isRefreshing = false;
        // The flag is cleared at once so a new refresh may start, while the indicator closes 500
        // ms later; new Handler() needs a Looper on the calling thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshingListView != null) {
                    refreshingListView.onRefreshComplete();
                }
            }
        }, 500);
    }

    /**
     * @return
     * @功能 获取容器显示试图
     */
    protected View getAddToContainerView() {
        return refreshingListView;
    }


    /**
     * Every answer comes from the delegate; getView also fires the load-more request.
     */
    class ListBaseAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pagingListViewWrapDelegate.getListCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return pagingListViewWrapDelegate.getItemType(position);
        }

        @Override
        public int getViewTypeCount() {
            return pagingListViewWrapDelegate.getTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The delegate creates a view only when none is offered for reuse; recycled views are
            // just rebound, so they must match the type reported by getItemViewType.
            if (convertView == null) {
                convertView = pagingListViewWrapDelegate.getView(position, convertView, parent);
            }
            pagingListViewWrapDelegate.bindView(convertView, position);
            // Example: with 20 rows, drawing position 19 calls loadListData if the loading footer
            // is attached, no load is running and more data exists.
            if (position == getCount() - 1) {
                if (findListFooterViewWithTag(footerLoadingViewTag) != null) {
                    boolean isLastLoading = pagingListViewWrapDelegate.isListDataLoading();
                    boolean isHasMoreData = pagingListViewWrapDelegate.isHasMoreData();
                    if(!isLastLoading && isHasMoreData){
                        pagingListViewWrapDelegate.loadListData();
                    }
                }
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Ids are the positions, as getItemId returns.
            return true;
        }
    }

    /**
     * findListFooterViewWithTag
     * @功能 查找列表尾部标示
     *
     * @param tag
     * @return
     */
    private View findListFooterViewWithTag(String tag) {
        View listFooterView = null;
        // Footers are the last getFootersCount() entries of the wrapping adapter; with count 22
        // and 2 footers, positions 20 and 21 are checked.
        if (listView != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
            int count = adapter.getCount();
            for (int i = count - adapter.getFootersCount(); i < count; i++) {
                View footer = adapter.getView(i, null, listView);
                if (footer != null && tag.equals(footer.getTag())) {
                    listFooterView = footer;
                    break;
                }
            }
        }
        return listFooterView;
    }

    /**
     * addListFooterViewWithTag
     * @功能
     * @Description 添加列表尾标示
     * @param tag
     */
    private void addListFooterViewWithTag(String tag) {
        // Adds only when no footer with this tag is attached, so repeated calls do not stack
        // duplicates.
        if (findListFooterViewWithTag(tag) == null) {
            if (footerLoadingViewTag.equals(tag)) {
                // Added as not selectable; the loading footer then hides its image and shows its
                // progress bar.
                listView.addFooterView(listFooterLoadingView, null, false);
                if(listFooterLoadingView!=null) {
                    ImageView listloadingImageView = (ImageView) listFooterLoadingView.findViewById(R.id.wait_pb);
                    wait_pb=(ProgressBar)listFooterLoadingView.findViewById(R.id.wait_progress);
                    listloadingImageView.setVisibility(View.GONE);
                    wait_pb.setVisibility(View.VISIBLE);
                }
            } else if (footerEmptyViewTag.equals(tag)) {
                // Empty and no-more footers are added only once setFooterEmptyView or
                // setFooterNoMoreView has created them.
                if (listFooterEmptyView != null) {
                    listView.addFooterView(listFooterEmptyView, null, false);
                }
            } else if (footerNoMoreViewTag.equals(tag)) {
                if (listNoMoreFooterView != null) {
                    listView.addFooterView(listNoMoreFooterView, null, false);
                }
            }
        }
    }

    /**
     * removeListFooterViewWithTag
     * @功能
     * @Description:移除标示所代表的试图
     *
     * @param tag
     */
    private void removeListFooterViewWithTag(String tag) {
        // Removes only a footer found attached under this tag.
        if (findListFooterViewWithTag(tag) != null) {
            if (footerLoadingViewTag.equals(tag)) {
                listView.removeFooterView(listFooterLoadingView);
            } else if (footerEmptyViewTag.equals(tag)) {
                listView.removeFooterView(listFooterEmptyView);
            } else if (footerNoMoreViewTag.equals(tag)) {
                listView.removeFooterView(listNoMoreFooterView);
            }
        }
    }

    /**
     * setFooterLoadingView
     * @功能
     * @Description: 设置试图的加载状态
     *
     * @param isLoading
     */
    public void setFooterLoadingView(boolean isLoading) {
        // Passing false removes the loading footer, which also stops the automatic load-more in
        // getView until it is shown again.
        removeListFooterViewWithTag(footerEmptyViewTag);
        removeListFooterViewWithTag(footerNoMoreViewTag);
        if (!isLoading && listView != null) {
            removeListFooterViewWithTag(footerLoadingViewTag);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            if (isLoading && listView != null) {
                addListFooterViewWithTag(footerLoadingViewTag);
            }
        }
    }

    /**
     * setFooterEmptyView
     * @功能
     * @Description :设置试图为空试图
     *
     * @param inflate
     */
    public void setFooterEmptyView(LayoutInflater inflate) {
        if (listFooterEmptyView == null) {
            // The delegate's empty footer is asked for once and cached; if it returns null,
            // nothing is added and it is asked again on the next call.
            View emptyFooterView = pagingListViewWrapDelegate.getEmptyFooterView();
            listFooterEmptyView = emptyFooterView;
            if (listFooterEmptyView != null) {
                listFooterEmptyView.setTag(footerEmptyViewTag);
            }
        }
        removeListFooterViewWithTag(footerLoadingViewTag);
        removeListFooterViewWithTag(footerNoMoreViewTag);
        addListFooterViewWithTag(footerEmptyViewTag);
    }
    /**
     * setFooterEmptyView
     * @功能
     * @Description :设置试图为空试图
     *
     * @param inflate
     * @param emptyView
     */
    public void setFooterEmptyView(LayoutInflater inflate, View emptyView) {
        // Replaces any cached empty footer; emptyView is tagged at once, so it must not be null.
        this.listFooterEmptyView=emptyView;
        listFooterEmptyView.setTag(footerEmptyViewTag);
        removeListFooterViewWithTag(footerLoadingViewTag);
        removeListFooterViewWithTag(footerNoMoreViewTag);
        addListFooterViewWithTag(footerEmptyViewTag);
    }

    /**
     * 设置已全部加载完毕试图
     * @param inflate
     */

    public void setFooterNoMoreView(LayoutInflater inflate) {
        if (listNoMoreFooterView == null) {
            // Inflated once and reused on later calls.
            listNoMoreFooterView = inflate.inflate(R.layout.pulltolistview_no_more_item, null);
            listNoMoreFooterView.setTag(footerNoMoreViewTag);
        }
        removeListFooterViewWithTag(footerLoadingViewTag);
        removeListFooterViewWithTag(footerEmptyViewTag);
        // The footer is added only after initListView has created the adapter and list.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
            if (listView != null) {
                addListFooterViewWithTag(footerNoMoreViewTag);
            }
        }
    }

    public void setEmptyText(String text) {
        // Reads the message footer inflated by initListView with isData true.
        TextView emptv = (TextView) this.netErroView.findViewById(R.id.empty_tip_text);
        if (emptv != null) {
            emptv.setText(text);
        }
    }

    public String getListHeaderViewTag() {
        return LIST_HEADER_VIEW;
    }

}
