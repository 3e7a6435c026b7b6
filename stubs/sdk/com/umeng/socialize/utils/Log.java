// Stands in for UMeng share's Log: the SDK's logging, written to the Android log under the tag "umengsocial".
package com.umeng.socialize.utils;

public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void um(String msg) {
        android.util.Log.i("umengsocial", msg);
    }
}
