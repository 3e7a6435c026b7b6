/*
 * Drives profile editing. Two tests change the nickname through EditUserInfoActivity and
 * EditUserItemActivity, hand the item screen's result back and poll the backend until the name is
 * saved; one also checks that an earlier remark survives. Another test signs in by SMS code as a
 * star, supplies a clip through the Clips provider and the metadata shadow, and walks the cover
 * dialog, video picker and editor until the backend holds a video background. The last test uses
 * the Editor shadow to capture the crop the cover screen hands to EpEditor after a drag.
 */
package lx.travel.live.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import lx.travel.live.QueryOnlyProvider;
import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.mine.ui.activity.EditUserInfoActivity;
import lx.travel.live.mine.ui.activity.EditUserItemActivity;
import lx.travel.live.mine.ui.activity.config.EditUserPageVideoCoverActivity;
import lx.travel.live.mine.ui.activity.config.EditUserPagerVideoCoverForSBActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.shortvideo.model.response.ShortVideoInfoModel;
import lx.travel.live.shortvideo.ui.activity.SelectVideoActivity;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import stubs.backend.BackendServer;

/**
 * A new nickname, checked by the server's word filter, saved to my profile. A star
 * sets a clip from the phone as the profile's background video.
 */
@RunWith(RobolectricTestRunner.class)
public class MineEditProfileTest extends MineTestBase {

    /** The phone's video album: one 6 s clip. */
    public static class Clips extends QueryOnlyProvider {
        /**
         * Set by the test before the provider is registered; query returns it as the only row's
         * DATA path.
         */
        static String clip;

        public Clips() {
            super("video/mp4");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns the same single row whatever its arguments: id 1, duration 6000
            // ms and the clip path.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.DATA});
            rows.addRow(new Object[]{1L, 6000L, clip});
            return rows;
        }
    }

    /** Keeps the edit handed to the clip editor. */
    @Implements(EpEditor.class)
    public static class Editor {
        static EpVideo edited;

        /**
         * Replaces EpEditor.exec in tests that list this shadow. It records the EpVideo and never
         * calls the listener, so no edit completes.
         */
        @Implementation
        protected static void exec(EpVideo epVideo, EpEditor.OutputOption option, OnEditorListener listener) {
            edited = epVideo;
        }
    }

    @Test
    public void changeNickname() throws Exception {
        final EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        edit.findViewById(R.id.rl_nick_name).performClick();
        // The item screen is started for a result, so its intent is read from the for-result
        // queue.
        ShadowActivity.IntentForResult toItem = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(EditUserItemActivity.class.getName(), toItem.intent.getComponent().getClassName());

        final EditUserItemActivity item = Robolectric.buildActivity(EditUserItemActivity.class, toItem.intent).setup().get();
        ((EditText) item.findViewById(R.id.et_user_nick_name)).setText("小明同学");
        item.findViewById(R.id.tv_right).performClick();
        // Saving is asynchronous, so the test waits for the item screen to finish before reading
        // its result code and intent.
        waitFor(item::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(item).getResultCode());

        Intent result = shadowOf(item).getResultIntent();
        // receiveResult delivers the result to the edit screen's onActivityResult as the system
        // would; the backend poll below confirms the save.
        shadowOf(edit).receiveResult(toItem.intent, Activity.RESULT_OK, result);
        waitFor(() -> "小明同学".equals(call("getOwnerInfo", me.getToken(), "{}").get("nickname").getAsString()));
    }

    /** A new nickname keeps the signature set earlier. */
    @Test
    public void changeNicknameKeepsTheSignature() throws Exception {
        // The remark is set both on the backend and in the saved local profile, so the edit screen
        // starts from the same signature the server holds.
        call("updateUserInfo", me.getToken(), "{\"remark\":\"爱旅行\"}");
        me.setRemark("爱旅行");
        UserInfoUtil.saveUserInfo(me, ThisApplication.getInstance());
        final EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        edit.findViewById(R.id.rl_nick_name).performClick();
        ShadowActivity.IntentForResult toItem = shadowOf(edit).getNextStartedActivityForResult();
        final EditUserItemActivity item = Robolectric.buildActivity(EditUserItemActivity.class, toItem.intent).setup().get();
        ((EditText) item.findViewById(R.id.et_user_nick_name)).setText("小明同学");
        item.findViewById(R.id.tv_right).performClick();
        waitFor(item::isFinishing);

        shadowOf(edit).receiveResult(toItem.intent, Activity.RESULT_OK, shadowOf(item).getResultIntent());
        waitFor(() -> "小明同学".equals(call("getOwnerInfo", me.getToken(), "{}").get("nickname").getAsString()));
        // The remark is read back from the server after the nickname change, which shows the
        // update left the other field intact.
        assertEquals("爱旅行", call("getOwnerInfo", me.getToken(), "{}").get("remark").getAsString());
    }

    @Test
    public void starSetsABackgroundVideo() throws Exception {
        // the catalogue's star (V mark) signs in by SMS code
        call("sendMobileCode", null, "{\"mobile\":\"13100000001\"}");
        // The signed-in user is replaced: the account returned by mobileLogin is parsed into a
        // UserVo and saved as the current profile.
        me = new Gson().fromJson(call("mobileLogin", null, "{\"mobile\":\"13100000001\",\"smscode\":\""
                + BackendServer.lastSmsCode("13100000001") + "\"}"), UserVo.class);
        UserInfoUtil.saveUserInfo(me, ThisApplication.getInstance());
        // Storage permissions are granted so the picker and editor can read the clip file on
        // external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/clip.mp4");
        clip.getParentFile().mkdirs();
        // The file gets 4096 bytes of content; its length is compared below with what the server
        // returns for the upload.
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        Clips.clip = clip.getAbsolutePath();
        // The metadata shadow answers for this path as a 6 s, 720x1280 clip with rotation 0.
        ShadowMediaMetadataRetriever.addMetadata(Clips.clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShadowMediaMetadataRetriever.addMetadata(Clips.clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(Clips.clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        ShadowMediaMetadataRetriever.addMetadata(Clips.clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "0");
        // Registering Clips under MediaStore's authority makes the picker's media query see the
        // one clip.
        Robolectric.setupContentProvider(Clips.class, MediaStore.AUTHORITY);

        // my cover: the dialog offers a star the video album
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        edit.findViewById(R.id.rl_img_cover).performClick();
        View album = ShadowDialog.getLatestDialog().findViewById(R.id.tv_album_video);
        // The album option must be visible for this account before it is clicked.
        assertEquals(View.VISIBLE, album.getVisibility());
        album.performClick();
        SelectVideoActivity select = Robolectric.buildActivity(SelectVideoActivity.class, shadowOf(edit).getNextStartedActivity()).setup().get();
        GridView grid = select.findViewById(R.id.video_grid_view);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        // The grid cell is built straight from the adapter and its image clicked, rather than
        // relying on the grid being laid out.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_video_image).performClick();

        // the editor's next compiles the clip, uploads it and saves it as my background video
        EditUserPagerVideoCoverForSBActivity editor = Robolectric.buildActivity(EditUserPagerVideoCoverForSBActivity.class,
                shadowOf(select).getNextStartedActivity()).setup().get();
        editor.findViewById(R.id.iv_next_btn).performClick();
        // Each poll advances the main looper by 100 ms, so posted steps of the compile and upload
        // chain get to run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return editor.isFinishing();
        });
        JsonObject owner = call("getOwnerInfo", me.getToken(), "{}");
        // A backType of 2 is the value this test expects for a video background.
        assertEquals(2, owner.get("backType").getAsInt());
        // the answered address serves the uploaded clip
        Request get = new Request.Builder().url(owner.get("backurl").getAsString()).build();
        // The downloaded body must be as long as the file written, 4096 bytes.
        assertEquals(clip.length(), new OkHttpClient().newCall(get).execute().body().bytes().length);

        EditUserInfoActivity again = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        // A new edit screen must read the saved background from the server and label the cover as
        // video.
        waitFor(() -> "视频".equals(((TextView) again.findViewById(R.id.tv_video_cover)).getText().toString()));
    }

    /** The cover frame dragged up over a 720x1280 clip cuts that band of the picture out of it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp", shadows = Editor.class)
    public void coverVideoKeepsTheDraggedFrame() throws Exception {
        // The static capture is cleared so a value left by another test cannot satisfy the wait
        // below.
        Editor.edited = null;
        File clip = new File(Environment.getExternalStorageDirectory(), "DCIM/cover.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[4096]);
        }
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "6000");
        ShortVideoInfoModel info = new ShortVideoInfoModel();
        info.setFilePath(clip.getAbsolutePath());
        info.setDuration(6000);
        EditUserPageVideoCoverActivity cover = Robolectric.buildActivity(EditUserPageVideoCoverActivity.class,
                new Intent().putExtra("short_video_info", info)).setup().get();

        // the frame, full width and 16:9, starts centred on the 360x640 picture; drag it up 100 px
        View frame = cover.findViewById(R.id.choice_martrix_view);
        // The touch moves from y 300 to y 200, dragging the frame up 100 px while x stays at 100.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 200, 0));
        cover.findViewById(R.id.tv_confirm).performClick();
        // Confirming starts the compile; 600 ms of looper time lets it produce the compiled path
        // read next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String compiled = TimeLineWrap.getInstance().getCompileFilePath();
        // The compiled file's size is given to the metadata shadow as 720x1280, the dimensions the
        // crop is scaled to from the 360x640 picture.
        ShadowMediaMetadataRetriever.addMetadata(compiled, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        ShadowMediaMetadataRetriever.addMetadata(compiled, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
        // The wait ends once the shadowed exec has been handed the EpVideo.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return Editor.edited != null;
        });

        // 202.5 px of 640 at the top 118.75 is 405 px of 1280 at 237.5, across the width
        EpVideo edited = Editor.edited;
        // Worked through: a 16:9 frame across 360 px is 202.5 px high, and centred on 640 its top
        // is (640 - 202.5) / 2 = 218.75. Moving up 100 gives 118.75, and scaling by 1280 / 640 = 2
        // gives a 405 px band at 237.5, full width 720 from x 0.
        assertEquals(720f, (float) ReflectionHelpers.getField(edited, "cropWidth"), 0.01f);
        assertEquals(405f, (float) ReflectionHelpers.getField(edited, "cropHeight"), 0.01f);
        assertEquals(0f, (float) ReflectionHelpers.getField(edited, "cropX"), 0.01f);
        assertEquals(237.5f, (float) ReflectionHelpers.getField(edited, "cropY"), 0.01f);
    }
}
