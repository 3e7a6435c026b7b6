/*
 * Runs the anchor's side of a live broadcast. It reads the launch extras, builds a Zego-backed
 * preview and push manager and a setup wrapper, and waits for the wrapper to report the created
 * show. A three-step on-screen countdown then logs into the channel. A successful login starts the
 * push, and a successful push sets isPublishing and starts the heartbeat. Pause and resume stop
 * and restart the push and send the server a suspend request on pause. Co-host connections,
 * quality readouts, beauty and mirror options, permission checks and the exit path all share
 * mLiveVo, isPublishing, mZegoLiveManager and mCurConnectMsgVo.
 */
package lx.travel.live.ui.newMedia.publish;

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
import lx.travel.live.api.HomeApi;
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
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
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
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the callback interfaces of the setup wrapper, the heartbeat, the Zego manager and the
 * connect dialog, so all of them report back into this activity. The flags isPublishing, isRunning
 * and isPaused decide which of those callbacks take effect.
 */
public class LivePublishMediaActivity extends LiveBaseActivity implements StartPublishLiveWarp.StartPublishCallBack, HearBeatWrap.HeatBeatCallBack
        , LiveCallBack, ConnectManageWrap.ConnectManageCallBack {

    // 记录用户状态
    private final int STATEEXIT = 1;
    /**
     * Passed with STATEEXIT as the RequestType of ExitOrPauseLive: 0 sends a suspend request and 1
     * sends a stop request. STATEPAUSE is also written to STATE_LIVE before the Zego manager is
     * built with that value.
     */
    private final int STATEPAUSE = 0;
    /**
     * Set true in onPause and false in onResume. onLoginChannelSucceed starts the push only while
     * it is false, so a login that completes in the background does not push.
     */
    boolean isPaused;
    // 1. 构造 ZegoAVKit，
    ZegoAVKit mZegoAVKit;
    // 3. 自定义 摄像头的 预览和推流
    ZegoLiveManager mZegoLiveManager;
    /**
     * Dialog helper for co-host requests. Its connect type is 0 when idle, 1 once the agree
     * message has been sent, and 2 once the guest's stream is being watched.
     */
    ConnectManageWrap mConnectManageWrap;
    /**
     * Message of the current co-host. A non-null value is what onCloseConnect checks before asking
     * the server to end the connection. It is cleared only after the server confirms stopMixLive.
     */
    MsgVo mCurConnectMsgVo;
    // 重新登陆
    private boolean isChangOraLogin = false;
    // 标题
    private String title = "";
    // url
    private String url = "";
    /**
     * Launch extras copied in onCreate. Each keeps its default when the intent lacks the key, and
     * all are handed to the setup wrapper through setLiveTitle.
     */
    private String activityid = "";
    // 授课宣传标签
    private String topicTitle;

    /**
     * Indicator whose background setLiveQuality picks from mArrColor by the reported stream
     * quality.
     */
    private TextView m画质Tv;

    /**
     * Created on the first one-minute warning and shown again on later ones instead of being
     * rebuilt. closeActivity dismisses it.
     */
    private Dialog mOneMinDialog;
    /**
     * Holds the caller's callback while the asynchronous stopMixLive request runs. Only the
     * failure path invokes it, and then it is cleared.
     */
    private SendMessageCallback mCloseConnectCallback;

    /**
     * The message code the countdown handler sends to itself once per second.
     */
    public static final int TIME_COUNT_DOWN = 1;
    private TextView mTvCountDown;
    /**
     * True while the reply text is at size 16. It starts true, so the first "size" choice switches
     * to 20.
     */
    boolean defaultSize = true;
    private VoicePopupWindow voicePopupWindow;
    /**
     * Stays 0 when the launch intent has no "preShowid" extra.
     */
    private int preShowid; //预告的showid
    private LinearLayout networkSpeedLayout;
    private TextView networkSpeedTextView;

    // 结束前倒计时的秒数
    private int timeTv = 60;

    /**
     * Drives the end-of-broadcast countdown. Each TIME_COUNT_DOWN message shows timeTv, decrements
     * it and schedules the next tick one second later; at 0 it ends the live through ExitLogic(3).
     * Starting from 60, the labels run from (60) down to (1), and the 61st message exits about 60
     * seconds after the first. timeTv is not reset here, so a later warning continues from
     * whatever value remains.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (timeTv <= 0) {
                // Drops any queued tick so the countdown cannot fire a second exit.
                mHandler.removeMessages(TIME_COUNT_DOWN);
                ExitLogic(3);
            } else {
                // mTvCountDown stays null until the dialog hands over its view through
                // updateCountDown, so earlier ticks only decrement the counter.
                if (mTvCountDown != null) {
                    mTvCountDown.setText("(" + timeTv + ")");
                }
                timeTv--;
                mHandler.sendEmptyMessageDelayed(TIME_COUNT_DOWN, 1000);
            }
        }
    };

    /**
     * Only the vertical connection button is wired to this listener. A click opens the co-host
     * list for the show's mix value and id, and hides the connection notice if it is showing.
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
    /**
     * Built by startPublishTime to feed the elapsed-time label. onDestroy stops it with over().
     */
    private TimeHandleUtils timeHandleUtils;
    TextView tvPlayTime;
    /**
     * The serializable "topicVo" extra. It may be null and is passed to the setup wrapper
     * unchanged.
     */
    private DiscoverDetaiModel mDiscoverDetaiModel;

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // STATE_LIVE must be set before the manager is constructed, because the constructor takes
        // its value. The base views must exist before the later hide, visibility and listener
        // calls use them.
        super.onCreate(savedInstanceState);
        tvPlayTime = uiView.findViewById(R.id.play_time);
        HomeFragment.critClick = true;
        STATE_LIVE = STATEPAUSE;
        // Each extra is copied only if present. A missing key leaves an empty string, 0 for
        // preShowid, or null for topicTitle.
        if (getIntent() != null) {
            if (getIntent().hasExtra("title")) {
                this.title = getIntent().getStringExtra("title");
            }
        }
        if (getIntent() != null) {
            if (getIntent().hasExtra("preShowid")) {
                this.preShowid = getIntent().getIntExtra("preShowid", 0);
            }
        }
        if (getIntent() != null) {
            if (getIntent().hasExtra("url")) {
                this.url = getIntent().getStringExtra("url");
            }
        }
        if (getIntent() != null) {
            if (getIntent().hasExtra("activityid")) {
                this.activityid = getIntent().getStringExtra("activityid");
            }
        }

        if (getIntent() != null) {
            if (getIntent().hasExtra("topicTitle")) {
                this.topicTitle = getIntent().getStringExtra("topicTitle");
            }
        }
        if (getIntent() != null) {
            // Null when the extra is absent. Nothing here checks it before handing it to the
            // wrapper.
            mDiscoverDetaiModel = (DiscoverDetaiModel) getIntent().getSerializableExtra("topicVo");
        }
        // 初始化直播view
        initLiveBaseView();
        // The receiver is unregistered by closeActivity or onDestroy, whichever runs first. Each
        // of them nulls the field, so the other one skips it.
        registerHeadsetPlugReceiver();
        initPublishColor();
        RegisterNetWorkReceiver();
        // Stays false until onPublishSucceed. Until then ExitLogic just closes the activity.
        isPublishing = false;
        // 1. 构造 ZegoAVKit，
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        // 3. 自定义 摄像头的 预览和推流
        mZegoLiveManager = new ZegoLiveManager(mActivity, frPlayContainer, STATE_LIVE, this, false);
        // The wrapper receives the Zego manager and the battery level, so the setup screen can
        // work with the same preview the later push uses.
        mStartPublishLiveWarp = new StartPublishLiveWarpMedia(mActivity, uiView, this, TopBarBaseActivity.battery_percent, mZegoLiveManager, mDiscoverDetaiModel);
        // The "examId" extra is read straight from the intent and may be null. ExitLogic reads the
        // same extra again for the score request.
        mStartPublishLiveWarp.setLiveTitle(this.url, this.title, this.activityid, this.preShowid, this.topicTitle,
                getIntent().getStringExtra("examId"));
        mConnectManageWrap = new ConnectManageWrap(mActivity, this);
        // Type 0 marks that no co-host is connected yet.
        mConnectManageWrap.setConnectType(0);

        // The top and bottom bars stay hidden until the start countdown finishes and CountDown3
        // shows them.
        hideTopLayout();
        hideBottonLayout();

        // 竖屏
        m画质Tv = uiView.findViewById(R.id.tv_quality_color);
        //竖屏右上角展示网速
        networkSpeedTextView = uiView.findViewById(R.id.tv_network_speed);
        networkSpeedLayout = uiView.findViewById(R.id.ll_network_speed);

        // Lottery, red-packet and countdown views stay hidden, and dragging is disabled for the
        // publisher.
        ivLottey_v.setVisibility(View.GONE);
        ivLottey_h.setVisibility(View.GONE);
        ivGiftRedpackage_v.setVisibility(View.GONE);
        ivGiftRedpackage_h.setVisibility(View.GONE);
        ivConnection_v.setOnClickListener(mLiveOnClickLimitListener);
        mDragVertical.setDragAble(false);
        flCountDown.setVisibility(View.GONE);
        tvStartCountdown = mActivity.findViewById(R.id.tv_start_countdown);
        initBeatyAndMirrorFuction();
        // Only on screens DeviceInfoUtil reports as standard, size changes are filtered before
        // reaching updateOrientation, and rootViewHeight and rootViewWidth keep the last accepted
        // size.
        if (DeviceInfoUtil.isStandardScreen(this)) {
            setScreenChangeListener(new LiveBaseActivity.ILiveScreenChangeListener() {
                @Override
                public void screenChange(int height, int width) {
                    if (height > width && rootViewHeight > rootViewWidth) {
                        // When both the old and new sizes are portrait, a change is accepted only
                        // if the height moves by less than 250 px. For example, 1920 to 1800 is
                        // applied, but 1920 to 1000 is ignored.
                        if (Math.abs(height - rootViewHeight) < 250) {
                            rootViewHeight = height;
                            rootViewWidth = width;
                            if (mZegoLiveManager != null) {
                                mZegoLiveManager.updateOrientation(width, height);
                            }
                        }
                    } else if (height < width && rootViewHeight < rootViewWidth) {
                        // When both sizes are landscape, the height must move by less than a third
                        // of the stored height. With 1080, a height between 721 and 1439 is
                        // accepted. A stored height of 0 rejects every change here.
                        if (rootViewHeight != 0 && Math.abs(height - rootViewHeight) < rootViewHeight / 3) {
                            rootViewHeight = height;
                            rootViewWidth = width;
                            if (mZegoLiveManager != null) {
                                mZegoLiveManager.updateOrientation(width, height);
                            }
                        }
                    } else {
                        // Any other combination is always applied, including a flip between
                        // portrait and landscape or a square size.
                        rootViewHeight = height;
                        rootViewWidth = width;
                        if (mZegoLiveManager != null) {
                            mZegoLiveManager.updateOrientation(width, height);
                        }
                    }

                }
            });
        }

        voicePopupWindow = new VoicePopupWindow(this);
    }

    @Override
    public void receiveStopTimeOneMin() {
        if (!isPublishing) {
            return;
        }
        if (mOneMinDialog == null) {
            mOneMinDialog = DialogUtils.showPublishTimeNoticeDialog(
                    LivePublishMediaActivity.this, false, isLandScape(),
                    new OnTimeNoticeDialogListener() {
                        @Override
                        public void btn() {
                            ExitLogic(3);
                        }

                        @Override
                        public void updateCountDown(TextView tvCountDown) {
                            mTvCountDown = tvCountDown;
                        }
                    }
            );
        } else if (!mOneMinDialog.isShowing()) {
            VdsAgent.showDialog(mOneMinDialog);
        }

        if (mHandler != null) {
            mHandler.removeMessages(TIME_COUNT_DOWN);
            mHandler.sendEmptyMessage(TIME_COUNT_DOWN);
        }

    }

    @Override
    public void receiveStopTimeTenMin() {
        if (!isPublishing) {
            return;
        }
        ToastTools.showStopTimeToast(LivePublishMediaActivity.this);
    }

    private HeadsetPlugReceiver headsetPlugReceiver;

    /**
     * One receiver instance is registered under two filters, wired headset plug and Bluetooth
     * headset connection changes. A single unregisterReceiver call later removes both
     * registrations.
     */
    private void registerHeadsetPlugReceiver() {
        headsetPlugReceiver = new HeadsetPlugReceiver();
        IntentFilter headsetPlugFilter = new IntentFilter();
        headsetPlugFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, headsetPlugFilter);

        IntentFilter bluetoothPlugFilter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        registerReceiver(headsetPlugReceiver, bluetoothPlugFilter);
    }

    /**
     * Four drawables indexed by quality 0 to 3. initPublishColor fills them in onCreate, before
     * any quality update can arrive.
     */
    private int[] mArrColor;
    /**
     * Last accepted root size. Both start at 0, and the landscape branch of the screen listener
     * relies on that.
     */
    int rootViewHeight;
    int rootViewWidth;
    private DialogLiveMoreFunctionWrap mDialogLiveMoreFunctionWrap;
    /**
     * The last option chosen in the more-functions dialog. It starts as "beauty" and is passed
     * back each time the dialog is rebuilt.
     */
    private String mType = "beauty";
    private StartPublishLiveWarpMedia mStartPublishLiveWarp;
    /**
     * Set only when the anchor confirms ending, then passed to the end screen together with the
     * show.
     */
    private StudentScore mStudentScore;

    /**
     * The vertical and horizontal more buttons share one listener. Each click builds a fresh
     * dialog with the current mType and orientation. The option picked in the dialog is stored in
     * mType and applied at once by updateBeauty_Mirror.
     */
    private void initBeatyAndMirrorFuction() {
        View ivMoreV = uiView.findViewById(R.id.iv_more_v);
        View ivMoreH = uiView.findViewById(R.id.iv_more_h);
        ivMoreV.setVisibility(View.VISIBLE);
        ivMoreH.setVisibility(View.VISIBLE);
        OnClickLimitListener listener = new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mDialogLiveMoreFunctionWrap = new DialogLiveMoreFunctionWrap(
                        LivePublishMediaActivity.this, mType, isLandScape(), new DialogLiveMoreFunctionWrap.DialogFunctionWrapCallBack() {
                    @Override
                    public void UpdateMoreCallBack(String type) {
                        mType = type;
                        updateBeauty_Mirror();
                    }
                });
                mDialogLiveMoreFunctionWrap.showDialog();
            }
        };
        ivMoreV.setOnClickListener(listener);
        ivMoreH.setOnClickListener(listener);
    }


    /**
     * Applies the option held in mType; unknown values fall through to default and do nothing.
     */
    private void updateBeauty_Mirror() {
        switch (mType) {
            case "beauty":
                // The beauty panel opens with the static values kept on ZegoLiveManager. Every
                // change is written both to those statics and to the kit, so reopening the panel
                // shows the last settings.
                new DialogBeautyControl(mActivity, new DialogBeautyControl.BeautyControlCallBack() {
                    @Override
                    public void CloseBeauty(boolean openBeauty) {
                        ZegoLiveManager.mIsOpenBeauty = openBeauty;
                        if (openBeauty) {
                            mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(7));
                        } else {
                            mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(0));
                        }
                    }

                    @Override
                    public void PolishStep(float step) {
                        ZegoLiveManager.mPolishStep = step;
                        mZegoAVKit.setPolishStep(step);
                    }

                    @Override
                    public void PolishFactor(float factor) {
                        ZegoLiveManager.mPolishFactor = factor;
                        mZegoAVKit.setPolishFactor(factor);
                    }

                    @Override
                    public void WhitenFactor(float whiten) {
                        ZegoLiveManager.mWhitenFactor = whiten;
                        mZegoAVKit.setWhitenFactor(whiten);
                    }

                    @Override
                    public void SharpenFactor(float factor) {
                        ZegoLiveManager.mSharpenFactor = factor;
                        mZegoAVKit.setSharpenFactor(factor);
                    }
                }, mLiveVo.getDisway()).showDialog(ZegoLiveManager.mIsOpenBeauty,
                        ZegoLiveManager.mPolishStep, ZegoLiveManager.mPolishFactor,
                        ZegoLiveManager.mWhitenFactor, ZegoLiveManager.mSharpenFactor, null);
                break;
            // Switches between the cameras through the manager.
            case "roll":
                mZegoLiveManager.ChangeCamera();
                break;
            // The two mirror options always give preview mirroring and capture mirroring opposite
            // values, so the local view and the captured stream differ in mirroring.
            case "mirror":
                mZegoAVKit.enablePreviewMirror(false);
                mZegoAVKit.enableCaptureMirror(true);
                break;
            case "no_mirror":
                mZegoAVKit.enablePreviewMirror(true);
                mZegoAVKit.enableCaptureMirror(false);
                break;
            // Each "size" choice flips between sizes 20 and 16 for the reply area, with
            // defaultSize recording which one is active.
            case "size":
                if (defaultSize) {
                    mReplywarp.changeSize(20);
                    defaultSize = false;
                } else {
                    mReplywarp.changeSize(16);
                    defaultSize = true;
                }
                break;
            // Sends type 1 for "prevent" and 0 for "no_prevent" for the current show.
            case "prevent":
                requestPrevent(1);
                break;
            case "no_prevent":
                requestPrevent(0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        STATE_LIVE = STATEPAUSE;
        // Re-armed on every resume. onPause interrupts the push only while it is true.
        isNeedInterruptPush = true;
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startPreview();
        }
        isPaused = false;
        if (isPublishing && !isPaused) {
            startPublish();
            HearBeatWrap.getInstance().onResume();
            HearBeatWrap.getInstance().StartHeartBeat(mLiveVo.getId(), this);
            sendMessageResume();
        }
        //保证用户没有开播，在点上去再回来时 没开播
        if (!isPublishing && mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.onResume();
        }
    }

    @Override
    protected void PhoneCallIDLE() {

    }

    @Override
    protected void PhoneCallRinging() {

    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
        // 6. 停止预览视频
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopPreview();
        }

        if (isPublishing && isNeedInterruptPush) {
            if (!isRecord) {
                onCloseConnect(false, null);
                sendMessagePause();
                stopPublish(false);
                HearBeatWrap.getInstance().StopHeartBeat();
                HearBeatWrap.getInstance().onPause();
                ExitOrPauseLive(mLiveVo.getId(), STATEPAUSE);
            }

        }
        //保证用户没有开播，在点上去再回来时 没开播
        if (!isPublishing && mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.onPause();
        }
    }

    /***
     * 开始推流
     */
    private void startPublish() {
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startPublish();
        }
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
    public void stopPublish(boolean sendServer) {
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopPublish(sendServer);
        }
    }

    @Override
    public void UploadLiveTopicSuccess(VideoVo videoVo) {
        this.mLiveVo = videoVo;
        CountDown3();
    }

    int countDown = 3;
    TextView tvStartCountdown;

    /**
     * Scale and alpha animations of 1000 ms each repeat countDown times, giving four runs in all.
     * The repeat listener changes the text 3 to 2, then 1, then "GO!" when countDown reaches 0.
     * The end arrives about 4 s after the start.
     */
    private void CountDown3() {
        countDown = 3;
        tvStartCountdown.setText("" + countDown);
        tvStartCountdown.setVisibility(View.VISIBLE);
        AnimationSet set = new AnimationSet(false);
        Animation animation = AnimiUtils.getScale(1000, 8f, 1, false);
        animation.setRepeatCount(countDown);
        Animation animation1 = AnimiUtils.getAlpha(1000, 0.1f, 1, true);
        animation1.setRepeatCount(countDown);
        set.addAnimation(animation);
        set.addAnimation(animation1);
        animation.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                tvStartCountdown.setVisibility(View.GONE);
                // If the manager reference has been cleared, a new one is built with the same
                // arguments as in onCreate before logging in.
                if (mZegoLiveManager == null) {
                    mZegoLiveManager = new ZegoLiveManager(mActivity, frPlayContainer, STATE_LIVE, LivePublishMediaActivity.this, false);
                }
                if (mZegoLiveManager != null) {
                    // After the end of the countdown, the live controls and chat room are set up,
                    // then the channel login begins. onLoginChannelSucceed continues by starting
                    // the push.
                    initFuction();
                    showTopLayout();
                    showBottonLayout();
                    showGuide();
                    enterChatRoom();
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
                    tvStartCountdown.setText("" + countDown);
                }
            }
        });
        tvStartCountdown.startAnimation(set);
    }

    @Override
    public void ExitLogic(int statementExit) {
        if (mStartPublishLiveWarp != null && mStartPublishLiveWarp.isUploadingPhotoOrShare()) {
            return;
        }
        if (!isPublishing) {
            closeActivity();
            return;
        }
        if (statementExit == 3) {
            // Without a show there is no id for the stop request, so nothing happens.
            if (mLiveVo == null) {
                return;
            }
            // Clearing both flags first stops the soft-input handlers and co-host watch retries
            // from acting. It also makes any later ExitLogic call close directly. The stop
            // request's success response closes the activity.
            isRunning = false;
            isPublishing = false;
            closeLive();
            ExitOrPauseLive(mLiveVo.getId(), 1);
            return;
        }
        // Other codes fetch the student's score for the "examId" extra, but only while the
        // activity is not finishing.
        if (mActivity != null && !mActivity.isFinishing()) {
            RetrofitUtil.hull(RetrofitUtil.createService("https://api.example/", HomeApi.class).getStudentScore(getIntent().getStringExtra("examId")))
                    .subscribe(new DefaultObserversFlutter<BaseResponse<StudentScore>>() {
                        @Override
                        public void onResponse(BaseResponse<StudentScore> data) {
                            // The dialog title depends on whether isScored equals 1. Only the
                            // right button ends the broadcast and opens the end screen with the
                            // score and the show.
                            DialogCustom.showAlignCenterDoubleDialog(mActivity, data.data.getIsScored() == 1 ? R.string.direct_broadcast_stop_warmming_title : R.string.direct_broadcast_stop_warmming_title1, R.string.sure, R.string.cancel,
                                    new DialogCustom.CustomDialogDouble() {
                                        // The left button leaves the broadcast running.
                                        @Override
                                        public void leftButtonClicked() {

                                        }

                                        @Override
                                        public void rightButtonClicked() {
                                            mStudentScore = data.data;
                                            isRunning = false;
                                            isPublishing = false;
                                            closeLive();
                                            ExitOrPauseLive(mLiveVo.getId(), 1);
                                            LiveEndFlutterActivity.start(LivePublishMediaActivity.this, mStudentScore, mLiveVo);
                                        }
                                    });
                        }
                    });
        }
    }

    /**
     * Local teardown of the push only: it stops the push with sendServer true, the loading
     * animation and the heartbeat. Closing the activity is left to the stop request's response.
     */
    public void closeLive() {
        isRunning = false;
        stopPublish(true);
        stopLoadingAnima();
        HearBeatWrap.getInstance().StopHeartBeat();
    }

    @Override
    public void ItemOnClick() {

    }

    @Override
    public void ExitOrPauseLive(String showId, final int RequestType) {
        if (StringUtil.isEmpty(showId)) {
            return;
        }
        PublishLiveStopRequestModel mPublishLiveStopRequestModel = new PublishLiveStopRequestModel();
        mPublishLiveStopRequestModel.showid = StringUtil.string2int(showId);
        if (RequestType == STATEEXIT) {
            if (mLiveVo != null) {
                // The show is marked unconnected locally at once, without waiting for the close
                // request to finish.
                if (mLiveVo.isConnect()) {
                    onCloseConnect(false, null);
                    mLiveVo.setConnect("0");
                }
            }

            RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).
                    stopLive(RequestJsonBody.getInstance().getRequestBody(mPublishLiveStopRequestModel)))
                    .subscribe(new DefaultObservers<BaseResponse<QuitLiveVo>>() {

                        @Override
                        public void onResponse(BaseResponse<QuitLiveVo> mBaseObject) {
                            if (RequestType == STATEEXIT) {
                                // On success, the mix and level go onto the user info, and the
                                // live time, coins, fans and opt4 go onto the show, which the end
                                // flow can read. The activity closes even when the response has no
                                // data.
                                QuitLiveVo mLiveOutVo = mBaseObject.data;
                                if (mLiveOutVo != null) {
                                    if (userInfo != null && !StringUtil.isEmpty(mLiveOutVo.getMix())) {
                                        userInfo.setMix(mLiveOutVo.getMix());
                                    }
                                    if (userInfo != null && !StringUtil.isEmpty(mLiveOutVo.getLevel())) {
                                        userInfo.setLevel(mLiveOutVo.getLevel());
                                    }
                                    if (!StringUtil.isEmpty(mLiveOutVo.getLivetime())) {
                                        mLiveVo.setLivetime(mLiveOutVo.getLivetime());
                                    }
                                    saveUserInfo(userInfo);
                                    mLiveVo.setShowcoin(mLiveOutVo.getShowcoin());
                                    mLiveVo.setFans(mLiveOutVo.getFans());
                                    mLiveVo.setOpt4(mLiveOutVo.getOpt4());
                                }

                                closeActivity();
                            }
                        }

                        @Override
                        public int onFailure(String code, String msg) {
                            // A failed stop request only shows a toast, so the activity stays open
                            // and the anchor can try to exit again.
                            if (RequestType == STATEEXIT) {
                                ToastTools.showToast(LivePublishMediaActivity.this, "请检查网络状态");
                            }
                            return super.onFailure(code, msg);
                        }
                    });

        } else if (RequestType == STATEPAUSE) {
            RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).
                    suspendLive(RequestJsonBody.getInstance().getRequestBody(mPublishLiveStopRequestModel)))
                    .subscribe(new DefaultObservers<BaseResponse<QuitLiveVo>>() {
                        @Override
                        public void onResponse(BaseResponse<QuitLiveVo> mBaseObject) {
                            LogApp.e("--", "---");
                        }
                    });
        }
    }

    @Override
    public void closeActivity() {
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
        if (mStartPublishLiveWarp != null) {
            // reset runs before the reference is dropped, and the null check lets a second close
            // skip it.
            mStartPublishLiveWarp.reset();
            mStartPublishLiveWarp = null;
        }
        if (mOneMinDialog != null && mOneMinDialog.isShowing()) {
            mOneMinDialog.dismiss();
        }

        if (mHandler != null) {
            mHandler.removeMessages(TIME_COUNT_DOWN);
            mHandler = null;
        }
    }

    @Override
    public void jumpLiveOnClick(UserVo mUserVo) {

    }

    @Override
    public void exitLiveActivity() {
        ExitLogic(3);
    }

    @Override
    public void onTakeLocalViewSnapshot(Bitmap bitmap) {

    }

    @Override
    public void onTakeRemoteViewSnapshot(Bitmap bitmap) {

    }

    @Override
    protected void onDestroy() {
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
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Override
    public void onPlaySucceed() {
        // 播放成功

    }

    @Override
    public void onPlayFailed(boolean isMainThread) {
        // 播放失败
        if (isRunning) {
            reTryWatchCount++;
            if (reTryWatchCount >= 3) {
                onCloseConnect(true, new SendMessageCallback() {
                    @Override
                    public void onError() {
                        // A null handler means teardown has started, so no retry is posted.
                        if (mHandler == null) return;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reTryWatchCount = 0;
                                // 关闭播放
                                if (mZegoLiveManager != null) {
                                    mZegoLiveManager.StopWatch(false, false, null);
                                    // 开启播放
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
            // On the main thread the watch restarts at once. Otherwise the restart is posted
            // through mHandler, which was created with the activity and so runs it on the main
            // thread 1 s later.
            if (isMainThread) {
                if (mZegoLiveManager != null) {
                    // 关闭播放
                    mZegoLiveManager.StopWatch(false, false, null);
                    // 开启播放
                    mZegoLiveManager.startWatch(false);
                }
            } else {
                if (mHandler == null) return;
                // 关闭播放
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mZegoLiveManager != null) {
                            // 关闭播放
                            mZegoLiveManager.StopWatch(false, false, null);
                            // 开启播放
                            mZegoLiveManager.startWatch(false);
                        }

                    }
                }, 1000);
            }
        }

    }

    @Override
    public void onLoginChannelSucceed() {
        if (!isPaused) {
            startPublish();
        }
    }

    /**
     * 推流 成功---->后启动心跳
     */
    @Override
    public void onPublishSucceed() {
        isPublishing = true;
        //开始推流，开启心跳
        HearBeatWrap.getInstance().StartHeartBeat(mLiveVo.getId(), this);
        stopLoadingAnima();
        reTryPushCount = 0;
        loadDayRankDate();
    }

    int reTryWatchCount, reTryPushCount;

    /**
     * The failed push is stopped first. Failures one to five each increment reTryPushCount and
     * restart the push. The sixth finds the count above 4, stops the heartbeat and sends a stop
     * request, whose success closes the activity.
     */
    @Override
    public void onPublishFailed(boolean isMainThread) {
        //推流失败 调用接口，停止推流=---》告诉后台，停止推流
        // 推流中断
        stopPublish(false);
        if (reTryPushCount > 4) {
            HearBeatWrap.getInstance().StopHeartBeat();
            ExitOrPauseLive(mLiveVo.getId(), 1);
            return;
        }
        reTryPushCount++;
        // While a retry is pending, isPublishing is false, so an exit request just closes the
        // activity. onPublishSucceed sets it back if the retry works.
        isPublishing = false;
        if (isMainThread) {
            startPublish();
        } else {
            if (mHandler == null) {
                return;
            }
            // 推流中断
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPublish();
                }
            }, 2000);
        }
    }

    @Override
    public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality) {
        // 画面质量
        setLiveQuality(quality.quality);
        double speed = (quality.videoBitrate + quality.audioBitrate) / 8.0;
        setNetWorkSpeed(speed, quality.quality);
    }


    @Override
    public void onStarLoading() {
        startLoadingAnima();
    }

    @Override
    public void onStopLoading() {
        stopLoadingAnima();
    }

    @Override
    public void onCloseConnect(boolean showToast, SendMessageCallback callback) {
        LogApp.e(ZegoLiveManager.TAG, "onCloseConnect_publicsh_call");
        // Without a current co-host this does nothing. The callback hears onError if the close
        // request fails.
        if (mCurConnectMsgVo != null) {
            if (showToast) {
                ToastTools.showToast(mActivity, "网络状态不佳,中断连麦");
            }
            // Stored in a field for the asynchronous request, so a second call before the first
            // completes replaces the earlier callback.
            mCloseConnectCallback = callback;
            closeConnet();
        }
    }

    /**
     * Local connection state changes only after a non-null server response. At that point the
     * guest's stream stops, the dialog returns to type 0 and mCurConnectMsgVo is cleared. A
     * failure leaves the connection marked as active and only notifies the stored callback.
     */
    private void closeConnet() {
        //关闭连麦
        LiveStopMixLiveRequestModel model = new LiveStopMixLiveRequestModel();
        model.showid = StringUtil.string2int(mLiveVo.getId());
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .stopMixLive(RequestJsonBody.getInstance().getRequestBody(model))).
                subscribe(new DefaultObservers<BaseResponse>() {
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

    @Override
    protected void receiveMsgUpdataApplyLive(MsgVo vo) {
        if (!isLandScape()) {
            if (!mLiveVo.isConnect()) {
                // 开启连麦
                showConNotice(10000);
            }
        }
        mConnectManageWrap.addUser(vo, mLiveVo.getMix());
    }


    @Override
    protected void receiveMsgPublishStartWatch(MsgVo mMsgVo) {
        mLiveVo.setConnect("1");

        reTryWatchCount = 0;
        if (mCurConnectMsgVo == null) {
            mCurConnectMsgVo = mMsgVo;

        }
        if (mZegoLiveManager != null) {

            // 开启播放
            mZegoLiveManager.startWatch(true);
        }

        reTryWatchCount = 0;

        if (mConnectManageWrap != null) {
            mConnectManageWrap.setConnectType(2);
        }
    }

    @Override
    protected void receiveMsgCloseConnection() {
        if (!mLiveVo.isConnect()) {
            if (mZegoLiveManager != null) {
                mZegoLiveManager.StopWatch(false, true, null);
            }
            mConnectManageWrap.setConnectType(0);
        }
    }

    @Override
    public void receiveMsgUpdateMix(String mix) {
        if (mLiveVo != null) {
            mLiveVo.setMix(mix);
        }
    }

    @Override
    public void postDateCallBack(MsgVo mMsgVo) {
        mCurConnectMsgVo = mMsgVo;
    }

    @Override
    public void sendMessageAgreeLive(String userId, String streamId) {
        mLiveVo.setStreamB(streamId);
        if (mZegoLiveManager != null) {
            mZegoLiveManager.updateStreamB(streamId);
        }

        super.sendMessageAgreeLive(userId, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer arg0) {
                mConnectManageWrap.setConnectType(1);
            }

            @Override
            public void onError(Integer arg0, RongIMClient.ErrorCode arg1) {
                ToastTools.showToast(mActivity, R.string.send_agree_failed);
            }
        });
    }

    @Override
    public void sendMessageDenyConnect(String userId) {

        super.sendMessageDenyConnect(userId);
    }

    @Override
    public void smallVideoFouces() {

    }

    @Override
    public void UpdateView() {
        super.UpdateView();
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.updateView();
        }
        if (mZegoLiveManager != null) {
            mZegoLiveManager.updateOrientation(screenWidth, screenHeight);
        }

    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mStartPublishLiveWarp != null) {
            mStartPublishLiveWarp.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 5) {
            checkPermission(mActivity);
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

            if (ivClosePublish != null) {
                ivClosePublish.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 切换摄像头
     */
    public void ChangeCamera() {
        mZegoLiveManager.ChangeCamera();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mZegoLiveManager.updateOrientation();
            }
        }, 1000);

    }

    @Override
    public void ChangeCamera(final View v) {
        if (v != null) {
            v.setEnabled(false);
        }
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopPreview();
            mZegoLiveManager.ChangeCamera();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (v != null) {
                        v.setEnabled(true);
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
     * 画质
     */
    public void setLiveQuality(int quality) {
        if (m画质Tv != null) {
            m画质Tv.setVisibility(View.VISIBLE);
            if (quality < 0 || quality > 3) {
                return;
            }
            m画质Tv.setBackgroundResource(mArrColor[quality]);
        }
    }

    /**
     * 网速
     */
    public void setNetWorkSpeed(double speed, int quality) {
        if (networkSpeedLayout != null) {
            networkSpeedLayout.setVisibility(View.VISIBLE);
            if (networkSpeedTextView != null) {

                switch (quality) {
                    case 0:
                        //绿色
                        networkSpeedTextView.setTextColor(getResources().getColor(R.color.color_2bd423));
                        break;
                    case 1:
                        //黄色
                        networkSpeedTextView.setTextColor(getResources().getColor(R.color.color_ff7200));
                        break;
                    case 2:
                        //红色
                        networkSpeedTextView.setTextColor(getResources().getColor(R.color.color_ff1f1f));
                        break;
                    case 3:
                        //黑色
                        networkSpeedTextView.setTextColor(getResources().getColor(R.color.color_666666));
                        break;
                }

                String unit = "";
                if (speed >= 1024.0) {
                    speed = speed / 1024.0;
                    unit = "%sMb/s";
                } else {
                    unit = "%sKb/s";
                }
                DecimalFormat df = new DecimalFormat("0.00");
                String netSpeed = String.format(unit, df.format(speed));
                networkSpeedTextView.setText(netSpeed);
            }
        }
    }


    /**
     * The order matches the quality indices used by setLiveQuality: green, yellow, red, gray.
     */
    public void initPublishColor() {
        mArrColor = new int[4];
        mArrColor[0] = R.drawable.circle_green;
        mArrColor[1] = R.drawable.circle_yellow;
        mArrColor[2] = R.drawable.circle_red;
        mArrColor[3] = R.drawable.circle_gray;
    }

    @Override
    public void recordStart() {
        super.recordStart();
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startAudio();
        }
    }

    @Override
    public void recordStop() {
        super.recordStop();
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopAudio();
        }
    }

    @Override
    public void sendMultiMessageDenyConnect(String userId, String message) {

    }

    /**
     * The show id must parse as a long, or Long.parseLong throws NumberFormatException. Success
     * and failure get no handling beyond the default observer.
     */
    private void requestPrevent(int type) {
        RequestPreventModel requestPreventModel = new RequestPreventModel();
        requestPreventModel.type = type;
        requestPreventModel.showid = Long.parseLong(mLiveVo.getId());
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).
                getPrevent(RequestJsonBody.getInstance().getRequestBody(requestPreventModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public int onFailure(String code, String msg) {
                        return super.onFailure(code, msg);
                    }

                    @Override
                    public void onResponse(BaseResponse data) {

                    }
                });
    }

    /**
     * Only the formatted time string is used; it is written into the label with a prefix. Second
     * counts and the time-up event are ignored.
     */
    public void startPublishTime(final TextView tv) {
        if (tv == null) {
            return;
        }
        timeHandleUtils = new TimeHandleUtils(LivePublishMediaActivity.this, new TimeHandleUtils.TimeHandleUtilsCallBack() {

            @Override
            public void UpdateStrTime(String strTime) {
                tv.setText(String.format("开播 ：%s", strTime));
            }

            @Override
            public void UpdateTime(int second) {

            }

            @Override
            public void TimeIsUp() {
            }
        });
    }

    @Subscribe
    public void closeEvent(VideoCloseEvent event) {
        finish();
    }

    @Override
    public void checkPermissions(Activity mActivity) {
        checkPermission(mActivity);
    }

    PermissionUtil permissionUtil;

    /**
     * Adopts the given activity if it is a FragmentActivity. The microphone is checked before the
     * camera. If a stored preference equals 2 and that permission is not granted, a settings
     * dialog is shown and the method stops. Otherwise both permissions are requested. On grant,
     * the push flow starts only if the wrapper's isGrand is set; a denial does nothing here.
     */
    public void checkPermission(Activity mActivity) {
        if (mActivity instanceof FragmentActivity) {
            this.mActivity = (FragmentActivity) mActivity;
        }
        permissionUtil = new PermissionUtil(this.mActivity);
        //判断权限是否开启，都没有开启，就显示开启弹框
        if (2 == UserInfoPreUtil.getInstance(this.mActivity).getSpUserMicro() && ContextCompat.checkSelfPermission(this.mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissionUtil.showSettingDialog(this.mActivity, "录音权限被禁止，请在手机权限设置中解禁");
            return;
        }
        if (2 == UserInfoPreUtil.getInstance(this.mActivity).getSpUserCamera() && ContextCompat.checkSelfPermission(this.mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionUtil.showSettingDialog(this.mActivity, "相机权限被禁止，请在手机权限设置中解禁");
            return;
        }
        String[] PERMISSIONS_STORAGE = {
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };

        permissionUtil.requestPermissions(PERMISSIONS_STORAGE, new PermissionListener() {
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            List<String> deniedPermissionList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    String permission = permissions[i];
                    deniedPermissionList.add(permission);
                }
            }
            if (deniedPermissionList.isEmpty()) {
                if (mStartPublishLiveWarp != null && mStartPublishLiveWarp.isGrand) {
                    mStartPublishLiveWarp.startPushflow();
                }
            } else {
                for (String deniedPermission : deniedPermissionList) {
                    permissionUtil.permissionShouldShowRationale(mActivity, deniedPermission);
                }
            }
        }
    }
}
