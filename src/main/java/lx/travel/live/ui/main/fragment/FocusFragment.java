/*
 * Drives the follow tab: a live section and a recommended-video section share one
 * FocusVideoRvAdapter on a two-column staggered grid. loadData resets to page 1 and starts two
 * independent requests. getFocusLiveVideo either uses the follow-live API or, when the live switch
 * is on, home hot data filtered to live entries. getRecommendLiveVideo uses the response's
 * userVideo value to choose between a capped recommendation list (0) and paged small videos (1).
 * currentPage is shared by the hot-data request and recommendation paging; loadMoreData advances
 * it and a recommendation failure steps it back. Becoming visible, resuming and some PublishEvents
 * reload or scroll to the top; EventBus registration runs from onCreateView to onDestroy.
 */
package lx.travel.live.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.FocusApi;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.focus.FocusVideoModel;
import lx.travel.live.model.home.HomeHotDataModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.ui.main.adapter.FocusVideoRvAdapter;
import lx.travel.live.ui.rank.activity.RankActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FocusFragment extends RvListBaseFragment implements View.OnClickListener {
    /**
     * Shared by the hot-data request and recommendation paging. loadData and a visible onResume
     * reset it to 1.
     */
    private int currentPage = 1;
    private int pagesize = 12;

    private FocusVideoRvAdapter mFocusVideoRvAdapter;

    /**
     * Clicks on the search icon and the rank text are both handled by onClick below.
     */
    private View iv_search;
    private TextView rankText;
    private LiveSwitchWrap mLiveSwitchWrap;
    /**
     * Set in setUserVisibleHint and read in onResume to decide whether paging restarts.
     */
    private boolean isVisibleToUser;//是否在当前页


    /**
     * Reusable buffer for subList. Each call clears and refills it, so a list returned earlier
     * changes with the next call.
     */
    List<MainSmallVideoModel> recommendListNew = new ArrayList<>();

    boolean isCurrent = false;


    /**
     * 回调
     */
    public interface FocusFragmentCallBack {
        /**
         * Called with false each time the fragment becomes visible to the user.
         */
        void FocusShowRedWarm(boolean isshow);
    }

    public FocusFragmentCallBack mFocusFragmentCallBack;

    /**
     * With this constructor the callback stays null, and setUserVisibleHint skips it.
     */
    public FocusFragment() {

    }

    public FocusFragment(FocusFragmentCallBack focusFragmentCallBack) {
        this.mFocusFragmentCallBack = focusFragmentCallBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Created here, so a non-null mLiveSwitchWrap tells setUserVisibleHint that the view
        // exists before it loads data.
        mLiveSwitchWrap = new LiveSwitchWrap();
        iv_search = view.findViewById(R.id.iv_search);
        rankText = view.findViewById(R.id.rank_right);
        iv_search.setOnClickListener(this);
        rankText.setOnClickListener(this);

        // Registration happens only in onCreateView, but unregistering happens only in onDestroy.
        // A recreated view would register the same subscriber twice, which EventBus rejects with
        // an exception, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (mEmptyLayout != null) {
            mEmptyLayout.showLoading();
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_focus_layout;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created once and kept across view recreations, so loaded data survives them.
        if (mFocusVideoRvAdapter == null) {
            mFocusVideoRvAdapter = new FocusVideoRvAdapter(getActivity());
        }
        return mFocusVideoRvAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two vertical columns, matching the full-span footer logic in the adapters.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    /**
     * 超过8条时只保留前8条
     */
    private List<MainSmallVideoModel> subList(List<MainSmallVideoModel> dataList) {
        List<MainSmallVideoModel> smallVideoModelList = dataList;
        // More than 8 items are cut to the first 8, copied into the shared buffer: 11 items give
        // items 0 to 7. Eight or fewer are returned unchanged.
        if (dataList != null && dataList.size() > 8) {
            recommendListNew.clear();
            for (int i = 0; i < 8; i++) {
                MainSmallVideoModel vo = dataList.get(i);
                recommendListNew.add(vo);
            }
            smallVideoModelList = recommendListNew;
        }
        return smallVideoModelList;
    }

    /**
     * 关注直播列表数据
     */
    private void getFocusLiveVideo() {
        boolean liveStats = mLiveSwitchWrap.getLiveStats();
        // When the switch reports true, live entries come from home hot data instead of the
        // follow-live API.
        if (liveStats) {
            getHomeHotData();
        } else {
            RetrofitUtil.hull(RetrofitUtil.createService(FocusApi.class).
                    getFocusLiveVideo(RequestJsonBody.getInstance().getRequestListBody(0)))
                    .subscribe(new DefaultObservers<BaseResponse<FocusVideoModel>>() {
                        @Override
                        public void onResponse(BaseResponse<FocusVideoModel> response) {
                            List<FocusVideoModel.FocusVideoBean> live = response.data.getList();
                            // A null list becomes empty, so the adapter always gets a list and the
                            // section renders as empty.
                            live = live == null ? new ArrayList<FocusVideoModel.FocusVideoBean>() : live;
                            mFocusVideoRvAdapter.setIsContactUser(response.data.getIsContactUser());
                            mFocusVideoRvAdapter.setFocusList(live);
                            mFocusVideoRvAdapter.notifyDataSetChanged();
                            resetLoadingStatus();
                        }


                        @Override
                        public int onFailure(String msg, String code) {
                            resetLoadingStatus();
                            // The error view appears only when the device has no network; other
                            // failures leave the current list shown.
                            if (!DeviceInfoUtil.isNetworkAvailable(getActivity())) {
                                if (mEmptyLayout != null) {
                                    mEmptyLayout.showError();
                                }
                            }
                            return DefaultObservers.RESULT_NORMAL;
                        }
                    });
        }

    }

    private void getHomeHotData() {
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).
                getHomeHotData(RequestJsonBody.getInstance().getRequestListBody(null, currentPage, 100)))
                .subscribe(new DefaultObservers<BaseResponse<HomeHotDataModel>>() {
                    @Override
                    public void onResponse(BaseResponse<HomeHotDataModel> response) {
                        List<FocusVideoModel.FocusVideoBean> live = new ArrayList<>();
                        List<VideoVo> videoList = response.data.getList();
                        // An empty or null list leaves the adapter unchanged and does not call
                        // resetLoadingStatus.
                        if (videoList != null && videoList.size() > 0) {
                            for (int i = 0; i < videoList.size(); i++) {
                                VideoVo videoVo = videoList.get(i);
                                // Keeps only entries whose videotype is "1" and converts their
                                // string fields to int; Integer.parseInt throws
                                // NumberFormatException on non-numeric text.
                                if ("1".equals(videoVo.getVideotype())) {
                                    FocusVideoModel.FocusVideoBean vo = new FocusVideoModel.FocusVideoBean();
                                    vo.setNickname(videoVo.getNickname());
                                    vo.setPhoto(videoVo.getPhoto());
                                    vo.setDisway(videoVo.getDisway());
                                    vo.setReplayurl(videoVo.getReplayurl());
                                    vo.setShowid(Integer.parseInt(videoVo.getId()));
                                    vo.setUserid(Integer.parseInt(videoVo.getUserid()));
                                    vo.setStatus(Integer.parseInt(videoVo.getVideotype()));
                                    vo.setIsPasswd(Integer.parseInt(videoVo.getPasswd()));
                                    live.add(vo);
                                }
                            }
                            mFocusVideoRvAdapter.setFocusList(live);
                            mFocusVideoRvAdapter.notifyDataSetChanged();
                            resetLoadingStatus();
                        }
                    }

                    @Override
                    public int onFailure(String msg, String code) {
                        // A failure here is ignored and the loading state is not reset.
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }

    /**
     * 推荐视频列表
     */
    private void getRecommendLiveVideo() {
        RetrofitUtil.hull(RetrofitUtil.createService(FocusApi.class).
                getRecommendVideo(RequestJsonBody.getInstance().getRequestListBody(currentPage)))
                .subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MainVideoModel> response) {
                        // The adapter learns the mode first, so the notify calls below render the
                        // matching section.
                        int videoType = response.data.getUserVideo();
                        List<MainSmallVideoModel> recommendList = response.data.getData();
                        BaseListModel.PagerBean pager = response.data.pager;

                        mFocusVideoRvAdapter.setVideoType(videoType);
                        if (videoType == 0) {
                            resetLoadingStatus();
                            // Mode 0 with no items clears the recommendation section and shows the
                            // empty layout.
                            if (recommendList == null || recommendList.isEmpty()) {
                                mFocusVideoRvAdapter.setRecommendList(null);
                                mFocusVideoRvAdapter.notifyDataSetChanged();
                                if (mEmptyLayout != null) {
                                    mEmptyLayout.showEmpty();
                                }
                            } else {
                                List<MainSmallVideoModel> showList = recommendList;
                                // Mode 0 shows at most 8 recommendations.
                                if (recommendList.size() > 8) {
                                    showList = subList(recommendList);
                                }
                                mFocusVideoRvAdapter.setRecommendList(showList);
                                mFocusVideoRvAdapter.notifyDataSetChanged();
                                mEmptyLayout.hideAll();
                            }
                        } else if (1 == videoType) {
                            if (recommendList == null || recommendList.isEmpty()) {

                                // An empty first page passes null for page 1 and shows the empty
                                // layout. An empty later page only turns off hasMore.
                                if (currentPage == 1) {
                                    mFocusVideoRvAdapter.addSmallVideoList(null, 1);
                                } else {
                                    mFocusVideoRvAdapter.setHasMore(false);
                                }
                                if (currentPage == 1 && mEmptyLayout != null) {
                                    mEmptyLayout.showEmpty();
                                }
                            } else {
                                mFocusVideoRvAdapter.addSmallVideoList(response.data, currentPage);
                                // pager.pageNext equal to 1 keeps load-more enabled; any other
                                // value stops it.
                                if (pager.pageNext == 1) {
                                    mFocusVideoRvAdapter.setHasMore(true);
                                } else {
                                    mFocusVideoRvAdapter.setHasMore(false);
                                }
                                mEmptyLayout.hideAll();
                            }

                            // After the list changes, the whole adapter is refreshed and loading
                            // stops.
                            mFocusVideoRvAdapter.notifyDataSetChanged();
                            resetLoadingStatus();
                        }
                    }


                    @Override
                    public int onFailure(String msg, String code) {
                        // The page is stepped back so the next load-more asks for the same page
                        // again; page 1 stays at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        resetLoadingStatus();
                        if (mEmptyLayout != null) {
                            mEmptyLayout.showError();
                        }
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO SDK before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_search:
                //搜索页面
                IntentUtils.toSearchActivity(getActivity());
                break;
            case R.id.rank_right:
                //排行榜
                Intent intent = new Intent(getActivity(), RankActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible shows loading, reloads both sections, scrolls to the top and clears the
        // red mark through the callback.
        if (isVisibleToUser) {
            //加载数据
            if (mEmptyLayout != null) {
                mEmptyLayout.showLoading();
            }
            // mLiveSwitchWrap is still null before onCreateView; a hint arriving that early skips
            // the load.
            if (mLiveSwitchWrap != null) {
                loadData();
            }
            if (mLoadMoreRecycleView != null) {
                mLoadMoreRecycleView.smoothScrollToPosition(0);

            }
            isCurrent = true;
            if (mFocusFragmentCallBack != null) {
                mFocusFragmentCallBack.FocusShowRedWarm(false);
            }
        } else {
            isCurrent = false;
        }
    }

    @Override
    public void loadData() {
        // Resets before both requests, so the hot-data and recommendation calls both start from
        // the first page.
        currentPage = 1;
        getFocusLiveVideo();
        getRecommendLiveVideo();
    }

    @Override
    public void loadMoreData() {
        // Load-more fetches only the next recommendation page; the live section is not requested
        // again.
        currentPage++;
        getRecommendLiveVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            // The requests below start again from the first page.
            currentPage = 1;
        }
        // Both sections reload on every resume. When the fragment is not visible, currentPage
        // keeps its value, so the recommendation request asks for that page.
        getFocusLiveVideo();
        getRecommendLiveVideo();
    }

    @Subscribe
    public void onEventMainThread(PublishEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            // Event type 7 scrolls the list to the top.
            case 7:
                if (mLoadMoreRecycleView != null) {
                    mLoadMoreRecycleView.smoothScrollToPosition(0);
                }
                break;
            case 4:
                // Event type 4 with parent flush index 1 scrolls to the top and starts a
                // pull-to-refresh.
                if (event.getParentFlushIndex() == 1) {
                    if (mLoadMoreRecycleView != null) {
                        mLoadMoreRecycleView.smoothScrollToPosition(0);

                    }
                    if (mPtrFrameLayout != null) {
                        mPtrFrameLayout.autoRefresh();
                    }
                }
                break;

            default:
                break;
        }
    }
}
