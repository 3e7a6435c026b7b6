package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.ExtractMoneyActivity;
import lx.travel.live.mine.ui.activity.MineLevelActivity;
import lx.travel.live.mine.ui.activity.MineProfitActivity;
import lx.travel.live.mine.ui.fragment.MineDiamondsFragment;
import lx.travel.live.mine.ui.fragment.MineProfitFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 12, 18 and 19: my level, my earnings, and withdrawing behind the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class MineEarningsTest extends MineTestBase {

    @Test
    public void levelFromServer() throws Exception {
        MineLevelActivity level = Robolectric.buildActivity(MineLevelActivity.class).setup().get();
        final TextView now = level.findViewById(R.id.act_level_tv_now);
        waitFor(() -> now.getText().toString().startsWith("Lv."));
        assertEquals("Lv." + (Integer.parseInt(now.getText().toString().substring(3)) + 1),
                ((TextView) level.findViewById(R.id.act_level_tv_next)).getText().toString());
    }

    @Test
    public void withdrawNeedsRealName() throws Exception {
        Intent toEarnings = new Intent().putExtra("xcurrency", "0").putExtra("gemstone", "0");
        MineProfitActivity earnings = Robolectric.buildActivity(MineProfitActivity.class, toEarnings).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment gems = null;
        for (Fragment f : earnings.getSupportFragmentManager().getFragments()) {
            gems = f instanceof MineDiamondsFragment ? f : gems;
        }
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        gems.getView().findViewById(R.id.fg_mine_diamonds_tv_extract).performClick();
        waitFor(() -> shadowOf(earnings).peekNextStartedActivity() != null);
        assertEquals(OpenShortVideoActivity.class.getName(), shadowOf(earnings).getNextStartedActivity().getComponent().getClassName());

        call("user/checkIdCard", me.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        Thread.sleep(600);
        gems.getView().findViewById(R.id.fg_mine_diamonds_tv_extract).performClick();
        waitFor(() -> shadowOf(earnings).peekNextStartedActivity() != null);
        Intent toExtract = shadowOf(earnings).getNextStartedActivity();
        assertEquals(ExtractMoneyActivity.class.getName(), toExtract.getComponent().getClassName());
        // the withdraw screen names itself
        ExtractMoneyActivity extract = Robolectric.buildActivity(ExtractMoneyActivity.class, toExtract).setup().get();
        assertTrue(shows(extract.getWindow().getDecorView(), "提现"));
    }

    /** C18: my earnings list the gifts I got, each day under its total. */
    @Test
    public void earningsListTheGiftsGotWithTheDaysTotal() throws Exception {
        String show = startLive(me, "晚间");
        UserVo her = register("13900139000", "小红");
        recharge(her);
        sendFlowers(her, show, 3);
        sendFlowers(her, show, 2);

        Intent toEarnings = new Intent().putExtra("xcurrency", "5").putExtra("gemstone", "0");
        MineProfitActivity earnings = Robolectric.buildActivity(MineProfitActivity.class, toEarnings).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment got = null;
        for (Fragment f : earnings.getSupportFragmentManager().getFragments()) {
            got = f instanceof MineProfitFragment ? f : got;
        }
        final RecyclerView rv = got.getView().findViewById(R.id.reacyle_view);
        waitFor(() -> rv.getAdapter().getItemCount() >= 2);
        // the 礼/仁 tabs span the screen; a record reads as a row, the amount to the right of the giver
        assertEquals(earnings.getWindow().getDecorView().getWidth(), earnings.findViewById(R.id.fg_mine_earnings_select_title).getWidth());
        waitFor(() -> rv.getChildCount() >= 2);
        TextView giver = rv.getChildAt(0).findViewById(R.id.mine_profit_item_tv_nickname);
        TextView amount = rv.getChildAt(0).findViewById(R.id.mine_profit_item_tv_money);
        int[] g = new int[2];
        int[] a = new int[2];
        giver.getLocationInWindow(g);
        amount.getLocationInWindow(a);
        assertTrue(giver.getWidth() > 0 && a[0] > g[0] + giver.getWidth());
        View first = row(rv, 0).itemView;
        assertEquals("小红", ((TextView) first.findViewById(R.id.mine_profit_item_tv_nickname)).getText().toString());
        assertEquals("总计：5", ((TextView) first.findViewById(R.id.mine_profit_item_tv_total)).getText().toString());
    }
}
