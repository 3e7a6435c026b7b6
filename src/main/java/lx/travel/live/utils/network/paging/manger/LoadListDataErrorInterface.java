/*
 * Receives the views to display when the first page fails to load and while it reloads.
 */
package lx.travel.live.utils.network.paging.manger;

import android.view.View;

public interface LoadListDataErrorInterface {

	/**
	 * 添加首页数据请求失败view
	 */
	void addLoadFirstPageDataFailureView(View view);

	/**
	 * 添加重新加载首页中view
	 */
	void addFirstPageReloadingView(View view);

}
