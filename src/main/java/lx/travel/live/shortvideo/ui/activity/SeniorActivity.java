/*
 * Lets the user pick a time span of the clip held by the shared TimeLineWrap instance, loops
 * playback of that span in a live window, and trims the video and first audio clip down to it when
 * the next button is pressed. onCreate reads the timeline and track, initVideoData derives the
 * total length and the first end point, and the CutVideoView callbacks move mStartTime and
 * mEndTime, which playVideo and cutVideo then read. onResume attaches the timeline to the window
 * and registers a callback whose end-of-stream handler calls playVideo again, so the selection
 * repeats until onPause or finish stops the streaming context.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.shortvideo.config.ShortVideoConfigValues;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.shortvideo.view.CutVideoView;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.DialogCustom;

/**
 * 视频剪切等操作界面
 */

public class SeniorActivity extends UMActivity{
    private NvsLiveWindow mNvsLiveWindow;
    private NvsStreamingContext mNvsStreamingContext;
    private TimeLineWrap mTLWrap;
    private NvsTimeline mTimeline;
    private NvsVideoTrack mVideoTrack;

    /**
     * Selection bounds in whole seconds; every SDK call multiplies them by 1000000L to get
     * timeline units.
     */
    private int mStartTime;
    private int mEndTime;
    /**
     * Held in milliseconds: the timeline duration divided by 1000 and rounded.
     */
    private long mVideoDuration;//视频的总时长

    private CutVideoView mCutVideoView;
    private TextView mTvSelectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_senior_layout);

        mNvsStreamingContext = NvsStreamingContext.getInstance();
        mTLWrap = TimeLineWrap.getInstance();
        // Without the shared wrapper there is no timeline to edit, so the screen shows a toast and
        // closes before initVideoData runs.
        if (null == mTLWrap){
            ToastTools.showToast(SeniorActivity.this, "视频信息有误");
            finish();
            return;
        }

        initVideoData();

        initView();
    }

    private void initVideoData(){
        mTimeline = mTLWrap.getTimeLine();
        mVideoTrack = mTLWrap.getVideoTrack();
        // If either object is missing, the fields keep their defaults and mTimeline stays null, so
        // the check in onResume keeps playback from starting.
        if(mTimeline != null && mVideoTrack != null) {
            // Example: a timeline duration of 12,400,000 gives mVideoDuration 12400 and, when that
            // is below MAX_RECORDING_TIME, mEndTime 12; longer clips cap the first end point at
            // MAX_RECORDING_TIME/1000 seconds.
            mVideoDuration = Math.round(mTimeline.getDuration() / 1000f);

            mStartTime = 0;
            if (mVideoDuration >= ShortVideoConfigValues.MAX_RECORDING_TIME) {
                mEndTime = (int) ShortVideoConfigValues.MAX_RECORDING_TIME / 1000;
            } else {
                mEndTime = Math.round(mVideoDuration / 1000f);
            }

            mNvsLiveWindow = (NvsLiveWindow) findViewById(R.id.live_window);
        }
    }

    public void initView(){
        findViewById(R.id.iv_finish_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                showBackDialog();
            }
        });

        findViewById(R.id.iv_next_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                //裁剪视频
                cutVideo();
                finish();
            }
        });

        mTvSelectTime = (TextView) findViewById(R.id.tv_select_time);
        // The first label shows the end point because the selection starts at 0.
        mTvSelectTime.setText("已选取" + mEndTime + "秒");

        mCutVideoView = (CutVideoView) findViewById(R.id.cut_video_view);
        mCutVideoView.setVideoDuration(mVideoDuration);
        mCutVideoView.setThumbList(mVideoTrack);
        mCutVideoView.setOnPercentListener(new CutVideoView.OnPercentListener() {
            @Override
            public void onLeftPercentChanged(float leftPercent) {
                // The strip fraction times the length in milliseconds, divided by 1000 and
                // truncated: 0.25 of 12400 gives 3 seconds.
                mStartTime = (int) (leftPercent*mVideoDuration/1000);
            }

            @Override
            public void onRightPercentChanged(float rightPercent) {
                mEndTime = (int) (rightPercent*mVideoDuration/1000);
            }

            @Override
            public void onSelectTime(int selectTime) {
                mTvSelectTime.setText("已选取" + selectTime + "秒");
            }

            @Override
            public void onUpEvent() {
                playVideo();
            }
        });
    }

    public void playVideo(){
        if (null == mTimeline){
            return;
        }

        // Puts the preview at the span start, then plays only from start to end; onPlaybackEOF
        // calls back here to loop the span.
        mNvsStreamingContext.seekTimeline(mTimeline, mStartTime*1000000L, 1, 0);

        mNvsStreamingContext.playbackTimeline(mTimeline, mStartTime*1000000L, mEndTime*1000000L, 1,
                true, 0);
    }

    public void cutVideo(){
        //调整音乐的长度
        if (null != mTLWrap.getAudioTrack() && mTLWrap.getAudioTrack().getClipCount() > 0
                && null != mTLWrap.getAudioTrack().getClipByIndex(0)){
            NvsVideoClip videoClip = null;
            if(mVideoTrack.getClipCount() > 0) {
                videoClip = mVideoTrack.getClipByIndex(mVideoTrack.getClipCount() - 1);
            }
            // With no video clip the method returns here, so the video trimming below does not run
            // either.
            if(videoClip == null) {
                return;
            }
            NvsAudioClip audioClip = mTLWrap.getAudioTrack().getClipByIndex(0);
            long videoTrimOut = videoClip.getTrimOut();
            long audioTrimIn = audioClip.getTrimIn();
            long audioTrimOut = audioClip.getTrimOut();
            long aStart = audioTrimIn + mStartTime * 1000000L;
            // videoTrimOut cancels out, so the offset is the audio length minus the end point:
            // with audio trimmed from 0 to 20 s and mEndTime 12, aEndOffset is 8 s and aEnd is 12
            // s; audio shorter than the end point keeps its trim-out.
            long aEndOffset = (videoTrimOut - mEndTime * 1000000L) - (videoTrimOut - (audioTrimOut - audioTrimIn));
            long aEnd = aEndOffset > 0 ? audioTrimOut - aEndOffset : audioTrimOut;
            audioClip.changeTrimInPoint(aStart, true);
            audioClip.changeTrimOutPoint(aEnd, true);
        }

        if (null!= mVideoTrack && null != mTimeline){
            long startTime = mStartTime*1000000L;
            long endTime = mEndTime*1000000L;
            // Clamped just below the timeline length so the tail removal starts inside the track.
            if (endTime >= mTimeline.getDuration()){
                endTime = mTimeline.getDuration() - 1;
            }

            // Removing the head first shifts the rest left by startTime, which is why the tail cut
            // starts at endTime - startTime: with start 3 s and end 12 s, 0–3 s goes first, then
            // everything from 9 s on.
            mVideoTrack.removeRange(0, startTime, false);

            mVideoTrack.removeRange(endTime - startTime, mVideoTrack.getDuration(), false);
        }
    }

    private void showBackDialog(){
        DialogCustom.showAlignCenterDoubleDialog(SeniorActivity.this, "确认取消本次操作？", "是", "否", new DialogCustom.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                finish();
            }
            @Override
            public void leftButtonClicked() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNvsStreamingContext != null && mTimeline != null) {
            // Attached on each resume and paired with the stop in onPause, so the preview starts
            // again whenever the screen returns.
            mNvsStreamingContext.connectTimelineWithLiveWindow(mTimeline, mNvsLiveWindow);
            mNvsStreamingContext.setPlaybackCallback(mPlaybackCallback);
            playVideo();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(mNvsStreamingContext != null) {
            mNvsStreamingContext.stop();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if(mNvsStreamingContext != null) {
            // Clearing the callback keeps onPlaybackEOF from starting playback again after the
            // screen closes.
            mNvsStreamingContext.setPlaybackCallback(null);
            mNvsStreamingContext.stop();
        }
    }

    private NvsStreamingContext.PlaybackCallback mPlaybackCallback = new NvsStreamingContext.PlaybackCallback() {
        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        }
        @Override
        public void onPlaybackStopped(NvsTimeline nvsTimeline) {

        }
        @Override
        public void onPlaybackEOF(NvsTimeline nvsTimeline) {
            // Restarting here makes the selected span loop without end.
            playVideo();
        }
    };

}
