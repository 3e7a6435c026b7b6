/*
 * Drives the category screen from start to finish. Two hosts each start a live under a different
 * themeid, and a third user signs in. The category is then opened through PublicUtils.goTypeVideo
 * with id "1", and the intent that call starts is fed to a real TypeVideoListActivity, whose list
 * must hold only the themeid 1 room. The first row is built and laid out by hand at 720 pixels
 * wide so the host block's size and position can be checked. A click on that block must start
 * OtherUserHomePageActivity carrying the host's user id.
 */
package lx.travel.live.ui.Video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.MainTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The lives of one category: only that category's rooms are listed; a tap on the host opens the host's home. */
public class TypeVideoListTest extends MainTestBase {

    @Test
    public void categoryListsItsRoomsAndOpensTheHost() throws Exception {
        UserVo host = register("13900000111", "古镇主播");
        post("user/checkIdCard", host.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"王五\"}");
        // themeid 1 matches the category id passed to goTypeVideo below. The second room uses
        // themeid 2 so the category filter has a room to leave out.
        post("live/startLive", host.getToken(), "{\"title\":\"古镇夜色\",\"passwd\":\"\",\"disway\":0,\"type\":0,\"themeid\":1}");
        UserVo other = register("13900000112", "美食主播");
        post("user/checkIdCard", other.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"赵六\"}");
        post("live/startLive", other.getToken(), "{\"title\":\"夜市小吃\",\"passwd\":\"\",\"disway\":0,\"type\":0,\"themeid\":2}");

        signIn("13900000113", "观众");
        // The bare Activity serves only as a context to start from. Its shadow records the started
        // intent instead of opening the screen.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PublicUtils.goTypeVideo(from, "1", "旅行");
        Intent next = shadowOf(from).getNextStartedActivity();
        // Building with the recorded intent hands the screen the category id and name just as a
        // real start would.
        TypeVideoListActivity list = Robolectric.buildActivity(TypeVideoListActivity.class, next).setup().get();
        idle(1500);
        // The title is the category name passed in, 旅行, followed by 直播.
        assertEquals("旅行直播", ((TextView) list.findViewById(R.id.title)).getText().toString());
        // back and title share the top bar
        View back = list.findViewById(R.id.btn_left);
        // A title whose top lies above the back button's bottom edge overlaps it vertically, which
        // shows both sit in one bar without knowing the bar's height.
        assertTrue(list.findViewById(R.id.title).getTop() < back.getBottom());
        assertEquals(1, list.getList().size());
        assertEquals("古镇夜色", ((VideoVo) list.getList().get(0)).getTitle());

        // getView with a null convertView inflates a fresh row, and bindView then fills it for
        // position 0, so both calls are needed before the name can be read.
        View row = list.getView(0, null, null);
        list.bindView(row, 0);
        // the host's row stands above the cover, tall enough to tap
        row.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // layout must follow measure, or getHeight, getTop and getBottom stay 0 and the size check
        // below fails.
        row.layout(0, 0, 720, row.getMeasuredHeight());
        View user = row.findViewById(R.id.rl_user);
        // The 40 here is raw pixels, not dp, and the user block's bottom must not pass the cover's
        // top.
        assertTrue(user.getHeight() >= 40 && user.getBottom() <= row.findViewById(R.id.rl_video).getTop());
        assertEquals("古镇主播", ((TextView) row.findViewById(R.id.videos_user_name)).getText().toString());
        row.findViewById(R.id.rl_user).performClick();
        Intent home = shadowOf(list).getNextStartedActivity();
        assertEquals(OtherUserHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The home screen learns whose page to show from the userID extra.
        assertEquals(host.getUserid(), home.getStringExtra("userID"));
    }
}
