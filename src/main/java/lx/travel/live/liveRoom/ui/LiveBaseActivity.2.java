package lx.travel.live.liveRoom.ui;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.umeng.analytics.MobclickAgent;
import io.rong.imlib.RongIMClient;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.Foreground;
import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.zego.RecordService;
import lx.travel.live.liveRoom.model.response.LiveDayModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRank;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.liveRoom.view.userDefined.record.RecordCircularProgress;
import lx.travel.live.liveRoom.view.userDefined.record.RecordHorizontalProgress;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.model.FasterCommentVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.pubUse.softupdate.FileUtil;
import lx.travel.live.shortvideo.util.VideoWatermarkWrap;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.uploadAli.UploadAliUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.Live.DragVerticalLayout;

public abstract class LiveBaseActivity extends TopBarBaseActivity
        implements ShareUtilCallBack, LiveConstants,
        CommonInputBar.CommonInputBarDelegate, LoadUserInfo.LoadUserCallBack,
        DialogPersonInfo.DialogPersionInfoCallBack, RongCloudEvent.ChatMsgListener, RongCloudEvent.RedPointUpdateCallBack,
        RongIMClient.ChatRoomActionListener, Runnable, LiveEnter.EnterWatchCallback, GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {

    protected ImageView imgRecordStart_v;
    protected CommonInputBar commonInputBar;
    public boolean isRunning = true;

    //判断录屏需要的控件
    protected ImageView iv_screenshot_v, iv_screenshot_h;
    protected RecordHorizontalProgress horizontalProgress;
    protected RecordCircularProgress circularProgress_v, circularProgress_h;
    private UploadAliUtil uploadAliUtil;
    protected LinearLayout ll_fastcomment;
    protected TextView tv_x;

    protected DragVerticalLayout mDragVertical;
    private final int TYPE_UPDATE_DAYRANK = 1;
    private final int TYPE_TIME_WATCHING = 2;
    protected boolean isSelfInConnection = false, isPublishResumeloading = true;
    /**
     * The field is static, so its value is shared by every instance of this activity type.
     */
    public static int STATE_LIVE = 0;
    protected VideoVo mLiveVo;
    DialogBindPhone certificationDialog;
    protected int COUNTTIME = 60;
    //直播流结束
    boolean force_close = false;
    boolean isPickMandarin = false;
    boolean isLotteryMandarin = false;
    protected boolean isLivePause = false;
    protected boolean isPublishing = false;
    private MsgVo forceMsgVo = null;
    protected Boolean falg;
    /**
     * 录像方面
     ***/
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    private RecordService recordService;
    private VideoWatermarkWrap mVideoWatermarkWrap;
    List<Bitmap> bitmaps = new ArrayList<>();
    private int recordProgress = 0;
    private long recordTime = 0;
    protected boolean isRecord = false;

    protected boolean isBroadcastRegist = false;
    protected List<FasterCommentVo> data2 = new ArrayList<>();
    private ArrayList<View> mUiViews = new ArrayList<>();
    private int topviewHeight = 100;

    /**
     * 主播信息请求工具
     ***/
    private LoadUserInfo loaduserinfo;
    //点亮爱心
    private int[] photos = new int[]{R.drawable.live_heart_1, R.drawable.live_heart_2, R.drawable.live_heart_3, R.drawable.live_heart_4, R.drawable.live_heart_5, R.drawable.live_heart_1};
    private int[] vip_photos = new int[]{R.drawable.live_heart_vip};
    private List<LottieAnimationView> listListAnim = new ArrayList<>();
    private Handler upRankTextHandler = new Handler();
    //日榜弹框
    private LiveDayModel mDayRankData;
    public DialogLiveDayRank mDialogLiveDayRank;

    boolean isAllowConnectTest = false;

    boolean isInChatRoom = false;

    Handler mWatchHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Messages that arrive after isRunning turns false are ignored.
            if (isRunning) {
                watchConnecting();
            }
        }
    };

    Handler mHandler = new Handler();
    // 点击事件
    private OnClickLimitListener mBaseOnClickLimitListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.tv_rank_top_live://贡献榜
                    loadDayRankDate();
                    PublicUtils.activeDiamond(Foreground.currentActivity);
                    // The rank dialog is created once and reused, and it is shown only when it is
                    // not already on screen.
                    if (mDialogLiveDayRank == null) {
                        mDialogLiveDayRank = new DialogLiveDayRank(LiveBaseActivity.this);
                        mDialogLiveDayRank.setLiveDialogDayRankBackListener(LiveBaseActivity.this);
                    }
                    UserVo userVo = new UserVo(mLiveVo.getUserid(), mLiveVo.getNickname(), mLiveVo.getPhoto(), mLiveVo.getSex(), mLiveVo.getLevel(), mLiveVo.getVip());
                    if (!mDialogLiveDayRank.isShowing()) {
                        mDialogLiveDayRank.showDialog(mDayRankData, userVo, "" + mDayRankData.getNums());
                    }
                    break;
                case R.id.ll_popular_value: //人气值
                    PublicUtils.activeDiamond(Foreground.currentActivity);
                    MobclickAgent.onEvent(LiveBaseActivity.this, "C_room_popularityvalue");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            isNeedInterruptPush = false;
                            if (mLiveVo != null) {
                                if (STATE_LIVE == 0) {
                                    PublicUtils.goMengRangPage(mActivity, mLiveVo.getUserid(), false);
                                } else {
                                    PublicUtils.goMengRangPage(mActivity, mLiveVo.getUserid(), false);
                                }
                            }
                        }
                    });
                    break;
                case R.id.iv_close_publish:// 直播退出
                    falg = true;
                    ExitLogic(1);
                    break;

                case R.id.tv_follow:// 关注
                    // Following happens only when the viewer does not follow yet ("0"). The
                    // callback writes the new contact state back and refreshes the follow text.
                    if ("0".equals(mLiveVo.getContact())) {
                        FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                            @Override
                            public void focusPersonCallback(int flagCode, FocusActionVo vo) {
                                if (mLiveVo != null && vo != null) {
                                    mLiveVo.setContact(vo.getContact());
                                    updateFocusText();
                                }
                            }
                        });
                        focusPersonWrap.focusAction(new WrapParams(mLiveVo.getUserid(), mLiveVo.getId(), -1, 1), mActivity);

                    }
                    break;
                case R.id.siv_user_photo:
                    if (mLiveVo != null && !TextUtils.isEmpty(mLiveVo.getUserid())) {
                        if (STATE_LIVE != 2) {
                            // Any open person dialog is dismissed first, so the check below passes
                            // and the info is loaded again for the current host.
                            if (loaduserinfo.dialogVideoPersonWrap != null) {
                                if (loaduserinfo.dialogVideoPersonWrap.isShowing()) {
                                    loaduserinfo.dialogVideoPersonWrap.dialogDismiss();
                                }
                            }
                            if (loaduserinfo.dialogVideoPersonWrap == null || !loaduserinfo.dialogVideoPersonWrap.isShowing()) {
                                LoadUserInfo(mLiveVo.getUserid());
                            }
                        } else if (STATE_LIVE == 2) {
                            PublicUtils.goUserHome(mActivity, mLiveVo.getUserid());
                        }
                        MobclickAgent.onEvent(LiveBaseActivity.this, "C_room_anchoravatar");
                    }
                    break;
            }
        }
    };
    private View.OnClickListener mBaseOnclickListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.iv_gift_redpackage_v:// 无论横竖屏，都是礼物按钮
                case R.id.iv_gift_redpackage_h:
                    // A non-empty value stored under the user id plus "Determine" sends the user
                    // to the profit or wallet dialog instead of the gift dialog.
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
                        MineProfitDialog.showProfitOrWalletDialog(mActivity, 2);
                        return;
                    }
                    // The cast needs this activity to be a LiveWatchActivity. Any other subclass
                    // reaching this case throws ClassCastException.
                    if (((LiveWatchActivity) mActivity).isDiamondShow()) {
                        return;
                    }
                    MobclickAgent.onEvent(mActivity, "C_room_giftin");
                    showDialogGift();
                    break;
                case R.id.iv_lottey_v:
                case R.id.iv_lottey_h:
                    PublicUtils.activeDiamond(mActivity);
                    // The lottery needs the stored phone-bind flag to be "1". Otherwise the
                    // bind-phone dialog is shown first.
                    if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                        if (((LiveWatchActivity) mActivity).isDiamondShow()) {
                            return;
                        }
                        MobclickAgent.onEvent(mActivity, "C_room_draw");
                        showLotteryDialog();
                    } else {
                        certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                            @Override
                            public void bindPhoneSuccess() {
                                // The flag is stored so later clicks skip the bind dialog, and
                                // then the same path as an already-bound user runs.
                                PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                                certificationDialog.dialogDismiss();
                                if (((LiveWatchActivity) mActivity).isDiamondShow()) {
                                    return;
                                }
                                MobclickAgent.onEvent(mActivity, "C_room_draw");
                                showLotteryDialog();
                            }
                        });
                        certificationDialog.showDialog();
                    }
                    break;
                case R.id.iv_share_v://分享
                case R.id.iv_share_h://分享
                    PublicUtils.activeDiamond(Foreground.currentActivity);
                    isNeedInterruptPush = true;
                    MobclickAgent.onEvent(mActivity, "C_room_share");
                    showShareDialog();
                    break;
                case R.id.tv_comment_v:// 无论横竖屏，都是评论按钮
                case R.id.tv_comment_h:
                    // The room-wide comment ban applies only to viewers. Other subclasses still go
                    // on to the gag check and the input bar.
                    if (mLiveVo.getBanComment() == 1 && mActivity instanceof LiveWatchActivity) {
                        ToastTools.showToast(LiveBaseActivity.this, R.string.gag_all);
                    } else {
                        MobclickAgent.onEvent(mActivity, "C_room_IM");
                        if (mLiveVo != null) {
                            // Gag "0" means this user may comment. Any other value hides fast
                            // comments and, for viewers, shows the ban toast.
                            if ("0".equals(mLiveVo.getGag())) {
                                updateInputBar();
                                // Fast comments appear only when there are entries, the user has
                                // not closed them before, and the screen is in portrait.
                                if (data2.size() > 0) {// 有快评内容时才展示快评
                                    if ("comment".equals(PreferencesUtils.getString("comment"))) {
                                        ll_fastcomment.setVisibility(View.GONE);
                                    } else {
                                        if (isLandScape()) {
                                            ll_fastcomment.setVisibility(View.GONE);
                                        } else {
                                            ll_fastcomment.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    ll_fastcomment.setVisibility(View.GONE);
                                }
                            } else {
                                if (!isFinishing()) {
                                    if (mActivity instanceof LiveWatchActivity) {
                                        ToastTools.showToast(LiveBaseActivity.this, R.string.banned_warm);
                                    }
                                }

                                ll_fastcomment.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case R.id.tv_x:// 关闭快评
                    ll_fastcomment.setVisibility(View.GONE);
                    if (commonInputBar != null) {
                        if (commonInputBar.isBarVisable()) {
                            commonInputBar.hideChatInputBar();
                        }
                    }
                    // 存储 值
                    PreferencesUtils.putString("comment", "comment");
                    break;

                case R.id.iv_screenshot_h:
                case R.id.iv_screenshot_v:
                    PublicUtils.activeDiamond(Foreground.currentActivity);
                    //录屏
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        checkRecord();
                        //录屏时禁止滑动
                        mDragVertical.setDragAble(false);
                    } else {
                        DialogCustom.showAlignCenterSingleDialog(mActivity, "当前设备Android系统版本低于5.0，无法录像", "我知道了", null);
                    }
                    break;
                //录屏部分
                case R.id.record_img_record_v:
                    if (isRecord) {
                        // The circular progress holds the tick count, so more than 25 ticks (over
                        // 5 seconds) must be recorded before a stop is accepted. A shorter clip
                        // shows a prompt and keeps recording.
                        if (circularProgress_v.getProgress() > 25) {
                            isRecord = false;
                            // This marks the stop for recordHandler, which turns -1 back into 0 on
                            // its next tick and schedules no more ticks.
                            recordProgress = -1;
                            stopRecord();
                            recordStop();
                            handleRecord();
                        } else {
                            showRecordPop(1);
                        }
                    } else {
                        isRecord = true;
                        startRecord();
                    }
                    break;
                case R.id.record_img_record_h:
                    if (isRecord) {
                        if (circularProgress_h.getProgress() > 25) {
                            isRecord = false;
                            recordProgress = -1;
                            stopRecord();
                            recordStop();
                            handleRecord();
                        } else {
                            showRecordPop(1);
                        }
                    } else {
                        isRecord = true;
                        startRecord();
                    }
                    break;
                case R.id.record_img_exit_h:
                case R.id.record_img_exit_v:
                case R.id.record_ll_exit_h:
                case R.id.record_ll_exit_v:
                    exitRecord();
                    stopRecord();
                    recordStop();

                    // The watermark helper is released and nulled so that a later recording
                    // creates a new one.
                    if (mVideoWatermarkWrap != null) {
                        mVideoWatermarkWrap.release();
                        mVideoWatermarkWrap = null;
                    }
                    setDragVerticalTrue();
                    break;
                case R.id.record_img_restar_v://继续录制
                case R.id.record_img_restar_h:
                    // Restarting resets the tick count to 0 before capture resumes, so the
                    // 30-second cap and the 5-second minimum apply again from the start.
                    isRecord = true;
                    imgRecordStart_v.setImageResource(R.drawable.ic_record_ing);
                    recordProgress = 0;
                    recordService.startRecord();
                    recordStart();
                    break;

                case R.id.record_ll_screenshot_v://截图分享
                case R.id.record_ll_screenshot_h:
                    MobclickAgent.onEvent(mActivity, "C_room_screenshare");
                    showDialogShareGraph();
                    break;
                case R.id.record_img_cancel_upload:
                    DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.direct_exit_share, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            if (uploadAliUtil != null) {
                                uploadAliUtil.cancelUpload();
                            }
                            exitRecord();
                        }

                        @Override
                        public void leftButtonClicked() {

                        }
                    });
                    break;
            }
        }
    };

    boolean mHostHasBeenCalled = false;
    protected boolean isNeedInterruptPush = true;
    /**
     * This is set when the instance is constructed, which is when viewing time starts counting.
     */
    long startTime = System.currentTimeMillis();// 看直播开始计时

    private boolean isShow = true;
    public boolean isGoLiveEnd = false;

    int CountConnect = 0;
    final int maxCount = 8;
    /**
     * The directory is read once, at construction. listFiles returns null if the path is missing
     * or is not a directory.
     */
    File[] files = new File(FileUtil.getPath()).listFiles();
    List<File> filesPnglist = new ArrayList<>();

    /**
     * 日榜刷新与观看计时
     **/
    Handler mDayRankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TYPE_UPDATE_DAYRANK:
                    // Every pending callback and message of upRankTextHandler is dropped before
                    // the refresh, so earlier rank-text updates don't pile up.
                    upRankTextHandler.removeCallbacksAndMessages(null);//防止内存溢出
                    updateLiveDayRank();
                    // 300 * 1000 ms is 5 minutes between day-rank refreshes.
                    final int time = 300 * 1000;//每五分钟刷新
                    // The handler reschedules itself, so once started the day rank refreshes every
                    // 300000 ms (5 minutes) until its pending messages are removed.
                    mDayRankHandler.sendEmptyMessageDelayed(TYPE_UPDATE_DAYRANK, time);
                    break;
                case TYPE_TIME_WATCHING:
                    loadTimeWatch();
                    break;
            }
        }
    };

    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            // The recording uses the full pixel size and density of the default display.
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);

        }
    };

    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // arg1 and obj carry the result code and data intent granted for screen
                    // capture. recordService must already have been set by onServiceConnected when
                    // this message arrives.
                    mediaProjection = projectionManager.getMediaProjection(msg.arg1, (Intent) msg.obj);
                    recordService.setMediaProject(mediaProjection);
                    recordService.startRecord();
                    recordStart();
                    break;
                case 0:
                    //当结束时，重置为-1，这里重新置回0，以开始视频生成
                    if (recordProgress == -1) {
                        recordProgress = 0;
                    } else {
                        recordProgress++;
                        // Each tick is 200 ms, so recordTime is the elapsed time rounded up to
                        // whole seconds. For example, 7 ticks are 1400 ms, which gives 1 second
                        // plus 1 for the remainder, so 2 seconds.
                        recordTime = recordProgress * 200 / 1000;
                        if (recordProgress * 200 % 1000 != 0) {
                            recordTime++;
                        }
                    }
                    if (isLandScape()) {
                        circularProgress_h.setProgress(recordProgress);
                    } else {
                        circularProgress_v.setProgress(recordProgress);
                    }
                    horizontalProgress.setProgress(recordProgress);
                    // 150 ticks of 200 ms cap a recording at 30 seconds. At that point the clip is
                    // stopped and processed the same way as a manual stop.
                    if (recordProgress == 150) {
                        stopRecord();
                        recordStop();
                        handleRecord();
                    } else if (recordHandler != null && recordProgress < 150 && recordProgress != 0) {
                        //录屏的时候禁止滑动
                        mDragVertical.setDragAble(false);
                        // This schedules the next tick, so the loop keeps running only while the
                        // count is between 1 and 149.
                        recordHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    break;
            }
        }
    };

}
