package lx.travel.live.im.helper;

import android.util.Log;

/**
 * log 辅助类
 */
public class LogIMHelper {
    /**
     * Send a {@link Log#ERROR} log message.
     *
     * @param tag Used to identify the source of a log message.  It usually identifies
     *            the class or activity where the log call occurs.
     * @param msg The message you would like logged.
     */
    public static void e(String tag, String msg) {
        // Every message is logged at error level. This method does not check
        // IMConstance.LOG_ENABLE.
        Log.e(tag, msg);
    }
}
