package lx.travel.live.liveRoom.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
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
import io.rong.imlib.RongIMClient;
import java.util.ArrayList;
import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.base.ViewPagerAdapter;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.PersonWrap;
import lx.travel.live.liveRoom.utils.ReplyWrap;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.liveRoom.view.userDefined.record.RecordCircularProgress;
import lx.travel.live.liveRoom.view.userDefined.record.RecordHorizontalProgress;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.view.StrokeTextView;
import lx.travel.live.widgets.Live.DragVerticalLayout;

/**
 * Base for live room screens. STATE_LIVE picks which parts are built. It implements Runnable
 * because initFuction runs this activity on a worker thread.
 */
public abstract class LiveBaseActivity extends TopBarBaseActivity
        implements ShareUtilCallBack, LiveConstants,
        CommonInputBar.CommonInputBarDelegate, LoadUserInfo.LoadUserCallBack,
        DialogPersonInfo.DialogPersionInfoCallBack,
        RongCloudEvent.ChatMsgListener, RongCloudEvent.RedPointUpdateCallBack,
        RongIMClient.ChatRoomActionListener, Runnable,
        LiveEnter.EnterWatchCallback, GiftContants, DialogLiveDayRankAdapter.LiveDayRankCallBack {

    protected static final String TAG = LiveBaseActivity.class.getSimpleName();

    /**
     * Shared by every instance, not per activity. The code reads modes 0, 1 and 2. It must be set
     * before InitBaseViews and initFuction run, because both branch on it, and so does the page
     * listener later.
     */
    public static int STATE_LIVE = 0;

    protected FrameLayout fr_view;
    protected LiveEffectWrap mLiveEffectWrap;//处理大礼物动画和中间礼物动画逻辑
    protected VideoVo mLiveVo;//直播信息

    /**
     * Last measured size of fr_view, 0 before the first layout. It is compared against to detect
     * real size changes.
     */
    private int rootViewHeight;
    private int rootViewWidth;
    private ILiveScreenChangeListener screenChangeListener;
    /**
     * Height of layoutLiveTop. It is 0 until that view has been laid out once.
     */
    private int topviewHeight;

    private OnClickLimitListener mBaseOnClickLimitListener;
    private View.OnClickListener mBaseOnclickListener;


    /**
     * 中间礼物和大礼物动画
     */
    private LottieAnimationView lottieBigGift;

    protected LottieAnimationView lottieMiddleGift;
    /**
     * 数据层包装类
     */
    protected PersonWrap mPersonWarp;//用户信息包装类
    protected ReplyWrap mReplywarp;//评论和点赞逻辑处理类


    private RelativeLayout notify_layout;

    public Button platform_btn_click;

    public ImageView screen_change;

    protected LinearLayout ll_fastcomment;// 快捷评论

    protected RecyclerView rv;//评论列表

    protected FrameLayout frPlayContainer;//视频容器，供子类继承

    protected View layoutLiveTop;//直播上方的UI容器
    protected View layoutLiveBotton;//不同模式下的底部UI容器
    protected View llBottonView_v;//直播竖屏模式下的底部UI容器
    protected View llBottonView_h;//直播横屏模式下的底部UI容器

    protected View emptyMine;//空占位布局
    protected View emptyLook;//空占位布局

    protected TextView tvComment_v;//点击输入评论的按钮
    protected TextView tvComment_h;//点击输入评论的按钮
    protected StrokeTextView tvLike_v;//点击点赞的按钮
    protected StrokeTextView tvLike_h;//点击点赞的按钮

    public LinearLayout ll_live_botton_like_v;//点击点赞
    public LinearLayout ll_live_botton_like_h;//点击点赞


    protected ImageView ivGiftRedpackage_v;//打开礼物列表的按钮
    protected ImageView ivGiftRedpackage_h;//打开礼物列表的按钮
    protected ImageView ivLottey_v;
    protected ImageView ivLottey_h;
    protected ImageView ivShare_v;
    protected ImageView ivShare_h;
    /**
     * 截屏
     */
    protected ImageView iv_screenshot_v;
    protected ImageView iv_screenshot_h;

    protected LinearLayout llScreenshot_v;//截屏按钮容器
    protected LinearLayout llScreenshot_h;//截屏按钮容器

    /**
     * 横竖屏切换
     */
    public ImageView iv_hor_act;

    protected DragVerticalLayout mDragVertical;//垂直拖动-关闭直播

    /**
     * 倒计时界面
     */
    protected View flCountDown;
    /**
     * 连麦通知
     */
    protected TextView tvConNotive;

    protected Button bullet_click;
    /**
     * ---------------------视频录制相关-----------------------
     */
    /**
     * 录制界面
     */
    protected View viewRecord;
    /**
     * 录制控件普通界面
     */
    protected FrameLayout layoutNormal;
    //竖屏
    protected RelativeLayout rlRecord_v;//竖屏时的录制控制界面
    protected ImageView ivConnection_v;//竖屏时连麦按钮
    protected ImageView ivClosePublish;//退出直播按钮
    protected ImageView ivUseV;//是否官方用户
    protected LinearLayout llRecordExit_v;//退出按钮容器
    protected ImageView imgRecordRestart_v;//重录按钮
    protected ImageView imgRecordExit_v;//退出按钮
    protected RecordCircularProgress circularProgress_v;//环形进度条
    protected RecordHorizontalProgress horizontalProgress;
    protected ImageView imgRecordStart_v;//开始录制
    public View iv_live_room_return;//返回按钮
    //横屏
    protected LinearLayout llRecord_h;//横屏时的录制控制界面
    protected LinearLayout llRecordExit_h;//退出按钮容器
    protected ImageView imgRecordRestart_h;//重录按钮
    protected ImageView imgRecordExit_h;//退出按钮
    protected RecordCircularProgress circularProgress_h;//环形进度条
    protected ImageView imgRecordStart_h;//开始录制
    protected SimpleImageView sivUserPhoto;//用户头像
    protected TextView tvNickName;//用户昵称
    protected TextView tvFollow;//是否关注当前主播
    protected TextView tvMoney;//收到的礼物价值
    protected TextView tvHostUserID;//用户id
    protected LinearLayout llHostUser;//用户信息
    protected LinearLayout llPopularValue;//爆发值,点击打开人气榜单

    public TextView tv_rank_live_top;


    /**
     * 用户信息弹框工具类
     */
    private LoadUserInfo loaduserinfo;


    /***
     * 录制上传
     */
    protected LinearLayout llRecordUpload;
    protected SeekBar recordSeekbar;
    protected ImageView imgRecordCancelUpload;



    protected ViewPager vp;

    protected CommonInputBar commonInputBar;//发表评论弹框

    protected boolean isSelfInConnection;//是否正在自己连麦和PK

    protected TextView tv_x;

    /**
     * 屏幕界面分页
     */
    private ArrayList<View> mUiViews;
    protected ViewPager viewPageUi;
    protected View uiView;//屏幕界面的UI,供子类继承

    /**
     * Set only by initFuction, and only outside mode 2.
     */
    protected Thread mThread;

    /***
     * 初始化UI
     */
    private void InitUIViews() {
        viewPageUi = (ViewPager) findViewById(R.id.vp_ui);
        // In modes 1 and 2 a blank page is put before uiView, so page 0 is empty and page 1 is the
        // live UI. In mode 0 the pager holds only uiView. mUiViews must already hold a list here.
        if (STATE_LIVE == 1 || STATE_LIVE == 2) {
            View v = new View(mActivity);
            mUiViews.add(v);
        }

        mUiViews.add(uiView);
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(mUiViews);
        viewPageUi.setAdapter(mAdapter);
        // Opens on the last page, which is always uiView: index 1 when the blank page exists,
        // otherwise 0.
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
                // In modes 1 and 2, swiping to the blank page hides the UI, so the keyboard is
                // force-closed. commonInputBar stays null in mode 2.
                if (arg0 == 0) {
                    //关闭软键盘
                    if (commonInputBar != null) commonInputBar.closeSoftInputForce(true);
                }
                // Re-checked on every page change. In mode 1, drag-to-close is off while this user
                // is in their own connection or PK.
                if (STATE_LIVE == 1)
                    mDragVertical.setDragAble(!isSelfInConnection);
            }
        });

        fr_view = (FrameLayout) uiView.findViewById(R.id.fr_view);

        layoutLiveTop = uiView.findViewById(R.id.layout_live_top);
        // One-shot listener. It records the top bar height on the first layout, then removes
        // itself. Later size changes are not tracked.
        layoutLiveTop.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                //获取控件高度
                topviewHeight = bottom - top;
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
        platform_btn_click.setVisibility(View.GONE);

        // The popular-value and rank views use the rate-limited listener; the other buttons use
        // the plain one. Both listeners must be assigned before InitBaseViews, or these views get
        // no click handling.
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


        // Mode 2 hides both screenshot buttons; other modes show them.
        if (STATE_LIVE == 2) {
            iv_screenshot_v.setVisibility(View.GONE);
            iv_screenshot_h.setVisibility(View.GONE);
        } else {
            iv_screenshot_v.setVisibility(View.VISIBLE);
            iv_screenshot_h.setVisibility(View.VISIBLE);
        }
        screen_change = (ImageView)uiView.findViewById(R.id.screen_change);
        screen_change.setVisibility(View.GONE);
        // Looked up from the activity layout, not from uiView.
        iv_hor_act = (ImageView) findViewById(R.id.iv_hor_act);

        ivConnection_v = (ImageView) uiView.findViewById(R.id.iv_connection_v);
        flCountDown = uiView.findViewById(R.id.fl_diamond_countdown);
        tvConNotive = (TextView) uiView.findViewById(R.id.tv_con_notive);
        bullet_click = (Button) uiView.findViewById(R.id.bullet_click);
        notify_layout = (RelativeLayout) uiView.findViewById(R.id.notify_layout_ui);


        // The margin is changed on the existing params object. It takes effect on the next layout
        // pass.
        FrameLayout.LayoutParams conLayoutParams = (FrameLayout.LayoutParams) tvConNotive.getLayoutParams();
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
        // Both record progress bars use a maximum of 150. Values sent to them, and to
        // circularProgress_h, must use the same scale.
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
        if (STATE_LIVE == 0) {
            tvConNotive.setText(R.string.connect_notice_push);
        }
        // On standard screens, screenChange fires only when fr_view's measured size differs from
        // the cached one. Repeated layout passes with the same size stay silent. Arguments go as
        // (height, width). The cache is only updated while a listener is set. Because it starts at
        // 0, the first layout after setting one always fires.
        if (DeviceInfoUtil.isStandardScreen(this)) {
            //标准的android手机
            uiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if(screenChangeListener != null){
                        if(rootViewHeight != fr_view.getMeasuredHeight() || rootViewWidth != fr_view.getMeasuredWidth()) {
                            rootViewHeight = fr_view.getMeasuredHeight();
                            rootViewWidth = fr_view.getMeasuredWidth();
                            screenChangeListener.screenChange(fr_view.getMeasuredHeight(),fr_view.getMeasuredWidth());
                        }
                    }

                }
            });
        }else{
            // On other screens the size is only cached and no listener is ever told.
            uiView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootViewHeight = fr_view.getMeasuredHeight();
                    rootViewWidth = fr_view.getMeasuredWidth();
                }
            });
        }
        // Called last, after all views it may touch have been looked up.
        getFastComment();
    }

    /**
     * Content view and uiView must exist before this runs. InitUIViews reads from uiView and needs
     * fr_view for its layout listeners.
     */
    private void InitBaseViews() {
        frPlayContainer = (FrameLayout) findViewById(R.id.fr_play_container);
        frPlayContainer.setVisibility(View.VISIBLE);
        mDragVertical = (DragVerticalLayout) findViewById(R.id.dvl_drag_vertical);//垂直拖动关闭直播

        ivClosePublish = (ImageView) findViewById(R.id.iv_close_publish);//关闭直播
        ivClosePublish.setOnClickListener(mBaseOnClickLimitListener);

        iv_live_room_return = (View) findViewById(R.id.iv_live_room_return);
        iv_live_room_return.setVisibility(View.GONE);
        lottieBigGift = (LottieAnimationView) findViewById(R.id.iv_big_gift_yj);
        lottieMiddleGift = (LottieAnimationView) findViewById(R.id.iv_middle_gift);
        InitUIViews();
    }


    /**
     * 显示连麦通知
     *
     * @param time 显示时长（毫秒）
     */
    protected void showConNotice(int time) {
        // Shows the notice only if it is GONE. A call while it is already showing does not extend
        // the time, and INVISIBLE also blocks it. The Handler binds to the calling thread's
        // looper, so call this on the main thread.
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

        // Keeps the old text when mLiveVo is null or the count is null or empty. The view argument
        // must not be null.
        if (mLiveVo != null && !TextUtils.isEmpty(fabulousCount)) {
            ll_like_v.setText(fabulousCount);
        }
    }

    /**
     * 初始化各种功能
     */
    protected void initFuction() {
        // Does nothing until mLiveVo is set. InitBaseViews must already have run, since views it
        // finds are used here.
        if (mLiveVo != null) {
            ivClosePublish.setVisibility(View.VISIBLE);
            getUserInfoUtil().setSpUserLotteryNum(mLiveVo.getLotterynumbs() + "");
            //是否已分享
            getUserInfoUtil().setSpUserLotteryIsShared(mLiveVo.getIsShare());
            getUserInfoUtil().setSpUserLotteryIsSharePersion(mLiveVo.getSharePersion());
            updateUserPhoto();
            updateFocusText();
            updateMengNumber(mLiveVo.getShowcoin());
            tvHostUserID.setText("ID:" + mLiveVo.getFakeidstr());
            // Mode 2 skips comments, gift effects, the input bar, the worker thread and like
            // counts. mReplywarp, mLiveEffectWrap, commonInputBar and mThread stay null there, so
            // callers must check them.
            if (STATE_LIVE != 2) {
                mReplywarp = new ReplyWrap(this, uiView, mLiveVo, this, STATE_LIVE, loaduserinfo);
                FrameLayout.LayoutParams giftWrap = (FrameLayout.LayoutParams) lottieMiddleGift.getLayoutParams();
                if (isLandScape()) {
                    // Landscape uses 30 raw pixels, not dp. Portrait uses 130 dp, about 390 px on
                    // a density-3 screen.
                    giftWrap.bottomMargin = 30;//当为横屏显示时
                } else {
                    giftWrap.bottomMargin = DeviceInfoUtil.dip2px(this, 130);
                }
                lottieMiddleGift.setLayoutParams(giftWrap);
                // mReplywarp is passed in, so it must be created before this line.
                mLiveEffectWrap = new LiveEffectWrap(mActivity, isLandScape(), uiView, lottieBigGift, lottieMiddleGift, mReplywarp, this);

                commonInputBar = new CommonInputBar(mActivity, uiView, STATE_LIVE, mLiveVo, this);


                // Optional. With no user-info wrapper, that logic is skipped.
                if (mPersonWarp != null) {
                    mPersonWarp.startLogic(mLiveVo);//用户信息处理

                }
                // Runs this activity's run() on a new thread. Each call starts another one, so
                // call initFuction once per live session.
                mThread = new Thread(this);
                mThread.start();

                setLikeNumber(tvLike_h, mLiveVo.getOpt1());
                setLikeNumber(tvLike_v, mLiveVo.getOpt1());

            }
            //修改button连麦按钮
            updateConnectionState();
            //调整底部view布局
            if (isLandScape()) {
                // In landscape the vertical like count is always hidden. In mode 2 the like
                // containers keep whatever visibility the layout gave them.
                if (llBottonView_h != null) {
                    llBottonView_h.setVisibility(View.VISIBLE);
                    tvLike_v.setVisibility(View.GONE);
                    if (STATE_LIVE != 2) {
                        ll_live_botton_like_h.setVisibility(View.VISIBLE);
                        ll_live_botton_like_v.setVisibility(View.GONE);
                    }
                }

                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.GONE);
                    tvLike_v.setVisibility(View.GONE);
                    if (STATE_LIVE != 2) {
                        ll_live_botton_like_v.setVisibility(View.GONE);
                    }
                }
            } else {
                // In portrait only the vertical like views are switched on. tvLike_h is never
                // changed by this method.
                if (llBottonView_v != null) {
                    llBottonView_v.setVisibility(View.VISIBLE);
                    tvLike_v.setVisibility(View.VISIBLE);
                    if (STATE_LIVE != 2) {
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
}
