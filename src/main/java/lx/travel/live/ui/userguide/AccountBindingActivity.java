/*
 * Shows which phone number and third-party accounts (channels 1 to 3 here, 4 for the phone) are
 * linked to the signed-in user, and lets the user bind, unbind, change the phone, start account
 * cancellation or log out. The bind list arrives as an intent extra and is split into one bean per
 * row; each row's bean being non-null with a non-empty openid or mobile decides whether a tap
 * unbinds/changes or starts a fresh bind. Bind and unbind requests go through RetrofitUtil, and
 * their callbacks replace or clear those beans so the next tap takes the other path. Logout ends
 * in clearInfo, which wipes local session state and returns to the login screen.
 */
package lx.travel.live.ui.userguide;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.CloseMainEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogUnbundling;
import lx.travel.live.mine.view.popup.CheckCodePopupWindow;
import lx.travel.live.model.login_vo.AccountApplyModel;
import lx.travel.live.model.login_vo.BindMobileModel;
import lx.travel.live.model.login_vo.VerificationCodeModel;
import lx.travel.live.model.request.BindPhoneRequestModel;
import lx.travel.live.model.request.CancellationRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.AliCloudUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.QQLoginUtil;
import lx.travel.live.utils.um.SinaLoginUtil;
import lx.travel.live.utils.um.UMShareUtil;
import lx.travel.live.utils.um.UmPushUtil;
import lx.travel.live.utils.um.WechatLoginUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.ItemButton;

import org.greenrobot.eventbus.EventBus;

/**
 * Also acts as the countdown listener of CheckCodePopupWindow, so the popup can report its running
 * state back through runIsFinish.
 */
public class AccountBindingActivity extends TopBarBaseActivity implements View.OnClickListener, CheckCodePopupWindow.OnRunFinishListener {
    /**
     * Raw bind list from the "UserVo" extra; null when the extra is missing or the cast throws, in
     * which case every row keeps its layout defaults.
     */
    List<UserVo.UserBindDetailBean> userBindDetail;
    private DialogUnbundling unbundDialog;
    private RelativeLayout tvQuitLogin;
    private WechatLoginUtil wechatLoginUtil;
    private QQLoginUtil qqLoginUtil;
    private SinaLoginUtil sinaLoginUtil;
    private ItemButton phone_bind;
    private ItemButton weibo_bind;
    private ItemButton weixin_bind;
    private ItemButton qq_bind;
    private TextView tvCancellation;
    /**
     * A row bean is the bound/unbound switch for its row: non-null with a non-empty openid (or
     * mobile for the phone) means a tap unbinds or changes instead of binding.
     */
    private UserVo.UserBindDetailBean phone_bean;
    private UserVo.UserBindDetailBean weixin_bean;
    private UserVo.UserBindDetailBean weibo_bean;
    private UserVo.UserBindDetailBean qq_bean;
    /**
     * Arrow icon sized in initView and reused by every row that shows a prompt instead of a bound
     * account.
     */
    private Drawable drawable;
    /**
     * Area code of a number bound through BindPhoneActivity; only set from onActivityResult, so it
     * stays null for a number that was already bound when the screen opened.
     */
    private String mobileareacode;
    private TextView bind_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setListener dereferences the popup that setData creates, so swapping
        // these calls would throw a NullPointerException.
        initView();
        setData();
        setListener();
    }

    private void initView() {

        try {
            // The unchecked cast cannot be verified at run time; any failure is swallowed and
            // leaves the list null.
            userBindDetail = (List<UserVo.UserBindDetailBean>) getIntent().getSerializableExtra("UserVo");
        } catch (Exception e) {

        }
        tvQuitLogin = findViewById(R.id.tv_quit_login);
        phone_bind = findViewById(R.id.change_phone);
        weibo_bind = findViewById(R.id.xinlang_bind);
        weixin_bind = findViewById(R.id.weixin_bind);
        qq_bind = findViewById(R.id.qq_bind);
        bind_state = findViewById(R.id.bind_state);
        tvCancellation = findViewById(R.id.account_bind_tv_cancellation);
        drawable = getResources().getDrawable(R.drawable.my_list_zhi);
        drawable.setBounds(0, 0, DeviceInfoUtil.dip2px(mActivity, 11f), DeviceInfoUtil.dip2px(mActivity, 11f));//第一0是距左边距离，第二0是距上边距离
        //channel 1 qq，2微信，3微博,4手机
        if (userBindDetail != null && userBindDetail.size() > 0) {
            // If two beans share a channel, the later one overwrites the earlier bean and label.
            for (int i = 0; i < userBindDetail.size(); i++) {
                UserVo.UserBindDetailBean bindBean = userBindDetail.get(i);
                switch (bindBean.getChannel()) {
                    case 1:
                        qq_bean = bindBean;
                        // The nickname is set first and initBindData may then replace it with a
                        // prompt, so a bean whose binded value is 0 or 1 ends up showing the
                        // prompt, not the nickname.
                        qq_bind.setImageText(null, bindBean.getNickname());
                        initBindData(qq_bean, qq_bind, drawable);
                        break;
                    case 2:
                        weixin_bean = bindBean;
                        weixin_bind.setImageText(null, bindBean.getNickname());
                        initBindData(weixin_bean, weixin_bind, drawable);
                        break;
                    case 3:
                        weibo_bean = bindBean;
                        weibo_bind.setImageText(null, bindBean.getNickname());
                        initBindData(weibo_bean, weibo_bind, drawable);
                        break;
                    case 4:
                        phone_bean = bindBean;
                        phone_bind.setPreText("更换手机号和密码");
                        // The mobile value is shown with a leading plus; it is not split from any
                        // area code here.
                        phone_bind.setImageText(null, "+" + bindBean.getMobile());
                        initBindData(phone_bean, phone_bind, drawable);
                        break;
                }
            }
        }
    }

    /**
     * Maps the binded flag to a row label: 0 shows the bonus prompt, 1 shows the go-bind prompt,
     * and any other value leaves whatever text the caller set, such as the nickname.
     */
    private static void initBindData(UserVo.UserBindDetailBean bindBean, ItemButton itemButton, Drawable drawable) {
        switch (bindBean.getBinded()) {
            case 0:
                itemButton.setImageText(drawable, "绑定即送100 ");
                break;
            case 1:
                itemButton.setImageText(drawable, "去绑定 ");
                break;
        }
    }

    private void setData() {

        // Must exist before setListener registers the finish listener on it.
        checkCodePopupWindow = new CheckCodePopupWindow(mActivity, this);
    }

    private void setListener() {
        checkCodePopupWindow.setOnRunFinishListener(this);
        tvQuitLogin.setOnClickListener(this);
        phone_bind.setOnClickListener(this);
        weibo_bind.setOnClickListener(this);
        weixin_bind.setOnClickListener(this);
        qq_bind.setOnClickListener(this);
        tvCancellation.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_binding;
    }

    @Override
    protected String getViewTitle() {
        return "账号";
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the analytics agent before the switch acts on it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_quit_login:
                MobclickAgent.onEvent(mActivity, "C_me_exit");
                alertLogoutDialog();
                break;
            case R.id.qq_bind:
                // A stored openid means QQ is already bound, so the tap offers unbinding;
                // otherwise it starts a QQ login to bind.
                if (qq_bean != null && !TextUtils.isEmpty(qq_bean.getOpenid())) {
                    if (unbundDialog != null) {
                        unbundDialog = null;
                    }
                    // Any earlier dialog reference is simply replaced; the unbind request and
                    // local QQ login removal run only from the dialog's confirm callback.
                    unbundDialog = new DialogUnbundling(this, new DialogUnbundling.UnbundCallBack() {
                        @Override
                        public void unbundBack() {
                            // Type "1" matches QQ in both the channel numbering and the unbind
                            // response switch.
                            unbindThirdApp(qq_bean.getOpenid(), "1");
                            QQLoginUtil qqLoginUtil = new QQLoginUtil(mActivity, null);
                            qqLoginUtil.deleteLogin();
                        }
                    });
                    unbundDialog.showDialog();
                } else {
                    // When no QQ client is available, the tap does nothing and shows no message.
                    if (UMShareUtil.isQQClientAvailable(mActivity)) {
                        if (qqLoginUtil == null) {
                            // The login helper is created once per screen and reused, so its
                            // callback and onActivityResult forwarding stay tied to the same
                            // instance.
                            qqLoginUtil = new QQLoginUtil(mActivity, new QQLoginUtil.QQLoginCallBack() {
                                @Override
                                public void loginWithQQInfo(String openid, String qqAccessToken) {
                                    bindThirdApp(openid, qqAccessToken, "1");
                                }
                            });
                        }
                        // A throwaway helper with no callback clears any earlier QQ login before
                        // the kept helper starts a new one, so the login has to run again rather
                        // than reuse a stored session.
                        QQLoginUtil qqUtil = new QQLoginUtil(mActivity, null);
                        qqUtil.deleteLogin();
                        qqLoginUtil.QQLogin();
                    }
                }
                break;
            case R.id.change_phone:
                // The phone row changes the number only when a mobile is known; otherwise it opens
                // the bind screen with request code 2, which onActivityResult handles.
                if (phone_bean != null && !TextUtils.isEmpty(phone_bean.getMobile())) {
                    Intent intent = new Intent();
                    intent.putExtra("mobile", phone_bean.getMobile());
                    // May be null here, as the field is only filled by a bind result.
                    intent.putExtra("mobileareacode", mobileareacode);
                    intent.setClass(this, ChangePhoneOrPwdActivity.class);
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(mActivity, BindPhoneActivity.class), 2);
                }
                break;
            case R.id.xinlang_bind:
                if (weibo_bean != null && !TextUtils.isEmpty(weibo_bean.getOpenid())) {
                    if (unbundDialog != null) {
                        unbundDialog = null;
                    }
                    unbundDialog = new DialogUnbundling(this, new DialogUnbundling.UnbundCallBack() {
                        @Override
                        public void unbundBack() {
                            unbindThirdApp(weibo_bean.getOpenid(), "3");
                            SinaLoginUtil sinaLoginUtil = new SinaLoginUtil(mActivity, null);
                            sinaLoginUtil.deleteLogin();
                        }
                    });
                    unbundDialog.showDialog();
                } else {
                    // Unlike QQ and WeChat, Weibo has no client-availability check, so the login
                    // starts whether or not the app is installed.
                    if (sinaLoginUtil == null) {
                        sinaLoginUtil = new SinaLoginUtil(mActivity, new SinaLoginUtil.sinaLoginCallBack() {
                            @Override
                            public void loginWithsinaInfo(String openid, String sinaAccessToken) {
                                bindThirdApp(openid, sinaAccessToken, "3");
                            }
                        });
                    }
                    SinaLoginUtil sinaUtil = new SinaLoginUtil(mActivity, null);
                    sinaUtil.deleteLogin();
                    sinaLoginUtil.sinaLogin();
                }
                break;
            case R.id.weixin_bind:
                if (weixin_bean != null && !TextUtils.isEmpty(weixin_bean.getOpenid())) {
                    if (unbundDialog != null) {
                        unbundDialog = null;
                    }
                    unbundDialog = new DialogUnbundling(this, new DialogUnbundling.UnbundCallBack() {
                        @Override
                        public void unbundBack() {
                            unbindThirdApp(weixin_bean.getOpenid(), "2");
                            WechatLoginUtil wechatUtil = new WechatLoginUtil(mActivity, null);
                            wechatUtil.deleteLogin();
                        }
                    });
                    unbundDialog.showDialog();
                } else {
                    // Without a supported WeChat install, the tap does nothing and shows no
                    // message.
                    if (UMShareUtil.isWXAppInstalledAndSupported(mActivity)) {
                        if (wechatLoginUtil == null) {
                            wechatLoginUtil = new WechatLoginUtil(mActivity, new WechatLoginUtil.WechatLoginCallBack() {
                                @Override
                                public void loginWithWechatInfo(String openid, String wxAccessToken) {
                                    bindThirdApp(openid, wxAccessToken, "2");
                                }
                            });
                        }
                        WechatLoginUtil wechatUtil = new WechatLoginUtil(mActivity, null);
                        wechatUtil.deleteLogin();
                        wechatLoginUtil.WechatLogin();
                    }
                }
                break;
            case R.id.account_bind_tv_cancellation:
                Intent intent = new Intent(this, AccountLogoutStatementActivity.class);
                // The cast passes on the same list object read in initView; a null list is passed
                // as null.
                intent.putExtra("UserVo", (Serializable) userBindDetail);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends a cancellation request with type "1"; on success it shows the server message and then
     * clears all local session data through clearInfo, while a failure only shows the error text.
     */
    private void cancellation() {
        CancellationRequestModel request = new CancellationRequestModel();
        request.type = "1";
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).cancellation(RequestJsonBody.getInstance().getRequestBody(request)))
                .subscribe(new DefaultObservers<BaseResponse<AccountApplyModel>>() {

                    @Override
                    public void onResponse(BaseResponse<AccountApplyModel> response) {
                        ToastTools.showToast(mActivity, response.message);
                        clearInfo();
                    }

                    @Override
                    public int onFailure(String code, String errorMsg) {

                        ToastTools.showToast(mActivity, errorMsg);
                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Requests an SMS code with type "5" for the given area code and number; success shows a tip
     * and starts the popup's countdown, failure lets the user retry and shows the server error.
     */
    private void getPwdOperationCode(String mobileAreaCode, String mobileNum) {
        VerfyCodeRequestModel vo = new VerfyCodeRequestModel();
        vo.mobileareacode = mobileAreaCode;
        vo.mobile = mobileNum;
        vo.type = "5";
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(vo)))
                .subscribe(new DefaultObservers<BaseResponse<Object>>() {

                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        ToastTools.showCRToast(mActivity, getResources().getString(R.string.get_code_tip));
                        // Passes the flag last reported by runIsFinish, so the popup learns
                        // whether a countdown is still running.
                        checkCodePopupWindow.start(isRunning);
                    }

                    @Override
                    public int onFailure(String code, String errorMsg) {

                        checkCodePopupWindow.showRepeat();
                        checkCodePopupWindow.showError(errorMsg);
                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Sends the third-party uid and token with type as appid; on success the matching row gets a
     * new bean holding only the returned uid as openid, so the next tap on that row offers
     * unbinding.
     */
    private void bindThirdApp(String uId, String token, final String type) {

        BindPhoneRequestModel requestModel = new BindPhoneRequestModel();
        requestModel.uid = uId;
        requestModel.thirdToken = token;
        requestModel.appid = type;
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).bindMobile(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<BindMobileModel>>() {

                    @Override
                    public void onResponse(BaseResponse<BindMobileModel> response) {
                        // No null check is made on the response data before it is read below.
                        BindMobileModel vo = response.data;
                        hideProgressDialog();
                        // Only "1", "2" and "3" update a row; any other type still reaches the
                        // bindType toast below.
                        switch (type) {
                            case "1":
                                qq_bean = new UserVo.UserBindDetailBean();
                                qq_bean.setOpenid(vo.uid);
                                qq_bind.setImageText(null, vo.nickName);
                                break;
                            case "2":
                                weixin_bean = new UserVo.UserBindDetailBean();
                                weixin_bean.setOpenid(vo.uid);
                                weixin_bind.setImageText(null, vo.nickName);
                                break;
                            case "3":
                                weibo_bean = new UserVo.UserBindDetailBean();
                                weibo_bean.setOpenid(vo.uid);
                                weibo_bind.setImageText(null, vo.nickName);
                                break;
                        }
                        // bindType "1" shows bindInfo as a blue toast and "2" as a red one; an
                        // empty or other value shows nothing.
                        if (!TextUtils.isEmpty(vo.bindType)) {
                            if (vo.bindType.equals("1")) {
                                ToastTools.showCRToast(mActivity, vo.bindInfo, Color.BLUE);
                            } else if (vo.bindType.equals("2")) {
                                ToastTools.showCRToast(mActivity, vo.bindInfo, Color.RED);
                            }
                        }
                    }

                    @Override
                    public int onFailure(String code, String errorMsg) {
                        // A failed bind leaves the row bean and label unchanged, so the row still
                        // offers binding.
                        hideProgressDialog();
                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Shows a progress dialog, then asks the server to unbind the given uid for the app type; both
     * outcomes hide the dialog.
     */
    private void unbindThirdApp(String uId, final String type) {
        showProgressDialog(R.string.progress_dialog_tip_type3);
        BindPhoneRequestModel requestModel = new BindPhoneRequestModel();
        requestModel.uid = uId;
        requestModel.appid = type;
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).unbindMobile(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<BindMobileModel>>() {

                    @Override
                    public void onResponse(BaseResponse<BindMobileModel> response) {
                        hideProgressDialog();
                        ToastTools.showToast(mActivity, response.message);
                        // Clearing the bean switches the row back to the bind path, and the label
                        // returns to the go-bind prompt with the arrow icon.
                        switch (type) {
                            case "1":
                                qq_bean = null;
                                qq_bind.setImageText(drawable, "去绑定 ");
                                break;
                            case "2":
                                weixin_bean = null;
                                weixin_bind.setImageText(drawable, "去绑定 ");
                                break;
                            case "3":
                                weibo_bean = null;
                                weibo_bind.setImageText(drawable, "去绑定 ");
                                break;
                        }
                    }

                    // On failure the bean is kept, so the row still offers unbinding.
                    @Override
                    public int onFailure(String code, String errorMsg) {
                        hideProgressDialog();
                        return RESULT_NORMAL;
                    }
                });
    }

    private CheckCodePopupWindow checkCodePopupWindow;
    /**
     * Mirrors the popup countdown state; set by runIsFinish and read when a new code request
     * succeeds.
     */
    public boolean isRunning = false;

    @Override
    public void runIsFinish(boolean isRunning) {
        this.isRunning = isRunning;
    }

    private void alertLogoutDialog() {
        SpannableString msg = new SpannableString(getString(R.string.activity_shake_setting_logout_dialog_msg));

        // Skips the dialog while the activity is finishing, so no dialog is attached to a closing
        // window.
        if (!isFinishing()) {
            DialogCustom.ShowAlignCenterDialog(this, msg, getString(R.string.config_right),
                    getString(R.string.config_left), getResources().getColor(R.color.color_288BDE), getResources().getColor(R.color.color_288BDE),
                    new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void leftButtonClicked() {
                            // The left button confirms logout; the right button only closes the
                            // dialog.
                            logout();
                        }

                        @Override
                        public void rightButtonClicked() {

                        }
                    }
            );
        }
    }

    /**
     * Tells the server to log out; only a successful response clears local data, so on failure the
     * user stays signed in on this device with no message.
     */
    protected void logout() {
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).loginOut(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<VerificationCodeModel>>() {
                    @Override
                    public void onResponse(BaseResponse<VerificationCodeModel> response) {
                        clearInfo();
                    }

                    @Override
                    public int onFailure(String code, String errorMsg) {

                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Tears down the session: the CloseMainEvent goes out first so subscribers can close other
     * screens, then cookies, stored flags, third-party logins, user info, IM state and push
     * binding are cleared, and finally the login screen opens and this activity finishes.
     */
    public void clearInfo() {
        EventBus.getDefault().post(new CloseMainEvent());
        CookieManager.getInstance().removeAllCookie();
        PublicUtils.getHomePageIndex();
        // These preference resets restore the per-account flags to their default values so the
        // next account starts fresh.
        PreferencesUtils.putString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false");
        PreferencesUtils.putInt(PreferencesUtils.BULLETION_IS_SHOW, -1);
        PreferencesUtils.putString(PreferencesUtils.SOFTUPDATE_SHOW, "");
        PreferencesUtils.putString("rongcloud_login_success", "");
        PreferencesUtils.putInt("diamond_save_time", -1);
        UserInfoPreUtil.getInstance().setReleaseGuide(0);
        PreferencesUtils.setDataList("focus_list", new ArrayList<>());
        getUserInfoUtil().setMagicData("");
        UmPushUtil.getInstance().deleteAlias(mActivity);
        // Each helper is created with no callback just to remove its stored login, independent of
        // the fields used for binding.
        SinaLoginUtil sinaUtil = new SinaLoginUtil(mActivity, null);
        sinaUtil.deleteLogin();
        WechatLoginUtil wechatUtil = new WechatLoginUtil(mActivity, null);
        wechatUtil.deleteLogin();
        QQLoginUtil qqLoginUtil = new QQLoginUtil(mActivity, null);
        qqLoginUtil.deleteLogin();
        UserInfoUtil.cleanUserInfo(mActivity);
        RongIMHelper.getInstance().LoginOut();
        // Removes locally stored messages of the system and private conversations with the two
        // fixed IDs after the IM logout.
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.SYSTEM, RongIMHelper.NOTIFY_ID);
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, RongIMHelper.OFFICE_ID);
        AliCloudUtils.getInstance().setUnBindAccount();
        Intent intent = new Intent();
        intent.setClass(AccountBindingActivity.this, UserLoginActivity.class);
        // REORDER_TO_FRONT brings an existing login activity to the front instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }

    /**
     * Clears Glide's memory cache and reports success; it returns false without clearing when
     * called off the main thread, and also when the clear throws.
     */
    public boolean clearCacheMemory() {
        boolean isSuccess = true;
        try {
            // Glide only allows clearing its memory cache on the main thread, hence the Looper
            // check.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(getApplicationContext()).clearMemory();
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isSuccess = false;
        }
        return isSuccess;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every existing login helper sees every result, since each one handles the request codes
        // of its own login flow.
        if (sinaLoginUtil != null)
            sinaLoginUtil.onActivityResult(requestCode, resultCode, data);
        if (qqLoginUtil != null)
            qqLoginUtil.onActivityResult(requestCode, resultCode, data);
        if (wechatLoginUtil != null)
            wechatLoginUtil.onActivityResult(requestCode, resultCode, data);

        // A cancelled or empty result carries no data, so the phone row is left as it was.
        if (data == null) {
            return;
        }
        String mobile = data.getStringExtra("mobile");
        // Only a result for request code 2 overwrites mobileareacode.
        if (requestCode == 2) {
            mobileareacode = data.getStringExtra("mobileareacode");
            if (!TextUtils.isEmpty(mobile)) {
                phone_bean = new UserVo.UserBindDetailBean();
                // The stored mobile joins area code and number with a space; for area code "86"
                // and number "12345" it becomes "86 12345" and the label becomes "+86 12345", and
                // this combined string is what the change-phone tap passes on.
                phone_bean.setMobile(mobileareacode + " " + mobile);
                phone_bean.setMobileareacode(mobileareacode);
                phone_bind.setPreText("更换手机号和密码");
                phone_bind.setImageText(null, "+" + mobileareacode + " " + mobile);
            } else {
                // An empty mobile in the result resets the row to the unbound label and prompt;
                // phone_bean itself is not cleared here.
                phone_bind.setPreText("手机号");
                phone_bind.setImageText(drawable, "绑定即送200 ");
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping these references after the base teardown keeps the finished activity from
        // holding the helpers or the popup.
        super.onDestroy();
        if (sinaLoginUtil != null) {
            sinaLoginUtil = null;
        }
        if (wechatLoginUtil != null) {
            wechatLoginUtil = null;
        }
        if (qqLoginUtil != null) {
            qqLoginUtil = null;
        }
        if (checkCodePopupWindow != null) {
            checkCodePopupWindow = null;
        }
    }
}
