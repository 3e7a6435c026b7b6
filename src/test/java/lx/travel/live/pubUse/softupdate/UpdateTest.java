package lx.travel.live.pubUse.softupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;


import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.ui.main.MainScreenTest;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;
import lx.travel.live.ui.main.MainTestBase;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The update check of the main screen (A49): a forced update offers no way to dismiss it. */
public class UpdateTest extends MainTestBase {
    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        UserInfoUtil.saveUserInfo(MainScreenTest.register("13900000071", "升级人"), ThisApplication.getInstance());
        BackendServer.setAppVersion("99", "3", "http://127.0.0.1:" + port + "/app.apk");
        MainScreenTest.openMain(null);
        MainScreenTest.idle(1500);

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("V99", update.<android.widget.TextView>findViewById(R.id.tv_update_version).getText().toString());
        assertEquals(View.GONE, update.findViewById(R.id.app_update_cancel).getVisibility());
        update.onBackPressed();
        assertTrue(update.isShowing());
    }
}
