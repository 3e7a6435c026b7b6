/*
 * Runs the floating free-gift countdown in a live room: the viewer waits out a timer, taps the
 * widget, and the server grants a gift round. The constructor reads the grab count, remaining
 * seconds and next gift from the VideoVo, then calls showCountDown, which builds a TimeHandleUtils
 * whose callbacks update the text and the isCanGet flag. A rate-limited tap checks the phone
 * binding and calls getDiamondNew; its response updates counts and opens DialogDiamondNotice,
 * whose callbacks may call sendDiamond and always restart the countdown. sendZeroMsg,
 * sendMultiDeviceMsg and hideDiamond let outside code reset, sync or hide the widget, and over()
 * tears everything down. State is shared through Global flags and the preference keys
 * diamond_current_day and diamond_save_time.
 */
package lx.travel.live.liveRoom.view.dialog.diamondDialog;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import lx.travel.live.R;
import lx.travel.live.api.DiamondApi;
import lx.travel.live.api.LiveApi;
import lx.travel.live.contans.Global;
import lx.travel.live.liveRoom.model.request.BuyGiftRequestModel;
import lx.travel.live.liveRoom.model.response.BuyGiftModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.model.request.DiamondRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class DiamondCoundDownUtil {

    private View mDiamondRootView;
    private Activity mActivity;
    private TimeHandleUtils mTimeHandleUtils;
    /**
     * True only once the countdown has reached zero or started at zero or below; a tap claims a
     * gift only while it is set, and it is cleared before each request to block a second claim.
     */
    boolean isCanGet = false;
    DialogDiamondNotice mDialogDiamondNotice;
    /**
     * Day key of the server's grab time, formatted by matter; a change of day resets the saved
     * countdown in preferences.
     */
    private String current_day;

    /**
     * Cleared by over(), which stops the timer callback from writing the remaining seconds to
     * preferences.
     */
    private boolean isRuning;

    private TextView tvCountGet;
    private AnimationDrawable mBgAnimationDrawable;
    /**
     * Position inside a cycle of seven rounds, derived as (14 - grabnums) % 7; zero marks the
     * start of a cycle and skips the fade-in.
     */
    private int count;
    private ImageView mDiamondGifeImg;
    private ImageView mDiamondBgImg;

    private AlphaAnimation diamondAlpha;

    /**
     * Round number sent to the server as "index", always count + 1, so it runs from 1 to 7.
     */
    private int index_count = 1;
    /**
     * Grab count applied from the last claim response; starting at -1 means the first response is
     * always treated as new.
     */
    int saveLastNums = -1;
    /**
     * Surplus time from the last applied claim response, used to restart the timer when a response
     * repeats a grab count already handled.
     */
    int saveLastTime;
    private String currentGrabNums;
    private long currentGrabTime = 0;
    boolean isLoading = false;
    UserVo useInfo;
    private long mMsgNo;  //用于多端登录的消息编号


    private SimpleDateFormat matter = new SimpleDateFormat("yyyy-MM-dd");

    private String mGiftName, mGiftPrice, mGiftBigUrl;
    /**
     * Seconds left as of the last timer tick, also the value persisted while isRuning is set.
     */
    int currentTime;
    private int mGiftTime;
    private int mLeftNums;  //剩余次数
    private int mNextGiftId; //下个礼物ID
    DialogBindPhone certificationDialog;

    private boolean isShowZeroNotice = false;  //是否显示0点钟的Notice

    final VideoVo mVideoVo;

    public DiamondCoundDownUtil(Activity mActivity, View diamondRootView, VideoVo videoVo) {
        this.mActivity = mActivity;
        mDiamondRootView = diamondRootView;
        mVideoVo = videoVo;
        isRuning = true;
        useInfo = UserInfoUtil.getUserInfo(mActivity);
        tvCountGet = mDiamondRootView.findViewById(R.id.tv_count_get);
        mDiamondGifeImg = mDiamondRootView.findViewById(R.id.diamong_time_img);
        mDiamondBgImg = mDiamondRootView.findViewById(R.id.diamong_bg);

        mDiamondRootView.setOnClickListener(mDiamondOnClickLimitListener);
        mDiamondOnClickLimitListener.setTime(1000);
        mDiamondBgImg.setImageResource(R.drawable.diamond_anim);
        mBgAnimationDrawable = (AnimationDrawable) mDiamondBgImg.getDrawable();
        mBgAnimationDrawable.start();
        // Worked example: grabnums 14 gives (14 - 14) % 7 = 0 and index 1; grabnums 10 gives 4 and
        // index 5; grabnums 7 wraps back to 0 and index 1.
        count = (14 - videoVo.getGrabnums()) % 7;
        currentGrabTime = videoVo.getCurrentGrabTime();
        current_day = matter.format(new Date(videoVo.getCurrentGrabTime()));
        // If a day was stored before and it differs from the day of the current grab time, the
        // saved countdown is reset to -1; an empty stored value (first run) leaves it alone.
        if (!StringUtil.isEmpty(PreferencesUtils.getString("diamond_current_day", "")) && !PreferencesUtils.getString("diamond_current_day", "").equals(current_day)) {
            PreferencesUtils.putInt("diamond_save_time", -1);
        }
        PreferencesUtils.putString("diamond_current_day", current_day);
        PreferencesUtils.getInt("diamond_save_time", -1);

        // These gift fields describe the prize the next successful claim will announce;
        // getDiamondNew shows them first and only afterwards rolls them forward to the following
        // gift.
        mGiftName = String.format("真幸运,您得了个: %s", videoVo.getNextGiftName());
        mGiftTime = videoVo.getSurplusTime();
        mGiftPrice = String.valueOf(videoVo.getNextGiftPrice());
        mLeftNums = videoVo.getGrabnums();
        mGiftBigUrl = videoVo.getNextGiftBigUrl();
        mNextGiftId = videoVo.getNextGiftId();
        index_count = count + 1;
        Global.IMEI = videoVo.getImei();
        Global.DIAMOND_NUMS = videoVo.getGrabnums();

        Log.i("diamond_debug", "-----oncreat---leavetime= " + videoVo.getSurplusTime());
        currentTime = videoVo.getSurplusTime();
        showCountDown(currentTime, videoVo.getNextGiftUrl());
        // Only the device whose IMEI matches the one the server returned shows the widget; on a
        // match with no grabs left the visibility is left as showCountDown set it.
        if (DeviceInfoUtil.getIMEI(mActivity).equals(videoVo.getImei())) {
            if (videoVo.getGrabnums() > 0) {
                mDiamondRootView.setVisibility(View.VISIBLE);
                Global.IS_DIAMOND_SHOW = true;
            }
        } else {
            mDiamondRootView.setVisibility(View.GONE);
            Global.IS_DIAMOND_SHOW = false;
        }

    }

    /**
     * Resets to the first round of a fresh day with 14 grabs and a 60-second countdown and no icon
     * URL; the old timer must be stopped and nulled first because showCountDown only creates a
     * timer when none exists.
     */
    public void sendZeroMsg() {
        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }
        count = 0;
        index_count = 1;
        mVideoVo.setGrabnums(14);
        showCountDown(60, "");

    }

    /**
     * Applies state pushed from another login of the same account; the timer is dropped first so
     * showCountDown can start a new one with the pushed time.
     */
    public void sendMultiDeviceMsg(MsgVo multiDeviceVo) {
        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }

        mGiftName = String.format("真幸运,您得了个: %s", multiDeviceVo.getNextGiftName());
        mGiftTime = multiDeviceVo.getSurplusTime();
        mGiftPrice = String.valueOf(multiDeviceVo.getNextGiftPrice());
        mLeftNums = multiDeviceVo.getGrabnums();
        mGiftBigUrl = multiDeviceVo.getNextGiftBigUrl();
        mNextGiftId = multiDeviceVo.getNextGiftId();
        Global.IMEI = multiDeviceVo.getImei();
        mVideoVo.setGrabnums(multiDeviceVo.getGrabnums());
        // Same round arithmetic as the constructor, e.g. 9 grabs left gives (14 - 9) % 7 = 5 and
        // index 6.
        count = (14 - mVideoVo.getGrabnums()) % 7;
        index_count = count + 1;
        Global.DIAMOND_NUMS = mVideoVo.getGrabnums();
        Global.IS_DIAMOND_SHOW = true;
        Log.i("diamond_debug", "------sendMultiDeviceMsg---getIMEI= " + DeviceInfoUtil.getIMEI(mActivity) + " getImei= " + multiDeviceVo.getImei());
        Log.i("diamond_debug", "---time= " + mGiftTime + " name= " + mGiftName + " price= " + mGiftPrice + " mGiftBigUrl= " + mGiftBigUrl + " mLeftNums= " + mLeftNums);
        Log.i("diamond_debug", "---getMsgNo= " + multiDeviceVo.getMsgNo() + " mMsgNo= " + mMsgNo);

        // The fields above take the message's values before this check, so only visibility, the
        // countdown and mMsgNo depend on the message number; a message with no number is always
        // shown, otherwise only a number larger than the last one seen is.
        if (multiDeviceVo.getGrabnums() > 0) {
            if (TextUtils.isEmpty(multiDeviceVo.getMsgNo()) || multiDeviceVo == null) {
                mDiamondRootView.setVisibility(View.VISIBLE);
                showCountDown(mGiftTime, multiDeviceVo.getNextGiftUrl());
            } else {
                if (Long.parseLong(multiDeviceVo.getMsgNo()) > mMsgNo) {
                    mDiamondRootView.setVisibility(View.VISIBLE);
                    showCountDown(mGiftTime, multiDeviceVo.getNextGiftUrl());
                    mMsgNo = Long.parseLong(multiDeviceVo.getMsgNo());
                }
            }

        } else {
            mDiamondRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Stops the timer and hides the widget without clearing counts, so a later showCountDown or
     * sendMultiDeviceMsg can bring it back.
     */
    public void hideDiamond() {
        Log.i("diamond_debug", "-------hideDiamond-------");
        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }
        Global.IS_DIAMOND_SHOW = false;
        mDiamondRootView.setVisibility(View.GONE);
    }


    /**
     * With no grabs left the widget is hidden and shows a grey zero time; otherwise it is
     * repositioned, the icon is loaded, and a timer of the given seconds is started unless one is
     * already running.
     */
    private void showCountDown(final int time, final String imgUrl) {
        if (mVideoVo != null && mVideoVo.getGrabnums() <= 0) {  //没有次数了
            mDiamondRootView.setVisibility(View.GONE);
            if (tvCountGet != null) {
                tvCountGet.setText(DateUtil.formatTime(0));
                tvCountGet.setTextColor(Color.parseColor("#999999"));
            }
            return;
        }
        updateView();

        isCanGet = false;
        // A zero or negative time makes the gift claimable at once, before any timer tick.
        if (time <= 0) {
            isCanGet = true;
        }

        if (mVideoVo != null && mVideoVo.getGrabnums() > 0 && mActivity != null && !mActivity.isFinishing()) {
            mDiamondRootView.setVisibility(View.VISIBLE);

            Glide.with(mActivity)
                    .load(imgUrl)
                    .placeholder(R.drawable.default_image)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            if (resource != null) {
                                mDiamondGifeImg.setImageDrawable(resource);
                            }
                        }
                    });

            // The fade-in plays only in the middle of a seven-round cycle, not when count is zero.
            if (count != 0) {
                diamondAlpha = new AlphaAnimation(0.0f, 1.0f);
                diamondAlpha.setDuration(2000); // 设定时间
                mDiamondRootView.setAnimation(diamondAlpha); // 开始动画
                diamondAlpha.start(); // 开启动画
            }

            // An existing timer is kept as is, so callers that need a new duration stop and null
            // it first.
            if (mTimeHandleUtils == null) {
                mTimeHandleUtils = new TimeHandleUtils(mActivity, time, new TimeHandleUtils.TimeHandleUtilsCallBack() {
                    @Override
                    public void TimeIsUp() {
                        // On expiry the icon bounces 40 px up and back every 500 ms without end,
                        // the label switches to the claimable text, and taps are allowed.
                        if (tvCountGet != null) {
                            diamondTranslate = new TranslateAnimation(0, 0, 0, -40);
                            diamondTranslate.setDuration(500);   // 执行效果的时间
                            diamondTranslate.setRepeatCount(-1);  // 重复次数
                            diamondTranslate.setRepeatMode(Animation.REVERSE); // 执行反方向
                            diamondTranslate.getFillBefore();
                            if (diamondTranslate != null) {
                                mDiamondGifeImg.startAnimation(diamondTranslate);
                            }

                            tvCountGet.setText("可领取");
                            isCanGet = true;
                            Log.i("diamond_debug", "-------TimeIsUp------isCanGet= " + isCanGet);
                        }

                    }

                    @Override
                    public void UpdateTime(int nCurrentTime) {
                        // Each tick stops any bounce and disables claiming, so a restarted
                        // countdown always returns to the waiting state.
                        if (diamondTranslate != null) {
                            mDiamondGifeImg.clearAnimation();
                            diamondTranslate.cancel();
                        }

                        isCanGet = false;
                        if (tvCountGet != null)
                            tvCountGet.setText(DateUtil.formatTime(nCurrentTime));

                        currentTime = nCurrentTime;

                        // Remaining seconds are saved on every tick until over() clears isRuning.
                        if (isRuning) {
                            PreferencesUtils.putInt("diamond_save_time", currentTime);
                        }

                        Log.i("diamond_debug", "-------UpdateTime------");


                    }

                    @Override
                    public void UpdateStrTime(String strTime) {

                    }
                });
            }
        }
    }

    /**
     * Tap handler, limited to one tap per second by the constructor; only a click whose view id is
     * fl_diamond_countdown is handled, so the root view must carry that id.
     */
    private OnClickLimitListener mDiamondOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            if (v.getId() == R.id.fl_diamond_countdown) {
                // The binding flag is the string "1"; anything else, including a missing value,
                // opens the bind-phone dialog.
                boolean isBindPhone = "1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND));
                if (isBindPhone) {
                    if (mVideoVo.getGrabnums() <= 0) {
                        ToastTools.showToast(mActivity, "您的领礼物次数已达本日上限，明天再领吧");
                        return;
                    }
                    Log.i("diamond_debug", "----onClickLimit----isCanGet= " + isCanGet + " !isLoading= " + !isLoading);

                    if (isCanGet) {
                        isCanGet = false;
                        getDiamondNew();
                    } else if (!isLoading) {
                        ToastTools.showToast(mActivity, "还未到领取时间");
                    }
                } else {
                    // The bind dialog is created once and reused; after a successful bind it
                    // stores the flag and repeats the same grab-count and isCanGet checks as a
                    // bound tap.
                    if (certificationDialog == null) {
                        certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                            @Override
                            public void bindPhoneSuccess() {
                                PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                                certificationDialog.dialogDismiss();

                                if (mVideoVo.getGrabnums() <= 0) {
                                    ToastTools.showToast(mActivity, "您的领礼物次数已达本日上限，明天再领吧");
                                    return;
                                }
                                if (isCanGet) {
                                    isCanGet = false;
                                    getDiamondNew();
                                } else if (!isLoading) {
                                    ToastTools.showToast(mActivity, "还未到领取时间");
                                }
                            }
                        });
                    }
                    certificationDialog.showDialog();
                }


            }
        }
    };

    /**
     * Claims the current round by posting the show id and index_count; isLoading blocks the
     * waiting toast until the response or failure clears it.
     */
    private void getDiamondNew() {
        isLoading = true;
        DiamondRequestModel diamondRequestModel = new DiamondRequestModel();
        HashMap<String, String> diamondRequest = new HashMap<>();
        diamondRequest.put("showid", mVideoVo.getId());
        diamondRequest.put("index", String.valueOf(index_count));

        diamondRequestModel.showid = mVideoVo.getId();
        diamondRequestModel.index = String.valueOf(index_count);

        RetrofitUtil.hull(RetrofitUtil.createService(DiamondApi.class).getDiamond(
                RequestJsonBody.getInstance().getRequestBody(diamondRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {

                    @Override
                    public void onResponse(BaseResponse<VideoVo> response) {
                        // The timer is dropped so the dialog callbacks or the repeat branch can
                        // start a new countdown with the server's time.
                        if (mTimeHandleUtils != null) {
                            mTimeHandleUtils.over();
                            mTimeHandleUtils = null;
                        }

                        final VideoVo videovo = response.data;

                        MobclickAgent.onEvent(mActivity, "C_room_freegift");
                        isLoading = false;

                        Log.i("diamond_debug", "------sendMultiDeviceMsg---getIMEI= " + DeviceInfoUtil.getIMEI(mActivity) + " getImei= " + videovo.getImei());

                        // A response for another device hides the widget instead of applying
                        // counts.
                        if (DeviceInfoUtil.getIMEI(mActivity).equals(videovo.getImei())) {
                            // A response whose grab count matches the last one applied only
                            // restarts the countdown with the saved time, so the same result is
                            // not announced twice.
                            if (saveLastNums != videovo.getGrabnums()) {

                                mVideoVo.setGrabnums(videovo.getGrabnums());
                                //更新金币数量
                                useInfo.setAccount(videovo.getAccount());
                                UserInfoUtil.saveUserInfo(useInfo, mActivity);

                                saveLastNums = videovo.getGrabnums();

                                // When the activity is finishing no dialog opens, and the
                                // countdown is not restarted because that happens only through the
                                // dialog callbacks.
                                if (mActivity != null && !mActivity.isFinishing()) {
                                    mDialogDiamondNotice = new DialogDiamondNotice(mActivity, new DialogDiamondNotice.DiamondCallBack() {
                                        @Override
                                        public void SendDiamond(long giftID, int time, String tvText) {  //发钻石
                                            sendDiamond(giftID);
                                            showCountDown(time, videovo.getNextGiftUrl());
                                        }

                                        @Override
                                        public void startCount(int time, String tvText) {//开启倒计时
                                            showCountDown(time, videovo.getNextGiftUrl());
                                        }

                                    });
                                    // Example: grabs falling from 10 to 9 give count 5 and index 6
                                    // for the next claim.
                                    count = (14 - mVideoVo.getGrabnums()) % 7;
                                    index_count = count + 1;
                                    String strNums;
                                    boolean mScrollClose = false;
                                    // At zero grabs the dialog gets the "chances used up today"
                                    // text and the close flag instead of a number.
                                    if (mVideoVo.getGrabnums() <= 0) {
                                        strNums = String.format("今天机会用完啦");
                                        mScrollClose = true;
                                    } else {
                                        strNums = mVideoVo.getGrabnums() + "";
                                    }
                                    Global.DIAMOND_NUMS = mVideoVo.getGrabnums();
                                    Global.IS_DIAMOND_SHOW = true;

                                    // The dialog shows the gift fields stored before this
                                    // response, that is the prize just won; the lines below then
                                    // load the next gift's values for the following claim.
                                    mDialogDiamondNotice.showDialog(strNums, mNextGiftId, mGiftName, mGiftBigUrl, mGiftPrice, mScrollClose, videovo.getSurplusTime(), isShowZeroNotice);

                                    Log.i("diamond_debug", "-11111--time= " + videovo.getSurplusTime() + " name= " + mGiftName + " price= " + mGiftPrice + " mGiftBigUrl= " + mGiftBigUrl + " getBigUrl= " + videovo.getNextGiftBigUrl());

                                    mLeftNums = videovo.getGrabnums();
                                    mGiftName = String.format("真幸运,您得了个: %s", videovo.getNextGiftName());
                                    mGiftTime = videovo.getSurplusTime();
                                    mNextGiftId = videovo.getNextGiftId();
                                    mGiftBigUrl = videovo.getNextGiftBigUrl();
                                    mGiftPrice = String.format("%s", videovo.getNextGiftPrice());
                                    saveLastTime = mGiftTime;

                                }


                            } else {
                                showCountDown(saveLastTime, videovo.getNextGiftUrl());
                            }


                        } else {
                            Global.IS_DIAMOND_SHOW = false;
                            mDiamondRootView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        isLoading = false;
                        isCanGet = true;

                        ToastTools.showToast(mActivity, msg);
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }


    /**
     * Places the widget at the right edge with random offsets; the root's layout params must be
     * FrameLayout.LayoutParams.
     */
    public void updateView() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (mVideoVo != null && mVideoVo.getGrabnums() > 0) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mDiamondRootView.getLayoutParams();
            int top = DeviceInfoUtil.dip2px(mActivity, 80f);
            params.gravity = Gravity.RIGHT;
            params.leftMargin = 0;
            boolean isFullScreen = false;
            // Only the requested landscape orientation counts as full screen; other values use the
            // portrait layout.
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {  //横屏
                isFullScreen = true;
            }
            if (isFullScreen) {
                // Landscape example: top margin fixed at 80 dp, right margin random between 0 and
                // 30 dp.
                params.topMargin = DeviceInfoUtil.dip2px(mActivity, 80f);
                params.rightMargin = ToolUtils.getRandomNumber(0, DeviceInfoUtil.dip2px(mActivity, 30f));
            } else {
                // Portrait example: top margin is 80 dp plus a random value up to a third of the
                // screen height without the status bar, with a 160 dp bottom margin.
                params.topMargin = top + ToolUtils.getRandomNumber(0, DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity) / 3);
                params.rightMargin = 0;
                params.bottomMargin = DeviceInfoUtil.dip2px(mActivity, 160f);
            }
            mDiamondRootView.setLayoutParams(params);
        }
    }

    /**
     * 送钻石请求
     */
    private void sendDiamond(long giftId) {
        // Sends the won gift as a single free gift: index 0, one item, the show id parsed to an
        // int.
        BuyGiftRequestModel model = new BuyGiftRequestModel();
        model.showId = StringUtil.string2int(mVideoVo.getId());
        model.giftId = giftId;
        model.index = StringUtil.string2int("0");
        model.nums = StringUtil.string2int("1");
        model.giftBatchNumber = useInfo.getUserid() + "_" + System.currentTimeMillis() + "_" + giftId + "_" + ToolUtils.getRandomNumber(1000, 9999); //现在用userid_时间戳_giftid_随机数字
        model.pid = 5;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyFreeGift(RequestJsonBody.getInstance().getRequestBody(model))).subscribe(
                new DefaultObservers<BaseResponse<BuyGiftModel>>() {
                    @Override
                    public void onResponse(BaseResponse<BuyGiftModel> response) {
                        // On success the account and level from the reply replace the stored
                        // values; a missing body leaves them unchanged.
                        if (null != response && null != response.data) {
                            BuyGiftModel data = response.data;
                            useInfo.setAccount("" + data.account);
                            useInfo.setLevel("" + data.level);
                            UserInfoUtil.saveUserInfo(useInfo, mActivity);

                        }
                    }
                });

    }

    /**
     * Bounce played on the gift icon once the countdown expires; kept so ticks and over() can stop
     * it.
     */
    Animation diamondTranslate;

    /**
     * Final teardown: stops saving time to preferences, clears the Global flags, stops the timer
     * and all animations, drops the dialog references without dismissing them, and hides the
     * widget; the background image and animation references are nulled here.
     */
    public void over() {
        isRuning = false;
        Global.IS_DIAMOND_SHOW = false;
        Global.DIAMOND_NUMS = 0;
        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }
        if (diamondAlpha != null) {
            diamondAlpha.cancel();
            diamondAlpha = null;
        }
        if (mBgAnimationDrawable != null) {
            mBgAnimationDrawable.stop();
            mBgAnimationDrawable = null;
        }


        if (mDialogDiamondNotice != null) {
            mDialogDiamondNotice = null;
        }
        if (diamondTranslate != null) {
            mDiamondGifeImg.clearAnimation();
            diamondTranslate.cancel();
        }

        if (mDiamondBgImg != null) {
            mDiamondBgImg.clearAnimation();
            mDiamondBgImg = null;
        }
        if (certificationDialog != null) {
            certificationDialog = null;
        }
        mDiamondRootView.setVisibility(View.GONE);
    }

    /**
     * Reports whether the notice dialog is open; after over() it is always false because the
     * reference is cleared.
     */
    public boolean isShowing() {
        if (mDialogDiamondNotice == null) {
            return false;
        }
        return mDialogDiamondNotice.isShowing();
    }
}
