/*
 * Drives UserLoginActivity against the stub backend to check the phone login's rules and the
 * screens it leads to. Each test registers or bans accounts, types into the login screen and reads
 * the outcome from one of three places: the next started intent, the login type and wrong-try
 * counter that the activity exposes, or the text on screen. Button taps are separated by real
 * sleeps. The last test closes the screen before the number check answers and expects nothing to
 * start.
 */
package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.BindPhoneRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.timeSelect.AbstractWheelPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The area code picker, a banned account's phone or third-party login that leads to its appeal, and the rules of the phone login: wrong passwords, the switch to SMS, wrong SMS codes, empty fields. */
public class LoginRulesTest extends UserGuideTestBase {

    /**
     * Types mobile and waits until the main button reads "登录", the label for a known number, as
     * opposed to "注册" for a new one; the caller gets a screen ready for a password.
     */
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

    /** The password field's eye shows the password and hides it again. */
    @Test
    public void theEyeShowsAndHidesThePassword() throws Exception {
        register("13800000009", "secret1", "小青");
        EditText pwd = openLogin("13800000009").findViewById(R.id.et_pwd);
        pwd.setText("secret1");
        // The array gives the expected variation after each tap: the first tap shows the text, the
        // second hides it again.
        for (int shown : new int[]{InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, InputType.TYPE_TEXT_VARIATION_PASSWORD}) {
            long now = SystemClock.uptimeMillis();
            // The down and up events land 5 px inside the right edge, near the top of the field,
            // which is where the eye is tapped.
            pwd.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, pwd.getWidth() - 5, 5, 0));
            pwd.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, pwd.getWidth() - 5, 5, 0));
            // Only the variation bits are compared, because the input type also holds the class
            // bits.
            assertEquals(shown, pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
        }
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
                    // The counter goes 1, then 2, then wraps to 0 on the third try, when loginType
                    // must also have become "code_login"; for tries = 3, 3 % 3 gives 0.
                    return login.wrongTimes == tries % 3 && (tries < 3 || "code_login".equals(login.loginType));
                }
            });
            // No wrong try may start another screen.
            assertNull(shadowOf(login).getNextStartedActivity());
        }
        // After the switch the code field is shown and the password field is gone.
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
        // The correct SMS code then logs in and opens MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /** The code sent to the number with its last digit changed. */
    private static String wrongCode(final String mobile) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendServer.lastSmsCode(mobile) != null;
            }
        });
        String code = BackendServer.lastSmsCode(mobile);
        // Keeps five characters and adds one to the sixth digit modulo 10, so "123459" becomes
        // "123450"; the code needs a digit in sixth place.
        return code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
    }

    @Test
    public void wrongSmsCodeNeitherLogsInNorRegisters() throws Exception {
        register("13800000019", "secret1", "小码");
        final UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        // verify_text switches the screen to code login before the number is typed, and the test
        // waits for loginType to confirm it.
        login.findViewById(R.id.verify_text).performClick();
        ((EditText) login.findViewById(R.id.ev_phone_input)).setText("13800000019");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "code_login".equals(login.loginType);
            }
        });
        Thread.sleep(600);
        login.findViewById(R.id.btn_get_code).performClick();
        ((EditText) login.findViewById(R.id.et_verfy)).setText(wrongCode("13800000019"));
        Thread.sleep(600);
        login.findViewById(R.id.tv_login).performClick();
        // A wrong code starts nothing and saves no user.
        nothingStarted(login);
        assertNull(UserInfoUtil.getUserInfo(ThisApplication.getInstance()));

        // A fresh screen with an unregistered number switches to "regist_login", so the same
        // wrong-code rule is checked on registration.
        final UserLoginActivity register = launch(UserLoginActivity.class, new Intent());
        ((EditText) register.findViewById(R.id.ev_phone_input)).setText("13800000020");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "regist_login".equals(register.loginType);
            }
        });
        Thread.sleep(600);
        register.findViewById(R.id.btn_get_code).performClick();
        ((EditText) register.findViewById(R.id.et_verfy)).setText(wrongCode("13800000020"));
        Thread.sleep(600);
        register.findViewById(R.id.tv_login).performClick();
        nothingStarted(register);
    }

    @Test
    public void emptyPasswordIsRefusedOnTheScreen() throws Exception {
        register("13800000003", "secret1", "小刚");
        UserLoginActivity login = openLogin("13800000003");
        login.findViewById(R.id.tv_login).performClick();
        // The empty-password prompt is searched for across the whole window's views.
        assertTrue(shows(login.getWindow().getDecorView(), "请输入密码"));
        advance(1000);
        // After a second of scheduled time, nothing has started.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void bannedAccountsLoginOpensItsAppealWhichIsSent() throws Exception {
        register("13800000010", "secret1", "小封");
        // A ban with a reason turns the next login into a trip to the appeal screen, which shows
        // that reason.
        BackendServer.ban("13800000010", "违规直播");
        UserLoginActivity login = openLogin("13800000010");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret1");
        login.findViewById(R.id.tv_login).performClick();
        Intent toAppeal = nextStarted(login);
        assertEquals(AccountAppealActivity.class.getName(), toAppeal.getComponent().getClassName());

        final AccountAppealActivity appeal = launch(AccountAppealActivity.class, toAppeal);
        assertEquals("违规直播", ((TextView) appeal.findViewById(R.id.appeal_reason)).getText().toString());
        // The apply tap opens the input bar; sending text turns the apply label to "已申诉" and hides
        // the bar again.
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

    @Test
    public void bannedAccountsThirdPartyLoginOpensTheAppealForThatSignIn() throws Exception {
        UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        Thread.sleep(600);
        login.findViewById(R.id.weibo_login).performClick();
        // Before the ban, the Weibo sign-in reaches MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        // a phone bound to the Weibo account names it for the ban
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = "13800000025";
        send.type = "4";
        RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst();
        BindPhoneRequestModel bind = new BindPhoneRequestModel();
        bind.mobile = "13800000025";
        bind.code = BackendServer.lastSmsCode("13800000025");
        assertTrue(RetrofitUtil.createService(LoginApi.class).bindMobile(RequestJsonBody.getInstance().getRequestBody(bind)).blockingFirst().isSuccess());
        // The ban is placed on the phone number that was just bound to the Weibo account.
        BackendServer.ban("13800000025", "冒充他人");

        Thread.sleep(600);
        login.findViewById(R.id.weibo_login).performClick();
        Intent toAppeal = nextStarted(login);
        assertEquals(AccountAppealActivity.class.getName(), toAppeal.getComponent().getClassName());
        assertEquals("3", toAppeal.getStringExtra("type"));
        assertEquals("冒充他人", toAppeal.getStringExtra("reason"));
        // The default of -1 makes a missing isAppean extra fail rather than pass as 0.
        assertEquals(0, toAppeal.getIntExtra("isAppean", -1));
    }

    @Test
    public void areaCodePickedOnTheWheelSetsTheNumbersLength() throws Exception {
        final UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        login.findViewById(R.id.mobile_choose).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        advance(100);
        final AbstractWheelPicker wheel = picker.findViewById(R.id.mobile);
        // the wheel shows five rows: drag it up by one row to "+852"
        float row = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        // Pressing at three rows down and moving to two rows drags the wheel up exactly one row;
        // for a 500 px wheel, row is 100 and the finger moves from 300 to 200.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
        // held still before the finger lifts: no fling
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 2 * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 2 * row, 0));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wheel must settle on index 1, the entry just after the first.
                return wheel.getItemIndex() == 1;
            }
        });
        // the OK button is on screen
        assertTrue(picker.findViewById(R.id.tv_ok).getGlobalVisibleRect(new Rect()));
        picker.findViewById(R.id.tv_ok).performClick();
        assertEquals("+852", ((TextView) login.findViewById(R.id.mobile_choose)).getText().toString());

        ((EditText) login.findViewById(R.id.ev_phone_input)).setText("61234567");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "注册".contentEquals(((TextView) login.findViewById(R.id.tv_login)).getText());
            }
        });
    }

    /** A login screen closed before the typed number's check answers takes the answer quietly. */
    @Test
    public void loginClosedBeforeTheNumbersCheckAnswersTakesItQuietly() throws Exception {
        // setup brings the activity through creation to resume before the number is typed into its
        // field.
        ActivityController<UserLoginActivity> login = Robolectric.buildActivity(UserLoginActivity.class, new Intent()).setup();
        ((EditText) login.get().findViewById(R.id.ev_phone_input)).setText("13800000033");
        // The screen is destroyed right after typing, so the check's answer reaches a closed
        // activity, and nothing may start from it.
        login.pause().stop().destroy();
        nothingStarted(login.get());
    }
}
