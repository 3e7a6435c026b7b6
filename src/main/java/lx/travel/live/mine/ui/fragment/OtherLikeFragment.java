/*
 * Shows another user's liked videos in a two-column staggered grid, paged by currentPage. userVo
 * must be set first, through setUseVo or MineDataManager's update callback, because each request
 * uses its user id. Each response passes the page's model and page number to the adapter, sets
 * hasMore, and posts the total row count as a MineLikeVideoEvent. PublishEvents with flag 4
 * trigger a load-more (type 6) or a scroll to a position (type 7). A scroll listener keeps the
 * static isTop current.
 */
package lx.travel.live.mine.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.event.MineLikeVideoEvent;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.mine.model.request.LikeVideoRequest;
import lx.travel.live.mine.util.IMineDataUpdate;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.adapter.MainVideoRvAdapter;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class OtherLikeFragment extends RvListBaseFragment implements IMineDataUpdate {

    public static String USERID_FLAG = "user_id";
    String fuid;
    /**
     * Static and shared by all instances; true while the list cannot scroll any further up.
     */
    public static boolean isTop = true;
    private UserVo userVo;
    private MainVideoRvAdapter mMainVideoRvAdapter;
    private MainSmallVideoModel mMainSmallVideoModel;

    private int position;
    /**
     * One-based page number; loadData resets it to 1.
     */
    private int currentPage = 1;
    private boolean icCreate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        icCreate = true;
        mLoadMoreRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // canScrollVertically(-1) returns false once the list is at its top.
                if (!mLoadMoreRecycleView.canScrollVertically(-1)) {
                    isTop = true;//已经到达顶部
                } else {
                    isTop = false;//未到达顶部
                }
            }
        });
        // Balanced by removeListener in onDestroy.
        MineDataManager.getInstance().addListener(this);
        // EventBus throws if the same subscriber registers twice, and this can run again when the
        // view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        if (mMainVideoRvAdapter == null) {
            mMainVideoRvAdapter = new MainVideoRvAdapter(getActivity());
            mMainVideoRvAdapter.setHasStableIds(true);
            // Matches the flag value 4 that the PublishEvent handler checks.
            mMainVideoRvAdapter.setIntoFlag(4);
        }
        return mMainVideoRvAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_other_like;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two columns, scrolling vertically.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * Loads at once, so the user must carry a numeric user id.
     */
    public void setUseVo(UserVo useVo) {
        this.userVo = useVo;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // Restarting at page 1 means the first response is treated as a fresh list.
        currentPage = 1;
        loadVideoData();
    }

    private void loadVideoData() {

        LikeVideoRequest likeVideoRequest = new LikeVideoRequest();
        // Long.valueOf throws if the id is not numeric, and the call fails if userVo is still
        // null.
        likeVideoRequest.friendUserId = Long.valueOf(userVo.getUserid());
        HomeApi homeApi = RetrofitUtil.createService(HomeApi.class);
        RetrofitUtil.hull(homeApi.getVideoLikeList(RequestJsonBody.getInstance().getRequestListBody(likeVideoRequest, currentPage))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
            @Override
            public void onResponse(BaseResponse<MainVideoModel> models) {
                List<MainSmallVideoModel> mainSmallVideoModels = models.data.getData();
                BaseListModel.PagerBean pagerBean = models.data.pager;
                mEmptyLayout.hideAll();
                if (mainSmallVideoModels != null && !mainSmallVideoModels.isEmpty()) {
                    // Passes the whole model together with the current page number.
                    mMainVideoRvAdapter.addList(models.data, currentPage, 0);
                    // Only a pageNext of exactly 1 enables more pages; a missing pager ends
                    // paging.
                    if (pagerBean != null && pagerBean.pageNext == 1) {
                        mMainVideoRvAdapter.setHasMore(true);
                    } else {
                        mMainVideoRvAdapter.setHasMore(false);
                    }
                } else {
                    if (currentPage == 1) {
                        // An empty first page still passes a null list with page 1 to the adapter
                        // before the empty view is shown.
                        mMainVideoRvAdapter.addList(null, 1, 0);
                        mEmptyLayout.showEmpty();
                    } else {
                        mMainVideoRvAdapter.setHasMore(false);
                    }
                }
                mMainVideoRvAdapter.notifyDataSetChanged();
                mMainVideoRvAdapter.setIntoFlag(4);
                mMainVideoRvAdapter.setFriendUserId(Long.parseLong(userVo.getUserid()));
                resetLoadingStatus();
                // Posts the total row count, not the count of this page.
                if (models.data.pager != null) {
                    MineLikeVideoEvent event = new MineLikeVideoEvent();
                    event.setVideoLikeTotal(models.data.pager.totalRows);
                    EventBus.getDefault().post(event);
                }
            }

            @Override
            public int onFailure(String code, String message) {
                resetLoadingStatus();
                if (currentPage > 1) {
                    // A failed later page is rolled back so it is requested again, and the loaded
                    // rows stay on screen.
                    currentPage--;
                } else if (mEmptyLayout != null) {
                    // A failed first page shows the empty view when a network is available and the
                    // error view when it is not.
                    if (DeviceInfoUtil.isNetworkAvailable(getActivity())) {
                        mEmptyLayout.showEmpty();
                    } else {
                        mEmptyLayout.showError();
                    }
                }
                // Returns RESULT_NORMAL instead of calling the base handler.
                return RESULT_NORMAL;
            }
        });

    }


    @Override
    public void loadMoreData() {
        // Incremented before the request; the failure handler decrements it again.
        currentPage++;
        loadVideoData();
    }

    @Subscribe
    public void onEventMainThread(PublishEvent publishEvent) {
        if (publishEvent == null) return;
        switch (publishEvent.getType()) {
            case 6:
                // Only events with flag 4, the value set as this adapter's intoFlag, are handled
                // here.
                if (4 == publishEvent.getFlag()) {
                    loadMoreData();
                }
                break;
            case 7:
                int liveFlag = publishEvent.getFlag();
                if (4 == liveFlag) {
                    position = publishEvent.getPosition();
                    // Scrolls to the position the event carries.
                    mLoadMoreRecycleView.smoothScrollToPosition(position);
                }
                break;
        }
    }

    @Override
    public void mineRefreshListener() {

    }

    @Override
    public void mineDataUpdateListener(UserVo userVo) {
        // Stored before the null check, so a null update clears the current user.
        this.userVo = userVo;
        if(userVo == null){
            return;
        }
        mMainVideoRvAdapter.setFriendUserId(Long.valueOf(userVo.getUserid()));
        loadData();
    }

    @Override
    public void onDestroy() {
        // Both registrations made in onCreateView are undone here.
        EventBus.getDefault().unregister(this);
        MineDataManager.getInstance().removeListener(this);
        super.onDestroy();
    }
}
