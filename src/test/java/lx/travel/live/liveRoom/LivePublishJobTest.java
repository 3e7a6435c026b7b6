package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.liveRoom.ui.LivePublishActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;

/** Broadcasting: a host with the ID check and an invite code sets up a show and goes live. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ThisApplication.class)
public class LivePublishJobTest {
    private LiveRoomFixture fixture;

    @Before
    public void setUp() throws Exception {
        fixture = new LiveRoomFixture();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private static boolean publishing(LiveBaseActivity a) throws Exception {
        Field f = LiveBaseActivity.class.getDeclaredField("isPublishing");
        f.setAccessible(true);
        return (Boolean) f.get(a);
    }

    @Test
    public void returningHostSetsUpAndStartsABroadcast() throws Exception {
        String inviter = fixture.register("邀请人").get("userid").getAsString();
        String token = fixture.register("新主播").get("token").getAsString();
        fixture.post("/user/checkIdCard", token, "{\"cardNo\":\"11010519491231002X\",\"realName\":\"李四\"}");
        fixture.post("/usr/bindIdentifyingCode", token, "{\"code\":\"" + inviter + "\"}");
        // a returning host: the last show's cover comes back as the default cover
        JsonObject last = fixture.post("/live/startLive", token, "{\"title\":\"上次\",\"picUrl\":\"files/cover.png\"}").getAsJsonObject("data");
        fixture.post("/live/stopLive", token, "{\"showid\":" + last.get("id").getAsString() + "}");
        JsonObject me = fixture.post("/user/getUserInfo", token, "{}").getAsJsonObject("data");
        UserInfoUtil.saveUserInfo(new Gson().fromJson(me, UserVo.class), LiveRoomFixture.context());

        // the device's battery is well charged
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PublicUtils.startPublishLogic(home, "", "", null);
        LiveRoomFixture.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(LivePublishActivity.class.getName(), intent.getComponent().getClassName());

        final LivePublishActivity publish = Robolectric.buildActivity(LivePublishActivity.class, intent).setup().get();
        ((EditText) publish.findViewById(R.id.start_publish_title)).setText("晚间直播");
        // the stored engine key arrives from the server before the host taps start
        LiveRoomFixture.until(() -> UserInfoUtil.getUserInfo(publish) != null
                && lx.travel.live.utils.prefUser.UserInfoPreUtil.getInstance(publish).getZegoKey() != null);
        publish.findViewById(R.id.start_publish_state).performClick();
        LiveRoomFixture.until(() -> publishing(publish));

        JsonObject hot = fixture.post("/live/listHot", token, "{}");
        assertTrue(hot.toString().contains("晚间直播"));
    }

}
