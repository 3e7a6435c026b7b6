/*
 * Runs the broadcaster side of a live show, from setup through countdown, publishing, co-host
 * links and the end of the show. onCreate builds a ZegoLiveManager and a StartPublishLiveWarp.
 * When the wrapper reports success, UploadLiveTopicSuccess stores mLiveVo and plays a three-step
 * countdown. The countdown's end enters the chat room and logs into the Zego channel;
 * onLoginChannelSucceed then starts publishing, and onPublishSucceed sets isPublishing and starts
 * the heartbeat. onPause and onResume suspend and resume a running show. Ending goes through
 * ExitLogic, closeLive and ExitOrPauseLive with STATEEXIT, whose server response calls
 * closeActivity. Co-host links are tracked through mCurConnectMsgVo, mLiveVo's connect flag and
 * the connect type on ConnectManageWrap.
 */
package lx.travel.live.liveRoom.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothHeadset;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import io.rong.imlib.RongIMClient;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.HeadsetPlugReceiver;
import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.event.VideoCloseEvent;
import lx.travel.live.lib.zego.LiveCallBack;
import lx.travel.live.lib.zego.ZegoAVKitUtil;
import lx.travel.live.lib.zego.ZegoApiManager;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.liveRoom.model.request.LiveStopMixLiveRequestModel;
import lx.travel.live.liveRoom.model.request.PublishLiveStopRequestModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.HearBeatWrap;
import lx.travel.live.liveRoom.utils.SendMessageCallback;
import lx.travel.live.liveRoom.utils.StartPublishLiveWarp;
import lx.travel.live.liveRoom.view.dialog.liveDialog.ConnectManageWrap;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBeautyControl;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogLiveMoreFunctionWrap;
import lx.travel.live.model.request.RequestPreventModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.quit_vo.QuitLiveVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.popupwindow.VoicePopupWindow;
import lx.travel.live.ui.main.fragment.HomeFragment;
import lx.travel.live.utils.AnimationAbsListener;
import lx.travel.live.utils.AnimiUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.DialogUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.OnTimeNoticeDialogListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Fields such as mLiveVo, isPublishing, isRunning and STATE_LIVE are used here but declared in
 * LiveBaseActivity, so their state is shared with that class. This class serves as the callback
 * target for the start wrapper, the heartbeat, the Zego manager and the co-host manage dialog.
 */
public class LivePublishActivity extends LiveBaseActivity implements StartPublishLiveWarp.StartPublishCallBack, HearBeatWrap.HeatBeatCallBack, LiveCallBack, ConnectManageWrap.ConnectManageCallBack {


    /**
     * The message code for one tick of the last-minute countdown that mHandler handles.
     */
    public static final int TIME_COUNT_DOWN = 1;
    /**
     * These are the requestType values for ExitOrPauseLive: STATEEXIT ends the show through
     * stopLive, and STATEPAUSE suspends it through suspendLive.
     */
    private final int STATEEXIT = 1;
    private final int STATEPAUSE = 0;
    /**
     * Holds drawables indexed by quality score 0 to 3. initPublishColor fills it in onCreate,
     * before any quality update can index it.
     */
    private int[] mArrColor;
    /**
     * Created the first time the one-minute notice arrives, and shown again on later notices
     * instead of being rebuilt.
     */
    private Dialog mOneMinDialog;
    /**
     * The dialog hands this view over through updateCountDown, and each handler tick writes the
     * remaining seconds into it.
     */
    private TextView mTvCountDown;
    //连麦管理弹窗
    ConnectManageWrap mConnectManageWrap;
    private boolean isChangOraLogin = false;
    private TextView mTvQualityColor;
    private TextView networkSpeedTextView;
    /**
     * Counts publish retries. It resets to 0 on success. Failures 1 to 5 find it at 0 to 4 and
     * retry, and the sixth failure finds it at 5 (greater than 4) and ends the show.
     */
    private int reTryPushCount = 0;
    private LinearLayout networkSpeedLayout;
    /**
     * These come from intent extras and stay "" when the extra is absent. onCreate passes them to
     * StartPublishLiveWarp.setLiveTitle.
     */
    private String title = "", url = "";
    private StartPublishLiveWarp mStartPublishLiveWarp;
    //更多功能dialog
    private DialogLiveMoreFunctionWrap mDialogLiveMoreFunctionWrap;
    /**
     * mType holds the last choice from the more-function dialog and selects the branch in
     * updateBeauty_Mirror. It starts as "beauty".
     */
    private String mType = "beauty", activityid = "";
    /**
     * A non-null value means a co-host link counts as active: onCloseConnect does nothing without
     * it, and it is cleared once stopMixLive succeeds.
     */
    MsgVo mCurConnectMsgVo;
    /**
     * Only the failure path of stopMixLive invokes this callback (onError) and then clears it.
     */
    private SendMessageCallback mCloseConnectCallback;
    TextView tvPlayTime, tvStartCountdown;
    /**
     * Holds the last accepted root view size. The screen-change listener compares new sizes
     * against it to drop small jitters; both values start at 0.
     */
    int rootViewHeight;
    int rootViewWidth;
    /**
     * Created by startPublishTime to drive the elapsed-time label, and stopped in onDestroy.
     */
    private TimeHandleUtils timeHandleUtils;
    //结束前一分钟的倒计时秒数
    private int timeTv = 60;

    /**
     * Counts down the last minute and also runs the delayed publish and watch retries.
     * closeActivity sets it to null, so every later post first checks for null.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: the first tick shows (60) and leaves 59. Ticks keep coming one second apart,
            // and the tick that finds 0 ends the show with ExitLogic(3) about 60 seconds after the
            // first.
            if (timeTv <= 0) {
                mHandler.removeMessages(TIME_COUNT_DOWN);
                ExitLogic(3);
                return;
            }
            if (mTvCountDown != null) {
                mTvCountDown.setText("(" + timeTv + ")");
            }
            timeTv--;
            mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
        }
    };

    /**
     * Handles only the portrait co-host button. It opens the manage dialog with the current mix id
     * and show id, and hides the new-request notice.
     */
    private OnClickLimitListener mLiveOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            if (v.getId() == R.id.iv_connection_v) {
                mConnectManageWrap.showDialog(mLiveVo.getMix(), mLiveVo.getId());
                if (tvConNotive != null && tvConNotive.getVisibility() == View.VISIBLE) {
                    tvConNotive.setVisibility(View.GONE);
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_act;
    }


    /**
     * Registered in onCreate for wired and Bluetooth headset changes. Either closeActivity or
     * onDestroy unregisters it, whichever runs first, and setting it to null stops the other from
     * unregistering a second time, which Android rejects with an exception.
     */
    private HeadsetPlugReceiver headsetPlugReceiver;
    /**
     * Set true in onPause and false in onResume. onLoginChannelSucceed reads it to skip publishing
     * while the activity is in the background.
     */
    boolean isPaused;


    /**
     * Taken from the "preShowid" extra; it stays 0 when the extra is absent.
     */
    private int preShowid;
    private String topicTitle;
    //消息字号是否为默认16
    boolean defaultSize = true;
    //话题
    private DiscoverDetaiModel mDiscoverDetaiModel;

    private VoicePopupWindow voicePopupWindow;
    ZegoAVKit mZegoAVKit;
    ZegoLiveManager mZegoLiveManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate has to run first because the lookups below read uiView, which this class
        // does not set.
        super.onCreate(savedInstanceState);

        tvPlayTime = (TextView) uiView.findViewById(R.id.play_time);

        //控制外面 那个推荐页面滑动功能
        HomeFragment.critClick = true;
        // Push mode is set before ZegoLiveManager is built at the line passing STATE_LIVE, so the
        // manager starts in publishing mode.
        STATE_LIVE = STATE_PUSH;
        // Each extra is read only when present, so title, url and activityid keep "", preShowid
        // keeps 0 and topicTitle stays null otherwise.
        if (null != getIntent() && getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
        }
        if (null != getIntent() && getIntent().hasExtra("preShowid")) {
            preShowid = getIntent().getIntExtra("preShowid", 0);
        }
        if (null != getIntent() && getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (null != getIntent() && getIntent().hasExtra("activityid")) {
            activityid = getIntent().getStringExtra("activityid");
        }
        if (null != getIntent() && getIntent().hasExtra("topicTitle")) {
            topicTitle = getIntent().getStringExtra("topicTitle");
        }
        if (null != getIntent()) {
            // getSerializableExtra returns null when "topicVo" is missing, so StartPublishLiveWarp
            // can receive a null model.
            mDiscoverDetaiModel = (DiscoverDetaiModel) getIntent().getSerializableExtra("topicVo");
        }
        initLiveBaseView();

        registerHeadsetPlugReceiver();

        // This has to run before any onPublishQualityUpdate, because setLiveQuality indexes
        // mArrColor.
        initPublishColor();

        RegisterNetWorkReceiver();
        // Publishing counts as started only once onPublishSucceed sets this to true, which is what
        // enables the pause and resume handling and the stop-time notices.
        isPublishing = false;
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        // The activity is passed as the LiveCallBack, so login, publish, play, quality and
        // snapshot events all arrive at the overrides below.
        mZegoLiveManager = new ZegoLiveManager(mActivity, frPlayContainer, STATE_LIVE, this, false);
        mStartPublishLiveWarp = new StartPublishLiveWarp(mActivity, uiView, this, TopBarBaseActivity.battery_percent, mZegoLiveManager, mDiscoverDetaiModel);
        mStartPublishLiveWarp.setLiveTitle(url, title, activityid, preShowid, topicTitle);
        mConnectManageWrap = new ConnectManageWrap(mActivity, this);
        // Connect types used here: 0 whenever a link ends or none exists, 1 after the agree
        // message is sent, and 2 once the co-host stream is being watched.
        mConnectManageWrap.setConnectType(0);
        // The top and bottom bars stay hidden during setup and come back when the countdown ends.
        hideTopLayout();
        hideBottonLayout();

        mTvQualityColor = (TextView) uiView.findViewById(R.id.tv_quality_color);
        networkSpeedTextView = (TextView) uiView.findViewById(R.id.tv_network_speed);
        networkSpeedLayout = (LinearLayout) uiView.findViewById(R.id.ll_network_speed);

        // Lottery and red-packet entries are hidden on the broadcaster's screen.
        ivLottey_v.setVisibility(View.GONE);
        ivLottey_h.setVisibility(View.GONE);
        ivGiftRedpackage_v.setVisibility(View.GONE);
        ivGiftRedpackage_h.setVisibility(View.GONE);
        ivConnection_v.setOnClickListener(mLiveOnClickLimitListener);
        //关闭横竖屏幕切换
        mDragVertical.setDragAble(false);
        //禁播器倒计时  重写
        flCountDown.setVisibility(View.GONE);
        tvStartCountdown = (TextView) mActivity.findViewById(R.id.tv_start_countdown);

        // Wires the portrait and landscape "more" buttons to the dialog that feeds mType.
        initBeatyAndMirrorFuction();
        // Only standard screens get the size filter. Portrait after portrait is accepted when the
        // height changes by less than 250; for example, 1920 to 1800 passes, while a keyboard
        // shrinking it to 1100 is ignored. Landscape after landscape needs a stored height and
        // accepts a change of less than a third of it; with 1080 stored, the limit is 360. Any
        // other case, including the first call while both stored values are 0, is always accepted.
        if (DeviceInfoUtil.isStandardScreen(LivePublishActivity.this)) {
            setScreenChangeListener(new ILiveScreenChangeListener() {
                @Override
                public void screenChange(int screenHeight, int screenWidth) {

                    if (screenHeight > screenWidth && rootViewHeight > rootViewWidth) {
                        if (Math.abs(screenHeight - rootViewHeight) < 250) {
                            rootViewHeight = screenHeight;
                            rootViewWidth = screenWidth;
                            if (mZegoLiveManager != null) {
                                mZegoLiveManager.updateOrientation(screenWidth, screenHeight);
                            }
                        }
                    } else if (screenHeight < screenWidth && rootViewHeight < rootViewWidth) {
                        if (rootViewHeight != 0) {
                            if (Math.abs(screenHeight - rootViewHeight) < rootViewHeight / 3) {
                                rootViewHeight = screenHeight;
                                rootViewWidth = screenWidth;
                                if (mZegoLiveManager != null) {
                                    mZegoLiveManager.updateOrientation(screenWidth, screenHeight);
                                }
                            }
                        }
                    } else {
                        rootViewHeight = screenHeight;
                        rootViewWidth = screenWidth;
                        if (mZegoLiveManager != null) {
                            mZegoLiveManager.updateOrientation(screenWidth, screenHeight);
                        }
                    }
                }
            });
        }

        voicePopupWindow = new VoicePopupWindow(this);


    }


    //发送结束后1分钟时间的回调
    @Override
    public void receiveStopTimeOneMin() {
        if (!isPublishing) {
            return;
        }

        if (mOneMinDialog == null) {
            mOneMinDialog = DialogUtils.showPublishTimeNoticeDialog(this, false, isLandScape(), new OnTimeNoticeDialogListener() {
                @Override
                public void btn() {
                    ExitLogic(3);
                }

                @Override
                public void updateCountDown(TextView countDownTv) {
                    mTvCountDown = countDownTv;
                }
            });
        } else {
            if (!mOneMinDialog.isShowing()) {
                VdsAgent.showDialog(mOneMinDialog);
            }
        }
        if (mHandler != null) {
            // Pending ticks are removed before the restart so that two tick chains never run
            // together and count down twice as fast.
            mHandler.removeMessages(TIME_COUNT_DOWN);
            mHandler.sendEmptyMessage(TIME_COUNT_DOWN);
        }
    }

    //发送结束后10分钟时间的回调
    @Override
    public void receiveStopTimeTenMin() {
        if (!isPublishing) {
            return;
        }

        ToastTools.showStopTimeToast(this);
    }


    /**
     * @describe 注册耳机的广播
     */
    private void registerHeadsetPlugReceiver() {
        // 动态注册有线的广播
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // One receiver is registered under two filters. A single unregisterReceiver call removes
        // both registrations.
        registerReceiver(headsetPlugReceiver, intentFilter);
        IntentFilter bluetoothFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetPlugReceiver, bluetoothFilter);
    }

    /**
     * Each tap builds a new dialog seeded with the current mType. The callback stores the new
     * choice and applies it right away through updateBeauty_Mirror.
     */
    private void initBeatyAndMirrorFuction() {
        View ivMore_v = uiView.findViewById(R.id.iv_more_v);
        View ivMore_h = uiView.findViewById(R.id.iv_more_h);
        ivMore_v.setVisibility(View.VISIBLE);
        ivMore_h.setVisibility(View.VISIBLE);
        OnClickLimitListener mOnClick = new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mDialogLiveMoreFunctionWrap = new DialogLiveMoreFunctionWrap(LivePublishActivity.this, LivePublishActivity.this.mType, isLandScape(), new DialogLiveMoreFunctionWrap.DialogFunctionWrapCallBack() {
                    @Override
                    public void UpdateMoreCallBack(String cur) {
                        LivePublishActivity.this.mType = cur;
                        updateBeauty_Mirror();
                    }
                });
                mDialogLiveMoreFunctionWrap.showDialog();
            }
        };
        ivMore_v.setOnClickListener(mOnClick);
        ivMore_h.setOnClickListener(mOnClick);
    }

    /**
     * A value of mType that matches no case does nothing.
     */
    private void updateBeauty_Mirror() {
        switch (mType) {
            case "beauty":
                DialogBeautyControl dialogBeautyControl = new DialogBeautyControl(mActivity, new DialogBeautyControl.BeautyControlCallBack() {
                    @Override
                    public void CloseBeauty(boolean isOpenBeauty) {
                        // Settings are kept in static fields on ZegoLiveManager, so they survive
                        // this dialog and seed its next opening.
                        ZegoLiveManager.mIsOpenBeauty = isOpenBeauty;
                        if (isOpenBeauty) {
                            LivePublishActivity.this.mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(7));
                        } else {
                            LivePublishActivity.this.mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(0));
                        }
                    }

                    @Override
                    public void PolishStep(float value) {
                        ZegoLiveManager.mPolishStep = value;
                        LivePublishActivity.this.mZegoAVKit.setPolishStep(value);
                    }

                    @Override
                    public void PolishFactor(float value) {
                        ZegoLiveManager.mPolishFactor = value;
                        LivePublishActivity.this.mZegoAVKit.setPolishFactor(value);
                    }

                    @Override
                    public void WhitenFactor(float value) {
                        ZegoLiveManager.mWhitenFactor = value;
                        LivePublishActivity.this.mZegoAVKit.setWhitenFactor(value);
                    }

                    @Override
                    public void SharpenFactor(float value) {
                        ZegoLiveManager.mSharpenFactor = value;
                        LivePublishActivity.this.mZegoAVKit.setSharpenFactor(value);
                    }
                }, mLiveVo.getDisway());
                // The dialog opens with the stored static values, so it shows what the engine
                // currently uses.
                dialogBeautyControl.showDialog(ZegoLiveManager.mIsOpenBeauty, ZegoLiveManager.mPolishStep, ZegoLiveManager.mPolishFactor, ZegoLiveManager.mWhitenFactor, ZegoLiveManager.mSharpenFactor, null);
                break;
            case "no_mirror":
                mZegoAVKit.enablePreviewMirror(true);//设置镜像
                mZegoAVKit.enableCaptureMirror(false);//设置镜像回显
                break;
            case "mirror":
                mZegoAVKit.enablePreviewMirror(false);//设置镜像
                mZegoAVKit.enableCaptureMirror(true);//设置镜像回显
                break;
            case "roll":   //翻转
                mZegoLiveManager.ChangeCamera();
                break;
            case "size":   //修改尺寸
                // Switches the message text size between 20 and 16, with defaultSize tracking
                // which one is active.
                if (defaultSize) {
                    mReplywarp.changeSize(20);
                    defaultSize = false;
                } else {
                    mReplywarp.changeSize(16);
                    defaultSize = true;
                }
                break;
            case "prevent":   //防爆
                // Turns the server-side prevent setting on (1) or off (0) for this show.
                requestPrevent(1);
                break;
            case "no_prevent":   //防爆
                requestPrevent(0);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        STATE_LIVE = STATE_PUSH;
        isNeedInterruptPush = true;
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startPreview();
        }
        isPaused = false;
        // isPaused was cleared just above, so only isPublishing decides. A show that was running
        // before the pause restarts its stream and heartbeat and tells the room it has resumed.
        if (isPublishing && !isPaused) {
            startPublish();
            HearBeatWrap.getInstance().onResume();
            HearBeatWrap.getInstance().StartHeartBeat(mLiveVo.getId(), this);
            sendMessageResume();
        }
        // Before publishing starts, lifecycle events go to the setup wrapper instead.
        if (!isPublishing) {
            if (mStartPublishLiveWarp != null) {
                mStartPublishLiveWarp.onResume();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopPreview();
        }
        if (isPublishing && isNeedInterruptPush && !isRecord) {
            // In order: close any co-host link, tell the room about the pause, stop the stream
            // (not by the user), stop the heartbeat, then ask the server to suspend the show.
            onCloseConnect(false, null);
            sendMessagePause();
            stopPublish(false);
            HearBeatWrap.getInstance().StopHeartBeat();
            HearBeatWrap.getInstance().onPause();
            ExitOrPauseLive(mLiveVo.getId(), STATEPAUSE);
        }
        if (!isPublishing) {
            if (mStartPublishLiveWarp != null) {
                mStartPublishLiveWarp.onPause();
            }
        }

    }


    /**
     * The timer for the elapsed-time label is created only while the label is still hidden.
     * Retries and resumes make it visible, so they do not start a second timer.
     */
    private void startPublish() {
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startPublish();
        }
        // The loading animation starts only when isPublishResumeloading is already set.
        if (isPublishResumeloading) {
            startLoadingAnima();
            isPublishResumeloading = true;
        }
        if (tvPlayTime.getVisibility() == View.GONE) {
            tvPlayTime.setVisibility(View.VISIBLE);
            if (tvPlayTime != null) {
                startPublishTime(tvPlayTime);
            }
        }
    }

    @Override
    public void stopPublish(boolean isByUser) {
        // isByUser goes through to the manager unchanged: true for a user-ended show, false for
        // pauses and retries.
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopPublish(isByUser);
        }
    }

    /**
     * 点击退出触发
     */
    @Override
    public void ExitLogic(int DCANCEL) {
        if (mStartPublishLiveWarp != null && mStartPublishLiveWarp.isUploadingPhotoOrShare()) {
            return;
        }
        if (!isPublishing) {
            closeActivity();
            return;
        }
        // A value of 3 ends the show with no confirmation; the countdown, the one-minute dialog
        // and exitLiveActivity pass it. Any other value asks first, and "sure" ends the show the
        // same way.
        if (DCANCEL == 3) {
            if (mLiveVo == null) {
                return;
            }
            isRunning = false;
            isPublishing = false;
            closeLive();
            ExitOrPauseLive(mLiveVo.getId(), STATEEXIT);
            return;
        }

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.direct_broadcast_stop_warmming_title, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                isRunning = false;
                isPublishing = false;
                closeLive();
                ExitOrPauseLive(mLiveVo.getId(), STATEEXIT);
            }

            @Override
            public void leftButtonClicked() {

            }
        });
    }

    /**
     * Stops the stream as user-ended and halts the heartbeat. The server-side stop and
     * closeActivity are left to ExitOrPauseLive.
     */
    public void closeLive() {
        isRunning = false;
        stopPublish(true);
        stopLoadingAnima();
        HearBeatWrap.getInstance().StopHeartBeat();
    }

    /**
     * 结束或暂停直播
     */
    @Override
    public void ExitOrPauseLive(String showId, final int requestType) {
        // With an empty show id no request is sent; on exit this also means closeActivity never
        // runs.
        if (StringUtil.isEmpty(showId)) {
            return;
        }
        //退出接口
        PublishLiveStopRequestModel requestModel = new PublishLiveStopRequestModel();
        requestModel.showid = StringUtil.string2int(showId);
        if (requestType == STATEEXIT) {

            // An active co-host link is closed and marked off before the show-stop request goes
            // out.
            if (mLiveVo != null && mLiveVo.isConnect()){
                onCloseConnect(false,null);
                mLiveVo.setConnect("0");
            }
            RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).stopLive(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<QuitLiveVo>>() {

                @Override
                public void onResponse(BaseResponse<QuitLiveVo> response) {
                    if (requestType == STATEEXIT) {
                        QuitLiveVo quitLiveVo = response.data;
                        // mLiveVo is still null when a start called off before the hand-over stops its show
                        if (quitLiveVo != null && mLiveVo != null) {

                            // Mix and level returned by the server update the stored user;
                            // livetime, coins, fans and opt4 update mLiveVo.
                            if (userInfo != null && !StringUtil.isEmpty(quitLiveVo.getMix())) {
                                userInfo.setMix(quitLiveVo.getMix());
                            }
                            if (userInfo != null && !StringUtil.isEmpty(quitLiveVo.getLevel())) {
                                userInfo.setLevel(quitLiveVo.getLevel());
                            }
                            if (!StringUtil.isEmpty(quitLiveVo.getLivetime())) {
                                mLiveVo.setLivetime(quitLiveVo.getLivetime());
                            }
                            saveUserInfo(userInfo);

                            mLiveVo.setShowcoin(quitLiveVo.getShowcoin());
                            mLiveVo.setFans(quitLiveVo.getFans());
                            mLiveVo.setOpt4(quitLiveVo.getOpt4());

                        }
                        // Set even when the response has no data, so the activity always closes
                        // once a response arrives.
                        isGoLiveEnd = true;
                        closeActivity();
                    }
                }

                @Override
                public int onFailure(String errorCode, String errorMessage) {
                    // On failure only a network toast appears, and the activity stays open.
                    if (requestType == STATEEXIT) {
                        isGoLiveEnd = true;
                        ToastTools.showToast(LivePublishActivity.this, "请检查网络状态");
                    }
                    return super.onFailure(errorCode, errorMessage);
                }
            });

        } else if (requestType == STATEPAUSE) {
            RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                    .suspendLive(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                    .subscribe(new DefaultObservers<BaseResponse<QuitLiveVo>>() {
                        @Override
                        public void onResponse(BaseResponse<QuitLiveVo> response) {
                            // The suspend response is only logged; the activity keeps its state.
                            LogApp.e("--", "---");
                        }
                    });

        }
    }

    @Override
    public void closeActivity() {
        isGoLiveEnd = true;
        super.closeActivity();
        isPublishing = false;
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        HearBeatWrap.getInstance().release();
        QuitChatRoom();
        UnRegisterNetWorkReceiver();
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopPublish(true);
        }

        // Set to null so that later ExitLogic or lifecycle calls skip the wrapper.
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.reset();
            mStartPublishLiveWarp = null;
        }
        if (mOneMinDialog != null && mOneMinDialog.isShowing()) {
            mOneMinDialog.dismiss();
        }
        if (null != mHandler) {
            mHandler.removeMessages(TIME_COUNT_DOWN);
            // Setting the handler to null makes the delayed retry paths in onPublishFailed and
            // onPlayFailed return without posting.
            mHandler = null;
        }
    }

    @Override
    public void exitLiveActivity() {
        ExitLogic(3);
    }

    @Override
    protected void onDestroy() {
        // Covers the cases where closeActivity never ran: it stops the receiver, the elapsed-time
        // timer, ticks and delayed retries.
        super.onDestroy();
        if (headsetPlugReceiver != null) {
            unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;
        }
        if (mZegoLiveManager != null) {
            mZegoLiveManager = null;
        }
        if (timeHandleUtils != null) {
            timeHandleUtils.over();
            timeHandleUtils = null;
        }
        if (mHandler != null) {
            // Passing null removes every pending message and runnable, including delayed retries.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    @Override
    public void softInputClose() {
        if (isRunning && isPublishing) {
            super.softInputClose();

            if (isLandScape()) {
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.VISIBLE);
                }
            } else {
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void softInputOpen() {
        if (isRunning && isPublishing) {
            super.softInputOpen();
            if (isLandScape()) {
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.GONE);
                }
            } else {
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.GONE);
                }
            }

            if (ivClosePublish != null) {//先把x隐藏掉
                ivClosePublish.setVisibility(View.GONE);
            }
        }
    }

    public void ChangeCamera() {
        mZegoLiveManager.ChangeCamera();
        // Orientation is reapplied one second after the camera switch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mZegoLiveManager.updateOrientation();
            }
        }, 1000);
    }

    @Override
    public void ChangeCamera(View cur) {
        if (cur != null) {
            cur.setEnabled(false);
        }
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopPreview();
            mZegoLiveManager.ChangeCamera();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (cur != null) {
                        cur.setEnabled(true);
                    }
                    if (mZegoLiveManager != null) {
                        mZegoLiveManager.startPreview();
                    }
                }
            }, 1000);
        }

    }


    @Override
    public void stopPreViewWithPick() {
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopPreview();
        }
    }


    /**
     * Each animation lasts 1000 and repeats 3 times, so it plays four times. The repeat callbacks
     * take countDown 3 to 2, 1, then 0, showing "2", "1" and "GO!". Only the scale animation
     * carries the listener, and the alpha animation runs in step with it.
     */
    private void CountDown3() {
        countDown = 3;
        tvStartCountdown.setText(countDown + "");
        tvStartCountdown.setVisibility(View.VISIBLE);

        AnimationSet animationSet = new AnimationSet(false);
        Animation scaleAnimation = AnimiUtils.getScale(1000, 8f, 1f, false);
        scaleAnimation.setRepeatCount(countDown);
        Animation alphaAnimation = AnimiUtils.getAlpha(1000, 0.1f, 1f, true);
        alphaAnimation.setRepeatCount(countDown);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        scaleAnimation.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                tvStartCountdown.setVisibility(View.GONE);

                // Rebuilds the manager if onDestroy has cleared it.
                if (mZegoLiveManager == null){
                    mZegoLiveManager = new ZegoLiveManager(mActivity, frPlayContainer, STATE_LIVE, LivePublishActivity.this,false);
                }

                if (mZegoLiveManager != null) {
                    // Shows the live UI, enters the chat room, then logs into the channel with
                    // mLiveVo; the login result arrives at onLoginChannelSucceed.
                    initFuction();
                    showTopLayout();
                    showBottonLayout();
                    showGuide();
                    enterChatRoom();
                    //zego登录频道
                    mZegoLiveManager.loginChannel(mLiveVo);
                } else {
                    ToastTools.showToast(mActivity, "推流失败请重试");
                    finish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                super.onAnimationRepeat(animation);
                countDown--;
                if (countDown <= 0) {
                    tvStartCountdown.setText("GO!");
                } else {
                    tvStartCountdown.setText(countDown + "");
                }
            }
        });

        tvStartCountdown.startAnimation(animationSet);
    }


    @Override
    public void UploadLiveTopicSuccess(VideoVo videoVo) {
        // mLiveVo must be set before the countdown, because the channel login and later the
        // heartbeat and server calls read its id.
        mLiveVo = videoVo;
        CountDown3();

    }


    int countDown = 3;


    @Override
    public void onLoginChannelSucceed() {
        // Publishing is skipped when the activity has gone to the background during login.
        if (!isPaused) {
            startPublish();
        }
        if (isRunning) {
            if (isLandScape()) {
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.VISIBLE);
                }
            } else {
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    //拉流重试次数
    int reTryWatchCount = 0;

    /**
     * 播放正常
     */
    @Override
    public void onPlaySucceed() {


    }

    @Override
    public void onPublishSucceed() {
        isPublishing = true;
        HearBeatWrap.getInstance().StartHeartBeat(mLiveVo.getId(), this);
        stopLoadingAnima();
        reTryPushCount = 0;
        loadDayRankDate();
    }


    //推流失败时重试，超过次数则结束直播
    @Override
    public void onPublishFailed(boolean tryOnce) {
        // The stream always stops first. tryOnce retries at once; otherwise the retry waits 2000
        // on mHandler and is dropped if the activity has closed.
        stopPublish(false);
        if (reTryPushCount > 4) {
            HearBeatWrap.getInstance().StopHeartBeat();
            ExitOrPauseLive(mLiveVo.getId(), STATEEXIT);
        } else {
            reTryPushCount++;
            isPublishing = false;
            if (tryOnce) {
                startPublish();
            } else {
                if (mHandler == null) return;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startPublish();
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onPlayFailed(boolean tryOnce) {

        // Trace: failures 1 and 2 restart watching, either at once or after 1000. The third
        // failure closes the link instead, and only if stopMixLive fails does it reset the count
        // and try watching again after 1000.
        if (isRunning) {
            reTryWatchCount++;
            if (reTryWatchCount >= 3) {
                // This does nothing unless mCurConnectMsgVo is set; isSocket true also shows the
                // poor-network toast.
                onCloseConnect(true, new SendMessageCallback() {
                    @Override
                    protected Object clone() throws CloneNotSupportedException {
                        return super.clone();
                    }

                    @Override
                    public void onError() {
                        if (mHandler == null) return;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reTryWatchCount = 0;
                                if (mZegoLiveManager != null) {
                                    mZegoLiveManager.StopWatch(false, false, null);
                                    mZegoLiveManager.startWatch(false);
                                }
                            }
                        }, 1000);

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                return;
            }
            if (tryOnce) {
                if (mZegoLiveManager != null) {
                    mZegoLiveManager.StopWatch(false, false, null);
                    mZegoLiveManager.startWatch(false);
                }
            } else {
                if (mHandler == null) return;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mZegoLiveManager != null) {
                            mZegoLiveManager.StopWatch(false, false, null);
                            mZegoLiveManager.startWatch(false);
                        }
                    }
                },1000);
            }
        }
    }

    @Override
    public void onTakeRemoteViewSnapshot(Bitmap bitmap) {
        dialogShareGraph.getScreenShot(mLiveVo, isLandScape(), fr_view, bitmap, true);
    }

    @Override
    public void onTakeLocalViewSnapshot(Bitmap bitmap) {
        // A null local snapshot is ignored; the remote path passes the bitmap along unchecked.
        if (bitmap != null) {
            dialogShareGraph.getScreenShot(mLiveVo, isLandScape(), fr_view, bitmap, true);
        }
    }

    @Override
    public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality) {
        // The score selects the dot colour. The speed passed on is the sum of both bitrates
        // divided by 8; for example, (800 + 64) / 8 = 108.0, shown as 108.00Kb/s.
        setLiveQuality(quality.quality);//轮询网络状态
        setNetWorkSpeed((quality.videoBitrate + quality.audioBitrate) / 8.0, quality.quality);
    }


    @Override
    public void onStarLoading() {
        startLoadingAnima();
    }

    @Override
    public void onStopLoading() {
        stopLoadingAnima();
    }

    /**
     * 发送关闭连麦的消息
     */
    @Override
    public void onCloseConnect(boolean isSocket, SendMessageCallback callback) {
        LogApp.e(ZegoLiveManager.TAG, "onCloseConnect_publicsh_call");
        if (mCurConnectMsgVo != null) {
            if (isSocket) {
                ToastTools.showToast(mActivity, "网络状态不佳,中断连麦");
            }
            mCloseConnectCallback = callback;
            closeConnet();
        }
    }

    /**
     * 关闭连麦
     */
    private void closeConnet() {
        LiveStopMixLiveRequestModel mLiveStopRequestModel = new LiveStopMixLiveRequestModel();
        mLiveStopRequestModel.showid = StringUtil.string2int(mLiveVo.getId());
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .stopMixLive(RequestJsonBody.getInstance().getRequestBody(mLiveStopRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {


                    @Override
                    public int onFailure(String errorCode, String errorMessage) {
                        if (mCloseConnectCallback != null) {
                            mCloseConnectCallback.onError();
                            mCloseConnectCallback = null;
                        }
                        return super.onFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onResponse(BaseResponse mBaseResponse) {
                        if (mBaseResponse != null) {
                            isSelfInConnection = false;
                            mLiveVo.setConnect(String.valueOf(0));
                            if (mZegoLiveManager != null) {
                                mZegoLiveManager.StopWatch(false, true, null);
                            }
                            mConnectManageWrap.setConnectType(0);
                            mCurConnectMsgVo = null;
                        }
                    }

                });
    }


    //接受到有人要开始连麦
    @Override
    protected void receiveMsgUpdataApplyLive(MsgVo msgVo) {
        // The notice appears only in portrait and when no link is active; the requester is added
        // to the list either way.
        if (!isLandScape() && !mLiveVo.isConnect()) {
            showConNotice(10000);
        }
        mConnectManageWrap.addUser(msgVo, mLiveVo.getMix());//添加用户
    }


    @Override
    protected void receiveMsgPublishStartWatch(MsgVo msgVo) {
        mLiveVo.setConnect("1");
        reTryWatchCount = 0;
        if (mCurConnectMsgVo == null) {
            mCurConnectMsgVo = msgVo;
        }
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startWatch(true);
        }
        reTryWatchCount = 0;
        if (mConnectManageWrap != null) {
            mConnectManageWrap.setConnectType(2);
        }

    }

    @Override
    protected void receiveMsgCloseConnection() {
        // Acts only once the local flag already shows no link, so a close message during an active
        // link leaves the stream running.
        if (!mLiveVo.isConnect()) {
            if (mZegoLiveManager != null) {
                mZegoLiveManager.StopWatch(false, true, null);
            }
            mConnectManageWrap.setConnectType(0);

        }
    }

    /**
     * 更新当前连麦的id  修改礼物飞屏
     */
    @Override
    public void receiveMsgUpdateMix(String mUserID) {
        if (mLiveVo != null) {
            mLiveVo.setMix(mUserID);
        }
    }

    @Override
    public void jumpLiveOnClick(UserVo cur) {

    }

    @Override
    public void postDateCallBack(MsgVo msgVo) {
        // The manage dialog records which request is the current link.
        mCurConnectMsgVo = msgVo;
    }

    @Override
    public void sendMessageAgreeLive(final String messageContent, String streamB) {
        mLiveVo.setStreamB(streamB);

        if (mZegoLiveManager != null) {
            mZegoLiveManager.updateStreamB(streamB);
        }
        super.sendMessageAgreeLive(messageContent, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                mConnectManageWrap.setConnectType(1);
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                ToastTools.showToast(mActivity, R.string.send_agree_failed);
            }
        });
    }

    //拒绝连麦
    @Override
    public void sendMessageDenyConnect(String messageContent) {
        super.sendMessageDenyConnect(messageContent);
    }

    @Override
    public void sendMultiMessageDenyConnect(String messageContent, String unreadid) {

    }


    //重写父类
    @Override
    public void UpdateView() {
        // Refreshes the setup wrapper after the base view update and reapplies the screen size to
        // the manager.
        super.UpdateView();
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.updateView();
        }
        if (mZegoLiveManager != null) {
            mZegoLiveManager.updateOrientation(screenWidth, screenHeight);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The setup wrapper sees every result first; request code 5 then reruns the permission
        // check.
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.onActivityResult(requestCode, resultCode, data);
        }

        if (requestCode == 5) {
            checkPermission(mActivity);
        }
    }


    public void startPublishTime(TextView zhengTime) {
        if (zhengTime == null) {
            return;
        }
        // Only the string callback is used: it writes "开播 ：" followed by the formatted elapsed
        // time into the given label.
        timeHandleUtils = new TimeHandleUtils(LivePublishActivity.this, new TimeHandleUtils.TimeHandleUtilsCallBack() {
            @Override
            public void UpdateStrTime(String str) {
                zhengTime.setText(String.format("开播 ：%s", str));
            }

            @Override
            public void TimeIsUp() {

            }

            @Override
            public void UpdateTime(int time) {

            }


        });
    }

    /**
     * Calls only finish(), so closeActivity's server stop and cleanup do not run on this path.
     */
    @Subscribe
    public void closeEvent(VideoCloseEvent videoCloseEvent) {
        //关闭页面
        finish();
    }


    PermissionUtil permissionUtil;

    @Override
    public void checkPermissions(Activity activity) {
        checkPermission(activity);
    }


    /**
     * Adopts the given activity as mActivity when it is a FragmentActivity. A stored microphone or
     * camera preference of 2 combined with a missing grant opens the settings dialog. Otherwise
     * both permissions are requested, and a grant starts the push flow when the wrapper's isGrand
     * is set.
     */
    public void checkPermission(Activity activity) {
        if (activity instanceof FragmentActivity) {
            mActivity = (FragmentActivity) activity;
        }

        permissionUtil = new PermissionUtil(mActivity);
        if (2 == UserInfoPreUtil.getInstance(mActivity).getSpUserMicro() && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionUtil.showSettingDialog(mActivity, "录音权限被禁止，请在手机权限设置中解禁");
        } else if (2 == UserInfoPreUtil.getInstance(mActivity).getSpUserCamera() && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionUtil.showSettingDialog(mActivity, "相机权限被禁止，请在手机权限设置中解禁");
        } else {
            permissionUtil.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new PermissionListener() {
                @Override
                public void onGranted() {

                    if (mStartPublishLiveWarp != null && mStartPublishLiveWarp.isGrand) {
                        mStartPublishLiveWarp.startPushflow();

                    }
                }

                @Override
                public void onDenied() {

                }

            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }
            if (deniedPermissions.isEmpty()) {
                if (mStartPublishLiveWarp != null && mStartPublishLiveWarp.isGrand) {
                    mStartPublishLiveWarp.startPushflow();
                }
            } else {
                for (String deniedPermission : deniedPermissions) {
                    permissionUtil.permissionShouldShowRationale(mActivity, deniedPermission);
                }
            }
        }
    }

    //设置直播轮询网标质量
    public void setLiveQuality(int qualityScore) {
        if (mTvQualityColor != null) {
            mTvQualityColor.setVisibility(View.VISIBLE);
            // A score outside 0 to 3 leaves the previous colour in place while the dot stays
            // visible.
            if (qualityScore >= 0 && qualityScore <= 3) {
                mTvQualityColor.setBackgroundResource(mArrColor[qualityScore]);
            }
        }

    }

    //更新网络网速流量速度
    public void setNetWorkSpeed(double netWorkSpeed, int qualityScore) {
        if (networkSpeedLayout != null) {
            networkSpeedLayout.setVisibility(View.VISIBLE);
            if (networkSpeedTextView != null) {
                // The text colours for scores 0 to 3 follow the same green, orange, red, grey
                // order as mArrColor; other scores keep the current colour.
                switch (qualityScore) {
                    case 0:
                        networkSpeedTextView.setTextColor(getResources().getColor(R.color.color_2bd423));
                        break;
                    case 1:
                        networkSpeedTextView.setTextColor(getResources().getColor(R.color.color_ff7200));
                        break;
                    case 2:
                        networkSpeedTextView.setTextColor(getResources().getColor(R.color.color_ff1f1f));
                        break;
                    case 3:
                        networkSpeedTextView.setTextColor(getResources().getColor(R.color.color_666666));
                        break;
                    default:

                        break;
                }
                String speed;
                // Values of 1024 and above switch units: 1536 becomes 1.50Mb/s, while 108 stays
                // 108.00Kb/s. "0.00" always gives two decimals.
                if (netWorkSpeed >= 1024) {
                    netWorkSpeed = netWorkSpeed / 1024;
                    speed = String.format("%sMb/s", new DecimalFormat("0.00").format(netWorkSpeed));
                } else {
                    speed = String.format("%sKb/s", new DecimalFormat("0.00").format(netWorkSpeed));
                }
                networkSpeedTextView.setText(speed);
            }
        }
    }


    //链接质量
    public void initPublishColor() {
        mArrColor = new int[4];
        mArrColor[0] = R.drawable.circle_green;
        mArrColor[1] = R.drawable.circle_yellow;
        mArrColor[2] = R.drawable.circle_red;
        mArrColor[3] = R.drawable.circle_gray;
    }

    //长按说话
    @Override
    public void recordStart() {
        // Starts the engine's audio after the base class begins recording; recordStop reverses
        // this in the same order.
        super.recordStart();
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startAudio();
        }
    }

    //取消长按
    @Override
    public void recordStop() {
        super.recordStop();
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopAudio();
        }
    }




    //设置防爆
    private void requestPrevent(int count){
        // count 1 turns the prevent setting on and 0 turns it off. Long.parseLong throws
        // NumberFormatException when the show id is not numeric, and the response is ignored.
        RequestPreventModel requestModel = new RequestPreventModel();
        requestModel.type = count;
        requestModel.showid = Long.parseLong(mLiveVo.getId());
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .getPrevent(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public int onFailure(String errorCode, String errorMessage) {
                        return super.onFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onResponse(BaseResponse response) {

                    }
                });
    }


    /**
     * These interface and base hooks do nothing on the broadcaster side.
     */
    @Override
    public void ItemOnClick() {

    }

    @Override
    public void smallVideoFouces() {

    }

    @Override
    protected void PhoneCallIDLE() {

    }

    @Override
    protected void PhoneCallRinging() {

    }

}
