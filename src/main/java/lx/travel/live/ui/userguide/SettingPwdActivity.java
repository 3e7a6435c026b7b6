/*
 * Final step of mobile sign-up: it reads the phone, verification code and profile fields from the
 * starting Intent, asks for a password twice, and registers through LoginApi.mobileRegist. onClick
 * checks the two password fields, then calls regist, which encrypts the password and fills a
 * RegistRequestModel from the Intent values. A response carrying a token leads to storing the user
 * and login preferences, starting the IM login and push account binding, showing any bind notice,
 * and opening MainActivity. The activity finishes only when the IM login reports success through
 * loginImSucessed, and onDestroy releases the IM helper.
 */
package lx.travel.live.ui.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.LoginApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.model.request.RegistRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.AliCloudUtils;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;

public class SettingPwdActivity extends TopBarBaseActivity implements View.OnClickListener, RongIMHelper.LoginImCallBack {
    EditText pwd_edit;
    EditText pwd_confirm;
    TextView pwd_setting;
    TextView not_same;
    LinearLayout back_layout;
    /**
     * Sign-up values copied from the Intent in initView. An extra that was not supplied stays
     * null.
     */
    String mobile;
    String code;
    String areaCode;
    String nickName;
    String photoUrl;
    String area;
    String sex;
    String birthday;
    /**
     * Encrypted form of the password from the latest regist call.
     */
    String pswEn;

    private View mRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_user_set_pwd_layout;
    }

    protected void initView() {
        areaCode = getIntent().getStringExtra("areaCode");
        mobile = getIntent().getStringExtra("mobile");
        code = getIntent().getStringExtra("code");
        nickName = getIntent().getStringExtra("nickName");
        photoUrl = getIntent().getStringExtra("photo");
        sex = getIntent().getStringExtra("sex");
        area = getIntent().getStringExtra("area");
        birthday = getIntent().getStringExtra("birthday");
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        pwd_edit = (EditText) findViewById(R.id.et_pwd);
        pwd_confirm = (EditText) findViewById(R.id.ev_pwd_confirm);
        pwd_setting = (TextView) findViewById(R.id.pwd_setting);
        not_same = (TextView) findViewById(R.id.not_same);
        pwd_setting.setOnClickListener(this);
        back_layout.setOnClickListener(this);
        // A touch going down anywhere on the root view closes the soft keyboard. Returning false
        // leaves the event unconsumed, so child views still receive it.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.closeInput(mActivity, pwd_confirm);
                    return false;
                }
                return false;
            }
        });
    }

    @Override
    protected String getViewTitle() {
        return this.getResources().getString(R.string.setpwd_text);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            case R.id.pwd_setting:
                // The keyboard is closed before any check, whatever the outcome.
                SoftInputUtils.closeInput(mActivity, pwd_confirm);
                String pwd = pwd_edit.getText().toString().trim();
                String pwd_con = pwd_confirm.getText().toString().trim();
                if(TextUtils.isEmpty(pwd)){
                    ToastTools.showToast(mActivity , "请输入登录密码");
                    return;
                }
                if(TextUtils.isEmpty(pwd_con)){
                    ToastTools.showToast(mActivity , "请再次确认登录密码");
                    return;
                }
                // Only the first field's length is checked. The confirm field must then equal it
                // exactly, so it is held to the same 6 to 16 characters.
                if(pwd.length()<6||pwd.length()>16){
                    ToastTools.showToast(mActivity , "请设置6-16位字母或数字");
                    return;
                }
                // A mismatch shows the not_same notice and stops there. A later match hides the
                // notice again before registering.
                if(pwd.equals(pwd_con)){
                    not_same.setVisibility(View.GONE);
                    regist();
                }else{
                    not_same.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    private void regist() {
        RegistRequestModel model = new RegistRequestModel();
        model.mobileareacode = areaCode;
        model.mobile = mobile;
        // The confirm field is the one encrypted. onClick only reaches regist after it equals the
        // first field, so both give the same value.
        pswEn = PublicUtils.encrypt(pwd_confirm.getText().toString().trim());//密码加密
        model.passwd = pswEn;
        model.nickName = nickName;
        model.photoUrl = photoUrl;
        model.birthday = birthday;
        model.city = area;
        // Sex is sent as a code: "男" becomes "2" and any other non-empty value becomes "1". When
        // the extra is null or empty, model.sex is left unset.
        if (!TextUtils.isEmpty(sex)) {
            if ("男".equals(sex)) {
                model.sex = "2";
            } else {
                model.sex = "1";
            }
        }
        model.code = code;
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).mobileRegist(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> response) {
                        Log.i("regist_debug", "------onResponse-----");
                        UserVo vo = response.data;
                        // A user with a non-empty token counts as a login. Otherwise the failure
                        // tip is shown and the screen stays open.
                        if (vo != null && !StringUtil.isEmpty(vo.getToken())) {
                            saveUserInfo(vo);
                            PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA, areaCode);
                            PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_MOBILE, mobile);
                            // These preferences record the login as a mobile login with this area
                            // code and number, and mark the phone as bound.
                            PreferencesUtils.putString(PreferencesUtils.LAST_LOGIN_TYPE, "mobile");
                            PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                            // The IM login finishes asynchronously. Its success callback,
                            // loginImSucessed, is what closes this activity.
                            loginRongCloud();
                            AliCloudUtils.getInstance().setBindAccount(vo.getUserid());
                            Log.i("regist_debug", "------getBindType---= " + vo.getBindType() + " getBindinfo= " + vo.getBindInfo());
                            // A bind notice is shown only for bindType "1", in blue (0xFF0000FF),
                            // or "2", in red (0xFFFF0000). Any other value shows nothing.
                            if (!TextUtils.isEmpty(vo.getBindType())) {
                                if (vo.getBindType().equals("1")) {
                                    ToastTools.showCRToast(mActivity, vo.getBindInfo(), 0xFF0000FF);
                                } else if (vo.getBindType().equals("2")) {
                                    ToastTools.showCRToast(mActivity, vo.getBindInfo(), 0xFFFF0000);
                                }
                            }
                            // MainActivity is started without finishing this activity. The finish
                            // comes later from the IM callback.
                            goMainActivity();
                        } else {
                            ToastTools.showCRToast(mActivity, getResources().getString(R.string.login_failure_tip));
                        }
                    }

                    @Override
                    public int onFailure(String code, String message) {
                        Log.i("regist_debug", "------onFailure----code= " + code + " msg= " + message);
                        ToastTools.showToast(mActivity, message);
                        // The server message is shown as a toast, and RESULT_NORMAL is returned
                        // after it.
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }

    private void loginRongCloud() {
        // This activity is passed as the LoginImCallBack, so the helper reports the result to
        // loginImSucessed.
        RongIMHelper.getInstance().LoginToIMServer(this);
    }

    @Override
    public void loginImSucessed() {
        // Once IM login succeeds, a private message is sent and the sign-up screen closes.
        PublicUtils.sendPrivateMessage();
        finish();
    }

    protected void goMainActivity() {
        // flutterInit is called before MainActivity starts.
        ThisApplication.getInstance().flutterInit();
        Intent intent = new Intent();
        intent.setClass(SettingPwdActivity.this, MainActivity.class);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The IM helper is released after the base onDestroy, whether or not the IM login ever
        // completed.
        RongIMHelper.getInstance().release();
    }
}
