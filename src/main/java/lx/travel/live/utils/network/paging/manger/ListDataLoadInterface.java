package lx.travel.live.utils.network.paging.manger;

import java.util.HashMap;

import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;

/**
 * Supplies request data to LoadDataManger and receives the load results.
 */
public interface ListDataLoadInterface {

	/**
	 * 获取request请求url地址
	 * 
	 * @return
	 */
	String getRequestUrl();

	/**
	 * 获取request请求头map
	 * 
	 * @return
	 */
	HashMap<String, String> getRequestHeaderMap();

	/**
	 * 获取request请求体map
	 * 
	 * @return
	 */
	HashMap<String, String> getRequestBodyMap();

	/**
	 * 获取每页显示的数据条数
	 */
	int getRequestPageSize();

	/**
	 * 获取 item count
	 * 
	 * @return
	 */
	int getListCount();

	/**
	 * A non-null return replaces the manager's own PagerVo, so the page position is then read from
	 * here.
	 */
	PagerVo getPageVo();
	
	/**
	 * 从json中获取ResultListBody
	 * @param result
	 * @return
	 */
	<T> CommonResultListBody<T> getResultListFromJson(String result);

	/**
	 * 加载列表数据获取数据成功时调用 
	 * 可在此方法中更新ui
	 * 
	 * @param resultListBody
	 * @param pullDownTag
	 */
	void LoadListSuccess(CommonResultListBody resultListBody, int pullDownTag);

	/**
	 * 获取数据失败时调用
	 * 
	 * @param pullDownTag
	 * @param netState
	 */
	void LoadListFailure(int pullDownTag, boolean netState);

	/**
	 * 是否刷新列表
	 * 
	 * @return
	 */
	boolean isRefreshing();

	/**
	 * 加载数据开始 
	 * 调用点：LoadDataManger的onStart()
	 * 如要显示Activity无数据的等待文件，可在此方法中更新ui
	 */
	void LoadListStart();

	/**
	 * 加载结束
	 * 调用点：LoadDataManger的onFinish()
	 * 如要隐去上面无数据的等待文件，可在此方法中更新ui
	 */
	void LoadListEnd();
}
