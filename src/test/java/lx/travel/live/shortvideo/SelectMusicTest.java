/*
 * Drives the music picker against the backend. Each test opens SelectMusicActivity with flag 0,
 * waits for its list to fill and forces a tall layout so rows exist, then clicks rows and buttons.
 * The test subscribes to the default EventBus, where onEvent keeps the model from events of type
 * 4, the way a chosen track is reported. The tests cover using an online track after it is
 * downloaded and played, showing rows on screen, opening a category from the header grid, adding
 * and removing a favourite, and using a local song served by a query-only provider.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import lx.travel.live.QueryOnlyProvider;
import lx.travel.live.R;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.adapter.SelectMusicAdapter;
import lx.travel.live.shortvideo.ui.activity.MusicCommonActivity;
import lx.travel.live.shortvideo.ui.activity.SelectMusicActivity;
import lx.travel.live.utils.FileUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Picking background music from the online list or the phone, favouring tracks, and browsing one music category.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMusicTest {
    /**
     * Null until an event of type 4 arrives; it is read after the use control is clicked.
     */
    private MusicModel chosen;

    @Subscribe
    public void onEvent(ShortVideoEvent event) {
        // Other event types are ignored, so only the picked music is recorded.
        if (event.getEventType() == 4) {
            chosen = event.getMusicModel();
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login("sv-music");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default bus from holding this instance after the test ends.
        EventBus.getDefault().unregister(this);
        TestBackend.stop();
    }

    /** The activity's list once the server's tracks are in it (more than the rows it adds itself). */
    private static RecyclerView listOf(android.app.Activity activity, int ownRows) throws Exception {
        RecyclerView list = activity.findViewById(R.id.reacyle_view);
        // ownRows is how many rows the activity adds without the server. For example, with 2 own
        // rows a third item means a track has arrived.
        TestBackend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > ownRows);
        // An exact 720×20000 measure and layout make the RecyclerView create holders for every
        // row, because it only binds what fits; without this, findViewHolderForAdapterPosition
        // returns null for off-screen rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 20000);
        return list;
    }

    @Test
    public void usesAnOnlineTrack() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class).putExtra("select_music_from_flag", 0);
        SelectMusicActivity select = Robolectric.buildActivity(SelectMusicActivity.class, open).setup().get();
        RecyclerView list = listOf(select, 2);
        // Position 1 is the first track after the header at position 0.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        // tapping downloads the track, plays it and offers it for use
        File track = new File(FileUtil.getMusicPath("1"));
        // FileUtil names where track 1 is saved, and the player shadow is given a 15 000 ms length
        // for that path so playback can start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        row.itemView.performClick();
        // The list is laid out again on each poll because the row is rebound when playback starts,
        // and only then does the use control become visible.
        TestBackend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 20000);
            return list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_select_music_ll_select).getVisibility() == View.VISIBLE;
        });
        assertTrue(track.length() > 0);
        // The holder is looked up again, because the rebinding may have replaced the one found
        // earlier.
        row = list.findViewHolderForAdapterPosition(1);
        View use = row.itemView.findViewById(R.id.item_select_music_ll_select);
        use.performClick();
        // Clicking use posts the event on the bus, so chosen is already set without any wait.
        assertEquals("1", chosen.id);
        assertTrue(select.isFinishing());
    }

    /** The picker lays out the online tracks on screen under its categories and tabs. */
    @Test
    public void showsTheOnlineTracks() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class).putExtra("select_music_from_flag", 0);
        SelectMusicActivity select = Robolectric.buildActivity(SelectMusicActivity.class, open).setup().get();
        RecyclerView list = select.findViewById(R.id.reacyle_view);
        // Succeeds once any child row with a name view has a height and starts above the list's
        // bottom edge; there is no manual layout here, so the check relies on the activity's own
        // layout.
        TestBackend.await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                if (row.findViewById(R.id.item_select_music_tv_name) != null && row.getHeight() > 0 && row.getTop() < list.getHeight()) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void opensACategory() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class).putExtra("select_music_from_flag", 0);
        SelectMusicActivity select = Robolectric.buildActivity(SelectMusicActivity.class, open).setup().get();
        RecyclerView list = listOf(select, 2);
        // the header is bound again (after a layout) once the types arrive, so the grid is looked up each time
        TestBackend.await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 20000);
            RecyclerView.ViewHolder header = list.findViewHolderForAdapterPosition(0);
            GridView grid = header == null ? null : header.itemView.findViewById(R.id.type_grid_view);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getCount() > 0;
        });
        GridView types = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.type_grid_view);
        // performItemClick is given a fresh view for position 1 and id 1, and the picker answers
        // by starting MusicCommonActivity.
        types.performItemClick(types.getAdapter().getView(1, null, types), 1, 1);
        Intent category = shadowOf(select).getNextStartedActivity();
        assertEquals(MusicCommonActivity.class.getName(), category.getComponent().getClassName());
        MusicCommonActivity common = Robolectric.buildActivity(MusicCommonActivity.class, category).setup().get();
        // The category screen adds one row of its own, so its list has to grow past 1.
        listOf(common, 1);
    }

    @Test
    public void favouritesATrackAndDropsItFromTheFavourites() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class).putExtra("select_music_from_flag", 0);
        SelectMusicActivity select = Robolectric.buildActivity(SelectMusicActivity.class, open).setup().get();
        RecyclerView list = listOf(select, 2);
        // The collection button on the first track sends the favourite request, and the success
        // toast marks the answer.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_collection_btn).performClick();
        TestBackend.await(() -> "歌曲收藏成功，可在收藏歌曲中查看".equals(ShadowToast.getTextOfLatestToast()));

        // the favourites tab lists it; a second tap there takes it off the list
        listOf(select, 2).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root_layout2).performClick();
        TestBackend.await(() -> {
            SelectMusicAdapter adapter = (SelectMusicAdapter) list.getAdapter();
            // The favourites list must hold exactly one track, the one with id 1.
            return adapter.getDatas() != null && adapter.getDatas().size() == 1 && "1".equals(adapter.getDatas().get(0).id);
        });
        // the header, bound again when the types come back before the list, asks for the list once more: let that answer land
        long quiet = System.currentTimeMillis() + 1500;
        // Waiting at least 1.5 s by wall clock, with a fresh layout on each poll, lets the
        // repeated list answer replace the data before the second tap.
        TestBackend.await(() -> listOf(select, 2) != null && System.currentTimeMillis() > quiet);
        listOf(select, 2).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_collection_btn).performClick();
        TestBackend.await(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the removal the favourites data is empty.
        assertTrue(((SelectMusicAdapter) list.getAdapter()).getDatas().isEmpty());
    }

    /** The phone's songs: one music file (and no album art). */
    public static class Songs extends QueryOnlyProvider {
        public Songs() {
            super("audio/mpeg");
        }

        /**
         * The path is static because Robolectric creates the provider itself, so the test sets it
         * before registering the provider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Album-art lookups get an empty cursor with only an album_art column, so the song has
            // no cover.
            if (uri.getPath().contains("/albums")) {
                return new MatrixCursor(new String[]{"album_art"});
            }
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Audio.AudioColumns.IS_MUSIC, MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM});
            // A single row with music flag 1, id 77, 20 000 ms, 4096 bytes, album id 5, then
            // title, artist, path and album.
            rows.addRow(new Object[]{1, 77L, 20000L, 4096L, 5L, "我的歌", "我", path, "专辑"});
            return rows;
        }
    }

    @Test
    public void usesASongFromThePhone() throws Exception {
        Songs.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "song.mp3").getAbsolutePath();
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        // The storage read permission lets the picker query the phone's audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Songs.path), new ShadowMediaPlayer.MediaInfo(20000, 0));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectMusicActivity.class).putExtra("select_music_from_flag", 0);
        SelectMusicActivity select = Robolectric.buildActivity(SelectMusicActivity.class, open).setup().get();
        RecyclerView list = listOf(select, 2);
        // The third header tab switches the list to phone songs, and id 77 at data position 0
        // shows the provider row has been loaded.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_root_layout3).performClick();
        TestBackend.await(() -> "77".equals(((SelectMusicAdapter) list.getAdapter()).getDatas().get(0).id));

        // a local song plays at once, without the favourite and detail buttons
        View row = listOf(select, 2).findViewHolderForAdapterPosition(1).itemView;
        // Rows for local songs hide the right-hand buttons.
        assertEquals(View.GONE, row.findViewById(R.id.ll_right_btn).getVisibility());
        row.performClick();
        // The row is looked up again after the click, because it is rebound to show the use
        // control.
        row = listOf(select, 2).findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_select_music_ll_select).getVisibility());
        row.findViewById(R.id.item_select_music_ll_select).performClick();
        // The chosen model is flagged as local and carries the provider's title and path.
        assertTrue(chosen.isLocal);
        assertEquals("我的歌", chosen.musicName);
        assertEquals(Songs.path, chosen.musicUrl);
    }
}
