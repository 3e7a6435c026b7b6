/*
 * Drives the cover-cutting screen end to end. A generated photo is written to the cache and the
 * screen is opened on it and confirmed. The test then checks the saved file, the event the screen
 * posts, the profile the backend returns and the profile editor's cover label. The test registers
 * itself on the default EventBus between setUp and tearDown so onEvent can record the posted
 * event, and the backend is started and logged in first so the screen's upload has a session. A
 * second test checks that a photo tagged as rotated in EXIF is shown turned upright.
 */
package lx.travel.live.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.mine.ui.activity.EditUserInfoActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.clip.CutPictureOfUserHomePageCoverActivity;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home-page cover is cut from a photo, uploaded to Qiniu and saved as the profile's cover (a picture).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageCoverTest {
    /**
     * Set by onEvent from the bus and null until the screen posts an event of type 1, which is
     * what the first test waits for.
     */
    private ShortVideoEvent cover;

    @Subscribe
    public void onEvent(ShortVideoEvent event) {
        // Events of other types are ignored, so an unrelated post cannot overwrite the one under
        // test.
        if (event.getEventType() == 1) {
            cover = event;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        TestBackend.login("sv-cover");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps the default bus, which outlives each test, from holding this
        // instance into the next one.
        EventBus.getDefault().unregister(this);
        TestBackend.stop();
    }

    @Test
    public void savesTheCutCover() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File photo = new File(dir, "picked.jpg");
        // A 720×1280 bitmap filled with one colour and compressed at quality 90 gives the screen a
        // readable JPEG of known size.
        Bitmap picked = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File saved = new File(dir, "cover.jpg");
        // IMAGE_PATH names the source photo and IMAGE_SAVE_PATH the file the cut result is written
        // to; saved is checked afterwards.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CutPictureOfUserHomePageCoverActivity.class)
                .putExtra(CutPictureOfUserHomePageCoverActivity.IMAGE_PATH, photo.getAbsolutePath())
                .putExtra(CutPictureOfUserHomePageCoverActivity.IMAGE_SAVE_PATH, saved.getAbsolutePath());
        CutPictureOfUserHomePageCoverActivity cut = Robolectric.buildActivity(CutPictureOfUserHomePageCoverActivity.class, open)
                .setup().visible().get();
        cut.findViewById(R.id.tv_confirm).performClick();
        // After the confirm click, the test waits until onEvent has recorded the cover event
        // before asserting anything.
        TestBackend.await(() -> cover != null);

        assertTrue(saved.length() > 0);
        assertEquals(1, cover.getmBackType());
        assertTrue(cut.isFinishing());
        assertTrue(cover.getUserVideoCoverUrl().length() > 0);
        final UserVo[] me = new UserVo[1];
        // The profile is fetched through the app's own Retrofit service until its back type reads
        // 1; the one-element array lets the lambda hand the last answer out, because a lambda
        // cannot assign a local variable.
        TestBackend.await(() -> (me[0] = RetrofitUtil.createService(MineApi.class)
                .newPersonInfo(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())).blockingFirst().data).getBackType() == 1);
        // the answered address serves the uploaded cover, and my profile's editor shows it as a picture
        Request get = new Request.Builder().url(me[0].getBackurl()).build();
        // The body served at the profile's cover URL must have exactly the saved file's byte
        // length, which ties the uploaded bytes to the cut file.
        assertEquals(saved.length(), new OkHttpClient().newCall(get).execute().body().bytes().length);
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // The profile editor is opened afresh, and its cover label must come to show the picture
        // wording.
        TestBackend.await(() -> "图片".equals(((TextView) edit.findViewById(R.id.tv_video_cover)).getText().toString()));
    }

    @Test
    public void showsAPhotoTakenSidewaysUpright() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sideways.jpg");
        Bitmap picked = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picked.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        // The JPEG is tagged as rotated 270 degrees in EXIF without its pixels being turned, so
        // the screen has to read the tag to show it upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_270));
        exif.saveAttributes();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CutPictureOfUserHomePageCoverActivity.class)
                .putExtra(CutPictureOfUserHomePageCoverActivity.IMAGE_PATH, photo.getAbsolutePath());
        CutPictureOfUserHomePageCoverActivity cut = Robolectric.buildActivity(CutPictureOfUserHomePageCoverActivity.class, open)
                .setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) cut.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        // Upright means the sides are swapped: the 720×1280 source is shown 1280 wide and 720
        // high.
        assertEquals(1280, shown.getWidth());
        assertEquals(720, shown.getHeight());
    }
}
