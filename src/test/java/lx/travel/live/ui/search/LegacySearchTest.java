/*
 * Robolectric tests for SearchActivity: the user search fired by the keyboard's search action, the
 * paged result list, the empty-result view, and the word history kept in SharedPreferences under
 * SEARCH_HISTORY. Each test signs in, builds the activity, types into search_edit and sends
 * IME_ACTION_SEARCH, then idles and reads the list, the preferences or the views. The history is
 * one string, newest word first, with each word followed by a comma: after deleting 海边 from 小王 and
 * 海边, 小王, remains.
 */
package lx.travel.live.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older search screen: everyone's topics above, users found by a word below, the word kept in the history; no result leads back to the hot list. */
public class LegacySearchTest extends MainTestBase {

    @Test
    public void searchFindsTheUserAndKeepsTheWord() throws Exception {
        // Registered only; the search runs as the viewer signed in next.
        register("13900000071", "星光小王");
        signIn("13900000072", "观众");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("小王");
        // The editor action runs the search exactly as the keyboard's search key would.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        assertEquals(1, search.getList().size());
        assertEquals("星光小王", ((UserVo) search.getList().get(0)).getNickname());
        // The searched word is stored in the history string once the search has run.
        assertTrue(search.getSharedPreferences(SearchActivity.SEARCH_HISTORY, 0).getString(SearchActivity.SEARCH_HISTORY, "").contains("小王"));
        GridView topics = search.findViewById(R.id.recommond_view);
        // The topics grid has content alongside the user results.
        assertTrue(topics.getAdapter().getCount() > 0);
    }

    @Test
    public void wordNobodyHasShowsTheWayBackToTheHotList() throws Exception {
        signIn("13900000073", "观众");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("无此人");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        EmptyLayout noResult = search.findViewById(R.id.search_no_result);
        assertEquals(View.VISIBLE, noResult.getEmptyRoot().getVisibility());
        TextView toHot = noResult.getEmptyRoot().findViewById(R.id.tv_click_btn);
        // The empty view's button carries this text, and tapping it finishes the search with
        // RESULT_OK.
        assertEquals("快来热门转转吧", toHot.getText().toString());
        toHot.performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }

    /** Thirteen users match: once the last page of one comes, no loading spinner stays below the rows. */
    @Test
    public void theLastRowBringsTheNextPageAndEndsTheSpinner() throws Exception {
        // i runs from 10 to 22, giving thirteen users, 旅人10 to 旅人22, with phone numbers
        // 13900000210 to 13900000222.
        for (int i = 10; i < 23; i++) {
            register("139000002" + i, "旅人" + i);
        }
        signIn("13900000230", "观众");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("旅人");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        // The first page holds twelve of the thirteen matches.
        assertEquals(12, search.getList().size());
        ViewGroup container = search.findViewById(R.id.container);
        ListView list = ((PullToRefreshListView) container.getChildAt(0)).getRefreshableView();
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // the list binds its last row as it scrolls there
        adapter.getView(adapter.getHeadersCount() + 11, null, list);
        idle(1500);
        // Page two adds the one remaining user: 12 + 1 = 13.
        assertEquals(13, search.getList().size());
        // Footer positions run from count minus footers up to count. None of them may still be the
        // view tagged list_footer_loading_view once the last page has arrived.
        for (int i = adapter.getCount() - adapter.getFootersCount(); i < adapter.getCount(); i++) {
            assertNotEquals("list_footer_loading_view", adapter.getView(i, null, list).getTag());
        }
    }

    @Test
    public void deletingAFilteredHistoryWordDeletesThatWord() throws Exception {
        signIn("13900000074", "观众");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        // Searched in this order, so 小王 is the newest word.
        for (String word : new String[] {"海边", "小王"}) {
            edit.setText(word);
            edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            idle(1500);
        }
        // the history reads 小王, 海边; typed 海 leaves 海边 alone
        edit.setText("海");
        ListView history = search.findViewById(R.id.search_record);
        Adapter words = ((HeaderViewListAdapter) history.getAdapter()).getWrappedAdapter();
        assertEquals(1, words.getCount());
        // Deleting the only filtered row must remove 海边, not the word at the same index in the
        // full history (小王), which leaves 小王, stored.
        words.getView(0, null, history).findViewById(R.id.auto_delete).performClick();
        assertEquals("小王,", search.getSharedPreferences(SearchActivity.SEARCH_HISTORY, 0).getString(SearchActivity.SEARCH_HISTORY, ""));
    }
}
