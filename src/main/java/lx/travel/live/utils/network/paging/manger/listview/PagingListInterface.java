/*
 * Contract a list screen implements so PagingListManager can page it: parsing a response body,
 * building and binding row views, the request URL, type, headers, body and page size, the backing
 * list and how a result is added to it, and empty and error display choices. The manager calls the
 * LoadList hooks first, before it changes the list or footers.
 */
package lx.travel.live.utils.network.paging.manger.listview;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.paging.vo.ResponseBodyBase;

public interface PagingListInterface {
	/**
	 * 解析返回的json
	 * @return 返回逻辑对象转换
	 */
	public CommonResultListBody getCommonResultListBodyFromJson(String body);
	
	public void bindView(View convertView, int position);
	
	public View getView(int position,View convertView, ViewGroup parent);
	
	public int getTypeCount();
	
	
	public int getItemType(int position);
	
	public String getEmptyString();
	
	public  int getEmptyImgId();
	
	public  int getNetErroImgId();

	public  int getloadErroImgId();

	public int getListCount();
	
	
	
	
	/**
	 *加载数据时，添加到容器
	 */
	public  void addViewToContainer(View v);

	public View getEmptyFooterView();

	public ViewGroup getContainerView();
	
	
	/**
	 * The manager calls clear() on this list on page 1 or during a refresh, and reads its size to
	 * pick the empty display, so it must be mutable and is the list that addAll fills.
	 */
	public  List getList();

	public void addAll(ResponseBodyBase baseObj);
	
	public void updateHeadData(CommonResultListBody baseObj);
	
	public HashMap<String, String> getRequestHeaderMap();
	
	public HashMap<String, String> getRequestBodyMap();
	
	public boolean isShowEmpty();
	
	
	
	public void LoadListStart();
	
	public void LoadListFailure();
	
	public void LoadListEnd();
	
	public void LoadListSuccess();
	
	/**
	 * @return 获取分頁数量
	 */
	public int getRequestPageSize();
	
	/**
	 * 当加载列表中不存在数据时，是否仍添加数据并显示空的footer
	 */
	public boolean ifNeedDataWhenListEmpty();

	/**
	 * 是否显示没有更多FooterNoMoreView
	 */
	public boolean ifShowNoMoreView();
	/**
	 * @return 获取请求类型
	 */
	public String getRequestType();
	
	public PagerVo getPageVo();
	
	public String getRequestServerUrl();
}
