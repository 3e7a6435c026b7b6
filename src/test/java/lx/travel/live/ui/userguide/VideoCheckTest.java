package lx.travel.live.ui.userguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.Callable;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.main.adapter.MainVideoRvAdapter;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.junit.Test;

/** A22: the moderator's list of short videos awaiting review opens the player in review mode. */
public class VideoCheckTest extends UserGuideTestBase {

    @Test
    public void videoAwaitingReviewIsListedAndOpensThePlayerForReview() throws Exception {
        loggedIn("13800000022");
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("待审核的视频");
        upload.setVideoUrl("http://127.0.0.1/review.mp4");
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();

        VideoCheckActivity review = launch(VideoCheckActivity.class, new Intent());
        final RecyclerView list = review.findViewById(R.id.reacyle_view);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(0) != null;
            }
        });
        assertEquals("待审核的视频", ((MainVideoRvAdapter) list.getAdapter()).getList().get(0).getTitle());
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_top_layout).performClick();
        Intent player = shadowOf(review).getNextStartedActivity();
        assertEquals(PlaySmallVideoActivity.class.getName(), player.getComponent().getClassName());
        assertTrue(player.getBooleanExtra("check", false));
    }
}
