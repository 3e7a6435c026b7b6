package lx.travel.live.shortvideo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import lx.travel.live.api.HomeApi;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/** Test support: the backend stand-in on 127.0.0.1, the app pointed at it, and a signed-in user. */
public final class TestBackend {
    /** A free port, so that test runs side by side do not meet. */
    public static int PORT;

    private TestBackend() {
    }

    public static void start() throws Exception {
        try (ServerSocket probe = new ServerSocket(0)) {
            PORT = probe.getLocalPort();
        }
        BackendServer.start(PORT);
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + PORT + "/");
    }

    public static void stop() {
        BackendServer.stop();
        UserInfoUtil.cleanUserInfo(RuntimeEnvironment.getApplication());
    }

    /** Signs a user in through the app's own APIs (third-party login, then the second backend's token login). */
    public static UserVo login(String uid) {
        LoginRequestModel body = new LoginRequestModel();
        body.app = "1";
        body.uid = uid;
        body.appToken = "token-" + uid;
        UserVo user = RetrofitUtil.createService(LoginApi.class)
                .thirdPrarLogin(RequestJsonBody.getInstance().getRequestBody(body)).blockingFirst().data;
        UserInfoUtil.saveUserInfo(user, RuntimeEnvironment.getApplication());
        Map<String, String> token = new HashMap<>();
        token.put("token", user.getToken());
        BaseResponse<Map<String, Object>> answer = RetrofitUtil.createService("https://api.example/", HomeApi.class)
                .login(token).blockingFirst();
        PreferencesUtils.putFlutterString("flutter.authorization", answer.data.get("Authorization").toString());
        return user;
    }

    /** Runs the main looper until the condition holds (server answers arrive on it), for at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
