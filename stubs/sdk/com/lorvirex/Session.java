// Stand-in for the vendor analytics SDK: Session counts how long each screen is in the foreground (kept in memory, nothing is sent).
package com.lorvirex;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Session {
    private static final Map<String, Long> resumedAt = new HashMap<String, Long>();
    private static final Map<String, Long> foregroundMillis = new HashMap<String, Long>();

    public static synchronized void onResume(Context context) {
        resumedAt.put(context.getClass().getName(), SystemClock.elapsedRealtime());
    }

    public static synchronized void onPause(Context context) {
        String name = context.getClass().getName();
        Long start = resumedAt.remove(name);
        if (start != null) {
            Long total = foregroundMillis.get(name);
            foregroundMillis.put(name, (total == null ? 0 : total) + SystemClock.elapsedRealtime() - start);
        }
    }
}
