/*
 * Checks the invite-code form, blocking a user from her home page, and unblocking from the
 * blacklist screen, each against the backend MineTestBase starts, with freshly registered second
 * users. Tests click real views, confirm dialogs through their right button and then read the
 * blacklist back from the server with call, so each action is shown to reach it. Waits go through
 * waitFor, which pumps the main looper where the app's answers are handled.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.ApplyLiveActivity;
import lx.travel.live.mine.ui.activity.BlackNameListActivity;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The invite code gate; blocking a user from her page, the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class MineSocialTest extends MineTestBase {

    @Test
    public void applyToStreamNeedsAValidInviteCode() throws Exception {
        // The inviter's user id is the valid code used further down.
        UserVo inviter = register("13900139000", "小红");
        final ApplyLiveActivity apply = Robolectric.buildActivity(ApplyLiveActivity.class).setup().get();
        EditText code = apply.findViewById(R.id.act_apply_live_et_code);
        // a hinted field and a worded 申请开播 a finger can hit
        assertEquals("请输入邀请码", code.getHint().toString());
        View applyButton = apply.findViewById(R.id.act_apply_live_tv_apply);
        // 40 dp converted to pixels: at density 1.0 the button must be at least 40 px tall, at 2.0
        // at least 80 px.
        assertTrue(applyButton.getHeight() >= 40 * apply.getResources().getDisplayMetrics().density);
        // A code the server rejects should give its error toast and leave the form open.
        code.setText("000000");
        apply.findViewById(R.id.act_apply_live_tv_apply).performClick();
        waitFor(() -> "绑定授权码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(apply.isFinishing());

        code.setText(inviter.getUserid());
        Thread.sleep(600);
        apply.findViewById(R.id.act_apply_live_tv_apply).performClick();
        waitFor(apply::isFinishing);
        assertEquals("授权码验证成功", ShadowToast.getTextOfLatestToast());
        // On success the saved user info carries identify code "1".
        assertEquals("1", UserInfoUtil.getUserInfo(apply).getIdentifycode());
    }

    @Test
    public void blockFromHomePageThenUnblockInBlacklist() throws Exception {
        final UserVo her = register("13900139000", "小红");
        Intent toHome = new Intent().putExtra("userID", her.getUserid());
        final OtherUserHomePageActivity home = Robolectric.buildActivity(OtherUserHomePageActivity.class, toHome).setup().get();
        // "…" once her profile is in: block, and confirm
        waitFor(() -> {
            // The click is repeated on each pass of the wait, so a click made before her profile
            // is in is simply tried again.
            home.findViewById(R.id.fg_mine_img_setting).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        // Robolectric records the latest popup window on the application, and its content view
        // holds the block entry.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_other_tv_black).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // The block is confirmed at the server, not only on screen.
        waitFor(() -> call("getBlackList", me.getToken(), "{}").getAsJsonArray("list").size() == 1);

        // settings → blacklist shows her; removing her unblocks at the server
        final BlackNameListActivity list = Robolectric.buildActivity(BlackNameListActivity.class).setup().get();
        final RecyclerView rv = list.findViewById(R.id.reacyle_view);
        // At least two children are needed, because the test takes child 1 as her row.
        waitFor(() -> rv.getChildCount() >= 2);
        // title on the bar with back; the empty/error overlay lies over the list
        assertTrue(list.findViewById(R.id.center_title).getTop() < list.findViewById(R.id.btn_left).getBottom()
                && covers(list.findViewById(R.id.empty_layout), rv));
        // her row is a row, and its 移除 mark has a size a finger can hit
        View row = rv.getChildAt(1);
        // Her row must be under half the list's height, and the 移除 mark at least 32 dp tall.
        assertTrue(row.getHeight() < rv.getHeight() / 2
                && row.findViewById(R.id.add_fouces).getHeight() >= 32 * list.getResources().getDisplayMetrics().density);
        row.findViewById(R.id.other_person_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> call("getBlackList", me.getToken(), "{}").getAsJsonArray("list").size() == 0);
    }

    /** Two rows unblocked one after the other before the first answer: both leave the list. */
    @Test
    public void unblockTwoRowsBeforeTheFirstAnswer() throws Exception {
        UserVo red = register("13900139001", "小红");
        UserVo green = register("13900139002", "小绿");
        // Both users are blacklisted at the server first, so the screen starts with two rows.
        call("blackOpt", me.getToken(), "{\"fuid\":\"" + red.getUserid() + "\",\"type\":1}");
        call("blackOpt", me.getToken(), "{\"fuid\":\"" + green.getUserid() + "\",\"type\":1}");
        final BlackNameListActivity list = Robolectric.buildActivity(BlackNameListActivity.class).setup().get();
        final RecyclerView rv = list.findViewById(R.id.reacyle_view);
        waitFor(() -> rv.getChildCount() >= 3);
        // the first row, then the one below it, each confirmed with no answer in between
        rv.getChildAt(1).findViewById(R.id.other_person_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        rv.getChildAt(2).findViewById(R.id.other_person_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> call("getBlackList", me.getToken(), "{}").getAsJsonArray("list").size() == 0);
        // The server being empty is not enough, because the adapter must also drop both rows.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
    }
}
