/*
 * Shows a paged list of discover items plus a banner in a RecyclerView fragment built on
 * RvListBaseFragment. loadData requests the page held in currentBasePage and then always requests
 * the banner list, so every reload, refresh or load-more fetches both. The list response either
 * replaces or appends adapter items and sets whether more pages exist. Loads start when the
 * fragment becomes visible, on onResume, and in onCreateView when it is already visible; each of
 * these first resets currentBasePage to 1, while loadMoreData advances it. A PublishEvent received
 * through EventBus (registered in onCreateView, unregistered in onDestroy) scrolls to the top and
 * triggers a pull refresh.
 */
package lx.travel.live.discover.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.DiscoverApi;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.discover.adapter.DiscoverAdapter;
import lx.travel.live.discover.model.response.DisCoverListModel;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.model.BannerListModel;
import lx.travel.live.model.banner.BannerRequestModel;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.requestwrap.DiscoverListRequestModel;
import lx.travel.live.ui.search.SearchNewActivity;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiscoverFragment extends RvListBaseFragment {


    private ImageButton ib_left;
    private TextView mTvTitle;
    private DiscoverAdapter mDiscoverAdapter;
    /**
     * Latest value from setUserVisibleHint; onCreateView reads it to decide whether to start
     * loading while the view is being built.
     */
    private boolean isVisibleToUser;
    /**
     * Object read back from user preferences in onCreateView; when it is not null it is passed to
     * PublicUtils.goToStartJump.
     */
    BannerVo bannerVo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The isRegistered check matters because onCreateView can run again for the same fragment
        // instance, and EventBus throws if one subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//注册事件
        }

        if (isVisibleToUser) {
            if (mEmptyLayout != null) {
                mEmptyLayout.showLoading();
            }
            currentBasePage = 1;
            loadData();
            bannerVo = (BannerVo) UserInfoPreUtil.getInstance(getActivity()).readObject(getActivity());

            if (bannerVo != null) {
                PublicUtils.goToStartJump(getActivity(),bannerVo);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Stored even when false, so a later onCreateView does not start a load for a page that is
        // not shown.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            currentBasePage = 1;
            loadData();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 1, so returning to the screen drops appended pages and
        // reloads the first one.
        currentBasePage = 1;
        loadData();
        LogApp.e("Alxe","------");


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogApp.e("Alex","---");
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitle = mRootView.findViewById(R.id.center_title);
        ib_left = mRootView.findViewById(R.id.btn_left);
        ib_left.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                //搜索
                getActivity().startActivity(new Intent(getActivity(), SearchNewActivity.class));

            }
        });
        mTvTitle.setText("发现");
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_discover_fragment_layout;
    }


    public DiscoverListRequestModel getRequestBody() {
        DiscoverListRequestModel model = new DiscoverListRequestModel();
        model.type = 1;
        return model;
    }


    @Override
    public void loadData() {
        // The request body carries currentBasePage as the page number, so the same callbacks serve
        // both first loads and load-more.
        RetrofitUtil.hull(RetrofitUtil.createService(DiscoverApi.class)
                .getDiscoverList(RequestJsonBody.getInstance().getRequestListBody(null, currentBasePage)))
                .subscribe(new DefaultObservers<BaseResponse<DisCoverListModel>>() {
                    @Override
                    public void onResponse(BaseResponse<DisCoverListModel> response) {
                        LogApp.e("----", "---data--------" + new Gson().toJson(response));
                        List<DisCoverListModel.DiscoverBean> list = response.data.list;
                        BaseListModel.PagerBean pager = response.data.pager;
                        // On an empty result for page 1, the adapter is cleared and the empty view
                        // is shown. On a later page, the items already shown stay and only
                        // load-more is turned off.
                        if (list == null || list.isEmpty()) {
                            if (currentBasePage == 1) {
                                mDiscoverAdapter.setList(null);
                                mEmptyLayout.showEmpty();
                            } else {
                                mDiscoverAdapter.setHasMore(false);
                            }
                        } else {
                            // Whether to replace or append follows the server's pager.currentPage,
                            // not currentBasePage. For example, a response with currentPage 1
                            // replaces the list even if it came back from a load-more call.
                            if (pager.currentPage == 1) {
                                mDiscoverAdapter.setList(list);
                            } else {
                                mDiscoverAdapter.addList(list);
                            }

                            // Any positive pageNext keeps load-more enabled; 0 or less ends
                            // paging.
                            if (pager.pageNext > 0) {
                                mDiscoverAdapter.setHasMore(true);
                            } else {
                                mDiscoverAdapter.setHasMore(false);
                            }
                            mEmptyLayout.hideAll();
                        }
                        mDiscoverAdapter.notifyDataSetChanged();
                        resetLoadingStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Unlike onFailure, a thrown error also clears the shown items before the
                        // error view appears. The adapter and the empty layout are each
                        // null-checked.
                        if (mDiscoverAdapter != null) {
                            mDiscoverAdapter.setList(null);
                            mDiscoverAdapter.notifyDataSetChanged();
                        }

                        if (mEmptyLayout != null) {
                            mEmptyLayout.showError();
                        }
                        resetLoadingStatus();
                    }

                    @Override
                    public int onFailure(String errorCode, String errorMsg) {
                        // A failure code keeps the current items and only redraws them before
                        // switching to the error view; the return value is whatever
                        // super.onFailure gives.
                        if (mDiscoverAdapter != null) {
                            mDiscoverAdapter.notifyDataSetChanged();
                        }

                        if (mEmptyLayout != null) {
                            mEmptyLayout.hideAll();
                            mEmptyLayout.showError();
                        }
                        resetLoadingStatus();
                        return super.onFailure(errorCode, errorMsg);
                    }
                });
        // Sent right after the list request is subscribed, so the banner request goes out with
        // every list request, load-more pages included.
        getHomeBannerList();
    }

    @Override
    public void loadMoreData() {
        // The page is incremented before loadData reads it, so the next page is requested. For
        // example, 1 becomes 2 and page 2 is sent.
        currentBasePage++;
        loadData();
    }


    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created once, so every later call returns the same adapter that the loadData callbacks
        // update.
        if (mDiscoverAdapter == null) {
            mDiscoverAdapter = new DiscoverAdapter(getActivity());
        }
        return mDiscoverAdapter;
    }


    @Subscribe
    public void onEventMainThread(final PublishEvent event) {
        if (event == null) {
            return;
        }

        // Only this type and parent index pair acts; every other PublishEvent is ignored. The list
        // view and the refresh layout are null-checked separately.
        if (event.getType() == 4 && event.getParentFlushIndex() == 2) {
            if (mLoadMoreRecycleView != null) {
                mLoadMoreRecycleView.smoothScrollToPosition(0);
            }
            if (mPtrFrameLayout != null) {
                mPtrFrameLayout.autoRefresh();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Pairs with the registration done in onCreateView.
        EventBus.getDefault().unregister(this);//注销事件
        super.onDestroy();
    }


    // 获取广告列表
    public void getHomeBannerList() {
        BannerRequestModel requestModel = new BannerRequestModel();
        requestModel.discovery = "2";
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class)
                .getHomeBannerList(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<BannerListModel>>() {
                    @Override
                    public void onResponse(BaseResponse<BannerListModel> response) {
                        // A banner response hides the loading, empty or error layout whatever
                        // state the list is in. A null banner list leaves the adapter's banners
                        // unchanged.
                        mEmptyLayout.hideAll();
                        List<BannerVo> bannerResponeVoList = response.data.getBanner();
                        if (bannerResponeVoList != null) {
                            mDiscoverAdapter.setBannerVos(bannerResponeVoList);
                            mDiscoverAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public int onFailure(String errorCode, String errorMsg) {
                        // A banner failure only resets the loading status and returns
                        // DefaultObservers.RESULT_NORMAL instead of deferring to super.onFailure
                        // as the list request does.
                        resetLoadingStatus();
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }
}
