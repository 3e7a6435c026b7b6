/*
 * Lists comments page by page from getMineCommentList and lets each one be deleted after a
 * confirmation dialog. The list base class drives paging through currentBasePage: loadData fetches
 * that page, page 1 replaces mDatas and later pages append, and loadMoreData advances the page
 * before fetching. The adapter is created lazily in getRvAdapter over the same mDatas list, so
 * edits to mDatas appear after notifyDataSetChanged. Deleting goes from onDeleteClick's dialog to
 * deleteComment, which removes the row only after the server succeeds. onDestroy nulls mDatas, and
 * the list callbacks and the delete success callback check it first so late responses are dropped.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.api.VideoApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.mine.adapter.MineCommentAdapter;
import lx.travel.live.mine.model.response.MineCommentModel;
import lx.travel.live.mine.model.response.MineCommentVo;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.request.VideoCommentDeleteRequestModel;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

/**
 * 我的评论页面
 */
public class MineCommentActivity extends RvListBaseActivity
        implements View.OnClickListener, MineCommentAdapter.DeleteOnClickListener {

    private ImageButton mBtnBack;
    private List<MineCommentModel> mDatas;
    private List<MineCommentModel> requestData;
    private MineCommentAdapter mineCommentListAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.act_mine_comment;
    }

    @Override
    public String getTitleName() {
        return "评论";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mDatas is created before super.onCreate so it already exists if getRvAdapter is called
        // from there, since the adapter wraps this list.
        initData();
        super.onCreate(savedInstanceState);
        initView();
        if (null != mEmptyLayout) {
            // The loading state shows until the first response or failure replaces it.
            mEmptyLayout.showLoading();
        }
        loadData();
    }

    private void initView() {
        mBtnBack = findViewById(R.id.btn_left);
        mBtnBack.setOnClickListener(this);
    }

    private void initData() {
        mDatas = new ArrayList<>();
        requestData = new ArrayList<>();
    }

    @Override
    public void loadData() {
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .getMineCommentList(RequestJsonBody.getInstance()
                        .getRequestListBody(currentBasePage)))
                .subscribe(new DefaultObservers<BaseResponse<MineCommentVo>>() {
                    @Override
                    public void onResponse(BaseResponse<MineCommentVo> response) {
                        if (null == mDatas) {
                            return;
                        }
                        if (null != response) {
                            if (null != response.data) {
                                requestData = response.data.getData();
                                BaseListModel.PagerBean pagerBean = response.data.pager;
                                // Page 1 is a fresh load or reload, so old rows are dropped before
                                // the new ones are added.
                                if (currentBasePage == 1) {
                                    mDatas.clear();
                                }
                                if (null != requestData && requestData.size() > 0) {
                                    mDatas.addAll(requestData);
                                    // pageNext above 0 means another page exists; e.g. pageNext 3
                                    // enables load-more and 0 disables it.
                                    if (pagerBean.pageNext > 0) {
                                        mBaseRvAdapter.setHasMore(true);
                                    } else {
                                        mBaseRvAdapter.setHasMore(false);
                                    }
                                } else {
                                    // An empty page stops further loading but keeps the rows that
                                    // earlier pages added.
                                    mineCommentListAdapter.setHasMore(false);
                                }
                            }
                        }

                        // The empty view depends on the whole list rather than this page, so a
                        // later empty page still shows earlier rows.
                        if (mDatas.size() > 0) {
                            mineCommentListAdapter.notifyDataSetChanged();
                            mEmptyLayout.hideAll();
                            resetLoadingStatus();
                        } else {
                            mEmptyLayout.showEmpty();
                        }
                    }

                    @Override
                    public int onFailure(String code, String message) {
                        if (null != mDatas) {
                            // Undoes the advance made by loadMoreData so the next load-more
                            // retries the same page; page 1 is never lowered.
                            if (currentBasePage > 1) {
                                currentBasePage -= 1;
                            }
                            resetLoadingStatus();
                            if (mDatas.size() > 0) {
                                mEmptyLayout.hideAll();
                            } else {
                                mEmptyLayout.showEmpty();
                            }
                        }
                        return super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // The page is advanced before loading; onFailure rolls it back if the request fails.
        currentBasePage += 1;
        loadData();
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        if (null == mineCommentListAdapter) {
            // Built once; the delete listener is attached here so every row's delete action
            // reaches onDeleteClick.
            mineCommentListAdapter = new MineCommentAdapter(this, mDatas);
            mineCommentListAdapter.setDeleteOnClickListener(this);
        }
        return mineCommentListAdapter;
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_left) {
            finish();
        }
    }

    @Override
    public void onDeleteClick(int position, MineCommentModel model) {
        DialogCustom.showAlignCenterDoubleDialog(this,
                R.string.sure_mine_comment_delete,
                R.string.sure, R.string.cancel,
                new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void rightButtonClicked() {
                        // Only the confirm button deletes; the left button does nothing.
                        deleteComment(position, model);
                    }

                    @Override
                    public void leftButtonClicked() {
                    }
                });
    }

    private void deleteComment(final int position, MineCommentModel model) {
        // The request carries only the comment id.
        String id = model.id;
        VideoCommentDeleteRequestModel request = new VideoCommentDeleteRequestModel();
        request.setId(id);
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class)
                .deleteVideoComment(RequestJsonBody.getInstance().getRequestBody(request)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if (null == mDatas) {
                            return;
                        }
                        ToastTools.showToast(MineCommentActivity.this, "删除成功");
                        // The row is removed locally only after the server reports success, by the
                        // comment captured when delete was tapped.
                        mDatas.remove(model);
                        // When the last row is removed the list reloads from page 1, which fills
                        // it from the server or shows the empty view.
                        if (mDatas.size() == 0) {
                            currentBasePage = 1;
                            loadData();
                        } else {
                            mineCommentListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public int onFailure(String code, String message) {
                        ToastTools.showToast(MineCommentActivity.this,"删除失败,请重试");
                        return super.onFailure(code, message);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The lists are cleared and nulled after super.onDestroy, so callbacks arriving later see
        // null mDatas and return; the content is then swapped for an empty layout.
        mDatas.clear();
        mDatas = null;
        if (null != requestData) {
            requestData.clear();
        }
        requestData = null;
        mineCommentListAdapter = null;
        setContentView(R.layout.layout_empty);
    }
}
