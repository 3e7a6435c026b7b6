/*
 * Exercises importing a gallery video. A query-only provider registered under the media authority
 * lists five files. setUp writes small files at their paths and gives the metadata shadow
 * durations and sizes for two of them, and helpers open the record screen, follow its upload
 * button to the picker and tap grid cells. The tests then check the picker's refusals, the trim
 * screen's handoff to the editor with a 30 s timeline, publishing, music staying trimmed with the
 * video, turning a landscape clip and dragging a trim handle on a long clip. State passes between
 * screens through started intents and the TimeLineWrap singleton.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertTrue;
import lx.travel.live.shortvideo.view.CutVideoView;
import android.view.MotionEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import lx.travel.live.QueryOnlyProvider;
import lx.travel.live.R;
import lx.travel.live.shortvideo.ui.activity.CutVideoActivity;
import lx.travel.live.shortvideo.ui.activity.EditShortVideoActivity;
import lx.travel.live.shortvideo.ui.activity.SelectVideoActivity;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.shortvideo.util.TimeLineWrap;

import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsVideoClip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

/**
 * A video from the phone's gallery is picked from the record screen, trimmed to the
 * longest recording allowed while its preview loops, and handed to the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportVideoTest {

    /** The phone's gallery: a 40 s trip video, a 3 s clip, an 11 min film, a song and a landscape clip. */
    public static class Gallery extends QueryOnlyProvider {
        public Gallery() {
            super("video/mp4");
        }

        /**
         * The paths are static because Robolectric builds the provider itself through its
         * no-argument constructor, so setUp fills them before registering it.
         */
        static String trip;
        static String shortClip;
        static String film;
        static String song;
        static String wide;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each row holds an id, a duration in milliseconds and a path. The row order fixes the
            // grid positions the tests tap: 0 is the trip (40 s), 1 the short clip (3 s), 2 the
            // film (660 s, 11 min), 3 the mp3 song and 4 the wide clip (20 s).
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATA});
            rows.addRow(new Object[]{1L, 40000L, trip});
            rows.addRow(new Object[]{2L, 3000L, shortClip});
            rows.addRow(new Object[]{3L, 660000L, film});
            rows.addRow(new Object[]{4L, 20000L, song});
            rows.addRow(new Object[]{5L, 20000L, wide});
            return rows;
        }
    }

    @Before
    public void setUp() throws Exception {
        // A camera, plus the camera, audio and storage permissions, lets the record screen set up
        // before its upload button is used.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File dcim = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dcim.mkdirs();
        Gallery.trip = new File(dcim, "trip.mp4").getAbsolutePath();
        Gallery.shortClip = new File(dcim, "short.mp4").getAbsolutePath();
        Gallery.film = new File(dcim, "film.mp4").getAbsolutePath();
        Gallery.song = new File(dcim, "song.mp3").getAbsolutePath();
        Gallery.wide = new File(dcim, "wide.mp4").getAbsolutePath();
        // Each file gets 2048 zero bytes so that its path exists and is non-empty; the metadata
        // shadow supplies durations and sizes.
        for (String path : new String[]{Gallery.trip, Gallery.shortClip, Gallery.film, Gallery.song, Gallery.wide}) {
            try (FileOutputStream out = new FileOutputStream(path)) {
                out.write(new byte[2048]);
            }
        }
        // Only the trip and the wide clip get metadata. The trip is portrait at 720×1280 and the
        // wide clip landscape at 1280×720, both with rotation 0.
        ShadowMediaMetadataRetriever.addMetadata(Gallery.trip, MediaMetadataRetriever.METADATA_KEY_DURATION, "40000");
        ShadowMediaMetadataRetriever.addMetadata(Gallery.trip, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        ShadowMediaMetadataRetriever.addMetadata(Gallery.trip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(Gallery.trip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(Gallery.trip, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        ShadowMediaMetadataRetriever.addMetadata(Gallery.wide, MediaMetadataRetriever.METADATA_KEY_DURATION, "20000");
        ShadowMediaMetadataRetriever.addMetadata(Gallery.wide, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1280");
        ShadowMediaMetadataRetriever.addMetadata(Gallery.wide, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "720");
        ShadowMediaMetadataRetriever.addMetadata(Gallery.wide, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // The provider is registered last, so every path field is set before any query reaches it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The gallery screen, opened from the record screen's upload button, once it lists the phone's videos. */
    private static GridView gallery() throws Exception {
        // The picker is reached through the record screen rather than opened directly, so each use
        // also checks that the upload button starts SelectVideoActivity.
        ShortVideoRecordActivity record = Robolectric.buildActivity(ShortVideoRecordActivity.class).setup().get();
        record.findViewById(R.id.id_select_local_video_btn).performClick();
        Intent pick = shadowOf(record).getNextStartedActivity();
        assertEquals(SelectVideoActivity.class.getName(), pick.getComponent().getClassName());
        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class, pick).setup().get();
        GridView grid = select.findViewById(R.id.video_grid_view);
        // Waits until the adapter holds all five provider rows; a lower count means the query has
        // not landed yet.
        TestBackend.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        return grid;
    }

    private static void tap(GridView grid, int position) {
        // Each cell is built fresh from the adapter with a null convert view and its thumbnail is
        // clicked, so the grid needs no layout pass.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.iv_video_image).performClick();
    }

    @Test
    public void refusesClipsOutsideFiveSecondsToTenMinutesAndAudio() throws Exception {
        GridView grid = gallery();
        // permission given: the clips stand four a row, with no permission prompt over them
        SelectVideoActivity select = (SelectVideoActivity) grid.getContext();
        // Running pending main-looper work first lets the permission check and the column setup
        // finish before the layout is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, grid.getNumColumns());
        assertEquals(View.GONE, select.findViewById(R.id.permission_root_layout).getVisibility());
        assertFalse(select.findViewById(R.id.request_permission_btn).isShown());
        // Positions 1, 2 and 3 are the 3 s clip, the 11 min film and the mp3, and each produces
        // its own toast.
        tap(grid, 1);
        assertEquals("视频时间不足5秒", ShadowToast.getTextOfLatestToast());
        tap(grid, 2);
        assertEquals("仅支持5秒到10分钟时长的视频", ShadowToast.getTextOfLatestToast());
        tap(grid, 3);
        assertEquals("视频格式不正确", ShadowToast.getTextOfLatestToast());
        // The picker started no screen for any of the refused clips.
        assertNull(shadowOf((SelectVideoActivity) grid.getContext()).getNextStartedActivity());
    }

    /** The trip video, picked and trimmed; returns the trim screen's way on to the editor. */
    private static Intent trimTheTrip() throws Exception {
        GridView grid = gallery();
        SelectVideoActivity select = (SelectVideoActivity) grid.getContext();
        // Position 0 is the 40 s trip, the only clip in this gallery that passes the picker's
        // checks.
        tap(grid, 0);
        Intent trim = shadowOf(select).getNextStartedActivity();
        assertEquals(CutVideoActivity.class.getName(), trim.getComponent().getClassName());
        CutVideoActivity cut = Robolectric.buildActivity(CutVideoActivity.class, trim).setup().get();
        // One second of looper time lets the trim screen load the clip before next is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        cut.findViewById(R.id.iv_next_btn).performClick();
        // Five seconds of looper time give the compile started by next room to finish before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shadowOf(cut).getNextStartedActivity();
    }

    @Test
    public void importsAndTrimsAGalleryVideo() throws Exception {
        Intent edit = trimTheTrip();
        assertEquals(EditShortVideoActivity.class.getName(), edit.getComponent().getClassName());
        // The location extra must arrive as 2; 0 is the default returned when the extra is
        // missing.
        assertEquals(2, edit.getIntExtra("short_video_location", 0));
        // the editor gets the compiled clip, cut to the 30 s limit
        TimeLineWrap timeline = TimeLineWrap.getInstance();
        assertEquals(1, timeline.getVideoTrack().getClipCount());
        assertEquals(timeline.getCompileFilePath(), timeline.getVideoTrack().getClipByIndex(0).getFilePath());
        // Timeline durations are in microseconds: the 40 000 ms trip becomes a 30 000 000 µs
        // timeline, which is the 30 s cap.
        assertEquals(30_000_000L, timeline.getTimeLine().getDuration());
    }

    @Test
    public void publishesATrimmedGalleryVideo() throws Exception {
        // The backend runs only for this test, and the finally block stops it even when an
        // assertion fails.
        TestBackend.start();
        try {
            TestBackend.login("sv-importer");
            EditShortVideoActivity edit = Robolectric.buildActivity(EditShortVideoActivity.class, trimTheTrip()).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ((EditText) edit.findViewById(R.id.et_video_desc)).setText("旅行剪辑");
            edit.findViewById(R.id.tv_publish_btn).performClick();
            // Each poll advances the main looper by 200 ms so the upload's posted callbacks run;
            // the wait ends once the editor is finishing.
            TestBackend.await(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return edit.isFinishing();
            });
            assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        } finally {
            TestBackend.stop();
        }
    }

    /** Music under the trip, trimmed from a later start: next, tapped again after its compile was skipped, keeps them together. */
    @Test
    public void musicStaysWithThePickedPartWhenNextIsTappedAgain() throws Exception {
        GridView grid = gallery();
        tap(grid, 0);
        CutVideoActivity cut = Robolectric.buildActivity(CutVideoActivity.class,
                shadowOf((SelectVideoActivity) grid.getContext()).getNextStartedActivity()).setup().get();
        // the music on the audio track, as the record screen leaves it
        NvsAudioTrack music = TimeLineWrap.getInstance().getAudioTrack();
        // The audio track is cleared and the song is appended from 0 to 40 000 000 µs, so it
        // covers the whole 40 s trip.
        music.removeAllClips();
        music.appendClip(Gallery.song, 0, 40_000_000L);
        View left = cut.findViewById(R.id.iv_left_select);
        // Dragging the left handle from x 20 to x 120 moves the trim-in point past 0; only its
        // sign is asserted, not its exact value.
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 10, 0));
        left.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 10, 0));
        NvsVideoClip video = TimeLineWrap.getInstance().getVideoTrack().getClipByIndex(0);
        // Next is tapped twice, each time followed at once by a touch on the handle, to check that
        // the repeat still leaves the audio trimmed like the video.
        for (int i = 0; i < 2; i++) {
            cut.findViewById(R.id.iv_next_btn).performClick();
            // the handle is touched again at once: the preview restarts, so the compile is skipped
            left.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_DOWN, 120, 10, 0));
            left.dispatchTouchEvent(MotionEvent.obtain(0, 40, MotionEvent.ACTION_UP, 120, 10, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A real 600 ms sleep follows the looper idle, so work timed by wall clock also gets
            // to run.
            Thread.sleep(600);
        }
        // No editor was started, because each compile was skipped.
        assertNull(shadowOf(cut).getNextStartedActivity());
        assertTrue(video.getTrimIn() > 0);
        // Trim-out stays at the 30 s cap, 30 000 000 µs, while trim-in has moved forward.
        assertEquals(30_000_000L, video.getTrimOut());
        assertEquals(video.getTrimIn(), music.getClipByIndex(0).getTrimIn());
        assertEquals(video.getTrimOut(), music.getClipByIndex(0).getTrimOut());
    }

    @Test
    public void landscapeClipIsTurnedAndMarkedRotated() throws Exception {
        GridView grid = gallery();
        // Position 4 is the 1280×720 clip.
        tap(grid, 4);
        Intent trim = shadowOf((SelectVideoActivity) grid.getContext()).getNextStartedActivity();
        // Setting up the trim screen is enough, because the rotation is applied while the screen
        // loads the clip.
        Robolectric.buildActivity(CutVideoActivity.class, trim).setup();
        assertEquals(1, TimeLineWrap.getInstance().getVideoTrack().getClipByIndex(0).getExtraVideoRotation());
        // isVideoRotate is static, so it is read straight from the class and its value stays in
        // the process after the test.
        assertEquals(1, CutVideoActivity.isVideoRotate);
        // The 20 000 ms clip fits under the 30 s cap, so the timeline keeps the full 20 000 000
        // µs.
        assertEquals(20_000_000L, TimeLineWrap.getInstance().getTimeLine().getDuration());
    }

    /** A clip near the ten-minute limit on a small screen: its trim handle drags and shows the time picked. */
    @Test
    public void dragsTheTrimHandleOfANearlyTenMinuteClip() {
        // A bare activity hosts the view so the view can be tested without the trim screen loading
        // a clip.
        android.app.Activity screen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        CutVideoView cut = new CutVideoView(screen);
        screen.setContentView(cut);
        // A one-element array lets the anonymous listener report the picked time; -1 means no
        // callback has come yet.
        final int[] picked = {-1};
        cut.setOnPercentListener(new CutVideoView.OnPercentListener() {
            public void onLeftPercentChanged(float percent) {
            }

            public void onRightPercentChanged(float percent) {
            }

            public void onSelectTime(int time) {
                picked[0] = time;
            }

            public void onUpEvent() {
            }
        });
        // 590 000 ms is 9 min 50 s, just under the ten-minute limit.
        cut.setVideoDuration(590000);
        View left = cut.findViewById(R.id.iv_left_select);
        left.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 10, 0));
        // A move of only 5 px must already report a positive picked time.
        left.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 25, 10, 0));
        assertTrue(picked[0] > 0);
    }
}
