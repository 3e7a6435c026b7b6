/*
 * Drives the short-video editor from a real recording to a published video. The recordAndEdit
 * helper holds the record button for six seconds of looper time, releases it, taps preview and
 * opens the editor with the intent the recorder started; the other editor tests reuse it. A
 * publish is detected by onEvent catching a type-2 ShortVideoEvent. Each publishing test then
 * reads the home feed from the server to check what was stored, including fetching the video and
 * the cover from the addresses the feed returns.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.liveRoom.ui.LiveTopicActvity;
import lx.travel.live.model.request.MainVideoRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.shortvideo.ui.activity.EditShortVideoActivity;
import lx.travel.live.shortvideo.ui.activity.SelectVideoCoverPicActivity;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import com.meicam.sdk.NvsStreamingContext;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A recording is described, given a topic and published (compile, cover to Qiniu, video
 * to OSS, register).
 */
@RunWith(RobolectricTestRunner.class)
public class EditShortVideoTest extends EditorTestBase {
    /**
     * Set only when a type-2 event arrives; the publish waits poll until it is no longer null.
     */
    private ShortVideoEvent published;

    @Subscribe
    public void onEvent(ShortVideoEvent event) {
        if (event.getEventType() == 2) {
            published = event;
        }
    }

    /** Records 6 s on the record screen and goes on to the editor. */
    static EditShortVideoActivity recordAndEdit() {
        return recordAndEdit(null).get();
    }

    /** Records 6 s on the recorder opened with this intent (or none), then opens the editor with the clip. */
    public static ActivityController<EditShortVideoActivity> recordAndEdit(Intent toRecorder) {
        // With a null intent the recorder opens with no extras.
        ShortVideoRecordActivity record = Robolectric.buildActivity(ShortVideoRecordActivity.class, toRecorder).setup().get();
        View button = record.findViewById(R.id.click_view);
        button.performLongClick();
        // idleFor advances the looper clock, so the long press records for six seconds of
        // simulated time before the release below ends it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // The release is an ACTION_UP at (0,0), dispatched to the record button itself.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        record.findViewById(R.id.id_preview_btn).performClick();
        Intent toEdit = shadowOf(record).getNextStartedActivity();
        ActivityController<EditShortVideoActivity> edit = Robolectric.buildActivity(EditShortVideoActivity.class, toEdit).setup();
        // One more second of looper time lets the editor finish the work it posted during setup
        // before callers use it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return edit;
    }

    @Test
    public void publishesTheRecording() throws Exception {
        EditShortVideoActivity edit = recordAndEdit();
        ((EditText) edit.findViewById(R.id.et_video_desc)).setText("第一条短视频");
        // a topic from the topic list
        edit.findViewById(R.id.ll_topic_btn).performClick();
        // The topic list was opened for a result. The pending request is kept so the result can be
        // delivered back by hand later.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        LiveTopicActvity topics = Robolectric.buildActivity(LiveTopicActvity.class, pick.intent).setup().get();
        RecyclerView list = topics.findViewById(R.id.reacyle_view);
        // Waits until the adapter holds more than two items, so that position 1 exists.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 2);
        list.scrollToPosition(1);
        // Measuring and laying out the list at 720x1280 makes it create row views, so position 1
        // has a holder with a view to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        View first = list.findViewHolderForAdapterPosition(1).itemView;
        String topic = ((TextView) first.findViewById(R.id.tv_topic_title)).getText().toString();
        first.performClick();
        // Feeds the topic screen's result code and intent back to the editor for the original
        // request. This is how the chosen title reaches the topic button.
        shadowOf(edit).receiveResult(pick.intent, shadowOf(topics).getResultCode(), shadowOf(topics).getResultIntent());
        assertEquals(topic, ((TextView) edit.findViewById(R.id.tv_topic_btn)).getText().toString());
        edit.findViewById(R.id.tv_publish_btn).performClick();
        // Each poll advances the looper by 200 ms so the publish chain can run its posted steps,
        // and stops once the publish event has arrived.
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return published != null;
        });
        MainSmallVideoModel mine = published.getMainSmallVideoModel();
        assertEquals("第一条短视频", mine.getTitle());
        List<MainSmallVideoModel> feed = feed();
        // The new video must be first in the feed, with the same id as the event and the chosen
        // topic's title.
        assertEquals(mine.getId(), feed.get(0).getId());
        assertEquals(topic, feed.get(0).getTopic().getTitle());
        // the recording went to the OSS stand-in and is served back from the feed's address
        try (InputStream video = new URL(feed.get(0).getVideoUrl()).openStream()) {
            assertTrue(video.read() != -1);
        }
        // and the cover went to the Qiniu stand-in, served back from the feed's cover address
        try (InputStream cover = new URL(feed.get(0).getMainPicUrl()).openStream()) {
            assertTrue(cover.read() != -1);
        }
        // After publishing, the editor finishes itself.
        assertTrue(edit.isFinishing());
    }

    /** The home feed as the server gives it. */
    private static List<MainSmallVideoModel> feed() {
        // Reads page 1 of the home video list with a default request model, blocking until the
        // response arrives.
        return RetrofitUtil.createService(HomeApi.class)
                .getVideoList(RequestJsonBody.getInstance().getRequestListBody(new MainVideoRequestModel(), 1))
                .blockingFirst().data.getData();
    }

    @Test
    public void titleIsRequiredAndTheSettingsGoWithTheVideo() throws Exception {
        EditShortVideoActivity edit = recordAndEdit();
        // With no title the publish is refused with a toast, nothing reaches the server and
        // preview playback resumes.
        edit.findViewById(R.id.tv_publish_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("作品标题不能为空", ShadowToast.getTextOfLatestToast());
        // nothing was sent, and the preview loops again
        assertTrue(feed().isEmpty());
        assertEquals(NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK, NvsStreamingContext.getInstance().getStreamingEngineState());

        // no saving, and comments off (the third choice)
        edit.findViewById(R.id.id_setting_btn).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        // tv_download_btn2 turns saving off, which is expected to be stored as downloadType 0.
        settings.findViewById(R.id.tv_download_btn2).performClick();
        settings.findViewById(R.id.tv_comment_btn3).performClick();
        // the choice shows on the option, which is laid out with its word
        shadowOf(Looper.getMainLooper()).idle();
        TextView closed = settings.findViewById(R.id.tv_comment_btn3);
        // Selection, a nonzero laid-out height and the text are checked together, so an option
        // that is selected but empty or collapsed fails.
        assertTrue(closed.isSelected() && closed.getHeight() > 0 && "关闭评论".contentEquals(closed.getText()));
        ((EditText) edit.findViewById(R.id.et_video_desc)).setText("不许保存");
        // the publish button opens again after a second
        Thread.sleep(1100);
        edit.findViewById(R.id.tv_publish_btn).performClick();
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return published != null;
        });
        MainSmallVideoModel mine = feed().get(0);
        assertEquals(Integer.valueOf(0), mine.getDownloadType());
        // The third comment choice is expected to be stored as commentType 2.
        assertEquals(2, mine.getCommentType());
    }

    @Test
    public void aTurnedCoverIsPublishedAfterTheMusicChanges() throws Exception {
        EditShortVideoActivity edit = recordAndEdit();
        edit.findViewById(R.id.iv_cover_pic).performClick();
        SelectVideoCoverPicActivity covers = Robolectric.buildActivity(SelectVideoCoverPicActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        covers.findViewById(R.id.tv_cover_turn_right).performClick();
        covers.findViewById(R.id.btn_right).performClick();
        // The bitmap in the horizontal cover view after the turn; the published cover must have
        // the same size.
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_cover_pic_horizontal)).getDrawable()).getBitmap();
        // then the music changes (to none)
        EventBus.getDefault().post(new ShortVideoEvent(4));
        ((EditText) edit.findViewById(R.id.et_video_desc)).setText("横过来的封面");
        edit.findViewById(R.id.tv_publish_btn).performClick();
        TestBackend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return published != null;
        });
        try (InputStream in = new URL(feed().get(0).getMainPicUrl()).openStream()) {
            Bitmap sent = BitmapFactory.decodeStream(in);
            // Width and height are compared as one "WxH" string, so a failure shows both sizes.
            // The cover sent after the music change must keep the turned shape.
            assertEquals(shown.getWidth() + "x" + shown.getHeight(), sent.getWidth() + "x" + sent.getHeight());
        }
    }
}
