/*
 * Keeps the three standard View constructors so the bar can be inflated from XML with or without a
 * default style.
 */
package lx.travel.live.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that only shows progress: touches do not move it.
 */
public class NoScrollSeekbar extends SeekBar {

    public NoScrollSeekbar(Context context) {
        super(context);
    }

    public NoScrollSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollSeekbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means the bar neither drags nor consumes the
        // gesture, and it goes back to the parent.
        return false;
    }
}
