/*
 * Robolectric tests for the rank screens, run against BackendServer through the helpers inherited
 * from MainTestBase. One test walks from the main screen's follow tab to RankActivity and checks
 * its pager, period tabs and empty state. The others first create gift data with fanGivesTo, then
 * read the contribution board fragment or the second-level board's adapter directly. Each next
 * screen is built from the intent the previous one recorded on its shadow, so the tests read
 * started intents in the same order as their taps.
 */
package lx.travel.live.ui.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import lx.travel.live.R;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.ui.rank.activity.RankActivity;
import lx.travel.live.ui.rank.activity.RankSecondLevelActivity;
import lx.travel.live.ui.rank.adapter.RankItemRvAdapter;
import lx.travel.live.ui.rank.adapter.RankSecondLevelRvAdapter;
import lx.travel.live.ui.rank.fragment.RankItemFragment;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.view.EmptyLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubs.backend.BackendServer;

/** The ranks, opened from the follow tab's rank button; the second-level board of one user. */
public class RankTest extends MainTestBase {

    /**
     * A fresh user with no gifts anywhere in this test, so every board it reads starts empty.
     */
    @Test
    public void followTabOpensTheRanks() throws Exception {
        signIn("13900000051", "榜单人");
        MainActivity main = openMain(null);
        idle(500);
        main.findViewById(R.id.ll_focus_main).performClick();
        idle(800);
        // The follow tab tap can queue other starts. Draining the shadow's queue here makes the
        // next getNextStartedActivity return the rank button's intent and not a leftover.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the start opened
        }
        main.findViewById(R.id.rank_right).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(RankActivity.class.getName(), next.getComponent().getClassName());
        // Built from the recorded intent, so RankActivity sees exactly the extras the main screen
        // put there.
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, next).setup().get();
        idle(1500);
        ViewPager boards = rank.findViewById(R.id.fg_rank_viewpager);
        // One pager page per board.
        assertEquals(3, boards.getAdapter().getCount());
        // the boards load 日榜 first: before any tap it reads chosen, as a tap marks it, and the others not
        int[] periods = {R.id.fg_rank_tv_day, R.id.fg_rank_tv_week, R.id.fg_rank_tv_month, R.id.fg_rank_tv_total};
        // Index 0 is the day tab and must carry the chosen color; every other index must carry the
        // unchosen one. This proves the default selection without any tap.
        for (int i = 0; i < periods.length; i++) {
            assertEquals(Color.parseColor(i == 0 ? "#d12f2f" : "#999999"),
                    ((TextView) rank.findViewById(periods[i])).getCurrentTextColor());
        }
        // nobody has been given a gift yet: the first board answers an empty ranking, not an error
        EmptyLayout state = rank.findViewById(R.id.empty_layout);
        // Empty root shown and error root gone is what tells an empty ranking apart from a failed
        // request.
        assertEquals(View.VISIBLE, state.getEmptyRoot().getVisibility());
        assertEquals(View.GONE, state.getErrorRoot().getVisibility());
    }

    /** A host live, and a fan (signed in) who buys diamonds and gives a gift in the room; returns the fan. */
    private UserVo fanGivesTo(UserVo host) throws Exception {
        // The identity check runs ahead of startLive. startLive answers the new room's id under
        // data.id, which the gift call below needs.
        post("user/checkIdCard", host.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        String room = post("live/startLive", host.getToken(), "{\"title\":\"夜游\",\"passwd\":\"\",\"disway\":0,\"type\":0}")
                .getAsJsonObject("data").get("id").getAsString();
        // The fan is signed in after the host, so the fan's session is the current one when this
        // returns.
        UserVo fan = signIn("13900000053", "送礼人");
        // A diamond purchase in order: the pay order yields outTradNo, BackendServer marks it
        // paid, and orderquery settles it before the gift is bought.
        String order = post("trans/getPayOrderString", fan.getToken(), "{\"productId\":\"1\"}")
                .getAsJsonObject("data").get("outTradNo").getAsString();
        BackendServer.markPaid(order);
        post("trans/orderquery", fan.getToken(), "{\"outTradNo\":\"" + order + "\"}");
        // showId is spliced in unquoted, so the room string goes out as a JSON number; one gift of
        // id 3.
        post("gift/buyStarGift", fan.getToken(), "{\"showId\":" + room + ",\"giftId\":\"3\",\"nums\":1}");
        return fan;
    }

    /** Whether the view or one inside it shows this text. */
    private static boolean shows(View view, String text) {
        // Depth-first search: a TextView matches only on its exact text, and a ViewGroup's
        // children are tried in order, stopping at the first match. Any other view gives false.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test sits in the loop condition, so for a plain View the loop ends before
        // the cast is ever reached.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Once a gift is given, the 贡献榜 (its first page asks with uid "0") lists the giver. */
    @Test
    public void contributionBoardListsTheGiver() throws Exception {
        // Only the gift matters here; the returned fan is not used.
        fanGivesTo(register("13900000054", "主播乙"));
        // Built without an intent, so the activity opens with its default board.
        RankActivity rank = Robolectric.buildActivity(RankActivity.class).setup().get();
        idle(1000);
        ViewGroup titles = rank.findViewById(R.id.fg_rank_indicator);
        // Titles are matched by text rather than by position, so the tap lands on 贡献榜 whatever
        // order the indicator uses.
        for (int i = 0; i < titles.getChildCount(); i++) {
            if (shows(titles.getChildAt(i), "贡献榜")) titles.getChildAt(i).performClick();
        }
        idle(1500);
        RankItemFragment board = null;
        // The manager can hold several board fragments. The one with rank_type 2 is picked, and if
        // several matched, the last one listed would win.
        for (Fragment f : rank.getSupportFragmentManager().getFragments()) {
            if (f instanceof RankItemFragment && f.getArguments().getInt("rank_type") == 2) board = (RankItemFragment) f;
        }
        RankItemRvAdapter list = (RankItemRvAdapter) ((RecyclerView) board.getView().findViewById(R.id.reacyle_view)).getAdapter();
        // The giver is the first row, and the empty view is hidden because the list has content.
        assertEquals("送礼人", list.getList().get(0).getNickname());
        assertEquals(View.GONE, ((EmptyLayout) board.getView().findViewById(R.id.empty_layout)).getEmptyRoot().getVisibility());
    }

    @Test
    public void secondLevelListShowsWhoGaveToTheCrownUser() throws Exception {
        UserVo host = register("13900000052", "主播甲");
        // a fan buys diamonds and gives a gift in the room
        UserVo fan = fanGivesTo(host);

        // A bare activity is enough for IntentUtils to start from, and its shadow records the
        // started intent.
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1 with the host: the header must show the host's nickname, and the list must hold
        // exactly one entry, the giver.
        IntentUtils.toRankSecondLevelActivity(board, 1, host);
        Intent next = shadowOf(board).getNextStartedActivity();
        RankSecondLevelActivity second = Robolectric.buildActivity(RankSecondLevelActivity.class, next).setup().get();
        idle(1500);
        assertEquals("主播甲", ((TextView) second.findViewById(R.id.tv_nick_name)).getText().toString());
        RankSecondLevelRvAdapter list = (RankSecondLevelRvAdapter) ((RecyclerView) second.findViewById(R.id.reacyle_view)).getAdapter();
        assertEquals(1, list.getList().size());
        assertEquals("送礼人", list.getList().get(0).getNickname());

        // the giver's own board lists whom the giver gave to
        IntentUtils.toRankSecondLevelActivity(board, 2, fan);
        // The intent comes again from the same bare activity's shadow; the first one was already
        // taken above.
        second = Robolectric.buildActivity(RankSecondLevelActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        idle(1500);
        list = (RankSecondLevelRvAdapter) ((RecyclerView) second.findViewById(R.id.reacyle_view)).getAdapter();
        assertEquals("主播甲", list.getList().get(0).getNickname());
    }

    /** The second-level board's back view closes it. */
    @Test
    public void secondLevelBackViewClosesTheBoard() throws Exception {
        UserVo host = register("13900000056", "主播丁");
        Activity board = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.toRankSecondLevelActivity(board, 1, host);
        RankSecondLevelActivity second = Robolectric.buildActivity(RankSecondLevelActivity.class, shadowOf(board).getNextStartedActivity()).setup().get();
        // The finish check follows the click directly, with no idling in between.
        second.findViewById(R.id.tv_back_btn).performClick();
        assertTrue(second.isFinishing());
    }
}
