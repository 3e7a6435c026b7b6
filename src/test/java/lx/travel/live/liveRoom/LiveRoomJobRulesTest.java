/*
 * Checks the guard rules of a watched room, each against the local backend and, where it can, on
 * both the screen and the server. A phone number already bound to another account shows an error
 * and gets no new code. With no draws left, the lottery button turns into a share prompt and the
 * server refuses a draw. The timed free gift refuses an early claim in the app and on the server.
 * A like-burst prize pops up only when the message's device id matches this device. Room messages
 * of types 2001 and 458 drive the free-gift badge and the grab count.
 */
package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lx.travel.live.R;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import stubs.backend.BackendServer;

/** The rules that binding a phone, the lottery and the free gift in a room rest on. */
public class LiveRoomJobRulesTest extends LiveRoomTestBase {
    /**
     * Returns the latest dialog, or null when there is none or it was dismissed, so callers check
     * for null before looking up views.
     */
    private static Dialog latest() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private String account(UserVo me) throws Exception {
        // Asks getOwnerInfo with the viewer's token and returns the account field as a string; it
        // is "0" for a viewer who has won nothing so far.
        return fixture.post("/getOwnerInfo", me.getToken(), "{}").getAsJsonObject("data").get("account").getAsString();
    }

    @Test
    public void aNumberBoundToAnotherAccountGetsNoCode() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo other = fixture.signIn("别人");
        // The other user's profile gives a mobile number already bound to that account. The viewer
        // signs in afterwards, so the app's saved user is the viewer.
        JsonObject owner = fixture.post("/getOwnerInfo", other.getToken(), "{}").getAsJsonObject("data");
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        // With no phone bound yet, the lottery button opens the bind dialog first.
        watch.findViewById(R.id.iv_lottey_v).performClick();
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.bind_phone_input) != null);
        Dialog bind = latest();
        String taken = owner.get("mobile").getAsString();
        ((EditText) bind.findViewById(R.id.bind_phone_input)).setText(taken);
        // The get-code tap is made with the other account's number.
        bind.findViewById(R.id.btn_get_code).performClick();
        // the dialog says the number is bound already, and no code goes out
        LiveRoomFixture.until(() -> bind.findViewById(R.id.tv_bind_state).getVisibility() == View.VISIBLE);
        // The last code sent to that number is read once the state line shows and again after one
        // more idle; equal values mean no code went out late. The app's bind flag must also not be
        // "1".
        String before = BackendServer.lastSmsCode(taken);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, BackendServer.lastSmsCode(taken));
        assertFalse("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND)));
    }

    @Test
    public void withNoDrawsLeftTheLotteryAsksForAShare() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        // Marking the phone as bound skips the bind dialog, so the lottery dialog opens directly.
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        watch.findViewById(R.id.iv_lottey_v).performClick();
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.lottery_start) != null);
        Dialog lottery = latest();
        // With no draws left, the start button carries the share-to-moments text instead of
        // turning the wheel.
        assertEquals(watch.getString(R.string.lottory_share_friendscircle),
                ((android.widget.TextView) lottery.findViewById(R.id.lottery_start)).getText().toString());
        lottery.findViewById(R.id.lottery_start).performClick();
        // no draw: the panel closes for the share to the moments, and nothing was won
        LiveRoomFixture.until(() -> !lottery.isShowing());
        // The account stays "0", and a direct draw for this show answers with code "-8".
        assertEquals("0", account(me));
        JsonObject draw = fixture.post("/gift/lotteryResult", me.getToken(), "{\"showid\":" + room.get("id").getAsString() + "}");
        assertEquals("-8", draw.get("code").getAsString());
    }

    @Test
    public void theFreeGiftWaitsForItsTime() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        // the first gift of the day comes a minute after the first visit
        Thread.sleep(1100);
        // One idle after 1100 ms of real time, and then the badge is tapped while its wait is
        // still running.
        shadowOf(Looper.getMainLooper()).idle();
        watch.findViewById(R.id.fl_diamond_countdown).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the toast appears: no prize dialog opens, and the account stays "0".
        assertEquals("还未到领取时间", ShadowToast.getTextOfLatestToast());
        assertNull(latest() == null ? null : latest().findViewById(R.id.diamond_send));
        assertEquals("0", account(me));
        // the server refuses an early claim too
        JsonObject early = fixture.post("/gift/getDiamond", me.getToken(), "{\"showid\":\"" + room.get("id").getAsString() + "\",\"index\":\"1\"}");
        // Here the showid is sent as a quoted string, unlike in the lottery call, and index "1"
        // asks for the first step.
        assertEquals("-8", early.get("code").getAsString());
    }

    @Test
    public void aLikeBurstPrizeShowsOnlyOnTheWinningDevice() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        String id = room.get("id").getAsString();
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        // This is the device id the app reads. The first message prefixes it with "other-", so
        // that message cannot match this device.
        String device = DeviceInfoUtil.getIMEI(watch);

        // won on another of the viewer's devices: the line shows, no prize popup here
        LiveRoomJobsTest.receive(id, "{\"type\":\"2000\",\"userid\":\"" + me.getUserid() + "\",\"imei\":\"other-" + device
                + "\",\"roundNo\":\"3\",\"name\":\"火锅\",\"url\":\"u\",\"amount\":\"50\",\"gift\":\"26\",\"price\":\"50\",\"baozanAdd\":\"100\"}");
        // After receive's idle, no prize dialog is showing, although the message names this
        // viewer.
        assertTrue(latest() == null || latest().findViewById(R.id.diamond_send) == null);

        // The same message with the matching device id and the same round.
        LiveRoomJobsTest.receive(id, "{\"type\":\"2000\",\"userid\":\"" + me.getUserid() + "\",\"imei\":\"" + device
                + "\",\"roundNo\":\"3\",\"name\":\"火锅\",\"url\":\"u\",\"amount\":\"50\",\"gift\":\"26\",\"price\":\"50\",\"baozanAdd\":\"100\"}");
        // The prize dialog opens, and diamond_price shows the message's amount of 50.
        LiveRoomFixture.until(() -> latest() != null && latest().findViewById(R.id.diamond_send) != null);
        assertEquals("50", ((android.widget.TextView) latest().findViewById(R.id.diamond_price)).getText().toString());
    }

    @Test
    public void theFreeGiftBadgeFollowsTheRoomMessages() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        String id = room.get("id").getAsString();
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        View badge = watch.findViewById(R.id.fl_diamond_countdown);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // another viewer's "hide" is not this viewer's; one for this viewer hides the badge
        LiveRoomJobsTest.receive(id, "{\"type\":\"2001\",\"userid\":\"someone-else\"}");
        // The badge ignores a 2001 whose userid is not the viewer's and hides on one with the
        // viewer's own userid.
        assertEquals(View.VISIBLE, badge.getVisibility());
        LiveRoomJobsTest.receive(id, "{\"type\":\"2001\",\"userid\":\"" + me.getUserid() + "\"}");
        assertEquals(View.GONE, badge.getVisibility());

        // midnight starts a new cycle of grabs
        LiveRoomJobsTest.receive(id, "{\"type\":\"458\"}");
        // Type 458 shows the reset toast and sets the room data's grab count to 14.
        assertEquals("0点后捡礼奖励重置", ShadowToast.getTextOfLatestToast());
        assertEquals(14, LiveWatchJobsTest.liveVo(watch).getGrabnums());
    }
}
