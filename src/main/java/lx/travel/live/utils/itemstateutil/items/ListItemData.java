/*
 * Holds one entry's adapter index, view and item, all filled in one call by fillWithData. An
 * unfilled index reads as -1 and makes isIndexValid false. Equality and hash go by index plus view
 * identity.
 */
package lx.travel.live.utils.itemstateutil.items;

import android.view.View;

/**
 * Position, view and item of one list entry, as tracked by the active-item calculator.
 */
public class ListItemData {
    /**
     * Boxed so that null can mark an entry that was never filled.
     */
    private Integer mIndexInAdapter;
    private View mView;
    private ListItem mListItem;
    private boolean mIsVisibleItemChanged;

    public ListItemData fillWithData(int indexInAdapter, View view, ListItem item) {
        mIndexInAdapter = indexInAdapter;
        mView = view;
        mListItem = item;
        return this;
    }

    public boolean isIndexValid() {
        return mIndexInAdapter != null;
    }

    public int getIndex() {
        return mIndexInAdapter == null ? -1 : mIndexInAdapter;
    }

    public View getView() {
        return mView;
    }

    public ListItem getListItem() {
        return mListItem;
    }

    /** Filled with an index and a view. */
    public boolean isAvailable() {
        return mIndexInAdapter != null && mView != null;
    }

    public boolean isVisibleItemChanged() {
        return mIsVisibleItemChanged;
    }

    public void setVisibleItemChanged(boolean changed) {
        mIsVisibleItemChanged = changed;
    }

    /** The same entry: same adapter index and view. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ListItemData)) {
            return false;
        }
        ListItemData other = (ListItemData) o;
        // Views are compared by reference, so the same index shown in a different view is not
        // equal.
        return getIndex() == other.getIndex() && mView == other.mView;
    }

    @Override
    public int hashCode() {
        // The index alone is enough: equal objects share an index, so they share a hash.
        return getIndex();
    }
}
