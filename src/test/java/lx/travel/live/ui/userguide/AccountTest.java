/*
 * Walks the account screens end to end against the stub backend. Each test logs in, or signs in
 * through a third party, launches one activity and types or taps as a user would. It then follows
 * the next started intent to see where the app goes. Server-side effects are checked by calling
 * LoginApi directly through RetrofitUtil, for example by logging in with a newly set password. SMS
 * codes are read back from BackendServer after the get-code tap, and local state is read through
 * UserInfoUtil and PreferencesUtils.
 */
package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import android.widget.EditText;

import lx.travel.live.R;
import lx.travel.live.contans.Global;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.ui.main.MainActivity;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The logged-in-elsewhere notice; binding Weibo; logging out; binding a phone; the bound phone's change menu; a new password by SMS; the cancellation's conditions; real name; parents mode on. */
public class AccountTest extends UserGuideTestBase {

    @Test
    public void confirmedLogoutClearsTheUserAndOpensLogin() throws Exception {
        loggedIn("13800000005");
        AccountBindingActivity binding = launch(AccountBindingActivity.class, new Intent());
        binding.findViewById(R.id.tv_quit_login).performClick();
        // The confirm dialog's left button carries out the logout; the test then expects the login
        // screen and no saved user.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();

        Intent next = nextStarted(binding);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(UserInfoUtil.getUserInfo(ThisApplication.getInstance()));
    }

    @Test
    public void parentsModePasswordTypedTwiceTurnsTheModeOn() throws Exception {
        UserVo user = loggedIn("13800000006");
        ParentsModeSetpasswdActivity first = launch(ParentsModeSetpasswdActivity.class, new Intent());
        ((EditText) first.findViewById(R.id.password)).setText("1234");
        // The first entry relaunches the same activity with a "falg" extra of "1" and stores
        // nothing yet.
        Intent again = nextStarted(first);
        assertEquals("1", again.getStringExtra("falg"));
        assertEquals("", PreferencesUtils.getString(user.getUserid() + "Determine"));

        // The second screen is launched with that same intent; typing the matching four digits
        // finishes it and stores them under the user's key.
        ParentsModeSetpasswdActivity second = launch(ParentsModeSetpasswdActivity.class, again);
        ((EditText) second.findViewById(R.id.password)).setText("1234");
        assertTrue(second.isFinishing());
        assertEquals("1234", PreferencesUtils.getString(user.getUserid() + "Determine"));
    }

    @Test
    public void loggedInElsewhereNoticeLeadsBackToLogin() throws Exception {
        loggedIn("13800000007");
        MainActivity main = launch(MainActivity.class,
                new Intent().putExtra(Global.ACCOUNT_CONFLICT, true));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("您的账号已在其他设备登录，请重新登录",
                ((TextView) notice.findViewById(R.id.toast)).getText().toString());
        // The notice has a single button; pressing it opens login and finishes the main screen.
        notice.findViewById(R.id.single_button).performClick();

        assertEquals(UserLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void passwordChangedWithTheSmsCodeLogsOutAndTheNewOneLogsIn() throws Exception {
        loggedIn("13800000009");
        ChangePwdActivity change = launch(ChangePwdActivity.class, new Intent());
        ((EditText) change.findViewById(R.id.change_phone_input)).setText("13800000009");
        // The get-code tap makes the stub backend record a code for this number, and waitFor is
        // given that record's presence as its condition before the code is typed in.
        change.findViewById(R.id.btn_get_code).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendServer.lastSmsCode("13800000009") != null;
            }
        });
        ((EditText) change.findViewById(R.id.change_verfy)).setText(BackendServer.lastSmsCode("13800000009"));
        ((EditText) change.findViewById(R.id.et_pwd)).setText("newpass9");
        change.findViewById(R.id.tv_change).performClick();

        // Changing the password ends the session: the login screen opens and the saved user is
        // gone.
        assertEquals(UserLoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertNull(UserInfoUtil.getUserInfo(ThisApplication.getInstance()));
        LoginRequestModel login = new LoginRequestModel();
        login.mobile = "13800000009";
        // The password goes through PublicUtils.encrypt, the same form the app sends, so a
        // successful login proves the server now holds the new password.
        login.passwd = PublicUtils.encrypt("newpass9");
        assertTrue(RetrofitUtil.createService(LoginApi.class)
                .mobileLogin(RequestJsonBody.getInstance().getRequestBody(login)).blockingFirst().isSuccess());
    }

    /** The get-code button stays off until the resend countdown ends, whatever the number's edits. */
    @Test
    public void numberEditedDuringTheResendCountdownLeavesGetCodeOff() throws Exception {
        loggedIn("13800000034");
        final ChangePwdActivity change = launch(ChangePwdActivity.class, new Intent());
        EditText phone = change.findViewById(R.id.change_phone_input);
        phone.setText("13800000034");
        change.findViewById(R.id.btn_get_code).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A label ending in "s" is taken as the sign that the resend countdown is running.
                return ((TextView) change.findViewById(R.id.btn_get_code)).getText().toString().endsWith("s");
            }
        });
        // Removing the last digit and putting it back fires the field's text changes twice; the
        // button must stay disabled while the countdown lasts.
        phone.setText("1380000003");
        phone.setText("13800000034");
        assertFalse(change.findViewById(R.id.btn_get_code).isEnabled());
    }

    /** An account signed in with Weibo has Weibo lit on the Me tab, and its accounts screen shows it bound and the others to bind. */
    @Test
    public void weiboAccountShowsBoundOnTheMeTabAndTheAccountsScreen() throws Exception {
        LoginRequestModel weibo = new LoginRequestModel();
        weibo.app = "3";
        weibo.uid = "wb-0015";
        weibo.appToken = "token-wb-0015";
        // Signs in with Weibo through the API rather than the UI, then saves the returned user so
        // the Me tab and the accounts screen start from a Weibo account.
        UserVo user = RetrofitUtil.createService(LoginApi.class)
                .thirdPrarLogin(RequestJsonBody.getInstance().getRequestBody(weibo)).blockingFirst().data;
        UserInfoUtil.saveUserInfo(user, ThisApplication.getInstance());
        // as the Me tab tests do, the host stays: the Me tab keeps its listeners in the app's data manager
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // The Weibo icon is set after the fragment has loaded, so the test waits until the icon's
        // drawable comes from my_weibo_light instead of checking once.
        waitFor(() -> host.findViewById(R.id.mine_weibo_img) != null && ((ImageView) host.findViewById(R.id.mine_weibo_img)).getDrawable() != null
                && shadowOf(((ImageView) host.findViewById(R.id.mine_weibo_img)).getDrawable()).getCreatedFromResId() == R.drawable.my_weibo_light);
        host.findViewById(R.id.fg_mine_person_ll_account_binding).performClick();
        // The accounts screen is opened with the intent that the Me tab's binding row started.
        AccountBindingActivity binding = launch(AccountBindingActivity.class, nextStarted(host));
        // shows checks that the view displays the given text; the bound Weibo row displays the
        // account's nickname.
        assertTrue(shows(binding.findViewById(R.id.xinlang_bind), user.getNickname()));
        // the server lists the unbound channels too: their rows offer binding
        assertTrue(shows(binding.findViewById(R.id.qq_bind), "去绑定 "));
        assertTrue(shows(binding.findViewById(R.id.weixin_bind), "去绑定 "));
    }

    @Test
    public void realNameWithAValidIdCardIsCertified() throws Exception {
        loggedIn("13800000011");
        RealNameAuthenticationActivity realName = launch(RealNameAuthenticationActivity.class, new Intent());
        ((EditText) realName.findViewById(R.id.et_name)).setText("张三");
        ((EditText) realName.findViewById(R.id.et_num)).setText("11010519491231002X");
        realName.findViewById(R.id.tv_tijiao).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog result = ShadowDialog.getLatestDialog();
                return result != null && result.isShowing();
            }
        });
        assertEquals("认证成功", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.dialog_mine_wallet_tv)).getText().toString());
    }

    @Test
    public void weiboBoundFromTheAccountsScreenIsOfferedForUnbinding() throws Exception {
        loggedIn("13800000013");
        final AccountBindingActivity binding = launch(AccountBindingActivity.class, new Intent());
        // Tapping the unbound row binds Weibo through the stub; the row then shows a nickname
        // ending in the logged-in number's last four digits.
        binding.findViewById(R.id.xinlang_bind).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(binding.findViewById(R.id.xinlang_bind), "用户0013");
            }
        });
        // A second tap on the now-bound row opens a dialog instead of binding again.
        binding.findViewById(R.id.xinlang_bind).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void boundPhoneRowOpensTheChangeMenuWhichLeadsToPasswordChange() throws Exception {
        loggedIn("13800000014");
        // A single bound entry on channel 4 with this number is handed in under the "UserVo"
        // extra, so the phone row starts out bound.
        UserVo.UserBindDetailBean phone = new UserVo.UserBindDetailBean();
        phone.setChannel(4);
        phone.setBinded(1);
        phone.setMobile("13800000014");
        ArrayList<UserVo.UserBindDetailBean> binds = new ArrayList<>();
        binds.add(phone);
        AccountBindingActivity binding = launch(AccountBindingActivity.class, new Intent().putExtra("UserVo", binds));
        binding.findViewById(R.id.change_phone).performClick();
        // The bound phone row opens the change menu, whose current_phone text must end with the
        // bound number.
        Intent toMenu = shadowOf(binding).getNextStartedActivity();
        assertEquals(ChangePhoneOrPwdActivity.class.getName(), toMenu.getComponent().getClassName());

        ChangePhoneOrPwdActivity menu = launch(ChangePhoneOrPwdActivity.class, toMenu);
        assertTrue(((TextView) menu.findViewById(R.id.current_phone)).getText().toString().endsWith("13800000014"));
        // From the menu, change_pwd opens the password change screen.
        menu.findViewById(R.id.change_pwd).performClick();
        assertEquals(ChangePwdActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdPartyUserBindsAPhoneWithItsSmsCodeAndPassword() throws Exception {
        LoginRequestModel qq = new LoginRequestModel();
        qq.uid = "qq-openid-16";
        qq.appToken = "qq-token";
        qq.app = "1";
        // A QQ sign-in through the API returns a third-party user, saved as the current one, to
        // which BindPhoneActivity then binds a phone.
        UserInfoUtil.saveUserInfo(RetrofitUtil.createService(LoginApi.class)
                .thirdPrarLogin(RequestJsonBody.getInstance().getRequestBody(qq)).blockingFirst().data,
                ThisApplication.getInstance());
        BindPhoneActivity bind = launch(BindPhoneActivity.class, new Intent());
        ((EditText) bind.findViewById(R.id.change_phone_input)).setText("13800000016");
        bind.findViewById(R.id.btn_get_code).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendServer.lastSmsCode("13800000016") != null;
            }
        });
        ((EditText) bind.findViewById(R.id.change_verfy)).setText(BackendServer.lastSmsCode("13800000016"));
        ((EditText) bind.findViewById(R.id.bind_pwd)).setText("secret16");
        // Submitting sends the number, code and password; waitFor is given the PHONE_BIND
        // preference turning "1" as the sign that the bind finished.
        bind.findViewById(R.id.tv_change).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND));
            }
        });
        assertTrue(bind.isFinishing());
        LoginRequestModel login = new LoginRequestModel();
        login.mobile = "13800000016";
        login.passwd = PublicUtils.encrypt("secret16");
        // A phone login with the chosen password proves the server stored both the number and the
        // password.
        assertTrue(RetrofitUtil.createService(LoginApi.class)
                .mobileLogin(RequestJsonBody.getInstance().getRequestBody(login)).blockingFirst().isSuccess());
    }
}
