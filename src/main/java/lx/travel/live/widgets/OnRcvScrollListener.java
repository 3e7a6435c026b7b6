package lx.travel.live.widgets;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a RecyclerView reaching its bottom (onBottom) and being scrolled up away from it (onUp).
 */
public class OnRcvScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (!recyclerView.canScrollVertically(1)) {
            onBottom();
        } else if (dy < 0) {
            onUp();
        }
    }

    public void onBottom() {
    }

    public void onUp() {
    }
}
