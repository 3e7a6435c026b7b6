package lx.travel.live.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import lx.travel.live.mine.ui.fragment.MineLetterFragment;

/**
 * Holder of the conversation list inside a profile page's scroll view: like LiveLinearLayout, the
 * list keeps the touch while the page header is scrolled away, until it is back at its top
 * (MineLetterFragment.isTop) and pulled down. flag: MineLetterFragment.FLAG_MINE or FLAG_OTHER.
 */
public class LetterFrameLayout extends FrameLayout {

    private int flag;
    private float lastY;

    public LetterFrameLayout(Context context) {
        super(context);
    }

    public LetterFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastY = LiveLinearLayout.keepTouch(this, ev, lastY, flag == MineLetterFragment.FLAG_MINE, MineLetterFragment.isTop);
        return super.dispatchTouchEvent(ev);
    }
}
