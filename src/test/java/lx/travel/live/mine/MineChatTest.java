package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

import io.rong.imlib.model.UserInfo;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.mine.ui.activity.ConversationActivity;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.fragment.MyConversationFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A private chat from a user's page; her profile cached in the greenDAO table; 150 characters at most. */
@RunWith(RobolectricTestRunner.class)
public class MineChatTest extends MineTestBase {

    @Test
    public void chatFromHomePage() throws Exception {
        final UserVo her = register("13900139000", "小红");
        // The PHONE_BIND preference is set before the home page is built, so the click below runs
        // with a bound phone.
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        Intent toHome = new Intent().putExtra("userID", her.getUserid());
        final OtherUserHomePageActivity home = Robolectric.buildActivity(OtherUserHomePageActivity.class, toHome).setup().get();
        // The click sits inside the polled condition, so the send is retried until an activity
        // start is recorded; peek leaves that intent queued for getNextStartedActivity below.
        waitFor(() -> {
            home.findViewById(R.id.send_msg).performClick();
            return shadowOf(home).peekNextStartedActivity() != null;
        });
        // RongIM opens rong://<package>/conversation/private?targetId=…, which the manifest routes
        Intent toChat = shadowOf(home).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(),
                home.getPackageManager().resolveActivity(toChat, 0).activityInfo.name);

        final ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, toChat).setup().get();
        // her profile is fetched once and kept in the USER_INFOS table
        waitFor(() -> UserDataManager.getInstance(chat).getUserInfosByUserId(her.getUserid()) != null);
        assertEquals("小红", UserDataManager.getInstance(chat).getUserInfosByUserId(her.getUserid()).getNickname());

        MyConversationFragment talk = (MyConversationFragment) chat.getSupportFragmentManager().findFragmentById(R.id.rong_content);
        assertNotNull(talk);
        // The loop builds 151 characters, one over the limit the toast names, so onSendToggleClick
        // must refuse the text rather than send it.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 151; i++) {
            longText.append('字');
        }
        // The view argument is null; only the text decides the outcome here.
        talk.onSendToggleClick(null, longText.toString());
        assertEquals("最大输入字数150~", ShadowToast.getTextOfLatestToast());
    }

    /** A private chat opens on a phone set to Turkish. */
    @Test
    public void chatOpensInTurkish() throws Exception {
        final UserVo her = register("13900139000", "小红");
        Intent toChat = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://lx.travel.live/conversation/private?targetId="
                + her.getUserid() + "&title=小红"));
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, toChat).setup().get();
            assertNotNull(chat.getSupportFragmentManager().findFragmentById(R.id.rong_content));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** A user with no photo and no vip status is kept in the USER_INFOS table and looked up from it. */
    @Test
    public void userWithoutPhotoIsCachedAndLookedUp() {
        UserDataManager users = UserDataManager.getInstance(ThisApplication.getInstance());
        // The entry is written straight into the table, with no network lookup involved.
        users.insertOrReplaceUserInfos(new UserVo("90001", "无头像", null, "1", "1", null));
        assertTrue(users.hasUserId("90001"));
        // A one-element array lets the anonymous listener pass its result out. Reading found[0]
        // right after the call relies on getUserInfo answering synchronously from the table.
        final UserInfo[] found = new UserInfo[1];
        users.getUserInfo(ThisApplication.getInstance(), "90001", new UserDataManager.GetUserInfoListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                found[0] = userInfo;
            }

            // An error leaves found[0] null, so any failure surfaces as a NullPointerException at
            // the assertion below.
            @Override
            public void onError(String id) {
            }
        });
        assertEquals("无头像", found[0].getName());
    }
}
