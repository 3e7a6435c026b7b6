package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import lx.travel.live.R;

/** A bound Weibo account is unbound from the accounts screen through the unbind sheet. */
public class AccountUnbindTest extends UserGuideTestBase {

    @Test
    public void weiboIsUnboundThroughTheSheet() throws Exception {
        loggedIn("13800000281");
        final AccountBindingActivity binding = launch(AccountBindingActivity.class, new Intent());
        binding.findViewById(R.id.xinlang_bind).performClick();
        waitFor(() -> shows(binding.findViewById(R.id.xinlang_bind), "用户0281"));

        binding.findViewById(R.id.xinlang_bind).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        advance(100); // a frame lays the sheet out
        // both rows say what they do and are a finger's size
        assertTrue(shows(sheet.findViewById(R.id.unbund_text), "解除绑定") && shows(sheet.findViewById(R.id.tv_cancel), "取消"));
        for (int id : new int[]{R.id.unbund_text, R.id.tv_cancel}) {
            View row = sheet.findViewById(id);
            assertTrue(row.getWidth() > row.getHeight() && row.getHeight() >= 40 * row.getResources().getDisplayMetrics().density);
        }
        sheet.findViewById(R.id.unbund_text).performClick();
        assertFalse(sheet.isShowing());
        // the row offers binding again once the server has dropped the account
        waitFor(() -> shows(binding.findViewById(R.id.xinlang_bind), "去绑定 "));
    }
}
