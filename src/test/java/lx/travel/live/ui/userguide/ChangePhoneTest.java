/*
 * Moves an account's bound phone through the two-step change screen. The first code must be the
 * one sent to the old number, after which the screen asks for a new number; the second code must
 * be the one sent to that new number. openChange reaches the screen through the change menu, and
 * codeTo taps get-code and waits until the stub backend holds a code. login then checks the
 * outcome on the server through a phone login.
 */
package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;

import stubs.backend.BackendServer;

/** The bound phone is changed after the old number's code, then the new number's code; a code sent elsewhere is refused at each step. */
public class ChangePhoneTest extends UserGuideTestBase {

    /**
     * Logs in as mobile, opens the change menu with that number and area code "86" as extras, then
     * follows its change_mobile tap into ChangePhoneActivity.
     */
    private ChangePhoneActivity openChange(String mobile) {
        loggedIn(mobile);
        ChangePhoneOrPwdActivity menu = launch(ChangePhoneOrPwdActivity.class, new Intent()
                .putExtra("mobile", mobile).putExtra("mobileareacode", "86"));
        menu.findViewById(R.id.change_mobile).performClick();
        return launch(ChangePhoneActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    /**
     * Requests a code for the number the screen is on and waits until BackendServer has recorded
     * one for mobile.
     */
    private static void codeTo(ChangePhoneActivity change, final String mobile) throws Exception {
        change.findViewById(R.id.btn_get_code).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendServer.lastSmsCode(mobile) != null;
            }
        });
    }

    /**
     * Returns the whole response so a failed login's code can be compared, not only its success
     * flag.
     */
    private static BaseResponse<UserVo> login(String mobile, String passwd) {
        LoginRequestModel login = new LoginRequestModel();
        login.mobile = mobile;
        login.passwd = PublicUtils.encrypt(passwd);
        return RetrofitUtil.createService(LoginApi.class)
                .mobileLogin(RequestJsonBody.getInstance().getRequestBody(login)).blockingFirst();
    }

    @Test
    public void oldNumbersCodeThenNewNumbersCodeMoveTheAccountAndLogOut() throws Exception {
        final ChangePhoneActivity change = openChange("13800000017");
        codeTo(change, "13800000017");
        ((EditText) change.findViewById(R.id.change_verfy)).setText(BackendServer.lastSmsCode("13800000017"));
        change.findViewById(R.id.tv_change).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The change_text label switching to the new-number prompt marks that the old
                // number's code was accepted.
                return "请输入新手机号".contentEquals(((TextView) change.findViewById(R.id.change_text)).getText());
            }
        });

        ((EditText) change.findViewById(R.id.change_phone_input)).setText("13800000117");
        codeTo(change, "13800000117");
        ((EditText) change.findViewById(R.id.change_verfy)).setText(BackendServer.lastSmsCode("13800000117"));
        change.findViewById(R.id.tv_change).performClick();

        assertEquals(UserLoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertNull(UserInfoUtil.getUserInfo(ThisApplication.getInstance()));
        // "secret1" is the password the account made by loggedIn accepts; it now logs in under the
        // new number.
        assertTrue(login("13800000117", "secret1").isSuccess());
        // The old number no longer logs in, and the server answers with code "-22".
        assertEquals("-22", login("13800000017", "secret1").code);
    }

    @Test
    public void eachStepTakesOnlyTheCodeSentToItsOwnNumber() throws Exception {
        final ChangePhoneActivity change = openChange("13800000021");
        codeTo(change, "13800000021");
        String oldCode = BackendServer.lastSmsCode("13800000021");
        ((EditText) change.findViewById(R.id.change_verfy)).setText(oldCode.substring(0, 5)
                + (char) ('0' + (oldCode.charAt(5) - '0' + 1) % 10));
        change.findViewById(R.id.tv_change).performClick();
        nothingStarted(change);
        // The screen stays on the old-number step, with its phone field still showing the bound
        // number.
        assertTrue(((TextView) change.findViewById(R.id.change_phone_input)).getText().toString().startsWith("已绑定手机号"));

        ((EditText) change.findViewById(R.id.change_verfy)).setText(oldCode);
        change.findViewById(R.id.tv_change).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "请输入新手机号".contentEquals(((TextView) change.findViewById(R.id.change_text)).getText());
            }
        });
        ((EditText) change.findViewById(R.id.change_phone_input)).setText("13800000121");
        codeTo(change, "13800000121");
        // the old number's code does not move the account to the new number
        ((EditText) change.findViewById(R.id.change_verfy)).setText(oldCode);
        change.findViewById(R.id.tv_change).performClick();
        nothingStarted(change);
        // After the refused second step the account still logs in under the old number, and the
        // new number does not.
        assertTrue(login("13800000021", "secret1").isSuccess());
        assertEquals("-22", login("13800000121", "secret1").code);
    }
}
