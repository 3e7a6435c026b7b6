/*
 * Opens the replay screen of an ended show in two ways: by handing the show to the app's room
 * entry helper, as a list would, and by starting the main screen with an lxlive view link.
 * endedShow builds the state both tests start from. A host goes live and stops, the viewer signs
 * in, the brief-show answer gives the replay, and the media player learns that the replay address
 * plays for 15 seconds. watch then builds the screen from whichever intent named
 * RecordWatchActivity. It waits until the player is prepared and the room data has loaded, and
 * checks that the data has the expected id.
 */
package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import lx.travel.live.R;
import lx.travel.live.liveRoom.ui.RecordWatchActivity;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.ui.main.MainActivity;
import stubs.backend.BackendServer;

/** Watching a replay of an ended show, from a list and from a shared replay link. */
public class LiveReplayJobsTest extends LiveRoomTestBase {
    /** An ended show, as a list shows it: a replay with its address; the viewer is signed in. */
    private JsonObject endedShow() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        String id = room.get("id").getAsString();
        // Stopping the show with the host's token turns the room into a replay. The showid in the
        // body is the bare number, not a quoted string.
        fixture.post("/live/stopLive", room.get("hostToken").getAsString(), "{\"showid\":" + id + "}");
        fixture.signIn("观众");
        // The brief-show query is sent without a token. Its videotype must be "2" for the rest of
        // this replay setup to apply.
        JsonObject replay = fixture.post("/live/briefShowAudience", null, "{\"showid\":" + id + "}").getAsJsonObject("data");
        assertEquals("2", replay.get("videotype").getAsString());
        // The media player is told the replay address lasts 15000 ms, so the player in the replay
        // screen can prepare and set isVideoPrepared.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(replay.get("replayurl").getAsString()),
                new ShadowMediaPlayer.MediaInfo(15000, 0));
        Thread.sleep(1100);
        // The entry helper is resumed after 1100 ms of real time, before either test enters
        // through it; enterAPasswordRoom in LiveRoomJobsTest takes the same steps.
        LiveEnter.getInstance().resume();
        return replay;
    }

    /** Opens the replay screen the intent names: the player plays the replay and the room's chrome comes up with the show. */
    private RecordWatchActivity watch(Intent intent, String id) throws Exception {
        // Adding the controller to LiveRoomFixture.opened lets the fixture's stop() pause, stop
        // and destroy the screen after the test.
        ActivityController<RecordWatchActivity> c = Robolectric.buildActivity(RecordWatchActivity.class, intent).setup();
        LiveRoomFixture.opened.add(c);
        RecordWatchActivity watch = c.get();
        // isVideoPrepared is private and read by reflection. until() idles the main looper in 10
        // ms steps for up to 15 s, until the flag is true and the room data is there.
        Field prepared = RecordWatchActivity.class.getDeclaredField("isVideoPrepared");
        prepared.setAccessible(true);
        LiveRoomFixture.until(() -> (Boolean) prepared.get(watch) && LiveWatchJobsTest.liveVo(watch) != null);
        assertEquals(id, LiveWatchJobsTest.liveVo(watch).getId());
        assertFalse(watch.isFinishing());
        return watch;
    }

    @Test
    public void watchAReplay() throws Exception {
        JsonObject replay = endedShow();
        // A plain Activity is the launching screen, and the intent the entry helper starts is read
        // back from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEnter.getInstance().enterVideo(list, new Gson().fromJson(replay, VideoVo.class));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordWatchActivity.class.getName(), intent.getComponent().getClassName());
        // The replay address reaches the screen as the "replayurl" extra.
        assertEquals(replay.get("replayurl").getAsString(), intent.getStringExtra("replayurl"));
        RecordWatchActivity watch = watch(intent, replay.get("id").getAsString());
        // the player's bar: a seek bar across it, and the times in white over the dark bar
        View seek = watch.findViewById(R.id.mediacontroller_progress);
        // The seek bar must be shown and wider than half the decor view, for example more than 240
        // px in a 480 px wide window.
        assertTrue(seek.isShown() && seek.getWidth() > watch.getWindow().getDecorView().getWidth() / 2);
        assertEquals(Color.WHITE, ((TextView) watch.findViewById(R.id.time)).getCurrentTextColor());
        // the one 分享 shown is the player bar's, and a tap on it opens the share dialog
        assertFalse(watch.findViewById(R.id.layout_live_botton).findViewById(R.id.iv_share_v).isShown());
        // The bottom layout's share icon is hidden, so the media controller's icon is the only
        // share that can be tapped.
        View share = watch.findViewById(R.id.mediaController).findViewById(R.id.iv_share_v);
        assertTrue(share.isShown());
        share.performClick();
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void replayLinkOpensTheMainScreenOnThePlayingReplay() throws Exception {
        JsonObject replay = endedShow();
        BackendServer.setSwitch("live", false); // nothing is live: the home tabs ask for no bulletin
        Uri link = Uri.parse("lxlive://LXBackKey").buildUpon()
                .appendQueryParameter("VideoID", replay.get("id").getAsString())
                .appendQueryParameter("UserID", replay.get("userid").getAsString())
                .appendQueryParameter("PlayBackUrl", replay.get("replayurl").getAsString()).build();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup();
        LiveRoomFixture.opened.add(main);
        // The main screen can start other activities first, so started intents are drained until
        // one names RecordWatchActivity. A null intent means none did, and the assertion below
        // then fails.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        while (intent != null && !RecordWatchActivity.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(main.get()).getNextStartedActivity();
        }
        assertNotNull("the replay screen opened", intent);
        assertEquals(replay.get("replayurl").getAsString(), intent.getStringExtra("replayurl"));
        watch(intent, replay.get("id").getAsString());
    }
}
