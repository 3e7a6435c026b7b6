/*
 * Checks the rules that watching a room obeys: room messages acting by type and room id, the
 * parents-mode daily limit, and the link-mic refusals. Room messages go straight to
 * RongCloudEvent's onReceived, and the main looper is idled so their handlers run before the
 * asserts. State is read from the screen's VideoVo through LiveWatchJobsTest.liveVo. Parents mode
 * is set up before the room opens, by writing preferences whose keys are the user id plus a
 * suffix.
 */
package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import lx.travel.live.R;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.prefUser.PreferencesUtils;

/** The rules that watching a room rests on. */
public class LiveRoomRulesTest extends LiveRoomTestBase {
    /** A room message as the IM SDK hands it to the app's listener hub. */
    private static void receive(String roomId, String extra) {
        // The message text is empty: the room acts on the JSON in its extra, whose type field
        // picks the action.
        TextMessage text = new TextMessage("");
        text.setExtra(extra);
        RongCloudEvent.getInstance().onReceived(Message.obtain(roomId, Conversation.ConversationType.CHATROOM, text), 0);
        // Without idling, work the listener posts to the main thread would not have run when the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatRoomMessagesAreDispatchedByType() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        String id = room.get("id").getAsString();

        // type 5 mutes the user it names, type 8 lifts it; another room's message is not this room's
        receive("999999", "{\"type\":\"5\",\"userid\":\"" + me.getUserid() + "\"}");
        // This uses assertFalse rather than an equality check, since the gag value before any mute
        // is not fixed by this test.
        assertFalse("1".equals(LiveWatchJobsTest.liveVo(watch).getGag()));
        receive(id, "{\"type\":\"5\",\"userid\":\"someone-else\"}");
        assertFalse("1".equals(LiveWatchJobsTest.liveVo(watch).getGag()));
        receive(id, "{\"type\":\"5\",\"userid\":\"" + me.getUserid() + "\"}");
        // Only the message for this room that names this user sets gag to "1"; the type 8 message
        // then sets it to "0".
        assertEquals("1", LiveWatchJobsTest.liveVo(watch).getGag());
        receive(id, "{\"type\":\"8\",\"userid\":\"" + me.getUserid() + "\"}");
        assertEquals("0", LiveWatchJobsTest.liveVo(watch).getGag());
    }

    @Test
    public void parentsModeStopsTheRoomWhenTheDayIsUsedUp() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("孩子");
        // Determine "1" turns parents mode on; a start time of now with endTime 0 stands for
        // today's allowance already used up.
        PreferencesUtils.putString(me.getUserid() + "Determine", "1");
        PreferencesUtils.putLong(me.getUserid() + "startTime", System.currentTimeMillis());
        PreferencesUtils.putInt(me.getUserid() + "endTime", 0);

        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        // Four seconds of looper time passes the 3 s close noted in the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_mine_tv_sure) != null);
        // The screen stays open while the dialog shows; only its confirm button finishes the
        // activity.
        assertFalse(watch.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_mine_tv_sure).performClick();
        LiveRoomFixture.until(watch::isFinishing);
    }

    @Test
    public void parentsModeGivesAFreshHourOnANewDay() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        UserVo me = fixture.signIn("孩子");
        PreferencesUtils.putString(me.getUserid() + "Determine", "1");
        // yesterday's hour was used up
        PreferencesUtils.putLong(me.getUserid() + "startTime", System.currentTimeMillis() - 24 * 3600 * 1000L);
        PreferencesUtils.putInt(me.getUserid() + "endTime", 0);

        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        // a used-up day closes the room 3 s after entering
        Thread.sleep(3500);
        // The real 3.5 s sleep and the extra looper second both pass the 3 s mark, so a close
        // would have happened by the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // today the room plays on: no time-up dialog
        Dialog shown = ShadowDialog.getLatestDialog();
        // Passes with no dialog, a hidden one, or a showing one that is not the time-up dialog.
        assertTrue(shown == null || !shown.isShowing() || shown.findViewById(R.id.dialog_mine_tv_sure) == null);
        assertFalse(watch.isFinishing());
    }

    @Test
    public void aPrivateTextWithoutExtraLeavesTheRoomOpen() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        // a friend's plain private text carries no extra
        RongCloudEvent.getInstance().onReceived(Message.obtain("10086", Conversation.ConversationType.PRIVATE, new TextMessage("你好")), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The private message has no extra to read, and the screen must stay open.
        assertFalse(watch.isFinishing());
    }

    @Test
    public void linkMicIsRefusedWithoutLimitAndMix() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        VideoVo vo = LiveWatchJobsTest.liveVo(watch);
        // the host has not turned link-mic on
        assertEquals("0", vo.getMix());
        watch.findViewById(R.id.iv_connection_v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("艺人关闭了连麦功能", ShadowToast.getTextOfLatestToast());

        Thread.sleep(1100);
        java.lang.reflect.Field limit = VideoVo.class.getDeclaredField("limit");
        limit.setAccessible(true);
        // limit has no setter here, so it is set by reflection. mix is still "0", yet the toast
        // changes to the permission one, so limit "0" is checked before mix.
        limit.set(vo, "0");
        watch.findViewById(R.id.iv_connection_v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还没连麦权限哦", ShadowToast.getTextOfLatestToast());
        // Neither refusal leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
