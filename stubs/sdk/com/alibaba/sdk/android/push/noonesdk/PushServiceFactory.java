// Stands in for Aliyun push's PushServiceFactory: a push service kept in memory (device id and bound account),
// with no push channel behind it; each call answers through its CommonCallback on the main looper.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static CloudPushService service;

    public static synchronized void init(Context context) {
        if (service == null) {
            service = new LocalPushService();
        }
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private String deviceId;
        private String account;

        @Override
        public void register(Context context, final CommonCallback callback) {
            // The id is a random string made at the first register and lost with the process,
            // whereas the SDK gets the device id from its push service.
            if (deviceId == null) deviceId = UUID.randomUUID().toString().replace("-", "");
            answer(callback, deviceId, null);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            if (deviceId == null) {
                answer(callback, null, "device not registered");
            } else if (TextUtils.isEmpty(account)) {
                answer(callback, null, "empty account");
            } else {
                this.account = account;
                answer(callback, account, null);
            }
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            if (account == null) {
                answer(callback, null, "no account bound");
            } else {
                String was = account;
                account = null;
                answer(callback, was, null);
            }
        }

        private void answer(final CommonCallback callback, final String response, final String error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) callback.onSuccess(response);
                    else callback.onFailed("-1", error);
                }
            });
        }
    }
}
