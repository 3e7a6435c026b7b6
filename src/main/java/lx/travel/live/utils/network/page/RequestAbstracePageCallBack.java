/*
 * Supplies default behaviour for every list-request callback except requestSuccess, which
 * subclasses must implement. Start and dismiss pass the progress dialog to
 * RequestProgressDialogWrap. A server failure only queries network availability, and only when a
 * context is given. A failed server response shows the header's info text as a toast unless the
 * result code is "-18" or "-199", the context is null or the text is empty. requestFinish does
 * nothing.
 */
package lx.travel.live.utils.network.page;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

public abstract class RequestAbstracePageCallBack implements RequestListCallBack {

	@Override
	public void requestStart(ProgressDialog dialog) {
		RequestProgressDialogWrap.showProgressDialog(dialog);
	}

	@Override
	public abstract void requestSuccess(CommonResultListBody resultBodyVo);

	@Override
	public void requestServerFailure(Context context) {
		if (context != null) {
			DeviceInfoUtil.isNetworkAvailable(context);
		}
	}
	
	@Override
	public void requestServerResponseFailure(Context context, ResultHeaderVo resultHeaderVo, CommonResultListBody resultData){

		if ("-18".equals(resultHeaderVo.getResult()) || "-199".equals(resultHeaderVo.getResult())) {
			return;
		}
		if (context == null) {
			return;
		}
		if (!TextUtils.isEmpty(resultHeaderVo.getInfo())) {
			ToastTools.showToast(context, resultHeaderVo.getInfo());
		}
	}

	@Override
	public void DismissProgressDialog(ProgressDialog dialog) {
		RequestProgressDialogWrap.dismissProgressDialog(dialog);
	}

	@Override
	public void requestFinish() {

	}

}
