/*
 * Runs a WeChat authorization through the share SDK and passes the resulting id and access token
 * to a WechatLoginCallBack. WechatLogin starts the request, and isAuthing blocks a second request
 * until the listener finishes. The listener shows the inherited progress dialog at start and
 * clears both the flag and the dialog on completion, error or cancel. The hosting activity must
 * forward onActivityResult and onResume so that results arrive and a stalled flow is reset.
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

public class WechatLoginUtil extends UmDialog {
    private UMShareAPI mShareAPI = null;

    private Activity mAct;
    private WechatLoginCallBack callback;

    public WechatLoginUtil(Activity act, WechatLoginCallBack callback) {
        this.mAct = act;
        this.callback = callback;
        mShareAPI = UMShareAPI.get(mAct);
    }

    /**
     * True from the moment WechatLogin starts until any listener outcome or onResume clears it.
     */
    boolean isAuthing=false;
    public void WechatLogin() {
        // A repeated tap while a request is pending only shows a toast.
        if (isAuthing) {
            ToastTools.showToast(mAct,
                    R.string.openning_wechat);
            return;
        }
        isAuthing = true;
        if (mShareAPI != null) {
            mShareAPI.getPlatformInfo(mAct, SHARE_MEDIA.WEIXIN, umAuthListener);
        }
    }

    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgressDialog(mAct, R.string.progress_dialog_tip_type3);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The callback runs only when the SDK returns a map; a null map only shows a failure
            // toast.
            if (map != null) {
                String openId = null;
                // The id prefers "uid" and falls back to "unionid" only when "uid" is empty. If
                // both are empty, openId stays null, and accessToken may also be null.
                if (!TextUtils.isEmpty(map.get("uid"))) {
                    openId = map.get("uid");
                }
                if (TextUtils.isEmpty(openId) && !TextUtils.isEmpty(map.get("unionid"))){
                    openId = map.get("unionid");
                }
                String accessToken = map.get("access_token");

                if (callback != null) {
                    callback.loginWithWechatInfo(openId, accessToken);
                }
                ToastTools.showToast(mAct,"授权成功");
            }else{
                ToastTools.showToast(mAct, "获取授权信息失败");
            }
            isAuthing = false;
            hideProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            hideProgressDialog();
            isAuthing = false;
            ToastTools.showToast(mAct, "授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastTools.showToast(mAct, "授权取消");
            isAuthing = false;
            hideProgressDialog();
        }
    };

    /**
     * Used only by deleteLogin; its outcomes are logged and not reported to the callback.
     */
    private UMAuthListener delAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogApp.i(TAG, "delAuthListener onStart");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogApp.i(TAG, "WEIXIN  delAuthListener onComplete");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogApp.i(TAG, "WEIXIN delAuthListener onError");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            LogApp.i(TAG, "WEIXIN delAuthListener onCancel");
        }
    };

    /**
     * Must be called from the activity's onActivityResult so the SDK can complete the
     * authorization and call umAuthListener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the pending state when the activity comes back into view, so a flow that never called
     * back does not leave WechatLogin blocked.
     */
    public void onResume() {
        isAuthing = false;
        hideProgressDialog();
    }

    /**
     * Asks the SDK to remove the stored WEIXIN authorization; it does not touch isAuthing or the
     * dialog.
     */
    public void deleteLogin() {
        mShareAPI.deleteOauth(mAct, SHARE_MEDIA.WEIXIN, delAuthListener);
    }

    public interface WechatLoginCallBack {
        void loginWithWechatInfo(String openId, String accessToken);
    }

}
