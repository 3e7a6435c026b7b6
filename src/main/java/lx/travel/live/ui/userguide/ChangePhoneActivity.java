/*
 * Runs a two-step phone number change. First the user proves they own the currently bound number
 * with an SMS code. Then they enter a new number with its area code and a second code, after which
 * the account is logged out. The isVerfyOriginPhone flag selects the step, and the click handling,
 * code requests, text watchers and the enabling of the submit view all branch on it. Each
 * successful code send starts a one-second countdown on a background thread, which hands its
 * button updates to the main thread through a Handler. resendThread, guarded with waitResendTime
 * by the activity's monitor, marks the one countdown whose updates are applied.
 */
package lx.travel.live.ui.userguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import lx.travel.live.model.login_vo.BindMobileModel;
import lx.travel.live.model.login_vo.VerificationCodeModel;
import lx.travel.live.model.request.BindPhoneRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.request.VerificationCodeRequestModel;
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

import org.greenrobot.eventbus.EventBus;

/**
 * ==============================================================
 * Describe:更换手机号
 * ==============================================================
 */

public class ChangePhoneActivity extends TopBarBaseActivity implements View.OnClickListener {
    private EditText phone_input;
    private EditText verfy_input;
    private Button btncode;
    /**
     * Created while the activity is constructed, so the Runnables posted by setSendSmsBtnState run
     * on that thread's looper rather than on the countdown thread.
     */
    private Handler handler = new Handler();
    /**
     * Cleared on each code-button click and set when a send succeeds, so a failure callback knows
     * whether it may re-enable the button.
     */
    private boolean isGetCodeSuccess = false;
    /**
     * Seconds left in the countdown; written by the countdown thread and the main thread under the
     * activity's monitor.
     */
    private int waitResendTime = 60;
    /**
     * The only countdown thread whose ticks and button updates count. Setting it to null or to a
     * new thread makes any older thread return after its next sleep, and makes its queued updates
     * be ignored.
     */
    private volatile waitResendThread resendThread;
    private TextView change_phone;
    private TextView change_state;
    private TextView change_text;
    private TextView mobile_choose;
    private LinearLayout mRootView;  // 最外层LinearLayout
    private DialogUserInfoUtil dialogUtil;
    /**
     * False while the bound number is being verified, true once the server has accepted its code
     * and a new number is expected.
     */
    boolean isVerfyOriginPhone = false;
    String preMobile;
    /**
     * Area code of the bound number as passed in; it may be empty, in which case only the number
     * is shown.
     */
    String mobileareacode;
    /**
     * Area code chosen for the new number, held without the leading plus; it selects the length
     * rules in both length checks.
     */
    private String recordArea = "86";
    /**
     * Same choice as recordArea but with its plus sign, kept to detect whether a new selection
     * changed the area.
     */
    private String pre_arearecord = "+86";

    /**
     * The extra keys written here are the ones initView reads back into preMobile and
     * mobileareacode.
     */
    public static void startActivity(Context context, String mobile, String mobileareacode) {
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("mobileareacode", mobileareacode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.change_phone_layout;
    }

    @Override
    protected String getViewTitle() {
        return "更换手机号";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    @Override
    protected void onDestroy() {
        // Dropping the countdown thread makes it stop at its next tick and discard its updates.
        synchronized (ChangePhoneActivity.this) {
            resendThread = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the bound number from the launching Intent and wires the watchers that keep the code
     * button and the submit view in step with the input lengths.
     */
    private void initView() {
        preMobile = getIntent().getStringExtra("mobile");
        mobileareacode = getIntent().getStringExtra("mobileareacode");
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        change_phone = (TextView) findViewById(R.id.tv_change);
        phone_input = (EditText) findViewById(R.id.change_phone_input);
        verfy_input = (EditText) findViewById(R.id.change_verfy);
        btncode = (Button) findViewById(R.id.btn_get_code);
        change_state = (TextView) findViewById(R.id.tv_change_state);
        change_text = (TextView) findViewById(R.id.change_text);
        mobile_choose = (TextView) findViewById(R.id.change_mobile_choose);
        // The bound number is shown as read-only text in the same field that later takes the new
        // number.
        if (TextUtils.isEmpty(mobileareacode)) {
            phone_input.setText("已绑定手机号：+" + preMobile);
        } else {
            phone_input.setText("已绑定手机号：+" + mobileareacode + " " + preMobile);
        }
        phone_input.setEnabled(false);
        phone_input.setFocusable(false);
        // Added after the initial setText, so that text does not trigger it.
        phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emoji are stripped and the cursor moved to the end, because replacing the text
                // would otherwise leave the cursor at the start.
                if (StringUtil.isContainEmoji(mActivity, phone_input.getText().toString())) {
                    phone_input.setText(StringUtil.replaceEmoji(phone_input.getText().toString()));
                    phone_input.setSelection(phone_input.getText().toString().length());
                }
                // Only in the second step does the number length decide the code button. An area
                // outside the four cases leaves the button and the filter as they were.
                if (isVerfyOriginPhone) {
                    switch (recordArea) {
                        case "86":        // 大陆地区
                            // The length filter is reset on every change so that it follows the
                            // area chosen in the dialog. For example, with "86" input stops at 11
                            // characters.
                            phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});         //限定输入长度
                            // The button is enabled only for a complete number and when no
                            // countdown is running, so typing during a countdown cannot bring back
                            // an early resend.
                            if (phone_input.getText().toString().length() == 11 && !isCountingDown()) {
                                btncode.setBackgroundResource(R.drawable.shape_r15_000000);
                                btncode.setEnabled(true);
                                btncode.setTag(true);
                            } else {
                                btncode.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                                btncode.setEnabled(false);
                                btncode.setTag(false);
                                change_state.setVisibility(View.GONE);
                            }
                            break;

                        case "852":        // 香港地区
                            phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});         //限定输入长度
                            if (phone_input.getText().toString().length() == 8 && !isCountingDown()) {
                                btncode.setBackgroundResource(R.drawable.shape_r15_000000);
                                btncode.setEnabled(true);
                                btncode.setTag(true);
                            } else {
                                btncode.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                                btncode.setEnabled(false);
                                btncode.setTag(false);
                                change_state.setVisibility(View.GONE);
                            }
                            break;

                        case "853":        // 澳门地区
                            phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});         //限定输入长度
                            if (phone_input.getText().toString().length() == 8 && !isCountingDown()) {
                                btncode.setBackgroundResource(R.drawable.shape_r15_000000);
                                btncode.setEnabled(true);
                                btncode.setTag(true);
                            } else {
                                btncode.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                                btncode.setEnabled(false);
                                btncode.setTag(false);
                                change_state.setVisibility(View.GONE);
                            }
                            break;

                        case "886":        // 台湾地区
                            phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});         //限定输入长度
                            if (phone_input.getText().toString().length() == 10 && !isCountingDown()) {
                                btncode.setBackgroundResource(R.drawable.shape_r15_000000);
                                btncode.setEnabled(true);
                                btncode.setTag(true);
                            } else {
                                btncode.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                                btncode.setEnabled(false);
                                btncode.setTag(false);
                                change_state.setVisibility(View.GONE);
                            }
                            break;
                    }
                }
                // Runs after the code-button logic so the submit view reflects the text as it is
                // after emoji removal.
                changeTextBg();
            }
        });

        // Only strips emoji and refreshes the submit view; the code length rule lives in
        // changeTextBg.
        verfy_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isContainEmoji(mActivity, verfy_input.getText().toString())) {
                    verfy_input.setText(StringUtil.replaceEmoji(verfy_input.getText().toString()));
                    verfy_input.setSelection(verfy_input.getText().toString().length());
                }
                changeTextBg();
            }
        });
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Tapping anywhere on the root layout hides the keyboard.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.closeInput(mActivity, phone_input);
                }
                // Returning false leaves the touch unconsumed, so child views still receive it.
                return false;
            }
        });
    }

    /**
     * The code button starts enabled with a true tag, so a code for the bound number can be
     * requested as soon as the screen opens.
     */
    private void setListener() {
        change_phone.setOnClickListener(this);
        mobile_choose.setOnClickListener(this);
        btncode.setOnClickListener(this);
        btncode.setEnabled(true);
        btncode.setBackgroundResource(R.drawable.shape_r15_000000);
        btncode.setTag(true);
        change_phone.setClickable(true);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_get_code:
                // The tag, not the enabled state, marks whether a request is allowed; the
                // countdown and the length checks keep it in step with the button's look.
                if ((boolean) btncode.getTag()) {
                    // Cleared before sending so the failure callback can tell that this request
                    // has not succeeded.
                    isGetCodeSuccess = false;
                    getPwdOperationCode();
                }
                break;
            case R.id.tv_change:
                // The same view submits either step: the code check for the bound number first,
                // then the change to the new number.
                if (!isVerfyOriginPhone) {
                    verfyCode(verfy_input.getText().toString().trim());
                } else {
                    changeMobile(recordArea, phone_input.getText().toString().trim());
                }
                break;

            case R.id.change_mobile_choose:
                dialogUtil = new DialogUserInfoUtil(mActivity, new DialogUserInfoUtil.SelectLinsten() {
                    @Override
                    public void selectFinish(String data) {

                        if (!StringUtil.isEmpty(data)) {
                            // The first space-separated token of the selection is treated as the
                            // plus-prefixed area. For example, a selection starting "+852" sets
                            // pre_arearecord to "+852" and recordArea to "852".
                            String[] split = data.split(" ");
                            if (split.length > 0) {
                                // The typed number is cleared only when the area really changed,
                                // because its length rule may differ.
                                if (!split[0].equals(pre_arearecord))
                                    phone_input.setText("");
                                pre_arearecord = split[0];
                                recordArea = split[0];
                                recordArea = recordArea.substring(1, recordArea.length());
                                mobile_choose.setText("+" + recordArea);
                            }
                        }
                    }

                    @Override
                    public void ProvinceCitySelectSure(String data, String dataID) {

                    }

                    @Override
                    public void IndexSelectSure(String data, String dataId) {

                    }

                });
                // The current area is passed in, presumably as the dialog's starting choice.
                dialogUtil.showDialog("mobile_area", recordArea);
                break;
        }
    }

    /**
     * Checks the code sent to the bound number; on success the screen switches to entering a new
     * number.
     */
    private void verfyCode(String code) {
        showProgressDialog(R.string.progress_dialog_tip_type3);
        VerificationCodeRequestModel requestModel = new VerificationCodeRequestModel();
        // Uses the same type value as the code request for the bound number in
        // getPwdOperationCode.
        requestModel.type = "8";
        requestModel.code = code;
        DefaultObservers result = new DefaultObservers<BaseResponse<VerificationCodeModel>>() {
            @Override
            public void onResponse(BaseResponse<VerificationCodeModel> baseResponse) {
                // Resetting the counter and dropping the current waitResendThread makes it stop
                // and discard its pending updates, so the countdown from the old phone stops
                // before the new number is entered.
                synchronized (ChangePhoneActivity.this) {
                    waitResendTime = 0;
                    resendThread = null;
                }
                // The code button stays disabled until a full new number is typed; the phone
                // watcher enables it then.
                btncode.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                btncode.setEnabled(false);
                btncode.setTag(false);
                phone_input.setEnabled(true);
                phone_input.setFocusableInTouchMode(true);
                phone_input.setFocusable(true);
                phone_input.requestFocus();
                mobile_choose.setVisibility(View.VISIBLE);
                mobile_choose.setText("+" + recordArea);
                btncode.setText("获取验证码");
                change_text.setText("请输入新手机号");
                // These clears fire the watchers while isVerfyOriginPhone is still false. The
                // empty code therefore makes the submit view unclickable, and the phone watcher
                // skips its button logic.
                phone_input.setText("");
                change_phone.setText("完成");
                phone_input.setHint("请输入新手机号");
                verfy_input.setText("");
                hideProgressDialog();
                // Set last, after the fields are reset, so the new-number rules apply only to what
                // the user types next.
                isVerfyOriginPhone = true;
            }

            @Override
            public int onFailure(String code, String msg) {
                // A rejected code keeps the screen on the first step, so the user can retry or
                // request another code.
                isVerfyOriginPhone = false;
                hideProgressDialog();
                return RESULT_NORMAL;
            }
        };
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).verfyCode(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(result);
    }

    /**
     * Sends the new number, its area and the typed code, then logs the user out whether or not
     * they signed in by phone.
     */
    private void changeMobile(String mobileareacode, String mobile) {
        showProgressDialog(R.string.progress_dialog_tip_type3);
        BindPhoneRequestModel requestModel = new BindPhoneRequestModel();
        requestModel.mobileareacode = mobileareacode;
        requestModel.suffixMobile = mobile;
        // The code is read here rather than passed in; it is the one sent to the new number in
        // step two.
        requestModel.code = verfy_input.getText().toString().trim();
        DefaultObservers result = new DefaultObservers<BaseResponse<BindMobileModel>>() {
            @Override
            public void onResponse(BaseResponse<BindMobileModel> response) {
                // The area is saved on every success.
                PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA, recordArea);
                change_phone.setText("完成");
                ToastTools.showToast(mActivity, response.message);
                // Only for a phone login are the stored login number and area replaced, so that
                // the next login shows the new number.
                if ("1".equals(PreferencesUtils.getString(PreferencesUtils.USER_LOGIN_WITH_PHONE))) {
                    PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_MOBILE, mobile);
                    PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA, mobileareacode);
                }
                // The session is ended right after the change, so the user has to sign in again.
                logout();
                finish();
            }

            @Override
            public int onFailure(String code, String msg) {
                hideProgressDialog();
                return RESULT_NORMAL;
            }
        };
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).changeMobile(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(result);
    }

    /**
     * Requests an SMS code for the bound number in step one or for the typed number in step two,
     * and starts the countdown when the send succeeds.
     */
    private void getPwdOperationCode() {
        // Disabled at once so that repeated taps cannot send several requests before the response
        // arrives.
        btncode.setEnabled(false);
        VerfyCodeRequestModel requestModel = new VerfyCodeRequestModel();
        // Step one uses the number and area passed in through the Intent, not the text in the
        // field, which then holds a label.
        if (!isVerfyOriginPhone) {
            requestModel.mobileareacode = mobileareacode;
            requestModel.mobile = preMobile;
            requestModel.type = "8";
        } else {
            requestModel.mobileareacode = recordArea;
            requestModel.mobile = phone_input.getText().toString().trim();
            requestModel.type = "4";
        }
        DefaultObservers result = new DefaultObservers<BaseResponse<Object>>() {
            @Override
            public void onResponse(BaseResponse<Object> baseResponse) {
                isGetCodeSuccess = true;
                synchronized (ChangePhoneActivity.this) {
                    // A new thread replaces any running one under the lock, so the old countdown
                    // stops after its next tick and its pending updates are ignored.
                    waitResendTime = 60;
                    resendThread = new waitResendThread();
                }
                ToastTools.showCRToast(mActivity,
                        mActivity.getResources().getString(R.string.get_code_tip));
                // Started after the toast; the thread shows the first "60s" itself.
                resendThread.start();
            }

            @Override
            public int onFailure(String code, String msg) {
                // A "-103" failure also hides the state text.
                if ("-103".equals(code)) {
                    change_state.setVisibility(View.GONE);
                }
                // Re-enables the button so the user can retry, unless a success was recorded after
                // the click reset the flag.
                if (!isGetCodeSuccess) {
                    btncode.setEnabled(true);
                }
                return RESULT_NORMAL;
            }
        };
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(result);
    }


    /**
     * Counts down once per second and posts each value to the button, then posts the resend state
     * when the count runs out.
     */
    private class waitResendThread extends Thread {
        @Override
        public void run() {
            if (btncode != null) {
                // Trace from 60: it posts "60s", sleeps, then decrements to 59. It goes on down to
                // posting "1s" and decrementing to 0, and then leaves the loop to post "重新发送".
                while (waitResendTime > 0) {
                    try {
                        if (waitResendTime > 0)
                            setSendSmsBtnState(false, waitResendTime);
                        sleep(1000);
                        synchronized (ChangePhoneActivity.this) {
                            // Checked after each sleep under the same lock the main thread writes
                            // with, so a replaced or cleared thread stops without decrementing the
                            // new count.
                            if (resendThread != this) return;
                            waitResendTime--;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        setSendSmsBtnState(true, waitResendTime);
                    }
                }
                // Reached only by running out the count, since a stale thread has already returned
                // inside the loop.
                if (waitResendTime >= 0) {
                    setSendSmsBtnState(true, waitResendTime);
                }
            }
        }
    }

    /** Whether the current waitResendThread is still counting down. */
    private boolean isCountingDown() {
        // The volatile field is read once, so the null check and isAlive see the same thread.
        waitResendThread thread = resendThread;
        return thread != null && thread.isAlive();
    }

    /**
     * The time parameter shadows the field and keeps the value from the moment of posting.
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
        // The posting thread is recorded so the main thread can drop updates from a countdown that
        // has since been replaced or cleared.
        final Thread caller = Thread.currentThread();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Compared on the main thread when the update runs, so updates already queued by a
                // thread that was replaced still get discarded.
                if (caller != resendThread) return;
                // Starts from the waiting look; the enabled branch then overrides the tag,
                // background and text.
                btncode.setEnabled(ifEnabled);
                btncode.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                btncode.setTag(false);
                if (ifEnabled) {
                    btncode.setText("重新发送");
                    btncode.setTag(true);
                    btncode.setBackgroundResource(R.drawable.shape_r15_000000);
                } else {
                    btncode.setText(waitResendTime + "s");
                }
            }
        });
    }

    /**
     * Makes the submit view clickable only when the inputs are complete: a code of at least six
     * characters, plus in step two a number of the length set for the chosen area.
     */
    private void changeTextBg() {
        if (isVerfyOriginPhone) {
            // An area outside these cases leaves the submit view in its last state.
            switch (recordArea) {
                case "86":
                    if (phone_input.getText().toString().trim().length() == 11 &&
                            verfy_input.getText().toString().trim().length() >= 6) {
                        change_phone.setBackgroundResource(R.drawable.shape_r25_df3031);
                        change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                        change_phone.setClickable(true);
                    } else {
                        change_phone.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                        change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                        change_phone.setClickable(false);
                    }
                    break;

                case "852":
                case "853":
                    if (phone_input.getText().toString().trim().length() == 8 &&
                            verfy_input.getText().toString().trim().length() >= 6) {
                        change_phone.setBackgroundResource(R.drawable.shape_r25_df3031);
                        change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                        change_phone.setClickable(true);
                    } else {
                        change_phone.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                        change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                        change_phone.setClickable(false);
                    }
                    break;

                case "886":
                    if (phone_input.getText().toString().trim().length() == 10 &&
                            verfy_input.getText().toString().trim().length() >= 6) {
                        change_phone.setBackgroundResource(R.drawable.shape_r25_df3031);
                        change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                        change_phone.setClickable(true);
                    } else {
                        change_phone.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                        change_phone.setTextColor(mActivity.getResources().getColor(R.color.white));
                        change_phone.setClickable(false);
                    }
                    break;
            }
        } else {
            // In step one only the code length counts, because the number is already known.
            if (verfy_input.getText().toString().trim().length() >= 6) {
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

    /*
     * 退出登录
     * */
    protected void logout() {
        EventBus.getDefault().post(new CloseMainEvent());
        ///注销umeng账号
        UmPushUtil.getInstance().deleteAlias(mActivity);
        //重置存档时长
        PreferencesUtils.putInt("diamond_save_time", -1);
        // 清空各种登录token
        new SinaLoginUtil(mActivity, null).deleteLogin();
        new WechatLoginUtil(mActivity, null).deleteLogin();
        new QQLoginUtil(mActivity, null).deleteLogin();
        // 清空本地数据
        UserInfoUtil.cleanUserInfo(mActivity);

        // 退出融云
        RongIMHelper.getInstance().LoginOut();
        Intent intent = new Intent();
        intent.setClass(this, UserLoginActivity.class);
        // Brings any existing login screen to the front instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
        finish();
    }
}
