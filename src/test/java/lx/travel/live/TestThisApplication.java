package lx.travel.live;

import java.lang.reflect.Field;

/**
 * Robolectric makes a new application for every test, while the app's singletons keep the one
 * they first met (preferences, the user in memory, the lifecycle tracker). Robolectric picks this
 * class for the manifest's ThisApplication; it drops those singletons before the app starts.
 */
public class TestThisApplication extends ThisApplication {

    private static final String[][] SINGLETONS = {
            {"lx.travel.live.utils.prefUser.UserInfoPreUtil", "instance", "sp"},
            {"lx.travel.live.utils.publicpref.ProjectSettingInfoPreUtl", "instance", "sp"},
            {"lx.travel.live.utils.prefUser.UserInfoUtil", "mUserVo"},
            {"lx.travel.live.Foreground", "instance", "currentActivity"},
    };

    @Override
    public void onCreate() {
        for (String[] singleton : SINGLETONS) {
            try {
                Class<?> type = Class.forName(singleton[0]);
                for (int i = 1; i < singleton.length; i++) {
                    Field field = type.getDeclaredField(singleton[i]);
                    field.setAccessible(true);
                    field.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}
