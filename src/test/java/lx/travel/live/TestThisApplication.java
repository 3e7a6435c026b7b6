package lx.travel.live;

import android.os.HandlerThread;
import android.os.Looper;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;

import lx.travel.live.lib.rongClouds.RongManager;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import okhttp3.OkHttpClient;

import lx.travel.live.contans.PlatfromContants;

/**
 * Robolectric makes a new application for every test, while the app's singletons keep the one
 * they first met (preferences, the user in memory, the lifecycle tracker, the heartbeat, the
 * storage paths, the notice queue, the Zego key, the file provider's roots) and the event bus,
 * the Me tab's data manager and the IM listeners keep the screens of earlier tests subscribed. Robolectric picks this class for the manifest's ThisApplication; it drops
 * those singletons (a collection or map is emptied) before the app starts.
 */
public class TestThisApplication extends ThisApplication {

    private static final String[][] SINGLETONS = {
            {"lx.travel.live.utils.prefUser.UserInfoPreUtil", "instance", "sp"},
            {"lx.travel.live.utils.publicpref.ProjectSettingInfoPreUtl", "instance", "sp"},
            {"lx.travel.live.utils.prefUser.UserInfoUtil", "mUserVo"},
            {"lx.travel.live.Foreground", "instance", "currentActivity"},
            {"lx.travel.live.liveRoom.utils.HearBeatWrap", "instance"},
            {"lx.travel.live.LocalStorageUtil", "instance"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"lx.travel.live.widgets.crtoast.CRToastManager", "sQueue", "sShowing"},
            {"androidx.core.content.FileProvider", "sCache"},
            {"lx.travel.live.mine.util.MineDataManager", "instance"},
    };

    @Override
    public void onCreate() {
        for (String[] singleton : SINGLETONS) {
            try {
                Class<?> type = Class.forName(singleton[0]);
                for (int i = 1; i < singleton.length; i++) {
                    Field field = type.getDeclaredField(singleton[i]);
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof Collection) {
                        ((Collection<?>) value).clear();
                    } else if (value instanceof Map) {
                        ((Map<?, ?>) value).clear();
                    } else {
                        field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // the IM listeners of earlier tests' screens
        try {
            Field listeners = RongManager.class.getDeclaredField("list");
            listeners.setAccessible(true);
            ((Collection<?>) listeners.get(RongManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the location SDK's threads of earlier tests would go on against their reset application
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getClass().getName().startsWith("com.loc.")) {
                ((HandlerThread) thread).quit();
            }
        }
        // the decrypted Zego key goes with the preferences that held it: without it the app asks anew
        PlatfromContants.ZEGO_APP_KEY = new byte[0];
        super.onCreate();
    }

    /**
     * The requests and threads a test leaves running answer on the main looper. Their answers run
     * here, while this application stands, rather than in the next test's start, before its
     * application exists: the looper must stay quiet for 100 ms with no request under way.
     */
    @Override
    public void onTerminate() {
        try {
            Field field = RetrofitUtil.class.getDeclaredField("client");
            field.setAccessible(true);
            OkHttpClient client = (OkHttpClient) field.get(null);
            for (int quiet = 0, i = 0; quiet < 5 && i < 150; i++) {
                boolean idle = Shadows.shadowOf(Looper.getMainLooper()).isIdle()
                        && client.dispatcher().runningCallsCount() == 0;
                quiet = idle ? quiet + 1 : 0;
                try {
                    Shadows.shadowOf(Looper.getMainLooper()).idle();
                } catch (RuntimeException late) {
                    // an answer for a screen the test has closed
                    late.printStackTrace();
                }
                Thread.sleep(20);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }
}
