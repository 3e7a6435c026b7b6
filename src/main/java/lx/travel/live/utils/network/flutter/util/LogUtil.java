package lx.travel.live.utils.network.flutter.util;

import lx.travel.live.utils.LogApp;

/**
 * Log of the network and Flutter parts; goes through LogApp, so it follows the log switch.
 */
public class LogUtil {
    public static void e(String tag, String msg) {
        LogApp.e(tag, msg);
    }
}
