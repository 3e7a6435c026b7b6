package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import lx.travel.live.liveRoom.ui.RecordWatchActivity;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.model.video.videoList_vo.VideoVo;

/** Watching a replay of an ended show. */
public class LiveReplayJobsTest extends LiveRoomTestBase {
    @Test
    public void watchAReplay() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        String id = room.get("id").getAsString();
        fixture.post("/live/stopLive", room.get("hostToken").getAsString(), "{\"showid\":" + id + "}");
        fixture.signIn("观众");
        // the ended show as a list shows it: a replay with its address
        JsonObject replay = fixture.post("/live/briefShowAudience", null, "{\"showid\":" + id + "}").getAsJsonObject("data");
        assertEquals("2", replay.get("videotype").getAsString());
        String url = replay.get("replayurl").getAsString();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(15000, 0));

        Thread.sleep(1100);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        LiveEnter.getInstance().resume();
        LiveEnter.getInstance().enterVideo(list, new Gson().fromJson(replay, VideoVo.class));
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(RecordWatchActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("replayurl"));
        ActivityController<RecordWatchActivity> c = Robolectric.buildActivity(RecordWatchActivity.class, intent).setup();
        LiveRoomFixture.opened.add(c);
        RecordWatchActivity watch = c.get();

        // the player plays the replay and the room's chrome comes up with the show
        Field prepared = RecordWatchActivity.class.getDeclaredField("isVideoPrepared");
        prepared.setAccessible(true);
        LiveRoomFixture.until(() -> (Boolean) prepared.get(watch) && LiveWatchJobsTest.liveVo(watch) != null);
        assertEquals(id, LiveWatchJobsTest.liveVo(watch).getId());
        assertFalse(watch.isFinishing());
    }
}
