package lx.travel.live.utils.network.paging.manger.gridview;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.paging.vo.ResponseBodyBase;

/**
 * Implemented by the host screen. PagingGridManager sends both the load lifecycle and the grid
 * adapter calls here, and it clears getList() in place on refresh or page 1. So getList() must be
 * the same mutable list that getListCount() counts.
 */
public interface  PagingGridInterface {

    /**
     * get GridView Data From Json
     * @param json data
     * @param <T>
     * @return
     */
    public <T> CommonResultListBody<T> getCommonResultListBodyFromJson(String json);

    /**
     * Custom listView Add to Container
     * @param customGridView CustomGridView
     */
    public void addCustomListViewToContainer(View customGridView);

    /**
     * Add all Custom  record
     * @param responseBodyBase Data record
     */
    public void addAll(ResponseBodyBase responseBodyBase);

    /**
     * LoadList Start Deal
     */
    public void LoadListStart();

    /**
     * LoadList End Deal
     */
    public void LoadListEnd();
    /**
     * LoadList Success Deal
     */
    public void LoadListSuccess();

    /**
     * LoadList  Failure Deal
     */
    public void LoadListFailure();

    /**
     * get GridView Adapter getCount Size
     */
    public int getListCount();
    /**
     * get Custom List View Record
     */
    public List getList();

    /**
     * get  paging need data
     */
    public PagerVo getPageVo();

    /**
     * get Grid adapter createView
     * @param index
     * @param convertView
     * @param parent
     * @return
     */
    public View getView(int index,View convertView,ViewGroup parent);
    /**
     * get Grid adapter bindViewData
     * @param view item View
     * @param index adapter Index
     */
    public void bindView(View view,int index);

    /**
     * Passed as the adapter's getViewTypeCount(), so it must be at least 1 and must not change
     * while the grid holds an adapter.
     */
    public int getTypeCount();

    /**
     * Passed as the adapter's getItemViewType(); each value must lie in 0 to getTypeCount() - 1.
     */
    public int getItemType(int index);

    /**
     * Passed as the adapter's isEnabled(); a false item cannot be clicked or selected.
     */
    public boolean isCustomAdapterItemEnable(int position);

    /**
     * 获取自定义 Grid ListView
     * @return
     */
    public ViewGroup getContainerView();

    /**
     * Request Data Url
     * @return
     */
    public  String getRequestUrl();

    /**
     *  request Head Map
     * @return
     */
    public  HashMap<String, String> getRequestHeaderMap();

    /**
     * request Body
     * @return
     */
    public  HashMap<String, String> getRequestBodyMap();

    /**
     * Request PageSize
     * @return
     */
    public  int getRequestPageSize();

    /**
     * update head Data
     */
    public  void updateHeadData(CommonResultListBody commonResultListBody);

    /**
     * request Type(eg: get or post)
     * @return
     */
    public  String getRequestType();

    /**
     * if showEmpty (when list is empty ,is show "empty Page")
     */
     boolean isShowEmpty();
    /**
     * when list is null, if need Request list Data
     * false: when list is null, not Request list Data
     * true: when list is null, Request list Data
     */
    public boolean  ifNeedDataWhenListEmpty();

}
