/*
 * Hosts the app's main tabbed screen. Four fragments (home, follow, discover, mine) share one
 * container and are switched with hide/show transactions, and the matching bottom icon animates on
 * each switch. On creation and on every new intent, it routes deep links, push-notification extras
 * and a short-video flag to the right screen. It can also show a blocking dialog for an account
 * conflict or a review notice, and that dialog logs the user out of IM. The publish button runs a
 * chain: runtime permissions, then a server author-status check, then an agreement page, phone
 * binding, recording or a publish dialog. EventBus, IM callbacks and onResume keep the unread dot,
 * ranking entry and a pending Flutter result in step with this screen.
 */
package lx.travel.live.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.growingio.android.sdk.agent.VdsAgent;
import com.sina.weibo.sdk.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.lorvirex.MLink;
import com.lorvirex.Session;
import com.lorvirex.mlink.annotation.MLinkDefaultRouter;

import io.rong.imlib.RongIMClient;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.HomeApi;
import lx.travel.live.base.PagerFragmentAdapter;
import lx.travel.live.contans.Global;
import lx.travel.live.discover.ui.fragment.DiscoverFragment;
import lx.travel.live.event.ApplyEvent;
import lx.travel.live.event.CloseMainEvent;
import lx.travel.live.event.LoginEvent;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.lib.growingio.GrowingIOUtil;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.liveRoom.utils.GiftDateUtil;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.mine.ui.fragment.MineFragment;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogScreenShot;
import lx.travel.live.pubUse.softupdate.SoftCheckUpdateUtil;
import lx.travel.live.shortvideo.model.response.PermissionStatusModel;
import lx.travel.live.ui.guide.GuidePopupWindow;
import lx.travel.live.ui.main.fragment.FocusFragment;
import lx.travel.live.ui.main.fragment.HomeFragment;
import lx.travel.live.ui.main.requestwrap.UserAuthorWrap;
import lx.travel.live.ui.rank.activity.RankActivity;
import lx.travel.live.ui.userguide.UserStartAppActivity;
import lx.travel.live.utils.AnimationAbsListener;
import lx.travel.live.utils.BadgeUtil;
import lx.travel.live.utils.CleanLeakUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.FlutterChannelManager;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.ScreenShotListenManager;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.parser.InterfaceResultParser;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.UmPushUtil;
import lx.travel.live.widgets.ForbidSlideViewPager;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered in onCreate both as the IM chat-message listener and as a red-point callback, so the
 * IM layer can call updateRedPoint here; only the chat-message listener is cleared again in
 * onDestroy.
 */
@MLinkDefaultRouter
public class MainActivity extends BaseActivity implements RongCloudEvent.RedPointUpdateCallBack,
        RongCloudEvent.ChatMsgListener {


    /**
     * 关注页面对应的index索引
     */
    public static final int TYPE_FOLLOW = 1;

    /**
     * 首页页面对应的index索引
     */
    public static final int TYPE_HOME = 0;

    /**
     * 发现页面对应的index索引
     */
    public static final int TYPE_FOUND = 2;

    /**
     * 我的页面对应的index索引
     */
    public static final int TYPE_MINE = 3;

    /**
     * Tab icons in position order. Index i here pairs with index i of mLlIconViewId,
     * mButtonImageManId and mFragments, so all four must keep the same length and order.
     */
    private int[] mIconViewId = {R.id.icon_home, R.id.iv_focus_main, R.id.icon_rank, R.id.icon_mine};
    /**
     * Clickable containers of the four tabs; initView gives each mOnClickListener, which maps the
     * id back to a tab position.
     */
    private int[] mLlIconViewId = {R.id.ll_root_home, R.id.ll_focus_main, R.id.ll_rank_fragment, R.id.ll_root_mine};
    /**
     * Per tab, [0] is the idle image and [1] the selected animation. setCurrentItem plays [1] on
     * the chosen index and puts [0] back on every other index. The [1] entries must be
     * frame-animation drawables, because playAnimator casts them to AnimationDrawable.
     */
    final int[][] mButtonImageManId = {
            {R.drawable.tab_home, R.drawable.icon_main_home_anim_selected},
            {R.drawable.tab_billboard, R.drawable.icon_main_rank_anim_selected},
            {R.drawable.tab_find, R.drawable.icon_main_discover_anim_selected},
            {R.drawable.tab_my, R.drawable.icon_main_mine_anim_selected}};

    /**
     * Built over mFragments. Here it is only used to fetch the HomeFragment at index 0 and to
     * bound clickItem by getCount.
     */
    private PagerFragmentAdapter mPagerFragmentAdapter;
    private List<ImageView> mIconBtnList;

    /**
     * IM未读数点（红点）
     */
    private View viewNoRead;

    private LinearLayout llBottomBar;
    private FrameLayout realtabcontent;
    /**
     * State of the Flutter result handshake read in onResume. 2 is the start value, 1 means a
     * certification query is in flight, 3 means a picture was just returned to Flutter, and 0 is
     * set when a query finishes. Only the value 2 lets onResume answer a pending result with an
     * empty string.
     */
    public int isAli = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionUtil = new PermissionUtil(mActivity);
        mUserAuthorWrap = new UserAuthorWrap();
        mScreenShotManager = ScreenShotListenManager.newInstance(mActivity);
        //意图分发管理类
        RongCloudEvent.getInstance().setChatMsgListener(this);
        // Without a signed-in user, the incoming link is saved as magic data so that magicJump can
        // route it later. The application's exit() is called and the start screen is opened in
        // place of this one.
        if (getUserInfo() == null) {
            if (getIntent().getData() != null)
                getUserInfoUtil().setMagicData(getIntent().getData().toString());
            ThisApplication.getInstance().exit();
            Intent intent = new Intent();
            intent.setClass(this, UserStartAppActivity.class);
            startActivity(intent);
            finish();
        } else {
            // With a user present, the link from this intent, or one saved earlier, is routed at
            // once.
            magicJump();
        }

        // Entering the main screen clears the global unread counter and the launcher badge;
        // onNewIntent repeats this for every new intent.
        Global.UNREAD_MESSAGE = 0;
        BadgeUtil.setBadgeCount(this, 0);
        //初始化即构SDK
        PublicUtils.isZegoSDKInit(this);
        //初始化礼物资源
        GiftDateUtil.getInstace().loadDate(
                ThisApplication.getInstance().getApplicationContext(), null);
        SoftCheckUpdateUtil.getInstance().checkSoftUpdate(mActivity, false,
                DeviceInfoUtil.getScreenWidth(MainActivity.this));

        // initView must run before selectShortVideoItem at the end of onCreate, which calls
        // setCurrentItem and needs mFragments and mIconBtnList built.
        initView();
        // EventBus throws if the same subscriber registers twice, so registration is guarded. It
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        //初始化
        UmPushUtil.getInstance().setAlias(this);
        //刷新小红点
        RongCloudEvent.getInstance().addRedPointCallBack(this);


        //处理跳转逻辑
        goLiveFromPush(getIntent());
        //账号冲突
        if (getIntent().getBooleanExtra(Global.ACCOUNT_CONFLICT, false)
                && !"true".equals(PreferencesUtils.getString(PreferencesUtils.LOGIN_CONFLICT))) {
            // The conflict dialog appears once per conflict. showDialog writes LOGIN_CONFLICT as
            // "true", and only its confirm button writes it back to "false".
            showDialog(this, "您的账号已在其他设备登录，请重新登录");
        }
        //审核通知
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Global.ACCOUNT_APPLY))
                && !"true".equals(PreferencesUtils.getString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false"))) {
            // showDialog also sets ACCOUNT_DIALOG_SHOW to "true". So when one intent carries both
            // the conflict flag and a review notice, the conflict dialog shows and this check then
            // fails, leaving a single dialog.
            showDialog(this, getIntent().getStringExtra(Global.ACCOUNT_APPLY));

        }

        //growing io 登录自定义埋点
        GrowingIOUtil.getInstance().loginUpload(UserInfoUtil.getUserInfo(this), this);
        //进入短视频
        selectShortVideoItem(getIntent());
        // Resets the stored "comment" value to "0" on every creation; the first back press does
        // the same.
        PreferencesUtils.putString("comment", "0");
    }


    private List<Fragment> mFragments;
    private ImageView mIvMainPublish;
    private PublishDialog mPublishDialog;
    private ForbidSlideViewPager mMainViewPager;

    /**
     * Wires the bottom bar and the publish button, builds the four fragments and shows the home
     * tab. It is called once from onCreate and must come before any setCurrentItem call.
     */
    private void initView() {
        llBottomBar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        mIvMainPublish = (ImageView) findViewById(R.id.iv_publish_main);

        // The publish button only starts the permission check; dealLogicPermission follows from
        // the grant callback.
        mIvMainPublish.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                checkPermission();
            }
        });
        mIconBtnList = new ArrayList<>();
        for (int i = 0; i < mLlIconViewId.length; i++) {
            findViewById(mLlIconViewId[i]).setOnClickListener(mOnClickListener);
        }
        for (int i = 0; i < mIconViewId.length; i++) {
            mIconBtnList.add((ImageView) findViewById(mIconViewId[i]));
        }

        mFragments = new ArrayList<>();
        HomeFragment fragmentHome = new HomeFragment();
        // When the home fragment reports its media-talents view selected, the bar and the publish
        // button become INVISIBLE rather than GONE. They keep their layout space, so the content
        // does not shift.
        fragmentHome.setOnMediaTalentsSelect(new HomeFragment.OnMediaTalentsSelect() {
            @Override
            public void onMediaTalentsSelect(boolean select) {
                if (select) {
                    llBottomBar.setVisibility(View.INVISIBLE);
                    mIvMainPublish.setVisibility(View.INVISIBLE);
                } else {
                    llBottomBar.setVisibility(View.VISIBLE);
                    mIvMainPublish.setVisibility(View.VISIBLE);
                }
            }
        });
        // This order fixes the tab positions: 0 home, 1 follow, 2 discover, 3 mine, matching the
        // TYPE_ constants.
        mFragments.add(fragmentHome);
        mFragments.add(new FocusFragment());
        mFragments.add(new DiscoverFragment());
        mFragments.add(new MineFragment());
        mPagerFragmentAdapter = new PagerFragmentAdapter(getSupportFragmentManager(), mFragments);
        viewNoRead = findViewById(R.id.act_main_no_read);

        // Initial state of the unread dot. updateRedPoint repeats the same check on each resume
        // and each IM callback.
        if (RongIMClient.getInstance().getTotalUnreadCount() <= 0) {
            viewNoRead.setVisibility(View.INVISIBLE);
        } else {
            viewNoRead.setVisibility(View.VISIBLE);

        }

        // The first switch adds HomeFragment to the container. mFragmentCurrent is still null, so
        // nothing is hidden, and flushData runs because refresh is true.
        setCurrentItem(TYPE_HOME);
    }

    /**
     * 底部导航条点击事件监听
     */
    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        // Each tab tap logs an analytics event and calls setCurrentItem. The rank container opens
        // TYPE_FOUND, the discover fragment at index 2. Tapping the tab already shown also passes
        // through setCurrentItem, which is how clickItem detects a double tap.
        @Override
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            switch (v.getId()) {
                case R.id.ll_focus_main:
                    MobclickAgent.onEvent(MainActivity.this, "C_bar_live");
                    setCurrentItem(TYPE_FOLLOW);
                    break;
                case R.id.ll_root_home:
                    MobclickAgent.onEvent(MainActivity.this, "C_bar_home");
                    setCurrentItem(TYPE_HOME);
                    break;
                case R.id.ll_rank_fragment:
                    MobclickAgent.onEvent(MainActivity.this, "C_bar_rank");
                    setCurrentItem(TYPE_FOUND);
                    break;
                case R.id.ll_root_mine:
                    MobclickAgent.onEvent(MainActivity.this, "C_bar_me");
                    setCurrentItem(TYPE_MINE);
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, in magicJump and in the review-notice check, see
        // this intent rather than the one that first launched the activity.
        setIntent(intent);
        Global.UNREAD_MESSAGE = 0;
        BadgeUtil.setBadgeCount(this, 0);
        goLiveFromPush(intent);
        // The new intent's data replaces any saved magic data, and an intent without data clears
        // it. magicJump below then routes only this intent's link, if any.
        if (getIntent().getData() != null) {
            getUserInfoUtil().setMagicData(getIntent().getData().toString());
        } else {
            getUserInfoUtil().setMagicData("");
        }
        magicJump();
        //账号冲突
        if (intent.getBooleanExtra(Global.ACCOUNT_CONFLICT, false)
                && !"true".equals(PreferencesUtils.getString(PreferencesUtils.LOGIN_CONFLICT))) {
            showDialog(this, "您的账号已在其他设备登录，请重新登录");
        }
        //审核通知
        if (!TextUtils.isEmpty(getIntent().getStringExtra(Global.ACCOUNT_APPLY))
                && !"true".equals(PreferencesUtils.getString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false"))) {
            showDialog(this, getIntent().getStringExtra(Global.ACCOUNT_APPLY));
        }
        //进入短视频
        selectShortVideoItem(intent);
    }

    /**
     * Routes a deep-link Uri by its authority. Each known key reads its own query parameters and
     * opens a web page, video, topic, ranking list, user home or playback; any other authority
     * goes to the MLink router. The Uri comes from the current intent, or else from magic data
     * saved before login. Example: authority LXVideoKey with VideoID=12 calls loadVideoData with
     * "12".
     */
    public void magicJump() {

        Uri data = null;
        if (getIntent().getData() != null) {
            data = getIntent().getData();
        } else if (!TextUtils.isEmpty(getUserInfoUtil().getMagicData())) {
            data = Uri.parse(getUserInfoUtil().getMagicData());
        }
        if (data != null) {

            switch (data.getAuthority()) {
                case "LXH5Key":
                    String forwordurl = data.getQueryParameter("url");
                    try {
                        // The url parameter is decoded once more as UTF-8. If decoding throws, the
                        // value from getQueryParameter is passed on as it was.
                        forwordurl = URLDecoder.decode(new String(forwordurl.getBytes(), "UTF-8"), "UTF-8");// 编码替换
                    } catch (Exception e) {

                        e.printStackTrace();
                    }

                    BannerVo vo = new BannerVo();
                    vo.setForwordurl(forwordurl);
                    PublicUtils.goWebViewPage(mActivity, vo);
                    break;
                case "LXVideoKey":
                    String videoid = data.getQueryParameter("VideoID");
                    PublicUtils.loadVideoData(mActivity, videoid);
                    break;
                case "LXTopicKey":
                    String topicID = data.getQueryParameter("topicID");
                    PublicUtils.loadDetaiData(mActivity, Integer.parseInt(topicID));
                    break;
                case "LXPopularityKey":
                    startActivity(new Intent(mActivity, RankActivity.class));
                    break;
                case "OpenAppKey":
                    //只是打开app
                    String userID = data.getQueryParameter("userID");
                    PublicUtils.getBannerVideoData(mActivity, userID);
                    break;
                case "LXBackKey":

                    // Playback links build a VideoVo with video type "0" for the watch screen; the
                    // push path below uses type "1" with LiveEnter.
                    VideoVo videoVo = new VideoVo();
                    videoVo.setId(data.getQueryParameter("VideoID"));
                    videoVo.setUserid(data.getQueryParameter("UserID"));
                    videoVo.setReplayurl(data.getQueryParameter("PlayBackUrl"));
                    videoVo.setVideotype("0");
                    IntentUtils.toWatchVideo(mActivity, videoVo);
                    break;
                case "LXUserCenterKey":
                    String homeUserId = data.getQueryParameter("userID");
                    PublicUtils.goUserHome(mActivity, homeUserId, true, 0);
                    break;
                default:
                    MLink.getInstance(this).router(this, data);
                    break;
            }

        }
        // Runs whether or not a link was found, so saved magic data is routed at most once.
        getUserInfoUtil().setMagicData("");

    }

    /**
     * 处理推送跳转
     *
     * @param intent
     */
    private void goLiveFromPush(Intent intent) {
        LogUtil.e(TAG, "goLiveFromPush");
        // Intents without a "type" extra, such as a normal launch, do nothing here.
        if (StringUtil.isEmpty(intent.getStringExtra("type"))) {

        } else {
            // Two-step mapping: the push "type" string becomes an internal jumpType, and jumpType
            // picks the target. Traced: "5" gives 0 and enters a live video; "6" gives 1, user
            // home; "2" gives 2, activity detail; "3" gives 3, web page. "1" and "4" give 4 and 5,
            // and unknown strings stay -1. None of those three values has a case below, so they
            // open nothing here.
            String type = intent.getStringExtra("type");
            int jumpType = -1;
            switch (type) {
                case "1":
                    jumpType = 4;
                    break;
                case "2":
                    jumpType = 2;
                    break;
                case "3":
                    jumpType = 3;
                    break;
                case "4":
                    jumpType = 5;
                    break;
                case "5":
                    jumpType = 0;
                    break;
                case "6":
                    jumpType = 1;
                    break;
                default:
                    break;
            }
            switch (jumpType) {
                case 0:
                    // Case 0 needs both showid and showuid to be non-empty; if either is empty,
                    // nothing opens.
                    if (StringUtil.isEmpty(intent.getStringExtra("showid"))) {
                    } else {
                        if (!StringUtil.isEmpty(intent.getStringExtra("showuid"))) {
                            LogUtil.e(TAG, "showid=" + intent.getStringExtra("showid"));
                            VideoVo vo = new VideoVo();
                            vo.setId(intent.getStringExtra("showid"));
                            vo.setUserid(intent.getStringExtra("showuid"));
                            vo.setVideotype("1");
                            LiveEnter.getInstance().enterVideo(MainActivity.this, vo);
                        }
                    }
                    break;
                case 1://跳转个人主页
                    PublicUtils.goUserHome(MainActivity.this, intent.getStringExtra("showuid"), true, 0);
                    break;
                case 2://跳转至活动详情
                    IntentUtils.toActiveDetailActivity(MainActivity.this, intent.getStringExtra("activityType"), intent.getStringExtra("activityid"));
                    break;
                case 3://跳转至网页
                    BannerVo bannerVo = new BannerVo();
                    bannerVo.setForwordurl(intent.getStringExtra("url"));
                    PublicUtils.goWebViewPage(MainActivity.this, bannerVo);
                    break;
            }
        }
    }

    /**
     * After login, the link that opened the activity is routed again. An intent without data skips
     * magicJump here, so magic data saved before login is not routed by this event.
     */
    @Subscribe
    public void loginEvent(LoginEvent event) {
        if (getIntent().getData() != null)
            magicJump();
    }


    /**
     * Only PublishEvent type 5 opens the ranking screen here. clickItem posts type 4, which this
     * subscriber ignores.
     */
    @Subscribe
    public void enterRankEvent(PublishEvent event) {
        if (event == null)
            return;
        if (event.getType() == 5) {
            startActivity(new Intent(mActivity, RankActivity.class));
        }
    }

    @Subscribe
    public void applySuccess(ApplyEvent applyEvent) {
        // An ApplyEvent with flag 0 shows the release guide popup, anchored on the window's decor
        // view.
        if (applyEvent != null && applyEvent.getFlag() == 0) {
            GuidePopupWindow.showGuidePopup(mActivity, getWindow().getDecorView(), GuidePopupWindow.RELEASE_GUIDE, false);
        }
    }

    /**
     * Any code can close the main screen by posting CloseMainEvent.
     */
    @Subscribe
    public void closeEvent(CloseMainEvent closeMainEvent) {
        finish();
    }

    /**
     * Rebuilt on every setCurrentItem call, since a FragmentTransaction can be committed only
     * once.
     */
    FragmentTransaction mFragmentTransaction;
    /**
     * The fragment now shown. It is null until the first switch and is the one hidden on the next
     * switch.
     */
    private Fragment mFragmentCurrent = null;

    /**
     * The default switch also reloads home data when the user comes from another tab.
     */
    public void setCurrentItem(int position) {
        setCurrentItem(position, true);
    }

    /**
     * Shows tab position. On first use its fragment is added, tagged with its class name, and the
     * previous one is hidden; afterwards the previous is hidden and this one shown. For home,
     * flushData runs only when refresh is true and the previous fragment was not home, while
     * setPublishShow runs every time. A position at or past the fragment count skips the
     * transaction, but icons and the tap counter still update.
     */
    public void setCurrentItem(int position, boolean refresh) {
        mFragmentTransaction = getSupportFragmentManager().
                beginTransaction();
        if (position < mFragments.size()) {

            if (position == 0) {
                HomeFragment homeFragment = (HomeFragment) mFragments.get(position);
                if (homeFragment != null) {
                    if (!(mFragmentCurrent instanceof HomeFragment) && refresh) {
                        homeFragment.flushData();
                    }
                    homeFragment.setPublishShow();
                }
            }
            if (!mFragments.get(position).isAdded()) {
                if (mFragmentCurrent != null)
                    mFragmentTransaction.hide(mFragmentCurrent);
                mFragmentTransaction.add(R.id.realtabcontent, mFragments.get(position), mFragments.get(position).getClass().getName());
            } else {
                mFragmentTransaction.hide(mFragmentCurrent).show(mFragments.get(position));
            }
            mFragmentCurrent = mFragments.get(position);
            mFragmentTransaction.commit();
        }
        //底部动画
        if (mIconBtnList != null) {
            for (int index = 0; index < mIconBtnList.size(); index++) {
                if (index == position) {
                    playAnimator(mIconBtnList.get(index), mButtonImageManId[index][1]);
                } else {
                    mIconBtnList.get(index).setImageResource(mButtonImageManId[index][0]);
                }
            }
        }

        // Switching tabs resets the tap counter, so clickItem sees 1 for the first tap on a new
        // tab. Example: tap follow (count 1), tap follow again within 2000 ms (count 2), and
        // clickItem posts a refresh for index 1.
        if (currentClickItem != position) {
            clickItemCount = 0;
        }

        currentClickItem = position;
        clickItem(position);

    }


    /**
     * selectHot runs only when home is already shown. Otherwise this merely switches to home and
     * does not pick the hot list.
     */
    public void selectHotItem() {
        if (mFragmentCurrent instanceof HomeFragment) {
            HomeFragment mHomeFragment = (HomeFragment) mFragmentCurrent;
            mHomeFragment.selectHot();

        } else {
            setCurrentItem(0);
        }
    }

    /**
     * Only an intent whose "to_main_flag" extra is "short_video" acts here. Home is shown with
     * refresh false, so flushData is skipped before the short-video list is chosen.
     */
    public void selectShortVideoItem(Intent intent) {
        if (!"short_video".equals(intent.getStringExtra("to_main_flag"))) {

            return;
        }
        setCurrentItem(0, false);
        if (mPagerFragmentAdapter != null) {
            // The cast relies on the adapter's item 0 being the HomeFragment added first in
            // initView.
            HomeFragment mHomeFragment = (HomeFragment) mPagerFragmentAdapter.getItem(0);
            if (mHomeFragment != null) {
                mHomeFragment.selectShortVideo();
            }
        }
    }

    /**
     * Index 2 is the discover fragment, the same one the rank tab button opens.
     */
    public void selectRankItem() {
        setCurrentItem(2);
    }

    /**
     * 播放底部图标的动画
     *
     * @param imageView
     * @param animationResId
     */
    private void playAnimator(final ImageView imageView, final int animationResId) {
        // The drawable set here must be an AnimationDrawable, or the cast on the next line throws
        // ClassCastException. The frame animation is then started.
        imageView.setImageResource(animationResId);
        AnimationDrawable anim = (AnimationDrawable) imageView.getDrawable();
        AnimationSet set = new AnimationSet(false);
        set.setAnimationListener(new AnimationAbsListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        imageView.startAnimation(set);
        anim.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed first to the screenshot dialog when one exists.
        if (mScreenShotDialog != null)
            mScreenShotDialog.initActivityResultSsoHandler(requestCode, resultCode, data);

        // Every fragment gets every result, shown or hidden, so each one must ignore request codes
        // it did not start.
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                mFragments.get(i).onActivityResult(requestCode, resultCode, data);
            }
        }
        switch (requestCode) {
            // Code 5 repeats the permission check on API 23 and up. Code 6 with RESULT_OK selects
            // the hot list. Code 333 reloads the home fragment's live data.
            case 5:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkPermission();
                }
                break;
            case 6:
                if (resultCode == Activity.RESULT_OK) {
                    selectHotItem();
                }
                break;
            case 333:
                if (mPagerFragmentAdapter != null) {
                    HomeFragment mHomeFragment = (HomeFragment) mPagerFragmentAdapter.getItem(0);
                    if (mHomeFragment != null) {
                        mHomeFragment.flushLiveData();
                    }
                }
                break;
        }


        // A pending Flutter picture request receives the result only on RESULT_OK. isAli becomes
        // 3, so onResume will not answer the pending Flutter result with an empty string.
        if (FlutterChannelManager.instance.pictureSelectFromDialogWrap != null) {
            //来自于Flutter通信，选择图片之后
            if (resultCode == Activity.RESULT_OK) {
                isAli = 3;
                FlutterChannelManager.instance.pictureSelectFromDialogWrap.onActivityResult(requestCode, Activity.RESULT_OK, data);
            }
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    DialogScreenShot mScreenShotDialog;
    ScreenShotListenManager mScreenShotManager;
    /**
     * Back presses seen in the last 2000 ms. A delayed task posted after each press resets it.
     */
    private int clickedBackCount = 0;

    @Override
    public void onBackPressed() {
        // The first press shows the exit warning, and a second press moves the task to the
        // background rather than finishing it. Each press schedules its own reset 2000 ms later,
        // so both presses must fall within 2000 ms. Example: presses at 0 ms and 1500 ms give
        // count 2 and leave the screen; a press at 2500 ms only warns again.
        clickedBackCount++;
        if (clickedBackCount >= 2) {
            moveTaskToBack(true);
        } else {
            PreferencesUtils.putString("comment", "0");
            ToastTools.showToast(this, getResources().getString(R.string.exit_confirm_warm));
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickedBackCount = 0;
            }
        }, 2000);

    }


    @Override
    public void onResume() {
        super.onResume();
        Session.onResume(this);
        userInfo = getUserInfo();
        // The unread dot is recomputed on every resume, in case messages arrived while paused.
        updateRedPoint();
        // The "isHome" preference makes one resume switch to home. It is cleared first, so it acts
        // only once.
        if (PreferencesUtils.getBoolean("isHome", false)) {
            PreferencesUtils.putBoolean("isHome", false);
            setCurrentItem(0);
        }
        // Runs when a certification id is stored and Flutter is waiting for a result. The id is
        // queried, and the waiting result gets "1" when the data is true, or "0" when it is false
        // or on either failure path. Each path then clears the pending result and sets isAli to 0.
        if (!PreferencesUtils.getFlutterString("certifyId").isEmpty() && ThisApplication.getInstance().pendingFlutterResult != null) {
            isAli = 1;
            HomeApi webserviceApi = RetrofitUtil.createService("https://api.example/", HomeApi.class);
            RetrofitUtil.hull(webserviceApi.query("/app-api/alipay/certify/query/" + PreferencesUtils.getFlutterString("certifyId"))).subscribe(new DefaultObserversFlutter<BaseResponse<Boolean>>() {
                @Override
                public void onResponse(BaseResponse<Boolean> response) {
                    if (response.data) {
                        ThisApplication.getInstance().pendingFlutterResult.success("1");
                    } else {
                        ThisApplication.getInstance().pendingFlutterResult.success("0");
                    }
                    ThisApplication.getInstance().pendingFlutterResult = null;
                    isAli = 0;
                }

                @Override
                public int onFailure(BaseResponse<Boolean> response) {
                    if (ThisApplication.getInstance().pendingFlutterResult != null) {
                        ThisApplication.getInstance().pendingFlutterResult.success("0");
                    }
                    ThisApplication.getInstance().pendingFlutterResult = null;
                    isAli = 0;
                    return super.onFailure(response);
                }

                @Override
                public int onFailure(String code, String error) {
                    if (ThisApplication.getInstance().pendingFlutterResult != null) {
                        ThisApplication.getInstance().pendingFlutterResult.success("0");
                    }
                    ThisApplication.getInstance().pendingFlutterResult = null;
                    isAli = 0;
                    return super.onFailure(code, error);
                }
            });

            // The id is cleared right after subscribing, not in the callbacks. A resume that comes
            // before the reply therefore does not send a second query.
            PreferencesUtils.putFlutterString("certifyId", "");
        }
        // Fallback: if Flutter still waits and isAli is still 2, the result is answered with an
        // empty string. While a query is in flight isAli is 1, so this does not race the query's
        // own reply.
        if (ThisApplication.getInstance().pendingFlutterResult != null && isAli == 2) {
            Log.e("wjc", "ali");
            ThisApplication.getInstance().pendingFlutterResult.success("");
            ThisApplication.getInstance().pendingFlutterResult = null;
        }
    }

    @Override
    protected boolean isLandScape() {
        // 0 is ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, so this is true only when a fixed
        // landscape orientation was requested.
        return getRequestedOrientation() == 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with Session.onResume; the screenshot dialog is paused too when one exists.
        Session.onPause(this);
        if (mScreenShotDialog != null)
            mScreenShotDialog.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in onCreate; leaving it out would keep this destroyed
        // activity subscribed.
        EventBus.getDefault().unregister(this);
        //修复内存泄漏
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        //意图分发管理类
        RongCloudEvent.getInstance().setChatMsgListener(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_main_list;
    }


    private Dialog dialog;

    /**
     * 账号冲突对话框弹出
     *
     * @param context
     * @param extra
     */
    public void showDialog(final Context context, String extra) {
        // Both flags are written before anything else, so the conflict and review checks in
        // onCreate and onNewIntent show nothing more until the confirm button resets them. IM
        // logout happens at once, not on confirm.
        PreferencesUtils.putString(PreferencesUtils.LOGIN_CONFLICT, "true");
        PreferencesUtils.putString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "true");
        RongIMHelper.getInstance().LoginOut();

        dialog = new Dialog(context, R.style.DialogStyle);
        // Not cancelable: the confirm button is the only way out. It clears the three flags,
        // returns to login selection and finishes this activity.
        dialog.setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(view);

        TextView title = (TextView) view.findViewById(R.id.dialgo_title);
        title.setVisibility(View.GONE);
        TextView close = (TextView) view.findViewById(R.id.toast);
        close.setText(extra);
        close.setGravity(Gravity.CENTER);

        TextView button = (TextView) view.findViewById(R.id.single_button);
        button.setText("确定");
        button.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // The context must be an Activity because of this cast. If that activity is
                // already finishing, the flags stay set and the dialog is only dismissed.
                if (!((Activity) context).isFinishing()) {
                    PublicUtils.getHomePageIndex();
                    PreferencesUtils.putString(PreferencesUtils.ACCOUNT_CONFLICT, "false");
                    PreferencesUtils.putString(PreferencesUtils.LOGIN_CONFLICT, "false");
                    PreferencesUtils.putString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false");
                    InterfaceResultParser.BackToLoginSelect(context);
                    finish();
                }
                if (dialog != null)
                    dialog.dismiss();
            }
        });
        View diviver = view.findViewById(R.id.divider);
        diviver.setVisibility(View.VISIBLE);
        View leftBtn = view.findViewById(R.id.left_button);
        leftBtn.setVisibility(View.GONE);
        View rightBtn = view.findViewById(R.id.right_button);
        rightBtn.setVisibility(View.GONE);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is fixed at 250 dp, converted to pixels for the device.
        lp.width = DeviceInfoUtil.dip2px(context, 250);
        dialogWindow.setAttributes(lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * Counts taps on the current tab. From the second tap within 2000 ms, it posts PublishEvent
     * type 4 whose parentFlushIndex names the tab: 0 for home, with flushIndex from
     * currentSelectIndex, 1 for follow, 2 for discover. The mine tab posts nothing. Every call
     * schedules its own reset to 0 after 2000 ms, so a third quick tap also posts.
     */
    public void clickItem(int position) {

        clickItemCount++;
        if (clickItemCount >= 2) {
            // Guards the cast and getItem call by keeping position below the adapter's count.
            if (mPagerFragmentAdapter != null && mPagerFragmentAdapter.getCount() > position) {
                switch (position) {
                    case 0:
                        HomeFragment mHomeFragment = (HomeFragment) mPagerFragmentAdapter.getItem(position);
                        PublishEvent mEventHome = new PublishEvent();
                        mEventHome.setType(4);
                        mEventHome.setParentFlushIndex(0);
                        mEventHome.setFlushIndex(mHomeFragment.currentSelectIndex());
                        EventBus.getDefault().post(mEventHome);
                        break;
                    case 1:
                        PublishEvent mEventFocus = new PublishEvent();
                        mEventFocus.setType(4);
                        mEventFocus.setParentFlushIndex(1);
                        EventBus.getDefault().post(mEventFocus);
                        break;
                    case 2:

                        PublishEvent mEventRank = new PublishEvent();
                        mEventRank.setType(4);
                        mEventRank.setParentFlushIndex(2);
                        EventBus.getDefault().post(mEventRank);
                        break;
                    default:

                        break;
                }
            }

        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                clickItemCount = 0;
            }
        }, 2000);

    }

    private int clickItemCount = 0;
    /**
     * Starts at -1, so the first setCurrentItem always counts as a tab change.
     */
    private int currentClickItem = -1;
    private PermissionUtil mPermissionUtil;
    //认证模块
    private UserAuthorWrap mUserAuthorWrap;

    /**
     * 权限请求
     */
    public void checkPermission() {

        //先判断是否有权限。
        mPermissionUtil.requestPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
            // The publish flow continues in dealLogicPermission only from onGranted; onDenied does
            // nothing here.
            @Override
            public void onGranted() {
                dealLogicPermission();
            }

            @Override
            public void onDenied() {
            }
        });

    }


    /**
     * Splits the result into denied permissions. An empty grantResults array does nothing, and all
     * granted clears HomeFragment.clickScan. If any denied permission returns false from
     * shouldShowRequestPermissionRationale, the settings dialog opens for that one and the method
     * returns. Otherwise permissionDeny runs for each denied permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // the PermissionFragment's requests get their answers through here
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //处理 相机、录音权限。
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            if (deniedPermissions.isEmpty()) {
                // the scanner opens from HomeFragment's own listener, which now hears the answer
                HomeFragment.clickScan = false;
            } else {
                for (String neverDeniedPermission : deniedPermissions) {
                    // false here means the system will not show its prompt for this permission
                    // again, so the user is sent to the settings dialog rather than the denial
                    // message.
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(neverDeniedPermission);
                    if (!showRequestPermission) {
                        if (null != mPermissionUtil) {
                            mPermissionUtil.showSettingDialog(this, neverDeniedPermission);
                        }
                        return;
                    }
                }

                for (String neverDeniedPermission : deniedPermissions) {

                    if (null != mPermissionUtil) {
                        mPermissionUtil.permissionDeny(this, neverDeniedPermission);
                    }
                }
            }
        }
    }

    /**
     * Saved from the latest author-status reply and passed to PublishDialog.showDialog.
     */
    private Integer preShowid;//备份的id

    /**
     * Asks the server for author status and branches on videoAndLiveAuthor. For "1" and "2", a
     * stored "Determine" value for this user shows the profit/wallet dialog and stops. Otherwise a
     * videoConvenion of 0 opens the agreement; if not, "1" goes through phone binding and "2"
     * straight to recording. "3", "4" and "5" open the publish dialog with convention 0, 2 and 3.
     * Other values and a failed request do nothing.
     */
    public void dealLogicPermission() {
        mUserAuthorWrap.requestUserAuthor(this, new UserAuthorWrap.OnUserAuthorListener() {
            @Override
            public void onUserAuthor(PermissionStatusModel data) {
                data.getLiveConvention();
                //视频约定
                int videoConvenion = data.getVideoConvenion();
                // Stored before branching, so showPublishDialog passes the value from this reply.
                preShowid = data.getPreShowid();
                String videoAndLiveAuthor = data.getVideoAndLiveAuthor();
                if ("1".equals(videoAndLiveAuthor)) {
                    // The key is the user id followed by "Determine", so each user has a separate
                    // flag; user id "42" reads "42Determine".
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
                        MineProfitDialog.showProfitOrWalletDialog(mActivity, 2);
                        return;
                    }
                    if (videoConvenion == 0) {
                        PublicUtils.goShortVideoAgreement(mActivity, "1", 0);
                    } else {
                        checkBindPhone();
                    }
                } else if ("2".equals(videoAndLiveAuthor)) {
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))) {
                        MineProfitDialog.showProfitOrWalletDialog(mActivity, 2);
                        return;
                    }
                    if (videoConvenion == 0) {
                        PublicUtils.goShortVideoAgreement(mActivity, "1", 2);
                    } else {
                        IntentUtils.toShortVideoRecordActivity(MainActivity.this, "1");
                    }
                } else if ("3".equals(videoAndLiveAuthor)) {
                    showPublishDialog(videoAndLiveAuthor, data, 0);

                } else if ("4".equals(videoAndLiveAuthor)) {
                    showPublishDialog(videoAndLiveAuthor, data, 2);
                } else if ("5".equals(videoAndLiveAuthor)) {
                    showPublishDialog(videoAndLiveAuthor, data, 3);
                }

            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * The short-video entry opens only from onBindSuccess, the one callback handled here.
     */
    public void checkBindPhone() {
        mUserAuthorWrap.bindPhone(this, new UserAuthorWrap.OnBindPhoneListener() {
            @Override
            public void onBindSuccess() {
                IntentUtils.toOpenShortVideoActivity(MainActivity.this);
            }
        });
    }

    /**
     * One PublishDialog is created per activity and reused. Status and convention are set before
     * showDialog; the status model is set after it.
     */
    public void showPublishDialog(String permissionStatus, PermissionStatusModel data, int convention) {
        if (mPublishDialog == null) {
            mPublishDialog = new PublishDialog(MainActivity.this);
        }
        mPublishDialog.setLogicPermissionStatus(permissionStatus);
        mPublishDialog.setConventionCount(convention);
        mPublishDialog.showDialog(preShowid);
        mPublishDialog.setPermissionStatusModel(data);
    }

    @Override
    public void updateRedPoint() {
        // Views may only be changed on the main thread, so the check is posted there whichever
        // thread calls this. A total unread count of zero or less hides the dot.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (RongIMClient.getInstance().getTotalUnreadCount() <= 0) {
                    viewNoRead.setVisibility(View.INVISIBLE);
                } else {
                    viewNoRead.setVisibility(View.VISIBLE);
                }
            }
        });
    }

}
