// Stand-in for KSY's KSYMediaPlayer: hands the work to Android's android.media.MediaPlayer and forwards
// its events to the KSY listeners.
package com.ksyun.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class KSYMediaPlayer implements IMediaPlayer {
    public static final int MEDIA_ERROR_UNKNOWN = MediaPlayer.MEDIA_ERROR_UNKNOWN;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Events mEvents = new Events();
    private MediaPlayer mPlayer;
    private String mDataSource;
    private Surface mSurface;
    private SurfaceHolder mDisplay;
    private boolean mLooping;
    private boolean mScreenOnWhilePlaying;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private int mScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private int mRotateDegree;
    private float mBufferTimeMax;
    private int mPrepareTimeoutSec;
    private int mReadTimeoutSec;
    private long mPrepareStart;
    private boolean mPreparing;
    private Bundle mMeta;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    // A source that is not prepared within the prepare timeout is reported as timed out.
    private final Runnable mPrepareTimeout = new Runnable() {
        @Override
        public void run() {
            if (mPreparing && mPlayer != null) {
                mPreparing = false;
                mPlayer.reset();
                mEvents.onError(mPlayer, MediaPlayer.MEDIA_ERROR_TIMED_OUT, 0);
            }
        }
    };

    private KSYMediaPlayer() {
    }

    /** Android's player needs no context, so the builder keeps none. */
    public static class Builder {
        public Builder(Context context) {
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer();
        }
    }

    // The Android player behind this one, made when a source is set. It is made again after release(),
    // with the surface and settings given so far, so that a view holding this player can play again.
    private MediaPlayer player() {
        // KSY's player, like Android's, can't be used after release(); here the next source set
        // simply makes a new one.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer.setOnPreparedListener(mEvents);
            mPlayer.setOnCompletionListener(mEvents);
            mPlayer.setOnBufferingUpdateListener(mEvents);
            mPlayer.setOnSeekCompleteListener(mEvents);
            mPlayer.setOnVideoSizeChangedListener(mEvents);
            mPlayer.setOnErrorListener(mEvents);
            mPlayer.setOnInfoListener(mEvents);
            if (mDisplay != null) {
                mPlayer.setDisplay(mDisplay);
            } else if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mPlayer.setScreenOnWhilePlaying(mScreenOnWhilePlaying);
        }
        return mPlayer;
    }

    // Back to the idle state with this player's settings, ready for a new source.
    private MediaPlayer idle() {
        MediaPlayer player = player();
        mHandler.removeCallbacks(mPrepareTimeout);
        mPreparing = false;
        mMeta = null;
        player.reset();
        player.setLooping(mLooping);
        player.setVolume(mLeftVolume, mRightVolume);
        return player;
    }

    public void setDataSource(String path) throws IOException {
        MediaPlayer player = idle();
        mDataSource = path;
        player.setDataSource(path);
        player.setVideoScalingMode(mScalingMode);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        MediaPlayer player = idle();
        mDataSource = uri.toString();
        player.setDataSource(context, uri);
        player.setVideoScalingMode(mScalingMode);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    public void prepareAsync() {
        mPrepareStart = SystemClock.elapsedRealtime();
        mPreparing = true;
        player().prepareAsync();
        if (mPrepareTimeoutSec > 0) {
            mHandler.postDelayed(mPrepareTimeout, mPrepareTimeoutSec * 1000L);
        }
    }

    /** Opens url again from the start; a source that can't be opened is reported as an IO error. */
    public void reload(String url, boolean flushBuffer) {
        // flushBuffer is ignored here, though KSY uses it to choose whether buffered data is
        // dropped; every reload here is a full reset and prepare.
        try {
            setDataSource(url);
            prepareAsync();
        } catch (IOException e) {
            mEvents.onError(mPlayer, MediaPlayer.MEDIA_ERROR_IO, 0);
        }
    }

    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mHandler.removeCallbacks(mPrepareTimeout);
            mPreparing = false;
            mPlayer.stop();
        }
    }

    public void reset() {
        idle();
        mDataSource = null;
    }

    public void softReset() {
        reset();
    }

    public void release() {
        mHandler.removeCallbacks(mPrepareTimeout);
        mPreparing = false;
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPlayer == null ? 0 : mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer == null ? 0 : mPlayer.getDuration();
    }

    public void seekTo(long position) {
        if (mPlayer != null) {
            mPlayer.seekTo((int) position);
        }
    }

    public void setSpeed(float speed) {
        if (mPlayer != null) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        if (mPlayer != null) {
            mPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mPlayer != null) {
            mPlayer.setLooping(looping);
        }
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        mDisplay = null;
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        mDisplay = holder;
        mSurface = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mScreenOnWhilePlaying = screenOn;
        if (mPlayer != null) {
            mPlayer.setScreenOnWhilePlaying(screenOn);
        }
    }

    /** 1 fits the video into the surface, 2 fills it and crops; applied once a source is set. */
    public void setVideoScalingMode(int mode) {
        mScalingMode = mode;
        if (mDataSource != null && mPlayer != null) {
            mPlayer.setVideoScalingMode(mode);
        }
    }

    int getVideoScalingMode() {
        return mScalingMode;
    }

    /** Keeps a quarter-turn angle for the view that shows the video; other angles are refused. */
    public boolean setRotateDegree(int degree) {
        if (degree % 90 != 0) {
            return false;
        }
        mRotateDegree = degree;
        return true;
    }

    int getRotateDegree() {
        return mRotateDegree;
    }

    int getVideoWidth() {
        return mPlayer == null ? 0 : mPlayer.getVideoWidth();
    }

    int getVideoHeight() {
        return mPlayer == null ? 0 : mPlayer.getVideoHeight();
    }

    /** Android's player buffers on its own; the limit is kept as asked. */
    public void setBufferTimeMax(float seconds) {
        mBufferTimeMax = seconds;
    }

    /** Seconds to wait for prepare before a timeout error; the read timeout is Android's own. */
    public void setTimeout(int prepareTimeoutSec, int readTimeoutSec) {
        mPrepareTimeoutSec = prepareTimeoutSec;
        mReadTimeoutSec = readTimeoutSec;
    }

    /** Timings of the last prepare, null before one finished. */
    public Bundle getMediaMeta() {
        return mMeta;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    // Android's player events, passed on to the KSY listeners with this player as the source.
    private class Events implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            mHandler.removeCallbacks(mPrepareTimeout);
            mPreparing = false;
            mMeta = new Bundle();
            // Only the whole prepare time is kept, under the connect-time key, with no DNS time,
            // so KSYMediaMeta.parse gives 0 for it; KSY times each step of opening separately.
            mMeta.putLong(KSYMediaMeta.HTTP_CONNECT_TIME, SystemClock.elapsedRealtime() - mPrepareStart);
            mp.setVideoScalingMode(mScalingMode);
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(KSYMediaPlayer.this);
            }
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(KSYMediaPlayer.this);
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(KSYMediaPlayer.this, percent);
            }
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            if (mOnSeekCompleteListener != null) {
                mOnSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            if (mOnVideoSizeChangedListener != null) {
                // The sample aspect ratio is always 1:1 here, since Android's player reports none;
                // KSY passes the stream's own ratio.
                mOnVideoSizeChangedListener.onVideoSizeChanged(KSYMediaPlayer.this, width, height, 1, 1);
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            mHandler.removeCallbacks(mPrepareTimeout);
            mPreparing = false;
            return mOnErrorListener != null && mOnErrorListener.onError(KSYMediaPlayer.this, what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            return mOnInfoListener != null && mOnInfoListener.onInfo(KSYMediaPlayer.this, what, extra);
        }
    }
}
