/*
 * Shows a second-level ranking screen with two parts: a header for the "crown" user passed in the
 * intent, and a paged grid of ranked users loaded through RankWrap, which reports results back
 * into resolveCallBackEvent. onCreate must read the intent and the scroll limit before initView,
 * because the header background, the adapter type, the scale ratio and the header text all depend
 * on them. initView must run before the first loadData, since the callback uses the
 * pull-to-refresh layout, the list and the empty view. Pull-to-refresh reloads page 1 and reaching
 * the end of the list requests the next page; both paths share currentPage. Scrolling the list
 * collapses the header through resetView, and the crown user's follow state is kept in crownuserVo
 * and kept in step with other screens through EventBus PublishEvent messages.
 */
package lx.travel.live.ui.rank.activity;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.RankListModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.ui.rank.adapter.RankSecondLevelRvAdapter;
import lx.travel.live.ui.rank.wrap.RankWrap;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.OnStatusChangeListener;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.view.BeijingLiveHeader;
import lx.travel.live.view.CustomPtrIndicator;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.view.LoadMoreRecycleView;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 排行榜二级界面
 */
public class RankSecondLevelActivity extends UMActivity implements RequestWrapCallBack, OnClickListener {

    Vibrator vibrator;

    /**
     * 标记当前的页数
     */
    private int currentPage = 1;
    /**
     * Sent as "pagesize" together with the 1-based currentPage on every request.
     */
    private int pageSize = 25;
    private RankSecondLevelRvAdapter mAdapter;

    /**
     * Read from the "rank_type" extra. Values 2 and 3 pick their own header background and turn
     * the header button into a private-message button. Any other value is drawn like 1, but
     * getRequestBodyMap adds a "type" key only for 1, 2 and 3.
     */
    private int intentType = 1;

    private RankWrap mRankWrap;

    private RelativeLayout rl_content_root_layout;//整个内容的根布局
    private RelativeLayout rl_crown_layout;//皇冠的父布局
    private RelativeLayout rl_crown_layout_parent;//可以左右滑动的整体布局
    private TextView tv_flush_desc;   //跟随头部滑动的固定文字
    private CircleImageView photo_image_crown;  //头像
    private CircleImageView show_photo_image;   //秀场大图

    private RelativeLayout rl_top_bg_parent;    //整个头部的父RelativeLayout布局
    private LinearLayout ll_btn_parent;
    private ImageView rank_top_circle_bg;     //圈
    private TextView tv_nick_name;              //昵称
    private TextView tv_fous_btn;               //关注
    /**
     * May be null when the intent carries no "crown_user_vo". The code checks for null before
     * reading it, and falls back to an empty id or the default head image.
     */
    private UserVo crownuserVo;               //皇冠的数据依赖
    private ImageView btn_left;
    private LoadMoreRecycleView recycle_view;   //列表本身
    private EmptyLayout mEmptyLayout;   //列表数据为空的显示切换View
    /**
     * Stays null when userInfo has no id, and updateHeaderView then keeps the focus button hidden.
     */
    private String mSpUserId;           //缓存获取到的用户id

    /**
     * Scales the horizontal header effects to the screen width so that the collapsed look stays
     * proportional on different devices.
     */
    private float ratio = 1.0f;
    //下拉View
    private PtrFrameLayout mPtrFrameLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and unregistered in onDestroy, so onEventMainThread
        // only runs while the activity is alive.
        EventBus.getDefault().register(this);  //eventBus注册
        setContentView(R.layout.act_rank_second_level_layout);

        mRankWrap = new RankWrap(this);
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        if (userInfo != null && userInfo.getUserid() != null) {
            mSpUserId = userInfo.getUserid();
        }
        initIntent();   //获取跳转过来传递的参数
        initDpValues();  //获取dp值
        // Suppose the screen is 1080 px wide and mMaxScrollDis is 342. Then ratio = 1080 / 342 /
        // 3.88 ≈ 0.814. When fully collapsed, mTempTotalDistance * ratio is 1080 / 3.88 ≈ 278, so
        // resetView shrinks the crown block to about 0.60.
        ratio = (float) DeviceInfoUtil.getScreenWidth(this) / (float) mMaxScrollDis / 3.88f;
        initView();
        mEmptyLayout.showLoading();
        loadData();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);  //eventBus取消注册
        super.onDestroy();
    }

    public void initIntent() {
        if (getIntent() != null) {
            intentType = getIntent().getIntExtra("rank_type", 1);
            crownuserVo = (UserVo) getIntent().getSerializableExtra("crown_user_vo");
        }
    }

    /**
     * mTotalDistance is the unclamped running sum of scroll dy. mTempTotalDistance is the same
     * value capped at mMaxScrollDis, so the header stops changing once that cap is passed.
     */
    private int mMaxScrollDis, mTotalDistance = 0, mTempTotalDistance = 0;

    public void initDpValues() {
        // The collapse range is the dip2px result for 114. The 3.88 divisor in ratio and the
        // collapse threshold in resetView are both taken relative to it.
        mMaxScrollDis = DeviceInfoUtil.dip2px(this, 114);
    }

    public void initView() {
        rank_top_circle_bg = (ImageView) findViewById(R.id.rank_top_circle_bg);
        rl_content_root_layout = (RelativeLayout) findViewById(R.id.rl_content_root_layout);
        rl_crown_layout = (RelativeLayout) findViewById(R.id.rl_crown_layout);
        rl_crown_layout_parent = (RelativeLayout) findViewById(R.id.rl_crown_layout_parent);
        tv_flush_desc = (TextView) findViewById(R.id.tv_flush_desc);
        photo_image_crown = (CircleImageView) findViewById(R.id.photo_image_crown);
        show_photo_image = (CircleImageView) findViewById(R.id.show_photo_image);
        tv_fous_btn = (TextView) findViewById(R.id.tv_fous_btn);
        rl_top_bg_parent = (RelativeLayout) findViewById(R.id.rl_top_bg_parent);
        ll_btn_parent = (LinearLayout) findViewById(R.id.ll_btn_parent);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);
        findViewById(R.id.tv_back_btn).setOnClickListener(this);
        findViewById(R.id.tv_other_home_btn).setOnClickListener(this);
        photo_image_crown.setOnClickListener(this);
        show_photo_image.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        if (intentType == 2) {
            rank_top_circle_bg.setBackgroundResource(R.drawable.panking_contrib_bg_big);
        } else if (intentType == 3) {
            rank_top_circle_bg.setBackgroundResource(R.drawable.panking_share_bg_big);
        } else {
            rank_top_circle_bg.setBackgroundResource(R.drawable.panking_artist_bg_big);
        }
        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);
        // Keeps the refresh indicator visible for at least 1000 ms, even when the response arrives
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        final BeijingLiveHeader header = new BeijingLiveHeader(this);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.findViewById(R.id.iv_header_progress_animation).setVisibility(View.GONE);
        header.findViewById(R.id.header_top).setVisibility(View.VISIBLE);
        header.setHomePtrImage((ImageView) findViewById(R.id.home_prt_image));
        mPtrFrameLayout.setPtrIndicator(new CustomPtrIndicator());
        header.setOnPercentListener(new BeijingLiveHeader.OnPercentListener() {
            @Override
            public void onPercent(float percent) {
                // Stretches the header as the pull grows and pushes the content down to follow it.
                // For example, percent 0.5 gives scaleX 1.05, scaleY 1.3 and a topMargin of 60.
                rl_top_bg_parent.setScaleX((float) (1 + percent * 0.1));
                rl_top_bg_parent.setScaleY((float) (1 + percent * 0.6));
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_content_root_layout.getLayoutParams();
                layoutParams.topMargin = (int) Math.abs(percent * 120);
                rl_content_root_layout.setLayoutParams(layoutParams);
            }
        });

        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        // Keeps horizontal drags from starting a refresh.
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData();
            }
        });
        recycle_view = (LoadMoreRecycleView) findViewById(R.id.reacyle_view);
        mAdapter = new RankSecondLevelRvAdapter(this);
        // Both the page-size cap here and the rank type are set before the adapter is attached, so
        // the first bind already uses them.
        mAdapter.setMaxCount(15);
        mAdapter.setIntentType(intentType);
        recycle_view.setAdapter(mAdapter);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        // The first and the last adapter positions span all four columns, and every other item
        // takes one column. For example, with 10 items, positions 0 and 9 are full width and
        // positions 1 to 8 fill two rows of four.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0 || position == mAdapter.getItemCount() - 1) {
                    return 4;
                } else {
                    return 1;
                }
            }
        });
        recycle_view.setLayoutManager(manager);
        recycle_view.setOnLoadMoreListener(manager, mAdapter, new LoadMoreRecycleView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getMoreData();
            }
        });
        recycle_view.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when the content moves up, so the sum grows as the user scrolls
                // into the list and falls again on the way back.
                mTotalDistance += dy;
                if (mTotalDistance > mMaxScrollDis) {
                    mTempTotalDistance = mMaxScrollDis;
                } else {
                    mTempTotalDistance = mTotalDistance;
                }
                resetView();
            }
        });
        mEmptyLayout = (EmptyLayout) findViewById(R.id.empty_layout);
        ViewGroup emptyRoot = mEmptyLayout.getEmptyRoot();
        ViewGroup errorRoot = mEmptyLayout.getErrorRoot();
        if (emptyRoot != null) {
            // The empty and error content get a 25-unit top padding; each is null-checked because
            // EmptyLayout may not provide that root.
            emptyRoot.setPadding(0, DeviceInfoUtil.dip2px(this, 25), 0, 0);
        }
        if (errorRoot != null) {
            errorRoot.setPadding(0, DeviceInfoUtil.dip2px(this, 25), 0, 0);
        }
        mEmptyLayout.setLoadDataOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                mEmptyLayout.showLoading();
                loadData();
            }
        });
        mEmptyLayout.setOnStatusChangeListener(new OnStatusChangeListener() {
            @Override
            public void onStatusChange(boolean isError) {
                if (isError) {
                    // While the error view is shown, pull-to-refresh is disabled, so retrying goes
                    // through the tap handler above, which shows loading and reloads page 1.
                    mPtrFrameLayout.setEnabled(false);
                } else {
                    mPtrFrameLayout.setEnabled(true);
                }
            }
        });
        tv_fous_btn.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // On the type 1 ranking the button follows or unfollows the user; on the other
                // types it opens a conversation with the crown user.
                if (intentType == 1) {
                    fousBtn();
                } else {
                    if (crownuserVo != null) {
                        PublicUtils.goConversation(RankSecondLevelActivity.this, crownuserVo);
                    }
                }
            }
        });
        // Runs last, because it needs crownuserVo from initIntent and the views found above.
        updateHeaderView();
    }

    public HashMap<String, String> getPagerMap() {
        HashMap<String, String> pagerMap = new HashMap<>();
        pagerMap.put("currentPage", "" + currentPage);
        pagerMap.put("pagesize", "" + pageSize);
        return pagerMap;
    }

    //请求体参数
    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> mMap = new HashMap<>();
        // Types 2 and 3 both send "2", so they request the same server list type and differ only
        // in the background and the adapter type.
        if (intentType == 1) {
            mMap.put("type", "1");
        } else if (intentType == 2) {
            mMap.put("type", "2");
        }
        if (intentType == 3) {
            mMap.put("type", "2");
        }
        mMap.put("userid", crownuserVo == null ? "" : crownuserVo.getUserid());
        return mMap;
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Resets to page 1, so any refresh replaces the list in resolveCallBackEvent instead of
        // appending to it.
        currentPage = 1;
        mRankWrap.getRankList("F00.47", getRequestBodyMap(), getPagerMap());
    }

    public void getMoreData() {
        // The page is advanced before the request. If the request fails, resolveCallBackEvent
        // rolls it back; for example, a failed page 3 returns currentPage to 2.
        currentPage++;
        mRankWrap.getRankList("F00.47", getRequestBodyMap(), getPagerMap());
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the view id is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_back_btn:
            case R.id.btn_left:
                // The guard stops a second tap from calling finish on an activity that is already
                // closing.
                if (!isFinishing()) {
                    finish();
                }
                break;
            case R.id.photo_image_crown:
            case R.id.tv_other_home_btn:
                PublicUtils.goUserHome(this, crownuserVo != null ? crownuserVo.getUserid() : "");
                break;
            case R.id.show_photo_image:
                // The show image opens the home of the crown user's show account (getShowuid), not
                // of the user itself.
                PublicUtils.goUserHome(this, crownuserVo != null ? crownuserVo.getShowuid() : "");
                break;
        }
    }

    @Override
    public void resolveCallBackEvent(int type, Object object) {
        // Both the pull indicator and the load-more state are cleared first, whatever the outcome,
        // so neither spinner stays active after a failure.
        mPtrFrameLayout.refreshComplete();  //刷新完成
        recycle_view.setIsLoadingMore(false);
        switch (type) {
            case -1:
                // 请求失败
                // A failed later page is rolled back so the next load-more requests it again.
                if (currentPage > 1) {
                    currentPage--;
                }
                // On failure, rows already on screen are kept; the error view is shown only when
                // nothing has loaded yet.
                if (mAdapter.getList() != null && !mAdapter.getList().isEmpty()) {
                    mEmptyLayout.hideAll();
                } else {
                    mEmptyLayout.showError();
                }
                break;
            case 1:
                RankListModel hotModelType = (RankListModel) object;
                List<UserVo> dataList = null;
                PagerVo pager = null;
                if (hotModelType != null && hotModelType.getBody() != null) {
                    dataList = hotModelType.getBody().getDetail();
                    pager = hotModelType.getBody().getPager();
                }
                // A non-empty result replaces the list on page 1 and is appended on later pages.
                // An empty later page only turns off load-more, while an empty page 1 clears the
                // list so the empty view appears.
                if (dataList != null && !dataList.isEmpty()) {
                    if (currentPage == 1) {
                        mAdapter.setList(dataList);
                    } else {
                        mAdapter.addList(dataList);
                    }
                    updateFootView(pager);
                } else {
                    if (currentPage == 1) {
                        mAdapter.setList(null);
                    } else {
                        mAdapter.setHasMore(false);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // The empty or content state is decided from the adapter's whole list, not from
                // this page alone.
                if (mAdapter.getList() != null && !mAdapter.getList().isEmpty()) {
                    mEmptyLayout.hideAll();
                } else {
                    mEmptyLayout.showEmpty();
                }
                break;
        }
    }

    //更新头部信息
    public void updateHeaderView() {
        tv_nick_name.setText(crownuserVo == null ? "" : crownuserVo.getNickname());
        if (crownuserVo != null && !StringUtil.isEmpty(crownuserVo.getPhoto())) {
            photo_image_crown.setImageUrl(crownuserVo.getPhoto());
        } else {
            photo_image_crown.setImageResource(R.drawable.default_head);
        }
        if (crownuserVo != null && !StringUtil.isEmpty(crownuserVo.getShowphoto())) {
            show_photo_image.setImageUrl(crownuserVo.getShowphoto());
        } else {
            show_photo_image.setImageResource(R.drawable.default_head);
        }
        if (crownuserVo == null) {
            tv_fous_btn.setVisibility(View.GONE);
        } else {
            // The button is hidden both for the viewer's own entry and when no user id is cached.
            if (mSpUserId != null && !mSpUserId.equals(crownuserVo.getUserid())) {
                tv_fous_btn.setVisibility(View.VISIBLE);
            } else {
                tv_fous_btn.setVisibility(View.GONE);
            }

        }
        if (intentType == 2) {
            tv_fous_btn.setText("私信");
        } else if (intentType == 3) {
            tv_fous_btn.setText("私信");
        } else {
            // Passes 0 so that only the label is drawn, with no PublishEvent posted while the
            // screen is being built.
            updateFocusBtn(0);
        }
    }

    public void updateFootView(PagerVo pager) {
        // Load-more stays enabled only while the server reports a positive next page.
        if (pager.getPageNext() > 0) {
            mAdapter.setHasMore(true);
        } else {
            mAdapter.setHasMore(false);
        }
    }

    private FocusPersonWrap focusPersonWrap;

    /**
     * 关注按钮
     */
    public void fousBtn() {
        if (crownuserVo == null) {
            return;
        }
        // A user the viewer has blacklisted cannot be followed from here. The viewer gets a toast
        // and the method returns before any request is sent.
        if (!StringUtil.isEmpty(crownuserVo.getBlack()) && "1".equals(crownuserVo.getBlack())) {
            ToastTools.showToast(this, "您已将对方拉黑，如需解除通过：设置-黑名单解除");
            return;
        }
        // Contact "1" or "2" counts as already followed, so a confirmation dialog runs first, and
        // its right button sends the request with a third argument of 0. Contact "0" sends at once
        // with 1. Any other contact value does nothing.
        if ("1".equals(crownuserVo.getContact()) || "2".equals(crownuserVo.getContact())) {

            DialogCustom.showAlignCenterDoubleDialog(RankSecondLevelActivity.this, "确定取消对“" + crownuserVo.getNickname() + "”的关注吗？", getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {

                @Override
                public void rightButtonClicked() {
                    focusPersonWrap = new FocusPersonWrap(RankSecondLevelActivity.this, new FocusPersonWrap.FocusPersonInterface() {

                        @Override
                        public void focusPersonCallback(int flag, FocusActionVo vo) {
                            // The contact value returned by the server is stored back on
                            // crownuserVo, and updateFocusBtn(1) then redraws the button and
                            // broadcasts the new state.
                            crownuserVo.setContact(vo.getContact());
                            updateFocusBtn(1);

                        }
                    });
                    focusPersonWrap.focusAction(new WrapParams(crownuserVo.getUserid(), 0, 0), RankSecondLevelActivity.this);

                }

                @Override
                public void leftButtonClicked() {

                }
            });

        } else if ("0".equals(crownuserVo.getContact())) {
            focusPersonWrap = new FocusPersonWrap(this, new FocusPersonWrap.FocusPersonInterface() {

                @Override
                public void focusPersonCallback(int flag, FocusActionVo vo) {
                    crownuserVo.setContact(vo.getContact());
                    updateFocusBtn(1);
                }
            });
            focusPersonWrap.focusAction(new WrapParams(crownuserVo.getUserid(), 0, 1), this);
        }
    }

    public void updateFocusBtn(int updateEvent) {
        // Checks run in order of precedence: blacklisted wins over followed, and anything else,
        // including a null user, shows the follow label.
        if (crownuserVo != null && !StringUtil.isEmpty(crownuserVo.getBlack()) && "1".equals(crownuserVo.getBlack())) {
            tv_fous_btn.setText("已拉黑");
        } else if (crownuserVo != null && ("1".equals(crownuserVo.getContact()) || "2".equals(crownuserVo.getContact()))) {
            tv_fous_btn.setText("已关注");
        } else {
            tv_fous_btn.setText("+关注");
        }
        // Only user actions pass 1, so other screens receive a type 1 PublishEvent carrying the
        // new contact value. Paths that only redraw pass 0, which keeps an incoming event from
        // being posted again.
        if (crownuserVo != null && updateEvent == 1) {
            PublishEvent mEvent = new PublishEvent();
            mEvent.setType(1);
            mEvent.setFocusStatus(crownuserVo.getContact());
            EventBus.getDefault().post(mEvent);  //用eventBus发送关注状态
        }

    }

    //重置View的显示
    public void resetView() {
        // Every transform is driven by the capped distance, so the header reaches its fully
        // collapsed look at mMaxScrollDis and stays there. The padding and the circle's scaleX
        // grow linearly; for example, a distance of 100 gives scaleX 4.0.
        rl_top_bg_parent.setPadding(0, 0, 0, mTempTotalDistance);
        rank_top_circle_bg.setScaleX((float) (1 + mTempTotalDistance * 0.03));
        rl_crown_layout_parent.scrollTo(mTempTotalDistance, (int) (mTempTotalDistance * 0.3));//整体布局向右移动，即中间的三个元素一起操作
        // With ratio from onCreate, full collapse shrinks the crown block to 1 - screenWidth /
        // 2716, which is about 0.60 on a 1080 px screen.
        rl_crown_layout.setScaleX(1f - (mTempTotalDistance * ratio) / 700f);
        rl_crown_layout.setScaleY(1f - (mTempTotalDistance * ratio) / 700f);
        ll_btn_parent.scrollTo(0, mTempTotalDistance);
        // This test uses the unclamped total, so it switches slightly before the cap; for example,
        // with mMaxScrollDis 342 it switches at 293. The buttons then move to the bottom left,
        // indented by 1.2 * mMaxScrollDis * ratio, which is about 334 on a 1080 px screen.
        if (mTotalDistance > mMaxScrollDis - 50) {
            tv_flush_desc.setVisibility(View.INVISIBLE);
            ll_btn_parent.setGravity(Gravity.START | Gravity.BOTTOM);
            ll_btn_parent.setPadding((int) ((mMaxScrollDis * 1.2) * ratio), 0, 0, ll_btn_parent.getPaddingBottom());
        } else {
            tv_flush_desc.setVisibility(View.VISIBLE);
            ll_btn_parent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            // Only the left padding is reset; the bottom padding is carried over from the view so
            // that it is kept.
            ll_btn_parent.setPadding(0, 0, 0, ll_btn_parent.getPaddingBottom());
        }
    }

    @Subscribe
    public void onEventMainThread(PublishEvent event) {
        // Only type 3 events are handled, and only on the type 1 ranking. They must name the same
        // user id as the crown user, and the user's contact and black flags are copied from the
        // event.
        if (event != null && intentType == 1 && event.getType() == 3) {

            UserVo mUser = event.getUserVo();
            if (mUser == null || StringUtil.isEmpty(mUser.getUserid()) || crownuserVo == null || !mUser.getUserid().equals(crownuserVo.getUserid())) {
                return;
            }
            crownuserVo.setContact(mUser.getContact());
            crownuserVo.setBlack(mUser.getBlack());
            // Passes 0 so that applying another screen's change does not broadcast it again.
            updateFocusBtn(0);
        }
    }
}
