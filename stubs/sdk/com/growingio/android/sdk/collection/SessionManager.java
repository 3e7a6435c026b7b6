// Stands in for GrowingIO's SessionManager: the id of the current analytics session (one per process).
package com.growingio.android.sdk.collection;

import java.util.UUID;

public class SessionManager {
    private static final String SESSION = UUID.randomUUID().toString();

    public static String a() {
        return SESSION;
    }
}
