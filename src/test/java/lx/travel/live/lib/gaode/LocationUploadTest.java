package lx.travel.live.lib.gaode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.amap.api.location.AMapLocation;

import java.lang.reflect.Field;
import java.time.Duration;

import lx.travel.live.Foreground;
import lx.travel.live.ThisApplication;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Coming to the foreground asks for one location fix and uploads it for the signed-in user. */
public class LocationUploadTest extends MainTestBase {

    /** The location request the lifecycle tracker made when the app came to the foreground. */
    private static GaoDeLocationUtil request() throws Exception {
        Field f = Foreground.class.getDeclaredField("gaoDeLocationUtil");
        f.setAccessible(true);
        return (GaoDeLocationUtil) f.get(Foreground.getInstance());
    }

    @Test
    public void foregroundFixIsUploadedAndAskedAgainAfterBackground() throws Exception {
        signIn("13900000111", "旅途中");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle(300);
        GaoDeLocationUtil first = request();

        // the location service answers with a fix
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(25.6);
        fix.setLongitude(100.2);
        fix.setProvince("云南省");
        fix.setCity("大理白族自治州");
        fix.setDistrict("大理市");
        first.onLocationChanged(fix);
        idle(1000);
        assertEquals("25.6,100.2", UserInfoPreUtil.getInstance().getSpUserLBS());
        assertEquals("大理市", UserInfoPreUtil.getInstance().getUserCity2());
        // the server's answer is kept with the user
        assertEquals("25.6,100.2", UserInfoUtil.getUserInfo(ThisApplication.getInstance()).getCity2());

        // half a second in the background, then back: a new request
        main.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(!Foreground.getInstance().isForeground());
        main.resume();
        idle(100);
        assertNotSame(first, request());
        main.pause().stop().destroy();
    }
}
