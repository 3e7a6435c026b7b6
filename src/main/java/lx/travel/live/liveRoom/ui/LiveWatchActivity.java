/*
 * Runs the viewer side of a live room: it checks the network, asks `LiveEnter` to enter the show,
 * and then builds the room in `initView`. A `ZegoLiveManager` plays the stream and reports back
 * through the `LiveCallBack` methods. Vertical drags and room jumps go through `loadPreOrNext`,
 * `LivePlatFormCallBack` or `enterLiveNextRoom`, and each of these ends in `reset`. `reset` swaps
 * `mLiveVo` and rebuilds the room once the old stream has stopped. Playback failures ask the
 * server through `EnterQuitDetect`, which resumes, shows the pause view or closes. The co-host
 * flow, lottery, follow and parent-mode countdowns share `mLiveVo`, `isSelfInConnection`,
 * `isAllowDetecting` and `isExit`, and are torn down in `closeWatchLive`.
 */
package lx.travel.live.liveRoom.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.lorvirex.mlink.annotation.MLinkRouter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.api.LotteryApi;
import lx.travel.live.event.LivePauseEvent;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.event.VideoCloseEvent;
import lx.travel.live.lib.fresco.ImageLoader;
import lx.travel.live.lib.zego.LiveCallBack;
import lx.travel.live.lib.zego.ZegoApiManager;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.liveRoom.model.request.LiveStopMixLiveRequestModel;
import lx.travel.live.liveRoom.model.request.WatchLiveRequestModel;
import lx.travel.live.liveRoom.model.response.DynamicLotteryListModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LiveEnterQuitDetect;
import lx.travel.live.liveRoom.utils.SendMessageCallback;
import lx.travel.live.liveRoom.view.dialog.LiveFocusDialog;
import lx.travel.live.liveRoom.view.dialog.diamondDialog.DiamondCoundDownUtil;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogConnectZApply;
import lx.travel.live.liveRoom.view.dialog.lotteryDialog.DialogLottery;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.VideoRequestModel;
import lx.travel.live.model.video.videoList_vo.VideoBody;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.utils.AnimationAbsListener;
import lx.travel.live.utils.CleanLeakUtils;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.TimeHandleUtils2;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.Live.DragCallBack;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 观众端直播间
 */
@MLinkRouter(keys = {"OpenAppKey"})
public class LiveWatchActivity extends LiveBaseActivity implements DragCallBack, LiveCallBack, DialogConnectZApply.DialogApplyConCallBack, LiveEffectWrap.LivePlatformCallBack {
    private final static int WHAT = 101;
    // Created in `checkPermission`. `onRequestPermissionsResult` reuses it to show the settings
    // dialog, and `onDestroy` drops it.
    PermissionUtil permissionUtil;

    // Watch
    private boolean sourceActivity;
    // Created in `initView`, so it is null until entry succeeds. `closeWatchLive` clears it again
    // when in portrait, which is why most callers check it for null before use.
    ZegoLiveManager mZegoLiveManager;
    String TAG = "WatchVideoActivity";
    // `isAllowDetecting` lets only one type "2" `EnterQuitDetect` check run at a time; the check
    // clears it and its outcomes set it back. `isExit` is set by `closeActivity`, so that
    // `onDestroy` does not run `closeWatchLive` again and the delayed step in `reset` stops early.
    boolean isAllowDetecting = true,//是否允许进入监测
            isExit = false;//是否已进入关闭流程

    // The last root size that the screen-change listener accepted. Both start at zero, which makes
    // the listener's first call take its else branch and accept any size.
    int rootViewHeight;
    int rootViewWidth;
    DialogConnectZApply mDialogApplyConnection;
    // Set only by a click on the co-host button. `onRequestPermissionsResult` handles a result
    // only while this is set and clears it, so results of other permission requests are ignored
    // here.
    private boolean isClickCheck = false;
    // Counts down 20 ticks for a pending co-host application and feeds each remaining value to the
    // apply dialog. Stopped when the host denies, when the connection closes, or on teardown.
    private TimeHandleUtils startConntHandleUtils;//连麦的时间

    // Shared SDK instance taken from `ZegoApiManager`. It is used only to mute and restore play
    // volume.
    private ZegoAVKit mZegoAVKit;
    private boolean isPreset;
    // Set only when parent mode finds the day's budget already used up. It blocks playback after a
    // short delay and is cancelled in `onDestroy`.
    private Timer timer;
    private TimerTask mTimerTask;
    private Timer mTimer;
    // Parent-mode countdown. `initTimer` creates it only when it is null, so a second call never
    // restarts a running budget. `onKeyDown` and `onDestroy` stop it.
    private TimeHandleUtils2 mTimeHandleUtils2;
    // The remaining parent-mode budget, mirrored from the countdown's ticks.
    private int currentTime;

    // Loops the preset-room audio. `onDestryMediePlay` or `onDestroy` releases it and sets it to
    // null.
    private MediaPlayer livePresetMediaPlayer;
    // Looked up in `initView`. `showPauseView` and `hidePauseView` return early while it is still
    // null.
    private View live_layout_pause;
    private ImageView pasuse_top_icon;

    //从 Intent 传入的参数
    String showid, fuid, activityid;
    String bgUrl;
    // Length handed to the follow countdown. When it ends and the viewer does not follow the host,
    // the follow dialog appears.
    private int FOCUS_COUNTTIME = 120;//直播关注的时间
    private long MAX_TIME = 0L;
    private long curTime = 0L;
    private boolean isPause = false;

    // Follow countdown. `startFocusTime` overwrites it without stopping the previous one, so
    // callers stop the old one first through `stopFocusTimeHandle`.
    private TimeHandleUtils mTimeHandelFocusUtils;//关注倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Marks the room as realtime watching before the base class and the manager read
        // `STATE_LIVE`. `onResume` sets it again.
        STATE_LIVE = STATE_WATCH_REALTIME;
        Intent intent = getIntent();
        sourceActivity = intent.getBooleanExtra("source_watch", false);
        isPreset = intent.getBooleanExtra("isPreset", false);

        showid = intent.getStringExtra("showid");
        fuid = intent.getStringExtra("fuid");
        bgUrl = intent.getStringExtra("bgurl");
        activityid = intent.getStringExtra("activityid");
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        startLoadingAnima();
        showImageCover();
        updateBackGround(bgUrl);
        // Entry into the room waits for this check. On Wi-Fi it enters at once; otherwise the
        // viewer is asked first, and with no network the activity closes.
        netWorkCheck();
        // Starts before room data arrives. The countdown's end handler tolerates a null `mLiveVo`
        // and simply does nothing.
        startFocusTime();//开始计时
    }

    // With a network available, a connected Wi-Fi link enters directly. Any other link shows a
    // two-button warning, where the right button enters and the left button finishes. The warning
    // is skipped if the activity is already finishing. Without a network, the activity finishes
    // after 1000 ms.
    public void netWorkCheck() {
        if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifiNetworkInfo.isConnected()) {
                enterQueset();
            } else {
                if (!mActivity.isFinishing()) {
                    DialogCustom.showAlignCenterDoubleDialog(mActivity, mActivity.getResources().getString(R.string.direct_broadcast_wift_warmming), "任性就要看！", "不看", new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            enterQueset();
                        }

                        @Override
                        public void leftButtonClicked() {
                            finish();
                        }
                    });
                }
            }
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        }
    }

    // Registers this activity as the entry callback before sending the request, so that
    // `enterSuccess`, `enterFail` or `enterBack` arrive here. `closeWatchLive` unregisters it.
    public void enterQueset() {
        LiveEnter.getInstance().setEnterWatchCallback(this);
        LiveEnter.getInstance().enterRequest(mActivity, showid, fuid, sourceActivity, isPreset);
    }

    @Override
    public void enterSuccess(VideoVo liveVo) {
        // The view is built first so that `setParentMode` can stop playback through the manager if
        // the day's budget is already used.
        initView(liveVo);
        setParentMode();
    }

    /**
     * 播放图片上的帧动画
     */
    private void playAnimator(ImageView targetImv, int mipmapRedPackageId) {
        targetImv.setImageResource(mipmapRedPackageId);
        // The cast needs the resource to be an animation-list drawable; any other drawable throws
        // here. The empty `AnimationSet` adds no motion of its own.
        AnimationDrawable animationDrawable = (AnimationDrawable) targetImv.getDrawable();
        AnimationSet set = new AnimationSet(false);
        set.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        targetImv.startAnimation(set);

        animationDrawable.start();

    }

    /**
     * 播放图片上的帧动画，出错时忽略
     */
    private void playLotteyAndGift(ImageView targetImv, int mipmapRedPackageId) {
        // Catches `OutOfMemoryError` and any `Exception`, such as a failed cast or a missing view.
        // A frame animation that cannot play is then only logged. `animationHandler` calls this
        // every ten seconds.
        try {
            targetImv.setImageResource(mipmapRedPackageId);
            AnimationDrawable animationDrawable = (AnimationDrawable) targetImv.getDrawable();
            AnimationSet set = new AnimationSet(false);
            set.setAnimationListener(new AnimationAbsListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
            targetImv.startAnimation(set);
            animationDrawable.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enterFail() {
        // Waits 1000 ms before finishing, matching the no-network path in `netWorkCheck`.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void enterBack() {
        finish();
    }

    private void initView(final VideoVo liveVo) {
        // Stored first. The rest of this method, and every later callback, reads the current room
        // from `mLiveVo`.
        this.mLiveVo = liveVo;
        initLiveBaseView();
        isRunning = true;
        layoutLiveTop.setVisibility(View.VISIBLE);
        live_layout_pause = findViewById(R.id.layout_live_pause);
        pasuse_top_icon = live_layout_pause.findViewById(R.id.live_leave);
        // Drag switching between rooms is turned on only for a normal entry: not from
        // `source_watch` and not preset. Preset rooms get a blurred cover built from the room's
        // url and have dragging off. A `source_watch` entry keeps whatever drag state it already
        // had.
        if (!sourceActivity && !isPreset) {
            mDragVertical.setDragAble(true);
            sivLiveBackground.setBackgroundDrawable(null);
            mDragVertical.setDragCallBack(this);
        } else if (isPreset) {
            mDragVertical.setDragAble(false);
            ImageLoader.LoadImageFuzzy(mActivity, sivLiveBackground, liveVo.getUrl());
        }

        updateUIWhereSelf();
        showBottonLayout();
        // Passes `this` as the callback, so login, play, publish and snapshot results return to
        // the `LiveCallBack` methods below.
        mZegoLiveManager = new ZegoLiveManager(mActivity, frPlayContainer, STATE_LIVE, this, false);
        ivConnection_v.setOnClickListener(mOnWatchClickLimitListener);
        mDiamondCoundDownUtil = new DiamondCoundDownUtil(mActivity, flCountDown, liveVo);
        initFuction();
        mLiveEffectWrap.setOnCallBackListener(this);
        // Returns to the room saved in `mPresShowid` by `LivePlatFormCallBack`. Passing `true`
        // makes `enterLiveNextRoom` clear `mPresShowid` after switching, so the way back is used
        // once.
        iv_live_room_return.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                if (StringUtil.isEmpty(mPresShowid))
                    return;
                enterLiveNextRoom(mPresShowid, true);
            }
        });
        ivLottey_v.setVisibility(View.VISIBLE);
        ivLottey_h.setVisibility(View.VISIBLE);
        screen_change.setOnClickListener(mOnWatchClickLimitListener);
        iv_hor_act.setOnClickListener(mOnWatchClickLimitListener);
        // The rotate button appears only for rooms whose display mode is `DISPLAY_WAY_H`.
        if (this.mLiveVo != null && this.mLiveVo.getDisway() == DISPLAY_WAY_H) {
            screen_change.setVisibility(View.VISIBLE);
        }
        enterChatRoom();
        addSelfEnter();
        startLoadingAnima();
        // Preset rooms, or a missing manager, skip channel login: they play the looping audio and
        // call `onPlaySucceed` directly to remove the cover. Otherwise `loginChannel` leads to
        // `onLoginChannelSucceed`, which starts watching.
        if (isPreset || mZegoLiveManager == null) {
            initPresetWatchVideo();
            onPlaySucceed();
        } else {
            mZegoLiveManager.loginChannel(liveVo);
            ll_live_wacth_preset.setVisibility(View.GONE);
        }
        // Filters size changes before passing them to the manager. In portrait, a height change is
        // accepted only if it is under 250: 1920 to 1800 passes, 1920 to 1200 is ignored. In
        // landscape, it must be within a third of the old height: from 1080, a new height of 800
        // differs by 280, which is under 360, so it passes. An orientation flip or the first call
        // is always accepted.
        if (DeviceInfoUtil.isStandardScreen(this)) {
            setScreenChangeListener(new ILiveScreenChangeListener() {
                @Override
                public void screenChange(int h, int w) {
                    if (h > w && rootViewHeight > rootViewWidth) {
                        if (Math.abs(h - rootViewHeight) < 250) {
                            rootViewHeight = h;
                            rootViewWidth = w;
                            if (mZegoLiveManager != null) {
                                mZegoLiveManager.updateOrientation(w, h);
                            }
                        }
                    } else if (h < w && rootViewHeight < rootViewWidth) {
                        if (rootViewHeight != 0 && Math.abs(h - rootViewHeight) < rootViewHeight / 3) {
                            rootViewHeight = h;
                            rootViewWidth = w;
                            if (mZegoLiveManager != null) {
                                mZegoLiveManager.updateOrientation(w, h);
                            }
                        }
                    } else {
                        rootViewHeight = h;
                        rootViewWidth = w;
                        if (mZegoLiveManager != null) {
                            mZegoLiveManager.updateOrientation(w, h);
                        }
                    }
                }
            });
        }

        // Starts the lottery countdown, the network receiver and the ten-second icon animation
        // loop. These are stopped in `closeWatchLive` and `onDestroy`.
        startCountTime();
        RegisterNetWorkReceiver();
        animationHandler.sendEmptyMessage(0);

    }


    // prepareAsync() prepares in the background and playback starts once prepared. The completion
    // listener starts the same player again, so the audio loops until onDestryMediePlay or
    // onDestroy releases it.
    private void initPresetWatchVideo() {
        livePresetMediaPlayer = new MediaPlayer();
        try {
            livePresetMediaPlayer.setDataSource("http://media.example/preset.mp3");
            livePresetMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    livePresetMediaPlayer.start();
                }
            });
            LogApp.e("DebugLog", "-------");
            livePresetMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            livePresetMediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Shows the preset panel. The title is wrapped in book-title marks only when the room has
        // a non-empty title.
        ll_live_wacth_preset.setVisibility(View.VISIBLE);
        if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getTitle())) {
            tv_live_watch_preset_title.setText("《" + mLiveVo.getTitle() + "》");
        }
    }

    // Creates the lottery dialog once. When `isFirstLottery` holds, the lottery opens at once with
    // no countdown. Otherwise it counts down `COUNTTIME`; each tick keeps the dialog disabled and
    // shows the time while the room has lotteries left. A count of zero stops and drops the
    // countdown, and the end of the countdown enables the dialog. The field is overwritten here,
    // so callers stop the old countdown first, as `reset` does.
    @Override
    protected void startCountTime() {
        if (lotteryDialog == null) {
            lotteryDialog = new DialogLottery(this, this);
        }
        if (isFirstLottery()) {
            if (lotteryDialog != null) {
                lotteryDialog.setIsCanLottery(true);
                lotteryDialog.updateLotteryState();
            }
            return;
        }
        mTimeHandleUtils = new TimeHandleUtils(mActivity, COUNTTIME, new TimeHandleUtils.TimeHandleUtilsCallBack() {

            @Override
            public void UpdateTime(int time) {
                if (mLiveVo.getLotterynumbs() > 0) {
                    if (lotteryDialog != null) {
                        lotteryDialog.setIsCanLottery(false);
                        lotteryDialog.updateLotteryState(time);
                    }

                } else {
                    if (mTimeHandleUtils != null) {
                        mTimeHandleUtils.over();
                        mTimeHandleUtils = null;
                    }
                }
            }

            @Override
            public void TimeIsUp() {
                if (lotteryDialog != null) {
                    lotteryDialog.setIsCanLottery(true);
                    lotteryDialog.updateLotteryState();
                }
            }

            @Override
            public void UpdateStrTime(String str) {
            }
        });
    }

    // Checks run in order, and the first one that fails shows a toast. The viewer's limit must be
    // "1", the host's mix must be "1", and the host must not already be connected. On Android 6.0
    // and later the runtime camera check runs before the dialog; earlier versions open the apply
    // dialog directly.
    private void showApplyConLogic() {

        if (!"1".equals(mLiveVo.getLimit())) {
            ToastTools.showToast(mActivity, "您还没连麦权限哦");
        } else if (!"1".equals(mLiveVo.getMix())) {
            ToastTools.showToast(mActivity, "艺人关闭了连麦功能");
        } else if (mLiveVo.isConnect()) {
            ToastTools.showToast(mActivity, "艺人已与他人连麦，请稍后再试");
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission(mActivity);
            } else {
                showApplyDialog();
            }
        }

    }

    /**
     * 显示申请连麦窗口
     */
    private void showApplyDialog() {
        // Skipped while the activity is finishing, so the dialog never attaches to a dying window.
        if (mActivity != null && !mActivity.isFinishing()) {
            mDialogApplyConnection = new DialogConnectZApply(mActivity, this);
            mDialogApplyConnection.showDialog(mLiveVo);
        }

    }


    // Started through the apply dialog's `startConntTime` callback. Each of the 20 ticks updates
    // the dialog, and at the end the countdown is dropped and the dialog is dismissed.
    private void startConnetCountTime() {
        startConntHandleUtils = new TimeHandleUtils(mActivity, 20, new TimeHandleUtils.TimeHandleUtilsCallBack() {
            @Override
            public void UpdateTime(int time) {
                if (mDialogApplyConnection != null) {
                    mDialogApplyConnection.updateTime(time);
                }
            }

            @Override
            public void TimeIsUp() {
                if (startConntHandleUtils != null) {
                    startConntHandleUtils.over();
                    startConntHandleUtils = null;
                }
                mDialogApplyConnection.dialogDismiss();
            }

            @Override
            public void UpdateStrTime(String str) {
            }
        });
    }

    //---------------------------权限申请------------------------------------------------------------------------------------

    /**
     * 相机权限判断
     */
    public void checkPermission(Activity a) {

        // Adopts the passed activity as `mActivity` when it is a `FragmentActivity`, so the
        // permission helper works against it.
        if (a instanceof FragmentActivity) {
            mActivity = (FragmentActivity) a;
        }
        permissionUtil = new PermissionUtil(mActivity);

        int spUserCamera = UserInfoPreUtil.getInstance(mActivity).getSpUserCamera();
        // When the stored camera preference equals 2 and the camera is still not granted, the
        // settings dialog is shown instead of a new system request. `onActivityResult` with
        // request code 5 calls this method again after the viewer returns.
        if (spUserCamera == 2 && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissionUtil.showSettingDialog(mActivity, "相机权限被禁止，请在手机权限设置中解禁");
            return;
        }
        permissionUtil.requestPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                //已拥有权限
                showApplyDialog();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    // Acts only after a co-host click. If every result is granted, the apply dialog opens.
    // Otherwise the settings dialog appears once for each denied permission; only the camera is
    // requested, so that is one dialog. An empty result array just clears the flag.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (isClickCheck) {
            isClickCheck = false;
            if (grantResults.length > 0) {
                List<String> ungrantPermissionList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ungrantPermissionList.add(permissions[i]);
                    }
                }
                if (ungrantPermissionList.isEmpty()) {
                    //已拥有权限
                    showApplyDialog();
                } else {//如果是手动选择了拒绝，这里就直接禁止
                    for (String ungrantPermission : ungrantPermissionList) {
                        if (permissionUtil != null) {
                            permissionUtil.showSettingDialog(mActivity, "相机权限被禁止，请在手机权限设置中解禁");
                        }
                    }
                }
            }
        }
    }

    //---------------------------END------------------------------------------------------------------------------------

    @Override
    protected void ExitLogic(int openActTye) {
        // While co-hosting, a confirmation comes first; confirming ends the connection and then
        // leaves, and cancelling keeps the viewer in the room. `openActTye` 0 closes directly. Any
        // other value goes through a type "0" `EnterQuitDetect` with that value as the server
        // type, and its success handler closes the activity.
        if (isSelfInConnection) {
            DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.close_connect_and_quit, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
                @Override
                public void rightButtonClicked() {
                    MobclickAgent.onEvent(mActivity, "page_room_view_out");
                    onCloseConnect(false, null);
                    if (openActTye == 0) {
                        closeActivity();
                    } else {
                        if (mLiveVo != null && mLiveVo.getId() != null && mLiveVo.getUserid() != null) {
                            EnterQuitDetect(mLiveVo.getId(), mLiveVo.getUserid(), "0", openActTye);
                        }

                    }
                }

                @Override
                public void leftButtonClicked() {
                }
            });
        } else {
            if (openActTye == 0) {
                closeActivity();
            } else {
                if (mLiveVo != null && !TextUtils.isEmpty(mLiveVo.getId())) {
                    EnterQuitDetect(mLiveVo.getId(), mLiveVo.getUserid(), "0", openActTye);
                } else {
                    closeActivity();
                }
            }
        }
    }

    @Override
    public void blackAndQuit() {
        // Ends any connection first, then leaves through the server-check path.
        if (isSelfInConnection) {
            onCloseConnect(false, null);
        }
        ExitLogic(1);
    }

    @Override
    public void sendMessageApplyForLive() {
        super.sendMessageApplyForLive();
    }

    @Override
    public void connectOwn() {
        // Reached when the viewer applies to connect to their own room. The apply dialog is
        // closed.
        ToastTools.showToast(mActivity, "抱歉，您无法申请连麦");//不能连自己
        if (mDialogApplyConnection != null) {
            mDialogApplyConnection.dialogDismiss();
        }
    }

    @Override
    protected void showPauseView() {
        super.showPauseView();
        // `live_layout_pause` is null until `initView`, so pause changes before entry only reach
        // the base class.
        if (live_layout_pause == null)
            return;
        if (live_layout_pause.getVisibility() == View.GONE) {
            live_layout_pause.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void hidePauseView() {
        super.hidePauseView();
        if (live_layout_pause == null)
            return;
        if (live_layout_pause.getVisibility() == View.VISIBLE) {
            live_layout_pause.setVisibility(View.GONE);
        }
    }

    @Override
    protected void PhoneCallIDLE() {

        // After a phone call ends, playback restarts.
        startWatch();
    }

    @Override
    protected void PhoneCallRinging() {
        // A ringing call stops the stream and ends any connection, so the microphone and camera
        // are released during the call.
        stopWatch(false, null);
        onCloseConnect(false, null);
    }

    @Override
    public void receiveMsgUpdataStreamOfWatch(MsgVo msg) {
        // A stream update addressed to another viewer means the host accepted someone else, so
        // this viewer's pending dialog closes. If it is addressed to this viewer, the manager
        // switches streams and the dialog moves to its connecting state.
        if (!isMyself(msg.getTo_userid())) {
            if (mDialogApplyConnection != null && mDialogApplyConnection.isShowing()) {
                mDialogApplyConnection.dialogDismiss();
            }
        } else {
            if (mZegoLiveManager != null) {
                mZegoLiveManager.updataStreamOfWatch(msg);
            }

            if (mDialogApplyConnection != null && mDialogApplyConnection.isShowing()) {
                mDialogApplyConnection.hideDialogAndStartConnection();
            }
        }
    }

    @Override
    public void startConntTime() {
        startConnetCountTime();
    }

    @Override
    public void hideDialogAndStartConnection() {
        // Puts the manager into connection mode. A successful publish then reports back through
        // `onPublishSucceed`.
        if (mZegoLiveManager != null) {
            mZegoLiveManager.SwitchConnetion(true);
        }
    }

    @Override
    protected void receiveMsgCloseConnection() {
        // Resets local connection state only if this viewer was connected. The application
        // countdown is stopped in either case, because the message also ends any pending
        // application.
        if (isSelfInConnection) {
            isSelfInConnection = false;
            mDragVertical.setDragAble(true);
            if (mDragVertical != null) {
                mDragVertical.setDragAble(true);
            }
            if (mZegoLiveManager != null) {
                mZegoLiveManager.SwitchConnetion(false);
            }
        }
        if (startConntHandleUtils != null) {
            startConntHandleUtils.over();
        }

    }

    @Override
    protected void receiveMsgDenyConnection(MsgVo msg) {
        // Denials addressed to other viewers are ignored.
        if (!isMyself(msg.getTo_userid()))
            return;
        if (startConntHandleUtils != null) {
            startConntHandleUtils.over();
        }
        startConntHandleUtils = null;
        mDialogApplyConnection.dialogDismiss();
        ToastTools.showToast(mActivity, "艺人已经拒绝你的连麦");
    }

    protected void reset(final VideoVo nextvo, String fromPre) {

        // Interaction buttons stay disabled while the room switches. They are enabled again by
        // `startWatch`, or directly when the target turns out to be the same room.
        isStartWatch(false);
        // A target whose videotype is "0", while the view still shows the room it came from, stops
        // playback and shows the pause view with dragging locked. Any other target resumes
        // watching.
        if (nextvo != null && "0".equals(nextvo.getVideotype())) {
            if (fromPre.equals(mLiveVo.getId())) {
                stopWatch(false, null);
                stopLoadingAnima();
                updateBackGround("");
                showPauseView();
                if (mDragVertical != null) {
                    mDragVertical.setDragAble(false);
                }
            }
        } else {
            if (mDragVertical != null) {
                mDragVertical.setDragAble(true);
            }
            isRunning = true;
            hidePauseView();
            isAllowDetecting = true;
            startWatch();
        }

        // A different show id means a real switch. The chat room is left, the new room becomes
        // `mLiveVo`, and the visible state is reset before the old stream stops. The same id only
        // snaps the drag back through `MoveBack`.
        if (!TextUtils.isEmpty(nextvo.getId()) && !mLiveVo.getId().equals(nextvo.getId())) {// 点击了上一个或者下一个的视频时做的操作
            QuitChatRoom();
            mLiveVo = nextvo;
            updateBackGround("");
            showImageCover();
            updateUserPhoto();
            updateMengNumber(mLiveVo.getShowcoin());
            if (mZegoLiveManager != null) {
                mZegoLiveManager.reSetView();
            } else {
                LogApp.e("Zego", "mZegoLiveManager == null");
            }
            checkShowDialog();//关闭正在显示的弹窗
            updateUIWhereSelf();
            hideInputBar();
            updateFocusText();
            updateConnectionState();
            if (platform_btn_click != null && platform_btn_click.getVisibility() == View.VISIBLE) {
                platform_btn_click.setVisibility(View.GONE);
            }
            if (bullet_click != null && bullet_click.getVisibility() == View.VISIBLE) {
                bullet_click.setVisibility(View.GONE);
            }
            // The rest runs only after the manager has stopped the old stream and calls back. With
            // no manager, `stopWatch` does nothing and this callback never runs.
            stopWatch(true, new ZegoLiveManager.LoadNextCallBack() {
                @Override
                public void nextCallBack() {
                    if (mDiamondCoundDownUtil != null) {
                        mDiamondCoundDownUtil.over();
                        mDiamondCoundDownUtil = null;
                    }
                    stopFocusTimeHandle();
                    // Like count, host id, drag position and orientation are reset to portrait for
                    // the new room before the delayed login.
                    setLikeNumber(tvLike_h, mLiveVo.getOpt1());
                    setLikeNumber(tvLike_v, mLiveVo.getOpt1());
                    tvHostUserID.setText("ID:" + mLiveVo.getFakeidstr());
                    if (tvConNotive != null && tvConNotive.getVisibility() == View.VISIBLE) {
                        tvConNotive.setVisibility(View.GONE);
                    }
                    if (mDragVertical != null) {  //重置拖动的位置
                        mDragVertical.resetPostion();
                    }
                    //重置横竖屏
                    if (iv_hor_act != null && iv_hor_act.getVisibility() == View.VISIBLE) iv_hor_act.setVisibility(View.GONE);
                    setOrientation(false);
                    if (ll_live_botton_like_h != null) ll_live_botton_like_h.setVisibility(View.GONE);
                    if (ll_live_botton_like_v != null) ll_live_botton_like_v.setVisibility(View.VISIBLE);
                    startLoadingAnima();
                    // A further 1000 ms delay comes before logging into the new channel. It stops
                    // if `closeActivity` has set `isExit` or the activity is finishing in the
                    // meantime.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isExit || isFinishing()) return;
                            hidePauseView();
                            if (mZegoLiveManager != null && mLiveVo != null) {
                                if (mLiveEffectWrap != null) {
                                    mLiveEffectWrap.reset();
                                    mLiveEffectWrap.setIsLandscape(isLandScape());
                                }
                                resetLottieViewMarginButton(mLiveVo);
                                mZegoLiveManager.loginChannel(mLiveVo);
                                getUserInfoUtil().setSpUserOpt4(mLiveVo.getOpt4());
                                hideImageCover();
                                // `startCountTime` overwrites `mTimeHandleUtils`, so the old
                                // room's lottery countdown is stopped here first.
                                if (mTimeHandleUtils != null) {
                                    mTimeHandleUtils.over();
                                    mTimeHandleUtils = null;
                                }
                                startCountTime();
                                if (mReplywarp != null) {
                                    mReplywarp.reset(mLiveVo);
                                }
                                mLiveEffectWrap.setIsRunning(true);
                                if (mPersonWarp != null) {
                                    mPersonWarp.reset(mLiveVo);
                                }
                                addSelfEnter();
                            }
                            enterChatRoom();
                            startFocusTime();
                            // A new diamond countdown is built for the new room; the old one was
                            // stopped in the callback above.
                            mDiamondCoundDownUtil = new DiamondCoundDownUtil(mActivity, flCountDown, mLiveVo);

                            // Drag switching comes back only when the viewer is not co-hosting,
                            // because switching rooms mid-connection is blocked elsewhere too.
                            if (mDragVertical != null && !isSelfInConnection) {  //重置拖动
                                mDragVertical.setDragAble(true);
                                mDragVertical.setDragCallBack(LiveWatchActivity.this);
                            }

                            if (mLiveVo.getDisway() == DISPLAY_WAY_H) {
                                if (screen_change != null && screen_change.getVisibility() == View.GONE) screen_change.setVisibility(View.VISIBLE);
                                if (iv_hor_act != null && iv_hor_act.getVisibility() == View.VISIBLE) iv_hor_act.setVisibility(View.GONE);
                            } else {
                                if (screen_change != null && screen_change.getVisibility() == View.VISIBLE) screen_change.setVisibility(View.GONE);
                                if (iv_hor_act != null && iv_hor_act.getVisibility() == View.VISIBLE) iv_hor_act.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);

                }
            });

        } else {
            MoveBack();
            isStartWatch(true);
        }
    }

    // Closes the dialogs that show the previous room's data: gift, share, lottery and share graph.
    // The share-graph dialog is also set to null, so the next use builds a fresh one for the new
    // room.
    private void checkShowDialog() {
        if (mDialogGift != null && mDialogGift.isShowing()) {
            mDialogGift.dialogDismiss();
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }

        if (lotteryDialog != null && lotteryDialog.isShowing()) {
            lotteryDialog.dialogDismiss();
        }

        if (dialogShareGraph != null && dialogShareGraph.isShowing()) {
            dialogShareGraph.dialogDismiss();
            dialogShareGraph = null;
        }


    }

    /**
     * 移动回去恢复播放
     */
    public void MoveBack() {
        // Stops the follow countdown and restarts it at the end, so a drag that snaps back
        // restarts the follow timer at full length.
        if (mTimeHandelFocusUtils != null) {
            stopFocusTimeHandle();
        }
        if (mDragVertical != null) {
            mDragVertical.MoveBack();
        }
        if (mLiveEffectWrap != null) {
            mLiveEffectWrap.setIsRunning(true);
        }
        // Shows the stored watcher count at once, then asks for a fresh audience count.
        // `mPersonWarp` must already exist here.
        if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getOpt4())) {
            mPersonWarp.updateWatcherNumber(mLiveVo.getOpt4());
        }
        mPersonWarp.getLiveRoomAudNum();
        startFocusTime();
    }

    protected void loadPreOrNext(final String flagpre) {
        // Switching is blocked while co-hosting. `mPresShowid` is cleared because a drag switch
        // drops the return path left by a platform jump.
        if (isSelfInConnection)
            return;
        mPresShowid = null;
        // Needs the current show and host ids and a direction flag. `DragToTopEnd` passes "1" and
        // `DragToBottonEnd` passes "-1".
        if (StringUtil.isEmpty(mLiveVo.getId()) || StringUtil.isEmpty(mLiveVo.getUserid()))
            return;
        if (StringUtil.isEmpty(flagpre))
            return;
        VideoRequestModel stopLiveRequestModel = new VideoRequestModel();
        stopLiveRequestModel.showid = mLiveVo.getId();
        stopLiveRequestModel.pre = flagpre;

        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).watchLiveNext(RequestJsonBody.getInstance().getRequestBody(stopLiveRequestModel))).subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
            @Override
            public void onResponse(BaseResponse<VideoVo> result) {
                VideoVo vo = result.data;
                // An empty reply, or the same show, snaps back; anything else switches through
                // `reset`. A failure or error closes the activity instead of leaving a
                // half-switched room.
                if (vo == null || mLiveVo.getId().equals(vo.getId())) {
                    MoveBack();
                    return;
                }
                String fromPre = mLiveVo.getId();
                String fromPreAccount = mLiveVo.getUserid();
                reset(vo, fromPre);
            }

            @Override
            public int onFailure(String code, String msg) {
                closeActivity();
                return RESULT_NORMAL;
            }

            @Override
            public void onError(Throwable e) {
                closeActivity();
                super.onError(e);
            }
        });
    }

    @Override
    public void DragingToTop(float percent, float scaleY) {
    }

    @Override
    public void DragingToBotton(float percent, float scaleY) {
    }

    @Override
    public void DragToTopEnd() {
        // No room switch while co-hosting; the drag is left as it is.
        if (isSelfInConnection) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A switch happens only when the room is not flagged with passwdIcon "1" and the
                // live is not paused. Floating rain and effects are cleared first, and otherwise
                // the drag snaps back.
                if (!"1".equals(mLiveVo.getPasswdIcon()) && !isLivePause) {
                    stopAllFolatingRain();
                    if (mLiveEffectWrap != null) {
                        mLiveEffectWrap.reset();
                    }
                    loadPreOrNext("1");
                } else {
                    MoveBack();
                }

            }
        });
    }

    @Override
    public void DragToBottonEnd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same rule as the upward drag, but it requests the other direction. While
                // co-hosting, `loadPreOrNext` returns early instead.
                if (!"1".equals(mLiveVo.getPasswdIcon()) && !isLivePause) {
                    stopAllFolatingRain();
                    if (LiveWatchActivity.this.mLiveEffectWrap != null) {
                        LiveWatchActivity.this.mLiveEffectWrap.reset();
                    }
                    loadPreOrNext("-1");
                } else {
                    MoveBack();
                }

            }
        });
    }

    @Override
    public void ItemOnClick() {

    }


    @Override
    public void onLoginChannelSucceed() {
        // Login is followed straight away by playback through `startWatch`.
        startWatch();
    }

    @Override
    public void onPublishSucceed() {
        // Marks the host as connected and this viewer as co-hosting, and locks dragging. The
        // success message is sent on the UI thread.
        mLiveVo.setConnect("1");
        isSelfInConnection = true;
        mDragVertical.setDragAble(false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sendMessagePushSecondSucess();
            }
        });
    }

    @Override
    public void onPublishFailed(boolean isBadNetWork) {


        LogApp.e(ZegoLiveManager.TAG, "onPublishFailed_publicsh_call");
        ToastTools.showToast(mActivity, "网络状态不佳,中断连麦");
        // Passing `true` makes `onCloseConnect` treat this as a bad-network drop when ending the
        // connection.
        onCloseConnect(true, null);
    }

    @Override
    public void onPlaySucceed() {
        // Once the parent-mode budget is spent, any stream that starts is stopped at once.
        if (isNoParent != null && isNoParent) {
            stopWatch(false, null);
            return;
        }

        hideImageCover();
        stopLoadingAnima();
        showGuide();
        loadDayRankDate();
    }

    @Override
    public void onPlayFailed(boolean onStop) {
        // A stop (`onStop` true) runs an immediate type "0" check, whose success closes the room.
        // Other failures wait 1000 ms and then run a type "2" check, which either shows the pause
        // view or restarts. Both need a show id and `isAllowDetecting`.
        if (onStop) {
            if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getId()) && isAllowDetecting) {
                stopWatch(false, null);
                startLoadingAnima();
                EnterQuitDetect(mLiveVo.getId(), mLiveVo.getUserid(), "0", 0);
            }
        } else {
            if (mHandler == null)
                return;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getId()) && isAllowDetecting) {
                        stopWatch(false, null);
                        startLoadingAnima();
                        EnterQuitDetect(mLiveVo.getId(), mLiveVo.getUserid(), "2", 0);
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onTakeRemoteViewSnapshot(Bitmap bitmap) {
        // Snapshots are used only while the share-graph dialog exists; otherwise the bitmap is
        // dropped.
        if (bitmap != null && dialogShareGraph != null) {
            dialogShareGraph.getScreenShot(mLiveVo, isLandScape(), fr_view, bitmap, false);
        }
    }

    @Override
    public void onTakeLocalViewSnapshot(Bitmap bitmap) {
        if (bitmap != null && dialogShareGraph != null) {
            dialogShareGraph.getScreenShot(mLiveVo, isLandScape(), fr_view, bitmap, false);
        }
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
    protected void CheckLiveState() {
        // Stops playback and shows the pause view without asking the server.
        stopWatch(false, null);
        stopLoadingAnima();
        showPauseView();
    }

    // 进入观看

    /**
     * @param type 0 是正常进入检测，2 是只检测是否是点播
     */
    protected synchronized void EnterQuitDetect(String showid, String anchorid,
                                                final String type, final int toserverType) {
        // For type "2", a second check while one is pending returns here. The flag stays cleared
        // when the room turns out to have videotype "0", so repeated play failures are ignored
        // until a resume sets it again.
        if ("2".equals(type)) {
            if (!isAllowDetecting) {
                return;
            }
            isAllowDetecting = false;
        }
        LiveEnterQuitDetect live = new LiveEnterQuitDetect(LiveWatchActivity.this, new RequestAbstraceCallBack() {
            @Override
            public void requestServerFailure(Context context) {
                if (type.equals("0")) {
                    closeActivity();
                } else if (type.equals("2")) {
                    if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
                        isAllowDetecting = true;
                        startWatch();
                    } else {
                        onCloseConnect(false, null);
                        closeActivity();
                    }
                }

            }

            @Override
            public void requestServerResponseFailure(Context context, ResultHeaderVo requestHeader, CommonResultBody request_Body) {
                // The code's own comment reads header result "-25" as the broadcast having ended.
                // The current audience count is written into opt4, and a type "0" check with
                // server type 3 follows, which leads to the live-end close.
                if ("-25".equals(requestHeader.getResult())) {// 关播了 关闭窗口
                    isAllowDetecting = true;
                    hidePauseView();
                    isRunning = false;
                    stopLoadingAnima();
                    int allNumbers = mPersonWarp != null ? mPersonWarp.getAllNumbers() : 0;
                    mLiveVo.setOpt4(allNumbers + "");
                    EnterQuitDetect(showid, anchorid, "0", 3);
                } else if (type.equals("0")) {
                    closeActivity();
                } else if (type.equals("2")) {
                    isAllowDetecting = true;
                    startWatch();
                }
            }

            @Override
            public void requestSuccess(CommonResultBody body) {
                VideoVo vo = ((VideoBody) body).getBody();
                if (type.equals("2")) {
                    if (vo != null && "0".equals(vo.getVideotype())) {
                        if (showid.equals(mLiveVo.getId())) {
                            stopWatch(false, null);
                            stopLoadingAnima();
                            updateBackGround("");
                            showPauseView();
                            if (mDragVertical != null) {
                                mDragVertical.setDragAble(false);
                            }
                        }
                        return;
                    } else {
                        if (mDragVertical != null) {
                            mDragVertical.setDragAble(true);
                        }
                        isRunning = true;
                        hidePauseView();
                        isAllowDetecting = true;
                        startWatch();
                    }
                } else if (type.equals("0")) {
                    if (toserverType == 3) {
                        stopLoadingAnima();
                        if (showid.equals(mLiveVo.getId())) {
                            if (vo != null && mLiveVo != null) {
                                mLiveVo.setDetail(vo.getDetail());
                            }
                            isGoLiveEnd = true;
                            closeActivity();
                        }
                    } else if (toserverType == 1) {
                        stopLoadingAnima();
                        closeActivity();
                    } else if (toserverType == 0) {
                        stopLoadingAnima();
                        closeActivity();
                    }
                }

            }

            @Override
            public void requestSuccess(BaseResponse result) {
                VideoVo vo = (VideoVo) result.data;
                if (type.equals("2")) {
                    if (vo != null && "0".equals(vo.getVideotype())) {
                        if (showid.equals(mLiveVo.getId())) {
                            stopWatch(false, null);
                            stopLoadingAnima();
                            updateBackGround("");
                            showPauseView();
                            if (mDragVertical != null) {
                                mDragVertical.setDragAble(false);
                            }
                        }
                        return;
                    } else {
                        if (mDragVertical != null) {
                            mDragVertical.setDragAble(true);
                        }
                        isRunning = true;
                        hidePauseView();
                        isAllowDetecting = true;
                        startWatch();
                    }
                } else if (type.equals("0")) {
                    if (toserverType == 3) {
                        stopLoadingAnima();
                        if (showid.equals(mLiveVo.getId())) {
                            if (vo != null && mLiveVo != null) {
                                mLiveVo.setDetail(vo.getDetail());
                            }
                            isGoLiveEnd = true;
                            closeActivity();
                        }
                    } else if (toserverType == 1) {
                        stopLoadingAnima();
                        closeActivity();
                    } else if (toserverType == 0) {
                        stopLoadingAnima();
                        closeActivity();
                    }
                }

            }
        });
        // Sends the check with the given type. All outcomes are handled in the callbacks above.
        live.enterWatchVideo(showid, anchorid, type, 0);
    }

    @Override
    public void LiveWatchResume() {
        // Resuming from pause re-arms detection before playback restarts.
        hidePauseView();
        isAllowDetecting = true;
        startWatch();
    }

    // 开始播放
    protected void startWatch() {
        hidePauseView();
        if (mZegoLiveManager != null) {
            mZegoLiveManager.startWatch(false);
        }
        LogApp.i(TAG, "开始连接");
        // Re-enables the interaction buttons that `reset` disabled.
        isStartWatch(true);

    }

    protected void stopWatch(boolean isClearUi, ZegoLiveManager.LoadNextCallBack it) {
        if (mZegoLiveManager != null) {
            // `isClearUi` and the callback are passed to the manager. Without a manager, neither
            // the stop nor the callback happens.
            mZegoLiveManager.StopWatch(isClearUi, false, it);
        }
    }

    @Override
    public void onCloseConnect(boolean isBadNetWork, SendMessageCallback it) {
        LogApp.e(ZegoLiveManager.TAG, "onCloseConnect_watch_call");
        // Does nothing unless this viewer is co-hosting and a network is available. That lets
        // teardown paths such as `onPause` and `closeWatchLive` call it freely.
        if (!isSelfInConnection) {
            return;
        }

        if (!DeviceInfoUtil.isNetworkAvailable(mActivity)) {// 无网络时不处理

            return;
        }

        if (isBadNetWork) {
            ToastTools.showToast(mActivity, "网络状态不佳,中断连麦");
        }
        if (startConntHandleUtils != null) {
            startConntHandleUtils.over();
        }
        closeConnet();
    }

    // Asks the server to stop the mix, with the show id converted to an int. Local state flips
    // only on a reply. The reply is skipped if connection state was already cleared, for example
    // by a close message, so the manager is not switched twice.
    private void closeConnet() {
        LiveStopMixLiveRequestModel closeConnectRequestModel = new LiveStopMixLiveRequestModel();
        closeConnectRequestModel.showid = StringUtil.string2int(mLiveVo.getId());

        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).stopMixLive(RequestJsonBody.getInstance().getRequestBody(closeConnectRequestModel))).subscribe(new DefaultObservers<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse result) {
                if (result == null || !isSelfInConnection)
                    return;
                mLiveVo.setConnect("0");
                isSelfInConnection = false;

                mDragVertical.setDragAble(true);
                if (mDragVertical != null) {
                    mDragVertical.setDragAble(true);
                }
                if (mZegoLiveManager != null) {
                    mZegoLiveManager.SwitchConnetion(false);
                }
            }

        });
    }


    @Override
    public void receiveMsgUpdateMix(String mix) {// 艺人关闭或打开连麦功能时显示提示
        // The stored mix value is updated, so `showApplyConLogic` sees the host's latest choice.
        // Turning co-hosting off also closes any open apply dialog.
        mLiveVo.setMix(mix);
        if ("0".equals(mix)) {
            ToastTools.showToast(mActivity, "艺人关闭了连麦功能");
            if (mDialogApplyConnection != null) {
                mDialogApplyConnection.dialogDismiss();
            }
        } else {
            ToastTools.showToast(mActivity, "艺人打开了连麦功能");
        }
    }

    @Override
    protected void UpdateView() {
        super.UpdateView();
        if (mZegoLiveManager != null)
            mZegoLiveManager.updateOrientation();
        // Picks the pause icon by the requested orientation. `pasuse_top_icon` is set in
        // `initView`.
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            pasuse_top_icon.setBackgroundResource(R.drawable.live_leave_heng);
        } else {
            pasuse_top_icon.setBackgroundResource(R.drawable.live_leave);
        }
        if (mDiamondCoundDownUtil != null) {
            mDiamondCoundDownUtil.updateView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores play volume that a `LivePauseEvent` may have muted.
        playResumeVolume();

        STATE_LIVE = STATE_WATCH_REALTIME;
        // Landscape-capable rooms reapply the current orientation; other rooms only refresh their
        // layout.
        if (mLiveVo != null && mLiveVo.getDisway() == DISPLAY_WAY_H) {
            mZegoLiveManager.changeOrientation(isLandScape());
        }else{
            if (mZegoLiveManager != null) mZegoLiveManager.updateOrientation();
        }
        // Rejoins the chat room if it was left while in the background.
        if (!isInChatRoom) {
            enterChatRoom();
        }

        if (mLiveVo != null) {
            loadDayRankDate();
        }
    }

    @Override
    public void closeActivity() {
        // Posts a `PublishEvent` of type 9 carrying the room id, when known, for other screens.
        // `isExit` is set before `closeWatchLive`, so `onDestroy` skips a second teardown.
        super.closeActivity();
        PublishEvent event = new PublishEvent();
        event.setType(9);
        if (mLiveVo != null) {
            event.setVideoId(mLiveVo.getId());
        }
        EventBus.getDefault().post(event);
        isExit = true;
        closeWatchLive();
    }

    /**
     * 关闭最终的对此页面的所有操作
     */
    private void closeWatchLive() {
        // Teardown order: stop the stream with UI cleared, dismiss the apply dialog, end any
        // connection, leave the chat room and unregister the receiver. The manager reference is
        // dropped only in portrait. Lottery, co-host and follow countdowns stop, and the entry
        // callback is removed last.
        stopWatch(true, null);

        if (mDialogApplyConnection != null) {
            mDialogApplyConnection.dialogDismiss();
        }
        onCloseConnect(false, null);
        QuitChatRoom();
        UnRegisterNetWorkReceiver();

        if (!isLandScape()) {
            if (mZegoLiveManager != null) {
                mZegoLiveManager = null;
            }
        }
        if (mDiamondCoundDownUtil != null) {
            mDiamondCoundDownUtil.over();
            mDiamondCoundDownUtil = null;
        }
        if (lotteryDialog != null) {
            lotteryDialog.dialogDismiss();
            lotteryDialog = null;
        }

        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }

        if (startConntHandleUtils != null) {
            startConntHandleUtils.over();
            startConntHandleUtils = null;
        }

        if (mTimeHandelFocusUtils != null) {
            mTimeHandelFocusUtils.over();
            mTimeHandelFocusUtils = null;
        }
        LiveEnter.getInstance().setEnterWatchCallback(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs the full teardown only when `closeActivity` has not already done it.
        if (!isExit) {
            closeWatchLive();
        }
        if (livePresetMediaPlayer != null) {
            livePresetMediaPlayer.reset();
            livePresetMediaPlayer.release();
            livePresetMediaPlayer = null;
        }
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        // Removing all messages ends the ten-second icon loop, which otherwise keeps posting
        // itself.
        if (animationHandler != null) {
            animationHandler.removeCallbacksAndMessages(null);
            animationHandler = null;
        }
        if (mDiamondCoundDownUtil != null) {
            mDiamondCoundDownUtil.over();
            mDiamondCoundDownUtil = null;
        }
        if (permissionUtil != null) {
            permissionUtil = null;
        }

        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }

        if (mTimeHandleUtils2 != null) {
            mTimeHandleUtils2.over();
            mTimeHandleUtils2 = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    // Enables or disables the lottery, comment, gift and share buttons in both orientations. Each
    // view is checked, since some may be absent.
    private void isStartWatch(boolean isStartWatch) {
        if (ivLottey_h != null) {
            ivLottey_h.setEnabled(isStartWatch);
        }
        if (ivLottey_v != null) {
            ivLottey_v.setEnabled(isStartWatch);
        }
        if (tvComment_h != null) {
            tvComment_h.setEnabled(isStartWatch);
        }
        if (ivGiftRedpackage_v != null) {
            ivGiftRedpackage_v.setEnabled(isStartWatch);
        }
        if (ivGiftRedpackage_h != null) {
            ivGiftRedpackage_h.setEnabled(isStartWatch);
        }
        if (ivShare_v != null) {
            ivShare_v.setEnabled(isStartWatch);
        }
        if (ivShare_h != null) {
            ivShare_h.setEnabled(isStartWatch);
        }
    }

    @Subscribe
    public void closeEvent(VideoCloseEvent event) {
        // Any `VideoCloseEvent` finishes this screen.
        finish();
    }

    public boolean isDiamondShow() {
        if (mDiamondCoundDownUtil == null) {
            return false;
        }
        return mDiamondCoundDownUtil.isShowing();
    }

    public boolean isFirstLottery() {
        // True when the room has at least 3 lotteries and isShare is 0. For example, 3 and 0 give
        // true, while 3 and 1 or 2 and 0 give false. `startCountTime` then skips its countdown.
        return mLiveVo != null && mLiveVo.getLotterynumbs() >= 3 && mLiveVo.getIsShare() == 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 returns from the settings page, and the camera check runs again.
        if (requestCode == 5) {//设置页面
            checkPermission(mActivity);
        }
    }

    @Override
    protected void showImageCover() {
        super.showImageCover();
        // Dragging stays off while the cover hides the stream. Later paths such as `reset` and
        // `resetStreamMsgVo` turn it back on.
        if (mDragVertical != null) {
            mDragVertical.setDragAble(false);
        }
    }

    @Override
    protected void hideImageCover() {
        super.hideImageCover();
    }

    @Override
    public void recordStart() {
        super.recordStart();
        // Plays the viewer's own voice while recording. The manager must already exist here.
        mZegoLiveManager.startAudio();//播放自己的声音
    }

    @Override
    public void recordStop() {
        super.recordStop();
        if (mZegoLiveManager != null) {
            mZegoLiveManager.stopAudio();
        }
    }

    @Override
    public void smallVideoFouces() {
    }

    @Override
    public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground ends any co-host connection.
        onCloseConnect(false, null);

    }

    // Started once from `initView`. Each message replays the four lottery and gift icon animations
    // and posts the next message 10000 ms later, until `onDestroy` removes them.
    Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            LogApp.e("AnimLog", "-----animationHandler---------");

            playLotteyAndGift(ivLottey_h, R.drawable.icon_lottey_anim);
            playLotteyAndGift(ivGiftRedpackage_h, R.drawable.icon_gift_anim);
            playLotteyAndGift(ivGiftRedpackage_v, R.drawable.icon_gift_anim);
            playLotteyAndGift(ivLottey_v, R.drawable.icon_lottey_anim);
            animationHandler.sendEmptyMessageDelayed(0, 1000 * 10);
        }
    };

    // The co-host button sets `isClickCheck` so the permission result is handled. The rotate
    // buttons act only in `DISPLAY_WAY_H` rooms: landscape goes back to portrait bars, and
    // portrait goes to landscape bars. After that, orientation, gift layout and the manager are
    // switched to the new mode.
    private OnClickLimitListener mOnWatchClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.iv_connection_v://连麦
                    isClickCheck = true;
                    showApplyConLogic();
                    break;
                case R.id.iv_hor_act://直播间横屏
                case R.id.screen_change://直播间竖屏
                    if (mLiveVo.getDisway() == DISPLAY_WAY_H ) {
                        boolean landScape = isLandScape();
                        if (landScape) {
                            iv_hor_act.setVisibility(View.GONE);
                            // In landscape-to-portrait, the return button replaces the close
                            // button only when a platform jump left `mPresShowid` set.
                            if (StringUtil.isEmpty(mPresShowid)) {
                                ivClosePublish.setVisibility(View.VISIBLE);
                                iv_live_room_return.setVisibility(View.GONE);
                            } else {
                                iv_live_room_return.setVisibility(View.VISIBLE);
                                ivClosePublish.setVisibility(View.GONE);
                            }
                            screen_change.setVisibility(View.VISIBLE);
                            if (llBottonView_v != null) {
                                llBottonView_v.setVisibility(View.VISIBLE);
                                tvLike_v.setVisibility(View.VISIBLE);
                                // Like bars are swapped only outside `STATE_WATCH_RECORD`.
                                if(STATE_LIVE != STATE_WATCH_RECORD){
                                    ll_live_botton_like_v.setVisibility(View.VISIBLE);
                                    ll_live_botton_like_h.setVisibility(View.GONE);
                                }
                            }
                            if (llBottonView_h != null) {
                                llBottonView_h.setVisibility(View.GONE);
                                tvLike_v.setVisibility(View.VISIBLE);
                            }
                        } else {
                            iv_hor_act.setVisibility(View.VISIBLE);
                            screen_change.setVisibility(View.GONE);
                            ivClosePublish.setVisibility(View.GONE);
                            if (!StringUtil.isEmpty(mPresShowid)) {
                                iv_live_room_return.setVisibility(View.GONE);
                            }
                            if (llBottonView_h != null) {
                                llBottonView_h.setVisibility(View.VISIBLE);
                                tvLike_v.setVisibility(View.GONE);
                                if(STATE_LIVE != STATE_WATCH_RECORD) {
                                    ll_live_botton_like_h.setVisibility(View.VISIBLE);
                                    ll_live_botton_like_v.setVisibility(View.GONE);
                                }
                            }
                            if (llBottonView_v != null) {
                                llBottonView_v.setVisibility(View.GONE);
                                tvLike_v.setVisibility(View.GONE);
                                if(STATE_LIVE != STATE_WATCH_RECORD) ll_live_botton_like_v.setVisibility(View.GONE);
                            }
                        }
                        setOrientation(!landScape);
                        updateShowGiftIsLandScapre(landScape);
                        if (mZegoLiveManager != null) mZegoLiveManager.changeOrientation(!landScape);
                    }
                    break;
            }
        }
    };

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //关注定时器

    private void startFocusTime() {

        // When the follow countdown ends and contact is "0", the follow dialog appears and the
        // timer is dropped, so the dialog shows at most once per countdown.
        mTimeHandelFocusUtils = new TimeHandleUtils(this, FOCUS_COUNTTIME, new TimeHandleUtils.TimeHandleUtilsCallBack() {
            @Override
            public void UpdateTime(int time) {

            }

            @Override
            public void TimeIsUp() {
                if (mLiveVo != null && "0".equals(mLiveVo.getContact())) {
                    showLiveFocusDialog();
                    stopFocusTimeHandle();
                }
            }

            @Override
            public void UpdateStrTime(String str) {

            }
        });
    }

    /**
     * 显示关注dialog
     */
    private void showLiveFocusDialog() {
        // The dialog gets 1 for landscape and 0 for portrait. If the viewer is still not following
        // when they act, the follow request is sent, and the reply's contact value updates the
        // room and the follow text.
        new LiveFocusDialog(this).showLiveFocusDialog(mLiveVo, isLandScape() ? 1 : 0, new LiveFocusDialog.LiveFocusDialogCallBack() {
            @Override
            public void updateDialogFocusState() {
                if ("0".equals(mLiveVo.getContact())) {
                    //目前没关注，需要走关注接口
                    new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                        @Override
                        public void focusPersonCallback(int isMe, FocusActionVo focusLiveVo) {
                            if (mLiveVo != null && focusLiveVo != null) {
                                mLiveVo.setContact(focusLiveVo.getContact());
                                updateFocusText();
                            }
                        }
                    }).focusAction(new WrapParams(mLiveVo.getUserid(), mLiveVo.getId(), -1, 1), mActivity);
                }
            }
        });
    }

    /**
     * 停止关注定时器
     */
    public void stopFocusTimeHandle() {
        if (mTimeHandelFocusUtils != null) {
            mTimeHandelFocusUtils.over();
            mTimeHandelFocusUtils = null;
        }
    }

    //关注定时器结束
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    public void LivePlatFormCallBack(MsgVo msg) {
        WatchLiveRequestModel watchLiveRequestModel = new WatchLiveRequestModel();
        watchLiveRequestModel.showid = msg.getShowid();

        // 从这个showid跳转过来，这个showid是上一个直播间
        mPrevLiveVo = mLiveVo;
        mPresShowid = mLiveVo.getId();
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).enterWatchLive(RequestJsonBody.getInstance().getRequestBody(watchLiveRequestModel))).subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
            @Override
            public void onResponse(BaseResponse<VideoVo> result) {
                VideoVo vo = result.data;
                if (vo != null) {

                    // A different room switches through `reset` and shows the return button
                    // instead of close. The reply's account, level and limit refresh the cached
                    // user, and the share state and share parameter are stored in preferences.
                    if (vo == null || mLiveVo.getId().equals(vo.getId())) {
                        MoveBack();
                    } else {
                        String fromPre = mLiveVo.getId();
                        String fromPreAccount = mLiveVo.getUserid();
                        reset(vo, fromPre);
                        iv_live_room_return.setVisibility(View.VISIBLE);
                        ivClosePublish.setVisibility(View.GONE);

                    }
                    UserInfoPreUtil userInfoPreUtil = UserInfoPreUtil.getInstance(mActivity);
                    UserVo userVo = UserInfoUtil.getUserInfo(mActivity);
                    if (userVo != null) {
                        if (vo.getAccount() != null)
                            userVo.setAccount(vo.getAccount());
                        if (!StringUtil.isEmpty(vo.getMylevel())) {
                            userVo.setLevel(vo.getMylevel());
                        }
                        if (!StringUtil.isEmpty(vo.getLimit())) {
                            userVo.setMix(vo.getLimit());
                        }

                    }
                    userInfoPreUtil.setSpUserLotteryIsShared(vo.getIsShare());//分享状态
                    userInfoPreUtil.setSpUserLotteryIsSharePersion(vo.getSharePersion());//分享参数


                }
            }

            @Override
            public int onFailure(String code, String msg) {
                // On failure the viewer stays in the current room and only the progress dialog is
                // hidden.
                hideProgressDialog();
                return RESULT_NORMAL;
            }
        });
    }

    @Subscribe
    public void LivePauseEvent(LivePauseEvent event) {
        if (event != null && !isFinishing()) {
            if (event != null) {
                // Mutes SDK playback; `playResumeVolume` restores it in `onResume`.
                mZegoAVKit.setPlayVolume(0);
            }
        }
    }

    private void playResumeVolume() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Sets the music stream to its own current volume, so the system level is unchanged, and
        // restores SDK play volume to 100.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curVolume, 8);
        mZegoAVKit.setPlayVolume(100);
    }

    public void resetLottieViewMarginButton(VideoVo liveVo) {
        if (lottieMiddleGift != null && liveVo != null) {
            FrameLayout.LayoutParams lottieG = (FrameLayout.LayoutParams) lottieMiddleGift.getLayoutParams();
            // Landscape uses a margin of 30 raw pixels, while portrait converts 130 dp to pixels.
            if (isLandScape()) {
                lottieG.bottomMargin = 30;
            } else {
                lottieG.bottomMargin = DeviceInfoUtil.dip2px(this, 130.0f);
            }
            lottieMiddleGift.setLayoutParams(lottieG);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press stops the parent-mode countdown and drops it.
        if (mTimeHandleUtils2 != null) {
            mTimeHandleUtils2.over();
            mTimeHandleUtils2 = null;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initLotteryData() {
        super.initLotteryData();

        // Fetches the first page of the lottery list into `mLotteryData`.
        RetrofitUtil.hull(RetrofitUtil.createService(LotteryApi.class).getLotteryList(RequestJsonBody.getInstance().getRequestListBody(1))).subscribe(new DefaultObservers<BaseResponse<List<DynamicLotteryListModel>>>() {
            @Override
            public void onResponse(BaseResponse<List<DynamicLotteryListModel>> result) {
                mLotteryData = (ArrayList) result.data;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_act;
    }

    public void resetPraiseLayout() {
    }

    @Override
    public void jumpLiveOnClick(UserVo userVo) {
        LogApp.e("DebugLog","------");
        if (mDialogLiveDayRank != null ) mDialogLiveDayRank.dialogDismiss();
        // Jumps to the show chosen in the day-rank dialog. Passing `false` keeps any stored return
        // target.
        enterLiveNextRoom(String.valueOf(userVo.getShowid()),false);
    }

    @Override
    public void closeApplyDialog() {
        if (mDialogApplyConnection != null ){
            mDialogApplyConnection.dialogDismiss();
        }
    }

    @Override
    public void resetStreamMsgVo(VideoVo liveVo) {
        super.resetStreamMsgVo(liveVo);
        if (sivLiveBackground != null && sivLiveBackground.getVisibility() == View.VISIBLE) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sivLiveBackground.setBackgroundDrawable(null);
                    sivLiveBackground.setVisibility(View.GONE);
                }
            });
        }
        onDestryMediePlay();

        if (mZegoLiveManager != null && liveVo != null) {
            mZegoLiveManager.loginChannel(liveVo);
        }

        if (!sourceActivity) {
            mDragVertical.setDragAble(true);
            mDragVertical.setDragCallBack(this);
        }
        if (ll_live_wacth_preset != null) {
            ll_live_wacth_preset.setVisibility(View.GONE);
        }
    }

    private void setParentMode() {
        // Parent mode is active only when the per-user "Determine" preference is non-empty. All
        // keys are prefixed with the user id.
        if (TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
            return;
        }
        long startTime = PreferencesUtils.getLong(getUserInfo().getUserid() + "startTime", 0L);
        int last_time = PreferencesUtils.getInt(getUserInfo().getUserid() + "endTime", -1);
        // A start time of zero, or one not from today, discards the stored remaining budget as -1.
        if (startTime == 0 || !DateUtil.isSamedDay(startTime)) {
            last_time = -1;
            PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", -1);
        }
        // A remaining value of 0 means the budget is spent: after 3000 ms, on the UI thread,
        // playback and preset audio stop and the block dialog appears. A value of -1 starts a
        // fresh budget of 3600, and any other value resumes from what was stored.
        if (last_time == 0) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isNoParent = true;
                            stopWatch(false, null);
                            if (isPreset) {
                                onDestryMediePlay();
                            }
                            showDialog();
                        }
                    });
                }
            }, 3000);
        } else if (last_time == -1) {
            LogApp.e("ParentLog", "last_time == -1");
            currentTime = 3600;
            initTimer(3600);
        } else {
            currentTime = last_time;
            LogApp.e("ParentLog", "last_time == -1");
            initTimer(last_time);
        }


        // A new day records now as the start time. The second `initTimer` call is ignored when the
        // branch above already created the countdown. Example: yesterday's start with 1200
        // remaining gives -1, then `initTimer(3600)`, then today's start is saved.
        if (startTime == 0 || !DateUtil.isSamedDay(startTime)) {
            PreferencesUtils.putLong(getUserInfo().getUserid() + "startTime", System.currentTimeMillis());
            currentTime = 3600;
            initTimer(3600);
            LogApp.e("ParentLog", "last_time == -1");

        }
    }

    public void initTimer(int time) {
        LogApp.e("ParentLog", "-----");
        // Only one countdown exists at a time, so repeated calls keep the first budget.
        if (mTimeHandleUtils2 == null) {
            mTimeHandleUtils2 = new TimeHandleUtils2(mActivity, time, new TimeHandleUtils2.TimeHandleUtilsCallBack() {
                @Override
                public void UpdateTime(int time) {
                    Log.i("TimerLog", "------UpdateTime---time= " + time);

                    currentTime = time;
                    // Each tick saves the remaining value, so the next entry today resumes from
                    // it.
                    PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", time);
                }

                @Override
                public void TimeIsUp() {
                    isNoParent = true;
                    // Storing 0 makes later entries today take the blocked branch of
                    // `setParentMode`.
                    PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", 0);
                    stopWatch(false, null);
                    if (isPreset) {
                        onDestryMediePlay();
                    }
                    showDialog();
                }

                @Override
                public void UpdateStrTime(String str) {

                }
            });
        }
    }

    // Set once the budget is spent. `onPlaySucceed` checks it to stop any stream that starts
    // later.
    private Boolean isNoParent = false;

    public void showDialog() {
        if (mActivity instanceof LiveWatchActivity) {
            if (mActivity != null && !mActivity.isFinishing()) {
                // The dialog cannot be cancelled and is 280 dp wide. Its confirm button runs a
                // type "0" check with server type 1, whose success closes the room. It is shown
                // through the analytics agent's `showDialog`.
                final Dialog dialog = new Dialog(this, R.style.DialogStyle);
                dialog.setCancelable(false);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_parmentmode_time, null);
                dialog.setContentView(view);
                view.findViewById(R.id.dialog_mine_tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dialog.dismiss();
                        if (mLiveVo != null && mLiveVo.getId() != null && mLiveVo.getUserid() != null) {
                            EnterQuitDetect(mLiveVo.getId(), mLiveVo.getUserid(), "0", 1);
                        }
                    }
                });
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = DeviceInfoUtil.dip2px(this, 280.0f);
                window.setAttributes(lp);
                if (!dialog.isShowing()) {
                    if (dialog instanceof Dialog) {
                        VdsAgent.showDialog(dialog);
                    } else {
                        dialog.show();
                    }
                }
            }
        }
    }

    // The same id only snaps back. A different id switches through `reset` and shows the close
    // button instead of return. When `isRefreshUI` is true the return target is cleared. The reply
    // also refreshes the cached user fields and share preferences.
    private void enterLiveNextRoom(String showid,boolean isRefreshUI){
        if (StringUtil.isEmpty(showid)) return;
        WatchLiveRequestModel enterRoomRequestModel = new WatchLiveRequestModel();
        enterRoomRequestModel.showid = String.valueOf(showid);
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).enterWatchLive(RequestJsonBody.getInstance().getRequestBody(enterRoomRequestModel))).subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
            @Override
            public void onResponse(BaseResponse<VideoVo> result) {
                VideoVo vo = result.data;
                if (vo != null) {
                    if (vo == null || mLiveVo.getId().equals(vo.getId())) {
                        MoveBack();
                    } else {
                        String fromPre = mLiveVo.getId();
                        String fromPreAccount = mLiveVo.getUserid();
                        reset(vo, fromPre);
                        ivClosePublish.setVisibility(View.VISIBLE);
                        iv_live_room_return.setVisibility(View.GONE);
                        if (isRefreshUI) {
                            mPresShowid = null;
                        }
                    }
                    UserInfoPreUtil userInfoPreUtil = UserInfoPreUtil.getInstance(mActivity);
                    UserVo userVo = UserInfoUtil.getUserInfo(mActivity);
                    if (userVo != null) {
                        if (vo.getAccount() != null)
                            userVo.setAccount(vo.getAccount());
                        if (!StringUtil.isEmpty(vo.getMylevel())) {
                            userVo.setLevel(vo.getMylevel());
                        }
                        if (!StringUtil.isEmpty(vo.getLimit())) {
                            userVo.setMix(vo.getLimit());
                        }
                    }

                    userInfoPreUtil.setSpUserLotteryIsShared(vo.getIsShare());
                    userInfoPreUtil.setSpUserLotteryIsSharePersion(vo.getSharePersion());
                }
            }

            @Override
            public int onFailure(String code, String msg) {
                // Failures and errors leave the viewer in the current room.
                hideProgressDialog();
                return RESULT_NORMAL;
            }

            @Override
            public void onError(Throwable t) {
                super.onError(t);
                hideProgressDialog();
            }
        });
    }

    // Called when a preset room becomes live and when parent mode blocks playback. Setting the
    // player to null lets repeated calls and `onDestroy` skip it.
    private void onDestryMediePlay() {
        if (livePresetMediaPlayer != null) {
            // reset() also stops playback, and unlike stop() it is allowed while prepareAsync is
            // still preparing.
            livePresetMediaPlayer.reset();
            livePresetMediaPlayer.release();
            livePresetMediaPlayer = null;
        }
    }
}
