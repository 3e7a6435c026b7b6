/*
 * Fragment counterpart of the list base screen: it inflates a layout with a pull-to-refresh frame,
 * load-more RecyclerView and empty/error layout, and wires them to abstract loadData and
 * loadMoreData. Refresh resets currentBasePage to 1 before loading. Load-more fires only while the
 * adapter reports more pages. Subclasses report results through updateFootView and
 * resetLoadingStatus.
 */
package lx.travel.live.base;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import lx.travel.live.R;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.view.BeijingLiveHeader;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.view.LoadMoreRecycleView;
import lx.travel.live.view.NoAlphaItemAnimator;

public abstract class RvListBaseFragment extends UMFragment {
    public View mRootView;
    public BaseRvAdapter mBaseRvAdapter;
    public EmptyLayout mEmptyLayout;
    public PtrFrameLayout mPtrFrameLayout;
    /**
     * One-based page counter; only the refresh handler resets it here.
     */
    public int currentBasePage = 1;
    protected LoadMoreRecycleView mLoadMoreRecycleView;

    Vibrator vibrator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root view's own layout_* attributes are not
        // applied; the view is created on every onCreateView, so all fields below are rebuilt too.
        mRootView = View.inflate(getContext(), getLayoutId(), null);
        initView();
        return mRootView;
    }

    public void initView() {
        // Runs during onCreateView, when the fragment is attached, so getActivity is expected to
        // be non-null here.
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        mPtrFrameLayout = mRootView.findViewById(R.id.ptr_frame_layout);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        BeijingLiveHeader header = new BeijingLiveHeader(getActivity());
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentBasePage = 1;
                loadData();
            }
        });
        // getLayoutManager and getRvAdapter are called before any subclass onViewCreated, so they
        // must not depend on views created later.
        mLoadMoreRecycleView = mRootView.findViewById(R.id.reacyle_view);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        mBaseRvAdapter = getRvAdapter();
        mLoadMoreRecycleView.setHasFixedSize(true);
        ((SimpleItemAnimator) mLoadMoreRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        mLoadMoreRecycleView.setLayoutManager(layoutManager);
        mLoadMoreRecycleView.setAdapter(mBaseRvAdapter);
        mLoadMoreRecycleView.setItemAnimator(new NoAlphaItemAnimator());
        mLoadMoreRecycleView.setOnLoadMoreListener(layoutManager, mBaseRvAdapter, new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mBaseRvAdapter != null) {
                    if (mBaseRvAdapter.isHasMore()) {
                        loadMoreData();
                    }
                }
            }
        });
        mEmptyLayout = mRootView.findViewById(R.id.empty_layout);
        // Both error and empty taps reload without resetting currentBasePage, so a failed later
        // page is retried at the same page number.
        mEmptyLayout.setErrorOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                mEmptyLayout.showLoading();
                loadData();
            }
        });
        mEmptyLayout.setEmptyOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                mEmptyLayout.showLoading();
                loadData();
            }
        });
    }

    public abstract void loadData();

    public abstract void loadMoreData();

    public abstract BaseRvAdapter getRvAdapter();

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    /**
     * Only a next page equal to 1 turns on load-more: pageNext 1 sets hasMore true, while pageNext
     * 2, 0 or a null pager sets it false.
     */
    public void updateFootView(PagerVo mPagerVo) {
        if (mPagerVo != null && mPagerVo.getPageNext() == 1) {
            mBaseRvAdapter.setHasMore(true);
        } else {
            mBaseRvAdapter.setHasMore(false);
        }
    }

    /**
     * Ends whichever loading state is active: the refresh header only if it is refreshing, and the
     * load-more flag always.
     */
    public void resetLoadingStatus() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing())
            mPtrFrameLayout.refreshComplete();
        if (mLoadMoreRecycleView != null)
            mLoadMoreRecycleView.setIsLoadingMore(false);
    }

    public int getLayoutId() {
        return R.layout.fragment_base_layout;
    }

}
