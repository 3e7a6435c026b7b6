/*
 * Opens another user's home page, her fans list and my following list in Robolectric against the
 * local test server, checking each step both on screen and through server calls. Following goes
 * through the page's bottom button and shows up in her fans list; following back goes through a
 * row of my fans list, and once both follow each other an unfollow happens only after the confirm
 * button of a dialog. One test points the app's domain at a closed port so my following list
 * fails, then points it back and taps the error view to reload. Two more open her page signed out
 * and check that a destroyed personal page ignores later profile broadcasts from MineDataManager.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.net.ServerSocket;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.activity.UserFansActivity;
import lx.travel.live.mine.ui.activity.UserFollowedActity;
import lx.travel.live.mine.ui.fragment.OtherHomeFragment;
import lx.travel.live.mine.ui.fragment.OtherPersonalFragment;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Another user's home page from the server; following her; her fans, my following; following back a fan. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserHomeTest extends MineTestBase {

    @Test
    public void openHomePageFollowAndSeeFans() throws Exception {
        // She is registered fresh here, so her fans list is empty until the follow below.
        final UserVo her = register("13900139000", "小红");
        // an avatar tap: PublicUtils.goUserHome
        Intent toHome = new Intent().putExtra("userID", her.getUserid()).putExtra("item_select", 0);
        final OtherUserHomePageActivity home = Robolectric.buildActivity(OtherUserHomePageActivity.class, toHome).setup().get();
        // the 个人 tab shows her profile
        OtherHomeFragment person = personTab(home);
        // The nickname is read from the personal tab fragment's own view, so the wait covers both
        // the fragment being attached and her profile arriving.
        final TextView nick = person.getView().findViewById(R.id.fg_mine_tv_nickname);
        waitFor(() -> "小红".equals(nick.getText().toString()));
        // her name row shows above the 关注/私信 bar (48dp at the bottom), not under it
        int[] at = new int[2];
        nick.getLocationInWindow(at);
        float density = home.getResources().getDisplayMetrics().density;
        // at[1] is the name's top in window pixels; its bottom must stay clear of a 48dp bar. With
        // density 2 the bar takes 96 px, so in a 1000 px tall window the name must end at or above
        // 904.
        assertTrue(at[1] + nick.getHeight() <= home.getWindow().getDecorView().getHeight() - 48 * density);

        home.findViewById(R.id.add_focus_bottom_img).performClick();
        // The follow is sent asynchronously, so the server's fans list for her is polled until it
        // holds exactly one entry.
        waitFor(() -> call("getFunsList", her.getToken(), "{}").getAsJsonArray("list").size() == 1);
        JsonObject fan = call("getFunsList", her.getToken(), "{}").getAsJsonArray("list").get(0).getAsJsonObject();
        // That single fan must be the signed-in user, which shows the button followed as me and
        // not as her.
        assertEquals(me.getUserid(), fan.get("userid").getAsString());

        Thread.sleep(600);
        home.findViewById(R.id.fg_mine_ll_fans).performClick();
        // The started intent is taken from the home page and built into the fans screen below, so
        // the list reads the very extras the page sent.
        Intent toFans = shadowOf(home).getNextStartedActivity();
        assertEquals(UserFansActivity.class.getName(), toFans.getComponent().getClassName());
        UserFansActivity list = Robolectric.buildActivity(UserFansActivity.class, toFans).setup().get();
        final androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.reacyle_view);
        // The adapter can still be null while the list is being set up, so it is checked before
        // counting rows.
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 1);

        // my following list (the Me tab's follow count) now holds her
        Intent toFollowing = new Intent().putExtra("userid", me.getUserid()).putExtra("sex", me.getSex());
        // My following list is opened with my own id and sex, the same two extras the fans screen
        // in the last test gets.
        UserFollowedActity following = Robolectric.buildActivity(UserFollowedActity.class, toFollowing).setup().get();
        final androidx.recyclerview.widget.RecyclerView followed = following.findViewById(R.id.reacyle_view);
        waitFor(() -> followed.getAdapter() != null && followed.getAdapter().getItemCount() >= 1);
    }

    /** My following list that fails to load says so over the list, and a tap on it loads it again. */
    @Test
    public void failedLoadSaysSoAndATapLoadsAgain() throws Exception {
        UserVo her = register("13900139000", "小红");
        // Following her through the server before the screen opens gives the list one row to show
        // once a load succeeds.
        call("follow/followOpt", me.getToken(), "{\"fuid\":\"" + her.getUserid() + "\",\"type\":\"1\"}");
        int closed;
        // Port 0 lets the system choose a free port; the socket is closed when the try block ends,
        // so nothing in the test listens there afterwards.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // The domain is switched before the screen is built, so the screen's first load goes to
        // the closed port and fails.
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + closed + "/");
        Intent toFollowing = new Intent().putExtra("userid", me.getUserid()).putExtra("sex", me.getSex());
        UserFollowedActity following = Robolectric.buildActivity(UserFollowedActity.class, toFollowing).setup().get();
        final View error = following.findViewById(R.id.error_root);
        // The failure arrives asynchronously, so the error view is polled until it becomes
        // visible.
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertTrue(shows(error, "加载失败，点击重试"));

        // The domain must be restored before the tap; reversed, the retry would hit the closed
        // port again.
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + port + "/");
        error.performClick();
        final RecyclerView rv = following.findViewById(R.id.reacyle_view);
        waitFor(() -> rowWith(rv, "小红") != null);
        // Once her row has arrived the error view must be hidden again, not left over the list.
        assertEquals(View.GONE, error.getVisibility());
    }

    /** Her home page opens for a visitor who is not signed in. */
    @Test
    public void homePageOpensSignedOut() throws Exception {
        UserVo her = register("13900139000", "小红");
        // Clearing the stored user info signs the visitor out before the page is built; the intent
        // here also carries no "item_select".
        UserInfoUtil.cleanUserInfo(ThisApplication.getInstance());
        Intent toHome = new Intent().putExtra("userID", her.getUserid());
        OtherUserHomePageActivity home = Robolectric.buildActivity(OtherUserHomePageActivity.class, toHome).setup().get();
        // Passing means setup ran without throwing and the activity did not finish itself.
        assertFalse(home.isFinishing());
    }

    @Test
    public void followBackAFanAndUnfollowOnlyWhenConfirmed() throws Exception {
        UserVo her = register("13900139000", "小红");
        // She follows me first, so she is listed among my fans and her row offers a follow back.
        call("follow/followOpt", her.getToken(), "{\"fuid\":\"" + me.getUserid() + "\",\"type\":\"1\"}");
        // the Me tab's fans count
        Intent toFans = new Intent().putExtra("userid", me.getUserid()).putExtra("sex", me.getSex());
        UserFansActivity fans = Robolectric.buildActivity(UserFansActivity.class, toFans).setup().get();
        final RecyclerView rv = fans.findViewById(R.id.reacyle_view);
        waitFor(() -> rowWith(rv, "小红") != null);

        rowWith(rv, "小红").findViewById(R.id.add_fouces).performClick();
        // Both the follow and the contact change reach the server asynchronously, so each is
        // polled: my following must hold one entry and her row in my fans list must report contact
        // "2".
        waitFor(() -> call("follow/listFollow", me.getToken(), "{}").getAsJsonArray("list").size() == 1);
        waitFor(() -> "2".equals(call("getFunsList", me.getToken(), "{}").getAsJsonArray("list").get(0).getAsJsonObject().get("contact").getAsString()));

        // now we follow each other: unfollowing asks first, and only the confirmation unfollows
        Thread.sleep(600);
        waitFor(() -> true);
        rowWith(rv, "小红").findViewById(R.id.add_fouces).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The left button dismisses the dialog; my following count read right after must still be
        // one.
        confirm.findViewById(R.id.left_button).performClick();
        assertEquals(1, call("follow/listFollow", me.getToken(), "{}").getAsJsonArray("list").size());
        Thread.sleep(600);
        rowWith(rv, "小红").findViewById(R.id.add_fouces).performClick();
        // The right button confirms, and only then is my following list polled down to zero.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> call("follow/listFollow", me.getToken(), "{}").getAsJsonArray("list").size() == 0);
    }

    /** Once the screen with my personal page is closed, a later profile of mine leaves the page alone. */
    @Test
    public void closedPersonalPageMissesLaterProfiles() throws Exception {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        OtherPersonalFragment personal = new OtherPersonalFragment();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, personal).commitNow();
        // The grade label is filled from the profile handed to MineDataManager, as "Lv" followed
        // by the level.
        TextView grade = personal.getView().findViewById(R.id.fg_mine_person_tv_grade);
        MineDataManager.getInstance().notifyMineData(me);
        assertEquals("Lv" + me.getLevel(), grade.getText().toString());
        // The text shown before the screen closes is kept to compare with after the later
        // broadcasts.
        String shown = grade.getText().toString();
        // Driving the controller through pause, stop and destroy tears the host down while the
        // test still holds the fragment's label.
        screen.pause().stop().destroy();

        // what the Me tab's pull-down sends, then my profile as it loads or is edited
        MineDataManager.getInstance().notifyMineRefresh();
        me.setLevel("3");
        // The level is changed to "3" before the broadcast, so a page still listening would show a
        // new grade.
        MineDataManager.getInstance().notifyMineData(me);
        // Unchanged text shows the destroyed page no longer reacts to either broadcast.
        assertEquals(shown, grade.getText().toString());
    }
}
