package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import lx.travel.live.R;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.liveRoom.ui.LiveNeedPasswordActivity;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The shared actions a live room uses: a room manager mutes and blocks a viewer from her card,
 * a viewer asks the host of a locked room for its password in a private message, a viewer shares
 * a poster of the room; the comment bar's barrage limit.
 */
public class LiveRoomSharedDialogsTest extends LiveRoomTestBase {
    private static Dialog showing() throws Exception {
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Opens her card as a tap on her name does, then its "more" sheet. */
    private static Dialog moreSheet(LiveWatchActivity watch, String userid) throws Exception {
        // the card's buttons take one tap in half a second
        Thread.sleep(600);
        watch.LoadUserInfo(userid);
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.iv_live_cart_more) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_live_cart_more).performClick();
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_live_person_more_banned) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void managerMutesThenBlocksAViewer() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        String showid = "{\"showid\":" + room.get("id").getAsString() + "}";
        JsonObject noisy = fixture.register("吵闹的人");
        String noisyToken = noisy.get("token").getAsString();
        fixture.post("/live/enterWatchLive", noisyToken, showid);
        UserVo me = fixture.signIn("场控");
        fixture.post("/busi/setRoomController", room.get("hostToken").getAsString(),
                "{\"controlid\":\"" + me.getUserid() + "\",\"controltype\":\"1\"}");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);

        moreSheet(watch, noisy.get("userid").getAsString()).findViewById(R.id.tv_live_person_more_banned).performClick();
        showing().findViewById(R.id.right_button).performClick();
        LiveRoomFixture.until(() -> "本场直播已禁言此人".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", fixture.post("/live/enterWatchLive", noisyToken, showid).getAsJsonObject("data").get("gag").getAsString());

        TextView block = (TextView) moreSheet(watch, noisy.get("userid").getAsString()).findViewById(R.id.tv_live_person_more_black);
        assertEquals("拉黑", block.getText().toString());
        assertTrue(block.getWidth() > 0 && block.getHeight() > 0);
        block.performClick();
        showing().findViewById(R.id.right_button).performClick();
        LiveRoomFixture.until(() -> "已拉黑".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, fixture.post("/getBlackList", me.getToken(), "{}").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void askingTheHostOfALockedRoomForThePassword() throws Exception {
        JsonObject room = fixture.startHost("锁房主播", "8888");
        fixture.signIn("想看的人");
        // signed in, the app connects to the IM server from the screen in front
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        RongIMHelper.getInstance().LoginToIMServer(null);
        LiveRoomFixture.until(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);

        // a list ignores a second tap within a second
        Thread.sleep(1100);
        LiveEnter.getInstance().resume();
        LiveEnter.getInstance().enterVideo(list, new Gson().fromJson(room, VideoVo.class));
        LiveWatchActivity watch = Robolectric.buildActivity(LiveWatchActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        LiveRoomFixture.until(() -> shadowOf(watch).peekNextStartedActivity() != null);
        Intent locked = shadowOf(watch).getNextStartedActivity();
        assertEquals(LiveNeedPasswordActivity.class.getName(), locked.getComponent().getClassName());

        LiveNeedPasswordActivity ask = Robolectric.buildActivity(LiveNeedPasswordActivity.class, locked).setup().get();
        ask.findViewById(R.id.live_tv_find_password).performClick();
        String host = room.get("userid").getAsString();
        LiveRoomFixture.until(() -> !RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, host).isEmpty());
        List<Message> sent = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, host);
        assertEquals("想看你直播，求密码～", ((TextMessage) sent.get(sent.size() - 1).getContent()).getContent());
        // and the chat with the host opens
        assertEquals(host, shadowOf(ask).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void sharesAPosterOfTheRoom() throws Exception {
        JsonObject room = fixture.startHost("主播丁", "");
        fixture.signIn("观众");
        final LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        // the phone has QQ
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(watch.getPackageManager()).installPackage(qq);

        // the poster: a snapshot of the room with the host's name and a QR code of the room's link
        watch.findViewById(R.id.record_ll_screenshot_v).performClick();
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.qr_codeimg) != null);
        Dialog poster = ShadowDialog.getLatestDialog();
        assertEquals("我是@主播丁", ((TextView) poster.findViewById(R.id.user_name)).getText().toString());
        // the share targets show on the poster's panel
        assertTrue(poster.findViewById(R.id.share_qq).getWidth() > 0 && poster.findViewById(R.id.share_qq).getHeight() > 0);
        poster.findViewById(R.id.share_qq).performClick();
        // the share is reported to the server
        LiveRoomFixture.until(() -> LiveWatchJobsTest.liveVo(watch).getIsShare() == 1);
        assertFalse(poster.isShowing());
    }

    /** A barrage takes at most 40 GBK bytes: a longer one is refused before it is paid for or sent. */
    @Test
    public void barrageRefusesMoreThanFortyBytes() throws Exception {
        JsonObject room = fixture.startHost("主播戊", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        final RecyclerView chat = (RecyclerView) watch.findViewById(R.id.ls_chat_list);
        // the room's own notices come in first
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        final int before = chat.getAdapter().getItemCount();

        watch.findViewById(R.id.tv_comment_v).performClick();
        ((ToggleButton) watch.findViewById(R.id.slide_switch)).setChecked(true);
        // 21 Chinese characters: 42 bytes
        ((EditText) watch.findViewById(R.id.msg_content_edit)).setText("今晚的夜景真是太美了我想一直看下去不要停呀");
        watch.findViewById(R.id.fl_send).performClick();
        assertEquals("弹幕评论不能超过20个字或者40个字符", ShadowToast.getTextOfLatestToast());
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, chat.getAdapter().getItemCount());
        // nor was it taken to the payment for a barrage
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
