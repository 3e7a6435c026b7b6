package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import lx.travel.live.R;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.liveRoom.ui.LiveEndActivity;
import lx.travel.live.liveRoom.ui.LivePublishActivity;
import lx.travel.live.liveRoom.ui.LiveTopicActvity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

/**
 * Broadcasting: a host sets up a show (topic, link-mic room), goes live, runs it (heartbeat,
 * block comments, link-mic requests), pauses and ends it; the server's time limit holds.
 */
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
    private String hostId;
    private ActivityController<LivePublishActivity> controller;

    /** A returning host (ID check, invite code, an earlier show) opens the setup screen from the publish button. */
    private LivePublishActivity setUpShow(String title) throws Exception {
        String inviter = fixture.register("邀请人").get("userid").getAsString();
        JsonObject host = fixture.register("新主播");
        token = host.get("token").getAsString();
        hostId = host.get("userid").getAsString();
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

        controller = Robolectric.buildActivity(LivePublishActivity.class, intent).setup();
        LiveRoomFixture.opened.add(controller);
        final LivePublishActivity publish = controller.get();
        ((EditText) publish.findViewById(R.id.start_publish_title)).setText(title);
        // the engine key arrives from the server before the host taps start
        LiveRoomFixture.until(() -> UserInfoPreUtil.getInstance(publish).getZegoKey() != null);
        return publish;
    }

    private LivePublishActivity start(final LivePublishActivity publish) throws Exception {
        publish.findViewById(R.id.start_publish_state).performClick();
        LiveRoomFixture.until(() -> publishing(publish));
        return publish;
    }

    private LivePublishActivity goLive(String title) throws Exception {
        return start(setUpShow(title));
    }

    private boolean listed(String title) throws Exception {
        return fixture.post("/live/listHot", token, "{}").toString().contains(title);
    }

    private JsonObject room(String showId) throws Exception {
        return fixture.post("/live/briefShowAudience", token, "{\"showid\":" + showId + "}").getAsJsonObject("data");
    }

    private static void receive(String showId, String extra) {
        TextMessage msg = new TextMessage("");
        msg.setExtra(extra);
        RongCloudEvent.getInstance().onReceived(Message.obtain(showId, Conversation.ConversationType.CHATROOM, msg), 0);
        shadowOf(Looper.getMainLooper()).idle();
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
        // the closed room's day-board refresh (every 5 minutes) does not run on
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        Intent end = shadowOf(publish).getNextStartedActivity();
        assertEquals(LiveEndActivity.class.getName(), end.getComponent().getClassName());
        // the end screen shows the host and the counts
        ActivityController<LiveEndActivity> endScreen = Robolectric.buildActivity(LiveEndActivity.class, end).setup();
        LiveRoomFixture.opened.add(endScreen);
        TextView name = endScreen.get().findViewById(R.id.end_name);
        assertEquals("新主播", name.getText().toString());
        assertTrue(name.getGlobalVisibleRect(new Rect()));
        assertTrue(endScreen.get().findViewById(R.id.live_person_numbers).getGlobalVisibleRect(new Rect()));
    }

    /** The more menu's 美颜 opens the sliders; 原图 turns beauty off and hides them, 美颜 turns it back on. */
    @Test
    public void beautyPanelTurnsBeautyOffAndOn() throws Exception {
        LivePublishActivity publish = goLive("美颜直播");
        publish.findViewById(R.id.iv_more_v).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_live_beauty).performClick();
        Dialog beauty = ShadowDialog.getLatestDialog();
        View sliders = beauty.findViewById(R.id.ll_beanuty_control);
        // the panel sits at the bottom: its window does not cover the room above it
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(beauty.getWindow().getDecorView().getHeight() < publish.getWindow().getDecorView().getHeight());
        beauty.findViewById(R.id.tv_src).performClick();
        assertFalse(ZegoLiveManager.mIsOpenBeauty);
        assertEquals(View.INVISIBLE, sliders.getVisibility());
        beauty.findViewById(R.id.tv_control).performClick();
        assertTrue(ZegoLiveManager.mIsOpenBeauty);
        assertEquals(View.VISIBLE, sliders.getVisibility());
    }

    @Test
    public void theServersOneMinuteNoticeEndsTheShow() throws Exception {
        LivePublishActivity publish = goLive("限时直播");
        String showId = LiveWatchJobsTest.liveVo(publish).getId();
        // ten minutes before the end: a notice only
        receive(showId, "{\"type\":\"145\"}");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("距离直播结束还剩10分钟"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        receive(showId, "{\"type\":\"14\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(publishing(publish));
        // a minute later the show ends by itself
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        LiveRoomFixture.until(publish::isFinishing);
        assertFalse(listed("限时直播"));
    }

    /** A host with no invite code is asked for one before the setup screen; a valid code opens it. */
    @Test
    public void inviteCodeBeforeTheFirstShow() throws Exception {
        String inviter = fixture.register("邀请人").get("userid").getAsString();
        token = fixture.register("首播主播").get("token").getAsString();
        fixture.post("/user/checkIdCard", token, "{\"cardNo\":\"11010519491231002X\",\"realName\":\"赵六\"}");
        JsonObject me = fixture.post("/user/getUserInfo", token, "{}").getAsJsonObject("data");
        UserInfoUtil.saveUserInfo(new Gson().fromJson(me, UserVo.class), LiveRoomFixture.context());

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PublicUtils.startPublishLogic(home, "", "", null);
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_code) != null);
        Dialog invite = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(home).peekNextStartedActivity() == null);
        // a hinted field and a worded 确定 a finger can hit
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入邀请码", ((EditText) invite.findViewById(R.id.et_code)).getHint().toString());
        TextView confirm = invite.findViewById(R.id.tv_confim);
        assertEquals("确定", confirm.getText().toString());
        assertTrue(confirm.getHeight() >= 40 * home.getResources().getDisplayMetrics().density);
        ((EditText) invite.findViewById(R.id.et_code)).setText(inviter);
        invite.findViewById(R.id.tv_confim).performClick();
        LiveRoomFixture.until(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertFalse(invite.isShowing());
        assertEquals(LivePublishActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", UserInfoUtil.getUserInfo(home).getIdentifycode());
    }

    /** The topic chip opens the server's live topics; the one picked goes with the show. */
    @Test
    public void pickATopicForTheShow() throws Exception {
        LivePublishActivity publish = setUpShow("话题直播");
        // the setup's own close is the only one on screen: the room's close waits for the room
        assertEquals(View.GONE, publish.findViewById(R.id.iv_close_publish).getVisibility());
        // beauty, public/private, portrait and camera flip each show a picture of their own
        ImageView privacy = publish.findViewById(R.id.iv_live_start_pub_sc);
        ImageView privacyH = publish.findViewById(R.id.iv_live_start_pub_sc_h);
        Set<Drawable.ConstantState> pictures = new HashSet<>();
        for (View v : new View[]{publish.findViewById(R.id.iv_live_beauty), privacy, publish.findViewById(R.id.iv_live_start_dir),
                ((ViewGroup) publish.findViewById(R.id.iv_carmera_view)).getChildAt(0), privacyH}) {
            pictures.add(((ImageView) v).getDrawable().getCurrent().getConstantState());
        }
        assertEquals(5, pictures.size());
        // a password makes the room private: the toggle's picture changes, in landscape too
        publish.findViewById(R.id.iv_pub_view).performClick();
        Dialog pwd = ShadowDialog.getLatestDialog();
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("2468");
        pwd.findViewById(R.id.tv_confim).performClick();
        assertFalse(pictures.contains(privacy.getDrawable().getCurrent().getConstantState()));
        assertFalse(pictures.contains(privacyH.getDrawable().getCurrent().getConstantState()));
        publish.findViewById(R.id.tv_topic).performClick();
        Intent toTopics = shadowOf(publish).getNextStartedActivity();
        assertEquals(LiveTopicActvity.class.getName(), toTopics.getComponent().getClassName());

        final LiveTopicActvity topics = Robolectric.buildActivity(LiveTopicActvity.class, toTopics).setup().get();
        final RecyclerView rv = topics.findViewById(R.id.reacyle_view);
        LiveRoomFixture.until(() -> rv.getAdapter().getItemCount() > 0);
        // back and the title share one bar above the list
        View back = topics.findViewById(R.id.btn_left);
        TextView title = topics.findViewById(R.id.center_title);
        assertEquals("添加话题", title.getText().toString());
        int[] backAt = new int[2], titleAt = new int[2], listAt = new int[2];
        back.getLocationInWindow(backAt);
        title.getLocationInWindow(titleAt);
        rv.getLocationInWindow(listAt);
        assertTrue(back.getHeight() > 0 && titleAt[1] < backAt[1] + back.getHeight() && backAt[1] + back.getHeight() <= listAt[1]);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // the catalogue's one live topic (type "1")
        assertEquals(3, adapter.getItemCount());
        // the topic shows as a row under the title, not a screen-high blank
        LiveRoomFixture.until(() -> rv.getChildCount() > 1);
        assertTrue(rv.getChildAt(1).getHeight() > 0 && rv.getChildAt(1).getHeight() < rv.getHeight() / 2);
        RecyclerView.ViewHolder row = adapter.createViewHolder(rv, adapter.getItemViewType(1));
        adapter.bindViewHolder(row, 1);
        assertEquals("才艺直播", ((TextView) row.itemView.findViewById(R.id.tv_topic_title)).getText().toString());
        row.itemView.performClick();
        assertTrue(topics.isFinishing());
        shadowOf(publish).receiveResult(toTopics, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals("才艺直播", ((TextView) publish.findViewById(R.id.tv_topic)).getText().toString());

        start(publish);
        assertEquals("才艺直播", fixture.post("/live/getUserLiveAuthor", token, "{}")
                .getAsJsonObject("data").get("topicTitle").getAsString());
    }

    /** Blocking comments gags the audience at the server, allowing them lifts it; the heartbeat notices a show ended elsewhere. */
    @Test
    public void hostControlsAndHeartbeat() throws Exception {
        LivePublishActivity publish = goLive("主播控制");
        String showId = LiveWatchJobsTest.liveVo(publish).getId();
        String viewer = fixture.register("观众").get("token").getAsString();
        String enter = "{\"showid\":" + showId + "}";
        fixture.post("/live/enterWatchLive", viewer, enter);

        for (String gag : new String[]{"1", "0"}) {
            publish.findViewById(R.id.iv_more_v).performClick();
            Dialog more = ShadowDialog.getLatestDialog();
            // each control says what it does and has a size a finger can hit
            shadowOf(Looper.getMainLooper()).idle();
            for (int id : new int[]{R.id.tv_live_roll, R.id.tv_live_beauty, R.id.change_size, R.id.cb_live_mirror, R.id.cb_live_prevent}) {
                TextView control = more.findViewById(id);
                assertTrue(control.getText().length() > 0 && control.getHeight() >= 40 * publish.getResources().getDisplayMetrics().density);
            }
            more.findViewById(R.id.cb_live_prevent).performClick();
            assertFalse(more.isShowing());
            LiveRoomFixture.until(() -> gag.equals(fixture.post("/live/enterWatchLive", viewer, enter)
                    .getAsJsonObject("data").get("gag").getAsString()));
        }

        // the show ends on another device: the next heartbeat closes this screen
        fixture.post("/live/stopLive", token, enter);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        LiveRoomFixture.until(publish::isFinishing);
    }

    /** Leaving the app pauses the show, which stays on the list and goes on when the host is back. */
    @Test
    public void pauseKeepsTheShowAndResumes() throws Exception {
        LivePublishActivity publish = goLive("暂停直播");
        controller.pause();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(listed("暂停直播"));

        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(publish.isFinishing());
        assertTrue(publishing(publish));
        assertTrue(listed("暂停直播"));
    }

    /** In a link-mic show the host turns link-mic on, a viewer's request is listed, and accepting gets stream B. */
    @Test
    public void hostAcceptsALinkMicRequest() throws Exception {
        LivePublishActivity publish = setUpShow("连麦直播");
        // the host's login joined the IM server, which carries the link-mic signals
        RongIMHelper.getInstance().LoginToIMServer(null);
        LiveRoomFixture.until(() -> RongIMHelper.getInstance().isImConnected());
        publish.findViewById(R.id.ll_connect).performClick();
        start(publish);
        String showId = LiveWatchJobsTest.liveVo(publish).getId();

        publish.findViewById(R.id.iv_connection_v).performClick();
        Dialog manage = ShadowDialog.getLatestDialog();
        assertEquals("点击开关，开启连麦互动", ((TextView) manage.findViewById(R.id.connect_msg)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(manage.findViewById(R.id.iv_switch).getHeight() >= 40 * publish.getResources().getDisplayMetrics().density);
        manage.findViewById(R.id.iv_switch).performClick();
        LiveRoomFixture.until(() -> "您已开启连麦，暂无小伙伴连麦请求".equals(((TextView) manage.findViewById(R.id.connect_msg)).getText().toString()));
        assertEquals("1", room(showId).get("mix").getAsString());

        JsonObject viewer = fixture.register("连麦观众");
        receive(showId, "{\"type\":\"100\",\"to_userid\":\"" + hostId + "\",\"userid\":\""
                + viewer.get("userid").getAsString() + "\",\"nickname\":\"连麦观众\"}");
        RecyclerView rv = manage.findViewById(R.id.rv_user);
        assertEquals(1, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        assertEquals("开始连接", ((TextView) manage.findViewById(R.id.tv_open_link_mic)).getText().toString());
        // the request is listed as a photo with a name, and start is a button to tap
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(rv.getHeight() > 0 && rv.getChildCount() == 1);
        assertTrue(manage.findViewById(R.id.start_connnect_view).getHeight() >= 40 * publish.getResources().getDisplayMetrics().density);

        manage.findViewById(R.id.start_connnect_view).performClick();
        LiveRoomFixture.until(() -> !room(showId).get("streamB").getAsString().isEmpty());
        LiveRoomFixture.until(() -> "断开连接".equals(((TextView) manage.findViewById(R.id.tv_open_link_mic)).getText().toString()));
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_count).getVisibility());
    }

    /**
     * Rule: with no network to measure, the speed test runs out after 10 s and the start is
     * called off: a poor-network notice, the show is stopped, no end screen.
     */
    @Test
    public void aStartWithoutMeasurableNetworkIsCalledOff() throws Exception {
        LivePublishActivity publish = setUpShow("断网开播");
        ConnectivityManager cm = (ConnectivityManager) publish.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        publish.findViewById(R.id.start_publish_state).performClick();
        LiveRoomFixture.until(() -> listed("断网开播"));

        // the speed test's timer runs on its own thread, in real time
        Thread.sleep(10500);
        LiveRoomFixture.until(publish::isFinishing);
        boolean notice = false;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.dialgo_title);
            notice |= title != null && "网络不给力".contentEquals(title.getText());
        }
        assertTrue(notice);
        assertFalse(listed("断网开播"));
        assertFalse(publishing(publish));
        assertTrue(shadowOf(publish).getNextStartedActivity() == null);
    }

    /** Rule: a request reaches the host's list only while link-mic is on; a denied one leaves it. */
    @Test
    public void linkMicRequestsNeedTheSwitchOnAndCanBeDenied() throws Exception {
        LivePublishActivity publish = setUpShow("连麦规则");
        RongIMHelper.getInstance().LoginToIMServer(null);
        LiveRoomFixture.until(() -> RongIMHelper.getInstance().isImConnected());
        publish.findViewById(R.id.ll_connect).performClick();
        start(publish);
        String showId = LiveWatchJobsTest.liveVo(publish).getId();
        String request = "{\"type\":\"100\",\"to_userid\":\"" + hostId + "\",\"userid\":\""
                + fixture.register("早到观众").get("userid").getAsString() + "\",\"nickname\":\"早到观众\"}";

        receive(showId, request);
        publish.findViewById(R.id.iv_connection_v).performClick();
        Dialog manage = ShadowDialog.getLatestDialog();
        RecyclerView rv = manage.findViewById(R.id.rv_user);
        assertEquals(0, rv.getAdapter().getItemCount());

        manage.findViewById(R.id.iv_switch).performClick();
        LiveRoomFixture.until(() -> "您已开启连麦，暂无小伙伴连麦请求".equals(((TextView) manage.findViewById(R.id.connect_msg)).getText().toString()));
        receive(showId, request);
        assertEquals(1, rv.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(row, 0);
        manage.findViewById(R.id.connect_deny).performClick();
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.connect_msg).getVisibility());
        assertTrue(room(showId).get("streamB").getAsString().isEmpty());
    }
}
