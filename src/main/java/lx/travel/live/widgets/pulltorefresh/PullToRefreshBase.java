/*
 * Pulling is recognised in onInterceptTouchEvent, which takes the gesture once the finger has
 * moved vertically past the touch slop in a direction the mode allows and the subclass reports the
 * inner view at that edge. onTouchEvent then scrolls the whole layout by half the finger distance
 * to uncover the header or footer. Releasing past the loading view's height enters the refreshing
 * state, parks that view in sight and calls the listener that was set, while touch is ignored
 * until onRefreshComplete animates back to zero. mPullFromStart, fixed when the drag starts, picks
 * header or footer for scrolling, parking and the callback.
 */
package lx.travel.live.widgets.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a header, a refreshable view and a footer. Pulling the view down at
 * its top (PULL_FROM_START) refreshes; pulling it up at its bottom (PULL_FROM_END) loads more.
 * Header and footer sit outside the padding and are scrolled into sight while pulling.
 * Children declared inside it in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED blocks all touch handling; with BOTH the sign of the first vertical move decides
     * which end is pulled.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Divides the finger distance, so the layout moves half as far as the finger.
     */
    private static final float FRICTION = 2f;
    /**
     * Milliseconds for each spring-back or park animation.
     */
    private static final int ANIM_DURATION = 200;

    private final T mRefreshableView;
    private final TextView mHeader;
    private final TextView mFooter;
    /**
     * Height of header and footer, 50dp in pixels; it is both how far they are hidden and the pull
     * needed to trigger a refresh.
     */
    private final int mLoadingSize;
    private final int mTouchSlop;
    private Mode mMode;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mIsBeingDragged = false;
    /**
     * For the gesture in progress and the refresh it starts, true means the header is used, false
     * the footer.
     */
    private boolean mPullFromStart = true;
    private boolean mRefreshing = false;
    private float mInitialY;
    private float mInitialX;
    private ValueAnimator mAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = (int) (50 * getResources().getDisplayMetrics().density);
        mMode = getDefaultMode();
        mHeader = createLoadingView(context);
        mFooter = createLoadingView(context);
        // Created before the super.addView calls below, which bypass the overridden addView; that
        // override would push the header and footer into the refreshable view instead.
        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mHeader, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        // Height 0 with weight 1 lets the refreshable view take all space left after header and
        // footer.
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingSize));
        // Negative padding equal to the loading height places the header above and the footer
        // below the visible area, so scrollY 0 shows only the refreshable view and -mLoadingSize
        // or +mLoadingSize uncovers one fully.
        setPadding(0, -mLoadingSize, 0, -mLoadingSize);
        updateLabels(false);
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xff929292);
        view.setTextSize(13);
        return view;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** The view is scrolled to its very top. */
    protected abstract boolean isReadyForPullStart();

    /** The view is scrolled to its very bottom. */
    protected abstract boolean isReadyForPullEnd();

    protected Mode getDefaultMode() {
        return Mode.PULL_FROM_START;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Setting one listener kind clears the other, so startRefreshing calls at most one.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Ends the refresh or load and hides the header or footer again. */
    public void onRefreshComplete() {
        // The flag is cleared first so updateLabels shows the idle pull text and touch handling
        // resumes.
        mRefreshing = false;
        updateLabels(false);
        smoothScrollTo(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Layout children go into the refreshable view only when it is a ViewGroup; a plain view
        // gets them beside header and footer.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, the parked header or footer stays put: no pull can start and touches
        // go to the children.
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The down point is the origin for the slop checks and for the pull distance, so
                // the slop travelled counts toward the pull.
                mInitialY = ev.getY();
                mInitialX = ev.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mInitialY;
                // Vertical travel must beat horizontal, so sideways swipes stay with the children.
                // E.g. slop 8, dy 20, dx 6 starts a drag if the edge check passes; dy 20, dx 25
                // does not.
                if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(ev.getX() - mInitialX)) {
                    if (dy > 0 && mMode.showStart() && isReadyForPullStart()) {
                        mPullFromStart = true;
                        mIsBeingDragged = true;
                    } else if (dy < 0 && mMode.showEnd() && isReadyForPullEnd()) {
                        mPullFromStart = false;
                        mIsBeingDragged = true;
                    }
                }
                break;
            default:
                mIsBeingDragged = false;
                break;
        }
        // Returning true takes the gesture: the children get ACTION_CANCEL and later events go to
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mInitialX = ev.getX();
                // Always true here, since DISABLED returned above; claiming the down keeps the
                // moves coming when no child took it.
                return mMode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    // Reached when no child consumed the down; the intercept checks decide whether
                    // a pull starts, without moving anything yet.
                    return onInterceptTouchEvent(ev);
                }
                float dy = (ev.getY() - mInitialY) / FRICTION;
                // A pull from the start scrolls negative, from the end positive; the max clamps at
                // 0 so reversing past the origin never shows the other loading view. E.g. at
                // density 1 the threshold is 50px: a finger 120px down gives dy 60, scroll -60, so
                // the release label shows.
                int scroll = mPullFromStart ? (int) -Math.max(0, dy) : (int) Math.max(0, -dy);
                scrollTo(0, scroll);
                updateLabels(Math.abs(scroll) >= mLoadingSize);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                // The decision uses the actual scroll, so a pull brought back under the loading
                // height just springs back.
                if (Math.abs(getScrollY()) >= mLoadingSize) {
                    startRefreshing();
                } else {
                    smoothScrollTo(0);
                }
                return true;
            default:
                return false;
        }
    }

    private void startRefreshing() {
        mRefreshing = true;
        updateLabels(false);
        // Keeps the header or footer fully in view while the listener works.
        smoothScrollTo(mPullFromStart ? -mLoadingSize : mLoadingSize);
        // OnRefreshListener gets both directions alike; OnRefreshListener2 is told which end was
        // pulled.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void updateLabels(boolean releaseToRefresh) {
        // Refreshing wins over the release state; header and footer always show text for the same
        // state.
        if (mRefreshing) {
            mHeader.setText("正在刷新...");
            mFooter.setText("正在加载...");
        } else if (releaseToRefresh) {
            mHeader.setText("松开刷新");
            mFooter.setText("松开加载更多");
        } else {
            mHeader.setText("下拉刷新");
            mFooter.setText("上拉加载更多");
        }
    }

    private void smoothScrollTo(int y) {
        // Cancelling keeps two animators from fighting over scrollY; the new one starts from
        // wherever the last one stopped.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getScrollY(), y);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }
}
