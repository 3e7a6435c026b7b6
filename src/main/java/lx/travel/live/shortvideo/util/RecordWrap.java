/*
 * Runs the camera recording screen for short videos. It binds the activity's views, connects the
 * NvsStreamingContext capture preview to the live window, and records the clip as separate
 * segments. A tap, a long press or the end of a countdown starts a segment through
 * startRecordMethod. The recording-started callback registered in onResume then starts a 100 ms
 * handler tick that advances the speed-scaled total time and both progress views. stopRecordMethod
 * appends a ShortVideoInfoModel for each finished segment after a placeholder entry at index 0.
 * When the time limit is passed or preview is pressed, the segment files become clips on the
 * shared TimeLineWrap track and the edit screen opens. init must run before the lifecycle methods
 * because it creates the list, the views and the streaming context they use.
 */
package lx.travel.live.shortvideo.util;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.liveRoom.view.userDefined.record.RecordCircularProgress;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.config.ShortVideoConfigValues;
import lx.travel.live.shortvideo.model.response.ShortVideoInfoModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.ui.activity.ShortVideoRecordActivity;
import lx.travel.live.shortvideo.view.CustomClickView;
import lx.travel.live.utils.AnimationAbsListener;
import lx.travel.live.utils.AnimiUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.SmoothProgressBar;
import lx.travel.live.widgets.DialogCustom;

public class RecordWrap {
    /**
     * The only message the handler acts on; each one is one 100 ms tick of the record timer.
     */
    private static final int MSG_TYPE_RECORD_TIME = 1;
    private ShortVideoRecordActivity mActivity;
    private NvsLiveWindow mLiveWindow;
    /**
     * Holds a 0 to 100 percentage; segment progress and interruption marker positions are read
     * back from this bar.
     */
    private SmoothProgressBar mProgressBar;// 圆环代替，但也赋值都用它
    private RecordCircularProgress mRecordCirProgress;
    private NvsStreamingContext mStreamingContext;
    private ImageView mRecordBtn;
    private Button mSelectVideoBtn, mDeleteBtn, mFlashBtn, mSwitchBtn, mPreviewBtn;
    private LinearLayout mLlMusicBtn, mCountDownBtn, mLlRightBtnLayout;
    private RelativeLayout mRlTopBtnLayout, mRlBottomBtnLayout;
    private RelativeLayout mInteruptLayout;
    private TextView mTvCountdown, mTvMinTimeValue;
    private CustomClickView mClickView;
    private ShortVideoIntentModel shortVideoIntentModel;
    private MusicWrap mMusicWrap;
    private TimeLineWrap mTimeLineWrap;
    /**
     * Seconds left in the countdown; the countdown button resets it to 5 before each run.
     */
    private int mCount = 5;
    private int mScreenWidth;
    /**
     * Speed captured when a segment starts; each tick adds 100 divided by this value, so 2.0 adds
     * 50 ms and 0.5 adds 200 ms.
     */
    private float mCurrentSpleed = 1.0f;
    /**
     * Speed-scaled time of all segments in ms; it grows on each tick and shrinks by a segment's
     * duration in recordBack.
     */
    private long mTotalRecordTime;
    /**
     * Speed-scaled time of the segment being recorded, reset to 0 when a segment starts and stored
     * as its duration when it stops.
     */
    private long mCurrentRecordTime;
    private long defalutMaxRecordTime = 30 * 1000;
    private List<ShortVideoInfoModel> mProgressList;
    private String mCurrentVideoFilePath;
    private View mMinTimeTag;
    /**
     * Capture device index passed to startCapturePreview; the switch button toggles it between 0
     * and 1.
     */
    private int mCurrentDeviceIndex;
    /**
     * Click times of the music and local video buttons, compared to decide whether to store the
     * MusicAndVideo preference.
     */
    private long mCurTimeMusic;
    private long mCurTimeVideo;

    /**
     * A null model is replaced by an empty one so later code can call its getters and setters
     * without null checks.
     */
    public RecordWrap(ShortVideoRecordActivity activity, ShortVideoIntentModel model) {
        this.mActivity = activity;
        if (model == null) {
            this.shortVideoIntentModel = new ShortVideoIntentModel();
        } else {
            this.shortVideoIntentModel = model;
        }
    }


    /**
     * Order matters here: the default limit is set before the topic may override it, mScreenWidth
     * is set before initView uses it for the 5 second marker, and the views exist before
     * resetPogressList touches them.
     */
    public void init() {
        ShortVideoConfigValues.MAX_RECORDING_TIME = defalutMaxRecordTime;
        mMusicWrap = new MusicWrap();
        mTimeLineWrap = TimeLineWrap.getInstance();
        if (shortVideoIntentModel != null) {
            mTimeLineWrap.setShortVideoIntentModel(shortVideoIntentModel);
            setTopicRecordMaxTime();
        }
        mMusicWrap.setTLineWrap(mTimeLineWrap);
        mScreenWidth = DeviceInfoUtil.getScreenWidth(ThisApplication.getInstance());
        mProgressList = new ArrayList<ShortVideoInfoModel>();
        mStreamingContext = NvsStreamingContext.getInstance();
        initView();
        initStreamingContext();
        resetPogressList();
    }

    /**
     * A positive topic limit is given in seconds and converted to ms, so 15 becomes 15000; without
     * a discover model the current limit is left unchanged.
     */
    public void setTopicRecordMaxTime() {
        DiscoverDetaiModel discoverDetaiModel = shortVideoIntentModel.getDiscoverDetaiModel();

        if (discoverDetaiModel != null) {
            if (discoverDetaiModel.videoMaxTime > 0) {
                ShortVideoConfigValues.MAX_RECORDING_TIME = discoverDetaiModel.videoMaxTime * 1000;
            } else {
                ShortVideoConfigValues.MAX_RECORDING_TIME = defalutMaxRecordTime;
            }
        }
    }

    private void initView() {
        mLimitListener.setTime(1000);
        mLiveWindow = (NvsLiveWindow) mActivity.findViewById(R.id.liveWindow);
        mProgressBar = (SmoothProgressBar) mActivity.findViewById(R.id.progress);
        mProgressBar.setMaxProgress(100f);

        mMinTimeTag = mActivity.findViewById(R.id.id_minTimeTag);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) mMinTimeTag.getLayoutParams();
        // The marker sits at the 5 second fraction of the screen width; with a 30000 ms limit on a
        // 1080 px screen that is 1080 / 6 = 180 px, minus the marker's width converted by dip2px.
        param.leftMargin = (int) (getProgressByTime(5000L) * mScreenWidth) - DeviceInfoUtil.dip2px(mActivity, mMinTimeTag.getWidth());
        mTvMinTimeValue = (TextView) mActivity.findViewById(R.id.tv_minTime_value);
        mTvMinTimeValue.setText("5秒");
        int dp2px = DeviceInfoUtil.dip2px(mActivity, 6);
        // The label is shifted by the same 5 second position minus 6 dp, for example 180 px minus
        // 6 dp.
        int paddingLeft = (int) (mScreenWidth * getProgressByTime(5000L)) - dp2px;
        mTvMinTimeValue.setPadding(paddingLeft, 0, 0, 0);

        mInteruptLayout = (RelativeLayout) mActivity.findViewById(R.id.rl_interuptLayout);
        mRlTopBtnLayout = (RelativeLayout) mActivity.findViewById(R.id.rl_top_btn_layout);
        mLlRightBtnLayout = (LinearLayout) mActivity.findViewById(R.id.ll_right_btn_layout);
        mRlBottomBtnLayout = (RelativeLayout) mActivity.findViewById(R.id.rl_bottom_btn_layout);
        mSelectVideoBtn = (Button) mActivity.findViewById(R.id.id_select_local_video_btn);
        mSelectVideoBtn.setOnClickListener(mOnClickListener);
        mFlashBtn = (Button) mActivity.findViewById(R.id.id_flash_btn);
        mFlashBtn.setOnClickListener(mOnClickListener);
        mSwitchBtn = (Button) mActivity.findViewById(R.id.id_switch_facing);
        mSwitchBtn.setOnClickListener(mOnClickListener);
        mCountDownBtn = (LinearLayout) mActivity.findViewById(R.id.id_count_down_btn);
        // The countdown button alone uses mLimitListener, whose time was set to 1000 at the start
        // of initView.
        mCountDownBtn.setOnClickListener(mLimitListener);
        mRecordBtn = (ImageView) mActivity.findViewById(R.id.id_record_btn);
        mRecordBtn.setSelected(false);
        mClickView = (CustomClickView) mActivity.findViewById(R.id.click_view);
        mClickView.setOnCustomClickListener(mOnCustomClickListener);

        mRecordCirProgress = (RecordCircularProgress) mActivity.findViewById(R.id.id_record_cir_progress);
        mRecordCirProgress.setMax(100);
        mRecordCirProgress.setProgress(0);

        mDeleteBtn = (Button) mActivity.findViewById(R.id.id_delete_btn);
        mDeleteBtn.setOnClickListener(mOnClickListener);
        mPreviewBtn = (Button) mActivity.findViewById(R.id.id_preview_btn);
        mPreviewBtn.setOnClickListener(mOnClickListener);
        mLlMusicBtn = (LinearLayout) mActivity.findViewById(R.id.id_music_btn);
        mLlMusicBtn.setOnClickListener(mOnClickListener);
        mTvCountdown = (TextView) mActivity.findViewById(R.id.tv_start_countdown);
    }

    /**
     * Returns early when there is no engine, no capture device, or the live window cannot be
     * connected. In those cases the device index stays 0 and the buttons keep their layout state.
     */
    private void initStreamingContext() {
        if (mStreamingContext == null) {
            return;
        }

        if (mStreamingContext.getCaptureDeviceCount() == 0) {
            return;
        }

        if (!mStreamingContext.connectCapturePreviewWithLiveWindow(mLiveWindow)) {
            Log.e("znh", "Failed to connect capture preview with livewindow!");
            return;
        }

        // With more than one capture device, index 1 is chosen first and the flash button is
        // disabled for it, as the switch handler also does for index 1.
        if (mStreamingContext.getCaptureDeviceCount() > 1) {
            mCurrentDeviceIndex = 1;
            mFlashBtn.setEnabled(false);
            mSwitchBtn.setEnabled(true);
        }

    }

    /**
     * Without permission this returns true without touching the engine, so callers see success.
     * Otherwise preview restarts when forced, as on a camera switch, or when the engine is not
     * already previewing.
     */
    public boolean startCapturePreview(boolean isOpenPreview) {
        boolean result = true;
        if (!ShortVideoConfigValues.IS_HAS_PERMISSION) {
            return true;
        }
        // engine state 1: capture preview already running
        if (isOpenPreview || getCurrentEngineState() != 1) {
            result = mStreamingContext.startCapturePreview(mCurrentDeviceIndex, 2/*VideoCaptureResolution*/, 45/*FPS*/, null);
        }
        return result;
    }

    /**
     * Deletes the file of every stored segment, then puts back one empty placeholder so index
     * size-1 always exists for startRecordMethod's music position lookup. It also zeroes the time
     * and both progress views and removes all interruption markers.
     */
    public void resetPogressList() {
        if (mProgressList != null && !mProgressList.isEmpty()) {
            for (int i = 0; i < mProgressList.size(); i++) {
                FileUtil.deleteCaptureFile(mActivity, mProgressList.get(i).getFilePath());
            }
        }
        mProgressList.clear();
        mProgressList.add(new ShortVideoInfoModel());
        mTotalRecordTime = 0;
        mProgressBar.setCurrentProgress(0);
        mRecordCirProgress.setProgress(0);
        mInteruptLayout.removeAllViews();
        mDeleteBtn.setVisibility(View.GONE);
        mPreviewBtn.setVisibility(View.GONE);
        mSelectVideoBtn.setVisibility(View.VISIBLE);
        mLlMusicBtn.setVisibility(View.VISIBLE);
    }

    /**
     * Does not start the timer itself; ticks begin only when the engine calls the
     * recording-started callback set in onResume.
     */
    private void startRecordMethod() {
        // engine state 2: already recording
        if (mStreamingContext.getStreamingEngineState() == 2) {
            return;
        }
        mCurrentVideoFilePath = FileUtil.getCurrentVideoFilePath();
        if (!StringUtil.isEmpty(mCurrentVideoFilePath) && mStreamingContext.startRecording(mCurrentVideoFilePath)) {
            // Speed is read once per segment, so a speed change made during a segment takes effect
            // on the next one.
            mCurrentSpleed = mActivity.getCurrentSpeed();
            mCurrentRecordTime = 0;
            // Music resumes from the position saved by the last stored segment, or the
            // placeholder's position for the first segment, so the audio lines up across segments.
            mMusicWrap.setCurrentPosition(mProgressList.get(mProgressList.size() - 1).getMusicPosition());
            mMusicWrap.playMusic();
            mRlTopBtnLayout.setVisibility(View.GONE);
            mLlRightBtnLayout.setVisibility(View.GONE);
            mActivity.setSpeedLayoutVisiable(View.GONE);
            mDeleteBtn.setVisibility(View.GONE);
            mLlMusicBtn.setVisibility(View.GONE);
            // The selected state of the record button is the flag the click handlers read to know
            // a tapped recording is in progress.
            mRecordBtn.setSelected(true);
        } else {
            Log.e("znh", "开始录制失败...");
        }
    }

    private void startRecordTimer() {
        mHandler.sendEmptyMessageDelayed(MSG_TYPE_RECORD_TIME, 100);
    }

    // 时间控制  录制时间+倍数
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TYPE_RECORD_TIME) {
                // Once the total passes the limit, an active segment is stopped and the clips are
                // handed to the editor; no new tick is posted, so the timer ends here.
                if (mTotalRecordTime > ShortVideoConfigValues.MAX_RECORDING_TIME) {
                    if (mRecordBtn.isSelected() || getCurrentEngineState() == 2) {
                        stopRecordMethod();
                    }
                    saveRecoder();
                } else {
                    // A zero speed is replaced by 1.0 so the step below never divides by zero.
                    if (mCurrentSpleed == 0) {
                        mCurrentSpleed = 1.0f;
                    }
                    long step = (long) (100 / mCurrentSpleed);
                    mTotalRecordTime = mTotalRecordTime + step;
                    mCurrentRecordTime = mCurrentRecordTime + step;
                    // The bar gets a float percentage and the circle an int, so 12.5 percent shows
                    // as 12 on the circle.
                    mProgressBar.setCurrentProgress(getProgressByTime(mTotalRecordTime) * 100);
                    mRecordCirProgress.setProgress((int) (getProgressByTime(mTotalRecordTime) * 100));
                    // Preview becomes available only after more than 5 seconds of speed-scaled
                    // time, matching the 5 second marker.
                    if (mTotalRecordTime > 5000L) {
                        mPreviewBtn.setVisibility(View.VISIBLE);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_TYPE_RECORD_TIME, 100);
                }

            }
        }
    };

    public List<ShortVideoInfoModel> getProgressList() {
        return mProgressList;
    }

    /**
     * Acts only while the engine reports recording, so onPause and long-click-up can call it when
     * nothing is recording and nothing changes.
     */
    private void stopRecordMethod() {
        if (mStreamingContext.getStreamingEngineState() == 2) {
            stopRecordTimer();
            mStreamingContext.stopRecording();
            mMusicWrap.pauseMusic();
            if (mProgressBar.getCurrentProgress() != 0) {
                // Draws a marker at the current end of the bar; 50 percent on a 1080 px screen
                // puts it at x = 540.
                addInteruptPoint(mProgressBar.getCurrentProgress() / 100 * mScreenWidth);
            }
            ShortVideoInfoModel videoInfoModel = new ShortVideoInfoModel();
            // Stores the cumulative bar progress, not the segment's own share, so recordBack can
            // restore the bar to this value when the next segment is deleted.
            videoInfoModel.setProgress(mProgressBar.getCurrentProgress());
            videoInfoModel.setDuration(mCurrentRecordTime);
            videoInfoModel.setFilePath(mCurrentVideoFilePath);
            videoInfoModel.setSpleed(mCurrentSpleed);
            // The music position at stop becomes the starting point for the next segment.
            videoInfoModel.setMusicPosition(mMusicWrap.getMusicPosition());
            mProgressList.add(videoInfoModel);
            mRlTopBtnLayout.setVisibility(View.VISIBLE);
            mLlRightBtnLayout.setVisibility(View.VISIBLE);
            mActivity.setSpeedLayoutVisiable(View.VISIBLE);
            mRecordBtn.setSelected(false);
            // Delete is shown, and local video and music selection hidden, only when the list has
            // a real segment besides the placeholder.
            if (mProgressList.size() < 2) {
                mDeleteBtn.setVisibility(View.GONE);
                mSelectVideoBtn.setVisibility(View.VISIBLE);
                mLlMusicBtn.setVisibility(View.VISIBLE);
            } else {
                mDeleteBtn.setVisibility(View.VISIBLE);
                mSelectVideoBtn.setVisibility(View.GONE);
                mLlMusicBtn.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Removing the pending tick freezes mTotalRecordTime at its current value.
     */
    private void stopRecordTimer() {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TYPE_RECORD_TIME);
        }
    }

    private void showRecordBackDialog() {
        // Only the right button deletes; the left button closes the dialog with no change.
        DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定删除上一段视频？", "确定", "取消", new DialogCustom.CustomDialogDouble() {

            @Override
            public void rightButtonClicked() {
                recordBack();
            }

            @Override
            public void leftButtonClicked() {

            }
        });
    }

    /**
     * Removes the newest segment; the placeholder at index 0 is never removed because the list
     * must have more than one entry. With [placeholder, A, B], last is 1: B's file is deleted, the
     * bar returns to A's stored progress, B's duration is subtracted and B is dropped.
     */
    private void recordBack() {
        if (mProgressList.size() > 1) {
            int last = mProgressList.size() - 2;
            FileUtil.deleteCaptureFile(mActivity, mProgressList.get(last + 1).getFilePath());
            mProgressBar.setCurrentProgress(mProgressList.get(last).getProgress());
            mRecordCirProgress.setProgress((int) mProgressList.get(last).getProgress());
            if (mInteruptLayout.getChildCount() != 0) {
                // Markers are added one per stopped segment, so removing the last child removes
                // the marker of the deleted segment.
                mInteruptLayout.removeViewAt(mInteruptLayout.getChildCount() - 1);
            }
            mTotalRecordTime = (int) (mTotalRecordTime - mProgressList.get(last + 1).getDuration());
            mProgressList.remove(last + 1);
            if (mProgressList.size() < 2) {
                mDeleteBtn.setVisibility(View.GONE);
                mSelectVideoBtn.setVisibility(View.VISIBLE);
                mLlMusicBtn.setVisibility(View.VISIBLE);
            } else {
                mSelectVideoBtn.setVisibility(View.GONE);
                mDeleteBtn.setVisibility(View.VISIBLE);
                mLlMusicBtn.setVisibility(View.GONE);
            }
            // Preview visibility is recomputed because deleting may bring the total back to 5
            // seconds or less.
            if (mTotalRecordTime > 5000L) {
                mPreviewBtn.setVisibility(View.VISIBLE);
            } else {
                mPreviewBtn.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The timeline must be rebuilt before the edit activity opens, since the editor reads the
     * shared TimeLineWrap.
     */
    private void saveRecoder() {
        // 保存参数到时间线
        resetTimeLine();
        IntentUtils.toEditShortVideoActivity(mActivity, 1);
    }

    /**
     * Clears the video track and appends one clip per segment whose path contains .mp4, which
     * skips the placeholder with no path. Each clip gets the rotation read from its file info and
     * the speed it was recorded at, then the selected music is added.
     */
    private void resetTimeLine() {
        if (mTimeLineWrap != null && mTimeLineWrap.getVideoTrack() != null) {
            NvsVideoTrack videoTrack = mTimeLineWrap.getVideoTrack();
            videoTrack.removeAllClips();
            for (ShortVideoInfoModel model : mProgressList) {
                String videoPath = model.getFilePath();
                if (videoPath != null && videoPath.contains(".mp4")) {
                    NvsVideoClip clip = videoTrack.appendClip(videoPath);
                    NvsAVFileInfo nvsAVFileInfo = mStreamingContext.getAVFileInfo(videoPath);
                    if (clip != null) {
                        clip.setExtraVideoRotation(VideoRotationUtil.getRotation(nvsAVFileInfo));
                        clip.changeSpeed(model.getSpleed());
                    }
                }
            }
            for (int i = 0; i < videoTrack.getClipCount(); i++) {
                Log.e("===>", "video path 000 : " + videoTrack.getClipByIndex(i).getFilePath());
            }
            mMusicWrap.addMusic();
        }
    }

    /**
     * Returns 0 when there is no engine; 0 matches neither preview state 1 nor recording state 2
     * in the callers.
     */
    private int getCurrentEngineState() {
        int result = 0;
        if (mStreamingContext == null) {
            return result;
        }
        result = mStreamingContext.getStreamingEngineState();
        return result;
    }

    /**
     * Adds a 2 dp wide white bar, full height, with its left margin at the given x rounded up, for
     * example 540.3 becomes 541.
     */
    private void addInteruptPoint(float point) {
        Button interuptTag = new Button(mActivity);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DeviceInfoUtil.dip2px(mActivity, 2), RelativeLayout.LayoutParams.MATCH_PARENT);
        interuptTag.setBackgroundColor(Color.WHITE);
        params.setMargins((int) Math.ceil(point), 0, 0, 0);
        interuptTag.setLayoutParams(params);
        mInteruptLayout.addView(interuptTag);
    }

    /**
     * Shows mCount and runs one-second scale and alpha animations repeated mCount - 1 times, so a
     * count of 5 runs five passes in all. Each repeat lowers the count and shows 4, 3, 2, 1; the
     * end hides the text, starts recording and shows the bottom buttons again.
     */
    private void CountDown() {
        mTvCountdown.setText(mCount + "");
        mTvCountdown.setVisibility(View.VISIBLE);
        AnimationSet animations = new AnimationSet(false);
        Animation scale = AnimiUtils.getScale(1000, 8.0f, 1.0f, false);
        scale.setRepeatCount(mCount - 1);
        Animation alphaAnimation = AnimiUtils.getAlpha(1000, 0.1f, 1f, true);
        alphaAnimation.setRepeatCount(mCount - 1);
        animations.addAnimation(scale);
        animations.addAnimation(alphaAnimation);
        scale.setAnimationListener(new AnimationAbsListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                super.onAnimationEnd(animation);
                mTvCountdown.setVisibility(View.GONE);
                startRecordMethod();
                mRlBottomBtnLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                super.onAnimationRepeat(animation);
                mCount--;
                // The check keeps the text from showing 0 if a repeat comes after the count
                // reaches zero.
                if (mCount > 0) {
                    mTvCountdown.setText(mCount + "");
                }
            }
        });
        mTvCountdown.startAnimation(animations);
    }

    private OnClickLimitListener mLimitListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.id_count_down_btn:
                    // Hides the button layouts for the countdown; the animation end restores only
                    // the bottom layout, and startRecordMethod keeps the top and right layouts
                    // hidden while recording.
                    mLlRightBtnLayout.setVisibility(View.GONE);
                    mRlTopBtnLayout.setVisibility(View.GONE);
                    mRlBottomBtnLayout.setVisibility(View.GONE);
                    mCount = 5;
                    CountDown();
                    break;
            }
        }
    };

    /**
     * Returns the fraction of the limit used, capped at 1; 15000 of a 30000 ms limit gives 0.5 and
     * 40000 gives 1.
     */
    private float getProgressByTime(long time) {
        float progress = 1f;
        if (time >= ShortVideoConfigValues.MAX_RECORDING_TIME) {
            progress = 1f;
        } else {
            progress = (float) time / (float) ShortVideoConfigValues.MAX_RECORDING_TIME;
        }
        return progress;
    }

    /**
     * A tap toggles recording, while a long press records only between down and up.
     */
    private CustomClickView.OnCustomClickListener mOnCustomClickListener = new CustomClickView.OnCustomClickListener() {

        @Override
        public void onClick() {
            if (mRecordBtn.isSelected()) {
                stopRecordMethod();
                AnimiUtils.playAnimatorScale(mClickView, 600, 1.2f, 1.0f);
            } else {
                // A new segment is refused once the total already exceeds the limit; the toast
                // shows a fixed text whatever the limit is.
                if (mTotalRecordTime > ShortVideoConfigValues.MAX_RECORDING_TIME) {
                    ToastTools.showToast(mActivity, "录制不能超过30秒");
                    return;
                } else {
                    startRecordMethod();
                    AnimiUtils.playAnimatorScale(mClickView, 600, 1.0f, 1.2f);
                }
            }
            LogApp.e("znh", "onClick...");
        }

        @Override
        public void onLongClickDown() {
            if (mRecordBtn.isSelected()) {
                // While a tapped recording is running, a long press is cancelled so only a tap can
                // stop it.
                mClickView.setLongClicking(false);
                return;
            } else {
                if (mTotalRecordTime > ShortVideoConfigValues.MAX_RECORDING_TIME) {
                    ToastTools.showToast(mActivity, "录制不能超过30秒");
                    return;
                } else {
                    AnimiUtils.playAnimatorScale(mClickView, 600, 1.0f, 1.2f);
                    AnimiUtils.playAnimatorScale(mRecordBtn, 600, 1.0f, 1.2f);
                    startRecordMethod();
                    // Clears the selected state that startRecordMethod just set. During a long
                    // press the button is therefore not selected, and the stop comes from
                    // onLongClickUp or the handler's engine-state check.
                    mRecordBtn.setSelected(false);
                }
            }
            LogApp.e("znh", "onLongClickDown...");
        }

        @Override
        public void onLongClickUp() {
            AnimiUtils.playAnimatorScale(mClickView, 600, 1.2f, 1.0f);
            AnimiUtils.playAnimatorScale(mRecordBtn, 600, 1.2f, 1.0f);
            // Called even if the long press was refused; stopRecordMethod then does nothing
            // because the engine is not recording.
            stopRecordMethod();
            LogApp.e("znh", "onLoangClickUp...");
        }
    };

    /**
     * Does nothing before init creates mMusicWrap; otherwise the music is stored on both the
     * intent model and the music wrapper.
     */
    public void setMusicInfo(MusicModel musicModel) {
        if (mMusicWrap != null) {
            if (shortVideoIntentModel != null) {
                shortVideoIntentModel.setMusicModel(musicModel);
            }
            mMusicWrap.setMusicModel(musicModel);
        }
    }

    private OnClickLimitListener mOnClickListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.id_flash_btn:
                    // The button's selected state mirrors the engine's flash state after each
                    // toggle.
                    if (mStreamingContext.isFlashOn()) {
                        mFlashBtn.setSelected(false);
                        mStreamingContext.toggleFlash(false);
                    } else {
                        mFlashBtn.setSelected(true);
                        mStreamingContext.toggleFlash(true);
                    }
                    break;
                case R.id.id_switch_facing:
                    // Flash is enabled only for device index 0 and is turned off in the button
                    // state on every switch, then preview is forced to restart on the new device.
                    if (mCurrentDeviceIndex == 0) {
                        mCurrentDeviceIndex = 1;
                        mFlashBtn.setEnabled(false);
                    } else {
                        mCurrentDeviceIndex = 0;
                        mFlashBtn.setEnabled(true);
                    }
                    mFlashBtn.setSelected(false);
                    startCapturePreview(true);
                    break;
                case R.id.id_delete_btn:
                    showRecordBackDialog();
                    break;
                case R.id.id_preview_btn:
                    // A running tapped recording is stopped first so its segment is added before
                    // the timeline is built.
                    if (mRecordBtn.isSelected()) {
                        stopRecordMethod();
                    }
                    saveRecoder();
                    break;
                case R.id.id_music_btn:
                    mCurTimeMusic = System.currentTimeMillis();
                    IntentUtils.toSelectMusicActivity(mActivity, 0);
                    break;
                case R.id.id_select_local_video_btn:
                    mCurTimeVideo = System.currentTimeMillis();
                    // The flag is stored when local video is clicked later than music, which
                    // includes when music was never clicked, since the music time then stays 0.
                    if (mCurTimeVideo > mCurTimeMusic) {
                        PreferencesUtils.putString("MusicAndVideo", "1");
                    }
                    IntentUtils.toSelectVideoActivity(mActivity);
                    break;
            }
        }
    };

    /**
     * The callback is set on each resume so the record timer starts only when the engine reports
     * that recording has begun. Preview restarts if the engine is not already previewing.
     */
    public void onResume() {
        if (mStreamingContext != null) {
            mStreamingContext.setCaptureRecordingStartedCallback(new NvsStreamingContext.CaptureRecordingStartedCallback() {

                @Override
                public void onCaptureRecordingStarted(int arg0) {
                    startRecordTimer();
                }
            });
            if (mStreamingContext.getStreamingEngineState() != 1) {
                startCapturePreview(false);
            }
        }

    }

    /**
     * Keeps any active segment by stopping it, stops the engine and cancels a running countdown.
     * It then shows again the layouts that recording or the countdown had hidden.
     */
    public void onPause() {
        stopRecordMethod();
        mStreamingContext.stop();
        if (mTvCountdown != null) {
            mTvCountdown.clearAnimation();
            mTvCountdown.setVisibility(View.GONE);
        }
        mRlTopBtnLayout.setVisibility(View.VISIBLE);
        mLlRightBtnLayout.setVisibility(View.VISIBLE);
        mRlBottomBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Stops the timer and releases the music and shared timeline. Then deletes every segment file;
     * the list entries themselves are left in place.
     */
    public void onDestory() {
        stopRecordTimer();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_TYPE_RECORD_TIME);
        }
        if (mTvCountdown != null) {
            mTvCountdown.clearAnimation();
            mTvCountdown = null;
        }
        if(mMusicWrap!=null){
            mMusicWrap.release();
        }
        if (mTimeLineWrap != null) {
            mTimeLineWrap.destory();
        }
        if (shortVideoIntentModel != null) {
            shortVideoIntentModel = null;
        }
        if (mProgressList != null && !mProgressList.isEmpty()) {
            for (int i = 0; i < mProgressList.size(); i++) {
                FileUtil.deleteCaptureFile(mActivity, mProgressList.get(i).getFilePath());
            }
        }
    }
}
