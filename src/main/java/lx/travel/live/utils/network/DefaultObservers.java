package lx.travel.live.utils.network;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import lx.travel.live.ThisApplication;
import lx.travel.live.contans.Global;
import lx.travel.live.contans.ResultCodeUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.util.LogUtil;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;
import lx.travel.live.utils.prefUser.PreferencesUtils;

/**
 * Observer of a call to the app's backend. A successful reply goes to onResponse, any other to
 * handleResult and so to onFailure(response), whose default hands code and message to
 * onFailure(code, message); a call that got no readable reply ends in onError, which reports a
 * network error the same way.
 * Overrides of onFailure return RESULT_NORMAL or RESULT_SELF (showed their own message) and so
 * replace the default handling; calling super keeps it.
 */
public abstract class DefaultObservers<T extends BaseResponse> implements Observer<T> {

    public static final int RESULT_NORMAL = 0;
    public static final int RESULT_SELF = 1;

    private static final String TAG = "DefaultObservers";

    public abstract void onResponse(T response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t.isSuccess()) {
            onResponse(t);
        } else {
            handleResult(t);
        }
    }

    /** A reply that is not a success; overrides add their own work to this default handling. */
    public void handleResult(T response) {
        onFailure(response);
    }

    public int onFailure(T response) {
        return onFailure(response.code, response.message);
    }

    /**
     * The default failure handling, as InterfaceResultParserBase does for the legacy stack:
     * -18/-199 (logged in elsewhere, login expired) open the main screen with ACCOUNT_CONFLICT,
     * -9 (banned) with ACCOUNT_APPLY, unless the matching preference says it is already shown;
     * any other code toasts the message, or the code's text when the message is empty.
     */
    public int onFailure(String code, String message) {
        Context context = ThisApplication.getInstance();
        if ("-18".equals(code) || "-199".equals(code)) {
            if (!"true".equals(PreferencesUtils.getString(PreferencesUtils.LOGIN_CONFLICT, "false"))) {
                context.startActivity(mainIntent(context).putExtra(Global.ACCOUNT_CONFLICT, true));
            }
            return RESULT_NORMAL;
        }
        if ("-9".equals(code) && !"true".equals(PreferencesUtils.getString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false"))) {
            context.startActivity(mainIntent(context).putExtra(Global.ACCOUNT_APPLY, message));
            return RESULT_NORMAL;
        }
        if (TextUtils.isEmpty(message) && !TextUtils.isEmpty(code)) {
            ResultHeaderVo header = new ResultHeaderVo();
            header.setResult(code);
            message = ResultCodeUtil.getInstance().getCommonResult(header);
        }
        ToastTools.showToast(context, message);
        return RESULT_NORMAL;
    }

    /** The main screen by name, so the network core builds before the screens. */
    private static Intent mainIntent(Context context) {
        return new Intent().setClassName(context, "lx.travel.live.ui.main.MainActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** No reply or an unreadable one: reported as a network error. */
    @Override
    public void onError(Throwable e) {
        LogUtil.e(TAG, String.valueOf(e));
        ResultHeaderVo header = new ResultHeaderVo();
        header.setResult(ResultCodeUtil.REQUEST_NETWORK_ERROR);
        onFailure(header.getResult(), ResultCodeUtil.getInstance().getCommonResult(header));
    }

    @Override
    public void onComplete() {
    }
}
