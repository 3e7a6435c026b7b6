/*
 * Lets the user choose a time range of one video file, previews that range in a loop, and compiles
 * it into a new file for the edit screen. The timeline, tracks, shared intent model and compile
 * path come from the TimeLineWrap instance. initVideoData puts the file on the video track and
 * sets its rotation, initView wires the range view to mStartTime and mEndTime, and playVideo plays
 * that range. The next button calls cutVideo to trim the audio and video clips. It then compiles
 * the timeline after a delay, and the compile callback swaps in the output file and opens the edit
 * screen. onResume attaches the callbacks and the live window, while onPause, finish and onDestroy
 * undo this.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.Hashtable;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.config.ShortVideoConfigValues;
import lx.travel.live.shortvideo.model.response.ShortVideoInfoModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.util.MusicWrap;
import lx.travel.live.shortvideo.util.SoundEffectWrap;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.shortvideo.util.VideoRotationUtil;
import lx.travel.live.shortvideo.util.VideoUploadWrap;
import lx.travel.live.shortvideo.view.CutVideoView;
import lx.travel.live.shortvideo.view.ProgressView;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 裁剪视频页面
 */
public class CutVideoActivity extends UMActivity {
    private CutVideoView mCutVideoView;
    private ProgressView mCompileProgressView;
    private TextView mTvSelectTime;
    private CircleImageView mMusicImageView;

    /**
     * Selection end in whole seconds, like mStartTime; both are multiplied by 1,000,000 wherever
     * the engine needs microseconds.
     */
    private int mEndTime;
    private String mVideoFilePath;
    /**
     * Length of the file in milliseconds: divided by 1000 it gives seconds, and multiplied by 1000
     * it gives microseconds in cutVideo.
     */
    private long mVideoDuration;

    /**
     * Mirrors the extra rotation last set on the clip in initVideoData, 1 or 0.
     */
    public static int isVideoRotate = 0;
    private int mStartTime;

    private NvsStreamingContext mNvsStreamingContext;
    private NvsTimeline mTimeline;
    private NvsAudioTrack mAudioTrack;
    private NvsLiveWindow mNvsLiveWindow;
    private MusicWrap mMusicWrap;
    private SoundEffectWrap mSoundEffectWrap;

    private TimeLineWrap mTLineWrap;
    /**
     * First clip of the video track once initVideoData has appended the file; it stays null when
     * that method returns early, and cutVideo then skips both trims.
     */
    private NvsVideoClip mClip;
    private NvsVideoTrack mVideoTrack;

    //预览视频，播放结束后循环播放
    private NvsStreamingContext.PlaybackCallback mPlaybackCallback = new NvsStreamingContext.PlaybackCallback() {
        @Override
        public void onPlaybackEOF(NvsTimeline timeline) {
            // Playing again from mStartTime makes the preview repeat only the selected range.
            playVideo();
        }

        @Override
        public void onPlaybackStopped(NvsTimeline timeline) {
        }

        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline timeline) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cut_video_activity_layout);
        // Registered before the null check below, so onDestroy's unregister still matches when the
        // screen closes at once.
        EventBus.getDefault().register(this);
        mNvsStreamingContext = NvsStreamingContext.getInstance();
        ShortVideoInfoModel mShortVideoInfoModel = (ShortVideoInfoModel) getIntent().getSerializableExtra("short_video_info");
        // Finishing here leaves mTLineWrap null, which onResume checks before touching the
        // timeline.
        if (mShortVideoInfoModel == null) {
            ToastTools.showToast(this, "视频信息有误");
            finish();
            return;
        }

        mMusicWrap = new MusicWrap();
        mTLineWrap = TimeLineWrap.getInstance();
        mMusicWrap.setTLineWrap(mTLineWrap);
        mSoundEffectWrap = new SoundEffectWrap(this);
        mAudioTrack = mTLineWrap.getAudioTrack();
        ShortVideoIntentModel mShortVideoIntentModel = mTLineWrap.getShortVideoIntentModel();
        initVideoData(mShortVideoInfoModel);
        initView();
        // A song already stored in the shared intent model is applied again when this screen
        // opens.
        if (mShortVideoIntentModel != null && mShortVideoIntentModel.getMusicModel() != null) {
            setSelectMusic(mShortVideoIntentModel.getMusicModel());
        }
    }

    /**
     * Sets the default selection, loads the file into the shared video track, and decides the
     * clip's extra rotation from the metadata size, the metadata rotation and the engine's file
     * info.
     */
    private void initVideoData(ShortVideoInfoModel mShortVideoInfoModel) {
        mVideoFilePath = mShortVideoInfoModel.getFilePath();
        mVideoDuration = mShortVideoInfoModel.getDuration();
        mStartTime = 0;
        // Example: a 12,500 ms file below the limit gives mEndTime 12, because the integer
        // division drops the half second.
        if (mVideoDuration >= ShortVideoConfigValues.MAX_RECORDING_TIME) {
            mEndTime = (int) ShortVideoConfigValues.MAX_RECORDING_TIME / 1000;
        } else {
            mEndTime = (int) (mVideoDuration / 1000);
        }
        mTimeline = mTLineWrap.getTimeLine();
        mVideoTrack = mTLineWrap.getVideoTrack();
        mAudioTrack = mTLineWrap.getAudioTrack();
        // Without a timeline, track or path the clip and live window stay unset, and the later
        // steps that check them do nothing.
        if (null == mTimeline || null == mVideoTrack || StringUtil.isEmpty(mVideoFilePath)) {
            return;
        }
        mVideoTrack.removeAllClips(); //先清空该轨道所有clips再添加视频文件
        mVideoTrack.appendClip(mVideoFilePath);
        mClip = mVideoTrack.getClipByIndex(0);
        String rotation = "0";
        NvsAVFileInfo nvsAVFileInfo = mNvsStreamingContext.getAVFileInfo(mVideoFilePath);
        int fileInfoRotation = VideoRotationUtil.getRotation(nvsAVFileInfo);
        MediaMetadataRetriever media = new MediaMetadataRetriever();

        media.setDataSource(mVideoFilePath);
        // The first test below is true when the height is less than the width.
        String videoHeight = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String videoWidth = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            media.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Height and width must parse as ints; a missing value makes parseInt throw here. A file
        // without a rotation counts as 0.
        if (Integer.parseInt(videoHeight) < Integer.parseInt(videoWidth) || StringUtil.string2int(rotation) > 0 || fileInfoRotation > 0) {
            mClip.setExtraVideoRotation(1);
            new VideoUploadWrap();
            isVideoRotate = 1;
        } else {
            mClip.setExtraVideoRotation(0);
            isVideoRotate = 0;
        }
        // Examples: a 1920x1080 file with rotation 0 gets 1; the same size with rotation 90 passes
        // the first test but is set back to 0 here; 1080x1920 with no rotation gets 0; rotation
        // 180 keeps 1.
        if (StringUtil.string2int(rotation) == 90 || StringUtil.string2int(rotation) == 270) {
            mClip.setExtraVideoRotation(0);
            isVideoRotate = 0;
        }
        LogApp.e("znh", " mClip.getExtraVideoRotation();" + mClip.getExtraVideoRotation() + "视频方向：" + rotation + "视频的高度和宽度：" + videoHeight + "   " + videoWidth);
        // Only reached when the track and path exist; otherwise mNvsLiveWindow is still null when
        // onResume connects the timeline to it.
        mNvsLiveWindow = (NvsLiveWindow) findViewById(R.id.live_window);
    }

    public void initView() {
        mCompileProgressView = (ProgressView) findViewById(R.id.compile_progress_view);
        mMusicImageView = (CircleImageView) findViewById(R.id.image_view_music);
        findViewById(R.id.iv_finish_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                showBackDialog();
            }
        });
        findViewById(R.id.id_music_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                IntentUtils.toSelectMusicActivity(CutVideoActivity.this, 0);
            }
        });
        findViewById(R.id.iv_next_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                compileVideo();
            }
        });

        mTvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        // The first label uses the default selection from initVideoData, before the range view
        // reports any change.
        mTvSelectTime.setText("已选取" + mEndTime + "秒");
        mCutVideoView = (CutVideoView) findViewById(R.id.cut_video_view);
        mCutVideoView.setVideoDuration(mVideoDuration);
        // Thumbnails come from the track that now holds the chosen file.
        mCutVideoView.setThumbList(mVideoTrack);
        mCutVideoView.setOnPercentListener(new CutVideoView.OnPercentListener() {
            @Override
            public void onLeftPercentChanged(float percent) {
                // Example: percent 0.25 of a 40,000 ms video gives mStartTime 10 seconds; the cast
                // truncates any fraction.
                mStartTime = (int) (mVideoDuration * percent / 1000);
            }

            @Override
            public void onRightPercentChanged(float percent) {
                mEndTime = (int) (mVideoDuration * percent / 1000);
            }

            @Override
            public void onSelectTime(int duration) {
                mTvSelectTime.setText("已选取" + duration + "秒");
            }

            // The preview restarts only when the touch ends, not on every percent change.
            @Override
            public void onUpEvent() {
                //播放视频
                playVideo();
            }
        });
    }

    /**
     * 播放视频
     */
    public void playVideo() {
        // mTimeline stays null when the shared wrapper had no timeline, and then nothing plays.
        if (mTimeline == null) {
            return;
        }
        // Seconds are scaled to microseconds in long arithmetic.
        mNvsStreamingContext.seekTimeline(mTimeline, mStartTime * 1000000L, 1, 0);
        // Playback stops at mEndTime, and the EOF callback restarts it from mStartTime.
        mNvsStreamingContext.playbackTimeline(mTimeline, mStartTime * 1000000L, mEndTime * 1000000L, 1, true, 0);
    }

    /**
     * Set on the shared context in onResume; the compile started by compileVideo reports back
     * here.
     */
    private NvsStreamingContext.CompileCallback mCompileCallback = new NvsStreamingContext.CompileCallback() {
        @Override
        public void onCompileProgress(NvsTimeline timeline, int progress) {
            mCompileProgressView.setProgress(progress);
        }

        @Override
        public void onCompileFinished(NvsTimeline timeline) {
            // Puts back the defaults that compileVideo set and detaches this screen's callbacks
            // before the next screen uses the context.
            mNvsStreamingContext.setCompileCallback(null);
            mNvsStreamingContext.setPlaybackCallback(null);
            mNvsStreamingContext.setCompileVideoBitrateMultiplier(1.0f);
            mNvsStreamingContext.setCompileConfigurations(null);

            // The video track now holds only the compiled cut file, so the edit screen starts from
            // the trimmed result.
            mVideoTrack.removeAllClips();
            mVideoTrack.appendClip(mTLineWrap.getCompileFilePath());
            mNvsStreamingContext.stop();
            IntentUtils.toEditShortVideoActivity(CutVideoActivity.this, 2);
            mCompileProgressView.compile();
        }

        @Override
        public void onCompileFailed(NvsTimeline nvsTimeline) {
            // On failure only the progress view resets; the clips keep the trims from cutVideo,
            // which the audio arithmetic in cutVideo takes into account on the next tap.
            mCompileProgressView.compile();
        }
    };

    /**
     * Trims the clips first, so the compile below covers only the selection.
     */
    private void compileVideo() {
        mCompileProgressView.start();
        cutVideo();
        if (mNvsStreamingContext != null) {
            // The looping preview keeps the engine in playback; it stops here, as on the edit
            // screen, so the delayed compile below finds the engine stopped.
            mNvsStreamingContext.stop();
            Hashtable<String, Object> customCompileConfig = new Hashtable<>();
            customCompileConfig.put("gopsize", 1);
            // These settings stay on the shared context until onCompileFinished or onDestroy sets
            // them back.
            mNvsStreamingContext.setCompileConfigurations(customCompileConfig);
            mNvsStreamingContext.setCompileVideoBitrateMultiplier(2f);
        }
        Handler handler = new Handler();
        // The compile runs 500 ms later on the thread that created the Handler, here the UI thread
        // of the click.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTLineWrap == null || mTLineWrap.getTimeLine() == null) {
                    return;
                }
                int state = mNvsStreamingContext.getStreamingEngineState();
                // When the engine reports a state other than 0 or 4, this tap starts no compile.
                if (state == 0 || state == 4) {
                    // The whole timeline is compiled; after cutVideo its duration is the selected
                    // range.
                    mNvsStreamingContext.compileTimeline(mTLineWrap.getTimeLine(), 0,
                            mTLineWrap.getTimeLine().getDuration(),
                            mTLineWrap.getCompileFilePath(true),
                            4,
                            2,
                            0);
                }
            }
        }, 500);
    }

    /**
     * 裁剪视频
     */
    private void cutVideo() {
        // Audio trim example: audio 0–40 s, video out 30 s, selection 5–20 s. offset is -10 s and
        // endTimeOffset is 20 s, so the audio becomes 5–20 s. The selection is counted from the
        // video's current trim in, so a second tap after a failed or skipped compile moves the
        // audio only by what the selection changed.
        if (mClip != null && mTLineWrap.getAudioTrack() != null && mTLineWrap.getAudioTrack().getClipCount() > 0
                && mTLineWrap.getAudioTrack().getClipByIndex(0) != null) {
            NvsAudioClip mAudioClip = mTLineWrap.getAudioTrack().getClipByIndex(0);
            long videoTrimIn = mClip.getTrimIn(); //视频入点
            long videoTrimOut = mClip.getTrimOut(); //视频出点
            long audioTrimIn = mAudioClip.getTrimIn(); //音频入点
            long audioTrimOut = mAudioClip.getTrimOut(); //音频出点

            // Shift of the selection start from the video's current trim in, applied to the audio
            // trim in by the same amount.
            long startTime = mStartTime * 1000000L - videoTrimIn;
            long offset = videoTrimOut - (audioTrimOut - audioTrimIn);
            long endTimeOffset = videoTrimOut - (mEndTime * 1000000L - videoTrimIn) - offset;
            audioTrimIn += startTime;

            // When endTimeOffset is zero or negative, the audio trim out is left as it was.
            if (endTimeOffset > 0) {
                audioTrimOut -= endTimeOffset;
            }
            mAudioClip.changeTrimInPoint(audioTrimIn, true);
            mAudioClip.changeTrimOutPoint(audioTrimOut, true);
        }
        if (mClip != null && mTimeline != null) {
            long endTime = mEndTime * 1000000L;
            // The video trim out must stay below the file's duration, so it is clamped to one
            // microsecond under it. The timeline is shorter once an earlier tap has trimmed the clip.
            if (endTime >= mVideoDuration * 1000L) {
                // Example: a 12,000 ms file with mEndTime 12 gives 12,000,000 µs, which equals the
                // limit and becomes 11,999,999.
                endTime = mVideoDuration * 1000L - 1;
            }
            mClip.changeTrimInPoint(mStartTime * 1000000L, true);
            mClip.changeTrimOutPoint(endTime, true);
        }
    }

    /**
     * Attaches both tracks to the sound effect helper and resets its defaults; a non-null song
     * first sets the audio flag to 3.
     */
    private void setSelectMusic(MusicModel musicModel) {
        if (musicModel != null) {
            mSoundEffectWrap.setmAudioFlag(3);
        }
        mSoundEffectWrap.setVideoTrack(mVideoTrack);
        mSoundEffectWrap.setAudioTrack(mAudioTrack);
        mSoundEffectWrap.setDefaultValue();
        // Releases the music helper only when the intent has extras and the stored "MusicAndVideo"
        // preference equals "1".
        if (getIntent().getExtras() != null && "1".equals(PreferencesUtils.getString("MusicAndVideo"))) {
            mMusicWrap.release();
        }
    }

    /**
     * Only rightButtonClicked closes the screen; leftButtonClicked does nothing.
     */
    private void showBackDialog() {
        DialogCustom.showAlignCenterDoubleDialog(this, "是否放弃当前录制的视频？", "确定放弃", "取消", new DialogCustom.CustomDialogDouble() {
            @Override
            public void leftButtonClicked() {
            }

            @Override
            public void rightButtonClicked() {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same dialog as the close button instead of finishing at once.
        showBackDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null checks cover a screen that finished in onCreate before the wrappers were set.
        if (mNvsStreamingContext == null || mTLineWrap == null) {
            return;
        }
        // The connection and both callbacks are set again on each resume, because
        // onCompileFinished and finish clear them from the shared context.
        mNvsStreamingContext.connectTimelineWithLiveWindow(mTLineWrap.getTimeLine(), mNvsLiveWindow);
        mNvsStreamingContext.setCompileCallback(mCompileCallback);
        mNvsStreamingContext.setPlaybackCallback(mPlaybackCallback);
        playVideo();
    }

    /**
     * 事件回调
     */
    @Subscribe
    public void finishEvent(ShortVideoEvent event) {
        // Events that arrive while the screen is closing are ignored.
        if (event == null || isFinishing()) {
            return;
        }
        switch (event.getEventType()) {
            case 1://关闭界面
                finish();
                break;
            case 4://选择音乐返回
                // The song is written to the shared intent model as well as applied, so it
                // survives for later screens.
                if (mTLineWrap != null && mTLineWrap.getShortVideoIntentModel() != null) {
                    mTLineWrap.getShortVideoIntentModel().setMusicModel(event.getMusicModel());
                }
                setSelectMusic(event.getMusicModel());
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mNvsStreamingContext != null) {
            // Stops the looping preview; onResume restarts it.
            mNvsStreamingContext.stop();
        }
    }

    @Override
    public void finish() {
        // Clearing the callbacks keeps a compile that ends later from opening the edit screen from
        // a closed one.
        super.finish();
        if (mNvsStreamingContext != null) {
            mNvsStreamingContext.setCompileCallback(null);
            mNvsStreamingContext.setPlaybackCallback(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the bitrate multiplier and configuration that compileVideo may have set, even
        // when no compile finished.
        mNvsStreamingContext.setCompileVideoBitrateMultiplier(1.0f);
        mNvsStreamingContext.setCompileConfigurations(null);
        EventBus.getDefault().unregister(this);
        if (mMusicWrap != null) {
            mMusicWrap.release();
        }
    }
}
