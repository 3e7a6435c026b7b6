/*
 * Drives the sign-up path under Robolectric against a local BackendServer. For an unregistered
 * number, the login screen switches to registration and, with the SMS code read back from the
 * server, opens the profile step. The profile step's sex, nickname, birthday and photo are then
 * checked, and the password step registers the account only when both entries match. A Weibo
 * sign-in is followed from the login screen to the main screen's unread welcome message.
 * Robolectric records started activities rather than opening them, so each test launches the next
 * screen by hand with the intent taken from nextStarted, while waitFor and advance run the main
 * looper as network threads answer.
 */
package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.clipimage.CutActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** Registration's three steps, and login through a third-party sign-in with its welcome message. */
public class RegisterAndThirdPartyTest extends UserGuideTestBase {

    @Test
    public void unknownNumberTurnsTheScreenToRegistrationAndItsCheckedCodeOpensTheProfileStep() throws Exception {
        final UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.ev_phone_input)).setText("13800000004");
        // No test here registers this number, so the server's answer turns the login button's
        // label to 注册.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "注册".contentEquals(((TextView) login.findViewById(R.id.tv_login)).getText());
            }
        });
        // Thread.sleep lets wall-clock time pass, which advance does not; advance only moves the
        // main looper's clock.
        Thread.sleep(600);
        login.findViewById(R.id.btn_get_code).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server keeps the code it would text, so the test reads it back instead of
                // knowing it; it is null until the send request has landed.
                return BackendServer.lastSmsCode("13800000004") != null;
            }
        });
        String code = BackendServer.lastSmsCode("13800000004");
        ((EditText) login.findViewById(R.id.et_verfy)).setText(code);
        Thread.sleep(600);
        login.findViewById(R.id.tv_login).performClick();

        // The intent is only inspected here; the profile screen itself is not launched in this
        // test.
        Intent next = nextStarted(login);
        assertEquals(PerfectDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000004", next.getStringExtra("mobile"));
        // The checked code travels on with the number, the same pair the password step is later
        // launched with.
        assertEquals(code, next.getStringExtra("code"));
    }

    /** The sex the user taps is the one the screen draws checked. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void profileStepDrawsTheChosenSexChecked() throws Exception {
        PerfectDataActivity step = launch(PerfectDataActivity.class, new Intent()
                .putExtra("areaCode", "86").putExtra("mobile", "13800000009").putExtra("code", "123456"));
        // The base class pauses the choreographer, so this advance is what lets layout and drawing
        // run and gives the buttons a size to draw into.
        advance(100);
        RadioButton male = step.findViewById(R.id.rb_male);
        RadioButton female = step.findViewById(R.id.rb_female);
        // The other assertions show the male button is the checked one at launch, so its mark
        // colour serves as the checked colour.
        int checked = markColour(male);
        int unchecked = markColour(female);
        org.junit.Assert.assertNotEquals(checked, unchecked);

        female.performClick();
        // A full second lets the buttons' state change finish drawing before their pixels are read
        // again.
        advance(1000);
        // The colours swap: female now draws what male drew before, and male draws what female
        // drew.
        assertEquals(checked, markColour(female));
        assertEquals(unchecked, markColour(male));
    }

    /** The colour in the middle of a radio button's mark as the button draws it. */
    private static int markColour(RadioButton button) {
        // Before layout, width and height are zero, and createBitmap rejects a zero size, so the
        // button must already be laid out.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(button.getWidth(), button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        button.draw(new android.graphics.Canvas(bitmap));
        // The button drawable's bounds are in the button's own coordinates, the same space as the
        // bitmap, so their centre lands inside the mark.
        android.graphics.Rect mark = button.getButtonDrawable().getBounds();
        return bitmap.getPixel(mark.centerX(), mark.centerY());
    }

    @Test
    public void profileStepOffersARandomNicknameAndPassesTheChosenOneOn() throws Exception {
        final PerfectDataActivity step = launch(PerfectDataActivity.class, new Intent()
                .putExtra("areaCode", "86").putExtra("mobile", "13800000006").putExtra("code", "123456"));
        final EditText name = step.findViewById(R.id.et_user_nick_name);
        // The random name arrives asynchronously; the wait ends once the field holds a name
        // starting with 用户.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return name.getText().toString().startsWith("用户");
            }
        });
        // Overwriting the suggestion proves that the typed name, not the offered one, goes
        // forward.
        name.setText("小六");
        step.findViewById(R.id.open_wonderful_btn).performClick();

        // The nickname joins mobile and code in the intent to SettingPwdActivity.
        Intent next = nextStarted(step);
        assertEquals(SettingPwdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小六", next.getStringExtra("nickName"));
        assertEquals("13800000006", next.getStringExtra("mobile"));
        assertEquals("123456", next.getStringExtra("code"));
    }

    @Test
    public void birthdayWheelsOpenOnTheProfileStepAndTheirDateIsTaken() throws Exception {
        PerfectDataActivity step = launch(PerfectDataActivity.class, new Intent()
                .putExtra("areaCode", "86").putExtra("mobile", "13800000009").putExtra("code", "123456"));
        // Tapping the birthday field opens a dialog holding the date wheels.
        step.findViewById(R.id.tv_birthday).performClick();
        // the wheels report where they start as they are shown
        advance(100);
        // Confirming without scrolling takes whatever date the wheels start on.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // they start at 1990
        assertTrue(((TextView) step.findViewById(R.id.tv_birthday)).getText().toString().startsWith("1990-"));
    }

    @Test
    public void weiboSignInLogsInOnTheServerAndOpensTheMainScreen() throws Exception {
        UserLoginActivity login = launch(UserLoginActivity.class, new Intent());
        Thread.sleep(600);
        login.findViewById(R.id.weibo_login).performClick();

        Intent toMain = nextStarted(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The last login type records the sign-in route, and flutter.login is the same flag a
        // password login sets to 1.
        assertEquals("weibo", PreferencesUtils.getString(PreferencesUtils.LAST_LOGIN_TYPE));
        assertEquals("1", PreferencesUtils.getFlutterString("flutter.login"));
        // a first login: the welcome private message goes out once IM is signed in
        waitFor(() -> "1".equals(PreferencesUtils.getString("rongcloud_login_success")));
        // and reaches the Me tab's inbox from 官方客服, unread
        final MainActivity main = launch(MainActivity.class, toMain);
        // The tab bar's unread marker is already visible before the Me tab is opened.
        assertEquals(View.VISIBLE, main.findViewById(R.id.act_main_no_read).getVisibility());
        main.findViewById(R.id.ll_root_mine).performClick();
        // The item appears only once the Me tab's fragment has inflated its list.
        waitFor(() -> main.findViewById(R.id.item_system_service_chat_message_content) != null);
        ((ViewPager) main.findViewById(R.id.fg_mine_viewpager)).setCurrentItem(1);
        final TextView welcome = main.findViewById(R.id.item_system_service_chat_message_content);
        waitFor(() -> welcome.getText().toString().startsWith("欢迎来到示例直播，"));
        // Exactly one unread message, the welcome, sent once.
        assertEquals("1", ((TextView) main.findViewById(R.id.item_system_service_chat_unread_number)).getText().toString());
    }

    /** The profile step's photo is uploaded before the account exists, and the new account shows it. */
    @Test
    public void profilePhotoGoesUpAndTheNewAccountShowsIt() throws Exception {
        // The code is requested through the app's API directly, so the profile step can be
        // launched with a code the server issued.
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = "13800000016";
        send.type = "1";
        RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst();
        final PerfectDataActivity step = launch(PerfectDataActivity.class, new Intent().putExtra("areaCode", "86")
                .putExtra("mobile", "13800000016").putExtra("code", BackendServer.lastSmsCode("13800000016")));
        final EditText name = step.findViewById(R.id.et_user_nick_name);
        waitFor(() -> name.getText().toString().startsWith("用户"));
        // the photo: picked from the album, then cropped
        step.findViewById(R.id.reds_user_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
        // Tapping the album entry starts a picker that Robolectric only records; its result is
        // supplied below.
        Intent pick = nextStarted(step);
        // A 300 by 300 green JPEG written to the cache directory is the picture handed back as
        // picked.
        File photo = new File(step.getCacheDir(), "me.jpg");
        Bitmap picked = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // receiveResult delivers the result to the profile step's onActivityResult, as if the
        // picker had returned this file's URI.
        shadowOf(step).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = nextStarted(step);
        // The crop screen really is launched and confirmed, so its own result code and intent are
        // fed back to the profile step.
        CutActivity cut = launch(CutActivity.class, crop);
        cut.findViewById(R.id.image_btn_sure).performClick();
        shadowOf(step).receiveResult(crop, shadowOf(cut).getResultCode(), shadowOf(cut).getResultIntent());
        // it goes up while the progress shows
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        step.findViewById(R.id.open_wonderful_btn).performClick();
        Intent toPassword = nextStarted(step);
        assertTrue(toPassword.getStringExtra("photo") != null);

        SettingPwdActivity last = launch(SettingPwdActivity.class, toPassword);
        ((EditText) last.findViewById(R.id.et_pwd)).setText("secret6");
        ((EditText) last.findViewById(R.id.ev_pwd_confirm)).setText("secret6");
        last.findViewById(R.id.pwd_setting).performClick();
        nextStarted(last);
        // The stored user's photo address must yield bytes over the network, so the photo uploaded
        // before registration belongs to the new account.
        try (InputStream in = new URL(UserInfoUtil.getUserInfo(ThisApplication.getInstance()).getPhoto()).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void passwordStepRegistersTheAccountOnlyWhenBothEntriesMatch() throws Exception {
        PreferencesUtils.putBoolean("enableMedia", true); // the splash found the course tab switched on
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
        // With secret8 against secret9, the not_same notice becomes visible.
        step.findViewById(R.id.pwd_setting).performClick();
        assertEquals(View.VISIBLE, step.findViewById(R.id.not_same).getVisibility());

        ((EditText) step.findViewById(R.id.ev_pwd_confirm)).setText("secret8");
        step.findViewById(R.id.pwd_setting).performClick();
        Intent toMain = nextStarted(step);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // the main screen's course tab is shown on the engine the password step started
        MainActivity main = launch(MainActivity.class, toMain);
        advance(100); // a frame lays the pager out and makes its pages
        // Three pages on the home pager include the course tab that enableMedia switched on.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.home_viewpager)).getAdapter().getCount());
        LoginRequestModel login = new LoginRequestModel();
        login.mobile = "13800000008";
        // Logging in through the API with the same encrypted password returns the nickname given
        // at the profile step, so the account exists with that data.
        login.passwd = PublicUtils.encrypt("secret8");
        assertEquals("小新", RetrofitUtil.createService(LoginApi.class)
                .mobileLogin(RequestJsonBody.getInstance().getRequestBody(login)).blockingFirst().data.getNickname());
    }

}
