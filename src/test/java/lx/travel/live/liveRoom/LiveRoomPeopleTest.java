/*
 * Checks who a live room shows and how a viewer follows its host. Each test starts a host and a
 * viewer through the fixture and opens the room with LiveWatchJobsTest.openRoom. It then waits
 * with LiveRoomFixture.until on views of the watch screen or of the latest dialog. The follow is
 * also checked on the server, by reading the host's profile through fixture.post.
 */
package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import lx.travel.live.R;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;

/** The people of a room: who is watching, and following its host. */
public class LiveRoomPeopleTest extends LiveRoomTestBase {
    @Test
    public void audienceStripShowsTheViewers() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        final RecyclerView strip = (RecyclerView) watch.findViewById(R.id.crv_person_list);
        // The null check comes first so the poll does not throw while the strip has no adapter;
        // the strip passes once it lists at least one viewer.
        LiveRoomFixture.until(() -> strip.getAdapter() != null && strip.getAdapter().getItemCount() > 0);
    }

    @Test
    public void followTheHost() throws Exception {
        JsonObject room = fixture.startHost("主播", "");
        fixture.signIn("粉丝");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        final View follow = watch.findViewById(R.id.tv_follow);
        assertEquals(View.VISIBLE, follow.getVisibility());

        follow.performClick();
        // The button going GONE is what the test waits on before it reads the host's fan count
        // from the server.
        LiveRoomFixture.until(() -> follow.getVisibility() == View.GONE);
        String host = LiveWatchJobsTest.liveVo(watch).getUserid();
        JsonObject profile = fixture.post("/user/getUserInfo", room.get("hostToken").getAsString(),
                "{\"fuid\":\"" + host + "\"}").getAsJsonObject("data");
        // One fan: the fixture is new for each test, so this viewer is the host's only follower.
        assertEquals("1", profile.get("funs").getAsString());
    }

    @Test
    public void hostCardOpensFromTheAvatar() throws Exception {
        JsonObject room = fixture.startHost("主播丙", "");
        fixture.signIn("观众");
        LiveWatchActivity watch = LiveWatchJobsTest.openRoom(room);
        watch.findViewById(R.id.siv_user_photo).performClick();
        // The nickname view check tells the card apart from any other dialog that happens to be
        // the latest one.
        LiveRoomFixture.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.user_nickname) != null);
        TextView name = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.user_nickname);
        assertEquals("主播丙", name.getText().toString());
        // the name and the signature show on the card, above its follow button
        assertTrue(name.getGlobalVisibleRect(new Rect()));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.user_remark).getGlobalVisibleRect(new Rect()));
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.add_fouces).getGlobalVisibleRect(new Rect()));
    }
}
