/*
 * Walks the older campaign screens in order: ActivityListActivity, then the ActivityDetailActivity
 * its row click starts, then ActivityUserListActivity opened with the first campaign's id. The
 * signed-in user uploads one video under topic 1 first. That upload gives the detail its single
 * video, and the participant list must hold that same user by nickname. The list's row is made
 * with getView and bindView and clicked directly, and each screen is given idle time before its
 * data is read.
 */
package lx.travel.live.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.model.activity_vo.ActivityVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older campaign screens: the list shows a campaign, a tap opens its detail with its videos, its participants are listed. */
public class OlderCampaignTest extends MainTestBase {

    @Test
    public void listOpensTheDetailAndItsParticipants() throws Exception {
        signIn("13900000091", "骑行客");
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("苍山日出");
        upload.setTopicId("1");
        upload.setVideoUrl("http://127.0.0.1/sun.mp4");
        upload.setMainPicUrl("http://127.0.0.1/sun.jpg");
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();

        ActivityListActivity list = Robolectric.buildActivity(ActivityListActivity.class).setup().get();
        idle(1500);
        // The first campaign's id is reused below to open the participant list, so all three
        // screens are checked against the same campaign.
        ActivityVo first = (ActivityVo) list.getList().get(0);
        assertEquals("旅行日记挑战", first.getName());
        View row = list.getView(0, null, null);
        list.bindView(row, 0);
        assertEquals("旅行日记挑战", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The click lands on the row itself, not a child, so the row's own listener must start the
        // detail.
        row.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), next.getComponent().getClassName());

        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, next).setup().get();
        idle(1500);
        assertEquals("旅行日记挑战", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(1, detail.getList().size());
        assertEquals("苍山日出", ((VideoVo) detail.getList().get(0)).getTitle());
        // back shows its picture; 参与 is a white word on its pill, big enough for a finger
        assertNotNull(((ImageView) ((ViewGroup) detail.findViewById(R.id.ll_back)).getChildAt(0)).getDrawable());
        TextView join = detail.findViewById(R.id.tv_join);
        // contentEquals compares any CharSequence, so spans on the label do not matter. The 40 is
        // multiplied by density to give 40 dp in pixels, unlike a raw pixel check.
        assertTrue("参与".contentEquals(join.getText()) && join.getCurrentTextColor() == Color.WHITE
                && join.getHeight() >= 40 * detail.getResources().getDisplayMetrics().density);

        // This screen is not reached by a click here. It is built directly with the activityid
        // extra a caller would pass.
        ActivityUserListActivity users = Robolectric.buildActivity(ActivityUserListActivity.class,
                new Intent().putExtra("activityid", first.getId())).setup().get();
        idle(1500);
        assertEquals(1, users.getList().size());
        // The one participant is the uploader, matched by the nickname given at sign-in.
        assertEquals("骑行客", ((UserVo) users.getList().get(0)).getNickname());
    }
}
