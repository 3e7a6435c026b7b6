/*
 * Plays the raw login_audio resource on a loop through a single static MediaPlayer that all
 * methods share. isPause records whether pause() actually paused the player, which resume() relies
 * on. release() clears the player, so later pause and resume calls do nothing until playSound
 * creates a new one.
 */
package lx.travel.live.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import lx.travel.live.R;

public class MediaHelper {
    private static MediaPlayer mPlayer;
    private static boolean isPause;

    public static void playSound(Context context, MediaPlayer.OnCompletionListener listener) {
        // Either branch ends with a fresh player from MediaPlayer.create, and any previous player
        // is released first, so only one instance is ever alive.
        if (mPlayer == null) {
            mPlayer = new MediaPlayer();
            mPlayer = MediaPlayer.create(context, R.raw.login_audio);
        } else {
            mPlayer.release();
            mPlayer = MediaPlayer.create(context, R.raw.login_audio);
        }
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnCompletionListener(listener);
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error the player is reset; returning false makes MediaPlayer also call
                // the completion listener.
                mPlayer.reset();
                return false;
            }
        });
        mPlayer.setLooping(true);
        mPlayer.start();
        isPause = false;
    }

    public static void pause() {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.pause();
                isPause = true;
            }
        }
    }

    public static void resume() {
        // Resumes only after pause() actually paused the player; playSound clears the flag.
        if (mPlayer != null && isPause) {
            mPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the field turns pause and resume into no-ops until the next playSound.
            mPlayer = null;
        }
    }

}
