/*
 * Collects a real name and an ID card number, checks both locally, and submits them to
 * VideoApi.checkIdCard, showing the outcome in a modal dialog. initView wires the back button,
 * gives both fields small hints, and attaches the submit handler. That handler validates the input
 * with toasts, builds a CertificationRequestModel and subscribes to the request. Its callbacks
 * feed showmyDialog, where flag 1 means success and any other value is the server's failure code.
 * Only the success dialog's confirm button closes the activity; after a failure the fields are
 * cleared and the user stays on the form.
 */
package lx.travel.live.ui.userguide;

import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.shortvideo.model.request.CertificationRequestModel;
import lx.travel.live.ui.main.BaseActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IDCardUtils;
import lx.travel.live.utils.KeyboardUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class RealNameAuthenticationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Name input. It is read trimmed on submit and emptied when the request fails.
     */
    private EditText et_name;
    /**
     * ID card number input. It is handled the same way as et_name: read trimmed on submit and
     * emptied on failure.
     */
    private EditText et_num;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView looks up views by id, so it runs after the base onCreate has finished its
        // setup.
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.center_title)).setText("实名认证");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
                                                           @Override
                                                           public void onClick(View v) {
                                                               // Reports the click to VdsAgent first, as every
                                                               // click handler in these activities does, then
                                                               // closes the screen.
                                                               VdsAgent.onClick(this, v);
                                                               RealNameAuthenticationActivity.this.finish();
                                                           }
                                                       }
        );
        this.et_name = findViewById(R.id.et_name);
        this.et_num = findViewById(R.id.et_num);
        // Each hint gets an AbsoluteSizeSpan of 13 with dip set to true, so the hint renders at
        // 13dp whatever text size the EditText uses. The span covers 0 to length, so every
        // character of the hint gets it.
        SpannableString ss = new SpannableString("请输入您的真实姓名");
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
        ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The spanned hint is copied into an immutable SpannedString before it is set on the
        // field.
        et_name.setHint(new SpannedString(ss));
        SpannableString ss1 = new SpannableString("请输入您的身份证号码");
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(13, true);
        ss1.setSpan(ass1, 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et_num.setHint(new SpannedString(ss1));
        findViewById(R.id.tv_tijiao).setOnClickListener(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                VdsAgent.onClick(this, v);
                                                                // The keyboard is hidden before validation, so it
                                                                // closes whether or not the input passes.
                                                                KeyboardUtils.hideKeyboard(RealNameAuthenticationActivity.this);
                                                                String uname = et_name.getText().toString().trim();
                                                                // The check runs on trimmed text, so a name made
                                                                // only of spaces is rejected the same as an empty
                                                                // field.
                                                                if (TextUtils.isEmpty(uname)) {
                                                                    ToastTools.showToast(RealNameAuthenticationActivity.this, "姓名不能为空");
                                                                    return;
                                                                }
                                                                String idCardNumber = et_num.getText().toString().trim();
                                                                if (TextUtils.isEmpty(idCardNumber)) {
                                                                    ToastTools.showToast(RealNameAuthenticationActivity.this, "身份证号码不能为空");
                                                                    return;
                                                                } else {
                                                                    try {
                                                                        // IDCardValidate returns an error string. Any
                                                                        // non-empty result, or any exception thrown during
                                                                        // the check, ends in the same toast, and nothing is
                                                                        // sent.
                                                                        String validateError = IDCardUtils.IDCardValidate(idCardNumber);
                                                                        if (!StringUtil.isEmpty(validateError)) {
                                                                            ToastTools.showToast(RealNameAuthenticationActivity.this, "请填写正确的身份证号");
                                                                            return;
                                                                        }
                                                                    } catch (Exception e) {
                                                                        ToastTools.showToast(RealNameAuthenticationActivity.this, "请填写正确的身份证号");
                                                                        return;
                                                                    }
                                                                }
                                                                // The fields are read again here instead of reusing
                                                                // uname and idCardNumber. Nothing changes them
                                                                // between the checks and this point, so the values
                                                                // match.
                                                                CertificationRequestModel model = new CertificationRequestModel();
                                                                model.setRealName(et_name.getText().toString().trim());
                                                                model.setCardNo(et_num.getText().toString().trim());
                                                                // The model is turned into a JSON request body for
                                                                // checkIdCard, and the result arrives in either
                                                                // onResponse or onFailure below.
                                                                RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).checkIdCard(RequestJsonBody.getInstance().getRequestBody(model)))
                                                                        .subscribe(new DefaultObservers<BaseResponse>() {
                                                                                       @Override
                                                                                       public void onResponse(BaseResponse response) {
                                                                                           // Only a success response opens the dialog. A
                                                                                           // response that is not a success but still reaches
                                                                                           // here shows nothing.
                                                                                           if (response.isSuccess()) {
                                                                                               showmyDialog(1);
                                                                                           }
                                                                                       }

                                                                                       @Override
                                                                                       public int onFailure(String code, String msg) {
                                                                                           // Both fields are cleared before the dialog so the
                                                                                           // user must enter everything again. The failure code
                                                                                           // string then becomes the dialog flag: "0" selects
                                                                                           // the not-approved message, and any other number
                                                                                           // selects the default-text branch.
                                                                                           et_name.getText().clear();
                                                                                           et_num.getText().clear();
                                                                                           showmyDialog(Integer.parseInt(code));
                                                                                           return DefaultObservers.RESULT_SELF;
                                                                                       }
                                                                                   }
                                                                        );
                                                            }
                                                        }
        );
    }

    /**
     * Builds and shows a non-cancelable dialog chosen by falg. With 1 the title is hidden and the
     * success text is set. With 0 the title shows with a retry message. Any other value shows the
     * title and leaves the message view's layout text unchanged. For example, onFailure with code
     * "0" takes the second branch. A failure code of "1" would take the success branch and finish
     * the activity on confirm.
     */
    public void showmyDialog(final int falg) {
        final Dialog dialog = new Dialog(this, R.style.DialogStyle);
        // With cancelable off, the back key and outside taps do not close the dialog, so the
        // confirm button is the only way out.
        dialog.setCancelable(false);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_realname, null);
        dialog.setContentView(contentView);
        TextView title = (TextView) contentView.findViewById(R.id.tv_title);
        TextView txt = (TextView) contentView.findViewById(R.id.dialog_mine_wallet_tv);
        if (falg == 1) {
            title.setVisibility(View.INVISIBLE);
            txt.setText("认证成功");
        } else if (falg == 0) {
            title.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);
            txt.setText("抱歉,提交信息未通过认证,请填写正确的信息重试");
        } else {
            title.setVisibility(View.VISIBLE);
            txt.setVisibility(View.VISIBLE);
        }
        contentView.findViewById(R.id.dialog_mine_tv_sure).setOnClickListener(new View.OnClickListener() {
                                                                                  @Override
                                                                                  public void onClick(View v) {
                                                                                      VdsAgent.onClick(this, v);
                                                                                      // After success, confirming also closes the
                                                                                      // activity. For every other flag only the dialog is
                                                                                      // dismissed, so the user can retry.
                                                                                      if (falg == 1) {
                                                                                          dialog.dismiss();
                                                                                          RealNameAuthenticationActivity.this.finish();
                                                                                      } else {
                                                                                          dialog.dismiss();
                                                                                      }
                                                                                  }
                                                                              }
        );
        Window win = dialog.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // The width is fixed at 280dp, converted to pixels for the device, and applied through the
        // window attributes after the content view is set.
        params.width = DeviceInfoUtil.dip2px(RealNameAuthenticationActivity.this, 280f);
        win.setAttributes(params);
        // The dialog is shown through VdsAgent.showDialog rather than by calling show on it
        // directly.
        VdsAgent.showDialog(dialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.realnameauthentication;
    }

    @Override
    public void onClick(View view) {
        // Every button in initView has its own anonymous listener, so this method only forwards
        // the click to VdsAgent.
        VdsAgent.onClick(this, view);
    }
}
