package lx.travel.live.mine;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.ServerSocket;
import java.util.concurrent.Callable;

import lx.travel.live.ThisApplication;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.fragment.OtherHomeFragment;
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

    /** A short video of u's, uploaded and passed by the review; returns its id. */
    protected int publishVideo(UserVo u, String title) throws Exception {
        int id = call("video/uploadVideo.do", u.getToken(), "{\"title\":\"" + title
                + "\",\"videoUrl\":\"files/v.mp4\",\"mainPicUrl\":\"files/v.jpg\",\"videoTime\":10}").get("id").getAsInt();
        call("manager/manualCheck", u.getToken(), "{\"videoId\":" + id + ",\"checkType\":1}");
        return id;
    }

    /** u passes the real-name check and goes live; returns the show id. */
    protected String startLive(UserVo u, String title) throws Exception {
        call("user/checkIdCard", u.getToken(), "{\"cardNo\":\"11010519491231002X\",\"realName\":\"张三\"}");
        return call("live/startLive", u.getToken(), "{\"title\":\"" + title + "\"}").get("id").getAsString();
    }

    /** u buys product 1 (60 义); the test itself marks the order paid and the server credits it. */
    protected void recharge(UserVo u) throws Exception {
        String order = call("trans/getPayOrderString", u.getToken(), "{\"productId\":\"1\"}").get("outTradNo").getAsString();
        BackendServer.markPaid(order);
        call("trans/orderquery", u.getToken(), "{\"outTradNo\":\"" + order + "\"}");
    }

    /** u sends n flowers (1 义 each) in the live show. */
    protected void sendFlowers(UserVo u, String showId, int n) throws Exception {
        call("gift/buyStarGift", u.getToken(), "{\"showId\":" + showId + ",\"giftId\":\"2\",\"nums\":" + n + "}");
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

    /** Binds the adapter's row at position into a fresh holder, as the list would. */
    protected static RecyclerView.ViewHolder row(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The first row of the list that shows this text, or null. */
    protected static View rowWith(RecyclerView rv, String text) {
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View view = row(rv, i).itemView;
            if (shows(view, text)) {
                return view;
            }
        }
        return null;
    }

    /** Whether the view or one inside it shows this text. */
    protected static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether over lies exactly on under's place in the window (an overlay over a list). */
    protected static boolean covers(View over, View under) {
        int[] overAt = new int[2];
        int[] underAt = new int[2];
        over.getLocationInWindow(overAt);
        under.getLocationInWindow(underAt);
        return overAt[0] == underAt[0] && overAt[1] == underAt[1] && over.getWidth() == under.getWidth() && over.getHeight() == under.getHeight();
    }

    /** Waits for a user's home page to show its 个人 tab, which it adds once her profile is in. */
    protected static OtherHomeFragment personTab(OtherUserHomePageActivity home) throws Exception {
        OtherHomeFragment[] person = new OtherHomeFragment[1];
        waitFor(() -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                person[0] = f instanceof OtherHomeFragment && f.getView() != null ? (OtherHomeFragment) f : person[0];
            }
            return person[0] != null;
        });
        return person[0];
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
