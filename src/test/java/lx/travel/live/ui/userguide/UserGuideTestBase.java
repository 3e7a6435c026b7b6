package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.RegistRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import io.flutter.embedding.engine.FlutterEngineCache;
import stubs.backend.BackendServer;

/**
 * Runs the backend stand-in on a free port with the app's server setting pointed at it, grants
 * the permissions the splash asks for and gives the login screen's background video and sound
 * to Robolectric's player.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UserGuideTestBase {

    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer.start(port);
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + port + "/");
        // the login screen resets its video's size on every layout pass: frames wait for the clock
        ShadowChoreographer.setPaused(true);
        ThisApplication app = ThisApplication.getInstance();
        UserInfoUtil.cleanUserInfo(app); // the app keeps the user in memory across tests
        // as in a new process, no course-tab engine is cached until the app starts one
        FlutterEngineCache.getInstance().put(ThisApplication.FLUTTER_ENGINE_ID, null);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/2131623938")),
                new ShadowMediaPlayer.MediaInfo(600000, 100));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + lx.travel.live.R.raw.login_audio), new ShadowMediaPlayer.MediaInfo(600000, 0));
    }

    @After
    public void stopBackend() {
        // screens left open would go on hearing the app's events in later tests
        for (ActivityController<?> screen : launched) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already paused or destroyed by the screen itself
            }
        }
        launched.clear();
        BackendServer.stop();
    }

    /** A user registered on the stand-in through the app's own API, with the app's password encryption. */
    protected UserVo register(String mobile, String passwd, String nickName) {
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = mobile;
        send.type = "1";
        RetrofitUtil.createService(LoginApi.class)
                .sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst();
        RegistRequestModel regist = new RegistRequestModel();
        regist.mobile = mobile;
        regist.mobileareacode = "86";
        regist.code = BackendServer.lastSmsCode(mobile);
        regist.passwd = PublicUtils.encrypt(passwd);
        regist.nickName = nickName;
        return RetrofitUtil.createService(LoginApi.class)
                .mobileRegist(RequestJsonBody.getInstance().getRequestBody(regist)).blockingFirst().data;
    }

    /** Logs the user in as a stored login does. */
    protected UserVo loggedIn(String mobile) {
        UserVo user = register(mobile, "secret1", "用户" + mobile.substring(7));
        UserInfoUtil.saveUserInfo(user, ThisApplication.getInstance());
        return user;
    }

    /** Runs the main looper on (and lets the network threads answer) until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            advance(50);
            Thread.sleep(20);
        }
    }

    /** Lets the main looper's clock run on, e.g. past a countdown. */
    protected static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Lets the server answer (well within a second here) and checks the activity started nothing. */
    protected static void nothingStarted(Activity activity) throws Exception {
        for (int i = 0; i < 30; i++) {
            advance(50);
            Thread.sleep(20);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Whether the view or one of its children shows the text (e.g. a notice added to the window). */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        launched.add(screen);
        return screen.get();
    }
}
