/*
 * Watches touches that start near the left edge and, once a rightward drag is clearly under way,
 * takes the gesture from its children. It then slides itself along with the finger and, on
 * release, finishes its activity if dragged far enough or springs back. mDownX, mDownY and
 * mTracking carry state from the down event through interception to the touch handling.
 */
package lx.travel.live.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A layout that closes its activity when swiped to the right from the left edge.
 */
public class SwipeBackLayout extends FrameLayout {
    private final int mTouchSlop;
    private final int mEdge;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The edge zone is 30 dp wide: 60 px at density 2.
        mEdge = (int) (30 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Only downs inside the edge zone start tracking.
                mTracking = mDownX < mEdge;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Intercepts once the finger has moved right beyond the touch slop and more
                // sideways than vertically.
                if (mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTracking) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Leftward movement is clamped to zero, so the layout never slides left of its
                // start.
                setTranslationX(Math.max(0, ev.getX() - mDownX));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                // Closes past a third of the width: in a 1080 px wide layout a 400 px drag
                // finishes and a 300 px drag springs back; outside an activity context it always
                // springs back.
                if (getTranslationX() > getWidth() / 3f && getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                } else {
                    setTranslationX(0);
                }
                return true;
            default:
                return true;
        }
    }
}
