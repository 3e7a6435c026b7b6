/*
 * A PagerSnapHelper attached in the constructor settles each fling on a single item, and
 * getCurrentPosition asks that helper which item is snapped. dispatchTouchEvent watches every
 * touch before the RecyclerView sees it, feeding the drag offset to OnScrollListener on each move
 * and, on release, telling OnClikORSlideListener of a tap or a leftward swipe. Every event is
 * passed on afterwards, so scrolling and paging work unchanged.
 */
package lx.travel.live.widgets.recylerviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that pages one full-size item at a time. It reports the drag distance of each
 * touch, a tap (OnClik), and a swipe to the left (onSlide).
 */
public class RecyclerViewPager extends RecyclerView {
    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private final int mTouchSlop;
    /**
     * 80dp in pixels: how far left of the down point a release must be to count as a slide.
     */
    private final int mSlideDistance;
    private OnScrollListener mOnScrollListener;
    private OnClikORSlideListener mOnClikORSlideListener;
    private float mDownX;
    private float mDownY;
    /**
     * Set once either axis passes the touch slop and kept until the next down, so a finger that
     * wandered and came back is no tap.
     */
    private boolean mMoved;

    /**
     * Declared here, this interface hides RecyclerView.OnScrollListener inside the class, so the
     * setter below takes the drag callback.
     */
    public interface OnScrollListener {
        /** Distance dragged since the finger went down. */
        void onRecyclerScroll(float x, float y);
    }

    public interface OnClikORSlideListener {
        void OnClik(MotionEvent e);

        void onSlide();
    }

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mSlideDistance = (int) (80 * getResources().getDisplayMetrics().density);
        mSnapHelper.attachToRecyclerView(this);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void setOnClikORSlideListener(OnClikORSlideListener listener) {
        mOnClikORSlideListener = listener;
    }

    public void removeOnScrollListerner() {
        mOnScrollListener = null;
        // Also clears the listeners added through the RecyclerView itself.
        clearOnScrollListeners();
    }

    /** The adapter position of the page in view, or -1. */
    public int getCurrentPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return -1;
        }
        View snap = mSnapHelper.findSnapView(lm);
        // getChildAdapterPosition can also give -1 when the snapped view has no adapter position.
        return snap == null ? -1 : getChildAdapterPosition(snap);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop) {
                    mMoved = true;
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onRecyclerScroll(dx, dy);
                }
                break;
            case MotionEvent.ACTION_UP:
                float upX = ev.getX() - mDownX;
                float upY = ev.getY() - mDownY;
                if (mOnClikORSlideListener != null) {
                    if (!mMoved) {
                        mOnClikORSlideListener.OnClik(ev);
                    } else if (upX < -mSlideDistance && Math.abs(upX) > Math.abs(upY)) {
                        mOnClikORSlideListener.onSlide();
                    }
                }
                break;
            default:
                break;
        }
        // Runs for every event, so the callbacks never take touches from the RecyclerView.
        return super.dispatchTouchEvent(ev);
    }
}
