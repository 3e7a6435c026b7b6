/*
 * Shows one ranking list inside a pull-to-refresh RecyclerView and loads its pages from the server
 * only while the fragment is both visible and resumed. onCreate reads the list kind and the user
 * id from the arguments. onCreateView builds the adapter and views and attempts a first load, and
 * setUserVisibleHint retries the load whenever the isChange flag is still pending. The four load
 * methods share one response pattern: page 1 replaces the adapter list and later pages append to
 * it. EventBus events reset the paging and switch the billboard, or patch the row that was last
 * clicked.
 */
package lx.travel.live.ui.rank.fragment;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.UMFragment;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.event.RankEvent;
import lx.travel.live.mine.model.request.RankRequestModel;
import lx.travel.live.mine.model.response.MyRankModel;
import lx.travel.live.model.RankListModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.rank.adapter.RankItemRvAdapter;
import lx.travel.live.ui.rank.wrap.RankWrap;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.OnStatusChangeListener;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.view.BeijingLiveHeader;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.view.LoadMoreRecycleView;
import lx.travel.live.view.NoAlphaItemAnimator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RankItemFragment extends UMFragment implements RequestWrapCallBack {

    private View mRootView;

    private LoadMoreRecycleView recycle_view;

    private RankItemRvAdapter mRankItemRvAdapter;
    private PtrFrameLayout mPtrFrameLayout;
    private EmptyLayout mEmptyLayout;
    private RankWrap mRankWrap;
    /**
     * Selects the loader in loadData: 3 uses the active-list endpoint, 1 the anchor list and 2 the
     * rich list. onCreate forces 2 when a user id is supplied.
     */
    private int type = 1;
    /**
     * Sent as a string in every request and replaced by a matching RankEvent.
     */
    private int billboard = 1;
    /**
     * Starts at 1. The refresh gesture, the retry click and RankEvent all set it back to 1, and
     * the response handlers compare against 1 to choose between replacing and appending the list.
     */
    private int currentPage = 1;
    private int pageSize = 12;
    /**
     * When set, the fragment shows that user's contribution list. RankEvents are then accepted
     * only if they carry the same id.
     */
    private String fuid; // 查贡献榜中贡献的人
    /**
     * 0 routes loadData through the type switch, while 1 routes it to loadListArtistDevoteBoard;
     * other values load nothing.
     */
    private int isMineRank;
    Vibrator vibrator;

    /**
     * loadData needs this flag and isCreate to both be true before it sends any request.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set in onCreateView and onResume and cleared in onPause, so a load that arrives while the
     * fragment is paused is skipped.
     */
    private boolean isCreate = false;
    /**
     * Marks a load as pending. loadData clears it only after its guard passes, so a load skipped
     * while hidden runs on the next setUserVisibleHint(true).
     */
    private boolean isChange = true;

    /**
     * Adapter index of the last tapped row. onEventMainThread patches this row when a PublishEvent
     * arrives.
     */
    private int clickPosition;
    /**
     * Holds the last page returned by a loader. Its final entry's user id becomes the uid cursor
     * of the next request, and an empty or null list sends "0".
     */
    private List<UserVo> requestList;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isChange && isVisibleToUser) {
            if (mEmptyLayout != null) {
                mEmptyLayout.showLoading();
            }
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored but never used by any code in this class.
        vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        if (getArguments() != null) {
            type = getArguments().getInt("rank_type", 1); // 1 主播榜, 2 富豪榜, 3 活跃榜
            fuid = getArguments().getString("user_id"); // 谁的贡献
            isMineRank = getArguments().getInt("mine_rank", 0);
            if (!TextUtils.isEmpty(fuid)){
                // 代表是 查贡献富豪榜
                type = 2;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated root when the view is recreated. The adapter and listeners are still
        // rebuilt on every call.
        if (mRootView == null)
            mRootView = View.inflate(getContext(), R.layout.fragment_rank_item_layout, null);
        initData();
        initView();
        setView();
        // Must be set before loadData, whose guard would otherwise drop the first request.
        isCreate = true;
        loadData();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        isCreate = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isCreate = false;
    }

    private void initData() {
        // Starts empty, so the first request of each loader sends uid "0".
        requestList = new ArrayList<>();
        mRankItemRvAdapter = new RankItemRvAdapter(getActivity());
        mRankItemRvAdapter.setType(type);
        mRankItemRvAdapter.setIsMineRank(isMineRank);
        mRankWrap = new RankWrap(this);
        // Registration is checked first because onCreateView can run more than once for the same
        // instance. onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mRankItemRvAdapter.setClickListener(new RankItemRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clickPosition = position;
            }
        });
    }

    private void initView() {
        mPtrFrameLayout = (PtrFrameLayout) mRootView.findViewById(R.id.ptr_frame_layout);
        recycle_view = (LoadMoreRecycleView) mRootView.findViewById(R.id.reacyle_view);
    }

    private void setView() {
        mPtrFrameLayout.setEnabled(true);
        // Keeps the refresh header visible for at least 1000 ms, even when the response comes back
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        final BeijingLiveHeader header = new BeijingLiveHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.disableWhenHorizontalMove(false);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // An automatic refresh does not load here, so only a user pull resets to page 1
                // and reloads.
                if (frame.isAutoRefresh()) {
                    return;
                }
                currentPage = 1;
                loadData();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recycle_view.setLayoutManager(linearLayoutManager);
        recycle_view.setAdapter(mRankItemRvAdapter);
        recycle_view.setItemAnimator(new NoAlphaItemAnimator());
        recycle_view.setOnLoadMoreListener(linearLayoutManager, mRankItemRvAdapter, new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });

        mEmptyLayout = (EmptyLayout) mRootView.findViewById(R.id.empty_layout);
        mEmptyLayout.setLoadDataOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                currentPage = 1;
                loadData();
            }
        });
        // Pull-to-refresh is disabled while the empty, error or loading view is shown and is
        // enabled again once that view hides.
        mEmptyLayout.setOnStatusChangeListener(new OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean isShowing) {
                if (isShowing) {
                    mPtrFrameLayout.setEnabled(false);
                } else {
                    mPtrFrameLayout.setEnabled(true);
                }

            }
        });

    }

    /**
     * Builds the paging parameters as strings. With the defaults this gives
     * {"currentPage":"1","pagesize":"12"}.
     */
    public HashMap<String, String> getPagerMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("currentPage", "" + currentPage);
        map.put("pagesize", "" + pageSize);
        return map;
    }

    /**
     * Sends "type" when no fuid is set and "userid" otherwise, plus the billboard. For type 1 and
     * billboard 1 this gives {"type":"1","billboard":"1"}.
     */
    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        if (TextUtils.isEmpty(fuid))
            map.put("type", "" + type);
        else
            map.put("userid", fuid);
        map.put("billboard", "" + billboard);
        return map;
    }

    /**
     * Matches when both this fragment's fuid and the event's fuid are empty, or both are non-empty
     * and equal. A global list therefore ignores contribution-list events, and the reverse holds
     * too.
     */
    @Subscribe
    public void billboardChange(RankEvent mRankEvent) {
        // 只处理与当前榜单 fuid 一致的事件
        if (mRankEvent != null && (TextUtils.isEmpty(fuid) && TextUtils.isEmpty(mRankEvent.fuid) || !TextUtils.isEmpty(fuid) && !TextUtils.isEmpty(mRankEvent.fuid) && fuid.equals(mRankEvent.fuid))) {

            // Set before the type check. If the event's type differs, the fragment still reloads
            // with the new billboard the next time it becomes visible.
            isChange = true;
            currentPage = 1;
            if (mRankEvent.billboard != billboard) {
                billboard = mRankEvent.billboard;
            }
            // Only the fragment whose type equals the event's type reloads immediately. Assigning
            // type here keeps the value it already had.
            if (mRankEvent.type == type) {
                type = mRankEvent.type;
                if (mEmptyLayout != null) {
                    mEmptyLayout.showLoading();
                }
                loadData();
            }
        }
    }

    private void loadData() {
        // Returns before clearing isChange, so the pending load survives until the fragment is
        // visible and resumed.
        if (!isVisibleToUser || !isCreate) {
            return;
        }
        isChange = false;
        if (isMineRank == 0) {
            if (type == 3)
                loadHotData(); // 活跃榜专用接口
            else if (type == 1)
                loadRankArtistsList(); // 主播榜
            else if (type == 2)
                loadRankDevoteList(); // 富豪榜
        } else if (isMineRank == 1)
            loadListArtistDevoteBoard();
    }

    /**
     * Requests the contribution board of the user in fuid. Its response puts the rows in
     * data.detail, while the other loaders read data.list.
     */
    private void loadListArtistDevoteBoard() {
        RankRequestModel rankRequestModel = new RankRequestModel();
        rankRequestModel.billboard = billboard + "";
        rankRequestModel.uid = fuid;
        // The body is built from the model and currentPage. The callbacks run the same
        // replace-or-append logic as the other loaders.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).getArtistDevoteBoardList(RequestJsonBody.getInstance().getRequestListBody(rankRequestModel, currentPage))).subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
            @Override
            public void onResponse(BaseResponse<MyRankModel> myRankModelBaseResponse) {
                LogApp.e("Mira", myRankModelBaseResponse + "-----");
                // Ends a pull-to-refresh that started this request. A load triggered in another
                // way has no header to close.
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                // Dereferences data without a null check. A response with no data makes this line
                // throw.
                requestList = myRankModelBaseResponse.data.detail;
                if (requestList != null && !requestList.isEmpty()) {
                    // Page 1 replaces the list. Any other page appends to it and updates the
                    // footer from pager.pageNext.
                    if (currentPage == 1) {
                        if (requestList.size() < 1) {
                            mRankItemRvAdapter.setList(null);
                            mRankItemRvAdapter.notifyDataSetChanged();
                        } else {
                            mRankItemRvAdapter.setList(requestList);
                        }
                    } else {
                        mRankItemRvAdapter.addList(requestList);
                    }
                    updateFootView(myRankModelBaseResponse.data.pager.pageNext);
                } else {
                    // An empty page 1 clears the list, while an empty later page only marks the
                    // end of paging.
                    if (currentPage == 1) {
                        mRankItemRvAdapter.setList(null);
                    } else {
                        mRankItemRvAdapter.setHasMore(false);
                    }
                }
                // The empty view is chosen from the adapter's whole list and not from this page,
                // so an empty later page still keeps the earlier rows on screen.
                if (mRankItemRvAdapter.getList() == null || mRankItemRvAdapter.getList().size() <= 0) {
                    mEmptyLayout.showEmpty();
                } else {
                    mRankItemRvAdapter.notifyDataSetChanged();
                    mEmptyLayout.hideAll();
                }
            }

            @Override
            public int onFailure(String code, String error) {
                // Shows the error view whether or not rows are already displayed, unlike the -1
                // branch of resolveCallBackEvent.
                mEmptyLayout.showError();
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                // The return value comes from DefaultObservers unchanged.
                return super.onFailure(code, error);
            }
        });
    }

    /**
     * Sends the rich list request with the billboard and the uid cursor taken from the previous
     * page.
     */
    private void loadRankDevoteList() { // 富豪榜
        RankRequestModel rankRequestModel = new RankRequestModel();
        rankRequestModel.billboard = billboard + "";
        // Example: if the last page ended with user "88", the next request carries uid "88". After
        // a refresh that returned nothing, requestList is null, so it sends "0".
        if (requestList == null || requestList.size() == 0)
            rankRequestModel.uid = 0 + "";
        else
            rankRequestModel.uid = requestList.get(requestList.size() - 1).getUserid();
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).getRankDevoteList(RequestJsonBody.getInstance().getRequestListBody(rankRequestModel, currentPage))).subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
            @Override
            public void onResponse(BaseResponse<MyRankModel> myRankModelBaseResponse) {
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                // Replacing requestList here moves the uid cursor forward for the next call of any
                // loader.
                requestList = myRankModelBaseResponse.data.list;
                if (requestList != null && !requestList.isEmpty()) {
                    if (currentPage == 1) {
                        if (requestList.size() < 1) {
                            mRankItemRvAdapter.setList(null);
                            mRankItemRvAdapter.notifyDataSetChanged();
                        } else {
                            mRankItemRvAdapter.setList(requestList);
                        }
                    } else {
                        mRankItemRvAdapter.addList(requestList);
                    }
                    updateFootView(myRankModelBaseResponse.data.pager.pageNext);
                } else {
                    if (currentPage == 1) {
                        mRankItemRvAdapter.setList(null);
                    } else {
                        mRankItemRvAdapter.setHasMore(false);
                    }
                }
                if (mRankItemRvAdapter.getList() == null || mRankItemRvAdapter.getList().size() <= 0) {
                    mEmptyLayout.showEmpty();
                } else {
                    mRankItemRvAdapter.notifyDataSetChanged();
                    mEmptyLayout.hideAll();
                }
            }

            @Override
            public int onFailure(String code, String error) {
                mEmptyLayout.showError();
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                return super.onFailure(code, error);
            }
        });
    }

    /**
     * Same flow as loadRankDevoteList, but it calls the anchor list endpoint.
     */
    private void loadRankArtistsList() { // 主播榜
        RankRequestModel rankRequestModel = new RankRequestModel();
        rankRequestModel.billboard = billboard + "";
        if (requestList == null || requestList.size() == 0)
            rankRequestModel.uid = 0 + "";
        else
            rankRequestModel.uid = requestList.get(requestList.size() - 1).getUserid();
        // The request uses the billboard, the cursor uid and currentPage. The response logic
        // matches the other loaders.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).getRankArtistsList(RequestJsonBody.getInstance().getRequestListBody(rankRequestModel, currentPage))).subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
            @Override
            public void onResponse(BaseResponse<MyRankModel> myRankModelBaseResponse) {
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                requestList = myRankModelBaseResponse.data.list;
                if (requestList != null && !requestList.isEmpty()) {
                    if (currentPage == 1) {
                        if (requestList.size() < 1) {
                            mRankItemRvAdapter.setList(null);
                            mRankItemRvAdapter.notifyDataSetChanged();
                        } else {
                            mRankItemRvAdapter.setList(requestList);
                        }
                    } else {
                        mRankItemRvAdapter.addList(requestList);
                    }
                    updateFootView(myRankModelBaseResponse.data.pager.pageNext);
                } else {
                    if (currentPage == 1) {
                        mRankItemRvAdapter.setList(null);
                    } else {
                        mRankItemRvAdapter.setHasMore(false);
                    }
                }
                if (mRankItemRvAdapter.getList() == null || mRankItemRvAdapter.getList().size() <= 0) {
                    mEmptyLayout.showEmpty();
                } else {
                    mRankItemRvAdapter.notifyDataSetChanged();
                    mEmptyLayout.hideAll();
                }
            }

            @Override
            public int onFailure(String code, String error) {
                mEmptyLayout.showError();
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                return super.onFailure(code, error);
            }
        });
    }

    /**
     * Same flow, but it calls the active list endpoint, chosen when type is 3.
     */
    private void loadHotData() {
        RankRequestModel rankRequestModel = new RankRequestModel();
        rankRequestModel.billboard = billboard + "";
        if (requestList == null || requestList.size() == 0)
            rankRequestModel.uid = 0 + "";
        else
            rankRequestModel.uid = requestList.get(requestList.size() - 1).getUserid();
        // A failure shows the error view and closes any running refresh before handing the error
        // to DefaultObservers.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).getRankActiveList(RequestJsonBody.getInstance().getRequestListBody(rankRequestModel, currentPage))).subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
            @Override
            public void onResponse(BaseResponse<MyRankModel> myRankModelBaseResponse) {
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                requestList = myRankModelBaseResponse.data.list;
                if (requestList != null && !requestList.isEmpty()) {
                    if (currentPage == 1) {
                        if (requestList.size() < 1) {
                            mRankItemRvAdapter.setList(null);
                            mRankItemRvAdapter.notifyDataSetChanged();
                        } else {
                            mRankItemRvAdapter.setList(requestList);
                        }
                    } else {
                        mRankItemRvAdapter.addList(requestList);
                    }
                    updateFootView(myRankModelBaseResponse.data.pager.pageNext);
                } else {
                    if (currentPage == 1) {
                        mRankItemRvAdapter.setList(null);
                    } else {
                        mRankItemRvAdapter.setHasMore(false);
                    }
                }
                if (mRankItemRvAdapter.getList() == null || mRankItemRvAdapter.getList().size() <= 0) {
                    mEmptyLayout.showEmpty();
                } else {
                    mRankItemRvAdapter.notifyDataSetChanged();
                    mEmptyLayout.hideAll();
                }
            }

            @Override
            public int onFailure(String code, String error) {
                mEmptyLayout.showError();
                if (mPtrFrameLayout.isRefreshing()) {
                    mPtrFrameLayout.refreshComplete();
                }
                return super.onFailure(code, error);
            }
        });

    }

    @Override
    public void resolveCallBackEvent(int eventID, Object object) {
        if (mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }
        // Clears the load-more flag on every result, success or failure, so the list can ask
        // again.
        recycle_view.setIsLoadingMore(false);
        switch (eventID) {
            case 1:
                RankListModel rankListModel = (RankListModel) object;
                List<UserVo> rankModels = null;
                PagerVo pagerVo = null;
                // Rows and pager are read only when the model and its body exist. Otherwise the
                // list is treated as empty.
                if (rankListModel != null && rankListModel.getBody() != null) {
                    rankModels = rankListModel.getBody().getDetail();
                    pagerVo = rankListModel.getBody().getPager();
                }
                if (rankModels != null && !rankModels.isEmpty()) {
                    if (currentPage == 1) {
                        if (rankModels.size() < 1) {
                            mRankItemRvAdapter.setList(null);
                            mRankItemRvAdapter.notifyDataSetChanged();
                        } else {
                            mRankItemRvAdapter.setList(rankModels);
                        }
                    } else {
                        mRankItemRvAdapter.addList(rankModels);
                    }
                    // Jumps back to the top after each successful page, including appended pages.
                    recycle_view.scrollToPosition(0);
                    // pagerVo comes from the same body as rankModels, so it has been assigned
                    // whenever this branch runs.
                    updateFootView(pagerVo.getPageNext());
                } else {
                    if (currentPage == 1) {
                        mRankItemRvAdapter.setList(null);
                    } else {
                        mRankItemRvAdapter.setHasMore(false);
                    }
                }
                if (mRankItemRvAdapter.getList() == null || mRankItemRvAdapter.getList().size() <= 0) {
                    mEmptyLayout.showEmpty();
                } else {
                    mRankItemRvAdapter.notifyDataSetChanged();
                    mEmptyLayout.hideAll();

                }

                break;
            case -1:
                // A failure keeps the current rows visible when there are any and shows the error
                // view only for an empty list.
                if (mRankItemRvAdapter.getList() != null && mRankItemRvAdapter.getList().size() > 0) {
                    mEmptyLayout.hideAll();
                } else {
                    mEmptyLayout.showError();
                }
                break;
        }
    }


    @Subscribe
    public void onEventMainThread(PublishEvent event) {
        // Only type 3 events are handled. They copy the contact and black state of the user onto
        // the last clicked row.
        if (event.getType() == 3) {
            UserVo userVo = event.getUserVo();
            if (userVo != null && !StringUtil.isEmpty(userVo.getUserid())) {
                // The bounds check covers a list that shrank after the click, for example after a
                // refresh to fewer rows.
                if (mRankItemRvAdapter.getList() != null && clickPosition < mRankItemRvAdapter.getList().size() && mRankItemRvAdapter.getList().get(clickPosition) != null) {
                    mRankItemRvAdapter.getList().get(clickPosition).setContact(userVo.getContact());
                    mRankItemRvAdapter.getList().get(clickPosition).setBlack(userVo.getBlack());
                    mRankItemRvAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Example: pageNext 2 keeps the load-more footer, while 0 or a negative value turns it off.
     */
    public void updateFootView(int pagerNext) {
        if (pagerNext > 0) {
            mRankItemRvAdapter.setHasMore(true);
        } else {
            mRankItemRvAdapter.setHasMore(false);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in initData, so events are no longer delivered once the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
