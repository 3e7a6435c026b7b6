/*
 * Hosts MineFragment in a bare FragmentActivity and checks that it loads the logged-in user's
 * profile from the backend. It checks that its rows start the wallet, level, settings and
 * real-name screens, and that an activity result with request code 5 leads to a camera permission
 * check. It also checks that a second instance loads after the first host is destroyed. Profile
 * data arrives while waitFor pumps the main looper, so every wait on it goes through waitFor.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.MineLevelActivity;
import lx.travel.live.mine.ui.activity.MineWalletActivity;
import lx.travel.live.mine.ui.activity.config.ConfigActivity;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.userguide.RealNameAuthenticationActivity;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The Me tab shows my profile from the server, and its rows open the me-area screens. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineTestBase {

    @Test
    public void meTabShowsProfileAndOpensRows() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its views can be looked up straight away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        final TextView nick = host.findViewById(R.id.fg_mine_tv_nickname);
        // 小明 is the nickname MineTestBase registers for the logged-in user.
        waitFor(() -> "小明".equals(nick.getText().toString()));
        // the name shows once: the code writes it into the head's tail view too
        assertFalse(host.findViewById(R.id.fg_mine_tv_nickname_tail).isShown());

        host.findViewById(R.id.fg_mine_person_ll_wallet).performClick();
        Intent wallet = shadowOf(host).getNextStartedActivity();
        assertEquals(MineWalletActivity.class.getName(), wallet.getComponent().getClassName());
        // A newly registered user has no diamonds, so the wallet is opened with "0".
        assertEquals("0", wallet.getStringExtra("diamonds"));
        Thread.sleep(600);
        host.findViewById(R.id.fg_mine_person_ll_grade).performClick();
        assertEquals(MineLevelActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        Thread.sleep(600);
        host.findViewById(R.id.fg_mine_person_ll_setting).performClick();
        assertEquals(ConfigActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** An anchor (the application approved by a code) finds the achievement row and the real-name row, which opens the certification. */
    @Test
    public void anchorFindsTheRealNameRow() throws Exception {
        UserVo inviter = register("13900139001", "小红");
        // Binding my account with the other user's id as the code makes the server treat me as an
        // anchor before the tab loads.
        call("usr/bindIdentifyingCode", me.getToken(), "{\"code\":\"" + inviter.getUserid() + "\"}");
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // findViewById returns null while the row is not yet in the hierarchy, so the null check
        // comes before the visibility check.
        waitFor(() -> host.findViewById(R.id.fg_mine_person_real_name_authentication) != null
                && host.findViewById(R.id.fg_mine_person_real_name_authentication).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, host.findViewById(R.id.fg_mine_person_ll_achivement).getVisibility());
        host.findViewById(R.id.fg_mine_person_real_name_authentication).performClick();
        assertEquals(RealNameAuthenticationActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /** Back from the app's settings page (request 5), the Me tab checks the camera: refused, it offers settings again; allowed, it goes on. */
    @Test
    public void backFromSettingsChecksTheCamera() throws Exception {
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // Camera preference 2 is stored, and with CAMERA not granted, result 5 is expected to show
        // the refusal dialog.
        UserInfoPreUtil.getInstance(host).setSpUserCamera(2);
        mine.onActivityResult(5, Activity.RESULT_OK, null);
        // shows searches the dialog's whole view tree for that exact text.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "相机权限被禁止，请在手机权限设置中解禁"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The same result is replayed after the permission is granted, and here the test asks only
        // that it completes without an exception.
        mine.onActivityResult(5, Activity.RESULT_OK, null);
    }

    /** After the screen with the Me tab is closed, a new Me tab loads my profile and shows it. */
    @Test
    public void meTabOpensAgainAfterItsScreenCloses() throws Exception {
        // The controller is kept so the first host can be taken through pause, stop and destroy.
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        first.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // A grade starting with "Lv" shows that the profile answer has been applied.
        waitFor(() -> grade(first.get()).startsWith("Lv"));
        // The first host and its fragment are fully destroyed before the second is built.
        first.pause().stop().destroy();

        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        waitFor(() -> grade(host).startsWith("Lv"));
    }

    private static String grade(Activity host) {
        TextView grade = host.findViewById(R.id.fg_mine_person_tv_grade);
        // An empty string while the view is absent lets startsWith in the wait return false
        // instead of throwing.
        return grade == null ? "" : grade.getText().toString();
    }
}
