/*
 * Shows a two-column staggered list of short videos, paged from one of three endpoints chosen by
 * the INTO_TYPE argument (0 home feed, 3 liked videos, 133 the user's review list). onCreateView
 * starts the first page and registers for EventBus events, which can scroll the list, reload from
 * a given page, or force a pull-to-refresh. loadMoreData and loadVideoData share currentPage and
 * listType, and a failed request rolls the page back. A small video delivered by event waits in a
 * field until the next first page arrives, then goes at the top of the list. When the live switch
 * is on at creation, a banner request may also open an operation bulletin dialog, remembered by id
 * in preferences.
 */
package lx.travel.live.ui.main.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.liveRoom.view.dialog.liveDialog.OperationBulletinDialog;
import lx.travel.live.model.BannerListModel;
import lx.travel.live.model.banner.BannerRequestModel;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.request.MainVideoRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.ui.main.adapter.MainVideoRvAdapter;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.WrapStaggeredGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主列表，短视频列表
 */

public class MainVideoFragment extends RvListBaseFragment {
    /**
     * Argument key read in onCreate into intoFlag; a missing key or missing arguments both give 0,
     * the home feed.
     */
    public static String INTO_TYPE = "into_type";

    private MainVideoRvAdapter mMainVideoRvAdapter;//视频列表适配器
    /**
     * 1-based page index: loadData resets it to 1, loadMoreData adds one, onFailure takes one back
     * when above 1, and a type 6 PublishEvent sets it directly.
     */
    private int currentPage = 1;
    /**
     * Taken from every response and sent back only on requests for pages after the first.
     */
    private int listType;
    private int position;//即时view位置（记录滑动）
    private MainSmallVideoModel mMainSmallVideoModel;
    /**
     * Set by a ShortVideoEvent of type 2 and cleared only once mMainSmallVideoModel has been put
     * at index 0 of a first-page list.
     */
    private boolean isHasSmallVideo;
    private LiveSwitchWrap mLiveSwitchWrap;

    //内页标识，0主页，3点赞过的，133用户个人视频审核
    private int intoFlag;
    private boolean isVisibleToUser;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_active_video_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLiveSwitchWrap = new LiveSwitchWrap();
        if (getArguments() != null) {
            //0主页，3点赞，133用户个人视频审核
            intoFlag = getArguments().getInt(INTO_TYPE, 0);
        }
        // The banner and bulletin request runs only when the live switch is on, once per fragment
        // creation.
        if (mLiveSwitchWrap.getLiveStats()){
            getHomeBannerList();
        }
    }

    /**
     * Becomes true only at the end of onCreateView, so a visibility change that arrives before the
     * views exist does not start a load.
     */
    private boolean flag;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser ) {
            // Reloads once on the first time the page becomes visible after its views exist,
            // unless a small video is pending; clearing flag stops repeat reloads on later
            // visibility changes.
            if (this.flag && !isHasSmallVideo) {
                this.flag = false;
                mEmptyLayout.showLoading();
                loadData();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        if (mView != null) {
            mView.setBackgroundColor(getResources().getColor(R.color.color_f8f8f8));
        }

        // Only flags 0, 3 and 133 load here; 3 and 133 also zero the refresh container's margins
        // and show the loading view first.
        if (intoFlag == 0) {
            loadData();
        } else if (intoFlag == 3) {
            //设置下拉刷新的容器位置
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPtrFrameLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mPtrFrameLayout.setLayoutParams(params);
            mEmptyLayout.showLoading();
            loadData();
        } else if (intoFlag == 133) {
            //设置下拉刷新的容器位置
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPtrFrameLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            mPtrFrameLayout.setLayoutParams(params);
            mEmptyLayout.showLoading();
            loadData();
        }
        this.flag = true;
        // A HOME_PAGE preference of 1 starts another load whatever intoFlag is.
        if (PreferencesUtils.getInt(PreferencesUtils.HOME_PAGE, 0) == 1) {
            mEmptyLayout.showLoading();
            loadData();
        }
        // The guard keeps a second onCreateView on the same instance from registering twice, since
        // unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(PublishEvent mPublishEvent) {
        if (mPublishEvent == null) return;

        int type = mPublishEvent.getType();
        // Each case acts only when the event's flag equals this fragment's intoFlag: 7 scrolls to
        // a given position, 6 reloads from a given page and scrolls to the end, 4 scrolls to the
        // top and refreshes.
        switch (type) {
            case 7:
                if (intoFlag == mPublishEvent.getFlag()) {
                    position = mPublishEvent.getPosition();
                    mLoadMoreRecycleView.smoothScrollToPosition(position);
                }
                break;
            case 6:
                if (intoFlag == mPublishEvent.getFlag()) {
                    currentPage = mPublishEvent.getCurrentPage();
                    loadVideoData(true);
                }
                break;
            case 4:
                // The tab index pair that means "this list" depends on the live switch: parent 0
                // and child 0 when it is on, parent 0 and child 1 when it is off.
                if(mLiveSwitchWrap.getLiveStats()){
                    if (intoFlag == mPublishEvent.getFlag()
                            && mPublishEvent.getParentFlushIndex()==0
                            && mPublishEvent.getFlushIndex()==0) {
                        if (mLoadMoreRecycleView != null)
                            mLoadMoreRecycleView.smoothScrollToPosition(0);
                        if (mPtrFrameLayout != null) {
                            mPtrFrameLayout.autoRefresh();
                        }
                    }
                }else {
                    if (intoFlag == mPublishEvent.getFlag()
                            && mPublishEvent.getParentFlushIndex()==0
                            && mPublishEvent.getFlushIndex()==1) {
                        if (mLoadMoreRecycleView != null)
                            mLoadMoreRecycleView.smoothScrollToPosition(0);
                        if (mPtrFrameLayout != null) {
                            mPtrFrameLayout.autoRefresh();
                        }
                    }
                }
                break;
        }
    }


    @Subscribe
    public void onShortVidoEvent(ShortVideoEvent shortVideoEvent) {
        if (shortVideoEvent != null) {
            // Type 2 stores the new small video and reloads page 1 so it can be put at the top;
            // types 6 and 100 just reload page 1.
            if (shortVideoEvent.getEventType() == 2) {
                if (shortVideoEvent != null && shortVideoEvent.getMainSmallVideoModel() != null) {
                    isHasSmallVideo = true;
                    mMainSmallVideoModel = shortVideoEvent.getMainSmallVideoModel();
                    loadData();
                }
            }
        }

        if (shortVideoEvent != null) {
            switch (shortVideoEvent.getEventType()) {
                case 6:
                    loadData();
                    break;
                case 100:
                    loadData();
                    break;
            }
        }
    }


    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created lazily once and reused; stable ids are enabled before any data is added, and
        // only flag 3 is passed on to the adapter.
        if (mMainVideoRvAdapter == null) {
            mMainVideoRvAdapter = new MainVideoRvAdapter(getActivity());
            mMainVideoRvAdapter.setHasStableIds(true);
            if (intoFlag == 3) {
                mMainVideoRvAdapter.setIntoFlag(3);
            }
        }
        return mMainVideoRvAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new WrapStaggeredGridLayoutManager(2, 1);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void loadData() {
        // Every full reload restarts at page 1; the small-video insertion in loadVideoData depends
        // on this.
        currentPage = 1;
        loadVideoData(false);
    }


    /**
     * isFromPlayBack is true only for the type 6 event, which asks for a scroll to the current end
     * before the new page is added.
     */
    private void loadVideoData(boolean isFromPlayBack) {
        MainVideoRequestModel model = new MainVideoRequestModel();

        // A page 1 request leaves listType unset; later pages send the value from the previous
        // response.
        if (currentPage != 1) {
            model.listType = String.valueOf(listType);
        }

        Observable observable = null;
        if (intoFlag == 0) {
            observable = RetrofitUtil.createService(HomeApi.class)
                    .getVideoList(RequestJsonBody.getInstance().getRequestListBody(model, currentPage));

        } else if (intoFlag == 3) {//点赞过的列表
            observable = RetrofitUtil.createService(HomeApi.class)
                    .getVideoLikeList(RequestJsonBody.getInstance().getRequestListBody(currentPage));
        } else if (intoFlag == 133) {//用户个人视频审核列表
            observable = RetrofitUtil.createService(MineApi.class)
                    .videoCheckList(RequestJsonBody.getInstance().getRequestListBody(currentPage));
        }


        RetrofitUtil.hull(observable)
                .subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MainVideoModel> response) {
                        mEmptyLayout.hideAll();
                        List<MainSmallVideoModel> mMainSmallVideoModelList;

                        // The review list (133) returns its items through getList, the other two
                        // through getData.
                        if (intoFlag == 133) {
                            mMainSmallVideoModelList = response.data.getList();

                        } else {
                            mMainSmallVideoModelList = response.data.getData();
                        }
                        BaseListModel.PagerBean pager = response.data.pager;
                        listType = response.data.getListType();
                        // An empty page 1 clears the adapter and shows the empty view; an empty
                        // later page only turns off load-more.
                        if (mMainSmallVideoModelList == null || mMainSmallVideoModelList.isEmpty()) {

                            if (currentPage == 1) {//第一次没有数据
                                mMainVideoRvAdapter.addList(null, 1, intoFlag);
                                mEmptyLayout.showEmpty();
                            } else {
                                mMainVideoRvAdapter.setHasMore(false);
                            }
                        } else {
                            if(isFromPlayBack){
                                // Scrolls to the last item already shown, before the new page is
                                // appended.
                                mLoadMoreRecycleView.smoothScrollToPosition(mMainVideoRvAdapter.getItemCount()-1);
                            }
                            mMainVideoRvAdapter.addList(response.data, currentPage, intoFlag);
                            // pageNext of 1 means the server has another page; any other value
                            // stops load-more.
                            if (pager.pageNext == 1) {
                                mMainVideoRvAdapter.setHasMore(true);
                            } else {
                                mMainVideoRvAdapter.setHasMore(false);
                            }
                        }


                        // The pending video is inserted only into a first page with a non-null
                        // list; if a later page loads first, it keeps waiting.
                        if (isHasSmallVideo) {
                            if (currentPage == 1) {
                                if (mMainSmallVideoModel != null) {
                                    if (mMainVideoRvAdapter.getList() != null) {
                                        isHasSmallVideo = false;
                                        mMainVideoRvAdapter.getList().add(0, mMainSmallVideoModel);

                                    }
                                }
                            }
                        }

                        // One full refresh covers both the appended page and any inserted item.
                        mMainVideoRvAdapter.notifyDataSetChanged();
                        resetLoadingStatus();
                    }

                    @Override
                    public int onFailure(String code, String message) {
                        // Undoes the increment from loadMoreData, e.g. a failed move from page 2
                        // to 3 leaves currentPage at 2, so the next load-more asks for page 3
                        // again.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        resetLoadingStatus();
                        mEmptyLayout.showError();
                        return RESULT_NORMAL;
                    }
                });

    }


    @Override
    public void loadMoreData() {
        currentPage++;
        loadVideoData(false);
    }

    OperationBulletinDialog bulletinDialog;
    BannerListModel.OperationBean mOperationBean;

    // App首页请求公告弹窗逻辑接口
    public void getHomeBannerList() {
        BannerRequestModel model = new BannerRequestModel();
        model.discovery = "2";
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getHomeBannerList(
                RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<BannerListModel>>() {

                    @Override
                    public void onResponse(BaseResponse<BannerListModel> response) {
                        mEmptyLayout.hideAll();
                        // The dialog is considered only when both the banner list and the
                        // operation entry are present.
                        if (response.data.getBanner() != null) {
                            mOperationBean = response.data.getOperation();
                            if (mOperationBean != null) {
                                showBulletinDialog();
                            }
                        }
                    }

                    @Override
                    public int onFailure(String code, String message) {
                        resetLoadingStatus();
                        return RESULT_NORMAL;
                    }
                });
    }

    private void showBulletinDialog() {
        // Returns -1 when no id has been stored, so any operation id other than -1 shows the
        // dialog the first time.
        int operationId = PreferencesUtils.getInt(PreferencesUtils.BULLETION_IS_SHOW, -1);
        if (operationId != mOperationBean.getId()) {
            showDialog();
        }
    }

    public void showDialog() {
        // A dialog still showing is dismissed before a new one replaces it in the field.
        if (bulletinDialog != null) {
            if (bulletinDialog.isShowing()) {
                bulletinDialog.dialogDismiss();
                bulletinDialog = null;
            }
        }
        bulletinDialog = new OperationBulletinDialog(getActivity(), mOperationBean, new OperationBulletinDialog.OperationBulletinCallBack() {
            @Override
            public void loadFinish() {
                // The dialog is shown 200 ms after its own loadFinish callback, and the id is
                // saved only then, so a dialog that never finishes loading is offered again on a
                // later request.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        bulletinDialog.showDialog();
                        PreferencesUtils.putInt(PreferencesUtils.BULLETION_IS_SHOW, mOperationBean.getId());
                    }
                }, 200);
            }
        });

    }
}
