/*
 * Wraps ViewPager with a flag that, when off, makes both touch hooks return false. The pager then
 * neither takes gestures from its pages nor drags between them, while paging from code keeps
 * working.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping can be switched off; setCurrentItem still pages.
 */
public class ForbidSlideViewPager extends ViewPager {
    private boolean mPagingEnabled = true;

    public ForbidSlideViewPager(Context context) {
        super(context);
    }

    public ForbidSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        mPagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Short-circuits: when disabled, the superclass never sees the event, so no drag state
        // builds up.
        return mPagingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mPagingEnabled && super.onTouchEvent(ev);
    }
}
