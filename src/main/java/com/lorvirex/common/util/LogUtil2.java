/*
 * Sends debug messages to the Android log, always under the same fixed tag.
 */
package com.lorvirex.common.util;

import android.util.Log;

public class LogUtil2 {
    private static final String TAG = "lorvirex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
