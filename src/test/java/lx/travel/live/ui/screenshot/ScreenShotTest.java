/*
 * Robolectric tests for screenshot detection and the screenshot share screen, with native graphics
 * so a real PNG can be written. takeScreenshot writes an image into the cache, points ShotStore at
 * it, registers ShotStore under the media store authority and notifies the images URI. The main
 * screen then starts ScreenShotActivity with the file's URI. The tests share through an installed
 * app, send to a followed user's chat through ScreenMessageShareActivity, or close the screen when
 * the file is missing.
 */
package lx.travel.live.ui.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;

import lx.travel.live.QueryOnlyProvider;
import lx.travel.live.R;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.MainTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A screenshot on the main screen opens its share screen, which also sends it to a followed user's chat. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenShotTest extends MainTestBase {

    /** The device's media store, holding the screenshot just saved as its newest image. */
    public static class ShotStore extends QueryOnlyProvider {
        public ShotStore() {
            super("image/png");
        }

        /**
         * Static because Robolectric creates the provider instance itself; takeScreenshot sets
         * both values before registering it.
         */
        static String path;
        static long added;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Values go into the caller's projection in order, path first and add time second. A
            // projection of another length makes addRow throw.
            MatrixCursor rows = new MatrixCursor(projection);
            rows.addRow(new Object[]{path, added});
            return rows;
        }
    }

    /** The system saves a screenshot and the media store tells the app; returns the share screen it opens. */
    private static Intent takeScreenshot(MainActivity main) throws Exception {
        // nanoTime keeps each file name distinct, since one test takes two shots in a row.
        File shot = new File(main.getCacheDir(), "Screenshots/Screenshot_" + System.nanoTime() + ".png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // A blank 72 by 128 ARGB bitmap compressed as PNG gives the file real image content.
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShotStore.path = shot.getPath();
        // Seconds since the epoch, plus one, so the reported add time is never earlier than the
        // current second.
        ShotStore.added = System.currentTimeMillis() / 1000 + 1;
        // Registered under the media store's authority, so queries the app makes there are
        // answered by ShotStore.
        Robolectric.setupContentProvider(ShotStore.class, MediaStore.AUTHORITY);
        // The change notification on the images URI is what the main screen's observer receives.
        main.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        idle(300);
        Intent next;
        // Other starts may be queued ahead, so intents are skipped until the share screen's
        // appears.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (!ScreenShotActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(Uri.fromFile(shot), next.getData());
        return next;
    }

    @Test
    public void screenshotIsSharedOrSentToAFollowedUser() throws Exception {
        UserVo friend = register("13900000091", "好友");
        UserVo me = signIn("13900000092", "截图人");
        post("follow/followOpt", me.getToken(), "{\"fuid\":\"" + friend.getUserid() + "\",\"type\":\"1\"}");
        // A static flag, so it carries over between tests unless it is reset here.
        PublicUtils.isShowed = false;
        MainActivity main = openMain(null);
        idle(500);

        // the phone has QQ: the picture is shared there and the screen closes
        PackageInfo qq = new PackageInfo();
        // Installing this package name makes that share target visible to the package manager the
        // share screen queries.
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(main.getPackageManager()).installPackage(qq);
        ActivityController<ScreenShotActivity> first = Robolectric.buildActivity(ScreenShotActivity.class, takeScreenshot(main)).setup();
        first.get().findViewById(R.id.share_qq).performClick();
        idle(300);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(first.get().isFinishing());
        // The first share screen is run through the rest of its lifecycle before the next
        // screenshot is taken.
        first.pause().stop().destroy();

        // the next one goes to a private chat with the followed user
        Intent shot = takeScreenshot(main);
        ScreenShotActivity share = Robolectric.buildActivity(ScreenShotActivity.class, shot).setup().get();
        share.findViewById(R.id.share_private_message).performClick();
        Intent pick = shadowOf(share).getNextStartedActivity();
        assertEquals(ScreenMessageShareActivity.class.getName(), pick.getComponent().getClassName());
        Activity chats = Robolectric.buildActivity(ScreenMessageShareActivity.class, pick).setup().get();
        idle(1000);
        RecyclerView list = chats.findViewById(R.id.reacyle_view);
        // Three adapter items, with the followed user at position 1.
        assertEquals(3, list.getAdapter().getItemCount());
        View followed = row(list, 1);
        assertEquals("好友", ((TextView) followed.findViewById(R.id.item_person_chat_user_nick_name)).getText().toString());
        // on the list, the whole row takes the tap, with the name beside the photo
        View shown = list.getChildAt(1);
        assertTrue(shown.findViewById(R.id.item_person_chat_all).getHeight() > 0);
        // The name's left edge lies at or past the photo's right edge, so the two do not overlap.
        assertTrue(shown.findViewById(R.id.item_person_chat_user_nick_name).getLeft()
                >= shown.findViewById(R.id.item_person_chat_user_photo).getRight());
        followed.findViewById(R.id.item_person_chat_all).performClick();
        Intent chat = shadowOf(chats).getNextStartedActivity();
        // The chat is opened by a URI whose first path segment is conversation and whose targetId
        // is the friend's user id.
        assertEquals("conversation", chat.getData().getPathSegments().get(0));
        assertEquals(friend.getUserid(), chat.getData().getQueryParameter("targetId"));
    }

    /** A screenshot gone before the tap: the close button still offers to close the screen. */
    @Test
    public void closeStillWorksWhenTheScreenshotIsGone() throws Exception {
        // The file is never written, so the screen starts with a URI to a missing image.
        File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Screenshots/gone.png");
        ScreenShotActivity share = Robolectric.buildActivity(ScreenShotActivity.class,
                new Intent().setData(Uri.fromFile(gone))).setup().get();
        share.findViewById(R.id.share_img_close).performClick();
        // The dialog's right button confirms, and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        assertTrue(share.isFinishing());
    }
}
