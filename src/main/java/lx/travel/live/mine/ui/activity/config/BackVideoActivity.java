/*
 * Plays the video whose URL arrives in the "videoUrl" intent extra, and closes when the user taps
 * anywhere. onCreate rewrites the URL, finishes at once if it is empty, and otherwise configures
 * and prepares the player in initPlayer. Every onResume then runs videoPlayNew, which resets the
 * player and plays the video once from the start, finishing the activity on completion. onPause
 * and onDestroy move the player to the background, then stop and release it.
 */
package lx.travel.live.mine.ui.activity.config;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;

import java.io.IOException;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.shortvideo.util.VideoUploadWrap;

public class BackVideoActivity extends TopBarBaseActivity{
    private KSYTextureView mVideoView;
    private String videoUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.backvideoactivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root layout covers the screen, so a tap anywhere closes the player.
        findViewById(R.id.rl_rootview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        mVideoView = findViewById(R.id.ksy_textureview);
        videoUrl = getIntent().getStringExtra("videoUrl");
        // The rewrite runs before the emptiness check, and a null extra skips it and then finishes
        // below.
        if (videoUrl != null && videoUrl.contains(VideoUploadWrap.VIDEO_REPLEACEMENT))
            videoUrl = videoUrl.replace(VideoUploadWrap.VIDEO_REPLEACEMENT, VideoUploadWrap.VIDEO_REPLEACE);
        if (TextUtils.isEmpty(videoUrl)) {
            finish();
            return;
        }
        initPlayer();
    }

    private void initPlayer(){
        mVideoView.setBufferTimeMax(2f);
        mVideoView.setTimeout(5, 30);
        mVideoView.setLooping(true);
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Scales playback by the music stream's current volume. Example: volume 6 of a maximum 15
        // gives 0.4 on both channels.
        mVideoView.setVolume((float) current / max, (float) current / max);
        try {
            mVideoView.setDataSource(videoUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // onResume always follows onCreate and calls videoPlayNew, which stops and resets the
        // player, so this first preparation is replaced before playback begins.
        mVideoView.prepareAsync();
    }

    private void videoPlayEnd() {
        if (mVideoView != null)
            mVideoView.release();
    }

    private void videoPlayStop() {
        if (mVideoView != null)
            mVideoView.stop();
    }

    private void videoPlayNew() {
        if (mVideoView != null) {
            mVideoView.stop();
            // reset clears the earlier setup, so the buffer, timeout and listeners are applied
            // again after it.
            mVideoView.reset();
            mVideoView.setBufferTimeMax(2f);
            mVideoView.setTimeout(5, 30);
            mVideoView.setLooping(true);
            mVideoView.getMediaPlayer().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(IMediaPlayer iMediaPlayer) {
                    finish();
                }
            });
            mVideoView.getMediaPlayer().setOnPreparedListener(mOnPreparedListener);
            // Overrides the looping set three lines up, so the video plays once and the completion
            // listener fires and finishes the activity.
            mVideoView.setLooping(false);
            try {
                mVideoView.setDataSource(videoUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mVideoView.prepareAsync();
        }
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (mVideoView != null) {
                mVideoView.setVideoScalingMode(1);
                // Playback begins only here, once asynchronous preparation has finished.
                mVideoView.start();
            }
        }
    };

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null)
            mVideoView.runInBackground(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideoView != null) {
            // Each return to the foreground restarts the video from the beginning rather than
            // resuming where it stopped.
            mVideoView.runInForeground();
            videoPlayNew();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player before releasing it, and does both before the base teardown.
        videoPlayStop();
        videoPlayEnd();
        super.onDestroy();
    }
}
