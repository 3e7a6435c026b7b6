/*
 * Feeds push payloads straight into CloudMessageReceiver and checks which activity the application
 * context starts. A user with only an id and a token is saved before each test and cleared after
 * it, so the receiver sees a signed-in session. For opened notifications, the extras JSON's "type"
 * selects the target screen. The live and video cases also need the local test backend, an
 * activity on screen and the room-entry guard reset. The chat case connects the IM client, creates
 * a private conversation and resets the client at the end.
 */
package lx.travel.live.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

import lx.travel.live.ThisApplication;
import lx.travel.live.api.VideoApi;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.QaWebViewActivity;
import lx.travel.live.shortvideo.TestBackend;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A tapped push notification opens what its "type" names; one without a type opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Application instance shared by setup, teardown and the open helper; it is fetched again
     * before every test.
     */
    private ThisApplication app;

    @Before
    public void login() {
        app = ThisApplication.getInstance();
        UserVo me = new UserVo();
        me.setUserid("1");
        me.setToken("t");
        UserInfoUtil.saveUserInfo(me, app);
    }

    @After
    public void logout() {
        UserInfoUtil.cleanUserInfo(app);
    }

    /**
     * Simulates tapping a notification with the given extras JSON and returns the next activity
     * the application started, or null if none was. Each call consumes that intent, so later calls
     * see only their own.
     */
    private Intent open(String extraMap) {
        new CloudMessageReceiver().onNotificationOpened(app, "云游", "通知", extraMap);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationTypesRouteToTheirPages() {
        // Type 6 opens the profile page, and the payload's showuid arrives as the userID extra.
        Intent home = open("{\"type\":\"6\",\"showuid\":\"42\"}");
        assertEquals(OtherUserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("42", home.getStringExtra("userID"));

        Intent web = open("{\"type\":\"3\",\"url\":\"http://127.0.0.1/notice.html\"}");
        assertEquals(QaWebViewActivity.class.getName(), web.getComponent().getClassName());

        // A payload with no type starts nothing, so the queue is empty and null comes back.
        assertNull(open("{\"showuid\":\"42\"}"));
    }

    /** With the app on a screen, a live notification opens the room and a video one the player. */
    @Test
    public void videoNotificationsOpenFromTheScreenShown() throws Exception {
        // The upload below and the type-7 route both need the backend. The finally block stops it
        // even when an assertion fails.
        TestBackend.start();
        try {
            TestBackend.login("push-author");
            UploadVideoRequestModel upload = new UploadVideoRequestModel();
            upload.setVideoUrl("http://127.0.0.1:" + TestBackend.PORT + "/files/clip.mp4");
            // Uploads a clip record and keeps the id the server assigns; the type-7 payload then
            // passes that id as showuid.
            int videoId = RetrofitUtil.createService(VideoApi.class)
                    .uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst().data.getId();
            // Puts an activity on screen, which the live and video routes are tested from.
            Robolectric.buildActivity(Activity.class).setup();
            // the room entry ignores a second tap within a second; the screen shown has reset it on resume
            Thread.sleep(1100);
            LiveEnter.getInstance().resume();

            // Type 5 opens the live room, passing the payload's showid through as an extra.
            Intent live = open("{\"type\":\"5\",\"showid\":\"7\",\"showuid\":\"42\"}");
            assertEquals(LiveWatchActivity.class.getName(), live.getComponent().getClassName());
            assertEquals("7", live.getStringExtra("showid"));

            // Type 7 does not start the player synchronously. So the queue is only peeked until an
            // intent appears, and then it is taken.
            new CloudMessageReceiver().onNotificationOpened(app, "云游", "通知", "{\"type\":\"7\",\"showuid\":\"" + videoId + "\"}");
            TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(PlaySmallVideoActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        } finally {
            TestBackend.stop();
        }
    }

    @Test
    public void chatNotificationWithALinkClearsThatChat() {
        try {
            // Connects the IM client as user 1 and idles the main looper so the connection
            // completes before a private message from user 42 creates the conversation.
            RongIMClient.registerToken("push-t", "1");
            RongIMClient.getInstance().connect("push-t", null);
            shadowOf(Looper.getMainLooper()).idle();
            RongIMClient.publishPrivateMessage("42", "1", new TextMessage("你好"));
            assertNotNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "42"));

            Map<String, String> extra = new HashMap<>();
            extra.put("showuid", "42");
            extra.put("url", "http://127.0.0.1/notice.html");
            // This is the arrival path, with a map, not the opened path. A message that carries
            // both showuid and url must delete the private conversation with that user.
            new CloudMessageReceiver().onNotification(app, "云游", "新消息", extra);

            assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "42"));
        } finally {
            // Resetting the client keeps the token and conversations set up here from leaking into
            // other tests.
            RongIMClient.reset();
        }
    }
}
