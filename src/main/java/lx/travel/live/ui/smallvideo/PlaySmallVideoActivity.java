/*
 * Plays a vertically paged list of short videos handed in through the launching Intent, one
 * full-screen item per page, and keeps appending further pages from one of several list endpoints
 * chosen by the "smallflag" extra. onCreate reads the extras, builds the RecyclerViewPager with
 * MyAdapter over mListItems, runs the optional cover-image entry transition and installs the
 * scroll, tap and keyboard listeners. While the list scrolls, SingleListViewItemActiveCalculator
 * picks the active item, and the shared viewHolder field is repointed at whichever VideoViewHolder
 * was last bound or looked up; detail, barrage, volume and share updates all act on that holder.
 * Share, download, delete and report actions arrive through SmallVideoUtilCallBack and ShareDialog
 * callbacks. A per-user countdown kept in preferences and reset each new day can pause playback
 * and show a dialog that closes the screen.
 */
package lx.travel.live.ui.smallvideo;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.obnovan.media.FloatingPlayer;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import lx.travel.live.R;
import lx.travel.live.api.DiscoverApi;
import lx.travel.live.api.FocusApi;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.ReportApi;
import lx.travel.live.api.VideoApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.discover.model.requset.DiscoverDetailRequestModel;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.mine.model.request.LikeVideoRequest;
import lx.travel.live.mine.model.request.SmallRequestBody;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.request.MainVideoRequestModel;
import lx.travel.live.model.request.SmallVideoBarrageRequestModel;
import lx.travel.live.model.request.VideoCommentRequestModel;
import lx.travel.live.model.request.VideoShareRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.small_video.SmallVideoDetailModel;
import lx.travel.live.model.small_video.VideoBarrageListModel2;
import lx.travel.live.model.video.VideoShareModel;
import lx.travel.live.musicDetail.model.request.MusicDetailListRequestModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.ReportUser.DialogReportWrap;
import lx.travel.live.pubUse.ReportUser.ReportRequestModel;
import lx.travel.live.pubUse.dialogs.DialogDownLoad;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.shortvideo.util.VideoUploadWrap;
import lx.travel.live.ui.guide.GuidePopupWindow;
import lx.travel.live.ui.smallvideo.dialog.DialogComment;
import lx.travel.live.ui.smallvideo.dialog.KeyboardHeightObserver;
import lx.travel.live.ui.smallvideo.dialog.KeyboardHeightProvider;
import lx.travel.live.ui.smallvideo.holder.BaseViewHolder;
import lx.travel.live.ui.smallvideo.holder.VideoViewHolder;
import lx.travel.live.ui.smallvideo.holder.ViewHolderFactory;
import lx.travel.live.ui.smallvideo.model.BaseItem;
import lx.travel.live.ui.smallvideo.model.VideoItem;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.EmojiUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils2;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.activitytransitionmanager.ActivityTransitionManager;
import lx.travel.live.utils.activitytransitionmanager.listener.OnTransitioAnimationListener;
import lx.travel.live.utils.itemstateutil.calculator.SingleListViewItemActiveCalculator;
import lx.travel.live.utils.itemstateutil.items.ListItem;
import lx.travel.live.utils.itemstateutil.scroll.ItemsProvider;
import lx.travel.live.utils.itemstateutil.scroll.RecyclerViewItemPositionGetter;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.SmallVideoUtilCallBack;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.SwipeBackLayout;
import lx.travel.live.widgets.WrapContentLinearLayoutManager;
import lx.travel.live.widgets.damkultem.DanmakuItem;
import lx.travel.live.widgets.damkultem.IDanmakuItem;
import lx.travel.live.widgets.recylerviewpager.RecyclerViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaySmallVideoActivity extends TopBarBaseActivity implements View.OnClickListener, SmallVideoUtilCallBack, KeyboardHeightObserver {

    private static final int WHAT = 101;
    /**
     * Extra key built from the simple class name, so its value is "PlaySmallVideoActivity.IMAGE".
     */
    public static final String EXTRA_IMAGE = PlaySmallVideoActivity.class.getSimpleName() + ".IMAGE";
    FrameLayout frContainer;
    ImageView imageView;
    RecyclerViewPager mRecyclerView;
    ShareDialog shareDialog;
    RecyclerViewItemPositionGetter mItemsPositionGetter;
    /**
     * Chooses which endpoint loadListData pages from (0 to 7; any other value requests nothing)
     * and is sent back in the PublishEvent posted by closeActivity and handleData.
     */
    private int intoFlag;
    MainVideoModel mainVideoModel;
    /**
     * Index of the item the screen opened on, or the one last passed to setPosition. Several
     * methods index mListItems with this field, while others use
     * mRecyclerView.getCurrentPosition(), so the two can point at different items after paging.
     */
    private int position;
    private int listType;
    /**
     * Page number for the next paging request. It is raised by one before each request unless the
     * previous one failed, so a failed page is asked for again.
     */
    private int currentPage = 1;
    private boolean isLoading = false;
    /**
     * True while a paging request is in flight. The scroll listener checks it so that two page
     * requests never overlap.
     */
    private boolean islistdataLoading = false;
    /**
     * Set to true as soon as a page request starts and cleared only when a response reaches
     * handleData, so any failed or unanswered request leaves it true.
     */
    private boolean isFailure = false;
    /**
     * Mirrors pager.pageNext == 1 of the most recent model; once it is false, reaching the bottom
     * of the list no longer triggers a request.
     */
    private boolean isHasMore = true;
    /**
     * From the "isplayamin" extra (default true). When false, EnterAnim skips the cover transition
     * and shows the video container at once.
     */
    boolean isPlayAmin = true;
    private MyAdapter adapter;
    private Boolean isCheckVideo;
    private VideoDownLoadWrap mVideoDownLoadWrap;
    private Boolean myisShowShare;
    private TimeHandleUtils2 mTimeHandleUtils2;
    private LoadUserInfo loaduserinfo;
    public KSYTextureView playVideoView, readyUpVideoView, readyDownVideoView;
    WrapContentLinearLayoutManager layoutManager;
    private Timer mTimer;
    private TimerTask mTimerTask;
    private Timer timer;
    private int currentTime;
    private int mScrollState;
    /**
     * Despite its name, "1" means barrage shown and "0" means hidden. loadVideoBarrageData shows
     * danmaku only while the matching preference equals "1", and barrageVideo keeps the field and
     * the preference in step.
     */
    private String desc,isBarrageClose = "1";
    private int fromfalg;
    /**
     * Holder the item-level calls act on. It is reassigned in onBindViewHolder, loadDetailData,
     * adjustVolume and loadVideoBarrageData, so it always refers to the holder touched last rather
     * than strictly to the visible one.
     */
    private VideoViewHolder viewHolder;
    DialogDownLoad dialogDownLoad;
    /**
     * Danmaku items for the current video. The list is cleared and rebuilt on every barrage
     * response, then handed to the holder.
     */
    private List<IDanmakuItem> commentlist = new ArrayList<>();
    /**
     * Backing list of MyAdapter. initData creates it empty, and the MyAdapter constructor then
     * replaces it with items built from mainVideoModel's data, so initData has to run before
     * initView.
     */
    private List<VideoItem> mListItems;
    private SwipeBackLayout layout;
    /**
     * Set to true when the daily countdown runs out. onResume then pauses everything and returns,
     * instead of resuming playback.
     */
    private Boolean isNoParent = false;
    private long MAX_TIME = 0, curTime = 0;
    private boolean isPause = false;
    private SingleListViewItemActiveCalculator mCalculator;
    LottieAnimationView toPlayPause;
    private DialogComment dialogComment;
    private KeyboardHeightProvider keyboardHeightProvider;

    public void setDialogComment(DialogComment dialogComment){
        this.dialogComment = dialogComment;
    }

    public void setToPlayPause(LottieAnimationView toPlayPause) {
        this.toPlayPause = toPlayPause;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestFeature must run before any content is added to the window, so the no-title and
        // fullscreen flags are set ahead of super.onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // initData must come first: initView reads mainVideoModel and position, and EnterAnim and
        // setListener use the views that initView finds.
        initData();
        intoFlag = getIntent().getIntExtra("smallflag", 0);
        initView();
        // shows the video container (after the cover's entry animation when there is one)
        EnterAnim(savedInstanceState);
        setListener();
        setParentMode();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_play_small_video;
    }

    private void EnterAnim(Bundle savedInstanceState) {
        // intoFlag is read again here with the same key and default, so the result matches the
        // value set in onCreate.
        intoFlag = getIntent().getIntExtra("smallflag", 0);
        imageView = findViewById(R.id.imageView);
        if (!isPlayAmin) {
            imageView.setVisibility(View.GONE);
            frContainer.setVisibility(View.VISIBLE);
            return;
        }
        // Loads the cover of the item at the opening position into the transition image, so the
        // animation starts from the picture the user tapped.
        if (null != mainVideoModel && !TextUtils.isEmpty(mainVideoModel.getData().get(position).getMainPicUrl())) {
            Glide.with(this).load(mainVideoModel.getData().get(position).getMainPicUrl()).into(imageView);
        }
        // ActivityTransitionManager matches views between screens by this tag key and value.
        imageView.setTag(ActivityTransitionManager.getTagKey(), "imageView");
        // The transition runs only on a fresh start. When the activity is recreated from saved
        // state, no animation or listener is installed.
        if (savedInstanceState == null) {
            ActivityTransitionManager.getInstance(this).animateFormerViewToLatterView(imageView);
            ActivityTransitionManager.getInstance(this).setOnTransitioAnimationListener(new OnTransitioAnimationListener() {
                @Override
                public void onAnimationStart() {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // When the cover animation ends, the image is hidden and the real video list
                    // is shown in its place.
                    imageView.setVisibility(View.GONE);
                    frContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onViewAnimationStart(View view, Animator animation) {
                }

                @Override
                public void onViewAnimationEnd(View view, Animator animation) {
                }

                @Override
                public void onViewAnimationCancel(View view, Animator animation) {
                }

                @Override
                public void onViewAnimationRepeat(View view, Animator animation) {
                }
            });
        }
    }

    private void initData() {
        // Each launch resets the barrage preference to "1", matching the initial value of
        // isBarrageClose, so danmaku start out shown.
        PreferencesUtils.putString("isBarrageClose", "1");
        mListItems = new ArrayList<>();
        mainVideoModel = (MainVideoModel) getIntent().getSerializableExtra("smallvideodata");
        position = getIntent().getIntExtra("smallvideoposition", 0);
        isPlayAmin = getIntent().getBooleanExtra("isplayamin", true);
        isCheckVideo = getIntent().getBooleanExtra("check", false);
        desc = getIntent().getStringExtra("desc");
        fromfalg = getIntent().getIntExtra("fromfalg", 0);
        myisShowShare = getIntent().getBooleanExtra("myisShowShare", false);
        // Registered here and unregistered in onDestroy; the two @Subscribe methods receive
        // PublishEvent and ShortVideoEvent.
        EventBus.getDefault().register(this);
        loaduserinfo = new LoadUserInfo(this);
    }

    private void initView() {
        adapter = new MyAdapter();
        // With no model passed in, isHasMore stays false and the scroll listener never requests
        // further pages.
        if (null != mainVideoModel && mainVideoModel.pager.pageNext == 1) {
            isHasMore = true;
        } else {
            isHasMore = false;
        }
        mRecyclerView = findViewById(R.id.videolist);
        layoutManager = new WrapContentLinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        // The scroll target is set on the manager before it is attached, so the first layout
        // already lands on the tapped item.
        MoveToPosition(layoutManager, position);

        mItemsPositionGetter = new RecyclerViewItemPositionGetter(layoutManager, mRecyclerView);

        // The calculator asks the adapter (as ItemsProvider) for the ListItem of each position and
        // uses the position getter to measure visibility when deciding which item is active.
        mCalculator = new SingleListViewItemActiveCalculator(adapter, mItemsPositionGetter);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        frContainer = findViewById(R.id.fr_container);
        mRecyclerView.setOnScrollListener(new RecyclerViewPager.OnScrollListener() {

            @Override
            public void onRecyclerScroll(float x, float y) {
                VideoViewHolder videoViewHolder = (VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                Log.e("----",x+"----"+y);
                if (null != videoViewHolder) {
                    // A drag clears the like animation only if it covers more than 40% of the
                    // screen height, is more vertical than horizontal and the list has at least
                    // two items. For example, with screenHeight 1920 the limit is 768, so a drag
                    // of y = 800 and x = 100 clears it.
                    if (Math.abs(y) > 0.4 * screenHeight
                            && (Math.abs(y) > Math.abs(x))
                            && mListItems.size()>1) {
                        //垂直滑动才做判断
                        videoViewHolder.clearLikeAnim();// 停止
                    }
                }
            }
        });
    }

    /**
     * Does nothing for null, so it can be called for a player that was never created.
     */
    public void releaseKsyTextureView(KSYTextureView ksyTextureView) {
        if (null != ksyTextureView) {
            ksyTextureView.release();
        }
    }

    /**
     * Prepares three players for the previous, current and next index and tags each with its
     * index. readyVideo ignores indexes outside the data, so at position 0 the previous player
     * gets tag -1 but no source.
     */
    public void setPlayerTag(int position) {
        initNewPlayer();
        readyUpVideoView.setTag(position - 1);
        readyVideo(readyUpVideoView, position - 1);
        playVideoView.setTag(position);
        readyVideo(playVideoView, position);
        readyDownVideoView.setTag(position + 1);
        readyVideo(readyDownVideoView, position + 1);

    }

    public void initNewPlayer() {

    }

    public void readyVideo(KSYTextureView currentPlayerView, final int position) {
        LogApp.e("myl", "position:" + position + "mainVideoModel.getData().size():" + mainVideoModel.getData().size());
        // Out-of-range indexes are skipped. For example, with 5 videos, -1 and 5 return here,
        // while 0 to 4 are prepared.
        if (position > (mainVideoModel.getData().size() - 1) || position < 0) {
            return;
        }
        currentPlayerView.setVideoScalingMode(1);
        currentPlayerView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Each player pauses as soon as it is prepared, so preloaded neighbours sit ready
                // without sound until something starts them.
                mp.pause();
                LogApp.e("myl", " iMediaPlayer.pause()" + mp.getDataSource());
            }
        });

        currentPlayerView.setBufferTimeMax(2.0f);
        currentPlayerView.setTimeout(5, 30);

        currentPlayerView.setLooping(true);
        try {
            String videoUrl = mainVideoModel.getData().get(position).getVideoUrl();
            // String.replace swaps every occurrence of VIDEO_REPLEACEMENT in the URL for
            // VIDEO_REPLEACE before it is used as the source.
            if (videoUrl.contains(VideoUploadWrap.VIDEO_REPLEACEMENT)) {
                videoUrl = videoUrl.replace(VideoUploadWrap.VIDEO_REPLEACEMENT, VideoUploadWrap.VIDEO_REPLEACE);
            }
            currentPlayerView.setDataSource(videoUrl);
        } catch (IOException e) {
            // A failed setDataSource is only logged, and prepareAsync is still called on the
            // player.
            e.printStackTrace();
        }
        currentPlayerView.prepareAsync();
    }

    /**
     * Reached from onSlide. It opens the author's page only for another user's video and only when
     * isClicked() allows it, then calls lockClick().
     */
    private void openAuthorHome() {
        //进入作者主页
        if (null != mListItems
                && mListItems.get(position).getDataBean() != null
                && mListItems.get(position).getDataBean().getUser() != null
                && !userInfo.getUserid().equals(mListItems.get(position).getDataBean().getUser().getUserid())) {
            if (isClicked()) {
                PublicUtils.goUserHome(this, mListItems.get(position).getDataBean().getUser().getUserid(), true, 0);
                lockClick();
            }
        }
    }

    private double DOUBLE_CLICK_TIME = 0.0;

    // a second tap within 500 ms counts as a double tap
    private void handleTapEvent(MotionEvent e) {
        if (System.currentTimeMillis() - DOUBLE_CLICK_TIME > 500) {
            DOUBLE_CLICK_TIME = System.currentTimeMillis();
            // The first tap always goes to p, even when a second tap then arrives and goes to dz.
            // The time is updated on every tap, so each tap is compared with the one just before
            // it: taps at 1000, 1300 and 1700 ms give p, dz, dz. A gap of exactly 500 ms still
            // counts as a second tap, because the test is strictly greater than 500.
            viewHolder.p();
        } else {
            DOUBLE_CLICK_TIME = System.currentTimeMillis();
            viewHolder.dz(e);
        }
    }

    private void setListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                mScrollState = newState;
                // The calculator re-evaluates the active item only once scrolling stops and there
                // is at least one item.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && adapter.getItemCount() > 0) {// 列表停止滑动
                    mCalculator.onScrollStateIdle();
                }
                // Paging starts once the list cannot scroll further down, no page request is in
                // flight and the last pager reported pageNext == 1. After a failure the page
                // number is not advanced, so the next attempt asks for the same page again. For
                // example, if page 3 fails, page 3 is requested again. A failed load from any
                // source sets isFailure.
                if (!islistdataLoading && mRecyclerView != null && !mRecyclerView.canScrollVertically(1) && isHasMore) {
                    if (!isFailure) {
                        currentPage = currentPage + 1;
                    }
                    loadListData();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Passes the last state recorded by onScrollStateChanged, so the calculator knows
                // whether the scroll is a drag or a fling.
                mCalculator.onScrolled(mScrollState);
            }
        });
        keyboardHeightProvider = new KeyboardHeightProvider(this);
        // Posted to the root layout so the keyboard height provider starts only once the view is
        // attached to its window.
        findViewById(R.id.activitylayout).post(new Runnable() {
            public void run() {
                keyboardHeightProvider.start();
            }
        });
        mRecyclerView.setOnClikORSlideListener(new RecyclerViewPager.OnClikORSlideListener() {
            @Override
            public void OnClik(MotionEvent e) {
                // Taps are ignored until some holder has been bound, because handleTapEvent calls
                // methods on viewHolder.
                if(null != viewHolder){
                    handleTapEvent(e);
                }
            }

            @Override
            public void onSlide() {
                openAuthorHome();
            }
        });
    }

    public void MoveToPosition(LinearLayoutManager manager, int n) {
        // An offset of 0 puts the top of item n at the top of the list. For full-screen pages,
        // that means item n fills the screen.
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }

    @Override
    public void onBackPressed() {
        // The result and close event are posted before super.onBackPressed finishes the activity.
        closeActivity();
        super.onBackPressed();
    }

    private void closeActivity() {
        // Tells listeners (type 7) which index and source the user left on. setResult returns the
        // model, including any pages appended by handleData, so the opener can take up the
        // extended list.
        PublishEvent publishEvent = new PublishEvent();
        publishEvent.setType(7);
        publishEvent.setPosition(position);
        publishEvent.setFlag(intoFlag);
        EventBus.getDefault().post(publishEvent);
        Intent intent = new Intent();
        intent.putExtra("smallvideodata", mainVideoModel);
        intent.putExtra("smallvideoposition", position);
        setResult(RESULT_OK, intent);
        // finish is delayed by 1000 ms and also triggers releaseMeiShe through the overridden
        // finish.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_close:
                closeActivity();
                break;
            case R.id.pop_tv_delete:
                DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.direct_delete, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void rightButtonClicked() {
                        deleteVideo();

                    }

                    @Override
                    public void leftButtonClicked() {

                    }
                });
                break;
            case R.id.pop_tv_report:
                // The report dialog is built once and reused. The callback reads the current pager
                // index when the reason is chosen, while the dialog itself is opened with the ids
                // of the item at the position field.
                if (dialogReportWrap == null) {
                    dialogReportWrap = new DialogReportWrap(PlaySmallVideoActivity.this, new DialogReportWrap.ReportCallBack() {
                        @Override
                        public void reportBack(String content) {
                            int curPosition = mRecyclerView.getCurrentPosition();
                            sendReportRequest(content, String.valueOf(mListItems.get(curPosition).getDataBean().getUserId()));
                        }
                    });
                }
                dialogReportWrap.showDialog(2, mListItems.get(position).getDataBean().getUserId(), mListItems.get(position).getDataBean().getId());
                break;
            default:
                break;
        }
    }

    public int getShowPosition() {
        // Index of the page the pager is showing, which can differ from the position field.
        return mRecyclerView.getCurrentPosition();
    }

    @Subscribe
    public void onEventMainThread(PublishEvent publishEvent) {
        if (publishEvent == null) {
            return;
        }

        // Type 3 copies the event user's contact onto the author of the current item. Events of
        // any other type are ignored here.
        if (publishEvent.getType() == 3) {
            int curPosition = mRecyclerView.getCurrentPosition();
            if (mListItems.get(curPosition).getDataBean() != null && mListItems.get(curPosition).getDataBean().getUser() != null && publishEvent.getUserVo() != null) {
                mListItems.get(curPosition).getDataBean().getUser().setContact(publishEvent.getUserVo().getContact());
            }
        }

    }

    public void loadDetailData() {
        int position;
        isLoading = true;
        if (null != mListItems && mListItems.size() != 0 && null != mRecyclerView) {
            // The index is captured when the request is sent; the response is dropped if the user
            // has paged elsewhere by then, so details never land on the wrong item.
            position = mRecyclerView.getCurrentPosition();
            VideoCommentRequestModel videoCommentRequestModel = new VideoCommentRequestModel();
            videoCommentRequestModel.setVideoId((long) mListItems.get(position).getDataBean().getId());
            RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getVideoDetail(RequestJsonBody.getInstance().getRequestBody(videoCommentRequestModel))).subscribe(new DefaultObservers<BaseResponse<SmallVideoDetailModel>>() {
                @Override
                public void onResponse(BaseResponse<SmallVideoDetailModel> response) {
                    isLoading = false;
                    if (position != mRecyclerView.getCurrentPosition()) {
                        return;
                    }
                    // Server values overwrite the cached item field by field. The contact is
                    // copied only when a user is returned.
                    mListItems.get(position).getDataBean().setUser(response.data.getUser());
                    mListItems.get(position).getDataBean().setVideoLove(response.data.getVideoLove());
                    mListItems.get(position).getDataBean().setCommentCount(response.data.getCommentCount());
                    mListItems.get(position).getDataBean().setLoveCount(response.data.getLoveCount());
                    mListItems.get(position).getDataBean().setVideoLove(response.data.getVideoLove());
                    mListItems.get(position).getDataBean().setTitle(response.data.getTitle());
                    mListItems.get(position).getDataBean().setTopic(response.data.getTopic());
                    mListItems.get(position).getDataBean().setTopicid(response.data.getTopicid());
                    mListItems.get(position).getDataBean().setChoiceStatus(response.data.getChoiceStatus());
                    mListItems.get(position).getDataBean().setUserId(response.data.getUserId());
                    mListItems.get(position).getDataBean().setDownloadType(response.data.getDownloadType());
                    mListItems.get(position).getDataBean().setCommentType(response.data.getCommentType());
                    mListItems.get(position).getDataBean().setMusicId(response.data.getMusicId());
                    mListItems.get(position).getDataBean().setMusicModel(response.data.getMusicModel());
                    mListItems.get(position).getDataBean().setShareCount(response.data.getShareCount());
                    mListItems.get(position).getDataBean().setCheckStatus(response.data.getCheckStatus());
                    mListItems.get(position).getDataBean().setVideoStatus(response.data.getVideoStatus());
                    if (response.data.getUser() != null) {
                        mListItems.get(position).getDataBean().setContact(response.data.getUser().getContact());
                    }
                    viewHolder = (VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                    // While the list is still moving, the updated data stays in mListItems but the
                    // holder is not rebound and the barrage is not loaded.
                    if (mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                        return;
                    }

                    // The holder is rebound only after the fresh data is stored, and the barrage
                    // request follows so it uses the same current item.
                    viewHolder.setData(mListItems.get(position));

                    loadVideoBarrageData();

                }

                @Override
                public int onFailure(String message, String errorCode) {
                    isLoading = false;
                    return super.onFailure(message, errorCode);
                }
            });
        }

    }

    private DialogReportWrap dialogReportWrap;

    private void sendReportRequest(String content, String victimUserId) {
        // Sent as a video report (type 2, as the dialog is opened) on the current video.
        ReportRequestModel reportRequestModel = new ReportRequestModel();
        reportRequestModel.setType(2);
        // Reported user id and reason are sent as ints through StringUtil.string2int. The reason
        // is set only when the content is not empty; otherwise it keeps the model's default.
        reportRequestModel.setFuid(StringUtil.string2int(victimUserId));
        if (!StringUtil.isEmpty(content))
            reportRequestModel.setReason(StringUtil.string2int(content));
        reportRequestModel.setId(mListItems.get(mRecyclerView.getCurrentPosition()).getDataBean().getId());
        RetrofitUtil.hull(RetrofitUtil.createService(ReportApi.class)
                .getReport(RequestJsonBody.getInstance().getRequestBody(reportRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // A success toast is shown on response; failures and transport errors both
                        // show the failure toast before the base handling.
                        ToastTools.showToast(mActivity, "举报成功");
                    }

                    @Override
                    public int onFailure(String errorCode, String msg) {
                        ToastTools.showToast(mActivity, "举报失败");
                        return super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastTools.showToast(mActivity, "举报失败");
                        super.onError(e);
                    }
                });
    }

    private void deleteVideo() {
        // The index is taken once, when the request is sent, and that index is removed on success
        // even if the pager has moved since.
        int curPosition = mRecyclerView.getCurrentPosition();
        VideoCommentRequestModel videoCommentRequestModel = new VideoCommentRequestModel();
        videoCommentRequestModel.setVideoId((long) mListItems.get(curPosition).getDataBean().getId());
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).deleteVideo(RequestJsonBody.getInstance().getRequestBody(videoCommentRequestModel))).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                ToastTools.showToast(getApplicationContext(), "删除成功");
                mListItems.remove(curPosition);
                // Removing the last remaining item finishes the activity; otherwise the whole list
                // is redrawn. ShortVideoEvent(6) is posted in both cases.
                if (0 == mListItems.size()) {
                    finish();
                } else {
                    adapter.notifyDataSetChanged();
                }
                ShortVideoEvent homeEvent = new ShortVideoEvent(6);
                EventBus.getDefault().post(homeEvent);
            }

            @Override
            public int onFailure(String message, String errorCode) {
                ToastTools.showToast(getApplicationContext(), "删除失败，请稍后重试");
                return super.onFailure(message, errorCode);
            }
        });
    }

    private void shareVideoRequest(int shareType) {
        int curPosition = mRecyclerView.getCurrentPosition();
        VideoShareRequestModel videoShareRequestModel = new VideoShareRequestModel();
        // shareType is the code chosen in shareSuccess per platform (1 to 5).
        videoShareRequestModel.setShareType(shareType);
        videoShareRequestModel.setVideoId(Long.valueOf(mListItems.get(curPosition).getDataBean().getId()));
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).shareVideo(RequestJsonBody.getInstance().getRequestBody(videoShareRequestModel))).subscribe(new DefaultObservers<BaseResponse<VideoShareModel>>() {
            @Override
            public void onResponse(BaseResponse<VideoShareModel> response) {
                if (response.data != null) {
                    // The returned count updates whichever holder viewHolder points at now.
                    viewHolder.setShareCount(response.data.shareCount);
                }
            }
        });
    }

    private void loadListData() {
        islistdataLoading = true;
        // The failure flag is raised before the request, so the scroll listener does not advance
        // currentPage until a response clears the flag in handleData.
        isFailure = true;
        // listType and mainVideoRequestModel are used only by the intoFlag 0 and 1 requests; the
        // other branches build their own request bodies.
        listType = mainVideoModel.getListType();
        MainVideoRequestModel mainVideoRequestModel = new MainVideoRequestModel();
        mainVideoRequestModel.listType = String.valueOf(listType);
        if (intoFlag == 0) {
            RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getVideoList(RequestJsonBody.getInstance().getRequestListBody(mainVideoRequestModel, currentPage))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                @Override
                public void onResponse(BaseResponse<MainVideoModel> response) {
                    islistdataLoading = false;
                    isFailure = false;
                    handleData(response);
                }

                @Override
                public void onError(Throwable e) {
                    islistdataLoading = false;
                    isFailure = true;
                    super.onError(e);
                }

                @Override
                public int onFailure(String message, String errorCode) {
                    islistdataLoading = false;
                    isFailure = true;
                    // Returns RESULT_NORMAL instead of calling the superclass onFailure.
                    return RESULT_NORMAL;
                }
            });
        } else if (intoFlag == 1) {
            RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getSmallVideoList(RequestJsonBody.getInstance().getRequestListBody(mainVideoRequestModel, currentPage))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                @Override
                public void onResponse(BaseResponse<MainVideoModel> response) {
                    islistdataLoading = false;
                    handleData(response);
                }

                @Override
                public int onFailure(String message, String errorCode) {
                    islistdataLoading = false;
                    isLoading = false;
                    return RESULT_NORMAL;
                }
            });
        } else if (intoFlag == 2) {
            DiscoverDetailRequestModel discoverDetailRequestModel = new DiscoverDetailRequestModel();
            discoverDetailRequestModel.topicId = getIntent().getIntExtra("topicId", 0);
            // This branch and intoFlag 6 pass an explicit page size of 10 along with currentPage.
            RetrofitUtil.hull(RetrofitUtil.createService(DiscoverApi.class).getDiscoverListSmallVideoDetail(RequestJsonBody.getInstance().getRequestListBody(discoverDetailRequestModel, currentPage, 10))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                @Override
                public void onResponse(BaseResponse<MainVideoModel> response) {
                    islistdataLoading = false;
                    handleData(response);
                }

                @Override
                public int onFailure(String message, String errorCode) {
                    islistdataLoading = false;
                    isLoading = false;
                    return RESULT_NORMAL;
                }
            });
        } else if (intoFlag == 3) {
            // intoFlag 3 and 4 call the same getVideoLikeList. Flag 3 sends only the page, while
            // flag 4 adds the friendUserId extra, read as a long.
            RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getVideoLikeList(RequestJsonBody.getInstance().getRequestListBody(currentPage))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                @Override
                public void onResponse(BaseResponse<MainVideoModel> response) {
                    islistdataLoading = false;
                    handleData(response);
                }

                @Override
                public int onFailure(String message, String errorCode) {
                    islistdataLoading = false;
                    isLoading = false;
                    return RESULT_NORMAL;
                }
            });
        } else if (intoFlag == 4) {
            LikeVideoRequest likeVideoRequest = new LikeVideoRequest();
            likeVideoRequest.friendUserId = getIntent().getLongExtra("friendUserId", 0);

            RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getVideoLikeList(RequestJsonBody.getInstance().getRequestListBody(likeVideoRequest, currentPage))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                @Override
                public void onResponse(BaseResponse<MainVideoModel> response) {
                    islistdataLoading = false;
                    handleData(response);
                }

                @Override
                public int onFailure(String message, String errorCode) {
                    islistdataLoading = false;
                    isLoading = false;
                    return RESULT_NORMAL;
                }
            });
        } else if (intoFlag == 5) {
            SmallRequestBody smallRequestBody = new SmallRequestBody();
            // Here friendUserId is read as a String extra, unlike the long read in the intoFlag 4
            // branch.
            smallRequestBody.setFriendUserId(getIntent().getStringExtra("friendUserId"));

            RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getSmallVideoList(RequestJsonBody.getInstance().getRequestListBody(smallRequestBody, currentPage))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                @Override
                public void onResponse(BaseResponse<MainVideoModel> response) {
                    islistdataLoading = false;
                    handleData(response);
                }

                @Override
                public int onFailure(String message, String errorCode) {
                    islistdataLoading = false;
                    isLoading = false;
                    return RESULT_NORMAL;
                }
            });
        } else if (intoFlag == 6) {
            MusicDetailListRequestModel musicDetailListRequestModel = new MusicDetailListRequestModel();
            musicDetailListRequestModel.musicId = getIntent().getIntExtra("musicId", 0);
            RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getMusicDetailList(RequestJsonBody.getInstance().getRequestListBody(musicDetailListRequestModel, currentPage, 10))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                @Override
                public void onResponse(BaseResponse<MainVideoModel> response) {
                    islistdataLoading = false;
                    handleData(response);
                }

                @Override
                public int onFailure(String message, String errorCode) {
                    islistdataLoading = false;
                    isLoading = false;
                    return RESULT_NORMAL;
                }
            });
        } else if (intoFlag == 7) {
            // Only intoFlag 0 overrides onError. In the other branches, onFailure resets the
            // loading flags, and isFailure stays true from the start of loadListData.
            RetrofitUtil.hull(RetrofitUtil.createService(FocusApi.class).getRecommendVideo(RequestJsonBody.getInstance().getRequestListBody(currentPage))).subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {
                @Override
                public void onResponse(BaseResponse<MainVideoModel> response) {
                    islistdataLoading = false;
                    handleData(response);
                }

                @Override
                public int onFailure(String message, String errorCode) {
                    islistdataLoading = false;
                    isLoading = false;
                    return RESULT_NORMAL;
                }
            });
        }

    }

    private void handleData(BaseResponse<MainVideoModel> response) {
        isLoading = false;
        isFailure = false;
        // New items are appended to both mainVideoModel's data and mListItems. readyVideo indexes
        // the former and the adapter indexes the latter, so the two lists have to grow in step.
        List<MainSmallVideoModel> list = response.data.getData();
        mainVideoModel.getData().addAll(list);
        BaseListModel.PagerBean pagerBean = response.data.pager;
        // The paging state always follows the latest pager: pageNext == 1 keeps the scroll
        // listener loading, and any other value stops it.
        if (pagerBean.pageNext == 1) {
            isHasMore = true;
        } else {
            isHasMore = false;
        }
        // Type 6 carries intoFlag and the server's current page, so other screens listening on
        // EventBus can keep their own paging in line.
        PublishEvent publishEvent = new PublishEvent();
        publishEvent.setType(6);
        publishEvent.setFlag(intoFlag);
        publishEvent.setCurrentPage(pagerBean.currentPage);
        EventBus.getDefault().post(publishEvent);
        for (MainSmallVideoModel bean : list) {
            mListItems.add(new VideoItem(bean));
        }
        // Only the new rows are announced. For example, with 10 items and 10 new ones, the call is
        // notifyItemRangeInserted(10, 10).
        adapter.notifyItemRangeInserted(mListItems.size() - list.size(), list.size());
        // Rebinds the holder in viewHolder with the item at the position field, which refreshes
        // the visible page after the append.
        viewHolder.setData(mListItems.get(position));
        Log.e("video", position + "");
    }

    @Override
    public void copyURL() {
        //copyLink
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        String name = mListItems.get(mRecyclerView.getCurrentPosition()).getDataBean().getUser().getNickname();
        // A null title becomes "", so the copied text is nickname, the fixed phrase, then title
        // and share URL with nothing between them.
        String title = mListItems.get(mRecyclerView.getCurrentPosition()).getDataBean().getTitle() == null ? "" : mListItems.get(mRecyclerView.getCurrentPosition()).getDataBean().getTitle();
        String url = mListItems.get(mRecyclerView.getCurrentPosition()).getDataBean().getShareUrl();
        clipboard.setText(String.format("%s的这段视频太赞了，快来围观！%s%s", name, title, url));
        Toast.makeText(this, "链接地址已复制", Toast.LENGTH_LONG).show();
    }

    @Override
    public void downVideo() {
        // getDownloadType is checked for null first because comparing it with 1 unboxes it. Only
        // type 1 starts a real download; any other value just flashes the disallowed dialog for
        // 1000 ms.
        if (null != mListItems.get(position).getDataBean().getDownloadType() && mListItems.get(position).getDataBean().getDownloadType() == 1) {
            dialogDownLoad = new DialogDownLoad(this, true);
            mVideoDownLoadWrap = new VideoDownLoadWrap();
            String downVideoUrl = mListItems.get(position).getDataBean().getVideoUrl();
            mVideoDownLoadWrap.downVideo(mListItems.get(position).getDataBean().getUser().getFakeidstr(),PlaySmallVideoActivity.this, downVideoUrl, mListItems.get(position).getDataBean().getId() + "", new VideoDownLoadWrap.OnDownLoadListener() {
                @Override
                public void onStart() {
                    dialogDownLoad.show();
                }

                @Override
                public void onProgress(final long currentSize, final long totalSize, final boolean isFromContentlength) {
                    // Progress, success and failure may be reported off the main thread, so each
                    // hops to the UI thread before touching the dialog. onStart shows the dialog
                    // directly on the thread that calls it.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialogDownLoad.update(currentSize, totalSize);

                        }
                    });

                }

                @Override
                public void isDownMusic() {
                }

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialogDownLoad.dismiss();
                        }
                    });
                }

                @Override
                public void onFail() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            dialogDownLoad.dismiss();
                        }
                    });
                }
            });
        } else {
            dialogDownLoad = new DialogDownLoad(this, false);
            dialogDownLoad.show();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    dialogDownLoad.dismiss();
                }
            }, 1000);
        }

    }

    @Override
    public void delVideo() {
        DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.direct_delete, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                // The activity finishes at once without waiting for the delete response.
                // deleteVideo's toasts use the application context, which stays valid after the
                // activity has gone.
                deleteVideo();
                finish();

            }

            @Override
            public void leftButtonClicked() {

            }
        });
    }

    @Override
    public void reportVideo() {
        // Same lazily built dialog as the pop_tv_report click: the dialog shows the item at the
        // position field, and the callback reports the item at the pager's current index.
        if (dialogReportWrap == null) {
            dialogReportWrap = new DialogReportWrap(PlaySmallVideoActivity.this, new DialogReportWrap.ReportCallBack() {
                @Override
                public void reportBack(String content) {
                    int curPosition = mRecyclerView.getCurrentPosition();
                    sendReportRequest(content, String.valueOf(mListItems.get(curPosition).getDataBean().getUserId()));
                }
            });
        }
        dialogReportWrap.showDialog(2, mListItems.get(position).getDataBean().getUserId(), mListItems.get(position).getDataBean().getId());
    }

    @Override
    public void barrageVideo() {
        // When turned back on, the barrage is fetched again for the current video. When turned
        // off, it is only hidden on the holder.
        if ("0".equals(isBarrageClose)) {
            isBarrageClose = "1";
            PreferencesUtils.putString("isBarrageClose", "1");
            loadVideoBarrageData();
        } else {
            isBarrageClose = "0";
            PreferencesUtils.putString("isBarrageClose", "0");
            viewHolder.goneDanmu();
        }

    }

    @Override
    public void onKeyboardHeightChanged(int height, int width) {
        // The height is passed on only while the comment dialog is showing; otherwise changes are
        // dropped.
        if (null != dialogComment && dialogComment.isShowing()){
            dialogComment.setllHoldPositionHeight(height,width);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(null != viewHolder){
            viewHolder.goneDanmu();
        }

        if (null != viewHolder) {
            viewHolder.onPause();
        }
        if (shareDialog != null) {
            shareDialog.onPause();
        }
        // The shared FloatingPlayer view is paused and runInBackground(false) is called on it.
        if(null != FloatingPlayer.getInstance().getKSYTextureView()){
            FloatingPlayer.getInstance().getKSYTextureView().runInBackground(false);
            FloatingPlayer.getInstance().getKSYTextureView().pause();
        }
        if (keyboardHeightProvider != null){
            // The observer is detached while paused and attached again at the end of onResume, so
            // keyboard changes are not delivered in between.
            keyboardHeightProvider.setKeyboardHeightObserver(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the daily limit has expired, every resume repeats the onPause steps and returns
        // early. Playback stays stopped and the keyboard observer is not reattached.
        if (isNoParent != null && isNoParent) {
            if (null != viewHolder) {
                viewHolder.goneDanmu();
            }
            if (null != viewHolder) {
                viewHolder.onPause();
            }
            if (shareDialog != null) {
                shareDialog.onPause();
            }
            if(null != FloatingPlayer.getInstance().getKSYTextureView()){
                FloatingPlayer.getInstance().getKSYTextureView().runInBackground(false);
                FloatingPlayer.getInstance().getKSYTextureView().pause();
            }
            if (keyboardHeightProvider != null){
                keyboardHeightProvider.setKeyboardHeightObserver(null);
            }
            return;
        }

        if (null != viewHolder) {
            viewHolder.onResume();
        }

        // A floating player that has already played past 0 is continued where it stopped, and the
        // play/pause overlay image is cleared. Otherwise the holder starts its own playback.
        if (FloatingPlayer.getInstance().getKSYTextureView() != null && FloatingPlayer.getInstance().getKSYTextureView().getCurrentPosition() > 0) {
            if (null != FloatingPlayer.getInstance().getKSYTextureView()){
                FloatingPlayer.getInstance().getKSYTextureView().runInForeground();
                FloatingPlayer.getInstance().getKSYTextureView().start();
                if (null != toPlayPause){
                    toPlayPause.setImageDrawable(null);
                }
            }
        } else {
            if (null != viewHolder){
                viewHolder.starPlayView();
            }
        }

        // Posted so the active item is recomputed after the next layout, using the first and last
        // visible positions at that point.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mCalculator.onScrollStateIdle(mItemsPositionGetter, layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition());
            }
        });

        keyboardHeightProvider.setKeyboardHeightObserver(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish path, including the delayed one in closeActivity and the finish in
        // the time-limit dialog, so a pending download wrapper is always released.
        releaseMeiShe();
    }

    public void releaseMeiShe() {
        if (null != mVideoDownLoadWrap) {
            mVideoDownLoadWrap.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The keyboard provider, FloatingPlayer and EventBus registration are released before the
        // list is torn down.
        keyboardHeightProvider.close();
        FloatingPlayer.getInstance().destroy();
        EventBus.getDefault().unregister(this);

        if (null != viewHolder) {
            viewHolder.onDestroy();
        }

        // The list is emptied and the adapter notified before the views are removed and the
        // recycler reference is set to null.
        mListItems.clear();

        adapter.notifyDataSetChanged();
        mRecyclerView.removeOnScrollListerner();
        mRecyclerView.removeAllViews();
        mRecyclerView = null;

        // Both the countdown helper and the 2-second pause timer from setParentMode are stopped,
        // so neither fires after destroy.
        if (null != mTimeHandleUtils2) {
            mTimeHandleUtils2.over();
            mTimeHandleUtils2 = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        System.gc();
    }

    public void destroy(KSYTextureView currentPlayerView) {
        if (null != currentPlayerView) {
            currentPlayerView.release();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The VIDEO_LIVE guide is requested each time the window gains focus; whether it
            // appears is decided inside GuidePopupWindow.
            GuidePopupWindow.showGuidePopup(this, this.getWindow().getDecorView(), GuidePopupWindow.VIDEO_LIVE, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            // Forwards every result to the share dialog's SSO handler, as long as a share dialog
            // has been created.
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    public void showShare(VideoItem shareVideoItem) {
        // Only a video with checkStatus 1 and videoStatus 1 gets the full share dialog wired to
        // shareUtilCallBack. The delete entry appears for the video's owner or for a user with
        // getVerifyVideo() == 1.
        if (shareVideoItem != null && shareVideoItem.getDataBean() != null && shareVideoItem.getDataBean().getCheckStatus() == 1 && shareVideoItem.getDataBean().getVideoStatus() == 1) {
            shareDialog = new ShareDialog(this, shareUtilCallBack, 2, shareVideoItem);

            shareDialog.setSmallVideoUtilCallBack(this);
            String title = shareVideoItem.getDataBean().getTitle();
            String url = "";
            if (shareVideoItem.getDataBean().getUser() != null) {
                url += shareVideoItem.getDataBean().getUser().getNickname() + "的这段视频太赞了，快来围观！";
            } else {
                url += "" + "这段视频太赞了，快来围观！";
            }
            shareDialog.showDiglog(shareVideoItem.getDataBean().getShareUrl(), shareVideoItem.getDataBean().getMainPicUrl(), url, title, desc);
            if ((shareVideoItem.getDataBean().getUser() != null && shareVideoItem.getDataBean().getUser().getUserid().equals(getUserInfo().getUserid()))
                    || (userInfo != null && userInfo.getVerifyVideo() == 1)) {
                shareDialog.setDelVisibility(View.VISIBLE);
            } else {
                shareDialog.setDelVisibility(View.GONE);
            }
        } else {
            shareDialog = new ShareDialog(this, this);
            shareDialog.setSmallVideoUtilCallBack(this);
            String title = shareVideoItem.getDataBean().getTitle();
            String url = "";
            if (shareVideoItem.getDataBean().getUser() != null) {
                url += shareVideoItem.getDataBean().getUser().getNickname() + "的这段视频太赞了，快来围观！";
            } else {
                url += "" + "这段视频太赞了，快来围观！";
            }
            if (!TextUtils.isEmpty(shareVideoItem.getDataBean().getShareUrl())) {
                String content = "";
                // The restricted dialog explains why sharing is blocked: checkStatus -1 gives the
                // rejection message, checkStatus 1 with videoStatus -2 gives the taken-down
                // message, and checkStatus 0 gives the under-review message. Any other combination
                // shows the dialog with empty content.
                if (shareVideoItem != null && shareVideoItem.getDataBean() != null && shareVideoItem.getDataBean().getCheckStatus() == -1) {
                    content = "视频审核未通过,暂时不支持分享";
                } else if (shareVideoItem != null && shareVideoItem.getDataBean() != null && shareVideoItem.getDataBean().getCheckStatus() == 1 && shareVideoItem != null && shareVideoItem.getDataBean() != null && shareVideoItem.getDataBean().getVideoStatus() == -2) {
                    content = "视频已被下架,无法分享";
                } else if (shareVideoItem != null && shareVideoItem.getDataBean() != null && shareVideoItem.getDataBean().getCheckStatus() == 0) {
                    content = "视频尚在审核,暂不支持分享";
                }
                shareDialog.mineShowDiglog(shareVideoItem.getDataBean().getShareUrl(), shareVideoItem.getDataBean().getMainPicUrl(), url, title, 0, false, content);
            } else {
                // Without a share URL, a dialog is shown only when checkStatus is not 1; otherwise
                // nothing appears.
                if (shareVideoItem.getDataBean() != null && shareVideoItem.getDataBean().getCheckStatus() != 1) {
                    shareDialog.mineShowDiglog("", shareVideoItem.getDataBean().getMainPicUrl(), url, title, 0, false, "视频尚在审核,暂不支持分享");
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Volume keys are consumed here, so the system volume panel is not shown. The
                // holder's progress bar is the only indicator.
                adjustVolume(true);
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                adjustVolume(false);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void adjustVolume(boolean isVolumeUp) {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The music stream moves one step at a time and is clamped to the range 0 to max. For
        // example, with a maximum of 15, up from 15 stays 15 and down from 0 stays 0.
        if (isVolumeUp) {
            if (currentVolume < maxVolume) {
                currentVolume++;
            }
        } else if (currentVolume > 0) {
            currentVolume--;
        }
        // The holder at the position field is looked up again so the bar is drawn on that page
        // before the new volume is applied.
        viewHolder = (VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
        viewHolder.setVoideProgressBar(maxVolume,currentVolume);
        // FLAG_REMOVE_SOUND_AND_VIBRATE clears any queued volume-change sound or vibration, and no
        // FLAG_SHOW_UI is passed.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
    }

    private void setParentMode() {
        // The limit applies only when the user's "Determine" preference is set. All keys are
        // prefixed with the user id, so each account has its own count.
        if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
            long startTime = PreferencesUtils.getLong(getUserInfo().getUserid() + "startTime", 0);
            int endTime = PreferencesUtils.getInt(getUserInfo().getUserid() + "endTime", -1);
            // A missing start time, or one from an earlier day, resets the stored remainder to -1
            // so the countdown starts over from 3600.
            if (startTime == 0 || !DateUtil.isSamedDay(startTime)) {
                endTime = -1;
                PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", -1);
            }
            // A remainder of 0 means the time already ran out today. The dialog is shown at once,
            // and 2000 ms later the screen is marked expired and paused on the UI thread.
            if (endTime == 0) {
                showDialog();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                isNoParent = true;
                                onPause();
                            }
                        });
                    }
                }, 2000);

            } else if (endTime == -1) {
                currentTime = 3600;
                initTimer(currentTime);
            } else {
                currentTime = endTime;
                initTimer(currentTime);
            }
            // On a new day the start time is stamped with now. The second initTimer(3600) does
            // nothing if the branch above already created the countdown, because initTimer builds
            // it only once.
            if (startTime == 0 || !DateUtil.isSamedDay(startTime)) {
                PreferencesUtils.putLong(getUserInfo().getUserid() + "startTime", System.currentTimeMillis());
                currentTime = 3600;
                initTimer(currentTime);
            }
        }
    }

    public void initTimer(int currentTime1) {
        // Only the first call creates the countdown; later calls with a different value are
        // ignored.
        if (mTimeHandleUtils2 == null) {

            mTimeHandleUtils2 = new TimeHandleUtils2(mActivity, currentTime1, new TimeHandleUtils2.TimeHandleUtilsCallBack() {
                @Override
                public void UpdateTime(int mTime) {
                    Log.i("yanyan", "------UpdateTime---time= " + mTime);
                    currentTime = mTime;
                    // Every tick stores the remaining time, so a later launch on the same day
                    // continues from it. For example, a stored 1200 makes setParentMode start the
                    // countdown at 1200.
                    PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", currentTime);
                }

                @Override
                public void UpdateStrTime(String time) {

                }

                @Override
                public void TimeIsUp() {
                    // Storing 0 makes later launches on the same day take the immediate-block path
                    // in setParentMode.
                    PreferencesUtils.putInt(getUserInfo().getUserid() + "endTime", 0);
                    isNoParent = true;
                    onPause();
                    showDialog();
                }
            });
        }
    }

    public void loadVideoBarrageData() {
        // The guard checks the size against the position field, but the request itself uses the
        // pager's current index held in the local variable.
        if (mListItems.size() > 0 && mListItems.size() > position) {
            int position = mRecyclerView.getCurrentPosition();
            SmallVideoBarrageRequestModel videoCommentRequestModel = new SmallVideoBarrageRequestModel();
            videoCommentRequestModel.setVideoId(Long.valueOf(mListItems.get(position).getDataBean().getId()));
            RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getBarrageList(RequestJsonBody.getInstance().getRequestBody(videoCommentRequestModel))).subscribe(new DefaultObservers<BaseResponse<List<VideoBarrageListModel2>>>() {
                @Override
                public void onResponse(BaseResponse<List<VideoBarrageListModel2>> response) {
                    List<VideoBarrageListModel2> voideList = response.data;
                    commentlist.clear();
                    for (int i = 0; i < voideList.size(); i++) {
                        // Barrage lines from the signed-in user (user id parsed with
                        // Integer.parseInt) get the color_ffc80a colour. All others are built with
                        // 0 in that argument.
                        if (Integer.parseInt(getUserInfo().getUserid()) == voideList.get(i).getUserId()) {
                            Spanned span = EmojiUtil.getInstance().getReceivedStr(voideList.get(i).getCommentDesc(), false);
                            SpannableString commenttext = new SpannableString(span);
                            DanmakuItem danmakuItem = new DanmakuItem(PlaySmallVideoActivity.this, commenttext, 0, 0, R.color.color_ffc80a, 0, 3f);
                            commentlist.add(danmakuItem);
                        } else {
                            Spanned span = EmojiUtil.getInstance().getReceivedStr(voideList.get(i).getCommentDesc(), false);
                            SpannableString commenttext = new SpannableString(span);
                            DanmakuItem danmakuItem = new DanmakuItem(PlaySmallVideoActivity.this, commenttext, 0, 0, 0, 0, 3f);
                            commentlist.add(danmakuItem);
                        }
                    }
                    // The holder is looked up for the same index the request was made for. The
                    // preference, not the field, decides whether the list is shown or hidden.
                    viewHolder = (VideoViewHolder) mRecyclerView.findViewHolderForAdapterPosition(position);
                    if ("1".equals(PreferencesUtils.getString("isBarrageClose"))) {
                        viewHolder.setDanmulist(commentlist);
                    } else {
                        viewHolder.goneDanmu();
                    }

                }

                @Override
                public int onFailure(String message, String errorCode) {
                    return super.onFailure(message, errorCode);
                }
            });
        }
    }

    public void showDialog() {
        // The dialog is built only while this activity is not finishing, so it is not attached to
        // a closing window.
        if (mActivity instanceof PlaySmallVideoActivity) {
            if (null != mActivity && !mActivity.isFinishing()) {
                final Dialog dialog = new Dialog(PlaySmallVideoActivity.this, R.style.DialogStyle);
                // It cannot be cancelled, so the confirm button is the only way out, and pressing
                // it finishes the activity. The width is fixed at 280 dp.
                dialog.setCancelable(false);
                //填充对话框的布局
                View inflate = LayoutInflater.from(PlaySmallVideoActivity.this).inflate(R.layout.dialog_parmentmode_time, null);
                dialog.setContentView(inflate);
                // 设置单击事件
                inflate.findViewById(R.id.dialog_mine_tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                });
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                lp.width = DeviceInfoUtil.dip2px(PlaySmallVideoActivity.this, 280);
                dialogWindow.setAttributes(lp);
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }

        }
    }

    @Subscribe
    public void onEventMainThread(ShortVideoEvent shortVideoEvent) {
        if (shortVideoEvent == null) {
            return;
        }
        shortVideoEvent.getEventType();

    }

    private class MyAdapter extends RecyclerView.Adapter<BaseViewHolder<? extends BaseItem>> implements ItemsProvider {

        public MyAdapter() {
            if (null != mainVideoModel) {
                // Replaces the list created in initData with items built from the passed model.
                // With no model, the empty list from initData stays.
                mListItems = ItemUtils.generateMockData(mainVideoModel.getData());
            }
        }

        @Override
        public BaseViewHolder<? extends BaseItem> onCreateViewHolder(ViewGroup parent, int viewType) {
            // isCheckVideo (the "check" extra) is handed to every new holder.
            return ViewHolderFactory.buildViewHolder(parent, viewType,PlaySmallVideoActivity.this,isCheckVideo);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            holder.onBind(position, mListItems.get(position));
            // Every bind points viewHolder at the holder just bound. setIsRecyclable(false) keeps
            // holders and their players from being reused for other positions.
            viewHolder = (VideoViewHolder) holder;
            viewHolder.setIsRecyclable(false);
        }

        @Override
        public void onViewRecycled(BaseViewHolder<? extends BaseItem> holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemCount() {
            return mListItems.size();
        }


        @Override
        public int getItemViewType(int position) {
            return mListItems.get(position).getViewType();
        }


        @Override
        public ListItem getListItem(int position) {

            // Positions without a laid-out holder, or holders that are not ListItem, give null to
            // the calculator.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(position);
            if (holder instanceof ListItem) {
                return (ListItem) holder;
            }
            return null;
        }

        @Override
        public int listItemSize() {
            return getItemCount();
        }
    }

    ShareUtilCallBack shareUtilCallBack = new ShareUtilCallBack() {
        @Override
        public void shareSuccess(SHARE_MEDIA platform, String num) {
            // On success the analytics event is logged, the dialog is closed and the platform's
            // share code is sent to the server. Platforms outside the five listed send no request.
            ToastTools.showToast(getApplicationContext(), "分享成功");
            MobclickAgent.onEvent(mActivity, "C_smallvideo_share");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
            switch (platform) {
                case WEIXIN_CIRCLE:
                    shareVideoRequest(1);
                    break;
                case WEIXIN:
                    shareVideoRequest(2);
                    break;
                case SINA:
                    shareVideoRequest(3);
                    break;
                case QQ:
                    shareVideoRequest(4);
                    break;
                case QZONE:
                    shareVideoRequest(5);
                    break;
            }
        }

        @Override
        public void shareFailed(int code) {
            // The failure toast appears only for code 0, but the dialog is dismissed for every
            // code.
            if (code == 0)
                ToastTools.showToast(getApplicationContext(), "分享失败");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void shareCancel() {
            ToastTools.showToast(getApplicationContext(), "分享取消");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    };

}
