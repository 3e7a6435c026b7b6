package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.musicDetail.ui.MusicDetailActivity;
import lx.travel.live.utils.prefUser.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 38: a track's page from the server; "use this music" is closed in parent mode. */
@RunWith(RobolectricTestRunner.class)
public class MusicDetailTest extends MineTestBase {

    @Test
    public void musicPageAndParentModeGate() throws Exception {
        // the music disc of a playing video: IntentUtils.toMusicDetailActivity
        // the header plays the track: Robolectric's player is told its length
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:" + port + "/files/m1.mp3"),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        MusicModel track = new MusicModel();
        track.id = "1";
        Intent toMusic = new Intent().putExtra("musicModel", track).putExtra("select_music_from_flag", 1);
        final MusicDetailActivity music = Robolectric.buildActivity(MusicDetailActivity.class, toMusic).setup().get();
        final TextView title = music.findViewById(R.id.tv_music_detail_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("晴天小调--小宇", title.getText().toString());

        PreferencesUtils.putString(me.getUserid() + "Determine", "1234");
        music.findViewById(R.id.iv_music_detail_player).performClick();
        assertEquals(true, ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(music).getNextStartedActivity());
    }
}
