/*
 * Callback that receives a new soft keyboard height along with the screen orientation.
 */
package lx.travel.live.ui.smallvideo.dialog;

public interface KeyboardHeightObserver {

    void onKeyboardHeightChanged(int height, int orientation);
}
