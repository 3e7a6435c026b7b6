/*
 * Exercises the screens built from live-show gifts. Each test registers a host, starts her show,
 * recharges a giver and sends flowers through the backend. It then opens a screen the way the app
 * does, either by a click that records a started intent or by PublicUtils.goMengRangPage, and
 * builds that recorded intent into the next activity. The checks cover my contribution total, her
 * fan board, the show's board before and after giving, follow buttons on that board, and the
 * wallet's recharge and spending records.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.LiveRankActivity;
import lx.travel.live.mine.ui.activity.MineRankActivity;
import lx.travel.live.mine.ui.activity.MineWalletActivity;
import lx.travel.live.mine.ui.activity.MyRankActivity;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.mine.ui.fragment.MineWalletFragment;
import lx.travel.live.mine.ui.fragment.OtherHomeFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Lists read off the gifts sent in live shows: my contributions, a user's fan board,
 * a show's board with my place, and my wallet's records with a recharge's details.
 */
@RunWith(RobolectricTestRunner.class)
public class MineContributionTest extends MineTestBase {

    /**
     * Every list screen here uses the same RecyclerView id, so one lookup serves all of them.
     */
    private RecyclerView list(View root) {
        return root.findViewById(R.id.reacyle_view);
    }

    @Test
    public void myContributionsListTheAnchorsIGaveTo() throws Exception {
        UserVo her = register("13900139000", "小红");
        String show = startLive(her, "晚间");
        recharge(me);
        sendFlowers(me, show, 5);

        // the Me tab's contribution row, once the tab has my profile
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts MineFragment, and commitNow attaches it synchronously, so
        // its views can be found immediately after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MineFragment()).commitNow();
        final TextView nick = host.findViewById(R.id.fg_mine_tv_nickname);
        // The nickname is awaited so the profile has loaded before the contribution row is
        // clicked.
        waitFor(() -> "小明".equals(nick.getText().toString()));
        host.findViewById(R.id.fg_mine_person_ll_contribution).performClick();
        Intent toMine = shadowOf(host).getNextStartedActivity();
        assertEquals(MyRankActivity.class.getName(), toMine.getComponent().getClassName());
        MyRankActivity mine = Robolectric.buildActivity(MyRankActivity.class, toMine).setup().get();
        final RecyclerView rv = list(mine.getWindow().getDecorView());
        // The adapter must reach exactly three items before rows are searched. With 5 flowers sent
        // to one anchor, both her row and the total read 5.
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        View row = rowWith(rv, "小红");
        assertNotNull(row);
        assertEquals("5", ((TextView) row.findViewById(R.id.tv_num)).getText().toString());
        // the total is what I have given in all
        assertEquals("5", ((TextView) mine.findViewById(R.id.item_my_rank_tv_total)).getText().toString());
    }

    @Test
    public void fanBoardListsWhoGaveToTheUser() throws Exception {
        UserVo her = register("13900139000", "小红");
        String show = startLive(her, "晚间");
        recharge(me);
        sendFlowers(me, show, 3);

        // the rank button on her home page: PublicUtils.goMengRangPage
        Intent toHome = new Intent().putExtra("userID", her.getUserid()).putExtra("item_select", 0);
        // The extra item_select is 0, the same value used wherever this class reaches the person
        // tab through personTab.
        OtherUserHomePageActivity home = Robolectric.buildActivity(OtherUserHomePageActivity.class, toHome).setup().get();
        OtherHomeFragment person = personTab(home);
        final TextView nick = person.getView().findViewById(R.id.fg_mine_tv_nickname);
        waitFor(() -> "小红".equals(nick.getText().toString()));
        person.getView().findViewById(R.id.fg_mine_person_tv_rank).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each click's
        // intent is read only once.
        Intent toBoard = shadowOf(home).getNextStartedActivity();
        assertEquals(MineRankActivity.class.getName(), toBoard.getComponent().getClassName());
        MineRankActivity board = Robolectric.buildActivity(MineRankActivity.class, toBoard).setup().get();
        final RecyclerView rv = list(board.getWindow().getDecorView());
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        assertNotNull(rowWith(rv, "小明"));
    }

    /** Her show's board, opened from inside the show; its header is my own place. */
    private LiveRankActivity showBoard(UserVo host) throws Exception {
        FragmentActivity room = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The third argument is true for the case opened from inside a show. The intent it starts
        // is taken from the room's shadow and built into the board.
        PublicUtils.goMengRangPage(room, host.getUserid(), true);
        return Robolectric.buildActivity(LiveRankActivity.class, shadowOf(room).getNextStartedActivity()).setup().get();
    }

    @Test
    public void showBoardRanksTheGiversAndShowsMyPlace() throws Exception {
        UserVo her = register("13900139000", "小红");
        String show = startLive(her, "晚间");

        // nobody has given yet: I am not on the board
        final TextView rank = showBoard(her).findViewById(R.id.tv_rank);
        waitFor(() -> "未上榜".equals(rank.getText().toString()));

        recharge(me);
        sendFlowers(me, show, 4);
        // A new board is opened after giving, because the first one was built before any gift
        // existed.
        LiveRankActivity board = showBoard(her);
        final TextView top = board.findViewById(R.id.tv_nickname);
        waitFor(() -> "小明".equals(top.getText().toString()));
        assertEquals("1", ((TextView) board.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals("4", ((TextView) board.findViewById(R.id.tv_num)).getText().toString());
        // The first fragment in the manager holds the list. For one giver it reports 3 items, the
        // same count as in the contributions test.
        Fragment day = board.getSupportFragmentManager().getFragments().get(0);
        final RecyclerView rv = list(day.getView());
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        assertNotNull(rowWith(rv, "小明"));
    }

    /** The show's board, as the screen lays it out, draws a row for each giver. */
    @Test
    public void showBoardDrawsARowForEachGiver() throws Exception {
        UserVo her = register("13900139000", "小红");
        String show = startLive(her, "晚间");
        recharge(me);
        sendFlowers(me, show, 4);
        // A second giver sends 2 flowers, below my 4, so the board has two rows that must both be
        // laid out.
        UserVo other = register("13900139001", "小刚");
        recharge(other);
        sendFlowers(other, show, 2);
        LiveRankActivity board = showBoard(her);
        final RecyclerView rv = list(board.getSupportFragmentManager().getFragments().get(0).getView());
        // laidOut needs a positive height and a bottom inside the list, so a collapsed row or one
        // pushed below the visible area fails.
        waitFor(() -> laidOut(rv, "小明") && laidOut(rv, "小刚"));
    }

    /** A giver I have blacked is not followed from the board, though his is the last row. */
    @Test
    public void showBoardWillNotFollowAGiverIBlacked() throws Exception {
        UserVo her = register("13900139000", "小红");
        String show = startLive(her, "晚间");
        UserVo other = register("13900139001", "小刚");
        recharge(other);
        sendFlowers(other, show, 2);
        // blackOpt with type 1 puts him on my blacklist on the backend before the board is opened.
        call("blackOpt", me.getToken(), "{\"fuid\":\"" + other.getUserid() + "\",\"type\":1}");
        LiveRankActivity board = showBoard(her);
        final RecyclerView rv = list(board.getSupportFragmentManager().getFragments().get(0).getView());
        waitFor(() -> rowWith(rv, "小刚") != null);
        // Clicking his follow button must give the blacklist toast instead of following.
        rowWith(rv, "小刚").findViewById(R.id.add_fouces).performClick();
        assertEquals("您已将对方加黑，如需解除通过：设置-黑名单解除", ShadowToast.getTextOfLatestToast());
    }

    /** With her show's board open, following a giver from his home page marks his row, not the top one. */
    @Test
    public void followFromAHomePageMarksThatGiversRowOnTheBoard() throws Exception {
        UserVo her = register("13900139000", "小红");
        String show = startLive(her, "晚间");
        // The top giver sends 4 and the other sends 2, so the followed user is not the first row.
        // This lets the last assertion catch a mark placed on the wrong row.
        UserVo top = register("13900139001", "小刚");
        recharge(top);
        sendFlowers(top, show, 4);
        UserVo other = register("13900139002", "小丽");
        recharge(other);
        sendFlowers(other, show, 2);
        LiveRankActivity board = showBoard(her);
        final RecyclerView rv = list(board.getSupportFragmentManager().getFragments().get(0).getView());
        waitFor(() -> rowWith(rv, "小刚") != null && rowWith(rv, "小丽") != null);

        Intent toHome = new Intent().putExtra("userID", other.getUserid()).putExtra("item_select", 0);
        OtherUserHomePageActivity home = Robolectric.buildActivity(OtherUserHomePageActivity.class, toHome).setup().get();
        final TextView nick = personTab(home).getView().findViewById(R.id.fg_mine_tv_nickname);
        waitFor(() -> "小丽".equals(nick.getText().toString()));
        // The follow is made from the home page while the board stays open, so the board's row
        // must update without being reopened.
        home.findViewById(R.id.add_focus_bottom_img).performClick();
        waitFor(() -> "已关注".equals(((TextView) rowWith(rv, "小丽").findViewById(R.id.add_fouces)).getText().toString()));
        assertEquals("+ 关注", ((TextView) rowWith(rv, "小刚").findViewById(R.id.add_fouces)).getText().toString());
    }

    /** Whether the list has laid out a row within its height that shows the text. */
    private static boolean laidOut(RecyclerView rv, String text) {
        // Only attached children are checked. getBottom is relative to the list, so bottom <=
        // height means the row ends inside the visible area.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (row.getHeight() > 0 && row.getBottom() <= rv.getHeight() && shows(row, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void walletRecordsRechargesAndGifts() throws Exception {
        UserVo her = register("13900139000", "小红");
        String show = startLive(her, "晚间");
        recharge(me);
        sendFlowers(me, show, 2);

        // the Me tab's wallet row, the 义 tab
        Intent toWallet = new Intent().putExtra("landou", "0").putExtra("diamonds", "58");
        // The extras give the balances as the Me tab would pass them: 58 is the 60 recharged less
        // the 2 flowers sent.
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class, toWallet).setup().get();
        // Idling the main looper runs pending fragment work so the wallet's fragments exist before
        // they are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment yi = null;
        // Keeps the fragment whose FLAG argument is GEM_MONEY_TYPE. A fragment without arguments
        // would throw here, and if none matches, yi stays null and the next line throws.
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt(MineWalletFragment.FLAG) == MineWalletFragment.GEM_MONEY_TYPE) {
                yi = f;
            }
        }
        assertEquals("58", ((TextView) yi.getView().findViewById(R.id.fg_mine_profit_tv_total)).getText().toString());
        final RecyclerView rv = list(yi.getView());
        // Before spending is chosen, the list holds only the single recharge record.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        View recharge = rowWith(rv, "+60");
        assertNotNull(recharge);
        // a recharge's details: what was paid, how and the order
        recharge.findViewById(R.id.mine_wallet_item_rl_main).performClick();
        // The details appear in a popup window, taken as the latest one the application's shadow
        // has seen.
        View detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("微信", ((TextView) detail.findViewById(R.id.pop_charge_tv_type)).getText().toString());
        assertEquals("￥6.00", ((TextView) detail.findViewById(R.id.pop_charge_tv_money)).getText().toString());
        // The order number shown must equal that of the first recharge the backend lists for me.
        assertEquals(call("trans/history/listAmountAccountRecharge", me.getToken(), "{}").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("order").getAsString(), ((TextView) detail.findViewById(R.id.pop_charge_tv_account)).getText().toString());

        // the spending records
        yi.getView().findViewById(R.id.fg_mine_wallet_rl_cost).performClick();
        // Choosing spending reloads the same RecyclerView, so rows are searched in rv again.
        waitFor(() -> rowWith(rv, "鲜花 x2") != null);
        // Two flowers appear as a -2 entry, matching the 60 to 58 drop in the balance.
        assertNotNull(rowWith(rv, "-2"));
    }
}
