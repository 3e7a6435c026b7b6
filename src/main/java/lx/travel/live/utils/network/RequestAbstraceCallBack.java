package lx.travel.live.utils.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

/**
 * Base callback that shows and dismisses the progress dialog and toasts the server's info text,
 * as RequestAbstracePageCallBack does for lists. Subclasses supply requestSuccess.
 */
public abstract class RequestAbstraceCallBack implements RequestInterCallBack {

    @Override
    public void requestStart(ProgressDialog dialog) {
        RequestProgressDialogWrap.showProgressDialog(dialog);
    }

    @Override
    public abstract void requestSuccess(CommonResultBody resultBody);

    /** Success of a caller that requests through Retrofit and answers with its BaseResponse. */
    public void requestSuccess(BaseResponse response) {
    }

    @Override
    public void requestServerFailure(Context context) {
        if (context != null) {
            DeviceInfoUtil.isNetworkAvailable(context);
        }
    }

    @Override
    public void requestServerResponseFailure(Context context, ResultHeaderVo resultHeaderVo, CommonResultBody resultBody) {
        // -18 and -199 were already handled by the parser (login elsewhere / expired).
        if ("-18".equals(resultHeaderVo.getResult()) || "-199".equals(resultHeaderVo.getResult())) {
            return;
        }
        if (context != null && !TextUtils.isEmpty(resultHeaderVo.getInfo())) {
            ToastTools.showToast(context, resultHeaderVo.getInfo());
        }
    }

    @Override
    public void requestFinish() {
    }

    @Override
    public void DismissProgressDialog(ProgressDialog dialog) {
        RequestProgressDialogWrap.dismissProgressDialog(dialog);
    }
}
