/*
 * Contract for reacting to list scrolling: idle callbacks, with or without an explicit visible
 * range, and scroll-state changes.
 */
package lx.travel.live.utils.itemstateutil.calculator;

import lx.travel.live.utils.itemstateutil.scroll.ItemsPositionGetter;

public interface ListItemsVisibilityCalculator {

    void onScrollStateIdle();

    void onScrollStateIdle(ItemsPositionGetter positionGetter, int firstVisibleItem, int lastVisibleItem);

    void onScrolled(int scrollState);

}
