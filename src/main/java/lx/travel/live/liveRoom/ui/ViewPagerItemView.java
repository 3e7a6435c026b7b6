/*
 * Builds a RecyclerView in code that lays quick-comment chips out in wrapping rows with a 5dp gap.
 * The object is not a View itself: it only keeps the view, its FlowLayoutManager and its
 * FlowAdapter. A caller adds getView() to its page and may hook the layout manager's child-layout
 * listener. It pushes a new list through invalidate, which hands the list to the adapter and
 * redraws all the chips.
 */
package lx.travel.live.liveRoom.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;

import java.util.List;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import lx.travel.live.model.FasterCommentVo;

/**
 * One page of quick-comment chips: a flow-laid list that reports, through its listener, how many
 * chips fit; invalidate then trims it to those.
 */
public class ViewPagerItemView {
    private final RecyclerView mRecyclerView;
    private final FlowLayoutManager mLayoutManager;
    private final FlowAdapter mAdapter;

    public ViewPagerItemView(Context context, List<FasterCommentVo> list) {
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mLayoutManager = new FlowLayoutManager();
        mRecyclerView.setLayoutManager(mLayoutManager);
        // PtrLocalDisplay.dp2px turns 5dp into pixels for the spacing between chips.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(PtrLocalDisplay.dp2px(5)));
        mAdapter = new FlowAdapter(context, list);
        mRecyclerView.setAdapter(mAdapter);
    }

    public View getView() {
        return mRecyclerView;
    }

    public void setChildLayoutListener(FlowLayoutManager.ChildLayoutListener listener) {
        mLayoutManager.setChildLayoutListener(listener);
    }

    /**
     * invalidate passes the list straight to FlowAdapter.setData, so null gives an empty page.
     */
    public void invalidate(List<FasterCommentVo> list) {
        mAdapter.setData(list);
    }
}
