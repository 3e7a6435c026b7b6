package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import lx.travel.live.R;

/** J28: a bound Weibo account is unbound from the accounts screen through the unbind sheet. */
public class AccountUnbindTest extends UserGuideTestBase {

    @Test
    public void weiboIsUnboundThroughTheSheet() throws Exception {
        loggedIn("13800000281");
        final AccountBindingActivity binding = launch(AccountBindingActivity.class, new Intent());
        binding.findViewById(R.id.xinlang_bind).performClick();
        waitFor(() -> shows(binding.findViewById(R.id.xinlang_bind), "用户0281"));

        binding.findViewById(R.id.xinlang_bind).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.unbund_text).performClick();
        assertFalse(sheet.isShowing());
        // the row offers binding again once the server has dropped the account
        waitFor(() -> shows(binding.findViewById(R.id.xinlang_bind), "去绑定 "));
    }
}
