// Stand-in for KSY's KSYTextureView: a FrameLayout holding a TextureView that shows a KSYMediaPlayer,
// sized by the video's aspect, the scaling mode and the rotation.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import java.io.IOException;

/**
 * Wraps a KSYMediaPlayer built in the constructor and a TextureView child that shows its picture.
 * A change in video size requests a new layout: onMeasure sizes the texture to the video's aspect,
 * swapping width and height for a quarter-turn rotation, and onLayout centres and rotates it. The
 * texture's Surface goes to the player when it appears, unless runInBackground has detached it;
 * runInForeground hands it back, and destroying the texture detaches and releases it. Most other
 * public methods pass straight through to the player.
 */
public class KSYTextureView extends FrameLayout implements TextureView.SurfaceTextureListener {
    private final KSYMediaPlayer mPlayer;
    private final TextureView mTextureView;
    private Surface mSurface;
    private boolean mInBackground;
    private boolean mComeBackFromShare;

    public KSYTextureView(Context context) {
        this(context, null);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPlayer = new KSYMediaPlayer.Builder(context).build();
        mPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                requestLayout();
            }
        });
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public KSYMediaPlayer getMediaPlayer() {
        return mPlayer;
    }

    // The texture takes the video's aspect: fitted inside this view (mode 1) or filling it and cropped
    // (mode 2), turned by the rotation angle about its centre.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            return;
        }
        boolean quarterTurn = mPlayer.getRotateDegree() % 180 != 0;
        int shownWidth = quarterTurn ? videoHeight : videoWidth;
        int shownHeight = quarterTurn ? videoWidth : videoHeight;
        float fit = Math.min((float) width / shownWidth, (float) height / shownHeight);
        float fill = Math.max((float) width / shownWidth, (float) height / shownHeight);
        float scale = mPlayer.getVideoScalingMode() == MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING ? fill : fit;
        int textureWidth = Math.round((quarterTurn ? shownHeight : shownWidth) * scale);
        int textureHeight = Math.round((quarterTurn ? shownWidth : shownHeight) * scale);
        mTextureView.measure(MeasureSpec.makeMeasureSpec(textureWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(textureHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = mTextureView.getMeasuredWidth();
        int height = mTextureView.getMeasuredHeight();
        int x = (right - left - width) / 2;
        int y = (bottom - top - height) / 2;
        mTextureView.layout(x, y, x + width, y + height);
        mTextureView.setRotation(mPlayer.getRotateDegree());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (!mInBackground) {
            mPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mPlayer.setSurface(null);
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** Stops drawing into this view; without playAudio the playback pauses as well. */
    public void runInBackground(boolean playAudio) {
        mInBackground = true;
        mPlayer.setSurface(null);
        if (!playAudio) {
            mPlayer.pause();
        }
    }

    /** Draws into this view again. */
    public void runInForeground() {
        mInBackground = false;
        if (mSurface != null) {
            mPlayer.setSurface(mSurface);
        }
    }

    public void setComeBackFromShare(boolean comeBackFromShare) {
        mComeBackFromShare = comeBackFromShare;
    }

    public void setVideoScalingMode(int mode) {
        mPlayer.setVideoScalingMode(mode);
        requestLayout();
    }

    public void setRotateDegree(int degree) {
        if (mPlayer.setRotateDegree(degree)) {
            requestLayout();
        }
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setBufferTimeMax(float seconds) {
        mPlayer.setBufferTimeMax(seconds);
    }

    public void setTimeout(int prepareTimeoutSec, int readTimeoutSec) {
        mPlayer.setTimeout(prepareTimeoutSec, readTimeoutSec);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mPlayer.setOnInfoListener(listener);
    }
}
