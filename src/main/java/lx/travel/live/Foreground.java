/*
 * Tracks whether the app has a resumed activity and starts a location request each time the app
 * returns to the foreground. The registered instance receives the Application lifecycle callbacks.
 * A resume marks the app as foreground and cancels any pending check. A pause schedules a check
 * 500 ms later that clears the flag only if no activity resumed meanwhile, so switching between
 * activities does not count as leaving. Pauses also reset the unread-message count and the badge,
 * and destroys stop location.
 */
package lx.travel.live;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import java.lang.reflect.Field;

import lx.travel.live.contans.Global;
import lx.travel.live.lib.gaode.GaoDeLocationUtil;
import lx.travel.live.utils.BadgeUtil;

public class Foreground implements Application.ActivityLifecycleCallbacks {
    public static Activity currentActivity = null;

    private final int CHECK_DELAY = 500;

    private static String TAG = Foreground.class.getSimpleName();

    private static Foreground instance;

    /**
     * isforeground is the reported state. paused stays true from a pause until the next resume,
     * and both the delayed check and the destroy handler test it.
     */
    private boolean isforeground = false,paused = true;

    private Handler handler = new Handler();

    private Runnable check;

    private GaoDeLocationUtil gaoDeLocationUtil;

    public Foreground(){}

    /**
     * Creates an unregistered instance if init has not run. Since init registers only when no
     * instance exists yet, init must be called first for the callbacks to arrive.
     */
    public static Foreground getInstance(){
        if(instance == null){
            instance = new Foreground();
        }
        return instance;
    }

    public static void init(Application app){
        if(instance == null){
            app.registerActivityLifecycleCallbacks(instance = new Foreground());
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        paused = false;
        // Only a resume from background, or the first resume, replaces the location helper and
        // calls requestLocationAndIsUpload(true).
        if(!isforeground){
            if(gaoDeLocationUtil != null){
                gaoDeLocationUtil.destry();
            }
            gaoDeLocationUtil = new GaoDeLocationUtil(ThisApplication.getInstance().getApplicationContext());
            gaoDeLocationUtil.requestLocationAndIsUpload(true);
        }
        isforeground = true;
        if(check != null)
            handler.removeCallbacks(check);
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        paused = true;
        Global.UNREAD_MESSAGE = 0;
        BadgeUtil.setBadgeCount(activity, 0);
        if(check != null){
            handler.removeCallbacks(check);
        }
        // Example: activity A pauses at t=0 and B resumes at t=200 ms; that resume removes this
        // runnable, so isforeground stays true. If nothing resumes by t=500 ms, the runnable finds
        // paused true and clears the flag.
        handler.postDelayed(check = new Runnable(){
            @Override public void run() {
                if(isforeground && paused){
                    isforeground = false;
                }
            }
        }, CHECK_DELAY);
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public boolean isForeground(){
        return isforeground;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {

        // Destroying any activity stops location. The foreground flag is cleared only when no
        // activity is resumed, so the next resume then requests location again.
        if(gaoDeLocationUtil != null){
            gaoDeLocationUtil.destry();
            gaoDeLocationUtil = null;
            if(paused){
                isforeground = false;
            }
        }
        fixMemoryLeak(activity);
    }

    public void fixMemoryLeak(Activity activity) {

        if (!"HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) return; // 只针对华为做修复
        // Reads the static mFastgrabConfigReader instance and its mContext field by reflection.
        // Every failure, including a missing class or field, is caught and only printed, so
        // onActivityDestroyed always continues.
        try {
            Class<?> configReaderClass = Class.forName("android.rms.iaware.FastgrabConfigReader");
            Field fartherReader = configReaderClass.getDeclaredField("mFastgrabConfigReader");
            fartherReader.setAccessible(true);
            Object mFastgrabConfigReader = fartherReader.get(configReaderClass);
            Field mContext = configReaderClass.getDeclaredField("mContext");
            mContext.setAccessible(true);
            Object context = mContext.get(mFastgrabConfigReader);
            // The field is cleared only when it holds the activity being destroyed.
            if (context == activity) {
                mContext.set(mFastgrabConfigReader, null);
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
