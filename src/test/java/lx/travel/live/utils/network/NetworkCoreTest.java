/*
 * Tests the app's networking layers against an in-process HttpServer on a free local port; the app
 * reaches it because the port is written into the stored domain setting. The server records each
 * request's path, Authorization header and body, and answers from a queue of JSON replies with a
 * status the test can set. Cases cover the Retrofit envelope and its success and failure routing,
 * account codes that start the main screen, and a second backend with its own token and success
 * code. They also cover the legacy RequestWrap call, the paging manager and file downloads.
 * Results arrive on the main looper, so the helpers idle it while polling for callbacks.
 */
package lx.travel.live.utils.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lx.travel.live.api.HomeApi;
import lx.travel.live.api.LoginApi;
import lx.travel.live.contans.Global;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.flutter.util.ProgressListener;
import lx.travel.live.utils.network.paging.manger.ListDataLoadInterface;
import lx.travel.live.utils.network.paging.manger.LoadDataManger;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;
import lx.travel.live.utils.network.parser.InterfaceResultParser;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/**
 * The networking core against a local server, with the app's domain setting pointing at it:
 * the request envelope, success and failure routing, the account codes and paging.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkCoreTest {

    private HttpServer server;
    /** Path, Authorization header and JSON body of each request, in order. */
    private final List<String[]> requests = new CopyOnWriteArrayList<>();
    /** Replies handed out in order; the last one repeats. */
    private final List<String> replies = new CopyOnWriteArrayList<>();
    /**
     * Status sent with every reply; volatile because the server thread reads it while the test
     * thread changes it.
     */
    private volatile int status = 200;
    private Application app;

    @Before
    public void setUp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Port 0 lets the OS pick a free port; the chosen one is read back when the domain is
        // stored.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                requests.add(new String[]{exchange.getRequestURI().getPath(),
                        exchange.getRequestHeaders().getFirst("Authorization"), read(exchange.getRequestBody())});
                // While more than one reply is queued, the first is used up; the last one stays
                // and answers every later request.
                String reply = replies.size() > 1 ? replies.remove(0) : replies.get(0);
                byte[] bytes = reply.getBytes("UTF-8");
                // The length sent is the UTF-8 byte count, not the character count, which differs
                // for the Chinese messages.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
        UserInfoPreUtil.getInstance().setCurrentDoMain("127.0.0.1:" + server.getAddress().getPort() + "/");
        BuildConfig.initDebug(app);
        UserVo user = new UserVo();
        user.setToken("tok-42");
        // The saved user's token is the one the request envelopes are checked to carry.
        UserInfoUtil.saveUserInfo(user, app);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, and clearing the saved user keeps one case's session
        // out of the next.
        server.stop(0);
        UserInfoUtil.cleanUserInfo(app);
    }

    @Test
    public void retrofitEnvelopeRoutesSuccessAndFailure() throws Exception {
        LoginRequestModel model = new LoginRequestModel();
        model.mobile = "13800000000";
        final List<String> seen = new ArrayList<>();

        replies.add("{\"code\":\"1\",\"message\":\"ok\",\"data\":{\"token\":\"new-token\"}}");
        subscribeAndWait(RetrofitUtil.createService(LoginApi.class).mobileLogin(RequestJsonBody.getInstance().getRequestBody(model)), seen);
        assertEquals("response new-token", seen.get(0));
        String[] request = requests.get(0);
        assertEquals("/mobileLogin", request[0]);
        JsonObject json = JsonParser.parseString(request[2]).getAsJsonObject();
        // The model goes under body, the saved token under header, and a plain body has no pager.
        assertEquals("tok-42", json.getAsJsonObject("header").get("token").getAsString());
        assertEquals("13800000000", json.getAsJsonObject("body").get("mobile").getAsString());
        assertFalse(json.has("pager"));

        // a list body carries the page and the default page size
        json = JsonParser.parseString(read(RequestJsonBody.getInstance().getRequestListBody(model, 3))).getAsJsonObject();
        assertEquals("3", json.getAsJsonObject("pager").get("currentPage").getAsString());
        assertEquals("10", json.getAsJsonObject("pager").get("pagesize").getAsString());

        // any other code is a failure with the server's code and message, shown by default
        seen.clear();
        // set replaces the only queued reply, so the next request gets this one.
        replies.set(0, "{\"code\":\"-36\",\"message\":\"视频已经被删除\"}");
        subscribeAndWait(RetrofitUtil.createService(LoginApi.class).mobileLogin(RequestJsonBody.getInstance().getRequestBody(model)), seen);
        // Any code other than 1 reaches onFailure with the code and message exactly as sent.
        assertEquals("[failure -36 视频已经被删除]", seen.toString());
        // The toast comes from super.onFailure, which subscribeAndWait calls.
        assertEquals("视频已经被删除", ShadowToast.getTextOfLatestToast());

        // an empty message falls back to the code's text
        seen.clear();
        replies.set(0, "{\"code\":\"-25\",\"message\":\"\"}");
        subscribeAndWait(RetrofitUtil.createService(LoginApi.class).mobileLogin(RequestJsonBody.getInstance().getRequestBody(model)), seen);
        // With an empty message, the toast shows a text picked from the code instead.
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());

        // no readable reply is a network error
        seen.clear();
        // A 500 status with the same JSON is still reported with a fixed code and text, not with
        // the body's values.
        status = 500;
        subscribeAndWait(RetrofitUtil.createService(LoginApi.class).mobileLogin(RequestJsonBody.getInstance().getRequestBody(model)), seen);
        assertEquals("[failure -26 网络状态错误]", seen.toString());
    }

    @Test
    public void accountCodesOpenTheMainScreenOnce() throws Exception {
        List<String> seen = new ArrayList<>();
        replies.add("{\"code\":\"-18\",\"message\":\"elsewhere\"}");
        // A null model still produces a request; only the reply's code matters in this case.
        subscribeAndWait(RetrofitUtil.createService(LoginApi.class).mobileLogin(RequestJsonBody.getInstance().getRequestBody(null)), seen);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("lx.travel.live.ui.main.MainActivity", intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(Global.ACCOUNT_CONFLICT, false));

        // while the conflict dialog is up, a second -199 opens nothing
        PreferencesUtils.putString(PreferencesUtils.LOGIN_CONFLICT, "true");
        replies.set(0, "{\"code\":\"-199\",\"message\":\"expired\"}");
        subscribeAndWait(RetrofitUtil.createService(LoginApi.class).mobileLogin(RequestJsonBody.getInstance().getRequestBody(null)), seen);
        // The earlier intent was already taken at the first check, so null here means nothing new
        // was started.
        assertNull(shadowOf(app).getNextStartedActivity());

        replies.set(0, "{\"code\":\"-9\",\"message\":\"banned for spam\"}");
        subscribeAndWait(RetrofitUtil.createService(LoginApi.class).mobileLogin(RequestJsonBody.getInstance().getRequestBody(null)), seen);
        // A -9 reply starts an activity whose ACCOUNT_APPLY extra carries the server's message.
        assertEquals("banned for spam", shadowOf(app).getNextStartedActivity().getStringExtra(Global.ACCOUNT_APPLY));
    }

    @Test
    public void secondBackendUsesTheDomainItsTokenAndItsSuccessCode() throws Exception {
        // This backend's Authorization value is read from the Flutter preference store and sent as
        // stored.
        PreferencesUtils.putFlutterString("flutter.authorization", "Bearer abc");
        final List<String> seen = new ArrayList<>();
        // On this backend 200 means success and 1 means failure, unlike the first backend, where 1
        // is success.
        replies.add("{\"code\":\"200\",\"message\":\"\",\"data\":true}");
        replies.add("{\"code\":\"1\",\"message\":\"no\"}");
        for (int i = 0; i < 2; i++) {
            // The request still reaches the local server; its recorded path and header are checked
            // below.
            RetrofitUtil.hull(RetrofitUtil.createService("https://live-api.example/", HomeApi.class).sysONorOFF("lianmai"))
                    .subscribe(new DefaultObserversFlutter<BaseResponse<Boolean>>() {
                        @Override
                        public void onResponse(BaseResponse<Boolean> response) {
                            seen.add("on " + response.data);
                        }

                        @Override
                        public int onFailure(String code, String message) {
                            seen.add("failure " + code);
                            // Returning RESULT_NORMAL without calling super skips the default
                            // failure handling that subscribeAndWait keeps.
                            return RESULT_NORMAL;
                        }
                    });
            // Waiting for each result before the next round keeps the two queued replies matched
            // to the two requests in order.
            waitFor(seen, i + 1);
        }
        assertEquals("[on true, failure 1]", seen.toString());
        assertEquals("/app-api/sys/onOrOff/lianmai", requests.get(0)[0]);
        assertEquals("Bearer abc", requests.get(0)[1]);
    }

    @Test
    public void legacyRequestCarriesTypeAndRoutesHeaderResult() throws Exception {
        final List<String> seen = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("photo", "a.jpg");
        // Legacy replies carry the result code in header.result; 1 routes the parsed body to
        // requestSuccess, here as a UserVo.
        replies.add("{\"header\":{\"result\":\"1\"},\"body\":{\"nickname\":\"lily\"}}");
        replies.add("{\"header\":{\"result\":\"-18\",\"msg\":\"elsewhere\"}}");
        RequestAbstraceCallBack callBack = new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                seen.add("success " + ((UserVo) resultBody.getBody()).getNickname());
            }

            @Override
            public void requestServerResponseFailure(Context context, ResultHeaderVo header, CommonResultBody body) {
                seen.add("failure " + header.getResult());
            }

            @Override
            public void requestFinish() {
                seen.add("finish");
            }
        };
        // postCommonRequest reports success or failure first, then requestFinish in both cases,
        // hence the wait for two events.
        new RequestWrap(app, "F00.56", params).postCommonRequest(callBack);
        waitFor(seen, 2);
        assertEquals("[success lily, finish]", seen.toString());
        String[] request = requests.get(0);
        // Legacy requests all use one path; the request type travels in the JSON header instead.
        assertEquals("/openapi", request[0]);
        JsonObject json = JsonParser.parseString(request[2]).getAsJsonObject();
        assertEquals("F00.56", json.getAsJsonObject("header").get("reqtype").getAsString());
        assertEquals("tok-42", json.getAsJsonObject("header").get("token").getAsString());
        assertEquals("a.jpg", json.getAsJsonObject("body").get("photo").getAsString());

        seen.clear();
        new RequestWrap(app, "F00.56", params).postCommonRequest(callBack);
        waitFor(seen, 2);
        assertEquals("[failure -18, finish]", seen.toString());
        // A -18 in a legacy header also starts the main screen with the conflict flag, just as the
        // Retrofit envelope does.
        assertTrue(shadowOf(app).getNextStartedActivity().getBooleanExtra(Global.ACCOUNT_CONFLICT, false));
    }

    @Test
    public void pagingAdvancesOnSuccessAndRetriesThePageOnFailure() throws Exception {
        final List<String> seen = new ArrayList<>();
        // Replies in order: page 1 with 2 of 5 rows, then a -3 failure, then page 2.
        replies.add("{\"header\":{\"result\":\"1\"},\"body\":{\"pager\":{\"currentPage\":1,\"pagesize\":2,\"pageNext\":1,\"totalRows\":5},\"list\":[{},{}]}}");
        replies.add("{\"header\":{\"result\":\"-3\",\"msg\":\"\"}}");
        replies.add("{\"header\":{\"result\":\"1\"},\"body\":{\"pager\":{\"currentPage\":2,\"pagesize\":2,\"pageNext\":1,\"totalRows\":5},\"list\":[{},{}]}}");
        LoadDataManger manager = new LoadDataManger(app, new ListDataLoadInterface() {
            public String getRequestUrl() { return RequestClient.getBaseDataInterfaceUrl(); }
            public HashMap<String, String> getRequestHeaderMap() { return RequestPostJsonWrap.generateHeaderMap(app, "F00.16"); }
            public HashMap<String, String> getRequestBodyMap() { return new HashMap<>(); }
            public int getRequestPageSize() { return 2; }
            public int getListCount() { return 0; }
            public PagerVo getPageVo() { return null; }
            public CommonResultListBody getResultListFromJson(String result) {
                return InterfaceResultParser.getResponseBodyFromJson(app, "F00.16", result);
            }
            public void LoadListSuccess(CommonResultListBody body, int page) { seen.add("success " + page); }
            public void LoadListFailure(int page, boolean isNetError) { seen.add("failure " + page); }
            public void LoadListEnd() { seen.add("end"); }
            public void LoadListStart() { }
            public boolean isRefreshing() { return false; }
        });
        for (int i = 0; i < 3; i++) {
            manager.loadListData();
            // Each load ends with a result followed by end, so the waits target 2, 4 and 6 events.
            waitFor(seen, 2 * (i + 1));
        }
        assertEquals("[success 1, end, failure 2, end, success 2, end]", seen.toString());
        // The second and third requests both ask for page 2: the failed page is requested again
        // instead of skipped.
        assertEquals("2", page(requests.get(1)));
        assertEquals("2", page(requests.get(2)));
        // The total comes from totalRows in the last pager received.
        assertEquals(5, manager.getServerResponseTotalCount());
    }

    @Test
    public void downloadHandsOverTheBodyWithProgressOrFails() throws Exception {
        final List<String> seen = new CopyOnWriteArrayList<>();
        ProgressListener listener = new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                if (done) {
                    seen.add("done " + currentBytes + "/" + contentLength);
                }
            }

            @Override
            public void onDownFinish(ResponseBody body) {
                try {
                    seen.add("body " + body.string());
                } catch (IOException e) {
                    seen.add("read failed");
                }
            }

            @Override
            public void onDownFail() {
                seen.add("fail");
            }
        };
        // The download URL is built on the same base URL, so it also reaches the local server.
        String url = RequestClient.getBaseUrl() + "gift/rose.zip";
        replies.add("0123456789");
        RetrofitUtil.downFile(url, listener);
        waitFor(seen, 2);
        // Progress reports bytes read over content length, 10 of 10 for ten ASCII digits, before
        // the body is handed over.
        assertEquals("[done 10/10, body 0123456789]", seen.toString());

        seen.clear();
        // With a 404, onDownFail is the only callback, with no progress or body, as the
        // single-entry list shows.
        status = 404;
        RetrofitUtil.downFile(url, listener);
        waitFor(seen, 1);
        assertEquals("[fail]", seen.toString());
    }

    private static String page(String[] request) {
        // Reads the requested page number from a recorded request body's pager.
        return JsonParser.parseString(request[2]).getAsJsonObject().getAsJsonObject("pager").get("currentPage").getAsString();
    }

    private void subscribeAndWait(io.reactivex.Observable<BaseResponse<UserVo>> call, final List<String> seen) throws Exception {
        // Counting from the current size lets one list collect results across several calls.
        int before = seen.size();
        RetrofitUtil.hull(call).subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
            @Override
            public void onResponse(BaseResponse<UserVo> response) {
                seen.add("response " + response.data.getToken());
            }

            @Override
            public int onFailure(String code, String message) {
                seen.add("failure " + code + " " + message);
                // The default failure handling runs here, the one the envelope case sees as a
                // toast, and its return value is passed through.
                return super.onFailure(code, message);
            }
        });
        waitFor(seen, before + 1);
    }

    /** Runs the main looper until the list holds n entries. */
    private static void waitFor(List<String> seen, int n) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds; each round runs the main-looper
        // messages that deliver the callbacks.
        for (int i = 0; i < 500 && seen.size() < n; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle runs anything posted just as the count was reached.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out: " + seen, seen.size() >= n);
    }

    private static String read(okhttp3.RequestBody body) throws IOException {
        okio.Buffer buffer = new okio.Buffer();
        // writeTo serialises the body into the buffer, giving the exact JSON that would be sent.
        body.writeTo(buffer);
        return buffer.readUtf8();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // read returns -1 at end of stream; only the n bytes actually read are copied each round.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
