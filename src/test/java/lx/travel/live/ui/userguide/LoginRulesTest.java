package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import lx.travel.live.R;
import lx.travel.live.ui.main.MainActivity;

import org.junit.Test;

import stubs.backend.BackendServer;

/** A4, A10 (the banned account's appeal screen) and the rules of the phone login: wrong passwords, the switch to SMS, empty fields. */
public class LoginRulesTest extends UserGuideTestBase {

    private UserLoginActivity openLogin(String mobile) throws Exception {
        final UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.ev_phone_input)).setText(mobile);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "登录".contentEquals(((TextView) login.findViewById(R.id.tv_login)).getText());
            }
        });
        return login;
    }

    @Test
    public void threeWrongPasswordsSwitchToSmsCodeWhichLogsIn() throws Exception {
        register("13800000002", "secret1", "小红");
        final UserLoginActivity login = openLogin("13800000002");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("wrong12");
        for (int i = 1; i <= 3; i++) {
            Thread.sleep(600); // the login button takes one tap per 500 ms
            login.findViewById(R.id.tv_login).performClick();
            final int tries = i;
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return login.wrongTimes == tries % 3 && (tries < 3 || "code_login".equals(login.loginType));
                }
            });
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        assertEquals(View.VISIBLE, login.findViewById(R.id.verfy_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.pwd_layout).getVisibility());

        Thread.sleep(600);
        login.findViewById(R.id.btn_get_code).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendServer.lastSmsCode("13800000002") != null;
            }
        });
        ((EditText) login.findViewById(R.id.et_verfy)).setText(BackendServer.lastSmsCode("13800000002"));
        Thread.sleep(600);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() throws Exception {
        register("13800000003", "secret1", "小刚");
        UserLoginActivity login = openLogin("13800000003");
        login.findViewById(R.id.tv_login).performClick();
        assertTrue(shows(login.getWindow().getDecorView(), "请输入密码"));
        advance(1000);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void bannedAccountSendsItsAppeal() throws Exception {
        final AccountAppealActivity appeal = launch(AccountAppealActivity.class, new Intent()
                .putExtra("areaCode", "86").putExtra("mobile", "13800000010")
                .putExtra("reason", "违规直播").putExtra("isAppean", 0));
        appeal.findViewById(R.id.appeal_apply).performClick();
        assertEquals(View.VISIBLE, appeal.findViewById(R.id.appear_input_bar).getVisibility());
        ((EditText) appeal.findViewById(R.id.appeal_content_edit)).setText("我没有违规");
        appeal.findViewById(R.id.appeal_send).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已申诉".contentEquals(((TextView) appeal.findViewById(R.id.appeal_apply)).getText());
            }
        });
        assertEquals(View.GONE, appeal.findViewById(R.id.appear_input_bar).getVisibility());
    }
}
