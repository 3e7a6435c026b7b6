/*
 * Checks that each of the three sign-in helpers passes a non-empty open id and token to its
 * callback, and that the same account sent twice to the login API gives the same user. The stub
 * backend from TestBackend is started before each test and stopped after it, and stopping also
 * clears the stored user. thirdPartLogin builds the same request as TestBackend.login, but with a
 * chosen app code and a fixed token.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.um.QQLoginUtil;
import lx.travel.live.utils.um.SinaLoginUtil;
import lx.travel.live.utils.um.WechatLoginUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The WeChat, QQ and Weibo sign-in helpers hand the account to the app's login.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
    /**
     * Each entry holds a platform tag, an open id and a token, in the order the callbacks fire.
     */
    private final List<String[]> accounts = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * blockingFirst waits for the server's answer, so the result is ready on return.
     */
    private UserVo thirdPartLogin(String app, String uid) {
        LoginRequestModel body = new LoginRequestModel();
        body.app = app;
        body.uid = uid;
        body.appToken = "token";
        return RetrofitUtil.createService(LoginApi.class)
                .thirdPrarLogin(RequestJsonBody.getInstance().getRequestBody(body)).blockingFirst().data;
    }

    @Test
    public void eachPlatformHandsOverItsAccount() {
        // A bare Activity is enough to host the three helpers.
        Activity login = Robolectric.buildActivity(Activity.class).setup().get();
        new WechatLoginUtil(login, (openId, token) -> accounts.add(new String[]{"wx", openId, token})).WechatLogin();
        new QQLoginUtil(login, (openId, token) -> accounts.add(new String[]{"qq", openId, token})).QQLogin();
        new SinaLoginUtil(login, (openId, token) -> accounts.add(new String[]{"sina", openId, token})).sinaLogin();
        // Runs any callbacks posted to the main looper before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, accounts.size());
        for (String[] account : accounts) {
            assertFalse(account[0], TextUtils.isEmpty(account[1]) || TextUtils.isEmpty(account[2]));
        }
        // Index 0 is the WeChat account and 1 the QQ one; their ids must differ.
        assertNotEquals(accounts.get(0)[1], accounts.get(1)[1]);

        // the login page posts the account: the same WeChat account is the same user next time
        UserVo first = thirdPartLogin("2", accounts.get(0)[1]);
        UserVo again = thirdPartLogin("2", accounts.get(0)[1]);
        assertEquals(first.getUserid(), again.getUserid());
        // The second login must report the user as not new.
        assertEquals("0", again.getIsNewUser());
    }
}
