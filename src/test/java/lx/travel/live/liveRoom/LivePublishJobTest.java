package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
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
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import lx.travel.live.R;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.liveRoom.ui.LiveEndActivity;
import lx.travel.live.liveRoom.ui.LivePublishActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

/** Broadcasting: a host sets up a show, goes live and ends it; the server's time limit holds. */
@RunWith(RobolectricTestRunner.class)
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

    private String token;

    /** A returning host (ID check, invite code, an earlier show) goes live from the publish button. */
    private LivePublishActivity goLive(String title) throws Exception {
        String inviter = fixture.register("邀请人").get("userid").getAsString();
        token = fixture.register("新主播").get("token").getAsString();
        fixture.post("/user/checkIdCard", token, "{\"cardNo\":\"11010519491231002X\",\"realName\":\"李四\"}");
        fixture.post("/usr/bindIdentifyingCode", token, "{\"code\":\"" + inviter + "\"}");
        // the last show's cover comes back as the default cover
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
        ((EditText) publish.findViewById(R.id.start_publish_title)).setText(title);
        // the engine key arrives from the server before the host taps start
        LiveRoomFixture.until(() -> UserInfoPreUtil.getInstance(publish).getZegoKey() != null);
        publish.findViewById(R.id.start_publish_state).performClick();
        LiveRoomFixture.until(() -> publishing(publish));
        return publish;
    }

    private boolean listed(String title) throws Exception {
        return fixture.post("/live/listHot", token, "{}").toString().contains(title);
    }

    @Test
    public void startThenEndABroadcast() throws Exception {
        LivePublishActivity publish = goLive("晚间直播");
        assertTrue(listed("晚间直播"));

        publish.findViewById(R.id.iv_close_publish).performClick();
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        LiveRoomFixture.until(publish::isFinishing);
        assertFalse(listed("晚间直播"));
        assertEquals(LiveEndActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServersOneMinuteNoticeEndsTheShow() throws Exception {
        LivePublishActivity publish = goLive("限时直播");
        String showId = LiveWatchJobsTest.liveVo(publish).getId();
        TextMessage notice = new TextMessage("");
        notice.setExtra("{\"type\":\"14\"}");
        RongCloudEvent.getInstance().onReceived(Message.obtain(showId, Conversation.ConversationType.CHATROOM, notice), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(publishing(publish));
        // a minute later the show ends by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        LiveRoomFixture.until(publish::isFinishing);
        assertFalse(listed("限时直播"));
    }
}
