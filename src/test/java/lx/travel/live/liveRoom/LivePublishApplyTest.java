/*
 * Runs the ID-photo application screen from start to finish. A solid blue JPEG is written to the
 * cache directory and returned as the album pick for each of the three photo slots. After each
 * pick, the test reads the activity's private path fields by reflection and waits until that pick
 * is stored. It then submits, waits for the success panel and checks the server's live-author
 * value.
 */
package lx.travel.live.liveRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import lx.travel.live.R;
import lx.travel.live.liveRoom.ui.LivePublishApplyActivity;
import lx.travel.live.model.user_vo.UserVo;

/** A would-be host picks the three ID photos, which are uploaded and handed in; the server then counts the application. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LivePublishApplyTest extends LiveRoomTestBase {
    /**
     * Reads a private field of the activity by reflection. It stays null until that slot's picked
     * photo path is stored, and the loop polls on that.
     */
    private static Object picked(LivePublishApplyActivity apply, String field) throws Exception {
        Field f = LivePublishApplyActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(apply);
    }

    @Test
    public void idPhotosAreUploadedAndHandedIn() throws Exception {
        UserVo me = fixture.signIn("申请人");
        File photo = new File(LiveRoomFixture.context().getCacheDir(), "id.jpg");
        // Any decodable image works here. A 320x200 ARGB bitmap filled blue gives a non-empty JPEG
        // at quality 90.
        Bitmap card = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888);
        card.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        final LivePublishApplyActivity apply = Robolectric.buildActivity(LivePublishApplyActivity.class).setup().get();
        // the empty ID photo slots are drawn, as cards to tap
        final View slot = apply.findViewById(R.id.front_id);
        // Wait for layout first, because Bitmap.createBitmap throws on a zero width or height.
        LiveRoomFixture.until(() -> slot.getWidth() > 0);
        Bitmap drawn = Bitmap.createBitmap(slot.getWidth(), slot.getHeight(), Bitmap.Config.ARGB_8888);
        slot.draw(new Canvas(drawn));
        // A centre pixel with alpha above zero means the slot drew something instead of staying
        // transparent.
        assertTrue(Color.alpha(drawn.getPixel(slot.getWidth() / 2, slot.getHeight() / 2)) > 0);
        // These are parallel arrays: index i pairs a tap target with the field that holds its
        // result.
        int[] slots = {R.id.front_id, R.id.back_id, R.id.person_id};
        final String[] paths = {"frontIDPath", "backIDPath", "personIDPath"};
        for (int i = 0; i < slots.length; i++) {
            apply.findViewById(slots[i]).performClick();
            // Tapping a slot opens a chooser dialog, and its album entry must fire an ACTION_PICK
            // intent.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
            Intent pick = shadowOf(apply).getNextStartedActivity();
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Delivers the file URI as if the gallery returned it with RESULT_OK.
            shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            // Copied into a final local so the polling lambda can capture it.
            final String path = paths[i];
            LiveRoomFixture.until(() -> picked(apply, path) != null);
        }
        // Submit only after all three path fields are set.
        apply.findViewById(R.id.submit_id).performClick();
        LiveRoomFixture.until(() -> apply.findViewById(R.id.ll_success).getVisibility() == View.VISIBLE);
        // live right: 2 = applied, waiting for review
        assertEquals("2", fixture.post("/live/getUserAuthor", me.getToken(), "{}")
                .getAsJsonObject("data").get("liveAuthor").getAsString());
    }
}
