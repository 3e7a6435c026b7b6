/*
 * Broadcasts a badge-count update with the app's package and launcher activity class, so a
 * launcher listening for this action can show the count on the icon.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.content.Intent;

/**
 * Sets the unread count on the launcher icon through the launcher badge broadcast.
 */
public class BadgeUtil {
    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        // Negative counts are sent as 0 rather than as a negative number.
        if (count < 0) {
            count = 0;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", getLauncherClassName(context));
        context.sendBroadcast(intent);
    }

    private static String getLauncherClassName(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent, or one without a component, the class name is empty but the
        // broadcast is still sent.
        if (launch == null || launch.getComponent() == null) {
            return "";
        }
        return launch.getComponent().getClassName();
    }
}
