/*
 * Confirms or declines a login that began with a QR scan. The scanned token arrives as an intent
 * extra, and the confirm and cancel buttons each post it, with an opt flag, to the scanning-login
 * endpoint. Confirm sends 1 and cancel sends 0. The screen closes once the request answers,
 * whether it succeeds or fails, and cancel also closes it at once without waiting.
 */
package lx.travel.live.ui.scanning;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.model.request.ScanningLoginRequestModel;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class H5ScanningLoginActivity extends TopBarBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which the launching screen passes the scanned token.
     */
    public static final String QR_STRING = "qrString";

    @Override
    protected int getLayoutId() {
        return R.layout.act_activity_h5_scan_login;
    }

    private String qrString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an intent, qrString keeps its default null, and that value is still set on the
        // request unchanged.
        if (getIntent() != null) {
            qrString = getIntent().getStringExtra(QR_STRING);
        }
        ((TextView) findViewById(R.id.center_title)).setText("扫码登录");
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.tv_confirm_login).setOnClickListener(this);
        findViewById(R.id.tv_cancel_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_confirm_login:
                postScanningLogin(qrString, 1);
                break;
            case R.id.tv_cancel_login:
                postScanningLogin(qrString, 0);
                // Cancel closes the screen right away, and the request callback calls finish again
                // later on the already finishing activity.
                finish();
                break;
        }
    }

    /**
     * Builds the JSON body from the token and opt, sends it through RetrofitUtil.hull and the
     * HomeApi scanningLogin call, and logs the reply. Both the response and the failure path end
     * the screen.
     */
    private void postScanningLogin(String qrString, int opt) {
        ScanningLoginRequestModel model = new ScanningLoginRequestModel();
        model.qrString = qrString;
        model.opt = opt;
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class)
                        .scanningLogin(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        LogApp.e("BeijingLiveScanningLoginResponse", response.message + response.isSuccess());
                        finish();
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        LogApp.e("BeijingLiveScanningLoginFailure", code + msg);
                        finish();
                        // Delegates to the default failure handling so that its return value is
                        // kept.
                        return super.onFailure(code, msg);
                    }
                });
    }
}
