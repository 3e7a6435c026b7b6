/*
 * Base screen for paged lists that builds a title bar, pull-to-refresh frame, load-more
 * RecyclerView and empty/error layout from a shared layout, then leaves fetching to subclasses.
 * Pull-to-refresh and the error view reset currentBasePage to 1 and call loadData. Scrolling to
 * the end calls loadMoreData only while the adapter says more pages exist. After a response,
 * subclasses are expected to call updateFootView with the pager data and resetLoadingStatus to
 * stop both spinners.
 */
package lx.travel.live.base;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import lx.travel.live.R;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.view.BeijingLiveHeader;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.view.LoadMoreRecycleView;
import lx.travel.live.view.NoAlphaItemAnimator;

public abstract class RvListBaseActivity extends UMActivity {
    protected ImageView btn_left;
    protected TextView center_title;

    public BaseRvAdapter mBaseRvAdapter;
    public PtrFrameLayout mPtrFrameLayout;
    public LoadMoreRecycleView mLoadMoreRecycleView;
    public EmptyLayout mEmptyLayout;
    /**
     * One-based page counter. This class only resets it to 1; subclasses advance it in
     * loadMoreData.
     */
    public int currentBasePage = 1;
    public RecyclerView.LayoutManager layoutManager;

    Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain btn_left, ptr_frame_layout, reacyle_view and empty_layout, since
        // initBaseView dereferences them without null checks; only center_title is optional.
        setContentView(getLayoutId());
        initBaseView();
    }

    public void initBaseView() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        center_title = (TextView) findViewById(R.id.center_title);
        if (center_title != null)
            center_title.setText(getTitleName());
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Guards against a second finish from repeated taps while the activity is already
                // closing.
                if (!RvListBaseActivity.this.isFinishing()) {
                    finish();
                }
            }
        });
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        // Keeps the refresh header visible for at least one second, even when data returns faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        BeijingLiveHeader header = new BeijingLiveHeader(this);
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Lets horizontal swipes pass through instead of starting a pull-to-refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentBasePage = 1;
                loadData();
            }
        });

        mLoadMoreRecycleView = (LoadMoreRecycleView) findViewById(R.id.reacyle_view);
        // Overridable hooks are read once here, so a subclass's adapter and layout manager must be
        // ready to build during onCreate.
        layoutManager = getLayoutManager();
        mBaseRvAdapter = getRvAdapter();
        mLoadMoreRecycleView.setItemAnimator(new NoAlphaItemAnimator());
        mLoadMoreRecycleView.setLayoutManager(layoutManager);
        mLoadMoreRecycleView.setAdapter(mBaseRvAdapter);
        // The listener receives the same layout manager and adapter that the list uses, so it can
        // detect the last item.
        mLoadMoreRecycleView.setOnLoadMoreListener(layoutManager,mBaseRvAdapter ,new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (mBaseRvAdapter != null) {
                    if (mBaseRvAdapter.isHasMore()) {
                        loadMoreData();
                    }
                }
            }
        });
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        mEmptyLayout.setErrorOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mEmptyLayout.showLoading();
                currentBasePage = 1;
                loadData();
            }
        });
        // Unlike the error view, a tap on the empty view keeps currentBasePage as it is before
        // reloading.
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
        return new LinearLayoutManager(this);
    }

    /**
     * Any positive next page enables the load-more footer: a pager with pageNext 2 sets hasMore
     * true, while 0 or a null pager sets it false.
     */
    public void updateFootView(PagerVo mPagerVo) {
        if (mPagerVo != null && mPagerVo.getPageNext() > 0) {
            mBaseRvAdapter.setHasMore(true);
        } else {
            mBaseRvAdapter.setHasMore(false);
        }
    }

    /**
     * Safe to call after either a refresh or a load-more completes, since each branch only acts on
     * a view that exists and, for the frame, only while it is refreshing.
     */
    public void resetLoadingStatus() {
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing())
            mPtrFrameLayout.refreshComplete();
        if (mLoadMoreRecycleView != null)
            mLoadMoreRecycleView.setIsLoadingMore(false);
    }

    public int getLayoutId() {
        return R.layout.act_list_base_layout;
    }

    public String getTitleName() {
        return "";
    }
}
