/*
 * Drives the parents-mode and real-name screens and checks what they store. Parents mode keeps its
 * password when two successive entries match, and keeps nothing when they differ. The turn-off
 * screen clears the password when the stored one is typed, and not otherwise. The real-name form
 * must refuse an ID with a wrong last character before any request is sent.
 */
package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import lx.travel.live.R;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules of the account screens: parents mode's two entries and its password, the real-name form's ID check. */
public class AccountRulesTest extends UserGuideTestBase {

    @Test
    public void mismatchedParentsModeEntriesLeaveItOffAndOnlyItsPasswordTurnsItOff() throws Exception {
        UserVo user = loggedIn("13800000023");
        // The parents-mode password is stored under the user id plus "Determine", and this test
        // reads and writes that key directly.
        String key = user.getUserid() + "Determine";
        ParentsModeSetpasswdActivity first = launch(ParentsModeSetpasswdActivity.class, new Intent());
        ((EditText) first.findViewById(R.id.password)).setText("1234");
        ParentsModeSetpasswdActivity second = launch(ParentsModeSetpasswdActivity.class, nextStarted(first));
        ((EditText) second.findViewById(R.id.password)).setText("4321");
        // A mismatch sends the next screen a "falg" extra of "0", where a match in AccountTest
        // sends "1".
        assertEquals("0", nextStarted(second).getStringExtra("falg"));
        assertEquals("", PreferencesUtils.getString(key));

        PreferencesUtils.putString(key, "1234");
        ParentsModeFinashActivity off = launch(ParentsModeFinashActivity.class, new Intent());
        EditText password = off.findViewById(R.id.password);
        password.setText("0000");
        // Typing alone triggers the check, with no submit tap: a wrong code raises a toast and
        // leaves both the screen and the stored value as they were.
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertFalse(off.isFinishing());
        assertEquals("1234", PreferencesUtils.getString(key));
        password.setText("1234");
        assertTrue(off.isFinishing());
        assertEquals("", PreferencesUtils.getString(key));
    }

    @Test
    public void idCardWithAWrongCheckDigitIsRefusedBeforeSending() throws Exception {
        loggedIn("13800000024");
        RealNameAuthenticationActivity realName = launch(RealNameAuthenticationActivity.class, new Intent());
        ((EditText) realName.findViewById(R.id.et_name)).setText("张三");
        ((EditText) realName.findViewById(R.id.et_num)).setText("110105194912310021");
        realName.findViewById(R.id.tv_tijiao).performClick();
        assertEquals("请填写正确的身份证号", ShadowToast.getTextOfLatestToast());
        advance(1000);
        // No dialog appears even after advancing a second, unlike the accepted case, which ends in
        // a result dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
