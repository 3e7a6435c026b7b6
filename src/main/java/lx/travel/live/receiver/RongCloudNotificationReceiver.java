/*
 * Receives RongCloud push events. Arrival is ignored. A click resets the app-wide unread message
 * count to zero and pushes that zero to the launcher icon badge.
 */
package lx.travel.live.receiver;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

import lx.travel.live.contans.Global;
import lx.travel.live.utils.BadgeUtil;
import lx.travel.live.utils.LogApp;

public class RongCloudNotificationReceiver extends PushMessageReceiver {

    public static final String TAG = "RongIMHelper";

    /**
     * Returns false without doing anything of its own.
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType,
                                                PushNotificationMessage pushNotificationMessage) {
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType,
                                                PushNotificationMessage pushNotificationMessage) {
        LogApp.e(TAG, "========onNotificationMessageClicked==========");
        // The global count is zeroed before the badge call, so the badge is set from the reset
        // value, 0.
        Global.UNREAD_MESSAGE=0;
        BadgeUtil.setBadgeCount(context,Global.UNREAD_MESSAGE);
        return false;
    }


}
