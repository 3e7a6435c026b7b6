// Stand-in for the vendor deep-link (mlink) SDK: MLink routes a link such as scheme://KEY?a=1 to the app activity marked @MLinkRouter for KEY, else to the @MLinkDefaultRouter one.
package com.lorvirex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.lorvirex.mlink.annotation.MLinkDefaultRouter;
import com.lorvirex.mlink.annotation.MLinkRouter;

public class MLink {
    private static MLink instance;
    private final Context context;

    private MLink(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MLink getInstance(Context context) {
        if (instance == null) {
            instance = new MLink(context);
        }
        return instance;
    }

    /**
     * Opens the activity for the link's key (its authority), with the link as data and its query
     * parameters as string extras. A link for the default router is not reopened from the default
     * router itself. Returns false when nothing was opened.
     */
    public boolean router(Context from, Uri link) {
        if (link == null || link.getAuthority() == null) {
            return false;
        }
        Class<?> target = findRouter(link.getAuthority());
        if (target == null || target == from.getClass()) {
            return false;
        }
        Intent intent = new Intent(from, target).setData(link);
        for (String name : link.getQueryParameterNames()) {
            intent.putExtra(name, link.getQueryParameter(name));
        }
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        return true;
    }

    /** Looks through the app's declared activities for the one routing key. */
    private Class<?> findRouter(String key) {
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (activities == null) {
            return null;
        }
        Class<?> fallback = null;
        for (ActivityInfo info : activities) {
            Class<?> c;
            try {
                c = Class.forName(info.name);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            MLinkRouter router = c.getAnnotation(MLinkRouter.class);
            if (router != null) {
                for (String k : router.keys()) {
                    if (k.equals(key)) {
                        return c;
                    }
                }
            }
            if (fallback == null && c.isAnnotationPresent(MLinkDefaultRouter.class)) {
                fallback = c;
            }
        }
        return fallback;
    }
}
