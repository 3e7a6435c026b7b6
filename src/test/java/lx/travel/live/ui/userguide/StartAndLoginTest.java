/*
 * Follows the app's start under Robolectric. The splash's privacy dialog stores acceptance under
 * private_agreement, and a rejection closes the splash. After its countdown the splash hands over
 * to the guide pager, or, for a stored login with a saved version name, straight to the main
 * screen; the guide's last page leads on to password login. Each test first sets the stored state
 * (a user registered on the local BackendServer, flags in PreferencesUtils) and launches the
 * splash with a launcher intent. It then advances the looper past the countdown and launches each
 * started intent by hand. Further tests cover the agreement pages, the server's start picture, a
 * tap before that picture loads, and a splash destroyed before the picture's answer arrives.
 */
package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.concurrent.Callable;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.publicwebviewActivity.WebActivity2;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.publicpref.ProjectSettingInfoPreUtl;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The splash's agreement gate, the first start's guide (with a stored login, on to the main screen), then password login into the main screen; a stored login skips it; the agreements. */
public class StartAndLoginTest extends UserGuideTestBase {

    @Test
    public void acceptedAgreementLeadsFromTheSplashToLoginAndOnToTheMainScreen() throws Exception {
        // The account must exist on the server for the login screen to offer password login for
        // this number.
        register("13800000001", "secret1", "小明");
        UserStartAppActivity splash = launch(UserStartAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // private_agreement is unset, so the splash shows its agreement dialog at launch.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());

        agreement.findViewById(R.id.right_button).performClick();
        assertTrue(PreferencesUtils.getBoolean("private_agreement", false));
        assertFalse(agreement.isShowing());
        // 3500 ms of looper time runs the splash past its countdown.
        advance(3500);
        Intent toGuide = nextStarted(splash);
        // No version name has been saved, unlike the stored-login test below, so this counts as a
        // first start and the guide opens.
        assertEquals(UserWelcomeAppActivity.class.getName(), toGuide.getComponent().getClassName());

        UserWelcomeAppActivity guide = launch(UserWelcomeAppActivity.class, toGuide);
        ((ViewPager) guide.findViewById(R.id.welcome_viewpager)).setCurrentItem(2);
        Thread.sleep(600);
        // pageViews is read straight from the guide; with no stored login, tapping its last page
        // leads to the login screen.
        guide.pageViews.get(2).performClick();
        Intent toLogin = nextStarted(guide);
        assertEquals(UserLoginActivity.class.getName(), toLogin.getComponent().getClassName());

        final UserLoginActivity login = launch(UserLoginActivity.class, toLogin);
        ((EditText) login.findViewById(R.id.ev_phone_input)).setText("13800000001");
        // The label turns to 登录 and the password layout shows once the server reports the number
        // as registered.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "登录".contentEquals(((TextView) login.findViewById(R.id.tv_login)).getText());
            }
        });
        assertEquals(View.VISIBLE, login.findViewById(R.id.pwd_layout).getVisibility());
        EditText pwd = (EditText) login.findViewById(R.id.et_pwd);
        pwd.setText("secret1");
        // the eye at the field's end shows the password, and its picture changes with it
        Drawable hidden = pwd.getCompoundDrawables()[2].getCurrent();
        long t = SystemClock.uptimeMillis();
        // An ACTION_UP two pixels from the right edge lands on the eye icon, and the field's touch
        // handling toggles the password on release.
        pwd.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, pwd.getWidth() - 2, pwd.getHeight() / 2f, 0));
        assertFalse(pwd.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertNotSame(hidden, pwd.getCompoundDrawables()[2].getCurrent());
        login.findViewById(R.id.tv_login).performClick();

        Intent toMain = nextStarted(login);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // A completed login stores the flag and the number it used.
        assertEquals("1", PreferencesUtils.getFlutterString("flutter.login"));
        assertEquals("13800000001", PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_MOBILE));
    }

    @Test
    public void firstStartWithAStoredLoginLeadsThroughTheGuideToTheMainScreensCourseTab() throws Exception {
        // loggedIn registers and saves the user, so the splash finds a stored login.
        loggedIn("13800000013");
        PreferencesUtils.putBoolean("private_agreement", true);
        BackendServer.setSwitch("live", false); // nothing is live: the video tab asks for no bulletin
        UserStartAppActivity splash = launch(UserStartAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        advance(3500);
        Intent toGuide = nextStarted(splash);
        assertEquals(UserWelcomeAppActivity.class.getName(), toGuide.getComponent().getClassName());
        // The splash asks the server for the course switch, and the wait ends once its answer has
        // set enableMedia.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesUtils.getBoolean("enableMedia", false); // the switch's answer
            }
        });

        UserWelcomeAppActivity guide = launch(UserWelcomeAppActivity.class, toGuide);
        ((ViewPager) guide.findViewById(R.id.welcome_viewpager)).setCurrentItem(2);
        Thread.sleep(600);
        // With a stored login, the guide's last page leads to the main screen instead of login.
        guide.pageViews.get(2).performClick();
        Intent toMain = nextStarted(guide);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = launch(MainActivity.class, toMain);
        advance(100); // a frame lays the pager out and makes its pages
        // Three pages follow from enableMedia being true, the course tab among them.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.home_viewpager)).getAdapter().getCount());
    }

    @Test
    public void agreementPagesOpenFromTheSplashDialogAndFromTheMenu() throws Exception {
        UserStartAppActivity splash = launch(UserStartAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The dialog's link starts the privacy page at once, so getNextStartedActivity is read
        // without waiting.
        ShadowDialog.getLatestDialog().findViewById(R.id.to_agreement).performClick();
        Intent privacy = shadowOf(splash).getNextStartedActivity();
        assertEquals(PrivateAgreementActivity.class.getName(), privacy.getComponent().getClassName());
        launch(PrivateAgreementActivity.class, privacy).findViewById(R.id.btn_left).performClick();

        // The agreement menu is launched on its own, with an empty intent.
        UserAgreementActivity menu = launch(UserAgreementActivity.class, new Intent());
        menu.findViewById(R.id.fg_mine_person_ll_Parent).performClick();
        Intent page = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebActivity2.class.getName(), page.getComponent().getClassName());
        // The menu's row opens the web page titled 用户协议.
        assertEquals("用户协议", page.getStringExtra("title"));
    }

    @Test
    public void splashClosesOnARejectedAgreementAndTakesAStoredLoginStraightToTheMainScreen() throws Exception {
        UserStartAppActivity rejected = launch(UserStartAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        // The left button rejects the agreement: the splash finishes and the flag stays unset.
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
        assertTrue(rejected.isFinishing());
        assertFalse(PreferencesUtils.getBoolean("private_agreement", false));

        loggedIn("13800000012");
        PreferencesUtils.putBoolean("private_agreement", true);
        ThisApplication app = ThisApplication.getInstance();
        // Saving the running version name makes this start not a first start, so the guide is
        // skipped.
        ProjectSettingInfoPreUtl.getInstance(app).setSpCurrentVersionName(StringUtil.getVersionName(app));
        UserStartAppActivity splash = launch(UserStartAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        advance(3500);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** The splash shows the server's start picture in place of its default one. */
    @Test
    public void splashShowsTheStartPicture() throws Exception {
        PreferencesUtils.putBoolean("private_agreement", true);
        UserStartAppActivity splash = launch(UserStartAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        final ImageView picture = splash.findViewById(R.id.big_photo);
        // Robolectric's shadow drawable records the resource it was created from; once that is no
        // longer start_default, the server's picture has replaced it.
        waitFor(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.start_default);
    }

    /** A first start's picture tapped before it has loaded leads on to the guide all the same. */
    @Test
    public void pictureTappedBeforeItLoadsStillLeadsToTheGuide() throws Exception {
        UserStartAppActivity splash = launch(UserStartAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        advance(100); // a frame puts the screen in its window
        // Accepting the agreement lets the splash go on as on a first start.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        View picture = splash.findViewById(R.id.big_photo);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (10, 10) make a tap on the picture before any picture
        // has loaded.
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // The countdown still ends in the guide.
        advance(3500);
        assertEquals(UserWelcomeAppActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A splash closed before the start picture's answer arrives takes the answer quietly. */
    @Test
    public void splashClosedBeforeTheStartPictureArrivesTakesItsAnswerQuietly() throws Exception {
        PreferencesUtils.putBoolean("private_agreement", true);
        // create() alone, without setup(), leaves the splash to be destroyed right after onCreate;
        // built outside launch, it is not in the base class's cleanup list.
        ActivityController<UserStartAppActivity> splash = Robolectric.buildActivity(UserStartAppActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).create();
        splash.destroy();
        // nothingStarted gives the answer time to arrive and checks that the destroyed splash
        // starts no screen.
        nothingStarted(splash.get());
    }
}
