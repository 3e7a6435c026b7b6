/*
 * Default callback for the single-active-item calculator: it forwards activation and deactivation
 * to the ListItem itself and ignores calls whose item is null, such as the cleared records the
 * calculator resets.
 */
package lx.travel.live.utils.itemstateutil.calculator;

import android.view.View;

import lx.travel.live.utils.itemstateutil.items.ListItem;

public class DefaultSingleItemCalculatorCallback implements SingleListViewItemActiveCalculator.Callback<ListItem> {
    @Override
    public void activateNewCurrentItem(ListItem listItem, View view, int index) {
        if (listItem != null) {
            listItem.setActive(view, index);
        }
    }

    @Override
    public void deactivateCurrentItem(ListItem listItem, View view, int index) {
        if (listItem != null) {
            listItem.deactivate(view, index);
        }
    }
}
