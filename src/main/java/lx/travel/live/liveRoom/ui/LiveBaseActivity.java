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
     * Callback for a change in screen size. Only one listener is held at a time, because the
     * single screenChangeListener field stores it.
     */
    public interface ILiveScreenChangeListener
    {
        /**
         * Width comes first and height second. Implementations must read them in that order.
         */
        void screenChange(int w,int h);
    }

	/**
	 * Keep these three request codes distinct, so a returning result or permission answer can be
	 * matched to the one request that produced it.
	 */
	private static final int AUDIO_REQUEST_CODE = 103;
	private static final int RECORD_REQUEST_CODE = 101;
	private static final int STORAGE_REQUEST_CODE = 102;
	/**
	 * getSimpleName is taken from this class, not the running subclass, so every subclass logs
	 * under "LiveBaseActivity".
	 */
	protected static  final String TAG = LiveBaseActivity.class.getSimpleName();

	/**
	 * Blank final fields: every constructor must assign each of these exactly once, or the class
	 * will not compile.
	 */
	private final int TYPE_UPDATE_DAYRANK;
	private final int TYPE_TIME_WATCHING;
	/**
	 * Static and not final, so one value is shared by every live room instance in the process. It
	 * outlives any single activity, and any code may overwrite it.
	 */
	public static int STATE_LIVE = 0;
	public boolean isRunning;
	private LoadUserInfo loaduserinfo;
	protected int maxItem;
	public View iv_live_room_return;
	protected PersonWrap mPersonWarp;
	protected boolean isSelfInConnection;
	/**
	 * 是否正在发布或暂停
	 */
	protected boolean isPublishResumeloading;
	/**
	 * Despite the constant-style name, this is a mutable instance field that starts at 0.
	 */
	protected int COUNTTIME;

	protected LiveEffectWrap mLiveEffectWrap;

	protected LottieAnimationView lottieMiddleGift;
	protected DialogLottery lotteryDialog;
	private DialogLotteryResult mDialogLotteryResult;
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
	protected ImageView ivImagecover;//主播离开之后用于显示的封面图

	protected View emptyLook;
	protected View emptyMine;
	protected Button bullet_click;
	public Button platform_btn_click;
	public ImageView screen_change;
	protected View uiView;
	/**
	 * Private, unlike most views here, so subclasses reach it only through members of this class.
	 */
	private ArrayList<View> mUiViews;

	protected FrameLayout fr_view;

	protected CommonInputBar commonInputBar;
	protected ViewPager vp;
	protected List<FasterCommentVo> data2;
	protected FlowLayoutManager fm;
	protected ReplyWrap mReplywarp;
	protected DragVerticalLayout mDragVertical;

	protected RecyclerView rv;
	protected ViewPagerAdapter viewPagerAdapter;
	protected ViewPager viewPageUi;
	protected List<ShowItem> viewPagerItem;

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
	private int rootViewHeight;
	private int rootViewWidth;
	private ILiveScreenChangeListener screenChangeListener;

	String apply_mark;
	DialogBindPhone certificationDialog;
	protected BroadcastReceiver connectionReceiver;
	DialogShareGraph dialogShareGraph;
	/**
	 * Boxed Boolean, so it starts as null rather than false. Unboxing it in a condition before it
	 * is set throws NullPointerException.
	 */
	protected Boolean falg;
	private FloatingRainView floating_rain_view1;
	private FloatingRainView floating_rain_view2;
	private View mViewFloatRain;
	FrameAnimations frameAnimations;
	NoteAnimation noteAnimation;
	private RelativeLayout notify_layout;
	private ParticleSystem particleSystem;

	private int mCountPraisedNumberInTime;
	private boolean mIsInCommintPraisedNumber;
	private int mDailyNums;
	private int mDayPreNum;
	private LiveDayModel mDayRankData;
	public DialogLiveDayRank mDialogLiveDayRank;
	protected DialogGift mDialogGift;
	protected DiamondCoundDownUtil mDiamondCoundDownUtil;
	/**
	 * An int, not a boolean, so it starts at 0 and can hold more than two states.
	 */
	private int mIsOnBoard;
	protected VideoVo mLiveVo;
	public VideoVo mPrevLiveVo;
	public String mPresShowid;
	protected ArrayList<DynamicLotteryListModel> mLotteryData;
	PhoneStateListener mPhoneStateListener;
	protected Thread mThread;
	TimeHandleUtils mTimeHandleUtils;
	private VideoWatermarkWrap mVideoWatermarkWrap;
	protected ShareDialog shareDialog;
	private UploadAliUtil uploadAliUtil;

	// screen recording
	private boolean isRecordClick;
	/**
	 * Recording state: these fields start null or 0 and only hold meaningful values once a
	 * recording is set up.
	 */
	private MediaProjection mediaProjection;
	private MediaProjectionManager projectionManager;
	private String recordFile;
	private RecordService recordService;
	private DialogRecordShare recordShare;
	private long startRecordTime;
	private long recordTime;
	private ServiceConnection connection;
	private Handler recordHandler;

	boolean isPickMandarin;
	boolean isLotteryMandarin;
	protected boolean isLivePause;
	protected boolean isPublishing;
	protected int start;

	boolean force_close;

	private MsgVo forceMsgVo;
	/**
	 * Package-private: code in lx.travel.live.liveRoom.ui can reach it directly, but subclasses in
	 * other packages cannot.
	 */
	List<Bitmap> bitmaps;
	private int recordProgress;
	protected boolean isRecord;
	protected boolean isBroadcastRegist;
	protected List<FasterCommentVo> showItems;

	private int topviewHeight;
	private int[] photos;

	private int[] vip_photos;
	private List<LottieAnimationView> listListAnim;
	private Handler upRankTextHandler;
	boolean isAllowConnectTest;
	boolean isInChatRoom;

	Handler mWatchHandler;
	Handler mHandler;

	private OnClickLimitListener mBaseOnClickLimitListener;
	private View.OnClickListener mBaseOnclickListener;
	boolean mHostHasBeenCalled;
	/**
	 * Starts false for every new instance, like the other boolean flags here.
	 */
	protected boolean isNeedInterruptPush;
	long startTime;

	private boolean isShow;
	public boolean isGoLiveEnd;
	/**
	 * Starts at 0 for each new instance.
	 */
	int CountConnect;
	/**
	 * Blank final like the two type fields above, so it is also fixed per instance once a
	 * constructor sets it.
	 */
	final int maxCount;
	File[] files;
	List<File> filesPnglist;
	Handler mDayRankHandler;
}
