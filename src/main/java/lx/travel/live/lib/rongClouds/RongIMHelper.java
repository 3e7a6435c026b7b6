/*
 * Keeps one helper for the whole process around the RongCloud IM SDK. init starts the SDK once.
 * LoginToIMServer fetches a chat token from the app server and connects with it, and the status
 * and logout methods wrap the SDK connection. Retries run through mHandler: a missing or failed
 * token is fetched again after 60000 ms, a rejected token is replaced after 2000 ms, and other
 * connect errors rerun the login after 5000 ms. LoginOut clears every pending retry before
 * disconnecting, and release drops the stored callback.
 */
package lx.travel.live.lib.rongClouds;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import lx.travel.live.Foreground;
import lx.travel.live.api.LoginApi;
import lx.travel.live.database.UserDataManager;
import lx.travel.live.model.imToken_vo.ImTokenVo;
import lx.travel.live.model.request.VerificationCodeRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class RongIMHelper {
    public static final String TAG = RongIMHelper.class.getSimpleName();

    public static String SYSTEM_ID = "100000";
    public static String OFFICE_ID = "200000";
    public static String NOTIFY_ID = "300000";

    static RongIMHelper instance;
    private Context mContext;
    private UserVo userInfo;
    boolean bSDKInited = false;

    RongIMHelper.LoginImCallBack mLoginImCallBack;

    /**
     * Creates the helper on the first call. mHandler is built with the no-argument Handler
     * constructor during construction, so that first call must come from a thread that has a
     * Looper. Every retry then runs on that thread.
     */
    public static RongIMHelper getInstance() {
        if (instance == null) {
            instance = new RongIMHelper();
        }

        return instance;

    }

    /**
     * Synchronized and idempotent: the first call stores the context and sets bSDKInited, and
     * later calls return true at once. The flag is set even when InitSDK skips the SDK because the
     * process check fails. So getClientStarted reports that init ran, not that RongIM.init ran.
     */
    public synchronized boolean init(Context context) {
        if (bSDKInited) {
            return true;
        }

        mContext = context;
        InitSDK(mContext);
        bSDKInited = true;
        return true;
    }

    public boolean getClientStarted() {
        return bSDKInited;
    }


    /**
     * 获取当前进程名
     */

    public static String getCurProcessName(Context context) {
        // Matches this process id against the running app processes and returns that entry's name,
        // or null when none matches.
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private void InitSDK(Context context) {
        // 只在主进程或融云推送进程中初始化
        if (context != null && context.getApplicationInfo().packageName.equals(getCurProcessName(context))
                || "io.rong.push".equals(getCurProcessName(context))) {
            LogApp.i("RongIMHelper", "InitSDK");
            RongIM.init(context);
            RongCloudEvent.init(context);
        }
    }

    /**
     * Set to true by LoginOut; only setLoginOut changes it otherwise.
     */
    private boolean isLogOut = false;

    public boolean isLoginOut() {
        return isLogOut;
    }

    public void setLoginOut(boolean b) {
        isLogOut = b;
    }

    /**
     * Logs the SDK status value and message on every call and returns true only for CONNECTED, so
     * CONNECTING counts as not connected here.
     */
    public boolean isImConnected() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        String tips = "IM ConnectionStatus  value:" + status.getValue() + "   message:" + status.getMessage();
        LogApp.e(TAG, tips);

        return status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }


    public boolean isImConnecting() {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        return status == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTING;
    }

    /**
     * The logout flag is set first. Then every queued message (codes 1, 2 and 3) is removed, so no
     * scheduled token fetch or login retry reconnects after the disconnect.
     */
    public void LoginOut() {
        setLoginOut(true);
        mHandler.removeCallbacksAndMessages(null);
        RongIM.getInstance().disconnect();
    }

    // 用户信息管理
    public UserInfoPreUtil getUserInfoUtil() {
        return UserInfoPreUtil.getInstance(Foreground.currentActivity);

    }

    //加载融云的登入信息
    public void loadSign(String type) {

        LogApp.i(TAG, " loadSign ");

        // The type string is sent unchanged in the request body. LoginToIMServer and message code
        // 1 send "1", and a token the SDK rejects leads to "2".
        VerificationCodeRequestModel requestModel = new VerificationCodeRequestModel();
        requestModel.type = type;

        LoginApi loginApi = RetrofitUtil.createService(LoginApi.class);

        RetrofitUtil.hull(loginApi.getRongCloudToken(RequestJsonBody.getInstance()
                .getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<ImTokenVo>>() {
            @Override
            public void onResponse(BaseResponse<ImTokenVo> response) {
                ImTokenVo vo = response.data;
                // A null payload or an empty token is handled like a failure. The hasMessages(1)
                // check keeps at most one retry queued, so repeated failures do not stack timers.
                // The retry always requests type "1", even when this call asked for "2".
                if (vo == null || TextUtils.isEmpty(vo.getApptoken())) {
                    if (mHandler != null && !mHandler.hasMessages(1)) {
                        mHandler.sendEmptyMessageDelayed(1, 60000);
                    }

                    return;
                } else {
                    isInGetTooken = false;
                    // The new token is saved before connecting, so the stored sign holds the
                    // latest fetched token even if the connect then fails.
                    getUserInfoUtil().setSpUserSign(vo.getApptoken());
                    connectRongServer(vo.getApptoken());
                    LogApp.d(TAG, " get token success ");
                }
            }

            @Override
            public int onFailure(String errorCode, String msg) {
                LogApp.d(TAG, " get token fail code= " + errorCode + " msg= " + msg);

                if (mHandler != null && !mHandler.hasMessages(1)) {
                    mHandler.sendEmptyMessageDelayed(1, 60000);
                }
                return RESULT_NORMAL;
            }
        });
    }

    /**
     * The connect outcomes feed back into mHandler. A rejected token leads to a fresh fetch of
     * type "2" after 2000 ms. Success loads the friend list and then notifies mLoginImCallBack if
     * one is set.
     */
    private void connectRongServer(String token) {

        //Connect 连接融云服务器。
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onTokenIncorrect() {
                LogApp.e(TAG, " onTokenIncorrect ");
                mHandler.sendEmptyMessageDelayed(2, 2000);

            }

            @Override
            public void onSuccess(String userid) {

                // The friend list is loaded before the caller's callback runs, using the
                // foreground activity as context.
                UserDataManager.getInstance(Foreground.currentActivity).initFriendList();

                LogApp.d(TAG, "  rongCloud connect Success " + userid);
                if (mLoginImCallBack != null) {
                    mLoginImCallBack.loginImSucessed();
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Other connect errors rerun LoginToIMServer after 5000 ms, keeping the caller's
                // callback so that caller is told of a later success.
                mHandler.sendEmptyMessageDelayed(3, 5000);
                LogApp.d(TAG, "  onError   errorCode= " + errorCode.getValue());
            }
        });
    }

    boolean isFristTime = true;
    /**
     * Message codes: 1 runs loadSign("1"), 2 runs loadSign("2"), 3 runs LoginToIMServer(mLoginImCallBack).
     * Unknown codes are ignored.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    loadSign("1");
                    break;
                case 2:
                    loadSign("2");
                    break;
                case 3:
                     LoginToIMServer(mLoginImCallBack);
                    break;
                default:
                    break;
            }
        }
    };


    boolean isInGetTooken = false;

    /**
     * 登录融云
     */
    public void LoginToIMServer(LoginImCallBack loginImCallBack) {
        // The callback is stored first so that connect success and the code-3 retry both use it; a
        // later call replaces an earlier callback.
        mLoginImCallBack = loginImCallBack;

        // mContext is set only by init, so init has to run before this for the user info lookup to
        // get a context.
        userInfo = UserInfoUtil.getUserInfo(mContext);

        String RongToken = getUserInfoUtil().getSpUserSign();
        String id = null;
        if (userInfo != null) {
            id = userInfo.getUserid();
        }
        // A new token is always requested here, whether or not a sign is already saved.
        loadSign("1");

    }

    public interface LoginImCallBack {
        public void loginImSucessed();
    }


    /**
     * The blacklist change goes to the SDK, and both result callbacks are empty, so callers get no
     * success or error.
     */
    public static void AddToBlackList(String userid) {
        RongIM.getInstance().addToBlacklist(userid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Removes the user from the blacklist; as with AddToBlackList, the result is dropped.
     */
    public static void RemoveBlackList(String userid) {
        RongIM.getInstance().removeFromBlacklist(userid, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * 置顶会话
     *
     * @param type     Conversation 的会话类型名称
     * @param targetId 会话 Id
     */
    public static void setConversationToTop(final Conversation.ConversationType type, String targetId) {
        // Pins only a conversation that already exists locally and is not pinned yet. A missing or
        // already pinned conversation is left unchanged, and this never unpins.
        Conversation c = RongIM.getInstance().getConversation(type, targetId);
        if (c != null)
            if (!c.isTop())//没有置顶
                RongIM.getInstance().setConversationToTop(type, targetId, true, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * Clears the stored callback, so a later connect success or code-3 retry notifies nobody;
     * queued retries themselves stay queued.
     */
    public void release() {
        if (mLoginImCallBack != null) {
            mLoginImCallBack = null;
        }
    }
}
