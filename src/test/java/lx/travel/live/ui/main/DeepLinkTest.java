package lx.travel.live.ui.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import lx.travel.live.api.VideoApi;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.rank.activity.RankActivity;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.junit.Before;
import org.junit.Test;

/** Deep links into the main screen: the rank board, and a short video fetched by its id. */
public class DeepLinkTest extends MainTestBase {

    @Before
    public void signInFirst() {
        signIn("13900000031", "链接人");
    }

    private Intent follow(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        MainActivity main = openMain(view);
        idle(1500);
        Intent next;
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            // Screens inside lx.travel.live.ui.main are skipped, so the result is where the link
            // leads rather than what the main screen opens for itself.
            if (!next.getComponent().getClassName().startsWith("lx.travel.live.ui.main")) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void popularityLinkOpensTheRanks() throws Exception {
        assertEquals(RankActivity.class.getName(), follow("lxlive://LXPopularityKey").getComponent().getClassName());
    }

    @Test
    public void videoLinkPlaysThatVideo() throws Exception {
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("海边");
        upload.setVideoUrl("http://127.0.0.1/v.mp4");
        upload.setMainPicUrl("http://127.0.0.1/v.jpg");
        // The upload's reply carries the new video's id in data.id, which keeps the link tied to
        // the video just made.
        int id = RetrofitUtil.createService(VideoApi.class)
                .uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst().data.id;

        Intent play = follow("lxlive://LXVideoKey?VideoID=" + id);
        assertEquals(PlaySmallVideoActivity.class.getName(), play.getComponent().getClassName());
        // smallvideodata holds a list, and its index 0 must be the linked video with the uploaded
        // title, which shows the video was fetched by that id.
        MainVideoModel data = (MainVideoModel) play.getSerializableExtra("smallvideodata");
        assertEquals(id, data.getData().get(0).id);
        assertEquals("海边", data.getData().get(0).getTitle());
    }
}
