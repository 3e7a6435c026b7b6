/*
 * Lets the user pick a time range from a recorded short video, preview it in a loop, then save it
 * and upload it to the profile. onCreate reads the video from the intent, puts it on the timeline
 * held by the shared TimeLineWrap, and wires the range slider, which writes mStartTime and
 * mEndTime in whole seconds. onResume connects the live window and callbacks and starts playback.
 * Confirming runs this chain: cutVideo trims audio and video to the range, the timeline is
 * compiled, onCompileFinished saves a cover frame, cutVideoTime clips the source with EpEditor,
 * the result is uploaded, and updateUserInfo posts an event that closes the screen.
 */
package lx.travel.live.mine.ui.activity.config;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.Hashtable;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.UMActivity;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.UpdatePersonInfoMode;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.config.ShortVideoConfigValues;
import lx.travel.live.shortvideo.model.response.ShortVideoInfoModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.util.MusicWrap;
import lx.travel.live.shortvideo.util.SoundEffectWrap;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.shortvideo.util.VideoRotationUtil;
import lx.travel.live.shortvideo.view.CutVideoView;
import lx.travel.live.shortvideo.view.ProgressView;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.uploadAli.IAliUploadListener;
import lx.travel.live.utils.uploadAli.UploadAliUtil;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditUserPagerVideoCoverForSBActivity extends UMActivity implements View.OnClickListener {
    /**
     * Fixed location the cover JPEG is written to once compilation finishes; every run overwrites
     * the same file.
     */
    public static final String VIDEO_COVER_OUT_PATH = "/storage/emulated/0/BEIJING_LIVE/Record/videoCover.jpg";
    private NvsAudioTrack mAudioTrack;
    private NvsVideoTrack mVideoTrack;
    private NvsTimeline mTimeline;
    private TimeLineWrap mTLineWrap;
    private NvsVideoClip mClip;
    private CircleImageView mMusicImageView;
    private NvsStreamingContext mNvsStreamingContext;
    private NvsLiveWindow mNvsLiveWindow;
    /**
     * Source duration in milliseconds: dividing by 1000 gives the seconds kept in
     * mStartTime/mEndTime, which are later multiplied by 1,000,000 for engine time.
     */
    private long mVideoDuration;
    private String mVideoFilePath;
    private MusicWrap mMusicWrap;//音乐处理
    private SoundEffectWrap mSoundEffectWrap;
    private TextView mTvSelectTime;
    private CutVideoView mCutVideoView;
    private ProgressView mCompileProgressView;//编译进度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features are set before super.onCreate and setContentView, as
        // requestWindowFeature must come before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The streaming context is initialized before setContentView inflates the layout that
        // holds the NvsLiveWindow.
        mNvsStreamingContext = NvsStreamingContext.init(this, "assets:/meishe/meishe_sdk.lic");

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //app运行时保持屏幕高亮，不锁屏
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_edit_user_page_video_cover_for_sb);
        // Paired with the unregister in onDestroy, which also runs when the early finish below is
        // taken.
        EventBus.getDefault().register(this);
        //视频信息
        ShortVideoInfoModel shortVideoInfoModel = (ShortVideoInfoModel)
                getIntent().getSerializableExtra("short_video_info");
        // Without video info the screen closes before any setup, so mTLineWrap stays null and
        // onResume's guard skips playback.
        if (shortVideoInfoModel == null) {
            ToastTools.showToast(this, "视频信息有误");
            finish();
            return;
        }


        mMusicWrap = new MusicWrap();
        // Timeline, tracks and the intent model are read from this shared instance rather than
        // built here.
        mTLineWrap = TimeLineWrap.getInstance();
        mMusicWrap.setTLineWrap(mTLineWrap);
        mSoundEffectWrap = new SoundEffectWrap(this);
        mAudioTrack = mTLineWrap.getAudioTrack();
        // Read before initVideoData clears the video track; the stored music is applied only after
        // the views exist.
        ShortVideoIntentModel shortVideoIntentModel = mTLineWrap.getShortVideoIntentModel();
        //初始化UI
        initVideoData(shortVideoInfoModel);
        initView();

        //音乐
        if (shortVideoIntentModel != null && shortVideoIntentModel.getMusicModel() != null) {
            setSelectMusic(shortVideoIntentModel.getMusicModel());
        }

    }


    /**
     * Selected range in whole seconds; the slider callbacks overwrite them and playVideo and
     * cutVideo read them.
     */
    private int mStartTime;
    private int mEndTime;
    private void initVideoData(ShortVideoInfoModel shortVideoInfoModel) {
        mVideoFilePath = shortVideoInfoModel.getFilePath();
        mVideoDuration = shortVideoInfoModel.getDuration();
        mStartTime = 0;
        // The end starts at the full length, capped at the recording limit, truncated to seconds:
        // an 8,500 ms video below the cap gives mEndTime 8.
        if (mVideoDuration >= ShortVideoConfigValues.MAX_RECORDING_TIME) {
            mEndTime = (int) (ShortVideoConfigValues.MAX_RECORDING_TIME / 1000);
        } else {
            mEndTime = (int) (mVideoDuration / 1000);
        }
        mTimeline = mTLineWrap.getTimeLine();
        mVideoTrack = mTLineWrap.getVideoTrack();
        mAudioTrack = mTLineWrap.getAudioTrack();
        // Returning here leaves mClip and mNvsLiveWindow null; cutVideo checks mClip for that
        // case.
        if (mTimeline == null || mVideoTrack == null || StringUtil.isEmpty(mVideoFilePath)) {
            return;
        }
        //先清除
        mVideoTrack.removeAllClips();
        mVideoTrack.appendClip(mVideoFilePath);
        //获取videoClip对象
        mClip = mVideoTrack.getClipByIndex(0);
        int rotation = VideoRotationUtil.getRotation(mNvsStreamingContext.getAVFileInfo(mVideoFilePath));
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(mVideoFilePath);
        String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String sVideoRotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Extra rotation 1 is chosen for landscape dimensions or any reported rotation; e.g.
        // 720x1280 with both rotations 0 gives 0, 1280x720 gives 1.
        if (Integer.parseInt(height) < Integer.parseInt(width) || Integer.parseInt(sVideoRotation) > 0 || rotation > 0) {
            mClip.setExtraVideoRotation(1);
        } else {
            mClip.setExtraVideoRotation(0);
        }
        // A metadata rotation of exactly 90 overrides the choice above back to 0, even when width
        // exceeds height.
        if (Integer.parseInt(sVideoRotation) == 90) {
            mClip.setExtraVideoRotation(0);
        }
        LogApp.e("jkl", " mClip.getExtraVideoRotation();" + mClip.getExtraVideoRotation() + "视频方向：" + sVideoRotation
                + "视频的高度和宽度：" + height + "   " + width);

        // Looked up only after the checks above pass, so onResume may connect the timeline to a
        // null window.
        mNvsLiveWindow = (NvsLiveWindow) findViewById(R.id.live_window);

    }


    public void initView() {

        mCompileProgressView = (ProgressView) findViewById(R.id.compile_progress_view);
        mMusicImageView = (CircleImageView) findViewById(R.id.image_view_music);
        // The close button asks for confirmation instead of finishing at once, just as the back
        // key does.
        findViewById(R.id.iv_finish_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                showBackDialog();
            }
        });
        findViewById(R.id.id_music_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // finishEvent's case 4 applies a music model that arrives by event.
                IntentUtils.toSelectMusicActivity(EditUserPagerVideoCoverForSBActivity.this, 0);
            }
        });
        findViewById(R.id.iv_next_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                compileVideo();
            }
        });

        // Confirm and cancel go through onClick; confirm starts the same compile as the next
        // button.
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);


        //已选择时间
        mTvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        // Shows the initial end second without the "s" suffix that onSelectTime adds later.
        mTvSelectTime.setText(mEndTime + "");
        mCutVideoView = (CutVideoView) findViewById(R.id.cut_video_view);
        mCutVideoView.setVideoDuration(mVideoDuration);
        //设置缩略图
        mCutVideoView.setThumbList(mVideoTrack);

        mCutVideoView.setOnPercentListener(new CutVideoView.OnPercentListener() {
            @Override
            public void onLeftPercentChanged(float percent) {
                // Percent of the slider to whole seconds: 10,000 ms at 0.25 gives 2.5, truncated
                // to 2.
                mStartTime = (int) (mVideoDuration * percent / 1000f);
            }

            @Override
            public void onRightPercentChanged(float percent) {
                mEndTime = (int) (mVideoDuration * percent / 1000f);
            }

            @Override
            public void onSelectTime(int selectTime) {
                mTvSelectTime.setText(selectTime + "s");

            }

            @Override
            public void onUpEvent() {
                // Releasing the slider replays the newly chosen range from its start.
                playVideo();
            }
        });
    }


    public void playVideo() {
        if (mTimeline == null) {
            return;
        }
        // Seeks first so the start frame shows, then plays from start to end; seconds times
        // 1,000,000, so start 2 becomes 2,000,000.
        mNvsStreamingContext.seekTimeline(mTimeline, mStartTime * 1000000L,
                NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, 0);
        mNvsStreamingContext.playbackTimeline(mTimeline, mStartTime * 1000000L, mEndTime * 1000000L,
                NvsStreamingContext.VIDEO_PREVIEW_SIZEMODE_LIVEWINDOW_SIZE, true, 0);

    }

    private void compileVideo() {
        // Order matters: cutVideo shrinks the timeline first, so the delayed compile uses the
        // trimmed duration.
        mCompileProgressView.start();
        cutVideo();
        if (mNvsStreamingContext != null) {
            // The looping preview keeps the engine in playback; stopping it here lets the delayed
            // compile below find the engine stopped.
            mNvsStreamingContext.stop();
            Hashtable<String, Object> compileConfigurations = new Hashtable<>();
            // gopsize 1 and the doubled bitrate stay in force until onCompileFinished or onDestroy
            // resets them.
            compileConfigurations.put("gopsize", 1);
            mNvsStreamingContext.setCompileConfigurations(compileConfigurations);
            mNvsStreamingContext.setCompileVideoBitrateMultiplier(2.0f);
        }
        // The compile runs 500 ms later on a Handler bound to this thread's looper; it reads the
        // timeline again in case the wrapper lost it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTLineWrap == null || mTLineWrap.getTimeLine() == null) {
                    return;
                }
                int engineState = mNvsStreamingContext.getStreamingEngineState();
                // The compile starts only when the engine reports state 0 or 4; otherwise nothing
                // compiles, no callback fires and the progress view keeps running.
                if (engineState == 0 || engineState == 4) {
                    //视频编译
                    mNvsStreamingContext.compileTimeline(mTLineWrap.getTimeLine(), 0, mTLineWrap.getTimeLine().getDuration(),
                            mTLineWrap.getCompileFilePath(true), 4, 2, 0);
                }
            }
        }, 500);


    }

    /**
     * Installed in onResume and cleared in onCompileFinished and finish; onPlaybackEOF restarts
     * the range so the preview loops.
     */
    private NvsStreamingContext.PlaybackCallback mPlaybackCallback = new NvsStreamingContext.PlaybackCallback() {
        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {

        }

        @Override
        public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        }

        @Override
        public void onPlaybackEOF(NvsTimeline nvsTimeline) {
            //循环播放
            playVideo();
        }
    };

    private NvsStreamingContext.CompileCallback mCompileCallback = new NvsStreamingContext.CompileCallback() {
        @Override
        public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
            // Compile progress from the engine is passed straight to the on-screen progress view.
            mCompileProgressView.setProgress(progress);
        }

        @Override
        public void onCompileFinished(NvsTimeline nvsTimeline) {

            // Callbacks are removed before stop(), so the end of playback no longer restarts the
            // loop while the track is rebuilt.
            mNvsStreamingContext.setCompileCallback(null);
            mNvsStreamingContext.setPlaybackCallback(null);
            mNvsStreamingContext.setCompileVideoBitrateMultiplier(1.0f);
            mNvsStreamingContext.setCompileConfigurations(null);
            //清空原有片段，把编译后的文件加入进去
            mVideoTrack.removeAllClips();
            //添加视频文件
            mVideoTrack.appendClip(mTLineWrap.getCompileFilePath());
            mNvsStreamingContext.stop();
            FileUtil.flushFile(mTLineWrap.getCompileFilePath());
            // The cover is a frame taken from the compiled file, written to VIDEO_COVER_OUT_PATH.
            BitmapUtils.saveBitmapToLocalFile(VIDEO_COVER_OUT_PATH, BitmapUtils.getVideoThumbnail(mTLineWrap.getCompileFilePath(), 1280, 720, 500), false);
            LogApp.e("小视频：", "保存成功");
            // The second clip works on the original source path, using the slider's in and out
            // points rather than mStartTime/mEndTime.
            cutVideoTime(mVideoFilePath);
        }

        @Override
        public void onCompileFailed(NvsTimeline nvsTimeline) {
            // On failure the progress view gets the same compile() call used after a successful
            // save.
            mCompileProgressView.compile();
        }
    };





    /**
     * 按所选时间裁剪音乐和视频的入点、出点
     */

    private void cutVideo() {
        // Without a clip, neither audio nor video is trimmed, and compileVideo goes on with the
        // untrimmed timeline.
        if (mClip == null) {
            return;
        }
        if (mTLineWrap.getAudioTrack() != null &&
                mTLineWrap.getAudioTrack().getClipCount() > 0) {
            if (mTLineWrap.getAudioTrack().getClipByIndex(0) != null) {
                NvsAudioClip audioClip = mTLineWrap.getAudioTrack().getClipByIndex(0);
                long videoTrimOut = mClip.getTrimOut();
                long startIn = audioClip.getTrimIn() + mStartTime * 1000000L;
                long in = audioClip.getTrimIn();
                long currentOut = audioClip.getTrimOut();
                // Simplifies to (audio length) minus end; e.g. in 0, out 30 s, end 10 s gives 20
                // s, which is positive, so the out point becomes in plus end, 10 s.
                long out = videoTrimOut - mEndTime * 1000000L - (videoTrimOut - (currentOut - in));
                if (out > 0) {
                    out = currentOut - out;
                } else {
                    // Music no longer than the selected end keeps its current out point.
                    out = currentOut;
                }
                // Both trim points come from the clip's original in point; start 2 moves the audio
                // in point to 2 s past it.
                audioClip.changeTrimInPoint(startIn, true);
                audioClip.changeTrimOutPoint(out, true);
            }
        }

        if (mClip != null && mTimeline != null) {
            long outPoint = mEndTime * 1000000L;
            if (outPoint >= mTimeline.getDuration()) {
                // Clamped to one unit below the timeline length, e.g. end 15 on a 15,000,000
                // timeline gives 14,999,999.
                outPoint = mTimeline.getDuration() - 1;
            }
            // Trim in is applied before trim out, with both measured from the start of the source
            // file.
            mClip.changeTrimInPoint(mStartTime * 1000000L, true);
            mClip.changeTrimOutPoint(outPoint, true);
        }

    }

    private void setSelectMusic(MusicModel musicModel) {
        if (musicModel != null) {
            // The audio flag is set to 3 only when a model is given; the track hand-over and
            // defaults below run on every call.
            mSoundEffectWrap.setmAudioFlag(3);
        }
        mSoundEffectWrap.setVideoTrack(mVideoTrack);
        mSoundEffectWrap.setAudioTrack(mAudioTrack);
        mSoundEffectWrap.setDefaultValue();
        // Music wrap resources are released when the intent has extras and the stored
        // "MusicAndVideo" preference is "1".
        if (getIntent().getExtras() != null && "1".equals(PreferencesUtils.getString("MusicAndVideo"))) {
            mMusicWrap.release();
        }

    }


    /**
     * 返回键的监听
     */

    private void showBackDialog() {
        // rightButtonClicked is the only branch that closes the screen; leftButtonClicked leaves
        // it open.
        DialogCustom.showAlignCenterDoubleDialog(this,
                "是否放弃当前录制的视频？", "确定放弃", "取消", new DialogCustom.CustomDialogDouble() {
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
        // Back goes through the same confirmation as the close button instead of finishing
        // directly.
        showBackDialog();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Callbacks are reinstalled on each resume because onCompileFinished and finish clear
        // them.
        if (mNvsStreamingContext != null && mTLineWrap != null) {
            mNvsStreamingContext.connectTimelineWithLiveWindow(mTLineWrap.getTimeLine(), mNvsLiveWindow);
            mNvsStreamingContext.setCompileCallback(mCompileCallback);
            mNvsStreamingContext.setPlaybackCallback(mPlaybackCallback);
            playVideo();
        }
    }


    @Subscribe
    public void finishEvent(ShortVideoEvent shortVideoEvent) {
        // Events reaching a screen that is already finishing are ignored.
        if (shortVideoEvent == null || isFinishing()) {
            return;
        }
        switch (shortVideoEvent.getEventType()) {
            case 4:
                // The music is stored in the shared intent model so it stays with the timeline,
                // then applied to the tracks.
                if (mTLineWrap != null && mTLineWrap.getShortVideoIntentModel() != null) {
                    mTLineWrap.getShortVideoIntentModel().setMusicModel(shortVideoEvent.getMusicModel());
                }
                //加载音乐
                setSelectMusic(shortVideoEvent.getMusicModel());
                break;
            case 1:
                // Type 1 is the event updateUserInfo posts after a successful save, so that path
                // closes this screen.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNvsStreamingContext != null) {
            // Stops the looping preview while paused; onResume starts it again.
            mNvsStreamingContext.stop();
        }
    }


    @Override
    public void finish() {
        super.finish();
        // Callbacks are cleared so a compile or playback still running no longer calls back into
        // this closing screen.
        if (mNvsStreamingContext != null) {
            mNvsStreamingContext.setCompileCallback(null);
            mNvsStreamingContext.setPlaybackCallback(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the compile settings from compileVideo for the case where onCompileFinished never
        // ran.
        mNvsStreamingContext.setCompileVideoBitrateMultiplier(1.0f);
        mNvsStreamingContext.setCompileConfigurations(null);
        EventBus.getDefault().unregister(this);
        if (mMusicWrap != null) {
            mMusicWrap.release();
        }

    }


    @Override
    public void onClick(View v) {
        // The click is reported to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.tv_confirm:
                compileVideo();
                break;

            case R.id.tv_cancel:
                finish();
                break;
        }
    }


    private void updateUserInfo(String url) {
        UpdatePersonInfoMode modeRequest = new UpdatePersonInfoMode();
        // The uploaded URL is sent as the profile's back field with backtype "2".
        modeRequest.back = url;
        modeRequest.backtype = "2";
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).updatauserinfo(RequestJsonBody.getInstance()
                .getRequestBody(modeRequest)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> data) {
                        UserVo user = data.data;
                        // This event reaches finishEvent's case 1 as well as any other subscriber
                        // of type 1.
                        ShortVideoEvent shortVideoEvent = new ShortVideoEvent(1);
                        EventBus.getDefault().post(shortVideoEvent);
                        ToastTools.showToast(EditUserPagerVideoCoverForSBActivity.this, "保存成功");
                        mCompileProgressView.compile();
                        finish();
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // Failures produce no toast or progress update here; the value returned is
                        // RESULT_SELF.
                        return RESULT_SELF;
                    }
                });

    }


    /**
     * Only onUploadFinish advances the chain to the profile update; the other callbacks just log.
     */
    IAliUploadListener upLoadListener = new IAliUploadListener() {
        @Override
        public void onUploadProgress(int progress) {
            LogApp.e("小视频上传：", "上传中……" + progress);
        }

        @Override
        public void onUploadFinish(String url, String pullUrl) {
            updateUserInfo(url);
            LogApp.e("小视频上传：", "上传完毕" + url);
        }

        @Override
        public void onUploadFail() {
            LogApp.e("小视频上传：", "上传失败");
        }

        @Override
        public void onCancel() {
            LogApp.e("小视频上传：", "取消上传");
        }
    };


    /**
     * 视频裁剪
     */
    private void cutVideoTime(String path) {
        LogApp.e("Jordan==》", "入点：" + mCutVideoView.getInPoint() + "  出点：" + mCutVideoView.getOutPoint());
        EpVideo epVideo = new EpVideo(path);
        // The slider's in and out points define the clip taken from the given file.
        epVideo.clip(mCutVideoView.getInPoint(), mCutVideoView.getOutPoint());
        // The clipped output always overwrites this fixed file before it is uploaded.
        String descPath = "/storage/emulated/0/BEIJING_LIVE/Record/out.mp4";
        EpEditor.OutputOption outputOption = new EpEditor.OutputOption(descPath);
        outputOption.frameRate = 24; //输出帧率
        outputOption.bitRate = 10; //输出码率
        EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
            @Override
            public void onSuccess() {
                // Upload begins only after EpEditor succeeds, under a name taken from
                // FileUtil.getRecordFileName.
                FileUtil.flushFile(descPath);
                UploadAliUtil uploadAliUtil = new UploadAliUtil(upLoadListener);
                uploadAliUtil.uploadFile(EditUserPagerVideoCoverForSBActivity.this, FileUtil.getRecordFileName(), descPath);
            }

            @Override
            public void onFailure() {
                // Failure is only logged; the progress view is not updated on this path.
                LogApp.e("小视频：", "保存失败");
            }

            @Override
            public void onProgress(float progress) {
                // Progress arrives as a fraction, so 0.42 is logged as 42.
                int realProgress = (int) (progress * 100);
                LogApp.e("小视频：", "正在保存" + realProgress);
            }
        });

    }


}
