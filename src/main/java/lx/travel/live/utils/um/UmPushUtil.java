/*
 * Push-service helper with a lazily created single instance; every method has an empty body, so
 * calling them has no effect.
 */
package lx.travel.live.utils.um;

import android.content.Context;

public class UmPushUtil {
    private static final String TAG = UmPushUtil.class.getSimpleName();

    static UmPushUtil instance;
    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static UmPushUtil getInstance() {
        if (null == instance)
            instance = new UmPushUtil();
        return instance;
    }

    public void init(Context context) {
    }

    public void onAppStart(Context context) {
    }

    public void enable(Context context) {
    }

    public void setAlias(Context context) {
    }

    public void deleteAlias(Context context) {
    }
}
