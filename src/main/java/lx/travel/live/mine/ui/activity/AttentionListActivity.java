/*
 * Shows the signed-in user's followed accounts as a paged list and lets the user switch follow
 * notifications on or off. loadData fetches the page held in currentBasePage from FocusApi.
 * Pull-to-refresh, the retry views and the checkbox reset or reuse that counter, and load-more
 * raises it first. Every response path ends in resetLoadingStatus, which releases the refresh
 * header and the load-more flag. The checkbox flips the static ConfigActivity.isOpen, which other
 * screens share, and submitNotifySet sends it to the server, undoing the flip if the request
 * fails.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.FocusApi;
import lx.travel.live.api.MainApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.mine.adapter.UserAttentionAdapter;
import lx.travel.live.mine.model.request.SaveNoticeRequestModel;
import lx.travel.live.mine.model.request.UserFollowedRequestModel;
import lx.travel.live.mine.model.response.MyRankModel;
import lx.travel.live.mine.ui.activity.config.ConfigActivity;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.main.BaseActivity;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.view.BeijingLiveHeader;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.view.LoadMoreRecycleView;
import lx.travel.live.view.NoAlphaItemAnimator;

public class AttentionListActivity extends BaseActivity {

    Vibrator vibrator;

    public PtrFrameLayout mPtrFrameLayout;

    public EmptyLayout mEmptyLayout;

    public LoadMoreRecycleView mLoadMoreRecycleView;

    public RecyclerView.LayoutManager layoutManager;

    public BaseRvAdapter mBaseRvAdapter;
    private UserAttentionAdapter mUserFollowedAdapter;

    /**
     * Page number sent with the next list request. It starts at 1, loadMoreData raises it and
     * onFailure steps it back, so it always names the page whose result is expected next.
     */
    public int currentBasePage = 1;

    /**
     * Handed to the adapter on every successful response, before the rows are set.
     */
    int liveState = -1;//关注是否在直播

    protected ImageView btn_left;
    protected TextView center_title;
    private CheckBox cb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first, because loadData's callbacks use the adapter and empty layout
        // that it creates.
        initView();
        loadData();
    }

    private void initView() {
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        ((TextView) findViewById(R.id.center_title)).setText("关注通知");
        findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        cb = findViewById(R.id.cb);
        mPtrFrameLayout = findViewById(R.id.ptr_frame_layout);
        // Keeps the refresh header visible for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        BeijingLiveHeader header = new BeijingLiveHeader(this);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and the header's own height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));

        mPtrFrameLayout.setHeaderView(header);
        // The header is both the view that is shown and a UI handler, so it gets pull progress and
        // can animate itself.
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always starts over from page 1, so the response replaces the list instead
                // of appending to it.
                currentBasePage = 1;
                loadData();
            }
        });

        mLoadMoreRecycleView = findViewById(R.id.reacyle_view);
        layoutManager = getLayoutManager();
        mBaseRvAdapter = getRvAdapter();

        mLoadMoreRecycleView.setItemAnimator(new NoAlphaItemAnimator());
        mLoadMoreRecycleView.setLayoutManager(layoutManager);
        mLoadMoreRecycleView.setAdapter(mBaseRvAdapter);
        mLoadMoreRecycleView.setOnLoadMoreListener(layoutManager, mBaseRvAdapter, new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // hasMore comes from the server's pageNext in loadData, so reaching the end stops
                // sending requests once the last page has arrived.
                if (mBaseRvAdapter != null && mBaseRvAdapter.isHasMore()) {
                    loadMoreData();
                }
            }
        });
        mEmptyLayout = findViewById(R.id.empty_layout);
        mEmptyLayout.setErrorOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mEmptyLayout.showLoading();
                // Error retry restarts at page 1; the empty-view retry below reloads whatever page
                // currentBasePage already holds.
                currentBasePage = 1;
                loadData();
            }
        });
        mEmptyLayout.setEmptyOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mEmptyLayout.showLoading();
                loadData();
            }
        });
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            }
        });
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The new state is applied locally and submitted at once; submitNotifySet puts
                // both back if the server rejects it.
                ConfigActivity.isOpen = !ConfigActivity.isOpen;
                cb.setChecked(ConfigActivity.isOpen);
                submitNotifySet();
                // The null check comes after the submit, so the setting is sent even when no rows
                // are loaded.
                List<UserVo> list = mUserFollowedAdapter.getList();
                if (list == null) return;
                if (!ConfigActivity.isOpen) {
                    // Turning off marks every loaded user as not pushed without a request; turning
                    // on reloads page 1 so the per-user push flags come from the server.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIspush("0");
                    }
                    mUserFollowedAdapter.setList(list);
                } else {
                    currentBasePage = 1;
                    loadData();
                }
            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Only the open state is copied onto the checkbox here; a closed state leaves the checkbox
        // as it is.
        if (ConfigActivity.isOpen) cb.setChecked(ConfigActivity.isOpen);
    }

    public void loadData() {
        UserFollowedRequestModel model = new UserFollowedRequestModel();
        // Asks for the signed-in user's follow list, paged by currentBasePage.
        model.setFuid(getUserInfo().getUserid());
        RetrofitUtil.hull(RetrofitUtil.createService(FocusApi.class)
                .getFocusList(RequestJsonBody.getInstance().getRequestListBody(model, currentBasePage)))
                .subscribe(new DefaultObservers<BaseResponse<MyRankModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MyRankModel> data) {
                        LogApp.e("----", "---data--------" + data);
                        List<UserVo> list = data.data.list;
                        BaseListModel.PagerBean pagerBean = data.data.pager;
                        if (mUserFollowedAdapter != null)
                            mUserFollowedAdapter.setLiveState(liveState);
                        if (list != null && !list.isEmpty()) {
                            // The server's currentPage decides replace or append: page 1 replaces
                            // the adapter's rows, and any later page is added after them.
                            if (pagerBean.currentPage == 1) {
                                mUserFollowedAdapter.setList(list);
                            } else {
                                mUserFollowedAdapter.addList(list);
                            }

                            // pageNext > 0 means another page exists. For example, pageNext 3
                            // while on page 2 keeps load-more active; 0 stops it.
                            if (pagerBean.pageNext > 0) {
                                mUserFollowedAdapter.setHasMore(true);
                            } else {
                                mUserFollowedAdapter.setHasMore(false);
                            }
                            mEmptyLayout.hideAll();
                        } else {
                            // An empty result on page 1 means nothing is followed, so the empty
                            // view shows; on a later page it only marks the end.
                            if (currentBasePage == 1) {
                                mUserFollowedAdapter.setList(null);
                                mEmptyLayout.showEmpty();
                            } else {
                                mUserFollowedAdapter.setHasMore(false);
                            }
                        }
                        mUserFollowedAdapter.notifyDataSetChanged();
                        // Must run on every outcome so the refresh header closes and load-more can
                        // fire again.
                        resetLoadingStatus();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // A transport error drops every loaded row, earlier pages included, and
                        // shows the error view.
                        if (mUserFollowedAdapter != null) {
                            mUserFollowedAdapter.setList(null);
                            mUserFollowedAdapter.notifyDataSetChanged();
                        }
                        if (mEmptyLayout != null) {
                            mEmptyLayout.showError();
                        }
                        resetLoadingStatus();
                    }

                    @Override
                    public int onFailure(String errorCode, String msg) {
                        // Rolls back the increment from loadMoreData. If page 3 fails,
                        // currentBasePage returns to 2 and the next load-more asks for page 3
                        // again; page 1 is never lowered.
                        if (currentBasePage > 1) {
                            currentBasePage -= 1;
                        }
                        if (mUserFollowedAdapter != null) {
                            mUserFollowedAdapter.notifyDataSetChanged();
                        }
                        if (mEmptyLayout != null) {
                            // The rows stay in the adapter but are covered by the error view.
                            mEmptyLayout.hideAll();
                            mEmptyLayout.showError();
                        }
                        resetLoadingStatus();
                        return super.onFailure(errorCode, msg);
                    }
                });
    }

    public void loadMoreData() {
        // Raised before the request so loadData sends the next page number; onFailure undoes it.
        this.currentBasePage += 1;
        loadData();
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(this);
    }

    public BaseRvAdapter getRvAdapter() {
        // Created once and shared, so mBaseRvAdapter and mUserFollowedAdapter end up as the same
        // object.
        if (mUserFollowedAdapter == null)
            mUserFollowedAdapter = new UserAttentionAdapter(this, userInfo);
        return mUserFollowedAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.attentionlistactivity;
    }

    public void resetLoadingStatus() {
        // refreshComplete is called only while a pull refresh is running, so the load-more and
        // retry paths leave the header alone.
        if (mPtrFrameLayout != null && mPtrFrameLayout.isRefreshing()) {
            mPtrFrameLayout.refreshComplete();
        }

        if (mLoadMoreRecycleView != null) {
            // Clears the load-more guard so that reaching the end of the list can request the next
            // page.
            mLoadMoreRecycleView.setIsLoadingMore(false);
        }
    }

    /**
     * 开启/关闭通知
     */
    private void submitNotifySet() {
        showProgressDialog(R.string.progress_dialog_tip_type2);
        // "1" asks the server to turn notifications on and "0" to turn them off, taken from the
        // already flipped ConfigActivity.isOpen.
        String notifyType = "0";
        if (ConfigActivity.isOpen) {
            notifyType = "1";
        }
        SaveNoticeRequestModel mRequestModel = new SaveNoticeRequestModel();
        mRequestModel.push = notifyType;
        // Captures the state this request asked for, so a late failure can tell whether the user
        // has toggled again since.
        final boolean requested = ConfigActivity.isOpen;
        RetrofitUtil.hull(RetrofitUtil.createService(MainApi.class)
                .saveNotice(RequestJsonBody.getInstance().getRequestBody(mRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {

                               @Override
                               public void onResponse(BaseResponse data) {
                                   hideProgressDialog();
                                   // Reads the shared flag at response time and stores it in the
                                   // user's local preferences before choosing the toast.
                                   boolean isOpen = ConfigActivity.isOpen;
                                   getUserInfoUtil().setSpChatNotificationOpen(isOpen);
                                   if (isOpen) {
                                       ToastTools.showToast(AttentionListActivity.this, "通知开启成功，从此不错过推送新信息");
                                   } else {
                                       ToastTools.showToast(AttentionListActivity.this, "通知关闭成功");
                                   }
                               }

                               @Override
                               public int onFailure(String errorCode, String msg) {
                                   hideProgressDialog();
                                   // Reverts only if no newer toggle happened. If a request for
                                   // true fails, isOpen and the checkbox go back to false; if the
                                   // user has already switched it off, nothing changes.
                                   if (ConfigActivity.isOpen == requested) {
                                       ConfigActivity.isOpen = !requested;
                                       cb.setChecked(!requested);
                                   }
                                   return super.onFailure(errorCode, msg);
                               }

                               @Override
                               public void onError(Throwable e) {
                                   super.onError(e);
                                   hideProgressDialog();
                                   // Applies the same rollback rule as onFailure, here for
                                   // transport errors.
                                   if (ConfigActivity.isOpen == requested) {
                                       ConfigActivity.isOpen = !requested;
                                       cb.setChecked(!requested);
                                   }
                               }
                           }
                );
    }
}
