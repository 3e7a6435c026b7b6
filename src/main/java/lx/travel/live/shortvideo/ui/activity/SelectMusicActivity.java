/*
 * Music picker screen built on MusicBaseActivity, with a main list and a search overlay that has
 * its own adapter, page counter and empty layout. The main list shows online music, collected
 * music or local music, depending on mListType. Local music first needs READ_EXTERNAL_STORAGE.
 * Every load goes through the inherited mSelectMusicPresenter with page size 20. The public set,
 * show and update methods fill the search list, handle paging and switch between empty, error and
 * loading states. The screen subscribes to EventBus between onCreate and onDestroy and finishes
 * itself on event type 4. Leaving the screen or switching between the list and search pauses
 * playback in the adapter being left.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.adapter.MusicCommonAdapter;
import lx.travel.live.shortvideo.adapter.SelectMusicAdapter;
import lx.travel.live.shortvideo.model.response.MusicTypeModel;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.view.LoadMoreRecycleView;
import lx.travel.live.view.NoAlphaItemAnimator;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectMusicActivity extends MusicBaseActivity implements View.OnClickListener {

    private PermissionUtil mPermissionUtil;

    /**
     * 0 loads the online list and 1 the collection list; any other value goes through
     * checkPermission and loads local music.
     */
    private int mListType = 0; //默认为线上列表，1=收藏列表
    private SelectMusicAdapter mMusicAdapter;

    /**
     * Read from the "select_music_from_flag" extra and passed to both the main and the search
     * adapter.
     */
    private int mFromFlag;

    /**
     * 分页请求数据
     */
    private int currentPage = 1;
    /**
     * Shared by main-list and search requests.
     */
    private int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to a
        // destroyed activity.
        EventBus.getDefault().register(this);
        mFromFlag = getIntent().getIntExtra("select_music_from_flag", 0);
        // mMusicBaseAdapter is assigned in getRvAdapter, so this line needs that to have run
        // during super.onCreate.
        mMusicBaseAdapter.setmFromFlag(mFromFlag);
        mPermissionUtil = new PermissionUtil(this);

        initView();
        // initSearchView creates mSearchAdapter, which onPause and onDestroy use without a null
        // check, so it must run during onCreate.
        initSearchView();
        mEmptyLayout.showLoading();
        loadData();
    }

    public void initView() {
        btn_left.setImageResource(R.drawable.video_delet);
        findViewById(R.id.tv_cancel_music).setOnClickListener(this);
        findViewById(R.id.ll_tv_search_btn).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_select_music;
    }

    @Override
    public String getTitleName() {
        return "选择音乐";
    }

    /**
     * Denial does nothing here; the retry path is onRequestPermissionsResult and the request code
     * 5 branch in onActivityResult.
     */
    public void checkPermission() {
        mPermissionUtil.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                loadLocalMusic();
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (grantResults.length > 0) {

            List<String> deniedPermissions = new ArrayList<>();

            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    String permission = permissions[i];
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.isEmpty()) {
                loadLocalMusic();
            } else {
                for (String permission : deniedPermissions) {
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        if (mPermissionUtil != null) {
                            mPermissionUtil.showSettingDialog(this, permission);
                        }
                        return;
                    }
                }

                for (String permission : deniedPermissions) {
                    if (mPermissionUtil != null) {
                        mPermissionUtil.permissionDeny(this, permission);
                    }
                }

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On M and above, returning from the request code 5 screen asks for the permission again
        // so a grant made there takes effect.
        if (requestCode == 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.permission_root_layout:

                break;
            case R.id.iv_search_clear:
                // Clearing musicName as well keeps a later load-more from reusing the old query.
                mSearchEdit.setText("");
                musicName = "";
                break;
            case R.id.rl_search_root_layout:
                hideSoftInput();
                break;
            case R.id.tv_cancel_search: {
                // Closing search stops its playback, drops its results and selection, and hides
                // the overlay, so reopening starts empty.
                mSearchAdapter.pauseMusic();
                hideSoftInput();
                mSearchAdapter.setDatas(null);
                mSearchAdapter.setSelectMusic(null);
                mRlSearchRootLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.ll_tv_search_btn: {
                // Opening search stops main-list playback and redraws the list so no item still
                // looks as if it were playing, then resets the query.
                mMusicAdapter.pauseMusic();
                mMusicAdapter.notifyDataSetChanged();
                showSoftInput();
                hideAllSearch();
                mSearchEdit.setText("");
                musicName = "";
                mRlSearchRootLayout.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Built lazily once; the same instance is stored in mMusicBaseAdapter so the base class
        // and this class act on one adapter.
        if (mMusicAdapter == null) {
            mMusicAdapter = new SelectMusicAdapter(this);
            // The main list uses 4 here. initSearchView calls setMaxCount(8) on the search
            // adapter.
            mMusicAdapter.setMaxCount(4);
            mMusicBaseAdapter = mMusicAdapter;
        }
        return mMusicAdapter;
    }

    public void setListType(int type) {
        this.mListType = type;
    }

    @Override
    public void loadData() {
        // Music types are reloaded on every call, whatever the list type.
        mSelectMusicPresenter.loadMusicTypeData();
        // Resetting to page 1 makes this a full reload, while loadMoreData increments from here.
        currentPage = 1;
        if (mListType == 0) {
            mSelectMusicPresenter.loadOnLineMusicList(currentPage, pageSize, "");
        } else if (mListType == 1) {
            mSelectMusicPresenter.loadCollectionMusicList(currentPage, pageSize);
        } else {
            checkPermission();
        }
    }

    @Override
    public void loadMoreData() {
        // The counter is incremented before the request; for the local list type it still
        // increments but no request is made.
        currentPage++;
        if (mListType == 0) {
            mSelectMusicPresenter.loadOnLineMusicList(currentPage, pageSize, "");
        } else if (mListType == 1) {
            mSelectMusicPresenter.loadCollectionMusicList(currentPage, pageSize);
        }
    }


    public void loadLocalMusic() {
        // Posting through a new Handler defers the load to a later pass of the calling thread's
        // message loop instead of running it inside the permission callback.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                mSelectMusicPresenter.loadLoaclMusicList();
            }
        });
    }

    /**
     * 设置Tag列表
     */
    public void setMusicTypeDatas(List<MusicTypeModel> typeList) {
        // The types live in the main adapter and the whole list is redrawn to show them.
        mMusicAdapter.setMusicTypes(typeList);
        mMusicAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // For the main list an empty result only hides the loading and error states.
        hideAll();
    }


    @Subscribe
    public void finishEvent(ShortVideoEvent event) {
        // Ignores null events and events that arrive while the activity is already finishing; only
        // event type 4 closes the screen.
        if (event == null) return;
        if (isFinishing()) return;
        if (event.getEventType() == 4) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Releases the search adapter's resources after unsubscribing.
        mSearchAdapter.release();
    }

    /*******************************************以下为搜索************************************************************************************/

    private RelativeLayout mRlSearchRootLayout;
    private EditText mSearchEdit;
    private EmptyLayout mSearchEmptyLayout;
    private LoadMoreRecycleView mSearchRecycleView;
    private MusicCommonAdapter mSearchAdapter;

    private ProgressDialog mProgressDialog;

    public void initSearchView() {
        mSearchEmptyLayout = findViewById(R.id.search_empty_layout);
        mRlSearchRootLayout = findViewById(R.id.rl_search_root_layout);
        mRlSearchRootLayout.setOnClickListener(this);
        findViewById(R.id.tv_cancel_search).setOnClickListener(this);
        findViewById(R.id.iv_search_clear).setOnClickListener(this);
        mSearchEdit = findViewById(R.id.search_edit);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String searchContent = mSearchEdit.getText().toString().trim();
                    if (StringUtil.isEmpty(searchContent)) {
                        ToastTools.showToast(SelectMusicActivity.this, "搜索内容不能为空");
                    } else {
                        loadSearchData();
                    }
                    return true;
                }
                return false;
            }
        });

        mSearchRecycleView = findViewById(R.id.search_music_recycle_view);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mSearchAdapter = new MusicCommonAdapter(this);
        mSearchAdapter.setMaxCount(8);
        mSearchAdapter.setmFromFlag(mFromFlag);
        mSearchAdapter.setFromSearch(true);
        mSearchRecycleView.setItemAnimator(new NoAlphaItemAnimator());
        mSearchRecycleView.setLayoutManager(layoutManager);
        mSearchRecycleView.setAdapter(mSearchAdapter);
        //加载更多
        mSearchRecycleView.setOnLoadMoreListener(layoutManager, mSearchAdapter, new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more only fires while the adapter reports more pages, a flag set by
                // updateSearchFootView.
                if (mSearchAdapter != null && mSearchAdapter.isHasMore()) {
                    loadSearchMoreData();
                }
            }
        });
    }

    private int searchCurrentPage = 1;
    private String musicName = "";

    public void loadSearchData() {
        // The trimmed query is captured here, so later paging reuses it even if the box is edited
        // until the next search.
        musicName = mSearchEdit.getText().toString().trim();
        searchCurrentPage = 1;
        mSelectMusicPresenter.loadSearchMusicList(searchCurrentPage, pageSize, musicName);
    }

    public void loadSearchMoreData() {
        searchCurrentPage++;
        mSelectMusicPresenter.loadSearchMusicList(searchCurrentPage, pageSize, musicName);
    }

    public void setSearchMusicList(List<MusicModel> musicList, boolean addFlag) {
        // addFlag true appends a further page; false replaces the list with a first page.
        if (addFlag) {
            mSearchAdapter.addDatas(musicList);
        } else {
            mSearchAdapter.setDatas(musicList);
        }
        hideAllSearch();
        hideSoftInput();
    }

    public void showProgressDialog() {
        // Created once and reused for later searches.
        if (mProgressDialog == null) {
            mProgressDialog = RequestProgressDialogWrap.createProgressDialog(this, R.string.start_time_search_notice, false);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        RequestProgressDialogWrap.showProgressDialog(mProgressDialog);
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(mProgressDialog);
        }
    }


    public void hideAllSearch() {
        mSearchEmptyLayout.hideAll();
    }

    public void showSearchEmpty() {
        mSearchEmptyLayout.showEmpty();
        hideSoftInput();
    }

    public void showSearchError() {
        // The error view appears only when no results are on screen, so a failed load-more keeps
        // the pages already loaded.
        if (mSearchAdapter.getDatas() == null || mSearchAdapter.getDatas().isEmpty()) {
            mSearchEmptyLayout.showError();
        }
        hideSoftInput();
    }

    public void updateSearchFootView(PagerVo pagerVo) {
        // A pageNext above 0 means another page exists, and a null pagerVo counts as no more
        // pages. For example, pageNext 3 enables load-more and 0 disables it.
        if (pagerVo != null && pagerVo.getPageNext() > 0) {
            mSearchAdapter.setHasMore(true);
        } else {
            mSearchAdapter.setHasMore(false);
        }
        // Clearing the loading flag lets the next scroll to the bottom trigger load-more again.
        mSearchRecycleView.setIsLoadingMore(false);
    }

    public void updateSearchCollectionStatus() {
        mSearchAdapter.notifyDataSetChanged();
    }

    public void showSoftInput() {
        // The field is made focusable before requestFocus so that focus and forced keyboard
        // opening take effect.
        mSearchEdit.setFocusable(true);
        mSearchEdit.setFocusableInTouchMode(true);
        mSearchEdit.requestFocus();
        SoftInputUtils.openInputForced(this, mSearchEdit);
    }

    public void hideSoftInput() {
        SoftInputUtils.closeInput(this, mSearchEdit);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideSoftInput();
        mMusicAdapter.pauseMusic();
        mSearchAdapter.pauseMusic();
        mMusicAdapter.notifyDataSetChanged();
        mSearchAdapter.notifyDataSetChanged();
    }
}
