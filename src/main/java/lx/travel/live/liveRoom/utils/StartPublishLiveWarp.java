/*
 * Drives the screen shown before a live broadcast starts. It binds a portrait and a landscape copy
 * of each control inside one start layout, keeps the title, cover, topic, privacy, stream mode,
 * orientation and share channel in fields, and mirrors them onto both copies. Pressing start runs
 * checkPushPermission, then startPushflow, getLiveQuality and uploadPhoto, and uploadRequestTitle
 * then posts the start-live request. The speed test and that request can finish in either order,
 * and startPublish goes ahead only once both isGetNetWork and isUploadSuccess are true, so
 * whichever finishes second triggers it, through myHandler or by a direct call. When a share
 * channel is chosen, the share runs first and onResume calls startPublish afterwards;
 * startPushSucess then fills the returned VideoVo and hands it to StartPublishCallBack.
 */
package lx.travel.live.liveRoom.utils;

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
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAvConfig;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.event.ShowNotifyEvent;
import lx.travel.live.lib.fresco.ImageLoader;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.lib.zego.ZegoAVKitUtil;
import lx.travel.live.lib.zego.ZegoApiManager;
import lx.travel.live.lib.zego.ZegoLiveManager;
import lx.travel.live.liveRoom.ui.LivePublishActivity;
import lx.travel.live.liveRoom.ui.LiveTopicActvity;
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
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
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
 * 开播界面封装
 */
public class StartPublishLiveWarp implements ShareUtilCallBack, LiveConstants, View.OnClickListener {
    Intent data;

    /**
     * Host hooks. UploadLiveTopicSuccess receives the filled VideoVo from startPushSucess,
     * ChangeCamera is called from the throttled camera buttons, ExitLogic from the close buttons,
     * and checkPermissions from checkPushPermission when camera or audio permission is missing.
     * The whole callback object is also handed to DialogPictureSelectFrom in showPickImage.
     */
    public interface StartPublishCallBack {
        void UploadLiveTopicSuccess(VideoVo vo);

        void ChangeCamera(View view);

        /**
         * Within this class, 0 is the only value passed as from, by the portrait and landscape
         * close buttons.
         */
        void ExitLogic(int from);

        void stopPreViewWithPick();

        void checkPermissions(Activity activity);
    }

    /**
     * Each of these dialogs is created on first use and then reused, so its callback keeps writing
     * into this instance's privacy fields.
     */
    private DialogLivePirvate dialogLivePirvate;
    private DialogLivePirvatePwd dialogLivePirvatePwd;
    private DialogLivePublicPwd dialogLivePublicPwd;
    private DialogLivePirvateTicket dialogLivePirvateTicket;
    /**
     * Quality level set by the speed test: 1 selects SHD_VIDEO_BITRATE, 0 selects HD and 2 selects
     * SD, while -1 means the network is too slow and makes startPublish abort. It starts at 2, so
     * an updateQuality call from updateView before any test applies the SD profile.
     */
    private int definition = 2;

    private ImageView liveStartCarmera;
    private ImageView liveStartCarmera_h;

    String mUrl;
    /**
     * Set once a local image is picked; startPushflow and the battery dialog then upload mImgPath
     * first instead of passing null to uploadPhoto.
     */
    boolean isSelectPicture = false;
    private String mImgPath = "";
    /**
     * STREAM_MODE_SINGLE or STREAM_MODE_MULTI, toggled by the connect button. It is sent as type
     * in the start request and copied onto the VideoVo as livetype. Multi mode blocks the
     * orientation toggle, and landscape blocks multi.
     */
    private int mStreamMode = STREAM_MODE_SINGLE;
    /**
     * Written by updateView from the activity's requested orientation, not by the toggle click
     * itself. It is sent as disway and stored on the VideoVo.
     */
    private int mDisplayWay = DISPLAY_WAY_V;

    /**
     * Privacy mode. A password reaches the request only in ROOM_PRIVATE_PWD mode with a non-empty
     * privatePwd, and resetStartPublisButtonState chooses the start button wording from this
     * value.
     */
    private int mRoomPriMode = ROOM_MODE_PUBLIC;
    private String privatePwd = "";
    private String privateTicket = "";
    /**
     * Room returned by the start request. startPublish and startPushSucess dereference it, so they
     * must only run after onResponse has set it.
     */
    private VideoVo vo;
    /**
     * True while a start request is in flight; the close buttons ignore clicks while it is set. It
     * is cleared on request failure, by resetStartPublisButtonState and in startPushSucess.
     */
    private boolean isStartLive = false;

    /**
     * Share channel codes. They are stored in preferences as strings and switched on in
     * startShare, and 0 means no share. getSaveIdWithResId maps each portrait and landscape
     * checkbox id to one of these codes.
     */
    final int SHARE_TYPE_SAVE_NOME = 0;
    final int SHARE_TYPE_SAVE_WECHAT = 1;
    final int SHARE_TYPE_SAVE_WECHAT_CIRCLE = 2;
    final int SHARE_TYPE_SAVE_SINA = 3;
    final int SHARE_TYPE_SAVE_QQ = 4;
    final int SHARE_TYPE_SAVE_QQ_ZONE = 5;

    /**
     * Video bitrates in bits per second, applied by updateQuality: 800000 for level 2, 1200000 for
     * level 0 and 1500000 for level 1. AUDIO_BITRATE is set alongside each of those three levels.
     */
    final int SD_VIDEO_BITRATE = 800000;//标清
    final int HD_VIDEO_BITRATE = 1200000;//高清
    final int SHD_VIDEO_BITRATE = 1500000;//超清
    final int AUDIO_BITRATE = 64000;//音频码率

    /**
     * Base for the staggered start delays of the menu animations, not their length. playAnimator
     * spreads starts over 3 × 175 = 525 ms and playAnimator_h over 2 × 175 = 350 ms, while each
     * animation itself runs 1000 ms.
     */
    private final int ANIMATION_DURATION = 175;
    String TAG = StartPublishLiveWarp.class.getSimpleName();
    /**
     * publish_title mirrors whichever title field was edited last, and it must be non-empty for
     * uploadRequestTitle to send anything. topic and activityid are only stored by this class.
     */
    private String publish_title = "", topic = "", activityid = "";
    /**
     * Topic id sent in the request after StringUtil.string2int. It comes from the discover model
     * or a picked topic, and it is set to null when the topic is removed.
     */
    private String themeid;
    private List<TopicVo> selectList = new ArrayList<>();

    int requestCode;
    int strengthlevel;

    /**
     * animateView treats 0 as the appear animation and any other value as the disappear one.
     * updateView passes 0 and the orientation toggle passes 1.
     */
    final int UP_ANIM = 0;
    final int DOWN_ANIM = 1;

    /**
     * Last covered height seen by a keyboard layout listener; a drop of more than 50 px from it is
     * read as the keyboard closing. Every listener added by checkKeyboardHeight shares this one
     * field.
     */
    int previousHeightDiffrence = 0;
    /**
     * Makes updateView add the keyboard listener for the landscape view only on the first switch
     * to landscape.
     */
    private boolean isHorizontalKeyboardChecked;

    /**
     * Becomes true when checkPushPermission hands the permission check to the host instead of
     * starting.
     */
    public boolean isGrand = false;

    NoteAnimation noteAnimation;

    /**
     * 是否已获取网速
     */
    boolean isGetNetWork = false;

    /**
     * 是否上传图片、视频成功
     */
    boolean isUploadSuccess = false;

    /**
     * Countdown that bounds the speed test. Whichever runs first, the speed callback or TimeIsUp,
     * calls over() on it and then nulls it.
     */
    TimeHandleUtils timeHandleUtils;


    /**
     * Speed-test upload. reset() calls setIsFinished(true) on it when the countdown expires.
     */
    HttpUploadUtil uploadUtil;

    /**
     * 分享是否结束
     */
    boolean shareFinish = false;

    /**
     * Stored by setLiveTitle and sent unchanged as preShowid in the start request; it may be null.
     */
    private Integer preShowid;


    /**
     * Portrait share checkboxes. The landscape array below lists the same platforms in the same
     * order, and each portrait and landscape pair maps to one channel code in getSaveIdWithResId.
     */
    int[] mCheckSahreBoxIDs = new int[]{R.id.radio_button_share_wechat, R.id.radio_button_share_wxcircle,
            R.id.radio_button_share_sina, R.id.radio_button_share_qq, R.id.radio_button_share_qzone};
    int[] mCheckSahreBoxIDs_h = new int[]{R.id.radio_button_share_wechat_h, R.id.radio_button_share_wxcircle_h,
            R.id.radio_button_share_sina_h, R.id.radio_button_share_qq_h, R.id.radio_button_share_qzone_h};

    /**
     * True once a share has been launched for this start. It makes onResume call startPublish and
     * stops onResponse from launching a second share, and while it is set startPublish waits for
     * shareFinish before publishing. Checking a different channel clears it.
     */
    boolean isOperateShare = false;//是否已发起分享

    /**
     * 0 不分享
     * 1 微信
     * 2 朋友圈
     * 3 微博
     * 4 QQ
     * 5 Qzone
     */
    int mShareCheckedid = 0;//判断转屏后同步显示选择的平台

    StartPublishCallBack mStartPublishCallBack;

    UMShareUtil umShareUtil;

    /**
     * Set once the host has received the room in startPushSucess; afterwards startPublish skips
     * the slow-network dialog.
     */
    boolean isPublished = false;//是否已经开始直播
    /**
     * Battery level given at construction. startPushflow shows the battery dialog when it is 20 or
     * below, and continues at once when it is 21 or above.
     */
    private int battery_percent;

    /**
     * Preview owner. startPublish stops and restarts the preview around updateQuality, and
     * updateView passes orientation changes on to it.
     */
    ZegoLiveManager mZegoLiveManager;

    /**
     * 菜单按钮集合
     */
    private List<View> menu_list_v = new ArrayList<>();
    /**
     * Filled by initMenuView in stagger order. The portrait list adds the connect view only when
     * the user's mix flag is "1", and the landscape list starts with the close view.
     */
    private List<View> menu_list_h = new ArrayList<>();

    /**
     * One throttled listener shared by the location, start and camera buttons of both layouts. It
     * is built in an instance initializer, so it already exists when the constructor wires views
     * to it.
     */
    OnClickLimitListener mOnClickLimitListener;

    {
        mOnClickLimitListener = new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                switch (view.getId()) {
                    case R.id.start_publish_location:
                    case R.id.start_publish_location_h:
                        // The location labels are clickable only while the no-location placeholder
                        // is shown, so any click that gets here just shows the failure toast.
                        ToastTools.showToast(mActivity, "获取失败，重新获取");
                        break;
                    case R.id.start_publish_state://准备开播
                    case R.id.start_publish_state_h:
                        // The start buttons go through the permission check; when camera and audio
                        // are both granted, it continues straight into startPushflow.
                        checkPushPermission();
                        break;
                    case R.id.iv_carmera_view://切换摄像头
                    case R.id.iv_carmera_view_h:
                        if (mStartPublishCallBack != null) {
                            mStartPublishCallBack.ChangeCamera(view);
                        }
                        break;
                }

            }
        };
    }

    /**
     * Message 1 arrives from the speed-test callback or timeout when the start request has already
     * succeeded, and it runs startPublish on this handler's thread. The no-arg Handler constructor
     * binds it to the looper of the thread that builds this object.
     */
    public Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                startPublish();
            }
            super.handleMessage(msg);
        }
    };
    Activity mActivity;
    protected ProgressDialog progressDialog;

    /**
     * Logged-in user, read once at construction and possibly null. Title edits are written into it
     * and saved at once, and the constructor and updateView reload the title from it.
     */
    private final UserVo userInfo;
    LinearLayout topView;

    /**
     * Binds every control of the start layout, restores the saved title and share channel, and
     * wires listeners. The order matters: views must be bound before initMenuView captures them,
     * and before checkKeyboardHeight attaches to the portrait view.
     */
    public StartPublishLiveWarp(Activity mActivity, View mParentView, StartPublishCallBack mStartPublishCallBack
            , int battery_percent, ZegoLiveManager mZegoLiveManager, DiscoverDetaiModel mDiscoverDetaiModel) {
        this.mActivity = mActivity;
        this.mStartPublishCallBack = mStartPublishCallBack;
        this.battery_percent = battery_percent;
        isOperateShare = false;
        this.mZegoLiveManager = mZegoLiveManager;
        userInfo = UserInfoUtil.getUserInfo(mActivity);
        this.mDiscoverDetaiModel = mDiscoverDetaiModel;

        // Overwrites any channel saved earlier with "0" before the read-back near the end of the
        // constructor, so that read-back does not revive a channel from a previous screen.
        getUserInfoUtil().setStartPublishShareIndex("0");

        // A topic passed from the discover screen preselects themeid, and its title is shown as
        // #title# in both topic labels below.
        if (mDiscoverDetaiModel != null && !StringUtil.isEmpty(mDiscoverDetaiModel.topicId)) {
            this.themeid = mDiscoverDetaiModel.topicId;
        }

        // All controls are found inside layout_live_start, except the camera, orientation and
        // landscape close views, which are found inside their own orientation view.
        layout_live_start = (RelativeLayout) mParentView.findViewById(R.id.layout_live_start);
        view_vertical = layout_live_start.findViewById(R.id.live_start_vertical);
        view_horizontal = layout_live_start.findViewById(R.id.live_start_horizontal);
        // Landscape controls start hidden; updateView swaps the two views whenever it sees a new
        // requested orientation.
        view_horizontal.setVisibility(View.GONE);
        topView = (LinearLayout) layout_live_start.findViewById(R.id.start_topview);
        notify_layout = (RelativeLayout) mParentView.findViewById(R.id.notify_layout);
        notify_layout_h = (RelativeLayout) mParentView.findViewById(R.id.notify_layout_h);

        layout_live_start.setVisibility(View.VISIBLE);

        liveStartPic = (RoundImageView) layout_live_start.findViewById(R.id.live_start_pic);
        liveStartPic_h = (RoundImageView) layout_live_start.findViewById(R.id.live_start_pic_h);
        liveStartPic.setOnClickListener(this);
        liveStartPic_h.setOnClickListener(this);

        tvTopicH = (TextView) layout_live_start.findViewById(R.id.tv_topic_h);
        tvTopicH.setOnClickListener(this);
        if (null != tvTopicH && null != mDiscoverDetaiModel && !StringUtil.isEmpty(mDiscoverDetaiModel.title)) {
            tvTopicH.setText("#" + mDiscoverDetaiModel.title + "#");
        }
        // Remove-topic buttons. updateLiveTopic and setLiveTitle show them only while a topic is
        // set.
        activityCloseH = (ImageView) layout_live_start.findViewById(R.id.activiy_close_h);
        activityCloseH.setOnClickListener(this);

        tx_cover = (TextView) layout_live_start.findViewById(R.id.cover_text);
        tx_cover_h = (TextView) layout_live_start.findViewById(R.id.cover_text_h);
        // The beauty dialog callbacks and updateQuality write directly to this shared kit
        // instance.
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        mTelephonyManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
        startPublishLocation = (TextView) layout_live_start.findViewById(R.id.start_publish_location);

        location_view_h = (LinearLayout) layout_live_start.findViewById(R.id.left_view);
        startPublishLocation_h = (TextView) layout_live_start.findViewById(R.id.start_publish_location_h);
        // When province equals city1, both labels show city1 and city2. Otherwise, and also when
        // province is empty, they show province and city1. For example, province A, city1 A and
        // city2 B give the pair (A, B), while province A and city1 C give (A, C).
        String province = getUserInfoUtil().getUserProvince();
        String city1 = getUserInfoUtil().getUserCity1();
        String city2 = getUserInfoUtil().getUserCity2();
        if (!TextUtils.isEmpty(province)) {
            if (province.equals(city1)) {
                startPublishLocation.setText(UserInfoTrasformUtil.getTrasformCityDefault1(city1, city2));
                startPublishLocation_h.setText(UserInfoTrasformUtil.getTrasformCityDefault1(city1, city2));
            } else {
                startPublishLocation.setText(UserInfoTrasformUtil.getTrasformCityDefault1(province, city1));
                startPublishLocation_h.setText(UserInfoTrasformUtil.getTrasformCityDefault1(province, city1));
            }
        } else {
            startPublishLocation.setText(UserInfoTrasformUtil.getTrasformCityDefault1(province, city1));
            startPublishLocation_h.setText(UserInfoTrasformUtil.getTrasformCityDefault1(province, city1));
        }
        // Both location labels use the throttled listener, whose only action for them is the
        // toast.
        startPublishLocation.setOnClickListener(mOnClickLimitListener);
        startPublishLocation_h.setOnClickListener(mOnClickLimitListener);

        //未获取到定位时允许点击
        if ("地球某处".equals(startPublishLocation.getText()) || "地球某处".equals(startPublishLocation_h.getText())) {
            startPublishLocation.setClickable(true);
            startPublishLocation_h.setClickable(true);
        } else {//已定位则不允许点击
            startPublishLocation.setClickable(false);
            startPublishLocation_h.setClickable(false);
        }

        //直播标题
        startPublishTitle = (EditText) layout_live_start.findViewById(R.id.start_publish_title);
        // Each edit strips blanks and then emoji, rewrites the text and moves the cursor to the
        // end. setText re-enters this watcher before the outer call continues. The resulting text
        // becomes publish_title and is saved into the user record on every change, and any
        // exception is only printed.
        startPublishTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (StringUtil.isContainBlank(startPublishTitle.getText().toString())) {
                        startPublishTitle.setText(StringUtil.replaceBlank(startPublishTitle.getText().toString()));
                        startPublishTitle.setSelection(startPublishTitle.getText().toString().length());
                    }
                    if (StringUtil.isContainEmoji(mActivity, startPublishTitle.getText().toString())) {
                        startPublishTitle.setText(StringUtil.replaceEmoji(startPublishTitle.getText().toString()));
                        startPublishTitle.setSelection(startPublishTitle.getText().toString().length());
                    }
                    publish_title = startPublishTitle.getText().toString();
                    if (userInfo != null) {
                        userInfo.setTitle(publish_title);
                        UserInfoUtil.saveUserInfo(userInfo, mActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        startPublishTitle_h = (EditText) layout_live_start.findViewById(R.id.start_publish_title_h);
        // Landscape twin of the watcher above. Both write the same publish_title, so the field
        // edited last wins, and the other field is synced only by updateView or setLiveTitle.
        startPublishTitle_h.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    if (StringUtil.isContainBlank(startPublishTitle_h.getText().toString())) {
                        startPublishTitle_h.setText(StringUtil.replaceBlank(startPublishTitle_h.getText().toString()));
                        startPublishTitle_h.setSelection(startPublishTitle_h.getText().toString().length());
                    }
                    if (StringUtil.isContainEmoji(mActivity, startPublishTitle_h.getText().toString())) {
                        startPublishTitle_h.setText(StringUtil.replaceEmoji(startPublishTitle_h.getText().toString()));
                        startPublishTitle_h.setSelection(startPublishTitle_h.getText().toString().length());
                    }
                    publish_title = startPublishTitle_h.getText().toString();
                    if (userInfo != null) {
                        userInfo.setTitle(publish_title);
                        UserInfoUtil.saveUserInfo(userInfo, mActivity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Setting the saved title runs both watchers, which write publish_title and save the
        // record again before the explicit assignment.
        if (userInfo != null) {
            startPublishTitle.setText(userInfo.getTitle());
            startPublishTitle_h.setText(userInfo.getTitle());
            publish_title = userInfo.getTitle();
        }
        // Returns false so that touches still reach the child views after the keyboard has been
        // closed.
        layout_live_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                //点击外部区域关闭软键盘
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.closeInput(mActivity, startPublishTitle);
                }
                return false;
            }
        });

        //开始直播
        startPublishState = (TextView) layout_live_start.findViewById(R.id.start_publish_state);
        startPublishState.setText(R.string.sure_to_start_publish);

        startPublishState_h = (TextView) layout_live_start.findViewById(R.id.start_publish_state_h);
        startPublishState_h.setText(R.string.sure_to_start_publish);

        startPublishState.setClickable(true);
        startPublishState_h.setClickable(true);

        startPublishState.setOnClickListener(mOnClickLimitListener);
        startPublishState_h.setOnClickListener(mOnClickLimitListener);
        // Sets the limiter's time to 1000. Because every throttled view shares this one listener
        // instance, the value applies to all of them.
        mOnClickLimitListener.setTime(1000);

        //切换摄像头
        carmera_view = (LinearLayout) view_vertical.findViewById(R.id.iv_carmera_view);
        carmera_view_h = (LinearLayout) view_horizontal.findViewById(R.id.iv_carmera_view_h);
        carmera_view.setOnClickListener(mOnClickLimitListener);
        carmera_view_h.setOnClickListener(mOnClickLimitListener);

        //直播关闭
        liveStartClose = (ImageView) layout_live_start.findViewById(R.id.live_start_close);
        liveStartClose_h = (ImageView) layout_live_start.findViewById(R.id.live_start_close_h);
        close_view_h = view_horizontal.findViewById(R.id.iv_close_view_h);
        close_view_h.setOnClickListener(this);
        liveStartClose.setOnClickListener(this);

        tvTopic = (TextView) layout_live_start.findViewById(R.id.tv_topic);
        tvTopic.setOnClickListener(this);
        if (null != tvTopic && null != mDiscoverDetaiModel && !StringUtil.isEmpty(mDiscoverDetaiModel.title)) {
            tvTopic.setText("#" + mDiscoverDetaiModel.title + "#");
        }

        activityCloseV = (ImageView) layout_live_start.findViewById(R.id.activiy_close_v);
        activityCloseV.setOnClickListener(this);

        //美颜
        ivLiveBeauty = (ImageView) layout_live_start.findViewById(R.id.iv_live_beauty);
        ivLiveBeauty_h = (ImageView) layout_live_start.findViewById(R.id.iv_live_beauty_h);
        beauty_view = (LinearLayout) layout_live_start.findViewById(R.id.iv_beauty_view);
        beauty_view_h = (LinearLayout) layout_live_start.findViewById(R.id.iv_beauty_view_h);
        beauty_view.setOnClickListener(this);
        beauty_view_h.setOnClickListener(this);

        //直播设置
        ivLiveStartPubSc = (ImageView) layout_live_start.findViewById(R.id.iv_live_start_pub_sc);
        tvLivePubScType = (TextView) layout_live_start.findViewById(R.id.tv_live_pub_sc_type);

        ivLiveStartPubSc_h = (ImageView) layout_live_start.findViewById(R.id.iv_live_start_pub_sc_h);
        tvLivePubScType_h = (TextView) layout_live_start.findViewById(R.id.tv_live_pub_sc_type_h);
        public_view = (LinearLayout) layout_live_start.findViewById(R.id.iv_pub_view);
        public_view_h = (LinearLayout) layout_live_start.findViewById(R.id.iv_pub_view_h);
        mRoomPriMode = ROOM_MODE_PUBLIC; //默认公开
        public_view.setSelected(ROOM_MODE_PUBLIC != mRoomPriMode);
        public_view_h.setSelected(ROOM_MODE_PUBLIC != mRoomPriMode);
        public_view.setOnClickListener(this);
        public_view_h.setOnClickListener(this);

        //直播横竖屏
        ivLiveStartDir = (ImageView) layout_live_start.findViewById(R.id.iv_live_start_dir);
        tvLiveStartDir = (TextView) layout_live_start.findViewById(R.id.tv_live_start_dir);

        ivLiveStartDir_h = (ImageView) layout_live_start.findViewById(R.id.iv_live_start_dir_h);
        tvLiveStartDir_h = (TextView) layout_live_start.findViewById(R.id.tv_live_start_dir_h);
        dir_view = (LinearLayout) view_vertical.findViewById(R.id.iv_dir_view);
        dir_view_h = (LinearLayout) view_horizontal.findViewById(R.id.iv_dir_view_h);
        mDisplayWay = DISPLAY_WAY_V; //默认竖屏
        // The portrait orientation icon starts unselected. updateView later sets it true in
        // landscape and false in portrait, and the toggle click reads it to choose the next
        // orientation.
        ivLiveStartDir.setSelected(0 == 1);
        ivLiveStartDir_h.setSelected(mDisplayWay == DISPLAY_WAY_H);
        dir_view.setOnClickListener(this);
        dir_view_h.setOnClickListener(this);

        //直播连麦
        ll_connect = (LinearLayout) layout_live_start.findViewById(R.id.ll_connect);
        ivLiveStartConnect = (ImageView) layout_live_start.findViewById(R.id.iv_live_start_connect);
        ivLiveStartConnect_h = (ImageView) layout_live_start.findViewById(R.id.iv_live_start_connect_h);
        // The connect option exists only in portrait and is shown only when the user's mix flag is
        // "1"; without a user record its layout visibility is kept.
        ll_connect.setSelected(mStreamMode == STREAM_MODE_MULTI);
        ll_connect.setOnClickListener(this);
        ll_connect.setClickable(true);
        if (userInfo != null) {
            if ("1".equals(userInfo.getMix())) {
                ll_connect.setVisibility(View.VISIBLE);
            } else {
                ll_connect.setVisibility(View.GONE);
            }
        }

        // Each checkbox's tag records whether the box counts as selected. clearCheck and
        // UpdateShareCheck set the tag to false before unchecking, so the listener does not reset
        // the channel. When the user unchecks a box whose tag is true, the listener sets the
        // channel to 0.
        mCheckShareBoxs = new CheckBox[mCheckSahreBoxIDs.length];
        for (int i = 0; i < mCheckSahreBoxIDs.length; i++) {
            mCheckShareBoxs[i] = (CheckBox) layout_live_start.findViewById(mCheckSahreBoxIDs[i]);
            mCheckShareBoxs[i].setTag(false);
            mCheckShareBoxs[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    VdsAgent.onCheckedChanged(this, compoundButton, b);
                    // Checking a box selects its channel and saves it. If the channel changed, it
                    // clears isOperateShare so that a new share will be launched. It then unchecks
                    // the other portrait boxes; the landscape row is resynced only by
                    // UpdateShareCheck.
                    if (b) {
                        if (mShareCheckedid != getSaveIdWithResId(compoundButton.getId())) {
                            isOperateShare = false;
                        }
                        mShareCheckedid = getSaveIdWithResId(compoundButton.getId());
                        compoundButton.setTag(true);
                        getUserInfoUtil().setStartPublishShareIndex("" + mShareCheckedid);
                        clearCheck();

                    } else {
                        if ((boolean) compoundButton.getTag()) {
                            compoundButton.setTag(false);
                            mShareCheckedid = SHARE_TYPE_SAVE_NOME;
                            getUserInfoUtil().setStartPublishShareIndex("" + SHARE_TYPE_SAVE_NOME);
                        }
                    }
                    // Saved again after every change, so after this listener the preference holds
                    // the same value as mShareCheckedid.
                    getUserInfoUtil().setStartPublishShareIndex("" + mShareCheckedid);
                }
            });
        }
        // Same logic for the landscape boxes, except that only the other landscape boxes are
        // cleared.
        mCheckShareBoxs_h = new CheckBox[mCheckSahreBoxIDs_h.length];
        for (int i = 0; i < mCheckSahreBoxIDs_h.length; i++) {
            mCheckShareBoxs_h[i] = (CheckBox) layout_live_start.findViewById(mCheckSahreBoxIDs_h[i]);
            mCheckShareBoxs_h[i].setTag(false);
            mCheckShareBoxs_h[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    VdsAgent.onCheckedChanged(this, compoundButton, b);
                    if (b) {
                        if (mShareCheckedid != getSaveIdWithResId(compoundButton.getId())) {
                            isOperateShare = false;
                        }
                        mShareCheckedid = getSaveIdWithResId(compoundButton.getId());
                        compoundButton.setTag(true);
                        getUserInfoUtil().setStartPublishShareIndex("" + mShareCheckedid);
                        clearCheck_h();
                    } else {
                        if ((boolean) compoundButton.getTag()) {
                            compoundButton.setTag(false);
                            mShareCheckedid = SHARE_TYPE_SAVE_NOME;
                            getUserInfoUtil().setStartPublishShareIndex("" + SHARE_TYPE_SAVE_NOME);
                        }
                    }
                    getUserInfoUtil().setStartPublishShareIndex("" + mShareCheckedid);
                }
            });
        }


        // An empty saved index is filled from the current channel; otherwise the saved index is
        // parsed back into mShareCheckedid, and UpdateShareCheck ticks the matching box in both
        // rows.
        if (TextUtils.isEmpty(getUserInfoUtil().getStartPublishShareIndex())) {
            getUserInfoUtil().setStartPublishShareIndex("" + mShareCheckedid);
        } else {
            mShareCheckedid = StringUtil.string2int(getUserInfoUtil().getStartPublishShareIndex());
        }
        UpdateShareCheck();

        // Re-enables both start buttons one second after construction, using a Handler on the
        // constructing thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (startPublishState != null) {
                    startPublishState.setClickable(true);
                    startPublishState.setEnabled(true);
                }
                if (startPublishState_h != null) {
                    startPublishState_h.setClickable(true);
                    startPublishState_h.setEnabled(true);
                }
            }
        }, 1000);

        // Must run after all menu views are bound, because it copies the references into the
        // stagger lists.
        initMenuView();
        // Only the portrait view gets a keyboard listener here; updateView adds the landscape one.
        checkKeyboardHeight(view_vertical, startPublishTitle);

    }

    private RelativeLayout notify_layout_h;
    private RelativeLayout notify_layout;
    private RoundImageView liveStartPic;
    private RoundImageView liveStartPic_h;
    private TextView tvTopicH;
    private ImageView activityCloseH;
    private TextView tx_cover;
    private TextView tx_cover_h;
    ZegoAVKit mZegoAVKit;
    public TelephonyManager mTelephonyManager;
    private TextView startPublishLocation;
    private LinearLayout location_view_h;
    private TextView startPublishLocation_h;
    private EditText startPublishTitle;
    private EditText startPublishTitle_h;
    private TextView startPublishState;
    private TextView startPublishState_h;
    private LinearLayout carmera_view;
    private LinearLayout carmera_view_h;
    private ImageView liveStartClose;
    private ImageView liveStartClose_h;
    View close_view_h;
    private TextView tvTopic;
    private ImageView activityCloseV;
    private ImageView ivLiveBeauty;
    private ImageView ivLiveBeauty_h;
    private LinearLayout beauty_view;
    private LinearLayout beauty_view_h;
    private ImageView ivLiveStartPubSc;
    private TextView tvLivePubScType;
    private ImageView ivLiveStartPubSc_h;
    private TextView tvLivePubScType_h;
    private LinearLayout public_view;
    private LinearLayout public_view_h;
    private ImageView ivLiveStartDir;
    private TextView tvLiveStartDir;
    private ImageView ivLiveStartDir_h;
    private TextView tvLiveStartDir_h;
    private LinearLayout dir_view;
    private LinearLayout dir_view_h;

    //直播连麦
    private LinearLayout ll_connect;
    private ImageView ivLiveStartConnect;
    private ImageView ivLiveStartConnect_h;

    CheckBox[] mCheckShareBoxs;
    CheckBox[] mCheckShareBoxs_h;

    /**
     * Given to the beauty dialog. On dismiss it makes the start layout visible again, unless
     * releaseStartPublishView has already nulled the layout.
     */
    DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            if (layout_live_start != null)
                layout_live_start.setVisibility(View.VISIBLE);
        }
    };
    private DiscoverDetaiModel mDiscoverDetaiModel;
    private RelativeLayout layout_live_start;
    private View view_vertical;
    private View view_horizontal;
    private boolean isUploadingPhoto = false;
    DialogPictureSelectFrom.PictureSelectLinsten mPictureSelectLinsten = new DialogPictureSelectFrom.PictureSelectLinsten() {
        @Override
        public void pickPictureFinish(String path) {
            isSelectPicture = true;
            mImgPath = path;
            mUrl = "file://" + mImgPath;
            ImageLoader.reLoadImageWithSize(liveStartPic, "file://" + mImgPath);
            ImageLoader.reLoadImageWithSize(liveStartPic_h, "file://" + mImgPath);
        }

        @Override
        public void checkPermission() {
            if (mDialogPictureSelectFrom != null)
                mDialogPictureSelectFrom.pickPictureFromdTake();
        }

        @Override
        public void toVIP() {

        }
    };

    /**
     * Looks up the preference helper on every call instead of caching it.
     */
    public UserInfoPreUtil getUserInfoUtil() {
        return UserInfoPreUtil.getInstance(mActivity);
    }

    /**
     * 监测键盘高度
     *
     * @param mRootView
     * @param inputText
     */
    public void checkKeyboardHeight(final View mRootView, final EditText inputText) {
        //监听界面高度变化的监听器
        mRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    // Each call adds another listener and none is removed here. updateView adds
                    // the one on the horizontal view only on the first switch to landscape.
                    @Override
                    public void onGlobalLayout() {
                        // 获取根视图在窗口的可见高度
                        Rect r = new Rect();
                        // Covered height is the root view height minus the bottom of the visible
                        // frame. For example, a 1920 px root with a frame ending at 1100 gives
                        // 820, well above the 100 px threshold used below.
                        mRootView.getWindowVisibleDisplayFrame(r);
                        // 获取屏幕的高度
                        int screenHeight = mRootView.getRootView().getHeight();
                        // 计算根视图被遮挡的高度
                        int heightDifference = screenHeight - r.bottom;

                        // Going from 820 to 0 is a drop of 820, which is more than 50, so the
                        // hidden controls are restored. A shrink of 30 px is ignored.
                        if (previousHeightDiffrence - heightDifference > 50) {

                            //****键盘关闭
                            HidenMoveView();
                        }
                        // Stored before the open check, so the next layout pass compares against
                        // this one.
                        previousHeightDiffrence = heightDifference;
                        // Any cover above 100 px counts as an open keyboard, and the controls are
                        // hidden again on each such layout pass.
                        if (heightDifference > 100) {

                            changeKeyboardHeight(heightDifference);
                        }
                    }
                });

        //关闭输入框
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //点击外部区域关闭软键盘
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    SoftInputUtils.closeInput(mActivity, inputText);
                }
                return false;
            }
        });
    }

    /**
     * 键盘弹出时隐藏部分控件
     *
     * @param heightDifference
     */
    private void changeKeyboardHeight(int heightDifference) {

        // Repeats the caller's 100 px threshold, so smaller values change nothing.
        if (heightDifference > 100) {


            // The hidden set depends on the requested orientation, not the current layout.
            // HidenMoveView restores the same views for each orientation, showing the cover notice
            // only when a cover URL is known.
            if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                liveStartPic_h.setVisibility(View.GONE);
                startPublishLocation_h.setVisibility(View.INVISIBLE);
                liveStartClose_h.setVisibility(View.GONE);
                dir_view_h.setVisibility(View.GONE);
                tx_cover_h.setVisibility(View.GONE);
            } else {
                startPublishState.setVisibility(View.GONE);
                topView.setVisibility(View.GONE);
                liveStartClose.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 键盘关闭时恢复显示被隐藏的控件
     */
    private void HidenMoveView() {

        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

            liveStartPic_h.setVisibility(View.VISIBLE);
            startPublishLocation_h.setVisibility(View.VISIBLE);
            liveStartClose_h.setVisibility(View.VISIBLE);
            dir_view_h.setVisibility(View.VISIBLE);
            tx_cover_h.setVisibility(TextUtils.isEmpty(mUrl) ? View.GONE : View.VISIBLE);
        } else {
            startPublishState.setVisibility(View.VISIBLE);
            topView.setVisibility(View.VISIBLE);
            liveStartClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the unthrottled controls of both layouts by view id, with the portrait and landscape
     * twins sharing each case. A case that shows a toast and breaks leaves all state unchanged.
     */
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_beauty_view://美颜
            case R.id.iv_beauty_view_h:
                // The dialog opens with the current beauty values from static fields of
                // ZegoLiveManager. Each callback writes its new value back to those fields before
                // applying it to the kit, so the values outlive this instance. Enabling passes 7
                // to getZegoBeauty and disabling passes 0.
                new DialogBeautyControl(mActivity, new DialogBeautyControl.BeautyControlCallBack() {
                    @Override
                    public void CloseBeauty(boolean isOpen) {
                        ZegoLiveManager.mIsOpenBeauty = isOpen;
                        if (ZegoLiveManager.mIsOpenBeauty)
                            mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(7));
                        else
                            mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(0));
                    }

                    @Override
                    public void PolishStep(float value) {
                        ZegoLiveManager.mPolishStep = value;
                        mZegoAVKit.setPolishStep(ZegoLiveManager.mPolishStep);
                    }

                    @Override
                    public void PolishFactor(float value) {
                        ZegoLiveManager.mPolishFactor = value;
                        mZegoAVKit.setPolishFactor(ZegoLiveManager.mPolishFactor);
                    }

                    @Override
                    public void WhitenFactor(float value) {
                        ZegoLiveManager.mWhitenFactor = value;
                        mZegoAVKit.setWhitenFactor(ZegoLiveManager.mWhitenFactor);
                    }

                    @Override
                    public void SharpenFactor(float value) {
                        ZegoLiveManager.mSharpenFactor = value;
                        mZegoAVKit.setSharpenFactor(ZegoLiveManager.mSharpenFactor);
                    }
                }, view.getId()).showDialog(ZegoLiveManager.mIsOpenBeauty, ZegoLiveManager.mPolishStep, ZegoLiveManager.mPolishFactor, ZegoLiveManager.mWhitenFactor, ZegoLiveManager.mSharpenFactor, mOnDismissListener);
                // Closes the title keyboard after the beauty dialog is opened.
                SoftInputUtils.closeInput(mActivity, startPublishTitle);
                break;
            case R.id.iv_pub_view://房间设置
            case R.id.iv_pub_view_h:
                // The privacy button opens the password dialog directly, and that dialog's
                // callback switches to password mode.
                showPrivatePwdDialog();
                break;
            case R.id.ll_connect://直播连麦
            case R.id.ll_connect_h:
                // Connect and landscape exclude each other: this check and the one in the
                // orientation case each refuse with a toast and change nothing.
                if (mDisplayWay == DISPLAY_WAY_H) {
                    ToastTools.showToast(mActivity, "您已开启横屏模式，不支持连麦");
                    break;
                }
                // The portrait connect icon's selected state decides the toggle, and mStreamMode
                // follows it.
                if (ivLiveStartConnect.isSelected()) { //直播
                    mStreamMode = STREAM_MODE_SINGLE;
                    ivLiveStartConnect.setSelected(false);
                } else { //连麦
                    mStreamMode = STREAM_MODE_MULTI;
                    ivLiveStartConnect.setSelected(true);
                }
                break;
            case R.id.activiy_close_h:
            case R.id.activiy_close_v:
                // Removing the topic passes null, which resets both labels to the add-topic text
                // and clears themeid and topic.
                updateLiveTopic(null);
                break;
            case R.id.live_start_pic://封面
            case R.id.live_start_pic_h:
                showPickImage();
                break;
            case R.id.iv_dir_view://转屏
            case R.id.iv_dir_view_h:
                if (mStreamMode == STREAM_MODE_MULTI) {
                    ToastTools.showToast(mActivity, "您已开启连麦，不支持横屏模式");
                    break;
                }
                // Locks all controls while the exit animation runs; updateView unlocks them after
                // the rotation through resetStartPublisButtonState.
                changeButtonState();
                // The icon is selected while in landscape, so a selected icon means going back to
                // portrait. The current menu animates out, and the new orientation is requested
                // 900 ms later, after the 350 or 525 ms of staggered starts have all begun.
                if (ivLiveStartDir.isSelected()) {//竖屏

                    playAnimator_h(1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                    }, 900);
                } else {       //横屏
                    playAnimator(1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }, 900);
                }

                // Reloads the saved channel and resyncs both checkbox rows, so the row shown after
                // rotation matches the row the user edited.
                if (TextUtils.isEmpty(getUserInfoUtil().getStartPublishShareIndex())) {
                    getUserInfoUtil().setStartPublishShareIndex("" + mShareCheckedid);
                } else {
                    mShareCheckedid = StringUtil.string2int(getUserInfoUtil().getStartPublishShareIndex());
                }
                UpdateShareCheck();
                break;
            case R.id.live_start_close://关闭开播页面
            case R.id.iv_close_view_h:
                // While a start request is in flight, the close buttons do nothing.
                if (isStartLive) //开播了点击返回键无效
                    return;
                if (mStartPublishCallBack != null)
                    mStartPublishCallBack.ExitLogic(0);
                break;
            case R.id.tv_topic://选择话题
            case R.id.tv_topic_h:
                // Opens the topic picker. The result comes back through onActivityResult with
                // TOPIC_LIST_CODE and is applied by updateLiveTopic.
                Intent intent_ob = new Intent(mActivity, LiveTopicActvity.class);
                intent_ob.putExtra("select_topic_flag", 1);
                mActivity.startActivityForResult(intent_ob, LiveTopicActvity.TOPIC_LIST_CODE);
                break;
        }
    }

    /**
     * Continues only when both CAMERA and RECORD_AUDIO are granted. Otherwise it sets isGrand and
     * asks the host, and the cast requires mActivity to be a FragmentActivity.
     */
    public void checkPushPermission() {
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startPushflow();
        } else {
            isGrand = true;
            this.mStartPublishCallBack.checkPermissions((FragmentActivity) mActivity);
        }
    }

    /**
     * 点击准备开播
     */
    public void startPushflow() {
        // A missing cover stops here with a dialog that offers the picker, before anything else
        // has started.
        if(checkPhotoAndImage())
            return;
        // The speed test starts before the battery check and the upload, so it runs alongside
        // them. If the Zego key is missing, it only shows a toast and resets the button.
        getLiveQuality();
        // This second key check ends the flow after getLiveQuality has already reported the
        // problem.
        if (getUserInfoUtil().getZegoKey() == null)
            return;

        // At 20 percent or lower the battery dialog decides: confirm continues with the same
        // upload, and cancel finishes the activity.
        if (battery_percent <= 20) {
            showBatteryDialog();
        } else {
            SoftInputUtils.closeInput(mActivity, startPublishTitle);
            SoftInputUtils.closeInput(mActivity, startPublishTitle_h);

            // A picked local image is uploaded first. Otherwise uploadPhoto(null) goes straight to
            // the start request, and mUrl supplies the cover.
            if (isSelectPicture)
                uploadPhoto(mImgPath);
            else
                uploadPhoto(null);
        }
    }

    public void showNetNotif(RelativeLayout layout, String title, boolean isShow) {
        if (noteAnimation == null)
            noteAnimation = new NoteAnimation(mActivity);
        noteAnimation.isShowing();
    }

    /**
     * Syncs the screen to the activity's requested orientation. It reloads the title, swaps the
     * visible view, runs the appear animation, sets mDisplayWay, unlocks the controls, reapplies
     * quality and informs the preview manager.
     */
    public void updateView() {
        if (userInfo != null) {
            publish_title = userInfo.getTitle();
            startPublishTitle.setText(userInfo.getTitle());
            startPublishTitle_h.setText(userInfo.getTitle());
        }

        if (mActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (!isHorizontalKeyboardChecked) {
                isHorizontalKeyboardChecked = true;
                checkKeyboardHeight(view_horizontal, startPublishTitle_h);
            }
            mDisplayWay = DISPLAY_WAY_H;
            // The portrait icon mirrors landscape here, so the next toggle click knows to return
            // to portrait.
            ivLiveStartDir.setSelected(true);
            view_vertical.setVisibility(View.GONE);
            view_horizontal.setVisibility(View.VISIBLE);
            playAnimator_h(0);
            startPublishState.setClickable(true);
            startPublishState_h.setClickable(true);
        } else {
            if (userInfo != null) {
                startPublishTitle.setText(userInfo.getTitle());
            }
            mDisplayWay = DISPLAY_WAY_V;
            ivLiveStartDir.setSelected(false);
            view_vertical.setVisibility(View.VISIBLE);
            view_horizontal.setVisibility(View.GONE);
            playAnimator(0);
            startPublishState.setClickable(true);
            startPublishState_h.setClickable(true);
        }
        // Clears isStartLive and unlocks everything that changeButtonState locked for the
        // rotation.
        resetStartPublisButtonState();
        // Applies the config for the current definition; before any speed test that is the default
        // level 2.
        updateQuality();

        if (mZegoLiveManager != null) {
            mZegoLiveManager.updateOrientation();
        }
    }

    /**
     * 测网速以确定直播清晰度
     */
    private void getLiveQuality() {

        if (getUserInfoUtil().getZegoKey() == null) {
            ToastTools.showToast(mActivity, "网络不好,请重新开播");
            resetStartPublisButtonState();
            return;
        }

        // Without a network connection the upload is skipped and only the countdown runs, so
        // TimeIsUp later sets definition to -1 and startPublish aborts.
        if (DeviceInfoUtil.isNetworkAvailable(mActivity)) {
            String url = "";
            // Debug builds test against the request client's base URL plus the speed-test path;
            // release builds use a fixed URL.
            if (BuildConfig.DEBUG) {
                url = RequestClient.getBaseUrl() + "fileuploadtestnetspeed";
            } else {
                url = "https://speedtest.example/fileuploadtestnetspeed/";
            }

            uploadUtil = new HttpUploadUtil(url, new HttpUploadUtil.ICallBack() {
                @Override
                public void CallBack(Double speed) {
                    LogApp.i("speedtest", "speed= " + speed);
                    // Speed bands: above 1.5 gives 1, 1.2 to 1.5 gives 0, 0.8 up to below 1.2
                    // gives 2, and below 0.8 gives -1. For example, 1.3 selects level 0 at 1200000
                    // bps, and 0.5 selects -1, which aborts the start.
                    if (speed > 1.5) {
                        definition = 1;
                    } else if (1.5 >= speed && speed >= 1.2) {
                        definition = 0;
                    } else if (1.2 > speed && speed >= 0.8) {
                        definition = 2;
                    } else {
                        definition = -1;
                    }
                    if (timeHandleUtils != null) {
                        timeHandleUtils.over();
                        timeHandleUtils = null;
                    }
                    LogApp.i("speedtest", "definition= " + definition);
                    isGetNetWork = true;
                    // If the start request has already succeeded, this result is the second of the
                    // two events, so it triggers startPublish through myHandler. Otherwise the
                    // later onResponse, or onResume after a share, makes that call.
                    if (isUploadSuccess) {
                        Message message = new Message();
                        message.what = 1;
                        myHandler.sendMessage(message);
                    }
                }
            });
            uploadUtil.start();
        }

        if (timeHandleUtils != null) {
            timeHandleUtils.over();
        }
        // Countdown of 10 for the test. If no speed has arrived by then, TimeIsUp calls reset(),
        // treats the network as too slow with definition -1 and, like the success path, triggers
        // startPublish when the start request has already succeeded.
        timeHandleUtils = new TimeHandleUtils(mActivity, 10, new TimeHandleUtils.TimeHandleUtilsCallBack() {
            @Override
            public void UpdateTime(int time) {
                LogApp.i("speedtest", "timeHandleUtils time= " + time);
            }

            @Override
            public void UpdateStrTime(String strTime) {

            }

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
                if (timeHandleUtils != null) {
                    timeHandleUtils.over();
                    timeHandleUtils = null;
                }
            }
        });
    }

    /**
     * Fills the stagger lists in display order, where each view's list index sets its start delay.
     * Clearing first keeps repeated calls from adding duplicate entries.
     */
    private void initMenuView() {
        menu_list_v.clear();
        menu_list_v.add(beauty_view);
        menu_list_v.add(public_view);
        menu_list_v.add(carmera_view);
        menu_list_v.add(dir_view);
        if (userInfo != null && "1".equals(userInfo.getMix())) {
            menu_list_v.add(ll_connect);
        }

        menu_list_h.clear();
        menu_list_h.add(close_view_h);
        menu_list_h.add(beauty_view_h);
        menu_list_h.add(public_view_h);
        menu_list_h.add(carmera_view_h);
        menu_list_h.add(dir_view_h);
    }

    /**
     * Animates the portrait location and close views at once, then each menu view after a delay of
     * index/size × 525 ms. With five menu views the starts are at 0, 105, 210, 315 and 420 ms;
     * with four, when there is no connect view, at 0, 131, 262 and 393 ms.
     */
    private void playAnimator(final int animOriention) {
        animateView(startPublishLocation, animOriention);
        animateView(liveStartClose, animOriention);
        for (int i = 0; i < menu_list_v.size(); i++) {
            final View view = menu_list_v.get(i);
            double value = ((double) i) / ((double) menu_list_v.size());
            int offset_time = (int) (ANIMATION_DURATION * 3 * value);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateView(view, animOriention);
                }
            }, offset_time);
        }

    }

    /**
     * Landscape version with a 350 ms spread. The five landscape menu views start at 0, 70, 140,
     * 210 and 280 ms, after the left location block.
     */
    private void playAnimator_h(final int animOriention) {
        animateView(location_view_h, animOriention);
        for (int i = 0; i < menu_list_h.size(); i++) {
            final View view = menu_list_h.get(i);
            double value = ((double) i) / ((double) menu_list_h.size());
            int offset_time = (int) (ANIMATION_DURATION * 2 * value);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateView(view, animOriention);
                }
            }, offset_time);
        }

    }

    /**
     * Builds a 1000 ms slide plus fade. Direction 0 slides up from twice the measured height while
     * fading in, and any other value slides down by one measured height while fading out. For
     * example, a 60 px view appears from 120 px below, and a view not yet measured only fades.
     */
    private void animateView(View view, int animOrientation) {

        PropertyValuesHolder pvh1;
        PropertyValuesHolder pvh2;
        AnimationSet animationSet = new AnimationSet(true);
        if (animOrientation == UP_ANIM) {
            //出现动画
            pvh1 = PropertyValuesHolder.ofFloat("translationY", view.getMeasuredHeight(), 0);
            pvh2 = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

            Animation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, view.getMeasuredHeight() * 2,
                    Animation.ABSOLUTE, 0f);
            translateAnimation.setDuration(1000);
            animationSet.addAnimation(translateAnimation);

            Animation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(1000);
            animationSet.addAnimation(alphaAnimation);

        } else {

            pvh1 = PropertyValuesHolder.ofFloat("translationY", 0, view.getMeasuredHeight());
            pvh2 = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

            Animation translateAnimation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0f,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, view.getMeasuredHeight());
            translateAnimation.setDuration(1000);
            animationSet.addAnimation(translateAnimation);

            Animation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(1000);
            animationSet.addAnimation(alphaAnimation);
        }
        view.startAnimation(animationSet);
    }

    /**
     * Maps definition to a config: 0 is VeryHigh at 20 fps and 1200000 bps, 1 is VeryHigh at 20
     * fps and 1500000 bps, and 2 is High at 15 fps and 800000 bps, each with 64000 bps audio. For
     * -1 or any other value the current config stays as it is.
     */
    private void updateQuality() {

        switch (definition) {
            case 0://高清
                ZegoAvConfig config = new ZegoAvConfig(ZegoAvConfig.Level.VeryHigh);
                config.setVideoFPS(20);
                config.setVideoBitrate(HD_VIDEO_BITRATE);
                ZegoApiManager.getInstance().setZegoConfig(config);
                mZegoAVKit.setAudioBitrate(AUDIO_BITRATE);
                break;
            case 1://超清
                config = new ZegoAvConfig(ZegoAvConfig.Level.VeryHigh);
                config.setVideoFPS(20);
                config.setVideoBitrate(SHD_VIDEO_BITRATE);
                ZegoApiManager.getInstance().setZegoConfig(config);

                mZegoAVKit.setAudioBitrate(AUDIO_BITRATE);
                break;
            case 2://标清
                config = new ZegoAvConfig(ZegoAvConfig.Level.High);
                config.setVideoFPS(15);
                config.setVideoBitrate(SD_VIDEO_BITRATE);
                ZegoApiManager.getInstance().setZegoConfig(config);

                mZegoAVKit.setAudioBitrate(AUDIO_BITRATE);
                break;
        }
    }

    //按保存的分享渠道同步勾选状态
    public void UpdateShareCheck() {
        if (mCheckShareBoxs != null) {
            for (int i = 0; i < mCheckSahreBoxIDs.length; i++) {
                if (mCheckShareBoxs[i] != null) {
                    // Channel 0 matches no box, so it leaves every box unchecked.
                    if (mShareCheckedid == getSaveIdWithResId(mCheckShareBoxs[i].getId())) {
                        // The tag is set before setChecked, so the listener that setChecked runs
                        // sees the matching tag, and a box being unchecked here leaves
                        // mShareCheckedid alone.
                        mCheckShareBoxs[i].setTag(true);
                        mCheckShareBoxs[i].setChecked(true);
                    } else {
                        mCheckShareBoxs[i].setTag(false);
                        mCheckShareBoxs[i].setChecked(false);
                    }
                }
            }
        }
        if (mCheckShareBoxs_h != null) {
            for (int i = 0; i < mCheckSahreBoxIDs_h.length; i++) {
                if (mCheckShareBoxs_h[i] != null) {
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

    //取消其他分享渠道的勾选
    public void clearCheck() {
        // Leaves the box of the selected channel as it is. Every other portrait box gets tag false
        // before being unchecked, so its listener does not reset the channel. With mShareCheckedid
        // at 0, every portrait box is cleared.
        if (mCheckShareBoxs != null) {
            for (int i = 0; i < mCheckSahreBoxIDs.length; i++) {
                if (mCheckShareBoxs[i] != null) {
                    if (mShareCheckedid != getSaveIdWithResId(mCheckShareBoxs[i].getId())) {
                        mCheckShareBoxs[i].setTag(false);
                        mCheckShareBoxs[i].setChecked(false);
                    }
                }
            }

        }


    }

    //取消其他分享渠道的勾选
    public void clearCheck_h() {

        // Landscape counterpart of clearCheck, touching only the landscape row.
        if (mCheckShareBoxs_h != null) {
            for (int i = 0; i < mCheckSahreBoxIDs_h.length; i++) {
                if (mCheckShareBoxs_h[i] != null) {
                    if (mShareCheckedid != getSaveIdWithResId(mCheckShareBoxs_h[i].getId())) {
                        mCheckShareBoxs_h[i].setTag(false);
                        mCheckShareBoxs_h[i].setChecked(false);
                    }

                }
            }
        }
    }

    /**
     * Returns true, after showing a dialog, when no cover URL is set. The right button opens the
     * picker and the left one only closes the dialog. Callers stop their flow on true, so a cover
     * is required before starting and before clearing the channel after a share.
     */
    public boolean checkPhotoAndImage() {
        if(TextUtils.isEmpty(mUrl)){
            DialogCustom.showAlignCenterDoubleDialog(mActivity,
                    "未上传头像的用户需单独设置直播封面",
                    "好",
                    "取消",
                    new DialogCustom.CustomDialogDouble() {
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

    /**
     * 开播按钮不允许点击
     */
    public void changeButtonState() {
        // Locks every option, both start buttons, the cover, the title fields, the topic labels
        // and all share boxes; resetStartPublisButtonState unlocks the same set.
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

        if (mCheckShareBoxs != null) {
            for (int i = 0; i < mCheckSahreBoxIDs.length; i++) {
                if (mCheckShareBoxs[i] != null) {
                    mCheckShareBoxs[i].setClickable(false);
                }
            }
        }
        if (mCheckShareBoxs_h != null) {
            for (int i = 0; i < mCheckSahreBoxIDs_h.length; i++) {
                if (mCheckShareBoxs_h[i] != null) {
                    mCheckShareBoxs_h[i].setClickable(false);
                }
            }
        }

    }

    /**
     * 开播按钮可点击
     */
    public void resetStartPublisButtonState() {
        // Clearing isStartLive here also makes the close buttons respond again.
        isStartLive = false;
        if (startPublishState != null) {
            startPublishState.setClickable(true);
            startPublishState.setEnabled(true);
            startPublishState.setBackgroundResource(R.drawable.shape_r25_df3031);
            // The wording follows mRoomPriMode, so in any private mode the button keeps the
            // private wording.
            if (mRoomPriMode == ROOM_MODE_PUBLIC)
                startPublishState.setText(R.string.sure_to_start_publish);
            else
                startPublishState.setText(R.string.sure_to_start_private_publish);
        }
        if (startPublishState_h != null) {
            startPublishState_h.setClickable(true);
            startPublishState_h.setEnabled(true);
            startPublishState_h.setBackgroundResource(R.drawable.shape_r25_df3031);
            if (mRoomPriMode == ROOM_MODE_PUBLIC)
                startPublishState_h.setText(R.string.sure_to_start_publish);
            else
                startPublishState_h.setText(R.string.sure_to_start_private_publish);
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

        if (mCheckShareBoxs != null) {
            for (int i = 0; i < mCheckSahreBoxIDs.length; i++) {
                if (mCheckShareBoxs[i] != null) {
                    mCheckShareBoxs[i].setClickable(true);
                }
            }
        }
        if (mCheckShareBoxs_h != null) {
            for (int i = 0; i < mCheckSahreBoxIDs_h.length; i++) {
                if (mCheckShareBoxs_h[i] != null) {
                    mCheckShareBoxs_h[i].setClickable(true);
                }
            }
        }

    }

    /**
     * 当返回直播主播界面时需要隐藏掉开播前view
     */
    public void releaseStartPublishView() {
        // Posted, so it runs after the current message. It removes all child views and nulls
        // layout_live_start, after which the dismiss listener does nothing and this instance
        // cannot show the start screen again.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (layout_live_start != null) {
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
     * 分享完成后开始直播
     */
    public void onResume() {
        //从分享页面返回时调用开播程序
        if (isOperateShare) {//已经选择过分享渠道，只需要开播
            // Marking the share finished lets startPublish take its shareFinish branch when both
            // the speed test and the start request are done. Otherwise the later myHandler call
            // takes that branch.
            shareFinish = true;
            startPublish();

            InputMethodManager inputMgr = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE); //关闭输入法
            if (inputMgr != null)
                inputMgr.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    /**
     * Forwards the pause to the share helper, and dismisses and drops a certification dialog if
     * one is showing.
     */
    public void onPause() {
        if (umShareUtil != null)
            umShareUtil.onPause();
        if (certificationDialog != null && certificationDialog.isShowing()) {
            certificationDialog.dialogDismiss();
            certificationDialog = null;
        }
    }


    DialogPictureSelectFrom mDialogPictureSelectFrom;

    /**
     * Passes the result to the share SSO handler, to the picture dialog only on RESULT_OK, and
     * applies a topic picked with TOPIC_LIST_CODE; a topic result without data is ignored. The
     * host activity has to forward its results here for any of this to run.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (umShareUtil != null)
            umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);

        if (mDialogPictureSelectFrom != null && resultCode == Activity.RESULT_OK)
            mDialogPictureSelectFrom.onActivityResult(requestCode, resultCode, data);

        if (requestCode == LiveTopicActvity.TOPIC_LIST_CODE && data != null) {
            // A missing or untitled topic in the extra resets the topic the same way the remove
            // button does.
            TopicListModel.TopicBean model = (TopicListModel.TopicBean) data.getSerializableExtra("SELECET_LIST_ID");
            LogApp.e("topic", "data" + data.getSerializableExtra("SELECET_LIST_ID"));
            updateLiveTopic(model);
        }
    }

    /**
     * A null or untitled topic clears themeid and topic and shows the add-topic label. Any other
     * topic shows its bare title, without the # marks the constructor adds, and shows both remove
     * buttons.
     */
    private void updateLiveTopic(TopicListModel.TopicBean model) {
        if (null == model || StringUtil.isEmpty(model.title)) {
            tvTopicH.setText("#添加话题");
            tvTopic.setText("#添加话题");
            topic = "";
            themeid = null;
            activityCloseV.setVisibility(View.GONE);
            activityCloseH.setVisibility(View.GONE);
        } else {
            tvTopicH.setText("" + model.title);
            tvTopic.setText("" + model.title);
            themeid = model.topicId;
            topic = model.title;
            activityCloseV.setVisibility(View.VISIBLE);
            activityCloseH.setVisibility(View.VISIBLE);
        }

    }

    private NameCertificationDialog certificationDialog;

    String shareLiveId;

    /**
     * 开始分享
     */
    public void startShare(int mode, String shareid, String shareUrl) {
        // The share title and image come from the user record, so without it nothing is shared.
        if (userInfo == null) return;
        userInfo.getUserid();
        String title = "@" + userInfo.getNickname() + "正在直播，快来围观！";
        String photo = userInfo.getPhoto();

        // 0 不分享, 1 微信, 2 朋友圈, 3 微博, 4 QQ, 5 Qzone
        switch (mode) {
            // Modes 1 to 5 each open the share dialog for one platform with the same content, and
            // 0 or any other mode shares nothing. The helper is kept in umShareUtil so that
            // onPause and onActivityResult can reach it, and its outcome comes back through
            // shareSuccess, shareFailed or shareCancel.
            case 1:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, title, "看遍直播，就爱星途这个味儿~", photo);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, title, "看遍直播，就爱星途这个味儿~", photo);
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, title, "看遍直播，就爱星途这个味儿~", photo);
                umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
                break;
            case 4:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, title, "看遍直播，就爱星途这个味儿~", photo);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
                break;
            case 5:
                umShareUtil = new UMShareUtil(this, mActivity, shareUrl, title, "看遍直播，就爱星途这个味儿~", photo);
                umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
                break;
        }
    }

    /**
     * 点击图片选择dialog
     */
    private void showPickImage() {
        // The picker dialog is created once and reused, and nothing is shown while the activity is
        // finishing.
        if (mDialogPictureSelectFrom == null)
            mDialogPictureSelectFrom = new DialogPictureSelectFrom(mActivity, mPictureSelectLinsten, mStartPublishCallBack);
        if (!mActivity.isFinishing())
            mDialogPictureSelectFrom.showDialog();
    }

    /**
     * Creates the dialog on the first call and reuses it until hideProgressDialog clears the
     * field.
     */
    protected void showProgressDialog(int resId) {
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, resId, false);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    /**
     * The cancel settings apply only when this call creates the dialog; a dialog left from an
     * earlier call keeps its old settings.
     */
    protected void showProgressDialog(int resId, boolean indeterminate, boolean cancelable
            , DialogInterface.OnCancelListener listener) {
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, resId, indeterminate);
            if (progressDialog != null) {
                progressDialog.setCanceledOnTouchOutside(cancelable);
                progressDialog.setOnCancelListener(listener);
            }
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    /**
     * Nulls the field, so the next show creates a fresh dialog.
     */
    protected void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }

    /**
     * 先上传封面
     */
    public void uploadPhoto(String imgPath) {
        // A null or empty path skips the upload, and mUrl is sent as the cover. Otherwise the
        // uploaded URL is used instead. On failure a toast is shown and the controls are unlocked,
        // while the speed test keeps running.
        if (TextUtils.isEmpty(imgPath)) {
            uploadRequestTitle(null);
        } else {
            UploadQiniuUtil uploadQiniuUtil = new UploadQiniuUtil(mActivity, new UploadUtilQiniuDelegate() {
                @Override
                public void uploadPhotoProgress(double percent) {
                }

                @Override
                public void uploadPhotoSuccess(String urlPath) {
                    uploadRequestTitle(urlPath);
                }

                @Override
                public void uploadFailed() {
                    ToastTools.showToast(mActivity, "上传主题失败");
                    hideProgressDialog();
                    resetStartPublisButtonState();
                }
            });
            uploadQiniuUtil.upLoadSingleFileRequest(imgPath, "1");
        }
    }

    /**
     * 上传服务器保存直播流的封面资源、标题等信息
     */
    private void uploadRequestTitle(String path) {

        // An empty title stops here with a toast, before anything is locked, so the user can edit
        // the title and press start again.
        if (TextUtils.isEmpty(publish_title)) {
            isStartLive = false;
            ToastTools.showToast(mActivity, "有趣的标题更吸引观众...");
            return;
        }
        // From here on, the close buttons ignore clicks and every control stays locked until the
        // request succeeds or fails.
        isStartLive = true;
        changeUploadState();

        StartLiveResquestModel startPublishRequestModel = new StartLiveResquestModel();
        // An uploaded path takes precedence over mUrl; when both are empty, picUrl is not set.
        if(!StringUtil.isEmpty(path)){
            startPublishRequestModel.picUrl = path;
        }else {
            if (!StringUtil.isEmpty(mUrl))
                startPublishRequestModel.picUrl = mUrl;
        }

        if (!StringUtil.isEmpty(publish_title))
            startPublishRequestModel.title = publish_title;

        // The password goes into the request only in password mode, and only when it is non-empty.
        if (mRoomPriMode == ROOM_PRIVATE_PWD && !StringUtil.isEmpty(privatePwd)) {
            startPublishRequestModel.passwd = privatePwd;
        }

        // themeid may be null after the topic is removed; StringUtil.string2int converts whatever
        // it holds.
        startPublishRequestModel.themeid = StringUtil.string2int(themeid);
        startPublishRequestModel.disway = mDisplayWay;
        startPublishRequestModel.type = mStreamMode;
        startPublishRequestModel.preShowid = preShowid;

        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .startLive(RequestJsonBody.getInstance().getRequestBody(startPublishRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoVo> response) {

                        // The returned room is kept for the share link and for startPushSucess.
                        vo = response.data;

                        // Sets the first of the two conditions startPublish waits for; the speed
                        // test sets the other.
                        isUploadSuccess = true;

                        if (startPublishState != null) {
                            startPublishState.setClickable(false);
                            startPublishState.setEnabled(false);
                        }
                        if (startPublishState_h != null) {
                            startPublishState_h.setClickable(false);
                            startPublishState_h.setEnabled(false);
                        }
                        // When a channel is chosen and no share has been launched yet, the share
                        // runs first and publishing waits for shareFinish. Otherwise the buttons
                        // show the upload wording and startPublish is tried now.
                        if (mShareCheckedid != SHARE_TYPE_SAVE_NOME && !isOperateShare) {
                            isOperateShare = true;

                            // Out-of-range channels fall back to 0, for example 7 becomes 0, and
                            // startShare shares nothing for 0.
                            if (mShareCheckedid > 5) {
                                mShareCheckedid = 0;
                            } else if (mShareCheckedid < 0) {
                                mShareCheckedid = 0;
                            }

                            shareLiveId = vo.getId();

                            // Uses getShareUrl and falls back to getShareurl when it is empty.
                            String share_url = (!TextUtils.isEmpty(vo.getShareUrl()) ? vo.getShareUrl() : vo.getShareurl());
                            startShare(mShareCheckedid, vo.getId(), share_url);

                        } else {
                            startPublishState.setBackgroundResource(R.drawable.shape_r25_ff7a7979);
                            startPublishState.setText(R.string.sure_to_upload_image);

                            startPublishState_h.setBackgroundResource(R.drawable.shape_r25_ff7a7979);
                            startPublishState_h.setText(R.string.sure_to_upload_image);

                            // If the speed test is still running, this call returns at once, and
                            // myHandler retries when the test finishes.
                            startPublish();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Both failure paths clear the two readiness flags, so the next start
                        // click must redo both the speed test and the request.
                        super.onError(t);
                        isUploadSuccess = false;
                        isGetNetWork = false;
                        isStartLive = false;
                        resetStartPublisButtonState();//这种情况可以再次点击
                        hideProgressDialog();
                    }

                    @Override
                    public int onFailure(String errorCode, String errorMessage) {
                        isUploadSuccess = false;
                        isGetNetWork = false;
                        isStartLive = false;
                        resetStartPublisButtonState();//这种情况可以再次点击
                        hideProgressDialog();
                        return super.onFailure(errorCode, errorMessage);
                    }
                });
    }

    /**
     * Starts again without sharing. It requires a cover, locks only the portrait start button,
     * sets the channel to 0 and unchecks the portrait boxes, then reruns the upload and start
     * request. No new speed test is started, so startPublish depends on isGetNetWork from an
     * earlier one.
     */
    public void logictPublishAfterShare() {
        if(checkPhotoAndImage())
            return;
        if (startPublishState != null) {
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
     * Does anything only when both the speed result and the start request are in. Either
     * completion path may call it, and whichever calls first simply returns.
     */
    public void startPublish() {
        if (isGetNetWork && isUploadSuccess) {
            // Network too slow: both flags are reset, a notice is shown unless the room was
            // already published, the host is told to exit or pause the room just created, and the
            // button is unlocked. The cast requires mActivity to be a LivePublishActivity.
            if (definition == -1) {
                isGetNetWork = false;
                isUploadSuccess = false;
                if (!isPublished && mActivity != null && !mActivity.isFinishing()) {
                    DialogCustom.showAlignCenterSingleDialog(mActivity,
                            "网络不给力",
                            "建议更换网络环境后重试",
                            "好的",
                            null);
                }
                ((LivePublishActivity) mActivity).ExitOrPauseLive(vo.getId(), 1);
                resetStartPublisButtonState();
                return;
            }

            //开播后软键盘不能弹出
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // The preview is stopped, reconfigured by updateQuality and started again, so it
            // restarts with the config for the measured definition.
            mZegoLiveManager.stopPreview();
            //更新后开播
            updateQuality();
            mZegoLiveManager.startPreview();
            // With no channel and no share launched, publishing happens now. After a share, it
            // waits for shareFinish, and the share state is cleared so that a later start does not
            // share again.
            if (mShareCheckedid == SHARE_TYPE_SAVE_NOME && !isOperateShare) {
                startPushSucess();
            } else if (shareFinish) {
                mShareCheckedid = SHARE_TYPE_SAVE_NOME;
                isOperateShare = false;
                shareFinish = false;

                startPushSucess();
            }
        }
    }

    /**
     * 开播成功后操作
     */
    public void startPushSucess() {
        // Clears the in-flight flag and schedules removal of the start layout before handing the
        // room to the host.
        isStartLive = false;
        releaseStartPublishView();
        //开播后保存登录用户信息
        vo.setLivetype(mStreamMode);
        if (userInfo != null) {
            if (userInfo.getUserid() != null)
                vo.setUserid(userInfo.getUserid());
            if (userInfo.getNickname() != null)
                vo.setNickname(userInfo.getNickname());
            if (userInfo.getSex() != null)
                vo.setSex(userInfo.getSex());
            if (userInfo.getVip() != null)
                vo.setVip(userInfo.getVip());
            if (userInfo.getPhoto() != null)
                vo.setPhoto(userInfo.getPhoto());
            if (userInfo.getStar() != null)
                vo.setStar(userInfo.getStar());
            // The account goes the other way, from the room into the saved user record.
            userInfo.setAccount(vo.getAccount());
            UserInfoUtil.saveUserInfo(userInfo, mActivity);//此处需要保存说明当前是主播模式
        }
        if (!TextUtils.isEmpty(publish_title))
            vo.setTitle(publish_title);
        vo.setVideotype("1");
        vo.setDisway(mDisplayWay);
        // Without a callback, or while the activity is finishing, the activity is finished instead
        // of publishing.
        if (mStartPublishCallBack != null && mActivity != null && !mActivity.isFinishing()) {
            mStartPublishCallBack.UploadLiveTopicSuccess(vo);
            isPublished = true;
            return;
        }
        mActivity.finish();
    }

    /**
     * Called from the speed-test timeout; it calls setIsFinished(true) on the upload when one
     * exists.
     */
    public void reset() {
        if (uploadUtil != null)
            uploadUtil.setIsFinished(true);
    }

    /**
     * 根据分享控件id获取保存的分享渠道
     *
     * @param resid
     * @return
     */
    public int getSaveIdWithResId(int resid) {
        // Any id not listed maps to 0, meaning no share. The portrait and landscape boxes of the
        // same platform return the same code, which keeps the two rows in step.
        int id = SHARE_TYPE_SAVE_NOME;
        switch (resid) {
            case R.id.radio_button_share_wechat:
            case R.id.radio_button_share_wechat_h:
                id = SHARE_TYPE_SAVE_WECHAT;
                break;
            case R.id.radio_button_share_wxcircle:
            case R.id.radio_button_share_wxcircle_h:
                id = SHARE_TYPE_SAVE_WECHAT_CIRCLE;
                break;
            case R.id.radio_button_share_qq:
            case R.id.radio_button_share_qq_h:
                id = SHARE_TYPE_SAVE_QQ;
                break;
            case R.id.radio_button_share_qzone:
            case R.id.radio_button_share_qzone_h:
                id = SHARE_TYPE_SAVE_QQ_ZONE;
                break;
            case R.id.radio_button_share_sina:
            case R.id.radio_button_share_sina_h:
                id = SHARE_TYPE_SAVE_SINA;
                break;
        }
        return id;
    }

    /**
     * Sets shareFinish, then, if there is a user record, posts a success notice and statistics. It
     * does not call startPublish, which runs from onResume or myHandler. An empty cover shows the
     * cover dialog and leaves the channel set; otherwise the channel and the portrait boxes are
     * cleared.
     */
    @Override
    public void shareSuccess(SHARE_MEDIA platform, String shareContent) {

        shareFinish = true;

        if (userInfo == null)
            return;
        EventBus.getDefault().post(new ShowNotifyEvent("分享成功", false));
        PublicUtils.shareSuccessStatistics(mActivity, "", shareLiveId, userInfo.getUserid(), platform, shareContent);
        if(checkPhotoAndImage())
            return;
        mShareCheckedid = SHARE_TYPE_SAVE_NOME;
        clearCheck();
    }

    /**
     * isShare 0 posts the failure notice from the UI thread; any other value only marks the share
     * as finished.
     */
    @Override
    public void shareFailed(int isShare) {
        shareFinish = true;
        if (isShare == 0) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ShowNotifyEvent("分享失败，请稍后重试", true));
                }
            });
        }
    }

    /**
     * A cancelled share still counts as finished, so startPublish can go ahead without it.
     */
    @Override
    public void shareCancel() {
        shareFinish = true;

        EventBus.getDefault().post(new ShowNotifyEvent("分享已取消", true));
    }

    /**
     * Greys both start buttons with the upload wording, then locks every other control through
     * changeButtonState.
     */
    public void changeUploadState() {
        if (startPublishState != null) {
            startPublishState.setClickable(false);
            startPublishState.setEnabled(false);
            startPublishState.setBackgroundResource(R.drawable.shape_r25_ff7a7979);
            startPublishState.setText(R.string.sure_to_upload_image);
        }

        if (startPublishState_h != null) {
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

    /**
     * Prefills the screen. An empty title, cover or activity id keeps the current value, while
     * preShow is always replaced. Setting the title fields runs their watchers, which also update
     * publish_title and the saved user record. The cover notice is shown or hidden according to
     * whether mUrl is set afterwards.
     */
    public void setLiveTitle(String picUrl, String title, String acid, Integer preShow, String mTopic) {
        this.preShowid = preShow;

        if (!StringUtil.isEmpty(title)) {
            publish_title = title;
            if (startPublishTitle != null)
                startPublishTitle.setText(title);
            if (startPublishTitle_h != null)
                startPublishTitle_h.setText(title);
        }
        //设置预览图
        if (!StringUtil.isEmpty(picUrl)) {
            mUrl = picUrl;
            if (liveStartPic != null)
                liveStartPic.setImageUrl(mUrl);
            if (liveStartPic_h != null)
                liveStartPic_h.setImageUrl(mUrl);
        }

        // An empty topic hides the remove buttons but leaves the topic labels and themeid
        // unchanged.
        if (!StringUtil.isEmpty(mTopic)) {
            if (null != tvTopic) {
                activityCloseV.setVisibility(View.VISIBLE);
                activityCloseH.setVisibility(View.VISIBLE);
                tvTopic.setText(mTopic);
            }
            if (null != tvTopicH) {
                tvTopicH.setText(mTopic);
            }
        } else {
            activityCloseV.setVisibility(View.GONE);
            activityCloseH.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(mUrl)) {
            tx_cover.setVisibility(View.GONE);
            tx_cover_h.setVisibility(View.GONE);
        } else {
            tx_cover.setVisibility(View.VISIBLE);
            tx_cover_h.setVisibility(View.VISIBLE);
        }

        if (!StringUtil.isEmpty(acid))
            activityid = acid;
    }

    /**
     * 设置房间信息
     */
    private void showPrivateDialog() {
        // Lets the user choose password or ticket privacy and opens the matching dialog.
        if (dialogLivePirvate == null)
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
        dialogLivePirvate.showDialog();
    }

    /**
     * Opened by the privacy button. The dialog is built once, and on dismiss the title keyboard is
     * closed one message later, once the dismiss has been handled.
     */
    private void showPrivatePwdDialog() {
        if (dialogLivePirvatePwd == null)
            dialogLivePirvatePwd = new DialogLivePirvatePwd(mActivity, new DialogLivePirvatePwd.PrivatePwdCallBack() {
                @Override
                public void pwdCallBack(String pwd) {
                    // Password mode selects both privacy icons and switches both button texts.
                    mRoomPriMode = ROOM_PRIVATE_PWD;
                    privatePwd = pwd;
                    ivLiveStartPubSc.setSelected(true);
                    ivLiveStartPubSc_h.setSelected(true);
                    setLivePrivate();
                }
            });
        dialogLivePirvatePwd.showDialog(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().post(new Runnable() {
                           @Override
                           public void run() {
                               SoftInputUtils.closeInput(mActivity, startPublishTitle);
                           }
                       }
                );
            }
        });
    }

    /**
     * Switches back to public: clears both stored secrets and resets the portrait icon, label and
     * start button text.
     */
    private void showPublicPwdDialog() {
        if (dialogLivePublicPwd == null)
            dialogLivePublicPwd = new DialogLivePublicPwd(mActivity, new DialogLivePublicPwd.LivePrivateCallBack() {
                @Override
                public void publicCallback() {
                    tvLivePubScType.setText("公开");
                    mRoomPriMode = ROOM_MODE_PUBLIC;
                    mRoomPriMode = ROOM_MODE_PUBLIC;
                    privatePwd = "";
                    privateTicket = "";
                    ivLiveStartPubSc.setSelected(false);
                    startPublishState.setText(R.string.sure_to_start_publish);
                }
            });
        dialogLivePublicPwd.showDialog();
    }

    /**
     * Ticket mode stores the ticket and switches both button texts to the private wording, but
     * unlike password mode it leaves the privacy icons unselected.
     */
    private void showPrivateTicketDialog() {
        if (dialogLivePirvateTicket == null)
            dialogLivePirvateTicket = new DialogLivePirvateTicket(mActivity, new DialogLivePirvateTicket.PrivateTickeCallBack() {
                @Override
                public void ticketCallBack(String ticket) {
                    mRoomPriMode = ROOM_PRIVATE_TICKET;
                    privateTicket = ticket;
                    setLivePrivate();
                }
            });
        dialogLivePirvateTicket.showDialog(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                new Handler().post(new Runnable() {
                           @Override
                           public void run() {

                               SoftInputUtils.closeInput(mActivity, startPublishTitle);
                           }
                       }
                );
            }
        });

    }

    /**
     * 设置私密状态并改变开播按钮
     */
    private void setLivePrivate() {
        // Only texts change here; the caller sets the icons.
        tvLivePubScType.setText("私密");
        startPublishState.setText(R.string.sure_to_start_private_publish);
        tvLivePubScType_h.setText("私密");
        startPublishState_h.setText(R.string.sure_to_start_private_publish);
    }

    /**
     * Confirm closes both keyboards and continues with the same upload as startPushflow, and
     * cancel finishes the activity. The speed test started before this dialog keeps running in the
     * meantime.
     */
    private void showBatteryDialog() {

        DialogCustom.showAlignCenterDoubleDialog(mActivity,
                R.string.battery_note,
                R.string.sure,
                R.string.cancel,
                new DialogCustom.CustomDialogDouble() {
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
}
