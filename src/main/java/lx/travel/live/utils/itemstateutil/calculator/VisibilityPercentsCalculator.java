/*
 * Computes how much of a row view is on screen, as a whole percentage of its height, from its
 * local visible rectangle.
 */
package lx.travel.live.utils.itemstateutil.calculator;

import android.graphics.Rect;
import android.view.View;

import lx.travel.live.utils.itemstateutil.items.ListItem;

public class VisibilityPercentsCalculator {

    public static int getVisibilityPercents(View currentView, ListItem listItem) {
        int currentItemPercents;

        // A null, non-VISIBLE or zero-height view counts as 0%, which also keeps the divisions
        // below from dividing by zero.
        int itemHeight = currentView != null && currentView.getVisibility() == View.VISIBLE ? currentView.getHeight() : 0;
        if (itemHeight == 0) {
            return 0;
        }

        Rect visibleRect = new Rect();
        boolean isVisible = currentView.getLocalVisibleRect(visibleRect);
        if (isVisible) {
            if (viewIsPartiallyHiddenTop(visibleRect)) {
                // Clipped at the top: a height of 200 with a visible top of 50 gives (200 - 50) *
                // 100 / 200 = 75.
                currentItemPercents = (itemHeight - visibleRect.top) * 100 / itemHeight;
            } else if (viewIsPartiallyHiddenBottom(visibleRect, itemHeight)) {
                // Clipped at the bottom: a visible bottom of 120 on a height of 200 gives 60.
                currentItemPercents = (visibleRect.bottom * 100) / itemHeight;
            } else {
                currentItemPercents = 100;
            }
        } else {
            return 0;
        }
        if (listItem == null) {
            // Without a data item, a fully visible view reports 99, so under the strict
            // greater-than scans a fully visible row with data beats it.
            return currentItemPercents == 100 ? currentItemPercents - 1 : currentItemPercents;
        }
        return currentItemPercents;
    }

    private static boolean viewIsPartiallyHiddenBottom(Rect visibleRect, int height) {
        return visibleRect.bottom > 0 && visibleRect.bottom < height;
    }

    private static boolean viewIsPartiallyHiddenTop(Rect visibleRect) {
        return visibleRect.top > 0;
    }

}
