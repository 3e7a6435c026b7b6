/*
 * Drives the short-video record screen under Robolectric. Each test opens the activity through
 * open(), records by holding or tapping the record button, and moves the main looper's clock so
 * the activity's timers run. It then checks which buttons show, the intent that starts the editor,
 * and the clips left on the shared TimeLineWrap timeline. setUp must run before any activity is
 * built so that a camera and the permissions exist. The topic's length limit is read back from the
 * static ShortVideoConfigValues.MAX_RECORDING_TIME, which each opening of the activity sets.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import java.time.Duration;

import com.meicam.sdk.NvsCaptureVideoFx;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;

import lx.travel.live.R;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.shortvideo.config.ShortVideoConfigValues;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.ui.activity.EditShortVideoActivity;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.shortvideo.util.FileDownLoader;
import lx.travel.live.shortvideo.util.TimeLineWrap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/**
 * Recording segments and going on to the editor; the length limits, speed, beauty, AR stickers.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoRecordTest {

    @Before
    public void setUp() {
        // Registers camera id 0 as a back-facing camera in the shadow camera list, so the record
        // screen finds a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        // Granted on the application's shadow before any activity is built, so permission checks
        // made while the activity starts up see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Puts the model under the "short_video_intent_info" extra and runs the activity through
     * setup(), which covers create, start and resume; a null model means recording without a
     * topic.
     */
    private ShortVideoRecordActivity open(ShortVideoIntentModel model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoRecordActivity.class);
        intent.putExtra("short_video_intent_info", model);
        return Robolectric.buildActivity(ShortVideoRecordActivity.class, intent).setup().get();
    }

    /** Holds the record button for the given time, then lets go. */
    private void hold(ShortVideoRecordActivity activity, long seconds) {
        View button = activity.findViewById(R.id.click_view);
        // A long click starts recording the way a held finger does.
        button.performLongClick();
        // Moves the main looper's clock forward by the given seconds and runs every callback that
        // falls due, so the activity's timers count the held time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        // The ACTION_UP touch ends the held segment, as a finger lifting would.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void recordsSegmentsThenOpensEditor() {
        ShortVideoRecordActivity activity = open(null);
        View preview = activity.findViewById(R.id.id_preview_btn);
        hold(activity, 3);
        // 3 s is under the 5 s minimum: no way on yet
        assertEquals(View.GONE, preview.getVisibility());
        // A second 3 s segment brings the total to 6 s, past the 5 s minimum.
        hold(activity, 3);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_delete_btn).getVisibility());

        // Tapping the preview button leads on to the editor.
        preview.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // The test expects the value 1 in the "short_video_location" extra.
        assertEquals(1, next.getIntExtra("short_video_location", 0));
        // Two holds make two clips on the shared timeline.
        assertEquals(2, TimeLineWrap.getInstance().getVideoTrack().getClipCount());
    }

    @Test
    public void deletesTheLastSegment() throws Exception {
        ShortVideoRecordActivity activity = open(null);
        View preview = activity.findViewById(R.id.id_preview_btn);
        hold(activity, 3);
        hold(activity, 3);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Deleting asks for confirmation in a dialog, and its right_button confirms the delete.
        activity.findViewById(R.id.id_delete_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        // back to 3 s: under the minimum again
        assertEquals(View.GONE, preview.getVisibility());
        // 3 s left plus 3 s more makes 6 s again, so the way on returns.
        hold(activity, 3);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // the buttons take a tap again half a second after the last one
        Thread.sleep(600);
        preview.performClick();
        assertEquals(EditShortVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Two clips, not three: the deleted segment is off the timeline.
        assertEquals(2, TimeLineWrap.getInstance().getVideoTrack().getClipCount());
    }

    @Test
    public void slowSpeedStretchesTheSegment() {
        ShortVideoRecordActivity activity = open(null);
        // at start the normal speed is the one marked
        assertEquals(Color.WHITE, ((TextView) activity.findViewById(R.id.normal_speed)).getCurrentTextColor());
        assertTrue(((TextView) activity.findViewById(R.id.slow_speed)).getCurrentTextColor() != Color.WHITE);
        // Picks the slow speed before recording, so the segment is stretched.
        activity.findViewById(R.id.slow_speed).performClick();
        // 3 s at half speed count as 6 s: past the minimum
        hold(activity, 3);
        View preview = activity.findViewById(R.id.id_preview_btn);
        assertEquals(View.VISIBLE, preview.getVisibility());
        preview.performClick();
        NvsVideoClip clip = TimeLineWrap.getInstance().getVideoTrack().getClipByIndex(0);
        // The timeline must last twice the clip's trimmed span, within 1 unit; for a trimmed span
        // of 3,000,000 the duration must lie between 5,999,999 and 6,000,001.
        assertEquals(2 * (clip.getTrimOut() - clip.getTrimIn()), TimeLineWrap.getInstance().getTimeLine().getDuration(), 1);
    }

    @Test
    public void topicLimitStopsRecordingAndGoesOn() {
        ShortVideoIntentModel model = new ShortVideoIntentModel();
        DiscoverDetaiModel topic = new DiscoverDetaiModel();
        // The topic's limit is given in seconds.
        topic.videoMaxTime = 8;
        model.setDiscoverDetaiModel(topic);
        ShortVideoRecordActivity activity = open(model);
        // 8 s times 1000 gives the 8000 ms limit the activity takes from the topic.
        assertEquals(8000L, ShortVideoConfigValues.MAX_RECORDING_TIME);
        // tap to record; the limit stops it and goes on by itself
        activity.findViewById(R.id.click_view).performClick();
        // 10 s of looper time passes the 8 s limit, so the activity must stop and go on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // One tap makes one segment.
        assertEquals(1, TimeLineWrap.getInstance().getVideoTrack().getClipCount());

        // without a topic the limit is 30 s
        open(null);
        // Opening the activity again without a topic sets the shared limit back.
        assertEquals(30000L, ShortVideoConfigValues.MAX_RECORDING_TIME);
    }

    @Test
    public void beautyStrengthFromTheDialog() {
        ShortVideoRecordActivity activity = open(null);
        // The beauty button opens one dialog that holds both the filter list and the sliders.
        activity.findViewById(R.id.id_beauty_btn).performClick();
        Dialog beauty = ShadowDialog.getLatestDialog();
        assertTrue(beauty.isShowing());
        // it opens on the filters; the 美颜 tab, a finger's size, switches to the sliders
        View beautyTab = beauty.findViewById(R.id.ll_beauty_btn);
        assertEquals("美颜", ((TextView) beauty.findViewById(R.id.tv_btn_beauty)).getText().toString());
        assertEquals("滤镜", ((TextView) beauty.findViewById(R.id.tv_btn_fx)).getText().toString());
        beautyTab.performClick();
        // Runs the posted tab switch and layout work, so the heights and widths below are
        // measured.
        shadowOf(Looper.getMainLooper()).idle();
        float dp = activity.getResources().getDisplayMetrics().density;
        // A touch target of at least 44 dp; at a density of 1.5 that is 66 px on each side.
        assertTrue(beautyTab.getHeight() >= 44 * dp && beautyTab.getWidth() >= 44 * dp);
        assertEquals(View.GONE, beauty.findViewById(R.id.ll_fx_Layout).getVisibility());
        View sliders = beauty.findViewById(R.id.ll_beauty_seekbar_Layout);
        SeekBar strength = beauty.findViewById(R.id.seekbar_strength);
        // each slider fills its row, its name before it and its value beside it
        assertTrue(strength.getWidth() > sliders.getWidth() / 2);
        // The slider's parent is its row, whose first child is the label.
        ViewGroup row = (ViewGroup) strength.getParent();
        assertEquals("磨皮", ((TextView) row.getChildAt(0)).getText().toString());
        // The value text sits in the same row as the slider.
        assertEquals(row, beauty.findViewById(R.id.tv_strength_value).getParent());
        strength.setProgress(40);
        // Setting the progress to 40 must update the value text beside it to "40".
        assertEquals("40", ((TextView) beauty.findViewById(R.id.tv_strength_value)).getText().toString());
        // Going back to the filter tab hides the sliders and shows the filter list.
        beauty.findViewById(R.id.ll_fx_btn).performClick();
        assertEquals(View.GONE, sliders.getVisibility());
        assertEquals(View.VISIBLE, beauty.findViewById(R.id.ll_fx_Layout).getVisibility());
    }

    @Test
    public void filterFromTheDialog() {
        ShortVideoRecordActivity activity = open(null);
        activity.findViewById(R.id.id_beauty_btn).performClick();
        RecyclerView filters = ShadowDialog.getLatestDialog().findViewById(R.id.fx_recycle_view);
        // the original picture, then the engine's ten filters
        assertEquals(11, filters.getAdapter().getItemCount());
        // A view holder of type 0 is created and bound to position 2 directly, without any layout
        // of the list.
        RecyclerView.ViewHolder row = filters.getAdapter().createViewHolder(filters, 0);
        filters.getAdapter().bindViewHolder(row, 2);
        View girl = row.itemView;
        assertEquals("少女", ((TextView) girl.findViewById(R.id.tv_fx_name)).getText().toString());
        // Captures what the engine holds at capture-effect index 2 before a filter is chosen, for
        // the identity check after the tap.
        NvsCaptureVideoFx before = NvsStreamingContext.getInstance().getCaptureVideoFxByIndex(2);
        girl.findViewById(R.id.ll_fx_item_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the engine takes the filter in its filter place, and the record screen names it
        assertNotNull(NvsStreamingContext.getInstance().getCaptureVideoFxByIndex(2));
        // assertNotSame compares object identity, so the tap must have put a different effect
        // object at index 2.
        assertNotSame(before, NvsStreamingContext.getInstance().getCaptureVideoFxByIndex(2));
        // The record screen's title takes the chosen filter's name.
        assertEquals("少女", ((TextView) activity.findViewById(R.id.tv_beauty_title)).getText().toString());
    }

    @Test
    public void wearsADownloadedSticker() throws Exception {
        ShortVideoRecordActivity activity = open(null);
        // An empty file at the path the downloader uses for "sprout_demon" lets the sticker count
        // as downloaded, so choosing it needs no network.
        File asset = new File(FileDownLoader.getInstance().getDownLoadFilePath("SVideoResource", "sprout_demon", ".asset"));
        asset.getParentFile().mkdirs();
        new FileOutputStream(asset).close();
        activity.findViewById(R.id.id_sticker_btn).performClick();
        Dialog stickers = ShadowDialog.getLatestDialog();
        RecyclerView grid = stickers.findViewById(R.id.sticker_recycle_view);
        // Measuring and laying out the grid at 720×400 px makes the RecyclerView create holders
        // for the visible positions; without a layout findViewHolderForAdapterPosition finds none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 400);
        View none = grid.findViewHolderForAdapterPosition(0).itemView;
        View demon = grid.findViewHolderForAdapterPosition(1).itemView;
        // Position 0 is the no-sticker entry, selected at start.
        assertEquals(View.VISIBLE, none.findViewById(R.id.iv_selected_flag).getVisibility());
        demon.findViewById(R.id.iv_sticker).performClick();
        // A second layout pass rebinds the rows after the tap, so the selection flags change.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 400);
        assertEquals(View.VISIBLE, grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_selected_flag).getVisibility());
        // Only one sticker is worn at a time, so the first entry loses its flag.
        assertEquals(View.GONE, grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_selected_flag).getVisibility());
    }

    /** Each sticker button's icon carries its name: writing of another colour inside its circle. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void stickerIconsCarryTheirNames() {
        ShortVideoRecordActivity activity = open(null);
        activity.findViewById(R.id.id_sticker_btn).performClick();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.sticker_recycle_view);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each position gets its own holder of view type 0, bound directly without layout.
            RecyclerView.ViewHolder holder = grid.getAdapter().createViewHolder(grid, 0);
            grid.getAdapter().bindViewHolder(holder, i);
            // The icon is expected to be a BitmapDrawable.
            Bitmap icon = ((BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.iv_sticker)).getDrawable()).getBitmap();
            // The disc colour is sampled at the top centre, 4 px down, inside the circle.
            int disc = icon.getPixel(icon.getWidth() / 2, 4);
            int writing = 0;
            // Scans the middle half in each direction; a 100×100 icon covers x and y from 25 to
            // 74.
            for (int x = icon.getWidth() / 4; x < icon.getWidth() * 3 / 4; x++) {
                for (int y = icon.getHeight() / 4; y < icon.getHeight() * 3 / 4; y++) {
                    int p = icon.getPixel(x, y);
                    // Counts pixels whose summed RGB distance from the disc exceeds 120; for a
                    // disc of (255,200,0), white differs by 0+55+255 = 310 and is counted.
                    writing += Math.abs(Color.red(p) - Color.red(disc)) + Math.abs(Color.green(p) - Color.green(disc))
                            + Math.abs(Color.blue(p) - Color.blue(disc)) > 120 ? 1 : 0;
                }
            }
            // The message names the sticker position that has no writing.
            assertTrue("sticker " + i, writing > 0);
        }
    }

    @Test
    public void downloadsAStickerFromTheServer() throws Exception {
        // Starts the stub backend on a free port and points the app's domain at it.
        TestBackend.start();
        try {
            ShortVideoRecordActivity activity = open(null);
            File asset = new File(FileDownLoader.getInstance().getDownLoadFilePath("SVideoResource", "sprout_crown", ".asset"));
            // Deletes any earlier copy, so the sticker has to be fetched.
            asset.delete();
            activity.findViewById(R.id.id_sticker_btn).performClick();
            RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.sticker_recycle_view);
            RecyclerView.ViewHolder crown = grid.getAdapter().createViewHolder(grid, 0);
            // Position 5 is the sticker whose asset path is checked at the end.
            grid.getAdapter().bindViewHolder(crown, 5);
            crown.itemView.findViewById(R.id.iv_sticker).performClick();
            // fetched from the server setting's host, then worn
            TestBackend.await(() -> {
                // The holder is not attached to the grid, so it is rebound on each poll to show
                // the adapter's current state.
                grid.getAdapter().bindViewHolder(crown, 5);
                return crown.itemView.findViewById(R.id.iv_selected_flag).getVisibility() == View.VISIBLE;
            });
            // The stub server sends the body "sticker sprout_crown", which must end up in the
            // asset file.
            assertEquals("sticker sprout_crown", new String(Files.readAllBytes(asset.toPath()), StandardCharsets.UTF_8));
        } finally {
            // Stops the server and clears the stored user, even when an assertion fails.
            TestBackend.stop();
        }
    }

    /** Held past the limit: the held segment is stopped and kept, and goes on to the editor. */
    @Test
    public void holdingPastTheLimitKeepsTheHeldSegment() {
        ShortVideoIntentModel model = new ShortVideoIntentModel();
        DiscoverDetaiModel topic = new DiscoverDetaiModel();
        topic.videoMaxTime = 8;
        model.setDiscoverDetaiModel(topic);
        ShortVideoRecordActivity activity = open(model);
        // The button is held for 10 s against the 8 s limit, so the limit falls while it is still
        // held.
        hold(activity, 10);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditShortVideoActivity.class.getName(), next.getComponent().getClassName());
        // The held segment is kept as the only clip.
        assertEquals(1, TimeLineWrap.getInstance().getVideoTrack().getClipCount());
    }
}
