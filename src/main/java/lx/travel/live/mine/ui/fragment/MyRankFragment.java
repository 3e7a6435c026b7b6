/*
 * Shows a paged ranking of users in a recycler view. When the billboard argument is RANK_MY it
 * loads the caller's own contribution list; otherwise it loads a live room's board for fuid.
 * Loading starts only when the fragment is both visible (through setUserVisibleHint) and created
 * or resumed. Each response replaces the rows on page 1 and appends them on later pages, sets
 * hasMore from pager.pageNext, and sends a total or the top-ranked user to the host activity when
 * that is MyRankActivity or LiveRankActivity. A PublishEvent of type 3 updates the matching user's
 * row in place.
 */
package lx.travel.live.mine.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.mine.model.request.RankRequestModel;
import lx.travel.live.mine.model.response.MyRankModel;
import lx.travel.live.mine.ui.activity.LiveRankActivity;
import lx.travel.live.mine.ui.activity.MyRankActivity;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyRankFragment extends RvListBaseFragment {
    /**
     * billboard holds the RANK_FLAG argument. RANK_MY selects the my-contribution request; any
     * other value is sent as the board type along with fuid.
     */
    private String billboard, fuid;//billboard 房间榜单/我的贡献
    private RankFragmentAdapter mRankFragmentAdapter;
    /**
     * Replaced by the latest page from each response, so it never holds more than one page of
     * rows.
     */
    private List<UserVo> voList = new ArrayList<>();
    private String starbalance;
    /**
     * Used only as the loop index when a user update arrives.
     */
    private int clickPosition;
    /**
     * isCreate is true from onCreateView or onResume until onPause, and loadData checks it.
     */
    private boolean isCreate;
    /**
     * isChange starts true so the first visibility change loads. loadData clears it, and only a
     * my-rank response sets it again.
     */
    private boolean isChange = true;
    private boolean isVisibleToUser = false;
    /**
     * Passed to the adapter through setFlagData, but only in my-rank responses.
     */
    private int flag;
    private int liveState;
    /**
     * These are public, non-final statics; setRankDay overwrites RANK_DAY for every instance.
     */
    public static int FLAG_MINE = 0, FLAG_LIVE = 1;
    public static String RANK_DAY = "1", RANK_WEEK = "2", RANK_MONTH = "3", RANK_TOTAL = "4", RANK_MY = "5";
    public static String RANK_FLAG = "rank_flag";
    private UserVo userVo;
    private FocusPersonWrap focusPersonWrap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            billboard = getArguments().getString(RANK_FLAG);
            fuid = getArguments().getString("fuid");
            // getInt gives 0 when the argument is missing.
            liveState = getArguments().getInt("liveState");
        }
        // Balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before loadData so its isCreate check passes; rows load here only if the visibility
        // hint already arrived.
        isCreate = true;
        loadData();
        return super.onCreateView(inflater, container, savedInstanceState);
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

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Reloads only on becoming visible while isChange is still true.
        if (isChange && isVisibleToUser) {
            //设置为可见
            if (mEmptyLayout != null) {
                mEmptyLayout.showLoading();
            }
            loadData();
        }
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public void loadData() {

        // Both flags are required. If the hint comes before onCreateView, nothing loads until
        // onCreateView calls this again.
        if (isVisibleToUser && isCreate) {
            // Blocks further visibility-triggered loads until a my-rank response sets isChange
            // back to true.
            isChange = false;
            if (RANK_MY.equals(billboard)) {
                // Requests page 0 rather than currentBasePage. The response's pager.currentPage
                // decides whether rows are replaced or appended.
                loadMyRankData(0);
            } else {
                loadLiveRankData(0);
            }
        }
    }

    @Override
    public void loadMoreData() {
        // Incremented before the request; only the live-board failure handler rolls it back.
        currentBasePage++;
        if (RANK_MY.equals(billboard)) {
            loadMyRankData(currentBasePage);
        } else {
            loadLiveRankData(currentBasePage);
        }
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        if (mRankFragmentAdapter == null) {
            // Created once and reused, with userInfo taken from the base fragment.
            mRankFragmentAdapter = new RankFragmentAdapter(getActivity(),userInfo);
        }
        return mRankFragmentAdapter;
    }

    @Subscribe
    public void onEventMainThread(PublishEvent publishEvent) {
        switch (publishEvent.getType()) {
            // A type 3 event carries a user whose contact and block state have changed.
            case 3:
                UserVo userVo = publishEvent.getUserVo();
                if (userVo != null && !StringUtil.isEmpty(userVo.getUserid())) {
                    // Copies the contact and block state from the event's user onto the row with
                    // the same user id.
                    for (clickPosition = 0; clickPosition < mRankFragmentAdapter.getList().size(); clickPosition++) {
                        if (mRankFragmentAdapter.getList().get(clickPosition) == null
                                || !userVo.getUserid().equals(mRankFragmentAdapter.getList().get(clickPosition).getUserid())) {
                            continue;
                        }
                        mRankFragmentAdapter.getList().get(clickPosition).setContact(userVo.getContact());
                        mRankFragmentAdapter.getList().get(clickPosition).setBlack(userVo.getBlack());
                        mRankFragmentAdapter.notifyDataSetChanged();
                        // Stops at the first row with that id, so later duplicate rows are not
                        // updated.
                        break;
                    }
                }
                break;
        }
    }

    public void loadMyRankData(int basePage) {
        RankRequestModel rankRequestModel = new RankRequestModel();
        MineApi mineApi = RetrofitUtil.createService(MineApi.class);
        // The request model is left empty; only the page number varies.
        RetrofitUtil.hull(mineApi.getMyDevoteList(RequestJsonBody.getInstance().getRequestListBody(rankRequestModel, basePage))).subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
            @Override
            public void onResponse(BaseResponse<MyRankModel> myRankModelBaseResponse) {
                isChange = true;
                LogApp.e("Vivian", myRankModelBaseResponse + "--------");
                voList = myRankModelBaseResponse.data.list;
                BaseListModel.PagerBean pager = myRankModelBaseResponse.data.pager;
                // The total shown comes from userInfo's cost, not from this response.
                starbalance = userInfo.getCost();
                if(getActivity() instanceof MyRankActivity){
                    ((MyRankActivity)getActivity()).setTotal(starbalance);
                }

                if (voList != null && !voList.isEmpty()) {
                    mRankFragmentAdapter.setFlagData(flag, fuid, liveState);
                    // When pager.currentPage is 1, the rows and the ranking header are replaced;
                    // any other page is appended.
                    if (pager.currentPage == 1) {
                        mRankFragmentAdapter.setList(voList);
                        mRankFragmentAdapter.setRankList(myRankModelBaseResponse.data.ranking);
                    } else {
                        mRankFragmentAdapter.addList(voList);
                    }
                    // A pageNext of, for example, 2 keeps paging on; 0 or less ends it.
                    if (pager.pageNext > 0) {
                        mRankFragmentAdapter.setHasMore(true);
                    } else {
                        mRankFragmentAdapter.setHasMore(false);
                    }
                    mEmptyLayout.hideAll();
                } else {
                    // An empty first page clears the rows and shows the empty view. An empty later
                    // page only stops paging.
                    if (currentBasePage == 1) {
                        mRankFragmentAdapter.setList(null);
                        mEmptyLayout.showEmpty();
                    } else {
                        mRankFragmentAdapter.setHasMore(false);
                    }
                }
                mRankFragmentAdapter.notifyDataSetChanged();
                resetLoadingStatus();
            }


           @Override
            public int onFailure(String code, String message) {

                // Delegates entirely, with no page rollback, unlike the live-board handler.
                return super.onFailure(code, message);
            }

        });


    }

    /**
     * Changes the shared static for all instances and for any later read.
     */
    public static void setRankDay(String flag) {
        RANK_DAY = flag;
    }

    public void loadLiveRankData(int basePage) {
        RankRequestModel rankRequestModel = new RankRequestModel();
        rankRequestModel.uid = fuid;
        rankRequestModel.billboard = billboard;
        MineApi mineApi = RetrofitUtil.createService(MineApi.class);
        RetrofitUtil.hull(mineApi.getArtistDevoteBoardList(RequestJsonBody.getInstance().getRequestListBody(rankRequestModel, basePage))).subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
            @Override
            public void onResponse(BaseResponse<MyRankModel> myRankModelBaseResponse) {
                LogApp.e("Vivian", myRankModelBaseResponse + "--------");
                // Live-board rows come from data.detail, not data.list.
                voList = myRankModelBaseResponse.data.detail;
                BaseListModel.PagerBean pager = myRankModelBaseResponse.data.pager;

                if (voList != null && !voList.isEmpty()) {
                    starbalance = myRankModelBaseResponse.data.starbalance;
                    // A missing or empty balance is shown as "0".
                    if (TextUtils.isEmpty(starbalance)) {
                        starbalance = "0";
                    }
                    if (pager.currentPage == 1) {
                        mRankFragmentAdapter.setList(voList);

                        // The header user is set only for page 1 inside a LiveRankActivity. The
                        // first ranking entry receives the balance.
                        if (getActivity() instanceof LiveRankActivity) {
                            LiveRankActivity liveRankActivity = (LiveRankActivity) getActivity();
                            if (myRankModelBaseResponse.data.ranking != null) {
                                userVo = myRankModelBaseResponse.data.ranking.get(0);
                                userVo.setStarbalance(starbalance);
                                liveRankActivity.setData(userVo);
                            }

                        }

                    } else {
                        mRankFragmentAdapter.addList(voList);
                    }
                    if (pager.pageNext > 0) {
                        mRankFragmentAdapter.setHasMore(true);
                    } else {
                        mRankFragmentAdapter.setHasMore(false);
                    }
                    mEmptyLayout.hideAll();
                }
                else {
                    if (currentBasePage == 1) {
                        // In this branch starbalance is not read from this response, so the header
                        // gets the value kept from an earlier response, or null if there is none.
                        if (getActivity() instanceof LiveRankActivity && myRankModelBaseResponse.data.ranking!=null && myRankModelBaseResponse.data.ranking.get(0)!=null) {
                            LiveRankActivity liveRankActivity = (LiveRankActivity) getActivity();

                            userVo = myRankModelBaseResponse.data.ranking.get(0);
                            userVo.setStarbalance(starbalance);
                            liveRankActivity.setData(userVo);
                        }
                        mRankFragmentAdapter.setList(null);
                        mEmptyLayout.showEmpty();
                    } else {
                        mRankFragmentAdapter.setHasMore(false);
                    }
                }


                mRankFragmentAdapter.notifyDataSetChanged();
                resetLoadingStatus();
            }

            @Override
            public int onFailure(String errerCode, String message) {
                // A failed later page is rolled back and keeps the loaded rows; any other failed
                // load clears the rows and shows the error view.
                if (currentBasePage > 1) {
                    currentBasePage--;
                    resetLoadingStatus();
                    return super.onFailure(errerCode, message);
                }
                if (mRankFragmentAdapter != null) {
                    mRankFragmentAdapter.setList(null);
                    mRankFragmentAdapter.notifyDataSetChanged();
                }
                if (mEmptyLayout!= null) {
                    mEmptyLayout.showError();
                }
                return super.onFailure(errerCode, message);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
