/*
 * Shows the fans of the user whose id comes in the "userid" extra, in pages of 12 fetched through
 * MineApi. loadData restarts at page 1 and loadMoreData moves to the next page, and each response
 * either replaces or extends the adapter according to the page number the server reports. Every
 * non-empty page is also added to mAllFansList, so when a screen opened with request code 111
 * returns a changed UserVo, updateNumbers can patch that fan wherever it was loaded. finish
 * reports RESULT_OK to the caller on every exit.
 */
package lx.travel.live.mine.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.mine.adapter.UserFansAdapter;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.mine_vo.UserFansModel;
import lx.travel.live.model.mine_vo.UserFansRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * 用户粉丝列表
 *
 */
public class UserFansActivity extends RvListBaseActivity {

    /**
     * Each response replaces this reference, so it holds only the most recently received page.
     * updateNumbers searches mAllFansList, which collects every loaded page.
     */
    private List<UserVo> mFansList = new ArrayList<>();
    /**
     * Cleared when a response reports page 1, then grown with each non-empty page.
     */
    private List<UserVo> mAllFansList = new ArrayList<>();
    private UserFansAdapter mFansAdapter;
    private String userID= "";
    private String sex= "";
    /**
     * Passed to the adapter when getRvAdapter first builds it.
     */
    private int liveState= -1;


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Turns on the base class's mPtrFrameLayout for this list.
        mPtrFrameLayout.setEnabled(true);
        userID = getIntent().getStringExtra("userid");
        sex = getIntent().getStringExtra("sex");
        liveState = getIntent().getIntExtra("liveState",-1);
        initView();
        loadData();

    }

    @Override
    public void loadData() {
        // Every call restarts from the first page, so a refresh drops any paging position.
        currentBasePage = 1;
        getFansList();
    }


    @Override
    public void loadMoreData() {
        currentBasePage ++;
        getFansList();
    }
    /**
     * 获取粉丝列表
     */
    public void getFansList(){
        UserFansRequestModel model = new UserFansRequestModel();
        model.fuid = userID;
        // The last argument sets 12 items per page.
        RetrofitUtil.hull(RetrofitUtil.<MineApi>createService(MineApi.class)
                .getFunsList(RequestJsonBody.getInstance().getRequestListBody(model, currentBasePage,12)))
                .subscribe(new DefaultObservers<BaseResponse<UserFansModel>>(){
                    @Override
                    public void onResponse(BaseResponse<UserFansModel> response) {
                        // Empties the previous page's list object before the field is pointed at
                        // the new page's list.
                        if (mFansList != null) {
                            mFansList.clear();
                        }
                        mFansList = response.data.getList();
                        BaseListModel.PagerBean pagerVo = response.data.pager;

                        if (mFansList != null&&mFansList.size()>0){
                            // The choice between replacing and appending follows the page number
                            // in the server's pager, not currentBasePage.
                            if (pagerVo.currentPage==1){
                                mAllFansList.clear();
                                mFansAdapter.setFansList(mFansList);
                            }else {
                                mFansAdapter.addFansList(mFansList);
                            }
                            // Added for every non-empty page, so updateNumbers can match fans from
                            // any page loaded so far.
                            mAllFansList.addAll(mFansList);
                            // Only pageNext equal to 1 keeps paging on.
                            if(pagerVo.pageNext==1){
                                mFansAdapter.setHasMore(true);
                            }else{
                                mFansAdapter.setHasMore(false);
                            }
                            mFansAdapter.notifyDataSetChanged();
                            mEmptyLayout.hideAll();
                        }else {
                            // An empty first page shows the empty view, while an empty later page
                            // only stops paging.
                            if(currentBasePage==1){
                                mFansAdapter.addFansList(null);
                                mEmptyLayout.showEmpty();
                            }else{
                                mFansAdapter.setHasMore(false);
                            }
                        }
                        resetLoadingStatus();
                    }

                    @Override
                    public int onFailure(String errorCode, String msg) {
                        // A failed later page lowers the counter, so the next loadMoreData asks
                        // for the same page again.
                        if (currentBasePage > 1) {
                            currentBasePage--;
                        }
                        if (mFansAdapter != null) {
                            mFansAdapter.notifyDataSetChanged();
                        }
                        // The error view is shown even when earlier pages are already on screen.
                        if (mEmptyLayout != null) {
                            mEmptyLayout.hideAll();
                            mEmptyLayout.showError();
                        }
                        resetLoadingStatus();
                        return super.onFailure(errorCode, msg);
                    }
                });
    }



    /**
     * 设置适配器
     */
    @Override
    public BaseRvAdapter getRvAdapter() {
        // Built once, with the value liveState has at that moment.
        if(mFansAdapter==null){
            mFansAdapter = new UserFansAdapter(this, liveState);
        }
        return mFansAdapter;
    }

    private void initView(){
        center_title.setText("粉丝");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 返回后判断是否有变化
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A failed read or cast is swallowed, and the loaded fans stay unchanged.
                try {
                    UserVo userVo = (UserVo) data.getSerializableExtra("USERVO");
                    if (userVo != null) {
                        updateNumbers(userVo);
                    }
                } catch (Exception e){
                }
            }
        }
    }

    /**
     * 修改后数据更新
     * @param userVo
     */
    private void updateNumbers(UserVo userVo) {
        // Linear search by user id that stops at the first match: if the id matches index 3, only
        // that entry's contact and black values change and the adapter is redrawn once.
        for (int i = 0; i < mAllFansList.size(); i++) {
            if (userVo.getUserid().equals(mAllFansList.get(i).getUserid())) {
                mAllFansList.get(i).setContact(userVo.getContact());
                mAllFansList.get(i).setBlack(userVo.getBlack());
                mFansAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Set on every finish, back press included, so the caller always sees RESULT_OK.
        setResult(Activity.RESULT_OK);
        super.finish();
    }
}
