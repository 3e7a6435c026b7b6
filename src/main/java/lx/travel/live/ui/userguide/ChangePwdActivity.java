/*
 * Lets a user reset the account password with a phone number, an SMS code and a new password, then
 * signs the user out and returns to the login screen. Text watchers on the three inputs call
 * changeTextBg, which uses the length rule for the area code in recordArea to decide whether the
 * submit view is clickable; the phone watcher also gates the send-code button. Requesting a code
 * disables that button, and a successful send starts waitResendThread, which posts countdown
 * updates to the main thread through handler until the button comes back as a resend button. A
 * successful reset saves the area code, runs logout and closes the screen.
 */
package lx.travel.live.ui.userguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.CloseMainEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.model.login_vo.VerificationCodeModel;
import lx.travel.live.model.request.LoginRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogUserInfoUtil;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.QQLoginUtil;
import lx.travel.live.utils.um.SinaLoginUtil;
import lx.travel.live.utils.um.UmPushUtil;
import lx.travel.live.utils.um.WechatLoginUtil;
import lx.travel.live.widgets.ShowHidePasswordEditText;

import org.greenrobot.eventbus.EventBus;

public class ChangePwdActivity extends TopBarBaseActivity implements View.OnClickListener {
    private LinearLayout mRootView;
    private EditText phone_input, verfy_input;
    private ShowHidePasswordEditText pwd_input;
    private TextView change_phone;
    private Button code;
    /**
     * Set true only after a code send succeeds; both failure callbacks re-enable the send button
     * only while it is false, and onClick clears it before each new send.
     */
    private boolean isGetCodeSuccess = false;
    /**
     * Created with the activity on the main thread, so it posts to the main looper; the countdown
     * thread uses it to reach the views.
     */
    private Handler handler = new Handler();
    /**
     * True from a successful send until the countdown ends; while it is true the phone watcher
     * keeps the send button disabled even at a valid length, so typing cannot cut the countdown
     * short.
     */
    private boolean isCountingDown = false;
    /**
     * A new thread is created for each successful send; this field keeps only the latest one, for
     * onDestroy to interrupt.
     */
    private waitResendThread resendThread;
    private TextView pwd_note;
    private TextView mobile_choose;

    @Override
    protected String getViewTitle() {
        return "修改密码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_pwd_layout;
    }


    /**
     * Starts the screen with no extras, so the area code always begins at the default held in
     * recordArea.
     */
    public static void startActivity(Context c) {
        Intent intent = new Intent(c, ChangePwdActivity.class);
        c.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setData();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Interrupting the countdown breaks its sleep loop, and removing pending posts drops
        // button updates already queued for views that are being destroyed.
        if (resendThread != null) {
            resendThread.interrupt();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        change_phone = (TextView) findViewById(R.id.tv_change);
        phone_input = (EditText) findViewById(R.id.change_phone_input);
        verfy_input = (EditText) findViewById(R.id.change_verfy);
        pwd_input = (ShowHidePasswordEditText) findViewById(R.id.et_pwd);
        pwd_input.setIcon(R.drawable.login_eye_open_black);
        pwd_input.setText("");
        code = (Button) findViewById(R.id.btn_get_code);
        pwd_note = (TextView) findViewById(R.id.chang_pwd_note);
        mobile_choose = (TextView) findViewById(R.id.pwd_mobile_choose);
        // recordArea still holds its field default here, so the chooser shows +86 until the user
        // picks another code.
        mobile_choose.setText("+" + recordArea);
        SpannableStringBuilder style = new SpannableStringBuilder("若该手机号无法获取验证码, 请致电客服: " + "+86-010-00000000");
        final ForegroundColorSpan greySpan = new ForegroundColorSpan(Color.parseColor("#999999"));
        // The span covers characters 0 to 21, which is exactly the length of the prompt before the
        // number: 12 characters, a comma and a space, 5 characters, then a colon and a space. Only
        // the prompt turns grey, and the number keeps the default color.
        style.setSpan(greySpan, 0, 21, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        pwd_note.setText(style);
        phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rewriting the text inside afterTextChanged fires this watcher again; the second
                // pass finds no emoji and falls through. Moving the cursor to the end keeps it
                // after the rewritten text.
                if (StringUtil.isContainEmoji(ChangePwdActivity.this, phone_input.getText().toString())) {
                    phone_input.setText(StringUtil.replaceEmoji(phone_input.getText().toString()));
                    phone_input.setSelection(phone_input.getText().toString().length());
                }
                // Maps the area code to a length rule: 86 needs 11 digits, 852 and 853 need 8, and
                // 886 needs 10. Any other code leaves result at -1, so neither the length filter
                // nor the send button is changed.
                int result = -1;
                switch (recordArea) {
                    case "86":
                        result = 0;
                        break;
                    case "852":
                        result = 1;
                        break;
                    case "853":
                        result = 2;
                        break;
                    case "886":
                        result = 3;
                        break;

                }
                switch (result) {
                    case 0:
                        // The length filter is reapplied on every edit so that it follows the
                        // current area code. The button is enabled only at exactly the required
                        // length and only when no countdown is running; for example, with 86 and
                        // ten digits typed, it stays grey and disabled.
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        if (phone_input.getText().toString().length() == 11 && !isCountingDown) {
                            code.setBackgroundResource(R.drawable.shape_r15_000000);
                            code.setEnabled(true);
                            // The tag mirrors the enabled state as a Boolean, and onClick reads it
                            // before sending.
                            code.setTag(true);
                        } else {
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }
                        break;
                    case 1:
                    case 2:
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        if (phone_input.getText().toString().length() == 8 && !isCountingDown) {
                            code.setBackgroundResource(R.drawable.shape_r15_000000);
                            code.setEnabled(true);
                            code.setTag(true);
                        } else {
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }
                        break;
                    case 3:
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        if (phone_input.getText().toString().length() == 10 && !isCountingDown) {
                            code.setBackgroundResource(R.drawable.shape_r15_000000);
                            code.setEnabled(true);
                            code.setTag(true);
                        } else {
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }

                }
                // The submit view also depends on the phone length, so it is rechecked after the
                // send-button state is set.
                changeTextBg();
            }
        });
        pwd_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same emoji stripping as in the phone field; the rewrite re-enters this
                // watcher once.
                if (StringUtil.isContainEmoji(ChangePwdActivity.this, pwd_input.getText().toString())) {
                    pwd_input.setText(StringUtil.replaceEmoji(pwd_input.getText().toString()));
                    pwd_input.setSelection(pwd_input.getText().toString().length());
                }
                changeTextBg();
            }
        });
        verfy_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field has no filtering, so any edit only rechecks whether submit may be
                // enabled.
                changeTextBg();
            }
        });

        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Closes the keyboard on any touch-down on the background. Returning false leaves
                // the event unconsumed, so normal touch handling continues.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.closeInput(mActivity, phone_input);
                }
                return false;
            }
        });
    }

    private void setListener() {
        change_phone.setOnClickListener(this);
        code.setOnClickListener(this);
        // The send button starts disabled, and the watchers enable it once the phone number
        // reaches the required length.
        code.setEnabled(false);
        // This must follow setOnClickListener, because that call makes the view clickable again;
        // the view stays unclickable until changeTextBg allows it.
        change_phone.setClickable(false);
        mobile_choose.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The tag, not isEnabled(), decides whether a send may start; the phone watcher
                // and the countdown both set it whenever they change the button.
                boolean isEnabled = (boolean) code.getTag();
                if (isEnabled) {
                    isGetCodeSuccess = false;
                    getPwdOperationCode();
                }
                break;
            case R.id.pwd_mobile_choose:
                dialogUtil = new DialogUserInfoUtil(mActivity, new DialogUserInfoUtil.SelectLinsten() {
                    @Override
                    public void selectFinish(String province) {
                        // The selection is split on spaces, and its first token is the area code
                        // behind one leading character, so a token like +852 becomes 852 after
                        // substring(1). The phone field is cleared only when the token differs
                        // from the previous choice, so a number typed under one area's length rule
                        // is not kept under another.
                        if (!StringUtil.isEmpty(province)) {
                            String[] areacodes = province.split(" ");
                            if (areacodes.length > 0) {
                                if (!areacodes[0].equals(pre_arearecord)) {
                                    phone_input.setText("");
                                }
                                // pre_arearecord keeps the token with its prefix, matching its
                                // initial value of +86, while recordArea keeps only the digits
                                // used in requests and length checks.
                                pre_arearecord = areacodes[0];
                                recordArea = areacodes[0];
                                recordArea = recordArea.substring(1, recordArea.length());
                                mobile_choose.setText("+" + recordArea);
                            }
                        }
                    }

                    @Override
                    public void ProvinceCitySelectSure(String province, String city) {

                    }

                    @Override
                    public void IndexSelectSure(String indexValue, String indexValueName) {

                    }
                });
                // The dialog is opened with the area-code list key and the current code.
                dialogUtil.showDialog("mobile_area", recordArea);
                break;
            case R.id.tv_change:
                resetPassword();
                break;
        }
    }

    /**
     * Sends the area code, the trimmed phone number, the trimmed and encrypted password, and the
     * trimmed code in one JSON body. It is reachable only after changeTextBg has made the submit
     * view clickable.
     */
    private void resetPassword() {
        LoginRequestModel requestModel = new LoginRequestModel();
        requestModel.mobileareacode = recordArea;
        requestModel.mobile = phone_input.getText().toString().trim();
        // Only the password goes through PublicUtils.encrypt; the other fields are sent as typed,
        // minus surrounding spaces.
        requestModel.passwd = PublicUtils.encrypt(pwd_input.getText().toString().trim());
        requestModel.code = verfy_input.getText().toString().trim();
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).updatePwd(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<VerificationCodeModel>>() {
            @Override
            public void onResponse(BaseResponse<VerificationCodeModel> response) {

                // The chosen area code is saved under the login-area key before logout runs.
                PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA, recordArea);
                ToastTools.showToast(mActivity, "修改密码成功");
                logout();
                finish();


            }

            @Override
            public int onFailure(String code, String msg) {
                // On a failed reset, the send-code button is re-enabled only if no code has been
                // sent successfully since the last send request.
                if (!isGetCodeSuccess) {
                    //没成功再次调用按钮启用
                    ChangePwdActivity.this.code.setEnabled(true);
                }
                return RESULT_NORMAL;
            }
        });
    }

    private void getPwdOperationCode() {
        // Disabling the button before the request blocks repeat taps while it is in flight. A
        // failure re-enables it, and a success leaves it to the countdown.
        code.setEnabled(false);
        VerfyCodeRequestModel requestModel = new VerfyCodeRequestModel();
        requestModel.mobileareacode = recordArea;
        requestModel.mobile = phone_input.getText().toString().trim();
        requestModel.type = "2";
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<Object>>() {
            @Override
            public void onResponse(BaseResponse<Object> response) {
                isGetCodeSuccess = true;
                ToastTools.showCRToast(mActivity, mActivity.getResources().getString(R.string.get_code_tip));
                // Set before the thread starts, so a phone edit during the countdown cannot
                // re-enable the button.
                isCountingDown = true;
                resendThread = new waitResendThread();
                resendThread.start();

            }

            @Override
            public int onFailure(String code, String msg) {
                if (!isGetCodeSuccess) {
                    //没成功再次调用按钮启用
                    ChangePwdActivity.this.code.setEnabled(true);
                }
                return RESULT_NORMAL;
            }
        });
    }

    /**
     * Counts down on a background thread, one tick per second, and posts each state to the main
     * thread. Starting from 60, the button shows 60s, 59s and so on down to 1s; after the last
     * sleep the count reaches 0, the loop ends, and the button is enabled for resending.
     */
    private class waitResendThread extends Thread {
        // 短信等待秒数
        private int waitResendTime = 60;

        @Override
        public void run() {
            if (code != null) {
                while (waitResendTime > 0) {
                    try {
                        if (waitResendTime > 0) {
                            ChangePwdActivity.this.setSendSmsBtnState(false, waitResendTime);
                        }
                        sleep(1000);
                        waitResendTime--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        ChangePwdActivity.this.setSendSmsBtnState(true, waitResendTime);
                        break;
                    }
                }
                ChangePwdActivity.this.setSendSmsBtnState(true, waitResendTime);
            }
        }
    }

    /**
     * Views may only be changed on the main thread, so every update is posted through handler.
     * Each post first resets the button to disabled, grey and tag false. It then either enables
     * the button with the resend label, a black background and tag true, or shows the remaining
     * seconds.
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChangePwdActivity.this.code.setEnabled(ifEnabled);
                ChangePwdActivity.this.code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                ChangePwdActivity.this.code.setTag(false);

                if (ifEnabled) {
                    // Clearing this flag lets the phone watcher manage the send button again.
                    isCountingDown = false;
                    ChangePwdActivity.this.code.setText("重新发送");
                    ChangePwdActivity.this.code.setTag(true);
                    ChangePwdActivity.this.code.setBackgroundResource(R.drawable.shape_r15_000000);
                } else {
                    ChangePwdActivity.this.code.setText(waitResendTime + "s");
                }
            }
        });
    }

    /**
     * Enables the submit view only when the phone length fits the area code exactly and the
     * trimmed code and password each have at least 6 characters. For example, with 852, an 8-digit
     * number, a 6-digit code and a 5-character password, the view stays grey and unclickable. An
     * unlisted area code leaves its state unchanged, and the text stays white either way.
     */
    private void changeTextBg() {

        int result = -1;
        switch (recordArea) {
            case "86":
                result = 0;
                break;
            case "852":
                result = 1;
                break;
            case "853":
                result = 2;
                break;
            case "886":
                result = 3;
                break;

        }
        switch (result) {
            case 0:
                if (phone_input.getText().toString().trim().length() == 11 && verfy_input.getText().toString().trim().length() >= 6 && pwd_input.getText().toString().trim().length() >= 6) {
                    change_phone.setBackgroundResource(R.drawable.shape_r25_df3031);
                    change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                    change_phone.setClickable(true);
                } else {
                    change_phone.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                    change_phone.setClickable(false);
                }
                break;
            case 1:
            case 2:
                if (phone_input.getText().toString().trim().length() == 8 && verfy_input.getText().toString().trim().length() >= 6 && pwd_input.getText().toString().trim().length() >= 6) {
                    change_phone.setBackgroundResource(R.drawable.shape_r25_df3031);
                    change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                    change_phone.setClickable(true);
                } else {
                    change_phone.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                    change_phone.setClickable(false);
                }
                break;
            case 3:
                if (phone_input.getText().toString().trim().length() == 10 && verfy_input.getText().toString().trim().length() >= 6 && pwd_input.getText().toString().trim().length() >= 6) {
                    change_phone.setBackgroundResource(R.drawable.shape_r25_df3031);
                    change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                    change_phone.setClickable(true);
                } else {
                    change_phone.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                    change_phone.setClickable(false);
                }

        }
    }

    private void setData() {

    }

    DialogUserInfoUtil dialogUtil;
    /**
     * Digits only, without the plus sign. It drives the length rules and is sent as the area code
     * in both requests.
     */
    String recordArea = "86";
    /**
     * The last chosen token, including its prefix character. New choices are compared against it
     * to decide whether to clear the phone field.
     */
    String pre_arearecord = "+86";

    /**
     * Runs the local sign-out steps in the order below, then opens the login screen and finishes
     * this one.
     */
    protected void logout() {
        //通知关闭主界面
        EventBus.getDefault().post(new CloseMainEvent());
        //将钻石节省初始化
        PreferencesUtils.putInt("diamond_save_time", -1);
        //退出umeng的push别名
        UmPushUtil.getInstance().deleteAlias(mActivity);
        //删除第三方登录
        new SinaLoginUtil(mActivity, null).deleteLogin();
        new WechatLoginUtil(mActivity, null).deleteLogin();
        new QQLoginUtil(mActivity, null).deleteLogin();

        //清除用户信息
        UserInfoUtil.cleanUserInfo(mActivity);

        //关闭融云
        RongIMHelper.getInstance().LoginOut();

        Intent intent = new Intent();
        intent.setClass(this, UserLoginActivity.class);
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing login screen in the task to the front
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();//当前页面关闭
    }

}
