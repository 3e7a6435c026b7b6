// Stand-in for the flowlayout library: FlowLayoutManager, a RecyclerView layout manager that puts items left to right and wraps them into rows.
package com.library.flowlayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FlowLayoutManager extends RecyclerView.LayoutManager {

    /**
     * onLayout(count, index): a layout ran out of height after count (> 0) items; index is the first
     * that did not. end(position): a layout finished; position is the last item placed.
     */
    public interface ChildLayoutListener {
        void onLayout(int count, int index);

        void end(int position);
    }

    private ChildLayoutListener childLayoutListener;
    private int fitCount = -1;
    private int lastPlaced = -1;

    public void setChildLayoutListener(ChildLayoutListener listener) {
        childLayoutListener = listener;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        fitCount = -1;
        lastPlaced = -1;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        // With no height yet (measuring), every item is placed.
        int bottom = getHeight() > 0 ? getHeight() - getPaddingBottom() : Integer.MAX_VALUE;
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            if (x + w > right && x > left) {
                x = left;
                y += rowHeight;
                rowHeight = 0;
            }
            if (y + h > bottom) {
                // This item starts the next page: it and the rest stay out.
                removeAndRecycleView(child, recycler);
                fitCount = i;
                break;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
            lastPlaced = i;
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (childLayoutListener == null) {
            return;
        }
        if (fitCount > 0) {
            childLayoutListener.onLayout(fitCount, fitCount);
        }
        childLayoutListener.end(lastPlaced);
    }
}
