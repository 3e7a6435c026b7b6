package lx.travel.live.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.view.EmptyLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older search screen (A35): everyone's topics above, users found by a word below, the word kept in the history; no result leads back to the hot list. */
public class LegacySearchTest extends MainTestBase {

    @Test
    public void searchFindsTheUserAndKeepsTheWord() throws Exception {
        register("13900000071", "星光小王");
        signIn("13900000072", "观众");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(800);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("小王");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1500);
        assertEquals(1, search.getList().size());
        assertEquals("星光小王", ((UserVo) search.getList().get(0)).getNickname());
        assertTrue(search.getSharedPreferences(SearchActivity.SEARCH_HISTORY, 0).getString(SearchActivity.SEARCH_HISTORY, "").contains("小王"));
        GridView topics = search.findViewById(R.id.recommond_view);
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
        assertEquals("快来热门转转吧", toHot.getText().toString());
        toHot.performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }
}
