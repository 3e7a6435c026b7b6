/*
 * Drives the app's Flutter method channel from the Java side. call() hands a MethodCall to the
 * DartExecutor of the engine that flutterInit cached, and Answer records the reply the app's
 * handler sends back, at once or later. Setup starts BackendServer on a free port, signs in
 * through the third-party login and a second HomeApi login, stores the flutter preferences the
 * handlers read, creates the engine and opens MainActivity as host. Each test calls a method,
 * follows the intent host started through open() or next(), drives the new screen and checks both
 * the screen and the answer. waitFor and Thread.sleep let network replies on other threads reach
 * the main looper.
 */
package lx.travel.live.ui.newMedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import lx.travel.live.Foreground;
import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.newMedia.live.MessageBean;
import lx.travel.live.ui.newMedia.live.NewMediaLiveRoomActivity;
import lx.travel.live.ui.newMedia.pdf.PdfViewActivity;
import lx.travel.live.ui.newMedia.pdf.ShadowPdfRenderer;
import lx.travel.live.ui.newMedia.publish.LivePublishMediaActivity;
import lx.travel.live.ui.newMedia.record.NewMediaRecord1Activity;
import lx.travel.live.ui.newMedia.record.NewMediaRecordActivity;
import lx.travel.live.utils.FlutterChannelManager;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.backend.BackendServer;

/**
 * The Flutter page's channel calls, delivered on the engine ThisApplication.flutterInit() caches,
 * as the Dart side sends them, with a signed-in user and the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class FlutterChannelTest {
    // Free port BackendServer listens on; tests also build expected file addresses from it.
    private int port;
    // Kept so a test can pause and resume the main screen.
    private ActivityController<MainActivity> main;
    // The screen whose started intents the tests read, since the channel handlers start their
    // screens from it.
    private MainActivity host;

    /** What the app answers the Dart side. */
    static class Answer implements MethodChannel.Result {
        /**
         * Replies in the order they arrive, each as one string, so a single success with 1 reads
         * [ok 1] through toString.
         */
        final List<String> got = new ArrayList<>();

        /**
         * String concatenation turns a null result into ok null and an empty string into ok
         * followed by a space, which is how the no-Alipay test sees [ok ].
         */
        public void success(Object result) {
            got.add("ok " + result);
        }

        /**
         * Only the code is kept, so tests compare codes such as [error 1003] and ignore the
         * message and details.
         */
        public void error(String code, String message, Object details) {
            got.add("error " + code);
        }

        public void notImplemented() {
            got.add("notImplemented");
        }
    }

    // Lets waitFor take a lambda over the screen or answer state.
    interface Condition {
        boolean met();
    }

    // Polls for at most eight seconds of real time, idling the main looper and sleeping 20 ms
    // between checks so work on network threads can post back. It never fails on timeout; the
    // assertion that follows does. Given () -> false it becomes a fixed eight-second wait, and the
    // last idle runs whatever arrived after the final check.
    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.met() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Answer call(String method, Object arguments) {
        Answer answer = new Answer();
        // The assertion fails the test when the delivery is refused, which catches a channel
        // handler that is missing from the cached engine or registered under another name. The
        // reply may still come later through the returned Answer.
        assertTrue(FlutterEngineCache.getInstance().get(ThisApplication.FLUTTER_ENGINE_ID).getDartExecutor()
                .deliverMethodCall("MethodChannelNameVal", new MethodCall(method, arguments), answer));
        return answer;
    }

    // Builds a map from alternating keys and values; for example, map("examId", 12) gives
    // {examId=12}. A repeated key keeps its last value, and an odd argument count throws on the
    // missing value.
    static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Signs in on both backends as the login screen does, then opens the engine and a screen in front. */
    @Before
    public void signIn() throws Exception {
        // Binds port 0 to get a free port and closes the socket before BackendServer takes the
        // port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        BackendServer.start(port);
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + port + "/");
        // This third-party login returns the user whose token both the second login and the saved
        // user info rely on.
        LoginRequestModel request = new LoginRequestModel();
        request.uid = "student";
        request.appToken = "weibo-token";
        request.app = "3";
        UserVo user = RetrofitUtil.createService(LoginApi.class).thirdPrarLogin(RequestJsonBody.getInstance().getRequestBody(request)).blockingFirst().data;
        UserInfoUtil.saveUserInfo(user, ThisApplication.getInstance());
        Map<String, String> token = new HashMap<>();
        token.put("token", user.getToken());
        // The second login goes to its own base address with the first login's token and answers
        // an Authorization value and a userInfo map.
        Map<String, Object> second = RetrofitUtil.createService("https://api.example/", HomeApi.class).login(token).blockingFirst().data;
        Map<?, ?> info = (Map<?, ?>) second.get("userInfo");
        // Stored under the flutter keys that the channel handlers read; the picture test clears
        // flutter.authorization to make the upload token request fail.
        PreferencesUtils.putFlutterString("flutter.authorization", second.get("Authorization").toString());
        PreferencesUtils.putFlutterString("flutter.studentId", "" + info.get("id"));
        PreferencesUtils.putFlutterString("flutter.userId", "" + info.get("userId"));
        PreferencesUtils.putFlutterString("flutter.studentName", "" + info.get("stuName"));
        // Creates and caches the engine that call() looks up by ThisApplication.FLUTTER_ENGINE_ID,
        // so it has to run before any call.
        ThisApplication.getInstance().flutterInit();
        // Camera access is granted here so the exam broadcast can open without a permission
        // request.
        shadowOf(ThisApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        // the server's course switch (livepeixun) on, as LiveSwitchWrap stores it at start
        PreferencesUtils.putBoolean("enableMedia", true);
        // MainActivity opens after the engine and preferences exist, and the intents it starts are
        // what open() reads.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        host = main.get();
        // Foreground registers its callbacks once per process, Robolectric makes an application per test
        Foreground.currentActivity = host;
    }

    /** Signs out again: the preference helpers are process-wide singletons that outlive the test. */
    @After
    public void stop() {
        // Signing out here keeps the next test from starting with this test's user.
        UserInfoUtil.cleanUserInfo(ThisApplication.getInstance());
        BackendServer.stop();
    }

    private <T extends Activity> T next(Class<T> type) {
        // Shortcut for tests that need the started screen but not its controller for a later pause
        // or destroy.
        return open(type).get();
    }

    /** Starts the screen the app asked for last, as the system would. */
    private <T extends Activity> ActivityController<T> open(Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each open consumes one start.
        // The assertions fail when host started nothing or another screen, and setup runs the new
        // screen through create, start and resume.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The device can play the course video at url. */
    private static String video(String url) {
        // Registers a 45-minute source (45 * 60000 = 2,700,000 ms) with no preparation delay, so
        // ShadowMediaPlayer accepts the address when the player sets it. The address comes back
        // unchanged for use inside map().
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(45 * 60000, 0));
        return url;
    }

    /** showPDF downloads the document it is given and lists its pages. */
    @Test
    public void showPdfListsThePagesOfTheGivenDocument() throws Exception {
        // Three pages, which the adapter count below checks again.
        final byte[] pdf = pdf(3);
        // A JDK HTTP server on a loopback port picked by the system serves the bytes with their
        // length as the content length; close ends each exchange.
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/lesson.pdf", ex -> {
            ex.sendResponseHeaders(200, pdf.length);
            ex.getResponseBody().write(pdf);
            ex.close();
        });
        files.start();
        // debug builds fetch a file from the server setting's host
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + files.getAddress().getPort() + "/");
        try {
            // The document address and the title are the two arguments the handler reads.
            call("showPDF", map("url", "http://127.0.0.1:" + files.getAddress().getPort() + "/lesson.pdf", "title", "第一课讲义"));
            PdfViewActivity viewer = next(PdfViewActivity.class);
            assertEquals("第一课讲义", ((TextView) viewer.findViewById(R.id.title)).getText().toString());
            final RecyclerView pages = viewer.findViewById(R.id.recycler_pdf);
            // The adapter is waited for before the pages are counted, because it appears only
            // after the download and the page listing.
            waitFor(() -> pages.getAdapter() != null);
            assertEquals(3, pages.getAdapter().getItemCount());
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            files.stop(0);
        }
    }

    /** A PDF of count A4 pages. */
    private static byte[] pdf(int count) {
        // Object 1 is the catalog, object 2 the page tree and objects 3 onward the pages. The page
        // tree needs the kids list, so an empty slot holds its place until the loop has built that
        // list.
        StringBuilder kids = new StringBuilder();
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("");
        for (int i = 0; i < count; i++) {
            // For count 3 the kids read 3 0 R 4 0 R 5 0 R.
            kids.append(3 + i).append(" 0 R ");
            // A MediaBox of 595 by 842 points is the A4 size.
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>");
        }
        objects.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + count + " >>");
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        // The table has one more entry than there are objects, for the free object 0; with three
        // pages it begins 0 6.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            // Each entry records the object's offset as the builder's length just before the
            // object is written. The text is ASCII, so characters equal bytes.
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        // startxref must give the offset where the xref table begins, which is the length after
        // the last object.
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1)
                .append(" /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes();
    }

    /** Feedback, customer service and sharing open their screens and answer "1" at once. */
    @Test
    public void feedbackServiceAndShareOpenTheirScreens() throws Exception {
        // The answer 1 comes at once, before the feedback screen is read from the started intents.
        assertEquals("[ok 1]", call("openFeedBack", null).got.toString());
        assertEquals("lx.travel.live.mine.ui.activity.EditFeedBackActivity", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertEquals("[ok 1]", call("openService", null).got.toString());
        // The conversation link is compared decoded, because its title is carried percent-encoded
        // in the data uri.
        assertEquals("rong://lx.travel.live/conversation/private?targetId=200000&title=官方客服",
                Uri.decode(shadowOf(host).getNextStartedActivity().getData().toString()));
        Answer share = call("shareAction", map("type", 0, "url", "https://course.example/1", "title", "好课", "desc", "一起学", "imageUrl", ""));
        // The share answer arrives asynchronously, and the eight-second wait with a false
        // condition gives it time.
        waitFor(() -> false);
        assertEquals("[ok 1]", share.got.toString());
    }

    /** The picture upload answers the picture's address, 1003 when the upload token is refused, 1002 when the upload fails. */
    @Test
    public void selectPictureUploadsThePictureOrAnswersItsErrorCodes() throws Exception {
        final Answer uploaded = call("selectPicture", null);
        // takePhoto plays the camera and crop results, with the given bytes as the cropped file.
        takePhoto("照片".getBytes("UTF-8"));
        waitFor(() -> !uploaded.got.isEmpty());
        // substring(3) drops the ok prefix and its space, leaving the uploaded address.
        String url = uploaded.got.get(0).substring(3);
        assertTrue(url, url.startsWith("http://127.0.0.1:" + port + "/files/qiniu/"));
        // Fetching that address from BackendServer must return the bytes written as the cropped
        // picture.
        assertEquals("照片", new String(get(url), "UTF-8"));

        String authorization = PreferencesUtils.getFlutterString("flutter.authorization");
        // With the authorization cleared, the upload token request is refused and the answer is
        // error 1003.
        PreferencesUtils.putFlutterString("flutter.authorization", "");
        final Answer refused = call("selectPicture", null);
        takePhoto("照片".getBytes("UTF-8"));
        waitFor(() -> !refused.got.isEmpty());
        assertEquals("[error 1003]", refused.got.toString());

        // the crop screen wrote nothing
        PreferencesUtils.putFlutterString("flutter.authorization", authorization);
        final Answer failed = call("selectPicture", null);
        // The authorization is back, so the token step passes and only the upload fails, answering
        // 1002.
        takePhoto(new byte[0]);
        waitFor(() -> !failed.got.isEmpty());
        assertEquals("[error 1002]", failed.got.toString());
    }

    /** The camera returns and the crop screen returns with the cropped picture, as MainActivity hands the results on. */
    private void takePhoto(byte[] cropped) throws Exception {
        // Request code 1002 delivers the camera's result. The cropped file is written before the
        // 1003 crop result is delivered, as the crop screen would leave it.
        FlutterChannelManager.instance.pictureSelectFromDialogWrap.onActivityResult(1002, Activity.RESULT_OK, null);
        String path = ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath();
        // mkdirs creates any missing storage directories, so the write does not fail on them.
        new File(path).getParentFile().mkdirs();
        Files.write(Paths.get(path), cropped);
        FlutterChannelManager.instance.pictureSelectFromDialogWrap.onActivityResult(1003, Activity.RESULT_OK, null);
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // Reads the whole body, and the try closes the stream.
            return in.readAllBytes();
        }
    }

    /** The course tab shows the cached engine's page; its wxPay stays open until WeChat reports the payment. */
    @Test
    public void courseTabOpensOnTheCachedEngineAndWxPayWaitsForWeChat() throws Exception {
        ViewPager pages = host.findViewById(R.id.home_viewpager);
        // Position 2 is the course tab. The eight-second wait lets the pager create its fragment
        // and the Flutter view attach.
        pages.setCurrentItem(2);
        waitFor(() -> false);
        // The fragment is fetched through the adapter for position 2 and must be a FlutterFragment
        // whose view is a FlutterView.
        FlutterFragment tab = (FlutterFragment) pages.getAdapter().instantiateItem(pages, 2);
        assertTrue(tab.getView() instanceof FlutterView);

        final Answer pay = call("wxPay", map("appId", "wx-app", "partnerId", "1900000109", "prepayId", "wx-prepay-1",
                "nonceStr", "5K8264ILTKCH16CQ", "timeStamp", "1412000000", "sign", "C380BEC2BFD727A4B6845133519F3AD6"));
        // After eight seconds there must still be no answer, because wxPay replies only when
        // WeChat reports back.
        waitFor(() -> false);
        assertTrue(pay.got.isEmpty());
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // Delivering an ERR_OK PayResp to WXPayEntryActivity is the report that releases the wxPay
        // answer as ok 1.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(paid);
        waitFor(() -> !pay.got.isEmpty());
        assertEquals("[ok 1]", pay.got.toString());
    }

    /** aliAttestation registers the name with the certify service and opens Alipay on its page. */
    @Test
    public void aliAttestationOpensAlipayWithTheCertifyPage() throws Exception {
        // Registering a resolver for the alipays intent makes the package manager report Alipay as
        // installed. Without it the handler takes the toast path tested last.
        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.eg.android.AlipayGphone";
        app.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = app.activityInfo.packageName;
        shadowOf(ThisApplication.getInstance().getPackageManager()).addResolveInfoForIntent(alipay, app);
        final Answer answer = call("aliAttestation", map("name", "张三", "no", "11010519491231002X"));
        // peekNextStartedActivity leaves the intent queued for the read below.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        String certifyId = PreferencesUtils.getFlutterString("certifyId");
        // The certify id the handler stored must begin with C.
        assertTrue(certifyId.startsWith("C"));
        assertTrue(shadowOf(host).getNextStartedActivity().getData().toString().startsWith("alipays://platformapi/startapp?appId=20000067&url="));
        // The answer has not come yet; the test expects it only after the return from Alipay.
        assertTrue(answer.got.isEmpty());
        // the face check passes in Alipay; back in the app the certify query answers Flutter
        BackendServer.markCertified(certifyId);
        // Pausing and resuming the main screen is the return to the app after which the certify
        // result answers Flutter.
        main.pause().resume();
        waitFor(() -> !answer.got.isEmpty());
        assertEquals("[ok 1]", answer.got.toString());
    }

    /** recordLive plays the course video from where the student left it, with its teacher card and length; leaving adds the watch time. */
    @Test
    public void recordLiveShowsTheTeacherOfTheCourse() throws Exception {
        // Playback starts from 90 seconds, the stored position.
        PreferencesUtils.putFlutterString("flutter.currentVideoTime", "90");
        final Answer answer = call("recordLive", map("courseId", "1", "courseName", "播音主持入门", "teacherId", "1", "fileUrl", video("http://127.0.0.1:" + port + "/files/v1.mp4"), "fileLength", "45"));
        ActivityController<NewMediaRecord1Activity> controller = open(NewMediaRecord1Activity.class);
        final Activity player = controller.get();
        // The teacher card arrives from the server after the screen opens, so the test waits for
        // the name.
        waitFor(() -> ((TextView) player.findViewById(R.id.tv_teacher_name)).getText().length() > 0);
        assertEquals("王老师", ((TextView) player.findViewById(R.id.tv_teacher_name)).getText().toString());
        // The total time shown comes from fileLength 45, counted in minutes.
        assertEquals("总时长：45分钟", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());

        // More than a second passes so the watch time added on leaving is at least 1. Destroying
        // the screen sends the answer and stores both times.
        Thread.sleep(1100);
        controller.pause().stop().destroy();
        assertEquals("[ok 1]", answer.got.toString());
        assertTrue(Long.parseLong(PreferencesUtils.getFlutterString("flutter.videoTotalTime", "0")) >= 1);
        // The stored position must not fall below the 90 seconds it started at.
        assertTrue(Long.parseLong(PreferencesUtils.getFlutterString("flutter.currentVideoTime", "0")) >= 90);
    }

    /** Leaving the course video before its teacher card comes back: the late card loads nothing into the closed screen. */
    @Test
    public void recordLiveLeftBeforeTheTeacherCardComes() throws Exception {
        call("recordLive", map("courseId", "1", "courseName", "播音主持入门", "teacherId", "1", "fileUrl", video("http://127.0.0.1:" + port + "/files/v1.mp4"), "fileLength", "45"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Only create runs, so the screen is destroyed before the teacher card request answers.
        ActivityController<NewMediaRecord1Activity> controller = Robolectric.buildActivity(NewMediaRecord1Activity.class, intent).create();
        controller.destroy();
        // The sleep and idle let the late answer arrive and run on the main looper; the test
        // passes if nothing throws.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** replayLive of a course watched to its end shows the end, instead of playing it again and again. */
    @Test
    public void replayWatchedToItsEndStaysAtTheEnd() throws Exception {
        // 2700 seconds is 45 minutes, the full length of the video registered below.
        PreferencesUtils.putFlutterString("flutter.currentVideoTime", "2700");
        String url = "http://127.0.0.1:" + port + "/files/v2.mp4";
        // the video takes 100 ms to open, so each opening takes time on the looper's clock
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(45 * 60000, 100));
        call("replayLive", map("courseId", "2", "courseName", "短视频拍摄", "teacherId", "2", "fileUrl", url, "fileLength", "45"));
        final Activity player = next(NewMediaRecordActivity.class);
        TextView now = player.findViewById(R.id.time_current);
        // Up to 30 steps of 100 ms, three seconds of looper clock, and the loop stops as soon as
        // the clock reads 45:00.
        for (int i = 0; i < 30 && !"45:00".equals(now.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals("45:00", now.getText().toString());
    }

    /** replayLive plays the replay and lists the course room's messages. */
    @Test
    public void replayLiveListsTheRoomMessages() throws Exception {
        // written during the course's live (room 8)
        MessageBean said = new MessageBean();
        said.setMsg("老师讲得好");
        said.setShowId("8");
        // The message is sent through the live API before the replay opens, so the room's list has
        // it to show.
        RetrofitUtil.createService("https://live-api.example/", HomeApi.class).sendMsg(said).blockingFirst();
        call("replayLive", map("courseId", "2", "courseName", "短视频拍摄", "teacherId", "2", "fileUrl", video("http://127.0.0.1:" + port + "/files/v2.mp4"), "fileLength", "30"));
        final Activity player = next(NewMediaRecordActivity.class);
        assertEquals("短视频拍摄", ((TextView) player.findViewById(R.id.title)).getText().toString());
        final RecyclerView messages = player.findViewById(R.id.recycler_message);
        // One message is expected, the one sent above.
        waitFor(() -> messages.getAdapter().getItemCount() > 0);
        assertEquals(1, messages.getAdapter().getItemCount());
    }

    /** playLive opens the course room: history, chat over HTTP, join-mic queue, cancel, leave. */
    @Test
    public void playLiveJoinsTheRoomChatsAndQueuesForTheMic() throws Exception {
        // Room 7 with its two stream names and status 1; the nested map goes in as one argument.
        Map<String, Object> liveRoom = map("id", 7, "courseId", 1, "streamA", "room7-a", "streamB", "room7-b", "status", "1");
        final Answer answer = call("playLive", map("liveRoom", liveRoom, "isjoin", "1", "courseName", "播音主持入门"));
        // The room opens after an asynchronous step, so the test waits for the started intent with
        // peek, which leaves it for open().
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        ActivityController<NewMediaLiveRoomActivity> room = open(NewMediaLiveRoomActivity.class);
        final Activity live = room.get();
        // The mic row is waited for. Here the link-mic switch stays as BackendServer starts it,
        // and the last room test shows that turning it off keeps the row invisible.
        waitFor(() -> live.findViewById(R.id.ll_mic).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, live.findViewById(R.id.ll_mic).getVisibility());

        final EditText input = live.findViewById(R.id.et_message);
        input.setText("老师好");
        // IME_ACTION_SEND sends the text over HTTP; the list must grow to one and the input must
        // be cleared.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        final RecyclerView messages = live.findViewById(R.id.recycler_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        assertEquals(1, messages.getAdapter().getItemCount());
        assertEquals("", input.getText().toString());
        // the chat area below the player shows the message's row
        waitFor(() -> messages.getChildCount() == 1);
        assertEquals(1, messages.getChildCount());
        // The row must have a height and fit inside the list, so it is laid out in view and not
        // pushed below.
        assertTrue(messages.getChildAt(0).getHeight() > 0 && messages.getChildAt(0).getBottom() <= messages.getHeight());

        // Joining hides the join button and shows cancel, and cancelling swaps them back.
        live.findViewById(R.id.iv_join_mic).performClick();
        final TextView cancel = live.findViewById(R.id.tv_cancel_mic);
        waitFor(() -> cancel.getVisibility() == View.VISIBLE);
        assertEquals("取消连麦", cancel.getText().toString());
        assertEquals(View.GONE, live.findViewById(R.id.iv_join_mic).getVisibility());
        cancel.performClick();
        waitFor(() -> live.findViewById(R.id.iv_join_mic).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cancel.getVisibility());

        // More than a second in the room so the watch time added on leaving is at least 1.
        Thread.sleep(1100);
        room.pause().stop().destroy();
        // The answer is sent only once the room closes.
        waitFor(() -> !answer.got.isEmpty());
        assertEquals("[ok 1]", answer.got.toString());
        // the teacher's streams played: the watch time was added to the stored total
        assertTrue(Long.parseLong(PreferencesUtils.getFlutterString("flutter.videoTotalTime", "0")) >= 1);
    }

    /** toLanXiongLive opens the exam broadcast for the exam it names once the camera is allowed. */
    @Test
    public void toLanXiongLiveOpensTheExamBroadcast() throws Exception {
        // examId goes in as the integer 12 and must reach the broadcast screen as the string extra
        // 12.
        Answer answer = call("toLanXiongLive", map("examId", 12));
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("[ok 1]", answer.got.toString());
        Intent publish = shadowOf(host).getNextStartedActivity();
        assertEquals(LivePublishMediaActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("12", publish.getStringExtra("examId"));
    }

    /** With the server's link-mic switch off the course room offers no join-mic. */
    @Test
    public void playLiveOffersNoJoinMicWhenTheSwitchIsOff() throws Exception {
        // The switch is turned off before the room opens, so the room finds it off.
        BackendServer.setSwitch("lianmai", false);
        MessageBean said = new MessageBean();
        said.setMsg("开始上课");
        said.setShowId("7");
        // A message for room 7 gives a visible sign that the room has loaded its data.
        RetrofitUtil.createService("https://live-api.example/", HomeApi.class).sendMsg(said).blockingFirst();
        call("playLive", map("liveRoom", map("id", 7, "courseId", 1, "streamA", "room7-a", "streamB", "room7-b", "status", "1"),
                "isjoin", "1", "courseName", "播音主持入门"));
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        final Activity live = open(NewMediaLiveRoomActivity.class).get();
        final RecyclerView messages = live.findViewById(R.id.recycler_message);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The extra half second and idle let any late reply run before the mic row is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // With the switch off the mic row stays INVISIBLE, while the room with the switch on shows
        // it VISIBLE.
        assertEquals(View.INVISIBLE, live.findViewById(R.id.ll_mic).getVisibility());
    }

    /** The Flutter page hides and shows the home top bar; a method the app lacks is answered notImplemented. */
    @Test
    public void tabBarMethodsToggleTheTopBarAndUnknownMethodsAreNotImplemented() throws Exception {
        View topBar = host.findViewById(R.id.top_bar);
        // GoOtherTabBarMethod hides the bar as GONE, and GoHomeTabBarMethod brings it back to
        // VISIBLE.
        call("GoOtherTabBarMethod", null);
        waitFor(() -> topBar.getVisibility() == View.GONE);
        assertEquals(View.GONE, topBar.getVisibility());
        call("GoHomeTabBarMethod", null);
        waitFor(() -> topBar.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        // openLottery has no handler, so the answer is notImplemented at once.
        assertEquals("[notImplemented]", call("openLottery", null).got.toString());
    }

    /** Without Alipay on the phone aliAttestation says so and answers "" at once. */
    @Test
    public void aliAttestationWithoutAlipayAnswersEmpty() throws Exception {
        // This test registers no resolver for the Alipay intent, so the handler answers an empty
        // string and shows its toast.
        final Answer answer = call("aliAttestation", map("name", "张三", "no", "11010519491231002X"));
        waitFor(() -> !answer.got.isEmpty());
        assertEquals("[ok ]", answer.got.toString());
        assertEquals("因未检测到您的支付宝，所以无法为您进行实名认证。", ShadowToast.getTextOfLatestToast());
        // Nothing starts, so the started-intent queue is empty.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }
}
