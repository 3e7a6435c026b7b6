/*
 * Sends a view intent for the market URI of this app's package. When no app handles that URI, the
 * exception is caught and a toast tells the user that no market is installed.
 */
package lx.travel.live.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the app's page in the installed app market.
 */
public class MarketUtil {
    public static void goMarket(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastTools.showToast(activity, "您的手机没有安装应用市场");
        }
    }
}
