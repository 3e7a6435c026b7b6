/*
 * Shows the user's notification list page by page and lets each entry be deleted after the user
 * confirms. loadData posts the base class's currentBasePage to MineApi.getMineNotifyList. Page 1
 * replaces the adapter's rows and later pages append, while the pager's pageNext decides whether
 * load-more stays on. loadMoreData advances the page before loading, and onFailure steps it back
 * for a failed later page. A delete tap from the adapter opens a confirm dialog, whose confirming
 * callback calls deleteComment; the row is removed locally only after the server accepts the
 * request.
 */
package lx.travel.live.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.mine.adapter.MineNotifyListAdapter;
import lx.travel.live.mine.model.request.NotifyDeleteRequestModel;
import lx.travel.live.mine.model.response.MineNotifyListModel;
import lx.travel.live.mine.model.response.MineNotifyListVo;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

public class MineNotifyListActivity extends RvListBaseActivity implements View.OnClickListener, MineNotifyListAdapter.DeleteOnClickListener {
    /**
     * Holds only the most recent page the server returned; the full set of shown rows lives in the
     * adapter.
     */
    private List<MineNotifyListVo> list = null;
    /**
     * Created lazily by getRvAdapter and used by every load and delete callback below.
     */
    private MineNotifyListAdapter mineCommentListAdapter;
    private ImageButton mBtnBack;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MineNotifyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntents();
        super.onCreate(savedInstanceState);
        // initView looks up views by id and starts the first load, so it runs after
        // super.onCreate.
        initView();
    }

    /**
     * init view
     *
     */
    public void initView() {
        mBtnBack = findViewById(R.id.btn_left);
        mBtnBack.setOnClickListener(this);
        // The first request goes out with whatever currentBasePage the base class starts at; only
        // the page-1 branch in onResponse replaces rows instead of appending.
        loadData();
    }

    @Override
    public void loadData() {

        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .getMineNotifyList(RequestJsonBody.getInstance().getRequestListBody(currentBasePage)))
                .subscribe(new DefaultObservers<BaseResponse<MineNotifyListModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MineNotifyListModel> model) {
                        BaseListModel.PagerBean pagerBean = null;
                        if (model != null) {
                            list = model.data.getData();
                            pagerBean = model.data.pager;
                        }
                        // A non-empty page fills the adapter. For example, page 1 with 10 rows and
                        // pageNext 2 replaces the list and keeps load-more on, while page 3 with
                        // pageNext 0 appends and turns it off.
                        if (list != null && !list.isEmpty()) {
                            if (currentBasePage == 1) {
                                mineCommentListAdapter.setList(list);
                            } else {
                                mineCommentListAdapter.addList(list);
                            }
                            if (pagerBean.pageNext > 0) {
                                mBaseRvAdapter.setHasMore(true);
                            } else {
                                mBaseRvAdapter.setHasMore(false);
                            }
                        } else {
                            // An empty page 1 clears earlier rows, so a refresh that returns
                            // nothing shows the empty view instead of stale entries; an empty
                            // later page only stops further load-more.
                            if (currentBasePage == 1) {

                                mineCommentListAdapter.setList(null);
                            } else {
                                mineCommentListAdapter.setHasMore(false);
                            }
                        }
                        // The empty-view decision looks at the adapter's whole list, not this
                        // page, so an empty later page still keeps the loaded rows on screen.
                        if (mineCommentListAdapter.getList() != null && !mineCommentListAdapter.getList().isEmpty()) {
                            mineCommentListAdapter.notifyDataSetChanged();
                            mEmptyLayout.hideAll();
                            resetLoadingStatus();
                        } else {
                            mEmptyLayout.showEmpty();
                        }
                    }

                    @Override
                    public int onFailure(String code, String message) {
                        // A failed later page is rolled back, so the next load-more requests it
                        // again and the loaded rows stay; the pull and load-more states end.
                        if (currentBasePage > 1) {
                            currentBasePage--;
                        }
                        resetLoadingStatus();
                        return super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        // Incremented before the request so that loadData fetches the next page; onFailure undoes
        // it for pages above 1.
        currentBasePage++;
        loadData();
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // The adapter is created once, but the delete listener is set on every call so the adapter
        // always reports back to this activity.
        if (mineCommentListAdapter == null) {
            mineCommentListAdapter = new MineNotifyListAdapter(this);
        }
        mineCommentListAdapter.setDeleteOnClickListener(this);
        return mineCommentListAdapter;
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleteClick(final int position, final MineNotifyListVo mineCommentVo) {
        DialogCustom.showAlignCenterDoubleDialog(this,
                R.string.sure_mine_comment_delete, R.string.sure,
                R.string.cancel, new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void leftButtonClicked() {
                    }

                    @Override
                    public void rightButtonClicked() {
                        // Deletion runs only from this callback, after the user confirms in the
                        // dialog.
                        deleteComment(position, mineCommentVo);
                    }
                });
    }

    private void deleteComment(final int position, MineNotifyListVo vo) {

        // The server identifies the entry by its notice id; position is used only to drop the row
        // locally.
        String noticeId = vo.getNoticeId();
        NotifyDeleteRequestModel authRequestModel = new NotifyDeleteRequestModel();
        authRequestModel.setNoticeId(noticeId);
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .deleteNotfic(RequestJsonBody.getInstance().getRequestBody(authRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse model) {
                        ToastTools.showToast(MineNotifyListActivity.this, "删除成功");
                        // Removes the row at the position captured when delete was tapped, and
                        // only after the server reports success, so a failed delete leaves the row
                        // in place and shows an error toast.
                        mineCommentListAdapter.getList().remove(position);
                        mineCommentListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public int onFailure(String errorCode, String errorMsg) {
                        ToastTools.showToast(MineNotifyListActivity.this, "删除失败,请重试");
                        return super.onFailure(errorCode, errorMsg);
                    }
                });
    }

    @Override
    public String getTitleName() {
        return "互动通知";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_comment_list;
    }

    private void getIntents() {

    }

}
