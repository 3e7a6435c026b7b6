/*
 * Wraps the push service in a lazily created singleton. initCloudChannel initializes the push
 * factory, keeps its CloudPushService and registers the device; the bind and unbind methods then
 * attach or detach a user account on that service. Bind and unbind do nothing until
 * initCloudChannel has stored the service, and every outcome is only logged.
 */
package lx.travel.live.utils;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * 说明：阿里推送相关
 */

public class AliCloudUtils {

    /**
     * The single shared instance, created on the first call to getInstance.
     */
    private static AliCloudUtils mAliCloudUtils;

    /**
     * Null until initCloudChannel runs; the account methods check it and return early.
     */
    private CloudPushService mCloudPushService;

    private AliCloudUtils(){
    }

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized AliCloudUtils getInstance(){
        if (mAliCloudUtils == null){
            mAliCloudUtils = new AliCloudUtils();
        }
        return mAliCloudUtils;
    }

    /**
     * 初始化
     */
    public void initCloudChannel(Context applicationContext){
        // The factory is initialized before getCloudPushService is asked for the service.
        PushServiceFactory.init(applicationContext);
        mCloudPushService = PushServiceFactory.getCloudPushService();
        // The registration result comes back through the callback and is only logged. The stored
        // service is kept either way, so account calls still go ahead after a failed registration.
        mCloudPushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogApp.e("AliCloudUtils","初始化成功...");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogApp.e("AliCloudUtils","初始化失败-- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
    }


    /**
     * 绑定账号
     *
     * @param userid
     */
    public void setBindAccount(final String userid) {
        // If this is called before initialization, the binding is silently dropped rather than
        // queued.
        if (mCloudPushService == null){
            return;
        }
        // userid is final so the callback can include it in its success log.
        mCloudPushService.bindAccount(userid, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogApp.e("AliCloudUtils", "bindAccount:绑定成功 账号：" + userid);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogApp.e("AliCloudUtils", "bindAccount:绑定失败");
            }
        });
    }

    /**
     * 解绑账号
     */
    public void setUnBindAccount() {
        if (mCloudPushService == null){
            return;
        }
        mCloudPushService.unbindAccount(new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                LogApp.e("AliCloudUtils", "unbindAccount:解绑成功");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogApp.e("AliCloudUtils", "unbindAccount:解绑失败");
            }
        });
    }

}
