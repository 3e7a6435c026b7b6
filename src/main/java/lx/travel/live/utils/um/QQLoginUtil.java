/*
 * Runs a QQ login through the Umeng social SDK and hands the resulting id and access token to a
 * caller-supplied callback. QQLogin starts getPlatformInfo with umAuthListener, and the hosting
 * Activity forwards onActivityResult here so the SDK can finish. The isAuthing flag blocks a
 * second request until a listener outcome or onResume clears it. A progress dialog is shown on
 * start and hidden on completion, error and cancel. deleteLogin revokes the QQ authorization, and
 * its results are only logged.
 */
package lx.travel.live.utils.um;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.Log;

import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ToastTools;

public class QQLoginUtil extends UmDialog {

    private UMShareAPI mShareAPI = null;
    /**
     * True from QQLogin until onComplete, onError, onCancel or onResume resets it.
     */
    boolean isAuthing = false;

    public QQLoginUtil(Activity mAct, QQLoginCallBack callback) {
        this.mAct = mAct;
        this.callback = callback;
        mShareAPI = UMShareAPI.get(mAct);
    }

    public void QQLogin() {
        // A repeated request while one is pending only shows a toast and starts nothing.
        if (isAuthing) {
            ToastTools.showToast(mAct, R.string.openning_qq);
            return;
        }

        isAuthing = true;
        // If mShareAPI is null, no request starts and isAuthing stays true until onResume.
        if (mShareAPI != null)
            mShareAPI.getPlatformInfo(mAct, SHARE_MEDIA.QQ, umAuthListener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Unlike QQLogin, this call has no null check on mShareAPI.
        mShareAPI.onActivityResult(requestCode, resultCode, data);
        Log.d("auth", "on activity re 3");
    }

    private Activity mAct;
    private QQLoginCallBack callback;

    public void onResume() {
        // Resetting here lets a login that returned without any listener callback be retried. It
        // also removes a dialog left showing.
        isAuthing = false;
        hideProgressDialog();
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showProgressDialog(mAct, R.string.progress_dialog_tip_type3);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            // Cleared before the callback runs, so the callback can start another login at once.
            isAuthing = false;
            if (data != null) {
                // The id comes from "uid" and falls back to "unionid" when uid is null or empty.
                // For example, {uid:"", unionid:"u1"} gives "u1". If both are empty, openid stays
                // null and null is passed on.
                String openid = null;
                if (!TextUtils.isEmpty(data.get("uid"))) {
                    openid = data.get("uid");
                }
                if (TextUtils.isEmpty(openid)){
                    if (!TextUtils.isEmpty(data.get("unionid"))) {
                        openid = data.get("unionid");
                    }
                }
                // Passed on as is, so it is null when the map has no "access_token" entry.
                String access_token = data.get("access_token");

                ToastTools.showToast(mAct, "授权成功");
                if (callback != null) {
                    callback.loginWithQQInfo(openid, access_token);
                }
            } else {
                ToastTools.showToast(mAct, "获取授权信息失败");
            }
            hideProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            isAuthing = false;
            ToastTools.showToast(mAct, "授权失败");
            hideProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            isAuthing = false;
            ToastTools.showToast(mAct, "授权取消");
            hideProgressDialog();
        }
    };

    /**
     * Handles deleteLogin results by logging each outcome and does nothing else.
     */
    private UMAuthListener delAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogApp.i(TAG, "delAuthListener onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            LogApp.i(TAG, "QQ delAuthListener onComplete");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogApp.i(TAG, "QQ delAuthListener onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogApp.i(TAG, "QQ delAuthListener onCancel");
        }
    };

    public void deleteLogin() {
        // Not guarded by isAuthing, and mShareAPI is not null-checked.
        mShareAPI.deleteOauth(mAct, SHARE_MEDIA.QQ, delAuthListener);
    }

    public interface QQLoginCallBack {
        void loginWithQQInfo(String openId, String accessToken);
    }
}
