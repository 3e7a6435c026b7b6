package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import lx.travel.live.R;
import lx.travel.live.event.VideoCloseEvent;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.liveRoom.ui.LiveEndActivity;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;

/** Watching: a viewer opens a live room from a list and swipes to the next one. */
public class LiveWatchJobsTest extends LiveRoomTestBase {
    /** Opens the room the way a list item does and returns the watch screen once it plays. */
    static LiveWatchActivity openRoom(JsonObject room) throws Exception {
        // a list ignores a second tap within a second
        Thread.sleep(1100);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEnter.getInstance().resume();
        LiveEnter.getInstance().enterVideo(list, new Gson().fromJson(room, VideoVo.class));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveWatchActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LiveWatchActivity> c = Robolectric.buildActivity(LiveWatchActivity.class, intent).setup();
        LiveRoomFixture.opened.add(c);
        final LiveWatchActivity watch = c.get();
        LiveRoomFixture.until(() -> liveVo(watch) != null
                && watch.findViewById(R.id.iv_imagecover).getVisibility() != View.VISIBLE);
        // and the audience list, which holds this viewer, has answered: an answer after the room is closed finds the strip's views released
        Field people = LiveBaseActivity.class.getDeclaredField("mPersonWarp");
        people.setAccessible(true);
        final Object strip = people.get(watch);
        final Field shown = strip.getClass().getDeclaredField("mAdapterPersonList");
        shown.setAccessible(true);
        LiveRoomFixture.until(() -> ((RecyclerView.Adapter<?>) shown.get(strip)).getItemCount() > 0);
        return watch;
    }

    static VideoVo liveVo(LiveBaseActivity a) throws Exception {
        Field f = LiveBaseActivity.class.getDeclaredField("mLiveVo");
        f.setAccessible(true);
        return (VideoVo) f.get(a);
    }

    @Test
    public void watchRoomThenSwipeToNext() throws Exception {
        JsonObject first = fixture.startHost("主播甲", "");
        JsonObject second = fixture.startHost("主播乙", "");
        fixture.signIn("观众");

        final LiveWatchActivity watch = openRoom(first);
        assertEquals(first.get("id").getAsString(), liveVo(watch).getId());
        // the server counts the viewer in the room
        JsonObject audience = fixture.post("/live/listAudience", first.get("hostToken").getAsString(),
                "{\"showid\":" + first.get("id").getAsString() + "}");
        assertTrue(audience.toString().contains("观众"));

        // swiping up ends the drag with DragToTopEnd: the next live room opens in place
        watch.DragToTopEnd();
        LiveRoomFixture.until(() -> second.get("id").getAsString().equals(liveVo(watch).getId()));
        assertNotNull(liveVo(watch).getUserid());
    }

    /** A viewer leaves the room; the room's day-board refresh (every 5 minutes) does not run on after it. */
    @Test
    public void leaveTheRoomAndKeepUsingTheApp() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = openRoom(room);
        watch.findViewById(R.id.iv_close_publish).performClick();
        LiveRoomFixture.until(watch::isFinishing);
        LiveRoomFixture.opened.get(LiveRoomFixture.opened.size() - 1).pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
    }

    /** A room known only by its show and host ids opens its watch screen, which loads the room. */
    @Test
    public void enterARoomByItsIds() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        Thread.sleep(1100);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEnter.getInstance().resume();
        LiveEnter.getInstance().enterVideo(list, room.get("id").getAsString(), room.get("userid").getAsString());
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertNotNull(intent);
        ActivityController<LiveWatchActivity> c = Robolectric.buildActivity(LiveWatchActivity.class, intent).setup();
        LiveRoomFixture.opened.add(c);
        LiveRoomFixture.until(() -> liveVo(c.get()) != null);
        assertEquals(room.get("id").getAsString(), liveVo(c.get()).getId());
    }

    /** Playback stalls: the room asks how the show is and plays on, the viewer still counted in it. */
    @Test
    public void aStalledPlayKeepsTheViewerInTheRoom() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        final LiveWatchActivity watch = openRoom(room);
        final Field allowed = LiveWatchActivity.class.getDeclaredField("isAllowDetecting");
        allowed.setAccessible(true);
        watch.onPlayFailed(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        LiveRoomFixture.until(() -> allowed.getBoolean(watch));
        JsonObject audience = fixture.post("/live/listAudience", room.get("hostToken").getAsString(),
                "{\"showid\":" + room.get("id").getAsString() + "}");
        assertTrue(audience.toString().contains("观众"));
    }

    @Test
    public void sendAComment() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        final LiveWatchActivity watch = openRoom(room);
        final RecyclerView chat = (RecyclerView) watch.findViewById(R.id.ls_chat_list);
        final int before = chat.getAdapter().getItemCount();

        watch.findViewById(R.id.tv_comment_v).performClick();
        final EditText input = (EditText) watch.findViewById(R.id.msg_content_edit);
        input.setText("主播好");
        watch.findViewById(R.id.fl_send).performClick();
        // the word filter passes it, the chat room takes it, and it shows in the room's chat list
        LiveRoomFixture.until(() -> chat.getAdapter().getItemCount() > before);
        assertEquals("", input.getText().toString());
    }

    @Test
    public void hostEndsTheShowAndTheEndScreenOpens() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = openRoom(room);
        fixture.post("/live/stopLive", room.get("hostToken").getAsString(),
                "{\"showid\":" + room.get("id").getAsString() + "}");
        // the room hears that its host closed it
        TextMessage closed = new TextMessage("");
        closed.setExtra("{\"type\":\"111\"}");
        RongCloudEvent.getInstance().onReceived(Message.obtain(room.get("id").getAsString(),
                Conversation.ConversationType.CHATROOM, closed), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        LiveRoomFixture.until(watch::isFinishing);
        Intent end = shadowOf(watch).getNextStartedActivity();
        assertEquals(LiveEndActivity.class.getName(), end.getComponent().getClassName());
        LiveEndActivity endScreen = Robolectric.buildActivity(LiveEndActivity.class, end).setup().get();
        assertFalse(endScreen.isFinishing());
        // it shows who the host was
        TextView host = endScreen.findViewById(R.id.tv_nickname);
        assertEquals("主播", host.getText().toString());
        assertTrue(host.getGlobalVisibleRect(new Rect()));
    }

    /** A host's name longer than six characters shows its first six in the room's top bar. */
    @Test
    public void longHostNameShowsItsFirstSixCharacters() throws Exception {
        JsonObject room = fixture.startHost("旅行达人小明同学", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = openRoom(room);
        TextView host = watch.findViewById(R.id.tv_nickname);
        assertEquals("旅行达人小明...", host.getText().toString());
    }

    @Test
    public void shareTheRoom() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        final LiveWatchActivity watch = openRoom(room);
        final int draws = liveVo(watch).getLotterynumbs();

        // the phone has QQ
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(watch.getPackageManager()).installPackage(qq);

        // the 分享 the viewer sees in the bottom bar
        View share = watch.findViewById(R.id.layout_live_botton).findViewById(R.id.iv_share_v);
        assertTrue(share.isShown());
        share.performClick();
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.share_qq).performClick();
        // the share is reported: the server counts it and hands out a lottery draw
        LiveRoomFixture.until(() -> liveVo(watch).getIsShare() == 1);
        assertEquals(draws + 1, liveVo(watch).getLotterynumbs());
    }

    @Test
    public void askToLinkMicWithTheHost() throws Exception {
        String host = fixture.startHost("主播", "").get("hostToken").getAsString();
        // the host goes live again choosing link-mic (type 2) and turns it on
        JsonObject room = fixture.post("/live/startLive", host, "{\"title\":\"连麦\",\"passwd\":\"\",\"disway\":0,\"type\":2}")
                .getAsJsonObject("data");
        fixture.post("/live/onOrOffMix", host, "{\"showid\":" + room.get("id").getAsString() + ",\"mix\":\"1\"}");
        UserVo viewer = fixture.signIn("观众");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        LiveWatchActivity watch = openRoom(room);
        assertEquals(View.VISIBLE, watch.findViewById(R.id.iv_connection_v).getVisibility());

        watch.findViewById(R.id.iv_connection_v).performClick();
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_apply_con) != null);
        Dialog apply = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(apply.findViewById(R.id.iv_apply_con).getHeight() >= 40 * watch.getResources().getDisplayMetrics().density);
        apply.findViewById(R.id.iv_apply_con).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the request is out and the viewer waits for the host
        assertFalse(apply.findViewById(R.id.iv_apply_con).isEnabled());
        assertEquals(watch.getString(R.string.apply_to_con_ing),
                ((android.widget.TextView) apply.findViewById(R.id.tv_apply_des)).getText().toString());

        // the host accepts: its app takes the second stream and sends 101 to this viewer with the streams
        JsonObject streams = fixture.post("/live/getStreamB", host, "{\"showid\":" + room.get("id").getAsString() + "}").getAsJsonObject("data");
        TextMessage accepted = new TextMessage("");
        accepted.setExtra("{\"type\":\"101\",\"to_userid\":\"" + viewer.getUserid() + "\",\"streamA\":\"" + streams.get("streamA").getAsString()
                + "\",\"streamB\":\"" + streams.get("streamB").getAsString() + "\",\"streamMix\":\"" + streams.get("streamMix").getAsString() + "\"}");
        RongCloudEvent.getInstance().onReceived(Message.obtain(room.get("id").getAsString(),
                Conversation.ConversationType.CHATROOM, accepted), 0);
        LiveRoomFixture.until(() -> watch.getString(R.string.apply_host_agree).equals(
                ((android.widget.TextView) apply.findViewById(R.id.tv_apply_des)).getText().toString()));
    }

    @Test
    public void anOverLongCommentIsKeptToShorten() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        final LiveWatchActivity watch = openRoom(room);
        watch.findViewById(R.id.tv_comment_v).performClick();
        final EditText input = (EditText) watch.findViewById(R.id.msg_content_edit);
        // 41 Chinese characters are 82 GBK bytes, over the 80 byte limit: not sent, and kept
        String tooLong = "今天的风景真好看主播带我们去看看山顶的云海吧我们都在等着看日出呢大家一起来刷礼物吧";
        input.setText(tooLong);
        watch.findViewById(R.id.fl_send).performClick();
        assertEquals(tooLong, input.getText().toString());
    }

    /** Playing a replay from a profile closes the room: its connection watch ends with it. */
    @Test
    public void aRoomClosedForAReplayEndsItsWatch() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        final LiveWatchActivity watch = openRoom(room);
        Field loop = LiveBaseActivity.class.getDeclaredField("mThread");
        loop.setAccessible(true);
        final Thread thread = (Thread) loop.get(watch);
        assertTrue(thread.isAlive());
        EventBus.getDefault().post(new VideoCloseEvent());
        LiveRoomFixture.until(watch::isFinishing);
        LiveRoomFixture.opened.get(LiveRoomFixture.opened.size() - 1).pause().stop().destroy();
        LiveRoomFixture.until(() -> !thread.isAlive());
    }

    /** The chat connection drops while watching: the room's watch connects again, rejoins, and room chat comes in again. */
    @Test
    public void aDroppedChatConnectionIsMadeAgain() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        // signed in, the app connects to the IM server from the screen in front
        Robolectric.buildActivity(Activity.class).setup();
        RongIMHelper.getInstance().LoginToIMServer(null);
        LiveRoomFixture.until(() -> RongIMHelper.getInstance().isImConnected());
        final LiveWatchActivity watch = openRoom(room);
        final Field inRoom = LiveBaseActivity.class.getDeclaredField("isInChatRoom");
        inRoom.setAccessible(true);
        LiveRoomFixture.until(() -> inRoom.getBoolean(watch));

        RongIM.getInstance().disconnect();
        // the room checks its connection about every 8 s: it connects again, then joins its chat room again
        LiveRoomFixture.until(() -> RongIMHelper.getInstance().isImConnected());
        LiveRoomFixture.until(() -> inRoom.getBoolean(watch));
        TextMessage said = new TextMessage("欢迎回来");
        said.setExtra("{\"type\":\"3\",\"userid\":\"" + room.get("userid").getAsString() + "\",\"nickname\":\"主播\"}");
        RongIMClient.publishChatRoomMessage(room.get("userid").getAsString(), room.get("id").getAsString(), said);
        final RecyclerView chat = (RecyclerView) watch.findViewById(R.id.ls_chat_list);
        LiveRoomFixture.until(() -> {
            for (int i = 0; i < chat.getChildCount(); i++) {
                if (((TextView) chat.getChildAt(i).findViewById(R.id.comment_content)).getText().toString().contains("欢迎回来")) {
                    return true;
                }
            }
            return false;
        });
    }
}
