/*
 * Drives the "mine" profile tab for the logged-in user, showing counters, top-three avatars,
 * account-binding icons and rows whose visibility depends on the user's anchor status.
 * initTopBarContent finds views, wires listeners and applies a first visibility pass from the
 * cached login info; real data then arrives through mineDataUpdateListener, which MineDataManager
 * calls and which hands off to setData. setData fills every display, resets account icons and
 * restarts a self-repeating handler loop that swaps the star icon every two seconds. Clicks go
 * through one debounced onClick, where most rows do nothing until a UserVo has been received.
 * onDestroy undoes the manager listener, the handler loop and the EventBus registration set up
 * earlier.
 */
package lx.travel.live.mine.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MainApi;
import lx.travel.live.base.BaseFragment;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.ui.activity.ApplyLiveActivity;
import lx.travel.live.mine.ui.activity.EditFeedBackActivity;
import lx.travel.live.mine.ui.activity.MineCommentActivity;
import lx.travel.live.mine.ui.activity.MineLevelActivity;
import lx.travel.live.mine.ui.activity.MineLikeActivity;
import lx.travel.live.mine.ui.activity.MineProfitActivity;
import lx.travel.live.mine.ui.activity.MineWalletActivity;
import lx.travel.live.mine.ui.activity.MyRankActivity;
import lx.travel.live.mine.ui.activity.UserHouseManagerActivity;
import lx.travel.live.mine.util.IMineDataUpdate;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.model.soft_vo.SoftVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.publicwebviewActivity.WebActivity;
import lx.travel.live.ui.userguide.AccountBindingActivity;
import lx.travel.live.ui.userguide.ParentsModeActivity;
import lx.travel.live.ui.userguide.RealNameAuthenticationActivity;
import lx.travel.live.ui.userguide.VideoCheckActivity;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.MyScrollView;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 个人中心第一栏
 * */
public class MinePersonFragment extends BaseFragment implements View.OnClickListener, IMineDataUpdate {
    /**
     * Static, so one value is shared by every instance; the scroll listener sets it to true only
     * when the first scroll coordinate is 0.
     */
    public static boolean isTop = true;
    private LinearLayout fg_mine_person_ll_Parent;
    private LinearLayout llRank, llContribution, llGrade, llControl, llFeedback, llApply, llHeadAll;
    private LinearLayout llSetting, llAccountBinding, llAchievement, llMineLike, llComment, llEarnings, llWallet;
    private SimpleImageView imgeHead1, imgeHead2, imgeHead3;
    private TextView tvContribution, tvXCurrency, tvGemstone, tvLanDou, tvDiamonds, tvGrade;
    private MyScrollView scrollView;
    private UserVo userVo;
    private LinearLayout llOtherHomePage;
    private LinearLayout ll_check_video;
    private View line;
    private LinearLayout fg_mine_person_real_name_authentication;
    CircleImageView mine_phone_img, mine_weixin_img, mine_qq_img, mine_weibo_img;
    private ImageView imgStart;
    /**
     * Either "0" or "1", written by checkVersionNotice and passed to the settings screen when the
     * settings row is clicked.
     */
    private String tip = "0";
    private View tvVersionDot;
    /**
     * Tick counter for the star animation; its parity picks the drawable, so 0 shows my_list_xin,
     * 1 shows my_list_star, 2 shows my_list_xin again.
     */
    private int xinFlag;
    /**
     * Once set, either by setUid or by the first accepted update, it locks mineDataUpdateListener
     * to that user id.
     */
    private String uid;
    /**
     * Top three entries from UserVo.getDetail(); entry 0 is drawn into imgeHead3 and entry 2 into
     * imgeHead1.
     */
    private List<UserVo> threeList;
    private View mRootView;
    private TextView tv_Parent_desc;
    private boolean isVisibleToUser;
    /**
     * 上次点击的时间，用于防止重复点击
     */
    private long clickTime;
    /**
     * Created with the no-argument Handler constructor, so it runs on the Looper of the thread
     * that built the fragment; each message reposts itself, making an endless two-second loop
     * until its messages are removed.
     */
    private Handler xinHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(xinFlag % 2 == 0){
                imgStart.setImageResource(R.drawable.my_list_xin);
            } else if(xinFlag % 2 == 1){
                imgStart.setImageResource(R.drawable.my_list_star);
            }
            xinFlag++;
            // Rescheduling from inside the handler is what keeps the loop going; setData and
            // onDestroy stop it with removeMessages(0).
            xinHandler.sendEmptyMessageDelayed(0, 2000);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fg_mine_person;
    }

    @Override
    public void initTopBarContent(View view) {
        super.initTopBarContent(view);
        // The root view must be stored before initView, since every lookup there goes through
        // mRootView.
        mRootView = view;
        // Views must be looked up first, because setListener and setView dereference them.
        initView();
        setListener();
        setView();
        // The check avoids registering twice if this method runs again for the same instance.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        scrollView = (MyScrollView) mRootView.findViewById(R.id.fg_mine_person_scrollview);
        llRank = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_rank);
        llContribution = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_contribution);
        llGrade = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_grade);
        llControl = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_control);
        llFeedback = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_feedback);
        llApply = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_apply);
        llSetting = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_setting);
        llMineLike = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_like);
        llComment = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_comment);
        llEarnings = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_earnings);
        llWallet = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_wallet);
        llAccountBinding = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_account_binding);
        llAchievement = (LinearLayout)mRootView.findViewById(R.id.fg_mine_person_ll_achivement);
        llHeadAll = (LinearLayout) mRootView.findViewById(R.id.ll_head_all);
        llOtherHomePage = (LinearLayout) mRootView.findViewById(R.id.layout_other_home_page);
        imgeHead1 = (SimpleImageView) mRootView.findViewById(R.id.image_1);
        imgeHead2 = (SimpleImageView) mRootView.findViewById(R.id.image_2);
        imgeHead3 = (SimpleImageView) mRootView.findViewById(R.id.image_3);
        mine_phone_img = (CircleImageView) mRootView.findViewById(R.id.mine_phone_img);
        mine_weixin_img = (CircleImageView) mRootView.findViewById(R.id.mine_weixin_img);
        mine_weibo_img = (CircleImageView) mRootView.findViewById(R.id.mine_weibo_img);
        mine_qq_img = (CircleImageView) mRootView.findViewById(R.id.mine_qq_img);
        imgStart = (ImageView)mRootView.findViewById(R.id.fg_mine_person_img_star);
        tvVersionDot = mRootView.findViewById(R.id.fg_mine_person_tv_versions_dot);
        tvContribution = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_contribution);
        tvDiamonds = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_diamonds);
        tvXCurrency = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_xiong_bi);
        tvGemstone = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_gemstone);
        tvLanDou = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_lan_dou);
        tvGrade = (TextView)mRootView.findViewById(R.id.fg_mine_person_tv_grade);
        //查看审核的代码
        ll_check_video = (LinearLayout)mRootView.findViewById(R.id.ll_check_video);
        line = mRootView.findViewById(R.id.line);
        fg_mine_person_ll_Parent = (LinearLayout)mRootView.findViewById(R.id.fg_mine_person_ll_Parent);
        fg_mine_person_real_name_authentication = (LinearLayout)mRootView.findViewById(R.id.fg_mine_person_real_name_authentication);
        tv_Parent_desc = (TextView)mRootView.findViewById(R.id.tv_Parent_desc);
        // The parents-mode label depends only on whether the preference stored under the user id
        // plus "Determine" is non-empty, not on its content; the same test is repeated when event
        // 1041 arrives.
        if(!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))){
            tv_Parent_desc.setText("已开启");
        }else{
            tv_Parent_desc.setText("已关闭");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData(){
        // Hides the review row and its divider only when the verify-video flag is exactly 0; a
        // null login info shows them.
        if(getUserInfo() != null && getUserInfo().getVerifyVideo() == 0){
            ll_check_video.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            ll_check_video.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // The real-name row is hidden only for a real-name user whose anchor status is "2"; any
        // other case shows it.
        if(getUserInfo() != null && getUserInfo().isRealName() && getUserInfo().getIsattainauchor().equals("2")){
            fg_mine_person_real_name_authentication.setVisibility(View.GONE);
        }else{
            fg_mine_person_real_name_authentication.setVisibility(View.VISIBLE);
        }
    }

    private void setListener() {
        fg_mine_person_ll_Parent.setOnClickListener(this);
        llRank.setOnClickListener(this);
        llContribution.setOnClickListener(this);
        llGrade.setOnClickListener(this);
        llControl.setOnClickListener(this);
        llFeedback.setOnClickListener(this);
        llApply.setOnClickListener(this);
        llSetting.setOnClickListener(this);
        // Registers this fragment with the shared data manager, so mineDataUpdateListener starts
        // receiving UserVo updates; onDestroy removes it again.
        MineDataManager.getInstance().addListener(this);
        llAccountBinding.setOnClickListener(this);
        llAchievement.setOnClickListener(this);
        llMineLike.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llEarnings.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        ll_check_video.setOnClickListener(this);
        fg_mine_person_real_name_authentication.setOnClickListener(this);
        scrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                // Only the first coordinate reported by MyScrollView is compared with 0 to decide
                // the top state.
                if(l == 0){
                    isTop = true;
                }else{
                    isTop = false;
                }
            }
        });
    }

    /**
     * First visibility pass based on the cached login info; setData later overrides the rank,
     * control and apply rows from the server UserVo.
     */
    private void setView() {
        llOtherHomePage.setVisibility(View.GONE);
        // This first block is overridden for llControl by the next block, so the final control
        // state follows identifycode alone; with identifycode "1" and idcard "0" this block hides
        // it and the next shows it.
        if (userInfo != null && "1".equals(userInfo.getIdentifycode())
                && "1".equals(userInfo.getIdcard())) {
            llControl.setVisibility(View.VISIBLE);
        } else {
            llControl.setVisibility(View.GONE);
        }

        if (userInfo != null && "1".equals(userInfo.getIdentifycode())) {
            llRank.setVisibility(View.VISIBLE);
            llControl.setVisibility(View.VISIBLE);
            llApply.setVisibility(View.GONE);
        } else {
            llRank.setVisibility(View.GONE);
            llControl.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the analytics agent before any filtering, so rejected rapid clicks
        // are still recorded.
        VdsAgent.onClick(this, view);
        //点击事件间隔时间为0.5秒
        if (System.currentTimeMillis() - clickTime < 500) {
            clickTime = System.currentTimeMillis();
            return;
        }
        clickTime = System.currentTimeMillis();
        Intent intent = null;
        switch (view.getId()) {
            case R.id.fg_mine_person_ll_Parent:
                intent = new Intent(getActivity(), ParentsModeActivity.class);
                startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_rank://贡献榜
                // Like most rows here, this one does nothing silently until a UserVo has arrived
                // through mineDataUpdateListener.
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "C_me_popularcontribution");
                // Prefers the id from the received UserVo and falls back to the cached login info;
                // if both are empty, no page opens.
                if (!StringUtil.isEmpty(userVo.getUserid())) {
                    PublicUtils.goMengRangPage(mActivity, userVo.getUserid(), 333);//跳转到用户的萌荣榜
                } else {
                    if (userInfo != null && userInfo.getUserid() != null) {
                        PublicUtils.goMengRangPage(mActivity, userInfo.getUserid(), 333);//跳转到用户的萌荣榜
                    }
                }
                break;
            case R.id.fg_mine_person_ll_contribution://累计贡献
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(mActivity, "C_me_contribution");
                intent = new Intent(mActivity, MyRankActivity.class);
                // Started from the host activity with request code 333, so any result is delivered
                // to the activity rather than to this fragment.
                mActivity.startActivityForResult(intent, 333);
                break;
            case R.id.fg_mine_person_ll_control://管理
                if (userVo == null) {
                    return;
                }
                intent = new Intent(mActivity, UserHouseManagerActivity.class);
                mActivity.startActivity(intent);
                break;

            case R.id.fg_mine_person_ll_grade://等级
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(mActivity, "C_me_rank");
                intent = new Intent(mActivity, MineLevelActivity.class);
                mActivity.startActivity(intent);
                break;

            case R.id.fg_mine_person_ll_feedback://意见反馈
                intent = new Intent(mActivity, EditFeedBackActivity.class);
                mActivity.startActivity(intent);
                break;

            case R.id.fg_mine_person_ll_apply://申请开播
                if (userVo == null) {
                    return;
                }
                // Applying is allowed only when the phone-bind preference is exactly "1";
                // otherwise the bind-phone dialog is shown first.
                if("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                    MobclickAgent.onEvent(getActivity(), "C_me_applyanchor");
                    intent = new Intent(mActivity, ApplyLiveActivity.class);
                    intent.putExtra("funs", userVo.getFuns());
                    mActivity.startActivityForResult(intent, 6);
                }else{
                    // The dialog is stored in a field because the callback reads
                    // certificationDialog to dismiss itself; on success the preference is set to
                    // "1", so later clicks skip the dialog.
                    certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                        @Override
                        public void bindPhoneSuccess() {
                            PreferencesUtils.putString(PreferencesUtils.PHONE_BIND,"1");
                            certificationDialog.dialogDismiss();
                            MobclickAgent.onEvent(getActivity(), "C_me_applyanchor");
                            // Unlike the direct path, this intent carries no "funs" extra; it uses
                            // the same request code 6.
                            Intent intent = new Intent(mActivity, ApplyLiveActivity.class);
                            mActivity.startActivityForResult(intent, 6);
                        }
                    });
                    certificationDialog.showDialog();
                }
                break;

            case R.id.fg_mine_person_ll_wallet:
                if (userVo == null) {
                    return;
                }
                intent = new Intent(mActivity, MineWalletActivity.class);
                // Amounts are read from the UserVo snapshot last received; the diamond amount is
                // turned into a string by concatenation.
                intent.putExtra("landou", userVo.getAccount());
                intent.putExtra("diamonds", "" + userVo.getUniosAmount());
                mActivity.startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_earnings:
                if (userVo == null) {
                    return;
                }
                intent = new Intent(mActivity, MineProfitActivity.class);
                intent.putExtra("xcurrency", userVo.getReceive());
                intent.putExtra("gemstone", "" + userVo.getReceiveAbleAmount());
                mActivity.startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_comment:
                if (userVo == null) {
                    return;
                }
                intent = new Intent(mActivity, MineCommentActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_like:
                if (userVo == null) {
                    return;
                }
                intent = new Intent(mActivity, MineLikeActivity.class);
                mActivity.startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_setting:
                // Passes the current tip value, which stays "0" until checkVersionNotice reports
                // otherwise.
                IntentUtils.toConfigActivity(mActivity, tip);
                MobclickAgent.onEvent(mActivity, "C_me_setting");
                break;
            case R.id.fg_mine_person_ll_account_binding:
                intent = new Intent(getActivity(), AccountBindingActivity.class);
                // With a UserVo present, the bind-detail list is cast to Serializable so it can
                // travel as an extra under the key "UserVo".
                if (userVo == null) {
                    intent.putExtra("UserVo", userVo);
                } else {
                    intent.putExtra("UserVo", (Serializable) userVo.getUserBindDetail());
                }
                startActivity(intent);
                break;
            case R.id.fg_mine_person_ll_achivement:
                intent = new Intent(mActivity, WebActivity.class);
                // The token is appended as a query parameter; the build flags only choose the
                // host, while title and title colour are the same in every branch.
                if (getUserInfo() != null && getUserInfo().getToken() != null) {
                    if (BuildConfig.DEBUG) {
                        intent.putExtra("url", "https://test.example/h5Butt" + "?token=" + getUserInfo().getToken());
                        intent.putExtra("title", "我的成就");
                        intent.putExtra("titlecoler", "red");
                    } else if (BuildConfig.TEST) {
                        intent.putExtra("url", "https://app.example/h5Butt" + "?token=" + getUserInfo().getToken());
                        intent.putExtra("title", "我的成就");
                        intent.putExtra("titlecoler", "red");
                    } else {
                        intent.putExtra("url", "https://app.example/h5Butt" + "?token=" + getUserInfo().getToken());
                        intent.putExtra("title", "我的成就");
                        intent.putExtra("titlecoler", "red");
                    }
                } else {
                    // Breaking here skips startActivity, so nothing opens when no token is
                    // available.
                    ToastTools.showToast(getActivity(), "获取token失败，请稍后重试");
                    break;
                }
                mActivity.startActivity(intent);
                break;
            case R.id.fg_mine_person_img_star:
                // An informational dialog with one confirm button whose callback does nothing, so
                // confirming only closes it.
                DialogCustom.showAlignCenterSingleDialog(mActivity, mActivity.getResources().getString(R.string.mine_person_xin),
                        mActivity.getResources().getString(R.string.mine_person_xin_definition),
                        mActivity.getResources().getString(R.string.sure), ContextCompat.getColor(mActivity, R.color.color_5e99f2),
                        new DialogCustom.CustomDialogSingle() {
                            @Override
                            public void confirm() {
                                return;
                            }
                        }
                );
                break;
            case R.id.ll_check_video://查看审核
                intent = new Intent(getActivity(),VideoCheckActivity.class);
                startActivity(intent);
                break;
            case R.id.fg_mine_person_real_name_authentication:
                intent = new Intent(getActivity(),RealNameAuthenticationActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void mineDataUpdateListener(UserVo vo) {
        // Accepts only updates for the logged-in user; a null vo is ignored.
        if (vo != null && userInfo.getUserid().equals(vo.getUserid())) {
            // The first accepted update stores its user id; a later update for a different id than
            // the one stored, including one preset by setUid, is dropped before userVo changes.
            if (TextUtils.isEmpty(uid) || uid.equals(vo.getUserid())) {
                uid = vo.getUserid();
            } else {
                return;
            }
            userVo = vo;

            // The achievement row shows only for anchor status "2"; a null or any other value
            // hides it.
            if (userVo.getIsattainauchor() != null) {
                if (userVo.getIsattainauchor().equals("2")) {
                    llAchievement.setVisibility(View.VISIBLE);
                } else {
                    llAchievement.setVisibility(View.GONE);
                }
            } else {
                llAchievement.setVisibility(View.GONE);
            }
            setData();
        }
    }

    @Override
    public void mineRefreshListener() {

    }

    /**
     * Presetting the id restricts which UserVo mineDataUpdateListener will accept from then on.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    private void setData() {
        // setData is called only after userVo has been assigned, so it reads userVo without
        // checking it here.
        threeList = userVo.getDetail();
        // With a list of size 1, imgeHead3 shows entry 0 while imgeHead2 and imgeHead1 fall back
        // to the default picture inside setImageViewUrl.
        if (threeList != null && threeList.size() > 0) {
            setImageViewUrl(imgeHead3, 0);
            setImageViewUrl(imgeHead2, 1);
            setImageViewUrl(imgeHead1, 2);
        } else {
            if (imgeHead1 != null) setImageViewDefaultUrl(imgeHead1);
            if (imgeHead2 != null) setImageViewDefaultUrl(imgeHead2);
            if (imgeHead3 != null) setImageViewDefaultUrl(imgeHead3);
        }
        // 贡献
        if (!StringUtil.isEmpty(userVo.getCost()))
            tvContribution.setText(userVo.getCost() + "");
        else
            tvContribution.setText("0");
        // 雄币
        if (!StringUtil.isEmpty(userVo.getReceive()))
            tvXCurrency.setText(PublicUtils.rankNumFormat(userVo.getReceive()) + "");
        else
            tvXCurrency.setText("0");
        // 宝石

        if (!TextUtils.isEmpty(userVo.getReceiveAbleAmount())) {
            // If the formatted value contains a dot, the decimals are cut and a trailing 万 is
            // kept: "1.5万" becomes "1万" and "12.3" becomes "12".
            String gem = PublicUtils.rankNumFormat(userVo.getReceiveAbleAmount() + "");
            if (gem.indexOf(".") != -1) {
                if (gem.indexOf("万") != -1) {
                    gem = gem.substring(0, gem.indexOf(".")) + "万";
                } else {
                    gem = gem.substring(0, gem.indexOf("."));
                }
            }
            tvGemstone.setText(gem + "");
        } else {
            tvGemstone.setText("0");
        }

        // 蓝豆
        if (!StringUtil.isEmpty(userVo.getAccount()))
            tvLanDou.setText(PublicUtils.rankNumFormat(userVo.getAccount()) + "");
        else
            tvLanDou.setText("0");
        // 钻石
        tvDiamonds.setText(PublicUtils.rankNumFormat(userVo.getUniosAmount() + "") + "");

        //等级
        if(!StringUtil.isEmpty(userVo.getLevel())){
            // Level text is "Lv" plus the raw value, so "5" shows as "Lv5" and an empty value
            // shows "Lv0".
            tvGrade.setText("Lv"+userVo.getLevel());
        }else{
            tvGrade.setText("Lv0");
        }

        // This replaces setView's choice: status "2" shows rank and control and hides apply, while
        // empty or any other value does the reverse.
        if (!TextUtils.isEmpty(userVo.getIsattainauchor())) {
            if ("2".equals(userVo.getIsattainauchor())) {
                llRank.setVisibility(View.VISIBLE);
                llControl.setVisibility(View.VISIBLE);
                llApply.setVisibility(View.GONE);

            } else {
                llRank.setVisibility(View.GONE);
                llControl.setVisibility(View.GONE);
                llApply.setVisibility(View.VISIBLE);
            }
        } else {
            llRank.setVisibility(View.GONE);
            llControl.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
        }
        imgStart.setVisibility(View.VISIBLE);
        // Removing pending messages before posting keeps a single animation chain; without it
        // every setData call would add another chain and the icon would swap more often. The null
        // check stops a restart after onDestroy has cleared the handler.
        if (xinHandler != null) {
            xinHandler.removeMessages(0);
            xinHandler.sendEmptyMessageDelayed(0, 2000);
        }
        //账号绑定
        initAcount();
        // Same rule as initData but read from the received UserVo: only a verify-video value of
        // exactly 0 hides the review row and divider.
        if(userVo != null && userVo.getVerifyVideo() == 0){
            ll_check_video.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }else{
            ll_check_video.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
        // The real-name row is shown only to a user with anchor status "2" who is not real-name
        // verified.
        if(userVo != null && !userVo.isRealName() && "2".equals(userVo.getIsattainauchor())){
            fg_mine_person_real_name_authentication.setVisibility(View.VISIBLE);
        }else{
            fg_mine_person_real_name_authentication.setVisibility(View.GONE);
        }

    }




    /**
     * All four icons are reset to grey first, so a channel that is no longer reported as bound
     * goes back to grey on the next update.
     */
    private void initAcount() {
        mine_qq_img.setImageResource(R.drawable.my_qq_gray);
        mine_weixin_img.setImageResource(R.drawable.my_wechat_gray);
        mine_weibo_img.setImageResource(R.drawable.my_weibo_gray);
        mine_phone_img.setImageResource(R.drawable.my_phone_gray);
        if(userVo!=null&&userVo.getUserBindDetail()!=null&&userVo.getUserBindDetail().size()>0) {
            for (int i = 0; i < userVo.getUserBindDetail().size(); i++) {
                UserVo.UserBindDetailBean vo = userVo.getUserBindDetail().get(i);
                // Channels other than 1 to 4 are ignored; within a known channel only a binded
                // value of 9 lights the icon, and several entries for one channel simply repeat
                // the same result.
                switch (vo.getChannel()) {
                    case 1://QQ
                        if (vo.getBinded() == 9) {
                            mine_qq_img.setImageResource(R.drawable.my_qq_light);
                        }
                        break;
                    case 2://微信
                        if (vo.getBinded() == 9) {
                            mine_weixin_img.setImageResource(R.drawable.my_wechat_light);
                        } 
                        break;
                    case 3://微博
                        if (vo.getBinded() == 9) {
                            mine_weibo_img.setImageResource(R.drawable.my_weibo_light);
                        }
                        break;
                    case 4://手机
                        if(vo.getBinded() == 9){
                            mine_phone_img.setImageResource(R.drawable.my_phone_light);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Null-safe, and it forces the view visible before setting the default drawable.
     */
    public void setImageViewDefaultUrl(SimpleImageView sv) {
        if (sv != null) {
            sv.setVisibility(View.VISIBLE);
            sv.setImageUrl(R.drawable.user_center_three_nomal);
        }
    }

    public void setImageViewUrl(SimpleImageView sv, int i) {
        if (sv == null)
            return;
        sv.setVisibility(View.VISIBLE);
        // An index past the list end, or a null list, falls back to the same default picture as
        // setImageViewDefaultUrl.
        if (threeList != null && i < threeList.size()) {
            PublicUtils.setUserPhoto(sv, threeList.get(i).getPhoto(),threeList.get(i).getSex());
        } else {
            sv.setImageUrl(R.drawable.user_center_three_nomal);
        }
    }

    /**
     * Fires an asynchronous version check; the response updates both the settings dot and the tip
     * value handed to the settings screen.
     */
    public void checkVersionNotice() {
        RetrofitUtil.hull(RetrofitUtil.createService(MainApi.class)
                .checkAppVersion(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<SoftVo>>() {
                    @Override
                    public void onResponse(BaseResponse<SoftVo> baseResponse) {
                        SoftVo versionVo = baseResponse.data;
                        // Only a tip equal to "1" counts; a null body, empty tip or any other
                        // value resets tip to "0" and hides the dot.
                        if (versionVo != null && !StringUtil.isEmpty(versionVo.tip) && "1".equals(versionVo.tip)) {
                            tip = "1";
                            tvVersionDot.setVisibility(View.VISIBLE);
                        } else {
                            tip = "0";
                            tvVersionDot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    DialogBindPhone certificationDialog;
    @Override
    public void onDestroy() {
        // Cleanup mirrors the setup in initTopBarContent and setListener, so the manager and
        // EventBus stop calling into this fragment.
        super.onDestroy();
        MineDataManager.getInstance().removeListener(this);
        if (xinHandler != null) {
            xinHandler.removeMessages(0);
            // Nulling the handler makes the null check in setData skip any restart after
            // destruction.
            xinHandler = null;
        }
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onEventMainThread(ShortVideoEvent event) {
        if (event == null) {
            return;
        }
        // Only event type 1041 is handled; it refreshes the parents-mode label using the same
        // preference test as initView, and other types are ignored.
        switch (event.getEventType()) {
            case 1041:
                if(!TextUtils.isEmpty(PreferencesUtils.getString(getUserInfo().getUserid() + "Determine"))){
                    tv_Parent_desc.setText("已开启");
                }else{
                    tv_Parent_desc.setText("已关闭");
                }
                break;
        }
    }
}
