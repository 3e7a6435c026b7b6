package lx.travel.live.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lx.travel.live.ThisApplication;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.request.RegistRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;

import org.junit.Test;
import lx.travel.live.ui.main.MainTestBase;

import stubs.backend.BackendServer;

/**
 * App requests made through RetrofitUtil, with the app's request envelope and server setting,
 * against the backend stand-in on 127.0.0.1.
 */
public class BackendCallsTest extends MainTestBase {
    private UserVo register(String mobile, String passwd, String nickName) {
        VerfyCodeRequestModel send = new VerfyCodeRequestModel();
        send.mobile = mobile;
        send.type = "1";
        assertTrue(RetrofitUtil.createService(LoginApi.class)
                .sendMobileCode(RequestJsonBody.getInstance().getRequestBody(send)).blockingFirst().isSuccess());
        RegistRequestModel regist = new RegistRequestModel();
        regist.mobile = mobile;
        regist.code = BackendServer.lastSmsCode(mobile);
        regist.passwd = passwd;
        regist.nickName = nickName;
        return RetrofitUtil.createService(LoginApi.class)
                .mobileRegist(RequestJsonBody.getInstance().getRequestBody(regist)).blockingFirst().data;
    }

    @Test
    public void registeredUserIsKnownByTheTokenTheRequestHeaderCarries() {
        UserVo user = register("13900000001", "pw1", "小王");
        assertNotNull(user.getToken());
        // Saving the user is what puts its token into the request the next call sends; the empty
        // BaseRequest below names no user of its own.
        UserInfoUtil.saveUserInfo(user, ThisApplication.getInstance());

        BaseResponse<UserVo> owner = RetrofitUtil.createService(MineApi.class)
                .newPersonInfo(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())).blockingFirst();

        assertEquals(user.getUserid(), owner.data.getUserid());
        assertEquals("小王", owner.data.getNickname());
    }

    @Test
    public void wrongPasswordReachesOnFailureWithTheServerCode() {
        register("13900000002", "right", "小李");
        LoginRequestModel login = new LoginRequestModel();
        login.mobile = "13900000002";
        login.passwd = "wrong";
        // A one-slot array lets the anonymous observer record which callback ran; "success" marks
        // the path this test must not take.
        final String[] failure = new String[1];
        DefaultObservers<BaseResponse<UserVo>> observer = new DefaultObservers<BaseResponse<UserVo>>() {
            @Override
            public void onResponse(BaseResponse<UserVo> response) {
                failure[0] = "success";
            }

            @Override
            public int onFailure(String code, String message) {
                failure[0] = code;
                return RESULT_SELF;
            }
        };
        // The blocking result is handed to onNext directly, so the observer sorts it into
        // onResponse or onFailure on this thread, with no scheduler involved.
        observer.onNext(RetrofitUtil.createService(LoginApi.class)
                .mobileLogin(RequestJsonBody.getInstance().getRequestBody(login)).blockingFirst());
        assertEquals("-10", failure[0]);
    }

    @Test
    public void secondBackendHostIsReachedThroughTheDebugDomainWithItsAuthorization() {
        UserVo user = register("13900000003", "pw3", "小张");
        Map<String, String> token = new HashMap<>();
        token.put("token", user.getToken());
        // The first host trades the user's token for data holding an Authorization value; storing
        // it under flutter.authorization is what the live host's calls then carry.
        BaseResponse<Map<String, Object>> login = RetrofitUtil.createService("https://api.example/", HomeApi.class)
                .login(token).blockingFirst();
        assertEquals("200", login.code);
        PreferencesUtils.putFlutterString("flutter.authorization", login.data.get("Authorization").toString());

        HomeApi live = RetrofitUtil.createService("https://live-api.example/", HomeApi.class);
        // joinMic takes a full path naming room 77. The queue read back for the same room must
        // then hold exactly one entry, this user's id.
        live.joinMic("/app-api/liveroom/join/77").blockingFirst();
        List<String> queue = live.getJoinQueue("/app-api/liveroom/getJoinQueue/77").blockingFirst().data;

        assertEquals(1, queue.size());
        assertEquals(user.getUserid(), queue.get(0));
    }
}
