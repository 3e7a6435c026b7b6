/*
 * Shows one activity's detail as a two-column grid whose first row is a header and whose rows load
 * page by page. onCreate reads the activity id and the caller's list position from the intent,
 * wires the title bar and join button, and then loadData asks ActiveRequestWrap for page 1.
 * Results come back through resolveCallBackEvent, which fills the adapter via updateActivity or
 * rolls the page counter back on failure. currentPage is shared state: loadData resets it,
 * loadMoreData increments it, and both the request maps and the result handling read it. Status
 * 100/-100 results flip or report the adapter body's attention flag, which finish hands back to
 * the caller.
 */
package lx.travel.live.ui.active;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.model.ActiveDetailModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.um.ShareUtilCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActiveDetailActivity extends RvListBaseActivity implements RequestWrapCallBack, View.OnClickListener {

    private ActiveDetailRvAdapter mAdapter;

    private ActiveRequestWrap mActiveRequestWrap;
    /**
     * Running sum of vertical scroll deltas; it is compared with mHeadViewHeight to derive the
     * title bar opacity.
     */
    private int dyTotal = 0;
    private int mHeadViewHeight = 0;
    /**
     * Title bar opacity from 0 (transparent) to 1 (opaque), written by the scroll listener.
     */
    private float alpha = 0;
    /**
     * 1-based page index; a failed later page decrements it again, so the next load retries the
     * same page.
     */
    private int currentPage = 1;
    private int pagesize = 12;
    private String lastVideoId = "";

    private RelativeLayout id_com_top_title;
    private TextView tv_bottom_join_btn;
    private ImageButton btn_left;
    private TextView center_title;
    private String activityid = "";
    private ShareDialog shareDialog;
    /**
     * Caller's list position from the intent; -1 means none was given, and then finish sets no
     * result.
     */
    private int intentPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onEventMainThread to receive events; onDestroy unregisters it again.
        EventBus.getDefault().register(this);

        activityid = getIntent().getStringExtra("activityid");
        intentPosition = getIntent().getIntExtra("active_position", -1);
        // mAdapter is only assigned in getRvAdapter, so that method must already have run at this
        // point, or this line throws a NullPointerException.
        mAdapter.setActivityId(activityid);
        mActiveRequestWrap = new ActiveRequestWrap(this);
        id_com_top_title = (RelativeLayout) findViewById(R.id.id_com_top_title);
        // Header height in pixels, the scroll distance over which the title bar fades in fully.
        mHeadViewHeight = getResources().getDimensionPixelOffset(R.dimen.ds200);
        tv_bottom_join_btn = (TextView) findViewById(R.id.tv_bottom_join_btn);
        btn_left = (ImageButton) findViewById(R.id.btn_left);
        tv_bottom_join_btn.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        center_title = (TextView) findViewById(R.id.center_title);
        findViewById(R.id.btn_right).setVisibility(View.GONE);
        changeTabBar();
        // The loading view stays up until resolveCallBackEvent hides it or swaps it for the error
        // view.
        mEmptyLayout.showLoading();
        loadData();
    }


    private void changeTabBar() {
        // Fade in the title bar as the list scrolls past the header
        mLoadMoreRecycleView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, with mHeadViewHeight 200 and dyTotal 50, alpha is 0.25 and the
                // background alpha becomes (int) (255 * 0.25) = 63. Past 200 the value is clamped
                // to 1.
                dyTotal += dy;
                if (dyTotal > mHeadViewHeight) {
                    alpha = 1;
                } else {
                    alpha = (float) dyTotal / (float) mHeadViewHeight;
                }
                center_title.setAlpha(alpha);
                // mutate() gives this view its own drawable state, so the alpha change does not
                // leak into other views that share the same background resource.
                id_com_top_title.getBackground().mutate().setAlpha((int) (255 * alpha));
            }
        });
        // Applies the starting opacity before any scroll happens; alpha is still 0 here, so the
        // bar starts transparent.
        center_title.setAlpha((int) (255 * alpha));
        id_com_top_title.getBackground().mutate().setAlpha((int) (255 * alpha));
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_active_detail_layout;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        final GridLayoutManager manager = new GridLayoutManager(this, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header at position 0 and the last item take both columns, and everything
                // else takes one. With 4 items, positions 0 and 3 fill whole rows and positions 1
                // and 2 share a row.
                if (position == 0 || position == mAdapter.getItemCount() - 1) {
                    return 2;
                }
                return 1;
            }
        });
        return manager;
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created lazily, so every call returns the same adapter instance that the rest of the
        // class uses.
        if (mAdapter == null) {
            mAdapter = new ActiveDetailRvAdapter(ActiveDetailActivity.this);
        }
        return mAdapter;
    }

    @Override
    public void loadData() {
        // The reset must come before getPagerMap is called, because that map reads currentPage.
        currentPage = 1;
        mActiveRequestWrap.getActiveDetailData("F00.41", getRequestBodyMap(), getPagerMap());
    }

    @Override
    public void loadMoreData() {
        currentPage++;
        mActiveRequestWrap.getActiveDetailData("F00.41", getRequestBodyMap(), getPagerMap());
    }

    public HashMap<String, String> getPagerMap() {
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("currentPage", currentPage + "");
        paramsMap.put("pagesize", pagesize + "");
        return paramsMap;
    }

    public HashMap<String, String> getRequestBodyMap() {
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("activityid", activityid);
        // The id key is sent only when lastVideoId holds a value.
        if (!StringUtil.isEmpty(lastVideoId)) {
            paramsMap.put("id", lastVideoId);
        }
        return paramsMap;
    }

    @Override
    public void resolveCallBackEvent(int status, Object obj) {
        switch (status) {
            case 1:
                updateActivity(obj);
                break;
            case -1:
                // A failed first page shows the error view. A failed later page keeps the list
                // already shown and undoes the increment from loadMoreData.
                if (currentPage == 1) {
                    mEmptyLayout.showError();
                } else {
                    mEmptyLayout.hideAll();
                    currentPage--;
                }
                break;
            case 100:
                // The server accepted a reminder change, so the local flag is flipped between "1"
                // and "0" and a matching toast is shown.
                if (mAdapter.getBody() != null && mAdapter.getBody().getIsAttention() != null) {
                    if ("1".equals(mAdapter.getBody().getIsAttention())) {
                        mAdapter.getBody().setIsAttention("0");
                        ToastTools.showToast(ActiveDetailActivity.this, "取消成功");
                    } else {
                        mAdapter.getBody().setIsAttention("1");
                        ToastTools.showToast(ActiveDetailActivity.this, "设置成功，我会提醒你！");
                    }
                    // Item 0 is the header row, which displays the attention state.
                    mAdapter.notifyItemChanged(0);
                }
                break;
            case -100:
                if (mAdapter.getBody() != null && mAdapter.getBody().getIsAttention() != null) {
                    // The flag is left as it was on failure, so its current value picks which
                    // failure message to show.
                    if ("1".equals(mAdapter.getBody().getIsAttention())) {
                        ToastTools.showToast(ActiveDetailActivity.this, "取消失败");
                    } else {
                        ToastTools.showToast(ActiveDetailActivity.this, "设置失败");
                    }
                }
                break;
        }

        // Runs after every status, including ones no case matches, so the list's loading state is
        // always cleared.
        resetLoadingStatus();
    }

    public void updateActivity(Object obj) {
        ActiveDetailModel activeListModel = (ActiveDetailModel) obj;
        List<VideoVo> list = null;
        PagerVo pagerVo = null;
        if (activeListModel != null && activeListModel.getBody() != null) {
            list = activeListModel.getBody().getDetail();
            pagerVo = activeListModel.getBody().getPager();
        }

        // An empty or missing page stops further paging. On page 1 it also clears the list, so the
        // empty state replaces stale rows.
        if (list == null || list.isEmpty()) {
            if (currentPage == 1) {
                mAdapter.setList(null);
            }
            mAdapter.setHasMore(false);
        } else {
            if (currentPage == 1) {
                mAdapter.setList(list);
            } else {
                mAdapter.addList(list);
            }
            updateFootView(pagerVo);
        }

        // Header fields (join button, title, body) are set only from page 1, so later pages do not
        // overwrite them.
        if (currentPage == 1 && activeListModel != null && activeListModel.getBody() != null) {
            // The join button is shown only when the body status is "1".
            if ("1".equals(activeListModel.getBody().getStatus())) {
                tv_bottom_join_btn.setVisibility(View.VISIBLE);
            } else {
                tv_bottom_join_btn.setVisibility(View.GONE);
            }
            center_title.setText(activeListModel.getBody().getName());
            mAdapter.setBody(activeListModel.getBody());
        }

        // A full refresh is needed because setList or addList may have changed any row, and the
        // header body may have been replaced.
        mAdapter.notifyDataSetChanged();
        mEmptyLayout.hideAll();
    }


    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_bottom_join_btn:
                // When userInfo is null the tap does nothing.
                if (userInfo != null) {
                    MobclickAgent.onEvent(ActiveDetailActivity.this, "C_activitydetails_attend");
                    PublicUtils.startPublishLogic(ActiveDetailActivity.this, "", activityid, null);
                }
                break;
            case R.id.btn_left:
                if (!isFinishing()) {
                    finish();
                }
                break;
        }
    }

    protected void showShareDialog(String loadUrl, String imgUrl, String title, String detail) {
        // The dialog is built once and reused. Its callback shows toasts and sends share
        // statistics tagged with activityid.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(ActiveDetailActivity.this, new ShareUtilCallBack() {
                @Override
                public void shareSuccess(SHARE_MEDIA platform, String flag) {
                    ToastTools.showToast(ActiveDetailActivity.this, "分享成功");
                    PublicUtils.shareSuccessStatistics(ActiveDetailActivity.this, activityid, "", "", platform, flag);
                }

                @Override
                public void shareFailed(int status) {
                    // Only status 0 produces a failure toast; any other status fails silently.
                    if (status == 0) {
                        ToastTools.showToast(ActiveDetailActivity.this, "分享失败");
                    }
                }

                @Override
                public void shareCancel() {
                    ToastTools.showToast(ActiveDetailActivity.this, "分享取消");
                }
            });
        }
        shareDialog.showDiglog(loadUrl, imgUrl, title, detail, "");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            // Passes the result on to the share dialog's SSO handler so that platform logins
            // started from the dialog can finish.
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shareDialog != null) {
            shareDialog.onPause();
        }
    }

    /**
     * Null arguments are sent as empty strings. The outcome arrives in resolveCallBackEvent as
     * status 100 or -100.
     */
    public void activeNotify(String aid, String type, int flag) {
        final HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("aid", aid == null ? "" : aid);
        paramsMap.put("type", type == null ? "" : type);
        mActiveRequestWrap.activeNotify("F00.42", paramsMap, null, flag);
    }

    @Override
    public void finish() {
        // A result is set only when a caller position was given and the attention flag is known,
        // so the caller can update that one row's reminder state.
        if (intentPosition >= 0 && mAdapter.getBody() != null && !StringUtil.isEmpty(mAdapter.getBody().getIsAttention())) {
            final String isAttention = mAdapter.getBody().getIsAttention();
            final Intent intent = new Intent();
            intent.putExtra("active_position", intentPosition);
            intent.putExtra("active_is_attention", isAttention);
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(PublishEvent eventBusEntity) {
        // Events that arrive after finishing, or null events, are ignored. Type 2 closes this
        // screen.
        if (isFinishing() || eventBusEntity == null) return;
        switch (eventBusEntity.getType()) {
            case 2:
                finish();
                break;
        }
    }
}
