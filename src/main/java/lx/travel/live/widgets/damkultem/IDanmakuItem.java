package lx.travel.live.widgets.damkultem;

import android.graphics.Canvas;

/**
 * One flying comment of a DanmakuView.
 */
public interface IDanmakuItem {
    /** Draws the item at its current place and moves it on by one frame. */
    void doDraw(Canvas canvas);

    void setStartPosition(int x, int y);

    /** Has left the view on the left side. */
    boolean isOut();

    /** Current left edge. */
    float getX();

    int getWidth();

    int getHeight();
}
