/*
 * Runs the live-room lottery dialog: a ten-prize rotary wheel whose start button first asks the
 * server how many draws the user has left. With draws left it spins the wheel while a second
 * request fetches the winning gift; with none left it starts a WeChat Moments or Weibo image
 * share, or reports that the daily limit is reached. When the wheel stops it calls
 * stopLotteryListener, which closes this dialog, shows a DialogLotteryResult for the prize and can
 * send that prize as a free gift. Both network responses write to mLottoryVo and copy counts and
 * share flags into mVidevo, and the start button's label, tag and colour are worked out from
 * mVidevo. The button-state methods return early until showDialog has set mVidevo and bound the
 * views.
 */
package lx.travel.live.liveRoom.view.dialog.lotteryDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.contans.PublicConstants;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.model.request.BuyGiftRequestModel;
import lx.travel.live.liveRoom.model.request.LotteryRequestModel;
import lx.travel.live.liveRoom.model.response.BuyGiftModel;
import lx.travel.live.liveRoom.model.response.DynamicLotteryListModel;
import lx.travel.live.liveRoom.model.response.LotteryVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.view.userDefined.LxLoopRotaryView;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.UMShareUtil;

/**
 * Acts as share callback, forwarding to the constructor's callback, and as the wheel's stop
 * listener.
 */
public class DialogLottery implements LiveConstants,PublicConstants, ShareUtilCallBack, LxLoopRotaryView.LotteryStopListener {
    /**
     * Prize names, prices, gift ids and result drawables are parallel arrays of ten, all indexed
     * by mLotterResult.
     */
    public  static  final String[] lottoryText = new String[]{"糖葫芦","红灯笼","紫砂壶","国色天香",
            "金话筒","我想静静","火锅","北京烤鸭","吉他","润嗓花茶"};
    private static final String[] lottoryPrice = new String[]{"1","2","3","10","20","35","50","100","120","300"};
    /**
     * getIndexGiftID searches this array, so a server gift id of "26" becomes index 6, and the
     * result dialog then shows lottoryText[6] and lottoryPrice[6].
     */
    private static final String[] giftid = new String[]{"22","23","29","35","24","16","26","27","40","19"}; //礼物id
    private static final String[] giftid_dynamic = new String[10]; //礼物id

    /**
     * Layout ids of the ten prize slots, numbered 1 to 10; the next two arrays hold the matching
     * description and price ids.
     */
    private static final int[] ivlotteryBg = new int[]{R.id.iv_lottery_bg_1,R.id.iv_lottery_bg_2,R.id.iv_lottery_bg_3,R.id.iv_lottery_bg_4,R.id.iv_lottery_bg_5,
            R.id.iv_lottery_bg_6,R.id.iv_lottery_bg_7,R.id.iv_lottery_bg_8,R.id.iv_lottery_bg_9,R.id.iv_lottery_bg_10};
    private static final int[] tvlotteryDes = new int[]{R.id.tv_lottery_des_1,R.id.tv_lottery_des_2,R.id.tv_lottery_des_3,R.id.tv_lottery_des_4,R.id.tv_lottery_des_5,
            R.id.tv_lottery_des_6,R.id.tv_lottery_des_7,R.id.tv_lottery_des_8,R.id.tv_lottery_des_9,R.id.tv_lottery_des_10};
    private static final int[] tvlotteryPrice = new int[]{R.id.tv_lottery_price_1,R.id.tv_lottery_price_2,R.id.tv_lottery_price_3,R.id.tv_lottery_price_4,
            R.id.tv_lottery_price_5,R.id.tv_lottery_price_6,R.id.tv_lottery_price_7,R.id.tv_lottery_price_8,R.id.tv_lottery_price_9,R.id.tv_lottery_price_10};

    // 抽奖结果的id
    private static final int[] lotteryResultDrawableID = new int[]{
            R.drawable.pop_tanghulu, R.drawable.pop_hongdenglong, R.drawable.pop_zishahu, R.drawable.pop_guosetianxiang,R.drawable.pop_jinhuatong,
            R.drawable.pop_jingjing, R.drawable.pop_huoguo, R.drawable.pop_kaoya, R.drawable.pop_jita, R.drawable.pop_huacha};

    /**
     * Lets the start button turn enabled when draws remain. It is set by setIsCanLottery, cleared
     * by stopLottery after each draw and set again by LotteryFailed.
     */
    private boolean isCanLottery=false;
    public void setIsCanLottery(boolean lottery){
        this.isCanLottery=lottery;
    }
    private LxLoopRotaryView mLoopRotarySwitchView;
    /** 用户信息*/
    private UserVo userInfo;
    private Activity mActivity;
    private AlertDialog dialog;
    /**
     * Sizes the three slot view arrays allocated in initLottery.
     */
    private int viewItemNum = 10;
    private SimpleImageView[] ivViewLotteryBg;
    private TextView[] tvViewLotteryDes;
    private TextView[] tvViewLotteryPrice;
    /**
     * Start button; its tag, written by updateLotteryState, isHasShareLotteryNum and
     * loadShareData, selects what a click does.
     */
    TextView lottery_start;
    /**
     * True from startLottery until stopLottery. While it is true the dialog cannot be cancelled
     * and a tap on the empty area does not dismiss it.
     */
    boolean isLottorying = false;
    boolean isGetResult = false;
    /**
     * Index into the prize arrays, taken from the server gift id. It starts at 1 and keeps its
     * last value when a result request fails.
     */
    private int mLotterResult = 1;
    /**
     * Url from the result response, passed on unchanged to SendLottoryResult.
     */
    private String mLotterResultUrl = "";
    private String mLotterMsgResult = "";

    /**
     * Kept after a share starts so that onPause and initActivityResultSsoHandler can forward to
     * it; it stays null until ShareImg's bitmap arrives.
     */
    UMShareUtil umShareUtil;
    private ShareUtilCallBack callback;

    /**
     * Overwritten by both the share-check and the result responses; stopLotteryListener shows a
     * prize only while it is non-null.
     */
    LotteryVo mLottoryVo;
    VideoVo mVidevo;
    LotteryCallBack mLotteryFocusPersonCallBack;



    /**
     * Only stores its arguments; nothing appears until showDialog.
     */
    public DialogLottery(Activity mActivity,ShareUtilCallBack callback) {
        this.mActivity = mActivity;
        this.callback=callback;
    }

    /**
     * Reports "5" to the outer callback in place of the showId it receives.
     */
    @Override
    public void shareSuccess(SHARE_MEDIA share_media, String showId) {
        callback.shareSuccess(share_media,"5");
    }

    @Override
    public void shareFailed(int errorCode) {
        callback.shareFailed(errorCode);
    }

    @Override
    public void shareCancel() {
        callback.shareCancel();
    }

    /**
     * Called by the wheel when it stops. stopLottery must run before dialogDismiss, because
     * dismissing drops the wheel reference whose lottery state stopLottery resets.
     */
    @Override
    public void stopLotteryListener() {
        if (mLottoryVo != null && !mActivity.isFinishing()) {
            stopLottery();
            dialogDismiss();
            DialogLotteryResult lotteryResuleDialog = new DialogLotteryResult(mActivity,new DialogLotteryResult.LotteryCallBack() {
                    @Override
                    public void SendGift(String giftid) {
                        sendLottery(giftid);
                    }
                });
                // The extra is the remaining draw count that setLotteryNum copied from the result
                // response. For example, mLotterResult 6 passes price "50", gift id "26" and
                // drawable pop_huoguo.
                String result_extra = "" + mVidevo.getLotterynumbs();
                String content = String.format("%s", lottoryPrice[mLotterResult]);
                String desc = String.format("真幸运，您得了个: %s", lottoryText[mLotterResult]);

                lotteryResuleDialog.showDialog(result_extra, giftid[mLotterResult], desc, null, lotteryResultDrawableID[mLotterResult], content,true);
            // The host hears about the prize only when the response carries a gift type.
            if (mLotteryFocusPersonCallBack != null && mLottoryVo.getGiftType()!=null) {
                mLotteryFocusPersonCallBack.SendLottoryResult(lottoryText[mLotterResult],mLotterResultUrl,mLottoryVo.getGiftType());
            }

            // The host's countdown restarts only while draws remain.
            if (mLotteryFocusPersonCallBack !=null && mVidevo.getLotterynumbs()>0){
                mLotteryFocusPersonCallBack.startCount();
            }
        } else {
            stopLottery();
            dialogDismiss();
        }
    }

    /**
     * Host hooks: the count and share flags after each response, the prize name with its url and
     * gift type, and a countdown start after a win.
     */
    public  interface LotteryCallBack{
        public void UpdateLottoryNumber(int number,int isShare,int sharePersion);
        public void SendLottoryResult(String result,String mLotterResultUrl,String gifttype);
        public void startCount();
    }

    /**
     * Creates and shows the dialog, then sizes its window and installs the content. The content
     * goes in after show, because an AlertDialog installs its own layout when it is first created,
     * and that would replace a content view set earlier.
     */
    public void showDialog(VideoVo vo,ArrayList<DynamicLotteryListModel> subList ,LotteryCallBack mCallBack) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        dialog = generateLoginDialog();
        // Must be set before setDialogContentView, whose call to updateLotteryState reads mVidevo.
        this.mVidevo = vo;
        this.mLotteryFocusPersonCallBack = mCallBack;

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if(dialog instanceof AlertDialog){
            VdsAgent.showDialog(dialog);
        }else {
            dialog.show();
        }
        setDialoglayout();
        setDialogContentView();
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * Layout follows the requested orientation. In landscape the width is the display height, the
     * dialog is pinned right and slides in from the right. Otherwise it takes the full display
     * width, sits at the bottom and slides up.
     */
    private void setDialoglayout() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        if(mActivity.getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            lp.width = display.getHeight();
            dialog.getWindow().setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            dialog.getWindow().setWindowAnimations(R.style.right_in_out);
        }else{
            lp.width =display.getWidth();
            dialog.getWindow().setGravity(Gravity.BOTTOM); //设置窗口出现的位置
            dialog.getWindow().setWindowAnimations(R.style.botton_in_out);
        }
        // Assigning flags replaces every existing window flag with dim-behind alone.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setAttributes(lp);   //设置生效
    }

    /** 调用抽奖礼物 */
    private void sendLottery(String giftids) {
        // 视频id：showId，礼物id：giftId，礼物数量：nums
        BuyGiftRequestModel buyGiftRequestModel =new BuyGiftRequestModel();
        // Builds a one-item free-gift purchase for the current show. Video and gift ids are parsed
        // with StringUtil.string2int, and index is always 0.
        buyGiftRequestModel.showId = StringUtil.string2int(mVidevo.getId());
        buyGiftRequestModel.giftId = StringUtil.string2int(giftids);
        buyGiftRequestModel.index = StringUtil.string2int("0");
        buyGiftRequestModel.nums = StringUtil.string2int("1");
        // Batch number is userid_millis_giftid_random, with the random part from 1000 to 9999. For
        // user 42 winning gift "26" with random 5173 it reads "42_<current millis>_26_5173".
        buyGiftRequestModel.giftBatchNumber = UserInfoUtil.getUserInfo(mActivity).getUserid() + "_" + System.currentTimeMillis() + "_" + giftids+"_"+ ToolUtils.getRandomNumber(1000,9999);
        buyGiftRequestModel.pid = 5;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyFreeGift(RequestJsonBody.getInstance().getRequestBody(buyGiftRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>() {
                    @Override
                    public void onResponse(BaseResponse<BuyGiftModel> response) {
                        // The balance is updated only if userInfo was cached earlier by the result
                        // response in loadLottoryResultRequest.
                        if (response != null && response.data != null){
                            BuyGiftModel model = response.data;
                            if (model != null && null != userInfo) {
                                userInfo.setAccount(model.account + "");
                                UserInfoUtil.saveUserInfo(userInfo, mActivity);
                            }
                        }
                    }
                    @Override
                    public void handleResult(BaseResponse<BuyGiftModel> response) {
                        super.handleResult(response);
                    }
                });
    }


    /**
     * Sends the result request first and then starts spinning. The answer arrives while the wheel
     * turns, and setSelectPosition tells it where to land within the 10-second total set in
     * initLottery.
     */
    private void startLottery() {
        loadLottoryResultRequest();
        isLottorying = true;
        isGetResult = false;
        updateLotteryState();
        mLoopRotarySwitchView.startRoating();
        mLoopRotarySwitchView.setLotteryState(isLottorying);
        return;
    }

    /**
     * Also clears isCanLottery, so after a draw the button stays disabled until
     * setIsCanLottery(true) or LotteryFailed.
     */
    private void stopLottery() {
        isGetResult = false; // 停止抽奖
        isLottorying = false;
        if (mLoopRotarySwitchView != null) {
            mLoopRotarySwitchView.setLotteryState(false);
        }
        isCanLottery=false;
        return;
    }

    /**
     * Ends a failed draw but, unlike a normal stop, allows drawing again, then redraws the button
     * and makes the dialog cancellable again.
     */
    private void LotteryFailed() {
        isLottorying = false;
        stopLottery();
        isCanLottery=true;
        updateLotteryState();
    }

    /**
     * Countdown label: with draws left and time 5 it shows the lottory_start text plus "5 S". With
     * no draws, isHasShareLotteryNum runs after setEnabled(false), so the share modes end up
     * enabled again and only the limit case stays disabled.
     */
    public void updateLotteryState(int time){
        if (lottery_start != null){
            updateLotteryState();
            if(mVidevo.getLotterynumbs()<=0 ){
                lottery_start.setEnabled(false);
                lottery_start.setText(mActivity.getResources().getString(isHasShareLotteryNum()));
            }else if(lottery_start!=null){
                lottery_start.setText(mActivity.getResources().getString(R.string.lottory_start)+time+" S");
            }
        }
    }

    /**
     * Renders the start button from isLottorying, the draw count and isCanLottery; while spinning
     * it also locks the dialog against cancellation.
     */
    public void updateLotteryState() {
        if(mActivity == null || mActivity.isFinishing() || lottery_start == null){
            return;
        }
        if (isLottorying) {
            if (dialog != null){
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
            lottery_start.setText(mActivity.getResources().getString(R.string.lottory_wait));
            lottery_start.setTextColor(mActivity.getResources().getColor(R.color.color_b0b0b0));
            lottery_start.setBackgroundResource(R.drawable.live_luckdraw_button_gray);
            lottery_start.setEnabled(false);
        } else {
            if (dialog != null){
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
            }
            // No draws: the label comes from isHasShareLotteryNum, which also sets the tag,
            // colours and enabled state.
            if(mVidevo.getLotterynumbs()<=0 ){
                if(lottery_start!=null){lottery_start.setText(mActivity.getResources().getString(isHasShareLotteryNum()));}
            }else if(mVidevo.getLotterynumbs()>0 && isCanLottery ){
                if(mVidevo.getIsShare()==1 && mVidevo.getSharePersion()==1 ){
                    lottery_start.setText(mActivity.getResources().getString(R.string.lottory_wait_time)+" "+mVidevo.getLotterynumbs()+"次");
                }else{
                    lottery_start.setText(mActivity.getResources().getString(R.string.lottory_wait_time)+" "+mVidevo.getLotterynumbs()+"次");
                }
                lottery_start.setTag(0);
                lottery_start.setBackgroundResource(R.drawable.live_luckdraw_button);
                lottery_start.setTextColor(mActivity.getResources().getColor(R.color.color_ea533a));
                lottery_start.setEnabled(true);
            }else{
                lottery_start.setText(mActivity.getResources().getString(R.string.lottory_start)+"-:-");
                lottery_start.setEnabled(false);
                lottery_start.setBackgroundResource(R.drawable.live_luckdraw_button_gray);
                lottery_start.setTextColor(mActivity.getResources().getColor(R.color.color_b0b0b0));
            }
        }
    }

    /**
     * Binds the button and wheel, registers this object as the wheel's stop listener and does the
     * first render of the button.
     */
    private void initLottery(View page) {
        isLottorying = false;
        lottery_start = (TextView) page.findViewById(R.id.lottery_start);
        mLoopRotarySwitchView = (LxLoopRotaryView) page.findViewById(R.id.mLoopRotarySwitchView);
        // A tap outside the panel closes the dialog only when no draw is running.
        page.findViewById(R.id.view_empty_lottery).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                if (isLottorying == false){
                    dialogDismiss();
                }
            }
        });
        mLoopRotarySwitchView.setListener(this);
        mLoopRotarySwitchView.setRoatingTotalTime(10*1000);
        mLoopRotarySwitchView.setInitAutoRotationTime(50);
        mLoopRotarySwitchView.setLotteryState(isLottorying);
        //初始化礼物列表
        ivViewLotteryBg = new SimpleImageView[viewItemNum];
        tvViewLotteryDes = new TextView[viewItemNum];
        tvViewLotteryPrice = new TextView[viewItemNum];

        updateLotteryState();
        lottery_start.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {

                // A button with no tag is treated as draw mode 0.
                if (view.getTag() == null){
                    view.setTag(0);
                }
                int mode = (int) view.getTag();
                switch (mode){
                    //case 1 分享朋友圈； case 2 分享微博 ；case 3 明天再抽; case 0 抽奖
                    case 1:
                    case 2:
                    // Modes 0, 1 and 2 all go through loadShareData, which chooses between drawing
                    // and sharing from the server response, not from the tag.
                    case 0:
                        loadShareData();
                        break;
                    case 3:
                        //明天再抽奖
                        ToastTools.showToast(mActivity,"抽奖次数已达上限，明日再来");
                        break;
                }
            }
        });
    }

    /**
     * Asks the server for the current draw count and share flags. More than zero starts a draw.
     * Otherwise isShare 0 shares to WeChat Moments, sharePersion 1 marks the limit with tag 3,
     * shows a toast and closes, and any other value shares to Weibo.
     */
    public void loadShareData(){
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).getLotteryShare(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<LotteryVo>>() {
                    @Override
                    public void onResponse(BaseResponse<LotteryVo> response) {
                        mLottoryVo = response.data;
                        if (mLottoryVo != null) {
                            setLotteryNum(mLottoryVo,true);
                            if (mLottoryVo.getLotteryNum()>0){
                                startLottery();
                            }else {
                                getUseInfoUtil();
                                //1分享微信朋友圈 2分享微博 3明天再抽
                                if(mVidevo.getIsShare()==0){
                                    ShareImg(1);
                                }else{
                                    if(mVidevo.getSharePersion()==1){
                                        lottery_start.setTag(3);
                                        // setText receives a string resource id;
                                        // isHasShareLotteryNum also restyles the button.
                                        lottery_start.setText(isHasShareLotteryNum());
                                        ToastTools.showToast(mActivity,"今天抽奖都用完了");
                                        dialogDismiss();
                                    }else{
                                        lottery_start.setTag(2);
                                        //分享微博
                                        ShareImg(2);
                                    }
                                }
                            }
                        }
                    }

                    // After the default handling, closes the dialog.
                    @Override
                    public void handleResult(BaseResponse<LotteryVo> response) {
                        super.handleResult(response);
                        dialogDismiss();
                    }
                });
    }

    /**
     * Loads the video cover as a bitmap, stamps the nickname, fakeidstr and share url onto it,
     * compresses it and shares it with source "5". Type 1 goes to WeChat Moments; type 2 goes to
     * Sina Weibo together with the video.
     */
    private void ShareImg(int sharetype) {
        Glide.with(mActivity).load(mVidevo.getUrl()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> arg1) {
                LogApp.e("DialogLottery", "bitmap  start");
                Bitmap content = BitmapUtils.createWaterMaskBitmap(resource,
                        mVidevo.getNickname(),
                        mVidevo.getFakeidstr(),
                        mVidevo.getShareurl(), mActivity);
                Bitmap comp = BitmapUtils.comp(content);

                // The watermarked bitmap is recycled once compressed; only the compressed copy is
                // shared.
                if (content != null) {
                    if (!content.isRecycled()) {
                        content.recycle();
                    }
                }
                // Share results go straight to the constructor's callback rather than through this
                // class's overrides.
                umShareUtil = new UMShareUtil(mActivity, comp,callback);

                umShareUtil.setShareSrc("5");

                if (sharetype == 1){
                    umShareUtil.startShareBitmap(SHARE_MEDIA.WEIXIN_CIRCLE);
                }else if (sharetype == 2) {
                    umShareUtil.setVideoVo(mVidevo);
                    umShareUtil.startShareBitmap(SHARE_MEDIA.SINA);
                }
            }
        });
        // Runs as soon as the load is queued, so the dialog is closed before the bitmap arrives;
        // the share then proceeds from the Glide callback.
        dialogDismiss();
    }

    /**
     * Inflates the layout and wires it through initLottery. The empty-area listener set here
     * replaces the identical one set in initLottery.
     */
    private void setDialogContentView() {
        View view = View.inflate(mActivity, R.layout.dialog_lottery, null);
        initLottery(view);
        view.findViewById(R.id.view_empty_lottery).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                if (isLottorying == false){
                    dialogDismiss();
                }
            }
        });
        dialog.getWindow().setContentView(view);
    }

    /**
     * Fetches the winning gift for the current show. It refreshes the cached user's mix, account
     * and level from non-empty fields, updates the counts, then maps the gift id to a prize index.
     * Any failure path ends in LotteryFailed.
     */
    protected void loadLottoryResultRequest() {
        LotteryRequestModel lotteryRequestModel = new LotteryRequestModel();
        lotteryRequestModel.showid = StringUtil.string2int(mVidevo.getId());
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).loadLottoryResult(RequestJsonBody.getInstance().getRequestBody(lotteryRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<LotteryVo>>() {
                    @Override
                    public void onResponse(BaseResponse<LotteryVo> response) {
                        mLottoryVo = response.data;
                        if (mLottoryVo != null) {
                            mLotterResultUrl = mLottoryVo.getUrl();
                            // userInfo cached here is what sendLottery later updates with the new
                            // balance.
                            userInfo = UserInfoUtil.getUserInfo(mActivity);
                            if (userInfo != null) {
                                if(!StringUtil.isEmpty(mLottoryVo.getMix())){
                                    userInfo.setMix(mLottoryVo.getMix());}
                                if(!StringUtil.isEmpty(mLottoryVo.getAccount())){
                                    userInfo.setAccount(mLottoryVo.getAccount());}
                                if(!StringUtil.isEmpty(mLottoryVo.getLevel())){
                                    userInfo.setLevel(mLottoryVo.getLevel());}
                                UserInfoUtil.saveUserInfo(userInfo, mActivity);
                            }
                            setLotteryNum(mLottoryVo,false);
                        }
                        // Gates on the draw count stored in user preferences, parsed as an int; a
                        // negative value shows the limit or share label and fails the draw.
                        if(Integer.parseInt(getUseInfoUtil().getSpUserLotteryNum())>=0){
                            try{
                                // Exceptions here, such as a null mLottoryVo or a wheel reference
                                // already cleared by dialogDismiss, fall to the catch and fail the
                                // draw.
                                int index = getIndexGiftID(mLottoryVo.getGiftID());
                                if (index < 0) {
                                    LotteryFailed();
                                    return;
                                }
                                mLotterResult = index;
                                isGetResult = true;
                                mLotterMsgResult = mLottoryVo.getContent();
                                // The wheel's landing slot is parsed from the response content,
                                // separately from the prize index taken from the gift id.
                                mLoopRotarySwitchView.setSelectPosition(StringUtil.string2int(mLotterMsgResult));
                            }catch (Exception e){
                                LotteryFailed();
                            }
                        }else{
                            if(lottery_start!=null){
                                lottery_start.setText(mActivity.getResources().getString(isHasShareLotteryNum()));
                                lottery_start.setEnabled(false);
                            }
                            LotteryFailed();
                        }
                    }

                    // Network errors unlock the button before the default error handling.
                    @Override
                    public void onError(Throwable e) {
                        LotteryFailed();
                        super.onError(e);
                    }

                    // Still applies counts from the response body before failing the draw.
                    @Override
                    public void handleResult(BaseResponse<LotteryVo> response) {
                        super.handleResult(response);
                        mLottoryVo = response.data;
                        setLotteryNum(mLottoryVo,false);
                        LotteryFailed();
                    }
                });
    }

    /**
     * Copies the server's draw count and share flags into mVidevo; both values of isPeration take
     * the same path. It then reports the response's values to the host callback. A null response
     * changes nothing.
     */
    private void setLotteryNum(LotteryVo mLottoryVo,boolean isPeration) {
        if(mLottoryVo == null){
            return;
        }
        //接口抽奖结果进行后续处理。
        if(mLottoryVo != null && mVidevo !=null){

            if(!isPeration){
                mVidevo.setLotterynumbs(mLottoryVo.getLotteryNum());
            }else{
                mVidevo.setLotterynumbs(mLottoryVo.getLotteryNum());
            }
            mVidevo.setIsShare(mLottoryVo.getIsShare());
            mVidevo.setSharePersion(mLottoryVo.getSharePersion());
        }
        if(mLottoryVo != null){
            if(mLotteryFocusPersonCallBack!=null){
                mLotteryFocusPersonCallBack.UpdateLottoryNumber(mLottoryVo.getLotterynumbs(),mLottoryVo.getIsShare(),mLottoryVo.getSharePersion());
            }
        }
    }

    /**
     * Does nothing unless the dialog is showing. Clearing the wheel reference makes later result
     * callbacks fall into loadLottoryResultRequest's catch, and it is why stopLottery checks for
     * null.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            if(mLoopRotarySwitchView != null){
                mLoopRotarySwitchView = null;
            }
            dialog.dismiss();
            dialog = null;
        }
    }

    /*判断是否正在显示*/
    public boolean isShowing(){
        if (dialog == null){
            return false;
        }else {
            return dialog.isShowing();
        }
    }

    /**
     * Returns the shared user-preference helper for this activity.
     */
    public  UserInfoPreUtil getUseInfoUtil(){
        return UserInfoPreUtil.getInstance(mActivity);
    }

    /**
     * Returns a string resource id for the no-draws label and, as a side effect, sets the button's
     * tag and style. isShare 0 gives tag 1 (Moments), sharePersion 1 gives tag 3 (limit), and
     * anything else gives tag 2 (Weibo).
     */
    public int isHasShareLotteryNum() {
        int shareText;
        if (getUseInfoUtil()!=null){
            if(mVidevo.getIsShare()==0){
                LogApp.e("BeijingLive", "分享朋友圈");
                shareText =R.string.lottory_share_friendscircle;
                lottery_start.setEnabled(true);
                lottery_start.setBackgroundResource(R.drawable.live_luckdraw_button);
                lottery_start.setTag(1);
                lottery_start.setTextColor(mActivity.getResources().getColor(R.color.color_ea533a));
            }else{
                // The limit branch greys the button but leaves its enabled state as it was.
                if(mVidevo.getSharePersion()==1){
                    LogApp.e("BeijingLive", "明天再抽");
                    shareText =R.string.lottory_tommorw;
                    lottery_start.setTag(3);
                    lottery_start.setText(mActivity.getResources().getString(R.string.lottory_tommorw));
                    lottery_start.setTextColor(mActivity.getResources().getColor(R.color.color_b0b0b0));
                    lottery_start.setBackgroundResource(R.drawable.live_luckdraw_button_gray);
                }else{
                    LogApp.e("BeijingLive", "分享微博");
                    shareText =R.string.lottory_share_person;
                    lottery_start.setEnabled(true);
                    lottery_start.setTag(2);
                    lottery_start.setTextColor(mActivity.getResources().getColor(R.color.color_ea533a));
                    lottery_start.setBackgroundResource(R.drawable.live_luckdraw_button);

                }
            }
        }else{
            LogApp.e("BeijingLive", "明天再抽");
            shareText =R.string.lottory_tommorw;
            lottery_start.setEnabled(true);
        }
        return shareText;
    }




    /**
     * Forwards only once a share has been started.
     */
    public void onPause() {
        if (umShareUtil != null)
            umShareUtil.onPause();
    }

    /**
     * Passes the activity result to the share helper so that it can complete the share; nothing
     * happens before a share has started.
     */
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        if (umShareUtil != null)
            umShareUtil.initActivityResultSsoHandler(requestCode,resultCode,data);
    }

    /**
     * Linear search over the ten gift ids; e.g. "26" returns 6, and an id not in the list returns
     * -1, which callers treat as a failed draw.
     */
    private int getIndexGiftID(String giftidcontent) {
        for(int i=0;i<10;i++){
            if(giftid[i].equals(giftidcontent)){
                return i;
            }
        }
        return -1;
    }
}
