/*
 * Checks the level, earnings and withdraw screens against the test backend. The level test reads
 * the current level from the screen and expects the next level to be one higher. The withdraw test
 * clicks extract twice: before the ID check call it expects OpenShortVideoActivity to start, and
 * after it, ExtractMoneyActivity. The earnings test has me host a show that another user gives to,
 * with both diamond-bought flowers and free gifts bought with grabbed 蓝豆, then checks which tab
 * lists each gift and what the totals read.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.ExtractMoneyActivity;
import lx.travel.live.mine.ui.activity.MineLevelActivity;
import lx.travel.live.mine.ui.activity.MineProfitActivity;
import lx.travel.live.mine.ui.fragment.MineDiamondsFragment;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.mine.ui.fragment.MineProfitFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.shortvideo.ui.activity.OpenShortVideoActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendServer;

/** My level, my earnings, and withdrawing behind the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class MineEarningsTest extends MineTestBase {

    @Test
    public void levelFromServer() throws Exception {
        MineLevelActivity level = Robolectric.buildActivity(MineLevelActivity.class).setup().get();
        final TextView now = level.findViewById(R.id.act_level_tv_now);
        // Polls until the server's level has replaced the initial text; the arithmetic below
        // relies on the Lv. prefix.
        waitFor(() -> now.getText().toString().startsWith("Lv."));
        // substring(3) drops the Lv. prefix; for example, Lv.7 must be paired with a next level of
        // Lv.8.
        assertEquals("Lv." + (Integer.parseInt(now.getText().toString().substring(3)) + 1),
                ((TextView) level.findViewById(R.id.act_level_tv_next)).getText().toString());
    }

    @Test
    public void withdrawNeedsRealName() throws Exception {
        // Both balances start at 0, so the extract click's outcome turns on the ID check rather
        // than on money.
        Intent toEarnings = new Intent().putExtra("xcurrency", "0").putExtra("gemstone", "0");
        MineProfitActivity earnings = Robolectric.buildActivity(MineProfitActivity.class, toEarnings).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment gems = null;
        for (Fragment f : earnings.getSupportFragmentManager().getFragments()) {
            // The ternary keeps the last MineDiamondsFragment found. If there is none, gems stays
            // null and the clicks below throw.
            gems = f instanceof MineDiamondsFragment ? f : gems;
        }
        // The phone is marked bound before the first click, so the two clicks differ only in the
        // ID check made between them.
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        gems.getView().findViewById(R.id.fg_mine_diamonds_tv_extract).performClick();
        waitFor(() -> shadowOf(earnings).peekNextStartedActivity() != null);
        assertEquals(OpenShortVideoActivity.class.getName(), shadowOf(earnings).getNextStartedActivity().getComponent().getClassName());

        call("user/checkIdCard", me.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        // A fixed 600 ms pause gives the backend time to record the check before the second click,
        // since there is no event to wait on.
        Thread.sleep(600);
        gems.getView().findViewById(R.id.fg_mine_diamonds_tv_extract).performClick();
        waitFor(() -> shadowOf(earnings).peekNextStartedActivity() != null);
        Intent toExtract = shadowOf(earnings).getNextStartedActivity();
        assertEquals(ExtractMoneyActivity.class.getName(), toExtract.getComponent().getClassName());
        // the withdraw screen names itself
        ExtractMoneyActivity extract = Robolectric.buildActivity(ExtractMoneyActivity.class, toExtract).setup().get();
        // The decor view must show the word 提现 somewhere in its text.
        assertTrue(shows(extract.getWindow().getDecorView(), "提现"));
    }

    /**
     * My earnings, from the Me tab: 礼 the gifts got that were bought with 蓝豆, 仁 those bought with
     * diamonds, each list's days under their totals.
     */
    @Test
    public void earningsListTheGiftsGotWithTheDaysTotal() throws Exception {
        String show = startLive(me, "晚间");
        UserVo her = register("13900139000", "小红");
        recharge(her);
        // Two batches of 3 and 2 flowers total 5, the diamonds figure checked at the end. Only the
        // first batch is looked for in the 仁 list.
        sendFlowers(her, show, 3);
        sendFlowers(her, show, 2);
        // her first two free grabs in the show (1 + 2 蓝豆) go on a 糖葫芦 (1) and a 红灯笼 (2)
        for (int i = 1; i <= 2; i++) {
            // passGrabWait lets each grab through on the stub backend without the real wait; the
            // two grabs yield 1 + 2 = 3 蓝豆.
            BackendServer.passGrabWait(her.getUserid(), 600);
            call("gift/getDiamond", her.getToken(), "{\"showid\":" + show + ",\"index\":" + i + "}");
        }
        // Gifts 22 and 23, priced 1 and 2, spend exactly the 3 grabbed; these 蓝豆 gifts are what
        // the 礼 list must hold.
        call("gift/buyFreeGift", her.getToken(), "{\"showId\":" + show + ",\"giftId\":22,\"nums\":1}");
        call("gift/buyFreeGift", her.getToken(), "{\"showId\":" + show + ",\"giftId\":23,\"nums\":1}");

        // the Me tab's earnings row, once the tab has my profile
        final FragmentActivity tab = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tab.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        // The view may not exist until the fragment inflates, hence the null check first; 3 is the
        // 蓝豆-bought total of 1 + 2.
        waitFor(() -> tab.findViewById(R.id.fg_mine_person_tv_xiong_bi) != null
                && "3".equals(((TextView) tab.findViewById(R.id.fg_mine_person_tv_xiong_bi)).getText().toString()));
        tab.findViewById(R.id.fg_mine_person_ll_earnings).performClick();
        MineProfitActivity earnings = Robolectric.buildActivity(MineProfitActivity.class, shadowOf(tab).getNextStartedActivity()).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment got = null;
        Fragment gems = null;
        for (Fragment f : earnings.getSupportFragmentManager().getFragments()) {
            got = f instanceof MineProfitFragment ? f : got;
            gems = f instanceof MineDiamondsFragment ? f : gems;
        }
        assertEquals("3", ((TextView) got.getView().findViewById(R.id.fg_mine_profit_tv_total)).getText().toString());
        final RecyclerView rv = got.getView().findViewById(R.id.reacyle_view);
        waitFor(() -> rv.getAdapter().getItemCount() >= 2);
        // the 礼/仁 tabs span the screen; a record reads as a row, the amount to the right of the giver
        assertEquals(earnings.getWindow().getDecorView().getWidth(), earnings.findViewById(R.id.fg_mine_earnings_select_title).getWidth());
        // The laid-out children are awaited separately, because the adapter's count can be reached
        // before any row is drawn.
        waitFor(() -> rv.getChildCount() >= 2);
        TextView giver = rv.getChildAt(0).findViewById(R.id.mine_profit_item_tv_nickname);
        TextView amount = rv.getChildAt(0).findViewById(R.id.mine_profit_item_tv_money);
        // getLocationInWindow fills x at index 0. The amount's left edge must lie past the giver's
        // right edge, so the two sit side by side.
        int[] giverAt = new int[2];
        int[] amountAt = new int[2];
        giver.getLocationInWindow(giverAt);
        amount.getLocationInWindow(amountAt);
        assertTrue(giver.getWidth() > 0 && amountAt[0] > giverAt[0] + giver.getWidth());
        // row reads position 0 through the adapter, apart from the laid-out child measured above.
        View first = row(rv, 0).itemView;
        assertEquals("小红", ((TextView) first.findViewById(R.id.mine_profit_item_tv_nickname)).getText().toString());
        // The first row carries the giver's total for the day, 1 + 2 = 3.
        assertEquals("总计：3", ((TextView) first.findViewById(R.id.mine_profit_item_tv_total)).getText().toString());
        assertNotNull(rowWith(rv, "红灯笼 x1"));
        // Flowers, bought with diamonds, must not appear among the 礼 earnings.
        assertNull(rowWith(rv, "鲜花 x3"));

        // 仁: the flowers, with what can be withdrawn
        final RecyclerView gemList = gems.getView().findViewById(R.id.reacyle_view);
        waitFor(() -> rowWith(gemList, "鲜花 x3") != null);
        assertNull(rowWith(gemList, "红灯笼 x1"));
        // 5 is the 3 + 2 flowers received.
        assertEquals("5", ((TextView) gems.getView().findViewById(R.id.fg_mine_diamonds_tv_diamonds)).getText().toString());
    }
}
