package lx.travel.live.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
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
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                boolean pageTop = flag == MineSmallVideoFragment.FLAG_MINE ? MineFragment.isTop : OtherUserHomePageActivity.isTop;
                boolean pullDown = ev.getY() > lastY;
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(pageTop && !(pullDown && MineSmallVideoFragment.isTop));
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
