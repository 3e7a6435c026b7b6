/*
 * Exercises the main screen's publish button with a signed-in user whose camera, microphone and
 * storage permissions are granted in setup. pickShortVideo opens the main screen, drops the
 * screens its start opened, taps publish and picks short video in the menu dialog. Each test then
 * reads what the app started next. One test denies two permissions first to walk through the
 * runtime permission exchange, and another stores a value under the user's Determine key and
 * expects nothing to open.
 */
package lx.travel.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.QaWebViewActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The publish button of the main screen: the permissions it asks for, then its permission status decides what opens (the convention, parents mode). */
public class PublishMenuTest extends MainTestBase {

    /**
     * Kept from setup for the user id that forms the Determine key.
     */
    private UserVo user;

    @Before
    public void signInFirst() {
        user = signIn("13900000041", "主播");
        // Granted before any main screen opens, so the publish tap goes straight to the menu
        // unless a test denies some of them again.
        shadowOf(ThisApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private MainActivity pickShortVideo() throws Exception {
        MainActivity main = openMain(null);
        idle(800);
        // Each call pops one queued intent, so the loop ends with the queue empty and later reads
        // see only what the tap started.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        main.findViewById(R.id.iv_publish_main).performClick();
        idle(1000);
        // The latest dialog is taken as the publish menu; if none was shown, the next line throws.
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.tv_small_video).performClick();
        idle(300);
        return main;
    }

    @Test
    public void shortVideoAsksForTheConventionFirst() throws Exception {
        MainActivity main = pickShortVideo();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(QaWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The convention is a web page screen, opened with activityid 1.
        assertEquals("1", next.getStringExtra("activityid"));
        // the convention page offers its agree button (after a second) and its decline button, which closes it
        QaWebViewActivity convention = Robolectric.buildActivity(QaWebViewActivity.class, next).setup().get();
        // The agree button appears only after a second on the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(convention.findViewById(R.id.tv_agreement).isShown());
        convention.findViewById(R.id.btn_right_close).performClick();
        assertTrue(convention.isFinishing());
    }

    @Test
    public void cameraAndMicrophoneAllowedAtTheTapOpenTheMenu() throws Exception {
        ShadowApplication app = shadowOf(ThisApplication.getInstance());
        // Only camera and microphone are denied, so the request must name exactly those two.
        app.denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity main = openMain(null);
        idle(800);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        main.findViewById(R.id.iv_publish_main).performClick();
        // the system asks, the user allows, and the system hands the answer back
        Intent ask = shadowOf(main).getNextStartedActivity();
        // Robolectric records the permission request as a started intent whose extra lists the
        // names asked for.
        String[] asked = ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(2, asked.length);
        app.grantPermissions(asked);
        // new int[2] is all zeros and PackageManager.PERMISSION_GRANTED is 0, so this result
        // reports both permissions granted.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
        idle(1000);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertTrue(menu.findViewById(R.id.tv_small_video).isShown());
    }

    @Test
    public void parentsModeBlocksPublishing() throws Exception {
        // A value stored under the user id plus Determine puts the user in the mode under test.
        // After short video is picked, nothing may start.
        PreferencesUtils.putString(user.getUserid() + "Determine", "1234");
        MainActivity main = pickShortVideo();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
