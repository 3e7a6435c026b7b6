/*
 * Lists topics page by page for the add-topic screen, driving the shared list activity's
 * currentBasePage, empty layout and loading state. Each request sends the intent's
 * "select_topic_flag" value as the type together with the current page. Page one replaces the
 * adapter's rows and later pages are appended, with the server's pageNext deciding whether more
 * can load; loadMoreData advances the page and a failed later page steps it back.
 */
package lx.travel.live.liveRoom.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.liveRoom.adapter.LiveTopicRvAdapter;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.request.AddTopicRequestModel;
import lx.travel.live.model.topic_vo.TopicListModel;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * 直播话题列表
 */

public class LiveTopicActvity extends RvListBaseActivity {
    private ImageButton mBtnBack;
    private LiveTopicRvAdapter mLiveTopicRvAdapter;
    /**
     * Read from the intent before super.onCreate, defaulting to 0, and sent by getRequestModel
     * with every page request.
     */
    private int type;
    public static int TOPIC_LIST_CODE = 2222;
    public int pagesize = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("select_topic_flag", 0);
        super.onCreate(savedInstanceState);
        initView();
        loadData();
    }

    @Override
    public void loadData() {
        // Builds the list request from getRequestModel and currentBasePage; loadMoreData raises
        // the page before calling this.
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).getTopicList(RequestJsonBody.getInstance().getRequestListBody(getRequestModel(), currentBasePage)))
                .subscribe(new DefaultObservers<BaseResponse<TopicListModel>>() {
                    @Override
                    public void onResponse(BaseResponse<TopicListModel> data) {
                        LogApp.e("DevTag","==data====================="+data);
                        List<TopicListModel.TopicBean> list = data.data.list;
                        BaseListModel.PagerBean pagerBean = data.data.pager;
                        // For a non-empty page the server's own currentPage chooses replace or
                        // append, e.g. currentPage 1 replaces the rows and 3 appends; a pageNext
                        // of 0 or less turns load-more off.
                        if (!(list == null || list.isEmpty())) {
                            if (pagerBean.currentPage == 1) {
                                mLiveTopicRvAdapter.setList(list);
                            } else {
                                mLiveTopicRvAdapter.addList(list);
                            }
                            if (pagerBean.pageNext > 0) {
                                mLiveTopicRvAdapter.setHasMore(true);
                            } else {
                                mLiveTopicRvAdapter.setHasMore(false);
                            }
                        } else {
                            // An empty first page clears the rows and shows the empty view; an
                            // empty later page only turns load-more off.
                            if (currentBasePage == 1) {
                                mLiveTopicRvAdapter.setList(null);
                                mEmptyLayout.showEmpty();
                            } else {
                                mLiveTopicRvAdapter.setHasMore(false);
                            }
                        }
                        mLiveTopicRvAdapter.notifyDataSetChanged();
                        mEmptyLayout.hideAll();
                        resetLoadingStatus();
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

    public AddTopicRequestModel getRequestModel() {
        AddTopicRequestModel model = new AddTopicRequestModel();
        model.type = type;
        return model;
    }


    @Override
    public void loadMoreData() {
        // Pages advance one at a time; onFailure undoes this increment for pages after the first.
        currentBasePage++;
        loadData();
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created once and reused, so every page lands in the same adapter.
        if (mLiveTopicRvAdapter == null) {
            mLiveTopicRvAdapter = new LiveTopicRvAdapter(LiveTopicActvity.this);
        }
        return mLiveTopicRvAdapter;
    }

    public void initView() {
        mBtnBack = (ImageButton) findViewById(R.id.btn_left);
        mBtnBack.setOnClickListener(mOnClickLimitListener);
    }

    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.btn_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.live_topic_layout;
    }

    @Override
    public String getTitleName() {
        return "添加话题";
    }

}
