package lx.travel.live.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.fragment.MineFragment;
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
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean pageTop = flag == MineLetterFragment.FLAG_MINE ? MineFragment.isTop : OtherUserHomePageActivity.isTop;
                boolean pullDown = ev.getY() > lastY;
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(pageTop && !(pullDown && MineLetterFragment.isTop));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
