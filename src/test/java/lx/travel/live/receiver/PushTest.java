package lx.travel.live.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.HashMap;
import java.util.Map;

import lx.travel.live.ThisApplication;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.QaWebViewActivity;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tapped push notification opens what its "type" names; one without a type opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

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

    private Intent open(String extraMap) {
        new CloudMessageReceiver().onNotificationOpened(app, "云游", "通知", extraMap);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void notificationTypesRouteToTheirPages() {
        Intent home = open("{\"type\":\"6\",\"showuid\":\"42\"}");
        assertEquals(OtherUserHomePageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("42", home.getStringExtra("userID"));

        Intent web = open("{\"type\":\"3\",\"url\":\"http://127.0.0.1/notice.html\"}");
        assertEquals(QaWebViewActivity.class.getName(), web.getComponent().getClassName());

        assertNull(open("{\"showuid\":\"42\"}"));
    }

    @Test
    public void chatNotificationWithALinkClearsThatChat() {
        try {
            RongIMClient.registerToken("push-t", "1");
            RongIMClient.getInstance().connect("push-t", null);
            shadowOf(Looper.getMainLooper()).idle();
            RongIMClient.publishPrivateMessage("42", "1", new TextMessage("你好"));
            assertNotNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "42"));

            Map<String, String> extra = new HashMap<>();
            extra.put("showuid", "42");
            extra.put("url", "http://127.0.0.1/notice.html");
            new CloudMessageReceiver().onNotification(app, "云游", "新消息", extra);

            assertNull(RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "42"));
        } finally {
            RongIMClient.reset();
        }
    }
}
