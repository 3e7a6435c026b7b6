/*
 * Drives the real-name screen. setUp starts the backend, logs in and makes the package manager
 * resolve the alipays: link to a launcher activity, so the app has somewhere to hand off to. The
 * first test fills and confirms the form and waits for a certify id to be stored in preferences.
 * It then checks the outgoing link, marks that id certified on the backend, and pauses and resumes
 * the screen so it shows a dialog whose button leads on to recording. The second test checks that
 * a rejected number or an empty name neither stores an id nor starts any screen.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import lx.travel.live.Foreground;
import lx.travel.live.R;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * The real-name check (name and ID number, Alipay, result on return) that unlocks recording.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenShortVideoTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login("sv-certify");
        // an Alipay app that takes the alipays: link
        ResolveInfo alipay = new ResolveInfo();
        // The resolve entry is tied to the link's view intent, so the package manager finds an
        // activity for it.
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.eg.android.AlipayGphone.Launcher";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /**
     * Sets both fields and taps confirm; each caller decides what to wait for afterwards.
     */
    private void fill(OpenShortVideoActivity activity, String name, String no) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_identification)).setText(no);
        activity.findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void certifiedUserGoesOnToRecording() throws Exception {
        ActivityController<OpenShortVideoActivity> controller = Robolectric.buildActivity(OpenShortVideoActivity.class).setup();
        final OpenShortVideoActivity activity = controller.get();
        // statics outlive the test's application: the tracker's current screen is this one
        Foreground.currentActivity = activity;
        // the fields say what they take; the confirm control is worded and can be tapped
        EditText name = activity.findViewById(R.id.et_name);
        EditText number = activity.findViewById(R.id.et_identification);
        TextView sure = activity.findViewById(R.id.tv_sure);
        assertEquals("请输入真实姓名", name.getHint().toString());
        assertEquals("请输入身份证号码", number.getHint().toString());
        assertEquals("确定", sure.getText().toString());
        // Widths above 150 px and a confirm height above 30 px check that the laid-out controls
        // are usable, not just present.
        assertTrue(name.getWidth() > 150 && number.getWidth() > 150 && sure.getWidth() > 150 && sure.getHeight() > 30);
        fill(activity, "张三", "11010519491231002X");
        // A certify id appearing in preferences marks that the backend answered the certify
        // request.
        TestBackend.await(() -> !PreferencesUtils.getFlutterString("certifyId").isEmpty());
        String certifyId = PreferencesUtils.getFlutterString("certifyId");
        Intent toAlipay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the link's prefix is checked; what follows the url parameter is not asserted.
        assertTrue(toAlipay.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url="));

        // Alipay confirms, the user comes back
        BackendServer.markCertified(certifyId);
        // Pausing and resuming stands for the user returning from the other app, and the resume is
        // what brings up the result dialog.
        controller.pause().resume();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.single_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShortVideoRecordActivity.class.getName(), next.getComponent().getClassName());
        // Recording is started and the real-name screen is closing behind it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongIdNumberIsNotSent() throws Exception {
        OpenShortVideoActivity activity = Robolectric.buildActivity(OpenShortVideoActivity.class).setup().get();
        // The first attempt uses a number the check rejects, and the looper is idled for 2 s so
        // any posted work runs.
        fill(activity, "张三", "110105194912310021");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The second attempt uses the accepted number but an empty name.
        fill(activity, "", "11010519491231002X");
        // The short sleep and the idle give any request started by the tap time to land before the
        // empty preference and the missing intent are asserted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", PreferencesUtils.getFlutterString("certifyId"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
