package lx.travel.live.liveRoom.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import io.rong.imlib.RongIMClient;
import java.util.List;
import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.event.ScreenShotCloseEvent;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.PersonWrap;
import lx.travel.live.liveRoom.view.dialog.giftDialog.DialogGift;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.lotteryDialog.DialogLottery;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.dialogs.DialogRecordShare;
import lx.travel.live.pubUse.dialogs.DialogShareGraph;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.um.ShareUtilCallBack;

import org.greenrobot.eventbus.EventBus;

public abstract class LiveBaseActivity extends TopBarBaseActivity implements
        ShareUtilCallBack, LiveConstants, CommonInputBar.CommonInputBarDelegate, LoadUserInfo.LoadUserCallBack,
        DialogPersonInfo.DialogPersionInfoCallBack, RongCloudEvent.ChatMsgListener,
        RongCloudEvent.RedPointUpdateCallBack, RongIMClient.ChatRoomActionListener, Runnable,
        LiveEnter.EnterWatchCallback, GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {
    public static int STATE_LIVE = 0;
    protected View uiView;
    protected ImageView sivLiveBackground;
    protected ImageView ivImagecover;
    protected CommonInputBar commonInputBar;
    protected PersonWrap mPersonWarp;
    protected DialogGift mDialogGift;
    private LoadUserInfo loaduserinfo;
    protected ShareDialog shareDialog;
    protected DialogLottery lotteryDialog;
    protected VideoVo mLiveVo;
    protected boolean isPublishResumeloading;
    protected LiveEffectWrap mLiveEffectWrap;
    View live_loading;
    LottieAnimationView img_loading;
    public LinearLayout ll_live_wacth_preset;
    public  TextView tv_live_watch_preset_title;
    /**分享成果到各个平台dialog**/
    private DialogRecordShare recordShare;
    /**图片分享**/
    DialogShareGraph dialogShareGraph;
    boolean force_close;
    boolean isPickMandarin;
    boolean isLotteryMandarin;
    private long startRecordTime;
    private MsgVo forceMsgVo;
    protected boolean isRecord;
    public boolean isGoLiveEnd;
    private Handler recordHandler;

    @Override
    public void shareSuccess(SHARE_MEDIA medium, String url) {
        showNotif("分享成功",false);
        // STATE_LIVE is static and shared by every instance. While it is 0, shareOperation is
        // skipped.
        if (STATE_LIVE != 0) {
            shareOperation(medium, url);
        }
        // The resume-loading flag is cleared on every share outcome: success, failure and cancel.
        isPublishResumeloading = false;
    }

    @Override
    public void shareFailed(int errorCode) {
        // Only errorCode 0 shows a failure message. Other codes only clear the flag.
        if (errorCode == 0) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showNotif("分享失败，请稍后重试",true);
                }
            });
        }

        isPublishResumeloading = false;
    }

    @Override
    public void shareCancel() {
        showNotif("分享已取消",true);
        isPublishResumeloading = false;
    }

    @Override
    public void enterFail() {
        finish();
    }

    @Override
    public void enterBack() {
        finish();
    }

    @Override
    protected boolean isLandScape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keep-screen-on is set before super.onCreate, so it is in place before any content is
        // shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        uiView = LayoutInflater.from(mActivity).inflate(R.layout.live_layout_ui, null);
        live_loading = this.findViewById(R.id.live_load_view);
        final LottieAnimationView wait_pb = (LottieAnimationView)this.findViewById(R.id.wait_pb);
        img_loading = wait_pb;
        ivImagecover = (ImageView) this.findViewById(R.id.iv_imagecover);
        sivLiveBackground = (ImageView) findViewById(R.id.iv_background);
        loaduserinfo = new LoadUserInfo(this);
        ll_live_wacth_preset = findViewById(R.id.ll_live_wacth_preset);
        tv_live_watch_preset_title = findViewById(R.id.tv_live_watch_preset_title);
        ll_live_wacth_preset.setVisibility(View.GONE);
        /**是否启用漂浮红包**/
        initFloatingRainBitmap();
        /**直播录制**/
        initRecord();
    }

    public void initLiveBaseView(){
        isRunning = true;
        // Results 0 and 1 set both flags to the same value. Any other result leaves both flags as
        // they were.
        int pick_num = ToolUtils.getRandomNumber(0, 2);
        switch (pick_num) {
            case 0:
                isPickMandarin = false;
                isLotteryMandarin = false;
                break;
            case 1:
                isPickMandarin = true;
                isLotteryMandarin = true;
                break;
            default:
                break;
        }
        InitBaseViews();
        // PersonWrap below needs a non-null activity, so this falls back to this.
        if (mActivity == null) {
            mActivity = this;
        }
        mPersonWarp = new PersonWrap(mActivity, uiView, STATE_LIVE, this,loaduserinfo);
        RongCloudEvent.getInstance().setChatMsgListener(this);
        RongCloudEvent.getInstance().addRedPointCallBack(this);
        RongIMClient.setChatRoomActionListener(this);
        this.initPhoneCallingListener();
    }



    @Override
    public void onPause() {

        // Open share, lottery and effect components each receive the pause. Null ones are skipped.
        super.onPause();
        if (shareDialog != null) {
            shareDialog.onPause();
        }
        if(recordShare != null){
            recordShare.onPause();
        }
        if(dialogShareGraph != null){
            dialogShareGraph.onPause();
        }
        if(lotteryDialog != null){
            lotteryDialog.onPause();
        }
        if(mLiveEffectWrap != null ) {
            mLiveEffectWrap.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        updateRedPoint();
        if(mDialogGift != null) {
            mDialogGift.updateAccount();
        }
        if(mLiveEffectWrap != null) {
            mLiveEffectWrap.onResume();
        }
        // The soft keyboard is force-closed on every resume.
        if (commonInputBar!=null)
            commonInputBar.closeSoftInputForce(true);

    }
    public void closeActivity() {
        // A running recording is stopped before any navigation or finish.
        if(isRecord){
            exitRecord();
            stopRecord();
            recordStop();
        }
        MobclickAgent.onEvent(this, "C_room_close");
        isRunning = false;
        // In landscape, closing only shows the cover and switches to portrait without finishing. A
        // later close made in portrait takes the finish path.
        if (isLandScape()) {//横屏
            this.showImageCover();
            this.setOrientation(false);
        } else {
            if(isGoLiveEnd){
                // A forced close hands forceMsgVo to the end page; a normal close passes null.
                if(force_close){
                    goLiveEnd(forceMsgVo);
                }else{
                    goLiveEnd(null);
                }
            }else{
                if(mLiveVo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ChannelVo", mLiveVo);
                    // -1 is Activity.RESULT_OK. The room VideoVo is returned under "ChannelVo"
                    // only when not going to the live-end page and mLiveVo is set.
                    setResult(-1, intent);
                }
            }
            ScreenShotCloseEvent event = new ScreenShotCloseEvent();
            EventBus.getDefault().post(event);
            // Resources are released before finish() so nothing outlives the screen.
            releaseResource();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        if(recordShare != null){
            recordShare.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        if(dialogShareGraph != null){
            dialogShareGraph.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        if(lotteryDialog != null){
            lotteryDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        // The user is updated only for RESULT_OK with a non-null "USERVO" extra.
        if (Activity.RESULT_OK == resultCode && requestCode == 111) {
            if (data != null && data.hasExtra("USERVO")) {
                UserVo user = (UserVo) data.getSerializableExtra("USERVO");
                if (user != null) {
                    loaduserinfo.updateUser(user);
                }
            }
        }
        /**录屏授权结果，交给录制handler处理**/
        if(requestCode == 101 && (resultCode == -1)){
            // what = 1 marks this as the authorization result for recordHandler. arg1 carries
            // resultCode (-1, the same value as Activity.RESULT_OK) and obj carries the returned
            // Intent.
            Message msg = new Message();
            msg.what = 1;
            msg.arg1 = resultCode;
            msg.obj = data;
            // 开始录制后过快返回时，推流页延迟一秒再交给handler
            if(System.currentTimeMillis() - startRecordTime < 500 && this instanceof LivePublishActivity) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        recordHandler.sendMessage(msg);
                    }
                });
            }else {
                recordHandler.sendMessage(msg);
            }
        }
    }
    private List<LottieAnimationView> listListAnim;
    /**
     * Plays one Lottie like animation at the touch point inside aminLayout. The view is removed
     * from the layout when the animation ends.
     */
    private void addlikeAnim(MotionEvent event,final FrameLayout aminLayout){

        LogApp.e("myl","X==>"+event.getX()+"    Y===>"+event.getY());
        // The JSON file and the image folder are chosen as a pair so the animation finds its
        // matching assets. Any result other than 0 or 1 keeps the pmdz01.json and images/like
        // defaults.
        int position = ToolUtils.getRandomNumber(0,3);
        String url = "pmdz01.json";
        String url_img = "images/like";
        switch (position){
            case 0:
                url = "pmdz03.json";
                url_img = "images/likeleft";
                break;
            case 1:
                url = "pmdz02.json";
                url_img = "images/likeright";
                break;
        }
        final LottieAnimationView animationView ;
        animationView = new LottieAnimationView(this);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                DeviceInfoUtil.dip2px(this, 150), DeviceInfoUtil.dip2px(this, 150));
        // Margins are half the 150dp box, so the animation is centred on the touch point. If
        // dip2px gives 300 px, a tap at (400, 600) puts the box's top-left corner at (250, 450).
        int marg_location = DeviceInfoUtil.dip2px(this, 150)/2;
        ((FrameLayout.LayoutParams) params).setMargins((int)event.getX()-marg_location, (int)event.getY() - marg_location,0, 0);
        LogApp.e("myl","params.leftMargin==>"+((FrameLayout.LayoutParams) params).leftMargin+"    params.topMargin===>"+((FrameLayout.LayoutParams) params).topMargin);
        aminLayout.addView(animationView, params);
        animationView.loop(false);
        animationView.setAnimation(url);
        animationView.setImageAssetsFolder(url_img);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // listListAnim works as a queue. Every start appends a view and every end removes
                // the first entry, which is the oldest, not necessarily this view.
                listListAnim.add(animationView);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listListAnim != null && listListAnim.size() >0) {
                    listListAnim.remove(0);
                }
                // The view is removed only while the layout still has children.
                if(aminLayout.getChildCount() > 0){
                    if(aminLayout != null){
                        try {
                            aminLayout.removeView(animationView);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        animationView.playAnimation();
    }
}
