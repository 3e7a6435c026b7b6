/*
 * Wraps a KSYMediaPlayer so that it plays a String URL or a Uri onto a SizeSurfaceView, reports
 * outcomes to a MediaPlayListen, and drives an optional MediaController through the
 * MediaPlayerControl methods. The constructor registers for surface callbacks and builds the
 * player. startWatch sets the source and prepares asynchronously, and onPrepared starts playback
 * and then binds the surface through updateSuface, which also applies the scaling mode and
 * rotation that UpdateOrientation stored. Completion, seek-to-end and repeat handling share count,
 * frequency and isRepeat. The error listener sets isOnError, which suppresses completion handling
 * until onResume or the next prepare clears it.
 */
package com.obnovan.media;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;

import java.io.IOException;

public class MediaPlayWrap implements SurfaceHolder.Callback, MediaController.MediaPlayerControl {
    public static String TAG = MediaPlayWrap.class.getSimpleName();
    private KSYMediaPlayer ksyMediaPlayer;
    MediaController mMediaController;
    private String mUrl = "";
    private Uri mUri = null;
    Activity mActivity;

    /**
     * Holds a timestamp after construction and after onPause, but onResume without a controller
     * overwrites it with the elapsed milliseconds since that timestamp.
     */
    private long mPauseTime = 0;
    /**
     * Records whether the player was actually playing after the last start or onPause; onResume
     * uses it to decide whether to show the controller.
     */
    private boolean mPausePlayingState = false;
    /**
     * Last surface handed to the player, compared by reference in updateSuface so the same surface
     * is not set twice; surfaceDestroyed clears it.
     */
    private Surface mSurface = null;
    private SizeSurfaceView mVideoSurfaceView = null;
    private SurfaceHolder mSurfaceHolder = null;
    // 单个video缩放类型
    final int FIT_CENTER = 1;
    /**
     * Both constants are passed unchanged to the player's setVideoScalingMode by setScalingMode.
     */
    final int FIT_CROPP = 2;
    /**
     * UpdateOrientation only branches on 0 and 1; any other value is stored and changes nothing
     * else.
     */
    int mOrientation = 1;
    /* 视频填充模式 */
    int mScalingMode = FIT_CROPP;
    boolean isForceFitCrop = false;
    /**
     * Becomes true at the first onPrepared and nothing shown sets it back, so it stays true across
     * ReStart.
     */
    private boolean mCanPause = false;
    boolean isCompletionAutoHideMediaController = false;
    private boolean isRepeat = false;
    private int frequency = 0;
    /**
     * Incremented by every native completion and by every repeat restart in seekTo, and compared
     * against frequency in both places.
     */
    private int count = 0;
    /**
     * 视频旋转角度
     */
    int rotaDegree = 0;

    /**
     * 直播流宽高
     */
    boolean isStreamWoverH = false;

    /**
     * Intended play state rather than the player's own: set by startWatch and start, cleared by
     * pause or a failed setDataSource; isPlaying() returns it.
     */
    boolean isPlaying = false;

    MediaPlayListen mMediaPlayListen;

    /**
     * The surface view must be non-null. The player is built here, before any surface exists, so
     * surfaceCreated can bind it as soon as the holder reports one.
     */
    public MediaPlayWrap(Activity activity, SizeSurfaceView surfaceView, MediaPlayListen mediaPlayListen) {
        Log.i(TAG, "MediaPlayWrap");
        mPauseTime = System.currentTimeMillis();
        mActivity = activity;
        mVideoSurfaceView = surfaceView;
        mMediaPlayListen = mediaPlayListen;
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        mSurfaceHolder.addCallback(this);
        mVideoSurfaceView.setKeepScreenOn(true);
        initMediaPlayer();
    }

    /**
     * Takes effect only at the next updateSuface, and a later UpdateOrientation call may overwrite
     * it.
     */
    public void setmScalingMode() {
        mScalingMode = FIT_CENTER;
    }

    public void setForceFitCrop(boolean forceFitCrop) {
        isForceFitCrop = forceFitCrop;
    }

    public void setCompletionAutoHideMediaController(boolean completionAutoHideMediaController) {
        isCompletionAutoHideMediaController = completionAutoHideMediaController;
    }

    private void setScalingMode() {
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.setVideoScalingMode(mScalingMode);
        }
    }

    /**
     * Callers go through updateSuface, which has already checked the player for null. If
     * setRotateDegree returns false, one retry runs 500 ms later on a Handler tied to the calling
     * thread's looper, and it rechecks for null because the player may have been released
     * meanwhile.
     */
    private void RotateDegree() {
        if (rotaDegree != 0) {
            if (ksyMediaPlayer.setRotateDegree(rotaDegree)) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ksyMediaPlayer != null) {
                        ksyMediaPlayer.setRotateDegree(rotaDegree);
                    }
                }
            }, 500);
        }
    }

    /**
     * Only updates fields; the result reaches the player at the next updateSuface. Example:
     * orientation 1, isStreamWoverH false, rotateDegree true, isForceFitCrop false gives
     * FIT_CENTER and 90. Orientation 0 with rotateDegree true gives FIT_CROPP and 90 whatever the
     * force flag. Orientation 0 with rotateDegree false leaves rotaDegree unchanged.
     */
    public void UpdateOrientation(int orientation, boolean rotateDegree) {
        mOrientation = orientation;
        if (orientation == 0) {
            if (isStreamWoverH) {
                mScalingMode = FIT_CROPP;
                rotaDegree = 0;
            } else {
                if (isForceFitCrop) {
                    mScalingMode = FIT_CROPP;
                } else {
                    mScalingMode = FIT_CENTER;
                }
                if (rotateDegree) {
                    mScalingMode = FIT_CROPP;
                    rotaDegree = 90;
                }

            }
        } else if (orientation == 1) {
            if (isStreamWoverH) {
                if (isForceFitCrop) {
                    mScalingMode = FIT_CROPP;
                } else {
                    mScalingMode = FIT_CENTER;
                }
                rotaDegree = 0;
            } else {
                mScalingMode = FIT_CROPP;
                if (rotateDegree) {
                    if (isForceFitCrop) {
                        mScalingMode = FIT_CROPP;
                    } else {
                        mScalingMode = FIT_CENTER;
                    }
                    rotaDegree = 90;
                } else {
                    mScalingMode = FIT_CENTER;
                    rotaDegree = 0;
                }

            }


        }

    }

    /**
     * Tears down any existing player with softReset and then release before building a new one
     * with the application context. It resets rotation to 0 and re-registers every listener,
     * because the callbacks are tied to the player instance.
     */
    private void initMediaPlayer() {
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.softReset();
            ksyMediaPlayer.release();
            ksyMediaPlayer = null;
        }
        rotaDegree = 0;
        ksyMediaPlayer = new KSYMediaPlayer.Builder(mActivity.getApplicationContext()).build();
        ksyMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        //视频加载完成监听
        ksyMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        //视频准备的监听
        ksyMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        //视频信息监听
        ksyMediaPlayer.setOnInfoListener(mOnInfoListener);
        //视频大小变化监听
        ksyMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        //视频错误监听
        ksyMediaPlayer.setOnErrorListener(mOnErrorListener);
        //视频SEEK完成监听
        ksyMediaPlayer.setOnSeekCompleteListener(mOnSeekCompletedListener);
        ksyMediaPlayer.setBufferTimeMax(30f);
    }

    /**
     * 设置音量
     */
    public void setVolume(float leftVolume, float rightVolume) {
        // Dereferences the player directly, so it must not be called after release() until ReStart
        // or onResume rebuilds it.
        ksyMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * 暂停或者继续时操作ui
     */
    public void setMediaController(MediaController mediaController) {
        // The controller stays disabled until onPrepared enables and shows it.
        mMediaController = mediaController;
        mMediaController.hide(false);
        mMediaController.setMediaPlayer(this);
        mMediaController.setEnabled(false);
    }

    public void setSpeed(float speed) {
        ksyMediaPlayer.setSpeed(speed);
    }

    /**
     * Rebuilding discards the old player and its position, so playback begins again from the start
     * once preparation completes.
     */
    public void ReStart(String url) {
        initMediaPlayer();
        startWatch(url);
    }

    public void ReStart(Uri url) {
        initMediaPlayer();
        startWatch(url);
    }

    /**
     * 开始播放
     */
    public void startWatch(String url) {
        // An empty URL only marks playing and stores the value; nothing is prepared. An
        // IOException reverts isPlaying and reports onError. Playback itself begins in onPrepared.
        isPlaying = true;
        mUrl = url;
        if (!TextUtils.isEmpty(url)) {
            try {
                ksyMediaPlayer.setDataSource(url);
                ksyMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                isPlaying = false;
                if (mMediaPlayListen != null) {
                    mMediaPlayListen.onError();
                }
            }
        }
    }

    /**
     * Unlike the String version, a null Uri shows a toast and finishes the hosting activity.
     */
    public void startWatch(Uri uri) {
        isPlaying = true;
        Log.i(TAG, "startWatch");
        mUri = uri;
        if (uri != null) {
            try {
                ksyMediaPlayer.setDataSource(mActivity, uri);
                ksyMediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                isPlaying = false;
                if (mMediaPlayListen != null) {
                    mMediaPlayListen.onError();
                }
            }
        } else {
            Toast toast = Toast.makeText(mActivity, "视频数据异常", Toast.LENGTH_SHORT);
            VdsAgent.showToast(toast);
            mActivity.finish();
        }
    }


    /**
     * Does nothing until both the player and the holder exist. setDisplay runs on every call, but
     * setSurface only runs when the Surface object changes. Scaling and rotation are then
     * reapplied, which is how orientation changes reach the player.
     */
    public void updateSuface(SurfaceHolder surfaceHolder) {

        if (ksyMediaPlayer == null) {
            return;
        }
        if (surfaceHolder == null) {
            return;
        }
        Surface newSurface = surfaceHolder.getSurface();

        ksyMediaPlayer.setDisplay(surfaceHolder);
        ksyMediaPlayer.setScreenOnWhilePlaying(true);
        if (mSurface != newSurface) {
            mSurface = newSurface;
            ksyMediaPlayer.setSurface(mSurface);
        }
        setScalingMode();
        RotateDegree();
    }

    /**
     * With a controller, only the controller is shown, and only if the player was playing at
     * pause; playback is not restarted. Without one, example: paused at 1000 and resumed at 61000
     * gives 60000, which is at least 50000, so the player is rebuilt and reopened, preferring mUrl
     * over mUri. A shorter gap calls start(); a released player is always rebuilt.
     */
    public void onResume() {
        isOnError = false;
        Log.d(TAG, "onResume");
        if (mMediaController != null) {
            if (ksyMediaPlayer != null && mPausePlayingState) {
                mMediaController.show();
            }
        } else {
            mPauseTime = System.currentTimeMillis() - mPauseTime;
            if (ksyMediaPlayer != null) {
                if (mPauseTime >= 50000) {
                    initMediaPlayer();
                    if (!TextUtils.isEmpty(mUrl)) {
                        startWatch(mUrl);
                    } else if (mUri != null) {
                        startWatch(mUri);
                    }
                } else {
                    start();
                }
            } else {
                initMediaPlayer();
                if (!TextUtils.isEmpty(mUrl)) {
                    startWatch(mUrl);
                } else if (mUri != null) {
                    startWatch(mUri);
                }
            }
        }
    }

    /**
     * The flag decides whether to actually pause. Example: pause=false while playing leaves
     * mPausePlayingState true, so a controller-backed onResume will show the controller.
     */
    public void onPause(boolean pause) {
        Log.d(TAG, "onPause");
        mPausePlayingState = false;
        mPauseTime = System.currentTimeMillis();
        if (ksyMediaPlayer != null) {
            if (pause) {
                pause();
            }
            if (mMediaController != null) {
                mMediaController.updatePausePlay();
            }
            mPausePlayingState = ksyMediaPlayer.isPlaying();
        }
    }

    /**
     * Goes through this class's seekTo, whose ordinary branch seeks only while the player reports
     * playing.
     */
    public void playMauaml() {
        seekTo(0);
        start();
        if (mMediaController != null) {
            mMediaController.show();
        }
    }

    /**
     * Afterwards the getters return 0 and onResume rebuilds the player.
     */
    public void release() {
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.release();
            ksyMediaPlayer = null;
        }
    }

    /**
     * Any exception from stop is discarded.
     */
    public void stopWatch() {
        Log.d(TAG, "stopWatch");
        try {
            if (ksyMediaPlayer != null) {
                ksyMediaPlayer.stop();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d(TAG, "surfaceChanged");
        updateSuface(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d(TAG, "surfaceChanged");
        updateSuface(holder);
    }

    /**
     * Detaching and forgetting the surface makes the next created surface pass the reference check
     * in updateSuface and get set again.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d(TAG, "surfaceDestroyed");
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.setDisplay(null);
            mSurface = null;
        }
    }

    /**
     * 设置准备监听
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        // Both orientation branches clear isStreamWoverH; other orientations keep its old value.
        // The listener receives it as heightOverWidth. The surface is rebound after start so
        // scaling and rotation apply to the prepared stream.
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (mOrientation == 0) {
                isStreamWoverH = false;
            } else if (mOrientation == 1) {
                isStreamWoverH = false;
            }
            isOnError = false;
            Log.i(TAG, "onPrepared");
            mCanPause = true;
            if (mMediaController != null) {
                mMediaController.setEnabled(true);
                mMediaController.show();
                Log.i(TAG, "mMediaController.show()");
            }
            start();
            if (mMediaPlayListen != null) {
                mMediaPlayListen.onPrepared(isStreamWoverH);
            }

            updateSuface(mSurfaceHolder);

            // Only logs connection and DNS timing; a null parse result is skipped.
            KSYMediaMeta mKSYMediaMeta = KSYMediaMeta.parse(ksyMediaPlayer.getMediaMeta());
            if (mKSYMediaMeta != null) {
                double http_connect_time = 0.00;
                if (mKSYMediaMeta.mHttpConnectTime > 0)
                    http_connect_time = Double.valueOf(mKSYMediaMeta.mHttpConnectTime);
                int dns_time = mKSYMediaMeta.mAnalyzeDnsTime;
                Log.i(TAG, "HttpConnectTime:" + http_connect_time + "  dns_time:" + dns_time);
            }
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };

    /**
     * 设置视频大小变化监听
     */
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
                                       int sar_num, int sar_den) {
        }
    };

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }

    @Override
    public long getCurrentPosition() {
        if (ksyMediaPlayer != null) {
            return ksyMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Sets the flag and updates the controller even with no player; mPausePlayingState then
     * mirrors the player's real state right after start.
     */
    @Override
    public void start() {
        isPlaying = true;
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.start();
        }
        if (mMediaController != null) {
            mMediaController.updatePausePlay();
            mMediaController.show();
        }
        mPausePlayingState = ksyMediaPlayer != null && ksyMediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        isPlaying = false;
        if (ksyMediaPlayer != null) {
            ksyMediaPlayer.pause();
        }
    }

    @Override
    public long getDuration() {
        if (ksyMediaPlayer != null) {
            return ksyMediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * The end branch runs only when position is at least the duration and a String URL is set, so
     * Uri sources never take it. Example: duration 60000 and a seek to 60000 with mUrl set leads
     * to a pause and completion or repeat handling. Otherwise a seek is applied only while the
     * player is playing, so seeks while paused are ignored.
     */
    @Override
    public void seekTo(long position) {
        Log.i(TAG, "onSeekTo:" + position);
        if (position >= getDuration() && !TextUtils.isEmpty(mUrl)) {
            if (mOnCompletionListener != null) {
                if (mMediaController != null) {
                    if (isCompletionAutoHideMediaController) {
                        mMediaController.hide(false);
                    }
                    mMediaController.setProgress(0);
                }
                if (ksyMediaPlayer != null) {
                    ksyMediaPlayer.seekTo(position);
                }
                // Pauses after seeking to the end so the stream does not keep running while
                // completion is reported or a restart is set up.
                pause();
                if (mMediaPlayListen != null) {
                    // A seek to or past the duration counts as reaching the end, and only for
                    // String URLs. Without repeat it reports completion. With repeat and frequency
                    // 2, the first two such seeks restart from mUrl and raise count to 1 and 2.
                    // The third reports completion.
                    if (!isRepeat || (getFrequency() >= 0 && count >= getFrequency())) {
                        mMediaPlayListen.onCompletion();
                    } else {
                        count++;
                        ReStart(mUrl);
                    }
                }
            }
        } else {
            if (ksyMediaPlayer != null && ksyMediaPlayer.isPlaying()) {
                ksyMediaPlayer.seekTo(position);
            }
        }
    }

    /**
     * 设置播放加载完成监听回调
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        // Example with repeat on and frequency 2: the first completion makes count 1 and replays;
        // the second makes count 2, turns repeat off and reports onCompletion. Frequency 0 never
        // turns repeat off here. Nothing is replayed or reported while isOnError is set.
        @Override
        public void onCompletion(IMediaPlayer mp) {
            count++;
            if (isRepeat && getFrequency() > 0 && count >= getFrequency()) {
                setRepeat(false);
            }
            if (mMediaController != null) {
                if (isCompletionAutoHideMediaController) {
                    mMediaController.hide(true);
                } else {
                    mMediaController.updatePausePlay();
                }
            }
            if (!isOnError) {
                if (isRepeat) {
                    if (ksyMediaPlayer != null) {
                        playMauaml();
                    }
                } else {
                    if (mMediaPlayListen != null) {
                        mMediaPlayListen.onCompletion();
                    }
                }
            }

        }
    };
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
        }
    };
    /**
     * Set by the error listener and cleared by onResume and onPrepared; while set, completion
     * callbacks neither replay nor report.
     */
    boolean isOnError = false;
    /**
     * isOnError is set first, so a completion that follows the error is not treated as a normal
     * end. The controller is hidden and the listener told; the return value is false.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            isOnError = true;
            switch (what) {
                case KSYMediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.e(TAG, "OnErrorListener, Error Unknown:" + what + ",extra:" + extra);
                    break;
                default:
                    Log.e(TAG, "onError, Error:" + what + ",extra:" + extra);
            }
            Log.i(TAG, "断了");
            if (mMediaController != null) {
                mMediaController.hide(false);
            }
            if (mMediaPlayListen != null) {
                mMediaPlayListen.onError();
            }
            return false;
        }
    };
    /**
     * Only String sources are reloaded for code 40020; every other code is forwarded to the
     * listener, and true is always returned.
     */
    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                // 播放器建议重新加载
                case 40020:
                    if (ksyMediaPlayer != null && !TextUtils.isEmpty(mUrl)) {
                        ksyMediaPlayer.reload(mUrl, false);
                    }
                    break;
                default:
                    if (mMediaPlayListen != null) {
                        mMediaPlayListen.onInfo(what, extra);
                    }
                    break;
            }
            return true;
        }
    };

    @Override
    public boolean canPause() {
        return mCanPause;
    }

    public void setRepeat(boolean repeat) {
        isRepeat = repeat;
    }

    /**
     * In onCompletion, 0 means repeat has no limit. In seekTo, 0 means a seek to the end always
     * reports completion, because count is never below 0.
     */
    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    /**
     * onPrepared receives isStreamWoverH as heightOverWidth.
     */
    public interface MediaPlayListen {
        void onCompletion();

        void onError();

        void onPrepared(boolean heightOverWidth);

        void onInfo(int what, int extra);
    }
}
