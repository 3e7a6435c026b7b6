/*
 * Shows a web page passed in through a BannerVo, typically an agreement or activity page, with a
 * title bar, a close button and an "agree" button. onCreate reads the intent extras and, only when
 * a URL exists and the network is up, builds the WebView in initwidget; a background countdown
 * thread keeps the agree button disabled for 10 seconds. Pressing close or agree posts the
 * sign-pact result to HomeApi, and agree then routes to short-video recording, phone binding or
 * live publishing depending on videoConvention. Page JavaScript can call native screens through
 * JsInterface, and tel: links open the system dialer instead of loading.
 */
package lx.travel.live.pubUse;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lorvirex.mlink.annotation.MLinkRouter;

import java.lang.reflect.Method;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.Global;
import lx.travel.live.liveRoom.ui.LivePublishApplyActivity;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.request.SignPactRequestModel;
import lx.travel.live.ui.main.requestwrap.UserAuthorWrap;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

@MLinkRouter(keys = "LXH5Key")
public class QaWebViewActivity extends TopBarBaseActivity {
    /**
     * Log tag; not used in the shown code.
     */
    private static final String TAG = QaWebViewActivity.class.getSimpleName();
    private WebView videowebview;
    private TextView tv_load_error;
    private TextView tv_agreement;


    TextView title_text;
    ImageButton left_back, btn_right_close;
    /**
     * When false, long presses are consumed so the page text cannot be selected or copied.
     */
    private boolean isCanCopy = true;//banner 是否能复制长按
    String url,mTitle;
    /**
     * Main-thread handler; the countdown thread posts button updates through it, and onDestroy
     * clears it.
     */
    private Handler handler = new Handler();
    private waitResendThread mWaitResendThread;
    private int mSignPactStatus = 1;
    private int mSignPactType = 1;
    private String mIntentAction;
    /**
     * Extra values 2, 3 and 4 follow the inline comment; agree also treats 5 as an
     * already-submitted live application and anything else like 4.
     */
    private int videoConvention;//参加那个活动：2短视频活动，3直播申请,4直播权限协议
    BannerVo mBannervo ;
    /**
     * Static, so the value is shared by every instance and keeps the last intent's value until the
     * next onCreate.
     */
    public static int mIsFromBanner;//是否从banner进入

    String  userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // userId stays null when no user is logged in, and would then be appended as the text
        // "null".
        if(userInfo!=null){
            userId = userInfo.getUserid();
        }
        //读取传入参数
        if(getIntent()!=null){
            mIntentAction = getIntent().getStringExtra("activityid");
            // Defaults: videoConvention 2, copying allowed, not from a banner.
            videoConvention = getIntent().getIntExtra("videoConvention",2);
            isCanCopy = getIntent().getBooleanExtra("isCanCopy",true);
            mIsFromBanner = getIntent().getIntExtra(Global.CIVIL_LETTER_FROM_BANNER,0);
            try{
                // A failed cast or lookup is swallowed, leaving mBannervo null and so url empty.
                mBannervo = (BannerVo)getIntent().getSerializableExtra(Global.WEB_BANNER_VO);
            }catch (Exception e){

            }
            if(mBannervo!=null){
                url = mBannervo.getForwordurl();
            }
            // With no URL the page is never built: a toast shows, and the screen closes after 3
            // seconds.
            if (StringUtil.isEmpty(url)) {
                ToastTools.showToast(this,"数据异常");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },3000);
            } else if (!DeviceInfoUtil.isNetworkAvailable(mActivity)) {
                // Offline closes at once, before any widget is wired up.
                finish();
            } else {
                initwidget();
            }
        }
        // Started in every case; if initwidget never ran, tv_agreement is null and the thread
        // returns at once.
        mWaitResendThread = new waitResendThread();
        mWaitResendThread.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_qa_webview;
    }

    @Override
    protected String getViewTitle() {
        return mTitle;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != videowebview) {
            // Pauses the WebView directly and again through reflection; failures of the reflective
            // call are only printed.
            videowebview.onPause();
        }
        try {
            if (videowebview != null) {
                Method m = videowebview.getClass().getMethod("onPause");
                m.invoke(videowebview, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isClicked = false;
    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume; no shown code reads it.
        isClicked = false;

        if (null != videowebview) {
            videowebview.onResume();
        }
        try {
            if (videowebview != null) {
                Method m = videowebview.getClass().getMethod("onResume");
                m.invoke(videowebview, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the countdown thread, which then posts the enabled state and exits.
        if (mWaitResendThread != null) {
            mWaitResendThread.interrupt();
        }
        // Drops button updates still queued from the countdown thread.
        handler.removeCallbacksAndMessages(null);
        if (null != videowebview) {
            // Destroyed after super.onDestroy and nulled so onPause/onResume checks skip it.
            videowebview.destroy();
            videowebview = null;
        }
    }

    private void initwidget() {
        videowebview = (WebView) this.findViewById(R.id.video_webview);
        // This listener is replaced further down by one that honours isCanCopy.
        videowebview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        tv_load_error = (TextView) findViewById(R.id.tv_load_error);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);

        title_text = (TextView) findViewById(R.id.web_title);
        left_back = (ImageButton) findViewById(R.id.btn_left);
        btn_right_close = (ImageButton) findViewById(R.id.btn_right_close);
        // The back button just closes; unlike close or agree, it posts no sign-pact result.
        left_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        btn_right_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Close reports refusal: type 1 when the activity id is "1", else type 0, with
                // status 0; the screen closes either way.
                if (!TextUtils.isEmpty(mIntentAction)) {
                    if (mIntentAction.equals("1")) {
                        postSignPact(1, 0);
                    } else {
                        postSignPact(0, 0);
                    }
                }
                finish();

            }
        });

        // Agree reports status 1 with the same type rule, then routes; the screen always closes,
        // even when no activity id was given.
        tv_agreement.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (!TextUtils.isEmpty(mIntentAction)) {
                    if (mIntentAction.equals("1")) {
                        postSignPact(1, 1);
                        // For activity "1": convention 2 opens short-video recording, any other
                        // convention first requires a bound phone.
                        if(videoConvention == 2){
                            IntentUtils.toShortVideoRecordActivity(mActivity, "1");
                        }else {
                            checkBindPhone();
                        }
                    } else {
                        postSignPact(0, 1);
                        if(3 == videoConvention){
                            // Convention 3 opens the live-publish application with isUpload false.
                            Intent intent = new Intent(mActivity,LivePublishApplyActivity.class);
                            intent.putExtra("isUpload", false);
                            mActivity.startActivity(intent);
                        }else if(4 == videoConvention){
                            PublicUtils.startPublishLogic(mActivity,"", "",null,true);
                        }else if(5 == videoConvention){
                            ToastTools.showToast(mActivity,"您已提交直播申请，请耐心等待");
                        }else{
                            PublicUtils.startPublishLogic(mActivity,"", "",null,true);
                        }

                    }
                }
                finish();
            }
        });


        WebSettings webViewSettings = videowebview.getSettings();
        webViewSettings.setBuiltInZoomControls(false);
        webViewSettings.setAppCacheEnabled(false);
        // No cache, so each open fetches the current page content.
        webViewSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setSaveFormData(true);

        // JavaScript must be on for the page to call the JsInterface bridge registered below.
        webViewSettings.setJavaScriptEnabled(true);

        webViewSettings.setGeolocationEnabled(true);
        // set geolocation enable
        webViewSettings
                .setGeolocationDatabasePath("/data/data/org.itri.html5webview/databases/");

        webViewSettings.setDomStorageEnabled(true);

        webViewSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Only URLs containing the app's own host get the user id. Example with userId 42: "page"
        // becomes "page?userId=42", "page?a=1" becomes "page?a=1&userId=42", and one already
        // containing "userId=" is loaded unchanged.
        if(url.contains("app-host.example")){//url 附加userid
                if(url.contains("?")){
                    if(url.contains("userId=")){
                        videowebview.loadUrl(url);
                    }else{
                        url = url+"&userId="+userId;
                        videowebview.loadUrl(url);
                    }

                }else{
                    url = url+"?userId="+userId;
                    videowebview.loadUrl(url);
                }

        }

        // Marks a page opened as an agreement: the close button replaces back, and the agree
        // button appears after 1 second unless the screen came from a banner.
        if(url.contains("civilletter")){//判断私信是否是在连接到私信之前判断，这是标记是否从私信跳进来
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    tv_agreement.setVisibility(View.VISIBLE);
                    // Checked again inside the delayed task because the task first makes the
                    // button visible.
                    if(mIsFromBanner == 1){//banner 不需要开启按钮
                        tv_agreement.setVisibility(View.GONE);
                    }
                }
            }, 1000);
            btn_right_close.setVisibility(View.VISIBLE);
            left_back.setVisibility(View.GONE);
            videowebview.loadUrl(url);
            if(mIsFromBanner == 1){//banner 不需要开启按钮
                tv_agreement.setVisibility(View.GONE);
            }
        }else{
            videowebview.loadUrl(url);
        }
        // Registered after the loadUrl calls above, under the name page scripts use to call native
        // screens.
        videowebview.addJavascriptInterface(new JsInterface(mActivity), "JsInterface");
        // The progress dialog is hidden in onPageFinished, on success or error.
        showProgressDialog(R.string.progress_dialog_tip_type3);
        videowebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true means the WebView never follows a link itself; non-tel links are
                // loaded here by hand, and mErrorCode is reset to -1, meaning no error, before the
                // new load.
                if (isNeedCall(url)) {
                    mErrorCode = -1;
                    view.loadUrl(url);
                    view.setVisibility(View.VISIBLE);
                    tv_load_error.setVisibility(View.GONE);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The page is shown again only when no error was recorded since the last load
                // started.
                if(mErrorCode == -1){
                    view.setVisibility(View.VISIBLE);
                    tv_load_error.setVisibility(View.GONE);
                }
                hideProgressDialog();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Stores the error so onPageFinished, which still runs afterwards, keeps the error
                // text visible instead of the page.
                mErrorCode = errorCode;
                view.setVisibility(View.GONE);
                tv_load_error.setVisibility(View.VISIBLE);
            }
        });

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // mTitle backs getViewTitle, so the bar title follows the page's own title.
                mTitle = title;
                title_text.setText(title);
                super.onReceivedTitle(view, title);
            }
        };
        if (videowebview instanceof WebView) {
            // Sets the client through VdsAgent rather than on the view directly.
            VdsAgent.setWebChromeClient(videowebview, webChromeClient);
        } else {
            videowebview.setWebChromeClient(webChromeClient);
        }

        videowebview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the press; so copying is blocked exactly when isCanCopy
                // is false.
                return !isCanCopy;
            }
        });

    }

    /**
     * -1 means the current load has no error; any other value is the last WebView error code.
     */
    private int mErrorCode = -1;
    private void setSendSmsBtnState(final boolean ifEnabled, final int waitResendTime) {
        // Called from the countdown thread, so the UI change is posted to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                tv_agreement.setEnabled(ifEnabled);
                if (ifEnabled) {
                    tv_agreement.setText("我同意");
                    // The red background is set only on enabling; while counting, only the text
                    // changes.
                    tv_agreement.setBackgroundColor(Color.parseColor("#ec5d5d"));

                } else {
                    // For waitResendTime 7 the button reads "7s".
                    tv_agreement.setText(waitResendTime + "s");
                }
            }
        });
    }

    private class waitResendThread extends Thread {
        /**
         * Counts 10 down to 1, one per second, then posts the enabled "我同意" state.
         */
        private int waitResendTime = 10;

        @Override
        public void run() {
            if (null == tv_agreement)
                return;
            while (waitResendTime > 0) {
                try {
                    // Always true inside the loop; the disabled state with the current count is
                    // posted before each one-second sleep.
                    if (waitResendTime > 0) {
                        setSendSmsBtnState(false, waitResendTime);
                    }
                    this.sleep(1000);
                    waitResendTime--;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // When interrupted, the button is enabled at once, showing the remaining
                    // count's state, and the thread ends.
                    setSendSmsBtnState(true, waitResendTime);
                    return;
                }
            }
            // Reached after the last sleep, when waitResendTime has hit 0.
            setSendSmsBtnState(true, waitResendTime);

        }
    }
    /**
     * Fire-and-forget: the result is only logged, and no caller waits for it before finishing the
     * activity.
     */
    private void postSignPact(int status, final int ifAgree) {
        SignPactRequestModel mRequest = new SignPactRequestModel();
        // status is the agreement type (1 or 0 per the activity id); ifAgree becomes the request
        // status.
        mRequest.type = status;
        mRequest.status = ifAgree;//是否成功同意该服务协议 ，0否 1是
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).signPact(RequestJsonBody.getInstance().getRequestBody(mRequest))).subscribe(new DefaultObservers<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse mData) {
                LogApp.e("BeijingLiveSignResponse", mData.message + mData.isSuccess() + "");
            }

            @Override
            public int onFailure(String errorCode, String errorMessage) {
                LogApp.e("BeijingLiveSignFailure", errorCode + "" + errorMessage);
                return super.onFailure(errorCode, errorMessage);
            }

        });
    }

    /**
     * 拨打电话地址
     * @param url
     * @return
     */
    private boolean isNeedCall(String url) {
        // "tel:10086" splits to ["tel","10086"] and dials 10086; a bare "tel:" splits to one part
        // and dials nothing. Either way false stops the WebView from loading it.
        if (url.startsWith("tel:")) {
            String[] strs = url.split(":");
            if (strs.length >= 2 && !StringUtil.isEmpty(strs[1])) {
                PublicUtils.goSystemCallPage(mActivity, strs[1]);
            }
            return false;
        }
        return true;
    }

    /**
     * 返回键监听
     */
    @Override
    public void onBackPressed() {
        if(videowebview!=null){
            // Blanks the page before closing so it stops loading or playing while the activity
            // finishes.
            videowebview.loadUrl("about:blank");
        }
        super.onBackPressed();
    }

    public void checkBindPhone(){
        // The short-video screen opens only from the success callback, after a phone has been
        // bound.
        new UserAuthorWrap().bindPhone(this, new UserAuthorWrap.OnBindPhoneListener() {
            @Override
            public void onBindSuccess() {
                IntentUtils.toOpenShortVideoActivity(QaWebViewActivity.this);
            }
        });
    }



}
