/*
 * Shows a user's profile page. initView reads the target user id, live state and first tab from
 * the launching Intent, and initData builds the tab fragments. The profile is fetched from the
 * server on every resume, pull-down refresh and successful child result, and setData fills the
 * header from it. A background type of 2 plays a muted looping video over a blurred frame grabbed
 * on a worker thread, while type 1 loads a background image. Follow, block, report, room-control
 * and chat actions go through dialogs and wrapper classes. Follow and block results reload the
 * profile and post EventBus events. A scroll listener slides and fades the header as the page
 * scrolls.
 */
package lx.travel.live.mine.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.umeng.analytics.MobclickAgent;
import com.lorvirex.mlink.annotation.MLinkRouter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.MineLikeVideoEvent;
import lx.travel.live.event.MineVideoTotalEvent;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.event.ShowNotifyEvent;
import lx.travel.live.event.ShowViewEvent;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.lib.glide.GlideImageLoader;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.model.request.BlackUserRequestModel;
import lx.travel.live.mine.model.request.UserInfoRequestModel;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.mine.ui.activity.config.BackVideoActivity;
import lx.travel.live.mine.ui.fragment.MineLetterFragment;
import lx.travel.live.mine.ui.fragment.MinePersonFragment;
import lx.travel.live.mine.ui.fragment.MineSmallVideoFragment;
import lx.travel.live.mine.ui.fragment.OtherHomeFragment;
import lx.travel.live.mine.ui.fragment.OtherLikeFragment;
import lx.travel.live.mine.util.IMineDataUpdate;
import lx.travel.live.mine.util.IMineRefresh;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.mine.view.popup.OtherHomeReportPopupWindow;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.CommentPublicUtils;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.ReportUser.DialogReportWrap;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.pubUse.housemanager.HouseManagerWrap;
import lx.travel.live.pubUse.housemanager.HouseWrapParam;
import lx.travel.live.shortvideo.util.VideoUploadWrap;
import lx.travel.live.ui.main.adapter.FragmentAdapter;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.BlurImageView;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.view.LabelTitleView;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshBase;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户主页
 */
@MLinkRouter(keys = {"LXUserCenterKey"})
public class OtherUserHomePageActivity extends TopBarBaseActivity implements IMineDataUpdate, View.OnClickListener, FocusPersonWrap.FocusPersonInterface, HouseManagerWrap.HouseManagerInterface, IMineRefresh {

    private static final String TAG = "OtherUserHomePageActivity";

    // Intent extra key holding the id of the user whose page is shown; initView copies it into
    // fuid.
    public static final String USER_ID = "userID";
    // Intent extra key for the tab index to open first; a missing extra means tab 0.
    public static final String ITEM_SELECT = "item_select";


    public static final int ITEM_PERSON = 0;//个人信息
    // When another user's page is opened with this value, initData remaps it to index 1, because
    // that page has only three tabs (0 to 2).
    public static final int ITEM_LIVE = 2;//直播




    // When non-empty, loadUserDetailInfo copies this onto every freshly loaded UserVo before the
    // header is filled.
    private String identifycode;

    // Id of the profile being viewed. Comparing it with userInfo's user id decides between the
    // single-tab own-page layout and the three-tab layout.
    private String fuid;

    private TextView tvTitle;
    private TextView tvNickName;
    private TextView tvAutograph;
    private TextView tvFans;
    private TextView tvAttentionNum;
    private TextView tvLive;
    private TextView tvMessage;
    private TextView tvMine;
    private TextView tvNickNameHead;
    private TextView tvNickNameTail;
    private TextView tvVideo;
    private TextView tvLeve;
    private TextView tvTopHeadNickName;

    private ImageView imgBack;
    private ImageView imgSetting;
    private SimpleImageView imgHead;
    private ImageView imgSex;
    private ImageView imgBg;
    private ImageView imgAttention;
    private ImageView imgBgBlur;
    private ImageView imgVip;
    private ImageView llSendMessage;

    private LinearLayout llAttention;
    private LinearLayout llFans;
    private LinearLayout llHeadAll;
    private View viewTop;
    private ViewPager viewPager;
    private View viewBg;
    private FrameLayout frameLayout;
    RelativeLayout rl_head;
    View data_view;
    EmptyLayout empty_layout;
    private LabelTitleView labelTitleView;

    private PullToRefreshScrollView scrollView;

    private FragmentPagerAdapter pagerAdapter;
    private List<Fragment> fragmentList;

    private MinePersonFragment personFragment;
    private OtherLikeFragment likeFragment;
    private MineLetterFragment letterFragment;
    private OtherHomeFragment homeFragment;
    private MineSmallVideoFragment smallVideoFragment;
    // An instance field may read a static constant declared further down, because static fields
    // are initialized before any instance field; the value is 111.
    final int REQUEST_CODE_FOR_EDIT_USERINFO = OtherUserHomePageActivity.QUQUEST_FOR_PAGE;
    public static final int QUQUEST_FOR_PAGE = 111;
    // Request code for the follow and fans lists; a RESULT_OK return with it makes
    // onActivityResult reload the profile.
    protected static final int REQUEST_NEED_REFLESH = 333;
    private HouseManagerWrap houseManagerWrap;
    private FocusPersonWrap focusPersonWrap;
    private DialogReportWrap dialogReportWrap;
    private RelativeLayout topScrollHeadRl;
    private BlurImageView headTopScrollImg;

    // Pager height from setView, which is the screen height without the status bar minus 91dp. The
    // global layout listener later replaces it with the scroll view height minus 92dp.
    private int viewPageHeight;

    // Last measured scroll view height. The layout listener resizes the pager only when the
    // measured height differs from it, so repeated layout passes leave the params alone.
    private int scrollViewHeight;
    private int topSelect = 0;
    // Tab shown first; it comes from ITEM_SELECT and may be remapped in initData.
    private int itemSelect;

    // Value of the "liveState" extra, -1 when absent; it is passed on to the home fragment and to
    // the follow and fans screens.
    int liveState = -1;

    // Latest profile from the server; it stays null until the first successful load, which is why
    // most click branches check it first.
    private UserVo userVo;//用户信息
    // Stays empty unless the background type is 2. setData also checks it to decide whether a
    // starred user's video view may be shown.
    private String videoUrl = "";
    private KSYTextureView mVideoView;
    // Static, so a single flag is shared by every instance and readable from other classes. The
    // scroll listener sets it once the page has scrolled past the header; initView clears it for
    // each new page.
    public static boolean isTop = false;
    //视频封面截图路径
    public static final String VIDEO_COVER_OUT_PATH = "/storage/emulated/0/BEIJING_LIVE/Record/videoCover.jpg";
    // Header height as a 16:9 box of the screen width: on a 1080px wide screen, 1080 * 9 / 16 =
    // 607px.
    private int videoHeight;
    // Frame grabbed from the background video, stored on the UI thread once the worker finishes.
    private Bitmap bitmap;
    private String bgUrl;
    // Kept in a field so its own success callback can dismiss it.
    DialogBindPhone certificationDialog;
    // Shared by both count handlers, so it holds whichever count arrived last.
    private String totalRows;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_other_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paired with removeMineListener in onDestroy.
        MineDataManager.getInstance().addMineListener(this);
        // Order matters here. initView reads fuid, liveState and itemSelect, which initData and
        // setView use. setView installs the pagerAdapter that initData builds.
        initView();
        initData();
        setView();
        setListener();
    }



    private void initView() {
        // Integer math truncates: 1080 * 9 / 16 = 607, not 607.5.
        videoHeight = screenWidth * 9 / 16;
        data_view = findViewById(R.id.data_view);
        data_view.setVisibility(View.GONE);
        empty_layout = findViewById(R.id.empty_layout);
        // The spinner stays until setData or a ShowViewEvent reveals data_view and hides this
        // layout.
        empty_layout.showLoading();
        rl_head = findViewById(R.id.rl_head);
        mVideoView = findViewById(R.id.ksy_textureview);
        viewBg = findViewById(R.id.fg_mine_view_bg);
        scrollView = findViewById(R.id.fg_mine_scrollview);
        tvTitle = findViewById(R.id.fg_mine_tv_title);
        tvNickName = findViewById(R.id.fg_mine_tv_nickname);
        tvNickNameHead = findViewById(R.id.fg_mine_tv_nickname_head);
        tvNickNameTail = findViewById(R.id.fg_mine_tv_nickname_tail);
        tvLeve = findViewById(R.id.fg_mine_tv_level);
        tvAttentionNum = findViewById(R.id.fg_mine_tv_attention);
        tvFans = findViewById(R.id.fg_mine_tv_fans);
        tvAutograph = findViewById(R.id.fg_mine_tv_autograph);
        imgBg = findViewById(R.id.fg_mine_img_bg);
        imgBgBlur = findViewById(R.id.fg_mine_img_bg_blur);
        imgSetting = findViewById(R.id.fg_mine_img_setting);
        imgHead = findViewById(R.id.fg_mine_img_head);
        imgSex = findViewById(R.id.fg_mine_img_sex);
        imgBack = findViewById(R.id.act_other_home_img_back);
        imgVip = findViewById(R.id.iv_use_v);
        imgAttention = findViewById(R.id.add_focus_bottom_img);
        llAttention = findViewById(R.id.fg_mine_ll_attention);
        llFans = findViewById(R.id.fg_mine_ll_fans);
        llSendMessage = findViewById(R.id.send_msg);
        viewTop = findViewById(R.id.fg_mine_view_top);
        viewPager = findViewById(R.id.fg_mine_viewpager);
        llHeadAll = findViewById(R.id.ll_head_all);
        topScrollHeadRl = findViewById(R.id.fg_mine_head_top_scroll_rl);
        tvTopHeadNickName = findViewById(R.id.fg_mine_head__top_tv_nickname);
        headTopScrollImg = findViewById(R.id.fg_mine_head_top_scroll_img);
        labelTitleView = findViewById(R.id.fg_mine_bottom_select_title);
        // The click area, both background images and the tint view all receive this single params
        // object, 5px shorter than the video (607 - 5 = 602). Later edits to it through any one of
        // them resize all four.
        int viewhight = videoHeight - 5;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();

        params.height = viewhight;

        viewTop.setLayoutParams(params);

        imgBg.setLayoutParams(params);
        imgBgBlur.setLayoutParams(params);

        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) mVideoView.getLayoutParams();
        params2.height = videoHeight;
        params2.width = screenWidth;
        mVideoView.setLayoutParams(params2);

        viewBg.setLayoutParams(params);
        // Resets the static flag, which a previous page may have left true.
        isTop = false;
        if (getIntent() != null) {
            fuid = getIntent().getStringExtra(USER_ID);
            liveState = getIntent().getIntExtra("liveState", -1);
            itemSelect = getIntent().getIntExtra(ITEM_SELECT, 0);

        }
    }

    // Builds the home fragment and the tab list, then the wrappers that send follow and
    // room-control requests back to this activity's callbacks.
    private void initData() {
        homeFragment = new OtherHomeFragment();
        homeFragment.setLiveState(liveState);
        Bundle bundle1 = new Bundle();
        // The home fragment is told whether it shows the viewer's own page (FLAG_MINE) or someone
        // else's (FLAG_OTHER), and it receives the viewed id.
        if (userInfo != null && fuid.equals(userInfo.getUserid())) {
            bundle1.putInt(OtherHomeFragment.FLAG, OtherHomeFragment.FLAG_MINE);
        } else {
            bundle1.putInt(OtherHomeFragment.FLAG, OtherHomeFragment.FLAG_OTHER);
        }
        bundle1.putString(OtherHomeFragment.USERID_FLAG, fuid);
        homeFragment.setArguments(bundle1);

        // On the viewer's own page the list holds only the home fragment. On another user's page
        // it holds home, likes and video in that order, matching the titles in setView. With a
        // null userInfo the list stays empty.
        fragmentList = new ArrayList<>();
        if (userInfo != null) {
            if (fuid.equals(userInfo.getUserid())) {
                fragmentList.add(homeFragment);
            } else {
                smallVideoFragment = new MineSmallVideoFragment();
                Bundle bundle = new Bundle();
                if (fuid.equals(userInfo.getUserid())) {
                    bundle.putInt(MineSmallVideoFragment.FLAG, MineSmallVideoFragment.FLAG_MINE);
                } else {
                    bundle.putInt(MineSmallVideoFragment.FLAG, MineSmallVideoFragment.FLAG_OTHER);
                }
                bundle.putString(MineSmallVideoFragment.USERID_FLAG, fuid);
                smallVideoFragment.setArguments(bundle);
                likeFragment = new OtherLikeFragment();
                fragmentList.add(homeFragment);
                fragmentList.add(likeFragment);
                fragmentList.add(smallVideoFragment);
                // Tab 2 exists on this layout, but a caller asking for ITEM_LIVE is sent to index
                // 1.
                if (itemSelect==ITEM_LIVE){
                    itemSelect=1;
                }
            }
        }
        houseManagerWrap = new HouseManagerWrap(this, this);
        // The adapter is given fragmentList itself, and onDestroy clears that same list.
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        focusPersonWrap = new FocusPersonWrap(this, this);
    }

    private void setListener() {
        imgSetting.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        llAttention.setOnClickListener(this);
        llFans.setOnClickListener(this);
        imgAttention.setOnClickListener(this);
        llSendMessage.setOnClickListener(this);
        mVideoView.setOnClickListener(this);
        viewTop.setOnClickListener(this);

        // The scroll listener, defined near the end of the class, drives the header translation,
        // fades and overscroll stretch.
        scrollView.setListener(scrollViewListener);

        // Only pull-down is enabled, so the empty pull-up callback is never needed.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Reloads this page's profile and asks MineDataManager to notify its registered
                // listeners, which include this activity.
                loadUserDetailInfo();
                MineDataManager.getInstance().notifyMineRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });


        // This fires on every layout pass. The height comparison limits pager resizing to real
        // size changes.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollViewHeight != scrollView.getMeasuredHeight()) {
                    scrollViewHeight = scrollView.getMeasuredHeight();

                    // With a 1800px tall scroll view at density 3, 92dp is 276px, so the pager
                    // gets 1800 - 276 = 1524px.
                    int viewPagerHeight = (int) (scrollViewHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, OtherUserHomePageActivity.this.getResources().getDisplayMetrics()));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPagerHeight);
                    viewPager.setLayoutParams(params);

                }
            }
        });

    }





    // Public accessor for the pull-to-refresh scroll view.
    public PullToRefreshScrollView getScrollView() {
        return this.scrollView;
    }

    // Sets up the tab bar and pager. The three titles stand for personal, likes and video.
    private void setView() {

        List<String> titles = new ArrayList<>();
        titles.add("个人");
        titles.add("喜欢");
        titles.add("视频");
        if (userInfo != null) {
            // The own page shows only the home fragment, so the tab bar and the menu button are
            // hidden. Another user's page keeps 3 offscreen pages so all three fragments stay
            // alive while switching.
            if (fuid.equals(userInfo.getUserid())) {
                viewPager.setOffscreenPageLimit(1);
                labelTitleView.setVisibility(View.GONE);
                imgSetting.setVisibility(View.GONE);
            } else {
                viewPager.setOffscreenPageLimit(3);
            }
        }
        // The label view starts on index 0; setCurrentItem at the end then moves to itemSelect.
        labelTitleView.init(0, titles, viewPager);
        viewPager.setAdapter(pagerAdapter);

        // For a 2000px screen height (status bar excluded) at density 3, 91dp is 273px, giving
        // 1727px. The layout listener may replace this later.
        viewPageHeight = (int) (DeviceInfoUtil.getScreenHeightWithoutStatusBar(this) - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 91, this.getResources().getDisplayMetrics()));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewPageHeight);
        viewPager.setLayoutParams(params);
        viewPager.setCurrentItem(itemSelect);
    }

    @Override
    public void onClick(View v) {
        // Click-tracking hook that runs before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Opens the menu popup. Its report, block and room-control clicks are handled by the
            // pop_other_ cases below.
            case R.id.fg_mine_img_setting:

                if (userVo != null) {
                    OtherHomeReportPopupWindow.showReportBlackPopupWinidow(getWindow().getDecorView(), this, this, userVo);
                }

                break;
            // Follow button. A block flag of "1" stops with a toast. A contact of "1" or "2" means
            // already followed and asks for confirmation to unfollow. A contact of "0" follows at
            // once without a dialog. An empty contact does nothing.
            case R.id.add_focus_bottom_img:
                if (userVo != null) {
                    MobclickAgent.onEvent(mActivity, "C_browseta_follow");
                    if (!StringUtil.isEmpty(userVo.getBlack())) {
                        if ("1".equals(userVo.getBlack())) {
                            ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                            return;
                        }
                    }
                    if (!StringUtil.isEmpty(userVo.getContact())) {
                        if ("1".equals(userVo.getContact()) || "2".equals(userVo.getContact())) {
                            // No dialog is shown while the activity is finishing, since its window
                            // may already be going away.
                            if (!isFinishing()) {
                                DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + userVo.getNickname() + "”的关注吗？", getResources().getString(R.string.dialog_text_ok), getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
                                    @Override
                                    public void rightButtonClicked() {
                                        // The third WrapParams argument is 0 for unfollow here and
                                        // 1 for follow below. The result arrives in
                                        // focusPersonCallback.
                                        focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(), 0, 0), OtherUserHomePageActivity.this);
                                    }

                                    @Override
                                    public void leftButtonClicked() {

                                    }
                                });
                            }
                        } else if ("0".equals(userVo.getContact())) {

                            focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(), 0, 1), OtherUserHomePageActivity.this);

                        }
                    }


                }
                break;
            case R.id.act_other_home_img_back:
                finish();
                break;
            case R.id.fg_mine_ll_attention:
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(mActivity, "C_me_follow");
                Intent intentContact = new Intent(mActivity, UserFollowedActity.class);
                intentContact.putExtra("userid", fuid);
                intentContact.putExtra("sex", userVo.getSex());
                intentContact.putExtra("liveState", liveState);
                // Started with REQUEST_NEED_REFLESH so that returning with RESULT_OK reloads the
                // profile counts.
                mActivity.startActivityForResult(intentContact, REQUEST_NEED_REFLESH);
                break;
            case R.id.fg_mine_ll_fans:
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(mActivity, "C_me_fans");
                Intent intentFans = new Intent(mActivity, UserFansActivity.class);
                intentFans.putExtra("userid", fuid);
                intentFans.putExtra("sex", userVo.getSex());
                intentFans.putExtra("liveState", liveState);
                mActivity.startActivityForResult(intentFans, REQUEST_NEED_REFLESH);
                break;
            case R.id.fg_mine_img_head:

                if (userVo != null) {
                    Intent intent = new Intent(OtherUserHomePageActivity.this, OtherBigPhotoActivity.class);
                    // Appending an empty string turns a null photo into the text "null" instead of
                    // passing null.
                    intent.putExtra("photo_url", userVo.getPhoto() + "");
                    startActivity(intent);

                }

                break;
            // Report item. A report flag of "1" shows an already-reported toast; otherwise the
            // reason dialog is shown.
            case R.id.pop_other_tv_report:

                if (userVo != null) {
                    if (!TextUtils.isEmpty(userVo.getReport()) && "1".equals(userVo.getReport())) {
                        ToastTools.showToast(mActivity, R.string.live_reported);
                        return;
                    }

                    // The report dialog wrapper is created on first use and reused on later
                    // clicks.
                    if (dialogReportWrap == null) {
                        dialogReportWrap = new DialogReportWrap(this, new DialogReportWrap.ReportCallBack() {
                            @Override
                            public void reportBack(final String report) {
                                DialogCustom.showAlignCenterDoubleDialog(OtherUserHomePageActivity.this, "确定举报不良内容吗？管理员将24小时内核实处理不良内容或恶意举报", "确定", "取消", new DialogCustom.CustomDialogDouble() {
                                    @Override
                                    public void rightButtonClicked() {
                                        // The chosen reason is sent one higher than the string the
                                        // dialog returns: a reason "0" is sent as 1, "3" as 4.
                                        CommentPublicUtils.reportPublicFun(OtherUserHomePageActivity.this, 1, StringUtil.string2int(fuid), (StringUtil.string2int(report) + 1), null, 0l);
                                    }

                                    @Override
                                    public void leftButtonClicked() {

                                    }
                                });

                            }
                        });
                    }
                    dialogReportWrap.showDialog(1, StringUtil.string2int(fuid), 0);
                }

                break;
            case R.id.pop_other_tv_black:
                if (userVo == null) {
                    return;
                }

                // Block item. Only a block flag of "0" leads to the confirmation; an empty or "1"
                // flag shows the already-blocked toast.
                if (!StringUtil.isEmpty(userVo.getBlack()) && "0".equals(userVo.getBlack())) {
                    if (!isFinishing()) {
                        DialogCustom.showAlignCenterDoubleDialog(OtherUserHomePageActivity.this, "确定拉黑“" + userVo.getNickname() + "”吗？拉黑你将看不到他的任何信息。", "确定", "取消", new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                sendBlackUser();
                            }

                            @Override
                            public void leftButtonClicked() {

                            }
                        });
                    }
                } else {
                    ToastTools.showToast(mActivity, "你已将对方拉黑,如需解除，则通过：+设置-黑名单");
                }
                break;
            case R.id.pop_other_tv_set:
                // Room-control item. Control 1 offers to remove the role (param 0), control 0
                // offers to grant it (param 1), and other values do nothing. houseManagerCallback
                // stores the new state.
                if (userVo.getControl() == 1) {
                    if (!mActivity.isFinishing()) {
                        DialogCustom.showAlignBottomDoubleDialog(mActivity, "取消对" + userVo.getNickname() + "的场控吗?", "是", "否", new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                HouseWrapParam param = new HouseWrapParam(userVo.getUserid(), 0);
                                houseManagerWrap.houseManagerAction(OtherUserHomePageActivity.this, param);
                            }

                            @Override
                            public void leftButtonClicked() {

                            }
                        });
                    }
                } else if (userVo.getControl() == 0) {
                    if (!mActivity.isFinishing()) {
                        DialogCustom.showAlignBottomDoubleDialog(mActivity, "设置对" + userVo.getNickname() + "的场控吗?", "是", "否", new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                HouseWrapParam param = new HouseWrapParam(userVo.getUserid(), 1);
                                houseManagerWrap.houseManagerAction(OtherUserHomePageActivity.this, param);
                            }

                            @Override
                            public void leftButtonClicked() {

                            }
                        });
                    }


                }
                break;
            case R.id.send_msg:
                // Chat requires the stored phone-bind flag to be "1". Otherwise the bind dialog
                // opens, and its success stores "1" so later taps go straight to the conversation.
                if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                    if (userVo != null) {
                        MobclickAgent.onEvent(mActivity, "C_browseta_news");
                        PublicUtils.goConversation(mActivity, userVo);
                    }
                } else {
                    certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                        @Override
                        public void bindPhoneSuccess() {
                            certificationDialog.dialogDismiss();
                            PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                            if (userVo != null) {
                                MobclickAgent.onEvent(mActivity, "C_browseta_news");
                                PublicUtils.goConversation(mActivity, userVo);
                            }
                        }
                    });
                    certificationDialog.showDialog();
                }
                break;
            // A default placed before the last case is legal Java. Every case ends in break or
            // return, so the order has no effect.
            default:
                break;
            case R.id.fg_mine_view_top:
                Log.i("debugtag", "-------top--click------");
                // Only a video background (type 2) opens the full-screen player, and it uses the
                // same backurl.
                if (userVo != null && 2 == userVo.getBackType()) {
                    Intent intent = new Intent(this, BackVideoActivity.class);
                    intent.putExtra("videoUrl", userVo.getBackurl());
                    startActivity(intent);
                }


                break;
        }

    }

    // Posts fuid to the user-info endpoint. onResume, pull-down, child results and the follow and
    // block callbacks all call this, so the header is rebuilt after each of them.
    protected void loadUserDetailInfo() {
        UserInfoRequestModel requestModel = new UserInfoRequestModel();
        requestModel.setFuid(fuid);
        HomeApi homeApi = RetrofitUtil.createService(HomeApi.class);
        RetrofitUtil.hull(homeApi.getUserInfo(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
            @Override
            public void onResponse(BaseResponse<UserVo> response) {
                // Every outcome stops the pull-down spinner first.
                scrollView.onRefreshComplete();
                userVo = response.data;
                // A response without data leaves the loading or previous state on screen.
                if (userVo != null) {
                    if (!TextUtils.isEmpty(identifycode)) {
                        userVo.setIdentifycode(identifycode);
                    }
                    setData();
                    // The likes fragment exists only on another user's page, hence the null check.
                    if (likeFragment != null) {
                        likeFragment.setUseVo(userVo);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                scrollView.onRefreshComplete();
                empty_layout.showError();
            }

            @Override
            public int onFailure(String code, String msg) {
                scrollView.onRefreshComplete();
                // On failure code "-117" the page closes itself after one second; any other code
                // shows the error layout.
                if (code.equals("-117")) {
                    OtherUserHomePageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler is created inside runOnUiThread, so it binds to the main
                            // looper and finish runs on the UI thread.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 1000);
                        }
                    });
                } else {
                    empty_layout.showError();
                }

                return super.onFailure(code, msg);
            }
        });
    }

    // Picks the header background from backType. Type 2 is a video, type 1 an image URL, and any
    // other value uses the profile photo. The star flag then decides whether the VIP badge and
    // video view may show.
    private void setData() {
        if (mVideoView != null && userVo != null) {
            switch (userVo.getBackType()) {
                case 2:
                    mVideoView.runInForeground();
                    videoUrl = userVo.getBackurl();
                    // When the URL contains the VIDEO_REPLEACEMENT token, that token is replaced
                    // with VIDEO_REPLEACE and the player rotates 90 degrees; otherwise rotation is
                    // reset to 0.
                    if (videoUrl.contains(VideoUploadWrap.VIDEO_REPLEACEMENT)) {
                        videoUrl = videoUrl.replace(VideoUploadWrap.VIDEO_REPLEACEMENT, VideoUploadWrap.VIDEO_REPLEACE);
                        mVideoView.setRotateDegree(90);
                    } else {
                        mVideoView.setRotateDegree(0);
                    }
                    if (!TextUtils.isEmpty(videoUrl)) {
                        final String frameUrl = videoUrl;
                        // The frame is fetched from the network on a worker thread to keep it off
                        // the main thread. Only the results are handed back through runOnUiThread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                final Bitmap frame = BitmapUtils.getNetVideoBitmap(frameUrl);
                                byte[] frameBytes = null;
                                if (frame != null) {
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // The frame is re-encoded as JPEG at quality 100 to give the blur
                                    // loader bytes. The sharp frame goes to imgBg, which is hidden.
                                    frame.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                                    frameBytes = baos.toByteArray();
                                }
                                BitmapUtils.saveBitmapToLocalFile(VIDEO_COVER_OUT_PATH, frame, false);
                                final byte[] bytes = frameBytes;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips view updates if the page closed while the frame
                                        // was loading.
                                        if (isFinishing()) {
                                            return;
                                        }
                                        bitmap = frame;
                                        if (frame != null) {
                                            imgBg.setImageBitmap(frame);
                                            GlideImageLoader.displayBlur(imgBgBlur, bytes);
                                        }
                                    }
                                });
                            }
                        }).start();
                        boolean openPhoneSynchronize = "1".equals(PreferencesUtils.getString("mSynchronousPerimmsion"));
                        // The sharp image is hidden while the blurred frame sits behind the video
                        // view.
                        imgBg.setVisibility(View.GONE);
                        imgBgBlur.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.VISIBLE);
                        // initPlayer installs the prepared listener and prepares the player.
                        // videoPlayNew then stops, resets and prepares again with the same buffer,
                        // timeout, loop and mute settings.
                        initPlayer();
                        videoPlayNew();
                    }
                    break;

                case 1:
                    mVideoView.setVisibility(View.GONE);
                    GlideImageLoader.display(imgBg, userVo.getBackurl());
                    GlideImageLoader.display(imgBgBlur, userVo.getBackurl());
                    break;
                default:
                    GlideImageLoader.display(imgBg, userVo.getPhoto());
                    break;
            }
        }

        // A star flag of "1" shows the VIP badge and keeps the video view visible when there is a
        // URL. Any other or empty flag hides both, even for a type 2 background.
        if (!TextUtils.isEmpty(userVo.getStar())) {
            if ("1".equals(userVo.getStar())) {
                imgVip.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videoUrl)) {
                    mVideoView.setVisibility(View.VISIBLE);
                }
            } else {
                imgVip.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
            }
        } else {
            imgVip.setVisibility(View.GONE);
            mVideoView.setVisibility(View.GONE);
        }
        // Reveals the profile content and removes the loading or error state.
        data_view.setVisibility(View.VISIBLE);
        empty_layout.hideAll();

    }

    // Centers a one-line signature that fits the width, and left-aligns long or multi-line text.
    // An empty signature gets a centered default line.
    private void setReamrk() {
        String remark = userVo.getRemark();
        if (remark == null || TextUtils.isEmpty(remark)) {
            tvAutograph.setGravity(Gravity.CENTER);
            tvAutograph.setText("此宝宝暂时还没有想到个性的签名~");
        } else {
            tvAutograph.setText(remark);
            if (remark.indexOf("\n") != -1) {
                tvAutograph.setGravity(Gravity.LEFT);
            } else {
                // Available width is the screen minus 40dp: on a 1080px screen at density 3, 1080
                // - 120 = 960px.
                int maxTextWidth = screenWidth - DeviceInfoUtil.dip2px(mActivity, 40);
                int textWidth = 0;
                for (int i = 0; i < remark.length(); i++) {
                    char charAtI = remark.charAt(i);
                    // getCharWidth overwrites the view's text with each character, which is why
                    // the full remark is set again after the loop.
                    float singleCharWidth = getCharWidth(tvAutograph, charAtI);
                    // Compound addition casts the float sum back to int, so fractional widths are
                    // dropped each step. For example, 30 characters of 36.6px add up to 1080,
                    // which is more than 960, so the text is left-aligned.
                    textWidth += singleCharWidth;
                }
                if (textWidth <= maxTextWidth) {
                    tvAutograph.setGravity(Gravity.CENTER);
                } else {
                    tvAutograph.setGravity(Gravity.LEFT);
                }
                tvAutograph.setText(remark);
            }

        }
    }

    // Sends a block request for the viewed user. The type is set to 1 only when the current block
    // flag is "0"; otherwise the model keeps its default.
    private void sendBlackUser() {
        BlackUserRequestModel mBlackUserRequestModel = new BlackUserRequestModel();
        if (userVo != null) {
            mBlackUserRequestModel.fuid = userVo.getUserid();
            if (!StringUtil.isEmpty(userVo.getBlack())) {
                if ("0".equals(userVo.getBlack())) {
                    mBlackUserRequestModel.type = 1;
                }
            }
        }
        MineApi mDeviceApi = RetrofitUtil.createService(MineApi.class);
        RetrofitUtil.hull(mDeviceApi.blackOpt(RequestJsonBody.getInstance().getRequestBody(mBlackUserRequestModel))).subscribe(new DefaultObservers<BaseResponse>() {
            @Override
            public void onResponse(BaseResponse response) {
                // On success the local flag becomes "1" and a type 3 PublishEvent carries the
                // updated user to other subscribers before the page reloads.
                if (userVo != null) {
                    userVo.setBlack("1");
                    PublishEvent publishEvent = new PublishEvent();
                    publishEvent.setType(3);
                    publishEvent.setUserVo(userVo);
                    EventBus.getDefault().post(publishEvent);
                }
                loadUserDetailInfo();
            }
        });
    }


    @Override
    public void mineDataUpdateListener(final UserVo userVo) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK
                && (requestCode == REQUEST_CODE_FOR_EDIT_USERINFO || requestCode == REQUEST_NEED_REFLESH)) {
            loadUserDetailInfo();
        }
    }


    @Override
    public void focusPersonCallback(int type, FocusActionVo focusActionVo) {
        if (userVo != null && focusActionVo != null) {
            userVo.setContact(focusActionVo.getContact());
            PublishEvent publishEvent = new PublishEvent();
            publishEvent.setType(3);
            publishEvent.setUserVo(userVo);
            EventBus.getDefault().post(publishEvent);

            ShowNotifyEvent showNotifyEvent = new ShowNotifyEvent();
            showNotifyEvent.setEventType(1);
            showNotifyEvent.setUserVo(userVo);
            showNotifyEvent.setContact(focusActionVo.getContact());
            EventBus.getDefault().post(showNotifyEvent);


        }
        loadUserDetailInfo();
    }

    //获取字符宽度
    public float getCharWidth(TextView mTextView, char mChar) {
        mTextView.setText(String.valueOf(mChar));
        mTextView.measure(0, 0);
        return mTextView.getMeasuredWidth();
    }

    @Override
    public void houseManagerCallback(HouseManageVo housenVo, String msg) {
        if (housenVo != null) {
            userVo.setControl(housenVo.getType());
        }
    }

    @Override
    public void mineRefreshListener() {

    }

    @Override
    public void mineRefresh() {
        loadUserDetailInfo();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        MineDataManager.getInstance().removeMineListener(this);
        homeFragment = null;
        likeFragment = null;
        personFragment = null;
        letterFragment = null;
        houseManagerWrap = null;
        focusPersonWrap = null;
        smallVideoFragment = null;
        scrollViewListener = null;
        scrollView.setListener(null);
        dialogReportWrap = null;
        // Clears the same list the pager adapter was built on.
        fragmentList.clear();
        userVo = null;
        setContentView(R.layout.layout_empty);
        // videoPlayStop and videoPlayEnd both check mVideoView for null first.
        videoPlayStop();
        videoPlayEnd();
        mActivity = null;
        super.onDestroy();
    }
    @Override
    public void finish() {
        Intent mIntent = new Intent();
        mIntent.putExtra("USERVO", userVo);
        setResult(RESULT_OK, mIntent);
        super.finish();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineVideoTotal(MineVideoTotalEvent event) {
        if (event.getVideoTotal() != 0) {
            totalRows = String.valueOf(event.getVideoTotal());
            labelTitleView.updataLableText(2, "视频" + "  " + totalRows);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLikeVideoTotal(MineLikeVideoEvent event) {
        if (event.getVideoLikeTotal() != 0) {
            totalRows = String.valueOf(event.getVideoLikeTotal());
            labelTitleView.updataLableText(1, "喜欢" + "  " + totalRows);
        }
    }





    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowEvent(ShowViewEvent showViewEvent) {
        data_view.setVisibility(View.VISIBLE);
        empty_layout.hideAll();
    }





    // Configures a muted, looping player with a 2.0 buffer limit and the (5, 30) timeouts, sets
    // the URL and prepares it asynchronously. mOnPreparedListener starts playback once preparation
    // completes.
    private void initPlayer() {
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setTimeout(5, 30);
        mVideoView.setLooping(true);
        mVideoView.setVolume(0, 0);
        // 设置data source
        try {
            mVideoView.setDataSource(videoUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoView.prepareAsync();

    }
    private void videoPlayEnd() {
        if (mVideoView != null) {
            mVideoView.release();

        }
    }

    private void videoPlayStop() {

        if (mVideoView != null) {
            mVideoView.stop();



        }
    }
    //重置播放器并重新播放背景视频
    private void videoPlayNew() {
        if (mVideoView != null) {
            mVideoView.stop();
            mVideoView.reset();
            mVideoView.setBufferTimeMax(2.0f);
            mVideoView.setTimeout(5, 30);
            mVideoView.setLooping(true);
            mVideoView.setVolume(0, 0);
            // 设置data source
            try {
                mVideoView.setDataSource(videoUrl);

            } catch (IOException e) {
                e.printStackTrace();
            }
            mVideoView.prepareAsync();



        }
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadUserDetailInfo();
        if (mVideoView != null) {
            mVideoView.runInBackground(false);
            mVideoView.start();
        }

    }

    // Handles the header on scroll offset t. A positive t slides the backgrounds and video up by t
    // and cross-fades the header into the compact top bar. A non-positive t (overscroll pull)
    // hides the video and stretches the backgrounds. t == 0 also restores the resting state.
    private PullToRefreshScrollView.ScrollViewListener scrollViewListener = new PullToRefreshScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
            // isTop turns true once t reaches the header height minus 50dp. For a 600px header at
            // density 3 that is t >= 450. The height check keeps it false until the header has
            // been measured.
            if (t >= llHeadAll.getMeasuredHeight() - DeviceInfoUtil.dip2px(mActivity, 50) && llHeadAll.getMeasuredHeight() > 0) {
                isTop = true;
            } else {
                isTop = false;
            }

            if(t>0){

                Log.i("transY",t+"mm");
                // Zero-duration animators set translationY at once to -t, keeping the background
                // layers aligned with the content.
                ObjectAnimator.ofFloat(imgBg, "translationY", -oldt, -t).setDuration(0).start();
                ObjectAnimator.ofFloat(imgBgBlur, "translationY", -oldt, -t).setDuration(0).start();
                ObjectAnimator.ofFloat(viewBg, "translationY", -oldt, -t).setDuration(0).start();
                ObjectAnimator.ofFloat(mVideoView, "translationY", -oldt, -t).setDuration(0).start();

                int height=llHeadAll.getMeasuredHeight();
                // Header alpha is (height - t) / height, floored at 0, and the top bar gets the
                // rest. With height 600 and t = 150, the header is 0.75 and the bar 0.25; from t =
                // 600 on, they are 0 and 1.
                float value=(float)(height-t)/height;
                llHeadAll.setAlpha(Math.max(value,0));
                topScrollHeadRl.setAlpha(1f-Math.max(value,0));





            }else {
                if(mVideoView.getVisibility()==View.VISIBLE){
                    mVideoView.setVisibility(View.INVISIBLE);
                }
                Log.i("transY",t+"mm");


                // These params are the object shared with viewTop since initView, so stretching
                // here also resizes the click area. For t = -40 on a 1080px screen the size
                // becomes 1120 x 647.
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) imgBg.getLayoutParams();
                params1.width = screenWidth + Math.abs(t);
                params1.height = videoHeight + Math.abs(t);
                imgBg.setLayoutParams(params1);
                imgBgBlur.setLayoutParams(params1);
                viewBg.setLayoutParams(params1);

            }

            // At t == 0 the else branch has already hidden the video, and this block shows it
            // again. It also resets the translations and restores viewTop's height to videoHeight
            // - 5 on the shared params.
            if (t == 0) {
                if(mVideoView.getVisibility()==View.INVISIBLE){
                    mVideoView.setVisibility(View.VISIBLE);
                }

                Log.i("transY",t+"mm");
                topScrollHeadRl.setAlpha(0);
                ObjectAnimator.ofFloat(imgBg, "translationY", -oldt, 0).setDuration(0).start();
                ObjectAnimator.ofFloat(imgBgBlur, "translationY", -oldt, 0).setDuration(0).start();
                ObjectAnimator.ofFloat(viewBg, "translationY", -oldt, 0).setDuration(0).start();
                ObjectAnimator.ofFloat(mVideoView, "translationY", -oldt, 0).setDuration(0).start();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewTop.getLayoutParams();
                params.height = videoHeight - 5;
                viewTop.setLayoutParams(params);

            }


        }
    };
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {

            if (mVideoView != null) {
                // Applies scaling mode 1 and starts playback; with looping enabled, the video
                // repeats until stopped.
                mVideoView.setVideoScalingMode(1);
                mVideoView.start();

            }
        }
    };
    @Subscribe
    public void finishEvent(ShortVideoEvent video) {
        if (video != null && !isFinishing()) {
            video.getmBackType();
        }

    }

}
