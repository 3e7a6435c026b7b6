package lx.travel.live.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.mine.ui.fragment.MineSmallVideoFragment;

/**
 * Holder of the video list inside a profile page's scroll view. While the page header is scrolled
 * away (the page's isTop) the list keeps the touch; once the list is back at its top and the finger
 * pulls down, the page scrolls again. flag: MineSmallVideoFragment.FLAG_MINE on my page (MineFragment),
 * FLAG_OTHER on a user's home page.
 */
public class LiveLinearLayout extends LinearLayout {

    private int flag;
    private float lastY;

    public LiveLinearLayout(Context context) {
        super(context);
    }

    public LiveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        lastY = keepTouch(this, ev, lastY, flag == MineSmallVideoFragment.FLAG_MINE, MineSmallVideoFragment.isTop);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The touch rule of a list inside a profile page (shared with LetterFrameLayout): mine tells my page from
     * a user's home page, listTop whether the list is at its top. Returns the new last y.
     */
    static float keepTouch(View view, MotionEvent ev, float lastY, boolean mine, boolean listTop) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return ev.getY();
            case MotionEvent.ACTION_MOVE:
                boolean pageTop = mine ? MineFragment.isTop : OtherUserHomePageActivity.isTop;
                boolean pullDown = ev.getY() > lastY;
                view.getParent().requestDisallowInterceptTouchEvent(pageTop && !(pullDown && listTop));
                return ev.getY();
        }
        return lastY;
    }
}
