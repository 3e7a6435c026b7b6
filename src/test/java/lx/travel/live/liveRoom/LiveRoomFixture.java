package lx.travel.live.liveRoom;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import lx.travel.live.lib.zego.RecordService;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import stubs.backend.BackendServer;

/**
 * Backend stand-in on 127.0.0.1 with the app's server setting pointed at it; other people (hosts)
 * act on it over HTTP as their own app would, the viewer signs in the way the login screen saves
 * its answer.
 */
public class LiveRoomFixture {
    public final int port;
    private static int phone = 1000;

    public LiveRoomFixture() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        port = socket.getLocalPort();
        socket.close();
        BackendServer.start(port);
        UserInfoPreUtil.getInstance(context()).setCurrentDoMain("127.0.0.1:" + port + "/");
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // the system binds the live room's RecordService as a device would
        Intent record = new Intent(context(), RecordService.class);
        RecordService service = Robolectric.buildService(RecordService.class, record).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                record, new ComponentName(context(), RecordService.class), service.onBind(record));
    }

    /** Rooms a test opened; stop() closes them, so their timers do not run on into the next test. */
    public static final List<ActivityController<?>> opened = new ArrayList<>();

    public void stop() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        opened.clear();
        BackendServer.stop();
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Registers a user by SMS code; returns the answer (with its token). */
    JsonObject register(String nick) throws Exception {
        String mobile = "139" + String.format("%08d", phone++);
        post("/sendMobileCode", null, "{\"mobile\":\"" + mobile + "\"}");
        String code = BackendServer.lastSmsCode(mobile);
        return post("/regist", null, "{\"mobile\":\"" + mobile + "\",\"code\":\"" + code
                + "\",\"nickName\":\"" + nick + "\",\"passwd\":\"secret1\",\"photoUrl\":\"files/photo.png\"}").getAsJsonObject("data");
    }

    /** A host who passed the ID check and is live now; returns the room. */
    JsonObject startHost(String nick, String passwd) throws Exception {
        String token = register(nick).get("token").getAsString();
        post("/user/checkIdCard", token, "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        JsonObject room = post("/live/startLive", token, "{\"title\":\"" + nick + "的直播\",\"passwd\":\""
                + passwd + "\",\"disway\":0,\"type\":0}").getAsJsonObject("data");
        room.addProperty("hostToken", token);
        return room;
    }

    /** Signs the viewer in: the app keeps the user the way the login screen does. */
    UserVo signIn(String nick) throws Exception {
        JsonObject user = register(nick);
        UserVo vo = new Gson().fromJson(user, UserVo.class);
        UserInfoUtil.saveUserInfo(vo, context());
        return vo;
    }

    JsonObject post(String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        String json = "{\"header\":{\"token\":\"" + (token == null ? "" : token) + "\"},\"body\":" + body + "}";
        OutputStream out = c.getOutputStream();
        out.write(json.getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return JsonParser.parseString(buf.toString("UTF-8")).getAsJsonObject();
    }

    /** Runs the main looper until the condition holds (the app's requests answer on it), for at most 15 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("condition not reached");
    }
}
