/*
 * Runs a dialog that binds a mobile number, with an area code, to the current account in three
 * steps: an occupancy check, an SMS code request, and the bind request. showDialog builds and
 * shows the window, and text watchers then enable the code and bind buttons once the number has
 * the digit count for the chosen area code. The code button's Boolean tag records whether it may
 * send a code, and verfyMobile reads it before getPwdOperationCode sends the request and starts a
 * 60-second countdown thread. The countdown reaches the button only through the shared handler,
 * and dismissing the dialog stops the thread and clears that handler.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lx.travel.live.R;
import lx.travel.live.api.LoginApi;
import lx.travel.live.model.login_vo.BindMobileModel;
import lx.travel.live.model.login_vo.VerificationPhoneModel;
import lx.travel.live.model.request.BindPhoneRequestModel;
import lx.travel.live.model.request.VerfyCodeRequestModel;
import lx.travel.live.model.request.VerificationPhoneRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.dialogs.DialogUserInfoUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;

/**
 * Owns one Dialog at a time and handles clicks on the bind, code, close and dialog_root views
 * through onClick. It must be built on a thread with a Looper, normally the main thread, because
 * the handler field binds to the constructing thread's looper.
 */
public class DialogBindPhone implements View.OnClickListener
{

    private EditText phone_input, verfy_input;  //手机号码/验证码输入框
    private TextView bind_btn, bind_state, mobile_choose; //绑定按钮/提示已绑定/选择手机区号
    private LinearLayout bind_phone_layout, verfy_phone_layout; //手机号码/验证码输入框布局
    private Button code; //获取验证码
    private LinearLayout close; //关闭
    private Activity mActivity;
    private BindPhoneCallBack bindPhoneCall;
    private boolean isClick = false;
    /**
     * Set to false just before an SMS code request and to true when that request succeeds.
     */
    private boolean isGetCodeSuccess = false;   //是否获取验证码成功
    private RelativeLayout rootView;
    private DialogUserInfoUtil dialogUtil;
    /**
     * Area code without the leading "+", for example "86". It selects the digit rules in the text
     * watcher and in changeTextBg, and it is sent with every request.
     */
    private String recordArea = "86";
    /**
     * The same area code with its "+" prefix, kept to detect whether a new selection differs from
     * the current one.
     */
    private String pre_arearecord = "+86";
    private View dialog_root;
    /**
     * The running countdown thread, or null. onDismiss interrupts it and clears the reference.
     */
    private waitResendThread resendThread;

    public DialogBindPhone(Activity mActivity, BindPhoneCallBack bindPhoneCall)
    {
        this.mActivity = mActivity;
        this.bindPhoneCall = bindPhoneCall;
    }

    /**
     * Every countdown update is posted through this handler so that button changes run on the
     * looper thread, and onDismiss removes its pending posts.
     */
    private Handler handler = new Handler();

    /**
     * Does nothing if the activity is null or finishing. The dialog must exist before
     * setDialoglayout reads its window, and each call builds a new Dialog and view tree.
     */
    public void showDialog()
    {
        if (mActivity != null && !mActivity.isFinishing())
        {
            dialog = new Dialog(mActivity, R.style.Theme_update_Dialog);
            dialog.show();
            setDialoglayout();
            setDialogContentView();
        }
    }

    /**
     * Inflates the layout, wires every listener and sets it as the window content. It must run
     * after the dialog is created, because the listeners and the final setContentView use the
     * dialog field.
     */
    private void setDialogContentView()
    {
        dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_bind_phone, null);
        rootView = (RelativeLayout) dialogView.findViewById(R.id.bind_phone_root);

        dialog_root = (RelativeLayout) dialogView.findViewById(R.id.dialog_root);

        bind_btn = (TextView) dialogView.findViewById(R.id.tv_bind);        //绑定手机号
        close = (LinearLayout) dialogView.findViewById(R.id.bind_close);    //关闭
        phone_input = (EditText) dialogView.findViewById(R.id.bind_phone_input);    //手机号
        verfy_input = (EditText) dialogView.findViewById(R.id.bind_verfy);    //验证码
        code = (Button) dialogView.findViewById(R.id.btn_get_code);    //获取验证码
        bind_state = (TextView) dialogView.findViewById(R.id.tv_bind_state);    //已绑定提示
        bind_phone_layout = (LinearLayout) dialogView.findViewById(R.id.bind_phone_layout);    //手机号布局
        verfy_phone_layout = (LinearLayout) dialogView.findViewById(R.id.bind_verfy_layout);   //验证码布局

        mobile_choose = (TextView) dialogView.findViewById(R.id.dialog_mobile_choose);      //选择区号
        mobile_choose.setOnClickListener(this);
        // The label shows the default area code "+86" until the user picks another.
        mobile_choose.setText("+" + recordArea);

        // The code button starts grey, disabled and tagged false. verfyMobile casts the tag to
        // boolean, so it has to be a Boolean before any click.
        code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
        code.setEnabled(false);
        code.setTag(false);

        bind_btn.setOnClickListener(this);
        code.setOnClickListener(this);
        dialog_root.setOnClickListener(this);
        close.setOnClickListener(this);

        // This listener replaces the one set above, so area selection is handled here and not in
        // onClick, which has no case for this view.
        mobile_choose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogUtil = new DialogUserInfoUtil(mActivity, new DialogUserInfoUtil.SelectLinsten()
                {
                    @Override
                    public void ProvinceCitySelectSure(String city, String province)
                    {

                    }

                    @Override
                    public void IndexSelectSure(String city, String province)
                    {

                    }

                    @Override
                    public void selectFinish(String value)
                    {
                        // An empty selection changes nothing. Otherwise the first space-separated
                        // token is taken as the area code, including its one-character prefix.
                        if (!StringUtil.isEmpty(value))
                        {
                            String lastvalue[] = value.split(" ");
                            if (lastvalue.length > 0)
                            {
                                // The number is cleared only when the area code really changes.
                                // The clear happens before recordArea is updated, so the watcher
                                // triggered by this setText still applies the previous area code's
                                // rules.
                                if (!lastvalue[0].equals(pre_arearecord))
                                {
                                    phone_input.setText("");
                                }
                                pre_arearecord = lastvalue[0];
                                recordArea = lastvalue[0];
                                // Drops the first character. For example, a first token of "+852"
                                // gives pre_arearecord "+852" and recordArea "852".
                                recordArea = recordArea.substring(1, recordArea.length());
                                mobile_choose.setText("+" + recordArea);
                            }
                        }
                    }
                });
                // Opens the picker on its "mobile_area" list, passing the current area code.
                dialogUtil.showDialog("mobile_area", recordArea);
            }
        });

        // A tap on the outer root hides the keyboard and dismisses the dialog.
        rootView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(phone_input.getWindowToken(), 0); //强制隐藏键盘
                }
                dialog.dismiss();
                phone_input.clearFocus();
            }
        });

        phone_input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // Each area code allows a fixed digit count: 11 for 86, 10 for 886, and 8 for 852
                // or 853. The length filter caps input at that count, and the code button is
                // enabled only at exactly that length. Any other area code matches no case, so the
                // filter and button keep their previous state.
                switch (recordArea)
                {
                    case "86":
                        /*限制手机号输入个数*/
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});

                        if (phone_input.getText().toString().length() == 11)
                        {
                            /*赋值发送短信按钮背景颜色*/
                            code.setBackgroundResource(R.drawable.shape_r25_df3031);
                            code.setEnabled(true);
                            code.setTag(true);
                        } else
                        {
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }
                        break;

                    case "886":
                        /*限制手机号输入个数*/
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        if (phone_input.getText().toString().length() == 10)
                        {
                            /*赋值发送短信按钮背景颜色*/
                            code.setBackgroundResource(R.drawable.shape_r25_df3031);
                            code.setEnabled(true);
                            code.setTag(true);
                        } else
                        {
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }
                        break;
                    // 852 has no statements or break, so it falls through to the 853 case and
                    // shares its 8-digit rule.
                    case "852":

                    case "853":
                        /*限制手机号输入个数*/
                        phone_input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                        if (phone_input.getText().toString().length() == 8)
                        {
                            /*赋值发送短信按钮背景颜色*/
                            code.setBackgroundResource(R.drawable.shape_r25_df3031);
                            code.setEnabled(true);
                            code.setTag(true);
                        } else
                        {
                            code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                            code.setEnabled(false);
                            code.setTag(false);
                        }
                        break;

                }

                // Any edit to the number hides the "already bound" notice that verfyMobile may
                // have shown.
                bind_state.setVisibility(View.GONE);

                changeTextBg();

                // Each edit of the number also stores the current keyboard height in preferences.
                getKeyboardHeight();
            }
        });

        // Editing the code only re-evaluates whether the bind button is active.
        verfy_input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override
            public void afterTextChanged(Editable s)
            {
                changeTextBg();
            }
        });

        /*输入框获得焦点时改变所在布局的背景*/

        phone_input.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    bind_phone_layout.setBackgroundResource(R.drawable.shape_r20_f45f5f_r2_ffffff);
                } else
                {
                    bind_phone_layout.setBackgroundResource(R.drawable.shape_r20_bfbfbf);
                }
            }
        });

        verfy_input.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                {
                    verfy_phone_layout.setBackgroundResource(R.drawable.shape_r20_f45f5f_r2_ffffff);
                } else
                {
                    verfy_phone_layout.setBackgroundResource(R.drawable.shape_r20_bfbfbf);
                }
            }
        });

        // The content view is set only after all views are wired, replacing whatever the window
        // showed before.
        dialog.getWindow().setContentView(dialogView);

        // A zero delay still defers the toggle until after the current message, once the content
        // is attached. Passing HIDE_NOT_ALWAYS as the hide flag means a keyboard opened this way
        // can be hidden again when the flag allows it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) phone_input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    /**
     * Handles the bind, code, dialog_root and close views registered in setDialogContentView.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Sends the raw text of the number field. The code is trimmed inside bindMobile.
            case R.id.tv_bind:
                bindMobile(recordArea, phone_input.getText().toString());
                break;
            // The keyboard is hidden before the occupancy check. verfyMobile only requests a code
            // if the number is free and the button tag is still true.
            case R.id.btn_get_code:
                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(phone_input.getWindowToken(), 0); //强制隐藏键盘
                }
                verfyMobile(recordArea, phone_input.getText().toString());

                break;
            // A tap here only hides the keyboard, unlike a tap on rootView, which also dismisses
            // the dialog.
            case R.id.dialog_root:

                InputMethodManager imm1 = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm1 != null)
                {
                    imm1.hideSoftInputFromWindow(phone_input.getWindowToken(), 0); //强制隐藏键盘
                }
                break;
            // Close hides the keyboard before dismissing. The dismiss listener then stops any
            // countdown.
            case R.id.bind_close:
                InputMethodManager imm2 = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm2 != null)
                {
                    imm2.hideSoftInputFromWindow(phone_input.getWindowToken(), 0); //强制隐藏键盘
                }
                dialog.dismiss();
                phone_input.clearFocus();
                break;
        }
    }


    /*短信验证码重新发送倒计时*/

    private class waitResendThread extends Thread
    {
        /**
         * Seconds left. Each run posts the values 60 down to 1, one per second, then posts the
         * enabled state.
         */
        private int waitResendTime = 60;

        @Override
        public void run()
        {
            // If the views were never inflated, the thread ends at once and leaves the button
            // unchanged.
            if (code == null) return;
            // Each pass shows the current count, sleeps one second and decrements, so a full run
            // lasts about 60 seconds.
            while (waitResendTime > 0)
            {
                try
                {
                    if (waitResendTime > 0)
                    {
                        setSendSmsBtnState(false, waitResendTime);
                    }
                    sleep(1000);
                    --waitResendTime;
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                    // An interrupt enables the button and ends the countdown.
                    setSendSmsBtnState(true, waitResendTime);
                    return;
                }
            }
            // After the count reaches zero, the button is enabled again with the resend label.
            setSendSmsBtnState(true, waitResendTime);
        }
    }


    /*
     * 弹窗的布局设置
     * **/
    private void setDialoglayout()
    {
        // The dialog spans the full display width and is centred horizontally.
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay();
        android.view.WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.width = d.getWidth();
        // Plain assignment replaces any flags the window already had, so dim-behind is the only
        // flag set, at half strength.
        p.flags = android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
        // On every dismiss, the countdown is stopped and all pending handler posts are dropped, so
        // no queued button update runs on a closed dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                if (resendThread != null)
                {
                    resendThread.interrupt();
                    resendThread = null;
                }
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Asks the server whether the number is already taken before any code is sent. Failures only
     * show the server's message.
     */
    private void verfyMobile(String mobileareacode, String mobile)
    {

        VerificationPhoneRequestModel requestModel = new VerificationPhoneRequestModel();

        requestModel.mobileareacode = mobileareacode;
        requestModel.mobile = mobile;

        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class)
                .verfyMobile(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<VerificationPhoneModel>>()
                {
                    @Override
                    public void onResponse(BaseResponse<VerificationPhoneModel> response)
                    {
                        // An isOccupy value of 1 shows the bound notice and sends no code.
                        if (1 == response.data.isOccupy)
                        {
                            //提示已绑定
                            bind_state.setVisibility(View.VISIBLE);
                        } else
                        {
                            //去获取验证码
                            bind_state.setVisibility(View.GONE);

                            // The tag is checked again because it may have turned false after the
                            // click, for example while a countdown runs.
                            if ((boolean) code.getTag())
                            {
                                isGetCodeSuccess = false;
                                getPwdOperationCode();
                            }
                        }
                    }

                    @Override
                    public int onFailure(String errorCode, String message)
                    {
                        ToastTools.showToast(mActivity, message);
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }


    /**
     * Sends the area code, number, trimmed verification code and a fixed appid. On a response, the
     * area code is stored, the cached account may be updated, and the callback is always invoked.
     */
    private void bindMobile(String recordArea, String mobile)
    {

        BindPhoneRequestModel requestModel = new BindPhoneRequestModel();
        requestModel.mobileareacode = recordArea;
        requestModel.mobile = mobile;
        requestModel.code = verfy_input.getText().toString().trim();
        requestModel.appid = "4";

        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).bindMobile(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<BindMobileModel>>()
        {
            @Override
            public void onResponse(BaseResponse<BindMobileModel> response)
            {
                BindMobileModel model = response.data;

                InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                {
                    imm.hideSoftInputFromWindow(phone_input.getWindowToken(), 0); //强制隐藏键盘
                }

                // Saves the area code used for this bind under the phone-login area key.
                PreferencesUtils.putString(PreferencesUtils.USER_LOGIN_WITH_PHONE_AREA, recordArea);

                //绑定手机号成功后，刷新账号
                UserVo userinfo = UserInfoUtil.getUserInfo(mActivity);
                // The stored user info is rewritten only when the response carries an account, so
                // a response without one keeps the cached account.
                if (response != null && model != null && model.account != null)
                {
                    userinfo.setAccount(response.data.account);
                    UserInfoUtil.saveUserInfo(userinfo, mActivity);
                }

                // bindType "1" shows bindInfo in a blue toast and "2" in a red one. Any other or
                // empty value shows no toast.
                if (model != null && !TextUtils.isEmpty(model.bindType))
                {
                    if (model.bindType.equals("1"))
                    {
                        ToastTools.showCRToast(mActivity, model.bindInfo, Color.BLUE);
                    } else if (model.bindType.equals("2"))
                    {
                        ToastTools.showCRToast(mActivity, model.bindInfo, Color.RED);
                    }
                }
                // The callback is invoked whatever the bindType was, and the dialog itself stays
                // open.
                bindPhoneCall.bindPhoneSuccess();
            }
        });
    }

    /**
     * The button is disabled and its tag cleared before the request, so a second tap cannot send
     * another code while this one is pending.
     */
    private void getPwdOperationCode()
    {
        code.setEnabled(false);
        code.setTag(false);
        VerfyCodeRequestModel requestModel = new VerfyCodeRequestModel();
        requestModel.mobileareacode = recordArea;
        requestModel.mobile = phone_input.getText().toString().trim();
        requestModel.type = "4";
        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class).sendMobileCode(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<Object>>()
        {
            @Override
            public void onResponse(BaseResponse<Object> response)
            {
                // On success, the code-sent tip is shown and a new countdown thread starts,
                // keeping the button disabled until it finishes or is interrupted.
                isGetCodeSuccess = true;
                ToastTools.showCRToast(mActivity, mActivity.getResources().getString(R.string.get_code_tip));
                resendThread = new waitResendThread();
                resendThread.start();
            }

            @Override
            public int onFailure(String errorCode, String message)
            {
                // On failure, the button becomes usable again at once, and the server message is
                // shown.
                code.setEnabled(true);
                code.setTag(true);
                ToastTools.showToast(mActivity, message);
                if (!isGetCodeSuccess)
                    code.setEnabled(true);
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }

    /**
     * Posts one update of the code button to the handler's thread, which lets the countdown thread
     * call it.
     */
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                code.setEnabled(ifEnabled);
                code.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                code.setTag(false);
                // The enabled state shows the plain resend label with the active background and a
                // true tag. The disabled state keeps the grey background and a false tag, and
                // prefixes the seconds, for example "42重新发送".
                if (ifEnabled)
                {
                    code.setText("重新发送");
                    code.setTag(true);
                    code.setBackgroundResource(R.drawable.shape_r25_df3031);
                } else
                {
                    code.setText(waitResendTime + "重新发送");
                }
            }
        });
    }

    /**
     * Activates the bind button only when both fields are complete for the current area code. Each
     * branch sets the background and clickability, and the text colour is white in both states.
     */
    private void changeTextBg()
    {
        switch (recordArea)
        {
            case "86":     //手机号11位
                // For example, with area code 86, an 11-digit number and a 6-character code make
                // the button active. A 5-character code, or 10 digits, leaves it grey.
                if (phone_input.getText().toString().trim().length() == 11 && verfy_input.getText().toString().trim().length() >= 6)
                {
                    bind_btn.setBackgroundResource(R.drawable.shape_r25_df3031);
                    bind_btn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    bind_btn.setClickable(true);

                } else
                {
                    bind_btn.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    bind_btn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    bind_btn.setClickable(false);
                }
                break;
            case "886":    //手机号10位
                if (phone_input.getText().toString().trim().length() == 10 && verfy_input.getText().toString().trim().length() >= 6)
                {
                    bind_btn.setBackgroundResource(R.drawable.shape_r25_df3031);
                    bind_btn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    bind_btn.setClickable(true);

                } else
                {
                    bind_btn.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    bind_btn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    bind_btn.setClickable(false);
                }
                break;
            case "852":    //手机号8位
            case "853":    //手机号8位
                if (phone_input.getText().toString().trim().length() == 8 && verfy_input.getText().toString().trim().length() >= 6)
                {
                    bind_btn.setBackgroundResource(R.drawable.shape_r25_df3031);
                    bind_btn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    bind_btn.setClickable(true);

                } else
                {
                    bind_btn.setBackgroundResource(R.drawable.shape_r20_c5c5c5);
                    bind_btn.setTextColor(mActivity.getResources().getColor(R.color.white));
                    bind_btn.setClickable(false);
                }
                break;
        }
    }

    /**
     * Implemented by the caller and invoked from bindMobile once the bind request returns a
     * response.
     */
    public interface BindPhoneCallBack
    {
        void bindPhoneSuccess();
    }

    /**
     * Estimates how much of the window is covered from below, usually by the keyboard.
     */
    private void getKeyboardHeight()
    {
        Rect rect = new Rect();

        //获取窗体的可视区域

        mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        //获取窗体的不可视区域高度

        int rootInvisibleHeight = mActivity.getWindow().getDecorView().getRootView().getHeight() - rect.bottom;


        // The stored value is the root view height minus the bottom of the visible frame. For
        // example, 1920 minus 1100 stores 820, and with the keyboard closed it is roughly the
        // height of any bottom system bar.
        PreferencesUtils.putInt(PreferencesUtils.KEYBOARD_HEIGHT, rootInvisibleHeight);

    }

    /**
     * Created in setDialogContentView and reused by its listeners.
     */
    private View dialogView;
    /**
     * Null before the first showDialog and after dialogDismiss. Replaced on each showDialog.
     */
    private Dialog dialog;
    /**
     * Dismisses only a showing dialog and then drops the reference, so isShowing reports false
     * afterwards.
     */
    public void dialogDismiss()
    {
        if (dialog != null && dialog.isShowing())
        {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Reports false when no dialog has been created or it was released by dialogDismiss.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

}
