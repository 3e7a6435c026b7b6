/*
 * Robolectric tests of the Me tab's message inbox (MineFragment's second pager page) and of the
 * standalone conversation list. Setup registers a second user, signs the current user in to IM,
 * opens a private chat with her through PublicUtils.goConversation and sends "你好". It then waits
 * until IM reports the conversation, so each test starts with that chat stored. Most tests host
 * MineFragment in a bare FragmentActivity, turn its ViewPager to page 1, and poll with the
 * inherited waitFor until the list adapter fills. They then check rows built through getView.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.mine.ui.activity.ConversationActivity;
import lx.travel.live.mine.ui.activity.ConversationListActivity;
import lx.travel.live.mine.ui.activity.MineNotifyListActivity;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.mine.ui.fragment.MyConversationFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.view.LabelTitleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

/** The Me tab's message inbox (a cancelled account, deleting a chat, a chat between two users), and the standalone conversation list. */
@RunWith(RobolectricTestRunner.class)
public class MineInboxTest extends MineTestBase {

    /**
     * The second user made in setup; her user id is the chat target that later asserts and
     * deletions look up.
     */
    private UserVo her;
    /**
     * A plain activity that launches the chat; its shadow records the intents started from it,
     * which tests read back.
     */
    private FragmentActivity from;
    /**
     * Kept as a controller so sheSignsInAndFindsMyMessage can pause, stop and destroy the chat
     * before another user signs in.
     */
    private ActivityController<ConversationActivity> chatScreen;

    /** Signed in to IM as the login does; a chat with her opened from her page, one message sent. */
    @Before
    public void chatWithHer() throws Exception {
        her = register("13900139000", "小红");
        from = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array lets the login callback's lambda set the flag, which waitFor then
        // polls until login completes.
        final boolean[] signedIn = {false};
        RongIMHelper.getInstance().LoginToIMServer(() -> signedIn[0] = true);
        waitFor(() -> signedIn[0]);
        // The phone-bound preference is set before goConversation runs, so that call sees a bound
        // phone.
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        PublicUtils.goConversation(from, her);
        // goConversation only starts an intent on from; Robolectric runs nothing by itself, so the
        // test builds ConversationActivity from that recorded intent.
        chatScreen = Robolectric.buildActivity(ConversationActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        ConversationActivity chat = chatScreen.get();
        // The chat fragment sits in R.id.rong_content; onSendToggleClick with a null view sends
        // the text "你好" as if typed.
        MyConversationFragment talk = (MyConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.rong_content);
        talk.onSendToggleClick(null, "你好");
        // Sending is asynchronous, so setup blocks until IM holds a private conversation keyed by
        // her user id.
        waitFor(() -> RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, her.getUserid()) != null);
    }

    /**
     * Her account is cancelled at the stub backend after it ages her binding; the inbox still
     * lists her chat, but tapping it ends in a dialog saying the user is cancelled.
     */
    @Test
    public void inboxShowsTheChatAndMarksACancelledAccount() throws Exception {
        // she cancels her account
        BackendServer.ageBinding("13900139000", 31);
        // Cancellation needs an SMS code: the code is requested first, then the next call reads
        // back the code the stub server recorded for her number.
        call("sendMobileCode", her.getToken(), "{\"mobile\":\"13900139000\"}");
        call("user/cancellation", her.getToken(), "{\"type\":\"2\",\"code\":\"" + BackendServer.lastSmsCode("13900139000") + "\"}");

        // the Me tab's 消息 tab
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow makes the fragment's views exist at once, so the pager lookup on the next line
        // does not return null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        ((ViewPager) host.findViewById(R.id.fg_mine_viewpager)).setCurrentItem(1);
        // The page's list view only exists once the pager has created that page, so it is polled
        // for rather than looked up once.
        waitFor(() -> host.findViewById(R.id.fragment_conversation_list_view) != null);
        final ListView list = host.findViewById(R.id.fragment_conversation_list_view);
        // A count of 2 means one entry ahead of her chat, which sits at position 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView with a null convertView builds a fresh row from the adapter's current data,
        // whether or not it is on screen.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("你好", ((TextView) row.findViewById(R.id.item_person_chat_message_content)).getText().toString());

        // once the server has said she is gone, her chat does not open
        waitFor(() -> {
            // The click is retried inside waitFor because her cancelled status reaches the client
            // later; the loop ends only once a showing dialog carries the cancellation text.
            list.getAdapter().getView(1, null, list).findViewById(R.id.item_person_chat_all).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "此用户已注销");
        });
    }

    /** She signs in on the same app and finds my message in her inbox and her chat, under my name. */
    @Test
    public void sheSignsInAndFindsMyMessage() throws Exception {
        // I leave the chat; she signs in on the same app
        chatScreen.pause().stop().destroy();
        // Saving her as the current user makes the IM login that follows sign in as her rather
        // than me.
        UserInfoUtil.saveUserInfo(her, ThisApplication.getInstance());
        final boolean[] signedIn = {false};
        RongIMHelper.getInstance().LoginToIMServer(() -> signedIn[0] = true);
        waitFor(() -> signedIn[0]);

        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // the Me tab lays out its 消息 page beside the first, my row on it under my name; then she turns to it
        waitFor(() -> host.findViewById(R.id.fragment_conversation_list_view) != null);
        final ListView list = host.findViewById(R.id.fragment_conversation_list_view);
        // The row appears before my nickname does, so each poll rebuilds the row until both the
        // count and the name hold.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && shows(list.getAdapter().getView(1, null, list), "小明"));
        ((ViewPager) host.findViewById(R.id.fg_mine_viewpager)).setCurrentItem(1);
        // Page 1 is turned to only after the row was filled off screen, checking the turn keeps
        // the last message.
        assertTrue(shows(list.getAdapter().getView(1, null, list), "你好"));
        // my row on the screen is one the finger can tap
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(list.getChildAt(1).findViewById(R.id.item_person_chat_all).getHeight() > 0);

        list.getAdapter().getView(1, null, list).findViewById(R.id.item_person_chat_all).performClick();
        // The tap only records an intent on host; the test builds the chat activity from it.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        final ListView messages = chat.findViewById(R.id.rc_list);
        // rc_list holds exactly the one message sent in setup, shown with the sender's name.
        waitFor(() -> messages.getAdapter().getCount() == 1 && shows(messages.getAdapter().getView(0, null, messages), "小明"));
        assertTrue(shows(messages.getAdapter().getView(0, null, messages), "你好"));
    }

    /** Her comment on my video reaches the inbox's comment and like header over IM, which opens my notices. */
    @Test
    public void commentNoticeFillsTheInboxHeader() throws Exception {
        int video = publishVideo(me, "晚霞");
        call("comment/saveComment.do", her.getToken(), "{\"videoId\":" + video + ",\"commentDesc\":\"真美\"}");

        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // the Me tab lays out with its 消息 page beside the first; then the user turns to it
        waitFor(() -> host.findViewById(R.id.item_comment_chat_user_nick_name) != null);
        ((ViewPager) host.findViewById(R.id.fg_mine_viewpager)).setCurrentItem(1);
        // The nickname is filled only when the comment notice arrives, hence the poll on her name.
        waitFor(() -> "小红".equals(((TextView) host.findViewById(R.id.item_comment_chat_user_nick_name)).getText().toString()));
        assertEquals("评论了你的短视频", ((TextView) host.findViewById(R.id.item_comment_chat_message_content)).getText().toString());
        host.findViewById(R.id.item_comment_chat_all).performClick();
        // Tapping the header must start MineNotifyListActivity, checked by the component of the
        // next started intent.
        assertEquals(MineNotifyListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Someone I never wrote to writes first; the inbox shows his chat under his name. */
    @Test
    public void inboxShowsAStrangerWhoWritesFirst() throws Exception {
        UserVo stranger = register("13700137000", "小刚");
        // The stranger's text reaches me without any chat started from my side, so his
        // conversation exists only from his message.
        RongIMClient.publishPrivateMessage(stranger.getUserid(), me.getUserid(), new TextMessage("在吗"));
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        ((ViewPager) host.findViewById(R.id.fg_mine_viewpager)).setCurrentItem(1);
        waitFor(() -> host.findViewById(R.id.fragment_conversation_list_view) != null);
        final ListView list = host.findViewById(R.id.fragment_conversation_list_view);
        // Count 3 is the leading entry plus his chat and hers; his row is expected at position 1,
        // ahead of hers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3 && shows(list.getAdapter().getView(1, null, list), "小刚"));
        assertTrue(shows(list.getAdapter().getView(1, null, list), "在吗"));
    }

    /**
     * A long press on her row opens a popup menu whose delete item removes the chat from IM and
     * shows a success toast.
     */
    @Test
    public void longPressDeletesAChat() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        ((ViewPager) host.findViewById(R.id.fg_mine_viewpager)).setCurrentItem(1);
        waitFor(() -> host.findViewById(R.id.fragment_conversation_list_view) != null);
        final ListView list = host.findViewById(R.id.fragment_conversation_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        list.getAdapter().getView(1, null, list).findViewById(R.id.item_person_chat_all).performLongClick();
        // The popup is not attached to host, so it is fetched as the application's latest popup
        // window.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_letter_tv_delete).performClick();
        // Deletion completes asynchronously; the success toast is polled before IM is asked
        // whether the conversation is gone.
        waitFor(() -> "删除私信成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, her.getUserid()));
    }

    /**
     * The standalone list shows her chat, opens it by tap with her id as targetId, and deletes it
     * by long press.
     */
    @Test
    public void conversationListOpensTheChat() throws Exception {
        // no Me tab inbox is open here to take the list's taps (its listener is RongIM-wide)
        RongIM.setConversationListBehaviorListener(null);
        // PublicUtils.goConversationActivity: RongIM's conversation list, routed by the manifest
        PublicUtils.goConversationActivity(from);
        Intent toList = shadowOf(from).getNextStartedActivity();
        // The intent is checked through the package manager rather than its component, so the
        // match comes from the manifest's routing.
        assertEquals(ConversationListActivity.class.getName(), from.getPackageManager().resolveActivity(toList, 0).activityInfo.name);
        ConversationListActivity conversations = Robolectric.buildActivity(ConversationListActivity.class, toList).setup().get();
        final ListView list = conversations.findViewById(R.id.rc_list);
        // This list holds only her chat, with no leading entry as in the Me tab inbox, so the
        // count is 1.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(View.VISIBLE, conversations.findViewById(R.id.rong_content).getVisibility());
        // her row shows her name, once her profile is in, and the last message
        waitFor(() -> shows(list.getAdapter().getView(0, null, list), "小红"));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("你好", ((TextView) row.findViewById(R.id.item_person_chat_message_content)).getText().toString());

        // performItemClick fires the list's item listener for position 0, which is what starts the
        // chat intent.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent toChat = shadowOf(conversations).getNextStartedActivity();
        assertNotNull(toChat);
        assertEquals(ConversationActivity.class.getName(), from.getPackageManager().resolveActivity(toChat, 0).activityInfo.name);
        // The chat target travels as the targetId query parameter of the intent's data URI.
        assertEquals(her.getUserid(), toChat.getData().getQueryParameter("targetId"));

        // a long press on her row offers to delete the chat
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_person_chat_all).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_letter_tv_delete).performClick();
        waitFor(() -> "删除私信成功~".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, her.getUserid()));
    }

    /** Once the Me tab's inbox and the conversation list are closed, her reply changes neither. */
    @Test
    public void closedInboxesLeaveHerReplyAlone() throws Exception {
        // The controller is kept so the Me tab host can be destroyed before her reply arrives.
        ActivityController<FragmentActivity> meTab = Robolectric.buildActivity(FragmentActivity.class).setup();
        final FragmentActivity host = meTab.get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        ((ViewPager) host.findViewById(R.id.fg_mine_viewpager)).setCurrentItem(1);
        waitFor(() -> host.findViewById(R.id.fragment_conversation_list_view) != null);
        final ListView inbox = host.findViewById(R.id.fragment_conversation_list_view);
        waitFor(() -> inbox.getAdapter() != null && inbox.getAdapter().getCount() == 2);
        // The dot on the title bar's second entry is read now, so the final assert compares
        // against its own starting visibility.
        View dot = ((LabelTitleView) host.findViewById(R.id.fg_mine_bottom_select_title)).getChildAt(1).findViewById(R.id.view_sub_title_circular);
        int dotBefore = dot.getVisibility();
        // the conversation list opens with no chat left
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, her.getUserid());
        ActivityController<ConversationListActivity> listScreen = Robolectric.buildActivity(ConversationListActivity.class).setup();
        final View content = listScreen.get().findViewById(R.id.rong_content);
        waitFor(() -> content.getVisibility() == View.GONE);
        // Both screens are destroyed before the reply; any listener still bound to them would show
        // up in the asserts below.
        meTab.pause().stop().destroy();
        listScreen.pause().stop().destroy();

        RongIMClient.publishPrivateMessage(her.getUserid(), me.getUserid(), new TextMessage("在的"));
        // Idling the main looper runs every update the reply posted before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, content.getVisibility());
        // Her row still shows the old "你好" and not the new "在的", so the closed inbox did not
        // refresh.
        assertTrue(shows(inbox.getAdapter().getView(1, null, inbox), "你好"));
        assertEquals(dotBefore, dot.getVisibility());
    }
}
