/*
 * Listener that DragVerticalLayout notifies when a released drag settles past its anchor, upward
 * or downward.
 */
package lx.travel.live.widgets.Live;

public interface DragCallBack {
    void DragToTopEnd();

    void DragToBottonEnd();

    void DragingToTop(float oldY, float currentY);

    void DragingToBotton(float oldY, float currentY);
}
