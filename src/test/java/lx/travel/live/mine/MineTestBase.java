package lx.travel.live.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import lx.travel.live.ThisApplication;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;

import stubs.backend.BackendServer;

/**
 * The backend stand-in on a free port, the app's server setting pointed at it (the debug domain
 * the server switch stores), and a user registered there and logged in on the app.
 */
public abstract class MineTestBase {

    protected static final String MOBILE = "13800138000";
    protected int port;
    protected UserVo me;

    @Before
    public void startBackend() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        BackendServer.start(port);
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + port + "/");
        me = register(MOBILE, "小明");
        UserInfoUtil.saveUserInfo(me, ThisApplication.getInstance());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    /** Registers a user by SMS code, as the login screens do; returns the account with its token. */
    protected UserVo register(String mobile, String nickName) throws Exception {
        call("sendMobileCode", null, "{\"mobile\":\"" + mobile + "\"}");
        JsonObject data = call("regist", null, "{\"mobile\":\"" + mobile + "\",\"code\":\""
                + BackendServer.lastSmsCode(mobile) + "\",\"nickName\":\"" + nickName + "\",\"passwd\":\"pw123456\"}");
        return new Gson().fromJson(data, UserVo.class);
    }

    /** One call to the backend in the app's envelope; returns its data. */
    protected JsonObject call(String path, String token, String body) throws Exception {
        String json = "{\"header\":{\"token\":\"" + (token == null ? "" : token) + "\"},\"body\":" + body + "}";
        Request request = new Request.Builder().url("http://127.0.0.1:" + port + "/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        String text = new OkHttpClient().newCall(request).execute().body().string();
        JsonObject out = JsonParser.parseString(text).getAsJsonObject();
        return out.get("data").isJsonObject() ? out.getAsJsonObject("data") : null;
    }

    /** Runs the main looper until the condition holds (the app's calls answer on it). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
