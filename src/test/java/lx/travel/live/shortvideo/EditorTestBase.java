package lx.travel.live.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/**
 * The editor tests: a device with a camera and its permissions, a signed-in publisher at the
 * backend stand-in, and the test itself subscribed to the short-video events.
 */
public abstract class EditorTestBase {

    @Before
    public void setUp() throws Exception {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestBackend.start();
        TestBackend.login("sv-publisher");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestBackend.stop();
    }
}
