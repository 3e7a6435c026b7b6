/*
 * Drives a viewer from a live room's watch screen through recording a clip to the share dialog,
 * against the local backend the fixture runs. Before any tap, the test registers fake media tracks
 * at the recorder's video and audio paths. It then answers the system's screen capture request
 * with a projection that reports itself valid, so recording can start. Looper time is advanced to
 * set the clip's length. After the stop tap, the test expects exactly one finished clip beside the
 * recorder's working files. It then reads the share dialog's link by reflection and checks that
 * the share target is large enough to tap.
 */
package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import lx.travel.live.R;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.pubUse.dialogs.DialogRecordShare;
import lx.travel.live.pubUse.softupdate.FileUtil;

/** Recording a clip of a live room and sharing it. */
public class LiveRecordJobTest extends LiveRoomTestBase {
    /** The system's screen capture the user allowed: it lets the capture run. */
    static class AllowedCapture extends IMediaProjection.Stub {
        /**
         * Callbacks, stop and the launch-cookie and task setters do nothing. The getters report
         * video but no audio or secure video, a task id of -1 and a valid projection.
         */
        @Override public void start(IMediaProjectionCallback callback) { }
        @Override public void stop() { }
        @Override public boolean canProjectAudio() { return false; }
        @Override public boolean canProjectVideo() { return true; }
        @Override public boolean canProjectSecureVideo() { return false; }
        /**
         * The flags come back unchanged, so the virtual display is created with whatever flags the
         * recorder asked for.
         */
        @Override public int applyVirtualDisplayFlags(int flags) { return flags; }
        @Override public void registerCallback(IMediaProjectionCallback callback) { }
        @Override public void unregisterCallback(IMediaProjectionCallback callback) { }
        @Override public ActivityOptions.LaunchCookie getLaunchCookie() { return null; }
        @Override public int getTaskId() { return -1; }
        @Override public void setLaunchCookie(ActivityOptions.LaunchCookie cookie) { }
        @Override public void setTaskId(int taskId) { }
        @Override public boolean isValid() { return true; }
        @Override public void notifyVirtualDisplayCreated(int displayId) { }
    }

    @Test
    public void recordAClipAndShareIt() throws Exception {
        // The host's room has an empty password, so opening it goes straight to playing. The
        // viewer signs in after the host, so the app's saved user is the viewer.
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO);
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        // the frames the screen gives and the room's sound, as the device's media stack reads them
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 320, 480);
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        // Registers a 320x480 AVC track of 4096 bytes at the recorder's video path, and then a
        // mono 44100 Hz AAC track of 1024 bytes at its audio path. A MediaExtractor opened on
        // either path then finds exactly one track.
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(FileUtil.getRecordPath("record_video.mp4")), video, new byte[4096]);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(FileUtil.getRecordAudioPath()), audio, new byte[1024]);

        watch.findViewById(R.id.iv_screenshot_v).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the screenshot tap and one idle, the record panel must be visible before the popup
        // is looked for.
        assertEquals(View.VISIBLE, watch.findViewById(R.id.layout_live_record).getVisibility());
        // over the record button, the notice says how to start
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // The notice is the application's latest popup window, so it must be the one shown during
        // the 400 ms of looper time just advanced.
        TextView notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.pop_record_tv_start);
        assertEquals("点击开始录制，最长30秒", notice.getText().toString());
        // A real 600 ms passes before each tap on the record button, on top of the looper time
        // already advanced.
        Thread.sleep(600);
        watch.findViewById(R.id.record_img_record_v).performClick();
        // the system asks the user, who allows the capture
        Intent ask = shadowOf(watch).getNextStartedActivityForResult().intent;
        // The capture request is the next activity the watch screen started for a result. The
        // answer carries the projection under the extra key the platform's projection manager
        // reads, and RESULT_OK lets the recorder go on.
        Intent allowed = new Intent();
        allowed.putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", new AllowedCapture());
        shadowOf(watch).receiveResult(ask, Activity.RESULT_OK, allowed);

        // six seconds in, the clip is long enough to stop
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // Six seconds of looper time have passed since the capture was allowed, so the same button
        // now stops a clip of that length.
        Thread.sleep(600);
        watch.findViewById(R.id.record_img_record_v).performClick();
        // Lists the directory that holds the record paths and drops names starting with "record_",
        // leaving only finished clips; "x" is used only to reach that directory. Exactly one clip
        // must be left.
        File[] clips = new File(FileUtil.getRecordPath("x")).getParentFile().listFiles((dir, name) -> !name.startsWith("record_"));
        assertEquals(1, clips.length);
        // Gives the clip a duration of 6000 ms for the metadata retriever. The provider below
        // gives every media player source a 6000 ms length, so the share panel's player can
        // prepare the clip.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(clips[0].getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        // the share panel plays the finished clip
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6000, 0));

        // uploaded, marked with the room's id, and offered for sharing with the server's link
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_quan) != null);
        // Both recordShare in LiveBaseActivity and contentUrl in DialogRecordShare are private and
        // are read by reflection. The link must end with share/live/ followed by the room's id.
        Field dialog = LiveBaseActivity.class.getDeclaredField("recordShare");
        dialog.setAccessible(true);
        Field link = DialogRecordShare.class.getDeclaredField("contentUrl");
        link.setAccessible(true);
        assertTrue(String.valueOf(link.get(dialog.get(watch))).endsWith("share/live/" + room.get("id").getAsString()));
        // Once the share dialog is up, the record panel is hidden again.
        assertEquals(View.GONE, watch.findViewById(R.id.layout_live_record).getVisibility());
        // the share targets are on screen at a size a finger can hit
        shadowOf(Looper.getMainLooper()).idle();
        // 40 dp is converted to pixels with the display density, for example 80 px at density 2.0,
        // and that is the least height allowed for the moments share target.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.share_weixin_quan).getHeight() >= 40 * watch.getResources().getDisplayMetrics().density);
    }
}
