package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.Serializable;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.config.ChangeDoMainActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.userguide.AccountLogoutStatementActivity;
import lx.travel.live.ui.userguide.UserLoginActivity;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/** The cancellation's four flags, and the cancellation by SMS code; the server switch. */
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
        // the top bar keeps its height: its back button is not cut to the status bar's
        assertEquals(48 * statement.getResources().getDisplayMetrics().density,
                ((View) statement.findViewById(R.id.btn_left).getParent()).getHeight(), 1);
    }

    @Test
    public void cancellationWithTheSmsCodeOnceTheBindingIsOldEnough() throws Exception {
        // the test itself dates the phone binding back past 30 days
        BackendServer.ageBinding(MOBILE, 31);
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        // the account screen hands on the bindings the Me tab got from the server
        UserVo owner = new Gson().fromJson(call("getOwnerInfo", me.getToken(), "{}"), UserVo.class);
        Intent toStatement = new Intent().putExtra("UserVo", (Serializable) owner.getUserBindDetail());
        final AccountLogoutStatementActivity statement = Robolectric.buildActivity(AccountLogoutStatementActivity.class, toStatement).setup().get();
        final TextView next = statement.findViewById(R.id.tv_next);
        waitFor(next::hasOnClickListeners);
        next.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_button).performClick();
        waitFor(() -> BackendServer.lastSmsCode(MOBILE) != null);

        // the six digits go in and the account is cancelled at once
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup code = popup.getContentView().findViewById(R.id.pop_check_code_codeview);
        // the panel shows where the code went, the code boxes, 重新发送 and 关闭, each at a finger's size
        shadowOf(android.os.Looper.getMainLooper()).idle();
        float finger = 40 * statement.getResources().getDisplayMetrics().density;
        TextView phone = popup.getContentView().findViewById(R.id.pop_check_code_tv_phone);
        assertTrue(phone.getText().toString().endsWith(MOBILE) && phone.getWidth() > 0 && phone.getHeight() > 0);
        ImageView close = popup.getContentView().findViewById(R.id.pop_check_code_img_close);
        assertTrue(close.getDrawable() != null && close.getWidth() >= finger && close.getHeight() >= finger);
        View repeat = popup.getContentView().findViewById(R.id.pop_check_code_tv_repeat);
        assertTrue(code.getWidth() > 0 && code.getHeight() >= finger && repeat.getWidth() > 0 && repeat.getHeight() >= finger);
        ((EditText) code.getChildAt(0)).setText(BackendServer.lastSmsCode(MOBILE));
        waitFor(statement::isFinishing);
        assertNull(call("getOwnerInfo", me.getToken(), "{}"));
        assertEquals(UserLoginActivity.class.getName(), shadowOf(statement).getNextStartedActivity().getComponent().getClassName());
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
