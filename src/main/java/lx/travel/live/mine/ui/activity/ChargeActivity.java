/*
 * Recharge screen: it loads a product list into a grid and lets the user pay for the selected
 * product with Alipay (payMode 0, the default) or WeChat (payMode 1). For Alipay, an OkHttp call
 * returns an order string, PayTask runs it on a worker thread, and the result returns through
 * mHandler; a success status then triggers a server order query. For WeChat, a Retrofit call
 * returns signing fields that go to the WeChat app, and wxPayResult later receives a
 * PayResultEvent from EventBus that can also start a query. Both order requests store the server
 * trade number in outTradNo, which the queries send, so an order must be created before its status
 * is queried. A confirmed purchase updates the cached balance and sets result code 102 carrying
 * the new amount.
 */
package lx.travel.live.mine.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.api.PayAPI;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.PayResultEvent;
import lx.travel.live.mine.adapter.ChargeProductAdapter;
import lx.travel.live.mine.model.request.PayInfoRequest;
import lx.travel.live.mine.model.request.QueryOrderStatusRequestModel;
import lx.travel.live.mine.model.request.WXPayModel;
import lx.travel.live.mine.model.response.AliPayResult;
import lx.travel.live.mine.model.response.ChargeProductBean;
import lx.travel.live.mine.model.response.QueryOrderStatusModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.NoScrollGridView;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeActivity extends TopBarBaseActivity implements View.OnClickListener {

    /**
     * 支付宝支付结果消息标识
     */
    private static final int ALIPAY_FLAG = 0x0001;
    /**
     * Trade number of the last created order, written by requestAlipay or requestWx and posted by
     * both status queries; it stays null until an order request succeeds.
     */
    private String outTradNo;
    /**
     * Built with no Looper argument, so it binds to the thread that creates the activity's fields
     * (the main thread). The payment thread can then hand its result over to a thread where
     * dialogs and views may be touched.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ALIPAY_FLAG:
                    // msg.obj is the map returned by PayTask.payV2 in doAlipay; the cast is
                    // unchecked because Message.obj is typed as Object.
                    @SuppressWarnings("unchecked")
                    AliPayResult result = new AliPayResult((Map<String, String>) msg.obj);

                    // Only status 9000 goes on to confirm the order with the server; any other
                    // status hides the dialog and adds the SDK's result text to the failure toast.
                    if (TextUtils.equals(result.getResultStatus(), "9000")) {
                        queryAliOrderStatus();
                    } else {
                        hideProgressDialog();
                        ToastTools.showToast(mActivity, "支付失败" + result.getResult());
                    }
                    break;
            }
        }
    };

    private TextView tvRemain;
    private TextView tvIOS;
    private TextView tvAlipay;
    private TextView tvWX;
    private TextView tvCharge;
    private TextView tvAgree;
    private CheckBox cbAgree;
    private ImageView imgIOS;
    private NoScrollGridView gvPrice;

    /**
     * 支付模式
     */
    private int payMode;

    private ChargeProductAdapter productAdapter;
    /**
     * The same list instance is handed to the adapter, so getChargeProductList can append to it in
     * place and then call notifyDataSetChanged.
     */
    private List<ChargeProductBean> mDatas;
    /**
     * Reset to 0 whenever an order request finishes, so the next click passes the 500 ms check at
     * once.
     */
    private long clickTime; // 防止快速点击

    @Override
    protected int getLayoutId() {
        return R.layout.charge_activity;
    }

    @Override
    protected String getViewTitle() {
        return "充值";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initData creates the adapter and list that setView attaches and
        // getChargeProductList fills, and initView must find the views before setListener and
        // setView use them.
        initData();
        initView();
        setListener();
        setView();
        getChargeProductList();
    }

    private void initData() {
        mDatas = new ArrayList<>();
        productAdapter = new ChargeProductAdapter(this, mDatas);

        // The API object is registered once here; onClick later calls isWXAppInstalled and
        // getWXAppSupportAPI on it, and doWXPay calls sendReq.
        wxAPI = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");

        // Registration lets wxPayResult receive PayResultEvent; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        tvRemain = findViewById(R.id.charge_tv_remain);
        tvIOS = findViewById(R.id.charge_tv_ios);
        tvAlipay = findViewById(R.id.charge_tv_alipay);
        tvWX = findViewById(R.id.charge_tv_wx);
        tvCharge = findViewById(R.id.charge_tv_charge);
        tvAgree = findViewById(R.id.charge_tv_agree);
        cbAgree = findViewById(R.id.charge_cb);
        imgIOS = findViewById(R.id.charge_img_ios);
        gvPrice = findViewById(R.id.charge_gv_price);
    }

    private void setListener() {
        tvAlipay.setOnClickListener(this);
        tvWX.setOnClickListener(this);
        tvCharge.setOnClickListener(this);
        tvAgree.setOnClickListener(this);

        gvPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Only the adapter keeps the selected index; requestAlipay and requestWx read it
                // back with getSelect to index mDatas.
                productAdapter.setSelect(position);
            }
        });
    }

    private void setView() {
        gvPrice.setAdapter(productAdapter);

        // Joining with "" turns the amount into a String, so setText shows it as text.
        tvRemain.setText("" + userInfo.getUniosAmount());
        // The iOS balance row and its icon are shown only for an amount above 0; zero or a
        // negative value hides both.
        if (userInfo.getIosAmount() > 0) {
            tvIOS.setVisibility(View.VISIBLE);
            imgIOS.setVisibility(View.VISIBLE);
            tvIOS.setText("ios余额  " + userInfo.getIosAmount());
        } else {
            tvIOS.setVisibility(View.GONE);
            imgIOS.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void wxPayResult(PayResultEvent result) {
        // Type 0 starts the WeChat order query, 1 and 2 end with a cancel or failure toast, and
        // any other type is ignored.
        if (result.type == 0) {
            queryOrderStatus();
        } else if (result.type == 1) {
            hideProgressDialog();
            ToastTools.showToast(mActivity, "支付已取消");
        } else if (result.type == 2) {
            hideProgressDialog();
            ToastTools.showToast(mActivity, "支付失败，请重试");
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.charge_tv_alipay:     // 支付宝充值
                payMode = 0;
                // setCompoundDrawables draws using the drawable's own bounds, so each icon gets
                // setBounds to its intrinsic minimum size first; without it the icon would have no
                // size.
                Drawable drawableAliChecked = getResources().getDrawable(R.drawable.recharge_zhifubao_selected);
                drawableAliChecked.setBounds(0, 0, drawableAliChecked.getMinimumWidth(), drawableAliChecked.getMinimumHeight());
                tvAlipay.setCompoundDrawables(drawableAliChecked, null, null, null);
                tvAlipay.setTextColor(Color.parseColor("#3596f1"));

                Drawable drawableWxUnChecked = getResources().getDrawable(R.drawable.recharge_weixin_default);
                drawableWxUnChecked.setBounds(0, 0, drawableWxUnChecked.getMinimumWidth(), drawableWxUnChecked.getMinimumHeight());
                tvWX.setCompoundDrawables(drawableWxUnChecked, null, null, null);
                tvWX.setTextColor(Color.parseColor("#acacac"));
                break;
            case R.id.charge_tv_wx:         // 微信充值
                payMode = 1;
                Drawable drawableAliUnChecked = getResources().getDrawable(R.drawable.recharge_zhifubao_default);
                drawableAliUnChecked.setBounds(0, 0, drawableAliUnChecked.getMinimumWidth(), drawableAliUnChecked.getMinimumHeight());
                tvAlipay.setCompoundDrawables(drawableAliUnChecked, null, null, null);
                tvAlipay.setTextColor(Color.parseColor("#acacac"));

                Drawable drawableWxChecked = getResources().getDrawable(R.drawable.recharge_weixin_selected);
                drawableWxChecked.setBounds(0, 0, drawableWxChecked.getMinimumWidth(), drawableWxChecked.getMinimumHeight());
                tvWX.setCompoundDrawables(drawableWxChecked, null, null, null);
                tvWX.setTextColor(Color.parseColor("#6bc726"));
                break;
            case R.id.charge_tv_charge:     // 充值
                // Checks run in order: agreement ticked, product list not empty, 500 ms debounce,
                // then the chosen payment mode.
                if (cbAgree.isChecked()) {
                    if (mDatas.isEmpty()) {
                        ToastTools.showToast(mActivity, "支付失败，请重试");
                        break;
                    }
                    // 如果小于 500 ms不执行
                    if ((System.currentTimeMillis() - clickTime) < 500) {
                        clickTime = System.currentTimeMillis();
                        break;
                    }
                    clickTime = System.currentTimeMillis();
                    if (payMode == 0) {
                        showProgressDialog(R.string.progress_dialog_tip_type3);
                        requestAlipay();
                    } else if (payMode == 1) {
                        // 判断手机是否安装微信，以及微信版本是否支持支付
                        if (!wxAPI.isWXAppInstalled()) {
                            ToastTools.showToast(this, "请先安装微信！");
                            return;
                        }
                        if (wxAPI.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.PAY_SUPPORTED_SDK_INT) {
                            ToastTools.showToast(this, "微信版本过低，请升级微信版本！");
                            return;
                        }

                        showProgressDialog(R.string.progress_dialog_tip_type3);
                        requestWx();
                    }
                } else {
                    ToastTools.showToast(mActivity, "请先同意《用户充值协议》");
                }
                break;
            case R.id.charge_tv_agree:      // 用户充值协议
                // The agreement page is opened with the URL held in the charge_url string
                // resource.
                PublicUtils.goAgreement(mActivity, "用户充值协议", getString(R.string.charge_url));
                break;
        }
    }

    /**
     * 充值产品列表
     */
    private void getChargeProductList() {
        RetrofitUtil.hull(RetrofitUtil.createService(PayAPI.class)
                .getChargeProduct(RequestJsonBody.getInstance()
                        .getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<List<ChargeProductBean>>>() {
                    @Override
                    public void onResponse(BaseResponse<List<ChargeProductBean>> response) {
                        // A null or empty list is ignored, which leaves mDatas empty; the charge
                        // button then shows the failure toast instead of placing an order.
                        if (response.data != null && response.data.size() > 0) {
                            mDatas.addAll(response.data);
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * 微信 API
     */
    private IWXAPI wxAPI = null;

    /**
     * 阿里充值
     */
    private void requestAlipay() {
        // The index chosen in the grid selects the product whose id, money and balance go into the
        // request.
        int selectPosition = productAdapter.getSelect();

        // The WXPayModel class also carries the Alipay order request; its fields are filled the
        // same way as in requestWx.
        WXPayModel wxPayModel = new WXPayModel();
        wxPayModel.payuserid = UserInfoUtil.getUserInfo(mActivity).getUserid();
        wxPayModel.productId = mDatas.get(selectPosition).id;
        // Debug builds send an amount of 0.01 in place of the product's money; the product id and
        // diamond count still come from the selection.
        if (BuildConfig.DEBUG) {
            wxPayModel.amount = 0.01;   // 测试用
        } else {
            wxPayModel.amount = mDatas.get(selectPosition).money;
        }
        wxPayModel.diamond = "" + mDatas.get(selectPosition).balance;
        wxPayModel.productName = "义";
        wxPayModel.orderSubject = "示例直播-义充值";

        // This request goes through a new OkHttpClient, not the Retrofit service, and posts the
        // JSON body to the base URL plus the Alipay order path.
        String serverUrl = RequestClient.getBaseUrl() + "trans/getAliPayOrderString";
        Request request = new Request.Builder()
                .url(serverUrl)
                .post(RequestJsonBody.getInstance().getRequestBody(wxPayModel))
                .build();
        OkHttpClient okHttpClient = new OkHttpClient();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                hideProgressDialog();
                ToastTools.showToast(mActivity, "支付失败，请重试");
                // Both outcomes reset clickTime to 0, so the user can retry at once.
                clickTime = 0;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                hideProgressDialog();
                clickTime = 0;
                String result = response.body().string();
                try {
                    if (TextUtils.isEmpty(result)) {
                        ToastTools.showToast(mActivity, "支付失败，请重试");
                    } else {
                        JSONObject obj = new JSONObject(result);
                        // Success needs code "1" and a non-empty data field; data is itself a JSON
                        // string and is parsed a second time to reach "ali" (the order string for
                        // PayTask) and "outTradno".
                        if ("1".equals(obj.optString("code")) && !TextUtils.isEmpty(obj.optString("data"))) {
                            JSONObject dataObj = new JSONObject(obj.optString("data"));
                            String alipayInfo = dataObj.optString("ali");
                            // 支付宝订单号
                            outTradNo = dataObj.optString("outTradno");
                            // outTradNo is set before payment starts, so the status query that
                            // mHandler triggers afterwards sends this order's number.
                            doAlipay(alipayInfo);
                        } else {
                            ToastTools.showToast(mActivity, "支付失败，请重试");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply ends in the same failure toast as a rejected one; the
                    // dialog was already hidden above.
                    e.printStackTrace();
                    ToastTools.showToast(mActivity, "支付失败，请重试");
                }
            }
        });
    }

    /**
     * 微信充值
     */
    private void requestWx() {
        // Builds the same request as requestAlipay, including the 0.01 debug amount, but sends it
        // through the Retrofit payWX endpoint.
        int selectPosition = productAdapter.getSelect();

        WXPayModel wxPayModel = new WXPayModel();
        wxPayModel.payuserid = UserInfoUtil.getUserInfo(mActivity).getUserid();
        wxPayModel.productId = mDatas.get(selectPosition).id;
        if (BuildConfig.DEBUG) {
            wxPayModel.amount = 0.01;   // 测试用
        } else {
            wxPayModel.amount = mDatas.get(selectPosition).money;
        }
        wxPayModel.diamond = "" + mDatas.get(selectPosition).balance;
        wxPayModel.productName = "义";
        wxPayModel.orderSubject = "示例直播-义充值";

        RetrofitUtil.hull(RetrofitUtil.createService(PayAPI.class)
                .payWX(RequestJsonBody.getInstance()
                        .getRequestBody(wxPayModel)))
                .subscribe(new DefaultObservers<BaseResponse<PayInfoRequest>>() {
                    @Override
                    public void onResponse(BaseResponse<PayInfoRequest> response) {
                        hideProgressDialog();
                        // The returned appid, partnerid, prepayid, noncestr, timestamp and sign
                        // are passed to the WeChat app; the outcome comes back only through
                        // wxPayResult.
                        doWXPay(response.data);
                        // 商户订单号
                        outTradNo = response.data.outTradNo;
                        clickTime = 0;
                    }

                    @Override
                    public int onFailure(String errCode, String errMsg) {
                        hideProgressDialog();
                        clickTime = 0;
                        ToastTools.showToast(mActivity, "支付失败，请重试");
                        // Local cleanup runs first, then the base observer's handling and return
                        // value are kept.
                        return super.onFailure(errCode, errMsg);
                    }
                });
    }

    /**
     * 查询微信订单状态
     */
    private void queryOrderStatus() {
        // The query posts outTradNo. With a non-null reply, the balance label is updated whether
        // or not the status is true, and only a true status shows the success dialog.
        showProgressDialog(R.string.progress_dialog_tip_type1);

        QueryOrderStatusRequestModel requestModel = new QueryOrderStatusRequestModel();
        requestModel.outTradNo = outTradNo;
        RetrofitUtil.hull(RetrofitUtil.createService(PayAPI.class)
                .queryWXOrderStatus(RequestJsonBody.getInstance()
                        .getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<QueryOrderStatusModel>>() {
                    @Override
                    public void onResponse(final BaseResponse<QueryOrderStatusModel> data) {
                        hideProgressDialog();
                        if (data.data != null) {
                            if (data.data.status) {
                                DialogCustom.showAlignCenterSingleDialog(mActivity,
                                        "您已成功购买",
                                        "确定",
                                        new DialogCustom.CustomDialogSingle() {
                                            @Override
                                            public void confirm() {
                                                // Pressing confirm stores the new balance in the
                                                // cached user info and sets result code 102 with
                                                // "uniosAmount" in the intent; the activity keeps
                                                // running, so the result is delivered when it
                                                // finishes.
                                                userInfo.setUniosAmount(data.data.getUniosAmount());
                                                saveUserInfo(userInfo);
                                                Intent intent = new Intent();
                                                intent.putExtra("uniosAmount", data.data.getUniosAmount());
                                                setResult(102, intent);
                                            }
                                        });
                            }
                            tvRemain.setText("" + data.data.getUniosAmount());
                        }
                    }

                    @Override
                    public int onFailure(String errCode, String errMsg) {
                        hideProgressDialog();
                        return super.onFailure(errCode, errMsg);
                    }
                });
    }

    /**
     * 查询支付宝订单状态
     */
    private void queryAliOrderStatus() {
        // Same flow as queryOrderStatus, but through the Alipay status endpoint; mHandler calls it
        // after status 9000.
        showProgressDialog(R.string.progress_dialog_tip_type1);

        QueryOrderStatusRequestModel requestModel = new QueryOrderStatusRequestModel();
        requestModel.outTradNo = outTradNo;
        RetrofitUtil.hull(RetrofitUtil.createService(PayAPI.class)
                .queryAliOrderStatus(RequestJsonBody.getInstance()
                        .getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<QueryOrderStatusModel>>() {
                    @Override
                    public void onResponse(final BaseResponse<QueryOrderStatusModel> data) {
                        hideProgressDialog();
                        if (data.data != null) {
                            if (data.data.status) {
                                DialogCustom.showAlignCenterSingleDialog(mActivity,
                                        "您已成功购买",
                                        "确定",
                                        new DialogCustom.CustomDialogSingle() {
                                            @Override
                                            public void confirm() {
                                                userInfo.setUniosAmount(data.data.getUniosAmount());
                                                saveUserInfo(userInfo);
                                                Intent intent = new Intent();
                                                intent.putExtra("uniosAmount", data.data.getUniosAmount());
                                                setResult(102, intent);
                                            }
                                        });
                            }
                            tvRemain.setText("" + data.data.getUniosAmount());
                        }
                    }

                    @Override
                    public int onFailure(String errCode, String errMsg) {
                        hideProgressDialog();
                        return super.onFailure(errCode, errMsg);
                    }
                });
    }

    /**
     * 调用支付宝支付
     */
    private void doAlipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and its result map
        // is posted back to mHandler with ALIPAY_FLAG.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = ALIPAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 调用微信支付
     */
    private void doWXPay(PayInfoRequest payInfoModel) {
        // The request is built from the server's reply; packageValue is the fixed "Sign=WXPay"
        // string, and sendReq hands the request to the WeChat app.
        PayReq req = new PayReq();
        req.appId = payInfoModel.appid;
        req.partnerId = payInfoModel.partnerid;
        req.prepayId = payInfoModel.prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payInfoModel.noncestr;
        req.timeStamp = payInfoModel.timestamp;
        req.sign = payInfoModel.sign;
        wxAPI.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        // Matches the register call in initData, so the destroyed activity receives no more
        // PayResultEvent.
        super.onDestroy();

        // 注销注册EventBus
        EventBus.getDefault().unregister(this);
    }
}
