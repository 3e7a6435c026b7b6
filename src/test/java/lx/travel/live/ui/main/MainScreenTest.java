package lx.travel.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.contans.Global;
import lx.travel.live.event.ActiveDiamodEvent;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.ui.main.adapter.FocusVideoRvAdapter;
import lx.travel.live.ui.main.fragment.FocusFragment;
import lx.travel.live.ui.main.fragment.HomeFragment;
import lx.travel.live.ui.search.SearchAdapter;
import lx.travel.live.ui.search.SearchNewActivity;
import lx.travel.live.ui.search.SearchReusltAdapter;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.view.EmptyLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen after login, its home buttons and the user search they open
 * with its follow button and the diamond reward a follow triggers,
 * against the backend stand-in.
 */
public class MainScreenTest extends MainTestBase {

    @Test
    public void tabsSwitchAndSearchFindsUsersButRefusesAnEmptyWord() throws Exception {
        register("13900000011", "星光小王");
        signIn("13900000012", "观众");
        MainActivity main = openMain(null);
        idle(1000);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HomeFragment);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.act_main_no_read).getVisibility());

        main.findViewById(R.id.ll_focus_main).performClick();
        idle(500);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(FocusFragment.class.getName()).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName()).isHidden());

        main.findViewById(R.id.ll_root_home).performClick();
        idle(300);
        main.findViewById(R.id.icon_search_left).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchNewActivity.class.getName(), next.getComponent().getClassName());

        SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class, next).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        RecyclerView list = search.findViewById(R.id.reacyle_view);
        edit.setText("   ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(300);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!(list.getAdapter() instanceof SearchReusltAdapter));

        edit.setText("小王");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        assertTrue(list.getAdapter() instanceof SearchReusltAdapter);
        // the one user found, between the header and footer rows
        assertEquals(3, list.getAdapter().getItemCount());

        // follow the user found; with diamonds pending a follow also asks for the reward
        Global.DIAMOND_NUMS = 1;
        Rewards rewards = new Rewards();
        EventBus.getDefault().register(rewards);
        TextView follow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_fouces);
        follow.performClick();
        idle(1000);
        follow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.add_fouces);
        assertEquals(search.getString(R.string.add_focuesed), follow.getText().toString());
        EventBus.getDefault().unregister(rewards);
        Global.DIAMOND_NUMS = 0;
        assertEquals(1, rewards.events.size());
        assertEquals(7, rewards.events.get(0).getMsgVo().getGrabnums());

        // a word nobody has: the rows found before go and the empty state shows alone
        edit.setText("无此人");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = ((EmptyLayout) search.findViewById(R.id.empty_layout)).getEmptyRoot();
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            idle(50);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** After a search, clearing the word shows the history again, the word searched in it. */
    @Test
    public void clearingTheWordAfterASearchShowsTheHistoryAgain() throws Exception {
        register("13900000016", "星光小王");
        signIn("13900000017", "观众");
        SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        RecyclerView list = search.findViewById(R.id.reacyle_view);
        edit.setText("小王");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        assertTrue(list.getAdapter() instanceof SearchReusltAdapter);
        search.findViewById(R.id.search_close).performClick();
        assertTrue(list.getAdapter() instanceof SearchAdapter);
        assertEquals("小王", ((TextView) row(list, 1).findViewById(R.id.history_text)).getText().toString());
    }

    /** A search for a lone comma leaves the screen open, with the empty state. */
    @Test
    public void searchForALoneCommaShowsTheEmptyState() throws Exception {
        signIn("13900000018", "观众");
        SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText(",");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View empty = ((EmptyLayout) search.findViewById(R.id.empty_layout)).getEmptyRoot();
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            idle(50);
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    /** A history word picked while the typed text filters the history is the word searched. */
    @Test
    public void pickingAFilteredHistoryWordSearchesThatWord() throws Exception {
        signIn("13900000019", "观众");
        SearchNewActivity search = Robolectric.buildActivity(SearchNewActivity.class).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        for (String word : new String[] {"海边", "小王"}) {
            edit.setText(word);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle(1500);
        }
        // the history reads 小王, 海边; typed 海 leaves 海边 alone, below the hot words
        edit.setText("海");
        RecyclerView.Adapter words = search.getRvAdapter();
        RecyclerView.ViewHolder holder = words.createViewHolder(search.findViewById(R.id.reacyle_view), words.getItemViewType(1));
        words.bindViewHolder(holder, 1);
        holder.itemView.findViewById(R.id.search_history_item).performClick();
        assertEquals("海边", edit.getText().toString());
    }

    /**
     * With the live switch on, the follow tab's top row lists the rooms live now, an open one among them.
     * A second tap on the tab reloads it (a room gone live since shows), and the return to the main screen
     * after publishing a short video shows the home's short-video page.
     */
    @Test
    public void followTabListsTheLiveRoomsAndASecondTapReloadsIt() throws Exception {
        UserVo host = register("13900000013", "夜景主播");
        post("user/checkIdCard", host.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"王五\"}");
        post("live/startLive", host.getToken(), "{\"title\":\"夜景\",\"passwd\":\"\"}");
        UserVo later = register("13900000015", "晚霞主播");
        post("user/checkIdCard", later.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"赵六\"}");
        new LiveSwitchWrap().saveLiveStats(true);
        signIn("13900000014", "观众");
        MainActivity main = openMain(null);
        idle(1000);
        main.findViewById(R.id.ll_focus_main).performClick();
        idle(500);
        FocusFragment focus = (FocusFragment) main.getSupportFragmentManager().findFragmentByTag(FocusFragment.class.getName());
        RecyclerView list = focus.getView().findViewById(R.id.reacyle_view);
        for (int i = 0; i < 100 && list.getAdapter().getItemViewType(0) != FocusVideoRvAdapter.TYPE_HEADER_LIST_LAYOUT; i++) {
            idle(50);
        }
        RecyclerView top = row(list, 0).findViewById(R.id.recycle_view_focus);
        assertEquals("夜景主播", ((TextView) row(top, 0).findViewById(R.id.focus_nick_name)).getText().toString());
        assertEquals(1, top.getAdapter().getItemCount());

        post("live/startLive", later.getToken(), "{\"title\":\"晚霞\",\"passwd\":\"\"}");
        main.findViewById(R.id.ll_focus_main).performClick();
        for (int i = 0; i < 100 && ((RecyclerView) row(list, 0).findViewById(R.id.recycle_view_focus)).getAdapter().getItemCount() < 2; i++) {
            step(50);
        }
        step(1500);
        assertEquals(2, ((RecyclerView) row(list, 0).findViewById(R.id.recycle_view_focus)).getAdapter().getItemCount());

        IntentUtils.toMainActivity(main, "short_video");
        main.onNewIntent(shadowOf(main).getNextStartedActivity());
        step(500);
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getName());
        assertTrue(home.isVisible());
        assertEquals(1, home.currentSelectIndex());
    }

    /** Runs the main looper for ms of clock time: the pull-to-refresh re-posts its scroll until the clock moves. */
    private static void step(long ms) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < ms; t += 16) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int n = 0; n < 100 && !looper.isIdle(); n++) {
                looper.runOneTask();
            }
            Thread.sleep(16);
        }
    }

    public static class Rewards {
        final List<ActiveDiamodEvent> events = new ArrayList<>();

        @Subscribe
        public void onReward(ActiveDiamodEvent event) {
            events.add(event);
        }
    }
}
