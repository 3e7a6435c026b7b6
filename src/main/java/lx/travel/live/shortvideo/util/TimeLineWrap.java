/*
 * Holds one shared editing timeline for the short-video flow. The instance built on the first
 * getInstance creates a 720x1280, 25 fps, 44100 Hz stereo timeline with one video track and one
 * audio track. It also carries state that several screens share: the reverse flag and an intent
 * model. getCompileFilePath hands out the file path that compiling writes to, and reset drops the
 * timeline and builds a fresh one. Any field may stay null if the streaming context or the
 * timeline cannot be created, so callers must check what the getters return.
 */
package lx.travel.live.shortvideo.util;

import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import lx.travel.live.ThisApplication;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.StringUtil;

public class TimeLineWrap {

    /**
     * Static, so every caller shares one wrapper. destory clears it, and the next getInstance then
     * builds a new wrapper with its own timeline.
     */
    private static TimeLineWrap mTimeLineWrap;
    private NvsStreamingContext mStreamingContext;
    private NvsTimeline mTimeLine;
    private NvsVideoTrack mVideoTrack;
    private NvsAudioTrack mAudioTrack;
    private String mCompileFilePath;
    private boolean isReverse = false;
    private ShortVideoIntentModel mShortVideoIntentModel;

    private TimeLineWrap() {
        initTimeLine();
    }

    /**
     * Synchronized so that two threads calling at once cannot each build a timeline.
     */
    public static synchronized TimeLineWrap getInstance() {
        if (mTimeLineWrap == null) {
            mTimeLineWrap = new TimeLineWrap();
        }
        return mTimeLineWrap;
    }

    /**
     * 初始化timeline
     *
     */
    private void initTimeLine() {
        mStreamingContext = NvsStreamingContext.getInstance();
        // Without a context, or further down without a timeline, the method returns early and
        // leaves the later fields as they were, which is null on the first build.
        if (mStreamingContext == null) {
            return;
        }
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = 720;
        videoEditRes.imageHeight = 1280;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        mTimeLine = mStreamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);

        if (mTimeLine == null) {
            return;
        }

        mVideoTrack = mTimeLine.appendVideoTrack();
        mAudioTrack = mTimeLine.appendAudioTrack();

        // The audio track's gain is set to zero while the video track keeps full gain, so the
        // clips' own sound is heard and the audio track stays silent.
        if (mAudioTrack != null) {
            mAudioTrack.setVolumeGain(0f, 0f);
        }
        if (mVideoTrack != null) {
            mVideoTrack.setVolumeGain(1.0f, 1.0f);
        }
    }

    /**
     * 获取TimeLine
     *
     * @return
     */
    public NvsTimeline getTimeLine() {
        return mTimeLine;
    }

    /**
     * 获取AudioTrack
     *
     * @return
     */
    public NvsAudioTrack getAudioTrack() {
        return mAudioTrack;
    }

    /**
     * 获取VideoTrack
     *
     * @return
     */
    public NvsVideoTrack getVideoTrack() {
        return mVideoTrack;
    }

    /**
     * 获取生产路径
     *
     * @param isReCreate
     * @return
     */
    public String getCompileFilePath(boolean isReCreate) {
        // With isReCreate, the previous output file is deleted, unless it is the track's clip (a
        // trimmed import), and a new path is taken. Otherwise the stored path is reused and is only
        // allocated when empty.
        if (isReCreate) {
            NvsVideoClip clip = mVideoTrack == null ? null : mVideoTrack.getClipByIndex(0);
            if (clip == null || !clip.getFilePath().equals(mCompileFilePath)) {
                FileUtil.deleteCaptureFile(ThisApplication.getInstance(), mCompileFilePath);
            }
            mCompileFilePath = FileUtil.getCurrentVideoFilePath();
        } else {
            if (StringUtil.isEmpty(mCompileFilePath)) {
                mCompileFilePath = FileUtil.getCurrentVideoFilePath();
            }
        }
        return mCompileFilePath;
    }

    public ShortVideoIntentModel getShortVideoIntentModel() {
        return mShortVideoIntentModel;
    }

    public void setShortVideoIntentModel(ShortVideoIntentModel shortVideoIntentModel) {
        mShortVideoIntentModel = shortVideoIntentModel;

    }

    /**
     * 获取生产路径
     *
     * @return
     */
    public String getCompileFilePath() {
        return getCompileFilePath(false);
    }

    /**
     * 重置
     *
     */
    public void reset() {
        isReverse = false;
        if (mStreamingContext != null) {
            // The old timeline is removed from the context before initTimeLine builds its
            // replacement, so the tracks and clips of the previous edit do not carry over. The
            // reverse flag is cleared, but the compile path and the intent model are kept.
            mStreamingContext.removeTimeline(mTimeLine);
            initTimeLine();
        }

    }

    /**
     * 是否是倒放
     *
     * @return
     */
    public boolean isReverse() {
        return isReverse;
    }

    /**
     * 设置倒放
     *
     */
    public void setReverse(boolean isReverse) {
        this.isReverse = isReverse;
    }

    /**
     * 销毁
     *
     */
    public void destory() {
        // Clears only the shared reference, so the next getInstance constructs a new wrapper with
        // its own timeline.
        mTimeLineWrap = null;
    }

}
