/*
 * Shows the paged list of users followed by the user whose id comes in the "userid" extra, fetched
 * through FocusApi. The title is "关注" when that id is the logged-in user and "TA的关注" otherwise.
 * loadData remembers the page it requested, so both failure callbacks roll currentBasePage back
 * relative to that page and not to whatever the counter holds by then. Each response replaces or
 * extends the adapter according to the server's page number and refreshes the adapter's liveState.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.api.FocusApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.mine.adapter.UserFollowedAdapter;
import lx.travel.live.mine.model.request.UserFollowedRequestModel;
import lx.travel.live.mine.model.response.MyRankModel;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class UserFollowedActity extends RvListBaseActivity {
    public static final String TAG = "UserFollowedActity";
    private UserFollowedAdapter mUserFollowedAdapter;
    private FocusPersonWrap focusPersonWrap;
    private ArrayList<UserVo> voList = new ArrayList<>();
    String userID= "";
    String sex= "";
    int liveState= -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate and before initBaseView, which compares userID
        // with the logged-in user.
        userID = getIntent().getStringExtra("userid");
        sex = getIntent().getStringExtra("sex");
        liveState = getIntent().getIntExtra("liveState",-1);
        super.onCreate(savedInstanceState);
        initBaseView();
        loadData();

    }

    @Override
    public void initBaseView() {
        super.initBaseView();
        // With no logged-in user, the title falls back to "TA的关注".
        if (userInfo != null&&userInfo.getUserid().equals(userID)) {
            center_title.setText("关注");
        }else {
            center_title.setText("TA的关注");
        }
    }

    /**
     * 获取用户关注列表
     */
    @Override
    public void loadData() {
        UserFollowedRequestModel requestModel = new UserFollowedRequestModel();
        requestModel.setFuid(userID);
        // Captured so the failure callbacks know which page this request was for, even if
        // loadMoreData has raised the counter again in the meantime.
        final int requestPage = currentBasePage;
        RetrofitUtil.hull(RetrofitUtil.<FocusApi>createService(FocusApi.class)
                .getFocusList(RequestJsonBody.getInstance().getRequestListBody(requestModel,currentBasePage))).
                subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MyRankModel> response) {
                        LogApp.e("----", "---data--------" + response);
                        List<UserVo> voList = response.data.list;
                        BaseListModel.PagerBean pagerVo = response.data.pager;
                        if(mUserFollowedAdapter!=null){
                            // liveState is pushed to the adapter on each response, because the
                            // adapter constructor does not take it.
                            mUserFollowedAdapter.setLiveState(liveState);
                        }
                        if (voList != null && !voList.isEmpty()) {
                            if (pagerVo.currentPage == 1) {
                                mUserFollowedAdapter.setList(voList);
                            } else {
                                mUserFollowedAdapter.addList(voList);
                            }
                            // Any positive pageNext keeps paging on.
                            if (pagerVo.pageNext > 0) {
                                mUserFollowedAdapter.setHasMore(true);
                            } else {
                                mUserFollowedAdapter.setHasMore(false);
                            }
                            mEmptyLayout.hideAll();
                        } else {
                            // An empty first page clears the list and shows the empty view, while
                            // an empty later page only stops paging.
                            if (currentBasePage == 1) {
                                mUserFollowedAdapter.setList(null);
                                mEmptyLayout.showEmpty();
                            } else {
                                mUserFollowedAdapter.setHasMore(false);
                            }
                        }
                        mUserFollowedAdapter.notifyDataSetChanged();
                        resetLoadingStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // For example, if page 3 fails after the counter has already reached 4,
                        // the counter is set to 2.
                        if (requestPage > 1) {
                            currentBasePage = requestPage - 1;
                        }
                        if (mUserFollowedAdapter != null) {
                            // Unlike onFailure, this path also empties the adapter, so already
                            // loaded users disappear behind the error view.
                            mUserFollowedAdapter.setList(null);
                            mUserFollowedAdapter.notifyDataSetChanged();
                        }
                        if (mEmptyLayout != null)
                            mEmptyLayout.showError();
                        resetLoadingStatus();
                    }

                    @Override
                    public int onFailure(String errorCode, String msg) {
                        // Same rollback as onError, but the loaded list is kept on screen.
                        if (requestPage > 1) {
                            currentBasePage = requestPage - 1;
                        }
                        if (mUserFollowedAdapter != null) {
                            mUserFollowedAdapter.notifyDataSetChanged();
                        }
                        if (mEmptyLayout != null) {
                            mEmptyLayout.hideAll();
                            mEmptyLayout.showError();
                        }
                        resetLoadingStatus();
                        return super.onFailure(errorCode, msg);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // Raised before loading, and the failure callbacks undo it through the page saved in
        // loadData.
        currentBasePage++;
        loadData();
    }


    @Override
    public BaseRvAdapter getRvAdapter() {
        if (mUserFollowedAdapter == null) {
            // Built once with userInfo and reused for later calls.
            mUserFollowedAdapter = new UserFollowedAdapter(this, userInfo);
        }
        return mUserFollowedAdapter;
    }

}
