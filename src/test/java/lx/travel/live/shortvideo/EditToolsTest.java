/*
 * Checks single editor tools, each on a fresh recording from EditShortVideoTest.recordAndEdit.
 * Sound balance runs in a dialog inside the editor. Cover choice, trim and time effects open their
 * own screens from the intent the editor started. Results are read back from the TimeLineWrap
 * singleton's video track and reverse flag, or from the type-5 ShortVideoEvent that onEvent keeps.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.app.Dialog;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import lx.travel.live.R;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.shortvideo.ui.activity.EditShortVideoActivity;
import lx.travel.live.shortvideo.ui.activity.SelectVideoCoverPicActivity;
import lx.travel.live.shortvideo.ui.activity.SeniorActivity;
import lx.travel.live.shortvideo.ui.activity.SpecialEffectsActivity;
import lx.travel.live.shortvideo.util.TimeLineWrap;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editor's sound balance, time effect, trim and cover choice on a fresh recording.
 */
@RunWith(RobolectricTestRunner.class)
public class EditToolsTest extends EditorTestBase {
    /**
     * Holds the latest type-5 event, which carries the chosen cover; it stays null if no cover was
     * sent.
     */
    private ShortVideoEvent cover;

    @Subscribe
    public void onEvent(ShortVideoEvent event) {
        if (event.getEventType() == 5) {
            cover = event;
        }
    }

    @Test
    public void balancesOriginalSoundAndMusic() {
        EditShortVideoActivity edit = EditShortVideoTest.recordAndEdit();
        edit.findViewById(R.id.id_sound_effect_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SeekBar original = dialog.findViewById(R.id.seekbar_fist);
        assertEquals("原声", ((TextView) dialog.findViewById(R.id.tv_left_tv_first)).getText().toString());
        // 25 is the original level (gain 1); 50 doubles it
        original.setProgress(50);
        // The left-channel gain must read 2 within 0.01 after the first seek bar moves to 50.
        assertEquals(2f, TimeLineWrap.getInstance().getVideoTrack().getVolumeGain().leftVolume, 0.01f);
    }

    @Test
    public void picksTheCover() {
        EditShortVideoActivity edit = EditShortVideoTest.recordAndEdit();
        edit.findViewById(R.id.iv_cover_pic).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(SelectVideoCoverPicActivity.class.getName(), pick.getComponent().getClassName());
        SelectVideoCoverPicActivity covers = Robolectric.buildActivity(SelectVideoCoverPicActivity.class, pick).setup().get();
        // Turns the cover right and confirms. The cover screen must post an event carrying a
        // bitmap and then finish.
        covers.findViewById(R.id.tv_cover_turn_right).performClick();
        covers.findViewById(R.id.btn_right).performClick();
        assertTrue(cover != null && cover.getVideoBitmap() != null);
        assertTrue(covers.isFinishing());
    }

    @Test
    public void trimsTheRecording() {
        EditShortVideoActivity edit = EditShortVideoTest.recordAndEdit();
        // Track length before the trim, compared with the length after it.
        long before = TimeLineWrap.getInstance().getVideoTrack().getDuration();
        edit.findViewById(R.id.id_senior_btn).performClick();
        Intent senior = shadowOf(edit).getNextStartedActivity();
        assertEquals(SeniorActivity.class.getName(), senior.getComponent().getClassName());
        SeniorActivity trim = Robolectric.buildActivity(SeniorActivity.class, senior).setup().get();
        // drag the left handle to the right
        View left = trim.findViewById(R.id.iv_left_select);
        // The left handle is dragged from x 0 to x 200 with event times 0, 10 and 20. Moving the
        // start inward must shorten the track while keeping it longer than zero.
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 0, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 0, 0));
        trim.findViewById(R.id.iv_next_btn).performClick();
        long after = TimeLineWrap.getInstance().getVideoTrack().getDuration();
        // On failure, the message shows both durations.
        assertTrue(after + " of " + before, after < before && after > 0);
        assertTrue(trim.isFinishing());
    }

    @Test
    public void playsTheRecordingBackwards() {
        EditShortVideoActivity edit = EditShortVideoTest.recordAndEdit();
        edit.findViewById(R.id.id_special_effect_btn).performClick();
        Intent effects = shadowOf(edit).getNextStartedActivity();
        assertEquals(SpecialEffectsActivity.class.getName(), effects.getComponent().getClassName());
        SpecialEffectsActivity special = Robolectric.buildActivity(SpecialEffectsActivity.class, effects).setup().get();
        // ll_right_btn switches to the time effects, and the short idle lets their list fill.
        special.findViewById(R.id.ll_right_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // the time effects lie on screen under the preview, as the screen lays them out
        RecyclerView times = special.findViewById(R.id.time_recycle_view);
        int[] at = new int[2];
        times.getLocationInWindow(at);
        // The list must have a first item with real height, and its bottom must lie within the
        // window's decor view, so the effects are reachable on screen.
        assertTrue(times.getChildCount() > 0 && times.getChildAt(0).getHeight() > 0
                && at[1] + times.getHeight() <= special.getWindow().getDecorView().getHeight());
        // Tapping the first time effect must set TimeLineWrap's reverse flag.
        times.getChildAt(0).performClick();
        assertTrue(TimeLineWrap.getInstance().isReverse());
    }

    @Test
    public void aTurnedCoverStaysDrawableAfterConfirming() {
        EditShortVideoActivity edit = EditShortVideoTest.recordAndEdit();
        edit.findViewById(R.id.iv_cover_pic).performClick();
        SelectVideoCoverPicActivity covers = Robolectric.buildActivity(SelectVideoCoverPicActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        covers.findViewById(R.id.tv_cover_turn_right).performClick();
        covers.findViewById(R.id.btn_right).performClick();
        // the picture still shown until the screen closes can be drawn
        ImageView shown = covers.findViewById(R.id.img_video_cover);
        // After confirming, the turned bitmap still in the cover view must not be recycled, since
        // drawing a recycled bitmap fails.
        assertFalse(((BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
    }
}
