/*
 * Tracks which single list row is active as a list scrolls and tells a Callback when that changes.
 * mCurrentItem holds the candidate chosen by the visibility scans, and mPreActiveItem holds the
 * row last activated. A change is reported only when the candidate is flagged as changed and
 * differs from that row; the old row is deactivated first and the new one is then activated.
 * During touch scrolling the candidate steps to its neighbour in the scroll direction only once it
 * is fully hidden. When scrolling goes idle, the visible children are scanned for the highest
 * visibility percentage.
 */
package lx.travel.live.utils.itemstateutil.calculator;

import android.view.View;

import lx.travel.live.utils.itemstateutil.items.ListItem;
import lx.travel.live.utils.itemstateutil.items.ListItemData;
import lx.travel.live.utils.itemstateutil.scroll.ItemsPositionGetter;
import lx.travel.live.utils.itemstateutil.scroll.ItemsProvider;

public class SingleListViewItemActiveCalculator extends BaseItemsVisibilityCalculator {
    private static final String TAG = "ListViewItemActiveCal";
    private static final boolean SHOW_LOGS = false;
    private final Callback<ListItem> mCallback;
    private final ItemsProvider mItemsProvider;

    /**
     * A threshold of 0 means the current row is given up only once none of it is visible.
     */
    private static final int INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS = 0;

    /**
     * Candidate row chosen by the latest scan; its changed flag marks that it still needs
     * activating.
     */
    private final ListItemData mCurrentItem = new ListItemData();
    /**
     * Row most recently passed to activateNewCurrentItem, used both to deactivate it and to skip
     * re-activating the same row.
     */
    private final ListItemData mPreActiveItem = new ListItemData();


    public interface Callback<T extends ListItem> {
        void activateNewCurrentItem(T item, View view, int index);

        void deactivateCurrentItem(T lastActiveItem, View lastActiveView, int deactivateItemIndex);
    }


    /**
     * Uses DefaultSingleItemCalculatorCallback, which forwards to the ListItem's own setActive and
     * deactivate.
     */
    public SingleListViewItemActiveCalculator(ItemsProvider itemsProvider, ItemsPositionGetter positionGetter) {
        this(new DefaultSingleItemCalculatorCallback(), itemsProvider, positionGetter);
    }

    public SingleListViewItemActiveCalculator(Callback<ListItem> callback, ItemsProvider itemsProvider, ItemsPositionGetter positionGetter) {
        super(positionGetter);
        mCallback = callback;
        mItemsProvider = itemsProvider;
    }

    @Override
    protected void onStateTouchScroll(ItemsPositionGetter positionGetter) {
        calculateActiveItem(positionGetter, mCurrentItem);
        // The previous row is deactivated here without an isAvailable check; the default callback
        // ignores a null item.
        if (mCurrentItem.isVisibleItemChanged() && !mPreActiveItem.equals(mCurrentItem)) {
            mCallback.deactivateCurrentItem(mPreActiveItem.getListItem(), mPreActiveItem.getView(), mPreActiveItem.getIndex());
            activeCurrentItem(mCurrentItem);
        }
    }

    /**
     * Moves the candidate by at most one row per call. Example: scrolling DOWN with row 4 at 0%
     * and row 5 at 30%, row 5 becomes the candidate; with row 4 still at 10% nothing changes. For
     * a direction other than UP or DOWN no neighbour is looked up.
     */
    private void calculateActiveItem(ItemsPositionGetter positionGetter, ListItemData item) {
        final int currentVisibilityPercents = VisibilityPercentsCalculator.getVisibilityPercents(item.getView(), item.getListItem());
        ListItemData target = new ListItemData();
        switch (mScrollDirection) {

            case UP:
                findPreviousItem(positionGetter, item, target);
                break;
            case DOWN:
                findNextItem(positionGetter, item, target);
                break;
            default:
                break;
        }
        final int nextItemVisibilityPercents = VisibilityPercentsCalculator.getVisibilityPercents(target.getView(), target.getListItem());
        if (enoughPercentsForDeactivation(currentVisibilityPercents, nextItemVisibilityPercents) && target.isAvailable()) {
            setCurrentItem(target);
        }
    }

    private void setCurrentItem(ListItemData itemData) {
        int index = itemData.getIndex();
        View view = itemData.getView();
        ListItem listItem = itemData.getListItem();
        mCurrentItem.fillWithData(index, view, listItem);
        // Marks the candidate as pending so that the next check activates it.
        mCurrentItem.setVisibleItemChanged(true);
    }

    private void activeCurrentItem(ListItemData itemData) {
        int index = itemData.getIndex();
        View view = itemData.getView();
        ListItem listItem = itemData.getListItem();
        // Recorded before the callback runs, so mPreActiveItem names the row that was activated
        // last.
        mPreActiveItem.fillWithData(itemData.getIndex(), itemData.getView(), listItem);
        mCallback.activateNewCurrentItem(listItem, view, index);
        // Clearing the flag stops later checks from reporting the same row again.
        itemData.setVisibleItemChanged(false);
    }

    /**
     * Both comparisons use 0; the second holds for any non-negative neighbour percentage, so in
     * practice the current row being fully hidden decides.
     */
    private boolean enoughPercentsForDeactivation(int currentVisibilityPercents, int nextItemVisibilityPercents) {
        return currentVisibilityPercents <= INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS
                && nextItemVisibilityPercents >= INACTIVE_LIST_ITEM_VISIBILITY_PERCENTS;
    }

    /**
     * Steps back one adapter position and one child view. It stops at position 0, or when the
     * current view is not past the first child, and leaves target unfilled.
     */
    private void findPreviousItem(ItemsPositionGetter positionGetter, ListItemData item, ListItemData target) {
        if (!item.isIndexValid()) {
            return;
        }

        int previousItemIndex = item.getIndex() - 1;
        if (previousItemIndex < 0) {
            return;
        }

        int currentViewIndex = positionGetter.indexOfChild(item.getView());
        if (currentViewIndex > 0) {
            currentViewIndex--;
            View previousItemView = positionGetter.getChildAt(currentViewIndex);
            target.fillWithData(previousItemIndex, previousItemView, mItemsProvider.getListItem(previousItemIndex));
        }
    }

    /**
     * Steps forward one position and one child. It stops past the provider's last item, when the
     * current view is not a child (indexOfChild below 0), or when no child exists at the next
     * index.
     */
    private void findNextItem(ItemsPositionGetter positionGetter, ListItemData item, ListItemData target) {
        if (!item.isIndexValid()) {
            return;
        }

        int nextItemIndex = item.getIndex() + 1;
        if (nextItemIndex >= mItemsProvider.listItemSize()) {
            return;
        }

        int currentViewIndex = positionGetter.indexOfChild(item.getView());
        if (currentViewIndex >= 0) {
            currentViewIndex++;
            View nextItemView = positionGetter.getChildAt(currentViewIndex);
            if (nextItemView != null) {
                target.fillWithData(nextItemIndex, nextItemView, mItemsProvider.getListItem(nextItemIndex));
            }
        }
    }

    //SCROLL_STATE_IDLE
    @Override
    public void onScrollStateIdle(ItemsPositionGetter positionGetter, int firstVisibleItem, int lastVisibleItem) {
        // Picks the most visible row, then deactivates the previous row only if it holds data,
        // before activating the new one.
        calculateMostVisibleItem(mPositionGetter, firstVisibleItem, lastVisibleItem);

        if (mCurrentItem.isVisibleItemChanged() && !mPreActiveItem.equals(mCurrentItem)) {
            if (mPreActiveItem.isAvailable()) {
                mCallback.deactivateCurrentItem(mPreActiveItem.getListItem(), mPreActiveItem.getView(), mPreActiveItem.getIndex());
            }
            activeCurrentItem(mCurrentItem);
        }
    }

    @Override
    public void onScrollStateIdle() {
        // Same as the overload, but it reads the visible range from the stored position getter.
        int firstVisibleItem = mPositionGetter.getFirstVisiblePosition();
        int lastVisibleItem = mPositionGetter.getLastVisiblePosition();
        calculateMostVisibleItem(mPositionGetter, firstVisibleItem, lastVisibleItem);

        if (mCurrentItem.isVisibleItemChanged() && !mPreActiveItem.equals(mCurrentItem)) {
            if (mPreActiveItem.isAvailable()) {
                mCallback.deactivateCurrentItem(mPreActiveItem.getListItem(), mPreActiveItem.getView(), mPreActiveItem.getIndex());
            }
            activeCurrentItem(mCurrentItem);
        }
    }

    /**
     * Seeds the scan with the row at the edge the list is scrolling from and uses its percentage
     * as the bar to beat. The result is committed only when the scan flagged it as different from
     * mCurrentItem. Any direction other than UP or DOWN throws.
     */
    private void calculateMostVisibleItem(ItemsPositionGetter positionGetter, int firstVisibleItem, int lastVisibleItem) {
        ListItemData mostActiveItem = getMockCurrentItem(positionGetter, firstVisibleItem, lastVisibleItem);
        int currentMaxPercents = VisibilityPercentsCalculator
                .getVisibilityPercents(mostActiveItem.getView(), mostActiveItem.getListItem());
        switch (mScrollDirection) {
            case UP:
                bottomToTopMostVisibleItem(positionGetter, currentMaxPercents, mostActiveItem);
                break;
            case DOWN:
                topToBottomMostVisibleItem(positionGetter, currentMaxPercents, mostActiveItem);
                break;
            default:
                throw new RuntimeException("not handled mScrollDirection " + mScrollDirection);
        }
        if (mostActiveItem.isVisibleItemChanged()) {
            setCurrentItem(mostActiveItem);
        }
    }

    /**
     * Walks children from the seed towards the end while the adapter position, which starts at the
     * first visible position, advances in step. A row is kept only if it is strictly more visible
     * and above 0, so the earlier row wins a tie. Example: children at 40, 100, 100 and 60 percent
     * pick child 1.
     */
    private void topToBottomMostVisibleItem(ItemsPositionGetter positionGetter, int currentMaxPercents, ListItemData mostActiveItem) {
        int firstVisibleItemIndex = positionGetter.getFirstVisiblePosition();
        int startViewIndex = positionGetter.indexOfChild(mostActiveItem.getView());
        for (int childIndex = startViewIndex; childIndex < positionGetter.getChildCount(); ++childIndex) {
            ListItem item = mItemsProvider.getListItem(firstVisibleItemIndex);
            View view = positionGetter.getChildAt(childIndex);
            int percents = VisibilityPercentsCalculator.getVisibilityPercents(view, item);
            if (percents > currentMaxPercents && percents > 0) {
                mostActiveItem.fillWithData(firstVisibleItemIndex, view, item);
                currentMaxPercents = percents;
            }
            firstVisibleItemIndex++;
        }
        boolean isNewMostVisibleItem = !mCurrentItem.equals(mostActiveItem);
        mostActiveItem.setVisibleItemChanged(isNewMostVisibleItem);
    }

    /**
     * Mirror of the downward scan: it walks from the seed child back to child 0 while counting the
     * position down from the last visible one, so the lower row wins a tie.
     */
    private void bottomToTopMostVisibleItem(ItemsPositionGetter positionGetter, int currentMaxPercents, ListItemData mostActiveItem) {
        int firstVisibleItem = positionGetter.getLastVisiblePosition();
        int startViewIndex = positionGetter.indexOfChild(mostActiveItem.getView());
        for (int childIndex = startViewIndex; childIndex >= 0; --childIndex) {
            ListItem item = mItemsProvider.getListItem(firstVisibleItem);
            View view = positionGetter.getChildAt(childIndex);
            int percents = VisibilityPercentsCalculator.getVisibilityPercents(view, item);
            if (percents > currentMaxPercents && percents > 0) {
                mostActiveItem.fillWithData(firstVisibleItem, view, item);
                currentMaxPercents = percents;
            }
            --firstVisibleItem;
        }
        boolean isNewMostVisibleItem = !mCurrentItem.equals(mostActiveItem);
        mostActiveItem.setVisibleItemChanged(isNewMostVisibleItem);
    }

    /**
     * DOWN example: 5 children showing positions 10 to 14 give child index 5 - 5 = 0 with position
     * 10; with one more child than visible positions, the seed is child 1. UP seeds the last child
     * with the last visible position, or with the first one when the last is negative.
     */
    private ListItemData getMockCurrentItem(ItemsPositionGetter positionGetter, int firstVisibleItem, int lastVisibleItem) {
        ListItemData mostActiveItem;
        switch (mScrollDirection) {
            case UP: {
                int index = lastVisibleItem >= 0 ? lastVisibleItem : firstVisibleItem;
                mostActiveItem = new ListItemData().fillWithData(index, positionGetter.getChildAt(positionGetter.getChildCount() - 1),
                        mItemsProvider.getListItem(lastVisibleItem));
                break;
            }
            case DOWN: {
                mostActiveItem = new ListItemData().fillWithData(firstVisibleItem, positionGetter.getChildAt(positionGetter.getChildCount() - (lastVisibleItem - firstVisibleItem + 1))
                        , mItemsProvider.getListItem(firstVisibleItem));
                break;
            }
            default:
                throw new RuntimeException("not handled mScrollDirection " + mScrollDirection);
        }
        return mostActiveItem;
    }

    @Override
    public void onStateLost() {
        // Deactivates only a row that holds data, then resets both records to index 0 with no view
        // or item, clearing what the next scans compare against.
        if (mCurrentItem.isAvailable()) {
            mCallback.deactivateCurrentItem(mCurrentItem.getListItem(), mCurrentItem.getView(), mCurrentItem.getIndex());
        }
        mCurrentItem.fillWithData(0, null, null);
        mPreActiveItem.fillWithData(0, null, null);
    }
}
