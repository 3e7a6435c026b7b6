/*
 * Robolectric tests for how HomeScanningActivity routes a decoded code string. Each test grants
 * the camera permission, builds the scanner and passes a string straight to its CaptureFragment's
 * onDecoded, so no camera runs. A W+ string leads to the web-login confirmation with the prefix
 * removed. An unknown prefix only shows a toast. A live-share link starts the watch screen for the
 * show id it carries.
 */
package lx.travel.live.ui.scanning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageButton;

import com.uuzuche.lib_zxing.activity.CaptureFragment;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.MainTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The home scan button and the web login it confirms; a scan is handed to the scanner stand-in. */
public class ScanTest extends MainTestBase {

    /**
     * Reaches the scanner as a user would, from the main screen's scan icon, and builds it from
     * the intent main recorded. Idling the looper afterwards runs work posted during setup before
     * a caller looks up the capture fragment.
     */
    private HomeScanningActivity openScanner() throws Exception {
        shadowOf(ThisApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = openMain(null);
        idle(500);
        main.findViewById(R.id.icon_scan_zxing).performClick();
        idle(300);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeScanningActivity.class.getName(), next.getComponent().getClassName());
        HomeScanningActivity scanner = Robolectric.buildActivity(HomeScanningActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return scanner;
    }

    @Test
    public void webLoginCodeOpensTheConfirmationWhichAnswersTheServer() throws Exception {
        signIn("13900000021", "扫码人");
        HomeScanningActivity scanner = openScanner();
        // back shows the 返回 picture
        assertEquals(R.drawable.login_return_black, shadowOf(((ImageButton) scanner.findViewById(R.id.btn_left)).getDrawable()).getCreatedFromResId());
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // No bitmap is passed; only the text decides the route.
        capture.onDecoded("W+web-session-1", null);
        Intent login = shadowOf(scanner).getNextStartedActivity();
        assertEquals(H5ScanningLoginActivity.class.getName(), login.getComponent().getClassName());
        // The extra holds the text after the prefix: W+web-session-1 gives web-session-1.
        assertEquals("web-session-1", login.getStringExtra(H5ScanningLoginActivity.QR_STRING));

        H5ScanningLoginActivity confirm = Robolectric.buildActivity(H5ScanningLoginActivity.class, login).setup().get();
        // Confirming answers the backend, and the confirmation screen is finishing once that has
        // been idled through.
        confirm.findViewById(R.id.tv_confirm_login).performClick();
        idle(1000);
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void unknownCodeIsRefused() throws Exception {
        signIn("13900000022", "扫码人二");
        HomeScanningActivity scanner = openScanner();
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // Q+ is not a recognised prefix, so the only result is the toast, with nothing started.
        capture.onDecoded("Q+123", null);
        assertEquals("二维码地址无法识别", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
    }

    /** A scanned live link opens the show its id names, also when another parameter's name holds "id". */
    @Test
    public void liveLinkOpensTheShowItNames() throws Exception {
        UserVo host = register("13900000023", "扫码主播");
        post("user/checkIdCard", host.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        String room = post("live/startLive", host.getToken(), "{\"title\":\"扫码直播\",\"passwd\":\"\",\"disway\":0,\"type\":0}")
                .getAsJsonObject("data").get("id").getAsString();
        signIn("13900000024", "扫码人三");
        shadowOf(ThisApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // Built directly, not through the main screen as openScanner does.
        HomeScanningActivity scanner = Robolectric.buildActivity(HomeScanningActivity.class).setup().get();
        CaptureFragment capture = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        // uid comes before id in the query, and its name also holds "id". The expected showid is
        // the room, so the value must come from the parameter named exactly id.
        capture.onDecoded("https://m.example/share/live?uid=" + host.getUserid() + "&id=" + room, null);
        idle(1000);
        // The watch screen is started for a result, so it is read from the for-result queue rather
        // than with getNextStartedActivity.
        Intent watch = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(LiveWatchActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(room, watch.getStringExtra("showid"));
    }
}
