/*
 * Runs a search screen whose one list shows hot keywords and saved history while the user types,
 * and paged search results once a search is submitted. A submit comes from the keyboard action, a
 * history tap or a hot-keyword tap; each goes through startSearch, which saves the keyword, resets
 * to page one and swaps the list to the result adapter. Any edit swaps the list back to the
 * history adapter. History lives in a single comma-joined preference string under
 * "search_history", newest first, and every read or write splits and rejoins it. mObjects holds
 * the history rows on screen, full or filtered, so positions reported by the adapter index that
 * list.
 */
package lx.travel.live.ui.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.search_vo.RequestSearchModel;
import lx.travel.live.model.search_vo.SearchHistoryModel;
import lx.travel.live.model.search_vo.SearchHotModel;
import lx.travel.live.model.search_vo.SearchModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.LoadMoreRecycleView;

public class SearchNewActivity extends RvListBaseActivity implements SearchAdapter.OnItemClick, View.OnClickListener {

    protected View top_layout;
    protected TextView btn_back;
    private ImageView search_close;
    protected View search_top_layout;
    private SearchAdapter mAdapter;
    private SearchReusltAdapter mResultAdapter;
    /**
     * Parsed copy of the stored history, rebuilt in place by initSearchHistory; the reference
     * itself is never replaced, so deleteSearchHistory can compare mObjects against it to tell
     * whether a filter is active.
     */
    private ArrayList<SearchHistoryModel> mHistoryList;
    private EditText editText;
    /**
     * Keyword of the current result set; loadSearchData reads it for every page, so it must be set
     * before loadData runs.
     */
    private String searchText;
    /**
     * Lets the keyboard action submit once per edit: it is set after a submit and cleared when the
     * text changes or a search returns no rows.
     */
    boolean hasStartSearch = false;
    private List<SearchHotModel.HotModel> mHotList;
    private FocusPersonWrap focusPersonWrap;
    private final Object mLock = new Object();
    /**
     * Upper bound on filtered history rows; the loop in performFiltering stops once this many
     * matches are collected.
     */
    private int mMaxMatch = 10;
    /**
     * Either the same list as mHistoryList or the filtered copy from performFiltering; adapter
     * positions passed to delete and re-search index this list.
     */
    private List<SearchHistoryModel> mObjects;
    private HotSearchWrap mRecommondViewWrap;
    private List<UserVo> mSearchList;
    private int currentPage = 1;//默认第一页


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        top_layout = findViewById(R.id.top_layout);
        search_top_layout = findViewById(R.id.search_top_layout);
        btn_back = (TextView) findViewById(R.id.back_btn);
        search_close = (ImageView) findViewById(R.id.search_close);
        btn_back.setOnClickListener(this);
        search_close.setOnClickListener(this);
        top_layout.setVisibility(View.GONE);
        //搜索结果列表
        mResultAdapter = new SearchReusltAdapter(SearchNewActivity.this);
        search_top_layout.setVisibility(View.VISIBLE);
        // Pull-to-refresh stays off while history is shown and is enabled by startSearch.
        mPtrFrameLayout.setEnabled(false);
        mHistoryList = new ArrayList<SearchHistoryModel>();

        loadHotAndHistoryData();

        // mAdapter is only assigned in getRvAdapter, so that must already have run before this
        // line.
        mAdapter.setOnItemClick(this);
        editText = (EditText) findViewById(R.id.search_edit);
        editText.addTextChangedListener(new TextWatcher() { // 监听搜索输入框改变事件
            @Override
            public void onTextChanged(CharSequence text, int start,
                                      int before, int count) {
                // Every keystroke puts the history adapter back, so results disappear as soon as
                // the query is edited.
                mLoadMoreRecycleView.setAdapter(mAdapter);
                mEmptyLayout.hideAll();
                if (!TextUtils.isEmpty(text.toString())) {
                    performFiltering(text.toString());
                } else {
                    initSearchHistory();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-arms the keyboard action so the edited text can be submitted.
                hasStartSearch = false;
                if (TextUtils.isEmpty(s.toString())) {
                    search_close.setVisibility(View.INVISIBLE);
                } else {
                    search_close.setVisibility(View.VISIBLE);
                }

                // Replacing the text fires this watcher again, and the cursor is moved to the end
                // because setText resets it.
                if (StringUtil.isContainEmoji(SearchNewActivity.this, VdsAgent.trackEditTextSilent(editText).toString())) {
                    editText.setText(StringUtil.replaceEmoji(VdsAgent.trackEditTextSilent(editText).toString()));
                    editText.setSelection(VdsAgent.trackEditTextSilent(editText).toString().length());
                }
            }
        });

        // 设置监听，发送按钮
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId,
                                          KeyEvent event) {
                // The first action after an edit is consumed and flips the flag, even when only
                // the toast is shown. For example "   " trims to empty, shows the toast and blocks
                // further actions until the text changes.
                if (hasStartSearch == false) {

                    if (StringUtil.isEmpty(VdsAgent.trackEditTextSilent(editText).toString().trim())) {
                        ToastTools.showToast(SearchNewActivity.this, "搜索内容不能为空");
                    } else {
                        startSearch(VdsAgent.trackEditTextSilent(editText).toString().trim());
                    }
                    hasStartSearch = !hasStartSearch;
                    return true;
                }
                return false;
            }
        });
        // Opens the keyboard after a 300 ms delay on the main thread rather than during onCreate.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                SoftInputUtils.openInputForced(SearchNewActivity.this, editText);

            }
        }.sendEmptyMessageDelayed(0, 300);

    }

    /**
     * Fetches hot keywords, then rebuilds history, so both parts of the history adapter are filled
     * after this response; on failure neither is refreshed here.
     */
    public void loadHotAndHistoryData() {
        HomeApi homeApi = RetrofitUtil.createService(HomeApi.class);
        RetrofitUtil.hull(homeApi.getSearchHotData(RequestJsonBody.getInstance().getRequestBody(new BaseRequest()))).subscribe(new DefaultObservers<BaseResponse<SearchHotModel>>() {
            @Override
            public void onResponse(BaseResponse<SearchHotModel> result) {

                // Kept so reHotSearch can map a tapped position back to its word.
                mHotList = result.data.getList();
                mAdapter.setSearchHotList(result.data.getList());
                mAdapter.notifyDataSetChanged();
                initSearchHistory();
            }

            @Override
            public int onFailure(String code, String msg) {
                return super.onFailure(code, msg);
            }
        });
    }

    @Override
    public void loadData() {
        // A new search always restarts at page one and swaps the list to the result adapter before
        // the request is sent.
        mEmptyLayout.showLoading();
        currentPage = 1;
        mLoadMoreRecycleView.setAdapter(mResultAdapter);
        loadSearchData();
    }

    @Override
    public void loadMoreData() {
        // Advanced before the request; onFailure rolls it back if the page fails.
        currentPage++;
        loadSearchData();
    }

    /**
     * 加载搜索结果
     */
    private void loadSearchData() {
        RequestSearchModel rModel = new RequestSearchModel();
        rModel.content = searchText;
        HomeApi homeApi = RetrofitUtil.createService(HomeApi.class);
        // Requests page currentPage with a page size of 12 for the keyword in searchText.
        RetrofitUtil.hull(homeApi.getSearchData(RequestJsonBody.getInstance().getRequestListBody(rModel, currentPage, 12))).subscribe(new DefaultObservers<BaseResponse<SearchModel>>() {
            @Override
            public void onResponse(BaseResponse<SearchModel> result) {
                mSearchList = result.data.getList();
                BaseListModel.PagerBean pagerBean = result.data.pager;
                if (mSearchList != null && mSearchList.size() > 0) {
                    SoftInputUtils.closeInput(SearchNewActivity.this, editText);
                    // Whether rows replace or append is decided by the page number the server
                    // reports, not by currentPage.
                    if (pagerBean.currentPage == 1) {
                        mResultAdapter.setSearchList(mSearchList);
                    } else {
                        mResultAdapter.addSearchList(mSearchList);
                    }
                    // A pageNext of 1 means another page exists; the load-more listener below only
                    // fetches while that flag is set.
                    if (pagerBean.pageNext == 1) {
                        mResultAdapter.setHasMore(true);
                    } else {
                        mResultAdapter.setHasMore(false);
                    }
                    // The listener is registered again on every non-empty response and calls
                    // loadMoreData, which bumps currentPage and repeats this request.
                    mLoadMoreRecycleView.setOnLoadMoreListener(layoutManager, mResultAdapter, new LoadMoreRecycleView.OnLoadMoreListener() {
                        @Override
                        public void loadMore() {
                            if (mResultAdapter != null && mResultAdapter.isHasMore()) {
                                loadMoreData();
                            }
                        }
                    });
                    mResultAdapter.notifyDataSetChanged();
                    mEmptyLayout.hideAll();
                } else {
                    // Lets the keyboard action submit again, since no results came back.
                    hasStartSearch = false;
                    // An empty first page drops the earlier search's rows and shows the empty
                    // layout. An empty later page only ends paging and keeps the rows already shown.
                    if (currentPage == 1) {
                        mResultAdapter.setSearchList(new ArrayList<UserVo>());
                        mEmptyLayout.showEmpty();
                    } else {
                        mResultAdapter.setHasMore(false);
                    }
                }
                resetLoadingStatus();
            }

            @Override
            public int onFailure(String code, String msg) {
                // A failed later page is rolled back so it is requested again, and the loaded
                // results stay on screen.
                if (currentPage > 1) {
                    currentPage--;
                } else {
                    mEmptyLayout.showError();
                }
                resetLoadingStatus();
                return RESULT_NORMAL;
            }
        });
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        if (mAdapter == null) {
            mAdapter = new SearchAdapter(this);
        }
        return mAdapter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_layout;
    }

    @Override
    public String getTitleName() {
        return getResources().getString(R.string.search_title);
    }


    /**
     * Without a network it returns silently, leaving the list and history unchanged.
     */
    private void startSearch(String searchCallBack) {
        if (!DeviceInfoUtil.isNetworkAvailable(this))
            return;
        mPtrFrameLayout.setEnabled(true);
        searchText = searchCallBack;
        // Saved before initSearchHistory reloads, so the new keyword shows at the top of the
        // history list.
        saveSearchHistory(searchCallBack);
        loadData();
        initSearchHistory();
    }


    public void initSearchHistory() {
        // Reads the stored string and rebuilds mHistoryList in order; a stored "b,a," becomes the
        // rows b then a, because split drops the trailing empty piece.
        String datas = PreferencesUtils.getString("search_history");
        mHistoryList.clear();
        if (TextUtils.isEmpty(datas)) {
            mObjects = mHistoryList;
            mAdapter.setSearchHistoryList(mObjects);
            return;
        }
        String[] arrays = datas.split(",");
        if (arrays.length > 0) {
            // Entries are added only when the first piece is non-empty; otherwise the list stays
            // empty.
            if (!StringUtil.isEmpty(arrays[0])) {
                // 填充数据
                for (int i = 0; i < arrays.length; i++) {
                    SearchHistoryModel model = new SearchHistoryModel();
                    model.setContent(arrays[i]);
                    mHistoryList.add(model);
                }

            }
        }
        mObjects = mHistoryList;
        mAdapter.setSearchHistoryList(mObjects);
    }

    // 保存搜索记录，只保存关键字,没有日期
    private void saveSearchHistory(String searchCallBack) {
        if (TextUtils.isEmpty(searchCallBack))
            return;
        // Moves the keyword to the front. For example stored "b,a," and a search for "a" give
        // [b,a], then [b] after removal, then [a,b], saved as "a,b,". A keyword containing a comma
        // comes back as separate entries on the next read.
        String datas = PreferencesUtils.getString("search_history", "");
        String[] arrays = datas.split(",");
        List<String> historyList = new ArrayList<String>(Arrays.asList(arrays));
        if (historyList.size() > 0) {
            for (int k = 0; k < historyList.size(); k++) {
                // Only the first equal entry is removed before the keyword is reinserted at index
                // 0.
                if (searchCallBack.equals(historyList.get(k))) {
                    historyList.remove(k);
                    break;
                }
            }
            historyList.add(0, searchCallBack);
            StringBuffer sb = new StringBuffer();
            if (historyList.size() > 0) {
                for (int j = 0; j < historyList.size(); j++) {
                    sb.append(historyList.get(j) + ",");
                }
            }
            PreferencesUtils.putString("search_history", sb.toString());
        } else {
            PreferencesUtils.putString("search_history", searchCallBack + ",");
        }
    }

    /**
     * Filters the full history for display. An entry matches when its whole text or any
     * space-separated word starts with the typed text.
     */
    public void performFiltering(CharSequence constraint) {
        if (constraint == null || constraint.length() == 0) {
            synchronized (mLock) {
                mObjects = mHistoryList;
            }
            mAdapter.setSearchHistoryList(mObjects);
            mAdapter.notifyDataSetChanged();
        } else {
            String prefixString = constraint.toString().toLowerCase();
            final ArrayList<SearchHistoryModel> localValues = mHistoryList;
            final int count = localValues.size();
            // The matches are new model objects, so mObjects becomes a separate list and deletions
            // go through the text lookup in deleteSearchHistory.
            final ArrayList<SearchHistoryModel> newValues = new ArrayList<SearchHistoryModel>(count);

            for (int i = 0; i < count; i++) {
                final SearchHistoryModel value = localValues.get(i);
                // Matching ignores case.
                final String valueText = value.getContent().toLowerCase();
                // First match against the whole, non-splitted value
                if (valueText.startsWith(prefixString)) {
                    SearchHistoryModel model = new SearchHistoryModel();
                    model.setContent(value.getContent());
                    newValues.add(model);
                } else {
                    final String[] words = valueText.split(" ");
                    for (String word : words) {
                        if (word.startsWith(prefixString)) {
                            SearchHistoryModel model = new SearchHistoryModel();
                            model.setContent(value.getContent());
                            newValues.add(model);
                            break;
                        }
                    }
                }

                // With mMaxMatch at 10 the loop stops once newValues holds 10 rows.
                if (mMaxMatch > 0) {
                    // Don't go through the entire list if we have enough
                    if (newValues.size() > (mMaxMatch - 1)) {
                        break;
                    }
                }
            }

            mObjects = newValues;
            mAdapter.setSearchHistoryList(mObjects);
            mAdapter.notifyDataSetChanged();
        }
    }


    private void deleteSearchHistory(int pos) {
        // The row is read from mObjects, which is the list the adapter showed when the tap
        // happened.
        SearchHistoryModel preHistoryModel = mObjects.get(pos);
        String datas = PreferencesUtils.getString("search_history");
        if (TextUtils.isEmpty(preHistoryModel.getContent()) || TextUtils.isEmpty(datas))
            return;

        String[] arrays = datas.split(",");
        List<String> historyList = new ArrayList<String>(Arrays.asList(arrays));

        // pos is used as an index into the stored entries. The list is rebuilt from the same split
        // in the same order, so the same index names the same entry. While the list is filtered,
        // pos is first mapped to the stored entry with the same text.
        if (mObjects != mHistoryList) {
            // If no stored entry has that text, pos stays at the size and the bounds check below
            // removes nothing. For example, stored "a,b,c," with the filtered row b at pos 0 maps
            // to k=1 and saves "a,c,".
            pos = historyList.size();
            for (int k = 0; k < historyList.size(); k++) {
                if (historyList.get(k).equals(preHistoryModel.getContent())) {
                    pos = k;
                    break;
                }
            }
        }
        if (historyList.size() > pos) {
            historyList.remove(pos);
        }
        if (historyList.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < historyList.size(); j++) {
                sb.append(historyList.get(j) + ",");
            }
            PreferencesUtils.putString("search_history", sb.toString());
        } else {
            // Removing the last entry stores null rather than an empty joined string.
            PreferencesUtils.putString("search_history", null);
        }
        // Reloads from the saved string, which also resets mObjects to the full history.
        initSearchHistory();
    }

    private void reSearch(int pos) {
        // setText runs the text watcher synchronously, which swaps in the history adapter;
        // startSearch then swaps in the result adapter, so this order must stay or the results
        // would be covered.
        SearchHistoryModel preHistoryModel = mObjects.get(pos);
        editText.setText(preHistoryModel.getContent());
        editText.setSelection(preHistoryModel.getContent().length());
        startSearch(preHistoryModel.getContent());
    }

    private void reHotSearch(int pos) {
        // pos indexes mHotList, which is only set once the hot keyword response has arrived.
        SearchHotModel.HotModel hotModel = mHotList.get(pos);
        editText.setText(hotModel.getWord());
        editText.setSelection(hotModel.getWord().length());
        startSearch(hotModel.getWord());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (search_close != null) {
            search_close = null;
        }
    }

    @Override
    public void onItemDelete(int pos) {
        deleteSearchHistory(pos);
    }

    @Override
    public void onSearch(int pos) {
        reSearch(pos);
    }

    @Override
    public void onClear() {
        // Clears both the in-memory rows and the stored string, so the next initSearchHistory also
        // yields an empty list.
        mHistoryList.clear();
        mAdapter.setSearchHistoryList(mHistoryList);
        mAdapter.notifyDataSetChanged();
        PreferencesUtils.putString("search_history", null);
    }

    @Override
    public void onHotSearch(int pos) {
        reHotSearch(pos);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.search_close:
                // Clearing the text fires the watcher, which hides the close button and reloads
                // the full history.
                editText.setText("");
            default:
                break;
        }
    }
}
