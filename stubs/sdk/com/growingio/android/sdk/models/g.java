// Stands in for GrowingIO's event model base (models.g): what an event is, and the common fields the agent adds
// to it. The stand-in agent collects no device, user or page state, so it adds none of them.
package com.growingio.android.sdk.models;

import android.app.ActivityThread;

import org.json.JSONObject;

public abstract class g {
    private static final a APP = new a();

    /** The event type. */
    public abstract String a();

    /** The event type as reported. */
    public abstract String a_();

    /** The event as sent, or null when it can't be built. */
    public abstract JSONObject c();

    /** How many events this one carries. */
    public abstract int i();

    /** The app the events come from. */
    protected a j() {
        return APP;
    }

    /** Adds the page's referrer fields. */
    protected void g(JSONObject event) {
    }

    /** Adds the page fields (withPosition: impression and click events). */
    protected void a(JSONObject event, boolean withPosition) {
    }

    /** Adds the device fields. */
    protected void a(JSONObject event) {
    }

    /** Adds the user fields. */
    protected void b(JSONObject event) {
    }

    public static class a {
        /** The app's domain: its package name. */
        public String b() {
            return ActivityThread.currentPackageName();
        }
    }
}
