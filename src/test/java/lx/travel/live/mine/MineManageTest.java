package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.AttentionListActivity;
import lx.travel.live.mine.ui.activity.UserHouseManagerActivity;
import lx.travel.live.mine.ui.activity.config.ConfigActivity;
import lx.travel.live.model.user_vo.UserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The live-push switch per followed user (locked while all pushes are off); revoking a room manager (shown on air when she is). */
@RunWith(RobolectricTestRunner.class)
public class MineManageTest extends MineTestBase {

    @Test
    public void followNoticeSwitchPerUser() throws Exception {
        UserVo her = register("13900139000", "小红");
        call("follow/followOpt", me.getToken(), "{\"fuid\":\"" + her.getUserid() + "\",\"type\":\"1\"}");

        // settings → the follow-notice row
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, new Intent().putExtra("tip", "0")).setup().get();
        config.findViewById(R.id.ll_notice).performClick();
        Intent toList = shadowOf(config).getNextStartedActivity();
        assertEquals(AttentionListActivity.class.getName(), toList.getComponent().getClassName());
        AttentionListActivity list = Robolectric.buildActivity(AttentionListActivity.class, toList).setup().get();
        final RecyclerView rv = list.findViewById(R.id.reacyle_view);
        waitFor(() -> rv.getChildCount() == 3);
        CheckBox push = rv.getChildAt(1).findViewById(R.id.add_fouces);
        assertTrue(push.isChecked());
        // her row, not a screen; the switch says what it does at a size a finger can hit
        assertTrue(rv.getChildAt(1).getHeight() < rv.getHeight() / 2 && push.getText().length() > 0
                && push.getHeight() >= 32 * list.getResources().getDisplayMetrics().density);

        // turning her push off reaches the server, and the list shows it the next time
        push.performClick();
        waitFor(() -> "0".equals(call("follow/listFollow", me.getToken(), "{}").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("ispush").getAsString()));
        AttentionListActivity again = Robolectric.buildActivity(AttentionListActivity.class, toList).setup().get();
        final RecyclerView rv2 = again.findViewById(R.id.reacyle_view);
        waitFor(() -> rv2.getAdapter().getItemCount() == 3);
        assertFalse(((CheckBox) row(rv2, 1).itemView.findViewById(R.id.add_fouces)).isChecked());
    }

    @Test
    public void pushOffForAllLocksThePerUserSwitches() throws Exception {
        UserVo her = register("13900139000", "小红");
        call("follow/followOpt", me.getToken(), "{\"fuid\":\"" + her.getUserid() + "\",\"type\":\"1\"}");
        ConfigActivity config = Robolectric.buildActivity(ConfigActivity.class, new Intent().putExtra("tip", "0")).setup().get();
        config.findViewById(R.id.ll_notice).performClick();
        AttentionListActivity list = Robolectric.buildActivity(AttentionListActivity.class, shadowOf(config).getNextStartedActivity()).setup().get();
        final RecyclerView rv = list.findViewById(R.id.reacyle_view);
        waitFor(() -> rv.getAdapter().getItemCount() == 3);

        // the screen's own switch, worded and tappable on the top bar, turns every push off at the server
        CheckBox all = list.findViewById(R.id.cb);
        assertTrue(all.getText().length() > 0 && all.getTop() < list.findViewById(R.id.btn_left).getBottom()
                && all.getHeight() >= 32 * list.getResources().getDisplayMetrics().density);
        assertTrue(covers(list.findViewById(R.id.empty_layout), rv));
        all.performClick();
        waitFor(() -> "0".equals(call("notice/getNoticeInfo", me.getToken(), "{}").get("push").getAsString()));
        CheckBox push = row(rv, 1).itemView.findViewById(R.id.add_fouces);
        assertFalse(push.isChecked());
        // her switch springs back and asks nothing of the server
        push.performClick();
        assertFalse(push.isChecked());
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals("1", call("follow/listFollow", me.getToken(), "{}").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("ispush").getAsString());
    }

    @Test
    public void revokeRoomManager() throws Exception {
        UserVo her = register("13900139000", "小红");
        call("busi/setRoomController", me.getToken(), "{\"controlid\":\"" + her.getUserid() + "\",\"controltype\":\"1\"}");
        startLive(her, "她在播");

        // the Me tab's manage row (anchors)
        UserHouseManagerActivity managers = Robolectric.buildActivity(UserHouseManagerActivity.class).setup().get();
        final RecyclerView rv = managers.findViewById(R.id.reacyle_view);
        waitFor(() -> rv.getChildCount() == 3);
        View row = rv.getChildAt(1);
        assertEquals("小红", ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        // the first manager is number 1 (the header sits at position 0)
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_position)).getText().toString());
        // she is on air now
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_house_living).getVisibility());
        // the empty/error overlay lies over the list; her row is a row with a button to hit
        assertTrue(covers(managers.findViewById(R.id.empty_layout), rv));
        View cancel = row.findViewById(R.id.add_fouces);
        assertTrue(row.getHeight() < rv.getHeight() / 2
                && cancel.getHeight() >= 32 * managers.getResources().getDisplayMetrics().density);

        cancel.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(0, call("busi/showAudienceControlList", me.getToken(), "{}").getAsJsonArray("detail").size());
    }
}
