package lx.travel.live.ui.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.RegistRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/**
 * Runs the backend stand-in on a free port with the app's server setting pointed at it; after each
 * test ends the main screens opened and signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MainTestBase {

    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    /** The backend stand-in's port for this test. */
    protected int port;

    @Before
    public void startBackend() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        BackendServer.start(port);
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + port + "/");
    }

    @After
    public void stopBackend() {
        closeMain();
        BackendServer.stop();
    }

    /** Opens the main screen as the start does after login; closeMain ends it. */
    public static MainActivity openMain(Intent intent) {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        opened.add(main);
        return main.get();
    }

    /** A slow drag by the given number of the five rows a wheel shows; up turns to later items. */
    public static void turn(View wheel, int rows) {
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        wheel.layout(0, 0, 300, wheel.getMeasuredHeight());
        float from = wheel.getHeight() / 2f;
        float to = from - wheel.getHeight() / 5f * (rows + Math.signum(rows) * 0.2f);
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        for (int i = 1; i <= 5; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, from + (to - from) * i / 5, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 100, to, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, to, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Ends the main screens opened and signs the user out: the app keeps both in static state. */
    public static void closeMain() {
        for (ActivityController<MainActivity> main : opened) {
            main.pause().stop().destroy();
        }
        opened.clear();
        UserInfoUtil.cleanUserInfo(ThisApplication.getInstance());
    }

    public static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Registers a user on the stand-in and returns it with its token. */
    public static UserVo register(String mobile, String nickName) {
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = mobile;
        send.type = "1";
        LoginApi api = RetrofitUtil.createService(LoginApi.class);
        api.sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst();
        RegistRequestModel regist = new RegistRequestModel();
        regist.mobile = mobile;
        regist.code = BackendServer.lastSmsCode(mobile);
        regist.passwd = "pw";
        regist.nickName = nickName;
        return api.mobileRegist(RequestJsonBody.getInstance().getRequestBody(regist)).blockingFirst().data;
    }

    /** One call to the stand-in in the app's envelope, as another user's app makes it; returns the answer. */
    public static JsonObject post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + UserInfoPreUtil.getInstance().getCurrentDoMain() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"header\":{\"token\":\"" + token + "\"},\"body\":" + body + "}").getBytes(StandardCharsets.UTF_8));
        }
        try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /** The row at the position as the list binds it (its header may fill the screen). */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** Registers a user and keeps it as the signed-in one, as a stored login does. */
    public static UserVo signIn(String mobile, String nickName) {
        UserVo user = register(mobile, nickName);
        UserInfoUtil.saveUserInfo(user, ThisApplication.getInstance());
        return user;
    }
}
