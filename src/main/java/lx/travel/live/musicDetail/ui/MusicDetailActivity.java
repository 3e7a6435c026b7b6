/*
 * Shows one music track as a header with its details plus a paged three-column grid of short
 * videos that use it, loaded through RetrofitUtil with the music id from the launching Intent.
 * Both onResume and pull-to-refresh reset to page 1 and reload the grid and the header together,
 * while list scrolling drives the header parallax, the toolbar fade and the sliding play button.
 * Tapping play makes sure mData has a music URL (fetching it by video id if needed), downloads the
 * file and fills the shared musicModel. Depending on the launch flag, it then either posts the
 * track back over EventBus and closes, or runs runtime permissions and an account check before
 * opening the recorder. One lazily built progress dialog covers these network steps and is
 * dismissed on pause and resume.
 */
package lx.travel.live.musicDetail.ui;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseActivity;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.musicDetail.adapter.MusicDetailsAdapter;
import lx.travel.live.musicDetail.model.request.MusicDetailListRequestModel;
import lx.travel.live.musicDetail.model.request.MusicDetailMusicRequestModel;
import lx.travel.live.musicDetail.model.request.MusicDetailTopRequestModel;
import lx.travel.live.musicDetail.model.response.MusicDetailTopModel;
import lx.travel.live.pubUse.MusicDataUtils;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.shortvideo.model.response.PermissionStatusModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.util.MusicDownLoadWrap;
import lx.travel.live.ui.main.requestwrap.UserAuthorWrap;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.view.BeijingLiveHeader;
import lx.travel.live.view.CustomPtrIndicator;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.EventBus;

public class MusicDetailActivity extends RvListBaseActivity implements LiveConstants, MusicDetailsAdapter.IClickToDetailListener {


    /**
     * Built lazily by showProgressDialog and set back to null by hideProgressDialog, so each show
     * after a hide builds a fresh dialog.
     */
    private ProgressDialog progressDialog;
    /**
     * True while the play button sits lowered; playToTop and playToBottom read it so a run of
     * scroll events starts only one animation per direction.
     */
    private boolean mAnimationHidden = false;
    private int mSelectMusicFromFlag;                       //选择音乐的来源标记:0->回传选中音乐 1->进入短视频录制
    private PermissionUtil mPermissionUtil;                 //权限帮助类
    /**
     * Header offset in pixels, from 0 up to mMaxScrollDis, that changeTabBar turns into the
     * toolbar's opacity.
     */
    private int topMargin = 0;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Scroll offset actually applied to the header background: the scaled mTotalDistance, capped
     * at mMaxScrollDis.
     */
    private int mTempTotalDistance;
    /**
     * Raw sum of every dy the list reports; it is not reset when a refresh reloads the list.
     */
    private int mTotalDistance; //滚动的高度
    private RelativeLayout mRlMusicTopBgParent;
    private ImageButton mBtnLeft;
    /**
     * 250dp in pixels, the furthest the header scrolls and the point at which the toolbar becomes
     * fully opaque.
     */
    private int mMaxScrollDis;
    /**
     * Multiplier from list scroll pixels to header scroll pixels, set in initBaseView.
     */
    private float ratio = 1.0f;
    private RelativeLayout mLLMusicDetailTop;
    private TextView mTvMusicDetailTitle;
    private ImageView mIvMusicDetailPlay;
    private ImageView mIvMusicDetailShare;

    /**
     * Every share outcome shows a toast and closes the share dialog; only success also records an
     * analytics event.
     */
    ShareUtilCallBack shareUtilCallBack = new ShareUtilCallBack() {
        @Override
        public void shareSuccess(SHARE_MEDIA media, String s) {
            ToastTools.showToast(MusicDetailActivity.this, "分享成功");
            MobclickAgent.onEvent(MusicDetailActivity.this,"C_smallvideo_share");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void shareFailed(int i) {
            ToastTools.showToast(MusicDetailActivity.this, "分享失败");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }

        @Override
        public void shareCancel() {
            ToastTools.showToast(MusicDetailActivity.this, "分享取消");
            if (shareDialog != null) {
                shareDialog.dismiss();
            }
        }
    };
    private ShareDialog shareDialog;
    /**
     * Header detail for the track. Both the top-detail request and the by-video music request
     * overwrite it.
     */
    private MusicDetailTopModel mData;
    /**
     * Response of the most recently loaded page only; onItemClick hands it to the video player.
     */
    private MainVideoModel lastPageModel;
    /**
     * Stays 0 when the Intent has no "videoID" extra; it is the only input of the music-by-video
     * request.
     */
    private int videoID;
    private MusicModel musicModel;
    private int musicId;//音乐的id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // musicModel is used without a null check by getRequestModel and getRequestListModel, so
        // the Intent must carry a "musicModel" extra.
        mPermissionUtil = new PermissionUtil(this);
        musicModel = (MusicModel) getIntent().getSerializableExtra("musicModel");
        if (getIntent().getSerializableExtra("videoID")!=null) {
            videoID = (Integer) getIntent().getSerializableExtra("videoID");
        }
        mSelectMusicFromFlag = getIntent().getIntExtra("select_music_from_flag", 0);

        mUserAuthorWrap = new UserAuthorWrap();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initBaseView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shareDialog != null) {
            shareDialog.onResume();
        }
        this.currentBasePage = 1;
        loadData();
        loadDetailData();//加载头部数据
        hideProgressDialog();
    }

    @Override
    public void initBaseView() {
        super.initBaseView();
        // With density 3.0, 250dp is 750px.
        mMaxScrollDis = DeviceInfoUtil.dip2px(this, 250);
        // Worked example: a 1920px-tall screen at density 3 gives 1920 / 750 / 4.9 ≈ 0.522, so
        // 100px of list scroll moves the header about 52px.
        ratio = (float) DeviceInfoUtil.getScreenHeight(this) / (float) mMaxScrollDis / getRatio();

        mBtnLeft = findViewById(R.id.btn_left);

        mBtnLeft.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });
        mLLMusicDetailTop = findViewById(R.id.ll_music_detail_top);
        mTvMusicDetailTitle = findViewById(R.id.tv_music_detail_title);
        mIvMusicDetailShare = findViewById(R.id.iv_music_detail_share);
        mIvMusicDetailShare.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                showShareDialog();
            }
        });
        mIvMusicDetailPlay = findViewById(R.id.iv_music_detail_player);
        mIvMusicDetailPlay.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // A non-empty preference stored under the user id plus "Determine" blocks playback
                // and shows the profit/wallet dialog in mode 2.
                if (!TextUtils.isEmpty(PreferencesUtils.getString(UserInfoUtil.getUserInfo(MusicDetailActivity.this).getUserid() + "Determine"))) {
                    MineProfitDialog.showProfitOrWalletDialog(MusicDetailActivity.this, 2);
                    return;
                }
                // With no URL yet, fetch the music record first; loadMusicData calls downLoadMusic
                // itself once a URL arrives.
                if (mData == null || mData.musicUrl == null) {
                    loadMusicData(true);
                } else {
                    downLoadMusic(true);
                }
            }
        });

        //改变上面头布局大小
        mRlMusicTopBgParent = findViewById(R.id.rl_music_top_bg_parent);
        mPtrFrameLayout.setLoadingMinTime(1000);
        mPtrFrameLayout.setEnabledNextPtrAtOnce(true);
        BeijingLiveHeader header = new BeijingLiveHeader(this);
        header.findViewById(R.id.iv_header_progress_animation).setVisibility(View.GONE);
        header.findViewById(R.id.header_top).setVisibility(View.VISIBLE);
        mPtrFrameLayout.setPtrIndicator(new CustomPtrIndicator());
        header.setOnPercentListener(new BeijingLiveHeader.OnPercentListener() {
            @Override
            public void onPercent(float percentMe) {
                LogApp.e("Robin", "-----percentMe-----" + percentMe);
                // Pulling enlarges the header background by up to 60%; a pull percent of 0.5
                // scales it to 1.3.
                mRlMusicTopBgParent.setScaleX((float) (1.0 + percentMe * 0.6));
                mRlMusicTopBgParent.setScaleY((float) (1.0 + percentMe * 0.6));
            }
        });
        mPtrFrameLayout.setHeaderView(header);
        mPtrFrameLayout.addPtrUIHandler(header);
        mPtrFrameLayout.disableWhenHorizontalMove(true);
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentBasePage = 1;
                loadData();
                loadDetailData();//加载头部数据
            }
        });

        //列表滚动监听
        mLoadMoreRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstItem = mGridLayoutManager.findFirstVisibleItemPosition();//第一个可见项的位置
                // A fast upward scroll (dy of -30 or less) shows the play button again, and a fast
                // downward one (30 or more) lowers it; smaller moves leave it in place.
                if (dy <= -30) {
                    playToTop();
                } else if (dy >= 30) {
                    playToBottom();
                }
                mTotalDistance += dy;
                // Example with ratio 0.522 and a 750px cap: at a total of 400 the header scrolls
                // 208px, and from about 1437 on it stays at 750.
                if ((int) (mTotalDistance * ratio) > mMaxScrollDis) {
                    mTempTotalDistance = mMaxScrollDis;
                } else {
                    mTempTotalDistance = (int) (mTotalDistance * ratio);
                }
                mRlMusicTopBgParent.scrollTo(0, mTempTotalDistance);

                // Once the first grid row has left the screen, the toolbar is forced fully opaque,
                // even if the scaled distance has not reached the cap.
                if (firstItem > 0 || mTotalDistance * ratio >= mMaxScrollDis) {
                    topMargin = mMaxScrollDis;
                } else {
                    topMargin = mTempTotalDistance;
                }
                changeTabBar(topMargin);//改变tab的背景
            }
        });

    }


    /**
     * Fetches the header details for musicModel.id; if the reply has no music URL, it also starts
     * a by-video fetch with false, so no download result leads to navigation.
     */
    private void loadDetailData() {
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class)
                        .getMusicDetailTop(RequestJsonBody.getInstance().getRequestListBody(getRequestModel(), 1)))
                .subscribe(new DefaultObservers<BaseResponse<MusicDetailTopModel>>() {

            @Override
            public void onResponse(BaseResponse<MusicDetailTopModel> response) {
                mData = response.data;

                if (mData != null) {
                    setMusicInfo(response.data);
                    if (mData.musicUrl == null){
                        loadMusicData(false);
                    }
                    // The adapter receives the header data here and again inside setMusicInfo;
                    // notifyDataSetChanged below redraws it.
                    mMusicDetailsAdapter.setHeaderData(response.data);
                    //标题的展示
                    if (response.data.musicType == 0 && response.data.musicName != null && response.data.musicSinger != null) {
                        mTvMusicDetailTitle.setText(response.data.musicName + "--" + response.data.musicSinger);
                    } else if (mData.musicType == 1 && mData.musicName != null && mData.uploadUser != null) {
                        if (mData.uploadUser != null) {
                            mTvMusicDetailTitle.setText(mData.musicName + "-" + "上传 by@" + mData.uploadUser.nickname);
                        }
                    } else if (mData.musicType == 2 && mData.uploadUser != null && mData.uploadUser.nickname != null) {
                        mTvMusicDetailTitle.setText("@" + mData.uploadUser.nickname + "的原声创作");
                    }
                    mMusicDetailsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void loadData() {


        // Requests pages of 10 videos, numbered by currentBasePage.
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class)
                        .getMusicDetailList(RequestJsonBody.getInstance().getRequestListBody(getRequestListModel(), currentBasePage, 10)))
                .subscribe(new DefaultObservers<BaseResponse<MainVideoModel>>() {


            @Override
            public void onResponse(BaseResponse<MainVideoModel> response) {
                lastPageModel = response.data;
                BaseListModel.PagerBean pager = response.data.pager;
                // The server's page number wins over the local counter, so an empty first page can
                // still be told apart from an exhausted later page.
                int page = pager != null ? pager.currentPage : currentBasePage;
                List<MainSmallVideoModel> data = response.data.getData();
                mEmptyLayout.hideAll();
                // An empty first page clears the list and shows the empty view, while an empty
                // later page only stops load-more.
                if (data == null || data.isEmpty()) {
                    if (page==1){
                        mMusicDetailsAdapter.setList(null);
                        mEmptyLayout.showEmpty();
                    }else {
                        mMusicDetailsAdapter.setHasMore(false);
                    }
                } else {
                    if (page==1) {
                        mMusicDetailsAdapter.setList(data);
                    }else{
                        mMusicDetailsAdapter.addList(data);
                    }
                    // More pages are offered only when the pager reports pageNext equal to 1; a
                    // missing pager ends paging.
                    if (pager != null && pager.pageNext == 1) {
                        mMusicDetailsAdapter.setHasMore(true);
                    } else {
                        mMusicDetailsAdapter.setHasMore(false);
                    }
                }
                mMusicDetailsAdapter.notifyDataSetChanged();
                resetLoadingStatus();
            }

            @Override
            public int onFailure(String errorCode, String errorMessage) {
                resetLoadingStatus();
                // A failed later page is rolled back so it is requested again, and the loaded rows
                // stay.
                if (currentBasePage > 1) {
                    currentBasePage--;
                } else {
                    mEmptyLayout.showError();
                }
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }

    private MusicDetailTopRequestModel getRequestModel() {
        MusicDetailTopRequestModel requestModel = new MusicDetailTopRequestModel();
        // StringUtil.string2int turns the String id into the int the request expects.
        requestModel.id = StringUtil.string2int(musicModel.id);
       return  requestModel;
    }

    private MusicDetailListRequestModel getRequestListModel() {
        MusicDetailListRequestModel requestListModel = new MusicDetailListRequestModel();
        requestListModel.musicId = StringUtil.string2int(musicModel.id);
        // Also keeps the numeric id in musicId for onItemClick, so it holds a value only after
        // loadData has run.
        musicId = StringUtil.string2int(musicModel.id);
        return  requestListModel;
    }

    private MusicDetailMusicRequestModel getRequestMusicModel() {
        MusicDetailMusicRequestModel musicRequestModel = new MusicDetailMusicRequestModel();
        // Looks up the music by the video it came from, not by music id.
        musicRequestModel.videoId = videoID;
        return   musicRequestModel;
    }

    @Override
    public void loadMoreData() {
        // The page counter moves ahead before the request; the onFailure handler in loadData moves
        // it back if that page fails.
        currentBasePage++;
        loadData();
    }


    MusicDetailsAdapter mMusicDetailsAdapter;

    @Override
    public BaseRvAdapter getRvAdapter() {
        // Created once and reused, so the same adapter and click listener last for the activity's
        // life.
        if (mMusicDetailsAdapter == null) {
            mMusicDetailsAdapter = new MusicDetailsAdapter();
            mMusicDetailsAdapter.setIClickToDetailListener(this);
        }
        return mMusicDetailsAdapter;
    }

    private void playToTop() {
        // Runs only when the button was lowered. It moves from 100dp down back to 27px over 200
        // ms.
        if (!mAnimationHidden) {
            return;
        }
        mAnimationHidden = false;
        ObjectAnimator animation = ObjectAnimator.ofFloat(mIvMusicDetailPlay, "translationY", DeviceInfoUtil.dip2px(this, 100), 27.0f);
        animation.setDuration(200);
        animation.start();
    }

    private void playToBottom() {
        if (mAnimationHidden) {
            return;
        }
        mAnimationHidden = true;
        ObjectAnimator animation = ObjectAnimator.ofFloat(mIvMusicDetailPlay, "translationY", 27.0f, DeviceInfoUtil.dip2px(this, 100));
        animation.setDuration(200);
        animation.start();
    }

    private void changeTabBar(int num) {
        // Example: num 375 with a 750px maximum gives 0.5, so the title colour and the toolbar
        // background both get alpha 127.
        float fraction = (float) num / (float) mMaxScrollDis;
        mTvMusicDetailTitle.setTextColor(Color.argb((int) (fraction * 255), 0, 0, 0));
        // mutate() gives this view its own drawable state, so the alpha change does not reach
        // other users of the same background resource.
        mLLMusicDetailTop.getBackground().mutate().setAlpha((int) (fraction * 255));
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Three columns, with single-span cells for the videos.
        mGridLayoutManager = new GridLayoutManager(this, 3);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int itemViewType = position;
                // The adapter position itself is checked, not a view type: the first and last
                // positions take all 3 spans, and every other position takes 1.
                if (itemViewType == 0 || itemViewType == mMusicDetailsAdapter.getItemCount() - 1) {
                    return 3;
                }
                return 1;
            }
        });
        return mGridLayoutManager;
    }


    //返回比例
    public float getRatio() {
        //密度
        float density = getResources().getDisplayMetrics().density;
        // Returns a divisor for ratio chosen by exact display density; any density other than 3.0,
        // 2.625 or 2.75 gets 5.054.
        if (density == 3.0f) {
            return 4.9f;
        } else if (density == 2.625f) {
            return 6.4f;
        } else if (density == 2.75f) {
            return 5.6f;
        } else {
            return 5.054f;
        }
    }

    /**
     * 显示分享对话框
     */
    public void showShareDialog() {
        // Built once with shareUtilCallBack and reused on later taps.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, shareUtilCallBack, 0, null);
        }
        String title = "";
        String content = "";
        String image = "";
        // The title is "name--singer" when both are present, otherwise the uploader's nickname
        // with the original-sound suffix, or empty.
        if (mData != null&& mData.musicName != null && mData.musicSinger != null) {
            title = mData.musicName + "--" + mData.musicSinger;
        }else if (mData != null&&  mData.uploadUser != null && mData.uploadUser.nickname !=null) {
            title = mData.uploadUser.nickname + "的原声";
        }
        content = title + "这个配乐主题太赞啦,快来围观吧!";
        // The cover image is preferred, and the uploader's photo is used only when there is no
        // cover.
        if (mData != null && mData.mainPicUrl!=null) {
            image = mData.mainPicUrl;
        }else if (mData != null && mData.uploadUser!=null && mData.uploadUser.photo!=null) {
            image = mData.uploadUser.photo;
        }
        // Without header data nothing is shown, though the dialog object may already have been
        // built above.
        if (mData == null) {
            return;
        }
        shareDialog.showDiglog(mData.shareUrl, image,
                content, "看遍直播，就爱示例这个味儿!", "直播");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the share dialog's SSO handler before checking the screen's own
        // request code.
        if (shareDialog != null) {
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        // Request code 5 reruns the permission check on API 23 and above.
        if (requestCode == 5) {//申请权限回调处理
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                checkPermission();
            }
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_music_detail;
    }

    Vibrator vibrator;
    private UserAuthorWrap mUserAuthorWrap;//权限操作类

    @Override
    public void onItemClick(RoundImageView view, int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("position", position);
        // Flag 6 and the music id go to the player together with the latest page response and the
        // tapped position.
        params.put("flag", 6);
        params.put("musicId", musicId);
        PublicUtils.goActivitySmallVideo(this, lastPageModel, view, params);
    }

    /**
     * 校验用户权限
     */
    public void checkUserAuthor() {
        mUserAuthorWrap.requestUserAuthor(this, new UserAuthorWrap.OnUserAuthorListener() {
            @Override
            public void onUserAuthor(PermissionStatusModel statusModel) {
                // An author status of "1" opens recording directly. Any other value first goes
                // through phone binding, and only a successful bind opens the short-video screen.
                // Failure of the status request does nothing.
                if ("1".equals(statusModel.getVideoAuthor())) {
                    ShortVideoIntentModel intentModel = new ShortVideoIntentModel();
                    intentModel.setFromLocation("musicDetail");
                    intentModel.setMusicModel(musicModel);
                    IntentUtils.toShortVideoRecordActivity(MusicDetailActivity.this, intentModel);
                } else {
                    mUserAuthorWrap.bindPhone(MusicDetailActivity.this, new UserAuthorWrap.OnBindPhoneListener() {
                        @Override
                        public void onBindSuccess() {
                            ShortVideoIntentModel intentModel = new ShortVideoIntentModel();
                            intentModel.setFromLocation("musicDetail");
                            intentModel.setMusicModel(musicModel);
                            //打开短视频录制页面
                            IntentUtils.toOpenShortVideoActivity(MusicDetailActivity.this, intentModel);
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
     * 下载音乐文件
     */
    public void downLoadMusic(final boolean isNeedCheckPermission) {
        // mData must be non-null here; both callers check it before calling.
        showProgressDialog();
        MusicDownLoadWrap downLoadWrap = new MusicDownLoadWrap();
        // With no URL, the music record is fetched first, and that request calls back into this
        // method once a URL arrives.
        if (mData.musicUrl == null){
            loadMusicData(isNeedCheckPermission);
        }else if (mData.musicUrl != null){
            downLoadWrap.downMusic(mData.musicUrl, mData.id, new MusicDownLoadWrap.OnDownLoadListener() {
                @Override
                public void onStart() {
                    LogApp.e("Robin", "----onStart------");
                }

                @Override
                public void onProgress(long progress, long total, boolean done) {
                    LogApp.e("Robin", "----progress------" + progress + "-----total--" + total + "---done---" + done);
                }

                @Override
                public void onSuccess() {
                    // Download success and failure are posted to the UI thread before dialogs,
                    // toasts or navigation are touched.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            retMusicSelect(isNeedCheckPermission);
                            hideProgressDialog();
                        }
                    });

                }

                @Override
                public void onFail() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTools.showToast(MusicDetailActivity.this, "下载失败");
                            hideProgressDialog();
                        }
                    });

                }

                @Override
                public void isDownMusic() {
                    // The isDownMusic callback runs retMusicSelect and hides the dialog directly,
                    // without posting to the UI thread.
                    retMusicSelect(isNeedCheckPermission);
                    hideProgressDialog();
                }
            });
        }

    }



    /**
     * 设置音乐信息
     *
     * @param musicInfo 后台返回音乐信息
     */
    public void setMusicInfo(MusicDetailTopModel musicInfo) {
        // Merges server data into the shared musicModel, keeping the old value wherever the server
        // field is empty.
        if (musicModel == null || musicInfo == null) return;
        if (!StringUtil.isEmpty(musicInfo.id)) musicModel.id = musicInfo.id;
        if (!StringUtil.isEmpty(musicInfo.musicName)) musicModel.musicName = musicInfo.musicName;
        if (!StringUtil.isEmpty(musicInfo.musicSinger))
            musicModel.musicSinger = musicInfo.musicSinger;
        if (!StringUtil.isEmpty(musicInfo.mainPicUrl)) musicModel.mainPicUrl = musicInfo.mainPicUrl;
        // A zero or negative duration from the server leaves the existing musicTime as it is.
        if (musicInfo.musicTime > 0) musicModel.musicTime = musicInfo.musicTime;
        musicModel.musicType = musicInfo.musicType;
        // The end point is set to the full duration, and the MM:ss text is rebuilt from it.
        musicModel.musicEndTime = musicModel.musicTime;
        musicModel.musicLongTime = DateUtil.getFormat_MMss(musicModel.musicTime);
        if (mMusicDetailsAdapter != null) mMusicDetailsAdapter.setHeaderData(musicInfo);

    }

    /**
     * 设置音乐选中
     */
    public void retMusicSelect(boolean isNeedCheckPermission) {
        if (musicModel == null) return;
        // The file path is derived from the music id, so it matches where MusicDataUtils stores
        // the download.
        musicModel.musicUrl = MusicDataUtils.getMusicPath(musicModel.id);
        // A missing duration is read from the downloaded file; if it is still 0 or less, selection
        // stops with a toast.
        if (musicModel.musicTime <= 0) {
            musicModel.musicTime = MusicDataUtils.getMusicDuration(musicModel.musicUrl);
        }
        if (musicModel.musicTime <= 0) {
            ToastTools.showToast(MusicDetailActivity.this, "服务器在发呆,请稍后再试...");
            return;
        }
        musicModel.musicEndTime = musicModel.musicTime;
        // Only user-started plays (true) go on to navigation. With false, the model is only
        // updated.
        if (isNeedCheckPermission) {
            // Flag 0 sends the track back with a ShortVideoEvent of type 4 and closes the screen,
            // and flag 1 goes on to permissions and then recording. Other flag values do nothing
            // more.
            if (mSelectMusicFromFlag == 0) {
                ShortVideoEvent shortVideoEvent = new ShortVideoEvent(4);
                shortVideoEvent.setMusicModel(musicModel);
                EventBus.getDefault().post(shortVideoEvent);
                finish();
            } else if (mSelectMusicFromFlag == 1) {
                checkPermission();
            }
        }
    }


    /**
     * 校验权限
     */
    public void checkPermission() {
        if (mPermissionUtil == null) {
            mPermissionUtil = new PermissionUtil(this);
        }
        if (mPermissionUtil != null) {
            // Asks for camera, microphone and storage together. Only a full grant continues to the
            // account check; a denial does nothing here.
            mPermissionUtil.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void onGranted() {
                    checkUserAuthor();
                }

                @Override
                public void onDenied() {

                }
            });
        }
    }

    /**
     * 权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Every request code gets the same handling; an empty result array, as when the request is
        // interrupted, does nothing.
        if (grantResults.length > 0) {
            List<String> sDeniedList = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    sDeniedList.add(permissions[i]);
                }
            }

            // When all permissions are granted, the flow goes on to the account check, as in the
            // PermissionListener path.
            if (sDeniedList.isEmpty()) {
                checkUserAuthor();
            } else {
                // The first denied permission whose rationale should not be shown gets the
                // settings dialog, and the method stops there.
                for (String strDeniedPermission : sDeniedList) {
                    if (!shouldShowRequestPermissionRationale(strDeniedPermission)) {
                        if (mPermissionUtil != null) mPermissionUtil.showSettingDialog(this, strDeniedPermission);
                        return;
                    }
                }
                // Otherwise each denied permission gets the standard denial handling.
                for (String deniedPermission : sDeniedList) {
                    if (mPermissionUtil != null) mPermissionUtil.permissionDeny(this, deniedPermission);
                }
            }
        }
    }


    /**
     * Fetches the music record by videoID, replaces mData with it and merges it into musicModel
     * before any download.
     */
    private void loadMusicData(final boolean isNeedCheckPermission) {
        showProgressDialog();
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class)
                        .getMusicDataList(RequestJsonBody.getInstance().getRequestListBody(getRequestMusicModel(), 1)))
                .subscribe(new DefaultObservers<BaseResponse<MusicDetailTopModel>>() {

            @Override
            public void onResponse(BaseResponse<MusicDetailTopModel> response) {
                mData = response.data;
                setMusicInfo(response.data);
                // If no URL comes back, the spinner is hidden and the flow ends silently; with
                // one, the download begins.
                if (mData == null || mData.musicUrl == null) {
                    hideProgressDialog();
                    return;
                }
                downLoadMusic(isNeedCheckPermission);
            }

            @Override
            public int onFailure(String errorCode, String errorMessage) {
                // The spinner is hidden before default failure handling runs.
                hideProgressDialog();
                return super.onFailure(errorCode, errorMessage);
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Hides any progress dialog and tells the adapter to pause; onDestroy below likewise
        // informs the adapter on teardown.
        hideProgressDialog();
        if (mMusicDetailsAdapter != null) {
            mMusicDetailsAdapter.onMusicDtailPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMusicDetailsAdapter != null) {
            mMusicDetailsAdapter.onMusicDetaiDestory();
        }
    }
    protected void showProgressDialog() {
        // Repeated calls while the dialog is already showing do nothing, so overlapping steps
        // share one spinner.
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(this,
                    R.string.loading_null_text, false);
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    protected void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            // Only a dialog that is showing is released; a built but hidden one is kept for reuse.
            progressDialog = null;
        }
    }
}
