/*
 * Checks the my-comments list and the notice the video's owner gets. Two users each comment on the
 * other's video through the backend. MineCommentActivity must then list only my comment, and
 * MineNotifyListActivity, built while her profile is saved, must show at least one row. With my
 * profile saved again, the test checks the comment row's size, deletes it with a long press and
 * the dialog's confirm button, and polls the backend until no comments of mine remain.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.mine.ui.activity.MineCommentActivity;
import lx.travel.live.mine.ui.activity.MineNotifyListActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** My comments, and the interaction notice the video's owner gets for one. */
@RunWith(RobolectricTestRunner.class)
public class MineCommentsTest extends MineTestBase {

    @Test
    public void myCommentsAndHerNotice() throws Exception {
        UserVo her = register("13900139000", "小红");
        // The video URL points at the test server's own port, so the upload refers to a file the
        // same server can serve.
        JsonObject video = call("video/uploadVideo.do", her.getToken(), "{\"videoUrl\":\"http://127.0.0.1:" + port + "/files/v.mp4\",\"title\":\"海边\"}");
        call("comment/saveComment.do", me.getToken(), "{\"videoId\":" + video.get("id").getAsString() + ",\"commentDesc\":\"真好看\"}");
        // her comment on my video is no comment of mine
        call("comment/saveComment.do", her.getToken(), "{\"videoId\":" + publishVideo(me, "山间") + ",\"commentDesc\":\"来过\"}");

        MineCommentActivity mine = Robolectric.buildActivity(MineCommentActivity.class).setup().get();
        final RecyclerView comments = mine.findViewById(R.id.reacyle_view);
        // The list is polled because its adapter is filled asynchronously; only my comment must be
        // present, checked by text below.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() >= 1);
        // the empty overlay lies over the list
        assertTrue(covers(mine.findViewById(R.id.empty_layout), comments));
        assertNotNull(rowWith(comments, "我评论的内容：真好看"));
        assertNull(rowWith(comments, "我评论的内容：来过"));

        // Saving her profile makes the notice list load as the owner of the commented video.
        UserInfoUtil.saveUserInfo(her, ThisApplication.getInstance());
        MineNotifyListActivity notices = Robolectric.buildActivity(MineNotifyListActivity.class).setup().get();
        final RecyclerView list = notices.findViewById(R.id.reacyle_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);

        // my comment is a row, not a screen, and a long press on it deletes it once confirmed
        UserInfoUtil.saveUserInfo(me, ThisApplication.getInstance());
        // My profile is saved again before the comment list is touched, so the delete that follows
        // runs as me.
        waitFor(() -> comments.getChildCount() >= 1);
        View tap = comments.getChildAt(0).findViewById(R.id.item_mine_comment_top_all);
        // The row must be shorter than half the list and its tap area must have height; a comment
        // item filling the list would fail the first half.
        assertTrue(comments.getChildAt(0).getHeight() < comments.getHeight() / 2 && tap.getHeight() > 0);
        tap.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // The delete reaches the backend asynchronously, so the test polls listSelfComment until
        // its data array is empty.
        waitFor(() -> call("comment/listSelfComment", me.getToken(), "{}").getAsJsonArray("data").size() == 0);
    }
}
