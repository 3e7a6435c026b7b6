package lx.travel.live.utils.itemstateutil.items;

import android.view.View;

/**
 * A list entry that can be made the active (playing) one.
 */
public interface ListItem {
    void setActive(View newActiveView, int newActiveIndex);

    void deactivate(View currentView, int position);
}
