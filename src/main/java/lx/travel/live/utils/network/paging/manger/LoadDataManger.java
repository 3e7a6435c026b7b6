/*
 * Drives paged loading of a list: it computes the next page number, posts a JSON request built
 * from the header, body and page size supplied by a ListDataLoadInterface, and reports start,
 * success, failure and end back through that interface. A PagerVo tracks the current page and is
 * rolled back one page on failure. totalCount keeps the total row count from the last successful
 * response and feeds isHasMoreData. Callback work is skipped once an Activity context is
 * finishing.
 */
package lx.travel.live.utils.network.paging.manger;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.http.handler.TextHttpResponseHandler;
import lx.travel.live.utils.network.paging.loopj.PagingRequestClient;
import lx.travel.live.utils.network.paging.loopj.PagingRequestPostJsonWrap;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

public class LoadDataManger {

	private static final String TAG = "interface";
	
	/**
	 * Total row count copied from the server's pager after each successful response; it starts at
	 * 0 and is echoed back as totalRows in the next request.
	 */
	private int totalCount;

	private Context context;
	private ListDataLoadInterface listDataLoadInterface;

	private PagerVo pageVo;
	/**
	 * True from the moment loadListData is called until the handler's onFinish; callers can read
	 * it through isListDataLoading.
	 */
	private boolean isListLoading = false;

	public LoadDataManger(Context context,
						  ListDataLoadInterface listDataLoadInterface) {
		this.context = context;
		this.listDataLoadInterface = listDataLoadInterface;
		pageVo = new PagerVo();
	}

	/**
	 * Copies the four fields into the existing PagerVo instead of replacing the reference, so any
	 * holder of that object sees the new values.
	 */
	public void setPageVo(PagerVo pageVo) {
		if (this.pageVo == null) {
			this.pageVo = new PagerVo();
		}
		this.pageVo.setCurrentPage(pageVo.getCurrentPage());
		this.pageVo.setPagesize(pageVo.getPagesize());
		this.pageVo.setTotalRows(pageVo.getTotalRows());
		this.pageVo.setPageNext(pageVo.getPageNext());
	}

	/**
	 * A PagerVo supplied by the interface takes precedence and replaces the stored one; otherwise
	 * the manager's own instance is returned.
	 */
	public PagerVo getPageVo() {
		if (listDataLoadInterface.getPageVo() != null) {
			pageVo = listDataLoadInterface.getPageVo();
		}
		return pageVo;
	}

	/**
	 * Replaces the pager with a fresh PagerVo only when one already exists, discarding page
	 * progress.
	 */
	public void resetPageVo() {
		if (pageVo != null) {
			pageVo = new PagerVo();
		}
	}

	public boolean isListDataLoading() {
		return isListLoading;
	}

	/**
	 * For example, 45 total rows from the server with 40 items shown gives true; before any
	 * successful response totalCount is 0.
	 */
	public boolean isHasMoreData() {
		return getServerResponseTotalCount() > listDataLoadInterface.getListCount();
	}

	public int getServerResponseTotalCount() {
		return totalCount;
	}

	/**
	 * Returns the page after the current one, or 1 while refreshing: current page 2 gives 3. If
	 * reading the current page throws, it counts as 0, so the request is for page 1.
	 */
	private int getLoadPage() {
		int currentPage = 0;
		try {
			currentPage = getPageVo().getCurrentPage();
		} catch (Exception e) {
			e.printStackTrace();
		}
		int loadPage = currentPage;
		loadPage++;
		if (listDataLoadInterface.isRefreshing()) {
			loadPage = 1;
		}
		return loadPage;
	}

	public void loadListData() {
		isListLoading = true;
		final HashMap<String, String> bodyMap = listDataLoadInterface.getRequestBodyMap();
		// Captured as final so every callback of this request refers to the page it actually asked
		// for.
		final int curPage = getLoadPage();
		StringEntity postEntity = PagingRequestPostJsonWrap.generateCommonPostEntity(listDataLoadInterface.getRequestHeaderMap(),
				curPage, listDataLoadInterface.getRequestPageSize(), totalCount, bodyMap);
		if (postEntity != null) {
			TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
				@Override
				public void onStart() {
					if (context instanceof Activity) {
						Activity ac = (Activity) context;
						if (ac.isFinishing()) {
							return;
						}
					}
					listDataLoadInterface.LoadListStart();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable error) {
					if (context instanceof Activity) {
						Activity ac = (Activity) context;
						if (ac.isFinishing()) {
							return;
						}
					}
					LogApp.i("interfaceloadListData_result_error:", responseBody);
					// Stepping the current page back to curPage - 1 makes the next getLoadPage
					// compute the same page again; a failed request for page 3 leaves currentPage
					// at 2.
					if (getPageVo() != null) {
						getPageVo().setCurrentPage(curPage - 1);
					}
					listDataLoadInterface.LoadListFailure(curPage, true);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						String response) {
					if (context instanceof Activity) {
						Activity ac = (Activity) context;
						if (ac.isFinishing()) {
							return;
						}
					}
					LogApp.i("interfaceloadListData_result:", response);
					// escape stray '%' signs that are not part of a percent-encoded sequence
					 response = response.replaceAll("%(?![0-9a-fA-F]{2})",  
					 "%25");  
					// After escaping, "50% off" reaches the parser as "50%25 off", while an
					// encoded "%2F" passes unchanged.
					handleServerResponse(response, curPage);
				}

				@Override
				public void onFinish() {
					// The flag is cleared before the finishing check, so it resets even when the
					// Activity is closing and LoadListEnd is skipped.
					isListLoading = false;
					if (context instanceof Activity) {
						Activity ac = (Activity) context;
						if (ac.isFinishing()) {
							return;
						}
					}
					listDataLoadInterface.LoadListEnd();
				}
			};
			PagingRequestClient.post(context, listDataLoadInterface.getRequestUrl(), postEntity, responseHandler);
		}
	}

	/**
	 * Synchronized so that responses arriving close together update the pager and totalCount one
	 * at a time. Result "1" with a body copies the server pager, refreshes totalCount and reports
	 * success. Any other result reports failure with false, toasts the header info unless the code
	 * is "-18" or "-199", and rolls the page back. An unparsable response, a missing header, or
	 * result "1" without a body falls through to the network check below.
	 */
	private synchronized void handleServerResponse(String result, int requestPage) {
		CommonResultListBody resultData = listDataLoadInterface.getResultListFromJson(result);
		if (resultData != null) {
			ResultHeaderVo resultHeaderVo = resultData.getHeader();
			if (resultHeaderVo != null) {
				if ("1".equals(resultHeaderVo.getResult())) {
					if (resultData.getBody() != null) {
							if (resultData.getPager() != null) {
								setPageVo(resultData.getPager());
							}
							if (pageVo != null) {
								try {
									totalCount = pageVo.getTotalRows();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							listDataLoadInterface.LoadListSuccess(resultData, requestPage);
						return;
					}
				} else {
					listDataLoadInterface.LoadListFailure(requestPage, false);
					if (!"-18".equals(resultHeaderVo.getResult()) && !"-199".equals(resultHeaderVo.getResult())) {
						String toastDetailInfo = resultHeaderVo.getInfo();
						if (!TextUtils.isEmpty(toastDetailInfo)) {
							ToastTools.showToast(context, resultHeaderVo.getInfo());
						}
					}
					if (getPageVo() != null) {
						getPageVo().setCurrentPage(requestPage - 1);
					}
					return;
				}
			}
		}
		// Here the second argument is false when the network is reachable and true when it is not.
		if (DeviceInfoUtil.isNetworkAvailable(context)) {
			listDataLoadInterface.LoadListFailure(requestPage, false);
		} else {
			listDataLoadInterface.LoadListFailure(requestPage, true);
		}
	}

}
