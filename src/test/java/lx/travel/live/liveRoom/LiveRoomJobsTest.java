/*
 * Covers the main viewer jobs of a live room end to end against the local backend. The jobs are
 * entering a password room, batching likes, binding a phone from the lottery, drawing and
 * forwarding a prize, claiming the timed free gift (also after another login claimed a step), and
 * the day ranking board. Each test starts a host and signs in a viewer through the fixture, opens
 * the room and drives it with taps or room messages. It then checks both the screen and the
 * server's answer, so the app's saved state and the backend must agree. untilReal waits on looper
 * time and real time together for the wheel and the countdown, while latest and assertButton read
 * the dialog that is showing.
 */
package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import lx.travel.live.R;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.liveRoom.ui.LiveNeedPasswordActivity;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import stubs.backend.BackendServer;

/** Watching a room: a password room, likes, binding a phone, the lottery, the free gift, the day ranking. */
public class LiveRoomJobsTest extends LiveRoomTestBase {
    /** A room message as the IM SDK hands it to the app's listener hub. */
    static void receive(String roomId, String extra) {
        // Builds a text message with empty content and the JSON in its extra, and wraps it as a
        // chat-room message for roomId. It hands the message to onReceived with 0 as the count
        // argument. The idle afterwards runs whatever the hub posted to the main looper, so
        // callers can assert right away.
        TextMessage text = new TextMessage("");
        text.setExtra(extra);
        RongCloudEvent.getInstance().onReceived(Message.obtain(roomId, Conversation.ConversationType.CHATROOM, text), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterAPasswordRoom() throws Exception {
        // The password "8888" makes the room ask for it before it plays.
        JsonObject room = fixture.startHost("主播", "8888");
        fixture.signIn("观众");
        Thread.sleep(1100);
        // The entry helper starts LiveWatchActivity from a plain launching activity. That started
        // intent builds the watch screen, which goes into opened so it is torn down after the
        // test.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEnter.getInstance().resume();
        LiveEnter.getInstance().enterVideo(list, new Gson().fromJson(room, VideoVo.class));
        ActivityController<LiveWatchActivity> c = Robolectric.buildActivity(LiveWatchActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        LiveRoomFixture.opened.add(c);
        LiveWatchActivity watch = c.get();

        // the room asks for its password before it plays
        LiveRoomFixture.until(() -> shadowOf(watch).peekNextStartedActivity() != null);
        // peekNextStartedActivity above leaves the intent in place, so this call still returns the
        // password request.
        Intent ask = shadowOf(watch).getNextStartedActivity();
        assertEquals(LiveNeedPasswordActivity.class.getName(), ask.getComponent().getClassName());
        LiveNeedPasswordActivity password = Robolectric.buildActivity(LiveNeedPasswordActivity.class, ask).setup().get();
        EditText input = (EditText) password.findViewById(R.id.live_et_input_password);

        // A wrong password first: the toast shows, the password screen stays open and the room
        // data stays null.
        input.setText("1234");
        password.findViewById(R.id.iv_live_enter).performClick();
        LiveRoomFixture.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(password.isFinishing());
        // the entry asks for the password, and the enter button shows its word under the view that takes the tap
        assertEquals("请输入直播间密码", input.getHint().toString());
        // The word's visible rectangle must lie wholly inside the tap view's, for example word
        // (40,100)-(140,130) inside tap (20,90)-(160,140).
        Rect word = new Rect();
        Rect tap = new Rect();
        assertTrue(password.findViewById(R.id.live_tv_enter).getGlobalVisibleRect(word));
        assertTrue(password.findViewById(R.id.iv_live_enter).getGlobalVisibleRect(tap) && tap.contains(word));
        assertEquals("进入直播间", ((TextView) password.findViewById(R.id.live_tv_enter)).getText().toString());
        assertEquals(null, LiveWatchJobsTest.liveVo(watch));

        // A real 600 ms passes before the second try.
        Thread.sleep(600);
        input.setText("8888");
        password.findViewById(R.id.iv_live_enter).performClick();
        // With the right password, the password screen finishes and the watch screen loads room
        // data carrying the room's id.
        LiveRoomFixture.until(password::isFinishing);
        LiveRoomFixture.until(() -> LiveWatchJobsTest.liveVo(watch) != null);
        assertEquals(room.get("id").getAsString(), LiveWatchJobsTest.liveVo(watch).getId());
        // the server counts the viewer in the room now
        JsonObject audience = fixture.post("/live/listAudience", room.get("hostToken").getAsString(),
                "{\"showid\":" + room.get("id").getAsString() + "}");
        // The audience list, fetched with the host's token, must contain the viewer's nickname.
        assertTrue(audience.toString().contains("观众"));
    }

    @Test
    public void likeTheLive() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        // uiView is a private view of LiveBaseActivity whose touch listener turns taps into likes.
        // The events go straight to that listener rather than through dispatch.
        Field ui = LiveBaseActivity.class.getDeclaredField("uiView");
        ui.setAccessible(true);
        View screen = (View) ui.get(watch);

        // three quick taps on the video go out as one batch of three
        for (int i = 0; i < 3; i++) {
            // Each tap is a down at time t and an up at t + 50, both at (100, 200).
            long t = SystemClock.uptimeMillis();
            shadowOf(screen).getOnTouchListener().onTouch(screen, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
            shadowOf(screen).getOnTouchListener().onTouch(screen, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 200, 0));
        }
        // 300 ms of looper time lets the batch go out before the server is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        String id = room.get("id").getAsString();
        // The brief-show answer's opt1 must reach "3", so the three taps count as three likes on
        // the server.
        LiveRoomFixture.until(() -> "3".equals(fixture.post("/live/briefShowAudience", null, "{\"showid\":" + id + "}")
                .getAsJsonObject("data").get("opt1").getAsString()));

        // the room's like total arrives as chat type 6 and shows on the like label
        receive(id, "{\"type\":\"6\",\"fabulousCount\":\"12\",\"userid\":\"1\"}");
        // A type 6 message with fabulousCount 12 sets the like label to "12".
        assertEquals("12", ((TextView) watch.findViewById(R.id.ll_like_v)).getText().toString());
    }

    /** Runs the main looper on real time too, for parts of the room that count on the wall clock. */
    private static void untilReal(java.util.concurrent.Callable<Boolean> condition, int seconds) throws Exception {
        // Checks the condition before each round and fails only once the deadline has passed. Each
        // round advances the looper 50 ms and sleeps 20 ms of real time, so 25 s allows roughly
        // 350 rounds.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A control of the dialog shows its word and has room for a finger. */
    private static void assertButton(Dialog dialog, int id, String word) {
        // The control must show the given word, have a width above zero and a height of at least
        // 40 dp in pixels, for example 120 px at density 3.
        TextView button = (TextView) dialog.findViewById(id);
        assertEquals(word, button.getText().toString());
        assertTrue(button.getWidth() > 0 && button.getHeight() >= DeviceInfoUtil.dip2px(button.getContext(), 40));
    }

    /**
     * Returns the latest dialog only while it is showing, otherwise null.
     */
    private static Dialog latest() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void bindAPhoneFromTheRoom() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        // the lottery wants a bound phone first
        watch.findViewById(R.id.iv_lottey_v).performClick();
        // The number typed is not yet bound to any account in this run.
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.bind_phone_input) != null);
        Dialog bind = latest();
        String mobile = "13700001234";
        ((EditText) bind.findViewById(R.id.bind_phone_input)).setText(mobile);
        bind.findViewById(R.id.btn_get_code).performClick();
        // The code is read from the backend's record for the number and typed in before the bind
        // tap.
        LiveRoomFixture.until(() -> BackendServer.lastSmsCode(mobile) != null);
        ((EditText) bind.findViewById(R.id.bind_verfy)).setText(BackendServer.lastSmsCode(mobile));
        bind.findViewById(R.id.tv_bind).performClick();

        // bound on the server; the app keeps it and goes on to the lottery
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.lottery_start) != null);
        // After binding, the lottery dialog follows. The app stores "1" under PHONE_BIND, the
        // server's profile has the number, and the saved user's account equals the server's.
        assertEquals("1", PreferencesUtils.getString(PreferencesUtils.PHONE_BIND));
        JsonObject owner = fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data");
        assertEquals(mobile, owner.get("mobile").getAsString());
        assertEquals(owner.get("account").getAsString(), UserInfoUtil.getUserInfo(watch).getAccount());
    }

    @Test
    public void drawTheLotteryAndSendThePrize() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        String id = room.get("id").getAsString();
        // a share earlier today earned one draw
        fixture.post("/live/shareOperation", me.getToken(), "{\"showid\":\"" + id + "\"}");
        // The room opens after the share, so the lottery's state already includes that one draw.
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        watch.findViewById(R.id.iv_lottey_v).performClick();
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.lottery_start) != null);
        // The start tap turns the wheel; no bind dialog comes first because PHONE_BIND was set to
        // "1".
        latest().findViewById(R.id.lottery_start).performClick();
        // the wheel turns for ten seconds and stops on the prize the server drew
        untilReal(() -> latest() != null && latest().findViewById(R.id.diamond_send) != null, 25);
        // The prize dialog's price must equal both the server's account and the saved user's
        // account, since the viewer started at "0".
        Dialog result = latest();
        String prize = ((TextView) result.findViewById(R.id.diamond_price)).getText().toString();
        JsonObject owner = fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data");
        assertEquals(prize, owner.get("account").getAsString());
        assertEquals(prize, UserInfoUtil.getUserInfo(watch).getAccount());
        // both choices say what they do and can be tapped
        assertButton(result, R.id.diamond_ok, "收下");
        assertButton(result, R.id.diamond_send, "送给主播");

        // the prize goes to the host at once
        result.findViewById(R.id.diamond_send).performClick();
        // Sending gives the whole prize to the host, so the account returns to "0" on the server
        // and then in the saved user.
        LiveRoomFixture.until(() -> "0".equals(fixture.post("/getOwnerInfo", me.getToken(), "{}")
                .getAsJsonObject("data").get("account").getAsString()));
        LiveRoomFixture.until(() -> "0".equals(UserInfoUtil.getUserInfo(watch).getAccount()));
    }

    @Test
    public void claimTheTimedFreeGift() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        // the viewer has watched long enough for the first free gift
        BackendServer.passGrabWait(me.getUserid(), 61);
        // passGrabWait with 61 was set before the room opened, so the badge shows at once. Its
        // state text turns "可领取" within 10 s of real time.
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        View badge = watch.findViewById(R.id.fl_diamond_countdown);
        assertEquals(View.VISIBLE, badge.getVisibility());
        TextView state = (TextView) watch.findViewById(R.id.tv_count_get);
        untilReal(() -> "可领取".equals(state.getText().toString()), 10);

        // The first claim adds 1 to the account, and the room data's grab count becomes 6.
        badge.performClick();
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.diamond_send) != null);
        JsonObject owner = fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data");
        assertEquals("1", owner.get("account").getAsString());
        assertEquals("1", UserInfoUtil.getUserInfo(watch).getAccount());
        // the next one comes after a longer wait
        assertEquals(6, LiveWatchJobsTest.liveVo(watch).getGrabnums());
        assertButton(latest(), R.id.diamond_ok, "收下");
        assertButton(latest(), R.id.diamond_send, "送给主播");

        // sent on to the host straight away
        latest().findViewById(R.id.diamond_send).performClick();
        LiveRoomFixture.until(() -> "0".equals(fixture.post("/getOwnerInfo", me.getToken(), "{}")
                .getAsJsonObject("data").get("account").getAsString()));
    }

    /** Another login of the viewer claims the first free gift; the room then claims the second. */
    @Test
    public void claimTheFreeGiftAfterAnotherLoginClaimed() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        BackendServer.passGrabWait(me.getUserid(), 61);
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        View badge = watch.findViewById(R.id.fl_diamond_countdown);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // the other device claims step 1; this room hides its badge and later asks for the state
        String id = room.get("id").getAsString();
        // A direct first-step claim answers with code "1". The 2001 for this viewer that follows
        // hides the badge.
        assertEquals("1", fixture.post("/gift/getDiamond", me.getToken(), "{\"showid\":\"" + id + "\",\"index\":\"1\"}")
                .get("code").getAsString());
        receive(id, "{\"type\":\"2001\",\"userid\":\"" + me.getUserid() + "\"}");
        assertEquals(View.GONE, badge.getVisibility());
        // passGrabWait with 121 and then activeDiamond make the room ask for the gift state again.
        // The badge comes back and counts down to "可领取".
        BackendServer.passGrabWait(me.getUserid(), 121);
        PublicUtils.activeDiamond(watch);
        LiveRoomFixture.until(() -> badge.getVisibility() == View.VISIBLE);
        TextView state = (TextView) watch.findViewById(R.id.tv_count_get);
        untilReal(() -> "可领取".equals(state.getText().toString()), 10);

        // the claim here is step 2 and gives 2 more
        badge.performClick();
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.diamond_send) != null);
        // The second step adds 2 to the 1 already taken, so the account is "3" and the grab count
        // 5.
        assertEquals("3", fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("account").getAsString());
        assertEquals(5, LiveWatchJobsTest.liveVo(watch).getGrabnums());
    }

    @Test
    public void seeTheDayRanking() throws Exception {
        JsonObject room = fixture.startHost("主播丁", "");
        // giftToday signs the fan in, so the viewer signs in after it and becomes the app's saved
        // user.
        giftToday(room);

        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        TextView label = (TextView) watch.findViewById(R.id.tv_rank_top_live);
        // The label reads "第1名" once the ranking has loaded, and tapping it opens the day board
        // dialog.
        LiveRoomFixture.until(() -> label.getText().toString().contains("第1名"));
        label.performClick();
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.rv_day_rank) != null
                && ((RecyclerView) latest().findViewById(R.id.rv_day_rank)).getAdapter() != null);
        RecyclerView list = (RecyclerView) latest().findViewById(R.id.rv_day_rank);
        assertEquals(1, list.getAdapter().getItemCount());
        // A holder is created and bound by hand for row 0, so the row's texts can be read without
        // waiting for a layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("主播丁", ((TextView) row.itemView.findViewById(R.id.adapter_tv_nickname_day_rank)).getText().toString());
        // the gifts the host got today: one 跑车 (520)
        assertEquals("520礼", ((TextView) row.itemView.findViewById(R.id.adapter_tv_gift_number_day_rank)).getText().toString());
    }

    /** A fan gives the host of this room a 跑车 (520) today. */
    private void giftToday(JsonObject room) throws Exception {
        UserVo fan = fixture.signIn("粉丝");
        // Product 3 returns an order number, and markPaid followed by orderquery makes the backend
        // treat it as paid. buyStarGift then sends one of gift 4 in the room's show.
        JsonObject order = fixture.post("/trans/getPayOrderString", fan.getToken(), "{\"productId\":\"3\"}").getAsJsonObject("data");
        BackendServer.markPaid(order.get("outTradNo").getAsString());
        fixture.post("/trans/orderquery", fan.getToken(), "{\"outTradNo\":\"" + order.get("outTradNo").getAsString() + "\"}");
        fixture.post("/gift/buyStarGift", fan.getToken(), "{\"showId\":" + room.get("id").getAsString() + ",\"giftId\":4,\"nums\":1,\"pid\":5}");
    }

    /** A host off the board sees below the board how far it is from getting on. */
    @Test
    public void theDayBoardShowsTheGapForAHostOffIt() throws Exception {
        // The viewer watches 主播戊, who got no gifts, while 主播己 got the 520 gift. The board
        // therefore has one row, and 主播戊 is off it.
        JsonObject room = fixture.startHost("主播戊", "");
        giftToday(fixture.startHost("主播己", ""));
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        TextView label = (TextView) watch.findViewById(R.id.tv_rank_top_live);
        LiveRoomFixture.until(() -> label.getVisibility() == View.VISIBLE);
        label.performClick();
        // Waits until the distance line reads "距离上榜还差1礼".
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.tv_distance_day_rank) != null
                && "距离上榜还差1礼".equals(((TextView) latest().findViewById(R.id.tv_distance_day_rank)).getText().toString()));
        // the board's row shows above the host's own
        RecyclerView list = (RecyclerView) latest().findViewById(R.id.rv_day_rank);
        // Once the list has laid out its single row, the row, the distance line and the host's own
        // nickname line must each have a visible rectangle.
        LiveRoomFixture.until(() -> list.getChildCount() == 1);
        assertTrue(list.getChildAt(0).getGlobalVisibleRect(new Rect()));
        assertTrue(latest().findViewById(R.id.tv_distance_day_rank).getGlobalVisibleRect(new Rect()));
        assertTrue(latest().findViewById(R.id.tv_nickname_day_rank).getGlobalVisibleRect(new Rect()));
    }
}
