/*
 * Runs the live-room screen for three modes picked by the static STATE_LIVE: the host pushing a
 * stream, a viewer watching in real time, and a viewer watching a recording. onCreate inflates the
 * overlay and binds the screen-record service, initLiveBaseView builds the views and registers the
 * chat listeners, and initFuction, once mLiveVo is set, creates the reply, effect and input
 * helpers and starts the one-second loop in run() that keeps the chat-room connection alive.
 * Incoming chat-room messages reach ChatMsgCall, which branches on a string type code and updates
 * rank, likes, gifts, mute, connection and close state, mostly on the UI thread. Outgoing text
 * first passes the server word filter in ChangeWord and is then sent through sendMessage. A
 * screen-recording flow also lives here: permission checks, the capture grant, 200 ms progress
 * ticks capped at 150, then combine, upload, watermark and a share URL. Subclasses fill in the
 * abstract and empty hooks.
 */
package lx.travel.live.liveRoom.ui;

import android.content.BroadcastReceiver;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.airbnb.lottie.LottieAnimationView;
import com.library.flowlayout.FlowLayoutManager;
import com.plattysoft.leonids.ParticleSystem;
import io.rong.imlib.RongIMClient;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.base.ViewPagerAdapter;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.zego.RecordService;
import lx.travel.live.liveRoom.model.response.DynamicLotteryListModel;
import lx.travel.live.liveRoom.model.response.LiveDayModel;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.PersonWrap;
import lx.travel.live.liveRoom.utils.ReplyWrap;
import lx.travel.live.liveRoom.view.dialog.diamondDialog.DiamondCoundDownUtil;
import lx.travel.live.liveRoom.view.dialog.giftDialog.DialogGift;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.lotteryDialog.DialogLottery;
import lx.travel.live.liveRoom.view.dialog.lotteryDialog.DialogLotteryResult;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRank;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.liveRoom.view.userDefined.FloatingRainView;
import lx.travel.live.liveRoom.view.userDefined.record.RecordCircularProgress;
import lx.travel.live.liveRoom.view.userDefined.record.RecordHorizontalProgress;
import lx.travel.live.model.FasterCommentVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.dialogs.DialogRecordShare;
import lx.travel.live.pubUse.dialogs.DialogShareGraph;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.shortvideo.util.VideoWatermarkWrap;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.frame.FrameAnimations;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.uploadAli.UploadAliUtil;
import lx.travel.live.view.StrokeTextView;
import lx.travel.live.widgets.Live.DragVerticalLayout;
import lx.travel.live.widgets.NoteAnimation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import com.umeng.analytics.MobclickAgent;
import lx.travel.live.Foreground;
import lx.travel.live.R;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.pubUse.softupdate.FileUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.DialogCustom;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.umeng.socialize.bean.SHARE_MEDIA;
import lx.travel.live.event.ScreenShotCloseEvent;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ToolUtils;
import org.greenrobot.eventbus.EventBus;
import android.view.ViewTreeObserver;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import androidx.core.content.ContextCompat;
import lx.travel.live.api.LiveApi;
import lx.travel.live.lib.fresco.ImageLoader;
import lx.travel.live.liveRoom.model.request.BuyGiftRequestModel;
import lx.travel.live.liveRoom.model.response.BuyGiftModel;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.liveRoom.utils.GiftDateUtil;
import lx.travel.live.liveRoom.utils.GiftUtil;
import lx.travel.live.utils.AnimationAbsListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.GiftInfoUtil;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;
import lx.travel.live.api.LoginApi;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.model.imToken_vo.ImTokenVo;
import lx.travel.live.model.request.VerificationCodeRequestModel;
import lx.travel.live.utils.network.parser.InterfaceResultParser;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import com.growingio.android.sdk.agent.VdsAgent;
import lx.travel.live.liveRoom.model.request.LiveCommentRequestModel;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.model.praised_share_comment_vo.PraiseShareCommentVo;
import lx.travel.live.model.video.ShareRequestModel;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.utils.LikeUtils;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.PopupWindow;
import com.google.gson.Gson;
import java.util.Map;
import lx.travel.live.contans.Global;
import lx.travel.live.event.ShowNotifyEvent;
import lx.travel.live.liveRoom.model.response.TagMsg;
import lx.travel.live.liveRoom.view.userDefined.record.RecordPopupWindow;
import lx.travel.live.ui.newMedia.publish.ShiCaoBean;
import lx.travel.live.utils.CleanLeakUtils;
import lx.travel.live.utils.EmojiUtil;
import org.greenrobot.eventbus.Subscribe;
import android.Manifest;
import android.net.Uri;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import lx.travel.live.lib.zego.RecordManager;
import lx.travel.live.liveRoom.model.request.LoadDayLiveRequestModel;
import lx.travel.live.liveRoom.model.response.LiveRecordModel;
import lx.travel.live.model.request.RecordShareReuqetModel;
import lx.travel.live.ui.guide.GuidePopupWindow;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.uploadAli.IAliUploadListener;
import com.library.flowlayout.SpaceItemDecoration;
import in.srain.cube.views.ptr.util.PtrLocalDisplay;
import lx.travel.live.event.ActiveDiamodEvent;
import lx.travel.live.event.MessageEvent;
import lx.travel.live.liveRoom.utils.SendMessageCallback;
import lx.travel.live.utils.network.BaseRequest;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base activity of the live room. It declares the screen-change
 * listener interface and the shared constants, views, dialogs, state flags
 * and helpers used by the live room screens.
 */
public abstract class LiveBaseActivity extends TopBarBaseActivity implements
        ShareUtilCallBack, LiveConstants,
        CommonInputBar.CommonInputBarDelegate,
        LoadUserInfo.LoadUserCallBack, DialogPersonInfo.DialogPersionInfoCallBack, RongCloudEvent.ChatMsgListener
        , RongCloudEvent.RedPointUpdateCallBack, RongIMClient.ChatRoomActionListener, Runnable, LiveEnter.EnterWatchCallback,
        GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {

	/**
	 * Request codes for the record flow: checkRecord asks for storage with 102 and audio with 103,
	 * and startRecord asks for screen capture with 101. onActivityResult hands only 101 to
	 * recordHandler, and onRequestPermissionsResult resumes the check only for 102 and 103.
	 */
	private static final int AUDIO_REQUEST_CODE = 103;
	private static final int RECORD_REQUEST_CODE = 101;
	private static final int STORAGE_REQUEST_CODE = 102;
	/**
	 * The log tag is fixed to this base class's simple name, so every subclass logs under the same
	 * tag.
	 */
	protected static  final String TAG = LiveBaseActivity.class.getSimpleName();
    /**
     * Message codes for mDayRankHandler: 1 rewrites the rank label and re-posts itself every five
     * minutes, and 2 reports watch time once. loadDayRankDate posts the same values as the plain
     * literals 1 and 2, so these numbers must not change.
     */
    private final int TYPE_UPDATE_DAYRANK = 1;
    private final int TYPE_TIME_WATCHING = 2;
	/**
	 * Static, so every live-room instance in the process shares one mode; it starts as STATE_PUSH.
	 * InitUIViews, PersonWrap and the close and drag rules read it during initLiveBaseView, so a
	 * subclass has to set it before that call.
	 */
	public static int STATE_LIVE = STATE_PUSH;
    /**
     * Guards the background loop in run() and most UI paths. closeActivity, releaseResource and
     * onDestroy clear it; initLiveBaseView sets it again.
     */
    public boolean isRunning = true;
	/**
	 * Loads user profiles and owns the profile dialog. It is created in onCreate, recreated by
	 * LoadUserInfo when null, and its dialog is released in releaseResource.
	 */
	private LoadUserInfo loaduserinfo;
	/**
	 * Number of fast comments already placed on pager pages. The first page's layout sets it, and
	 * each later page in getItems adds its own count.
	 */
	protected int maxItem;
	public View iv_live_room_return;
	/**
	 * Audience-list helper, built in initLiveBaseView around uiView and started in initFuction.
	 * Messages of types 1, 4, 13, 16, 25 and 40 update its list.
	 */
	protected PersonWrap mPersonWarp;
    /**
     * While this is true in real-time watch mode, selecting a page in vp_ui keeps vertical
     * dragging switched off.
     */
    protected boolean isSelfInConnection = false;
	/**
	 * 是否正在发布或暂停
	 */
	protected boolean isPublishResumeloading = true;
    protected int COUNTTIME = 60;

	/**
	 * Effect helper for gifts, entries and gift notices. initFuction creates it only when
	 * STATE_LIVE is not STATE_WATCH_RECORD, so it stays null in recorded watch mode.
	 */
	protected LiveEffectWrap mLiveEffectWrap;

	/**
	 * Middle-size gift animation. Its bottom margin depends on orientation and is set in
	 * initFuction and in updateShowGiftIsLandScapre.
	 */
	protected LottieAnimationView lottieMiddleGift;
	protected DialogLottery lotteryDialog;
	private DialogLotteryResult mDialogLotteryResult;
	/**
	 * Loading overlay and its animation target; startLoadingAnima shows them and stopLoadingAnima
	 * hides them.
	 */
	LottieAnimationView img_loading;
	View live_loading;
	private LottieAnimationView lottieBigGift;
	protected TextView tvHostUserID;//用户ID
	protected LinearLayout llHostUser;
	protected TextView tvFollow;
	protected TextView tvNickName;//用户昵称
	protected TextView tvMoney;//带入的钱
	protected SimpleImageView sivUserPhoto;//用户头像
	protected LinearLayout llPopularValue;//人气值包含的布局
	protected View layoutLiveTop;//直播顶部总Layout
	protected ImageView ivShare_h;//直播分享
	protected ImageView ivShare_v;//直播分享
	protected ImageView ivGiftRedpackage_h;//直播红包
	protected ImageView ivGiftRedpackage_v;//直播红包
	protected ImageView ivConnection_v;//直播小铃铛
	protected FrameLayout layoutNormal;
	protected View layoutLiveBotton;//直播底部总Layout
	public TextView tv_live_watch_preset_title;
	public LinearLayout ll_live_wacth_preset;
	public TextView tv_rank_live_top;
	protected ImageView ivUseV;
	protected TextView tvConNotive;
	protected TextView tv_x;

	public LinearLayout ll_live_botton_like_v;
	protected ImageView ivClosePublish;//主播结束直播按钮
	public LinearLayout ll_live_botton_like_h;
	protected StrokeTextView tvLike_h;//点赞数量
	protected StrokeTextView tvLike_v;//点赞数量
	protected ImageView ivLottey_h;// 幸运抽选
	protected ImageView ivLottey_v;// 幸运抽选
	protected ImageView sivLiveBackground;//背景
	/**
	 * updateBackGround loads a blurred image into it. showImageCover fades it in over the video
	 * and hideImageCover fades it out.
	 */
	protected ImageView ivImagecover;//主播离开之后用于显示的封面图

	protected View emptyLook;
	protected View emptyMine;
	protected Button bullet_click;
	public Button platform_btn_click;
	/**
	 * InitUIViews hides it.
	 */
	public ImageView screen_change;
	/**
	 * Overlay layout inflated once in onCreate with no parent. InitUIViews adds it as the last
	 * page of vp_ui, and every overlay view is looked up inside it.
	 */
	protected View uiView;
    /**
     * Pages of vp_ui. In both watch modes an empty View comes first, followed by uiView; push mode
     * has only uiView.
     */
    private ArrayList<View> mUiViews = new ArrayList<>();

	protected FrameLayout fr_view;

	protected CommonInputBar commonInputBar;
	protected ViewPager vp;
    /**
     * Quick-comment entries. The list starts empty and getFastComment replaces it with the server
     * list before building the pages. The comment button shows the quick-comment strip only when
     * the list has items.
     */
    protected List<FasterCommentVo> fasterComments = new ArrayList<>();
	protected FlowLayoutManager fm;
	protected ReplyWrap mReplywarp;
	protected DragVerticalLayout mDragVertical;

	protected RecyclerView rv;
	protected ViewPagerAdapter viewPagerAdapter;
	/**
	 * Outer pager holding mUiViews; it opens on its last page, which is the overlay.
	 */
	protected ViewPager viewPageUi;
	protected List<ShowItem> viewPagerItem;

	/**
	 * Multiplier parsed from mLiveVo.getDelaytime() that sets the like batch window. It falls back
	 * to 1 when parsing fails, which gives a 250 ms window.
	 */
	private double delaytime;
	protected LinearLayout ll_fastcomment;
	protected ImageView imgRecordRestart_h;
	public ImageView iv_hor_act;
	protected RecordCircularProgress circularProgress_h;
	protected ImageView imgRecordStart_h;
	protected RecordHorizontalProgress horizontalProgress;
	protected ImageView imgRecordExit_h;
	protected ImageView iv_screenshot_h;
	protected ImageView imgRecordRestart_v;
	protected RecordCircularProgress circularProgress_v;
	protected ImageView imgRecordStart_v;
	protected ImageView imgRecordExit_v;
	protected TextView tvComment_v;
	protected TextView tvComment_h;
	/**
	 * Fast-comment pages, one view per ViewPagerItemView. setFastComment and getItems fill the
	 * list and vp shows it.
	 */
	protected List<View> viewPagerItemViews;
	protected FrameLayout frPlayContainer;
	protected ImageView iv_screenshot_v;
	protected SeekBar recordSeekbar;
	protected View flCountDown;
	protected View viewRecord;
	protected View llBottonView_h;
	protected ImageView imgRecordCancelUpload;
	protected View llBottonView_v;
	protected LinearLayout llScreenshot_h;
	protected LinearLayout llRecord_h;
	protected LinearLayout llRecordExit_h;
	protected LinearLayout llScreenshot_v;
	protected RelativeLayout rlRecord_v;
	protected LinearLayout llRecordExit_v;
	protected LinearLayout llRecordUpload;

	private int PreNums;
	/**
	 * Last measured size of fr_view. The global-layout listener compares against it so the
	 * screen-change listener fires only when the size changes, and showShareDialog passes the same
	 * numbers to the share dialog.
	 */
	private int rootViewHeight;
	private int rootViewWidth;
	/**
	 * Set by setScreenChangeListener and cleared in onDestroy. It is called only when
	 * DeviceInfoUtil.isStandardScreen was true while InitUIViews ran.
	 */
	private ILiveScreenChangeListener screenChangeListener;

	/**
	 * Mark drawn from ToolUtils.getRandomNumber(0, 999) and sent with a connection request of type
	 * 100. A type 105 message is acted on only when it targets this user and carries the same
	 * mark.
	 */
	String apply_mark;
	/**
	 * Kept in a field so its own success callback can dismiss it.
	 */
	DialogBindPhone certificationDialog;
	/**
	 * Connectivity receiver. RegisterNetWorkReceiver creates and registers it, and
	 * UnRegisterNetWorkReceiver unregisters it and sets it to null.
	 */
	protected BroadcastReceiver connectionReceiver;
	DialogShareGraph dialogShareGraph;
	/**
	 * Set true on the exit paths: the close button and the type 111, 133 and 144 messages.
	 */
	protected Boolean falg;
	private FloatingRainView floating_rain_view1;
	private FloatingRainView floating_rain_view2;
	private View mViewFloatRain;
	/**
	 * Created on the first startLoadingAnima call and reused after that.
	 */
	FrameAnimations frameAnimations;
	NoteAnimation noteAnimation;
	private RelativeLayout notify_layout;
	/**
	 * Particle system from the latest gift rain; stopAllFolatingRain stops its emission.
	 */
	private ParticleSystem particleSystem;

	/**
	 * Taps counted since the current like batch opened. The batch timer sends them as one count
	 * and then resets the field to 0.
	 */
	private int mCountPraisedNumberInTime;
	/**
	 * True while a batch timer is pending, so further taps only add to the count and play the
	 * heart animation.
	 */
	private boolean mIsInCommintPraisedNumber;
	/**
	 * Daily-rank numbers copied from the latest rank data (nums, preNums and isOnBoard).
	 * updateLiveDayRank turns them into the gap text.
	 */
	private int mDailyNums;
	private int mDayPreNum;
	/**
	 * Latest daily-rank data, filled by type 1 and type 4 messages and by loadDayRankDate. The
	 * rank dialog and updateLiveDayRank read it.
	 */
	private LiveDayModel mDayRankData;
	/**
	 * Created on the first click on the rank label; this activity is set as its callback.
	 */
	public DialogLiveDayRank mDialogLiveDayRank;
	/**
	 * Created when the gift dialog is first opened; onResume refreshes the account shown in it.
	 */
	protected DialogGift mDialogGift;
	protected DiamondCoundDownUtil mDiamondCoundDownUtil;
	private int mIsOnBoard;
	/**
	 * The room shown on this screen. initFuction does nothing until it is set, and the click and
	 * message handlers read it directly.
	 */
	protected VideoVo mLiveVo;
	public VideoVo mPrevLiveVo;
	/**
	 * When this is not empty, softInputClose shows the return button in place of the close button.
	 */
	public String mPresShowid;
	/**
	 * Passed unchanged to the lottery dialog every time it opens.
	 */
	protected ArrayList<DynamicLotteryListModel> mLotteryData;
	PhoneStateListener mPhoneStateListener;
	/**
	 * Thread running run(); initFuction starts it. The loop ends when isRunning turns false.
	 */
	protected Thread mThread;
	TimeHandleUtils mTimeHandleUtils;
	/**
	 * Created on the first addWaterMark call. Sharing, exiting the recording, and releaseResource
	 * release it and set it to null.
	 */
	private VideoWatermarkWrap mVideoWatermarkWrap;
	protected ShareDialog shareDialog;
	/**
	 * Upload job for the combined recording; the cancel-upload dialog calls cancelUpload on it.
	 */
	private UploadAliUtil uploadAliUtil;

	// screen recording
	private boolean isRecordClick;
	/**
	 * Screen-capture session built from the grant that recordHandler receives, then handed to
	 * recordService before recording starts.
	 */
	private MediaProjection mediaProjection;
	/**
	 * Set in initRecord, and only on Lollipop and newer.
	 */
	private MediaProjectionManager projectionManager;
	/**
	 * File name from FileUtil.getRecordFileName. It is the target of the combined video, the
	 * upload name, and the base of the watermark path.
	 */
	private String recordFile;
	/**
	 * Set by the service connection once the bind completes; the record paths use it directly, so
	 * they depend on that bind having finished.
	 */
	private RecordService recordService;
	/**
	 * Created in handleRecord. onPause and onActivityResult forward to it when it is set.
	 */
	private DialogRecordShare recordShare;
	/**
	 * Time startRecord asked for capture. onActivityResult compares against it to delay a grant
	 * that returns within 500 ms.
	 */
	private long startRecordTime;
    /**
     * Recorded time in whole seconds, rounded up from the 200 ms ticks, and sent as timelong with
     * the share request.
     */
    private long recordTime = 0;

    /**
     * Binding to RecordService. When connected it stores the service and configures it with the
     * display's pixel width, height and density; onDestroy unbinds it.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Read here so the recording matches the current display in size and density.
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            RecordService.RecordBinder binder = (RecordService.RecordBinder) service;
            recordService = binder.getRecordService();
            recordService.setConfig(metrics.widthPixels, metrics.heightPixels, metrics.densityDpi);

        }
    };

    /**
     * Handles two message kinds. what 1 is the capture grant posted by onActivityResult; it starts
     * the service and the progress ticks. what 0 is one progress tick, re-posted every 200 ms
     * while recording.
     */
    private Handler recordHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // arg1 carries the activity result code and obj the returned Intent, which is
                    // how getMediaProjection rebuilds the grant.
                    mediaProjection = projectionManager.getMediaProjection(msg.arg1, (Intent) msg.obj);
                    recordService.setMediaProject(mediaProjection);
                    recordService.startRecord();
                    // recordStart resets the progress to 0 and posts the first tick.
                    recordStart();
                    break;
                case 0:
                    //当结束时，重置为-1，这里重新置回0，以开始视频生成
                    if (recordProgress == -1) {
                        recordProgress = 0;
                    } else {
                        // Ticks are 200 ms apart and recordTime rounds up to whole seconds. For
                        // example, 7 ticks is 1400 ms: 1400 / 1000 gives 1, the remainder 400 is
                        // not 0, so recordTime is 2.
                        recordProgress++;
                        recordTime = recordProgress * 200 / 1000;
                        if (recordProgress * 200 % 1000 != 0) {
                            recordTime++;
                        }
                    }
                    // Only the ring for the current orientation is updated; the horizontal bar is
                    // updated in both orientations.
                    if (isLandScape()) {
                        circularProgress_h.setProgress(recordProgress);
                    } else {
                        circularProgress_v.setProgress(recordProgress);
                    }
                    horizontalProgress.setProgress(recordProgress);
                    // 150 ticks of 200 ms each is 30 seconds, so a recording stops by itself at
                    // that point and goes on to combine and upload.
                    if (recordProgress == 150) {
                        stopRecord();
                        recordStop();
                        handleRecord();
                    } else if (recordHandler != null && recordProgress < 150 && recordProgress != 0) {
                        //录屏的时候禁止滑动
                        mDragVertical.setDragAble(false);
                        // Re-posts only for progress 1 to 149. After a stop sets progress to -1,
                        // the next tick turns it into 0 and ends the chain here; exitRecord relies
                        // on this.
                        recordHandler.sendEmptyMessageDelayed(0, 200);
                    }
                    break;
            }
        }
    };
    /**
     * Both flags are set together by a random pick in initLiveBaseView. Type 10 messages later set
     * isPickMandarin to true and type 9 messages set isLotteryMandarin to true.
     */
    boolean isPickMandarin = false;
    boolean isLotteryMandarin = false;
    /**
     * Set by type 112 messages and cleared by type 113, in real-time watch mode only.
     */
    protected boolean isLivePause = false;
    /**
     * Cleared when a type 133 force-close arrives.
     */
    protected boolean isPublishing = false;
	/**
	 * Index in fasterComments where the page being built by getItems starts.
	 */
	protected int start;
    //直播流结束
    boolean force_close = false;
    /**
     * The type 133 message that closed the room. closeActivity passes it to goLiveEnd so the end
     * page gets its stats.
     */
    private MsgVo forceMsgVo = null;
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Progress ticks from 0 to 150. The value -1 marks a stop, so that the next tick resets it to
     * 0 without counting.
     */
    private int recordProgress = 0;
    /**
     * True from the start click until stopRecord or exitRecord. The record button uses it to
     * choose between start and stop.
     */
    protected boolean isRecord = false;

    /**
     * Set once the receiver is registered, so a second register call returns early and unregister
     * runs only once.
     */
    protected boolean isBroadcastRegist = false;
	protected List<FasterCommentVo> showItems;
    /**
     * Height of the top bar, measured once on its first layout and 100 until then. showTopLayout
     * and hideTopLayout slide the bar by this distance.
     */
    private int topviewHeight = 100;
    //点亮爱心
    private int[] photos = new int[]{R.drawable.live_heart_1, R.drawable.live_heart_2, R.drawable.live_heart_3, R.drawable.live_heart_4, R.drawable.live_heart_5, R.drawable.live_heart_1};
    /**
     * Single VIP heart image, used by type 6 messages whose sender has vip "1".
     */
    private int[] vip_photos = new int[]{R.drawable.live_heart_vip};
    /**
     * Like animations that have started. Each one that ends removes the head of the list.
     */
    private List<LottieAnimationView> listListAnim = new ArrayList<>();
    /**
     * Holds the delayed three-second rewrite of the rank label; it is cleared before each
     * five-minute refresh so old rewrites don't pile up.
     */
    private Handler upRankTextHandler = new Handler();

    /**
     * True while a connection check is in flight. run() starts a new check only when this is
     * false, and the join and connect callbacks clear it.
     */
    boolean isAllowConnectTest = false;

    /**
     * Set when joining the room succeeds. It is cleared on join failure, before a reconnect, and
     * when sending reports NOT_IN_CHATROOM, so the next check joins the room again.
     */
    boolean isInChatRoom = false;

    /**
     * Any message makes it run watchConnecting while the room is running. loadSign and a failed
     * join post message 1 with a 60-second delay; onDestroy removes it and sets the handler to
     * null.
     */
    Handler mWatchHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (isRunning) {
                watchConnecting();
            }
        }
    };

    /**
     * Posts jumps to other pages; onDestroy clears it and sets it to null.
     */
    Handler mHandler = new Handler();
    // 点击事件
    private OnClickLimitListener mBaseOnClickLimitListener = new OnClickLimitListener() {

        // Click handling for the rank label, popularity area, close button, follow button and host
        // avatar, wrapped in OnClickLimitListener.
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.tv_rank_top_live://贡献榜
                    // The dialog opens right away with the cached mDayRankData. loadDayRankDate
                    // updates that field only when its reply arrives.
                    loadDayRankDate();
                    PublicUtils.activeDiamond(Foreground.currentActivity);
                    if (mDialogLiveDayRank == null) {
                        mDialogLiveDayRank = new DialogLiveDayRank(LiveBaseActivity.this);
                        mDialogLiveDayRank.setLiveDialogDayRankBackListener(LiveBaseActivity.this);
                    }
                    // Host identity for the dialog header, built from the current room.
                    UserVo userVo = new UserVo(mLiveVo.getUserid(), mLiveVo.getNickname(), mLiveVo.getPhoto(), mLiveVo.getSex(), mLiveVo.getLevel(), mLiveVo.getVip());
                    if (!mDialogLiveDayRank.isShowing()) {
                        mDialogLiveDayRank.showDialog(mDayRankData, userVo, "" + mDayRankData.getNums());
                    }
                    break;
                case R.id.ll_popular_value: //人气值
                    PublicUtils.activeDiamond(Foreground.currentActivity);
                    MobclickAgent.onEvent(LiveBaseActivity.this, "C_room_popularityvalue");
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before leaving for another page.
                            isNeedInterruptPush = false;
                            if (mLiveVo != null) {
                                if (STATE_LIVE == STATE_PUSH) {
                                    PublicUtils.goMengRangPage(mActivity, mLiveVo.getUserid(), false);
                                } else {
                                    PublicUtils.goMengRangPage(mActivity, mLiveVo.getUserid(), false);
                                }
                            }
                        }
                    });
                    break;
                case R.id.iv_close_publish:// 直播退出
                    // ExitLogic is abstract; type 1 is the code used for the close button and the
                    // back key.
                    falg = true;
                    ExitLogic(1);
                    break;

                case R.id.tv_follow:// 关注
                    // Acts only when contact is "0". The callback copies the new contact state
                    // into mLiveVo and refreshes the follow UI.
                    if ("0".equals(mLiveVo.getContact())) {
                        FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                            @Override
                            public void focusPersonCallback(int flagCode, FocusActionVo vo) {
                                if (mLiveVo != null && vo != null) {
                                    mLiveVo.setContact(vo.getContact());
                                    updateFocusText();
                                }
                            }
                        });
                        focusPersonWrap.focusAction(new WrapParams(mLiveVo.getUserid(), mLiveVo.getId(), -1, 1), mActivity);

                    }
                    break;
                case R.id.siv_user_photo:
                    if (mLiveVo != null && !TextUtils.isEmpty(mLiveVo.getUserid())) {
                        // Outside recorded watch mode the profile dialog is dismissed if it is
                        // open and then reloaded; in recorded watch mode the avatar opens the
                        // host's home page.
                        if (STATE_LIVE != STATE_WATCH_RECORD) {
                            if (loaduserinfo.dialogVideoPersonWrap != null) {
                                if (loaduserinfo.dialogVideoPersonWrap.isShowing()) {
                                    loaduserinfo.dialogVideoPersonWrap.dialogDismiss();
                                }
                            }
                            if (loaduserinfo.dialogVideoPersonWrap == null || !loaduserinfo.dialogVideoPersonWrap.isShowing()) {
                                LoadUserInfo(mLiveVo.getUserid());
                            }
                        } else if (STATE_LIVE == STATE_WATCH_RECORD) {
                            PublicUtils.goUserHome(mActivity, mLiveVo.getUserid());
                        }
                        MobclickAgent.onEvent(LiveBaseActivity.this, "C_room_anchoravatar");
                    }
                    break;
            }
        }
    };
    /**
     * Click handling for gifts, lottery, share, comment, quick-comment close and all the recording
     * controls.
     */
    private View.OnClickListener mBaseOnclickListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.iv_gift_redpackage_v:// 无论横竖屏，都是礼物按钮
                case R.id.iv_gift_redpackage_h:
                    // A user with a "<userid>Determine" preference entry sees the profit or wallet
                    // dialog instead of the gift dialog.
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
                        MineProfitDialog.showProfitOrWalletDialog(mActivity, 2);
                        return;
                    }
                    // This branch casts mActivity to LiveWatchActivity, so it needs that activity.
                    // It returns while the diamond view is shown.
                    if (((LiveWatchActivity) mActivity).isDiamondShow()) {
                        return;
                    }
                    MobclickAgent.onEvent(mActivity, "C_room_giftin");
                    showDialogGift();
                    break;
                case R.id.iv_lottey_v:
                case R.id.iv_lottey_h:
                    PublicUtils.activeDiamond(mActivity);
                    // The lottery needs the phone-bound preference set to "1". Otherwise the bind
                    // dialog opens, and its success stores "1" and then opens the lottery.
                    if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                        if (((LiveWatchActivity) mActivity).isDiamondShow()) {
                            return;
                        }
                        MobclickAgent.onEvent(mActivity, "C_room_draw");
                        showLotteryDialog();
                    } else {
                        certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                            @Override
                            public void bindPhoneSuccess() {
                                PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                                certificationDialog.dialogDismiss();
                                if (((LiveWatchActivity) mActivity).isDiamondShow()) {
                                    return;
                                }
                                MobclickAgent.onEvent(mActivity, "C_room_draw");
                                showLotteryDialog();
                            }
                        });
                        certificationDialog.showDialog();
                    }
                    break;
                case R.id.iv_share_v://分享
                case R.id.iv_share_h://分享
                    PublicUtils.activeDiamond(Foreground.currentActivity);
                    // Set true before sharing, unlike the page jumps that clear it.
                    isNeedInterruptPush = true;
                    MobclickAgent.onEvent(mActivity, "C_room_share");
                    showShareDialog();
                    break;
                case R.id.tv_comment_v:// 无论横竖屏，都是评论按钮
                case R.id.tv_comment_h:
                    // The room-wide ban blocks only viewers, because of the LiveWatchActivity
                    // check; hosts can still comment.
                    if (mLiveVo.getBanComment() == 1 && mActivity instanceof LiveWatchActivity) {
                        ToastTools.showToast(LiveBaseActivity.this, R.string.gag_all);
                    } else {
                        MobclickAgent.onEvent(mActivity, "C_room_IM");
                        if (mLiveVo != null) {
                            // gag "0" means this user is not muted; type 5 messages set it to "1"
                            // and type 8 messages set it back to "0".
                            if ("0".equals(mLiveVo.getGag())) {
                                updateInputBar();
                                // The quick-comment strip shows only when there are items, the
                                // user has not closed it with tv_x, and the screen is portrait.
                                if (fasterComments.size() > 0) {// 有快评内容时才展示快评
                                    if ("comment".equals(PreferencesUtils.getString("comment"))) {
                                        ll_fastcomment.setVisibility(View.GONE);
                                    } else {
                                        if (isLandScape()) {
                                            ll_fastcomment.setVisibility(View.GONE);
                                        } else {
                                            ll_fastcomment.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    ll_fastcomment.setVisibility(View.GONE);
                                }
                            } else {
                                if (!isFinishing()) {
                                    if (mActivity instanceof LiveWatchActivity) {
                                        ToastTools.showToast(LiveBaseActivity.this, R.string.banned_warm);
                                    }
                                }

                                // For a muted user the input bar is not opened and the strip stays
                                // hidden.
                                ll_fastcomment.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                case R.id.tv_x:// 关闭快评
                    ll_fastcomment.setVisibility(View.GONE);
                    if (commonInputBar != null) {
                        if (commonInputBar.isBarVisable()) {
                            commonInputBar.hideChatInputBar();
                        }
                    }
                    // 存储 值
                    PreferencesUtils.putString("comment", "comment");
                    break;

                case R.id.iv_screenshot_h:
                case R.id.iv_screenshot_v:
                    PublicUtils.activeDiamond(Foreground.currentActivity);
                    //录屏
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Permission and overlay setup happen in checkRecord; capture itself
                        // starts only when the start button is pressed.
                        checkRecord();
                        //录屏时禁止滑动
                        mDragVertical.setDragAble(false);
                    } else {
                        DialogCustom.showAlignCenterSingleDialog(mActivity, "当前设备Android系统版本低于5.0，无法录像", "我知道了", null);
                    }
                    break;
                //录屏部分
                case R.id.record_img_record_v:
                    // Stopping is allowed only after more than 25 ticks (over 5 seconds); a
                    // shorter press shows tip popup 1 and recording continues.
                    if (isRecord) {
                        if (circularProgress_v.getProgress() > 25) {
                            isRecord = false;
                            // -1 makes the next queued tick reset the progress and end the tick
                            // chain.
                            recordProgress = -1;
                            stopRecord();
                            recordStop();
                            handleRecord();
                        } else {
                            showRecordPop(1);
                        }
                    } else {
                        // Asks the system for a capture grant; recording starts in recordHandler
                        // once the grant comes back.
                        isRecord = true;
                        startRecord();
                    }
                    break;
                case R.id.record_img_record_h:
                    if (isRecord) {
                        if (circularProgress_h.getProgress() > 25) {
                            isRecord = false;
                            recordProgress = -1;
                            stopRecord();
                            recordStop();
                            handleRecord();
                        } else {
                            showRecordPop(1);
                        }
                    } else {
                        isRecord = true;
                        startRecord();
                    }
                    break;
                case R.id.record_img_exit_h:
                case R.id.record_img_exit_v:
                case R.id.record_ll_exit_h:
                case R.id.record_ll_exit_v:
                    // Hides the overlay and ends the tick chain first, then stops the service,
                    // then drops the watermark helper.
                    exitRecord();
                    stopRecord();
                    recordStop();

                    if (mVideoWatermarkWrap != null) {
                        mVideoWatermarkWrap.release();
                        mVideoWatermarkWrap = null;
                    }
                    setDragVerticalTrue();
                    break;
                case R.id.record_img_restar_v://继续录制
                case R.id.record_img_restar_h:
                    // Restarts on the existing projection without asking for a new grant, with
                    // progress back at 0.
                    isRecord = true;
                    imgRecordStart_v.setImageResource(R.drawable.ic_record_ing);
                    recordProgress = 0;
                    // recordService must already be bound and hold a projection from an earlier
                    // grant.
                    recordService.startRecord();
                    recordStart();
                    break;

                case R.id.record_ll_screenshot_v://截图分享
                case R.id.record_ll_screenshot_h:
                    MobclickAgent.onEvent(mActivity, "C_room_screenshare");
                    showDialogShareGraph();
                    break;
                case R.id.record_img_cancel_upload:
                    // Right button cancels the upload if one exists and exits the record overlay;
                    // left button does nothing.
                    DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.direct_exit_share, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            if (uploadAliUtil != null) {
                                uploadAliUtil.cancelUpload();
                            }
                            exitRecord();
                        }

                        @Override
                        public void leftButtonClicked() {

                        }
                    });
                    break;
            }
        }
    };

    /**
     * Set when the phone rings, so the idle state that follows counts as the end of a call and
     * runs PhoneCallIDLE.
     */
    boolean mHostHasBeenCalled = false;
    /**
     * Cleared before opening another page and set before sharing. Subclasses read it.
     */
    protected boolean isNeedInterruptPush = true;
    /**
     * Last time a type 6 heart was shown; hearts closer together than 100 ms are skipped.
     */
    long startTime = System.currentTimeMillis();// 看直播开始计时

    /**
     * The practice-result popup is shown at most once per activity; the first matching private
     * message clears this flag.
     */
    private boolean isShow = true;
    /**
     * When set, closeActivity opens the live-end page instead of returning the room to the caller.
     */
    public boolean isGoLiveEnd = false;

    /**
     * Loop passes since the last connection check; run() starts a check once it reaches 8.
     */
    int CountConnect = 0;
    final int maxCount = 8;
    /**
     * Listed once when the activity object is created. It is null when FileUtil.getPath() can't be
     * listed, and initFloatingRainBitmap copies the png entries.
     */
    File[] files = new File(FileUtil.getPath()).listFiles();
    /**
     * Png files from the gift folder; dealFloatRain searches them by gift id.
     */
    List<File> filesPnglist = new ArrayList<>();

    /**
     * 日榜刷新与观看计时
     **/
    Handler mDayRankHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message type runs on the main thread, because the handler is created on it.
            switch (msg.what) {
                case TYPE_UPDATE_DAYRANK:
                    upRankTextHandler.removeCallbacksAndMessages(null);//防止内存溢出
                    updateLiveDayRank();
                    final int time = 300 * 1000;//每五分钟刷新
                    // Re-posts itself, so the label refresh repeats every five minutes until
                    // onDestroy clears the handler.
                    mDayRankHandler.sendEmptyMessageDelayed(TYPE_UPDATE_DAYRANK, time);
                    break;
                case TYPE_TIME_WATCHING:
                    // Message 2 is posted only for LiveWatchActivity, three seconds after a rank
                    // reply.
                    loadTimeWatch();
                    break;
            }
        }
    };

    /**
     * Implemented by the video screen. Called from the global-layout listener when fr_view's
     * measured size changes on a standard screen.
     */
    public interface ILiveScreenChangeListener
    {
        /**
         * Height comes first and width second. Implementations must read them in that order.
         */
        void screenChange(int h,int w);
    }

    @Override
    public void shareSuccess(SHARE_MEDIA medium, String url) {
        // In push mode the share is not reported to the server; only viewers' shares go through
        // shareOperation.
        showNotif("分享成功",false);
        if (STATE_LIVE != STATE_PUSH) {
            shareOperation(medium, url);
        }
        isPublishResumeloading = false;
    }

    @Override
    public void shareFailed(int errorCode) {
        // Only error code 0 shows the failure notice, posted to the UI thread because this
        // callback may come from another thread.
        if (errorCode == 0) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    showNotif("分享失败，请稍后重试",true);
                }
            });
        }

        isPublishResumeloading = false;
    }

    @Override
    public void shareCancel() {
        showNotif("分享已取消",true);
        isPublishResumeloading = false;
    }

    @Override
    public void enterFail() {
        // The room can't be entered, so the screen closes; enterBack does the same.
        finish();
    }

    @Override
    public void enterBack() {
        finish();
    }

    @Override
    protected boolean isLandScape() {
        // Reads the requested orientation, not the current configuration, so it changes as soon as
        // setRequestedOrientation is called.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen on for as long as the room is open.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Registers only when not already registered, since a second register throws in EventBus.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Inflated without a parent; InitUIViews later adds it to vp_ui.
        uiView = LayoutInflater.from(mActivity).inflate(R.layout.live_layout_ui, null);
        live_loading = this.findViewById(R.id.live_load_view);
        img_loading = (LottieAnimationView)this.findViewById(R.id.wait_pb);
        ivImagecover = (ImageView) this.findViewById(R.id.iv_imagecover);
        sivLiveBackground = (ImageView) findViewById(R.id.iv_background);
        // Created before initLiveBaseView, which hands it to PersonWrap.
        loaduserinfo = new LoadUserInfo(this);
        ll_live_wacth_preset = findViewById(R.id.ll_live_wacth_preset);
        tv_live_watch_preset_title = findViewById(R.id.tv_live_watch_preset_title);
        // The preset panel starts hidden.
        ll_live_wacth_preset.setVisibility(View.GONE);
        /**是否启用漂浮红包**/
        initFloatingRainBitmap();
        /**直播录制**/
        initRecord();
    }

    /**
     * Must run after STATE_LIVE and mActivity are usable and before initFuction, which needs the
     * views it finds.
     */
    public void initLiveBaseView(){
        isRunning = true;
        // Case 0 clears both flags and case 1 sets both; any other value leaves them as they were.
        int pick_num = ToolUtils.getRandomNumber(0, 2);
        switch (pick_num) {
            case 0:
                isPickMandarin = false;
                isLotteryMandarin = false;
                break;
            case 1:
                isPickMandarin = true;
                isLotteryMandarin = true;
                break;
            default:
                break;
        }
        // Finds the base views and builds the overlay pages.
        InitBaseViews();
        if (mActivity == null) {
            mActivity = this;
        }
        mPersonWarp = new PersonWrap(mActivity, uiView, STATE_LIVE, this,loaduserinfo);
        // Registers this activity for chat messages, unread counts and room join events;
        // releaseResource removes all three.
        RongCloudEvent.getInstance().setChatMsgListener(this);
        RongCloudEvent.getInstance().addRedPointCallBack(this);
        RongIMClient.setChatRoomActionListener(this);
        // Starts call-state listening so incoming calls reach PhoneCallRinging and PhoneCallIDLE.
        this.initPhoneCallingListener();
    }



    @Override
    public void onPause() {

        super.onPause();
        // Forwards onPause to whichever share, record-share, screenshot-share and lottery dialogs
        // exist, and to the effect helper.
        if (shareDialog != null) {
            shareDialog.onPause();
        }
        if(recordShare != null){
            recordShare.onPause();
        }
        if(dialogShareGraph != null){
            dialogShareGraph.onPause();
        }
        if(lotteryDialog != null){
            lotteryDialog.onPause();
        }
        if(mLiveEffectWrap != null ) {
            mLiveEffectWrap.onPause();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the unread count and the gift dialog's account, resumes effects, and forces
        // the keyboard closed.
        updateRedPoint();
        if(mDialogGift != null) {
            mDialogGift.updateAccount();
        }
        if(mLiveEffectWrap != null) {
            mLiveEffectWrap.onResume();
        }
        if (commonInputBar!=null)
            commonInputBar.closeSoftInputForce(true);

    }
    /**
     * In landscape this only shows the cover and turns the screen to portrait, with isRunning
     * already false. onConfigurationChanged then calls closeActivity again after 100 ms, and that
     * second call takes the portrait branch and closes.
     */
    public void closeActivity() {
        // An ongoing recording is stopped and its overlay reset before anything else.
        if(isRecord){
            exitRecord();
            stopRecord();
            recordStop();
        }
        MobclickAgent.onEvent(this, "C_room_close");
        isRunning = false;
        if (isLandScape()) {//横屏
            this.showImageCover();
            this.setOrientation(false);
        } else {
            if(isGoLiveEnd){
                // A forced close carries the type 133 message, so the end page gets its stats and
                // reason.
                if(force_close){
                    goLiveEnd(forceMsgVo);
                }else{
                    goLiveEnd(null);
                }
            }else{
                if(mLiveVo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("ChannelVo", mLiveVo);
                    // The room VideoVo is returned under "ChannelVo" only when not going to the
                    // live-end page and mLiveVo is set.
                    setResult(Activity.RESULT_OK, intent);
                }
            }
            // Tells other screens to close their screenshot views.
            ScreenShotCloseEvent event = new ScreenShotCloseEvent();
            EventBus.getDefault().post(event);
            // Unregisters listeners and releases helpers before finish.
            releaseResource();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareDialog != null) {
            shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        if(recordShare != null){
            recordShare.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        if(dialogShareGraph != null){
            dialogShareGraph.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        if(lotteryDialog != null){
            lotteryDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
        // Request 111 returns an updated user under "USERVO", which is passed on to the profile
        // helper.
        if (Activity.RESULT_OK == resultCode && requestCode == 111) {
            if (data != null && data.hasExtra("USERVO")) {
                UserVo user = (UserVo) data.getSerializableExtra("USERVO");
                if (user != null) {
                    loaduserinfo.updateUser(user);
                }
            }
        }
        /**录屏授权结果，交给录制handler处理**/
        if(requestCode == RECORD_REQUEST_CODE && (resultCode == Activity.RESULT_OK)){
            // what = 1 marks this as the authorization result for recordHandler. arg1 carries
            // resultCode (Activity.RESULT_OK) and obj carries the returned
            // Intent.
            Message msg = new Message();
            // Marks the message as the capture grant for recordHandler.
            msg.what = 1;
            msg.arg1 = resultCode;
            msg.obj = data;
            // 开始录制后过快返回时，推流页延迟一秒再交给handler
            if(System.currentTimeMillis() - startRecordTime < 500 && this instanceof LivePublishActivity) {
                // In the push screen, a grant that returns within 500 ms of the request is handed
                // over one second later instead of right away.
                recordHandler.sendMessageDelayed(msg, 1000);
            }else {
                recordHandler.sendMessage(msg);
            }
        }
    }
    /**
     * Plays a one-shot Lottie heart centered on the tap point. A random value picks the left or
     * right variant, and any other value keeps the default.
     */
    private void addlikeAnim(MotionEvent event,final FrameLayout aminLayout){

        LogApp.e("myl","X==>"+event.getX()+"    Y===>"+event.getY());
        int position = ToolUtils.getRandomNumber(0,3);
        String url = "pmdz01.json";
        String url_img = "images/like";
        switch (position){
            case 0:
                url = "pmdz03.json";
                url_img = "images/likeleft";
                break;
            case 1:
                url = "pmdz02.json";
                url_img = "images/likeright";
                break;
        }
        final LottieAnimationView animationView ;
        animationView = new LottieAnimationView(this);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                DeviceInfoUtil.dip2px(this, 150), DeviceInfoUtil.dip2px(this, 150));
        // Half the 150 dp box, so the box centers on the tap. For example, at density 3 the box is
        // 450 px and half is 225; a tap at (400, 600) gives margins 175 and 375.
        int marg_location = DeviceInfoUtil.dip2px(this, 150)/2;
        ((FrameLayout.LayoutParams) params).setMargins((int)event.getX()-marg_location, (int)event.getY() - marg_location,0, 0);
        LogApp.e("myl","params.leftMargin==>"+((FrameLayout.LayoutParams) params).leftMargin+"    params.topMargin===>"+((FrameLayout.LayoutParams) params).topMargin);
        aminLayout.addView(animationView, params);
        animationView.loop(false);
        animationView.setAnimation(url);
        animationView.setImageAssetsFolder(url_img);
        animationView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Added when the animation starts and removed from the head when one ends, so the
                // list holds the animations still playing.
                listListAnim.add(animationView);
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(listListAnim != null && listListAnim.size() >0) {
                    listListAnim.remove(0);
                }
                // The finished view is taken out of the layout so repeated taps don't pile up
                // views.
                if(aminLayout.getChildCount() > 0){
                    if(aminLayout != null){
                        try {
                            aminLayout.removeView(animationView);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        animationView.playAnimation();
    }

    /***
     * 初始化UI
     */
    private void InitUIViews() {
        // vp_ui is found on the activity layout and the other views inside uiView.
        viewPageUi = (ViewPager) findViewById(R.id.vp_ui);
        // In both watch modes an empty page sits before the overlay, so swiping to page 0 clears
        // the overlay from the video.
        if (STATE_LIVE == STATE_WATCH_REALTIME || STATE_LIVE == STATE_WATCH_RECORD) {
            View v = new View(mActivity);
            mUiViews.add(v);
        }

        mUiViews.add(uiView);
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(mUiViews);
        viewPageUi.setAdapter(mAdapter);
        // Opens on the overlay, which is the last page.
        viewPageUi.setCurrentItem(mUiViews.size() - 1);

        viewPageUi.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Reaching the empty page forces the keyboard closed.
                if (arg0 == 0) {
                    //关闭软键盘
                    if (commonInputBar != null) commonInputBar.closeSoftInputForce(true);
                }
                // In real-time watch mode, dragging is allowed only when this user is not in a
                // connection.
                if (STATE_LIVE == STATE_WATCH_REALTIME)
                    mDragVertical.setDragAble(!isSelfInConnection);
            }
        });

        fr_view = (FrameLayout) uiView.findViewById(R.id.fr_view);

        layoutLiveTop = uiView.findViewById(R.id.layout_live_top);
        layoutLiveTop.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //获取控件高度
                topviewHeight = bottom - top;
                // The listener removes itself, so the height is measured only once.
                if (layoutLiveTop != null) {
                    layoutLiveTop.removeOnLayoutChangeListener(this);
                }
            }
        });

        sivUserPhoto = (SimpleImageView) uiView.findViewById(R.id.siv_user_photo);//用户头像
        ivUseV = (ImageView) uiView.findViewById(R.id.iv_use_v);//是否是官方用户
        tvNickName = (TextView) uiView.findViewById(R.id.tv_nickname);//用户昵称
        tvFollow = (TextView) uiView.findViewById(R.id.tv_follow);//是否已关注
        tvMoney = (TextView) uiView.findViewById(R.id.tv_money);//收到的礼物钱数
        tvHostUserID = (TextView) uiView.findViewById(R.id.tv_host_user_id);//用户id
        llHostUser = (LinearLayout) uiView.findViewById(R.id.ll_host_user);//用户信息
        llPopularValue = (LinearLayout) uiView.findViewById(R.id.ll_popular_value);//爆发值,点击打开人气榜单

        platform_btn_click = (Button) uiView.findViewById(R.id.platform_btn_click);
        // The platform button starts hidden.
        platform_btn_click.setVisibility(View.GONE);

        // The popularity area uses the limit listener, which opens the popularity page.
        llPopularValue.setOnClickListener(mBaseOnClickLimitListener);

        tv_rank_live_top = (TextView) uiView.findViewById(R.id.tv_rank_top_live);
        tv_rank_live_top.setOnClickListener(mBaseOnClickLimitListener);

        layoutLiveBotton = uiView.findViewById(R.id.layout_live_botton);//底部不同UI
        llBottonView_v = uiView.findViewById(R.id.ll_botton_view_v);
        llBottonView_h = uiView.findViewById(R.id.ll_botton_view_h);
        emptyMine = uiView.findViewById(R.id.view_visible_mine);
        emptyLook = uiView.findViewById(R.id.view_visible_other);

        tvComment_v = (TextView) uiView.findViewById(R.id.tv_comment_v);
        tvComment_v.setOnClickListener(mBaseOnclickListener);
        tvComment_h = (TextView) uiView.findViewById(R.id.tv_comment_h);
        tvComment_h.setOnClickListener(mBaseOnclickListener);

        ivGiftRedpackage_v = (ImageView) uiView.findViewById(R.id.iv_gift_redpackage_v);
        ivGiftRedpackage_v.setVisibility(View.VISIBLE);
        ivGiftRedpackage_v.setOnClickListener(mBaseOnclickListener);
        ivGiftRedpackage_h = (ImageView) uiView.findViewById(R.id.iv_gift_redpackage_h);
        ivGiftRedpackage_h.setVisibility(View.VISIBLE);
        ivGiftRedpackage_h.setOnClickListener(mBaseOnclickListener);

        ivLottey_v = (ImageView) uiView.findViewById(R.id.iv_lottey_v);
        ivLottey_v.setVisibility(View.VISIBLE);
        ivLottey_v.setOnClickListener(mBaseOnclickListener);

        ivLottey_h = (ImageView) uiView.findViewById(R.id.iv_lottey_h);
        ivLottey_h.setVisibility(View.VISIBLE);
        ivLottey_h.setOnClickListener(mBaseOnclickListener);

        ivShare_v = (ImageView) uiView.findViewById(R.id.iv_share_v);
        ivShare_v.setOnClickListener(mBaseOnclickListener);
        ivShare_h = (ImageView) uiView.findViewById(R.id.iv_share_h);
        ivShare_h.setOnClickListener(mBaseOnclickListener);

        tvLike_v = (StrokeTextView) uiView.findViewById(R.id.ll_like_v);

        tvLike_h = (StrokeTextView) uiView.findViewById(R.id.ll_like_h);

        ll_live_botton_like_v = (LinearLayout) uiView.findViewById(R.id.ll_live_botton_like_v);
        ll_live_botton_like_h = (LinearLayout) uiView.findViewById(R.id.ll_live_botton_like_h);


        iv_screenshot_v = (ImageView) uiView.findViewById(R.id.iv_screenshot_v);
        iv_screenshot_v.setOnClickListener(mBaseOnclickListener);
        iv_screenshot_h = (ImageView) uiView.findViewById(R.id.iv_screenshot_h);
        iv_screenshot_h.setOnClickListener(mBaseOnclickListener);


        // Recorded watch mode has no screenshot or record entry.
        if (STATE_LIVE == STATE_WATCH_RECORD) {
            iv_screenshot_v.setVisibility(View.GONE);
            iv_screenshot_h.setVisibility(View.GONE);
        } else {
            iv_screenshot_v.setVisibility(View.VISIBLE);
            iv_screenshot_h.setVisibility(View.VISIBLE);
        }
        screen_change = (ImageView)uiView.findViewById(R.id.screen_change);
        screen_change.setVisibility(View.GONE);
        // Found on the activity layout, not inside uiView.
        iv_hor_act = (ImageView) findViewById(R.id.iv_hor_act);

        ivConnection_v = (ImageView) uiView.findViewById(R.id.iv_connection_v);
        flCountDown = uiView.findViewById(R.id.fl_diamond_countdown);
        tvConNotive = (TextView) uiView.findViewById(R.id.tv_con_notive);
        bullet_click = (Button) uiView.findViewById(R.id.bullet_click);
        notify_layout = (RelativeLayout) uiView.findViewById(R.id.notify_layout_ui);


        FrameLayout.LayoutParams conLayoutParams = (FrameLayout.LayoutParams) tvConNotive.getLayoutParams();
        // Offsets the connection notice 55 dp from the left edge.
        conLayoutParams.leftMargin = DeviceInfoUtil.dip2px(mActivity, 55);

        //视频录制
        viewRecord = uiView.findViewById(R.id.layout_live_record);
        layoutNormal = (FrameLayout) uiView.findViewById(R.id.live_normal_view);
        //竖屏时的录制控制界面
        rlRecord_v = (RelativeLayout) uiView.findViewById(R.id.record_rl_v);
        llScreenshot_v = (LinearLayout) uiView.findViewById(R.id.record_ll_screenshot_v);
        llScreenshot_v.setOnClickListener(mBaseOnclickListener);
        llRecordExit_v = (LinearLayout) uiView.findViewById(R.id.record_ll_exit_v);//退出按钮容器
        llRecordExit_v.setOnClickListener(mBaseOnclickListener);
        imgRecordRestart_v = (ImageView) uiView.findViewById(R.id.record_img_restar_v);
        imgRecordRestart_v.setOnClickListener(mBaseOnclickListener);
        imgRecordExit_v = (ImageView) uiView.findViewById(R.id.record_img_exit_v);
        imgRecordExit_v.setOnClickListener(mBaseOnclickListener);
        circularProgress_v = (RecordCircularProgress) uiView.findViewById(R.id.record_circular_v);
        // The progress maximum of 150 matches the 150-tick cap in recordHandler.
        circularProgress_v.setMax(150);
        horizontalProgress = (RecordHorizontalProgress) uiView.findViewById(R.id.record_horizontal_progress);
        horizontalProgress.setMax(150);
        imgRecordStart_v = (ImageView) uiView.findViewById(R.id.record_img_record_v);
        imgRecordStart_v.setOnClickListener(mBaseOnclickListener);
        //横屏时的录制控制界面
        llRecord_h = (LinearLayout) uiView.findViewById(R.id.record_ll_h);
        llScreenshot_h = (LinearLayout) uiView.findViewById(R.id.record_ll_screenshot_h);
        llScreenshot_h.setOnClickListener(mBaseOnclickListener);
        llRecordExit_h = (LinearLayout) uiView.findViewById(R.id.record_ll_exit_h);//退出按钮容器
        llRecordExit_h.setOnClickListener(mBaseOnclickListener);
        imgRecordRestart_h = (ImageView) uiView.findViewById(R.id.record_img_restar_h);
        imgRecordRestart_h.setOnClickListener(mBaseOnclickListener);
        imgRecordExit_h = (ImageView) uiView.findViewById(R.id.record_img_exit_h);
        imgRecordExit_h.setOnClickListener(mBaseOnclickListener);
        circularProgress_h = (RecordCircularProgress) uiView.findViewById(R.id.record_circular_h);
        circularProgress_h.setMax(150);
        llRecordUpload = (LinearLayout) uiView.findViewById(R.id.record_ll_upload);
        recordSeekbar = (SeekBar) uiView.findViewById(R.id.record_upload_seekbar);
        imgRecordCancelUpload = (ImageView) uiView.findViewById(R.id.record_img_cancel_upload);
        imgRecordCancelUpload.setOnClickListener(mBaseOnclickListener);
        imgRecordStart_h = (ImageView) uiView.findViewById(R.id.record_img_record_h);
        imgRecordStart_h.setOnClickListener(mBaseOnclickListener);

        vp = (ViewPager) uiView.findViewById(R.id.view_pager);
        rv = (RecyclerView) uiView.findViewById(R.id.data_content);
        ll_fastcomment = (LinearLayout) uiView.findViewById(R.id.ll_fastcomment);

        tv_x = (TextView) uiView.findViewById(R.id.tv_x);
        tv_x.setOnClickListener(mBaseOnclickListener);
        // In push mode the connection notice gets the host wording.
        if (STATE_LIVE == STATE_PUSH) {
            tvConNotive.setText(R.string.connect_notice_push);
        }
        // On a standard screen every size change of fr_view is reported to the listener; otherwise
        // the size is only stored for the share dialog.
        if (DeviceInfoUtil.isStandardScreen(this)) {
            //标准的android手机
            uiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(screenChangeListener != null){
                        // Only a change from the stored size fires the callback, with height first
                        // and width second.
                        if(rootViewHeight != fr_view.getMeasuredHeight() || rootViewWidth != fr_view.getMeasuredWidth()) {
                            rootViewHeight = fr_view.getMeasuredHeight();
                            rootViewWidth = fr_view.getMeasuredWidth();
                            screenChangeListener.screenChange(fr_view.getMeasuredHeight(),fr_view.getMeasuredWidth());
                        }
                    }

                }
            });
        }else{
            uiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootViewHeight = fr_view.getMeasuredHeight();
                    rootViewWidth = fr_view.getMeasuredWidth();
                }
            });
        }
        // Starts the quick-comment request; its reply builds the pages.
        getFastComment();
    }

    private void InitBaseViews() {
        // These views live in the activity layout, outside the overlay.
        frPlayContainer = (FrameLayout) findViewById(R.id.fr_play_container);
        frPlayContainer.setVisibility(View.VISIBLE);
        mDragVertical = (DragVerticalLayout) findViewById(R.id.dvl_drag_vertical);//垂直拖动关闭直播

        ivClosePublish = (ImageView) findViewById(R.id.iv_close_publish);//关闭直播
        ivClosePublish.setOnClickListener(mBaseOnClickLimitListener);

        iv_live_room_return = findViewById(R.id.iv_live_room_return);
        iv_live_room_return.setVisibility(View.GONE);
        lottieBigGift = (LottieAnimationView) findViewById(R.id.iv_big_gift_yj);
        lottieMiddleGift = (LottieAnimationView) findViewById(R.id.iv_middle_gift);
        // Runs last, once the base views exist.
        InitUIViews();
    }


    /**
     * 显示连麦通知
     *
     * @param time 显示时长（毫秒）
     */
    protected void showConNotice(int time) {
        // Shows the notice only if it is hidden and hides it after time milliseconds; a call while
        // it is still visible does nothing.
        if (tvConNotive != null && tvConNotive.getVisibility() == View.GONE) {
            tvConNotive.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (tvConNotive != null) tvConNotive.setVisibility(View.GONE);
                }
            }, time);//毫秒
        }
    }

    public void setLikeNumber(TextView ll_like_v, String fabulousCount) {

        // Ignored when there is no room or the count is empty, so an empty update keeps the last
        // shown number.
        if (mLiveVo != null && !TextUtils.isEmpty(fabulousCount)) {
            ll_like_v.setText(fabulousCount);
        }
    }

    /**
     * 初始化各种功能
     */
    protected void initFuction() {
        // Does nothing until mLiveVo is set. Call it after initLiveBaseView, whose views it fills.
        if (mLiveVo != null) {
            ivClosePublish.setVisibility(View.VISIBLE);
            // Copies the room's lottery count and share state into the user preferences for the
            // lottery dialog.
            getUserInfoUtil().setSpUserLotteryNum(mLiveVo.getLotterynumbs() + "");
            //是否已分享
            getUserInfoUtil().setSpUserLotteryIsShared(mLiveVo.getIsShare());
            getUserInfoUtil().setSpUserLotteryIsSharePersion(mLiveVo.getSharePersion());
            updateUserPhoto();
            updateFocusText();
            updateMengNumber(mLiveVo.getShowcoin());
            tvHostUserID.setText("ID:" + mLiveVo.getFakeidstr());
            // Recorded watch mode skips the reply list, effects, input bar, audience list and the
            // background loop.
            if (STATE_LIVE != STATE_WATCH_RECORD) {
                mReplywarp = new ReplyWrap(this, uiView, mLiveVo, this, STATE_LIVE, loaduserinfo);
                FrameLayout.LayoutParams giftWrap = (FrameLayout.LayoutParams) lottieMiddleGift.getLayoutParams();
                if (isLandScape()) {
                    // 30 px in landscape and 130 dp in portrait.
                    giftWrap.bottomMargin = 30;//当为横屏显示时
                } else {
                    giftWrap.bottomMargin = DeviceInfoUtil.dip2px(this, 130);
                }
                lottieMiddleGift.setLayoutParams(giftWrap);
                // The effect helper is told the current orientation and shares the reply list for
                // gift lines.
                mLiveEffectWrap = new LiveEffectWrap(mActivity, isLandScape(), uiView, lottieBigGift, lottieMiddleGift, mReplywarp, this);

                // This activity is the input bar's delegate, so it receives sendMessage,
                // softInputOpen and softInputClose.
                commonInputBar = new CommonInputBar(mActivity, uiView, STATE_LIVE, mLiveVo, this);


                if (mPersonWarp != null) {
                    mPersonWarp.startLogic(mLiveVo);//用户信息处理

                }
                // Starts run() for the connection check and the one-second list updates.
                mThread = new Thread(this);
                mThread.start();

                // opt1 holds the like count at entry.
                setLikeNumber(tvLike_h, mLiveVo.getOpt1());
                setLikeNumber(tvLike_v, mLiveVo.getOpt1());

            }
            //修改button连麦按钮
            updateConnectionState();
            //调整底部view布局
            if (isLandScape()) {
                // Orientation decides which bottom bar and like counter show.
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.VISIBLE);
                    tvLike_v.setVisibility(View.GONE);
                    if (STATE_LIVE != STATE_WATCH_RECORD) {
                        ll_live_botton_like_h.setVisibility(View.VISIBLE);
                        ll_live_botton_like_v.setVisibility(View.GONE);
                    }
                }

                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.GONE);
                    tvLike_v.setVisibility(View.GONE);
                    if (STATE_LIVE != STATE_WATCH_RECORD) {
                        ll_live_botton_like_v.setVisibility(View.GONE);
                    }
                }
            } else {
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.VISIBLE);
                    tvLike_v.setVisibility(View.VISIBLE);
                    if (STATE_LIVE != STATE_WATCH_RECORD) {
                        ll_live_botton_like_v.setVisibility(View.VISIBLE);
                        ll_live_botton_like_h.setVisibility(View.GONE);
                    }
                }

                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.GONE);
                    tvLike_v.setVisibility(View.VISIBLE);
                }
            }
            LogApp.d(TAG, "初始化---fabulousCount--------" + mLiveVo.getOpt1());
        }
    }

    //更新连接情况    用在显示连麦界面的判断中
    protected void updateConnectionState() {
        if (ivConnection_v != null) {
            // The connection icon shows only in multi-stream rooms outside recorded watch mode.
            // Portrait real-time viewers also see the notice for three seconds.
            if (STATE_LIVE != STATE_WATCH_RECORD && STREAM_MODE_MULTI == mLiveVo.getLivetype()) {
                ivConnection_v.setVisibility(View.VISIBLE);
                if (!isLandScape() && STATE_LIVE == STATE_WATCH_REALTIME) {
                    showConNotice(3000);
                }

            } else {
                ivConnection_v.setVisibility(View.GONE);
            }
        }
    }

    protected boolean isMyself(String userID) {
        // Returns false without a logged-in id.
        if (userInfo == null || userInfo.getUserid() == null) {
            return false;
        }
        return userInfo.getUserid().equals(userID);
    }

    //是否连麦 直播间
    protected boolean isConnectionRoom() {
        // A multi-stream room type means viewers can connect.
        return mLiveVo != null && STREAM_MODE_MULTI == mLiveVo.getLivetype();
    }

    //是否是主播 己方
    protected boolean isHostSelf() {
        // Returns false when there is no room.
        if (mLiveVo == null) return false;
        return userInfo.getUserid().equals(mLiveVo.getUserid());
    }


    //显示封面
    protected void showImageCover() {
        if (ivImagecover != null && ivImagecover.getVisibility() == View.GONE) {
            // Fades the cover in over 300 ms and keeps it at full opacity afterwards.
            AlphaAnimation translateAnim = new AlphaAnimation(0.0f, 1.0f);
            translateAnim.setDuration(300);
            translateAnim.setFillAfter(true);
            if (ivImagecover != null) {
                ivImagecover.setVisibility(View.VISIBLE);
            }
            ivImagecover.startAnimation(translateAnim);
        }
        // Hides the overlay and closes the keyboard so the cover stands alone.
        if (uiView != null && uiView.getVisibility() == View.VISIBLE) {
            uiView.setVisibility(View.GONE);
        }
        if (commonInputBar != null) {
            commonInputBar.closeSoftInputForce(true);
        }
    }

    //隐藏封面
    protected void hideImageCover() {
        if (ivImagecover != null && ivImagecover.getVisibility() == View.VISIBLE) {
            // Fades the cover out over 300 ms and hides it afterwards.
            AlphaAnimation translateAnim = new AlphaAnimation(1.0f, 0.0f);
            translateAnim.setDuration(300);
            translateAnim.setFillAfter(true);
            translateAnim.setAnimationListener(new AnimationAbsListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE is posted after the animation ends, so the view is hidden only after
                    // its last frame.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (ivImagecover != null) {
                                ivImagecover.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            });
            ivImagecover.startAnimation(translateAnim);
        }
        // The overlay comes back right away, while the cover is still fading.
        if (uiView != null && uiView.getVisibility() == View.GONE) {
            uiView.setVisibility(View.VISIBLE);
        }
    }


    //隐藏后台界面
    protected void hidePauseView() {
        hideImageCover();
    }


    //更新背景图片
    protected void updateBackGround(String backUrl) {
        // Returns if the activity is gone. The room's image wins over backUrl, and in push mode no
        // blurred image is loaded.
        if (mActivity == null || mActivity.isFinishing()) return;
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.live_watch_bg);
        sivLiveBackground.setBackground(drawable);
        ivImagecover.setBackgroundResource(R.drawable.shape_mine_bg);
        String url = "";
        if (mLiveVo == null) {
            if (!TextUtils.isEmpty(backUrl)) {
                url = backUrl;
            } else {
                url = "";
            }
        } else {
            url = mLiveVo.getUrl();
        }
        if (!StringUtil.isEmpty(url) && STATE_LIVE != STATE_PUSH) {
            ImageLoader.LoadImageFuzzy(mActivity, sivLiveBackground, url);
            ImageLoader.LoadImageFuzzy(mActivity, ivImagecover, url);
        }
    }

    protected void startLoadingAnima() {
        live_loading.setVisibility(View.VISIBLE);
        // The frame animation is built once and reset before each start.
        if (null == frameAnimations) {
            frameAnimations = new FrameAnimations(this, R.array.live_loading, img_loading, 40);
        }
        frameAnimations.reseat();
        frameAnimations.start();
    }

    protected void stopLoadingAnima() {
        if (live_loading != null && live_loading.getVisibility() == View.VISIBLE) {
            live_loading.setVisibility(View.GONE);
        }

        if (frameAnimations != null) {
            frameAnimations.stop();
        }
    }

    protected void showTopLayout() {
        // Slides the bar down from -topviewHeight to 0 over 300 ms, only while running and hidden.
        if (layoutLiveTop != null && isRunning && layoutLiveTop.getVisibility() == View.GONE) {
            layoutLiveTop.setVisibility(View.VISIBLE);
            ValueAnimator animator = ObjectAnimator.ofFloat(layoutLiveTop, View.Y, -topviewHeight, 0);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layoutLiveTop.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        }
    }

    protected void hideTopLayout() {
        if (layoutLiveTop != null && isRunning && layoutLiveTop.getVisibility() == View.VISIBLE) {
            // Slides the bar up by its height and hides it when the animation ends.
            ValueAnimator animator = ObjectAnimator.ofFloat(layoutLiveTop, View.Y, 0, -topviewHeight);
            animator.setDuration(300);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    layoutLiveTop.setVisibility(View.GONE);
                }
            });
            animator.start();
        }
    }

    protected void showBottonLayout() {
        // The bottom layout is shown or hidden at once, only while running.
        if (layoutLiveBotton != null && isRunning) {
            layoutLiveBotton.setVisibility(View.VISIBLE);
        }
    }

    protected void hideBottonLayout() {
        if (layoutLiveBotton != null && isRunning) {
            layoutLiveBotton.setVisibility(View.GONE);
        }
    }


    protected void updateUIWhereSelf() {
        //如果是主播自己
        if (isHostSelf()) {
            // The host doesn't get gift buttons in their own room.
            ivGiftRedpackage_v.setVisibility(View.GONE);
            ivGiftRedpackage_h.setVisibility(View.GONE);
        } else {
            ivGiftRedpackage_v.setVisibility(View.VISIBLE);
            ivGiftRedpackage_h.setVisibility(View.VISIBLE);
        }
    }


    //更新主播头像
    protected void updateUserPhoto() {
        // Sets the host photo, badge and nickname; the nickname is cut to 6 by subStringCN.
        PublicUtils.setUserPhoto(sivUserPhoto, mLiveVo.getPhoto(), mLiveVo.getSex());
        if (sivUserPhoto != null) {
            sivUserPhoto.setOnClickListener(mBaseOnClickLimitListener);
        }
        PublicUtils.setUserV(ivUseV, mLiveVo.getStar());
        if (mLiveVo != null && !TextUtils.isEmpty(mLiveVo.getNickname())) {
            tvNickName.setText(StringUtil.subStringCN(mLiveVo.getNickname(), 6));
        }
    }

    //更新关注按钮
    protected void updateFocusText() {
        // The follow button never shows in the user's own room. Contact "0" shows the follow
        // button with the host's name, id and info; any other value hides all four.
        if (isMyself(mLiveVo.getUserid())) {
            tvFollow.setVisibility(View.GONE);
        } else {
            if ("0".equals(mLiveVo.getContact())) {
                tvFollow.setVisibility(View.VISIBLE);
                tvNickName.setVisibility(View.VISIBLE);
                tvHostUserID.setVisibility(View.VISIBLE);
                llHostUser.setVisibility(View.VISIBLE);
                // The click listener is attached only when the button is shown.
                tvFollow.setOnClickListener(mBaseOnClickLimitListener);
            } else {
                tvFollow.setVisibility(View.GONE);
                tvNickName.setVisibility(View.GONE);
                tvHostUserID.setVisibility(View.GONE);
                llHostUser.setVisibility(View.GONE);
            }
        }
    }

    //更新主播信息回调
    @Override
    public void updatePersonCall(UserVo call) {
        if (call == null) return;
        if (mLiveVo != null && tvFollow != null) {
            // Only an update for the current host changes the follow state.
            if (mLiveVo.getUserid().equals(call.getUserid())) {
                mLiveVo.setContact(call.getContact());
                updateFocusText();
            }
        }
    }

    //更新未读消息数
    @Override
    public void updateRedPoint() {
        if (mActivity != null && !mActivity.isFinishing()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    RongIMClient.getInstance().getTotalUnreadCount();
                }
            });

        }

    }

    public void updateMengNumber(String showcoin) {
        if (!TextUtils.isEmpty(showcoin) && mLiveVo != null) {
            // The stored showcoin is replaced only by a bigger value, while the label shows the
            // incoming value either way. For example, stored 120 and incoming 100: the label shows
            // 100 and mLiveVo keeps 120.
            final int newShowcoin = StringUtil.string2int(showcoin);
            int currentShowcoin = StringUtil.string2int(mLiveVo.getShowcoin());
            if (newShowcoin > currentShowcoin) {
                if (mLiveVo != null) {
                    mLiveVo.setShowcoin(showcoin);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvMoney != null)
                            tvMoney.setText(" " + PublicUtils.rankNumFormat("" + newShowcoin));
                    }
                });

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvMoney != null)
                            tvMoney.setText(" " + PublicUtils.rankNumFormat("" + newShowcoin));
                    }
                });
            }
        }
    }

    //加载用户信息
    @Override
    public void LoadUserInfo(String userID) {
        // Recreates the helper if needed, then loads the profile for this room and mode.
        if (loaduserinfo == null) {
            loaduserinfo = new LoadUserInfo(this);
        }
        loaduserinfo.loadUserDetailInfo(userID, mLiveVo, STATE_LIVE, this, this);
    }

    protected void showDialogGift() {
        // No gift dialog over the lottery dialog or on a finishing screen.
        if (isFinishing()) return;
        if (lotteryDialog != null && lotteryDialog.isShowing()) return;
        GiftUtil.OnSendGiftCallBack mOnSendGiftCallBack = new GiftUtil.OnSendGiftCallBack() {
            @Override
            public void OnSendGift(GiftListModel model, String giftBatchNumber) {
                BuyGiftRequestModel requestModel = new BuyGiftRequestModel();
                // Builds the purchase from the room id, gift id, index, count and batch number.
                requestModel.showId = StringUtil.string2int(mLiveVo.getId());
                requestModel.giftId = StringUtil.string2int(model.getId());
                requestModel.index = StringUtil.string2int(model.getmIndex());
                requestModel.nums = StringUtil.string2int(model.getNums());
                requestModel.giftBatchNumber = giftBatchNumber;
                requestModel.pid = 5;
                // Gift source "1" goes to buyFreeGift and updates account, level and limit; source
                // "2" goes to buyStarGift and updates the three amounts. Other sources send
                // nothing.
                if (model.getGiftSourceType().equals("1")) {
                    RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyFreeGift(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                            .subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>() {
                                @Override
                                public void onResponse(BaseResponse<BuyGiftModel> response) {
                                    if (response != null && response.data != null) {
                                        BuyGiftModel model = response.data;
                                        userInfo.setAccount(model.account + "");
                                        userInfo.setLevel(model.level + "");
                                        userInfo.setLimit(model.limit);
                                        saveUserInfo(userInfo);
                                    }
                                }
                            });
                } else if (model.getGiftSourceType().equals("2")) {
                    LogApp.e("GiftLog", "------giftBatchNumber----22-------" + requestModel.giftBatchNumber);
                    RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyStarGift(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                            .subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>() {
                                @Override
                                public void onResponse(BaseResponse<BuyGiftModel> response) {
                                    if (response != null && response.data != null) {
                                        BuyGiftModel model = response.data;
                                        userInfo.setReceiveAbleAmount(model.receiveAbleAmount);
                                        userInfo.setUniosAmount(model.uniosAmount);
                                        userInfo.setIosAmount(model.iosAmount);
                                        saveUserInfo(userInfo);
                                    }
                                }
                            });
                }
            }

            @Override
            public void OnRecharge() {

            }

            @Override
            public void onSendRedPacket() {

            }

            @Override
            public void giftDialogDismiss() {

            }

        };


        // With cached gift data the dialog opens at once. Otherwise the cache is cleared and the
        // data loaded, and the dialog opens in requestSuccess.
        if (GiftDateUtil.getInstace().hasDate()) {
            if (mDialogGift == null) {
                mDialogGift = new DialogGift(mActivity);
            }
            if (isFinishing() || mDialogGift.isShowing()) {
                return;
            }
            mDialogGift.showDialog(mOnSendGiftCallBack);
        } else {
            GiftInfoUtil.cleanGiftInfo(mActivity);
            GiftDateUtil.getInstace().loadDate(this, new GiftDateUtil.GiftDateCallBack() {
                @Override
                public void requestSuccess() {
                    if (mDialogGift == null) {
                        mDialogGift = new DialogGift(mActivity);
                    }
                    // Checked again after loading, since the screen may have closed or another
                    // dialog opened.
                    if (isFinishing() || mDialogGift.isShowing()) {
                        return;
                    }

                    mDialogGift.showDialog(mOnSendGiftCallBack);
                }
            });

        }
    }

    private void showLotteryDialog() {
        // Created once. It is not opened while it or the gift dialog is showing.
        if (lotteryDialog == null) {
            lotteryDialog = new DialogLottery(this, this);
        }
        if (lotteryDialog.isShowing()) return;

        if (mDialogGift != null && mDialogGift.isShowing()) return;

        lotteryDialog.showDialog(mLiveVo, mLotteryData, new DialogLottery.LotteryCallBack() {
            @Override
            public void UpdateLottoryNumber(int num, int isShare, int share) {
                if (mLiveVo == null) return;
                mLiveVo.setLotterynumbs(num);
                mLiveVo.setIsShare(isShare);
                mLiveVo.setSharePersion(share);
            }

            @Override
            public void SendLottoryResult(String name, String gift, String type) {
                // A result of type "1" isn't announced, and type "3" is announced as a big gift.
                if (mReplywarp == null || userInfo == null || type.equals("1"))
                    return;
                int isBigGiftType = type.equals("3") ? 1 : 0;
                MsgVo msg = new MsgVo();
                msg.setUserid(userInfo.getUserid());
                msg.setNickname(userInfo.getNickname());
                msg.setLevel(StringUtil.string2int(userInfo.getLevel()));
                msg.setPhoto(userInfo.getPhoto());
                msg.setStar(userInfo.getStar());
                msg.setSex(userInfo.getSex());
                msg.setContent(name);
                msg.setUrl(gift);
                msg.setIsBigGiftType(isBigGiftType);
                msg.setName(name);
                // Sent as type 9. The send success formats the line, adds it to the reply list,
                // and plays the big-gift effect.
                sendMessage(msg, "9");
            }

            @Override
            public void startCount() {
                startCountTime();
            }
        });
    }

    public void showDialogShareGraph() {
        // Created once and not reopened while showing; it gets the room, orientation and fr_view.
        if (dialogShareGraph == null) {
            dialogShareGraph = new DialogShareGraph(this, this);
        }
        if (dialogShareGraph.isShowing()) return;
        dialogShareGraph.showDialog(mLiveVo, isLandScape(), fr_view);
    }

    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, this);

        }
        String postName = "";
        // Switches on the raw STATE_LIVE values: 0 and 1 get the live title and 2 gets the video
        // title; any other value leaves the title empty.
        switch (STATE_LIVE) {
            case 0:
            case 1:
                postName = mLiveVo.getNickname() + "正在直播，快来围观！";
                break;
            case 2:
                postName = mLiveVo.getNickname() + "的这段视频太赞了，快来围观！";
                break;
        }
        // Gives the dialog the last measured size of fr_view.
        shareDialog.setWidthAndHeight(rootViewWidth, rootViewHeight);

        shareDialog.showDiglog(mLiveVo.getShareUrl(), mLiveVo.getUrl(), postName, "看遍直播，就爱星河这个味儿!", "直播");
    }

    @Override
    public void softInputClose() {
        // Undoes softInputOpen while running: dragging back on for real-time viewers, the right
        // exit button, the top bar and the bottom bar.
        if (isRunning) {
            if (STATE_LIVE == STATE_WATCH_REALTIME) {
                mDragVertical.setDragAble(true);
            }
            if (ivClosePublish != null) {
                // A hidden normal layout means the record overlay is up, so the close button stays
                // hidden.
                if (layoutNormal.getVisibility() == View.GONE) {
                    ivClosePublish.setVisibility(View.GONE);
                } else {
                    if (mLiveVo.getDisway() != DISPLAY_WAY_H) {
                        // With a previous room id the return button shows instead of the close
                        // button.
                        if (StringUtil.isEmpty(mPresShowid)) {
                            ivClosePublish.setVisibility(View.VISIBLE);
                            if (iv_live_room_return != null && iv_live_room_return.getVisibility() == View.VISIBLE)
                                iv_live_room_return.setVisibility(View.GONE);
                        } else {
                            ivClosePublish.setVisibility(View.GONE);
                            if (iv_live_room_return != null && iv_live_room_return.getVisibility() == View.GONE)
                                iv_live_room_return.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Landscape in a horizontally displayed room: the host gets the close
                        // button and viewers get the iv_hor_act button.
                        if (isLandScape()) {
                            if(STATE_LIVE == STATE_PUSH){
                                ivClosePublish.setVisibility(View.VISIBLE);
                            }
                            if (STATE_LIVE != STATE_PUSH)
                                if (iv_hor_act != null && iv_hor_act.getVisibility() == View.GONE)
                                    iv_hor_act.setVisibility(View.VISIBLE);

                        } else {
                            if (StringUtil.isEmpty(mPresShowid)) {
                                iv_live_room_return.setVisibility(View.GONE);
                                ivClosePublish.setVisibility(View.VISIBLE);
                            } else {
                                ivClosePublish.setVisibility(View.GONE);
                                if (iv_live_room_return != null) {
                                    iv_live_room_return.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
            showTopLayout();
            if (isLandScape()) {
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.VISIBLE);
                    tvLike_v.setVisibility(View.GONE);
                }
            } else {
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.VISIBLE);
                    tvLike_v.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    @Override
    public void softInputOpen() {
        // While typing, viewers lose dragging, the exit buttons and iv_hor_act, and both bars
        // slide away; in push mode the close button stays visible.
        if (isRunning) {
            if (STATE_LIVE == STATE_WATCH_REALTIME) {
                mDragVertical.setDragAble(false);
            }
            if (STATE_LIVE != STATE_PUSH)
                if (ivClosePublish != null) {
                    ivClosePublish.setVisibility(View.GONE);
                }
            if (iv_live_room_return != null && iv_live_room_return.getVisibility() == View.VISIBLE) {
                iv_live_room_return.setVisibility(View.GONE);
            }
            if (STATE_LIVE != STATE_PUSH)
                if (iv_hor_act != null && iv_hor_act.getVisibility() == View.VISIBLE)
                    iv_hor_act.setVisibility(View.GONE);
            hideTopLayout();
            if (isLandScape()) {
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.GONE);
                    tvLike_v.setVisibility(View.VISIBLE);
                }
            } else {
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.GONE);
                    tvLike_v.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 获取融云 token
     */
    public void loadSign(String type) {
        // Fetches a new IM token, stores it when not empty, then schedules another connection
        // check in 60 seconds.
        final VerificationCodeRequestModel mCodeModel = new VerificationCodeRequestModel();
        mCodeModel.type = type;

        RetrofitUtil.hull(RetrofitUtil.createService(LoginApi.class)
                .getRongCloudToken(RequestJsonBody.getInstance().getRequestBody(mCodeModel)))
                .subscribe(new DefaultObservers<BaseResponse<ImTokenVo>>() {
                    @Override
                    public void onResponse(BaseResponse<ImTokenVo> response) {
                        ImTokenVo mAppTokenVo = response.data;
                        if (mAppTokenVo != null && !TextUtils.isEmpty(mAppTokenVo.getApptoken())) {
                            getUserInfoUtil().setSpUserSign(mAppTokenVo.getApptoken());
                            LogApp.d(RongIMHelper.TAG, "token 更新成功。继续连接______8");
                        }
                        // Both the success and failure paths schedule the next check while
                        // running, so a failure still retries.
                        if (isRunning) {
                            if (mWatchHandler != null) {
                                mWatchHandler.sendEmptyMessageDelayed(1, 60000);
                            }
                        }
                    }

                    @Override
                    public int onFailure(String resultCode, String resultMessage) {
                        if (isRunning) {
                            if (mWatchHandler != null) {
                                mWatchHandler.sendEmptyMessageDelayed(1, 60000);
                            }
                        }
                        LogApp.d(RongIMHelper.TAG, "token 获取接口失败_继续监听______7");
                        return DefaultObservers.RESULT_NORMAL;
                    }
                });
    }

    /**
     * If connected but not in the room, joins on the UI thread. If connected and already in the
     * room, clears isAllowConnectTest. If not connected, disconnects and connects again with the
     * stored sign, unless the account-conflict preference is the string "true".
     */
    protected void watchConnecting() {
        LogApp.e(RongIMHelper.TAG, "监测连接状态______0" + CountConnect);
        // Three cases: connected and outside the room, connected and inside, or not connected.
        if (RongIMHelper.getInstance().isImConnected()) {
            if (!isInChatRoom) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        enterChatRoom();
                    }
                });
                LogApp.e(RongIMHelper.TAG, "没有在直播间，则进入直播间______1");

            } else {
                // Already in the room, so the check ends here.
                isAllowConnectTest = false;
            }
        } else {
            // A stored account conflict stops reconnecting, so this device doesn't take the
            // session back.
            String account_conflict = PreferencesUtils.getString(PreferencesUtils.ACCOUNT_CONFLICT, "false");
            if (!"true".equals(account_conflict)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before reconnecting, because a new connection has to join the
                        // room again.
                        isInChatRoom = false;
                        RongIM.getInstance().disconnect();
                        LogApp.e(RongIMHelper.TAG, "中断连接_______2");

                        // Connects with the stored token. A bad token calls loadSign, and success
                        // or failure clears the in-flight flag so the loop can check again.
                        RongIM.connect(getUserInfoUtil().getSpUserSign(), new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                // A fresh sign is fetched; its answer schedules the next watch pass.
                                loadSign("2");
                            }

                            @Override
                            public void onSuccess(String userid) {
                                // The loop's next pass joins the room.
                                isAllowConnectTest = false;
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                isAllowConnectTest = false;
                            }
                        });
                        LogApp.e(RongIMHelper.TAG, "重新连接_______3");
                    }
                });
            }
        }
    }

    /**
     * 加入直播间
     */
    protected void enterChatRoom() {
        // Does nothing once the room is closing or without a room id.
        if (isRunning) {
            if (mLiveVo == null)
                return;
            if (TextUtils.isEmpty(mLiveVo.getId()))
                return;
            int defMessageCount = -1;
            // Recorded watch mode asks for 50 earlier messages when joining; the other modes pass
            // -1.
            if (STATE_LIVE == STATE_WATCH_RECORD) {
                defMessageCount = 50;
            } else {
                defMessageCount = -1;
            }
            RongIMClient.getInstance().joinChatRoom(mLiveVo.getId(), defMessageCount, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    LogApp.e(RongIMHelper.TAG, "进入直播间成功_线程继续监听_____9");
                    // Clears the in-flight flag and marks the room joined.
                    isAllowConnectTest = false;
                    isInChatRoom = true;
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Retries in 60 seconds through mWatchHandler; only the host sees a toast.
                    isInChatRoom = false;
                    if (mWatchHandler != null) {
                        mWatchHandler.sendEmptyMessageDelayed(1, 60000);
                    }
                    if (STATE_LIVE == STATE_PUSH)
                        ToastTools.showToast(mActivity, "进入聊天室失败，请稍后重试...");
                    LogApp.e(RongIMHelper.TAG, "进入直播间失败_继续重试_____10 errorCode= " + errorCode);

                }
            });
        }
    }


    /**
     * Room join callbacks from the IM client; each one only logs.
     */
    @Override
    public void onJoining(String s) {
        LogApp.d(RongIMHelper.TAG, "  onJoining   s= " + s);
    }

    @Override
    public void onJoined(String s) {
        LogApp.d(RongIMHelper.TAG, "  onJoined   s= " + s);
    }

    @Override
    public void onQuited(String s) {
        LogApp.d(RongIMHelper.TAG, "  onQuited   s= " + s);
    }

    @Override
    public void onError(String s, RongIMClient.ErrorCode errorCode) {
        LogApp.d(RongIMHelper.TAG, "  onError   s= " + s
                + " value= " + errorCode.getValue()
                + " message= " + errorCode.getMessage()
        );
    }

    protected void QuitChatRoom() {
        // Leaves the room when there is an id; both results are ignored.
        if (mLiveVo == null) return;
        if (TextUtils.isEmpty(mLiveVo.getId())) return;
        RongIMClient.getInstance().quitChatRoom(mLiveVo.getId(), new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 当前房间人数
     */
    protected void getLiveRoomAudNum() {
        // Runs only while running, with a room id, and in recorded watch mode.
        if (isRunning) {
            if (mLiveVo == null) return;
            if (TextUtils.isEmpty(mLiveVo.getId())) return;
            if (STATE_LIVE != STATE_WATCH_RECORD) return;
            RongIMClient.getInstance().getChatRoomInfo(mLiveVo.getId(), 0, ChatRoomInfo.ChatRoomMemberOrder.RC_CHAT_ROOM_MEMBER_ASC, new RongIMClient.ResultCallback<ChatRoomInfo>() {
                @Override
                public void onSuccess(ChatRoomInfo chatRoomInfo) {
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * 发送消息
     */
    @Override
    public void sendMessage(String message, String type, long price) {
        // A room-wide ban stops viewers' messages before anything is sent.
        if (mLiveVo != null && mLiveVo.getBanComment() == 1 && mActivity instanceof LiveWatchActivity) {//禁言
            ToastTools.showToast(LiveBaseActivity.this, R.string.banned_warm);
            return;
        }
        // Type 13 is a paid barrage. It goes on to the word filter only when the parsed balance is
        // at least 5; otherwise a dialog with the hint opens.
        if (type == "13") {
            if (userInfo != null) {
                if (Double.parseDouble(userInfo.getAccount()) >= 5) {
                    ChangeWord(message, type, -1);
                } else {
                    String hint = mActivity.getResources().getString(R.string.pay_not_zhi);
                    SpannableString ss = new SpannableString(hint);
                    Drawable d = mActivity.getResources().getDrawable(R.drawable.my_list_zhi);
                    d.setBounds(0, 0, DeviceInfoUtil.dip2px(mActivity, 14), DeviceInfoUtil.dip2px(mActivity, 14));
                    // An icon image covers character 0 and character 8 of the hint text.
                    ss.setSpan(new ImageSpan(d), 0, "1".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ImageSpan(d), 8, 9, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    DialogCustom.ShowAlignCenterDialog(mActivity, ss, R.string.sure, null);
                }
            }
        } else {
            // For other types the price is passed as the comment id; the word filter treats -1 as
            // not yet sent.
            ChangeWord(message, type, price);
        }
    }
    /**
     * 发送一条弹幕
     */
    @Override
    public void sendFashionMessage(String barrage) {
        // Emoji are replaced first. Then the barrage is sent as type 3 with fashin "1" and this
        // user's identity.
        barrage = StringUtil.replaceEmoji(barrage);
        MsgVo message = new MsgVo();
        message.setContent(barrage);
        message.setUserid(userInfo.getUserid());
        message.setNickname(userInfo.getNickname());
        message.setPhoto(userInfo.getPhoto());
        message.setLevel(StringUtil.string2int(userInfo.getLevel()));
        message.setFashin("1");
        sendMessage(message, "3");
    }

    /**
     * 直播间信息
     */
    public void sendChangeLiveRoomMessage() {
        // Type 16 announces this user's arrival with identity and opt4; in push mode a type 16
        // message adds the person to the audience list.
        MsgVo message = new MsgVo();
        message.setUserid(userInfo.getUserid());
        message.setNickname(userInfo.getNickname());
        message.setLevel(StringUtil.string2int(userInfo.getLevel()));
        message.setVip(userInfo.getVip());
        message.setPhoto(userInfo.getPhoto());
        message.setStar(userInfo.getStar());
        message.setSex(userInfo.getSex());
        message.setOpt4(getUserInfoUtil().getSpUserOpt4());
        sendMessage(message, "16");
    }

    public void sendMessage(MsgVo message, String type) {
        // The extra JSON is built before a null content turns into "", so it carries the content
        // as given.
        message.setType(type);
        TextMessage txt = new TextMessage(message.getContent());
        txt.setExtra(InterfaceResultParser.getJsonFromMsgVo(message));
        if (message.getContent() == null) {
            message.setContent("");
        }
        txt.setContent(message.getContent());
        try {
            RongIMClient rongInstance = RongIMClient.getInstance();
            if (rongInstance != null) {
                // Sends to the chat room whose id is the room id.
                rongInstance.sendMessage(Conversation.ConversationType.CHATROOM, mLiveVo.getId(), txt, null, null, new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onError(Integer integer, RongIMClient.ErrorCode e) {
                        // NOT_IN_CHATROOM clears the room flag so the next loop check joins again.
                        if (e == RongIMClient.ErrorCode.NOT_IN_CHATROOM) {
                            isInChatRoom = false;
                        }
                        LogApp.e(TAG, "------DeAgreedFriendRequestMessage----onError--e= " + e + " messageId= " + integer);
                    }

                    @Override
                    public void onSuccess(Integer integer) {
                        // Type 3 text is added to the list only after a successful send, and the
                        // input box is cleared.
                        if (type.equals("3")) {
                            if (mReplywarp != null) {
                                mReplywarp.addDataTolisthead(message);
                            }
                            if (commonInputBar != null)
                                commonInputBar.getMsgContentEdit().setText("");
                        } else if (type.equals("9")) {
                            if (mReplywarp != null) {
                                isLotteryMandarin = true;
                                // The lottery line shows the prize name and an inline image tag
                                // built from the prize URL.
                                message.setContent(" 抽中了 " + "“" + message.getName() + "”" + " <img src='" + message.getUrl() + "'/>");
                                mReplywarp.addDataTolisthead(message);
                                // A big prize also plays its gift effect.
                                if (message.getIsBigGiftType() == 1) {
                                    mLiveEffectWrap.addItem(message);
                                }

                            }
                        } else if (type.equals("401") || type.equals("402")) {
                            if (mReplywarp != null) {
                                mReplywarp.addDataTolisthead(message);
                            }
                            // A room-manager change also dismisses the open profile dialog.
                            loaduserinfo.disMissDialogPerson();
                        }
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 发送融云消息
     */

    public void sendMessage(MsgVo message, String type, RongIMClient.SendMessageCallback callBack) {
        // Same wrapping as the two-argument version, but the caller's callback handles the result
        // and nothing is added to the list.
        message.setType(type);
        TextMessage txt = new TextMessage(message.getContent());
        txt.setExtra(InterfaceResultParser.getJsonFromMsgVo(message));
        if (message.getContent() == null) {
            message.setContent("");
        }
        txt.setContent(message.getContent());
        try {
            RongIMClient rongInstance = RongIMClient.getInstance();
            if (rongInstance != null) {
                rongInstance.sendMessage(Conversation.ConversationType.CHATROOM, mLiveVo.getId(), txt, null, null, callBack);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 申请上麦
     */
    public void sendMessageApplyForLive() {
        // Sends type 100 to the host with this user's identity and a fresh mark; only multi-stream
        // rooms send it.
        if (isConnectionRoom()) {
            MsgVo message = new MsgVo();
            message.setTo_userid(mLiveVo.getUserid());
            message.setUserid(userInfo.getUserid());
            message.setNickname(userInfo.getNickname());
            message.setPhoto(userInfo.getPhoto());
            message.setSex(userInfo.getSex());
            apply_mark = String.valueOf(ToolUtils.getRandomNumber(0, 999));
            message.setMark(apply_mark);
            sendMessage(message, "100");
        }
    }

    /**
     * 申请成功
     */
    public void sendMessageAgreeLive(String nickName, RongIMClient.SendMessageCallback callBack) {
        // Type 101 carries the three stream addresses to the accepted viewer.
        if (isConnectionRoom()) {
            MsgVo message = new MsgVo();
            message.setTo_userid(nickName);
            message.setStreamA(mLiveVo.getStreamA());
            message.setStreamB(mLiveVo.getStreamB());
            message.setStreamMix(mLiveVo.getStreamMix());
            sendMessage(message, "101", callBack);
        }

    }

    /**
     * 拒绝申请开播
     */
    public void sendMessageDenyConnect(String nickName) {
        // Type 403 refuses a connection request; it is sent in any room type.
        MsgVo message = new MsgVo();
        message.setTo_userid(nickName);
        sendMessage(message, "403");
    }

    /**
     * 上麦成功后
     */
    public void sendMessagePushSecondSucess() {
        // Type 102 tells the host that this user's stream started.
        if (isConnectionRoom()) {
            MsgVo message = new MsgVo();
            message.setTo_userid(mLiveVo.getUserid());
            sendMessage(message, "102");
        }

    }

    /**
     * 关闭二路连接消息
     */
    public void sendMessageCloseSecond(String nickname, RongIMClient.SendMessageCallback callBack) {
        // Type 103 ends a connection; viewers that are not the target mark the room as
        // unconnected.
        if (isConnectionRoom()) {
            MsgVo message = new MsgVo();
            message.setTo_userid(nickname);
            sendMessage(message, "103", callBack);
        }
    }

    /**
     * 多人连麦拒绝回复
     */
    public void sendMultiMessageDenyConnect(String id, String content) {
        // Type 105 carries the mark so only the device that sent that request reacts.
        MsgVo message = new MsgVo();
        message.setTo_userid(id);
        message.setUserid(id);
        message.setMark(content);
        sendMessage(message, "105");
    }

    public void sendMessagePause() {
        // Type 112 pauses and type 113 resumes; real-time viewers react to both.
        sendMessage(new MsgVo(), "112");
    }

    public void sendMessageResume() {
        sendMessage(new MsgVo(), "113");
    }

    private void payBarrage(final String comment) {
        BuyGiftRequestModel model = new BuyGiftRequestModel();
        model.showId = StringUtil.string2int(mLiveVo.getId());
        // Charges the barrage through buyFreeGift with pid 35 and the filtered text.
        model.pid = 35;
        model.comment = comment;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyFreeGift(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>() {

                    @Override
                    public void onResponse(BaseResponse<BuyGiftModel> data) {
                        if (data == null || data.data == null) {
                            return;
                        }
                        BuyGiftModel newdata = data.data;
                        if (newdata == null) {
                            return;
                        }

                        // A reply with data updates and saves the account and level.
                        if (userInfo != null) {
                            userInfo.setAccount(newdata.account + "");
                            userInfo.setLevel(newdata.level + "");
                            UserInfoUtil.saveUserInfo(userInfo, mActivity);//记录用户信息
                        }
                    }
                });
    }


    private void ChangeWord(final String content, final String type, long commentId) {
        // Runs the text through the server word filter, then sends type 3 or charges type 13.
        LiveCommentRequestModel model = new LiveCommentRequestModel();
        model.content = content;
        model.showid = mLiveVo.getId();
        model.test = "yse";
        // Any commentId other than -1 is sent along; -1 leaves the field unset.
        if (-1 != commentId) {//大于等于0为已发了消息，小于0则为未发消息只调接口，兼容支持2者消息
            model.commentId = commentId;
        }
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).wordFilter(RequestJsonBody.getInstance().getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse<MsgVo>>() {
            @Override
            public void onResponse(BaseResponse<MsgVo> response) {
                // A filter reply with no data falls back to the text as typed.
                PublicUtils.activeDiamond(Foreground.currentActivity);
                MsgVo data = response.data;
                if (data == null) {
                    data = new MsgVo();
                    data.setContent(content);
                } else {
                    data.setContent(data.getContent());
                }

                data.setType(type);

                if (userInfo != null) {
                    // mix and level from the reply replace the user's values only when present,
                    // and the message then takes this user's identity.
                    if (!StringUtil.isEmpty(data.getMix())) {
                        userInfo.setMix(data.getMix());//接口返回为空则取preference中数据
                    }

                    if (data.getLevel() > 0) {//接口返回为空则取preference中数据
                        userInfo.setLevel(data.getLevel() + "");
                    }

                    data.setUserid(userInfo.getUserid());
                    data.setNickname(userInfo.getNickname());
                    data.setPhoto(userInfo.getPhoto());
                    data.setLevel(StringUtil.string2int(userInfo.getLevel()));

                    UserInfoUtil.saveUserInfo(userInfo, mActivity);//记录用户信息
                }

                // Marks whether the sender is the host, from the push mode.
                if (STATE_LIVE == STATE_PUSH) {
                    data.setIsCompere("YES");
                } else {
                    data.setIsCompere("NO");
                }

                // Type 3 is sent to the room; type 13 goes to payBarrage with the filtered text;
                // other types are only filtered.
                if ("3" == type) {
                    sendMessage(data, "3");
                } else if ("13" == type) {
                    //调接口扣费成功后发文字消息---------------------------------------------------------------
                    payBarrage(data.getContent());
                }
            }

            @Override
            public void handleResult(BaseResponse<MsgVo> response) {
                super.handleResult(response);
                // Result code -25 closes the room.
                if ("-25".equals(response.code)) {
                    closeActivity();
                }
            }
        });
    }


    /***
     * 点击直播间空白处点赞
     * @param e
     */
    @Override
    public void onSingleTap(MotionEvent e) {
        // Taps while the record overlay shows do nothing.
        if (viewRecord.getVisibility() == View.VISIBLE) {
            return;
        }
        // The host, recording viewers and the host's own account can't like.
        if (STATE_LIVE == STATE_PUSH || STATE_LIVE == STATE_WATCH_RECORD
                || mLiveVo == null || isHostSelf()) {
            return;
        }

        /***点赞 先立即显示飘心动画   后走接口---------------------------------------------------------------***/
        mCountPraisedNumberInTime++;
        // The heart shows at once; the count is reported later in one batch.
        addlikeAnim(e, fr_view);

        // An open batch just keeps counting.
        if (mIsInCommintPraisedNumber) {
            return;
        }
        mIsInCommintPraisedNumber = true;
        int delay;
        try {
            delaytime = Double.parseDouble(mLiveVo.getDelaytime());
            LogApp.d(TAG, "点赞时间------delaytime————————" + delaytime);
        } catch (Exception e1) {
            delaytime = 1d;
        }
        // The window is 250 ms times delaytime. For example, delaytime 2 gives 500 ms, and 6 taps
        // in that time become one request with count 6.
        delay = (int) (250 * delaytime);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                praiseOperation("1", "", "" + mCountPraisedNumberInTime, null, "");
                mCountPraisedNumberInTime = 0;
                mIsInCommintPraisedNumber = false;
            }
        }, delay);
    }

    /***
     * 注册电话呼入广播
     */
    protected void initPhoneCallingListener() {
        // Listens for call state: ringing calls PhoneCallRinging, and idle after a ring calls
        // PhoneCallIDLE.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                //根据电话状态来处理语音，
                //state:电话状态
                //incomingNumber：暴露来电者的手机号码
                switch (state) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        //电话铃声响起的时候，当有电话进来的时候自动触发
                        mHostHasBeenCalled = true;
                        // Subclasses handle the call, for example pausing the stream.
                        PhoneCallRinging();
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        //电话待机状态，当电话挂断以后也会触发
                        if (mHostHasBeenCalled) {
                            //来电，去电，挂断
                            PhoneCallIDLE();
                        }
                        // Reset on each idle, so the next idle without a ring doesn't count as a
                        // call end.
                        mHostHasBeenCalled = false;
                        break;
                }
            }
        };
        //开始监听电话的状态
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // releaseResource stops this with LISTEN_NONE.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }

    protected void updateInputBar() {
        // Opens the chat input bar when it exists.
        if (commonInputBar != null) {
            commonInputBar.showChatInputBar();
        }
    }

    protected void hideInputBar() {
        // Only clears the input text; the bar stays as it is.
        if (commonInputBar != null) {
            commonInputBar.getMsgContentEdit().setText("");
        }
    }

    protected void shareOperation(SHARE_MEDIA media, String shareSrc) {
        // Reports a share with the room id, a channel type and the share source.
        ShareRequestModel model = new ShareRequestModel();
        if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getId())) {
            model.showid = mLiveVo.getId();
        }

        if (media != null) {
            // WEIXIN_CIRCLE maps to "1" and every other channel to "2"; a null channel leaves the
            // type unset.
            if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                model.shareType = "1";
            } else {
                model.shareType = "2";
            }
        }
        if (!StringUtil.isEmpty(shareSrc)) {
            model.shareSrc = shareSrc;
        }

        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).shareOperation(RequestJsonBody.getInstance()
                .getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse<PraiseShareCommentVo>>() {

            @Override
            public void onResponse(BaseResponse<PraiseShareCommentVo> data) {
                PraiseShareCommentVo vo = data.data;
                // Updates and saves level, mix and account, each only when present.
                if (userInfo != null && vo != null) {
                    if (userInfo != null && !StringUtil.isEmpty(vo.getLevle())) {
                        userInfo.setLevel(vo.getLevle());
                    }
                    if (userInfo != null && !StringUtil.isEmpty(vo.getMix())) {
                        userInfo.setMix(vo.getMix());
                    }
                    if (userInfo != null && !StringUtil.isEmpty(vo.getAccount())) {
                        userInfo.setAccount(vo.getAccount());
                    }
                    saveUserInfo(userInfo);//记录用户信息
                }

                // Copies the lottery count and share state back into the room and unlocks the
                // lottery button.
                if (!StringUtil.isEmpty(vo.getLotterynumbs())) {
                    mLiveVo.setLotterynumbs(StringUtil.string2int(vo.getLotterynumbs()));
                }
                mLiveVo.setIsShare(vo.getIsShare());
                mLiveVo.setSharePersion(vo.getSharePersion());
                if (lotteryDialog != null) {
                    lotteryDialog.setIsCanLottery(true);
                    lotteryDialog.updateLotteryState();//处理抽奖按钮能否点击状态
                }
            }

            @Override
            public int onFailure(String code, String msg) {
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }

    protected void praiseOperation(String videotype, String type, final String count, SHARE_MEDIA media, String shareSrc) {
        // Sends only the room id and the batched tap count.
        ShareRequestModel model = new ShareRequestModel();
        if (mLiveVo != null && !StringUtil.isEmpty(mLiveVo.getId())) {
            model.showid = mLiveVo.getId();
        }
        model.nums = count;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).videoOperation(RequestJsonBody.getInstance().getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse<PraiseShareCommentVo>>() {

            @Override
            public void onResponse(BaseResponse<PraiseShareCommentVo> data) {
                // A successful like report calls PublicUtils.activeDiamond.
                PublicUtils.activeDiamond(mActivity);
            }

            @Override
            public int onFailure(String code, String msg) {
                return DefaultObservers.RESULT_NORMAL;
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Back does nothing while the input bar is open, so the first press only closes the
        // keyboard.
        if (commonInputBar != null && commonInputBar.isBarVisable()) {
            return;
        } else {
            ExitLogic(1);
        }
    }


    protected void RegisterNetWorkReceiver() {
        // Returns early if already registered.
        if (isBroadcastRegist) {
            return;
        }
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                    NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                    // Reads mobile and Wi-Fi state on each connectivity broadcast; exceptions are
                    // printed.
                    if (mobNetInfo != null && wifiNetInfo != null && !mobNetInfo.isConnected()) {
                        wifiNetInfo.isConnected();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The flag keeps a second call from registering again.
        if (!isBroadcastRegist) {
            IntentFilter filter = new IntentFilter();
            // Listens for the connectivity-change broadcast.
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // registerReceiver returns the current sticky broadcast or null. isBroadcastRegist is
            // set once the receiver is registered, and UnRegisterNetWorkReceiver unregisters only
            // when the flag is set.
            registerReceiver(connectionReceiver, filter);
            // Set only after registering, so unregister runs only for a registered receiver.
            isBroadcastRegist = true;
        }
    }

    protected void UnRegisterNetWorkReceiver() {
        if (connectionReceiver != null && isBroadcastRegist) {
            // Cleared first so a second call can't unregister twice.
            isBroadcastRegist = false;
            unregisterReceiver(connectionReceiver);
            connectionReceiver = null;
        }
    }


    @Override
    public void GoSayToUser(final String name) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (commonInputBar != null) {
                    EditText msgContentEdit = commonInputBar.getMsgContentEdit();
                    msgContentEdit.setText("@" + name + " ");
                    msgContentEdit.setSelection(VdsAgent.trackEditTextSilent(msgContentEdit).toString().length());
                    updateInputBar();
                }
            }
        }, 100);
    }

    @Override
    public void goConversation(final UserVo uservo) {
        // Chat needs a bound phone. Without one, the bind dialog stores "1" on success and opens
        // the chat at once.
        if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    isNeedInterruptPush = false;
                    PublicUtils.goConversation(mActivity, uservo);
                }
            });
        } else {
            certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                @Override
                public void bindPhoneSuccess() {
                    certificationDialog.dialogDismiss();
                    PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                    isNeedInterruptPush = false;
                    //绑定成功立即至会话页
                    PublicUtils.goConversation(mActivity, uservo);
                }
            });
            certificationDialog.showDialog();
        }
    }

    @Override
    public void setHouseManager(UserVo uservo, HouseManageVo vo) {
        if (mReplywarp != null) {
            MsgVo msgVo = new MsgVo();
            if (userInfo != null) {
                msgVo.setUserid(userInfo.getUserid());
                msgVo.setNickname(userInfo.getNickname());
                msgVo.setLevel(StringUtil.string2int(userInfo.getLevel()));
            }
            msgVo.setControlUser(uservo.getNickname());
            if (vo.getType() == 1) {
                msgVo.setContent("主播把" + uservo.getNickname() + "设置成场控");
                sendMessage(msgVo, "401");
            } else {
                msgVo.setContent("主播取消了" + uservo.getNickname() + "的场控");
                sendMessage(msgVo, "402");
            }
        }
    }

    @Override
    public void goUserHomePage(final UserVo uservo, final int liveState) {
        // Clears the flag and opens the user's home page on the next main-loop pass.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                isNeedInterruptPush = false;
                PublicUtils.goUserHome(mActivity, uservo.getUserid(), liveState);
            }
        });
    }


    /**
     * 跳转直播结束页
     *
     * @param vo
     */
    protected void goLiveEnd(MsgVo vo) {
        // A force-close message copies its opt4, showcoin and fans into the room first.
        if (vo != null) {
            mLiveVo.setOpt4(vo.getOpt4());
            mLiveVo.setShowcoin(vo.getShowcoin());
            mLiveVo.setFans(vo.getFans());
        }
        //有登录冲突时不跳转结束页
        if ("true".equals(PreferencesUtils.getString(PreferencesUtils.ACCOUNT_CONFLICT, "false"))) {
            // With a stored account conflict no end page opens.
            return;
        }
        if (mLiveVo != null && mActivity != null) {
            Intent intent = new Intent();
            intent.setClass(mActivity, LiveEndActivity.class);
            intent.putExtra("ChannelVo", mLiveVo);
            intent.putExtra("live_state", STATE_LIVE);
            // The end page gets the room, the mode, the force flag, and the reason when there is
            // one.
            intent.putExtra("forceclose", force_close);
            if (vo != null && !TextUtils.isEmpty(vo.getReason())) {
                intent.putExtra("force_reason", vo.getReason());
            }
            startActivity(intent);
            // The end page replaces this screen.
            finish();
        }
    }

    /***
     * 用户进来 先放置一个假的数据
     */
    protected void addSelfEnter() {
        // Shows this user's own entry right away, before any server message, marked as a first
        // entry.
        MsgVo vo = new MsgVo();

        if (userInfo != null) {
            if (userInfo.getUserid() != null) {
                vo.setUserid(userInfo.getUserid());
            }
            if (userInfo.getNickname() != null) {
                vo.setNickname(userInfo.getNickname());
            }
            vo.setLevel(StringUtil.string2int(userInfo.getLevel()));
            if (userInfo.getPhoto() != null) {
                vo.setPhoto(userInfo.getPhoto());
            }
            if (userInfo.getStar() != null) {
                vo.setStar(userInfo.getStar());
            }
            if ((userInfo.getSex() != null)) {
                vo.setSex(userInfo.getSex());
            }
        }
        vo.setIsFirstIncome("1");
        if (vo.getControl() != null && vo.getControl().equals("1")) {
            vo.setControl(vo.getControl());
        }
        // Goes through the same path as entries from other users.
        addPerson(vo);
    }

    protected void addPerson(MsgVo vo) {
        // Level 40 or more, VIP, or control "1" gets an entry effect, but only on a first entry.
        if ((vo.getLevel() >= 40 || "1".equals(vo.getVip()) || "1".equals(vo.getControl()))
                && mLiveEffectWrap != null) {
            if (vo != null && !StringUtil.isEmpty(vo.getIsFirstIncome())
                    && "1".equals(vo.getIsFirstIncome())) {
                mLiveEffectWrap.addPerson(vo);
            }
        }

        if (mPersonWarp != null) {

            // Every entry updates the audience list.
            mPersonWarp.updateList(vo);
        }

        // Entries are shown as type 1 with welcome type 2, and only first entries get a welcome
        // line in the list.
        if (mReplywarp != null) {
            vo.setType("1");
            ToolUtils.getRandomNumber(0, 3);
            vo.setWelcomeType("2");
            vo.setContent("进入直播间");
            //只有第一次才跑马灯
            if (!StringUtil.isEmpty(vo.getIsFirstIncome()) && "1".equals(vo.getIsFirstIncome())) {
                mReplywarp.addData(vo);
            }
        }
    }

    @Override
    public void ChatMsgCall(io.rong.imlib.model.Message message) {
        // Skips messages without a room or for another chat room.
        if (mLiveVo == null || TextUtils.isEmpty(mLiveVo.getId())) {
            return;
        }
        if (!message.getTargetId().equals(mLiveVo.getId())) {
            return;
        }

        final TextMessage content = (TextMessage) message.getContent();
        // The message data is JSON in the text message's extra field.
        final MsgVo mMsgvo = InterfaceResultParser.getMsgVoFromJson(content.getExtra());
        LogApp.i(TAG, "-----ChatMsgCall---收到融云扩展消息" + content.getExtra());
        if (content == null) {
            return;
        }
        // A message with no parsed data or no type is dropped.
        if (mMsgvo == null || TextUtils.isEmpty(mMsgvo.getType())) {
            return;
        }
        // A non-empty message body overrides the content from the extra field.
        if (!isEmpty(content.getContent())) {
            mMsgvo.setContent(content.getContent());
        }
        // Branches on the string type code. Many branches post to the UI thread because this
        // callback can come from another thread.
        switch (mMsgvo.getType()) {
            case "1":
                // Type 1 is an entry. The rank label updates from its daily-board data, except in
                // a RecordWatchActivity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mMsgvo.getLiveDailyBoard() != null && mMsgvo.getLiveDailyBoard().size() != 0 && !(mActivity instanceof RecordWatchActivity)) {
                            if (mMsgvo.getLiveDailyBoard().get(0).getIsShowDailyBoard() == 1) {
                                mDayRankData = mMsgvo.getLiveDailyBoard().get(0);
                                mDayPreNum = mDayRankData.getPreNums();
                                mDailyNums = mDayRankData.getNums();
                                mIsOnBoard = mDayRankData.getIsOnBoard();
                                updateLiveDayRankData(mMsgvo.getLiveDailyBoard().get(0).getIsOnBoard(), mDayRankData.getRanking());
                                tv_rank_live_top.setVisibility(View.VISIBLE);
                            } else {
                                tv_rank_live_top.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                // Outside recorded watch mode, the entry is added to the audience list and the
                // shown audience count is updated from opt4.
                if (mPersonWarp != null && mMsgvo != null) {
                    if (STATE_LIVE != STATE_WATCH_RECORD) {
                        if (!isEmpty(mMsgvo.getUserid())) {
                            addPerson(mMsgvo);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mMsgvo != null && mPersonWarp != null && mPersonWarp.live_user_number != null && !TextUtils.isEmpty(mMsgvo.getOpt4())) {
                                    mPersonWarp.live_user_number.setText(String.format("%s", mMsgvo.getOpt4()));
                                }
                            }
                        });
                    }
                    // The host's showcoin is updated when the entry carries one.
                    if (!TextUtils.isEmpty(mMsgvo.getShowcoin())) {
                        updateMengNumber(mMsgvo.getShowcoin());
                    }
                }
                break;
            case "3":
                //发言
                if (mReplywarp != null) {
                    // Type 3 is a chat line.
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "4":
                //礼物
                runOnUiThread(new Runnable() {
                    // Type 4 is a gift. The rank data is copied, and the label is shown or hidden
                    // from the board flag.
                    @Override
                    public void run() {
                        if (mMsgvo.getLiveDailyBoard() != null && mMsgvo.getLiveDailyBoard().size() != 0) {
                            mDayRankData = mMsgvo.getLiveDailyBoard().get(0);
                            mDayPreNum = mDayRankData.getPreNums();
                            mDailyNums = mDayRankData.getNums();
                            mIsOnBoard = mDayRankData.getIsOnBoard();
                            if (mMsgvo.getLiveDailyBoard().get(0).getIsShowDailyBoard() == 1) {
                                tv_rank_live_top.setVisibility(View.VISIBLE);
                                updateLiveDayRankData(mMsgvo.getLiveDailyBoard().get(0).getIsOnBoard(), mDayRankData.getRanking());
                            } else {
                                tv_rank_live_top.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    // The rank update above is already posted, but while the record overlay is up
                    // the gift effect and counts are skipped.
                    return;
                }
                updateMengNumber(mMsgvo.getShowcoin());
                LogApp.e(LiveEffectWrap.TAG, "Index:" + mMsgvo.getIndex() + "    Num:" + mMsgvo.getNums());
                if (mLiveEffectWrap != null) {
                    // The gift plays as an effect and updates the sender in the audience list.
                    mLiveEffectWrap.addItem(mMsgvo);
                }
                if (mPersonWarp != null && mMsgvo != null) {
                    mPersonWarp.updateList(mMsgvo);
                }

                break;
            case "5":
                //单禁言
                if (isMyself(mMsgvo.getUserid())) {
                    // Type 5 mutes this user when it is the target.
                    if (mLiveVo != null) {
                        mLiveVo.setGag("1");
                    }
                }
                break;
            case "6":
                //点赞
                if (viewRecord.getVisibility() == View.VISIBLE || STATE_LIVE == STATE_WATCH_RECORD) {
                    // Type 6 is a like; it is ignored while the record overlay shows and in
                    // recorded watch mode.
                    return;
                }
                final int fabulousCount = StringUtil.string2int(mMsgvo.getFabulousCount());
                LogApp.d(TAG, "点赞总数---fabulousCount--------" + String.valueOf(fabulousCount));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A count of 0 leaves the labels alone.
                        if (fabulousCount != 0) {
                            setLikeNumber(tvLike_v, String.valueOf(fabulousCount));
                            setLikeNumber(tvLike_h, String.valueOf(fabulousCount));
                            LogApp.d(TAG, "运行在线程中点赞总数---fabulousCount--------" + String.valueOf(fabulousCount));
                            // Every 400th like plays a burst. For example, 800 does and 801
                            // doesn't. Another user's like bursts from the like counter; this
                            // user's own like, or a like with no sender, bursts from the gift
                            // button.
                            if (fabulousCount % 400 == 0 && fabulousCount != 0) {
                                if (!isEmpty(mMsgvo.getUserid()) && !userInfo.getUserid().equals(mMsgvo.getUserid())) {
                                    if (isLandScape()) {
                                        LikeUtils.startLikeAnimation(LiveBaseActivity.this, tvLike_h, photos);
                                    } else {
                                        LikeUtils.startLikeAnimation(LiveBaseActivity.this, tvLike_v, photos);
                                    }
                                } else {
                                    if (isLandScape()) {
                                        LikeUtils.startLikeAnimation(LiveBaseActivity.this, ivGiftRedpackage_h, photos);
                                    } else {
                                        LikeUtils.startLikeAnimation(LiveBaseActivity.this, ivGiftRedpackage_v, photos);
                                    }
                                }
                            }
                        }
                        // At most one heart per 100 ms; VIP senders get the VIP heart.
                        if ((System.currentTimeMillis() - startTime) > 100) {
                            startTime = System.currentTimeMillis();
                            //小于100ms拒绝展示爱心动画
                            if ("1".equals(mMsgvo.getVip())) {
                                if (isLandScape()) {
                                    LikeUtils.setLikeAnimationOne(mActivity, tvLike_h, vip_photos);
                                } else {
                                    LikeUtils.setLikeAnimationOne(mActivity, tvLike_v, vip_photos);
                                }
                            } else {
                                if (isLandScape()) {
                                    LikeUtils.setLikeAnimationOne(mActivity, tvLike_h, photos);
                                } else {
                                    LikeUtils.setLikeAnimationOne(mActivity, tvLike_v, photos);
                                }

                            }
                        }
                    }
                });
                break;
            case "8":
                //取消禁言
                if (isMyself(mMsgvo.getUserid())) {
                    // Type 8 unmutes this user when it is the target.
                    if (mLiveVo != null) {
                        mLiveVo.setGag("0");
                    }
                }
                break;
            case "9":
                if (mReplywarp != null) {
                    // The prize name and URL are escaped by htmlText before going into the image
                    // tag.
                    mMsgvo.setContent(" 抽中了 “" + htmlText(mMsgvo.getName()) + "” <img src='" + htmlText(mMsgvo.getUrl()) + "'/>");
                    isLotteryMandarin = true;
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "10":
                // Type 10 is a pickup. A gift type of "1" or an empty one isn't shown.
                if (mReplywarp != null && !TextUtils.isEmpty(mMsgvo.getGifttypeNew()) && !mMsgvo.getGifttypeNew().equals("1")) {
                    mMsgvo.setContent(" 捡到了 “" + htmlText(mMsgvo.getName()) + "”<img src='" + htmlText(mMsgvo.getUrl()) + "'/>");
                    isPickMandarin = true;
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "11":
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "12":
                // Type 12 is shown only when it doesn't come from the host.
                if (mReplywarp != null && !mMsgvo.getUserid().equals(mLiveVo.getUserid())) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "13":
                //弹幕消息
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    // Type 13 is a barrage. It runs as a barrage and is also added to the chat
                    // list as a type 3 line showing the comment text.
                    return;
                }

                updateMengNumber(mMsgvo.getShowcoin());
                if (mReplywarp != null) {
                    mReplywarp.addBarrageData(mMsgvo);
                    mMsgvo.setContent(mMsgvo.getComment());
                    mMsgvo.setType("3");
                    mReplywarp.addData(mMsgvo);
                }
                if (mPersonWarp != null && mMsgvo != null) {
                    mPersonWarp.updateList(mMsgvo);
                }
                break;
            case "14":
                // Type 14 calls the one-minute stop hook.
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receiveStopTimeOneMin();
                    }
                });
                break;
            case "16":
                //加入房间
                if (STATE_LIVE != STATE_PUSH) {
                    return;
                }
                if (mPersonWarp != null) {
                    addPerson(mMsgvo);
                    if (!TextUtils.isEmpty(mMsgvo.getOpt4())) {
                        mPersonWarp.live_user_number.setText(mMsgvo.getOpt4());
                    }
                }
                break;
            case "25":
                // Type 25 updates the list and shows nums as the audience count.
                if (mPersonWarp != null && mMsgvo != null) {
                    mPersonWarp.updateList(mMsgvo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mPersonWarp.live_user_number != null) {
                                mPersonWarp.live_user_number.setText(String.format("%s", mMsgvo.getNums()));
                            }
                        }
                    });
                }
                break;
            case "32":
            case "33":
            case "34":
                // Types 32 to 34 are gift notices, skipped while recording.
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (mLiveEffectWrap != null) {
                    mLiveEffectWrap.addGiftNotification(mMsgvo);
                }
                break;
            case "35":
                // Type 35 is shown only to the user it names.
                if (viewRecord.getVisibility() == View.VISIBLE || mLiveEffectWrap == null
                        || isEmpty(mMsgvo.getUserid()) || !userInfo.getUserid().equals(mMsgvo.getUserid())) {
                    return;
                }
                mLiveEffectWrap.addGiftNotification(mMsgvo);
                break;
            case "40":
                //礼物
                mMsgvo.setGift(mMsgvo.getGiftId());
                // Type 40 is a gift whose id is in giftId; the id is copied into gift before the
                // effect plays.
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }
                LogApp.e(LiveEffectWrap.TAG, "Index:" + mMsgvo.getIndex() + "    Num:" + mMsgvo.getNums());
                if (mLiveEffectWrap != null) {
                    mLiveEffectWrap.addItem(mMsgvo);
                }
                if (mPersonWarp != null && mMsgvo != null) {
                    mPersonWarp.updateList(mMsgvo);
                }
                break;
            case "100":
                //连麦消息
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    // Type 100 is a connection request. Only the host it targets handles it, and
                    // only in a multi-stream room.
                    return;
                }
                LogApp.d(TAG, "艺人收到连麦申请 100----");
                if (STATE_LIVE == STATE_PUSH) {
                    if (isMyself(mMsgvo.getTo_userid())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isConnectionRoom()) {
                                    receiveMsgUpdataApplyLive(mMsgvo);
                                }
                            }
                        });
                    }
                }
                break;
            case "101":
                LogApp.d(TAG, "艺人同意您的连麦申请 101----");
                // Type 101 is the host's acceptance. Real-time viewers pass it to the stream hook
                // in a multi-stream room.
                if (STATE_LIVE == STATE_WATCH_REALTIME) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnectionRoom()) {
                                receiveMsgUpdataStreamOfWatch(mMsgvo);
                            }
                        }
                    });
                }
                break;
            case "102":
                LogApp.d(TAG, "副艺人推流成功，艺人开始观看，并更新混流设置 102----");
                // Type 102: the targeted host starts watching the second stream, and everyone else
                // marks the room connected.
                if (STATE_LIVE == STATE_PUSH) {
                    if (isMyself(mMsgvo.getTo_userid())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isConnectionRoom()) {
                                    receiveMsgPublishStartWatch(mMsgvo);
                                }
                            }
                        });

                    }
                } else {
                    mLiveVo.setConnect("1");
                }
                break;
            case "103":
                // Type 103: the targeted user runs the close hook, and everyone else marks the
                // room unconnected.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (userInfo.getUserid().equals(mMsgvo.getTo_userid())) {
                            if (isConnectionRoom()) {
                                receiveMsgCloseConnection();
                            }
                        } else {
                            mLiveVo.setConnect("0");
                        }
                    }
                });
                break;
            case "104":
                // Type 104 with connect "0" marks the room unconnected and runs the close hook,
                // while running.
                if (isRunning && mLiveVo != null && "0".equals(mMsgvo.getConnect())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isConnectionRoom()) {
                                mLiveVo.setConnect(mMsgvo.getConnect());
                                receiveMsgCloseConnection();
                                LogApp.e(ZegoLiveManager.TAG, "TYPE_UPDATE_CONNECT_STATE");
                            }
                        }
                    });
                }
                break;
            case "110":
                // Type 110 passes a new mix address to real-time viewers.
                if (STATE_LIVE == STATE_WATCH_REALTIME) {
                    receiveMsgUpdateMix(mMsgvo.getMix());
                }
                break;
            case "111":
                // Type 111 ends the live stream for the host and real-time viewers: any connection
                // is closed, and ExitLogic(3) runs one second later if still running.
                falg = true;
                if (isRunning) {
                    if (STATE_LIVE != STATE_PUSH && STATE_LIVE != STATE_WATCH_REALTIME) {
                        return;
                    }
                    force_close = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onCloseConnect(false, null);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isRunning) {
                                        LogApp.e(TAG, "  ExitLogic(3) ");
                                        ExitLogic(3);
                                    }
                                }
                            }, 1000L);
                        }
                    });
                }
                break;
            case "112":
                // 主播暂停直播
                if (STATE_LIVE == STATE_WATCH_REALTIME) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CheckLiveState();
                            isLivePause = true;
                        }
                    });
                }
                break;
            case "113":
                // Type 113 resumes watching and clears the pause flag.
                if (STATE_LIVE == STATE_WATCH_REALTIME) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LiveWatchResume();
                            isLivePause = false;
                        }
                    });
                }
                break;
            case "133":
                // Type 133 is a forced close. Outside recorded watch mode it stores the message
                // and closes toward the end page.
                falg = true;
                if (STATE_LIVE != STATE_WATCH_RECORD) {
                    force_close = true;
                    isPublishing = false;
                    isGoLiveEnd = true;
                    forceMsgVo = mMsgvo;
                    closeActivity();
                }
                break;
            case "144":
                falg = true;
                // Type 144 exits the room when it names this user.
                if (userInfo.getUserid().equals(mMsgvo.getUserid())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ExitLogic(1);
                        }
                    });
                }
                break;
            case "145":
                // Type 145 calls the ten-minute stop hook.
                if (viewRecord.getVisibility() == View.VISIBLE) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        receiveStopTimeTenMin();
                    }
                });
                break;
            case "401":
                // Types 401 and 402 are manager changes added to the chat list.
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "402":
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                break;
            case "403":
                // Type 403 reaches the deny hook for running real-time viewers.
                if (isRunning && STATE_LIVE == STATE_WATCH_REALTIME) {
                    receiveMsgDenyConnection(mMsgvo);
                }
                break;
            case "456":
                //全体禁言
                mLiveVo.setBanComment(1);
                // Type 456 bans comments for everyone; the input bar is closed if open and a
                // notice is added.
                if (commonInputBar != null && commonInputBar.isInputMethodOpened()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            commonInputBar.hideChatInputBar();
                        }
                    });
                }
                mMsgvo.setContent("主播 已开启全体禁言");
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                // Recording viewers get the line but no toast.
                if (STATE_LIVE != STATE_WATCH_RECORD) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTools.showToast(LiveBaseActivity.this, "已开启全体禁言");
                        }
                    });
                }
                break;
            case "457":
                //取消全体禁言
                mLiveVo.setBanComment(0);
                // Type 457 lifts the ban and adds a notice line.
                mMsgvo.setContent("主播 已取消全体禁言");
                if (mReplywarp != null) {
                    mReplywarp.addData(mMsgvo);
                }
                if (STATE_LIVE != STATE_WATCH_RECORD) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastTools.showToast(LiveBaseActivity.this, "已取消全体禁言");
                                }
                            });
                        }
                    });
                }
                break;
            case "458":
                // Type 458 reaches the countdown helper for real-time viewers.
                if (STATE_LIVE == STATE_WATCH_REALTIME && mDiamondCoundDownUtil != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastTools.showToast(mActivity, "0点后捡礼奖励重置");
                            mDiamondCoundDownUtil.sendZeroMsg();
                        }
                    });
                }
                break;
            case "1000":
                LogApp.e("Mira", "-----预设直播间");
                // Type 1000 copies the non-empty stream addresses and show id into the room, then
                // calls the reset hook.
                if (mLiveVo != null) {
                    if (!StringUtil.isEmpty(mMsgvo.getStreamA())) {
                        mLiveVo.setStreamA(mMsgvo.getStreamA());
                    }
                    if (!StringUtil.isEmpty(mMsgvo.getStreamMix())) {
                        mLiveVo.setStreamMix(mMsgvo.getStreamMix());
                    }
                    if (!StringUtil.isEmpty(mMsgvo.getShowid())) {
                        mLiveVo.setId(mMsgvo.getShowid());
                    }
                    resetStreamMsgVo(mLiveVo);
                }
                break;
            case "2000":
                // Type 2000 is a like-milestone prize, ignored in a RecordWatchActivity.
                if (mActivity instanceof RecordWatchActivity) {
                    //如果是回放就直接消失
                    return;
                }
                // Round number, prize name and image URL are escaped before going into the markup.
                String msg = "点爆了第" + htmlText(mMsgvo.getRoundNo()) + "个赞，获得了" + htmlText(mMsgvo.getName()) + "<img src='" + htmlText(mMsgvo.getUrl()) + "'/>";
                if (mReplywarp != null) {
                    mMsgvo.setContent(msg);
                    mReplywarp.addData(mMsgvo);
                }
                // Only this user, on the device whose IMEI matches, updates the balance and sees
                // the result dialog.
                if (mMsgvo.getUserid().equals(userInfo.getUserid()) && DeviceInfoUtil.getIMEI(mActivity).equals(mMsgvo.getImei())) {
                    userInfo.setAccount(mMsgvo.getAmount());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDialogLotteryResult == null) {
                                // The result dialog is created once; its gift-back button sends a
                                // gift to the chosen user.
                                mDialogLotteryResult = new DialogLotteryResult(LiveBaseActivity.this, new DialogLotteryResult.LotteryCallBack() {
                                    @Override
                                    public void SendGift(String userID) {
                                        sendGift(userID);
                                    }
                                });
                            }
                            if (!mDialogLotteryResult.isShowing()) {
                                mDialogLotteryResult.showDialog("" + mMsgvo.getBaozanAdd(), mMsgvo.getGift(), "真幸运，您得了：" + mMsgvo.getName(), mMsgvo.getBigUrl(), 0, "" + mMsgvo.getPrice(), false);
                            }
                        }
                    });
                }
                break;
            case "2001":
                // Type 2001 hides the diamond countdown when it names this user.
                if (userInfo.getUserid().equals(mMsgvo.getUserid())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mDiamondCoundDownUtil != null) {
                                mDiamondCoundDownUtil.hideDiamond();
                            }
                        }
                    });
                }
                break;
            case "105":
                // Type 105 closes the apply dialog only when it targets this user and carries this
                // device's mark.
                if (userInfo.getUserid().equals(mMsgvo.getTo_userid()) && !TextUtils.isEmpty(apply_mark) && apply_mark.equals(mMsgvo.getMark())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeApplyDialog();
                            //弹出提示框
                            ToastTools.showToast(mActivity, "抱歉，您的另一台设备正在连麦中！");
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Escapes HTML characters in the string form of any value; a null value becomes the text
     * "null".
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void ChatPrivateMsgCall(io.rong.imlib.model.Message message) {

        // Only text messages are read. The extra field is parsed as a map, and one specific type
        // value shows the result popup.
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            Gson gson = new Gson();
            Map map = gson.fromJson(textMessage.getExtra(), Map.class);
            if (map != null && "学生实操成绩".equals(map.get("type"))) {
                ShiCaoBean shiCaoBean = gson.fromJson(textMessage.getExtra(), ShiCaoBean.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first matching message shows the popup.
                        if (isShow) {
                            popupResult(new View(LiveBaseActivity.this), shiCaoBean.getData());
                        }
                        isShow = false;
                    }
                });

            }
        }
    }

    private void popupResult(final View view, ShiCaoBean.DataBean result) {
        // Full-width popup whose image depends on the result text; an unmatched result leaves the
        // layout's default image.
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_media_result, null);
        final PopupWindow popupWindowResult = new PopupWindow(inflate);
        popupWindowResult.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowResult.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowResult.setBackgroundDrawable(new BitmapDrawable());
        ImageView image = inflate.findViewById(R.id.iv_media_result);
        switch (result.getResult()) {
            case "优秀":
                image.setImageResource(R.drawable.icon_media_result_success);
                break;
            case "良好":
                image.setImageResource(R.drawable.icon_media_result_1);
                break;
            case "不及格":
                image.setImageResource(R.drawable.icon_media_result_failed);
                break;
        }
        popupWindowResult.setOutsideTouchable(true);
        popupWindowResult.setFocusable(true);
        popupWindowResult.setAnimationStyle(R.style.take_photo_anim);
        VdsAgent.showAtLocation(popupWindowResult, view, Gravity.CENTER, 0, 0);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowResult.dismiss();
            }
        });
        // Dims the window to half while the popup shows; dismissing it restores full opacity.
        backgroundAlpha(LiveBaseActivity.this, 0.5f);
        //设置popupWindow消失监听事件
        popupWindowResult.setOnDismissListener(
                new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        backgroundAlpha(LiveBaseActivity.this, 1f);
                    }
                });
    }

    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Sets the whole window's alpha, from 0.0 to 1.0.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    public void updateLiveDayRankData(int eggIncomeState, int rankPosition) {
        // State 0, or a position of 0 or less, shows the outside-the-top-ten text; otherwise the
        // label shows the rank number.
        if (eggIncomeState == 0) {
            tv_rank_live_top.setText("日榜10+");
            return;
        }
        //rankPosition<=0 代表还没排行
        if (rankPosition == 0) {
            tv_rank_live_top.setText("日榜10+");
        } else {
            if (rankPosition <= 0) {
                tv_rank_live_top.setText("日榜10+");
            } else {
                tv_rank_live_top.setText("日榜 第" + rankPosition + "名");
            }
        }

    }

    protected void UpdateView() {
        // Reads the screen size and updates the reply list, input bar, effects and bottom bars for
        // the current orientation.
        int orientation_ = mActivity.getRequestedOrientation();
        // 屏幕宽度
        screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
        // 屏幕的高度
        screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
        if (mReplywarp != null) {
            mReplywarp.updateOrientation();
        }
        if (commonInputBar != null && mLiveVo != null) {
            // The input bar gets 1 for landscape and 0 for portrait, and only when a room exists.
            commonInputBar.UpdateView(isLandScape() ? 1 : 0);
        }
        // 特效的更新
        if (mLiveEffectWrap != null) {
            // The effect helper gets the raw requested orientation.
            mLiveEffectWrap.UpdateView(orientation_, false);
        }
        if (isLandScape()) {
            if (llBottonView_h != null) {
                llBottonView_h.setVisibility(View.VISIBLE);
                tvLike_v.setVisibility(View.GONE);
            }
            if (llBottonView_v != null) {
                llBottonView_v.setVisibility(View.GONE);
                tvLike_v.setVisibility(View.GONE);
            }
        } else {

            if (llBottonView_v != null) {
                llBottonView_v.setVisibility(View.VISIBLE);
                tvLike_v.setVisibility(View.VISIBLE);
            }
            if (llBottonView_h != null) {
                llBottonView_h.setVisibility(View.GONE);
                tvLike_v.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps Global.isLANDSCAPE in step with the requested orientation.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Global.isLANDSCAPE = true;
        } else {
            Global.isLANDSCAPE = false;
        }

        UpdateView();
        // After closeActivity turns a landscape screen to portrait, this finishes the close 100 ms
        // later.
        if (!isRunning) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 100);
        }
    }

    @Override
    public void run() {
        // Loops once a second until isRunning is false, then ends on its own.
        while (isRunning) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                new Thread(this).start();
            }
            //每隔约8秒检测一次连接是否正常
            if (CountConnect >= 8) {
                // A check starts only when none is in flight, and the counter resets then. The
                // first check comes on the 9th pass and later ones every 8 passes; while a check
                // is in flight the counter keeps rising, so the next one starts as soon as the
                // flag clears.
                if (isAllowConnectTest == false) {
                    isAllowConnectTest = true;
                    CountConnect = 0;
                    watchConnecting();
                }
            }
            CountConnect++;
            // Each second the reply and audience helpers step on the UI thread, only when they
            // report work.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mReplywarp != null) {
                        if (mReplywarp.isNeedRun()) {
                            mReplywarp.run();
                        }
                    }
                    if (mPersonWarp != null) {
                        if (mPersonWarp.isRunning()) {
                            mPersonWarp.run();
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops every handler and drops it, so no delayed message runs after destroy.
        super.onDestroy();
        if (mWatchHandler != null) {
            mWatchHandler.removeMessages(1);
            mWatchHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDayRankHandler != null) {
            mDayRankHandler.removeCallbacksAndMessages(null);
            mDayRankHandler = null;
        }
        if (recordHandler != null) {
            recordHandler.removeCallbacksAndMessages(null);
            recordHandler = null;
        }

        // run() ends after its current sleep, also when the room is closed without closeActivity.
        isRunning = false;
        // Only the field is cleared; the thread ends through isRunning.
        if (mThread != null) {
            mThread = null;
        }
        screenChangeListener = null;

        // Unregisters the receiver only if it was registered.
        UnRegisterNetWorkReceiver();

        // Clears the input method manager's reference to this activity.
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        if (connection != null) {
            // Unbinds the record service bound in initRecord.
            unbindService(connection);
        }
        finish();
    }

    /**
     * 停止释放资源的时候“使用”，切忌乱用
     */
    protected void releaseResource() {

        // Resets the shared landscape flag and removes every listener and helper this screen
        // registered.
        Global.isLANDSCAPE = false;
        EventBus.getDefault().unregister(this);
        isRunning = false;
        // Stops call-state listening.
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        mPhoneStateListener = null;

        // Each helper is released only if it was created.
        if (mPersonWarp != null) {
            mPersonWarp.release();
        }
        if (mReplywarp != null) {
            mReplywarp.release();
        }
        if (mLiveEffectWrap != null) {
            mLiveEffectWrap.release();
        }
        EmojiUtil.getInstance().destory();
        // Dismisses and releases the profile dialog.
        loaduserinfo.onDestotyDialog();

        // Stops both rain views and the particle emitter.
        stopAllFolatingRain();
        RongCloudEvent.getInstance().removeRedPointCallBack(this);
        RongCloudEvent.getInstance().setChatMsgListener(null);
        RongIMClient.setChatRoomActionListener(null);
        // Drops the watermark helper.
        if (mVideoWatermarkWrap != null) {
            mVideoWatermarkWrap.release();
            mVideoWatermarkWrap = null;
        }

    }

    public void startFloatingRain(final FloatingRainView floatingRainView, final MsgVo msgVo) {
        // Tapping the rain opens the sender's profile unless that dialog is already showing.
        if (floatingRainView != null) {
            floatingRainView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if (!loaduserinfo.dialogVideoPersonWrap.isShowing()) {
                        LoadUserInfo(msgVo.getUserid());
                    }
                }
            });
            floatingRainView.startRain(msgVo);
        }
    }

    public void stopFloatingRain(final FloatingRainView floatingRainView) {
        if (floatingRainView != null) {
            // Stops at once on the main thread; from another thread the stop is posted.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                floatingRainView.stopRainNow();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        floatingRainView.stopRainNow();
                    }
                });
            }
        }
    }

    public void stopAllFolatingRain() {
        stopFloatingRain(floating_rain_view1);
        stopFloatingRain(floating_rain_view2);
        // Stops new particles; ones already on screen finish.
        if (particleSystem != null) {
            particleSystem.stopEmitting();
        }
    }


    /**
     * If STATE_LIVE is 1 and the sender is this user, the gift id is re-sent as message type "18".
     * The first png in filesPnglist whose lowercased name ends with "<gift>.png" then decodes
     * gift_id_<gift>.png and starts one particle rain.
     */
    public void dealFloatRain(MsgVo msgVo) {
        if (msgVo == null) {
            return;
        }
        mViewFloatRain = findViewById(R.id.view_float_rain);
        // Compares against STATE_WATCH_REALTIME; in that mode the sender's own gift is re-sent as
        // type 18 with only the gift id.
        if (STATE_LIVE == STATE_WATCH_REALTIME && isMyself(msgVo.getUserid())) {
            MsgVo msgVo1 = new MsgVo();
            msgVo1.setGift(msgVo.getGift());
            sendMessage(msgVo1, "18");
        }

        // Needs a gift id. Matches by file-name ending but decodes the fixed gift_id_<gift>.png
        // path.
        if (!StringUtil.isEmpty(msgVo.getGift())) {
            for (int i = 0; i < filesPnglist.size(); i++) {
                if (filesPnglist.get(i).getName().toLowerCase().endsWith(msgVo.getGift() + ".png")) {
                    String path = FileUtil.getPath() + File.separator + "gift_id_" + msgVo.getGift() + ".png";


                    Bitmap bitmap = null;

                    // 设置图片的采样率，降低图片像素
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves each side; for example, a 200 × 200 png decodes to
                    // 100 × 100.
                    options.inSampleSize = 2;
                    //确定采样率使用的策略
                    options.inScaled = true;

                    // 压缩图片
                    bitmap = BitmapFactory.decodeFile(path, options);//压缩
                    // A file that fails to decode gives no rain.
                    if (bitmap != null) {
                        particleSystem = LikeUtils.startGiftScreenRain(this, mViewFloatRain, bitmap,
                                10, 100f, new LinearInterpolator(), 3000);

                    }
                    // Only the first matching file is used.
                    break;

                }
            }
        }

    }

    /**
     * 判断飘屏当前的礼物是否与消息中的礼物相同
     */
    public boolean isFloatingSameGif(FloatingRainView floatingRainView, MsgVo msgVo) {
        if (floatingRainView != null && msgVo != null) {
            // The view's tag holds the gift it shows; a missing tag or gift means no match.
            TagMsg tag = (TagMsg) floatingRainView.getTag();
            if (tag != null && tag.getGift() != null && tag.getGift().equals(msgVo.getGift())) {
                return true;
            }
        }

        return false;
    }

    //比较两个效果发送的时间，哪个更早点
    public boolean compareFloatingStartTime(FloatingRainView fl, FloatingRainView fl2) {
        if (fl != null && fl2 != null) {
            TagMsg tag = (TagMsg) fl.getTag();
            TagMsg tag2 = (TagMsg) fl2.getTag();
            if (tag != null && tag2 != null) {
                // True only when both tags exist and the first started strictly earlier; equal
                // times give false.
                if (tag.getStartTime() < tag2.getStartTime()) {
                    return true;
                }
            }

        }
        return false;

    }

    //设置屏幕状态变化的监听
    public void setScreenChangeListener(ILiveScreenChangeListener screenChangeListener) {
        // Only one listener is held, and a new call replaces it.
        this.screenChangeListener = screenChangeListener;
    }

    /**
     * 展示进入通知
     */
    protected void showNotif(String content, boolean isRed) {
        // Returns while the activity is gone and creates the note helper on first use.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (noteAnimation == null) {
            noteAnimation = new NoteAnimation(mActivity);
        }
        noteAnimation.isShowing();
    }

    @Subscribe
    public void showNotifEvent(ShowNotifyEvent event) {
        // Events without a user are dropped, and only events about the current host act.
        if (event.getUserVo() == null) {
            return;
        }
        if (mLiveVo.getUserid().equals(event.getUserVo().getUserid())) {
            // Event type 1 updates the follow state; any other type shows a notice.
            if (event.getEventType() == 1) { //展示关注通知
                if (mLiveVo != null) {
                    mLiveVo.setContact(event.getContact());
                    updateFocusText();
                }
            } else {
                showNotif(event.text, event.isRed);
            }

        }
    }

    public boolean initFloatingRainBitmap() {
        // Collects png files, matched case-insensitively; a null listing adds nothing. The method
        // returns true in every case.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().toLowerCase().endsWith(".png")) {
                    filesPnglist.add(files[i]);
                }
            }

        }
        LogApp.e("Robin", "bitmaps=====" + bitmaps.size());

        return true;
    }

    public void showRecordPop(int type) {
        // Anchors the tip at the start button for the current orientation.
        int[] pos = new int[2];
        if (isLandScape()) {
            imgRecordStart_h.getLocationOnScreen(pos);
        } else {
            imgRecordStart_v.getLocationOnScreen(pos);
        }
        final PopupWindow window = RecordPopupWindow.showRecordPopupWindow(this, getWindow().getDecorView(), type, pos[0], pos[1]);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                window.dismiss();
            }
        };
        // The tip closes after one second.
        handler.sendEmptyMessageDelayed(0, 1 * 1000);
    }

    public void initRecord() {
        // Screen capture needs Lollipop or newer; older devices bind nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = new Intent(this, RecordService.class);
            bindService(intent, connection, BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //在允许权限后继续执行点击录制余下的事件
        if (isRecordClick) {
            // Cleared first so one click resumes the flow only once.
            isRecordClick = false;
            // A granted storage or audio permission runs checkRecord again, which then asks for
            // the next missing permission or opens the overlay.
            if (requestCode == STORAGE_REQUEST_CODE || requestCode == AUDIO_REQUEST_CODE) {
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //开启录制判断
                    checkRecord();
                }
            }
        }
    }
	private void checkRecord()
	{
		// Marks this click as waiting for a permission result.
		isRecordClick = true;
		// Storage is asked for first; audio is asked for only once storage is granted.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED)
		{

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					STORAGE_REQUEST_CODE);
		} else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
				!= PackageManager.PERMISSION_GRANTED) {

			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.RECORD_AUDIO},
					AUDIO_REQUEST_CODE);
		} else
		{

			// With both permissions, the normal layout is swapped for the record overlay of the
			// current orientation, set to its idle state.
			if (isLandScape())
			{
				layoutNormal.setVisibility(View.GONE);
				viewRecord.setVisibility(View.VISIBLE);
				llRecord_h.setVisibility(View.VISIBLE);
				llScreenshot_h.setVisibility(View.VISIBLE);
				llRecordExit_h.setVisibility(View.VISIBLE);
				imgRecordRestart_h.setVisibility(View.GONE);
				imgRecordExit_h.setVisibility(View.GONE);
				llRecordUpload.setVisibility(View.GONE);
				ivClosePublish.setVisibility(View.GONE);
				horizontalProgress.setMineLine();
				circularProgress_h.setProgress(0);
				imgRecordStart_h.setImageResource(R.drawable.ic_record_start);
			} else
			{
				layoutNormal.setVisibility(View.GONE);
				viewRecord.setVisibility(View.VISIBLE);
				rlRecord_v.setVisibility(View.VISIBLE);
				llScreenshot_v.setVisibility(View.VISIBLE);
				llRecordExit_v.setVisibility(View.VISIBLE);
				imgRecordRestart_v.setVisibility(View.GONE);
				imgRecordExit_v.setVisibility(View.GONE);
				llRecordUpload.setVisibility(View.GONE);
				ivClosePublish.setVisibility(View.GONE);
				horizontalProgress.setMineLine();
				circularProgress_v.setProgress(0);
				imgRecordStart_v.setImageResource(R.drawable.ic_record_start);
			}
			// The start tip shows 300 ms later, once the overlay is laid out.
			new Handler()
			{
				@Override
				public void handleMessage(Message msg)
				{
					super.handleMessage(msg);
					showRecordPop(0);
				}
			}.sendEmptyMessageDelayed(0, 300);
		}
	}
	public void showGuide()
	{
		// Shows the live guide popup over the whole window.
		GuidePopupWindow.showGuidePopup(mActivity,
				getWindow().getDecorView(), GuidePopupWindow.FLAG_LIVE, isLandScape());
	}
	private void startRecord()
	{
		// Saved so onActivityResult can tell a grant that came back quickly.
		startRecordTime = System.currentTimeMillis();
		// Asks for screen capture; the result arrives in onActivityResult with request code 101.
		startActivityForResult(projectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE);
	}
	public void stopRecord()
	{
		// Stops the service only if it is recording; isRecord is cleared either way.
		if (recordService != null && recordService.isRunning())
		{
			recordService.stopRecord();
		}
		isRecord = false;
	}
	public void recordStart()
	{
		// Switches the overlay to the recording state for the current orientation.
		if (isLandScape())
		{
			llRecordExit_h.setVisibility(View.GONE);
			llScreenshot_h.setVisibility(View.GONE);
			imgRecordRestart_h.setVisibility(View.VISIBLE);
			imgRecordExit_h.setVisibility(View.VISIBLE);
			isRecord = true;
			imgRecordStart_h.setImageResource(R.drawable.ic_record_ing);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecordUpload.getLayoutParams();
			// In landscape the upload bar spans screenHeight; in portrait it spans screenWidth.
			params.width = screenHeight;
			llRecordUpload.setLayoutParams(params);
		}else
		{
			llRecordExit_v.setVisibility(View.GONE);
			llScreenshot_v.setVisibility(View.GONE);
			imgRecordRestart_v.setVisibility(View.VISIBLE);
			imgRecordExit_v.setVisibility(View.VISIBLE);
			isRecord = true;
			imgRecordStart_v.setImageResource(R.drawable.ic_record_ing);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) llRecordUpload.getLayoutParams();
			params.width = screenWidth;
			llRecordUpload.setLayoutParams(params);
		}
		// Restarts the ticks from 0 and removes any queued tick first so only one chain runs.
		recordProgress = 0;
		recordHandler.removeMessages(0);
		recordHandler.sendEmptyMessage(0);
	}
	public void handleRecord()
	{

		// Combines the service's recording into a new file; a non-empty result is sent to the
		// media scanner.
		recordFile = FileUtil.getRecordFileName();
		String newName = RecordManager.combineVideo(recordService.getRecordFile(), recordFile);
		if (!TextUtils.isEmpty(newName))
		{
			Uri uri = Uri.fromFile(new File(newName));
			//发出广播更新数据
			Intent scannerIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
			mActivity.sendBroadcast(scannerIntent);

		}

		// Created here and shown later by recordShare, after the upload and share URL.
		recordShare = new DialogRecordShare(this, null, isLandScape());
		rlRecord_v.setVisibility(View.GONE);
		llRecord_h.setVisibility(View.GONE);
		recordSeekbar.setProgress(0);
		recordSeekbar.setPadding(DeviceInfoUtil.dip2px(this, 6), 0, DeviceInfoUtil.dip2px(this, 6), 0);
		llRecordUpload.setVisibility(View.VISIBLE);
		// Dragging comes back once the recording is over.
		setDragVerticalTrue();

		// The upload finishes by adding the watermark. A failure or cancel restores the normal
		// layout.
		uploadAliUtil = new UploadAliUtil(new IAliUploadListener()
		{
			//上传进度
			@Override public void onUploadProgress(int progress)
			{

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
					}
				});

			}
			@Override
			public void onUploadFinish(String filePath, String uploadUrl)
			{

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Log.i("kiki", "------onUploadFinish----uploadUrl= " + uploadUrl);
						// The watermark is added to the local recording, not the uploaded copy.
						addWaterMark(FileUtil.getRecordPath(recordFile),
								mLiveVo.getFakeidstr());
					}
				});
			}
			@Override
			public void onUploadFail()
			{

				ToastTools.showToast(mActivity, "上传失败，请重试");
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						viewRecord.setVisibility(View.GONE);
						rlRecord_v.setVisibility(View.GONE);
						llRecord_h.setVisibility(View.GONE);
						recordSeekbar.setProgress(0);
						llRecordUpload.setVisibility(View.GONE);
						layoutNormal.setVisibility(View.VISIBLE);
						ivClosePublish.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onCancel()
			{

				ToastTools.showToast(mActivity, "上传已取消");
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						viewRecord.setVisibility(View.GONE);
						rlRecord_v.setVisibility(View.GONE);
						llRecord_h.setVisibility(View.GONE);
						recordSeekbar.setProgress(0);
						llRecordUpload.setVisibility(View.GONE);
						layoutNormal.setVisibility(View.VISIBLE);
						ivClosePublish.setVisibility(View.VISIBLE);
					}
				});
			}
		});
		// Uploads the file saved under recordFile.
		uploadAliUtil.uploadFile(getApplicationContext(), recordFile, FileUtil.getRecordPath(recordFile));

	}
	public void addWaterMark(String videoPath, String showId)
	{
		Log.i("kiki", "-----addWaterMark----" + mVideoWatermarkWrap);
		// The helper is created on first use and reused.
		if (mVideoWatermarkWrap == null)
		{
			mVideoWatermarkWrap = new VideoWatermarkWrap(mActivity);
		}
		if (mActivity != null && !mActivity.isFinishing())
		{
			// Runs only while the screen is alive. Gets the watermark image path and an "ID: <id>"
			// label.
			mVideoWatermarkWrap.addVideoWaterMark02(videoPath, makingWatermark(mActivity, showId),
					String.format("ID: %s", showId), new VideoWatermarkWrap.OnAddWaterListener()
					{
						@Override
						public void compileVideoPath(String path)
						{

							// The file is flushed before its size is logged and its name sent.
							lx.travel.live.utils.FileUtil.flushFile(path);
							File file = new File(path);
							Log.i("kiki", "------addWaterMark----videoPath= " + path + " size= " + file.length());
							// Asks the server for a share URL using the watermarked file's name.
							getRecordShareUrl(file.getName(), path);
						}
						@Override
						public void compileProgress(int progress)
						{
							// The seekbar shows the watermark's progress.
							recordSeekbar.setProgress(progress);
						}
					});
		}
	}
	//生成水印
	private String makingWatermark(Activity mContext, String showId)
	{

		// Draws the ID text into a bitmap, saves it to the watermark image path and returns that
		// path.
		Bitmap bitmap = BitmapUtils.drawTextToLeftBottom(
				mContext, String.format("ID: %s", showId), 12, 0xffffff, 0, 0);
		BitmapUtils.saveBitmapToLocalFile(lx.travel.live.utils.FileUtil.getImagePath("watermark").toString(), bitmap, true);
		return lx.travel.live.utils.FileUtil.getImagePath("watermark").toString();
	}
	public void getRecordShareUrl(String fileName, String path)
	{
		RecordShareReuqetModel request = new RecordShareReuqetModel();
		request.url = fileName;
		// The room id is parsed as an integer.
		request.showid = Integer.valueOf(mLiveVo.getId());
		// Sends the recorded time in whole seconds.
		request.timelong = recordTime;
		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
				.getRecordShareUrl(RequestJsonBody.getInstance().getRequestBody(request)))
				.subscribe(new DefaultObservers<BaseResponse<LiveRecordModel>>()
				{
					@Override public void onResponse(BaseResponse<LiveRecordModel> data)
					{

						// Opens the share dialog with the URL and local path, then restores the
						// normal layout.
						recordShare(data.data.url, path);
						llRecordUpload.setVisibility(View.GONE);
						viewRecord.setVisibility(View.GONE);
						rlRecord_v.setVisibility(View.GONE);
						llRecord_h.setVisibility(View.GONE);
						recordSeekbar.setProgress(0);
						llRecordUpload.setVisibility(View.GONE);
						layoutNormal.setVisibility(View.VISIBLE);
						ivClosePublish.setVisibility(View.VISIBLE);

					}
				});
	}
	public void recordShare(String url, String path)
	{
		//分享录屏
		String shareTitle = mLiveVo.getNickname() + "的这段视频太赞了，快来围观！";
		// Shares the recording with the host's photo and a title built from the host nickname.
		recordShare.showDialog(path, url, shareTitle,
				"看遍直播，就爱悦途这个味儿!", mLiveVo.getPhoto()
		);
		recordShare.setShareCallBack(new ShareUtilCallBack()
		{
			@Override
			public void shareSuccess(SHARE_MEDIA share_media, String shareResult)
			{

				ToastTools.showToast(mActivity, "分享成功");
				// The share counts only for viewers, like shareSuccess.
				if (STATE_LIVE != STATE_PUSH)
				{
					shareOperation(share_media, shareResult);
				}
			}
			@Override
			public void shareFailed(int code)
			{

				if (code == 0)
				{
					ToastTools.showToast(mActivity, "分享失败");
				}
			}
			@Override
			public void shareCancel()
			{

				ToastTools.showToast(mActivity, "分享取消");
			}
		});
		// The watermark helper is released once the share dialog opens.
		if (mVideoWatermarkWrap != null)
		{
			mVideoWatermarkWrap.release();
			mVideoWatermarkWrap = null;
		}
	}
	private void exitRecord()
	{
		// Puts the normal layout back and resets the current orientation's controls to idle.
		setDragVerticalTrue();
		llRecordUpload.setVisibility(View.GONE);
		layoutNormal.setVisibility(View.VISIBLE);
		viewRecord.setVisibility(View.GONE);
		ivClosePublish.setVisibility(View.VISIBLE);
		if (isLandScape())
		{
			llRecord_h.setVisibility(View.GONE);
			imgRecordStart_h.setImageResource(R.drawable.ic_record_start);
			llRecordExit_h.setVisibility(View.VISIBLE);
			llScreenshot_h.setVisibility(View.VISIBLE);
			imgRecordRestart_h.setVisibility(View.GONE);
			imgRecordExit_h.setVisibility(View.GONE);
		} else
		{
			rlRecord_v.setVisibility(View.GONE);
			imgRecordStart_v.setImageResource(R.drawable.ic_record_start);
			llRecordExit_v.setVisibility(View.VISIBLE);
			llScreenshot_v.setVisibility(View.VISIBLE);
			imgRecordRestart_v.setVisibility(View.GONE);
			imgRecordExit_v.setVisibility(View.GONE);
		}
		// Ends the tick chain: the queued tick sees -1, resets to 0 and stops.
		recordProgress = -1;
		recordHandler.removeMessages(0);
		recordHandler.sendEmptyMessage(0);
		isRecord = false;
		if (mVideoWatermarkWrap != null)
		{
			mVideoWatermarkWrap.release();
			mVideoWatermarkWrap = null;
		}
	}


	private void sendGift(String id)
	{
		// Sends one free gift at index 0 to the given id.
		BuyGiftRequestModel requestModel = new BuyGiftRequestModel();
		requestModel.showId = StringUtil.string2int(mLiveVo.getId());
		requestModel.giftId = StringUtil.string2int(id);
		requestModel.index = StringUtil.string2int("0");
		requestModel.nums = StringUtil.string2int("1");
		// Batch number: user id, time, gift id and a random number joined by underscores.
		requestModel.giftBatchNumber = UserInfoUtil.getUserInfo(mActivity).getUserid() + "_" + System.currentTimeMillis()
				+ "_" + id + "_" + ToolUtils.getRandomNumber(1000, 9999);
		requestModel.pid = 5;

		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).buyFreeGift(RequestJsonBody.getInstance().getRequestBody(requestModel)))
				.subscribe(new DefaultObservers<BaseResponse<BuyGiftModel>>()
				{
					@Override public void onResponse(BaseResponse<BuyGiftModel> response)
					{
						// Updates and saves the account only when the reply carries data.
						if (null == response || null == response.data)
						{
							return;
						}
						BuyGiftModel model = response.data;
						if (null != model)
						{
							if (null != userInfo)
							{
								userInfo.setAccount("" + model.account);
								UserInfoUtil.saveUserInfo(userInfo, mActivity);
							}
						}
					}
				});
	}


	//加载每日榜数据
	public void loadDayRankDate()
	{
		// Loads the room's daily rank and copies its numbers for the label.
		LoadDayLiveRequestModel request = new LoadDayLiveRequestModel();
		request.setShowid(mLiveVo.getId());
		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).loadDayLiveRankData(RequestJsonBody.getInstance().getRequestBody(request)))
				.subscribe(new DefaultObservers<BaseResponse<LiveDayModel>>()
				{
					@Override public void onResponse(BaseResponse<LiveDayModel> data)
					{
						LogApp.e("Nora", "-------" + data);
						mDayRankData = data.data;
						mDayPreNum = data.data.getPreNums();
						mDailyNums = data.data.getNums();
						mIsOnBoard = mDayRankData.getIsOnBoard();
						// Skipped once onDestroy has cleared the handler.
						if (null != mDayRankHandler)
						{
							LiveBaseActivity.this.runOnUiThread(new Runnable()
							{
								@Override public void run()
								{
									// A shown board updates the label and queues a refresh in five
									// minutes; otherwise the label is hidden.
									if (mDayRankData.getIsShowDailyBoard() == 1)
									{
										tv_rank_live_top.setVisibility(View.VISIBLE);
										mDayRankHandler.sendEmptyMessageDelayed(1, 5*60*1000);
										updateLiveDayRankData(data.data.getIsOnBoard(), data.data.getRanking());
									}
									else
									{
										tv_rank_live_top.setVisibility(View.GONE);
									}

								}
							});
							// Viewers also report watch time three seconds later.
							if (LiveBaseActivity.this instanceof LiveWatchActivity)
							{
								if (mDayRankHandler != null)
									mDayRankHandler.sendEmptyMessageDelayed(2, 3000);
							}
						}

					}
				});
	}


	private void loadTimeWatch()
	{
		// Reports watching for this room; the reply only logs.
		LoadDayLiveRequestModel request = new LoadDayLiveRequestModel();
		request.setShowid(mLiveVo.getId());
		RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).liveWatchTime(RequestJsonBody.getInstance().getRequestBody(request)))
				.subscribe(new DefaultObservers<BaseResponse>()
				{
					@Override public void onResponse(BaseResponse data)
					{
						LogApp.e("Nora", "----");
					}
				});
	}

    //初始化抽奖数据
    protected void initLotteryData() {
    }

    /**
     * Hook the lottery dialog calls to start its countdown.
     */
    protected void startCountTime() {

    }

    /**
     * 刷新日榜累计数据的回调
     */
    private void updateLiveDayRank() {
        // On the board, the top rank is shown; any other rank shows the gap to the rank above. For
        // example, preNums 500 and nums 420 give a gap of 80.
        if (mIsOnBoard == 1) {//上榜了
            if (mDayRankData.getRanking() == 1) {//日榜排名第一
                tv_rank_live_top.setText("日榜 第1名");
            } else {
                tv_rank_live_top.setText("距离上一名还差" + (mDayPreNum - mDailyNums) + "礼");
            }
        } else if (mIsOnBoard == 0) {//未上榜，显示距离进榜的差距
            // Off the board the gap is one more; with preNums 500 and nums 420 it shows 81.
            tv_rank_live_top.setText("距离进榜还差" + (mDayPreNum - mDailyNums + 1) + "礼");
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Three seconds later the label goes back to the rank: 1 to 10 while on the board,
                // otherwise the outside-the-top-ten text.
                upRankTextHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDayRankData.getRanking() > 0 && mDayRankData.getRanking() <= 10 && mIsOnBoard != 0) {
                            tv_rank_live_top.setText("日榜 第" + mDayRankData.getRanking() + "名");
                        } else {//没进榜或者不在10榜单之内
                            tv_rank_live_top.setText("日榜10+");
                        }
                    }
                }, 3 * 1000);
            }
        });
    }

    public void setFastComment() {
        // Lays out quick comments in a flow with 5 dp spacing.
        fm = new FlowLayoutManager();
        rv.setLayoutManager(fm);
        SpaceItemDecoration color = new SpaceItemDecoration(PtrLocalDisplay.dp2px(5));
        rv.addItemDecoration(color);
        FlowAdapter adapter = new FlowAdapter(this, fasterComments);
        rv.setAdapter(adapter);
        // The first full layout of fasterComments inside rv is only a measuring pass. When it ends, rv and
        // its fill_content container are taken out of the content view and the ViewPager pages are
        // built instead.
        fm.setChildLayoutListener(new FlowLayoutManager.ChildLayoutListener() {
            @Override
            public void end(int position) {
                // The first full layout only measures. Then the measuring list is removed and the
                // pager pages are built.
                fm.removeAllViews();
                ((ViewGroup) findViewById(R.id.fill_content)).removeView(rv);
                ((ViewGroup) findViewById(android.R.id.content)).removeView(findViewById(R.id.fill_content));
                // The first page's layout sets maxItem to how many comments fit, and the page is
                // filled with those.
                final ViewPagerItemView vpi = new ViewPagerItemView(LiveBaseActivity.this, fasterComments);
                viewPagerItemViews = new ArrayList<>();
                viewPagerItemViews.add(vpi.getView());
                vpi.setChildLayoutListener(new FlowLayoutManager.ChildLayoutListener() {
                    @Override
                    public void onLayout(int count, int index) {
                        maxItem = count;
                        vpi.invalidate(fasterComments.subList(0, maxItem));
                        // The rest of fasterComments goes onto further pages, so getItems must run after
                        // maxItem holds the first page's count.
                        getItems();
                    }

                    @Override
                    public void end(int position) {

                    }
                });
                // vp shows the pages; getItems adds more pages to the same adapter.
                vp.setAdapter(viewPagerAdapter = new ViewPagerAdapter(viewPagerItemViews));
            }

            @Override
            public void onLayout(int count, int index) {

            }
        });
    }

    public void getItems() {
        // For example, with 20 comments and 8 on the first page, this page starts at 8; if 7 fit,
        // maxItem becomes 15 and the next page starts at 15.
        start = maxItem;
        // This page is handed every remaining comment, and its layout decides how many fit.
        showItems = fasterComments.subList(start, fasterComments.size());
        final ViewPagerItemView vpi = new ViewPagerItemView(this, showItems);
        viewPagerItemViews.add(vpi.getView());
        viewPagerAdapter.notifyDataSetChanged();
        vpi.setChildLayoutListener(new FlowLayoutManager.ChildLayoutListener() {
            @Override
            public void onLayout(int count, int index) {
                // Each page adds its fitted count to maxItem.
                maxItem += count;
                // The page then shows only its own slice.
                vpi.invalidate(fasterComments.subList(start, maxItem));
                // Another page is built while maxItem has not reached the list size. Each page's
                // count moves maxItem forward.
                if (maxItem < fasterComments.size()) {
                    getItems();
                }
            }

            @Override
            public void end(int position) {

            }
        });
    }

    public void getFastComment() {
        // Fetches the quick-comment list.
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).fastComment(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<List<FasterCommentVo>>>() {
            @Override
            public void onResponse(BaseResponse<List<FasterCommentVo>> response) {
                // fasterComments is replaced only on success. On failure the old list stays and no layout
                // is built.
                fasterComments = response.data;
                // Builds the pages from the new list.
                setFastComment();
            }

            @Override
            public int onFailure(String code, String message) {
                return super.onFailure(code, message);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        // A tapped quick comment is sent as type 3 with its id, and the strip and input bar close.
        sendMessage(event.getMesg(), "3", event.getCommentId());//发消息的时候传递id
        ll_fastcomment.setVisibility(View.GONE);
        if (commonInputBar != null) {
            commonInputBar.getMsgContentEdit().setText("");
            commonInputBar.hideChatInputBar();
        }
    }

    /**
     * Hook for type 112 in real-time watch mode.
     */
    protected void CheckLiveState() {

    }

    /**
     * 禮物view布局調整
     *
     * @param isLandscape
     */
    public void updateShowGiftIsLandScapre(boolean isLandscape) {
        // Portrait gets 30 px and landscape 130 dp for the bottom margin.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lottieMiddleGift.getLayoutParams();
        if (!isLandscape) {
            layoutParams.bottomMargin = 30;
        } else {
            layoutParams.bottomMargin = DeviceInfoUtil.dip2px(this, 130);
        }
        lottieMiddleGift.setLayoutParams(layoutParams);
        // The effect helper gets the requested orientation, not the argument.
        if (mLiveEffectWrap != null) {
            /**
             * 播放大礼物的横竖屏配置
             */
            mLiveEffectWrap.setIsLandscape(LiveBaseActivity.this.isLandScape());
        }
    }

    /**
     * 监听这个事件，给钻石弹窗发送操作命令
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void activeDiamond(ActiveDiamodEvent event) {
        // Events that carry a message are passed to the countdown helper, which sends them to
        // other devices.
        if (event.getMsgVo() != null) {//发送多端通知告知别的终端
            if (mDiamondCoundDownUtil != null) {
                mDiamondCoundDownUtil.sendMultiDeviceMsg(event.getMsgVo());
            }
        }
    }


    public void emptyMethod(View v) {
    }

    @Override
    public void ItemOnClick() {

    }

    /**
     * Push mode keeps dragging off; the other modes turn it on.
     */
    private void setDragVerticalTrue() {
        if (STATE_LIVE == STATE_PUSH) {
            mDragVertical.setDragAble(false);
        } else {
            mDragVertical.setDragAble(true);
        }
    }


    /**
     * Called on idle after a ring.
     */
    protected abstract void PhoneCallIDLE();

    /**
     * Called when the phone rings.
     */
    protected abstract void PhoneCallRinging();

    /**
     * Hook with no body here.
     */
    protected void showPauseView() {

    }

    /**
     * Hook for type 113 in real-time watch mode.
     */
    public void LiveWatchResume() {
    }

    /**
     * 关播退出直播间
     *
     * @param type
     */
    protected abstract void ExitLogic(int type);

    /**
     * Hook for type 102 on the targeted host.
     */
    protected void receiveMsgPublishStartWatch(MsgVo msgVo) {

    }


    /**
     * Hook for type 1000 after the stream fields are copied.
     */
    public void resetStreamMsgVo(VideoVo liveVo) {
    }

    /**
     * Hook for type 403.
     */
    protected void receiveMsgDenyConnection(MsgVo msgVo) {
    }

    /**
     * Hook for type 101.
     */
    protected void receiveMsgUpdataStreamOfWatch(MsgVo msgVo) {
    }

    /**
     * Hook for type 100 on the host.
     */
    protected void receiveMsgUpdataApplyLive(MsgVo msgVo) {
    }

    /**
     * Hook for types 103 and 104.
     */
    protected void receiveMsgCloseConnection() {
    }

    @Override
    public void blackAndQuit() {
    }

    /**
     * Hook for type 110.
     */
    public void receiveMsgUpdateMix(String url) {
    }

    @Override
    public void enterSuccess(VideoVo model) {

    }

    /**
     * Type 111 calls it with false and null before exiting.
     */
    protected void onCloseConnect(boolean isSender, SendMessageCallback successCallback) {
    }

    /**
     * Called after every stopRecord in the record flow.
     */
    public void recordStop() {
    }

    /**
     * Hook for type 145.
     */
    public void receiveStopTimeTenMin() {
    }

    /**
     * Hook for type 14.
     */
    public void receiveStopTimeOneMin() {
    }

    /**
     * Hook for a type 105 that matches this device's mark.
     */
    public void closeApplyDialog() {
    }
}
