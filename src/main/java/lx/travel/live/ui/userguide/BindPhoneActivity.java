/*
 * Runs a screen where the user binds a phone number by choosing an area code, requesting an SMS
 * code and entering that code and a password. Text watchers on the three inputs enable the "get
 * code" button and the bind button, using a different phone length for each area code. A
 * successful code request starts a background countdown thread, which posts button updates to the
 * main thread through a shared handler. The bind request saves the area and bind flag, returns the
 * area and mobile to the caller with result code 2, and finishes. The recordArea field, the
 * isCountingDown flag and the isDestroyed flag are shared between the watchers, the network
 * callbacks and the countdown.
 */
package lx.travel.live.ui.userguide;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.model.login_vo.BindMobileModel;
import lx.travel.live.model.request.BindPhoneRequestModel;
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
import lx.travel.live.widgets.ShowHidePasswordEditText;

public class BindPhoneActivity extends TopBarBaseActivity implements View.OnClickListener {

    private TextView change_phone;
    private EditText phone_input;
    private EditText verfy_input;
    private ShowHidePasswordEditText pwd_input;
    private Button code;
    private TextView mobile_choose;
    /**
     * Set only when a code request succeeds, and cleared before each new request, so a late
     * failure callback does not re-enable the button.
     */
    private boolean isGetCodeSuccess = false;
    /**
     * Created on the thread that builds the activity, normally the main thread, so the countdown
     * thread can post its view updates through it.
     */
    private Handler handler = new Handler();
    /**
     * Volatile because the countdown thread reads it while onDestroy writes it on the main thread.
     */
    private volatile boolean isDestroyed = false;
    /**
     * While true, the phone watcher keeps the get-code button disabled even when the number has
     * full length.
     */
    private boolean isCountingDown = false;
    private waitResendThread mResendThread;
    /**
     * Area code without the plus sign, which is sent to the server and drives the length rules;
     * pre_arearecord keeps the same value with the plus sign, to compare with the dialog's
     * selection.
     */
    private String recordArea = "86";
    private String pre_arearecord = "+86";
    private DialogUserInfoUtil dialogUtil;
    private LinearLayout mRootView;
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setListener();
    }

    /**
     * Binds the views, starts tracking keyboard height and attaches the input watchers. Each
     * watcher ends in changeTextBg, so the bind button state follows every edit.
     */
    private void initView() {
        mRootView = findViewById(R.id.root_view);
        change_phone = findViewById(R.id.tv_change);
        phone_input = findViewById(R.id.change_phone_input);
        verfy_input = findViewById(R.id.change_verfy);

        pwd_input = findViewById(R.id.bind_pwd);
        pwd_input.setIcon(R.drawable.login_eye_open_black);
        pwd_input.setText("");
        code = findViewById(R.id.btn_get_code);
        mobile_choose = findViewById(R.id.bind_mobile_choose);
        mobile_choose.setText("+"+recordArea);
        //监听输入框软键盘弹起状态 ，记录软键盘高度
        windowInputSoftStatus();

        //手机号码
        phone_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Replacing the text to strip emoji fires this watcher again; the second pass finds no
            // emoji, so it stops after one extra call, with the cursor moved to the end.
            @Override
            public void afterTextChanged(Editable s) {
                //过滤Emoji表情
                if (StringUtil.isContainEmoji(BindPhoneActivity.this, phone_input.getText().toString())) {
                    String manualinput = phone_input.getText().toString();//这是编辑框里原先内容
                    manualinput = StringUtil.replaceEmoji(manualinput);//去掉里面的表情
                    phone_input.setText(manualinput);
                    phone_input.setSelection(phone_input.getText().toString().length());//因为选择位置在最后一个位置，所以我们直接取输入框字符串长度就可以了
                }
                // Sets a length cap and enables the button only at exact length. For example, with
                // area 852 and 8 digits typed and no countdown running, the button turns dark and
                // its tag becomes true. An area outside the four listed leaves both the filter and
                // the button as they were.
                switch (recordArea) {
                    case "86":
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        if(phone_input.getText().toString().length() == 11 && !isCountingDown){
                            code.setBackgroundResource(R.drawable.shape_r15_000000);
                            code.setEnabled(true);
                            code.setTag(true);
                        }else{
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }
                        break;
                    case "852":
                    case "853":
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        if(phone_input.getText().toString().length() == 8 && !isCountingDown){
                            code.setBackgroundResource(R.drawable.shape_r15_000000);
                            code.setEnabled(true);
                            code.setTag(true);
                        }else{
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }
                        break;
                    case "886":
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        if(phone_input.getText().toString().length() == 10 && !isCountingDown){
                            code.setBackgroundResource(R.drawable.shape_r15_000000);
                            code.setEnabled(true);
                            code.setTag(true);
                        }else{
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }
                        break;
                }
                // Runs after the button update so the bind button also reflects the new phone
                // length.
                changeTextBg();
            }
        });
        //密码
        pwd_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Password watcher: removes emoji the same way, then recomputes the bind button state.
            @Override
            public void afterTextChanged(Editable s) {
                //过滤Emoji表情
                if (StringUtil.isContainEmoji(BindPhoneActivity.this, pwd_input.getText().toString())) {
                    String manualinput = pwd_input.getText().toString();//这是编辑框里原先内容
                    manualinput = StringUtil.replaceEmoji(manualinput);//去掉里面的emoji
                    pwd_input.setText(manualinput);
                    pwd_input.setSelection(pwd_input.getText().toString().length());//因为选择位置在最后一个位置，所以我们直接取输入框字符串长度就可以了
                }
                changeTextBg();
            }
        });
        //验证码
        verfy_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field is not filtered; its length only counts toward the six-character
                // minimum in changeTextBg.
                changeTextBg();
            }
        });

        // Any touch going down on the root hides the keyboard. Returning false does not consume
        // the touch, so other handling still receives it.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //收起键盘
                        SoftInputUtils.closeInput(mActivity, phone_input);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Stores the keyboard height on each global layout pass so later screens can read it from
     * preferences.
     */
    public void windowInputSoftStatus() {

        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                // r的值拿到的是被覆盖后剩余屏幕的尺寸和位置

                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                // The gap between the full root height and the bottom of the visible frame is the
                // keyboard height. For example, a root of 2340 and a visible bottom of 1500 store
                // 840.
                int heightDiff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;

                // A gap of zero or less means the keyboard is hidden, so the last stored height is
                // kept.
                if (heightDiff > 0) {
                    PreferencesUtils.putInt(PreferencesUtils.KEYBOARD_HEIGHT, heightDiff);
                }

            }

        };

        // The listener is kept in a field, so it can be removed again with the same reference.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);


    }
    /**
     * Both action controls start inactive; the watchers turn them on once the inputs are valid.
     */
    private void setListener() {
        change_phone.setOnClickListener(this);
        code.setOnClickListener(this);
        code.setEnabled(false);
        change_phone.setClickable(false);
        mobile_choose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // VdsAgent.onClick receives every click before the switch handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_change:
                //绑定手机
                bindMobile(recordArea, phone_input.getText().toString().trim());
                break;
            case R.id.btn_get_code:
                //当前是不是可以点
                if ((boolean) code.getTag()) {
                    //发送短信
                    isGetCodeSuccess = false;
                    // Only reached when the tag is true, which the phone watcher sets at full
                    // length outside a countdown, or the countdown sets when it ends.
                    getPwdOperationCode();
                }
                break;
            case R.id.bind_mobile_choose:
                // Shows the area picker preselected with the current area. The callback takes the
                // first space-separated token of the chosen name, such as "+852", as the new area.
                dialogUtil = new DialogUserInfoUtil(mActivity, new DialogUserInfoUtil.SelectLinsten() {
                    @Override
                    public void ProvinceCitySelectSure(String name, String Js) {

                    }

                    @Override
                    public void IndexSelectSure(String selecyName, String selectJs) {

                    }

                    @Override
                    public void selectFinish(String selectName) {
                        // 区域选择完成
                        if (!StringUtil.isEmpty(selectName)) {
                            String[] arr = selectName.split(" ");
                            // A name made only of spaces splits into an empty array, so this check
                            // skips it.
                            if (arr.length > 0) {
                                // Changing area clears the number, since a number typed for one
                                // area's length rule does not fit another.
                                if (!arr[0].equals(pre_arearecord)) {//如果和上一次记录的区域不同，就得清空输入的手机号
                                    phone_input.setText("");
                                }
                                pre_arearecord = arr[0];
                                recordArea = arr[0];
                                // Drops the first character, the plus sign, so "+852" becomes
                                // "852" for the length rules and for the request.
                                recordArea = recordArea.substring(1, recordArea.length());//剥离+号
                                mobile_choose.setText("+"+recordArea);
                            }
                        }
                    }
                });
                dialogUtil.showDialog("mobile_area", recordArea);
                break;
        }
    }

    /**
     * Sends area, phone, the encrypted password and the typed code to the bind endpoint. A
     * progress dialog stays up until either callback hides it.
     */
    private void bindMobile(String area, String phone) {
        showProgressDialog(R.string.progress_dialog_tip_type3);

        BindPhoneRequestModel request = new BindPhoneRequestModel();

        request.mobileareacode = area;
        request.mobile = phone;
        request.password = PublicUtils.encrypt(pwd_input.getText().toString().trim());
        request.code = verfy_input.getText().toString().trim();
        request.appid = "4";

        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class)
                .bindMobile(RequestJsonBody.getInstance().getRequestBody(request)))
                .subscribe(new DefaultObservers<BaseResponse<BindMobileModel>>() {
                    @Override
                    public void onResponse(BaseResponse<BindMobileModel> model) {
                        BindMobileModel bindMobileModel = model.data;
                        // On success, saves the area and the bind flag, hands area and mobile back
                        // to the caller with result code 2, shows bindInfo colored by bindType,
                        // and closes the screen.
                        PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA, area);
                        hideProgressDialog();
                        Intent intent = new Intent();
                        intent.putExtra("mobileareacode", area);
                        intent.putExtra("mobile", model.data.mobile);
                        setResult(2, intent);
                        PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                        // bindType "1" shows the message in blue and "2" in red. An empty or other
                        // value shows no message, but the screen still finishes.
                        if(!TextUtils.isEmpty(bindMobileModel.bindType)){
                            if(bindMobileModel.bindType.equals("1")){
                                ToastTools.showCRToast(mActivity, bindMobileModel.bindInfo, Color.BLUE);
                            }else if(bindMobileModel.bindType.equals("2")){
                                ToastTools.showCRToast(mActivity, bindMobileModel.bindInfo, Color.RED);
                            }
                        }

                        finish();
                    }

                    // On failure, only the dialog is hidden; the inputs stay filled so the user
                    // can retry.
                    @Override
                    public int onFailure(String errorCode, String errorMsg) {
                        hideProgressDialog();
                        return RESULT_NORMAL;
                    }
                });
    }

    /**
     * Requests an SMS code for the current area and number. The button is disabled first so
     * repeated taps cannot send a second request while the first is pending.
     */
    private void getPwdOperationCode() {
        //设置不可点击
        code.setEnabled(false);
        VerfyCodeRequestModel model = new VerfyCodeRequestModel();
        model.mobileareacode = recordArea;
        model.mobile = phone_input.getText().toString().trim();
        model.type = "4";

        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class)
                .sendMobileCode(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        // Marks success and sets isCountingDown before starting the thread, so
                        // phone edits during the countdown cannot re-enable the button.
                        isGetCodeSuccess = true;
                        ToastTools.showCRToast(mActivity, mActivity.getResources().getString(R.string.get_code_tip));
                        isCountingDown = true;
                        mResendThread = new waitResendThread();
                        mResendThread.start();
                    }

                    @Override
                    public int onFailure(String errorCode, String errorMsg) {
                        // Restores the button only if no request has succeeded since the last tap.
                        if (!isGetCodeSuccess) {
                            code.setEnabled(true);
                        }
                        return RESULT_NORMAL;
                    }
                });

    }

    /**
     * Counts from 60 down to 1 on a background thread. It shows each value, then sleeps one
     * second, so the button reads "60s" through "1s" over about a minute, then is enabled again.
     */
    private class waitResendThread extends Thread {
        private int waitResendTime;
        public waitResendThread(){
            waitResendTime = 60;
        }

        @Override
        public void run() {

            // Without the button there is nothing to count down on, so the thread exits at once.
            if (code == null) {
                return;
            }
            // Stops early when the activity is destroyed; onDestroy sets that flag before it
            // interrupts the sleep.
            while (waitResendTime > 0 && !isDestroyed) {
                try {

                    if (waitResendTime > 0) {

                        setSendSmsBtnState(false, waitResendTime);

                    }
                    Thread.sleep(1000);
                    --waitResendTime;

                } catch (InterruptedException e) {
                    // An interrupt skips the decrement. Because onDestroy sets isDestroyed before
                    // interrupting, the loop condition then fails and the thread ends.
                    e.printStackTrace();

                    setSendSmsBtnState(true, waitResendTime);
                }
            }

            // Reached when the count hits zero or the activity is destroyed; in the destroyed
            // case, the posted update returns without touching the view.
            setSendSmsBtnState(true, waitResendTime);

        }


    }

    /**
     * Called from the countdown thread, so the view change is posted to the main thread through
     * the handler rather than applied directly.
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // A post may run after onDestroy, so a destroyed activity's button is left alone.
                if (isDestroyed) {
                    return;
                }

                // The gray, non-clickable tag state is applied first, and only the enabled branch
                // replaces it with the active style, the true tag and the resend label.
                code.setEnabled(ifEnabled);
                code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                code.setTag(false);
                if (ifEnabled) {
                    isCountingDown = false;
                    code.setText("重新发送");
                    code.setTag(true);
                    code.setBackgroundResource(R.drawable.shape_r15_000000);
                } else {
                    code.setText(waitResendTime+"s");
                }

            }
        });

    }

    /**
     * Makes the bind button red and clickable only when the phone has the exact length for the
     * area and both the code and the password have at least six trimmed characters. For example,
     * area 86 with 11 digits, code "123456" and password "abcdef" activates it; a five-character
     * password keeps it gray.
     */
    private void changeTextBg() {
        switch (recordArea) {
            case "86":
                if ((phone_input.getText().toString().trim().length() == 11) && (verfy_input.getText().toString().trim().length() >= 6) && (pwd_input.getText().toString().trim().length() >= 6)) {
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
                if ((phone_input.getText().toString().trim().length() == 8) && (verfy_input.getText().toString().trim().length() >= 6) && (pwd_input.getText().toString().trim().length() >= 6)) {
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
                if ((phone_input.getText().toString().trim().length() == 10) && (verfy_input.getText().toString().trim().length() >= 6) && (pwd_input.getText().toString().trim().length() >= 6)) {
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


    }

    /**
     * The order matters: the flag goes first so the thread's loop and any posted update see it;
     * the interrupt then wakes the sleeping thread, and pending posts are removed last.
     */
    @Override
    protected void onDestroy() {
        isDestroyed = true;
        if (mResendThread != null) {
            mResendThread.interrupt();
            mResendThread = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_phone_layout;
    }

    @Override
    protected String getViewTitle() {
        return "绑定手机号";
    }
}
