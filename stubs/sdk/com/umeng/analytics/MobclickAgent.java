// Stands in for UMeng analytics (com.umeng.umsdk:common): the served jar's classes carry no stack
// map frames and fail the JVM's verifier. Analytics is a plain stand-in: nothing is sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
