/*
 * Base for list items that carry a view-type code, fixed at construction, which an adapter can
 * read to pick a layout.
 */
package lx.travel.live.ui.smallvideo.model;

public abstract class BaseItem {
    public static final int VIEW_TYPE_TEXT = 0;
    public static final int VIEW_TYPE_PICTURE = 1;
    public static final int VIEW_TYPE_VIDEO = 2;

    /**
     * Final, so an item's type cannot change once created.
     */
    private final int mViewType;

    public BaseItem(int viewType) {
        this.mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }
}
