/*
 * Shows one discover topic: a header image and title above a two-column grid of short videos,
 * loaded page by page for the topicId passed in the intent. Each onResume resets to page 1 and
 * requests both the video list (loadData) and the topic details (loadDetaiData). Pull-to-refresh
 * reloads page 1 and loadMoreData moves to the next page. List scrolling adds up into a header
 * offset that scrolls the header and fades in the title bar, and fast scrolls slide the floating
 * button in or out. Tapping that button needs the topic details to have arrived before it can open
 * the recorder.
 */
package lx.travel.live.discover.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.api.DiscoverApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.discover.adapter.DiscoverDetailsSmallVideoAdapter;
import lx.travel.live.discover.model.requset.DiscoverDetailRequestModel;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.shortvideo.model.response.PermissionStatusModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.ui.guide.GuidePopupWindow;
import lx.travel.live.ui.main.requestwrap.UserAuthorWrap;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.BeijingLiveHeader;
import lx.travel.live.view.CustomPtrIndicator;
import lx.travel.live.view.LoadMoreRecycleView;

public class DiscoverDetailsSmallVideoActivity extends RvListBaseActivity implements DiscoverDetailsSmallVideoAdapter.IClickToDetailListener {

    private LoadMoreRecycleView reacyle_view;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;
    DiscoverDetailsSmallVideoAdapter mDiscoverDetailsSmallVideoAdapter;
    private SimpleImageView mDiscoverTopbBg;
    private ImageButton mBtnBack;
    private TextView mTvDiscoverTitle;
    private LinearLayout mLLDiscoverTitle;
    private View mRlDiscoverTopBgParent;
    private int topMargin = 0;
    private int mHeaderHight = 0;
    /**
     * Header scroll limit in pixels, set in initView, and also the denominator for the title bar
     * fade fraction in changeTabBar.
     */
    private int mMaxScrollDis;
    /**
     * Running sum of every dy the list reports, i.e. the unscaled list offset.
     */
    private int mTotalDistance;
    /**
     * Scaled list offset, capped at mMaxScrollDis, applied to the header as its scroll position.
     */
    private int mTempTotalDistance;
    /**
     * Converts list scroll into header scroll. Example: screen height 2340px, mMaxScrollDis 891px,
     * density 3 so getRatio is 2, gives 2340 / 891 / 2 ≈ 1.31.
     */
    private float ratio = 1;
    private ImageView mIvDiscoverPlayer;
    /**
     * True after playToBottom has slid the button away; it makes each slide animation run only
     * when the state actually changes.
     */
    private boolean mAnimationHidden = false;

    /**
     * Set by loadDetaiData. It stays null until the first detail response, and checkUserAuthor
     * does nothing while it is null.
     */
    private DiscoverDetaiModel TopicData;
    private MainVideoModel lastPageModel;
    private UserAuthorWrap mUserAuthorWrap;
    private boolean isShowView;

    private int topicId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserAuthorWrap = new UserAuthorWrap();

        // Falls back to topic 10 when the extra is absent.
        topicId = getIntent().getIntExtra("topicId", 10);
        // Only sets the initial button visibility; the detail response's choiceStatus later
        // overrides it.
        isShowView = getIntent().getBooleanExtra("isShow", false);

        // initView must run first because it sets mMaxScrollDis; otherwise the ratio below would
        // divide by zero.
        initView();
        ratio = DeviceInfoUtil.getScreenHeight(this) / (float) mMaxScrollDis / getRatio();
        // The loading state stays until a list response hides it or shows the empty view.
        mEmptyLayout.showLoading();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.inner_activity_discover_detail;
    }

    @SuppressLint("NewApi")
    public void initView() {
        // Same 297dp value as the header height; header collapse and title fade both measure
        // against it.
        mMaxScrollDis = DeviceInfoUtil.dip2px(this, 297);
        mDiscoverTopbBg = findViewById(R.id.discover_siv_bg);
        mRlDiscoverTopBgParent = findViewById(R.id.rl_discover_top_bg_parent);
        mBtnBack = findViewById(R.id.btn_left);
        mTvDiscoverTitle = findViewById(R.id.tv_discover_title);
        TextView tv = (TextView) findViewById(R.id.expand_layoutextview);
        // Underlines the text of the expand view when the layout contains one.
        if (tv != null)
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        mLLDiscoverTitle = findViewById(R.id.ll_discover_top);
        mIvDiscoverPlayer = findViewById(R.id.iv_discover_player);

        if (isShowView) {
            mIvDiscoverPlayer.setVisibility(View.VISIBLE);
        } else {
            mIvDiscoverPlayer.setVisibility(View.GONE);
        }

        mIvDiscoverPlayer.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                // The preference key is the user id plus "Determine". A non-empty stored value
                // shows the profit dialog (mode 2) instead of starting the permission check.
                String profit = PreferencesUtils.getString(getUserInfo().getUserid() + "Determine");
                if (!TextUtils.isEmpty(profit)) {
                    MineProfitDialog.showProfitOrWalletDialog(DiscoverDetailsSmallVideoActivity.this, 2);
                } else {
                    checkUserAuthor();
                }
            }
        });


        mLoadMoreRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LogApp.e("ScrollLog", "----dy=======" + dy);
                // Only scroll steps of at least 30px move the button: scrolling up brings it back,
                // scrolling down hides it, and slower movement leaves it as is.
                if (dy <= -30) {
                    playToTop();
                } else if (dy >= 30) {
                    playToBottom();
                }
                mTotalDistance += dy;
                // Example with ratio 1.31 and a limit of 891: a total of 500 gives 655, so the
                // header scrolls 655px; a total of 700 gives 917, which is capped at 891.
                if ((int) (mTotalDistance * ratio) > mMaxScrollDis) {
                    mTempTotalDistance = mMaxScrollDis;
                } else {
                    mTempTotalDistance = (int) (mTotalDistance * ratio);
                }
                mRlDiscoverTopBgParent.scrollTo(0, mTempTotalDistance);
                // The value passed on is the same capped offset, so changeTabBar always gets 0 to
                // mMaxScrollDis for non-negative totals.
                if (mTotalDistance * ratio >= mMaxScrollDis) {
                    topMargin = mMaxScrollDis;
                } else {
                    topMargin = mTempTotalDistance;
                }
                changeTabBar(topMargin);
            }
        });

        mPtrFrameLayout = findViewById(R.id.ptr_frame_layout);
        // The refresh indicator stays visible for at least one second, even when the data returns
        // sooner.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        final BeijingLiveHeader header = new BeijingLiveHeader(this);

        // This header hides its progress animation and shows its top section instead.
        header.findViewById(R.id.iv_header_progress_animation).setVisibility(View.GONE);
        header.findViewById(R.id.header_top).setVisibility(View.VISIBLE);
        CustomPtrIndicator ptrIndicator = new CustomPtrIndicator();
        mPtrFrameLayout.setPtrIndicator(ptrIndicator);
        header.setOnPercentListener(new BeijingLiveHeader.OnPercentListener() {
            @Override
            public void onPercent(float percent) {
                //出现了回弹滚动效果。
                mRlDiscoverTopBgParent.setScaleX((float) (1 + 0.6 * percent));
                mRlDiscoverTopBgParent.setScaleY((float) (1 + 0.5 * percent));
            }
        });
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh reloads only the list from page 1; the topic details reload only in
                // onResume.
                currentBasePage = 1;
                loadData();
            }
        });
        mHeaderHight = DeviceInfoUtil.dip2px(this, 297);

        mBtnBack.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });
    }


    private void changeTabBar(int topMargin) {

        // Fraction of the header that has collapsed, from 0 to 1; this local shadows the field of
        // the same name.
        float ratio = (float) topMargin / mMaxScrollDis;
        // Below 0.5 the alpha and the gray level both fall with (1 - ratio), so white text fades
        // out. From 0.5 the alpha rises while the gray keeps darkening. Example: 0.4 gives
        // argb(153,153,153,153), 0.8 gives argb(204,51,51,51), and 1 gives opaque black.
        if (ratio >= 0.5) {
            mTvDiscoverTitle.setTextColor(Color.argb((int) (ratio * 255), (int) ((1 - ratio) * 255), (int) ((1 - ratio) * 255), (int) ((1 - ratio) * 255)));
        } else {
            mTvDiscoverTitle.setTextColor(Color.argb((int) ((1 - ratio) * 255), (int) ((1 - ratio) * 255), (int) ((1 - ratio) * 255), (int) ((1 - ratio) * 255)));
        }
        // The back icon switches to the dark version once the bar is 80% opaque, so it stays
        // visible on the light background.
        if (ratio >= 0.8) {
            mBtnBack.setImageResource(R.drawable.login_return_black);
        } else {
            mBtnBack.setImageResource(R.drawable.login_return_white);
        }


        Drawable background = mLLDiscoverTitle.getBackground();
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other views that share the same resource. The bar background's alpha is ratio * 255.
        background.mutate().setAlpha((int) (ratio * 255));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen always restarts from page 1 and refetches the topic details.
        currentBasePage = 1;
        loadData();
        loadDetaiData();
    }


    private void loadDetaiData() {

        // The detail request is built with the same list body helper and the current page, but
        // without a page size.
        RetrofitUtil.hull(RetrofitUtil.createService(DiscoverApi.class).getDiscoverDetail(RequestJsonBody.getInstance().getRequestListBody(getRequestModel(), currentBasePage))).subscribe(new DefaultObservers<BaseResponse<DiscoverDetaiModel>>() {
            @Override
            public void onResponse(BaseResponse<DiscoverDetaiModel> response) {


                TopicData = response.data;

                mDiscoverTopbBg.setImageUrl(response.data.imageUrl);
                mTvDiscoverTitle.setText("#" + response.data.title + "#");
                // Server choiceStatus "1" shows the button and any other value hides it,
                // overriding the intent flag.
                if (response.data.choiceStatus.equals("1")) {
                    mIvDiscoverPlayer.setVisibility(View.VISIBLE);
                } else {
                    mIvDiscoverPlayer.setVisibility(View.GONE);
                }

                // Item 0 is rebound so that it picks up the new description.
                mDiscoverDetailsSmallVideoAdapter.setDescription(response.data.description);
                mDiscoverDetailsSmallVideoAdapter.notifyItemChanged(0);

            }
        });
    }

    @Override
    public void loadData() {
        RetrofitUtil.hull(RetrofitUtil.createService(DiscoverApi.class)
                .getDiscoverListSmallVideoDetail(RequestJsonBody.getInstance().getRequestListBody(getRequestModel(), currentBasePage, 10))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
            @Override
            public void onResponse(BaseResponse<MainVideoModel> response) {
                BaseListModel.PagerBean pagerBean = response.data.pager;
                // Uses the page number the server reports when it sends a pager, otherwise the
                // page that was requested.
                int page = pagerBean != null ? pagerBean.currentPage : currentBasePage;
                List<MainSmallVideoModel> data = response.data.getData();
                if (data != null && !data.isEmpty()) {
                    mDiscoverDetailsSmallVideoAdapter.addSmallVideoList(response.data, page);
                    // More pages are offered only when the server sends pageNext == 1; a missing
                    // pager ends paging.
                    if (pagerBean != null && pagerBean.pageNext == 1) {
                        mDiscoverDetailsSmallVideoAdapter.setHasMore(true);
                    } else {
                        mDiscoverDetailsSmallVideoAdapter.setHasMore(false);
                    }
                    mEmptyLayout.hideAll();
                } else {
                    // An empty first page hands null to the adapter and shows the empty view. An
                    // empty later page only ends paging and keeps the loaded items.
                    if (page == 1) {
                        mDiscoverDetailsSmallVideoAdapter.addSmallVideoList(null, page);
                        mEmptyLayout.showEmpty();
                    } else {
                        mDiscoverDetailsSmallVideoAdapter.setHasMore(false);
                        mEmptyLayout.hideAll();
                    }
                }
                mDiscoverDetailsSmallVideoAdapter.notifyDataSetChanged();
                resetLoadingStatus();
            }

            @Override
            public int onFailure(String errorCode, String errorMsg) {
                // Undoes the increment made by loadMoreData, so the next attempt asks for the same
                // page; page 1 never drops below 1.
                if (currentBasePage > 1) {
                    currentBasePage = currentBasePage - 1;
                }
                resetLoadingStatus();
                return DefaultObservers.RESULT_NORMAL;
            }
        });

    }

    private DiscoverDetailRequestModel getRequestModel () {

        DiscoverDetailRequestModel requestModel = new DiscoverDetailRequestModel();
        requestModel.topicId = topicId;
        return requestModel;

    }

    @Override
    public void loadMoreData () {
        // The page is advanced before the request; onFailure rolls it back.
        currentBasePage = currentBasePage + 1;
        loadData();
    }

    @Override
    public BaseRvAdapter getRvAdapter () {
        // Created once, so the base class gets the same adapter on every call and the click
        // listener is registered only once.
        if (mDiscoverDetailsSmallVideoAdapter == null) {
            mDiscoverDetailsSmallVideoAdapter = new DiscoverDetailsSmallVideoAdapter(this);
            mDiscoverDetailsSmallVideoAdapter.setIClickToDetailListener(this);
        }
        return mDiscoverDetailsSmallVideoAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager () {
        // Two vertical columns whose item heights may differ.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Offers the FIND_LIVE guide popup each time the window gains focus.
            GuidePopupWindow.showGuidePopup(this, getWindow().getDecorView(), GuidePopupWindow.FIND_LIVE, false);
        }
    }

    private void playToTop() {

        // Runs only while the button is hidden. It slides the button from 100dp offset back to a
        // translationY of 27 pixels over 200ms.
        if (!mAnimationHidden)
            return;
        mAnimationHidden = false;

        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvDiscoverPlayer, "translationY",
                DeviceInfoUtil.dip2px(this, 100), 27);
        animator.setDuration(200);
        animator.start();
    }

    private void playToBottom() {
        // Runs only while the button is shown; it is the reverse of playToTop.
        if (mAnimationHidden)
            return;
        mAnimationHidden = true;
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIvDiscoverPlayer, "translationY",
                27, DeviceInfoUtil.dip2px(this, 100));
        animator.setDuration(200);
        animator.start();
    }

    @Override
    public void onItemClick(RoundImageView view, int position, MainVideoModel videoModel) {

        // Extras for the player: the clicked position, flag 2 and this topic's id, sent with the
        // model and the clicked view.
        Map<String, Object> map2 = new HashMap<>();
        map2.put("position", position);
        map2.put("flag", 2);
        map2.put("topicId", topicId);
        PublicUtils.goActivitySmallVideo(this, videoModel, view, map2);

    }


    public void checkUserAuthor() {

        mUserAuthorWrap.requestUserAuthor(this, new UserAuthorWrap.OnUserAuthorListener() {
            @Override
            public void onUserAuthor(PermissionStatusModel model) {

                // Ignores the permission result until the topic details exist, since both recorder
                // entries need TopicData.
                if (TopicData == null) return;

                // With video permission "1" the record screen opens at once. Otherwise phone
                // binding runs first, and a successful bind opens the short video screen through a
                // different IntentUtils entry.
                if ("1".equals(model.getVideoAuthor())) {

                    ShortVideoIntentModel shortVideoIntentModel = new ShortVideoIntentModel();
                    shortVideoIntentModel.setFromLocation("topicDetail");
                    shortVideoIntentModel.setDiscoverDetaiModel(TopicData);
                    IntentUtils.toShortVideoRecordActivity(DiscoverDetailsSmallVideoActivity.this, shortVideoIntentModel);
                } else {

                    mUserAuthorWrap.bindPhone(DiscoverDetailsSmallVideoActivity.this, new UserAuthorWrap.OnBindPhoneListener() {
                        @Override
                        public void onBindSuccess() {

                            ShortVideoIntentModel shortVideoIntentModel = new ShortVideoIntentModel();
                            shortVideoIntentModel.setFromLocation("topicDetail");
                            shortVideoIntentModel.setDiscoverDetaiModel(TopicData);
                            IntentUtils.toOpenShortVideoActivity(DiscoverDetailsSmallVideoActivity.this, shortVideoIntentModel);
                        }
                    });
                }

            }

            @Override
            public void onFail() {

            }
        });

    }

    /**
     * Divisor for ratio, chosen by exact screen density: 3.0 gives 2, 2.75 gives 2.4, 2.625 gives
     * 2.7, and any other density gives 2. A larger divisor lowers ratio, so the header collapses
     * more slowly. For example, at 2.625 the ratio is 35% smaller than with the default divisor of
     * 2.
     */
    public float getRatio() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;
        if (density == 3.0) {
            return 2f;
        } else if (density == 2.75) {
            return 2.4f;
        } else if (density == 2.625) {
            return 2.7f;
        } else {
            return 2f;
        }
    }

    Vibrator vibrator;


}
