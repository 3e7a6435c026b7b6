/*
 * Shows a paged list of activity entries and lets the user turn a reminder on or off for each one.
 * loadData and loadMoreData send the list request through HomeRequestWrap with the page counter.
 * The answers come back through resolveCallBackEvent, which fills or extends the adapter and sets
 * the empty, error or hidden state. Reminder toggles are sent with activeNotify and confirmed in
 * the same callback by flag, and a returning screen can also push a new reminder state through
 * onActivityResult. Adapter positions run one ahead of list indexes throughout, so row position p
 * maps to list item p - 1.
 */
package lx.travel.live.ui.main.fragment.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.model.ActiveListModel;
import lx.travel.live.model.activity_vo.ActivityVo;
import lx.travel.live.ui.active.ActiveRequestWrap;
import lx.travel.live.ui.main.adapter.MainActiveRvAdapter;
import lx.travel.live.ui.main.requestwrap.HomeRequestWrap;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.paging.vo.PagerVo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActiveFragment extends RvListBaseFragment implements RequestWrapCallBack {

    /**
     * Used as the request code, not a result code: onActivityResult only acts when the request
     * code equals this and the result is RESULT_OK.
     */
    public static final int RESULT_CODE_NOTIFY = 1;

    // Set once the view exists; the first visible hint then triggers the initial load
    private boolean flag;

    private HomeRequestWrap mHomeRequestWrap;
    private ActiveRequestWrap mActiveRequestWrap;
    private MainActiveRvAdapter mMainActiveRvAdapter;

    /**
     * One-based page counter shared by the load methods and the callbacks; resolveCallBackEvent
     * reads it to choose between replacing and appending, so it must still hold the requested page
     * when the answer arrives.
     */
    private int currentPage = 1;
    private int pagesize = 12;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The first visible hint after onCreateView clears flag and loads; later hints do nothing,
        // and a hint that arrives before onCreateView finds flag false and loads nothing.
        if (isVisibleToUser && flag) {
            flag = false;
            mEmptyLayout.showLoading();
            loadData();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_active_video_layout;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both request wrappers are built before super.onCreateView, so they already exist while
        // the base class sets up the view.
        mHomeRequestWrap = new HomeRequestWrap(this);
        mActiveRequestWrap = new ActiveRequestWrap(this);
        View view = super.onCreateView(inflater, container, savedInstanceState);

        flag = true;

        // onCreateView can run again for the same instance while onDestroy unregisters only once,
        // and EventBus throws when an already registered subscriber registers again, hence the
        // check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Subscribe
    public void onEventMainThread(PublishEvent event) {
        if (event == null)
            return;
        // Only type 4 with both indexes 0 acts: the list scrolls to the top and a pull-to-refresh
        // starts; other types and indexes are ignored.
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
        }
    }

    /**
     * Builds the paging parameters as strings; for example, page 2 gives currentPage "2" and
     * pagesize "12".
     */
    public HashMap<String, String> getPagerMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("currentPage", "" + currentPage);
        map.put("pagesize", "" + pagesize);
        return map;
    }

    @Override
    public void loadData() {
        currentPage = 1;
        mHomeRequestWrap.getHomeActiveList("F00.40", new HashMap<String, String>(), getPagerMap());
    }

    @Override
    public void loadMoreData() {
        // Advanced before the request; the -3 case steps it back on failure, so the next load more
        // asks for the same page again.
        currentPage++;
        mHomeRequestWrap.getHomeActiveList("F00.40", new HashMap<String, String>(), getPagerMap());
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        if (mMainActiveRvAdapter == null) {
            mMainActiveRvAdapter = new MainActiveRvAdapter(getActivity(), this);
        }
        return mMainActiveRvAdapter;
    }

    @Override
    public void resolveCallBackEvent(int flag, Object o) {
        // Flags 3 and -3 answer the list request, and 100 and -100 answer a reminder toggle;
        // resetLoadingStatus runs after every flag, including flags not handled here.
        switch (flag) {
            case 3: {
                ActiveListModel activeListModel = ((ActiveListModel) o);
                List<ActivityVo> activityVoList = null;
                PagerVo pagerVo = null;
                if (activeListModel != null && activeListModel.getBody() != null) {
                    activityVoList = activeListModel.getBody().getDetail();
                    pagerVo = activeListModel.getBody().getPager();
                }
                // A missing or empty page 1 clears the adapter and shows the empty view, while an
                // empty later page only turns off load-more and keeps the rows already shown.
                if (activityVoList != null && !activityVoList.isEmpty()) {
                    if (currentPage == 1) {
                        mMainActiveRvAdapter.setList(activityVoList);
                    } else {
                        mMainActiveRvAdapter.addList(activityVoList);
                    }
                    updateFootView(pagerVo);
                    mMainActiveRvAdapter.notifyDataSetChanged();
                    mEmptyLayout.hideAll();
                } else {
                    if (currentPage == 1) {
                        mMainActiveRvAdapter.setList(null);
                        mEmptyLayout.showEmpty();
                    } else {
                        mMainActiveRvAdapter.setHasMore(false);
                        mMainActiveRvAdapter.notifyDataSetChanged();
                        mEmptyLayout.hideAll();
                    }
                }
                break;
            }
            case -3: {
                // Undoes the increment from loadMoreData, so a failed page 3 leaves currentPage at
                // 2; the error view appears only when no rows exist, otherwise the current rows
                // stay visible.
                if (currentPage > 1) {
                    currentPage--;
                }
                if (mMainActiveRvAdapter.getList() != null && !mMainActiveRvAdapter.getList().isEmpty()) {
                    mEmptyLayout.hideAll();
                } else {
                    mEmptyLayout.showError();
                }
                break;
            }
            case 100: {
                int position = (Integer) o;
                // Guards the list index position - 1: with 5 items, position 6 gives index 5 and
                // is skipped, while position 5 reads index 4.
                if (mMainActiveRvAdapter.getList() == null || mMainActiveRvAdapter.getList().size() <= position - 1) {
                    break;
                }
                ActivityVo vo = mMainActiveRvAdapter.getList().get(position - 1);
                if (vo != null && vo.getIsAttention() != null) {
                    // The local value flips without a reload, "1" becoming "0" and any other value
                    // becoming "1", and only that row is rebound at its adapter position.
                    if ("1".equals(vo.getIsAttention())) {
                        //取消提醒
                        vo.setIsAttention("0");
                        ToastTools.showToast(getActivity(), "取消成功");
                    } else {
                        //设置提醒
                        vo.setIsAttention("1");
                        ToastTools.showToast(getActivity(), "设置成功，我会提醒你！");
                    }
                    mMainActiveRvAdapter.notifyItemChanged(position);
                }
                break;
            }
            case -100: {
                int position = (Integer) o;
                if (mMainActiveRvAdapter.getList() == null || mMainActiveRvAdapter.getList().size() <= position - 1) {
                    break;
                }
                ActivityVo vo = mMainActiveRvAdapter.getList().get(position - 1);
                if (vo != null && vo.getIsAttention() != null) {
                    // On failure nothing changes; the current value only picks which failure toast
                    // matches the attempted action.
                    if ("1".equals(vo.getIsAttention())) {
                        //取消提醒
                        ToastTools.showToast(getActivity(), "取消失败");
                    } else {
                        //设置提醒
                        ToastTools.showToast(getActivity(), "设置失败");
                    }
                }
                break;
            }
        }
        resetLoadingStatus();
    }

    /**
     * Null ids and types are sent as empty strings, and the adapter position is passed to the
     * wrapper alongside the request.
     */
    public void activeNotify(String aid, String type, int position) {
        HashMap<String, String> request = new HashMap<String, String>();
        request.put("aid", (aid == null) ? "" : aid);
        request.put("type", (type == null) ? "" : type);
        mActiveRequestWrap.activeNotify("F00.42", request, null, position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result carries the row's adapter position and the new reminder value; the default -1
        // and position 0 fail the position > 0 check, and an empty value leaves the row unchanged.
        if (requestCode == RESULT_CODE_NOTIFY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                int position = data.getIntExtra("active_position", -1);
                String notify = data.getStringExtra("active_is_attention");
                if (!StringUtil.isEmpty(notify) && mMainActiveRvAdapter.getList() != null && position > 0 && mMainActiveRvAdapter.getList().size() > (position - 1)) {
                    mMainActiveRvAdapter.getList().get(position - 1).setIsAttention(notify);
                    mMainActiveRvAdapter.notifyItemChanged(position);
                }
            }
        }
    }
}
