/*
 * Feeds touches to a GestureDetector that calls back into this same object, and turns qualifying
 * flings into left() or right(), whose result becomes the touch listener's return value.
 * Subclasses override those two methods.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that reports horizontal flings as left() and right().
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private static final int MIN_DISTANCE = 100;
    private final GestureDetector mDetector;

    public GestureListener(Context context) {
        mDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down is needed; otherwise the detector drops the rest of the gesture
        // and onFling never fires.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The start event can be null, in which case the fling is not handled.
        if (e1 == null || e2 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        // A fling counts only if it travels more than 100 px sideways and more sideways than
        // vertically; dx = -150, dy = 40 calls left(), while dx = 80 is ignored.
        if (Math.abs(dx) > MIN_DISTANCE && Math.abs(dx) > Math.abs(dy)) {
            return dx < 0 ? left() : right();
        }
        return false;
    }

    /** Swiped towards the left. */
    public boolean left() {
        return false;
    }

    /** Swiped towards the right. */
    public boolean right() {
        return false;
    }
}
