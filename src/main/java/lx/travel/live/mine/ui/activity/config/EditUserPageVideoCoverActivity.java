/*
 * Lets the user pick a time range of a short video and re-encodes just that range. The video comes
 * from the "short_video_info" intent extra and is placed on the timeline and video track taken
 * from TimeLineWrap.getInstance(). CutVideoView reports the handle positions, which become
 * whole-second start and end times. Confirm trims the first audio clip and the video clip, then
 * compiles the timeline to a file. When compiling finishes, a ShortVideoEvent carrying the new
 * file path and a thumbnail is posted, and the screen closes eight seconds later. onResume
 * attaches the compile and playback callbacks, and finish() detaches them.
 */
package lx.travel.live.mine.ui.activity.config;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.Hashtable;

import lx.travel.live.R;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.shortvideo.model.response.ShortVideoInfoModel;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.shortvideo.util.VideoUploadWrap;
import lx.travel.live.shortvideo.view.CutVideoView;
import lx.travel.live.shortvideo.view.ProgressView;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.clip.DragViewForCuttingVideo;

import org.greenrobot.eventbus.EventBus;

public class EditUserPageVideoCoverActivity
        extends Activity
        implements View.OnClickListener, CutVideoView.OnPercentListener
{
    private NvsStreamingContext mStreamingContext;
    private NvsTimeline         mTimeline;
    private NvsVideoTrack       mVideoTrack;
    private NvsLiveWindow       mNvsLiveWindow;
    private DragViewForCuttingVideo     mDragView;
    private Bitmap              mBitmap;
    private ProgressView        mCompileProgressView;
    private TimeLineWrap        mTLineWrap;
    /**
     * Path of the cover image written by upload(); it stays empty until upload() runs.
     */
    private String              mCoverPicPath         = "";
    private String              mVideoTitle           = "视频封面";
    private String              mTopicId              = "";
    private String              mTopicTitle           = "";
    private CutVideoView        mCutVideoView;
    private NvsVideoClip        mClip;
    private String              mVideoFilePath;
    /**
     * Start and end of the chosen range in whole seconds; they are multiplied by 1,000,000L
     * wherever the SDK needs timeline time.
     */
    private int                 mStartTime;
    private int                 mEndTime;
    /**
     * Duration in milliseconds, as read from the model; initVideoData compares it against 30 *
     * 1000.
     */
    private long                mVideoDuration;
    private Bitmap              mVideoCoverBitmap;
    private TextView            mTvSelectTime;
    private VideoUploadWrap     mVideoUploadWrap;
    private int                 isVideoRotate;
    private int                 mCommentPerimmsion;
    /**
     * Upload flags passed unchanged to VideoUploadWrap.uploadMethod; only the download flag starts
     * at 1, the others start at 0.
     */
    private int                 mDownLoadPerimmsion   = 1;
    private int                 mSynchronousPerimmsion;

    /**
     * Registered in resetStreamingContext; every handler is empty, so playback events cause no
     * action here.
     */
    private NvsStreamingContext.PlaybackCallback mPlaybackCallback = new NvsStreamingContext.PlaybackCallback()
    {

        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {}

        @Override
        public void onPlaybackStopped(NvsTimeline nvsTimeline)
        {

        }

        @Override
        public void onPlaybackEOF(NvsTimeline nvsTimeline) {}
    };

    private ImageView           mVideoCover;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The streaming context is created before the layout that holds the NvsLiveWindow is
        // inflated.
        mStreamingContext = NvsStreamingContext.init(this, "assets:/meishe/meishe_sdk.lic");
        setContentView(R.layout.activity_edit_user_page_video_cover);
        mVideoUploadWrap = new VideoUploadWrap();
        ShortVideoInfoModel videoInfo = (ShortVideoInfoModel) getIntent().getSerializableExtra("short_video_info");
        // Without video info there is nothing to edit, so the activity closes before any view or
        // timeline setup.
        if (videoInfo == null)
        {
            ToastTools.showToast(this, "视频信息有误");
            finish();
            return;
        }
        // Must precede initView, which reads mBitmap, mEndTime, mVideoDuration and mVideoTrack set
        // here.
        initVideoData(videoInfo);
        initView();
    }

    private void initView()
    {
        mDragView = (DragViewForCuttingVideo) findViewById(R.id.choice_martrix_view);
        ((ImageView)findViewById(R.id.imageView)).setImageBitmap(mBitmap);
        mCompileProgressView = (ProgressView) findViewById(R.id.compile_progress_view);
        mVideoCover = (ImageView) findViewById(R.id.img_video_cover);
        mTvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        mTvSelectTime.setText(mEndTime + "s");
        findViewById(R.id.tv_confirm).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        mCutVideoView = (CutVideoView) findViewById(R.id.cut_video_view);
        // Gives the cutter the millisecond duration used to map handle percentages, and the track
        // it builds thumbnails from.
        mCutVideoView.setVideoDuration(mVideoDuration);
        mCutVideoView.setThumbList(mVideoTrack);
        mCutVideoView.setOnPercentListener(this);

    }

    private void initVideoData(ShortVideoInfoModel videoInfo)
    {
        mTLineWrap = TimeLineWrap.getInstance();
        mVideoFilePath = videoInfo.getFilePath();
        mVideoDuration = videoInfo.getDuration();
        mStartTime = 0;
        // Caps the default range at 30 seconds; for example 45000 ms gives mEndTime 30, while
        // 12800 ms gives 12 after integer division.
        if (mVideoDuration >= 30 * 1000)
        {
            mEndTime = 30;
        }
        else
        {
            mEndTime = (int) (mVideoDuration / 1000);
        }
        mTimeline = mTLineWrap.getTimeLine();
        mVideoTrack = mTLineWrap.getVideoTrack();
        // On a missing timeline, track or path the method returns early, leaving mClip and mBitmap
        // null; cutVideo then skips both trims and only compiles.
        if (mTimeline == null || mVideoTrack == null || StringUtil.isEmpty(mVideoFilePath))
        {
            return;
        }
        // Clears whatever the shared track already held, so this video becomes clip 0, which
        // getClipByIndex(0) relies on.
        mVideoTrack.removeAllClips();
        mVideoTrack.appendClip(mVideoFilePath);
        mClip = mVideoTrack.getClipByIndex(0);
        mNvsLiveWindow = (NvsLiveWindow) findViewById(R.id.liveWindow);
        mStreamingContext.connectTimelineWithLiveWindow(mTimeline, mNvsLiveWindow);
        // Grabs the frame at the start of the timeline; initView shows it in R.id.imageView and
        // upload() saves it as the cover.
        mBitmap = mStreamingContext.grabImageFromTimeline(mTimeline, mStartTime, new NvsRational
                (1, 1));
    }

    public void playVideo()
    {
        if (mTimeline == null)
        {
            return;
        }
        mStreamingContext.
                connectTimelineWithLiveWindow(mTimeline, mNvsLiveWindow);
        // Seconds become timeline time by multiplying by 1,000,000L; the L suffix keeps the
        // arithmetic in long.
        mStreamingContext.seekTimeline(mTimeline, mStartTime * 1000000L, 1, 0);
        mStreamingContext.playbackTimeline(mTimeline,
                mStartTime * 1000000L, mEndTime * 1000000L, 1, true, 0);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-attaches the live window and both callbacks each time the screen returns, restoring
        // what finish() or onCompileFinished cleared.
        resetStreamingContext();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Halts any playback or compile in progress while the screen is hidden.
        if(mStreamingContext != null)
            mStreamingContext.stop();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Posted on every close, including cancel and the delayed close after compiling.
        EventBus.getDefault().post(new ShortVideoEvent(1));
        if (mStreamingContext != null)
        {
            mStreamingContext.setCompileCallback(null);
            mStreamingContext.setPlaybackCallback(null);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Undoes the GOP and bitrate settings made in compileVideo, so they are not left on the
        // streaming context.
        mStreamingContext.setCompileVideoBitrateMultiplier(1.0f);
        mStreamingContext.setCompileConfigurations(null);
        EventBus.getDefault().unregister(this);
    }

    private NvsStreamingContext.CompileCallback mCompileCallback = new NvsStreamingContext.CompileCallback()
    {
        @Override
        public void onCompileProgress(NvsTimeline nvsTimeline, int progress)
        {
            mCompileProgressView.setProgress(progress);
        }

        @Override
        public void onCompileFinished(NvsTimeline nvsTimeline)
        {
            // Detaches the callbacks and restores the default compile settings before the track is
            // rebuilt.
            mStreamingContext.setCompileCallback(null);
            mStreamingContext.setPlaybackCallback(null);
            mStreamingContext.setCompileVideoBitrateMultiplier(1.0f);
            mStreamingContext.setCompileConfigurations(null);
            // Swaps the trimmed source for the compiled file, so the track now holds only the
            // result.
            mVideoTrack.removeAllClips();
            mVideoTrack.appendClip(mTLineWrap.getCompileFilePath());
            mStreamingContext.stop();
            // View and EventBus work is moved onto the UI thread with runOnUiThread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(mClip != null && mTimeline != null){
                        String compileFilePath = mTLineWrap.getCompileFilePath();
                        mDragView.setVideoPath(compileFilePath);

                        mDragView.getEpVideo(EditUserPageVideoCoverActivity.this);

                        Bitmap bitmap = BitmapUtils.getVideoThumb(compileFilePath);
                        ShortVideoEvent shortVideoEvent = new ShortVideoEvent(1);
                        shortVideoEvent.setNewVideoUrl(compileFilePath);
                        // Back type 2 marks this event as carrying the compiled video, unlike the
                        // plain ShortVideoEvent(1) that finish() posts.
                        shortVideoEvent.setmBackType(2);
                        shortVideoEvent.setVideoBitmap(bitmap);
                        EventBus.getDefault().post(shortVideoEvent);
                        // The progress view is completed and the screen closed 8000 ms after the
                        // result event is posted.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                mCompileProgressView.compile();
                                finish();
                            }
                        }, 8000);
                    }

                }
            });
        }

        @Override
        public void onCompileFailed(NvsTimeline nvsTimeline)
        {
            // Ends the progress display; the screen stays open, so the user can confirm again.
            mCompileProgressView.compile();
        }
    };

    private void compileVideo()
    {
        mCompileProgressView.start();
        if (mStreamingContext != null)
        {
            // A "gopsize" of 1, together with a 2.0 bitrate multiplier, applies only to the next
            // compile; onCompileFinished and onDestroy reset both.
            Hashtable<String, Object> hash = new Hashtable<String, Object>();
            hash.put("gopsize", 1);
            mStreamingContext.setCompileConfigurations(hash); //GOP帧数
            mStreamingContext.setCompileVideoBitrateMultiplier(2.0f);
        }
        // Compiling starts 500 ms later; the whole timeline is compiled only if the engine reports
        // one of the two states checked, otherwise nothing is compiled and the progress view keeps
        // running.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (mTLineWrap != null && mTLineWrap.getTimeLine() != null)
                {
                    int state = mStreamingContext.getStreamingEngineState();
                    if(state == 0 || state == 4)
                    {
                        // Compiles from 0 to the timeline's current duration into the path
                        // returned by getCompileFilePath(true); onCompileFinished later reads it
                        // back with getCompileFilePath().
                        mStreamingContext.compileTimeline(mTLineWrap.getTimeLine(), 0, mTLineWrap.getTimeLine().getDuration(),
                                mTLineWrap.getCompileFilePath(true), 4, 2, 0);
                    }
                }
            }
        }, 500);
    }

    @Override
    public void onLeftPercentChanged(float percent)
    {
        // Turns a handle percentage into whole seconds: 45000 ms at 0.25 gives 11.25, truncated to
        // 11.
        mStartTime = (int) (mVideoDuration * percent / 1000);
    }

    @Override
    public void onRightPercentChanged(float percent)
    {
        mEndTime = (int) (mVideoDuration * percent / 1000);
    }

    @Override
    public void onSelectTime(int selectTime)
    {
        // The label shows the selected length in seconds as reported by CutVideoView.
        mTvSelectTime.setText(selectTime + "s");
    }

    @Override
    public void onUpEvent()
    {

    }

    /**
     * Trims the audio, then the video, to the selected seconds, then always calls compileVideo,
     * even when neither trim applies.
     */
    private void cutVideo()
    {
        //音频长度裁剪
        if (mClip != null && mTLineWrap.getAudioTrack() != null && mTLineWrap
                .getAudioTrack()
                .getClipCount() > 0 && mTLineWrap.getAudioTrack().getClipByIndex(0) != null)
        {
            NvsAudioClip audioClip = mTLineWrap.getAudioTrack().getClipByIndex(0);
            long oldTimeLen = mClip.getTrimOut();
            long trimIn = audioClip.getTrimIn();
            long trimOut = audioClip.getTrimOut();
            long newTrimIn = trimIn + mStartTime * 1000000L;
            // This reduces to audio length minus the end time; for trimIn 0, trimOut 40 s and
            // mEndTime 30, overLen is 10 s and the new out point is 30 s.
            long overLen = oldTimeLen - mEndTime * 1000000L - (oldTimeLen - (trimOut - trimIn));
            // Audio that is already no longer than the selected end keeps its original out point.
            long newTrimOut = overLen > 0 ? trimOut - overLen : trimOut;
            audioClip.changeTrimInPoint(newTrimIn, true);
            audioClip.changeTrimOutPoint(newTrimOut, true);
        }
        //视频长度裁剪
        if (mClip != null && mTimeline != null)
        {
            // The end in seconds becomes the trim-out in timeline time; for example an end of 25
            // on a 25.4 s timeline gives 25,000,000 and is left as is.
            long duration = (long) mEndTime * 1000000L;
            // An end at or past the timeline length is pulled to one unit short; a 30 s timeline
            // of exactly 30,000,000 gets 29,999,999.
            if (duration >= mTimeline.getDuration())
            {
                duration = mTimeline.getDuration() - 1;
            }
            mClip.changeTrimInPoint((long) mStartTime * 1000000L, true);
            mClip.changeTrimOutPoint(duration, true);
        }
        compileVideo();

    }

    public void upload()
    {
        // Saves the grabbed frame to a file; its path is sent as the cover and flushed after a
        // successful upload.
        mCoverPicPath = FileUtil.savePhoto(mBitmap);
        mVideoUploadWrap.uploadMethod(mVideoTitle, mTopicId, mCoverPicPath, mTLineWrap,
                mCommentPerimmsion, mDownLoadPerimmsion, mSynchronousPerimmsion, isVideoRotate,
                null, new VideoUploadWrap.UpLoadListener()
        {
            @Override
            public void uploadStart()
            {

                mCompileProgressView.start();
            }

            @Override
            public void uploadProgress(final int progress)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Ignores progress values lower than what is shown, so the bar never moves
                        // backwards.
                        if (mCompileProgressView.getCurrentProgress() <= progress)
                        {
                            mCompileProgressView.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void uploadFail(final String msg)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // After a failure, the live window and callbacks are re-attached and the
                        // progress display ends before the toast.
                        resetStreamingContext();
                        mCompileProgressView.compile();
                        ToastTools.showToast(EditUserPageVideoCoverActivity.this, msg);
                    }
                });
            }

            @Override
            public void uploadSuccess(final MainSmallVideoModel mainSmallVideoModel)
            {
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mCompileProgressView.compile();
                        // After upload, the compiled video and the cover image files are flushed,
                        // and the returned model is posted on EventBus.
                        FileUtil.flushFile(mTLineWrap.getCompileFilePath());
                        FileUtil.flushFile(mCoverPicPath);
                        ToastTools.showToast(EditUserPageVideoCoverActivity.this, "上传成功");
                        EventBus.getDefault().post(mainSmallVideoModel);
                    }
                });
            }
        });
    }

    public void resetStreamingContext()
    {

        // Does nothing when initVideoData returned before finding a timeline.
        if (mStreamingContext != null && mTimeline != null)
        {
            mStreamingContext.connectTimelineWithLiveWindow(mTimeline, mNvsLiveWindow);
            mStreamingContext.setCompileCallback(mCompileCallback);
            mStreamingContext.setPlaybackCallback(mPlaybackCallback);
        }
    }

    @Override
    public void onClick(View v)
    {
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            // Confirm trims and compiles; cancel closes, which still posts ShortVideoEvent(1)
            // through finish().
            case R.id.tv_confirm:
                cutVideo();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }
}
