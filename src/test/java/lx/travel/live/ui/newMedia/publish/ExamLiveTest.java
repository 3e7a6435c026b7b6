/*
 * Robolectric tests of the exam go-live screen, run against the local backend that LiveRoomFixture
 * starts for each test. signIn first prepares permissions and a battery state. It then logs the
 * student in on the first backend, records the ID check and saves the user, logs in on the exam
 * backend with that token and stores the returned Authorization. readyToStart drives the screen up
 * to the start tap, and goLive makes that tap and waits for publishing. The tests use the post,
 * publishing and listed helpers to check what the server and the activity report.
 */
package lx.travel.live.ui.newMedia.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static lx.travel.live.liveRoom.LiveRoomFixture.until;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.LoginApi;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.LiveRoomFixture;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.mine.ui.activity.EditFeedBackActivity;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * The exam broadcast that toLanXiongLive opens: a signed-in student with a checked ID picks a
 * cover, goes live for exam 12, gets the grade and ends on the exam's end screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExamLiveTest {
    /**
     * Created fresh in signIn and stopped in stop, so each test gets its own server and port.
     */
    private LiveRoomFixture fixture;
    private int port;
    /**
     * Assigned from the first login; post puts it in every request header, and it is the
     * credential for the exam-backend login.
     */
    private String token;
    private UserVo user;

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void signIn() throws Exception {
        fixture = new LiveRoomFixture();
        port = fixture.port;
        // Granting these in advance lets the screens' permission checks pass under Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // Being sticky, the intent reaches any receiver registered later, reporting level 80 of
        // scale 100, i.e. 80%.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));

        // the student signs in on both backends as the login screen does; the ID was checked before
        LoginRequestModel request = new LoginRequestModel();
        request.uid = "student";
        request.appToken = "weibo-token";
        request.app = "3";
        // blockingFirst waits for the first emission of the login call and takes its data as the
        // user.
        user = RetrofitUtil.createService(LoginApi.class).thirdPrarLogin(RequestJsonBody.getInstance().getRequestBody(request)).blockingFirst().data;
        // Set before saving, so the end screen in the third test can show this nickname.
        user.setNickname("小考生");
        token = user.getToken();
        // This must follow the token assignment above, because post embeds the token in the
        // request header.
        post("/user/checkIdCard", "{\"cardNo\":\"11010519491231002X\",\"realName\":\"李四\"}");
        UserInfoUtil.saveUserInfo(user, context());
        Map<String, String> second = new HashMap<>();
        second.put("token", token);
        // A second login on the exam backend using the first token; the returned Authorization is
        // what the refused-hand-in test later overwrites.
        Map<String, Object> answer = RetrofitUtil.createService("https://api.example/", HomeApi.class).login(second).blockingFirst().data;
        PreferencesUtils.putFlutterString("flutter.authorization", answer.get("Authorization").toString());
    }

    @After
    public void stop() {
        // Clears the saved user before stopping the fixture, so the next test's signIn starts
        // without a saved user.
        UserInfoUtil.cleanUserInfo(ThisApplication.getInstance());
        fixture.stop();
    }

    /**
     * Wraps body in an envelope. For example, post("/live/listHot", "{}") sends
     * {"header":{"token":"T"},"body":{}}. Body is pasted in as raw text, so it must already be
     * valid JSON. getInputStream throws IOException for an HTTP error status.
     */
    private JsonObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"header\":{\"token\":\"" + token + "\"},\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /**
     * The field is declared on LiveBaseActivity, so it is looked up there even though the screen
     * is a subclass. Unboxing throws NullPointerException if the field is null.
     */
    private static boolean publishing(LiveBaseActivity a) throws Exception {
        Field f = LiveBaseActivity.class.getDeclaredField("isPublishing");
        f.setAccessible(true);
        return (Boolean) f.get(a);
    }

    private boolean listed(String title) throws Exception {
        // A substring test on the whole response text, so the title matching any field of any
        // listed show counts.
        return post("/live/listHot", "{}").toString().contains(title);
    }

    /** The student goes live for exam 12 with a cover taken by the camera. */
    private LivePublishMediaActivity goLive() throws Exception {
        final LivePublishMediaActivity publish = readyToStart();
        publish.findViewById(R.id.start_publish_state).performClick();
        // Waits until the activity's own publishing flag turns true, not only until the tap is
        // handled.
        until(() -> publishing(publish));
        return publish;
    }

    /** The exam's go-live screen with title and cover set, the start button ready for its tap. */
    private LivePublishMediaActivity readyToStart() throws Exception {
        Intent intent = new Intent(context(), LivePublishMediaActivity.class).putExtra("examId", "12");
        ActivityController<LivePublishMediaActivity> controller = Robolectric.buildActivity(LivePublishMediaActivity.class, intent).setup();
        LiveRoomFixture.opened.add(controller);
        final LivePublishMediaActivity publish = controller.get();
        // the exam screen has no topic and no sharing, and explains the exam
        assertEquals(View.GONE, publish.findViewById(R.id.ll_topic).getVisibility());
        assertEquals(View.GONE, publish.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.VISIBLE, publish.findViewById(R.id.tv_live1).getVisibility());
        publish.findViewById(R.id.iv_live1).performClick();
        // The remark popup opened by the info icon is the latest popup, and its close button must
        // dismiss it.
        PopupWindow remark = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(remark.isShowing());
        remark.getContentView().findViewById(R.id.tv_close).performClick();
        assertFalse(remark.isShowing());

        ((EditText) publish.findViewById(R.id.start_publish_title)).setText("实操考试");
        // Waits until the Zego key has been stored, then advances the main looper clock by one
        // second so that pending posted work runs before the start tap.
        until(() -> UserInfoPreUtil.getInstance(publish).getZegoKey() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // no cover yet: the screen asks for one and the student takes a photo
        publish.findViewById(R.id.start_publish_state).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_take) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take).performClick();
        until(() -> shadowOf(publish).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The camera result returns OK with no data. Only after it is the crop activity started,
        // so the two results must be fed in this order.
        shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(publish).getNextStartedActivityForResult().intent;
        // The file is written to the path the crop intent names, so it exists when the crop result
        // is received.
        Files.write(Paths.get(crop.getStringExtra("save_image_path")), "封面".getBytes(StandardCharsets.UTF_8));
        shadowOf(publish).receiveResult(crop, Activity.RESULT_OK, null);

        // the start button takes one tap a second
        Thread.sleep(1100);
        return publish;
    }

    /** A hand-in the exam backend refuses gives the screen back: start works again and close leaves. */
    @Test
    public void aRefusedHandInGivesTheScreenBack() throws Exception {
        final LivePublishMediaActivity publish = readyToStart();
        // the exam backend's login has lapsed: the show starts, its hand-in is refused
        PreferencesUtils.putFlutterString("flutter.authorization", "lapsed");
        final TextView start = publish.findViewById(R.id.start_publish_state);
        start.performClick();
        // First waits for the show to reach the hot list, proving the start itself succeeded. It
        // then waits for the button to be re-enabled, and finally checks that the publishing flag
        // went back to false.
        until(() -> listed("实操考试"));
        until(start::isEnabled);
        assertFalse(publishing(publish));
        publish.findViewById(R.id.live_start_close).performClick();
        assertTrue(publish.isFinishing());
    }

    /** The show goes live, is registered with the exam, the grade pops up, and ending it opens the end screen. */
    @Test
    public void anExamShowGoesLiveAndEndsOnTheExamEndScreen() throws Exception {
        LivePublishMediaActivity publish = goLive();
        assertTrue(listed("实操考试"));
        // the show was handed in for the exam and waits for its grade
        assertEquals("待评分", RetrofitUtil.createService("https://api.example/", HomeApi.class).getStudentScore("12").blockingFirst().data.getScoreLevel());

        // the examiner's grade arrives as a private message
        TextMessage grade = new TextMessage("");
        grade.setExtra("{\"type\":\"学生实操成绩\",\"data\":{\"result\":\"优秀\"}}");
        RongCloudEvent.getInstance().onReceived(Message.obtain("teacher", Conversation.ConversationType.PRIVATE, grade), 0);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow result = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(result.isShowing());

        // The final grade, 92 and "优秀", is set on the backend before ending, so the score fetched
        // at the end carries "优秀".
        BackendServer.grade("12", 92, "优秀");
        publish.findViewById(R.id.iv_close_publish).performClick();
        // Also requiring a right button skips any other dialog that may be the latest one, waiting
        // for the end-confirmation dialog.
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.right_button) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        until(publish::isFinishing);
        // Once the screen finishes, the show has left the hot list.
        assertFalse(listed("实操考试"));
        Intent end = shadowOf(publish).getNextStartedActivity();
        assertEquals(LiveEndFlutterActivity.class.getName(), end.getComponent().getClassName());
        // The end screen receives the score as a parcelable and the show as a serializable extra.
        StudentScore got = end.getParcelableExtra("studentScore");
        assertEquals("优秀", got.getScoreLevel());
        assertNotNull(end.getSerializableExtra("video"));
    }

    /** The end screen shows the student and the grade, deletes the replay of a long show, and goes back home. */
    @Test
    public void theEndScreenShowsTheGradeDeletesTheReplayAndGoesHome() throws Exception {
        // a show of six minutes handed in for exam 12 and graded
        JsonObject show = post("/live/startLive", "{\"title\":\"实操考试\"}").getAsJsonObject("data");
        post("/live/stopLive", "{\"showid\":" + show.get("id").getAsString() + "}");
        // The VideoVo is built from the startLive data; its live time of "360" seconds marks the
        // show as long.
        VideoVo video = new Gson().fromJson(show, VideoVo.class);
        video.setLivetime("360");
        Map<String, String> handIn = new HashMap<>();
        handIn.put("examId", "12");
        // The hand-in names the show by its channel, not by the id used for stopLive.
        handIn.put("showId", video.getChannel());
        handIn.put("submitTime", "" + System.currentTimeMillis());
        HomeApi exams = RetrofitUtil.createService("https://api.example/", HomeApi.class);
        exams.submitStudentShow(handIn).blockingFirst();
        // The grade 85 "良好" is set before fetching, so the score passed to the end screen carries
        // that level.
        BackendServer.grade("12", 85, "良好");
        StudentScore score = exams.getStudentScore("12").blockingFirst().data;

        // Initialised before MainActivity and the end screen are built.
        ThisApplication.getInstance().flutterInit();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity feedback = Robolectric.buildActivity(EditFeedBackActivity.class).setup().get();
        // Started from the feedback activity, so the started intent can be captured from it, and
        // later checks can show that back closes it while MainActivity stays.
        LiveEndFlutterActivity.start(feedback, score, video);
        Intent intent = shadowOf(feedback).getNextStartedActivity();
        LiveEndFlutterActivity end = Robolectric.buildActivity(LiveEndFlutterActivity.class, intent).setup().get();
        assertEquals("小考生", ((TextView) end.findViewById(R.id.end_name)).getText().toString());
        ImageView level = end.findViewById(R.id.iv_media_result);
        assertEquals(View.VISIBLE, level.getVisibility());
        // For the level "良好", the level image must come from icon_media_result_1.
        assertEquals(R.drawable.icon_media_result_1, shadowOf(level.getDrawable()).getCreatedFromResId());

        end.findViewById(R.id.live_delete).performClick();
        // Confirming the delete dialog finishes the screen, and the show is then missing from the
        // friend show list.
        ShadowDialog.getLatestDialog().findViewById(R.id.right_button).performClick();
        until(end::isFinishing);
        assertFalse(post("/live/getFriendShowList", "{}").toString().contains("实操考试"));

        // A second end screen is built from the same intent, because the first one has finished.
        end = Robolectric.buildActivity(LiveEndFlutterActivity.class, intent).setup().get();
        end.findViewById(R.id.live_back).performClick();
        assertTrue(end.isFinishing());
        assertTrue(feedback.isFinishing());
        assertFalse(main.isFinishing());
        // Going back sets the isHome preference to true.
        assertTrue(PreferencesUtils.getBoolean("isHome", false));
    }
}
