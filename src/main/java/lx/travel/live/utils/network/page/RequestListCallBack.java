/*
 * Declares the callbacks a paged list request reports through: start and dismiss with a progress
 * dialog, success with the parsed list body, transport or server-side failure, and finish.
 */
package lx.travel.live.utils.network.page;

import android.app.ProgressDialog;
import android.content.Context;

import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

public interface RequestListCallBack {
	void requestSuccess(CommonResultListBody resultalData);
	
	void requestStart(ProgressDialog dialog);
	
	void requestServerFailure(Context context);
	
	void requestServerResponseFailure(Context context, ResultHeaderVo resultHeaderVo, CommonResultListBody resultData);
	
	void requestFinish();
	
	void DismissProgressDialog(ProgressDialog dialog);
}
