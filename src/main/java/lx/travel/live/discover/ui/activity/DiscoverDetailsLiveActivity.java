/*
 * Shows one discover topic: a header with the topic image and title, filled by loadDetaiData,
 * above a two-column grid of live entries paged by loadData, both keyed by the topicId intent
 * extra. Scrolling the grid moves the header up faster than the list, fades the title bar through
 * changeTabBar, and slides the floating publish button out of view or back. Pull-to-refresh resets
 * the page to 1, and loadMoreData advances it; a failed page request rolls the counter back.
 * Tapping the publish button checks live permission, and that result is ignored until the detail
 * response has filled mData.
 */
package lx.travel.live.discover.ui.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.DiscoverApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.discover.adapter.DiscoverDetailsLiveAdapter;
import lx.travel.live.discover.model.requset.DiscoverDetailRequestModel;
import lx.travel.live.discover.model.response.DiscoverDetaiLiveListModel;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.ui.LivePublishApplyActivity;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.shortvideo.model.response.PermissionStatusModel;
import lx.travel.live.ui.guide.GuidePopupWindow;
import lx.travel.live.ui.main.requestwrap.UserAuthorWrap;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.BeijingLiveHeader;
import lx.travel.live.view.CustomPtrIndicator;
import lx.travel.live.view.LoadMoreRecycleView;

/**
 * 发现  热门的图片 点击，最热发现
 */

public class DiscoverDetailsLiveActivity extends RvListBaseActivity {

    /**
     * Created lazily in getRvAdapter; the grid's span lookup and both network callbacks all use
     * this one instance.
     */
    DiscoverDetailsLiveAdapter mDiscoverDetailsLiveAdapter;

    private int topicId;// 话题id

    private ImageButton mBtnBack;

    /**
     * Only sets the button's initial visibility; the detail response later overrides it from
     * choiceStatus.
     */
    private boolean isShowView;//是否显示小视频按钮

    private LoadMoreRecycleView reacyle_view;
    /**
     * Built in getLayoutManager and read by the scroll listener to learn whether the first
     * (header) item is still visible.
     */
    private GridLayoutManager mGridLayoutManager;
    private UserAuthorWrap mUserAuthorWrap;

    private ImageView mIvDiscoverPlayer;
    /**
     * Filled by the detail response; checkUserAuthor needs it before it can start publishing.
     */
    private DiscoverDetaiModel mData;

    /**
     * True while the publish button is slid down, so repeated scroll events do not restart the
     * same animation.
     */
    private boolean mAnimationHidden = false;

    Vibrator vibrator;
    private SimpleImageView mDiscoverTopbBg;
    private TextView mTvDiscoverTitle;
    private LinearLayout mLLDiscoverTitle;

    /**
     * Running sum of every dy the scroll listener receives, i.e. the grid's vertical offset in
     * pixels.
     */
    private int mTotalDistance;
    /**
     * Header scroll offset: mTotalDistance times ratio, capped at mMaxScrollDis.
     */
    private int mTempTotalDistance;
    private int mMaxScrollDis;
    private View mRlDiscoverTopBgParent;
    /**
     * Value handed to changeTabBar; it stays at mMaxScrollDis once the header has fully scrolled
     * away.
     */
    private int topMargin = 0;
    private int mHeaderHight = 0;

    /**
     * Multiplier from grid scroll to header scroll, computed in onCreate from the screen height.
     */
    private float ratio = 1.0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = new WeakReference<DiscoverDetailsLiveActivity>(this);
        // Falls back to topic 10 when the extra is absent.
        topicId = getIntent().getIntExtra("topicId", 10);
        isShowView = getIntent().getBooleanExtra("isShow", false);
        mUserAuthorWrap = new UserAuthorWrap();

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // initView must run first because it sets mMaxScrollDis, which the ratio divides by. For
        // example, a 2340 px screen at density 3 with mMaxScrollDis of 891 px gives 2340 / 891 / 2
        // ≈ 1.31.
        initView();
        ratio = (float) DeviceInfoUtil.getScreenHeight(this) / (float) mMaxScrollDis / getRatio();
        // The list and the detail requests are sent together, and either response may arrive
        // first.
        loadData();
        loadDetaiData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.inner_activity_discover_detail;
    }

    public void initView() {
        // The header's collapsible height, 297dp in pixels, used as the upper bound for all scroll
        // math.
        mMaxScrollDis = DeviceInfoUtil.dip2px(this, 297);
        mDiscoverTopbBg = findViewById(R.id.discover_siv_bg);
        mRlDiscoverTopBgParent = findViewById(R.id.rl_discover_top_bg_parent);
        mBtnBack = findViewById(R.id.btn_left);
        mTvDiscoverTitle = findViewById(R.id.tv_discover_title);

        TextView titTv = findViewById(R.id.expand_layoutextview);
        // The view may be absent from the layout, hence the null check before underlining it.
        if (titTv != null) {
            TextPaint textPaint = titTv.getPaint();
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        }
        mLLDiscoverTitle = findViewById(R.id.ll_discover_top);
        mIvDiscoverPlayer = findViewById(R.id.iv_discover_player);

        if (isShowView) {//是否显示小视频按钮
            mIvDiscoverPlayer.setVisibility(View.VISIBLE);
        } else {
            mIvDiscoverPlayer.setVisibility(View.GONE);

        }
        mIvDiscoverPlayer.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // A non-empty value stored under the user id plus "Determine" shows dialog type 2
                // instead of running the permission check.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
                    MineProfitDialog.showProfitOrWalletDialog(DiscoverDetailsLiveActivity.this, 2);
                } else {
                    checkUserAuthor();
                }

            }
        });

        mLoadMoreRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                final int firstVisiblePosition = mGridLayoutManager.findFirstVisibleItemPosition();

                // Only movements of at least 30 px per event toggle the button. A negative dy
                // means the user is heading back toward the top, so the button returns; a positive
                // dy hides it.
                if (dy <= -30) {
                    //向上滚动
                    playToTop();
                } else if (dy >= 30) {
                    //向下滚动
                    playToBottom();
                }
                //该变tootbar 透明度
                mTotalDistance += dy;
                // Example: with ratio 1.31 and mMaxScrollDis 891, an offset of 500 gives 655 and
                // moves the header by 655, while 800 gives 1048 and is capped at 891.
                if ((int) (mTotalDistance * ratio) > mMaxScrollDis) {
                    mTempTotalDistance = mMaxScrollDis;
                } else {
                    mTempTotalDistance = (int) (mTotalDistance * ratio);
                }
                // scrollTo shifts the header's content rather than the view itself, so the header
                // slides up at ratio times the list speed.
                mRlDiscoverTopBgParent.scrollTo(0, mTempTotalDistance);

                // Once the first grid item is off-screen, the bar is forced fully opaque even if
                // the accumulated distance says otherwise.
                if (firstVisiblePosition > 0 || mTotalDistance * ratio >= mMaxScrollDis) {
                    topMargin = mMaxScrollDis;
                } else {
                    topMargin = mTempTotalDistance;
                }
                changeTabBar(topMargin);
            }//onScrolled


        });

        mPtrFrameLayout = (PtrFrameLayout) findViewById(R.id.ptr_frame_layout);

        // Keeps the refresh header visible for at least one second, even when the response is
        // faster.
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);

        final BeijingLiveHeader header = new BeijingLiveHeader(this);

        // Uses the header's top section instead of its progress animation.
        ImageView headerProgressAniamtion = header.findViewById(R.id.iv_header_progress_animation);
        headerProgressAniamtion.setVisibility(View.GONE);
        header.findViewById(R.id.header_top).setVisibility(View.VISIBLE);
        mPtrFrameLayout.setPtrIndicator(new CustomPtrIndicator());

        // Zooms the header background as the user pulls: at a full pull it reaches 1.6 times wide
        // and 1.5 times tall.
        header.setOnPercentListener(new BeijingLiveHeader.OnPercentListener() {
            @Override
            public void onPercent(float percent) {
                mRlDiscoverTopBgParent.setScaleX((float) (1 + percent * 0.6));
                mRlDiscoverTopBgParent.setScaleY((float) (1 + percent * 0.5));
            }
        });
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh reloads only the list from page 1; the topic detail is not requested
                // again.
                currentBasePage = 1;
                loadData();
            }
        });
        mHeaderHight = DeviceInfoUtil.dip2px(this, 297);
        //返回
        mBtnBack.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });
    }

    private void changeTabBar(int distance) {//滚动透明度变
        // distance runs from 0 to mMaxScrollDis, so scrollScale runs from 0 to 1.
        float scrollScale = distance / (float) mMaxScrollDis;
        // 更该背景颜色透明度
        // 更该标题灰度
        // 更改 返回按钮图标
        if (scrollScale >= 0.5) {
            // The title fades from opaque white (scale 0, argb 255,255,255,255) to
            // half-transparent grey (0.5 gives alpha 127 and grey 127). Above 0.5 it darkens while
            // alpha climbs again: 0.75 gives alpha 191 and grey 63, and 1.0 gives opaque black.
            int c = (int) ((1.0f - scrollScale) * 255);
            mTvDiscoverTitle.setTextColor(Color.argb((int) (scrollScale * 255), c, c, c));
        } else {
            int c = (int) ((1.0f - scrollScale) * 255);
            mTvDiscoverTitle.setTextColor(Color.argb(c, c, c, c));
        }

        // The back icon switches to its dark variant once the bar is 80% opaque.
        if (scrollScale >= 0.8) {
            mBtnBack.setImageResource(R.drawable.login_return_black);
        } else {
            mBtnBack.setImageResource(R.drawable.login_return_white);
        }
        // mutate() gives this background its own state, so changing the alpha does not alter other
        // views that share the same drawable resource.
        mLLDiscoverTitle.getBackground().mutate().setAlpha((int) (255 * scrollScale));
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /*
    * 话题详情
    * */
    private void loadDetaiData() {

        // Builds the body with the current page even though the response is a single topic. The
        // result fills the header image, the "#title#" text, the button visibility and the
        // adapter's description.
        RetrofitUtil.hull(RetrofitUtil.createService(DiscoverApi.class).getDiscoverDetail(RequestJsonBody.getInstance().getRequestListBody(getRequestModel(), currentBasePage)))
                .subscribe(new DefaultObservers<BaseResponse<DiscoverDetaiModel>>() {
                    @Override
                    public void onResponse(BaseResponse<DiscoverDetaiModel> baseListModel) {
                        mData = baseListModel.data;
                        mDiscoverTopbBg.setImageUrl(baseListModel.data.imageUrl);
                        mTvDiscoverTitle.setText("#" + baseListModel.data.title + "#");

                        // Visibility here replaces whatever the isShow extra chose: the button
                        // shows only when choiceStatus is "1".
                        if (baseListModel.data.choiceStatus.equals("1")) {
                            mIvDiscoverPlayer.setVisibility(View.VISIBLE);
                        } else {
                            mIvDiscoverPlayer.setVisibility(View.GONE);
                        }
                        mDiscoverDetailsLiveAdapter.setDescription(baseListModel.data.description);
                        mDiscoverDetailsLiveAdapter.notifyDataSetChanged();

                    }
                });
    }


    /*
    * 直播和见面添加直播列表
    * */
    @Override
    public void loadData() {
        // Requests the page held in currentBasePage, ten entries per page.
        RetrofitUtil.hull(RetrofitUtil.createService(DiscoverApi.class).getDiscoverListLiveDetail(RequestJsonBody.getInstance().getRequestListBody(getRequestModel(), currentBasePage, 10)))
                .subscribe(new DefaultObservers<BaseResponse<DiscoverDetaiLiveListModel>>() {
                    @Override
                    public void onResponse(BaseResponse<DiscoverDetaiLiveListModel> baseListModel) {
                        BaseListModel.PagerBean pagerBean = baseListModel.data.pager;
                        // Prefers the page number the server reports and falls back to the local
                        // counter when pager is missing.
                        int page = pagerBean != null ? pagerBean.currentPage : currentBasePage;
                        List<DiscoverDetaiLiveListModel.DiscoverDetailBean> discoverBeanList = baseListModel.data.data;
                        // Clears any empty or error state before deciding again below.
                        mEmptyLayout.hideAll();
                        // An empty first page clears the grid and shows the empty view. An empty
                        // later page only stops further loading and keeps the rows already shown.
                        if (discoverBeanList == null || discoverBeanList.isEmpty()) {
                            // 判断是否为第一页
                            if (page == 1) {
                                mDiscoverDetailsLiveAdapter.setList(null);
                                mEmptyLayout.showEmpty();
                            } else {
                                mDiscoverDetailsLiveAdapter.setHasMore(false);
                            }
                        } else {
                            //判断是否是第一页
                            if (page == 1) {
                                mDiscoverDetailsLiveAdapter.setList(discoverBeanList);
                            } else {
                                //追加
                                mDiscoverDetailsLiveAdapter.addList(discoverBeanList);
                            }

                            // More pages are offered only when the server sets pageNext to 1; a
                            // missing pager ends paging.
                            if (pagerBean != null && pagerBean.pageNext == 1) {
                                mDiscoverDetailsLiveAdapter.setHasMore(true);
                            } else {
                                mDiscoverDetailsLiveAdapter.setHasMore(false);
                            }
                        }
                        mDiscoverDetailsLiveAdapter.notifyDataSetChanged();
                        // Lets the base class end the refresh or load-more indicator on success
                        // and on failure alike.
                        resetLoadingStatus();
                    }

                    @Override
                    public int onFailure(String status, String msg) {
                        // Undoes the increment from loadMoreData, so the next attempt asks for the
                        // same page again. For example, a failure on page 3 sets the counter back
                        // to 2, and the next load-more requests page 3 once more. Page 1 is never
                        // lowered.
                        if (currentBasePage > 1) {
                            currentBasePage--;
                        }
                        resetLoadingStatus();
                        return super.onFailure(status, msg);
                    }
                });
    }

    private DiscoverDetailRequestModel getRequestModel() {
        // A new model per request, so the current topicId is always the one sent.
        DiscoverDetailRequestModel mRequestModel = new DiscoverDetailRequestModel();
        mRequestModel.topicId = topicId;
        return mRequestModel;
    }


    @Override
    public void loadMoreData() {
        // Increments before requesting; the failure callback in loadData reverses this.
        currentBasePage++;
        loadData();
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Creating the adapter once keeps it the same object that the callbacks and the span
        // lookup reference.
        if (mDiscoverDetailsLiveAdapter == null) {
            mDiscoverDetailsLiveAdapter = new DiscoverDetailsLiveAdapter(this);
        }
        return mDiscoverDetailsLiveAdapter;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        mGridLayoutManager = new GridLayoutManager(this, 2);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first and last adapter positions span both columns and every other item
                // takes one. With seven items, positions 0 and 6 are full width and 1 to 5 fill
                // the rows in pairs.
                if (position == 0 || position == mDiscoverDetailsLiveAdapter.getItemCount() - 1) {
                    return 2;
                } else {
                    return 1;
                }
            }
        });
        return mGridLayoutManager;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Asks GuidePopupWindow for the live-topic guide each time the window gains focus; whether
        // it appears is decided there.
        if (hasFocus) {
            GuidePopupWindow.showGuidePopup(this, DiscoverDetailsLiveActivity.this.getWindow().getDecorView(), GuidePopupWindow.FIND_LIVE, false);
        }
    }

    /**
     * Slides the button from 100dp below back to 27 px, but only if it is currently hidden.
     */
    private void playToTop() {
        if (!mAnimationHidden) {
            return;
        }
        mAnimationHidden = false;
        //y轴的移动动画
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mIvDiscoverPlayer, "translationY", DeviceInfoUtil.dip2px(this, 100), 27);
        //动画的持续时间，执行多久？
        translationY.setDuration(200);
        //开始动画
        translationY.start();
    }

    /**
     * Mirror of playToTop: slides the button down to 100dp unless it is already hidden.
     */
    private void playToBottom() {
        if (mAnimationHidden) {
            return;
        }
        mAnimationHidden = true;
        //y轴的移动动画
        ObjectAnimator translationY = ObjectAnimator.ofFloat(mIvDiscoverPlayer, "translationY", 27, DeviceInfoUtil.dip2px(this, 100));
        //动画的持续时间，执行多久？
        translationY.setDuration(200);
        //开始动画
        translationY.start();
    }

    /**
     * Set in onCreate and dereferenced only when publishing starts.
     */
    private WeakReference<DiscoverDetailsLiveActivity> mActivity;

    public void checkUserAuthor() {
        mUserAuthorWrap.requestUserAuthor(this, new UserAuthorWrap.OnUserAuthorListener() {
            @Override
            public void onUserAuthor(PermissionStatusModel statusModel) {
                // Results that arrive before the topic detail has loaded are dropped.
                if (mData == null) {
                    return;
                }
                // "0" shows a no-permission toast, "1" opens the apply screen in non-upload mode,
                // "2" reports a pending application, and "3" starts publishing with the loaded
                // topic. Any other value, or a failed request, does nothing.
                if ("0".equals(statusModel.getLiveAuthor())) {
                    ToastTools.showToast(DiscoverDetailsLiveActivity.this, "您没有直播权限");
                } else if ("1".equals(statusModel.getLiveAuthor())) {
                    Intent applyIntent = new Intent(DiscoverDetailsLiveActivity.this, LivePublishApplyActivity.class);
                    applyIntent.putExtra("isUpload", false);
                    startActivity(applyIntent);
                } else if ("2".equals(statusModel.getLiveAuthor())) {
                    ToastTools.showToast(DiscoverDetailsLiveActivity.this, "您已提交直播申请，请耐心等待");
                } else if ("3".equals(statusModel.getLiveAuthor())) {
                    PublicUtils.startPublishLogic((Activity) mActivity.get(), "", "", mData);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    public float getRatio() {
        // Divisor in the ratio formula, chosen by screen density; a larger divisor makes the
        // header scroll more slowly.
        float ratio = 2f;
        float density = getResources().getDisplayMetrics().density;
        // Exact float comparison works here because 3, 2.75 and 2.625 are exactly representable.
        // Any other density keeps the default of 2.
        if (density == 3) {
            ratio = 2f;
        } else if (density == 2.75) {
            ratio = 2.4f;
        } else if (density == 2.625) {
            ratio = 2.7f;
        }
        return ratio;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
