/*
 * Drives the SMS-code step of account cancellation in a full-screen popup. showPop sizes a bottom
 * spacer to the stored keyboard height, clears the code view, records the phone and raises the
 * keyboard. Once VerificationCodeView reports a finished code, onComplete sends the cancellation
 * request and, on success, logs the user out. The resend text requests a new code, after which a
 * background thread counts down 60 seconds and posts button updates through the handler; isRunning
 * and OnRunFinishListener report whether a countdown is active. Dismissal comes from the close
 * icon, the root area, or a layout listener that sees the keyboard hide.
 */
package lx.travel.live.mine.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.login_vo.AccountApplyModel;
import lx.travel.live.model.request.CancellationRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.VerificationCodeView;

/*
 *
 * 账号注销  -> 验证码
 * */
public class CheckCodePopupWindow extends PopupWindow implements View.OnClickListener, VerificationCodeView.OnCodeFinishListener {
    private Activity context;
    private View conentView;
    private VerificationCodeView codeView;
    private View rootLayout;
    private ImageView imgClose;
    private TextView tvPhone;
    private TextView tvError;
    private TextView tvRepeat;
    private View.OnClickListener listener;

    private View codeLayout;
    private View viewBottom;
    /**
     * True while a resend countdown is showing. It is set only inside the handler-posted updates
     * and is passed to OnRunFinishListener on every dismissal path.
     */
    private boolean isRunning;
    private OnRunFinishListener onRunFinishListener;
    private String phoneString;//完整的手机号
    private String recordArea; //区号
    private String phoneNum;  //手机号
    /**
     * Created with the instance, so it is bound to the looper of the thread that constructed the
     * popup. setSendSmsBtnState posts through it so the countdown thread never touches views
     * directly.
     */
    private Handler handler = new Handler();
    /**
     * Set after a successful code request and never reset here.
     */
    private boolean isGetCodeSuccess = false;

    public CheckCodePopupWindow(Activity context, View.OnClickListener listener) {
        super();
        this.context = context;
        this.listener = listener;
        initView();
    }


    public void setOnRunFinishListener(OnRunFinishListener onRunFinishListener) {
        this.onRunFinishListener = onRunFinishListener;
    }

    private void initView() {
        conentView = View.inflate(context, R.layout.pop_check_code, null);
        rootLayout = conentView.findViewById(R.id.check_root_layout);
        codeLayout = conentView.findViewById(R.id.code_layout);
        viewBottom = conentView.findViewById(R.id.pop_check_code_view_bottom);
        imgClose = conentView.findViewById(R.id.pop_check_code_img_close);
        codeView = conentView.findViewById(R.id.pop_check_code_codeview);
        codeView.setOnCodeFinishListener(this);
        tvPhone = conentView.findViewById(R.id.pop_check_code_tv_phone);
        tvRepeat = conentView.findViewById(R.id.pop_check_code_tv_repeat);
        tvError = conentView.findViewById(R.id.pop_check_code_tv_error);
        tvError.setVisibility(View.INVISIBLE);
        //设置按钮监听
        setView();
        //设置PopupWindow的contentView
        this.setContentView(conentView);
        //设置PopupWindow的宽度
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow的高度
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow是否可获得焦点
        this.setFocusable(true);
        //设置PopupWindow是否能响应外部点击事件
        this.setOutsideTouchable(false);
        //设置PopupWindow的背景
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.update();


        // Registered once per instance on the activity's decor view, it runs on every layout pass
        // of that window. Hiding the keyboard, for example with back, therefore notifies
        // onRunFinishListener and closes the popup.
        final View decorView = context.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //判断窗口可见区域大小
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = decorView.getHeight();
                // The keyboard counts as shown when the visible frame is under 80% of the decor
                // height. With a 2000 px decor, a 1500 px visible frame gives 0.75 and keeps the
                // popup, while 1900 px gives 0.95 and dismisses it.
                boolean isKeyboardShown = ((double) (r.bottom - r.top) / screenHeight) < 0.80;
                if (!isKeyboardShown) {
                    if (onRunFinishListener != null) {
                        onRunFinishListener.runIsFinish(isRunning);
                    }
                    // getChildAt(0) is cast to EditText, so the code view's first child must be
                    // its input field; the same cast is used wherever the keyboard is opened or
                    // closed.
                    SoftInputUtils.closeInput(context, (EditText) codeView.getChildAt(0));
                    dismiss();
                }
            }
        });
    }

    private void setView() {
        rootLayout.setOnClickListener(this);
        // codeLayout has no case in onClick, so its clicks do nothing. Registering it makes the
        // area clickable, so taps inside it are consumed instead of reaching rootLayout, which
        // dismisses.
        codeLayout.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        tvRepeat.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            // A tap on the background and a tap on the close icon are handled the same way: report
            // the countdown state, hide any error, close the keyboard and dismiss.
            case R.id.check_root_layout:
            case R.id.pop_check_code_img_close:
                if (onRunFinishListener != null) {
                    onRunFinishListener.runIsFinish(isRunning);
                }
                tvError.setVisibility(View.INVISIBLE);
                SoftInputUtils.closeInput(context, (EditText) codeView.getChildAt(0));
                dismiss();
                break;
            case R.id.pop_check_code_tv_repeat://重新发送
                // Uses the area code and number split out by setPhone. If the phone had no space,
                // these are still null or hold an earlier call's values.
                getPwdOperationCode(recordArea, phoneNum);
                break;
        }
    }

    /**
     * 设置完整的手机号    格式 接口返回
     *
     */
    public void setPhone(String phone) {
        phoneString = phone;
        // Splits on a single space: "86 12345" gives recordArea "86" and phoneNum "12345". With no
        // space, both fields keep their previous values, while the full string is still displayed.
        String[] arr = phone.split(" ");
        if (arr.length > 1) {
            recordArea = arr[0];
            phoneNum = arr[1];
        }
        tvPhone.setText("已发至+" + phone);
    }

    /**
     * 显示错误信息
     *
     * @param error
     */
    public void showError(String error) {
        tvError.setVisibility(View.VISIBLE);
        tvError.setText(error);
    }

    /**
     * 显示获取验证码
     */
    public void showRepeat() {
        // Restores the idle look of the resend text. The true tag marks it as idle, matching what
        // setSendSmsBtnState sets when a countdown ends.
        tvRepeat.setText("获取验证码");
        tvRepeat.setEnabled(true);
        tvRepeat.setTag(true);
        tvRepeat.setTextColor(Color.parseColor("#288BDE"));
    }

    /**
     * 弹起键盘
     */
    public void showKeyborad() {
        SoftInputUtils.openInputForced(context, (EditText) codeView.getChildAt(0));
    }

    /**
     * 弹起PopupWindow
     */
    public void showPop(View v, String phone) {
        LinearLayout.LayoutParams rp = (LinearLayout.LayoutParams) viewBottom.getLayoutParams();
        // Without a stored keyboard height, the spacer falls back to a height of 1000; otherwise
        // it takes the saved KEYBOARD_HEIGHT.
        if (PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0) <= 0) {
            rp.height = 1000;
        } else {
            rp.height = PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0);
        }
        viewBottom.setLayoutParams(rp);
        // Clearing before showing drops any code left from an earlier display of the same
        // instance.
        codeView.clear();
        setPhone(phone);
        // Always a PopupWindow, so display goes through VdsAgent.showAtLocation.
        if (!(this instanceof PopupWindow)) {
            showAtLocation(v, 0, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) this, v, 0, 0, 0);
        }
        //延时弹出键盘
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(codeView.getChildAt(0), InputMethodManager.SHOW_FORCED);
            }

        };
        // A zero delay still defers the keyboard request to a later pass of the main looper, after
        // showAtLocation has returned, instead of running it inline.
        handler.sendEmptyMessageDelayed(0, 0);
    }

    /**
     * 开始倒计时
     */
    public void start(boolean isError) {
        // Re-enables the background taps that cancellation disables. With isError true, it only
        // resets the view without starting a countdown.
        rootLayout.setClickable(true);
        tvError.setVisibility(View.INVISIBLE);
        if (!isError) {
            new waitResendThread().start();
        }
    }

    /**
     * 验证码输入完成
     */
    @Override
    public void onComplete(String verificationCode) {
        cancellation(verificationCode);
    }

    /**
     * 账号注销请求
     */
    private void cancellation(String code) {
        // While the request runs, the error line shows progress text and rootLayout is made
        // unclickable, so a background tap cannot dismiss mid-request. Both responses restore
        // clickability.
        tvError.setVisibility(View.VISIBLE);
        tvError.setText("验证中...");
        rootLayout.setClickable(false);
        CancellationRequestModel requestModel = new CancellationRequestModel();
        // Only type "2" and the entered code are set on the request.
        requestModel.type = "2";
        requestModel.code = code;
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class)
                        .cancellation(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<AccountApplyModel>>() {
                    @Override
                    public void onResponse(BaseResponse<AccountApplyModel> response) {
                        tvError.setVisibility(View.INVISIBLE);
                        ToastTools.showToast(context, response.message);
                        rootLayout.setClickable(true);
                        // On success the popup closes before PublicUtils.logout() runs, and the
                        // server's message is shown as the toast.
                        CheckCodePopupWindow.this.dismiss();
                        PublicUtils.logout();
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        rootLayout.setClickable(true);
                        tvError.setVisibility(View.VISIBLE);
                        tvError.setText(msg);
                        // Returns RESULT_SELF, whereas the code request failure below returns
                        // RESULT_NORMAL.
                        return RESULT_SELF;
                    }
                });
    }

    /**
     * 获取验证码
     *
     * @param mobileareacode
     * @param mobile
     */
    private void getPwdOperationCode(String mobileareacode, String mobile) {
        VerfyCodeRequestModel requestModel = new VerfyCodeRequestModel();
        requestModel.mobileareacode = mobileareacode;
        requestModel.mobile = mobile;
        // The code request uses type "5" with the split area code and number.
        requestModel.type = "5";
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class)
                        .sendMobileCode(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        isGetCodeSuccess = true;
                        ToastTools.showCRToast(context, context.getResources().getString(R.string.get_code_tip));
                        // Each successful request starts its own 60-second countdown thread.
                        new waitResendThread().start();
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        rootLayout.setClickable(true);
                        // On failure the resend text returns to its idle, enabled state and the
                        // server message shows in the error line.
                        showRepeat();
                        showError(msg);
                        if (!isGetCodeSuccess)
                            tvRepeat.setEnabled(true);
                        return RESULT_NORMAL;
                    }
                });
    }

    private class waitResendThread extends Thread {
        /**
         * Counts down from 60: it posts the disabled state with 60, 59, ... 1, sleeping one second
         * after each. Once the count reaches 0, about a minute later, it posts the enabled state.
         */
        private int waitResendTime = 60;

        @Override
        public void run() {
            if (tvPhone != null) {
                while (waitResendTime > 0) {
                    try {
                        if (waitResendTime > 0) {
                            setSendSmsBtnState(false, waitResendTime);
                        }
                        sleep(1000);
                        waitResendTime--;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        setSendSmsBtnState(true, waitResendTime);
                    }
                }
                setSendSmsBtnState(true, waitResendTime);
            }
        }
    }

    /**
     * Work runs on the handler's looper, not the countdown thread. The disabled state shows gray
     * "重新发送(n)" and sets isRunning. The enabled state clears isRunning, notifies
     * onRunFinishListener with false and restores the blue idle text.
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                tvRepeat.setEnabled(ifEnabled);
                // The background is cleared on both paths, so the text color alone shows the
                // state.
                tvRepeat.setBackground(null);
                tvRepeat.setTag(false);
                if (ifEnabled) {
                    isRunning = false;
                    if (onRunFinishListener != null) {
                        onRunFinishListener.runIsFinish(isRunning);
                    }
                    tvRepeat.setText("获取验证码");
                    tvRepeat.setTag(true);
                    tvRepeat.setTextColor(Color.parseColor("#288BDE"));
                } else {
                    isRunning = true;
                    tvRepeat.setText("重新发送(" + String.valueOf(waitResendTime) + ")");
                    tvRepeat.setTextColor(Color.parseColor("#b8b8b8"));
                }
            }
        });
    }

    /**
     * Receives the current countdown state: the dismissal paths pass isRunning as it stands, and
     * the end of a countdown passes false.
     */
    public interface OnRunFinishListener {
        void runIsFinish(boolean isRunning);
    }
}
