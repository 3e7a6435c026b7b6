/*
 * Runs an identity check: it takes a real name and an ID number, checks them locally, posts them
 * to a certification service and opens the external app that handles the alipays scheme with the
 * URL the service returns. The certify id from that response is saved in preferences. When the
 * user comes back, onResume finds the id, clears it and asks the service for the result. The
 * result is shown in a success dialog, which leads on to the short video record screen, or a
 * failure dialog, which clears the form. The isRequest flag and the progress dialog stop a second
 * submit while one is in flight.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.UMActivity;
import lx.travel.live.shortvideo.model.request.CertificationRequestModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.utils.IDCardUtils;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.widgets.DialogCustom;

public class OpenShortVideoActivity extends UMActivity {

    private TextView tvInfo;
    private EditText mEtName;//姓名
    private EditText mEtIdentification;//身份证号码
    private TextView mTvSure;//确定
    private ImageButton mBtnLeft;
    private TextView mTitleTv;
    /**
     * 是否在这个页面
     */
    private boolean isExist = true;

    /**
     * Read from the "extract_to_check_cart" extra, default 0; initView only changes the info text
     * for 1 and 2, and any other value keeps the layout's own text.
     */
    private int intoFlag;//兑换收益 -1 ，账户充值 -2

    /**
     * disDialog dismisses whichever of these is showing before a new one is built, so at most one
     * result dialog is open at a time.
     */
    private Dialog mSuccessDialog, mFailDialog;

    /**
     * May be null when the extra is absent; showSuccessDialog then passes the string "1" to the
     * record screen instead.
     */
    private ShortVideoIntentModel intentModel;

    /**
     * Set to true just before the network call and reset in onResponse and in both onFailure
     * overloads.
     */
    private boolean isRequest = false;//防止连续点确定按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_open_short_video_layout);
        intoFlag = getIntent().getIntExtra("extract_to_check_cart", 0);
        intentModel = (ShortVideoIntentModel) getIntent().getSerializableExtra("short_video_intent_info");
        initView();
        UserInfoPreUtil.getInstance().setSmallRecordGuide(0);
    }

    public void initView() {
        mBtnLeft = findViewById(R.id.btn_left);
        mBtnLeft.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                OpenShortVideoActivity.this.finish();
            }
        });
        mTitleTv = findViewById(R.id.center_title);
        mTitleTv.setText("实名认证");
        mEtName = findViewById(R.id.et_name);
        mEtIdentification = findViewById(R.id.et_identification);
        mTvSure = findViewById(R.id.tv_sure);
        mTvSure.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                submit();
            }
        });
        tvInfo = findViewById(R.id.tv_info);
        if (intoFlag == 1) {
            tvInfo.setText("根据相关法规，兑换收益需要身份认证。");
        } else if (intoFlag == 2) {
            tvInfo.setText("根据平台规定，账户充值需要身份认证。");
        }
    }

    /**
     * 提交审核
     */
    private void submit() {
        // A submit that is already in flight swallows the click, which covers taps that the
        // click-limit listener lets through.
        if (isRequest) {
            return;
        }
        String realName = mEtName.getText().toString().trim();
        String cardNo = mEtIdentification.getText().toString().trim();
        if (StringUtil.isEmpty(realName)) {
            ToastTools.showToast(this, "请输入姓名");
            return;
        }
        if (StringUtil.isEmpty(cardNo)) {
            ToastTools.showToast(this, "请输入身份证号");
            return;
        }
        // IDCardValidate reports a problem as a non-empty string, so an empty result means the
        // number passed; an exception is treated like a failed check.
        try {
            String errorCode = IDCardUtils.IDCardValidate(cardNo);
            if (!StringUtil.isEmpty(errorCode)) {

                Toast.makeText(this, "请填写正确的身份证号", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            Toast.makeText(this, "请填写正确的身份证号", Toast.LENGTH_LONG).show();
            return;
        }
        isRequest = true;
        // The dialog can be cancelled with back but not by touching outside; the callbacks capture
        // this same pd instance so they dismiss the dialog they opened.
        ProgressDialog pd = RequestProgressDialogWrap.createProgressDialog(this, R.string.start_time_check_notice, false);
        pd.setCancelable(true);
        pd.setCanceledOnTouchOutside(false);
        RequestProgressDialogWrap.showProgressDialog(pd);

        CertificationRequestModel requestModel = new CertificationRequestModel();
        requestModel.setRealName(realName);
        requestModel.setCardNo(cardNo);
        // Only this map is sent, with the keys "name" and "no" carrying the trimmed inputs.
        HashMap<String, String> map = new HashMap<>();
        map.put("name", realName);
        map.put("no", cardNo);
        RetrofitUtil.hull(RetrofitUtil.createService("https://api.example/", HomeApi.class).submit(map)).subscribe(new DefaultObserversFlutter<BaseResponse<Map<String, String>>>() {


            @Override
            public void onResponse(BaseResponse<Map<String, String>> response) {
                isRequest = false;
                // The check uses the application's current foreground activity; when no app
                // resolves the scheme it returns before storing certifyId, so the next onResume
                // has nothing to query.
                if (!checkAliPayInstalled(ThisApplication.getInstance().currentActivity())) {
                    Toast.makeText(ThisApplication.getInstance().currentActivity(), "因未检测到您的支付宝，所以无法为您进行实名认证。", Toast.LENGTH_SHORT).show();
                    return;
                }
                RequestProgressDialogWrap.dismissProgressDialog(pd);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Storing the id before leaving is what lets onResume, on return, know that a
                // certification is waiting for a result.
                PreferencesUtils.putFlutterString("certifyId", response.data.get("certifyId"));
                // The service's url is URL-encoded so that its own query characters survive as a
                // single parameter of the deep link.
                intent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(response.data.get("url"))));
                ThisApplication.getInstance().currentActivity().startActivity(intent);

            }

            @Override
            public int onFailure(BaseResponse<Map<String, String>> baseResponse) {
                isRequest = false;
                RequestProgressDialogWrap.dismissProgressDialog(pd);
                return 0;
            }

            @Override
            public int onFailure(String code, String response) {
                isRequest = false;
                RequestProgressDialogWrap.dismissProgressDialog(pd);
                Toast.makeText(OpenShortVideoActivity.this, response, Toast.LENGTH_SHORT).show();
                return super.onFailure(code, response);
            }

        });

    }

    /**
     * 判断手机是否安装支付宝
     */
    public boolean checkAliPayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    /**
     * Finishes the page both from the confirm button and from the dismiss listener; because the
     * dialog can be cancelled with back, any way of closing it leaves this screen.
     */
    public void showSuccessDialog() {
        disDialog();
        mSuccessDialog = DialogCustom.showAlignCenterSingleDialog(this, "认证成功",
                "现在可以正常使用短视频功能了",
                "立即拍摄",
                new DialogCustom.CustomDialogSingle() {
                    @Override
                    public void confirm() {
                        if (intentModel != null) {
                            IntentUtils.toShortVideoRecordActivity(OpenShortVideoActivity.this, intentModel);
                        } else {
                            IntentUtils.toShortVideoRecordActivity(OpenShortVideoActivity.this, "1");
                        }
                        OpenShortVideoActivity.this.finish();
                    }
                });
        mSuccessDialog.setCancelable(true);
        mSuccessDialog.setCanceledOnTouchOutside(false);
        mSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //关闭当前页面
                OpenShortVideoActivity.this.finish();
            }
        });
    }

    /**
     * Unlike the success dialog, this one keeps the activity open, and confirm empties both fields
     * so the user can retry.
     */
    public void showFailDialog(String content) {
        disDialog();
        mFailDialog = DialogCustom.showAlignCenterSingleDialog(this, "认证失败",
                content,
                "确定",
                new DialogCustom.CustomDialogSingle() {
                    @Override
                    public void confirm() {
                        mEtName.setText("");
                        mEtIdentification.setText("");
                    }
                });
    }

    public void disDialog() {
        if (mSuccessDialog != null && mSuccessDialog.isShowing()) {
            mSuccessDialog.dismiss();
        }
        if (mFailDialog != null && mFailDialog.isShowing()) {
            mFailDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isExist = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so after the external app returns here a non-empty stored id
        // triggers exactly one result query; getFlutterString is expected to return a non-null
        // string here.
        if (!PreferencesUtils.getFlutterString("certifyId").isEmpty()) {
            RetrofitUtil.hull(RetrofitUtil.createService("https://api.example/", HomeApi.class).query("/app-api/alipay/certify/query/" + PreferencesUtils.getFlutterString("certifyId"))).subscribe(new DefaultObserversFlutter<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    // response.data true means the certification passed; false opens the failure
                    // dialog with a fixed retry message.
                    if (response.data) {
                        showSuccessDialog();
                    } else {
                        showFailDialog("抱歉，提交信息未通过认证，请填写正确的信息重试");
                    }
                }

                @Override
                public int onFailure(BaseResponse<Boolean> myWealthFlutterModelBaseResponse) {
                    return super.onFailure(myWealthFlutterModelBaseResponse);
                }

                @Override
                public int onFailure(String i, String response) {
                    return super.onFailure(i, response);
                }
            });
            // The id is cleared right after subscribing, before any response, so a later resume
            // never queries the same id again, even if this query fails.
            PreferencesUtils.putFlutterString("certifyId", "");
        }

    }
}
