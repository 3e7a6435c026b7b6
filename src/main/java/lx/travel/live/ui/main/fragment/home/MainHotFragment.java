/*
 * Drives the home hot tab: a two-column grid with banners and a paged video list, plus a one-time
 * operation bulletin dialog. loadData requests both banners and page 1 of videos through Retrofit,
 * loadMoreData requests only the next video page, and each observer fills MainHotRvAdapter and
 * sets the empty, error or hidden state. The banner answer stores the operation data that
 * showBulletinDialog reads. That method is also called on visibility changes and from the update
 * checker callback, so the bulletin waits until the tab is visible and the update preference is
 * empty. The shown bulletin id is saved in preferences, so each bulletin appears once.
 */
package lx.travel.live.ui.main.fragment.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.event.MessageEvent;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.liveRoom.view.dialog.liveDialog.OperationBulletinDialog;
import lx.travel.live.model.BannerListModel;
import lx.travel.live.model.VideoListModel;
import lx.travel.live.model.banner.BannerRequestModel;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.home.HomeHotDataModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.softupdate.SoftCheckUpdateUtil;
import lx.travel.live.ui.main.adapter.MainHotRvAdapter;
import lx.travel.live.ui.main.fragment.HomeFragment;
import lx.travel.live.ui.main.requestwrap.HomeRequestWrap;
import lx.travel.live.utils.OnStatusChangeListener;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHotFragment extends RvListBaseFragment implements RequestWrapCallBack, SoftCheckUpdateUtil.SoftUpdateCallBack {

    BannerVo bannerVo;
    private HomeRequestWrap mHomeRequestWrap;
    private MainHotRvAdapter mMainHotRvAdapter;
    private GridLayoutManager mGridLayoutManager;
    private int currentPage = 1;
    private int pagesize = 100;
    /**
     * Holds the last received page of videos; both the Retrofit observer and resolveCallBackEvent
     * overwrite it.
     */
    List<VideoVo> list = null;
    String videoId;
    int position;
    OperationBulletinDialog bulletinDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHomeRequestWrap = new HomeRequestWrap(this);

        View view = super.onCreateView(inflater, container, savedInstanceState);

        // The parent must be a HomeFragment, because the cast fails otherwise; its tabs switch to
        // style 1 whenever this view is built.
        HomeFragment fragment = (HomeFragment) getParentFragment();
        fragment.setVpTabsStyle1();

        // When the listener reports reset as true, pull-to-refresh is disabled, and false enables
        // it again.
        mEmptyLayout.setOnStatusChangeListener(new OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean reset) {
                if (reset) {
                    mPtrFrameLayout.setEnabled(false);
                } else {
                    mPtrFrameLayout.setEnabled(true);
                }
            }
        });

        // Registers on the shared update checker so that its softUpdateClose call can retry the
        // bulletin.
        SoftCheckUpdateUtil.getInstance().setSoftUpdateCallBack(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // A banner stored for a startup jump is opened once, because the stored object is then
        // overwritten with null and the next creation finds nothing.
        bannerVo = (BannerVo) UserInfoPreUtil.getInstance(getActivity()).readObject(getActivity());
        if (bannerVo != null) {
            PublicUtils.goToStartJump(getActivity(), bannerVo);
        }
        UserInfoPreUtil.getInstance(getActivity()).saveObject(getActivity(), null);
        // The first load starts as soon as the view is created, not on the first visible hint.
        mEmptyLayout.showLoading();
        loadData();
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_hot_layout;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(PublishEvent event) {
        if (event == null)
            return;
        // Type 4 with both indexes 0 scrolls to the top and auto-refreshes, while type 9 only
        // records the event's video id.
        switch (event.getType()) {
            case 4: {
                if (event.getParentFlushIndex() == 0 && event.getFlushIndex() == 0) {
                    if (mLoadMoreRecycleView != null) {
                        mLoadMoreRecycleView.smoothScrollToPosition(0);
                    }
                    if (mPtrFrameLayout != null) {
                        mPtrFrameLayout.autoRefresh();
                    }
                }
                break;
            }
            case 9: {
                videoId = event.getVideoId();
            }
            break;
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // A new manager is built each time the base asks for one; the span lookup reads
        // mMainHotRvAdapter, so the adapter must exist before the grid is laid out.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first and last positions take both columns and every other row takes one;
                // with 7 items, positions 0 and 6 are full width and 1 to 5 fill the two columns.
                if (position == 0 || position == mMainHotRvAdapter.getItemCount() - 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        return mGridLayoutManager;
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        if (mMainHotRvAdapter == null) {
            mMainHotRvAdapter = new MainHotRvAdapter(getActivity());
        }
        return mMainHotRvAdapter;
    }

    /**
     * Builds the same discovery value that getHomeBannerList sets on BannerRequestModel.
     */
    public HashMap<String, String> getBannerBodyMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("discovery", "2");
        return map;
    }

    @Override
    public void loadData() {
        // A refresh reloads banners and page 1 of videos together, while paging reloads only
        // videos.
        currentPage = 1;
        getHomeBannerList();
        getHomeHotData();
    }

    @Override
    public void loadMoreData() {
        currentPage++;
        getHomeHotData();
    }

    public void getHomeBannerList() {
        BannerRequestModel bannerRequestModel = new BannerRequestModel();
        bannerRequestModel.discovery = "2";
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getHomeBannerList(RequestJsonBody.getInstance().getRequestBody(bannerRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<BannerListModel>>() {
                    @Override
                    public void onResponse(BaseResponse<BannerListModel> response) {
                        mEmptyLayout.hideAll();
                        List<BannerVo> bannerVos = response.data.getBanner();
                        // Operation data is taken only when a banner list is present, so a missing
                        // list keeps any earlier operation data and skips the bulletin check.
                        if (bannerVos != null) {
                            mMainHotRvAdapter.setBannerVos(bannerVos);
                            mMainHotRvAdapter.notifyDataSetChanged();

                            mOperationBean = response.data.getOperation();
                            showBulletinDialog();
                        }
                    }

                    @Override
                    public int onFailure(String code, String msg) {

                        // A banner failure only ends the loading indicator and leaves the screen
                        // state to the video request.
                        resetLoadingStatus();
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }

    private void getHomeHotData() {
        // The page size is passed as 100 here, the same value as the pagesize field.
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getHomeHotData(RequestJsonBody.getInstance().getRequestListBody(null, currentPage, 100)))
                .subscribe(new DefaultObservers<BaseResponse<HomeHotDataModel>>() {
                    @Override
                    public void onResponse(BaseResponse<HomeHotDataModel> response) {
                        mEmptyLayout.hideAll();

                        resetLoadingStatus();
                        BaseListModel.PagerBean pagerVo = response.data.pager;

                        list = response.data.getList();
                        if (list != null && !list.isEmpty()) {
                            if (currentPage == 1) {
                                mMainHotRvAdapter.setList(list);
                            } else {
                                mMainHotRvAdapter.addList(list);
                            }
                            // pageNext equal to 1 means another page exists, and any other value
                            // turns off load-more.
                            if (pagerVo.pageNext == 1) {
                                mMainHotRvAdapter.setHasMore(true);
                            } else {
                                mMainHotRvAdapter.setHasMore(false);
                            }
                        } else {
                            // An empty page 1 clears the grid and shows the empty view, returning
                            // before the final hideAll; an empty later page only turns off
                            // load-more.
                            if (currentPage == 1) {
                                mMainHotRvAdapter.setList(null);
                                mEmptyLayout.showEmpty();
                                return;
                            } else {
                                mMainHotRvAdapter.setHasMore(false);
                            }
                        }
                        mEmptyLayout.hideAll();
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // Steps back from the failed page so the next load more retries it, then
                        // shows the error view whether or not rows are already displayed.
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
    public void resolveCallBackEvent(int flag, Object o) {
        // Flags 1 and -1 answer HomeRequestWrap list calls; unlike the Retrofit path, the success
        // case leaves hasMore unchanged for a non-empty page.
        switch (flag) {
            case 1: {
                resetLoadingStatus();
                VideoListModel videoListModel = ((VideoListModel) o);
                BaseListModel.PagerBean pagerVo = null;
                if (videoListModel != null && videoListModel.getList() != null) {
                    list = videoListModel.getList();
                    pagerVo = videoListModel.pager;
                }
                if (list != null && !list.isEmpty()) {
                    if (currentPage == 1) {
                        mMainHotRvAdapter.setList(list);
                    } else {
                        mMainHotRvAdapter.addList(list);
                    }

                } else {
                    if (currentPage == 1) {
                        mMainHotRvAdapter.setList(null);
                        mEmptyLayout.showEmpty();
                        return;
                    } else {
                        mMainHotRvAdapter.setHasMore(false);
                    }
                }
                mEmptyLayout.hideAll();
                break;
            }
            case -1: {
                resetLoadingStatus();
                // Failure shows the error view only when the adapter has no rows.
                if (mMainHotRvAdapter.getList() != null && !mMainHotRvAdapter.getList().isEmpty()) {
                    mEmptyLayout.hideAll();
                } else {
                    mEmptyLayout.showError();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void softUpdateClose() {
        // Called by the update checker through SoftUpdateCallBack, and retries the bulletin.
        showBulletinDialog();
    }

    BannerListModel.OperationBean mOperationBean;

    private void showBulletinDialog() {
        // Every check must pass: the tab is visible, operation data has arrived, its id differs
        // from the saved id (-1 when none is saved), and the update preference string is empty.
        if (!isVisibleToUser) {
            return;
        }
        if (mOperationBean == null) {
            return;
        }
        if (PreferencesUtils.getInt(PreferencesUtils.BULLETION_IS_SHOW, -1) != mOperationBean.getId()) {
            //未显示
            if (TextUtils.isEmpty(PreferencesUtils.getString(PreferencesUtils.SOFTUPDATE_SHOW))) {
                showDialog();
            }
        }
    }

    public void showDialog() {
        // An open bulletin is dismissed first, so two never stack.
        if (bulletinDialog != null && bulletinDialog.isShowing()) {
            bulletinDialog.dialogDismiss();
            bulletinDialog = null;
        }
        // The dialog is not shown here but only after its loadFinish callback plus a 200 ms delay,
        // and only then is the id saved; a dialog that never finishes loading is offered again
        // later.
        bulletinDialog = new OperationBulletinDialog(getActivity(), mOperationBean, new OperationBulletinDialog.OperationBulletinCallBack() {
            @Override
            public void loadFinish() {
                // Handler() binds to the looper of whichever thread calls loadFinish.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bulletinDialog.showDialog();
                        PreferencesUtils.putInt(PreferencesUtils.BULLETION_IS_SHOW, mOperationBean.getId());
                    }
                }, 200);
            }
        });
    }

    /**
     * Mirrors the last visibility hint for showBulletinDialog; the setUserVisibleHint parameter
     * shadows it, hence this in the assignment.
     */
    private boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        showBulletinDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMainHotRvAdapter != null) {
            // Rebinds the first row on resume, the counterpart of onPause stopping the banner
            // loop.
            mMainHotRvAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMainHotRvAdapter != null) {
            mMainHotRvAdapter.stopBannerLoop();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // A "fromLiveActivity" message, delivered on the main thread, rebinds every row.
        if ("fromLiveActivity".equals(event.getMesg())) {
            mMainHotRvAdapter.notifyDataSetChanged();
        }
    }
}
