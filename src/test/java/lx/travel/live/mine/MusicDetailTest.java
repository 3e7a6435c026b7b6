/*
 * Drives the music detail screen in Robolectric against the local test server. openTrack builds
 * the screen for track id "1" and returns it only once the server's reply has filled the title,
 * and most tests start from there. The "use this music" button is checked both ways: with a
 * parent-mode code stored for the signed-in user it shows a dialog and starts nothing; with
 * camera, audio and storage granted it saves the track to the device and starts the recorder with
 * the saved file's path. The last two tests check that videos using the track are laid out on
 * screen, and that sharing a track the server does not know opens no ShareDialog.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import lx.travel.live.R;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.musicDetail.ui.MusicDetailActivity;
import lx.travel.live.pubUse.MusicDataUtils;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A track's page from the server; "use this music" is closed in parent mode, else it downloads the track and opens the recorder. */
@RunWith(RobolectricTestRunner.class)
public class MusicDetailTest extends MineTestBase {

    private MusicDetailActivity openTrack() throws Exception {
        // the music disc of a playing video: IntentUtils.toMusicDetailActivity
        // the header plays the track: Robolectric's player is told its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/files/m1.mp3"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        // The model carries only the id, so everything the page shows has to come back from the
        // server for id "1".
        MusicModel track = new MusicModel();
        track.id = "1";
        Intent toMusic = new Intent().putExtra("musicModel", track).putExtra("select_music_from_flag", 1);
        final MusicDetailActivity music = Robolectric.buildActivity(MusicDetailActivity.class, toMusic).setup().get();
        final TextView title = music.findViewById(R.id.tv_music_detail_title);
        // The title is empty until the reply arrives, so the poll waits for any text before the
        // exact title is checked; asserting at once would race the reply.
        waitFor(() -> title.getText().length() > 0);
        assertEquals("晴天小调--小宇", title.getText().toString());
        return music;
    }

    @Test
    public void musicPageAndParentModeGate() throws Exception {
        MusicDetailActivity music = openTrack();
        // The code is written under the user's id plus "Determine" after the screen is up, so
        // parent mode takes effect at the click, not at load.
        PreferencesUtils.putString(me.getUserid() + "Determine", "1234");
        music.findViewById(R.id.iv_music_detail_player).performClick();
        // A showing dialog plus no started activity is the closed gate: the recorder was not
        // reached.
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(music).getNextStartedActivity());
    }

    /** The page lays out, on screen below the track's head, the videos that use the track. */
    @Test
    public void musicPageShowsTheVideosUsingTheTrack() throws Exception {
        // The upload names musicId "1", the same id openTrack opens, so this video belongs on that
        // track's page.
        int id = call("video/uploadVideo.do", me.getToken(), "{\"title\":\"配乐\",\"videoUrl\":\"files/v.mp4\",\"mainPicUrl\":\"files/v.jpg\",\"videoTime\":10,\"musicId\":\"1\"}").get("id").getAsInt();
        // checkType 1 approves the upload, so the video can be listed on the track page.
        call("manager/manualCheck", me.getToken(), "{\"videoId\":" + id + ",\"checkType\":1}");
        MusicDetailActivity music = openTrack();
        final RecyclerView list = music.findViewById(R.id.reacyle_view);
        // The poll passes only on a row that holds the cover view, has been measured to a height
        // above zero and starts above the list's bottom edge; a row that is unmeasured or pushed
        // below the visible list keeps it waiting.
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(R.id.adpater_body_music_detail_siv_bg) != null
                        && list.getChildAt(i).getHeight() > 0 && list.getChildAt(i).getTop() < list.getHeight()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void useThisMusicDownloadsItAndOpensTheRecorder() throws Exception {
        final MusicDetailActivity music = openTrack();
        // The permissions are granted on the application before the click, so they are already in
        // place when the click is handled.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        music.findViewById(R.id.iv_music_detail_player).performClick();
        // peekNextStartedActivity does not take the intent off the queue, so the poll can wait for
        // the start and getNextStartedActivity below still gets the same intent.
        waitFor(() -> shadowOf(music).peekNextStartedActivity() != null);
        // the track is on the device, and the recorder has it (my phone is bound: I may shoot)
        File saved = new File(MusicDataUtils.getMusicPath("1"));
        // A length above zero shows bytes were written at the path getMusicPath gives for id "1",
        // not only that the file exists.
        assertTrue(saved.length() > 0);
        Intent toRecorder = shadowOf(music).getNextStartedActivity();
        assertEquals(ShortVideoRecordActivity.class.getName(), toRecorder.getComponent().getClassName());
        ShortVideoIntentModel model = (ShortVideoIntentModel) toRecorder.getSerializableExtra("short_video_intent_info");
        // The recorder is handed the local absolute path of the saved file in musicUrl, so it uses
        // the download and not the server URL.
        assertEquals(saved.getAbsolutePath(), model.getMusicModel().musicUrl);
    }

    /** A track the server does not know leaves the page without its head; share then does nothing. */
    @Test
    public void shareWithoutTheTracksHeadDoesNotCrash() throws Exception {
        MusicModel track = new MusicModel();
        // "404" is an id the test server holds no track for, so the page never gets its head.
        track.id = "404";
        Intent toMusic = new Intent().putExtra("musicModel", track).putExtra("select_music_from_flag", 1);
        MusicDetailActivity music = Robolectric.buildActivity(MusicDetailActivity.class, toMusic).setup().get();
        // A failed load changes nothing on screen to wait for, so the test waits a fixed 1.5
        // seconds of wall time; the deadline is computed once, before polling starts.
        long answered = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > answered);
        music.findViewById(R.id.iv_music_detail_share).performClick();
        // Any other latest dialog, or none at all, passes; the test fails only on a crash or a
        // ShareDialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);
    }
}
