package lx.travel.live.utils.network.paging.manger.gridview;

import android.view.View;
import android.view.ViewGroup;

/**
 * Callbacks PagingGridViewManager uses to place its grid, fill its adapter and page. When the last
 * item is bound, a load runs only if isListDataLoading() is false and isHasMoreData() is true.
 */
public interface PagingGridViewInterface {

    /**
     * add ListView to AddListViewToContainer
     * @param view
     */
    public void addViewToContainer(View view);

    /**
     * get GridView Child Counts
     */
    public int getListCount();


    /**
     * Get Grid Data LoadState
     */
    public boolean isListDataLoading();

    /**
     * LoadList Data
     */
    public void loadListData();
    /**
     * get Grid hasMore Data
     */
    public boolean isHasMoreData();

    /**
     * get Grid View CreateView
     * @param index adapter Index
     * @param convertView
     * @param parent
     * @return
     */
    public View getView(int index, View convertView, ViewGroup parent);

    /**
     * get Grid View BindView
     * @param view adapter View
     * @param index adapter Index
     */
    public void bindView(View view, int index);

    /**
     * listview AdapterType Count
     */
    public int getTypeCount();

    /**
     * listview adapter のgetItemViewType
     */
    public int getItemType(int index);

    /**
     * listview getView のisEnabled
     */
    public boolean isAdapterItemEnable(int position);

    /**
     * Listview holder View
     * @return
     */
    public ViewGroup getContainerView();
}
