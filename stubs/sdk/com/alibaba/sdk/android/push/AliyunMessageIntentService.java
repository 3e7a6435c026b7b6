// Stands in for Aliyun push's AliyunMessageIntentService: hands a pushed message intent to the app's service.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

import com.alibaba.sdk.android.push.notification.CPushMessage;

public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        // Every intent becomes onMessage built from three string extras; the SDK also delivers
        // notifications through the other callbacks, which this stub never calls.
        onMessage(this, new CPushMessage(intent.getStringExtra("messageId"),
                intent.getStringExtra("title"), intent.getStringExtra("content")));
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
