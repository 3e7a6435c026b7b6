/*
 * Plays a recorded show: onCreate reads the show id, owner id, cover and optional replay URL from
 * the intent, applies a per-user daily viewing limit, then checks the network before building the
 * player and sending the enter request. startInitPlay builds the player after the network check.
 * If the intent had no replay URL, initView takes it from the VideoVo's surl and calls
 * initPlayBackPlayer with it. The MediaPlayWrap and MediaController are shared by the lifecycle,
 * phone-call, keyboard and limit handlers, which null-check them because setMediaPlayStop and
 * onDestroy release and null them. Completion, errors and the end of the limit all lead to closing
 * the activity.
 */
package lx.travel.live.liveRoom.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.obnovan.media.MediaController;
import com.obnovan.media.MediaPlayWrap;
import com.obnovan.media.SizeSurfaceView;
import com.umeng.analytics.MobclickAgent;
import com.lorvirex.mlink.annotation.MLinkRouter;

import java.util.Timer;
import java.util.TimerTask;

import lx.travel.live.R;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LiveEnterQuitDetect;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoBody;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils2;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.Live.DragVerticalLayout;

import org.greenrobot.eventbus.EventBus;

/*
直播回放观看页
 */
@MLinkRouter(keys = {"LXBackKey"})
public class RecordWatchActivity extends LiveBaseActivity implements MediaPlayWrap.MediaPlayListen {
    private static final String TAG = RecordWatchActivity.class.getSimpleName();
    private static final int WHAT = 101;
    // Cover image URL from the "bgurl" extra, passed to updateBackGround.
    String bgUrl;
    SizeSurfaceView sizeSurfaceView;
    MediaPlayWrap mMediaPlayWrap;
    // Set true once onPrepared has run.
    boolean isVideoPrepared = false;
    // Show id and owner id from the intent, passed to LiveEnter.enterRequest.
    String showid;
    String fuid;
    private ImageView ivClosePublish;
    // Set true by enterFail.
    private Boolean huifangfail;
    // One-shot timer that setParentMode schedules when the stored remaining time is 0; a new day
    // or onDestroy cancels it.
    private Timer timer;
    private TimerTask mTimerTask; // 定时器
    private Timer mTimer; // 定时器
    // Remaining limit seconds, refreshed by the countdown's UpdateTime.
    private int currentTime;
    private long MAX_TIME = 0;
    private long curTime = 0;
    private boolean isPause = false;
    // Countdown for the viewing limit; initTimer creates it only when this is null.
    private TimeHandleUtils2 mTimeHandleUtils2;
    MediaController mMediaController;
    // Read only when a replay URL came with the intent; startInitPlay maps the value "1" to
    // setOrientation(true).
    private String mDisway;
    private String mReplayUrl;
    // Set in onPrepared and passed to MediaPlayWrap.UpdateOrientation.
    protected boolean isNeedRotationVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base onCreate
        // runs.
        STATE_LIVE = STATE_WATCH_RECORD;
        super.onCreate(savedInstanceState);
        // Runs before the intent is read; it may start a countdown or schedule a stop three
        // seconds later.
        setParentMode();
        showid = getIntent().getStringExtra("showid");
        fuid = getIntent().getStringExtra("fuid");
        bgUrl = getIntent().getStringExtra("bgurl");
        mReplayUrl = getIntent().getStringExtra("replayurl");
        // Without a replay URL the orientation comes from the VideoVo in initView instead.
        if (!StringUtil.isEmpty(mReplayUrl)) {
            mDisway = getIntent().getStringExtra("disway");
        }
        setCloseVisable();
        startLoadingAnima();
        showImageCover();
        updateBackGround(bgUrl);
        initLiveBaseView();
        hideUIView();
        // Player creation and the enter request wait for this check.
        netWorkCheck();
    }

    // Three outcomes. With network but no Wi-Fi, a dialog asks first: the right button starts play
    // and the enter request, the left one finishes. With Wi-Fi they start at once. With no network
    // at all, the activity finishes after 1000 ms. No dialog is shown if the activity is already
    // finishing.
    public void netWorkCheck() {
        if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            ConnectivityManager connManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (!mWifi.isConnected()) {
                if (!mActivity.isFinishing()) {
                    DialogCustom.showAlignCenterDoubleDialog(mActivity, mActivity.getResources().getString(R.string.direct_broadcast_wift_warmming), "任性就要看！", "不看", new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            startInitPlay();
                            enterQueset();
                        }


                        @Override
                        public void leftButtonClicked() {
                            finish();
                        }
                    });
                }
            } else {
                startInitPlay();
                enterQueset();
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

    // The callback is registered before the request so enterSuccess, enterFail and enterBack reach
    // this activity; onDestroy clears it again.
    public void enterQueset() {
        LiveEnter.getInstance().setEnterWatchCallback(this);
        LiveEnter.getInstance().enterRequest(mActivity, showid, fuid, false, false);
    }


    @Override
    public void enterSuccess(final VideoVo vo) {
        // Once the limit has run out, the player is released and the view is not built.
        if (null!=isNoParent&&isNoParent){
            setMediaPlayStop();
            return;
        }
        // initView runs 500 ms later on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initView(vo);
            }
        }, 500);
    }

    @Override
    public void enterFail() {
        huifangfail = true;
        // The toast and finish happen only when the per-user key built from the user id plus
        // "Determine" is empty; when that key is set, the activity stays open.
        if (TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
            Toast.makeText(mActivity, "暂时无法播放，请选择其他观看吧", Toast.LENGTH_SHORT).show();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    @Override
    public void enterBack() {
        finish();
    }

    // Keeps the top bar and hides the gift, lottery, like, share, connection, comment and rank
    // controls. The three views used without null checks must exist after initLiveBaseView.
    public void hideUIView() {
        if (layoutLiveTop != null) {
            layoutLiveTop.setVisibility(View.VISIBLE);
        }
        if (ivGiftRedpackage_v != null) {
            ivGiftRedpackage_v.setVisibility(View.GONE);
        }
        if (ivGiftRedpackage_h != null) {
            ivGiftRedpackage_h.setVisibility(View.GONE);
        }
        if (ivLottey_v != null) {
            ivLottey_v.setVisibility(View.GONE);
        }
        if (ivLottey_h != null) {
            ivLottey_h.setVisibility(View.GONE);
        }
        if (tvLike_h != null) {
            tvLike_h.setVisibility(View.GONE);
        }
        if (tvLike_v != null) {
            tvLike_v.setVisibility(View.GONE);
        }
        if (ivShare_v != null) {
            ivShare_v.setVisibility(View.GONE);
        }
        if (ivShare_h != null) {
            ivShare_h.setVisibility(View.GONE);
        }
        if (ivConnection_v != null) {
            ivConnection_v.setVisibility(View.GONE);
        }
        if (tvComment_h != null) {
            tvComment_h.setVisibility(View.GONE);
        }
        if (tvComment_v != null) {
            tvComment_v.setVisibility(View.GONE);
        }
        ll_live_botton_like_h.setVisibility(View.GONE);
        ll_live_botton_like_v.setVisibility(View.GONE);
        flCountDown.setVisibility(View.GONE);
        if (tv_rank_live_top != null) {
            tv_rank_live_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void ItemOnClick() {

    }

    // Stores the VideoVo in mLiveVo. The orientation is set here only when the intent gave no
    // replay URL: DISPLAY_WAY_H gives setOrientation(true), any other value gives false.
    public void initView(VideoVo mLiveVo) {
        this.mLiveVo = mLiveVo;
        sivLiveBackground.setBackgroundDrawable(null);
        initFuction();
        if (StringUtil.isEmpty(mReplayUrl)) {
            if (this.mLiveVo.getDisway() == DISPLAY_WAY_H) {
                setOrientation(true);
            }else{
                setOrientation(false);
            }
        }
        reTryCount = 0;
        ll_live_botton_like_h.setVisibility(View.GONE);
        ll_live_botton_like_v.setVisibility(View.GONE);
        if (StringUtil.isEmpty(mReplayUrl)) {
            //录播有的没有地址
            mReplayUrl = this.mLiveVo.getSurl();
            // An empty surl toasts, finishes and returns before the chat room is joined.
            if (TextUtils.isEmpty(mReplayUrl)) {
                Toast.makeText(mActivity, "暂时无法播放，请选择其他观看吧", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            initPlayBackPlayer();
        }
        enterChatRoom();
        if (null!=mMediaController){
            // The controller's click listener acts only on iv_share_v, which records an analytics
            // event and opens the share dialog.
            mMediaController.setOncliListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_share_v:
                            MobclickAgent.onEvent(mActivity, "C_room_share");
                            showShareDialog();
                            break;
                    }
                }
            });
        }
        if (mLiveVo != null) {
            // The popularity row shows only for a non-null showcoin other than "0", for example
            // "12" shows it and "0" hides it.
            if (mLiveVo.getShowcoin() != null && !mLiveVo.getShowcoin().equals("0")) {
                llPopularValue.setVisibility(View.VISIBLE);
            } else {
                llPopularValue.setVisibility(View.GONE);
            }
        } else {
            llPopularValue.setVisibility(View.GONE);
        }
        if (ivClosePublish != null) {
            ivClosePublish.setVisibility(View.VISIBLE);
        }
        if (tv_rank_live_top != null) {
            tv_rank_live_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the limit ran out while paused, the player is released and resuming stops here.
        if (null!=isNoParent && isNoParent && null!=mMediaPlayWrap) {
            setMediaPlayStop();
            return;
        }
        STATE_LIVE = STATE_WATCH_RECORD;
        reTryCount = 0;
        // Cleared so a later completion can again schedule finish and the quit report.
        isCompletioning = false;
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.onResume();
        }
        if (mMediaController != null) {
            mMediaController.doPauseResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback while the activity is not in front; onResume resumes it.
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.onPause(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown order: the controller is released before the player, then the countdown and
        // one-shot timer stop so neither fires on a dead activity.
        EventBus.getDefault().unregister(this);
        if (mMediaController != null) {
            mMediaController.relese();
            mMediaController = null;
        }
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.release();
            mMediaPlayWrap = null;
        }
        if (mTimeHandleUtils2 != null) {
            mTimeHandleUtils2.over();
            mTimeHandleUtils2 = null;
        }
        if (null!=timer){
            timer.cancel();
            timer=null;
        }
        stopLoadingAnima();
        // Detached so later enter results are not delivered to this destroyed activity.
        LiveEnter.getInstance().setEnterWatchCallback(null);
    }

    @Override
    protected void PhoneCallIDLE() {
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.start();
        }
    }

    @Override
    protected void PhoneCallRinging() {
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.onPause(true);
        }
    }

    // Marks the player running, shows the bottom bar, and hides the loading animation and cover.
    @Override
    public void onPrepared(boolean isPortrait) {
        isRunning = true;
        showBottonLayout();
        isVideoPrepared = true;
        stopLoadingAnima();
        hideImageCover();

        // For DISPLAY_WAY_H the screen goes to setOrientation(true) and rotation is flagged.
        // Otherwise a portrait stream also gets setOrientation(true). A landscape stream keeps the
        // current requested orientation and only tells the player.
        if (mLiveVo != null && mLiveVo.getDisway() == DISPLAY_WAY_H) {
            //竖屏
            isNeedRotationVideo = true;
            setOrientation(true);
        } else {
            isNeedRotationVideo = false;
            if (isPortrait) {
                setOrientation(true);
            } else {
                if (mMediaPlayWrap != null) {
                    mMediaPlayWrap.UpdateOrientation(getRequestedOrientation(), isNeedRotationVideo);
                }
            }
        }
    }

    // Guards onCompletion so repeated completion callbacks schedule one finish and one quit
    // report; onResume clears it.
    boolean isCompletioning = false;

    @Override
    public void onCompletion() {
        if (isCompletioning) {
            return;
        }
        isCompletioning = true;
        // The finish waits 500 ms; the quit report below is sent right away.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
        if (mLiveVo != null) {
            // Reports leaving with the show id and owner id; the report's requestFinish also
            // closes the activity.
            EnterQuitDetect(mLiveVo.getId(), mLiveVo.getUserid());
        }
    }

    @Override
    public void onError() {
        stopLoadingAnima();
        // As in enterFail, the toast and exit happen only when the "Determine" key is empty. The
        // exit runs after 3000 ms on a Handler made on the calling thread.
        if (TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
            ToastTools.showToast(this, R.string.cant_watch_now);
            new Handler().postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  ExitLogic(0);
                              }
                          }
                    , 3000);
        }
    }

    // Reset to 0 by initView and onResume.
    int reTryCount = 0;

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            // Both buffering codes hide the cover, so it disappears once buffering starts, even
            // before onPrepared.
            case 701: // 开始缓冲
                startLoadingAnima();
                hideImageCover();
                break;
            case 702: // 缓冲结束
                stopLoadingAnima();
                hideImageCover();
                break;
            default:
                break;
        }
    }

    @Override
    public void softInputClose() {
        super.softInputClose();
        // The controller hides while the keyboard is open and shows again when it closes, but only
        // after onPrepared has set isRunning.
        if (isRunning) {
            if (mMediaController != null) {
                mMediaController.show();
            }
        }
    }

    @Override
    public void softInputOpen() {
        super.softInputOpen();
        if (isRunning) {
            if (mMediaController != null) {
                mMediaController.hide(false);

            }
        }
    }

    // Releases the controller and player, leaves the chat room, then closes the activity.
    @Override
    protected void ExitLogic(int time) {
        if (mMediaController != null) {
            mMediaController.relese();
            mMediaController = null;
        }
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.release();
        }
        QuitChatRoom();
        closeActivity();
    }

    // Sends the quit report. On success it copies the returned detail into mLiveVo when both are
    // non-null and clears isGoLiveEnd. requestFinish then closes the activity whatever the
    // outcome.
    protected synchronized void EnterQuitDetect(String id, String userid) {
        LiveEnterQuitDetect liveEnterQuitDetect = new LiveEnterQuitDetect(this, new RequestAbstraceCallBack() {

            @Override
            public void requestSuccess(CommonResultBody body) {
                VideoBody videoBody = (VideoBody) body;
                VideoVo videoVo = videoBody.getBody();
                stopLoadingAnima();
                if (null!=videoVo && null!=mLiveVo) {
                    mLiveVo.setDetail(videoVo.getDetail());
                }
                isGoLiveEnd = false;
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
                closeActivity();
            }
        });
        liveEnterQuitDetect.enterWatchVideo(id, userid, "0", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_layout_act;
    }

    // After the base update, puts the surface back as the container's only child with wrap_content
    // size.
    @Override
    protected void UpdateView() {
        super.UpdateView();
        if (sizeSurfaceView != null) {
            if (frPlayContainer != null) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sizeSurfaceView.getLayoutParams();
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                frPlayContainer.removeAllViews();
                frPlayContainer.addView(sizeSurfaceView, layoutParams);
            }
        }
    }

    // With a replay URL, the "disway" extra decides the orientation: "1" gives
    // setOrientation(true), any other value gives false. The player is then built with the current
    // mReplayUrl.
    private void startInitPlay() {
        if (!StringUtil.isEmpty(mReplayUrl)) {
            if (StringUtil.string2int(mDisway) == 1) {
                setOrientation(true);
            }else{
                setOrientation(false);
            }
        }
        initPlayBackPlayer();
    }

    @Override
    public void jumpLiveOnClick(UserVo jumpUid) {
    }

    // Clears the play container and adds a new SizeSurfaceView, then builds the player on it with
    // this activity as its listener. The controller comes from uiView and is handed to the player.
    private void initPlayBackPlayer() {
        frPlayContainer = ((FrameLayout) this.findViewById(R.id.fr_play_container));
        mDragVertical = (DragVerticalLayout) this.findViewById(R.id.dvl_drag_vertical);
        if (null != frPlayContainer) {
            frPlayContainer.removeAllViews();
            sizeSurfaceView = new SizeSurfaceView(mActivity);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frPlayContainer.addView(sizeSurfaceView, layoutParams);
        }
        mMediaPlayWrap = new MediaPlayWrap(mActivity, sizeSurfaceView, this);
        mMediaController = (MediaController) uiView.findViewById(R.id.mediaController);
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.setMediaController(mMediaController);
        }
        //提升播放器页面滑动控件的优先级
        if (null!=mMediaController){
            // Returning true and asking the parent not to intercept keeps drag gestures on the
            // controller, such as seeking, from being taken by the layout around it.
            mMediaController.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (mMediaController != null && mMediaController.getParent() != null) {
                        mMediaController.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
            });
        }
        if (mMediaPlayWrap != null) {
            // Starts the URL with repeat on and frequency 1, and turns off vertical dragging;
            // mDragVertical must exist in the layout.
            mMediaPlayWrap.startWatch(mReplayUrl);
            mMediaPlayWrap.setRepeat(true);
            mMediaPlayWrap.setFrequency(1);
            mDragVertical.setDragAble(false);
            if (DeviceInfoUtil.isStandardScreen(this)) {
                // On standard screens, each screen change resizes the surface to the given height
                // and width.
                setScreenChangeListener(new ILiveScreenChangeListener() {

                    @Override
                    public void screenChange(int hight, int width) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sizeSurfaceView.getLayoutParams();
                        layoutParams.height = hight;
                        layoutParams.width = width;
                        sizeSurfaceView.setLayoutParams(layoutParams);
                    }
                });

            }
        }
        // If the limit has already run out, the new player is stopped right away.
        if (null!=isNoParent && isNoParent && null!=mMediaPlayWrap) {
            setMediaPlayStop();
        }
    }

    // Shows the close button if the layout has it gone.
    private void setCloseVisable() {
        ivClosePublish = (ImageView) this.findViewById(R.id.iv_close_publish);
        if (ivClosePublish != null && ivClosePublish.getVisibility() == View.GONE) {
            ivClosePublish.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);

    }

    // Set true when the viewing limit runs out; enterSuccess, onResume and initPlayBackPlayer
    // check it to stop playback.
    private Boolean isNoParent = false;

    // Applies only when the "Determine" key is set. startTime is in ms and endTime is the
    // remaining seconds, -1 if never stored. An endTime of 0 stops play after 3000 ms on the UI
    // thread, -1 starts a 3600 s countdown, and any other value resumes from it. On a first run or
    // a new day, the start time is reset and a full 3600 s countdown replaces everything. For
    // example, endTime 0 from yesterday first schedules the stop, which is cancelled before it
    // fires.
    private void setParentMode() {
        if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
            long startTime = PreferencesUtils.getLong(getUserInfo().getUserid() + "startTime", 0);
            int endTime = PreferencesUtils.getInt(getUserInfo().getUserid() + "endTime", -1);
            if (endTime == 0) {
                timer = new Timer();//实例化Timer类
                        timer.schedule(new TimerTask() {
                        public void run() {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    //观看时长已用完，停止播放并提示
                                    isNoParent = true;
                                    if (null!=mMediaPlayWrap){
                                        mMediaPlayWrap.stopWatch();
                                    }
                                    showDialog();
                                }
                            });
                        }
                    }, 3000);//指定多少毫秒后执行
            } else if (endTime == -1) {
                currentTime = 3600;
                initTimer(3600);//默认1小时
            } else {
                currentTime = endTime;
                initTimer(endTime);
            }
            if (startTime == 0 || !DateUtil.isSamedDay(startTime)) {
                //不是同一天
                PreferencesUtils.putLong(getUserInfo().getUserid() + "startTime", System.currentTimeMillis());
                if (null != timer) {
                    timer.cancel();
                    timer = null;
                }
                // Nulled so initTimer below creates a fresh countdown instead of keeping the old
                // one.
                if (mTimeHandleUtils2 != null) {
                    mTimeHandleUtils2.over();
                    mTimeHandleUtils2 = null;
                }
                currentTime = 3600;
                initTimer(3600);//默认1小时
            }
        }
    }

    // Does nothing if a countdown already exists, so callers must end and null it first to
    // restart.
    public void initTimer(int times) {
        if (mTimeHandleUtils2 == null) {
            mTimeHandleUtils2 = new TimeHandleUtils2(mActivity, times, new TimeHandleUtils2.TimeHandleUtilsCallBack() {
                @Override
                public void TimeIsUp() {
                    //到点之后停止播放并提示
                    isNoParent = true;
                    // Storing 0 makes the next launch stop playback three seconds after opening.
                    // The stop and dialog run only if a player exists.
                    PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", 0);
                    if (null!=mMediaPlayWrap){
                        mMediaPlayWrap.stopWatch();
                        showDialog();
                    }
                }

                @Override
                public void UpdateTime(int seconds) {
                    Log.i("ParentModeTimer", "------UpdateTime---time= " + seconds);
                    currentTime = seconds;
                    // Saved on each update so the next launch resumes from here, for example 1200
                    // left becomes initTimer(1200).
                    PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", seconds);
                }

                @Override
                public void UpdateStrTime(String timeStrm) {

                }
            });
        }
    }


    // Shows a non-cancellable dialog, 280 dp wide in pixels, whose confirm button closes the
    // activity. Nothing is shown once the activity is finishing.
    public void showDialog() {
        if (mActivity instanceof RecordWatchActivity) {
            if (mActivity != null && !mActivity.isFinishing()) {
                final Dialog dialog = new Dialog(this, R.style.DialogStyle);
                dialog.setCancelable(false);
                View view = LayoutInflater.from(this).inflate(
                        R.layout.dialog_parmentmode_time, null);
                dialog.setContentView(view);
                view.findViewById(R.id.dialog_mine_tv_sure)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                closeActivity();
                            }
                        });
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                attributes.width = DeviceInfoUtil.dip2px(this, 280.0F);
                window.setAttributes(attributes);
                if (!dialog.isShowing()) {

                    dialog.show();
                }
            }
        }
    }

    // Stops and releases the player and controller and nulls both, so a second call does nothing
    // and the null-checked handlers skip them.
    public void setMediaPlayStop() {
        if (mMediaController != null) {
            mMediaController.relese();
            mMediaController = null;
        }
        if (mMediaPlayWrap != null) {
            mMediaPlayWrap.stopWatch();
            mMediaPlayWrap.release();
            mMediaPlayWrap = null;
        }
    }

    @Override
    public void smallVideoFouces() {
    }

}
