/*
 * Robolectric tests for PlaySmallVideoActivity and its dialogs, the music page, and the watermark
 * and tap-animation helpers, run against TestBackend. setUp starts TestBackend as the author and
 * tearDown stops it. Most tests publish through the upload API as the current login, switch to a
 * viewer, and open the player on a feed item through PublicUtils.goSmallVideo. They then tap
 * views, wait with TestBackend.await, and check the backend through the feed again. idle advances
 * the main looper in whole seconds.
 */
package lx.travel.live.ui.smallvideo;

import lx.travel.live.shortvideo.util.VideoWatermarkWrap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import lx.travel.live.R;
import lx.travel.live.api.FocusApi;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.LoginApi;
import lx.travel.live.api.MineApi;
import lx.travel.live.api.VideoApi;
import lx.travel.live.discover.ui.activity.DiscoverDetailsSmallVideoActivity;
import lx.travel.live.mine.model.request.FocusRequestModel;
import lx.travel.live.model.request.BindPhoneRequestModel;
import lx.travel.live.model.request.MainVideoRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.request.VideoCommentUploadModel;
import lx.travel.live.musicDetail.adapter.MusicDetailsAdapter;
import lx.travel.live.musicDetail.ui.MusicDetailActivity;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.pubUse.MusicDataUtils;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogDownLoad;
import lx.travel.live.shortvideo.TestBackend;
import lx.travel.live.ui.smallvideo.checkvideomodel.CheckVideoModel;
import lx.travel.live.shortvideo.model.request.UploadVideoRequestModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.uploadAli.AliUploadAPI;
import lx.travel.live.utils.uploadAli.AliUploadModel;
import lx.travel.live.view.AnimationRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.BackendServer;

/**
 * The short-video player and what a viewer or the author does there.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaySmallVideoTest {
    /**
     * User id and nickname of the sv-author login from setUp; the music credit and the uploader
     * are compared with them.
     */
    private String author;
    private String authorName;

    /**
     * Each test starts logged in as the author, so any publish before another login is the
     * author's video.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        UserVo me = TestBackend.login("sv-author");
        author = me.getUserid();
        authorName = me.getNickname();
    }

    @After
    public void tearDown() {
        TestBackend.stop();
    }

    /** The signed-in user publishes a video (as the editor's last step does). */
    private void publish(int downloadType) {
        // Defaults to topic 1; the next overloads add clip.mp4 on TestBackend and music 1.
        publish(downloadType, "1");
    }

    private void publish(int downloadType, String topicId) {
        publish(downloadType, topicId, "http://127.0.0.1:" + TestBackend.PORT + "/files/clip.mp4");
    }

    private void publish(int downloadType, String topicId, String videoUrl) {
        publish(downloadType, topicId, videoUrl, "1");
    }

    /**
     * A 15000 ms duration is registered for the URL so the player can prepare it. blockingFirst
     * waits for the upload reply, so the video exists before any feed read.
     */
    private void publish(int downloadType, String topicId, String videoUrl, String musicId) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        UploadVideoRequestModel upload = new UploadVideoRequestModel();
        upload.setTitle("海边日落");
        upload.setVideoUrl(videoUrl);
        upload.setMainPicUrl("http://127.0.0.1:" + TestBackend.PORT + "/files/cover.jpg");
        upload.setVideoTime(15);
        upload.setCommentType(0);
        upload.setDownloadType(downloadType);
        upload.setMusicId(musicId);
        upload.setTopicId(topicId);
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(upload)).blockingFirst();
    }

    /**
     * First page of the home feed, read synchronously; the tests treat index 0 as the newest
     * video.
     */
    private List<MainSmallVideoModel> feed() {
        return RetrofitUtil.createService(HomeApi.class)
                .getVideoList(RequestJsonBody.getInstance().getRequestListBody(new MainVideoRequestModel(), 1))
                .blockingFirst().data.getData();
    }

    /** The review passes the newest video: a viewer's sheet offers the platforms, report and save only then. */
    private void approve() {
        // Reviews the feed's first video with status 1 and an empty text.
        RetrofitUtil.createService(MineApi.class).CheckVideo(RequestJsonBody.getInstance()
                .getRequestBody(new CheckVideoModel(feed().get(0).getId(), 1, ""))).blockingFirst();
    }

    /** Opens the player on the first video of the home feed, as a tap on the feed does. */
    private PlaySmallVideoActivity openFeed() throws Exception {
        return open(feed().get(0));
    }

    private PlaySmallVideoActivity open(MainSmallVideoModel video) throws Exception {
        // A bare activity calls goSmallVideo as the feed would, and the player is built from the
        // intent it started. One second of looper time then passes.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PublicUtils.goSmallVideo(home, video);
        Intent intent = shadowOf(home).getNextStartedActivity();
        PlaySmallVideoActivity player = Robolectric.buildActivity(PlaySmallVideoActivity.class, intent).setup().get();
        idle(1);
        return player;
    }

    private static void idle(int seconds) {
        // Moves the main looper's clock forward, running every task that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the share sheet from the share button and taps one of its items, shown at a finger's size. */
    private static void shareSheet(PlaySmallVideoActivity player, int item) {
        player.findViewById(R.id.video_detail_layout_share).performClick();
        View target = ShadowDialog.getLatestDialog().findViewById(item);
        // 100 ms of looper time lets the dialog lay out before its items are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The item must be shown and at least 40 dp tall in pixels: 40 at density 1, 80 at density
        // 2.
        assertTrue(target.isShown() && target.getHeight() >= 40 * target.getResources().getDisplayMetrics().density);
        target.performClick();
    }

    @Test
    public void playsTheFeedAndLikes() throws Exception {
        publish(1);
        TestBackend.login("sv-viewer");
        final PlaySmallVideoActivity player = openFeed();
        // The description showing the published title is the sign that the video's details have
        // loaded.
        TestBackend.await(() -> "海边日落".equals(text(player, R.id.tv_desc)));
        // the video's page shows (it is hidden while a cover's entry animation would run)
        assertEquals(View.VISIBLE, player.findViewById(R.id.fr_container).getVisibility());
        assertEquals("0", text(player, R.id.video_detail_tv_love));
        // the ✕ and the back button sit apart at the top
        Rect close = new Rect(), back = new Rect();
        player.findViewById(R.id.video_close).getGlobalVisibleRect(close);
        player.findViewById(R.id.btn_left).getGlobalVisibleRect(back);
        // Fails if the close button has no visible area or its rectangle overlaps the back
        // button's.
        assertFalse(close.isEmpty() || Rect.intersects(close, back));

        // The first tap likes (count 1) and the second unlikes (back to 0); each waits for the
        // label before the next tap.
        player.findViewById(R.id.video_detail_layout_love).performClick();
        TestBackend.await(() -> "1".equals(text(player, R.id.video_detail_tv_love)));
        player.findViewById(R.id.video_detail_layout_love).performClick();
        TestBackend.await(() -> "0".equals(text(player, R.id.video_detail_tv_love)));
    }

    @Test
    public void commentsNeedABoundPhoneAndStayWithinTheLengthLimit() throws Exception {
        publish(1);
        TestBackend.login("sv-viewer");
        final PlaySmallVideoActivity player = openFeed();
        // no phone bound yet: the binding comes first
        player.findViewById(R.id.layout_comment).performClick();
        // Without PHONE_BIND the comment tap shows the phone-binding dialog. Storing 1 lets the
        // second tap open the input instead.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bind_phone_input) != null);
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        player.findViewById(R.id.layout_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // the emoji button opens the panel; an emoji cell is one a finger can hit, and goes into the box
        input.findViewById(R.id.msg_emoji_btn).performClick();
        idle(1);
        // The emoji panel is a popup window, found as the application's latest one.
        GridView emoji = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.gv_emoji);
        View cell = emoji.getChildAt(0).findViewById(R.id.ll_iv_emoji);
        assertTrue(cell.getHeight() >= 40 * player.getResources().getDisplayMetrics().density);
        cell.performClick();
        // One emoji tap puts exactly one character into the box.
        assertEquals(1, ((EditText) input.findViewById(R.id.msg_content_edit)).getText().length());
        // 31 Chinese characters are 62 GBK bytes: over the limit, nothing is sent
        ((EditText) input.findViewById(R.id.msg_content_edit)).setText("这一段海边日落拍得真好看啊我已经看了很多遍了还想再看很多很多遍呢");
        input.findViewById(R.id.fl_send).performClick();
        // the send button opens again after half a second
        Thread.sleep(700);
        // Two seconds of looper time let any send complete; the count must still be 0.
        idle(2);
        assertEquals("0", feed().get(0).getCommentCount());
        ((EditText) input.findViewById(R.id.msg_content_edit)).setText("拍得真好");
        input.findViewById(R.id.fl_send).performClick();
        // A short text is accepted, and the feed's comment count becomes 1.
        TestBackend.await(() -> "1".equals(feed().get(0).getCommentCount()));
    }

    /** A fans-only video takes comments from a viewer whom the author follows back too. */
    @Test
    public void mutualFollowerMayCommentOnAFansOnlyVideo() throws Exception {
        String videoUrl = "http://127.0.0.1:" + TestBackend.PORT + "/files/clip.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        UploadVideoRequestModel fansOnly = new UploadVideoRequestModel();
        fansOnly.setTitle("仅粉丝可评");
        fansOnly.setVideoUrl(videoUrl);
        fansOnly.setCommentType(1);
        // Only title, URL and comment type 1 are set: no cover, length, music or topic.
        RetrofitUtil.createService(VideoApi.class).uploadVideoInfo(RequestJsonBody.getInstance().getRequestBody(fansOnly)).blockingFirst();
        UserVo viewer = TestBackend.login("sv-viewer");
        // The viewer follows the author and the author follows back; each follow is sent as
        // whoever is logged in at that moment.
        follow(author);
        TestBackend.login("sv-author");
        follow(viewer.getUserid());
        TestBackend.login("sv-viewer");
        // With follows both ways, the feed reports contact 2 on the author for the viewer.
        assertEquals("2", feed().get(0).getUser().getContact());
        PlaySmallVideoActivity player = openFeed();
        player.findViewById(R.id.layout_comment).performClick();
        // no phone bound yet: the binding comes first
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.bind_phone_input) != null);
    }

    /**
     * Type 1 with the target's id, sent as the current login.
     */
    private static void follow(String userid) {
        FocusRequestModel follow = new FocusRequestModel();
        follow.setFuid(userid);
        follow.setType("1");
        RetrofitUtil.createService(FocusApi.class).getFocusAction(RequestJsonBody.getInstance().getRequestBody(follow)).blockingFirst();
    }

    @Test
    public void sharesCopiesTheLinkAndRefusesDownload() throws Exception {
        // Download type 2, for which the save below is refused; savesTheVideoWithAWatermark
        // publishes with 1 and gets a save.
        publish(2);
        // approved videos are shared to the platforms
        approve();
        TestBackend.login("sv-viewer");
        PlaySmallVideoActivity player = openFeed();
        // QQ is on the phone: the share goes there and is counted
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(player.getPackageManager()).installPackage(qq);
        shareSheet(player, R.id.share_qq);
        // The share is counted by the backend: the feed's share count reaches 1.
        TestBackend.await(() -> feed().get(0).getShareCount() == 1);

        shareSheet(player, R.id.share_copy_link);
        ClipboardManager clipboard = (ClipboardManager) player.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getText().toString();
        // The copied text must start with the author's nickname, the fixed sentence and the title;
        // what follows is not checked. The copied text itself is the failure message.
        assertTrue(copied, copied.startsWith(feed().get(0).getUser().getNickname() + "的这段视频太赞了，快来围观！海边日落"));

        // the author did not allow saving: no download starts
        shareSheet(player, R.id.share_download_native);
        Dialog notAllowed = ShadowDialog.getLatestDialog();
        assertTrue(notAllowed instanceof DialogDownLoad && notAllowed.isShowing());
        // Two seconds later the refusal dialog has closed by itself.
        idle(2);
        assertFalse(notAllowed.isShowing());
    }

    @Test
    public void authorDeletesTheVideo() throws Exception {
        publish(1);
        // Still logged in as the author, whose sheet offers delete.
        final PlaySmallVideoActivity player = openFeed();
        shareSheet(player, R.id.share_delete);
        // Confirming the dialog removes the video: the feed empties and the player finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        TestBackend.await(() -> feed().isEmpty());
        assertTrue(player.isFinishing());
    }

    @Test
    public void reportsTheVideo() throws Exception {
        publish(1);
        // a video still under review offers no report
        approve();
        TestBackend.login("sv-viewer");
        PlaySmallVideoActivity player = openFeed();
        shareSheet(player, R.id.share_report);
        Dialog reasons = ShadowDialog.getLatestDialog();
        GridView grid = reasons.findViewById(R.id.lv_report);
        // Clicks position 2, the third reason, with the view the adapter builds for that position.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 0);
        TestBackend.await(() -> !reasons.isShowing() && "举报成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void followsTheAuthor() throws Exception {
        publish(1);
        TestBackend.login("sv-viewer");
        final PlaySmallVideoActivity player = openFeed();
        // The feed's contact starts at 0; after the tap, any other value passes.
        assertEquals("0", feed().get(0).getContact());
        player.findViewById(R.id.tv_follow).performClick();
        TestBackend.await(() -> !"0".equals(feed().get(0).getContact()));
    }

    @Test
    public void opensTheTopicAndTheMusic() throws Exception {
        // Published with topics 2, 1 and none in that order, so the feed lists them as none, 1, 2,
        // newest first.
        publish(1, "2");
        publish(1);
        publish(1, null);
        TestBackend.login("sv-viewer");
        List<MainSmallVideoModel> videos = feed();
        // Picking by getTopic finds the topic 1 video at index 0 or 1; without is the other of
        // those two.
        MainSmallVideoModel withTopic = videos.get(0).getTopic() != null ? videos.get(0) : videos.get(1);
        MainSmallVideoModel without = withTopic == videos.get(0) ? videos.get(1) : videos.get(0);
        PlaySmallVideoActivity player = open(withTopic);
        player.findViewById(R.id.tv_topic).performClick();
        // topic 1 is a video topic (type "2"): its short videos' page
        assertEquals(DiscoverDetailsSmallVideoActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        // topic 1 allows shooting alike (videoFollow 1): its video's music disc opens the music page
        player.findViewById(R.id.cover).performClick();
        assertEquals(MusicDetailActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        player = open(without);
        // On the video without a topic, which has music 1, the music title opens the music page.
        player.findViewById(R.id.tv_music_detail_title).performClick();
        Intent music = shadowOf(player).getNextStartedActivity();
        assertEquals(MusicDetailActivity.class.getName(), music.getComponent().getClassName());
        // topic 2 does not (videoFollow 0): on its video, the oldest, neither the disc nor the title opens anything
        player = open(videos.get(2));
        player.findViewById(R.id.cover).performClick();
        player.findViewById(R.id.tv_music_detail_title).performClick();
        // Neither tap queued any start.
        assertEquals(null, shadowOf(player).getNextStartedActivity());
    }

    /** The music disc of a video published with its own sound opens that sound's page; 拍同款 shoots with it. */
    @Test
    public void videoWithoutMusicLeadsToItsOriginalSound() throws Exception {
        // the cover is on the OSS stand-in, where the editor puts it
        ByteArrayOutputStream cover = new ByteArrayOutputStream();
        // An 8 by 8 RGB image encoded as JPEG bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", cover);
        onOss("cover.jpg", cover.toByteArray());
        // Null topic and null music: the video is published with its own sound.
        publish(1, null, "http://127.0.0.1:" + TestBackend.PORT + "/files/clip.mp4", null);
        TestBackend.login("sv-viewer");
        PlaySmallVideoActivity player = openFeed();
        player.findViewById(R.id.cover).performClick();
        Intent music = shadowOf(player).getNextStartedActivity();
        assertEquals(MusicDetailActivity.class.getName(), music.getComponent().getClassName());
        MusicModel sound = (MusicModel) music.getSerializableExtra("musicModel");
        // The music model handed to the page has type 2, and its uploader is the author.
        assertEquals(2, sound.musicType);
        assertEquals(author, String.valueOf(sound.uploadUserId));

        // the page credits the author, shows the cover in its head and lists the video; its head plays the sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.musicUrl), new ShadowMediaPlayer.MediaInfo(15000, 0));
        final MusicDetailActivity page = Robolectric.buildActivity(MusicDetailActivity.class, music).setup().get();
        TestBackend.await(() -> ("@" + authorName + "的原声创作").equals(text(page, R.id.tv_music_detail_title)));
        final RecyclerView list = page.findViewById(R.id.reacyle_view);
        TestBackend.await(() -> {
            ImageView head = page.findViewById(R.id.siv_adapter_photo);
            // Polled until the adapter has three items and the head photo's drawable is no longer
            // the default head resource.
            return list.getAdapter().getItemCount() == 3 && head != null && head.getDrawable() != null
                    && shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.default_head;
        });
        // The first listed entry is the feed's newest video.
        assertEquals(feed().get(0).getId(), ((MusicDetailsAdapter) list.getAdapter()).getList().get(0).getId());

        // a viewer with a bound phone may shoot: the sound is downloaded and the recorder opens with it
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = "13800000032";
        // The phone is bound through the backend: send a code, read it back with lastSmsCode, then
        // bind with it.
        RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst();
        BindPhoneRequestModel bind = new BindPhoneRequestModel();
        bind.mobile = send.mobile;
        bind.code = BackendServer.lastSmsCode(send.mobile);
        RetrofitUtil.createService(LoginApi.class).bindMobile(RequestJsonBody.getInstance().getRequestBody(bind)).blockingFirst();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.findViewById(R.id.iv_music_detail_player).performClick();
        // Peeking leaves the intent queued, so the next line can still take it once the download
        // has finished and the recorder has started.
        TestBackend.await(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent toRecorder = shadowOf(page).getNextStartedActivity();
        assertEquals(ShortVideoRecordActivity.class.getName(), toRecorder.getComponent().getClassName());
        MusicModel shot = ((ShortVideoIntentModel) toRecorder.getSerializableExtra("short_video_intent_info")).getMusicModel();
        assertEquals(sound.id, shot.id);
        // The recorder receives the sound's id, its 15000 ms length and the local path
        // MusicDataUtils gives for that id, and a non-empty file exists there.
        assertEquals(15000, shot.musicTime);
        assertEquals(MusicDataUtils.getMusicPath(sound.id), shot.musicUrl);
        assertTrue(new File(shot.musicUrl).length() > 0);
    }

    /** A video whose music has left the catalogue (no music comes with it) still plays. */
    @Test
    public void videoWhoseMusicIsGonePlays() throws Exception {
        // Music id 999 is not in the catalogue, so the feed item comes without a music model.
        publish(1, "1", "http://127.0.0.1:" + TestBackend.PORT + "/files/clip.mp4", "999");
        TestBackend.login("sv-viewer");
        assertEquals(null, feed().get(0).getMusicModel());
        final PlaySmallVideoActivity player = openFeed();
        TestBackend.await(() -> "海边日落".equals(text(player, R.id.tv_desc)));
    }

    /** Puts a file on the OSS stand-in, where the editor puts clips and covers; it is served under its name. */
    private static void onOss(String name, byte[] data) throws Exception {
        // Gets upload credentials, then PUTs the bytes to endpoint/name with an Authorization
        // header built from the access key id and a fixed signature text. A 200 reply is required.
        AliUploadModel sts = RetrofitUtil.createService(AliUploadAPI.class)
                .getAliToken(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())).blockingFirst().data;
        HttpURLConnection put = (HttpURLConnection) new URL(sts.endpoint + "/" + name).openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Authorization", "OSS " + sts.accessKeyId + ":signature");
        put.getOutputStream().write(data);
        assertEquals(200, put.getResponseCode());
    }

    @Test
    public void savesTheVideoWithAWatermark() throws Exception {
        // the author's clip is on the OSS stand-in, where the editor puts it
        onOss("trip.mp4", new byte[4096]);
        publish(1, "1", "http://127.0.0.1:" + TestBackend.PORT + "/trip.mp4");
        approve();
        TestBackend.login("sv-viewer");
        MainSmallVideoModel video = feed().get(0);
        // The download lands at FileUtil's path for the video id. A 15000 ms duration is
        // registered there so the watermark step can read a length.
        File download = new File(FileUtil.getVideoPath(String.valueOf(video.getId())));
        ShadowMediaMetadataRetriever.addMetadata(download.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        PlaySmallVideoActivity player = open(video);

        shareSheet(player, R.id.share_download_native);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DialogDownLoad && progress.isShowing());
        // Each poll advances the looper a second before checking whether the progress dialog has
        // closed.
        TestBackend.await(() -> {
            idle(1);
            return !progress.isShowing();
        });
        // the marked copy replaces the download and is handed to the gallery
        assertFalse(download.exists());
        List<Intent> scans = shadowOf(player.getApplication()).getBroadcastIntents();
        // The last broadcast is the media scan. Its data path names the saved copy, which must
        // keep all 4096 bytes.
        File saved = new File(scans.get(scans.size() - 1).getData().getPath());
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scans.get(scans.size() - 1).getAction());
        assertEquals(4096, saved.length());
    }

    private static RecyclerView shown(RecyclerView list) {
        // Measures and lays the list out at exactly 720 by 4000 px, so its rows exist and have
        // positions before they are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        return list;
    }

    /** The first comment row of the list (the list also holds a load-more row). */
    private static View commentRow(RecyclerView list) {
        // Comment rows are told apart by the like layout, which the load-more row lacks; null
        // while no such row is laid out.
        shown(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.item_video_comment_ll_like) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The comment list, as its dialog lays it out, shows a row for each comment. */
    @Test
    public void commentListShowsARowForEachComment() throws Exception {
        publish(1);
        TestBackend.login("sv-viewer");
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        for (String text : new String[]{"第一", "第二"}) {
            VideoCommentUploadModel comment = new VideoCommentUploadModel();
            comment.setCommentDesc(text);
            comment.setVideoId((long) feed().get(0).getId());
            RetrofitUtil.createService(VideoApi.class).uploadComment(RequestJsonBody.getInstance().getRequestBody(comment)).blockingFirst();
        }
        PlaySmallVideoActivity player = openFeed();
        player.findViewById(R.id.video_detail_layout_comment).performClick();
        final RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.reacyle_view);
        TestBackend.await(() -> {
            // Each poll runs a second of looper time so the dialog can load and lay out its
            // comments.
            idle(1);
            int rows = 0;
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // A row counts only if it has a like layout and its bottom fits within the list,
                // so both comments are fully in view.
                if (row.findViewById(R.id.item_video_comment_ll_like) != null && row.getBottom() <= list.getHeight()) {
                    rows++;
                }
            }
            return rows == 2;
        });
    }

    /** Deleting a comment while only the first page is loaded leaves the video's count at the total less one. */
    @Test
    public void deletingACommentCountsFromTheTotal() throws Exception {
        publish(1);
        TestBackend.login("sv-viewer");
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        // Eleven comments; after one is deleted, the header and the player's counter must both
        // read 10.
        for (int i = 0; i < 11; i++) {
            VideoCommentUploadModel comment = new VideoCommentUploadModel();
            comment.setCommentDesc("第" + i);
            comment.setVideoId((long) feed().get(0).getId());
            RetrofitUtil.createService(VideoApi.class).uploadComment(RequestJsonBody.getInstance().getRequestBody(comment)).blockingFirst();
        }
        final PlaySmallVideoActivity player = openFeed();
        player.findViewById(R.id.video_detail_layout_comment).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(R.id.reacyle_view);
        TestBackend.await(() -> commentRow(list) != null);
        commentRow(list).findViewById(R.id.item_video_comment_tv_delete).performClick();
        TextView total = comments.findViewById(R.id.video_comment_tv_total);
        TestBackend.await(() -> "全部评论(10)".equals(total.getText().toString()));
        assertEquals("10", text(player, R.id.video_detail_tv_comment));
    }

    @Test
    public void likesRepliesAndDeletesComments() throws Exception {
        publish(1);
        TestBackend.login("sv-viewer");
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        VideoCommentUploadModel first = new VideoCommentUploadModel();
        first.setCommentDesc("第一");
        first.setVideoId((long) feed().get(0).getId());
        RetrofitUtil.createService(VideoApi.class).uploadComment(RequestJsonBody.getInstance().getRequestBody(first)).blockingFirst();
        final PlaySmallVideoActivity player = openFeed();
        player.findViewById(R.id.video_detail_layout_comment).performClick();
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView list = comments.findViewById(R.id.reacyle_view);
        TestBackend.await(() -> commentRow(list) != null);

        // like
        commentRow(list).findViewById(R.id.item_video_comment_ll_like).performClick();
        // The first comment's like count becomes 1.
        TestBackend.await(() -> "1".equals(((TextView) commentRow(list).findViewById(R.id.item_video_comment_tv_like)).getText().toString()));

        // reply to it
        commentRow(list).findViewById(R.id.item_video_comment_ll_root).performClick();
        EditText input = comments.findViewById(R.id.msg_content_edit);
        // Tapping the row addresses the reply: the input's hint starts with @.
        assertTrue(input.getHint().toString().startsWith("@"));
        input.setText("同感");
        comments.findViewById(R.id.fl_send).performClick();
        // The reply counts as a comment, bringing the total to 2.
        TestBackend.await(() -> "2".equals(feed().get(0).getCommentCount()));

        // delete my own reply
        TestBackend.await(() -> {
            // Clicks the first visible delete button among the laid-out rows; the wait repeats
            // until one is found.
            shown(list);
            for (int i = 0; i < list.getChildCount(); i++) {
                View delete = list.getChildAt(i).findViewById(R.id.item_video_comment_tv_delete);
                if (delete != null && delete.getVisibility() == View.VISIBLE) {
                    delete.performClick();
                    return true;
                }
            }
            return false;
        });
        // One comment is left after the deletion.
        TestBackend.await(() -> "1".equals(feed().get(0).getCommentCount()));
    }

    @Test
    public void anOverLongCommentIsKeptToShorten() throws Exception {
        publish(1);
        TestBackend.login("sv-viewer");
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
        final PlaySmallVideoActivity player = openFeed();
        player.findViewById(R.id.layout_comment).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        EditText box = input.findViewById(R.id.msg_content_edit);
        // 31 Chinese characters are 62 GBK bytes: over the limit, not sent, and kept to shorten
        String tooLong = "这一段海边日落拍得真好看啊我已经看了很多遍了还想再看很多很多遍呢";
        box.setText(tooLong);
        input.findViewById(R.id.fl_send).performClick();
        // After the refused send, the box still holds the whole text.
        assertEquals(tooLong, box.getText().toString());
    }

    /** A clip of the given size that the engine reads as 15 s long. */
    private static File clip(String name, int size) throws Exception {
        // A zero-filled file of the given size in the cache, with a 15000 ms duration registered
        // for its path.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.nio.file.Files.write(clip.toPath(), new byte[size]);
        ShadowMediaMetadataRetriever.addMetadata(clip.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        return clip;
    }

    /** Two videos saved in turn through one watermark wrapper: the second copy is the second video. */
    @Test
    public void savesASecondVideoWithTheSameWatermarkWrapper() throws Exception {
        VideoWatermarkWrap wrap = new VideoWatermarkWrap(Robolectric.buildActivity(Activity.class).setup().get());
        // A one-element array lets the anonymous listener store the path it is handed.
        final String[] saved = new String[1];
        VideoWatermarkWrap.OnAddWaterListener listener = new VideoWatermarkWrap.OnAddWaterListener() {
            public void compileProgress(int progress) {
            }

            public void compileVideoPath(String path) {
                saved[0] = path;
            }
        };
        // Sizes 1000 then 3000 through the same wrapper. Each saved copy must match its own clip's
        // length, so a second save that returned the first clip's file would fail.
        for (int size : new int[]{1000, 3000}) {
            saved[0] = null;
            wrap.addVideoWaterMark02(clip(size + ".mp4", size).getAbsolutePath(), "mark", "ID: 1", listener);
            idle(2);
            assertEquals(size, new File(saved[0]).length());
        }
        wrap.release();
    }

    /** The screen closes (releasing the wrapper) just after a save starts: nothing is compiled and nothing breaks. */
    @Test
    public void watermarkWrapperReleasedBeforeItsDelay() throws Exception {
        VideoWatermarkWrap wrap = new VideoWatermarkWrap(Robolectric.buildActivity(Activity.class).setup().get());
        wrap.addVideoWaterMark02(clip("early.mp4", 1000).getAbsolutePath(), "mark", "ID: 1", null);
        // Released before any looper time passes; the idle then runs anything delayed, and the
        // test only needs nothing to throw.
        wrap.release();
        idle(1);
    }

    /** A save asked for by a screen that is closing: the wrapper is built without an engine and nothing breaks. */
    @Test
    public void watermarkWrapperForAClosingScreen() throws Exception {
        Activity closing = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity is already finishing when the wrapper is built for it.
        closing.finish();
        new VideoWatermarkWrap(closing).addVideoWaterMark02(clip("late.mp4", 1000).getAbsolutePath(), "mark", "ID: 1", null);
        // A null listener; the test passes if idling throws nothing.
        idle(1);
    }

    /** Taps on the tap-animation layout: each plays once, and its view leaves the layout when it ends. */
    @Test
    public void tapAnimationsLeaveTheLayoutWhenTheyEnd() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AnimationRelativeLayout layout = new AnimationRelativeLayout(screen);
        screen.setContentView(layout);
        for (int i = 0; i < 3; i++) {
            // Three down-up pairs at (10, 10), and each pair adds one animated child.
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        }
        assertEquals(3, layout.getChildCount());
        // Polled a second at a time until every child has removed itself from the layout.
        TestBackend.await(() -> {
            idle(1);
            return layout.getChildCount() == 0;
        });
    }
}
