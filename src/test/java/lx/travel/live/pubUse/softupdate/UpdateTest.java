/*
 * Exercises the main screen's update dialog against version data configured on the backend before
 * the screen opens. Each test saves a freshly registered user so the main screen starts signed in.
 * It then sets a version, a second value (3 in the forced test, 2 in the optional one) and a
 * download address, opens the main screen, idles, and inspects the latest dialog. The forced case
 * checks the texts, the hidden cancel button and that back does not close the dialog. The optional
 * case downloads the file, compares its bytes with the served file and checks the install intent.
 */
package lx.travel.live.pubUse.softupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.MainScreenTest;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;
import lx.travel.live.ui.main.MainTestBase;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.backend.BackendServer;

/** The update check of the main screen: a forced update shows its title and notes and offers no way to dismiss it; an optional one downloads and installs. */
public class UpdateTest extends MainTestBase {
    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        UserInfoUtil.saveUserInfo(MainScreenTest.register("13900000071", "升级人"), ThisApplication.getInstance());
        // Version "99" is expected to show as "V99". With the second value 3, the dialog is
        // expected to have no cancel button.
        BackendServer.setAppVersion("99", "3", "http://127.0.0.1:" + port + "/app.apk");
        MainScreenTest.openMain(null);
        MainScreenTest.idle(1500);

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("V99", update.<android.widget.TextView>findViewById(R.id.tv_update_version).getText().toString());
        assertEquals("发现新版本", update.<android.widget.TextView>findViewById(R.id.tv_update_title).getText().toString());
        assertTrue(update.<android.widget.TextView>findViewById(R.id.tv_update_content).getText().toString().contains("修复已知问题"));
        assertEquals(View.GONE, update.findViewById(R.id.app_update_cancel).getVisibility());
        // Back on this dialog must be swallowed, so it is still showing afterwards.
        update.onBackPressed();
        assertTrue(update.isShowing());
    }

    @Test
    public void optionalUpdateDownloadsTheServedFileAndInstallsIt() throws Exception {
        // Storage is reported as mounted before the main screen opens and anything reads it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoUtil.saveUserInfo(MainScreenTest.register("13900000072", "升级人"), ThisApplication.getInstance());
        // Any file the backend serves will do as the download, because its bytes are read back and
        // compared afterwards rather than assumed.
        String url = "http://127.0.0.1:" + port + "/files/m3.mp3"; // a file the stand-in serves
        BackendServer.setAppVersion("99", "2", url);
        MainActivity main = MainScreenTest.openMain(null);
        MainScreenTest.idle(1500);

        Dialog update = ShadowDialog.getLatestDialog();
        Button confirm = update.findViewById(R.id.app_update_confirm);
        confirm.performClick();
        // The confirm button's text changes to "安装" once the download completes. It is polled up
        // to 50 times with short idles, and the assert below fails if it never changes.
        for (int i = 0; i < 50 && !"安装".contentEquals(confirm.getText()); i++) {
            MainScreenTest.idle(100);
        }
        assertEquals("安装", confirm.getText().toString());
        byte[] served;
        try (InputStream in = new URL(url).openStream()) {
            served = in.readAllBytes();
        }
        // The file at the path FileUtil.setMkdir gives for the main activity must hold exactly the
        // bytes read back from the same URL.
        assertArrayEquals(served, Files.readAllBytes(new File(FileUtil.setMkdir(main)).toPath()));

        // A second tap on the same button now installs. The next started intent must carry the
        // package-archive MIME type, and the dialog must have closed.
        confirm.performClick();
        Intent install = shadowOf(ThisApplication.getInstance()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(update.isShowing());
    }
}
