package lx.travel.live.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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

/** A tapped push notification (A59) opens what its "type" names; one without a type opens nothing. */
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
}
