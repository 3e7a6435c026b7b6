/*
 * Callbacks an implementing view receives as a video resource becomes ready, its player is
 * prepared, and playback stops or begins.
 */
package lx.travel.live.ui.smallvideo.model;

import android.media.MediaPlayer;

public interface VideoLoadMvpView {

    void videoResourceReady(String resource);

    void videoPrepared(MediaPlayer player);

    void videoStopped();

    void videoBeginning();
}
