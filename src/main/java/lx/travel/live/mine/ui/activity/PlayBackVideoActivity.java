/*
 * Shows a two-column staggered grid of replay videos for the user id passed in the "fuid" extra,
 * and the "flag" extra selects the "mine" or "other" title and adapter mode. loadData asks
 * PlayBackRequestWrap for page currentBasePage, and the result comes back through
 * resolveCallBackEvent because this activity is the wrap's callback. Code 1 fills or extends the
 * adapter and puts the total row count in the title, while code -1 rolls the page counter back.
 * The page counter is shared: loadMoreData raises it before requesting and the error branch lowers
 * it again.
 */
package lx.travel.live.mine.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.mine.adapter.PlayBackVideoAdapter;
import lx.travel.live.mine.model.request.PlayBackRequestWrap;
import lx.travel.live.mine.ui.fragment.MineSmallVideoFragment;
import lx.travel.live.model.VideoListModel;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.RequestWrapCallBack;

/**
 * 查看回放视频列表
 */
public class PlayBackVideoActivity extends RvListBaseActivity implements RequestWrapCallBack {
    private PlayBackVideoAdapter playBackVideoAdapter;
    private PlayBackRequestWrap playBackRequestWrap;
    private ImageButton mBtnBack;
    private BaseListModel.PagerBean pagerVo;

    /////flag:区分查看自己的回放还是别人的回放
    private int flag = MineSmallVideoFragment.FLAG_MINE;
    /**
     * Sent as the "pagesize" value in getPagerMap, beside "currentPage".
     */
    private int pageSize = 25;
    private String fuid;
    /**
     * Only the back button is handled, and it closes this screen.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    PlayBackVideoActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * The extra keys "fuid" and "flag" must match the ones onCreate reads.
     */
    public static void startActivity(Context context, String fuid, int flag) {
        Intent intent = new Intent(context, PlayBackVideoActivity.class);
        intent.putExtra("fuid", fuid);
        intent.putExtra("flag", flag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so fuid and flag are set before any
        // base-class setup runs.
        Intent intent = getIntent();
        if (intent != null) {
            fuid = intent.getStringExtra("fuid");
        } else {////默认查自己的
            fuid = userInfo.getUserid();
        }
        // If the extra is missing, flag keeps its field default, FLAG_MINE.
        flag = intent.getIntExtra("flag", flag);
        // This activity is passed as the RequestWrapCallBack, so responses arrive in
        // resolveCallBackEvent.
        playBackRequestWrap = new PlayBackRequestWrap(this);
        super.onCreate(savedInstanceState);
        initView();
        loadData();
        // Registered with the application here and unregistered in onDestroy.
        ThisApplication.getInstance().addActivity(this);
    }

    public void initView() {
        mBtnBack = findViewById(R.id.btn_left);
        mBtnBack.setOnClickListener(mOnClickLimitListener);
    }

    @Override
    public void loadData() {
        playBackRequestWrap.getMinePlayCallBackVideoList(currentBasePage, fuid);
    }

    @Override
    public void loadMoreData() {
        // The page is raised before the request, and the -1 branch of resolveCallBackEvent lowers
        // it again if the load fails.
        currentBasePage++;
        loadData();
    }


    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> requestMap = new HashMap<>();
        requestMap.put("fuid", fuid);
        return requestMap;
    }

    public HashMap<String, String> getPagerMap() {
        HashMap<String, String> pagerMap = new HashMap<>();
        pagerMap.put("currentPage", "" + currentBasePage);
        pagerMap.put("pagesize", "" + pageSize);
        return pagerMap;
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Built once and reused, and flag is read only at this point, so a later change to flag
        // does not reach the adapter.
        if (playBackVideoAdapter == null) {
            playBackVideoAdapter = new PlayBackVideoAdapter(this, flag);
            playBackVideoAdapter.setUserVo(userInfo);
        }
        return playBackVideoAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_play_back_video;
    }

    @Override
    public void resolveCallBackEvent(final int what, Object o) {
        // 1 carries a VideoListModel, and -1 is a failed load.
        switch (what) {
            case 1:
                VideoListModel model = (VideoListModel) o;
                final List<VideoVo> voList;
                if (model != null && model.getList() != null) {
                    voList = model.getList();
                    // Kept in a field so removeLivePublish can read totalRows and the paging check
                    // below can read pageNext.
                    pagerVo = model.pager;
                    // For example, totalRows 7 gives the title "我的回放  7".
                    if (flag == MineSmallVideoFragment.FLAG_MINE) {
                        center_title.setText("我的回放" + "  " + String.valueOf(pagerVo.totalRows));
                    } else if (flag == MineSmallVideoFragment.FLAG_OTHER) {
                        center_title.setText("TA的回放" + "  " + String.valueOf(pagerVo.totalRows));
                    }
                } else {
                    voList = null;
                }
                if (voList != null && !voList.isEmpty()) {
                    // Only the first page is filtered for a live entry and replaces the list, and
                    // later pages are appended unfiltered.
                    if (currentBasePage == 1) {
                        removeLivePublish(voList);
                        playBackVideoAdapter.setList(voList);
                    } else {
                        playBackVideoAdapter.addList(voList);
                    }
                    // Only pageNext equal to 1 keeps paging on, and any other value stops it.
                    if (pagerVo.pageNext == 1) {
                        playBackVideoAdapter.setHasMore(true);
                    } else {
                        playBackVideoAdapter.setHasMore(false);
                    }
                } else {
                    // An empty first page clears the list, while an empty later page only turns
                    // paging off and keeps what is already shown.
                    if (currentBasePage == 1) {
                        playBackVideoAdapter.setList(null);
                    } else {
                        playBackVideoAdapter.setHasMore(false);
                    }
                }
                playBackVideoAdapter.notifyDataSetChanged();
                mEmptyLayout.hideAll();
                if (playBackVideoAdapter.getList() != null && !playBackVideoAdapter.getList().isEmpty()) {
                    mEmptyLayout.hideAll();
                } else {
                    mEmptyLayout.showEmpty();
                }
                resetLoadingStatus();
                break;
            case -1:
                // 加载错误
                if (currentBasePage > 1) {
                    currentBasePage--;
                }
                // Loaded items stay visible on error, and the error view appears only when nothing
                // has been loaded.
                if (playBackVideoAdapter.getList() != null && !playBackVideoAdapter.getList().isEmpty()) {
                    mEmptyLayout.hideAll();
                } else {
                    mEmptyLayout.showError();
                }
                resetLoadingStatus();
                break;
        }
    }

    /**
     * 移除正在直播中的视频发布
     *
     * @param voList
     */
    public void removeLivePublish(List<VideoVo> voList) {
        // Only the first video whose videotype is "1" is removed, and breaking right after the
        // removal stops the for-each loop from moving on over the changed list.
        for (VideoVo videoVo : voList) {
            if ("1".equals(videoVo.getVideotype())) {
                // Only the "other" title is reduced, for example totalRows 10 becomes "TA的回放  9",
                // while the "mine" title keeps the count that includes the removed entry.
                if (flag == MineSmallVideoFragment.FLAG_OTHER && pagerVo != null) {
                    center_title.setText("TA的回放" + "  " + String.valueOf(pagerVo.totalRows - 1));
                }
                voList.remove(videoVo);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        ThisApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
