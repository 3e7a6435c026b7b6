package lx.travel.live.utils.itemstateutil.scroll;

import lx.travel.live.utils.itemstateutil.items.ListItem;

/**
 * The list items by adapter position.
 */
public interface ItemsProvider {
    ListItem getListItem(int position);

    int listItemSize();
}
