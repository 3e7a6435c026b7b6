/*
 * Uploads one video as an uploader, switches to a moderator, opens the player in review mode and
 * drives the pass and refuse dialogs, then reads the feed to check the result. onEvent counts
 * events of type 100 on the default EventBus, and each test waits on that counter before checking
 * the feed. setUp must finish the upload before logging in as moderator, and tearDown unregisters
 * from the bus before stopping the backend.
 */
package lx.travel.live.ui.smallvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.VideoApi;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.model.request.MainVideoRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.shortvideo.TestBackend;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A moderator passes or refuses a new video in the player's review mode.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoReviewTest {
    /**
     * Counts received events of type 100; each test waits until it reaches exactly 1.
     */
    private int reviewed;

    @Subscribe
    public void onEvent(ShortVideoEvent event) {
        if (event.getEventType() == 100) {
            reviewed++;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login("sv-uploader");
        String videoUrl = "http://127.0.0.1:" + TestBackend.PORT + "/files/top.mp4";
        // Gives the shadow media player a 15000 ms duration and no preparation delay for this URL,
        // so the player can prepare the uploaded file under Robolectric.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("山顶");
        upload.setVideoUrl(videoUrl);
        upload.setMusicId("1");
        // blockingFirst waits for the upload to finish, so the video exists before the session
        // switches to the moderator.
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();
        TestBackend.login("sv-moderator");
        // Registered last, after the upload, so the counter only sees events posted while the test
        // drives the player; the default bus is shared, which is why tearDown must unregister.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TestBackend.stop();
    }

    /**
     * Returns the first page of the home video list, read synchronously; the tests use it to see
     * check status and whether a refused video has left the feed.
     */
    private List<MainSmallVideoModel> feed() {
        return RetrofitUtil.createService(HomeApi.class)
                .getVideoList(RequestJsonBody.getInstance().getRequestListBody(new MainVideoRequestModel(), 1))
                .blockingFirst().data.getData();
    }

    /** The review list opens the player with "check" set. */
    private PlaySmallVideoActivity openForReview() {
        MainVideoModel list = new MainVideoModel();
        list.getData().addAll(feed());
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).get(), PlaySmallVideoActivity.class);
        intent.putExtra("smallvideodata", list);
        intent.putExtra("smallvideoposition", 0);
        intent.putExtra("isplayamin", false);
        intent.putExtra("check", true);
        PlaySmallVideoActivity player = Robolectric.buildActivity(PlaySmallVideoActivity.class, intent).setup().get();
        // Advances one second of simulated main-looper time so work posted during setup runs
        // before the check bar is asserted visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_check).getVisibility());
        return player;
    }

    @Test
    public void passes() throws Exception {
        PlaySmallVideoActivity player = openForReview();
        player.findViewById(R.id.tv_pass).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Passing sends one counted event and sets check status 1 on the first feed item; the
        // player then finishes itself.
        TestBackend.await(() -> reviewed == 1);
        assertEquals(1, feed().get(0).getCheckStatus());
        assertTrue(player.isFinishing());
    }

    @Test
    public void refusesWithAReasonFromTheList() throws Exception {
        PlaySmallVideoActivity player = openForReview();
        // The refuse click is repeated inside await until the latest dialog exists and is showing.
        TestBackend.await(() -> {
            player.findViewById(R.id.tv_refuse).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog reasons = ShadowDialog.getLatestDialog();
        // nothing ticked: the list stays
        reasons.findViewById(R.id.tv_sure).performClick();
        assertTrue(reasons.isShowing());
        ExpandableListView list = reasons.findViewById(R.id.ex_listview);
        // Builds the first child of the first group straight from the adapter, with no
        // convertView, to read its label and click its tick box.
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        // each box is worded with its reason, and the ticked one is the refusal sent
        assertEquals("画面模糊", ((TextView) child.findViewById(R.id.tv_child)).getText().toString());
        child.findViewById(R.id.im_child).performClick();
        reasons.findViewById(R.id.tv_sure).performClick();
        // Confirming a ticked reason opens a second dialog whose edit field is prefilled with that
        // reason.
        Dialog text = ShadowDialog.getLatestDialog();
        assertEquals("画面模糊", ((EditText) text.findViewById(R.id.et_edit)).getText().toString());
        text.findViewById(R.id.tv_sure).performClick();
        TestBackend.await(() -> reviewed == 1);
        // A refused video no longer appears in the feed.
        assertTrue(feed().isEmpty());
    }

    @Test
    public void ownReasonNeedsOneTo300Characters() throws Exception {
        PlaySmallVideoActivity player = openForReview();
        TestBackend.await(() -> {
            player.findViewById(R.id.tv_refuse).performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        // Skips the list and opens the free-text dialog directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_zidingyi).performClick();
        Dialog text = ShadowDialog.getLatestDialog();
        EditText reason = text.findViewById(R.id.et_edit);
        text.findViewById(R.id.tv_sure).performClick();
        assertEquals("请选择拒绝理由", ShadowToast.getTextOfLatestToast());
        StringBuilder tooLong = new StringBuilder();
        // 301 characters is one more than the 300 the test name allows.
        for (int i = 0; i < 301; i++) {
            tooLong.append('长');
        }
        reason.setText(tooLong);
        text.findViewById(R.id.tv_sure).performClick();
        assertEquals("拒绝理由字数超限", ShadowToast.getTextOfLatestToast());
        // Neither the empty nor the overlong submission sent a refusal, so the single video is
        // still listed.
        assertEquals(1, feed().size());

        reason.setText("画面与标题不符");
        text.findViewById(R.id.tv_sure).performClick();
        TestBackend.await(() -> reviewed == 1);
        assertTrue(feed().isEmpty());
    }
}
