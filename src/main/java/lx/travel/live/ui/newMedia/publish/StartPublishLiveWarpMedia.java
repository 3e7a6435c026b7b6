/*
 * Runs the setup screen shown before a live broadcast starts. It keeps a portrait and a landscape
 * copy of every control and collects the title, cover image, topic, privacy mode and share choice.
 * Pressing start checks permissions and the cover, starts an upload-speed test and checks the
 * battery. It then uploads the cover if one was picked and posts a start-live request. Two flags
 * must both be true before startPublish reconfigures the Zego encoder and hands the returned
 * VideoVo to the callback: isGetNetWork, set by the speed test or its timeout, and
 * isUploadSuccess, set by the start-live response. Sharing, driven by isOperateShare and
 * shareFinish, can delay that hand-off until the user comes back from the share target.
 */
package lx.travel.live.ui.newMedia.publish;

import android.Manifest;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.LiveApi;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.event.ShowNotifyEvent;
import lx.travel.live.lib.fresco.ImageLoader;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.lib.zego.ZegoAVKitUtil;
import lx.travel.live.lib.zego.ZegoApiManager;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.liveRoom.ui.LiveTopicActvity;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.StartPublishLiveWarp;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBeautyControl;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogLivePirvate;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogLivePirvatePwd;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogLivePirvateTicket;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogLivePublicPwd;
import lx.travel.live.liveRoom.view.dialog.liveDialog.NameCertificationDialog;
import lx.travel.live.model.request.StartLiveResquestModel;
import lx.travel.live.model.topic_vo.TopicListModel;
import lx.travel.live.model.topic_vo.TopicVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogPictureSelectFrom;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.HttpUploadUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoTrasformUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.UMShareUtil;
import lx.travel.live.utils.uploadQiniu.UploadQiniuUtil;
import lx.travel.live.utils.uploadQiniu.UploadUtilQiniuDelegate;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.NoteAnimation;

import org.greenrobot.eventbus.EventBus;

/**
 * ShareUtilCallBack receives share outcomes from the UMShareUtil created in startShare.
 * View.OnClickListener serves controls that react at once, while start, camera and location clicks
 * go through the throttled mOnClickLimitListener.
 */
public class StartPublishLiveWarpMedia implements ShareUtilCallBack, LiveConstants, View.OnClickListener {
    Activity mActivity;
    /**
     * Keyboard height from the previous layout pass. A drop of more than 50 px against the new
     * value is read as the keyboard closing.
     */
    int previousHeightDiffrence;
    /**
     * Becomes true the first time updateView runs in landscape, so the landscape root gets its
     * keyboard listener only once.
     */
    private boolean isHorizontalKeyboardChecked;
    /**
     * Direction codes for animateView: UP_ANIM slides and fades controls in, DOWN_ANIM slides and
     * fades them out.
     */
    final int UP_ANIM = 0;
    final int DOWN_ANIM = 1;
    // 开播界面信息
    DialogPictureSelectFrom mDialogPictureSelectFrom;
    /**
     * Set to true when start is pressed without camera or microphone permission, just before the
     * callback is asked to request them.
     */
    public boolean isGrand;
    //分享功能
    UMShareUtil umShareUtil;
    NoteAnimation noteAnimation;
    private NameCertificationDialog certificationDialog;
    private TextView tx_cover, tx_cover_h;
    //开播之前的网络测速
    TimeHandleUtils timeHandleUtils;
    HttpUploadUtil uploadUtil;
    /**
     * Quality tier picked from the measured upload speed: 1 for the fastest band, 0 for the
     * middle, 2 for the lower, -1 when too slow or timed out. It starts at 2, so updateView
     * applies the standard tier before any test has run.
     */
    private int definition = 2;
    /**
     * Broadcast record returned by the start-live request. startPushSucess fills in user fields
     * and passes it to the callback, and the weak-network path reads its id.
     */
    private VideoVo vo;
    Intent data;
    /**
     * Video bitrates given to Zego per tier: updateQuality pairs SD with tier 2, HD with tier 0
     * and SHD with tier 1. AUDIO_BITRATE is applied in each of those three tiers.
     */
    final int SD_VIDEO_BITRATE = 800000;
    final int HD_VIDEO_BITRATE = 1200000;
    final int SHD_VIDEO_BITRATE = 1500000;
    final int AUDIO_BITRATE = 64000;
    /**
     * Base for the stagger between menu items rather than a duration. Portrait spreads its items
     * over 175 * 3 = 525 ms and landscape over 175 * 2 = 350 ms, while each animation itself lasts
     * 1000 ms.
     */
    private final int ANIMATION_DURATION= 175;
    String TAG = StartPublishLiveWarp.class.getSimpleName();
    /**
     * True once the user has picked a local cover. mImgPath then holds the file path that
     * uploadPhoto sends before the start request.
     */
    boolean isSelectPicture;
    private String mImgPath = "";
    StartPublishLiveWarp.StartPublishCallBack mStartPublishCallBack;
    ZegoLiveManager mZegoLiveManager;
    /**
     * 1 for a normal stream, 2 when the connect toggle is selected. It is sent as the request type
     * and stored as the VideoVo live type, and it cannot be 2 while mDisplayWay is 1.
     */
    private int mStreamMode = 1;
    /**
     * 0 for portrait, 1 for landscape, set by updateView from the requested orientation. It is
     * sent as disway and stored on the VideoVo.
     */
    private int mDisplayWay = 0;
    /**
     * Receives message 1 from the speed-test path when the start-live response has already
     * arrived, and runs startPublish on the thread that built this object.
     */
    public Handler myHandler;
    private String publish_title = "";
    private String topic = "";
    /**
     * Topic id as a string. It comes from the discover model or the topic picker, is cleared to
     * null when the topic is removed, and is converted with string2int when the request is built.
     */
    private String themeid;
    private String mExamId;
    private String activityid = "";
    private Integer preShowid;
    /**
     * Privacy mode: 0 public, 1 password (privatePwd), 2 ticket (privateTicket). Only mode 1 adds
     * anything to the start request, and any non-zero mode switches the start button to the
     * private text.
     */
    private int mRoomPriMode = 0;
    private String privatePwd = "";
    private String privateTicket = "";
    private final UserVo userInfo;
    /**
     * Menu views that take part in the staggered slide animation, in stagger order. initMenuView
     * fills both lists, and the landscape list also holds the close control.
     */
    private List<TopicVo> selectList = new ArrayList<>();
    private List<View> menu_list_v = new ArrayList<>();
    private List<View> menu_list_h = new ArrayList<>();
    /**
     * Battery level given by the caller. At 20 or below, startPushflow asks for confirmation
     * before uploading.
     */
    private int battery_percent;
    /**
     * True from the moment the start request is sent until it fails or the screen is reset. While
     * true, the close button does nothing.
     */
    private boolean isStartLive = false;
    private RelativeLayout layout_live_start;
    private View view_vertical, view_horizontal;
    LinearLayout topView;//顶部底层
    private RelativeLayout notify_layout,notify_layout_h;
    private DialogLivePirvate dialogLivePirvate;
    private DialogLivePirvatePwd dialogLivePirvatePwd;
    private DialogLivePublicPwd dialogLivePublicPwd;
    private DialogLivePirvateTicket dialogLivePirvateTicket;
    private DiscoverDetaiModel mDiscoverDetaiModel;
    private RoundImageView liveStartPic, liveStartPic_h;
    protected ProgressDialog progressDialog;
    //添加话题成功，显示叉号
    private ImageView activityCloseV;
    private ImageView activityCloseH;
    private TextView tvTopic;
    private TextView tvTopicH;
    public TelephonyManager mTelephonyManager;
    //开播界面，横竖屏需要判断
    private TextView startPublishLocation, startPublishLocation_h;
    private EditText startPublishTitle, startPublishTitle_h;
    private TextView startPublishState, startPublishState_h;
    private LinearLayout carmera_view, carmera_view_h;
    private LinearLayout location_view_h;
    private ImageView liveStartClose, liveStartClose_h;
    View close_view_h;
    private ImageView ivLiveBeauty, ivLiveBeauty_h;
    private LinearLayout beauty_view, beauty_view_h;
    private ImageView ivLiveStartPubSc, ivLiveStartPubSc_h;
    private TextView tvLivePubScType, tvLivePubScType_h;
    private LinearLayout public_view, public_view_h;
    private ImageView ivLiveStartDir, ivLiveStartDir_h;
    private LinearLayout ll_connect, ll_connect_h;
    private LinearLayout dir_view, dir_view_h;
    private TextView tvLiveStartDir, tvLiveStartDir_h;
    private ImageView ivLiveStartConnect, ivLiveStartConnect_h;//直播连麦，不需要连麦，不显示
    /**
     * Share checkboxes built in the same order as mCheckSahreBoxIDs and mCheckSahreBoxIDs_h. The
     * Boolean tag on each box records whether this code considers it the chosen one, which lets
     * programmatic unchecks be told apart from user unchecks.
     */
    CheckBox mCheckShareBoxs[], mCheckShareBoxs_h[];
    /**
     * Share types stored in preferences as decimal strings: 0 means no share and 1 to 5 each map
     * to one SHARE_MEDIA target in startShare.
     */
    final int SHARE_TYPE_SAVE_NOME = 0;//不保存状态
    final int SHARE_TYPE_SAVE_WECHAT = 1;//保存到微信好友
    final int SHARE_TYPE_SAVE_WECHAT_CIRCLE = 2;//保存到微信朋友圈
    final int SHARE_TYPE_SAVE_SINA = 3;//保存到新浪微博
    final int SHARE_TYPE_SAVE_QQ = 4;//保存到QQ好友
    final int SHARE_TYPE_SAVE_QQ_ZONE = 5;//保存到QQ空间
    /**
     * Chosen share type, 0 to 5. It is saved as the start-publish share index on every checkbox
     * change and read back when orientation switches.
     */
    int mShareCheckedid;
    /**
     * Becomes true once a share has been launched for the current start request. startPublish then
     * waits for shareFinish, and onResume treats returning to the screen as the end of the share.
     */
    boolean isOperateShare;
    /**
     * Broadcast id reported to the share statistics in shareSuccess.
     */
    String shareLiveId;
    /**
     * Portrait checkbox ids. getSaveIdWithResId maps each one, and its landscape twin, to the same
     * share type.
     */
    int[] mCheckSahreBoxIDs = new int[]{R.id.radio_button_share_wechat, R.id.radio_button_share_wxcircle,
            R.id.radio_button_share_sina, R.id.radio_button_share_qq, R.id.radio_button_share_qzone};

    int[] mCheckSahreBoxIDs_h = new int[]{R.id.radio_button_share_wechat_h, R.id.radio_button_share_wxcircle_h,
            R.id.radio_button_share_sina_h, R.id.radio_button_share_qq_h, R.id.radio_button_share_qzone_h};

    int strengthlevel;
    ZegoAVKit mZegoAVKit;
    String mUrl;

    /**
     * Binds the start layout inside view, wires every listener, restores the saved title and share
     * choice, and installs the portrait keyboard listener. Field initializers such as
     * mOnClickLimitListener and mOnDismissListener have already run before this body, so they can
     * be attached here.
     */
    public StartPublishLiveWarpMedia(Activity activity, View view, StartPublishLiveWarp.StartPublishCallBack callBack, int battery_percent,
                                     ZegoLiveManager mZegoLiveManager, DiscoverDetaiModel discoverDetaiModel) {
        mActivity = activity;
        mStartPublishCallBack = callBack;
        this.battery_percent = battery_percent;
        isOperateShare = false;
        this.mZegoLiveManager = mZegoLiveManager;
        userInfo = UserInfoUtil.getUserInfo(activity);
        mDiscoverDetaiModel = discoverDetaiModel;
        // Message 1 is sent only when the speed result or timeout arrives after the start-live
        // response; startPublish itself checks both flags again.
        myHandler = new Handler() {
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    startPublish();
                }
                super.handleMessage(msg);
            }
        };
        // - - > 开播界面，初始化
        getUserInfoUtil().setStartPublishShareIndex("0");
        // A topic passed in from the discover screen becomes the default themeid sent with the
        // start request.
        if (null != mDiscoverDetaiModel && !StringUtil.isEmpty(mDiscoverDetaiModel.topicId)) {
            themeid = mDiscoverDetaiModel.topicId;
        }
        layout_live_start = (RelativeLayout) view.findViewById(R.id.layout_live_start);
        view_vertical = layout_live_start.findViewById(R.id.live_start_vertical);
        view_horizontal = layout_live_start.findViewById(R.id.live_start_horizontal);
        view_horizontal.setVisibility(View.GONE);
        topView = layout_live_start.findViewById(R.id.start_topview);
        notify_layout = (RelativeLayout) view.findViewById(R.id.notify_layout);
        notify_layout_h = (RelativeLayout) view.findViewById(R.id.notify_layout_h);
        layout_live_start.setVisibility(View.VISIBLE);
        liveStartPic = (RoundImageView) layout_live_start.findViewById(R.id.live_start_pic);
        liveStartPic_h = (RoundImageView) layout_live_start.findViewById(R.id.live_start_pic_h);
        liveStartPic.setOnClickListener(this);
        liveStartPic_h.setOnClickListener(this);
        tvTopicH = layout_live_start.findViewById(R.id.tv_topic_h);
        tvTopicH.setOnClickListener(this);
        // Shows the discover title wrapped in hashes, so a title of abc is displayed as #abc#.
        if (null != tvTopicH && null != mDiscoverDetaiModel && !StringUtil.isEmpty(mDiscoverDetaiModel.title)) {
            tvTopicH.setText("#" + mDiscoverDetaiModel.title + "#");
        }
        activityCloseH = (ImageView) layout_live_start.findViewById(R.id.activiy_close_h);
        activityCloseH.setOnClickListener(this);

        tx_cover = layout_live_start.findViewById(R.id.cover_text);
        tx_cover_h = layout_live_start.findViewById(R.id.cover_text_h);

        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        startPublishLocation = (TextView) layout_live_start.findViewById(R.id.start_publish_location);
        location_view_h = (LinearLayout) layout_live_start.findViewById(R.id.left_view);
        startPublishLocation_h = (TextView) layout_live_start.findViewById(R.id.start_publish_location_h);
        String userProvince = getUserInfoUtil().getUserProvince();
        String userCity1 = getUserInfoUtil().getUserCity1();
        String userCity2 = getUserInfoUtil().getUserCity2();
        // When province and the first city level hold the same value, the pair shown moves down
        // one level to city1 and city2; otherwise province and city1 are shown. An empty province
        // also passes province and city1.
        if (!TextUtils.isEmpty(userProvince)) {
            if (userProvince.equals(userCity1)) {
                startPublishLocation.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userCity1, userCity2));
                startPublishLocation_h.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userCity1, userCity2));
            } else {
                startPublishLocation.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userProvince, userCity1));
                startPublishLocation_h.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userProvince, userCity1));
            }
        } else {
            startPublishLocation.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userProvince, userCity1));
            startPublishLocation_h.setText(UserInfoTrasformUtil.getTrasformCityDefault1(userProvince, userCity1));
        }
        startPublishLocation.setOnClickListener(mOnClickLimitListener);
        startPublishLocation_h.setOnClickListener(mOnClickLimitListener);
        // The location views accept clicks only when their text equals this literal; a click then
        // shows a toast through the throttled listener.
        if ("地球某处".equals(startPublishLocation.getText()) || "地球某处".equals(startPublishLocation_h.getText())) {
            startPublishLocation.setClickable(true);
            startPublishLocation_h.setClickable(true);
        } else {
            startPublishLocation.setClickable(false);
            startPublishLocation_h.setClickable(false);
        }
        startPublishTitle = (EditText) layout_live_start.findViewById(R.id.start_publish_title);
        // Each edit strips blanks and emoji, then saves the result both to publish_title and into
        // the stored user info. The setText calls re-enter this watcher, but the second pass finds
        // nothing to strip, so the recursion stops there. The caret is moved to the end because
        // setText resets the selection.
        startPublishTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String strContent = startPublishTitle.getText().toString();
                    if (StringUtil.isContainBlank(strContent)) {
                        startPublishTitle.setText(StringUtil.replaceBlank(startPublishTitle.getText().toString()));
                        startPublishTitle.setSelection(startPublishTitle.getText().toString().length());
                    }
                    // Emoji are checked after blanks have already been replaced, on the text as it
                    // stands after the first rewrite.
                    if (StringUtil.isContainEmoji(mActivity, startPublishTitle.getText().toString())) {
                        startPublishTitle.setText(StringUtil.replaceEmoji(startPublishTitle.getText().toString()));
                        startPublishTitle.setSelection(startPublishTitle.getText().toString().length());
                    }
                    // The two title boxes do not copy into each other directly. The portrait and
                    // landscape watchers both write the same user info title, and updateView
                    // reloads both boxes from it.
                    publish_title = startPublishTitle.getText().toString();
                    if (null != userInfo) {
                        userInfo.setTitle(publish_title);
                        UserInfoUtil.saveUserInfo(userInfo, mActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        startPublishTitle_h = (EditText) layout_live_start.findViewById(R.id.start_publish_title_h);
        startPublishTitle_h.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String strContent = startPublishTitle_h.getText().toString();
                    if (StringUtil.isContainBlank(strContent)) {
                        startPublishTitle_h.setText(StringUtil.replaceBlank(startPublishTitle_h.getText().toString()));
                        startPublishTitle_h.setSelection(startPublishTitle_h.getText().toString().length());
                    }
                    if (StringUtil.isContainEmoji(mActivity, startPublishTitle_h.getText().toString())) {
                        startPublishTitle_h.setText(StringUtil.replaceEmoji(startPublishTitle_h.getText().toString()));
                        startPublishTitle_h.setSelection(startPublishTitle_h.getText().toString().length());
                    }
                    publish_title = startPublishTitle_h.getText().toString();
                    if (null != userInfo) {
                        userInfo.setTitle(publish_title);
                        UserInfoUtil.saveUserInfo(userInfo, mActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Restoring the saved title fires the watchers above, which store the same value straight
        // back.
        if (null != userInfo) {
            startPublishTitle.setText(userInfo.getTitle());
            startPublishTitle_h.setText(userInfo.getTitle());
            publish_title = userInfo.getTitle();
        }
        // Touching anywhere on the start layout closes the portrait keyboard. Returning false lets
        // the touch continue to child views.
        layout_live_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.closeInput(mActivity, startPublishTitle);
                }
                return false;
            }
        });
        //开播按钮
        startPublishState = (TextView) layout_live_start.findViewById(R.id.start_publish_state);
        startPublishState.setText(R.string.sure_to_start_publish);
        startPublishState_h = (TextView) layout_live_start.findViewById(R.id.start_publish_state_h);
        startPublishState_h.setText(R.string.sure_to_start_publish);
        startPublishState.setClickable(true);
        startPublishState_h.setClickable(true);
        startPublishState.setOnClickListener(mOnClickLimitListener);
        startPublishState_h.setOnClickListener(mOnClickLimitListener);
        // Configures the throttle of the shared limiter, which covers the start, camera and
        // location views alike.
        mOnClickLimitListener.setTime(1000);

        carmera_view = view_vertical.findViewById(R.id.iv_carmera_view);
        carmera_view_h = view_horizontal.findViewById(R.id.iv_carmera_view_h);
        carmera_view.setOnClickListener(mOnClickLimitListener);
        carmera_view_h.setOnClickListener(mOnClickLimitListener);

        liveStartClose = layout_live_start.findViewById(R.id.live_start_close);
        liveStartClose_h = layout_live_start.findViewById(R.id.live_start_close_h);
        close_view_h = view_horizontal.findViewById(R.id.iv_close_view_h);
        close_view_h.setOnClickListener(this);
        liveStartClose.setOnClickListener(this);

        tvTopic = layout_live_start.findViewById(R.id.tv_topic);
        tvTopic.setOnClickListener(this);
        if (null != tvTopic && null != mDiscoverDetaiModel && !StringUtil.isEmpty(mDiscoverDetaiModel.title)) {
            tvTopic.setText("#" + mDiscoverDetaiModel.title + "#");
        }
        activityCloseV = (ImageView) layout_live_start.findViewById(R.id.activiy_close_v);
        activityCloseV.setOnClickListener(this);

        ivLiveBeauty = layout_live_start.findViewById(R.id.iv_live_beauty);
        ivLiveBeauty_h = layout_live_start.findViewById(R.id.iv_live_beauty_h);
        beauty_view = layout_live_start.findViewById(R.id.iv_beauty_view);
        beauty_view_h = layout_live_start.findViewById(R.id.iv_beauty_view_h);
        beauty_view.setOnClickListener(this);
        beauty_view_h.setOnClickListener(this);

        ivLiveStartPubSc = layout_live_start.findViewById(R.id.iv_live_start_pub_sc);
        tvLivePubScType = layout_live_start.findViewById(R.id.tv_live_pub_sc_type);

        ivLiveStartPubSc_h = layout_live_start.findViewById(R.id.iv_live_start_pub_sc_h);
        tvLivePubScType_h = layout_live_start.findViewById(R.id.tv_live_pub_sc_type_h);
        public_view = layout_live_start.findViewById(R.id.iv_pub_view);
        public_view.setVisibility(View.GONE);

        layout_live_start.findViewById(R.id.ll_topic).setVisibility(View.GONE);
        layout_live_start.findViewById(R.id.ll_share).setVisibility(View.GONE);
        layout_live_start.findViewById(R.id.ll_share_h).setVisibility(View.GONE);
        layout_live_start.findViewById(R.id.ll_topic_h).setVisibility(View.GONE);

        layout_live_start.findViewById(R.id.iv_pub_view_h).setVisibility(View.GONE);
        layout_live_start.findViewById(R.id.tv_live1).setVisibility(View.VISIBLE);
        layout_live_start.findViewById(R.id.iv_live1).setVisibility(View.VISIBLE);
        layout_live_start.findViewById(R.id.iv_live1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupRemake(v);
            }
        });
        layout_live_start.findViewById(R.id.tv_live1_h).setVisibility(View.VISIBLE);
        layout_live_start.findViewById(R.id.iv_live1_h).setVisibility(View.VISIBLE);
        layout_live_start.findViewById(R.id.iv_live1_h).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupRemake(v);
            }
        });
        public_view_h = layout_live_start.findViewById(R.id.iv_pub_view_h);
        // Every screen opens in public mode, so both privacy views start unselected.
        mRoomPriMode = 0;
        public_view.setSelected(mRoomPriMode != 0);
        public_view_h.setSelected(mRoomPriMode != 0);
        public_view.setOnClickListener(this);
        public_view_h.setOnClickListener(this);

        ivLiveStartDir = layout_live_start.findViewById(R.id.iv_live_start_dir);
        tvLiveStartDir = layout_live_start.findViewById(R.id.tv_live_start_dir);

        ivLiveStartDir_h = layout_live_start.findViewById(R.id.iv_live_start_dir_h);
        tvLiveStartDir_h = layout_live_start.findViewById(R.id.tv_live_start_dir_h);

        dir_view = view_vertical.findViewById(R.id.iv_dir_view);
        dir_view_h = view_horizontal.findViewById(R.id.iv_dir_view_h);

        // Every screen opens in portrait, so the direction icons start unselected.
        mDisplayWay = 0;
        ivLiveStartDir.setSelected(mDisplayWay == 1);
        ivLiveStartDir_h.setSelected(mDisplayWay == 1);
        dir_view.setOnClickListener(this);
        dir_view_h.setOnClickListener(this);

        ll_connect = layout_live_start.findViewById(R.id.ll_connect);
        ll_connect_h = layout_live_start.findViewById(R.id.ll_connect_h);
        ivLiveStartConnect = layout_live_start.findViewById(R.id.iv_live_start_connect);
        ivLiveStartConnect_h = layout_live_start.findViewById(R.id.iv_live_start_connect_h);
        // mStreamMode starts at 1, so the connect control starts unselected.
        ll_connect.setSelected(mStreamMode == 2);
        ll_connect.setOnClickListener(this);
        ll_connect.setClickable(true);
        ll_connect_h.setVisibility(View.GONE);

        if (null != userInfo) {
            if ("1".equals(userInfo.getMix())) {
                ll_connect.setVisibility(View.GONE);
            } else {
                ll_connect.setVisibility(View.GONE);
            }
        }


        // Portrait share boxes. Checking a box makes it the sole choice and unchecks the rest, and
        // unchecking the chosen box resets the choice to 0. Example: checking the first box sets
        // mShareCheckedid to 1 and tag true. clearCheck then sets the other boxes' tags to false
        // before unchecking them, so their listeners skip the reset branch and the choice stays 1.
        mCheckShareBoxs = new CheckBox[mCheckSahreBoxIDs.length];
        for (int i = 0; i < mCheckSahreBoxIDs.length; ++i) {
            mCheckShareBoxs[i] = layout_live_start.findViewById(mCheckSahreBoxIDs[i]);
            mCheckShareBoxs[i].setTag(false);
            mCheckShareBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    // Choosing a different target than before clears isOperateShare, so a share
                    // already launched for another target no longer counts.
                    if (isChecked) {
                        if (mShareCheckedid != getSaveIdWithResId(compoundButton.getId())) {
                            isOperateShare = false;
                        }
                        mShareCheckedid = getSaveIdWithResId(compoundButton.getId());
                        compoundButton.setTag(true);
                        getUserInfoUtil().setStartPublishShareIndex(mShareCheckedid + "");
                        clearCheck();
                    } else {
                        // Only a box whose tag is true, meaning the current choice, resets the
                        // choice. Unchecks made by clearCheck or UpdateShareCheck arrive with the
                        // tag already false.
                        if ((boolean) compoundButton.getTag()) {
                            compoundButton.setTag(false);
                            mShareCheckedid = 0;
                            getUserInfoUtil().setStartPublishShareIndex("0");
                        }
                    }
                    getUserInfoUtil().setStartPublishShareIndex(mShareCheckedid + "");
                }
            });
        }
        // Same logic for the landscape boxes. clearCheck_h only touches landscape boxes; the
        // portrait set is brought in line by UpdateShareCheck when orientation switches.
        mCheckShareBoxs_h = new CheckBox[mCheckSahreBoxIDs_h.length];
        for (int i = 0; i < mCheckSahreBoxIDs_h.length; ++i) {
            mCheckShareBoxs_h[i] = layout_live_start.findViewById(mCheckSahreBoxIDs_h[i]);
            mCheckShareBoxs_h[i].setTag(false);
            mCheckShareBoxs_h[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        if (mShareCheckedid != getSaveIdWithResId(compoundButton.getId())) {
                            isOperateShare = false;
                        }
                        mShareCheckedid = getSaveIdWithResId(compoundButton.getId());
                        compoundButton.setTag(true);
                        getUserInfoUtil().setStartPublishShareIndex(mShareCheckedid + "");
                        clearCheck_h();
                    } else {
                        if ((boolean) compoundButton.getTag()) {
                            compoundButton.setTag(false);
                            mShareCheckedid = 0;
                            getUserInfoUtil().setStartPublishShareIndex("0");
                        }
                    }
                    getUserInfoUtil().setStartPublishShareIndex(mShareCheckedid + "");
                }
            });
        }

        // After the reset in this constructor the stored index is "0", so this restores choice 0
        // and UpdateShareCheck leaves every box unchecked.
        if (TextUtils.isEmpty(getUserInfoUtil().getStartPublishShareIndex())) {
            getUserInfoUtil().setStartPublishShareIndex(mShareCheckedid + "");
        } else {
            mShareCheckedid = StringUtil.string2int(getUserInfoUtil().getStartPublishShareIndex());
        }
        UpdateShareCheck();


        // Re-enables both start buttons 1000 ms after construction; the null checks guard against
        // the views being replaced in the meantime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != startPublishState) {
                    startPublishState.setClickable(true);
                    startPublishState.setEnabled(true);
                }
                if (null != startPublishState_h) {
                    startPublishState_h.setClickable(true);
                    startPublishState_h.setEnabled(true);
                }

            }
        }, 1000);
        // The menu lists must be filled before any playAnimator call, or nothing would slide in.
        // Only the portrait root gets a keyboard listener here; landscape is hooked up in
        // updateView.
        initMenuView();
        checkKeyboardHeight(view_vertical, startPublishTitle);
    }

    /**
     * Handles the controls that are not throttled. Beauty, privacy and topic open dialogs or the
     * picker, connect and direction toggle modes that exclude each other, and close exits unless a
     * start request is in flight.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The portrait privacy view falls through to the landscape case, so both open the
            // password dialog.
            case R.id.iv_pub_view:

            case R.id.iv_pub_view_h:
                showPrivatePwdDialog();
                break;
            case R.id.iv_beauty_view:
            case R.id.iv_beauty_view_h:
                // Beauty settings are written to static ZegoLiveManager fields and applied to the
                // Zego kit at once. They survive this screen and seed the dialog the next time it
                // opens.
                DialogBeautyControl dialog = new DialogBeautyControl(mActivity, new DialogBeautyControl.BeautyControlCallBack() {
                    @Override
                    public void CloseBeauty(boolean mIsOpenBeauty) {
                        ZegoLiveManager.mIsOpenBeauty = mIsOpenBeauty;
                        // Turning beauty on applies the setting built from level 7, and turning it
                        // off applies the one built from level 0.
                        if (ZegoLiveManager.mIsOpenBeauty)
                            mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(7));
                        else
                            mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(0));
                    }

                    @Override
                    public void PolishStep(float mPolishStep) {
                        ZegoLiveManager.mPolishStep = mPolishStep;
                        mZegoAVKit.setPolishStep(ZegoLiveManager.mPolishStep);
                    }

                    @Override
                    public void PolishFactor(float mPolishFactor) {
                        ZegoLiveManager.mPolishFactor = mPolishFactor;
                        mZegoAVKit.setPolishFactor(ZegoLiveManager.mPolishFactor);
                    }

                    @Override
                    public void WhitenFactor(float mWhitenFactor) {
                        ZegoLiveManager.mWhitenFactor = mWhitenFactor;
                        mZegoAVKit.setWhitenFactor(ZegoLiveManager.mWhitenFactor);
                    }

                    @Override
                    public void SharpenFactor(float mSharpenFactor) {
                        ZegoLiveManager.mSharpenFactor = mSharpenFactor;
                        mZegoAVKit.setSharpenFactor(ZegoLiveManager.mSharpenFactor);
                    }
                }, view.getId());
                // mOnDismissListener makes the start layout visible again when the dialog closes,
                // as long as it has not been released.
                dialog.showDialog(ZegoLiveManager.mIsOpenBeauty, ZegoLiveManager.mPolishStep, ZegoLiveManager.mPolishFactor, ZegoLiveManager.mWhitenFactor,
                        ZegoLiveManager.mSharpenFactor, mOnDismissListener);
                SoftInputUtils.closeInput(mActivity, startPublishTitle);
                break;
            case R.id.ll_connect:
            case R.id.ll_connect_h:
                // Landscape and connect mode exclude each other, so the toggle is refused while
                // landscape is active.
                if (mDisplayWay == 1) {
                    ToastTools.showToast(mActivity, "您已开启横屏模式，不支持连麦");
                    return;
                }
                // The selected state of ivLiveStartConnect mirrors mStreamMode: selected means 2
                // and unselected means 1.
                if (ivLiveStartConnect.isSelected()) {
                    mStreamMode = 1;
                    ivLiveStartConnect.setSelected(false);
                } else {
                    mStreamMode = 2;
                    ivLiveStartConnect.setSelected(true);
                }
                break;
            case R.id.iv_dir_view:
            case R.id.iv_dir_view_h:
                // Refused while connect mode is on, for the same exclusion in the other direction.
                if (mStreamMode == 2) {
                    ToastTools.showToast(mActivity, "您已开启连麦，不支持横屏模式");
                    return;
                }
                // Controls stay disabled during the switch; the updateView run for the new
                // orientation re-enables them through resetStartPublisButtonState.
                changeButtonState();
                // A selected direction icon means landscape is showing, so the landscape menu
                // slides out and portrait is requested. The orientation request is posted 900 ms
                // after the slide-out starts.
                if (ivLiveStartDir.isSelected()) {
                    playAnimator_h(DOWN_ANIM);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }, 900);
                } else {
                    playAnimator(DOWN_ANIM);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }, 900);
                }
                // Reloads the saved share choice and reapplies it to both checkbox sets, so the
                // layout about to show matches the one being hidden.
                if (TextUtils.isEmpty(getUserInfoUtil().getStartPublishShareIndex())) {
                    getUserInfoUtil().setStartPublishShareIndex(mShareCheckedid + "");
                } else {
                    mShareCheckedid = StringUtil.string2int(getUserInfoUtil().getStartPublishShareIndex());
                }
                UpdateShareCheck();
                break;
            case R.id.live_start_close:
            case R.id.iv_close_view_h:
                // Exiting is blocked while the start request or the broadcast start is in
                // progress.
                if (isStartLive) {
                    return;
                }
                if (null != mStartPublishCallBack) {
                    mStartPublishCallBack.ExitLogic(0);
                }
                break;
            case R.id.activiy_close_h:
            case R.id.activiy_close_v:
                // Passing null clears the topic, its id and both close icons.
                updateLiveTopic(null);
                break;
            case R.id.live_start_pic:
            case R.id.live_start_pic_h:
                showPickImage();
                break;
            case R.id.tv_topic:
            case R.id.tv_topic_h:
                // The picker's result comes back through onActivityResult under TOPIC_LIST_CODE.
                Intent intent = new Intent(mActivity, LiveTopicActvity.class);
                intent.putExtra("select_topic_flag", 1);
                mActivity.startActivityForResult(intent, LiveTopicActvity.TOPIC_LIST_CODE);
                break;
        }
    }

    /**
     * If either the camera or the microphone permission is missing, the request is handed to the
     * callback and nothing starts here. Otherwise the start sequence in startPushflow runs.
     */
    public void checkPushPermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            isGrand = true;
            mStartPublishCallBack.checkPermissions((FragmentActivity) mActivity);
        } else {
            startPushflow();
        }
    }

    // 检查本地是否已经有头像URL，如果没有头像URL需要用户单独设置头像上传
    public boolean checkPhotoAndImage() {
        // Returns true to mean stop: with no cover URL a dialog offers the picker, and callers
        // abort their start path.
        if (TextUtils.isEmpty(mUrl)) {
            DialogCustom.showAlignCenterDoubleDialog(mActivity, "未上传头像的用户需单独设置直播封面", "好", "取消", new DialogCustom.CustomDialogDouble() {
                @Override
                public void rightButtonClicked() {
                    showPickImage();
                }

                @Override
                public void leftButtonClicked() {

                }
            });
            return true;
        }
        return false;
    }

    public void releaseStartPublishView() {
        // Posted rather than run at once, so the teardown happens after the current event. Once
        // layout_live_start is null, the dismiss listener and other null checks skip it, though
        // the child view fields still point at the detached views.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (null != layout_live_start) {
                    layout_live_start.clearAnimation();
                    layout_live_start.setVisibility(View.GONE);
                    layout_live_start.destroyDrawingCache();
                    layout_live_start.removeAllViews();
                    layout_live_start = null;
                }
            }
        });
    }

    /**
     * Order matters: the cover check comes first, then the speed test starts, then the Zego key
     * gate, then the battery check. The speed test therefore keeps running while the battery
     * dialog is open.
     */
    public void startPushflow() {
        if (checkPhotoAndImage()) {
            return;
        }
        //音视频各种参数设置 获取上行网速
        getLiveQuality();
        // getLiveQuality has already shown a toast and reset the buttons for this case, so the
        // method just stops.
        if (getUserInfoUtil().getZegoKey() == null)
            return;
        // The boundary is inclusive: at 20 the confirm dialog appears, at 21 the upload goes ahead
        // directly.
        if (battery_percent <= 20) {
            showBatteryDialog();
        } else {
            SoftInputUtils.closeInput(mActivity, startPublishTitle);
            SoftInputUtils.closeInput(mActivity, startPublishTitle_h);
            // With a picked cover the local file is uploaded first. Otherwise uploadPhoto skips
            // the upload and the request falls back to mUrl.
            if (isSelectPicture) {//上传直播封面
                uploadPhoto(mImgPath);
            } else {
                uploadPhoto(null);
            }
        }
    }

    public void showNetNotif(RelativeLayout relativeLayout, String str, boolean isShow) {
        if (noteAnimation == null) {
            noteAnimation = new NoteAnimation(mActivity);
        }
        if (noteAnimation.isShowing()) {
            return;
        }
    }


    // 开播界面，横竖屏切换影响UI变化
    public void updateView()
    {
        // Reapplies all state that depends on orientation after a switch. Both titles are reloaded
        // from the saved user info, the matching root is shown and its menu slides in, the buttons
        // are re-enabled, the current quality tier is pushed to Zego, and the stream manager is
        // told about the new orientation.
        if (null != userInfo) {
            publish_title = userInfo.getTitle();
            startPublishTitle.setText(userInfo.getTitle());
            startPublishTitle_h.setText(userInfo.getTitle());
        }
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Landscape tracks the keyboard on its own root and title box, hooked up once.
            if (!isHorizontalKeyboardChecked) {
                isHorizontalKeyboardChecked = true;
                checkKeyboardHeight(view_horizontal, startPublishTitle_h);
            }
            // The direction icon tracks mDisplayWay, which the connect toggle reads to refuse
            // connect mode in landscape.
            mDisplayWay = 1;
            ivLiveStartDir.setSelected(true);
            view_vertical.setVisibility(View.GONE);
            view_horizontal.setVisibility(View.VISIBLE);
            playAnimator_h(UP_ANIM);
            startPublishState.setClickable(true);
            startPublishState_h.setClickable(true);
        } else {
            // Only the portrait title box is reloaded a second time on this branch.
            if (null != userInfo) {
                startPublishTitle.setText(userInfo.getTitle());
            }
            mDisplayWay = 0;
            ivLiveStartDir.setSelected(false);
            view_vertical.setVisibility(View.VISIBLE);
            view_horizontal.setVisibility(View.GONE);
            playAnimator(UP_ANIM);
            startPublishState.setClickable(true);
            startPublishState_h.setClickable(true);
        }
        // Undoes changeButtonState from the direction switch and clears isStartLive.
        resetStartPublisButtonState();
        // Reapplies the last tier chosen by the speed test, or the default 2 if no test has run;
        // -1 leaves the Zego config as it is.
        updateQuality();
        //更新推流状态
        if (null != mZegoLiveManager) {
            mZegoLiveManager.updateOrientation();
        }
    }

    private void getLiveQuality() {
        // Without a Zego key the start cannot go on: the user is told the network is poor and the
        // buttons are restored. startPushflow checks the same condition and returns.
        if (getUserInfoUtil().getZegoKey() == null) {
            ToastTools.showToast(mActivity, "网络不好,请重新开播");
            resetStartPublisButtonState();
            return;
        }
        // With no network, no upload starts, so only the timer below can finish the test, and it
        // sets definition to -1.
        if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            String url;
            // Debug builds measure against the server given by the app's base URL; release builds
            // use a fixed endpoint.
            if (BuildConfig.DEBUG) {
                // Debug builds measure against the server the app's domain setting names.
                url = RequestClient.getBaseUrl() + "fileuploadtestnetspeed";
            } else {
                url = "https://openapi.example/fileuploadtestnetspeed/";
            }
            // The callback maps the measured speed onto a tier and marks the network step done. If
            // the start-live response has already arrived, it triggers startPublish through
            // myHandler.
            uploadUtil = new HttpUploadUtil(url, new HttpUploadUtil.ICallBack() {
                @Override
                public void CallBack(Double result) {
                    LogApp.i("netspeed", "speed= " + result);
                    // Example: 1.6 gives tier 1, 1.5 or 1.2 give tier 0, 1.0 or 0.8 give tier 2,
                    // and 0.5 gives -1, which startPublish treats as too weak to broadcast.
                    if (result > 1.5) {
                        definition = 1;
                    } else if (1.5 >= result && result >= 1.2) {
                        definition = 0;
                    } else if ((1.2 > result && result >= 0.8)) {
                        definition = 2;
                    } else {
                        definition = -1;
                    }
                    // A result that arrives first ends the timeout timer, so TimeIsUp does not
                    // override the measured tier.
                    if (null != timeHandleUtils) {
                        timeHandleUtils.over();
                        timeHandleUtils = null;
                    }
                    LogApp.i("netspeed", "definition= " + definition);
                    // This is one half of a rendezvous with the start-live response. Whichever of
                    // the two finishes second is the one that gets startPublish to go past its
                    // flag check.
                    isGetNetWork = true;
                    if (isUploadSuccess) {//网速回来的 话题接口请求回来直接推流
                        Message message = new Message();
                        message.what = 1;
                        myHandler.sendMessage(message);
                    }
                }
            });
            uploadUtil.start();
        }
        // Ends a timer left over from an earlier press before creating a new one.
        if (timeHandleUtils != null) {
            timeHandleUtils.over();
        }
        // The timeout stops the upload through reset(), forces tier -1 and still marks the network
        // step done. startPublish then reports a weak network instead of waiting forever.
        timeHandleUtils = new TimeHandleUtils(mActivity, 10, new TimeHandleUtils.TimeHandleUtilsCallBack() {
            @Override
            public void TimeIsUp() {
                reset();
                definition = -1;
                isGetNetWork = true;
                if (isUploadSuccess) {
                    Message message = new Message();
                    message.what = 1;
                    myHandler.sendMessage(message);
                }
                if (null != timeHandleUtils) {
                    timeHandleUtils.over();
                    timeHandleUtils = null;
                }
            }

            @Override
            public void UpdateTime(int i) {
                LogApp.i("netspeed", "timeHandleUtils time= " + i);
            }

            @Override
            public void UpdateStrTime(String time) {

            }
        });
    }

    /**
     * List order sets the stagger order of the slide animations. The connect control only joins
     * the portrait list for users whose mix value is "1".
     */
    private void initMenuView() {//初始化页面，参与动画的菜单集合
        menu_list_v.clear();
        menu_list_v.add(beauty_view);
        menu_list_v.add(public_view);
        menu_list_v.add(carmera_view);
        menu_list_v.add(dir_view);
        if (null != userInfo && "1".equals(userInfo.getMix())) {
            menu_list_v.add(ll_connect);//麦
        }

        menu_list_h.clear();
        menu_list_h.add(close_view_h);
        menu_list_h.add(beauty_view_h);
        menu_list_h.add(public_view_h);
        menu_list_h.add(carmera_view_h);
        menu_list_h.add(dir_view_h);
    }

    public UserInfoPreUtil getUserInfoUtil() {
        return UserInfoPreUtil.getInstance(mActivity);
    }

    /**
     * Shared by the beauty dialog so the start layout comes back after the dialog closes, unless
     * it has already been released.
     */
    DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (layout_live_start != null)
                layout_live_start.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Maps a share checkbox id from either orientation to its share type, so the portrait and
     * landscape twins always agree. Any other id returns 0.
     */
    public int getSaveIdWithResId(int resId) {
        switch (resId) {
            case R.id.radio_button_share_wechat:
            case R.id.radio_button_share_wechat_h:
                return SHARE_TYPE_SAVE_WECHAT;
            case R.id.radio_button_share_wxcircle:
            case R.id.radio_button_share_wxcircle_h:
                return SHARE_TYPE_SAVE_WECHAT_CIRCLE;
            case R.id.radio_button_share_sina:
            case R.id.radio_button_share_sina_h:
                return SHARE_TYPE_SAVE_SINA;
            case R.id.radio_button_share_qq:
            case R.id.radio_button_share_qq_h:
                return SHARE_TYPE_SAVE_QQ;
            case R.id.radio_button_share_qzone:
            case R.id.radio_button_share_qzone_h:
                return SHARE_TYPE_SAVE_QQ_ZONE;
            default:
                return SHARE_TYPE_SAVE_NOME;
        }
    }

    /**
     * Installs, on the given root, a layout listener that watches the keyboard and a touch
     * listener that closes it. It is called once for portrait in the constructor and once for
     * landscape in updateView, and neither listener is removed.
     */
    public void checkKeyboardHeight(View mRootView, EditText inputtext) {
        //监听键盘显示
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard height is the root view's height minus the bottom of the visible
                // window frame. Example: a 2000 px root with a visible bottom of 1200 gives 800,
                // which is over 100, so the controls hide. The next pass, with a bottom of 2000,
                // gives 0, and 800 - 0 > 50 restores them.
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = mRootView.getRootView().getHeight();
                int heightDifference = screenHeight - r.bottom; // 就是这个差值就是 键盘高度
                // The comparison uses the height stored by the previous pass, so this test must
                // come before previousHeightDiffrence is overwritten.
                if (previousHeightDiffrence - heightDifference > 50) {
                    HidenMoveView(); //键盘收起
                }
                previousHeightDiffrence = heightDifference;
                if (heightDifference > 100) {//键盘显示
                    changeKeyboardHeight(heightDifference);
                }
            }
        });
        //点击界面隐藏键盘
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The touch only closes the keyboard; returning false lets the touch reach the
                // root's other handling.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.closeInput(mActivity, inputtext);
                }
                return false;
            }
        });
    }


    /**
     * Hides the controls around the title while the keyboard is up; HidenMoveView shows the same
     * set again, the cover hint only when a cover URL is known.
     */
    private void changeKeyboardHeight(int height) {
        // startPublishLocation_h is made INVISIBLE rather than GONE, so it keeps its layout space
        // while the other landscape controls collapse.
        if (height > 100) {
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                //横屏
                liveStartPic_h.setVisibility(View.GONE);
                startPublishLocation_h.setVisibility(View.INVISIBLE);
                liveStartClose_h.setVisibility(View.GONE);
                dir_view_h.setVisibility(View.GONE);
                tx_cover_h.setVisibility(View.GONE);
            } else {
                //竖屏
                startPublishState.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                liveStartClose.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The branch follows the current requested orientation, not the root whose listener fired.
     */
    private void HidenMoveView() {
        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //横屏
            liveStartPic_h.setVisibility(View.VISIBLE);
            startPublishLocation_h.setVisibility(View.VISIBLE);
            liveStartClose_h.setVisibility(View.VISIBLE);
            dir_view_h.setVisibility(View.VISIBLE);
            // The cover hint only comes back when a cover URL is known, matching the rule in
            // setLiveTitle.
            tx_cover_h.setVisibility(TextUtils.isEmpty(mUrl) ? View.GONE : View.VISIBLE);
        } else {
            //竖屏
            startPublishState.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            liveStartClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Location and close animate at once, while each portrait menu item starts after a delay of i
     * / size * 525 ms. Example: with four items the delays are 0, 131, 262 and 393 ms, each cut to
     * an int.
     */
    private void playAnimator(int animOriention) {
        animateView(startPublishLocation, animOriention);
        animateView(liveStartClose, animOriention);
        for (int i = 0; i < menu_list_v.size(); i++) {
            View view = menu_list_v.get(i);
            // Each item gets its own posted runnable; the view and direction are captured as
            // effectively final locals.
            double delay = ((double) i / (double) menu_list_v.size()) * ANIMATION_DURATION * 3;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateView(view, animOriention);
                }
            }, (int) delay);
        }
    }

    private void playAnimator_h(int animOriention) {
        animateView(location_view_h, animOriention);
        for (int i = 0; i < menu_list_h.size(); i++) {
            View view = menu_list_h.get(i);
            // Landscape spreads its items over 350 ms. Example: five items start at 0, 70, 140,
            // 210 and 280 ms.
            double delay = ((double) i / (double) menu_list_h.size()) * ANIMATION_DURATION * 2;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateView(view, animOriention);
                }
            }, (int) delay);
        }
    }

    /**
     * Uses view animations lasting 1000 ms that move and fade only what is drawn; layout position
     * and visibility stay as they are. A view that has not been measured yet has a height of 0 and
     * only fades.
     */
    private void animateView(View view, int animOriention) {
        AnimationSet mSet = new AnimationSet(true);
        if (animOriention == UP_ANIM) {
            // 添加Y轴移动动画
            PropertyValuesHolder pMoveUp = PropertyValuesHolder.ofFloat("translationY", view.getMeasuredHeight(), 0);
            // 添加透明度动画
            PropertyValuesHolder pAlphaShow = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            // Slide-in starts twice the view's height below its place, while the slide-out below
            // ends one height below.
            Animation mAnimation = new TranslateAnimation(0, 0, view.getMeasuredHeight() * 2, 0);
            mAnimation.setDuration(1000);
            mSet.addAnimation(mAnimation);
            Animation mAnimationAlpha = new AlphaAnimation(0, 1);
            mAnimationAlpha.setDuration(1000);
            mSet.addAnimation(mAnimationAlpha);
        } else {
            // 添加Y轴移动动画
            PropertyValuesHolder pMoveUp = PropertyValuesHolder.ofFloat("translationY", 0, view.getMeasuredHeight());
            // 添加透明度动画
            PropertyValuesHolder pAlphaShow = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            Animation mAnimation = new TranslateAnimation(0, 0, 0, view.getMeasuredHeight());
            mAnimation.setDuration(1000);
            mSet.addAnimation(mAnimation);
            Animation mAnimationAlpha = new AlphaAnimation(1, 0);
            mAnimationAlpha.setDuration(1000);
            mSet.addAnimation(mAnimationAlpha);
        }
        view.startAnimation(mSet);
    }

    /**
     * Turns the tier into a Zego config: tier 0 gives a VeryHigh level at 20 fps with HD bitrate,
     * tier 1 gives VeryHigh at 20 fps with SHD, and tier 2 gives High at 15 fps with SD. Each of
     * those also sets the audio bitrate.
     */
    private void updateQuality() {
        switch (definition) {
            case 0:
                ZegoAvConfig avConfig = new ZegoAvConfig(ZegoAvConfig.Level.VeryHigh);
                avConfig.setVideoFPS(20);
                avConfig.setVideoBitrate(HD_VIDEO_BITRATE);
                ZegoApiManager.getInstance().setZegoConfig(avConfig);
                mZegoAVKit.setAudioBitrate(AUDIO_BITRATE);
                break;
            case 1:
                avConfig = new ZegoAvConfig(ZegoAvConfig.Level.VeryHigh);
                avConfig.setVideoFPS(20);
                avConfig.setVideoBitrate(SHD_VIDEO_BITRATE);
                ZegoApiManager.getInstance().setZegoConfig(avConfig);
                mZegoAVKit.setAudioBitrate(AUDIO_BITRATE);
                break;
            case 2:
                avConfig = new ZegoAvConfig(ZegoAvConfig.Level.High);
                avConfig.setVideoFPS(15);
                avConfig.setVideoBitrate(SD_VIDEO_BITRATE);
                ZegoApiManager.getInstance().setZegoConfig(avConfig);
                mZegoAVKit.setAudioBitrate(AUDIO_BITRATE);
                break;
            // Tier -1 changes nothing; startPublish stops before using it.
            case -1:
                break;
        }
    }

    /**
     * Marks the speed-test upload as finished; the timeout path uses this to stop it.
     */
    public void reset() {
        if (null != uploadUtil) {
            uploadUtil.setIsFinished(true);
        }
    }

    /**
     * Sets both checkbox sets to match mShareCheckedid. Tags are set before setChecked, so the
     * change listeners treat these as programmatic changes and never reset the choice. With
     * mShareCheckedid 0, every box ends unchecked.
     */
    public void UpdateShareCheck() {
        if (null != mCheckShareBoxs) {
            for (int i = 0; i < mCheckSahreBoxIDs.length; ++i) {
                if (null != mCheckShareBoxs[i]) {
                    // Each box's id is mapped through getSaveIdWithResId, so the portrait and
                    // landscape boxes for one target land in the same state.
                    if (mShareCheckedid == getSaveIdWithResId(mCheckShareBoxs[i].getId())) {
                        mCheckShareBoxs[i].setTag(true);
                        mCheckShareBoxs[i].setChecked(true);
                    } else {
                        mCheckShareBoxs[i].setTag(false);
                        mCheckShareBoxs[i].setChecked(false);
                    }
                }
            }
        }
        if (null != mCheckShareBoxs_h) {
            for (int i = 0; i < mCheckSahreBoxIDs_h.length; ++i) {
                if (null != mCheckShareBoxs_h[i]) {
                    if (mShareCheckedid == getSaveIdWithResId(mCheckShareBoxs_h[i].getId())) {
                        mCheckShareBoxs_h[i].setTag(true);
                        mCheckShareBoxs_h[i].setChecked(true);
                    } else {
                        mCheckShareBoxs_h[i].setTag(false);
                        mCheckShareBoxs_h[i].setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Unchecks every portrait box except the chosen one. The tag is cleared before
     * setChecked(false), so the listener leaves mShareCheckedid alone.
     */
    public void clearCheck() {
        if (null != mCheckShareBoxs) {
            for (int i = 0; i < mCheckSahreBoxIDs.length; ++i) {
                if (null != mCheckShareBoxs[i]) {
                    if (mShareCheckedid != getSaveIdWithResId(mCheckShareBoxs[i].getId())) {
                        mCheckShareBoxs[i].setTag(false);
                        mCheckShareBoxs[i].setChecked(false);
                    }
                }
            }
        }
    }

    public void clearCheck_h() {
        if (null != mCheckShareBoxs_h) {
            for (int i = 0; i < mCheckSahreBoxIDs_h.length; ++i) {
                if (null != mCheckShareBoxs_h[i]) {
                    if (mShareCheckedid != getSaveIdWithResId(mCheckShareBoxs_h[i].getId())) {
                        mCheckShareBoxs_h[i].setTag(false);
                        mCheckShareBoxs_h[i].setChecked(false);
                    }
                }
            }
        }
    }

    /**
     * Disables every setup control while a start request or an orientation switch is running;
     * resetStartPublisButtonState undoes each of these calls.
     */
    public void changeButtonState() {
        beauty_view.setClickable(false);
        beauty_view_h.setClickable(false);
        public_view.setClickable(false);
        public_view_h.setClickable(false);
        carmera_view.setClickable(false);
        carmera_view_h.setClickable(false);
        dir_view.setClickable(false);
        dir_view_h.setClickable(false);
        ll_connect.setClickable(false);
        startPublishState.setClickable(false);
        startPublishState_h.setClickable(false);
        liveStartPic.setClickable(false);
        liveStartPic_h.setClickable(false);
        startPublishTitle.setClickable(false);
        startPublishTitle_h.setClickable(false);
        startPublishTitle.setEnabled(false);
        startPublishTitle_h.setEnabled(false);
        tvTopic.setClickable(false);
        tvTopicH.setClickable(false);
        if (null != mCheckShareBoxs) {
            for (int i = 0; i < mCheckSahreBoxIDs.length; ++i) {
                if (null != mCheckShareBoxs[i]) {
                    mCheckShareBoxs[i].setClickable(false);
                }
            }
        }
        if (null != mCheckShareBoxs_h) {
            for (int i = 0; i < mCheckSahreBoxIDs_h.length; ++i) {
                if (null != mCheckShareBoxs_h[i]) {
                    mCheckShareBoxs_h[i].setClickable(false);
                }
            }
        }
    }

    /**
     * Restores the idle screen: clears isStartLive, re-enables the controls that changeButtonState
     * disabled, and gives both start buttons the normal look. The button text follows the privacy
     * mode.
     */
    public void resetStartPublisButtonState() {
        isStartLive = false;
        if (null != startPublishState) {
            startPublishState.setClickable(true);
            startPublishState.setEnabled(true);
            startPublishState.setBackgroundResource(R.drawable.shape_r25_df3031);
            // Any non-zero mode, password or ticket, shows the private start text.
            if (mRoomPriMode == 0) {
                startPublishState.setText(R.string.sure_to_start_publish);
            } else {
                startPublishState.setText(R.string.sure_to_start_private_publish);
            }
        }

        if (null != startPublishState_h) {
            startPublishState_h.setClickable(true);
            startPublishState_h.setEnabled(true);
            startPublishState_h.setBackgroundResource(R.drawable.shape_r25_df3031);
            if (mRoomPriMode == 0) {
                startPublishState_h.setText(R.string.sure_to_start_publish);
            } else {
                startPublishState_h.setText(R.string.sure_to_start_private_publish);
            }
        }

        beauty_view.setClickable(true);
        beauty_view_h.setClickable(true);
        public_view.setClickable(true);
        public_view_h.setClickable(true);
        carmera_view.setClickable(true);
        carmera_view_h.setClickable(true);
        dir_view.setClickable(true);
        dir_view_h.setClickable(true);
        ll_connect.setClickable(true);
        liveStartPic.setClickable(true);
        liveStartPic_h.setClickable(true);
        startPublishTitle.setClickable(true);
        startPublishTitle_h.setClickable(true);
        startPublishTitle.setEnabled(true);
        startPublishTitle_h.setEnabled(true);
        tvTopic.setClickable(true);
        tvTopicH.setClickable(true);
        if (null != mCheckShareBoxs) {
            for (int i = 0; i < mCheckSahreBoxIDs.length; ++i) {
                if (null != mCheckShareBoxs[i]) {
                    mCheckShareBoxs[i].setClickable(true);
                }
            }
        }

        if (null != mCheckShareBoxs_h) {
            for (int i = 0; i < mCheckSahreBoxIDs_h.length; ++i) {
                if (null != mCheckShareBoxs_h[i]) {
                    mCheckShareBoxs_h[i].setClickable(true);
                }
            }
        }
    }


    /**
     * Coming back to the screen after a launched share counts as the share having ended, whatever
     * its result. startPublish can then go on if the speed test and start request are already
     * done.
     */
    public void onResume() {
        if (isOperateShare) {
            shareFinish = true;
            startPublish();
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }


    public void onPause() {
        if (null != umShareUtil) {
            umShareUtil.onPause();
        }
        if (null != certificationDialog && certificationDialog.isShowing()) {
            certificationDialog.dialogDismiss();
            certificationDialog = null;
        }

    }

    boolean isGetNetWork;
    boolean isUploadSuccess;
    boolean shareFinish;

    /**
     * Runs only when both the network step and the start request have succeeded. It is reached
     * from the startLive response, from myHandler, and from onResume, so it may be called several
     * times, and the flag checks make the early calls do nothing.
     */
    public void startPublish() {
        if (isGetNetWork && isUploadSuccess) {//---网速和上传都成功，才开始推流
            // A weak network clears both flags so the next press starts over, warns the user
            // unless a broadcast has already been handed off, and calls ExitOrPauseLive on the
            // activity. That call needs mActivity to be a LivePublishMediaActivity.
            if (definition == -1) {
                isGetNetWork = false;
                isUploadSuccess = false;
                if (!isPublished && null != mActivity && !mActivity.isFinishing()) {
                    DialogCustom.showAlignCenterSingleDialog(mActivity, "网络不给力", "建议更换网络环境后重试", "好的", null);
                }
                ((LivePublishMediaActivity) mActivity).ExitOrPauseLive(vo.getId(), 1);
                resetStartPublisButtonState();
            } else {
                // 清屏后再开始推流
                //隐藏软键盘
                mActivity.getWindow().setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                // The preview is restarted around updateQuality so the chosen tier's config takes
                // effect.
                mZegoLiveManager.stopPreview();
                updateQuality();
                mZegoLiveManager.startPreview();

                // With no share chosen, the broadcast hands off at once. Otherwise it waits until
                // shareFinish is true. Example: choice 1 launches a share from the start response;
                // onResume later sets shareFinish and calls this method, which clears the share
                // state and hands off.
                if (mShareCheckedid == 0 && !isOperateShare) {
                    startPushSucess();
                } else {
                    if (shareFinish) {
                        mShareCheckedid = 0;
                        isOperateShare = false;
                        shareFinish = false;
                        startPushSucess();
                    }
                }
            }
        }

    }


    /**
     * Final hand-off: tears down the setup layout and copies the user's non-null profile fields,
     * title, video type "1" and display way onto the VideoVo. It then passes the record to the
     * callback, or finishes the activity when there is no callback or the activity is finishing.
     */
    public void startPushSucess() {
        isStartLive = false;

        // 推流成功
        releaseStartPublishView();
        // Connect mode chosen on this screen becomes the live type of the record.
        vo.setLivetype(mStreamMode);

        if (null != userInfo) {
            if (null != userInfo.getUserid()) {
                vo.setUserid(userInfo.getUserid());
            }
            if (null != userInfo.getNickname()) {
                vo.setNickname(userInfo.getNickname());
            }
            if (null != userInfo.getSex()) {
                vo.setSex(userInfo.getSex());
            }
            if (null != userInfo.getVip()) {
                vo.setVip(userInfo.getVip());
            }
            if (null != userInfo.getPhoto()) {
                vo.setPhoto(userInfo.getPhoto());
            }
            if (null != userInfo.getStar()) {
                vo.setStar(userInfo.getStar());
            }
            // The account goes the other way, from the server record into the saved user info.
            userInfo.setAccount(vo.getAccount());
            UserInfoUtil.saveUserInfo(userInfo, mActivity);
        }

        if (!TextUtils.isEmpty(publish_title)) {
            vo.setTitle(publish_title);
        }
        vo.setVideotype("1");
        vo.setDisway(mDisplayWay);
        // isPublished stops a later weak-network result from showing its dialog once the broadcast
        // has been handed off.
        if (mStartPublishCallBack != null && null != mActivity && !mActivity.isFinishing()) {
            mStartPublishCallBack.UploadLiveTopicSuccess(vo);
            isPublished = true;
        } else {
            mActivity.finish();
        }
    }

    boolean isPublished;

    /**
     * Restarts publishing with sharing switched off: it checks the cover, puts the portrait button
     * in its uploading look, clears the share choice and uploads again.
     */
    public void logictPublishAfterShare() {
        if (checkPhotoAndImage()) {
            return;
        }
        if (null != startPublishState) {
            startPublishState.setClickable(false);
            startPublishState.setEnabled(false);
            startPublishState.setBackgroundResource(R.drawable.shape_r25_ff7a7979);
            startPublishState.setText(R.string.sure_to_upload_image);
        }
        mShareCheckedid = 0;
        clearCheck();
        if (isSelectPicture)
            uploadPhoto(mImgPath);
        else
            uploadPhoto(null);
    }


    /**
     * Marks the share finished, posts a notice and reports share statistics for shareLiveId. When
     * a cover exists it also clears the share choice; the broadcast itself goes ahead from
     * onResume.
     */
    @Override
    public void shareSuccess(SHARE_MEDIA platform, String msg) {
        shareFinish = true;
        if (null == userInfo) {
            return;
        }
        EventBus.getDefault().post(new ShowNotifyEvent("分享成功", false));
        PublicUtils.shareSuccessStatistics(mActivity, "", shareLiveId, userInfo.getUserid(), platform, msg);
        if (checkPhotoAndImage())
            return;

        mShareCheckedid = 0;
        clearCheck();
    }

    /**
     * Every failure marks the share finished, but only type 0 posts the failure notice, and that
     * is done on the UI thread.
     */
    @Override
    public void shareFailed(int type) {
        shareFinish = true;
        switch (type) {
            case 0:
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new ShowNotifyEvent("分享失败，请稍后重试", true));
                    }
                });
                break;
        }

    }

    /**
     * A cancelled share also counts as finished, so onResume and startPublish can still continue
     * the broadcast.
     */
    @Override
    public void shareCancel() {
        shareFinish = true;
        EventBus.getDefault().post(new ShowNotifyEvent("分享已取消", true));
    }

    /**
     * Opens the share target for the given type, with the broadcast URL, the user's nickname in
     * the description and their photo as the image. Each call makes a new UMShareUtil and keeps it
     * in umShareUtil so onPause and onActivityResult can forward to it. Types outside 1 to 5 open
     * nothing.
     */
    public void startShare(int type, String id, String url) {
        if (null == userInfo) {
            return;
        }
        String userId = userInfo.getUserid();
        String shareTitle = "看遍直播，就爱星河这个味儿~";
        String shareDesc = "@" + userInfo.getNickname() + "正在直播，快来围观！";
        String imgUrl = userInfo.getPhoto();
        switch (type) {
            case SHARE_TYPE_SAVE_WECHAT:
                umShareUtil = new UMShareUtil(this, mActivity, url, shareDesc, shareTitle, imgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
                break;
            case SHARE_TYPE_SAVE_WECHAT_CIRCLE:
                umShareUtil = new UMShareUtil(this, mActivity, url, shareDesc, shareTitle, imgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case SHARE_TYPE_SAVE_SINA:
                umShareUtil = new UMShareUtil(this, mActivity, url, shareDesc, shareTitle, imgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
                break;
            case SHARE_TYPE_SAVE_QQ:
                umShareUtil = new UMShareUtil(this, mActivity, url, shareDesc, shareTitle, imgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
                break;
            case SHARE_TYPE_SAVE_QQ_ZONE:
                umShareUtil = new UMShareUtil(this, mActivity, url, shareDesc, shareTitle, imgUrl);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
                break;
            default:
                break;
        }
    }

    /**
     * The picker dialog is built once and reused; it is not shown if the activity is finishing.
     */
    private void showPickImage() {
        if (mDialogPictureSelectFrom == null) {
            mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity, mPictureSelectLinsten, mStartPublishCallBack);
        }
        if (!mActivity.isFinishing()) {
            mDialogPictureSelectFrom.showDialog();
        }


    }

    /**
     * Picker events: checkPermission takes a photo, and pickPictureFinish records the picked file
     * as the cover.
     */
    DialogPictureSelectFrom.PictureSelectLinsten mPictureSelectLinsten = new DialogPictureSelectFrom.PictureSelectLinsten() {

        @Override
        public void toVIP() {

        }

        @Override
        public void checkPermission() {
            if (null != mDialogPictureSelectFrom) {
                mDialogPictureSelectFrom.pickPictureFromdTake();
            }
        }

        @Override
        public void pickPictureFinish(String imgPath) {

            // Setting mUrl to the local file URL is enough for checkPhotoAndImage to pass.
            // isSelectPicture makes the start path upload mImgPath and send the remote URL
            // instead.
            isSelectPicture = true;
            mImgPath = imgPath;
            mUrl = "file://" + imgPath;
            ImageLoader.reLoadImageWithSize(liveStartPic, "file://" + imgPath);
            ImageLoader.reLoadImageWithSize(liveStartPic_h, "file://" + imgPath);
        }
    };

    private boolean isUploadingPhoto = false;


    /**
     * Shows an informational popup centered over the screen and dims the window to 0.5 alpha. Both
     * tapping outside and the close item dismiss it, and dismissal restores full alpha.
     */
    private void popupRemake(View v) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.popup_media_remake, null);
        PopupWindow mPopupWindow = new PopupWindow(view);
        mPopupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable so that taps
        // outside dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.take_photo_anim);   //设置加载动画
        mPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        View votePopItem = mPopupWindow.getContentView().findViewById(R.id.tv_close);      //取得控件
        votePopItem.setOnClickListener(v1 -> {
            mPopupWindow.dismiss();
        });
        backgroundAlpha(mActivity, 0.5f);//0.0-1.0(透明度)
        mPopupWindow.setOnDismissListener(() -> backgroundAlpha(mActivity, 1f));

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param alpha
     */
    public void backgroundAlpha(Activity mActivity, float alpha) {
        // Changes the alpha of the whole activity window, not only the popup's surroundings.
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.alpha = alpha; //0.0-1.0
        mActivity.getWindow().setAttributes(lp);
    }

    //显示对话框 请稍候
    protected void showProgressDialog(int msgId) {

        // The dialog is created once as not cancelable and reused until hideProgressDialog clears
        // it.
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msgId, false);
        }

        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    /**
     * The cancel options only apply when this call creates the dialog; if one already exists, they
     * are ignored.
     */
    protected void showProgressDialog(int msgId, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {

        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, msgId, cancelable);
            if (progressDialog != null) {
                progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                progressDialog.setOnCancelListener(cancelListener);
            }
        }

        RequestProgressDialogWrap.showProgressDialog(progressDialog);

    }

    //隐藏对话框
    protected void hideProgressDialog() {
        // The dialog field is cleared, so the next show builds a fresh dialog with that call's
        // options.
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * Uploads the cover first when a local path is given and then posts the start request with the
     * returned URL. With an empty path, the request is posted at once and falls back to mUrl.
     */
    public void uploadPhoto(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            uploadRequestTitle(null);
        } else {
            UploadQiniuUtil upLoadUtil = new UploadQiniuUtil(mActivity, new UploadUtilQiniuDelegate() {
                @Override
                public void uploadPhotoSuccess(String photoURL) {
                    uploadRequestTitle(photoURL);
                }

                @Override
                public void uploadFailed() {
                    ToastTools.showToast(mActivity, "上传主题失败");
                    hideProgressDialog();
                    resetStartPublisButtonState();
                }

                @Override
                public void uploadPhotoProgress(double percent) {

                }
            });
            // A failed upload restores the buttons and never sends the start request, so
            // isUploadSuccess stays false.
            upLoadUtil.upLoadSingleFileRequest(localPath, "1");
        }
    }

    /**
     * Posts the start-live request with the cover, title, password, topic, display way, stream
     * mode and preShowid. Its response either submits the exam record or launches the chosen
     * share.
     */
    private void uploadRequestTitle(String updateImageURL) {
        // An empty title stops the start with a hint; the buttons keep whatever state they had.
        if (TextUtils.isEmpty(publish_title)) {
            isStartLive = false;
            ToastTools.showToast(mActivity, "有趣的标题更吸引观众...");
            return;
        }
        // From here until the response arrives, the close button is blocked and the setup controls
        // are disabled.
        isStartLive = true;
        changeUploadState();

        StartLiveResquestModel requestModel = new StartLiveResquestModel();
        // 传递直播封面
        if (!StringUtil.isEmpty(updateImageURL)) {//---标题封面上传成功
            // Cover priority: a freshly uploaded URL, then mUrl, otherwise no picUrl.
            requestModel.picUrl = updateImageURL;
        } else {
            if (!StringUtil.isEmpty(mUrl))
                requestModel.picUrl = mUrl;
        }
        if (!StringUtil.isEmpty(publish_title)) {
            requestModel.title = publish_title;
        }
        // A password goes into the request only in password mode, and only when it is non-empty.
        if (mRoomPriMode == 1 && !StringUtil.isEmpty(privatePwd)) {
            requestModel.passwd = privatePwd;
        }
        requestModel.themeid = StringUtil.string2int(themeid);
        requestModel.disway = mDisplayWay;
        requestModel.type = mStreamMode;
        requestModel.preShowid = preShowid;

        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .startLive(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoVo> response) {
                        // isUploadSuccess is one half of the rendezvous with the speed test
                        // checked in startPublish.
                        vo = response.data;
                        isUploadSuccess = true;
                        if (null != startPublishState) {
                            startPublishState.setClickable(false);
                            startPublishState.setEnabled(false);
                        }

                        if (null != startPublishState_h) {
                            startPublishState_h.setClickable(false);
                            startPublishState_h.setEnabled(false);
                        }

                        // With no share chosen, or a share already launched, the exam record is
                        // submitted and its response calls startPublish.
                        if (mShareCheckedid == 0 || isOperateShare) {
                            startPublishState.setBackgroundResource(R.drawable.shape_r25_ff7a7979);
                            startPublishState.setText(R.string.sure_to_upload_image);
                            startPublishState_h.setBackgroundResource(R.drawable.shape_r25_ff7a7979);
                            startPublishState_h.setText(R.string.sure_to_upload_image);
                            startLive(mExamId, vo.getChannel());
                        } else {
                            // Launching a share sets isOperateShare, so startPublish holds the
                            // broadcast until shareFinish. This branch does not call startLive.
                            isOperateShare = true;
                            // Share types outside 0 to 5 fall back to 0, for which startShare
                            // opens nothing.
                            if (mShareCheckedid > 5) {
                                mShareCheckedid = 0;
                            } else if (mShareCheckedid < 0) {
                                mShareCheckedid = 0;
                            }
                            shareLiveId = vo.getId();
                            String url = "";
                            // Either of the two share URL fields on the record is accepted, with
                            // getShareUrl preferred when it is non-empty.
                            if (!TextUtils.isEmpty(vo.getShareUrl())) {
                                url = vo.getShareUrl();
                            } else {
                                url = vo.getShareurl();
                            }
                            startShare(mShareCheckedid, vo.getId(), url);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both flags are cleared so a later press reruns the speed test and the
                        // request instead of reusing half-finished state.
                        isUploadSuccess = false;
                        isGetNetWork = false;
                        isStartLive = false;
                        resetStartPublisButtonState();
                        hideProgressDialog();
                    }

                    @Override
                    public int onFailure(String errCode, String msg) {
                        isUploadSuccess = false;
                        isGetNetWork = false;
                        isStartLive = false;
                        resetStartPublisButtonState();
                        hideProgressDialog();
                        return super.onFailure(errCode, msg);
                    }
                });
    }

    /**
     * Submits the exam record to a separate base URL, with the broadcast channel as showId.
     * Success calls startPublish, which proceeds once the speed test has also reported.
     */
    public void startLive(String examId, String channel) {
        Map<String, String> map = new HashMap<>();
        map.put("examId", examId);
        map.put("showId", channel);
        // The submit time is the current epoch time in milliseconds, as a decimal string.
        map.put("submitTime", new Date().getTime() + "");

        RetrofitUtil.hull(RetrofitUtil.createService("https://pxapi.example/", HomeApi.class)
                .submitStudentShow(map))
                .subscribe(new DefaultObserversFlutter<BaseResponse<Object>>() {
                    @Override
                    public void onResponse(BaseResponse<Object> response) {
                        startPublish();
                    }

                    @Override
                    public int onFailure(String code, String message) {
                        // A failed submit (or a network error, which ends here) restores the
                        // screen as a failed start request does.
                        isUploadSuccess = false;
                        isGetNetWork = false;
                        isStartLive = false;
                        resetStartPublisButtonState();
                        hideProgressDialog();
                        return super.onFailure(code, message);
                    }
                });
    }

    /**
     * Gives both start buttons the disabled uploading look, then disables the rest of the controls
     * through changeButtonState.
     */
    public void changeUploadState() {
        if (null != startPublishState) {
            startPublishState.setClickable(false);
            startPublishState.setEnabled(false);
            startPublishState.setBackgroundResource(R.drawable.shape_r25_ff7a7979);
            startPublishState.setText(R.string.sure_to_upload_image);
        }

        if (null != startPublishState_h) {
            startPublishState_h.setClickable(false);
            startPublishState_h.setEnabled(false);
            startPublishState_h.setBackgroundResource(R.drawable.shape_r25_ff7a7979);
            startPublishState_h.setText(R.string.sure_to_upload_image);
        }

        changeButtonState();
    }

    public boolean isUploadingPhotoOrShare() {
        return isUploadingPhoto;
    }

    // 处理Activity -> onActivityResult
    public void onActivityResult(int requestCode, int resultCode, Intent returnIntent) {
        // Every result goes to the share handler for its login flow, but only a RESULT_OK result
        // reaches the picture picker.
        if (null != umShareUtil) {
            umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, returnIntent);
        }
        if (null != mDialogPictureSelectFrom && resultCode == Activity.RESULT_OK)
            mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode, returnIntent);

        if (requestCode == LiveTopicActvity.TOPIC_LIST_CODE) {

            // A null intent leaves the topic unchanged. An intent without a topic bean yields
            // null, which clears the topic.
            if (null != returnIntent) {
                TopicListModel.TopicBean bean = (TopicListModel.TopicBean) returnIntent.getSerializableExtra("SELECET_LIST_ID");
                LogApp.e("topic", "data" + returnIntent.getSerializableExtra("SELECET_LIST_ID"));
                updateLiveTopic(bean);
            }
        }

    }

    private void updateLiveTopic(TopicListModel.TopicBean model) {

        // A chosen topic shows its bare title, without hashes, and keeps its id for the request.
        // Anything else restores the placeholder text and sets themeid to null.
        if (model != null && !StringUtil.isEmpty(model.title)) {
            tvTopicH.setText("" + model.title);
            tvTopic.setText("" + model.title);

            themeid = model.topicId;
            topic = model.title;
            activityCloseV.setVisibility(View.VISIBLE);
            activityCloseH.setVisibility(View.VISIBLE);
        } else {
            tvTopicH.setText("#添加话题");
            tvTopic.setText("#添加话题");
            topic = "";
            themeid = null;
            activityCloseV.setVisibility(View.GONE);
            activityCloseH.setVisibility(View.GONE);
        }
    }


    /**
     * Reuses one chooser dialog whose two callbacks open the password dialog or the ticket dialog.
     */
    private void showPrivateDialog() {
        if (null == dialogLivePirvate) {
            dialogLivePirvate = new DialogLivePirvate(mActivity, new DialogLivePirvate.LivePrivateCallBack() {
                @Override
                public void pwdCallback() {
                    showPrivatePwdDialog();
                }

                @Override
                public void ticketCallback() {
                    showPrivateTicketDialog();
                }
            });
        }
        dialogLivePirvate.showDialog();
    }

    /**
     * The dialog is built once. Its callback switches to password mode, and the closing of the
     * keyboard is posted so it runs after the dialog's dismissal.
     */
    private void showPrivatePwdDialog() {
        if (null == dialogLivePirvatePwd) {
            dialogLivePirvatePwd = new DialogLivePirvatePwd(mActivity, new DialogLivePirvatePwd.PrivatePwdCallBack() {
                @Override
                public void pwdCallBack(String pwd) {
                    // This password is what uploadRequestTitle sends while the mode stays 1.
                    mRoomPriMode = 1;
                    privatePwd = pwd;
                    ivLiveStartPubSc.setSelected(true);
                    setLivePrivate();
                }
            });
        }
        dialogLivePirvatePwd.showDialog(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        SoftInputUtils.closeInput(mActivity, startPublishTitle);
                    }
                });
            }
        });
    }

    /**
     * Returns to public mode and clears both the password and the ticket, so neither can reach a
     * later request.
     */
    private void showPublicPwdDialog() {
        if (null == dialogLivePublicPwd) {
            dialogLivePublicPwd = new DialogLivePublicPwd(mActivity, new DialogLivePublicPwd.LivePrivateCallBack() {
                @Override
                public void publicCallback() {
                    tvLivePubScType.setText("公开");
                    mRoomPriMode = 0;
                    mRoomPriMode = 0;
                    privatePwd = "";
                    privateTicket = "";
                    ivLiveStartPubSc.setSelected(false);
                    startPublishState.setText(R.string.sure_to_start_publish);
                }
            });
        }
        dialogLivePublicPwd.showDialog();
    }

    /**
     * Ticket mode is 2; the ticket URL is kept in privateTicket and both start buttons switch to
     * the private text.
     */
    private void showPrivateTicketDialog() {
        if (null == dialogLivePirvateTicket) {
            dialogLivePirvateTicket = new DialogLivePirvateTicket(mActivity, new DialogLivePirvateTicket.PrivateTickeCallBack() {
                @Override
                public void ticketCallBack(String ticketUrl) {
                    mRoomPriMode = 2;
                    privateTicket = ticketUrl;
                    setLivePrivate();
                }
            });
        }
        dialogLivePirvateTicket.showDialog(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        SoftInputUtils.closeInput(mActivity, startPublishTitle);
                    }
                });
            }
        });
    }

    /**
     * Puts the private label and start text on both orientations, so whichever layout is showing
     * matches the chosen mode.
     */
    private void setLivePrivate() {
        tvLivePubScType.setText("私密");
        startPublishState.setText(R.string.sure_to_start_private_publish);

        tvLivePubScType_h.setText("私密");
        startPublishState_h.setText(R.string.sure_to_start_private_publish);
    }


    /**
     * On a low battery, confirming goes on with the same upload path as startPushflow, and
     * cancelling closes the whole activity.
     */
    private void showBatteryDialog() {
        DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.battery_note, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {

                SoftInputUtils.closeInput(mActivity, startPublishTitle);
                SoftInputUtils.closeInput(mActivity, startPublishTitle_h);
                if (isSelectPicture)
                    uploadPhoto(mImgPath);
                else
                    uploadPhoto(null);
            }

            @Override
            public void leftButtonClicked() {
                mActivity.finish();
            }
        });
    }

    /**
     * Prefills the screen from the caller. Empty title, cover, topic or activity id leave the
     * current values, but mExamId and preShowid are always replaced, even with null. A topic name
     * only changes the labels, not themeid.
     */
    public void setLiveTitle(String mUrl, String publish_title, String activityid, Integer pShowId, String topicName, String mExamId) {
        this.mExamId = mExamId;
        this.preShowid = pShowId;
        if (!StringUtil.isEmpty(publish_title)) {
            this.publish_title = publish_title;
            if (null != startPublishTitle)
                startPublishTitle.setText(publish_title);
            if (null != startPublishTitle_h)
                startPublishTitle_h.setText(publish_title);
        }
        // A known cover URL is shown at once and lets checkPhotoAndImage pass without picking an
        // image.
        if (!StringUtil.isEmpty(mUrl)) {
            this.mUrl = mUrl;
            if (null != liveStartPic) {
                liveStartPic.setImageUrl(mUrl);
            }
            if (null != liveStartPic_h) {
                liveStartPic_h.setImageUrl(mUrl);
            }
        }
        // A topic name shows both clear icons; without one they are hidden while the labels are
        // left alone.
        if (!StringUtil.isEmpty(topicName)) {
            if (null != tvTopic) {
                activityCloseV.setVisibility(View.VISIBLE);
                activityCloseH.setVisibility(View.VISIBLE);
                tvTopic.setText(topicName);
            }
            if (null != tvTopicH) {
                tvTopicH.setText(topicName);
            }
        } else {
            activityCloseV.setVisibility(View.GONE);
            activityCloseH.setVisibility(View.GONE);
        }

        // The cover hint follows mUrl, the same rule HidenMoveView uses when the keyboard closes.
        if (TextUtils.isEmpty(this.mUrl)) {
            tx_cover.setVisibility(View.GONE);
            tx_cover_h.setVisibility(View.GONE);
        } else {
            tx_cover.setVisibility(View.VISIBLE);
            tx_cover_h.setVisibility(View.VISIBLE);
        }
        if (!StringUtil.isEmpty(activityid)) {
            this.activityid = activityid;
        }
    }

    /**
     * Throttled clicks: the camera switch goes to the callback, and start begins the permission
     * check and the whole start sequence.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.iv_carmera_view:
                case R.id.iv_carmera_view_h:
                    if (mStartPublishCallBack != null)
                        mStartPublishCallBack.ChangeCamera(v);
                    break;
                case R.id.start_publish_state:
                case R.id.start_publish_state_h:
                    checkPushPermission();
                    break;
                case R.id.start_publish_location:
                case R.id.start_publish_location_h:
                    // The location view only takes clicks while it shows the literal checked in
                    // the constructor; a click just shows this toast.
                    ToastTools.showToast(mActivity, "获取失败，重新获取");
                    break;
            }
        }
    };


}
