package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.config.ChangeDoMainActivity;
import lx.travel.live.ui.userguide.AccountLogoutStatementActivity;
import lx.travel.live.utils.RequestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 32's gate (the cancellation's four flags) and job 33, the server switch. */
@RunWith(RobolectricTestRunner.class)
public class MineAccountTest extends MineTestBase {

    @Test
    public void cancellationNeedsAllFourFlags() throws Exception {
        // a phone bound today: flag A (bound for 30 days) fails, B, C and D pass
        AccountLogoutStatementActivity statement = Robolectric.buildActivity(AccountLogoutStatementActivity.class).setup().get();
        final TextView tip1 = statement.findViewById(R.id.tv_tip1);
        waitFor(() -> tip1.getText().toString().endsWith("(不符合)"));
        for (int id : new int[]{R.id.tv_tip2, R.id.tv_tip3, R.id.tv_tip4}) {
            assertFalse(((TextView) statement.findViewById(id)).getText().toString().contains("不符合"));
        }
        TextView next = statement.findViewById(R.id.tv_next);
        assertFalse(next.hasOnClickListeners());
    }

    @Test
    public void serverSwitchStoresTheDomainAndEndsTheProcess() throws Exception {
        ChangeDoMainActivity change = Robolectric.buildActivity(ChangeDoMainActivity.class).setup().get();
        ((EditText) change.findViewById(R.id.edit_ip)).setText("127.0.0.1");
        ((EditText) change.findViewById(R.id.edit_port)).setText("9999");
        SecurityManager before = System.getSecurityManager();
        final int[] exit = {-1};
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit");
            }
        });
        try {
            change.findViewById(R.id.sure_btn).performClick();
        } catch (SecurityException expected) {
            // the app ends itself so that every client is built again with the new server
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]);
        assertEquals("http://127.0.0.1:9999/", RequestClient.getBaseUrl());
        assertTrue(change.findViewById(R.id.tv_current_domain) != null);
    }
}
