package lx.travel.live.utils.itemstateutil.calculator;

import android.view.View;

import lx.travel.live.utils.itemstateutil.scroll.ItemsPositionGetter;

/**
 * Follows the scroll direction of a list and hands touch and fling scrolls to the subclass.
 * UP means the list moves towards its first item, DOWN towards its last.
 */
public abstract class BaseItemsVisibilityCalculator implements ListItemsVisibilityCalculator {
    /** RecyclerView.SCROLL_STATE_DRAGGING and SCROLL_STATE_SETTLING. */
    private static final int SCROLL_STATE_DRAGGING = 1;
    private static final int SCROLL_STATE_SETTLING = 2;

    public enum ScrollDirection {
        UP, DOWN
    }

    protected final ItemsPositionGetter mPositionGetter;
    protected ScrollDirection mScrollDirection = ScrollDirection.UP;
    private int mOldFirstVisiblePosition = -1;
    private int mOldTop;

    public BaseItemsVisibilityCalculator(ItemsPositionGetter positionGetter) {
        mPositionGetter = positionGetter;
    }

    @Override
    public void onScrolled(int scrollState) {
        if (mPositionGetter.getChildCount() == 0) {
            onStateLost();
            return;
        }
        detectDirection();
        if (scrollState == SCROLL_STATE_DRAGGING || scrollState == SCROLL_STATE_SETTLING) {
            onStateTouchScroll(mPositionGetter);
        }
    }

    private void detectDirection() {
        int first = mPositionGetter.getFirstVisiblePosition();
        View firstView = mPositionGetter.getChildAt(0);
        int top = firstView == null ? 0 : firstView.getTop();
        if (mOldFirstVisiblePosition >= 0) {
            if (first > mOldFirstVisiblePosition || first == mOldFirstVisiblePosition && top < mOldTop) {
                mScrollDirection = ScrollDirection.DOWN;
            } else if (first < mOldFirstVisiblePosition || first == mOldFirstVisiblePosition && top > mOldTop) {
                mScrollDirection = ScrollDirection.UP;
            }
        }
        mOldFirstVisiblePosition = first;
        mOldTop = top;
    }

    /** The list scrolls under the finger or flings. */
    protected abstract void onStateTouchScroll(ItemsPositionGetter positionGetter);

    /** The list has no visible items any more. */
    public abstract void onStateLost();
}
