/*
 * Shows the account cancellation statement screen. On create it reads the user's bound accounts
 * from the launching intent, then asks the server whether the account meets four cancellation
 * conditions. It either unlocks the next button or marks each failed condition in its tip line.
 * Pressing next opens a confirmation dialog. Confirming either requests an SMS verification code
 * and shows the code popup, when the stored bind flag is "1" and a mobile is known, or calls the
 * cancellation endpoint directly. A successful cancellation runs clearInfo, which wipes local
 * login state across preferences, third-party logins, push and IM, then opens the login screen.
 */
package lx.travel.live.ui.userguide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.api.MineApi;
import lx.travel.live.event.CloseMainEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.mine.view.popup.CheckCodePopupWindow;
import lx.travel.live.model.login_vo.AccountApplyModel;
import lx.travel.live.model.request.CancellationRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.BaseActivity;
import lx.travel.live.ui.smallvideo.checkvideomodel.AccountLogoutCheckModel;
import lx.travel.live.utils.AliCloudUtils;
import lx.travel.live.utils.StringFormatUtil;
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
import lx.travel.live.utils.um.UmPushUtil;
import lx.travel.live.utils.um.WechatLoginUtil;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;

public class AccountLogoutStatementActivity extends BaseActivity {
    /**
     * Bound-account entries passed in by the caller under the extra key "UserVo"; null when the
     * extra is absent, in which case phone_bean also stays null.
     */
    private List<UserVo.UserBindDetailBean> userBindDetail;
    /**
     * Entry whose channel is 4, picked in initdata; its mobile string is split into area code and
     * number before a code is requested.
     */
    private UserVo.UserBindDetailBean phone_bean;
    private TextView tv_next,tv_tip1,tv_tip2,tv_tip3,tv_tip4;
    /**
     * Created once in onCreate and reused for every confirmation, so one popup instance holds the
     * countdown and error state across repeated dialog openings.
     */
    private CheckCodePopupWindow checkCodePopupWindow;
    @Override
    protected int getLayoutId() {
        return R.layout.accountlogoutstatement_activity;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast: the extra must be a serializable List of UserBindDetailBean, or a
        // ClassCastException is thrown here.
        userBindDetail = (List<UserVo.UserBindDetailBean>) getIntent().getSerializableExtra("UserVo");
        checkCodePopupWindow = new CheckCodePopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // initView must run before initdata, because the checkout callback writes to tv_next and
        // the tip views that initView looks up.
        initView();
        initdata();
    }
    private void initView(){
        ((TextView)findViewById(R.id.center_title)).setText("注销");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_next = (TextView)findViewById(R.id.tv_next);
        tv_tip1 = (TextView)findViewById(R.id.tv_tip1);
        tv_tip2 = (TextView)findViewById(R.id.tv_tip2);
        tv_tip3 = (TextView)findViewById(R.id.tv_tip3);
        tv_tip4 = (TextView)findViewById(R.id.tv_tip4);
    }
    /**
     * Read before requesting a code and handed to the popup's start call; while true, confirming
     * again shows the popup without sending a new code.
     */
    public boolean isRunning = false;
    private void initdata(){
        // Scans every entry without breaking, so if several entries have channel 4 the last one
        // wins.
        if(userBindDetail!=null && userBindDetail.size()>0){
            for (int i = 0; i < userBindDetail.size(); i++) {
                UserVo.UserBindDetailBean bean = userBindDetail.get(i);
                if (bean.getChannel() == 4) {
                    phone_bean = bean;
                }
            }
        }
        // Asks the server whether this account may be cancelled; the reply is asynchronous, so
        // tv_next has no click listener until it returns with all four checks passed.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).logoutCheckout(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<AccountLogoutCheckModel>>() {
                    @Override
                    public void onResponse(BaseResponse<AccountLogoutCheckModel> response) {
                        final AccountLogoutCheckModel data = response.data;
                        // With no data the screen stays as laid out: next is not recolored and has
                        // no listener.
                        if(data == null){
                            return;
                        }
                        // Every flag must equal 1 to unlock the next step; only then does tv_next
                        // get its color and listener.
                        if(data.getA()==1 && data.getB()==1 && data.getC()==1 && data.getD()==1){
                            tv_next.setTextColor(getResources().getColor(R.color.next_step));
                            tv_next.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SpannableString string = new SpannableString(getString(R.string.cancellation));
                                    ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ff0000"));
                                    //to the specified place of the content, set color
                                    string.setSpan(span, 8, 12, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    DialogCustom.ShowAlignCenterDialog(
                                            AccountLogoutStatementActivity.this, string, getString(R.string.dialog_text_cancel),
                                            getString(R.string.cancellation_left), getResources().getColor(R.color.color_288BDE), getResources().getColor(R.color.color_288BDE),
                                            new DialogCustom.CustomDialogDouble() {
                                                @Override
                                                public void leftButtonClicked() {
                                                    // 已绑定手机 走验证码验证 走后面注销操作，未绑定手机号 直接调用后台注销
                                                    if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                                                        //发送验证码
                                                        if(phone_bean!=null && !TextUtils.isEmpty(phone_bean.getMobile())){
                                                            if (!isRunning) {
                                                                // The mobile is expected as area code and number
                                                                // separated by one space, e.g. "86 13800000000"
                                                                // gives area code "86" and number "13800000000";
                                                                // without a space split yields one element and no
                                                                // code is requested.
                                                                String[] split = phone_bean.getMobile().split(" ");
                                                                if(split.length>1){
                                                                    String mobileareacode = split[0];
                                                                    String mobile = split[1];
                                                                    getPwdOperationCode(mobileareacode,mobile);
                                                                }
                                                            }
                                                            // Shown even when no code request went out, labelled
                                                            // with the full unsplit mobile string.
                                                            checkCodePopupWindow.showPop(getWindow().getDecorView(), phone_bean.getMobile());
                                                        }

                                                    } else {
                                                        // No verification step on this path; the server is
                                                        // asked to cancel straight away.
                                                        cancellation();
                                                    }
                                                }

                                                @Override
                                                public void rightButtonClicked() {

                                                }
                                            }
                                    );
                                }
                            });
                        }else {
                            if (data.getA()==0){
                                StringFormatUtil formatUtil = new StringFormatUtil(AccountLogoutStatementActivity.this, "1、账号已绑定手机号，且满30天。(不符合)", "(不符合)", R.color.bufuhe).fillColor();
                                tv_tip1.setText(formatUtil.getResult());
                            }
                            if (data.getB()==0){
                                StringFormatUtil formatUtil = new StringFormatUtil(AccountLogoutStatementActivity.this, "2、最近30天内，无换绑手机号行为。(不符合)", "(不符合)", R.color.bufuhe).fillColor();
                                tv_tip2.setText(formatUtil.getResult());
                            }
                            if (data.getC()==0){
                                StringFormatUtil formatUtil = new StringFormatUtil(AccountLogoutStatementActivity.this, "3、 账号未被冻结过或永久封禁过。(不符合)", "(不符合)", R.color.bufuhe).fillColor();
                                tv_tip3.setText(formatUtil.getResult());
                            }
                            if (data.getD()==0){
                                StringFormatUtil formatUtil = new StringFormatUtil(AccountLogoutStatementActivity.this, "4、账号内“智”、“义”余额为0。(不符合)", "(不符合)", R.color.bufuhe).fillColor();
                                tv_tip4.setText(formatUtil.getResult());
                            }

                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors and failures of the checkout are left to DefaultObservers; the
                        // screen itself changes nothing, so next stays locked.
                        super.onError(e);
                    }

                    @Override
                    public int onFailure(String code, String msg) {

                        return super.onFailure(code, msg);
                    }
                });
    }
    private void cancellation(){
        CancellationRequestModel requestModel = new CancellationRequestModel();
        // Request type is fixed at "1"; only the type is set on this model, with no mobile or code
        // attached.
        requestModel.type = "1";
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).cancellation(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<AccountApplyModel>>() {
                    @Override
                    public void onResponse(BaseResponse<AccountApplyModel> response) {
                        // Shows the server's message and clears local state only on success; on
                        // failure the user stays signed in on this screen.
                        ToastTools.showToast(mActivity,response.message);
                        clearInfo();
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        ToastTools.showToast(mActivity,msg);
                        // Returns RESULT_NORMAL after showing its own toast with the failure
                        // message.
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }
    /**
     * 退出登录的逻辑（清空资料）
     */
    public void clearInfo() {
        //发送退出App事件
        EventBus.getDefault().post(new CloseMainEvent());
        // Runs after CloseMainEvent has been posted to subscribers; cookies, preference keys, the
        // saved focus list and magic data are then reset so later screens read a signed-out state.
        CookieManager.getInstance().removeAllCookie();
        PublicUtils.getHomePageIndex();
        PreferencesUtils.putString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false");
        PreferencesUtils.putInt(PreferencesUtils.BULLETION_IS_SHOW, -1);
        PreferencesUtils.putString(PreferencesUtils.SOFTUPDATE_SHOW, "");
        PreferencesUtils.putString("rongcloud_login_success", "");
        PreferencesUtils.putInt("diamond_save_time", -1);
        UserInfoPreUtil.getInstance().setReleaseGuide(0);
        PreferencesUtils.setDataList("focus_list", new ArrayList<>());
        getUserInfoUtil().setMagicData("");
        // Push alias and the Sina, WeChat and QQ logins are removed before the stored user info is
        // cleaned.
        UmPushUtil.getInstance().deleteAlias(mActivity);
        new SinaLoginUtil(mActivity, null).deleteLogin();
        new WechatLoginUtil(mActivity, null).deleteLogin();
        new QQLoginUtil(mActivity, null).deleteLogin();
        UserInfoUtil.cleanUserInfo(mActivity);
        // Logs out of RongCloud, then clears the messages of the SYSTEM conversation with
        // NOTIFY_ID and the PRIVATE conversation with OFFICE_ID.
        RongIMHelper.getInstance().LoginOut();
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.SYSTEM, RongIMHelper.NOTIFY_ID);
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, RongIMHelper.OFFICE_ID);
        AliCloudUtils.getInstance().setUnBindAccount();
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing UserLoginActivity in the task to the
        // front instead of creating another; finish then removes this screen from the back stack.
        Intent intent = new Intent();
        intent.setClass(this, UserLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);

        finish();
    }
    private void getPwdOperationCode(String areaCode,String mobile) {
        VerfyCodeRequestModel requestModel = new VerfyCodeRequestModel();
        // Area code and number come from the split in the dialog handler; type is fixed at "5".
        requestModel.mobileareacode = areaCode;
        requestModel.mobile = mobile;
        requestModel.type = "5";
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        ToastTools.showCRToast(mActivity, getResources().getString(R.string.get_code_tip));
                        // On success a toast confirms the send and the popup starts with the
                        // current isRunning value.
                        checkCodePopupWindow.start(isRunning);
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // On failure the popup offers a resend and shows the server message inside
                        // itself rather than as a toast.
                        checkCodePopupWindow.showRepeat();
                        checkCodePopupWindow.showError(msg);
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }
}
