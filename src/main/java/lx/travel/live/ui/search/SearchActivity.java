/*
 * Runs a search screen that looks up users by text and shows them in a paged result list, with
 * stored search history and a hot-search header above it. Typing filters the history through
 * SearchAutoAdapter. Pressing the keyboard action or tapping a history row calls startSearch,
 * which saves the query, resets paging and asks the base class to load data using getRequestType
 * and getRequestBodyMap. Results return through addAll, which hides the history list or shows the
 * empty layout. Each result row comes from getView and bindView, and follow actions go through
 * FocusPersonWrap, which reports back to focusPersonCallback.
 */
package lx.travel.live.ui.search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.RefreshingListBaseActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.user_vo.UserListBody;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.paging.vo.ResponseBodyBase;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.NoScrollGridView;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshBase;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshListView;

/**
 * desp: 搜索主界面
 */
public class SearchActivity extends RefreshingListBaseActivity implements FocusPersonWrap.FocusPersonInterface {
    /**
     * Used as both the SharedPreferences file name and the key inside it. The value holds entries
     * newest first, each followed by a comma, for example "b,a,".
     */
    public static final String SEARCH_HISTORY = "beojinglive_search_history";
    EditText editText;
    ListView searchRecordListView;
    SearchAutoAdapter mSearchAutoAdapter;
    android.view.View hot_search_head;
    EmptyLayout search_no_result;
    /**
     * Rows behind the result list and the list returned by getList. bindView, focusPersonCallback
     * and updateNumbers all index into it by row position.
     */
    private ArrayList<UserVo> voList = new ArrayList<UserVo>();
    protected ProgressDialog progressDialog;
    ImageView search_close;
    /**
     * Set to true by the first keyboard action, so later actions return false and do nothing. Any
     * text change resets it to false, and so does a search that returns no rows.
     */
    boolean hasStartSearch = false;
    private FocusPersonWrap focusPersonWrap;
    /**
     * The trimmed query that getRequestBodyMap sends as "content". startSearch sets it before it
     * calls loadListData.
     */
    public String searchContent = "";
    private NoScrollGridView recommond_view;
    private HotSearchWrap mRecommondViewWrap;

    @Override
    protected int getLayoutId() {
        return R.layout.act_search_layout;
    }

    @Override
    public String getRequestType() {
        return "F00.17";
    }

    @Override
    public boolean isShowEmpty() {
        return false;
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Drops the view and adapter references and empties the result list once the base teardown
        // has run.
        super.onDestroy();
        if (search_no_result != null) {
            search_no_result = null;
        }
        if (search_close != null) {
            search_close = null;
        }
        if (hot_search_head != null) {
            hot_search_head.destroyDrawingCache();
            hot_search_head = null;
        }
        if (searchRecordListView != null) {
            searchRecordListView.destroyDrawingCache();
            searchRecordListView = null;
        }
        if (mSearchAutoAdapter != null) {
            mSearchAutoAdapter = null;
        }
        if (voList != null) {
            voList.clear();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before the list view is placed, because addViewToContainer adds that view
        // into this layout.
        containerView = (LinearLayout) findViewById(R.id.container);
        // This activity is both the context and the callback receiver, so follow results come back
        // through focusPersonCallback.
        focusPersonWrap = new FocusPersonWrap(this, this);
        initView();
    }

    //初始化视图
    private void initView() {
        search_no_result = (EmptyLayout) findViewById(R.id.search_no_result);
        // Hides the empty and error states at startup. They only appear when a search comes back
        // with no rows.
        search_no_result.hideAll();
        android.view.View root = search_no_result.getEmptyRoot();
        if (root != null) {
            TextView textView = (TextView) root.findViewById(R.id.tv_click_btn);
            textView.setText("快来热门转转吧");
            textView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(android.view.View v) {
                    // Returns RESULT_OK to the calling screen before closing.
                    setResult(RESULT_OK);
                    SearchActivity.this.finish();
                }
            });
        }
        findViewById(R.id.back_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                SearchActivity.this.finish();
            }
        });
        editText = (EditText) findViewById(R.id.search_edit);
        //输入框变化
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters inserted. A pure deletion such as "ab" to "a"
                // has count 0, which clears the current results before the history is filtered.
                if (count <= 0) {
                    clearListDate();
                }
                // Filters the history rows on every change, including an empty field, which shows
                // the full history.
                mSearchAutoAdapter.performFiltering(s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit makes the next keyboard action start a new search.
                hasStartSearch = false;
                if (TextUtils.isEmpty(s.toString())) {
                    search_close.setVisibility(android.view.View.INVISIBLE);
                } else {
                    search_close.setVisibility(android.view.View.VISIBLE);
                }
                if (StringUtil.isContainEmoji(SearchActivity.this, editText.getText().toString())) {
                    // setText fires this watcher again and moves the cursor to the start, so the
                    // next line puts it back at the end.
                    editText.setText(StringUtil.replaceEmoji(editText.getText().toString()));
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!hasStartSearch) {
                    if (StringUtil.isEmpty(editText.getText().toString().trim()))
                        ToastTools.showToast(SearchActivity.this, "搜索内容不能为空");
                    else {
                        startSearch(editText.getText().toString().trim());
                    }
                    // Becomes true even when the empty-input toast was shown, so a second action
                    // is ignored until the text changes.
                    hasStartSearch = !hasStartSearch;
                    // Returning true consumes the action, so the keyboard's default handling does
                    // not run.
                    return true;
                }
                return false;
            }
        });
        searchRecordListView = (ListView) findViewById(R.id.search_record);
        //关闭按钮
        search_close = (ImageView) findViewById(R.id.search_close);
        search_close.setImageResource(R.drawable.search_close);
        search_close.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                editText.setText("");
            }
        });
        // The hot-search block is inflated without a parent and added as a non-selectable header
        // above the history rows.
        hot_search_head = inflater.inflate(R.layout.item_hotseash_head, null);//热门搜索
        searchRecordListView.addHeaderView(hot_search_head, null, false);
        // An empty, non-selectable footer is added after the last history row.
        searchRecordListView.addFooterView(new android.view.View(this), null, false);
        //历史搜索
        mSearchAutoAdapter = new SearchAutoAdapter(this, 30);
        searchRecordListView.setAdapter(mSearchAutoAdapter);
        //热门搜索
        recommond_view = (NoScrollGridView) hot_search_head.findViewById(R.id.recommond_view);
        // HotSearchWrap is given the header and its grid, and loadRecommendData fills them.
        mRecommondViewWrap = new HotSearchWrap(this, inflater, hot_search_head, recommond_view);
        if (mRecommondViewWrap != null) {
            mRecommondViewWrap.loadRecommendData();//加载热门搜索
        }
        // Forces the soft keyboard open 300 ms after the view is set up.
        Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                SoftInputUtils.openInputForced(SearchActivity.this, editText);
            }
        };
        mHandler.sendEmptyMessageDelayed(0, 300);
    }

    //搜索某个
    private void research(int position) {
        // getItem returns 0 instead of a SearchAutoData when the list is empty, so this check
        // keeps the cast below from failing.
        if (mSearchAutoAdapter.getCount() == 0) {
            return;
        }
        // position indexes the adapter's current rows, which may be a filtered copy of the
        // history.
        SearchAutoData eventBean = (SearchAutoData) mSearchAutoAdapter.getItem(position);
        // setText runs the watcher. count is greater than 0, so the results are not cleared there,
        // and the history is filtered by the full entry.
        editText.setText(eventBean.getContent());
        editText.setSelection(editText.getText().toString().length());
        clearListDate();
        startSearch(eventBean.getContent());
    }

    private void clearListDate() {
        voList.clear();
        // Redraws the paged list after the rows are removed, so old results disappear at once.
        mPagingListManager.getPagingListViewWrap().updateListView(LayoutInflater.from(SearchActivity.this), false);
    }

    private void startSearch(String content) {
        // With no network nothing happens at all: no dialog and no message are shown.
        if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {//网络判断
            showProgressDialog(R.string.progress_dialog_tip_type16);
            // Paging restarts from the first page for each new query, so results from the previous
            // query do not carry over.
            resetPageVo();
            searchContent = content.trim();
            saveSearchHistory(searchContent);
            search_no_result.hideAll();
            // Reloads the history so the query just saved appears first. This also drops any
            // filter that was in effect.
            mSearchAutoAdapter.initSearchHistory();
            loadListData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void addViewToContainer(View mainView) {
        ((PullToRefreshListView) mainView).setMode(PullToRefreshBase.Mode.DISABLED);
        containerView.removeAllViews();
        containerView.addView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void LoadListEnd() {
        super.LoadListEnd();
        // Closes the dialog opened by startSearch once a load finishes.
        hideProgressDialog();
    }

    @Override
    public void addAll(ResponseBodyBase listBody) {
        super.addAll(listBody);
        UserListBody myListBody = (UserListBody) listBody;
        if (myListBody != null) {
            // This local list shadows the field. The check looks only at the page in this
            // response.
            ArrayList<UserVo> voList = myListBody.getBody().getDetail();
            if (voList != null && voList.size() > 0) {
                SoftInputUtils.closeInput(this, editText);
                searchRecordListView.setVisibility(View.GONE);
                search_no_result.hideAll();
            } else {
                // With no rows, the keyboard action is re-armed, the old rows are cleared and the
                // empty layout is shown in place of the history list.
                this.hasStartSearch = false;
                clearListDate();
                searchRecordListView.setVisibility(View.GONE);
                search_no_result.showEmpty();
            }
        }
    }

    @Override
    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("content", searchContent);
        return bodyMap;
    }

    @Override
    public android.view.View getView(final int position, android.view.View view, ViewGroup viewGroup) {
        // A new row is inflated on every call with no reuse, and bindView fills it in.
        return inflater.inflate(R.layout.item_person_search, null);
    }

    @Override
    public void bindView(final android.view.View view, final int position) {
        // Positions past the end of voList are hidden rather than bound.
        if (position >= voList.size()) {
            view.setVisibility(android.view.View.GONE);
            return;
        } else {
            view.setVisibility(android.view.View.VISIBLE);
        }
        final UserVo vo = voList.get(position);

        SimpleImageView user_photo = (SimpleImageView) view.findViewById(R.id.user_photo);
        if (!isEmpty(vo.getPhoto())) {
            user_photo.setImageUrl(vo.getPhoto());
        } else {
            user_photo.setImageUrl(R.drawable.default_head);
        }
        TextView tvId = (TextView) view.findViewById(R.id.user_id);
        tvId.setText("ID:" + vo.getFakeidstr());

        PublicUtils.setNickName((TextView) view.findViewById(R.id.user_name), vo.getNickname());
        PublicUtils.setLevel((TextView) view.findViewById(R.id.tv_level), vo.getLevel());
        PublicUtils.setUserV((ImageView) view.findViewById(R.id.iv_use_v), vo.getStar());
        PublicUtils.setVip((ImageView) view.findViewById(R.id.iv_user_vip), vo.getVip());

        PublicUtils.setTextWithEmptyGone((TextView) view.findViewById(R.id.user_remark), vo.getRemark());

        TextView edit = (TextView) view.findViewById(R.id.add_fouces);
        // A blocked user, where black equals "1", takes priority over the contact state. Contact
        // values "0", "1" and "2" each pick their own label and background. Any other value leaves
        // the layout's defaults.
        if (!StringUtil.isEmpty(voList.get(position).getBlack()) && "1".equals(voList.get(position).getBlack())) {
            edit.setText("已拉黑");
            edit.setBackgroundResource(R.drawable.shape_r2_cccccc);
        } else if ("0".equals(vo.getContact())) {//关注
            edit.setText(mActivity.getResources().getString(R.string.add_focues));
            edit.setBackgroundResource(R.drawable.shape_r12_f45f5f);
        } else if ("1".equals(vo.getContact())) {
            edit.setText(mActivity.getResources().getString(R.string.add_focuesed));
            edit.setBackgroundResource(R.drawable.shape_r11_cbcbcb);
        } else if ("2".equals(vo.getContact())) {
            edit.setText(mActivity.getResources().getString(R.string.add_focues_each));
            edit.setBackgroundResource(R.drawable.shape_r11_cbcbcb);
        }

        // The button is hidden on the signed-in user's own row. INVISIBLE keeps the space so the
        // rows stay aligned.
        if (userInfo != null && userInfo.getUserid().equals(vo.getUserid())) {
            edit.setVisibility(android.view.View.INVISIBLE);
        } else {
            edit.setVisibility(android.view.View.VISIBLE);
        }

        edit.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // A blocked user gets only a toast and no follow change.
                if (!StringUtil.isEmpty(voList.get(position).getBlack()) && "1".equals(voList.get(position).getBlack())) {//黑名单状态
                    ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                    return;
                }
                if (position < voList.size()) {
                    // Contact "1" or "2" asks for confirmation and then calls focusAction with
                    // flag 0. Contact "0" calls it right away with flag 1. The position travels in
                    // WrapParams and comes back in focusPersonCallback.
                    if ("1".equals(vo.getContact()) || "2".equals(vo.getContact())) {
                        // A dialog is not shown while the activity is closing.
                        if (!isFinishing()) {
                            DialogCustom.showAlignCenterDoubleDialog(mActivity,
                                    "确定取消对“" + vo.getNickname() + "”的关注吗？",
                                    getResources().getString(R.string.dialog_text_ok),
                                    getResources().getString(R.string.dialog_text_no),
                                    new DialogCustom.CustomDialogDouble() {
                                        @Override
                                        public void rightButtonClicked() {
                                            // Checks the position again because the list may have
                                            // shrunk while the dialog was open.
                                            if (position < voList.size()) {
                                                focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position, 0), SearchActivity.this);
                                            }
                                        }

                                        @Override
                                        public void leftButtonClicked() {

                                        }
                                    });
                        }
                    } else if ("0".equals(vo.getContact())) {
                        focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position, 1), SearchActivity.this);
                    }
                }
            }
        });

        view.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (position < voList.size()) {
                    if (!StringUtil.isEmpty(voList.get(position).getBlack()) && "1".equals(voList.get(position).getBlack())) {//黑名单状态
                        ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                        return;
                    }
                    // Opens the user's home page for any row that is not blocked.
                    PublicUtils.goUserHome(SearchActivity.this, vo.getUserid());

                }
            }
        });
    }

    @Override
    protected String getViewTitle() {
        return this.getResources().getString(R.string.search_title);
    }

    @Override
    public List getList() {
        return voList;
    }

    @Override
    public void focusPersonCallback(int position, FocusActionVo vo) {
        if (vo != null) {
            // Updates only the contact state at the reported position and then redraws. Responses
            // with a null result or an out-of-range position are ignored.
            if (position < voList.size()) {
                voList.get(position).setContact(vo.getContact());
                mPagingListManager.getPagingListViewWrap().updateListView(LayoutInflater.from(SearchActivity.this), false);
            }
        }
    }

    //删除单个历史记录
    private void deleteSearchHistory(int i) {
        // i indexes the adapter's current rows, so it may come from a filtered view.
        SearchAutoData eventBean = (SearchAutoData) mSearchAutoAdapter.getItem(i);
        if (eventBean.getContent().length() < 1) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String infoValue = sp.getString(SEARCH_HISTORY, "");
        // split drops trailing empty strings, so "a,b,c," becomes [a, b, c].
        String infos[] = infoValue.split(",");//通过逗号对源字符串进行分割。
        List<String> list = new ArrayList(Arrays.asList(infos));
        // i indexes the stored list only while the adapter shows the unfiltered history in stored
        // order. Otherwise the first stored entry with the same text is removed. Example: "a,b,c,"
        // with i = 1 gives "a,c,".
        if (list.size() > i && eventBean.getContent().equals(list.get(i))) {
            list.remove(i);
        } else {
            list.remove(eventBean.getContent());
        }
        if (list.size() > 0) {
            infoValue = "";
            for (int j = 0; j < list.size(); j++) {
                infoValue = infoValue + list.get(j) + ",";//通过循环重新成成新的字符串
            }
            sp.edit().putString(SEARCH_HISTORY, infoValue).commit();
        } else {
            // Putting null removes the key, so the next getString falls back to "" and the history
            // loads as empty.
            sp.edit().putString(SEARCH_HISTORY, null).commit();
        }
        // Reloading the adapter shows the change and drops any filter.
        mSearchAutoAdapter.initSearchHistory();
    }

    @Override
    protected void showProgressDialog(int progressDialogTip) {
        // The dialog is reused while it is open. hideProgressDialog sets it to null, so the next
        // call builds a new one with the given tip.
        if (progressDialog == null) {
            this.progressDialog = RequestProgressDialogWrap.createProgressDialog(this, progressDialogTip, false);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    @Override
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * 清空搜索历史 simple
     */
    private void ClearSearchHistory() {
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        // Removes the whole stored history, then reloads the adapter so it shows no rows.
        sp.edit().putString(SEARCH_HISTORY, null).commit();
        mSearchAutoAdapter.initSearchHistory();
    }

    /**
     * 保存搜索历史记录 simple
     */
    private void saveSearchHistory(String content) {
        // Empty queries are never stored. startSearch passes a trimmed query, so a query of only
        // spaces is also skipped.
        if (content.length() < 1) {
            return;
        }
        SharedPreferences sp = getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
        String infoValue = sp.getString(SEARCH_HISTORY, "");
        // An empty stored value splits into one empty string. Example: "" gives [""]. Inserting q
        // gives [q, ""], which is saved as "q,,", and the next split drops the trailing empty
        // item, giving [q].
        String infos[] = infoValue.split(",");
        List<String> list = new ArrayList(Arrays.asList(infos));
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Only the first copy of the query is removed, and then it is put back at the
                // front. Repeating a query moves it to the top and does not add a duplicate.
                if (content.equals(list.get(i))) {
                    list.remove(i);
                    break;
                }
            }
            list.add(0, content);
        }
        if (list.size() > 0) {
            infoValue = "";
            for (int j = 0; j < list.size(); j++) {
                infoValue = infoValue + list.get(j) + ",";
            }
            sp.edit().putString(SEARCH_HISTORY, infoValue).commit();
        } else {
            // Reached only if the split produced no items. The entry is then stored alone, with
            // its trailing comma.
            sp.edit().putString(SEARCH_HISTORY, content + ",").commit();
        }
    }

    /**
     * AutoComplete Adapter
     */
    public class SearchAutoAdapter extends BaseAdapter {
        /**
         * Held only while performFiltering resets the rows to the full history.
         */
        private final Object mLock = new Object();
        private Context mContext;
        /**
         * mOriginalValues is the full history that initSearchHistory rebuilds. mObjects is what
         * the list shows: either that same list or a filtered copy.
         */
        private ArrayList<SearchAutoData> mOriginalValues;
        private List<SearchAutoData> mObjects;
        /**
         * Any value of 0 or less means no limit, because the cap is applied only when it is above
         * 0. The constructor replaces this default.
         */
        private int mMaxMatch = 10;// 最多显示多少个选项,负数表示全部

        public SearchAutoAdapter(Context context, int maxMatch) {
            this.mContext = context;
            this.mMaxMatch = maxMatch;
            initSearchHistory();
            mObjects = mOriginalValues;
        }

        @Override
        public int getCount() {
            return mObjects == null ? 0 : mObjects.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the Integer 0 when the list is empty, and callers cast the result to
            // SearchAutoData. research checks getCount first, and deleteSearchHistory is only
            // reached from a row that is on screen.
            return (mObjects != null && mObjects.size() > 0) ? mObjects.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public android.view.View getView(final int position, android.view.View convertView, ViewGroup parent) {
            AutoHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.auto_search_list_item, parent, false);
                holder = new AutoHolder();
                holder.content = (TextView) convertView.findViewById(R.id.auto_content);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.auto_delete);
                holder.clear_history = convertView.findViewById(R.id.clear_history);
                convertView.setTag(holder);
            } else {
                holder = (AutoHolder) convertView.getTag();
            }
            // The listeners are set again on every bind so that a reused row acts on its current
            // position.
            convertView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    research(position);
                }
            });
            SearchAutoData tempValues = mObjects.get(position);
            holder.content.setText(tempValues.getContent());
            holder.deleteButton.setTag(tempValues);
            holder.deleteButton.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    deleteSearchHistory(position);
                }
            });
            // Only the last row shows the clear-all control. With 3 rows, only position 2 shows
            // it.
            if (position >= getCount() - 1) {
                holder.clear_history.setVisibility(android.view.View.VISIBLE);
                holder.clear_history.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        ClearSearchHistory();
                    }
                });
            } else {
                holder.clear_history.setVisibility(android.view.View.GONE);
            }
            return convertView;
        }

        private class AutoHolder {
            ImageView deleteButton;
            TextView content;
            android.view.View clear_history;
        }

        /**
         * 初始化mOriginalValues，初始化历史搜索的关键字集合
         */
        public void initSearchHistory() {
            SharedPreferences sp = mContext.getSharedPreferences(SEARCH_HISTORY, Context.MODE_PRIVATE);
            String infoValue = sp.getString(SEARCH_HISTORY, "");
            String infos[] = infoValue.split(",");
            mOriginalValues = new ArrayList<SearchAutoData>();
            // An empty stored value splits into [""], and this check turns that into an empty
            // history.
            if (infos.length > 0 && !StringUtil.isEmpty(infos[0])) {
                for (int i = 0; i < infos.length; i++) {
                    mOriginalValues.add(new SearchAutoData().setContent(infos[i]));
                }
            }
            // Resets any filter, so the full history shows even while text is still in the field.
            mObjects = mOriginalValues;
            notifyDataSetChanged();
        }

        public void performFiltering(CharSequence prefix) {
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    mObjects = mOriginalValues;// 输入为空,显示全部内容
                }
            } else {
                // Matching ignores case. An entry matches if it starts with the typed text, or if
                // any of its space-separated words does. Example: "yo" matches "New York" through
                // the word "york".
                String prefixString = prefix.toString().toLowerCase();
                int count = mOriginalValues.size();
                ArrayList<SearchAutoData> newValues = new ArrayList<SearchAutoData>(count);
                for (int i = 0; i < count; i++) {//遍历选项,添加复合要求的
                    String item = mOriginalValues.get(i).getContent();
                    String itemName = item.toLowerCase();
                    if (itemName.startsWith(prefixString)) {
                        // Filtered rows are new objects with the same text. Because of this,
                        // deleteSearchHistory falls back to removing by text when a filtered index
                        // does not line up with the stored list.
                        newValues.add(new SearchAutoData().setContent(item));
                    } else {
                        String[] words = itemName.split(" ");
                        int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {// 遍历单词
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(new SearchAutoData().setContent(item));
                                break;
                            }
                        }
                    }
                    // Scanning stops once the number of matches reaches mMaxMatch. With a limit of
                    // 30, it stops right after the 30th match.
                    if (mMaxMatch > 0) {
                        if (newValues.size() > mMaxMatch - 1) {
                            break;// 已达到最多显示数量
                        }
                    }
                }
                mObjects = newValues;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * simple bean
     */
    public class SearchAutoData {
        /**
         * Starts as an empty string, so getContent never returns null unless setContent is given
         * null.
         */
        private String content = "";

        public String getContent() {
            return content;
        }

        public SearchAutoData setContent(String content) {
            this.content = content;
            return this;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 111 with a "USERVO" extra is handled. Any exception from reading the
        // extra is caught and ignored.
        if (requestCode == 111 && resultCode == RESULT_OK && data != null) {
            try {
                UserVo userVo = (UserVo) data.getSerializableExtra("USERVO");
                if (userVo != null) {
                    updateNumbers(userVo);
                }
            } catch (Exception e) {
            }
        }
    }

    private void updateNumbers(UserVo userVo) {
        // Copies the contact and blocked state into the first row with the same user id, redraws
        // the list and stops. Users that are not in the list are ignored.
        for (int i = 0; i < voList.size(); i++) {
            if (userVo.getUserid().equals(voList.get(i).getUserid())) {
                voList.get(i).setContact(userVo.getContact());
                voList.get(i).setBlack(userVo.getBlack());
                mPagingListManager.getPagingListViewWrap().updateListView(LayoutInflater.from(this), false);
                break;
            }
        }
    }

}
