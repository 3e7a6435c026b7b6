/*
 * Runs a Sina Weibo login through the Umeng social SDK and passes the id and access token to a
 * sinaLoginCallBack. sinaLogin starts getPlatformInfo with logAuthListener, and the hosting
 * Activity forwards onActivityResult here so the SDK can deliver the result. The isAuthing flag
 * rejects overlapping requests until a listener outcome or onResume clears it. A progress dialog
 * shows on start and is hidden on every listener outcome. deleteLogin revokes the Sina
 * authorization with logging-only callbacks.
 */
package lx.travel.live.utils.um;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ToastTools;

public class SinaLoginUtil extends UmDialog {

    private UMShareAPI mShareAPI = null;
    /**
     * Set by sinaLogin and cleared by every logAuthListener outcome and by onResume.
     */
    boolean isAuthing = false;

    public SinaLoginUtil(Activity mAct, sinaLoginCallBack callback) {
        this.mAct = mAct;
        this.callback = callback;
        mShareAPI = UMShareAPI.get(mAct);
    }

    public void sinaLogin() {
        // While a request is pending, further calls only show a toast.
        if (isAuthing) {
            ToastTools.showToast(mAct, R.string.openning_sina);
            return;
        }
        isAuthing = true;
        // With a null mShareAPI, nothing starts but isAuthing remains true until onResume.
        if (mShareAPI != null)
            mShareAPI.getPlatformInfo(mAct, SHARE_MEDIA.SINA, logAuthListener);
    }

    /**
     * Forwards results only when mShareAPI exists, so a missing SDK handle is ignored silently.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(mShareAPI != null) { // param1: 请求码 ,param2: 返回码 ,param3: 返回Intent
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }

    private Activity mAct;
    private sinaLoginCallBack callback;

    public void onResume() {
        // Clears a guard left set when the Activity returns without a listener callback, so the
        // user can try again.
        isAuthing = false;
        hideProgressDialog();
    }

    private UMAuthListener logAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            showProgressDialog(mAct, R.string.progress_dialog_tip_type3);
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            // The dialog is hidden before the data is inspected, so it is already gone when the
            // callback runs. The second hide at the end repeats this.
            hideProgressDialog();
            isAuthing = false;
            if (data != null) {
                // The id is taken from the first non-empty value among "uid", "openid" and "id".
                // For example, {uid:null, openid:"", id:"42"} gives "42". If all three are empty,
                // null is passed.
                String openid = null;
                if (!TextUtils.isEmpty(data.get("uid"))) {
                    openid = data.get("uid");
                }
                if (TextUtils.isEmpty(openid)) {
                    if (!TextUtils.isEmpty(data.get("openid"))) {
                        openid = data.get("openid");
                    }
                }
                if (TextUtils.isEmpty(openid)) {
                    if (!TextUtils.isEmpty(data.get("id"))) {
                        openid = data.get("id");
                    }
                }
                // Passed unchanged and null if absent.
                String access_token = data.get("access_token");

                ToastTools.showToast(mAct, "授权成功");
                if (callback != null) {
                    callback.loginWithsinaInfo(openid, access_token);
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
     * Only logs the outcome of deleteLogin.
     */
    private UMAuthListener delAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            LogApp.i(TAG, "delAuthListener onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> data) {
            LogApp.i(TAG, "SINA delAuthListener onComplete");
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LogApp.i(TAG, "SINA delAuthListener onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            LogApp.i(TAG, "SINA delAuthListener onCancel");
        }
    };

    public void deleteLogin() {
        // No null check on mShareAPI here, and isAuthing is not consulted.
        mShareAPI.deleteOauth(mAct, SHARE_MEDIA.SINA, delAuthListener);
    }

    public interface sinaLoginCallBack {
        void loginWithsinaInfo(String openId, String accessToken);
    }

}
