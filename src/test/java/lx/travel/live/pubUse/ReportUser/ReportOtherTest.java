/*
 * Signs in as an author and uploads a video through the app's own Retrofit services, then signs in
 * as a second user and takes the first video of the feed's first page. From that video it opens
 * the player, goes from the share button to the report sheet and picks the report grid's last
 * reason, which brings up a dialog for one's own text. The test checks that commit stays off until
 * text is written, and that sending it ends in the success toast.
 */
package lx.travel.live.pubUse.ReportUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.VideoApi;
import lx.travel.live.model.request.MainVideoRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.ui.main.MainTestBase;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The report's last reason takes a text of one's own, and is sent only with one. */
public class ReportOtherTest extends MainTestBase {

    @Test
    public void otherReasonIsSentWithTheTextWritten() throws Exception {
        signIn("13900000141", "作者");
        // The clip URL is built from the app's current domain, the same address the player will
        // later be given.
        String videoUrl = "http://" + UserInfoPreUtil.getInstance().getCurrentDoMain() + "files/clip.mp4";
        // Registering a 15000 ms length for that URL lets Robolectric's media player prepare the
        // clip.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("古城夜景");
        upload.setVideoUrl(videoUrl);
        upload.setMainPicUrl("http://127.0.0.1/night.jpg");
        upload.setMusicId("1");
        // blockingFirst waits for the upload reply, so the video exists before the second user
        // reads the feed.
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();
        signIn("13900000142", "路人");
        // Page 1 of the feed is read as the second user, and its first item is taken as the video
        // just uploaded.
        MainSmallVideoModel video = RetrofitUtil.createService(HomeApi.class)
                .getVideoList(RequestJsonBody.getInstance().getRequestListBody(new MainVideoRequestModel(), 1))
                .blockingFirst().data.getData().get(0);

        // the feed opens the player, whose share sheet holds the report
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PublicUtils.goSmallVideo(home, video);
        // The intent goSmallVideo started from the plain activity is built into the real player,
        // so the player gets exactly the extras the feed would send.
        PlaySmallVideoActivity player = Robolectric.buildActivity(PlaySmallVideoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The player's setup is asynchronous; idling half a second lets it settle before the share
        // button is pressed.
        idle(500);
        player.findViewById(R.id.video_detail_layout_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_report).performClick();
        GridView reasons = ShadowDialog.getLatestDialog().findViewById(R.id.lv_report);
        // The other-reason entry is the last cell: with five reasons it sits at index 4.
        int other = reasons.getAdapter().getCount() - 1;
        // The click passes the view the adapter builds for that position, as a real tap on that
        // cell would.
        reasons.performItemClick(reasons.getAdapter().getView(other, null, reasons), other, 0);

        Dialog text = ShadowDialog.getLatestDialog();
        TextView commit = text.findViewById(R.id.tv_report_commit);
        // Commit starts disabled because nothing has been written yet.
        assertFalse(commit.isEnabled());
        ((EditText) text.findViewById(R.id.ed_report_dialog)).setText("搬运他人作品");
        assertTrue(commit.isEnabled());
        commit.performClick();
        idle(1000);
        // The toast comes after the asynchronous send, hence the one-second idle before it is
        // read.
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }
}
