// Stands in for RongCloud Push's PushMessageReceiver: hands an arrived or tapped notification broadcast to the app.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    private static final String ACTION_ARRIVED = "io.rong.push.intent.MESSAGE_ARRIVED";
    private static final String ACTION_CLICKED = "io.rong.push.intent.MESSAGE_CLICKED";

    @Override
    public void onReceive(Context context, Intent intent) {
        // This stub always passes an empty message and PushType.RONG and ignores the intent's
        // extras, while RongCloud's receiver builds both from the broadcast.
        PushNotificationMessage message = new PushNotificationMessage();
        if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationMessageClicked(context, PushType.RONG, message);
        } else if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotificationMessageArrived(context, PushType.RONG, message);
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage message);
}
