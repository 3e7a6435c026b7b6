/*
 * Reads screen size and density, network state and type, free storage, and app and device
 * identifiers from the Context's resources and system services. Each method asks the system
 * afresh; nothing is cached or shared between calls. Many lookups turn a missing service or a
 * failure into 0, -1, false or "" instead of throwing, while the screen methods and getNetType
 * expect a non-null context.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Screen, network, storage and identity facts of the device.
 */
public class DeviceInfoUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeightWithoutStatusBar(Context context) {
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        // The height comes from the platform's dimension resource looked up by name; when no id is
        // found it is taken as 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 10 dp at density 2.75
        // gives 27.5+0.5, which truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** A screen no longer than 16:9 (no tall full-screen display). */
    public static boolean isStandardScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
        // The 0.01 tolerance lets screens slightly off 16:9 count; e.g. 1920x1080 gives 1.778
        // (true) and 2340x1080 gives 2.17 (false).
        return shortSide > 0 && (float) longSide / shortSide <= 16f / 9f + 0.01f;
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 0 none, 1 2G, 2 3G, 3 4G (or other mobile), 4 WiFi or wired. */
    public static int getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing manager, or a missing or unconnected network, gives 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connection that is not mobile, such as WiFi or Ethernet, counts as 4.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 4;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 1;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 2;
            // Subtypes not listed above, LTE among them, fall to 3.
            default:
                return 3;
        }
    }

    /** The device id the backend knows the device by (ANDROID_ID). */
    public static String getIMEI(Context context) {
        // ANDROID_ID is read from the secure settings; a missing value becomes "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getLocalMacAddress(Context context) {
        // The WifiManager is looked up through the application context, so it is not tied to an
        // activity.
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return "";
        }
        WifiInfo info = wifi.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            // Any lookup failure, such as the package not being found, gives "".
            return "";
        }
    }

    /** Free bytes on external storage, -1 when it is not mounted. */
    public static long getExternalStorageSpace() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return -1;
        }
        // -1 is returned both when storage is unmounted and when StatFs fails, so callers can not
        // tell these apart.
        return freeBytes(Environment.getExternalStorageDirectory().getPath());
    }

    /** Free bytes on internal storage, -1 when it can not be read. */
    public static long getInternalStorageSpace() {
        return freeBytes(Environment.getDataDirectory().getPath());
    }

    private static long freeBytes(String path) {
        try {
            StatFs stat = new StatFs(path);
            // Available blocks times block size gives the bytes usable by apps; the long getters
            // keep large volumes from overflowing an int.
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            return -1;
        }
    }
}
