/*
 * Reports scroll deltas to an optional listener and asks for the next page of data when scrolling
 * comes to rest with the adapter's last item on screen. onScrolled records the last visible
 * position using the layout manager passed to setOnLoadMoreListener. onScrollStateChanged compares
 * that position with the adapter's count once the list goes idle. The loading flag blocks repeat
 * requests until the caller clears it with setIsLoadingMore(false) after its load finishes.
 */
package lx.travel.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreRecycleView extends RecyclerView {

    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Set to true just before loadMore is called and cleared only by the caller; if it is never
     * reset, no further load requests are made.
     */
    private boolean mIsLoadingMore = false;// 是否正在加载中
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.Adapter mAdapter;
    private OnScrollListener onScrollListener;
    /**
     * Updated only in onScrolled, so a list that has never scrolled keeps 0 here.
     */
    private int lastVisibleItem;
    public LoadMoreRecycleView(Context context) {
        super(context);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnScrollListener {
        void onRecyclerScroll(int dx, int dy);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }
    public interface OnLoadMoreListener {
        void loadMore();
    }

    public void setIsLoadingMore(boolean isLoadingMore) {
        mIsLoadingMore = isLoadingMore;
    }

    /**
     * The layout manager and adapter are held here rather than read from the view, so they should
     * be the ones attached to this list for the position check to match what is on screen.
     */
    public void setOnLoadMoreListener(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter mAdapter, OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        this.mLayoutManager = layoutManager;
        this.mAdapter = mAdapter;
    }

    /**
     * 滚动监听事件
     * @param state
     */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if(!mIsLoadingMore && mOnLoadMoreListener != null && state == RecyclerView.SCROLL_STATE_IDLE && mAdapter != null){
            // With 20 items, a last visible position of 19 gives 19 + 1 == 20 and triggers a load,
            // while 18 does not.
            if (lastVisibleItem + 1 == mAdapter.getItemCount()){
                mIsLoadingMore = true;
                mOnLoadMoreListener.loadMore();
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (onScrollListener != null){
            onScrollListener.onRecyclerScroll(dx, dy);
        }

        if(mLayoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
            lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        }else if(mLayoutManager instanceof LinearLayoutManager){
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        }else if(mLayoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
            // Staggered grids report one last position per span, so the largest is taken; spans
            // ending at 17 and 19 give 19.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItem = findMax(lastPositions);
        }
    }

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for(int value : lastPositions){
            if(value > max){
                max = value;
            }
        }
        return max;
    }
}
