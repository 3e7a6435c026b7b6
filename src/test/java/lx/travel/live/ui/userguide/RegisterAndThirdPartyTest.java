package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.concurrent.Callable;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;

import stubs.backend.BackendServer;

/** A5, A6 and A7 (registration's three steps) and A8 (login through a third-party sign-in). */
public class RegisterAndThirdPartyTest extends UserGuideTestBase {

    @Test
    public void unknownNumberTurnsTheScreenToRegistrationAndItsCheckedCodeOpensTheProfileStep() throws Exception {
        final UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.ev_phone_input)).setText("13800000004");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "注册".contentEquals(((TextView) login.findViewById(R.id.tv_login)).getText());
            }
        });
        Thread.sleep(600);
        login.findViewById(R.id.btn_get_code).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return BackendServer.lastSmsCode("13800000004") != null;
            }
        });
        String code = BackendServer.lastSmsCode("13800000004");
        ((EditText) login.findViewById(R.id.et_verfy)).setText(code);
        Thread.sleep(600);
        login.findViewById(R.id.tv_login).performClick();

        Intent next = nextStarted(login);
        assertEquals(PerfectDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000004", next.getStringExtra("mobile"));
        assertEquals(code, next.getStringExtra("code"));
    }

    /** The sex the user taps is the one the screen draws checked. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void profileStepDrawsTheChosenSexChecked() throws Exception {
        PerfectDataActivity step = launch(PerfectDataActivity.class, new Intent()
                .putExtra("areaCode", "86").putExtra("mobile", "13800000009").putExtra("code", "123456"));
        advance(100);
        RadioButton male = step.findViewById(R.id.rb_male);
        RadioButton female = step.findViewById(R.id.rb_female);
        int checked = markColour(male);
        int unchecked = markColour(female);
        org.junit.Assert.assertNotEquals(checked, unchecked);

        female.performClick();
        advance(1000);
        assertEquals(checked, markColour(female));
        assertEquals(unchecked, markColour(male));
    }

    /** The colour in the middle of a radio button's mark as the button draws it. */
    private static int markColour(RadioButton button) {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        button.draw(new android.graphics.Canvas(bitmap));
        android.graphics.Rect mark = button.getButtonDrawable().getBounds();
        return bitmap.getPixel(mark.centerX(), mark.centerY());
    }

    @Test
    public void profileStepOffersARandomNicknameAndPassesTheChosenOneOn() throws Exception {
        final PerfectDataActivity step = launch(PerfectDataActivity.class, new Intent()
                .putExtra("areaCode", "86").putExtra("mobile", "13800000006").putExtra("code", "123456"));
        final EditText name = step.findViewById(R.id.et_user_nick_name);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().toString().startsWith("用户");
            }
        });
        name.setText("小六");
        step.findViewById(R.id.open_wonderful_btn).performClick();

        Intent next = nextStarted(step);
        assertEquals(SettingPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小六", next.getStringExtra("nickName"));
        assertEquals("13800000006", next.getStringExtra("mobile"));
        assertEquals("123456", next.getStringExtra("code"));
    }

    @Test
    public void weiboSignInLogsInOnTheServerAndOpensTheMainScreen() throws Exception {
        UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        Thread.sleep(600);
        login.findViewById(R.id.weibo_login).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals("weibo", PreferencesUtils.getString(PreferencesUtils.LAST_LOGIN_TYPE));
        assertEquals("1", PreferencesUtils.getFlutterString("flutter.login"));
    }

    @Test
    public void passwordStepRegistersTheAccountOnlyWhenBothEntriesMatch() throws Exception {
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = "13800000008";
        send.type = "1";
        RetrofitUtil.createService(LoginApi.class)
                .sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst();
        SettingPwdActivity step = launch(SettingPwdActivity.class, new Intent()
                .putExtra("areaCode", "86").putExtra("mobile", "13800000008")
                .putExtra("code", BackendServer.lastSmsCode("13800000008"))
                .putExtra("nickName", "小新").putExtra("sex", "男"));
        ((EditText) step.findViewById(R.id.et_pwd)).setText("secret8");
        ((EditText) step.findViewById(R.id.ev_pwd_confirm)).setText("secret9");
        step.findViewById(R.id.pwd_setting).performClick();
        assertEquals(View.VISIBLE, step.findViewById(R.id.not_same).getVisibility());

        ((EditText) step.findViewById(R.id.ev_pwd_confirm)).setText("secret8");
        step.findViewById(R.id.pwd_setting).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(step).getComponent().getClassName());
        LoginRequestModel login = new LoginRequestModel();
        login.mobile = "13800000008";
        login.passwd = PublicUtils.encrypt("secret8");
        assertEquals("小新", RetrofitUtil.createService(LoginApi.class)
                .mobileLogin(RequestJsonBody.getInstance().getRequestBody(login)).blockingFirst().data.getNickname());
    }
}
