package lx.travel.live.utils.itemstateutil.scroll;

import android.view.View;

/**
 * The visible children of a list and their adapter positions.
 */
public interface ItemsPositionGetter {
    View getChildAt(int position);

    int indexOfChild(View view);

    int getChildCount();

    int getLastVisiblePosition();

    int getFirstVisiblePosition();
}
