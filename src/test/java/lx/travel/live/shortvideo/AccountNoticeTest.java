/*
 * Delivers text messages to RongCloudEvent's receive handler while a short-video screen is
 * recorded as the foreground activity. It then checks the toast, the intent started from that
 * screen and the saved session. Each test logs a user in on a freshly started test backend, which
 * is stopped afterwards.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import lx.travel.live.Foreground;
import lx.travel.live.contans.Global;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.userguide.UserLoginActivity;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * System messages that ban the account or end the session, received on any screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountNoticeTest {
    /**
     * The logged-in user; its id is used as the sender of the session-ending private message.
     */
    private UserVo user;
    private OpenShortVideoActivity screen;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        user = TestBackend.login("sv-notice");
        screen = Robolectric.buildActivity(OpenShortVideoActivity.class).setup().get();
        // Set by hand so the handler has a current screen, which is why started intents are read
        // from this screen and not from the application.
        Foreground.currentActivity = screen;
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * Wraps the JSON in a text message from targetId and passes it to the receive callback with 0
     * as its second argument. The main looper is then idled so any UI work the handler posts runs
     * before the assertions.
     */
    private void receive(String targetId, Conversation.ConversationType type, String json) {
        RongCloudEvent.getInstance().onReceived(Message.obtain(targetId, type, new TextMessage(json)), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void banFromTheSystemAccountShowsTheReason() {
        // Type 3 from the system account must show the toast and open MainActivity. The reason in
        // data.reason is carried as the ACCOUNT_APPLY extra.
        receive("400000", Conversation.ConversationType.SYSTEM, "{\"type\":\"3\",\"data\":{\"reason\":\"发布违规内容\"}}");
        assertEquals("已封号", ShadowToast.getTextOfLatestToast());
        Intent main = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("发布违规内容", main.getStringExtra(Global.ACCOUNT_APPLY));
    }

    @Test
    public void passwordChangeEndsTheSession() {
        // Type 1 in a private message from the user's own id ends the session. The saved user is
        // cleared, the login screen is started and the current screen is finishing.
        receive(user.getUserid(), Conversation.ConversationType.PRIVATE, "{\"type\":\"1\"}");
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertNull(UserInfoUtil.getUserInfo(RuntimeEnvironment.getApplication()));
        Intent login = shadowOf(screen).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
