/*
 * Serves as the shared base for login screens. A subclass hands phone credentials to
 * loginWithPhone, which posts them to the login service. On success, loginSuccess stores the user
 * and tokens, starts the IM login, account binding, a location upload and a second token login.
 * The answer to that second login fills the flutter.* preferences before goMainActivity opens the
 * main screen. Failure codes either open the appeal screen or count wrong attempts.
 * loginImSucessed reads mLoginType and mUserVo, which loginSuccess sets, and startLogin is a
 * separate delayed path that checks userInfo and picks the main or the login screen.
 */
package lx.travel.live.ui.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import com.tencent.bugly.crashreport.CrashReport;
import com.lorvirex.Session;

import java.util.HashMap;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.LiveApi;
import lx.travel.live.api.LoginApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.LoginEvent;
import lx.travel.live.lib.gaode.GaoDeLocationUtil;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.liveRoom.model.request.WatchLiveRequestModel;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.AliCloudUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.publicpref.ProjectSettingInfoPreUtl;

import org.greenrobot.eventbus.EventBus;

/**
 * Abstract so concrete screens supply the UI. It implements the IM callback so that
 * LoginToIMServer(this) in loginSuccess reports back to loginImSucessed.
 */
public abstract class UserLoginBaseActivity extends TopBarBaseActivity implements RongIMHelper.LoginImCallBack {
    /**
     * Set only when a login fails with code -10, to area code and number joined as text, e.g. 86
     * and 13800000000 give 8613800000000.
     */
    String prePhoneNum;
    private Button btnGetCode;
    /**
     * Built after a successful login and destroyed in onDestroy or before a replacement is made,
     * so this activity holds at most one helper.
     */
    private GaoDeLocationUtil gaoDeLocationUtil;

    /**
     * Kept from loginWithPhone so the asynchronous callbacks read the same area code, number and
     * type that were sent.
     */
    private PhoneLoginParamsWrap phoneLoginParamsWrap;
    /**
     * Counts -10 failures; only a successful password login resets it, a code login leaves it as
     * is.
     */
    protected int wrongTimes = 0;
    /**
     * Set by loginSuccess to mobile, code or a type passed in by a subclass; loginImSucessed
     * compares it with qq, weixin and weibo.
     */
    private String mLoginType;
    /**
     * True between onPause and the next onResume.
     */
    boolean isPause = false;
    protected ProjectSettingInfoPreUtl projectUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AddToAppActList(false);
        super.onCreate(savedInstanceState);
        projectUtil=ProjectSettingInfoPreUtl.getInstance(this);
        // Registered with the application here and removed again in onDestroy, so the
        // application's activity list follows this screen's lifetime.
        ThisApplication.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gaoDeLocationUtil != null) {
            gaoDeLocationUtil.destry();
            gaoDeLocationUtil = null;
        }
        // Releases the IM helper whenever any login screen is destroyed.
        RongIMHelper.getInstance().release();
        ThisApplication.getInstance().removeActivity(this);
    }

    public void onResume() {
        super.onResume();
        //session统计
        Session.onResume(this);
        isPause = false;
    }

    public void onPause() {
        super.onPause();
        //session统计
        Session.onPause(this);
        isPause = true;
    }

    /**
     * Shows a progress dialog and builds the request from the wrapper. Type phone adds passwd,
     * type verfycode adds smscode, and any other type sends only area code and number.
     */
    protected void loginWithPhone(PhoneLoginParamsWrap phoneLoginParams) {
        showProgressDialog(R.string.progress_dialog_tip_type3);
        this.phoneLoginParamsWrap = phoneLoginParams;
        LoginRequestModel requestModel=new LoginRequestModel();
        requestModel.mobileareacode=this.phoneLoginParamsWrap.getAreaCode();
        requestModel.mobile=this.phoneLoginParamsWrap.getPhoneNum();
        switch (this.phoneLoginParamsWrap.getType()) {
            case "phone":
                requestModel.passwd=this.phoneLoginParamsWrap.getPassword();
                break;
            case "verfycode":
                requestModel.smscode=this.phoneLoginParamsWrap.getRegistCode();
                break;
        }
        // On success the area code and number are stored and phone login is marked "1". Only the
        // two known types go on to loginSuccess, which hides the dialog.
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).mobileLogin(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
            @Override
            public void onResponse(BaseResponse<UserVo> bean) {
                PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA, phoneLoginParamsWrap.getAreaCode());
                PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_MOBILE, phoneLoginParamsWrap.getPhoneNum());
                PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_WITH_PHONE, "1");
                switch (phoneLoginParamsWrap.getType()) {
                    case "phone":
                        // A correct password clears the wrong-attempt count.
                        wrongTimes = 0;
                        loginSuccess(bean.data, "mobile");
                        break;
                    case "verfycode":
                        loginSuccess(bean.data, "code");
                        break;
                }
            }
            @Override
            public int onFailure(BaseResponse<UserVo> bean) {
                hideProgressDialog();
                // -9 opens the appeal screen; -10 shows the server message, increments wrongTimes,
                // runs the hook and remembers the number. Any other code only hides the dialog.
                switch (bean.code) {
                    case "-9":
                        // Without user data the appeal screen cannot be filled, so nothing opens.
                        if (bean.data == null) return DefaultObservers.RESULT_NORMAL;
                        Intent intent = new Intent();
                        intent.putExtra("areaCode", phoneLoginParamsWrap.getAreaCode());
                        intent.putExtra("mobile", phoneLoginParamsWrap.getPhoneNum());
                        UserVo data = bean.data;
                        intent.putExtra("reason", data.getReason());
                        intent.putExtra("photoUrl", data.getPhotoUrl());
                        intent.putExtra("isAppean", data.getIsAppean());
                        intent.setClass(UserLoginBaseActivity.this, AccountAppealActivity.class);
                        startActivity(intent);
                        break;
                    //登录错误次数
                    case "-10":
                        ToastTools.showToast(mActivity, bean.message);
                        wrongTimes += 1;
                        loginWrongTimes();
                        prePhoneNum = phoneLoginParamsWrap.getAreaCode() + phoneLoginParamsWrap.getPhoneNum();
                        break;
                }
                return DefaultObservers.RESULT_NORMAL;
            }
            // Transport failures only hide the dialog; every failure path returns RESULT_NORMAL.
            @Override
            public int onFailure(String code, String message) {
                hideProgressDialog();
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }

    /**
     * Empty hook called after each -10 failure, after wrongTimes has been incremented, so an
     * override sees the new count.
     */
    public void loginWrongTimes() {

    }

    /**
     * Reads from phoneLoginParamsWrap, so the wrapper must already have been set by
     * loginWithPhone.
     */
    private HashMap<String, String> generatePhoneLoginParams() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("mac", DeviceInfoUtil.getLocalMacAddress(this));
        params.put("imei", DeviceInfoUtil.getIMEI(this));
        params.put("mobileareacode", phoneLoginParamsWrap.getAreaCode());
        params.put("mobile", phoneLoginParamsWrap.getPhoneNum());
        params.put("passwd", phoneLoginParamsWrap.getPassword());
        return params;
    }
    /**
     * Set in loginSuccess before the second login call and read by loginImSucessed.
     */
    private UserVo mUserVo;

    /**
     * Returns an empty string unless a subclass overrides it.
     */
    protected String getUserLoginPhone() {
        return "";
    }

    protected String getUserRegistCode() {
        return "";
    }

    /**
     * A null user or an empty token stops here with only the dialog hidden; mLoginType is already
     * updated by then.
     */
    protected void loginSuccess(UserVo userVo, String loginType) {
        mLoginType = loginType;
        if (userVo == null || StringUtil.isEmpty(userVo.getToken())) {
            hideProgressDialog();
            return;
        }
        saveUserInfo(userVo);
        final Map<String, String> map = new HashMap<>();
        map.put("token",userVo.getToken());
        hideProgressDialog();
        // Clears the account-dialog and conflict flags and records how the user logged in and
        // whether a phone is bound, for later screens.
        PreferencesUtils.putString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false");
        PreferencesUtils.putString(PreferencesUtils.LOGIN_CONFLICT, "false");
        PreferencesUtils.putString(PreferencesUtils.LAST_LOGIN_TYPE, loginType);
        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, String.valueOf(userVo.getMobileIsBind()));
        // Writes the token under a flutter.-prefixed key so the Flutter side can read it.
        PreferencesUtils.putFlutterString("flutter.token",userVo.getToken());
        RongIMHelper.getInstance().setLoginOut(false);
        // setLoginOut(false) runs first so the helper is no longer in the logged-out state when
        // the IM login starts.
        RongIMHelper.getInstance().LoginToIMServer(this);

        AliCloudUtils.getInstance().setBindAccount(userVo.getUserid());

        // Posted to the current thread's looper so the location helper is rebuilt after this
        // method returns; any old helper is destroyed first.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (gaoDeLocationUtil != null) {
                    gaoDeLocationUtil.destry();
                }
                gaoDeLocationUtil = new GaoDeLocationUtil(getApplicationContext());
                gaoDeLocationUtil.requestLocationAndIsUpload(true);
            }
        });

        EventBus.getDefault().post(new LoginEvent());
        // Attaches nickname and fake id to crash reports for this user.
        CrashReport.putUserData(mActivity, "nickName", userVo.getNickname());
        CrashReport.putUserData(mActivity, "userId", userVo.getFakeidstr());
        mUserVo = userVo;
        // Second login with the token. Its Authorization and userInfo fields (id, userId, stuName)
        // fill flutter.* preferences, together with IMEI and login flag 1, and only then does
        // goMainActivity run. A failure only logs, so the user stays on this screen.
        RetrofitUtil.hull(RetrofitUtil.createService("https://api.example/",HomeApi.class).login(map)).subscribe(new DefaultObserversFlutter<BaseResponse<Map<String, Object>>>() {
            @Override
            public void onResponse(BaseResponse<Map<String, Object>> bean) {
                PreferencesUtils.putFlutterString("flutter.authorization",bean.data.get("Authorization").toString());
                Map<String,Object> userInfoMap=(Map<String, Object>) bean.data.get("userInfo");
                // The empty-string prefix turns any value into text, so a null becomes "null" and
                // 42 becomes "42".
                PreferencesUtils.putFlutterString("flutter.studentId",""+userInfoMap.get("id"));
                PreferencesUtils.putFlutterString("flutter.userId",""+userInfoMap.get("userId"));
                PreferencesUtils.putFlutterString("flutter.studentName",""+userInfoMap.get("stuName"));
                PreferencesUtils.putFlutterString("flutter.imei",DeviceInfoUtil.getIMEI(mActivity));
                PreferencesUtils.putFlutterString("flutter.login","1");
                goMainActivity();
            }
            @Override
            public int onFailure(BaseResponse<Map<String,Object>> bean) {
                hideProgressDialog();
                Log.e("UserLogin", bean.toString());
                return DefaultObservers.RESULT_NORMAL;
            }

            @Override
            public int onFailure(String code, String message) {
                Log.e("UserLogin", ""+message);
                hideProgressDialog();
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }

    @Override
    public void loginImSucessed() {
        // Only a first login ("1") through qq, weixin or weibo sends the private message. bindType
        // 1 shows bindInfo in opaque blue (ARGB 0xff0000ff), 2 in opaque red, and any other value
        // shows nothing.
        if ((mLoginType.equals("qq") || mLoginType.equals("weixin") || mLoginType.equals("weibo"))
                && !TextUtils.isEmpty(mUserVo.getIsFirstLogin()) && mUserVo.getIsFirstLogin().equals("1")) {
            PublicUtils.sendPrivateMessage();
            if (!TextUtils.isEmpty(mUserVo.getBindType())) {
                if (mUserVo.getBindType().equals("1")) {
                    ToastTools.showCRToast(mActivity, mUserVo.getBindInfo(), 0xff0000ff);
                } else if (mUserVo.getBindType().equals("2")) {
                    ToastTools.showCRToast(mActivity, mUserVo.getBindInfo(), 0xffff0000);
                }
            }
        }
    }
    /**
     * Initialises the Flutter side before opening MainActivity, then finishes so Back does not
     * return to login.
     */
    protected void goMainActivity() {
        ThisApplication.getInstance().flutterInit();
        Intent intent = new Intent();
        intent.setClass(UserLoginBaseActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    protected void goPerfectDataActivity(String areaCode, String mobile, String code) {
        Intent intent = new Intent();
        intent.putExtra("areaCode", areaCode);
        intent.putExtra("mobile", mobile);
        intent.putExtra("code", code);
        intent.setClass(UserLoginBaseActivity.this, PerfectDataActivity.class);
        // The result returns under request code 1.
        startActivityForResult(intent, 1);
    }

    protected void goLoginActivity() {
        Intent intent = new Intent(this, UserLoginActivity.class);
        // REORDER_TO_FRONT brings an existing UserLoginActivity forward instead of stacking a new
        // one; the result returns under RQUEST_FOR_LOGIN.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResult(intent, PublicUtils.RQUEST_FOR_LOGIN);
    }

    /**
     * After 300 ms, a user with a non-empty token logs into IM without a callback and goes to the
     * main screen, and the banner's live room opens when sourceType is 8. Otherwise the login
     * screen opens. Both branches finish this activity.
     */
    protected void startLogin(final BannerVo bannerVo) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (userInfo != null && !StringUtil.isEmpty(userInfo.getToken())) {
                    RongIMHelper.getInstance().LoginToIMServer(null);
                    goMainActivity();
                    if (bannerVo != null && bannerVo.getSourceType() == 8) {
                        enterPresetLiveRoom(bannerVo);
                    }
                    finish();
                } else {
                    goLoginActivity();
                    finish();
                }
            }
        }, 300);
    }

    private void enterPresetLiveRoom(BannerVo bannerVo) {
        //需要进入预加载的直播间
        WatchLiveRequestModel watchLiveRequestModel=new WatchLiveRequestModel();
        watchLiveRequestModel.showid=""+bannerVo.getSourceId();
        // Fetches the banner's sourceId as showid. Videotype 0 opens playback with the true flag
        // and 1 without it; -2, -1 or 2 show a taken-down toast. Empty or other types do nothing,
        // and failures are ignored.
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).briefShowAudience(RequestJsonBody.getInstance().getRequestBody(watchLiveRequestModel))).subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
            @Override
            public void onResponse(BaseResponse<VideoVo> response) {
                VideoVo mVideoVo=response.data;
                String videotype = response.data.getVideotype();
                if (StringUtil.isEmpty(videotype)) {
                    return;
                } else if ("0".equals(videotype))
                    IntentUtils.toWatchVideo(mActivity, mVideoVo,true);
                else if ("1".equals(videotype))
                    IntentUtils.toWatchVideo(mActivity, mVideoVo);
                else if ("-2".equals(videotype) || "-1".equals(videotype) || "2".equals(videotype))
                    ToastTools.showToast(mActivity, "直播间被下架");
            }

            @Override
            public int onFailure(String code, String message) {
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }
}
