/*
 * Runs two independent user checks. requestUserAuthor shows a progress dialog, fetches the
 * permission status through RetrofitUtil and reports either the PermissionStatusModel or a failure
 * to the listener. The isRequest flag blocks overlapping calls on the same instance. bindPhone
 * reports success at once when the stored phone-bind preference is "1". Otherwise it opens
 * DialogBindPhone and, once binding succeeds, stores "1" and then notifies the listener.
 */
package lx.travel.live.ui.main.requestwrap;

import android.app.Activity;
import android.app.ProgressDialog;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.shortvideo.model.response.PermissionStatusModel;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;

public class UserAuthorWrap {

    /**
     * Set before the request and cleared in both response paths; while it is true, further
     * requestUserAuthor calls return at once and their listener is never called.
     */
    private boolean isRequest;
    private DialogBindPhone certificationDialog;


    public void requestUserAuthor(Activity activity, OnUserAuthorListener mOnUserAuthorListener) {

        if (isRequest) {
            return;
        }
        isRequest = true;

        ProgressDialog progressDialog = RequestProgressDialogWrap
                .createProgressDialog(activity, R.string.start_time_check_notice, false);
        // The back key can close the dialog, but a tap outside it cannot.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        RequestProgressDialogWrap.showProgressDialog(progressDialog);


        // The request body is built from a fresh BaseRequest, with no fields set here.
        RetrofitUtil.hull(RetrofitUtil
                .createService(VideoApi.class)
                .getPermissionStatus(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<PermissionStatusModel>>() {
                    @Override
                    public void onResponse(BaseResponse<PermissionStatusModel> response) {
                        // Cleared before the listener check, so a new request is allowed even when
                        // no listener was given or the response is rejected.
                        isRequest = false;
                        RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
                        if (mOnUserAuthorListener == null) return;
                        // A null response, an unsuccessful one, or one without data all count as
                        // failure, so onUserAuthor only ever receives a non-null model.
                        if (response == null || !response.isSuccess() || response.data == null) {
                            mOnUserAuthorListener.onFail();
                            return;
                        }
                        mOnUserAuthorListener.onUserAuthor(response.data);

                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        isRequest = false;
                        RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
                        if (mOnUserAuthorListener != null) {
                            mOnUserAuthorListener.onFail();
                        }
                        // Returns the base observer's result, so its own failure handling still
                        // runs after the listener has been told.
                        return super.onFailure(code, msg);
                    }
                });


    }

    public void bindPhone(Activity activity, OnBindPhoneListener mOnBindPhoneListener) {
        // Without a listener nothing happens, not even the dialog.
        if (mOnBindPhoneListener == null) {
            return;
        }

        // Only the exact string "1" counts as bound; any other stored value opens the dialog.
        if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
            mOnBindPhoneListener.onBindSuccess();
        } else {
            // Kept in a field so the callback can dismiss it; a later call replaces the reference.
            certificationDialog = new DialogBindPhone(activity, new DialogBindPhone.BindPhoneCallBack() {
                @Override
                public void bindPhoneSuccess() {
                    // Stored before notifying, so a later bindPhone call takes the fast path
                    // without showing the dialog.
                    PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                    certificationDialog.dialogDismiss();
                    mOnBindPhoneListener.onBindSuccess();
                }
            });
            certificationDialog.showDialog();
        }
    }


    /**
     * onFail covers both transport failures and responses that lack usable data.
     */
    public interface OnUserAuthorListener {

        void onUserAuthor(PermissionStatusModel permissionStatusModel);

        void onFail();
    }

    public interface OnBindPhoneListener {

        void onBindSuccess();
    }
}
