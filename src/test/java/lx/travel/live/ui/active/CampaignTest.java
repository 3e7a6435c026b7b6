/*
 * Checks that a campaign push handed to the main screen ends at ActiveDetailActivity with the
 * campaign's id, and that the detail then fills itself from the server. A signed-in user first
 * uploads a video under topic 1 through the real VideoApi, so the campaign's topic has exactly one
 * video to list. The detail is then built from the recorded intent, and its title, adapter size
 * and first video card are read after idle.
 */
package lx.travel.live.ui.active;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A campaign push opens its detail, which the server fills: name and the videos of its topic. */
public class CampaignTest extends MainTestBase {

    @Test
    public void campaignPushOpensTheDetailWithItsVideos() throws Exception {
        signIn("13900000081", "旅人");
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("洱海骑行");
        upload.setTopicId("1");
        upload.setVideoUrl("http://127.0.0.1/bike.mp4");
        upload.setMainPicUrl("http://127.0.0.1/bike.jpg");
        // blockingFirst waits for the upload's reply, so the video exists on the server before any
        // screen asks for it.
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();

        // This is the push shape, type 2 with activityType 1, that this test routes to the
        // campaign detail. activityid must come through to the detail unchanged.
        Intent push = new Intent().putExtra("type", "2").putExtra("activityType", "1").putExtra("activityid", "1");
        MainActivity main = openMain(push);
        idle(500);
        Intent next;
        // The main screen may start other activities first. Each call pops the next recorded
        // intent, so the loop skips those until it reaches the detail's. If none matches, next
        // becomes null and the call on it throws instead of looping forever.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!ActiveDetailActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals("1", next.getStringExtra("activityid"));

        ActiveDetailActivity detail = Robolectric.buildActivity(ActiveDetailActivity.class, next).setup().get();
        idle(1500);
        assertEquals("旅行日记挑战", ((TextView) detail.findViewById(R.id.center_title)).getText().toString());
        ActiveDetailRvAdapter adapter = (ActiveDetailRvAdapter) ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.reacyle_view)).getAdapter();
        assertEquals(1, adapter.getList().size());
        // the video's card (after the header) shows its title
        android.view.View card = row((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.reacyle_view), 1);
        assertEquals("洱海骑行", ((TextView) card.findViewById(R.id.tv_live_title)).getText().toString());
    }
}
