/*
 * Shows a personal-center page whose menu rows, counters, three avatar slots and account-binding
 * icons are filled from a UserVo pushed by the MineDataManager singleton. initTopBarContent binds
 * views, registers this fragment as a click listener and as a data listener, then sets row
 * visibility from userInfo; later mineDataUpdateListener stores the matching user in userVo and
 * calls setData to render it. Most click handlers return early until userVo is set, so rows do
 * nothing before the first accepted update. A Handler loop swaps the star icon every two seconds
 * for users whose identifycode is "1", and onDestroy unregisters the listener and stops that loop.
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
import lx.travel.live.ui.userguide.AccountBindingActivity;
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

public class OtherPersonalFragment extends BaseFragment implements View.OnClickListener, IMineDataUpdate {
    private LinearLayout llRank, llContribution, llGrade, llControl, llFeedback, llApply, llSetting, llMineLike, llComment, llEarnings, llWallet, llAccountBinding;
    private LinearLayout llAchievement, llHeadAll,llOtherHomePage;
    private ImageView imgStart;
    private SimpleImageView imgeHead1, imgeHead2, imgeHead3;
    DialogBindPhone certificationDialog;
    private TextView tvContribution, tvDiamonds, tvXCurrency, tvGemstone, tvLanDou, tvGrade;
    private View mRootView;
    CircleImageView mine_weixin_img;
    CircleImageView mine_phone_img;
    CircleImageView mine_qq_img;
    CircleImageView mine_weibo_img;
    /**
     * Time of the last click seen by onClick, accepted or not, used to drop taps less than 500 ms
     * apart.
     */
    private long clickTime;
    private View tvVersionDot;
    /**
     * Passed to the settings page on the setting row; checkVersionNotice sets it to "1" or "0", so
     * it stays "0" until that request answers.
     */
    private String tip = "0";
    private MyScrollView scrollView;
    /**
     * Static, so one value is shared by every instance; the scroll listener in setListener
     * rewrites it on each scroll change.
     */
    public static boolean isTop = true;
    /**
     * Once set, either by setUid or by the first accepted update, only updates for this user id
     * are rendered.
     */
    private String uid;
    @Override
    public int getLayoutId() {
        return R.layout.fg_other_personal_page;
    }

    private UserVo userVo;
    private List<UserVo> threeList;


    /**
     * Order matters: views must be found before listeners are attached and before setView changes
     * their visibility.
     */
    @Override
    public void initTopBarContent(View rootView) {
        super.initTopBarContent(rootView);

        this.mRootView = rootView;
        initView();
        initData();
        setListener();
        setView();


    }

    private void initView() {
        scrollView = mRootView.findViewById(R.id.fg_mine_person_scrollview);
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
        llAchievement = (LinearLayout) mRootView.findViewById(R.id.fg_mine_person_ll_achivement);
        llHeadAll = mRootView.findViewById(R.id.ll_head_all);
        llOtherHomePage =  mRootView.findViewById(R.id.layout_other_home_page);
        imgeHead1 = (SimpleImageView) mRootView.findViewById(R.id.image_1);
        imgeHead2 = (SimpleImageView) mRootView.findViewById(R.id.image_2);
        imgeHead3 = (SimpleImageView) mRootView.findViewById(R.id.image_3);
        mine_phone_img = (CircleImageView) mRootView.findViewById(R.id.mine_phone_img);
        mine_weixin_img = (CircleImageView) mRootView.findViewById(R.id.mine_weixin_img);
        mine_weibo_img = (CircleImageView) mRootView.findViewById(R.id.mine_weibo_img);
        mine_qq_img = (CircleImageView) mRootView.findViewById(R.id.mine_qq_img);
        imgStart = (ImageView) mRootView.findViewById(R.id.fg_mine_person_img_star);
        tvVersionDot = mRootView.findViewById(R.id.fg_mine_person_tv_versions_dot);

        tvContribution = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_contribution);
        tvDiamonds = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_diamonds);
        tvXCurrency = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_xiong_bi);
        tvGemstone = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_gemstone);
        tvLanDou = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_lan_dou);
        tvGrade = (TextView) mRootView.findViewById(R.id.fg_mine_person_tv_grade);
    }

    /**
     * Empty; data arrives through mineDataUpdateListener instead of being loaded here.
     */
    private void initData() {
    }

    private void setListener() {
        llRank.setOnClickListener(OtherPersonalFragment.this);
        llContribution.setOnClickListener(OtherPersonalFragment.this);
        llGrade.setOnClickListener(OtherPersonalFragment.this);
        llControl.setOnClickListener(OtherPersonalFragment.this);
        llFeedback.setOnClickListener(OtherPersonalFragment.this);
        llApply.setOnClickListener(OtherPersonalFragment.this);
        llSetting.setOnClickListener(OtherPersonalFragment.this);
        // Registered on a singleton, so onDestroy must remove it or the manager keeps calling into
        // this destroyed fragment.
        MineDataManager.getInstance().addListener(this);//添加刷新监听
        llAccountBinding.setOnClickListener(OtherPersonalFragment.this);
        llAchievement.setOnClickListener(OtherPersonalFragment.this);
        llMineLike.setOnClickListener(this);
        llComment.setOnClickListener(this);
        llEarnings.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        imgStart.setOnClickListener(this);
        // isTop is true exactly when the listener's first argument is 0, and false for any other
        // value.
        scrollView.setOnScrollChangedListener(new MyScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t) {
                if (l == 0) {
                    isTop = true;
                } else {
                    isTop = false;
                }
            }
        });
    }

    /**
     * Runs once at setup from userInfo, before any UserVo arrives. When identifycode is "1", the
     * rank, control and earnings rows show and the apply row hides; otherwise it is the reverse.
     * Because the second block runs last, its result is what the rows show. setData repeats the
     * same split later using userVo.
     */
    private void setView() {
        llOtherHomePage.setVisibility(View.VISIBLE);
        if (userInfo != null && "1".equals(userInfo.getIdentifycode()) && "1".equals(userInfo.getIdcard())) {
            llControl.setVisibility(View.VISIBLE);
        } else {
            llControl.setVisibility(View.GONE);
        }

        if (userInfo != null && "1".equals(userInfo.getIdentifycode())) {
            llRank.setVisibility(View.VISIBLE);
            llControl.setVisibility(View.VISIBLE);
            llEarnings.setVisibility(View.VISIBLE);
            llApply.setVisibility(View.GONE);

        } else {
            llRank.setVisibility(View.GONE);
            llControl.setVisibility(View.GONE);
            llEarnings.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Debounce: a tap within 500 ms of the previous tap is dropped, and the dropped tap also
     * resets clickTime. With taps at 0, 300 and 700 ms, only the first opens a page, because 700
     * is measured from 300 and gives 400 ms. The analytics call runs before the check, so dropped
     * taps are still reported.
     */
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (System.currentTimeMillis() - clickTime < 500) {
            clickTime = System.currentTimeMillis();
            return;
        }
        clickTime = System.currentTimeMillis();
        switch (v.getId()) {
            case R.id.fg_mine_person_ll_rank://排名
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "C_me_popularcontribution");
                // Prefers the id from the pushed userVo and falls back to userInfo's id; if both
                // are missing nothing opens.
                if (!StringUtil.isEmpty(userVo.getUserid())) {
                    PublicUtils.goMengRangPage(mActivity, userVo.getUserid(), 333);
                } else {
                    if (userInfo != null) {
                        if (userInfo.getUserid() != null) {
                            PublicUtils.goMengRangPage(mActivity, userInfo.getUserid(), 333);
                        }
                    }
                }
                break;
            case R.id.fg_mine_person_ll_contribution://贡献
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(mActivity, "C_me_contribution");
                Intent intent = new Intent(mActivity, MyRankActivity.class);
                // Started from the host activity with request code 333, so any result goes to the
                // activity's onActivityResult and not to this fragment's.
                mActivity.startActivityForResult(intent, 333);
                break;
            case R.id.fg_mine_person_ll_grade://等级
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(mActivity, "C_me_rank");
                Intent gradeIntent = new Intent(mActivity, MineLevelActivity.class);
                mActivity.startActivity(gradeIntent);
                break;
            case R.id.fg_mine_person_ll_control://主播管理
                if (userVo == null) {
                    return;
                }
                Intent hosterIntent = new Intent(mActivity, UserHouseManagerActivity.class);
                mActivity.startActivity(hosterIntent);
                break;
            // No userVo check here, so feedback opens even before the first data update.
            case R.id.fg_mine_person_ll_feedback://意见反馈
                Intent feIntent = new Intent(mActivity, EditFeedBackActivity.class);
                mActivity.startActivity(feIntent);
                break;
            case R.id.fg_mine_person_ll_apply://申请直播
                if (userVo == null) {
                    return;
                }
                // The stored PHONE_BIND flag decides the path: "1" opens the apply page at once,
                // anything else, including an unset value, shows the bind-phone dialog first.
                if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                    MobclickAgent.onEvent(getActivity(), "C_me_applyanchor");
                    Intent applyIntent = new Intent(mActivity, ApplyLiveActivity.class);
                    applyIntent.putExtra("funs", userVo.getFuns());
                    mActivity.startActivityForResult(applyIntent, 6);
                } else {
                    //弹出绑定手机Dialog
                    certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                        @Override
                        public void bindPhoneSuccess() {
                            PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                            certificationDialog.dialogDismiss();
                            MobclickAgent.onEvent(getActivity(), "C_me_applyanchor");
                            Intent applyIntent = new Intent(mActivity, ApplyLiveActivity.class);
                            mActivity.startActivityForResult(applyIntent, 6);
                        }
                    });
                    certificationDialog.showDialog();
                }
                break;
            case R.id.fg_mine_person_ll_setting://设置
                IntentUtils.toConfigActivity(mActivity, tip);
                MobclickAgent.onEvent(mActivity, "C_me_setting");
                break;
            case R.id.fg_mine_person_ll_like://我喜欢的
                if (userVo == null) {
                    return;
                }
                Intent likeIntent = new Intent(mActivity, MineLikeActivity.class);
                mActivity.startActivity(likeIntent);
                break;
            case R.id.fg_mine_person_ll_comment://我的评论
                if (userVo == null) {
                    return;
                }
                Intent mineCommentIntent = new Intent(mActivity, MineCommentActivity.class);
                mActivity.startActivity(mineCommentIntent);
                break;
            case R.id.fg_mine_person_ll_earnings://我的收益
                if (userVo == null) {
                    return;
                }
                Intent myEarningsIntent = new Intent(mActivity, MineProfitActivity.class);
                // Earnings amounts are passed as strings; getReceiveAbleAmount is prefixed with ""
                // so a non-string value is converted.
                myEarningsIntent.putExtra("xcurrency", userVo.getReceive());
                myEarningsIntent.putExtra("gemstone", "" + userVo.getReceiveAbleAmount());
                mActivity.startActivity(myEarningsIntent);
                break;
            case R.id.fg_mine_person_ll_wallet://我的钱包
                if (userVo == null) {
                    return;
                }
                Intent myWalletIntent = new Intent(mActivity, MineWalletActivity.class);
                myWalletIntent.putExtra("landou", userVo.getAccount());
                myWalletIntent.putExtra("diamonds", "" + userVo.getUniosAmount());
                mActivity.startActivity(myWalletIntent);
                break;
            case R.id.fg_mine_person_ll_account_binding://账号绑定
                Intent accountIntent = new Intent(getActivity(), AccountBindingActivity.class);
                // The extra key is "UserVo" in both branches, but when userVo exists the value is
                // its bind-detail list, cast to Serializable, not the user object.
                if (userVo == null) {
                    accountIntent.putExtra("UserVo", userVo);
                } else {
                    accountIntent.putExtra("UserVo", (Serializable) userVo.getUserBindDetail());
                }
                startActivity(accountIntent);
                break;
            case R.id.fg_mine_person_ll_achivement://成就
                ToastTools.showToast(getContext(), "成就");
                break;
            case R.id.fg_mine_person_img_star:
                // The confirm callback is empty, so the dialog only explains the star icon and
                // closes.
                DialogCustom.showAlignCenterSingleDialog(mActivity,
                        mActivity.getResources().getString(R.string.mine_person_xin),
                        mActivity.getResources().getString(R.string.mine_person_xin_definition),
                        mActivity.getResources().getString(R.string.sure), ContextCompat.getColor(mActivity, R.color.color_5e99f2), new DialogCustom.CustomDialogSingle() {
                            @Override
                            public void confirm() {

                            }


                        });
                break;
        }
    }

    /**
     * Accepts an update only when its user id equals userInfo's id, and when uid is empty or
     * already equal. For example, if uid is empty and the update's id matches userInfo, uid takes
     * that id and later updates for other ids are ignored. A null user, or a missing userInfo or
     * userInfo id, leaves the page unchanged.
     */
    @Override
    public void mineDataUpdateListener(UserVo user) {
        if (user == null) {
            return;
        }

        if (userInfo != null && userInfo.getUserid() != null && userInfo.getUserid().equals(user.getUserid())) {
            if (TextUtils.isEmpty(uid) || uid.equals(user.getUserid())) {
                uid = user.getUserid();
                userVo = user;
                setData();
            }

        }
    }

    /**
     * Calling this before any update limits rendering to this id; calling it after an update does
     * not re-render.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Needs userVo to be non-null, which mineDataUpdateListener makes sure of before calling it.
     */
    private void setData() {
        //设置头像
        threeList = userVo.getDetail();
        if (threeList == null || threeList.size() <=0) {
            if (imgeHead1 != null) {
                setImageViewDefaultUrl(imgeHead1);
            }
            if (imgeHead2 != null) {
                setImageViewDefaultUrl(imgeHead2);
            }
            if (imgeHead3 != null) {
                setImageViewDefaultUrl(imgeHead3);
            }
        } else {
            // Slots are filled in reverse: list index 0 goes to imgeHead3 and index 2 to
            // imgeHead1. With a two-entry list, imgeHead3 and imgeHead2 get photos and imgeHead1
            // falls back to the default image in setImageViewUrl.
            setImageViewUrl(imgeHead3, 0);
            setImageViewUrl(imgeHead2, 1);
            setImageViewUrl(imgeHead1, 2);
        }
        if (!StringUtil.isEmpty(userVo.getCost())) {
            tvContribution.setText("" + userVo.getCost());
        } else {
            tvContribution.setText("0");
        }
        if (!StringUtil.isEmpty(userVo.getReceive())) {
            tvXCurrency.setText("" + PublicUtils.rankNumFormat(userVo.getReceive()));
        } else {
            tvXCurrency.setText("0");
        }


        // After formatting, any decimal part is cut off, and a trailing "万" is put back if it was
        // present. For example, "1.5万" becomes "1万" and "12.3" becomes "12"; a string with no "."
        // is shown unchanged.
        if (!TextUtils.isEmpty(userVo.getReceiveAbleAmount())) {
            String gemsNum = "" + userVo.getReceiveAbleAmount();
            gemsNum = PublicUtils.rankNumFormat(gemsNum);

            if (gemsNum.indexOf(".") != -1) {
                if (gemsNum.indexOf("万") != -1) {
                    gemsNum = gemsNum.substring(0, gemsNum.indexOf(".")) + "万";
                } else {
                    gemsNum = gemsNum.substring(0, gemsNum.indexOf("."));
                }
            }

            tvGemstone.setText("" + gemsNum);
        } else {
            tvGemstone.setText("0");
        }

        if (!StringUtil.isEmpty(userVo.getAccount())) {
            tvLanDou.setText("" + PublicUtils.rankNumFormat(userVo.getAccount()));
        } else {
            tvLanDou.setText("0");
        }
        // Diamonds have no empty check; the value is concatenated to a string before formatting,
        // so it is always passed as text.
        tvDiamonds.setText("" + PublicUtils.rankNumFormat("" + userVo.getUniosAmount()));
        if (!StringUtil.isEmpty(userVo.getLevel())) {
            tvGrade.setText("Lv" + userVo.getLevel());
        } else {
            tvGrade.setText("Lv0");
        }

        // Same visibility split as setView, now driven by the pushed userVo. It also shows the
        // star icon and starts its swap loop.
        if (!TextUtils.isEmpty(userVo.getIdentifycode()) && "1".equals(userVo.getIdentifycode())) {
            llRank.setVisibility(View.VISIBLE);
            llControl.setVisibility(View.VISIBLE);
            llEarnings.setVisibility(View.VISIBLE);
            llApply.setVisibility(View.GONE);
            imgStart.setVisibility(View.VISIBLE);
            // Removing pending messages before scheduling keeps one loop running; without it, each
            // setData call would add another self-rescheduling chain and speed up the swapping.
            // The first swap comes 2000 ms later.
            if (xinHandler != null) {
                xinHandler.removeMessages(0);
                xinHandler.sendEmptyMessageDelayed(0, 2000L);
            }
        } else {
            llRank.setVisibility(View.GONE);
            llControl.setVisibility(View.GONE);
            llEarnings.setVisibility(View.GONE);
            llApply.setVisibility(View.VISIBLE);
            imgStart.setVisibility(View.GONE);
        }
        initAcount();
    }

    // 绑定帐户初始化
    private void initAcount() {
        //初始化账户绑定
        mine_qq_img.setImageResource(R.drawable.my_qq_gray);
        mine_weixin_img.setImageResource(R.drawable.my_wechat_gray);
        mine_weibo_img.setImageResource(R.drawable.my_weibo_gray);
        mine_phone_img.setImageResource(R.drawable.my_phone_gray);


        if (userVo != null && userVo.getUserBindDetail() != null && userVo.getUserBindDetail().size() > 0) {
            for (int i = 0; i < userVo.getUserBindDetail().size(); i++) {
                // Channels 1 to 4 light the QQ, WeChat, Weibo and phone icons; other values are
                // ignored, and duplicates only set the same image again.
                switch (userVo.getUserBindDetail().get(i).getChannel()) {
                    case 1:
                        mine_qq_img.setImageResource(R.drawable.my_qq_light);
                        break;
                    case 2:
                        mine_weixin_img.setImageResource(R.drawable.my_wechat_light);
                        break;
                    case 3:
                        mine_weibo_img.setImageResource(R.drawable.my_weibo_light);
                        break;
                    case 4:
                        mine_phone_img.setImageResource(R.drawable.my_phone_light);
                        break;
                }
            }
        }
    }

    /**
     * Empty; refresh notices from MineDataManager have no effect on this page.
     */
    @Override
    public void mineRefreshListener() {

    }

    public void setImageViewDefaultUrl(SimpleImageView simpleImageView) {
        if (simpleImageView != null) {
            simpleImageView.setVisibility(View.VISIBLE);
            simpleImageView.setImageUrl(R.drawable.user_center_three_nomal);
        }
    }

    /**
     * Shows the slot, then loads the photo and sex of entry index, or the default image when the
     * list is null or too short for that index.
     */
    public void setImageViewUrl(SimpleImageView simpleImageView, int index) {
        if (simpleImageView == null) {
            return;
        }
        simpleImageView.setVisibility(View.VISIBLE);
        if (threeList != null && index < threeList.size()) {
            PublicUtils.setUserPhoto(simpleImageView, threeList.get(index).getPhoto(), threeList.get(index).getSex());
        } else {
            simpleImageView.setImageUrl(R.drawable.user_center_three_nomal);
        }
    }
    /**
     * Counts star swaps; its parity picks the image, so even values show the "xin" drawable and
     * odd values the star.
     */
    private int xinFlag;
    /**
     * Each message flips the icon, increments xinFlag and posts the next message 2000 ms later, so
     * once started the loop runs until its messages are removed. Every message uses what 0, which
     * is what setData and onDestroy remove.
     */
    private Handler xinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (xinFlag % 2 == 0) {
                imgStart.setImageResource(R.drawable.my_list_xin);
            } else if (xinFlag % 2 == 1) {
                imgStart.setImageResource(R.drawable.my_list_star);
            }
            xinFlag++;
            xinHandler.sendEmptyMessageDelayed(0, 2000L);
        }
    };
    /**
     * Asks the server whether a newer app version exists. A data tip of "1" shows the dot and sets
     * tip so the settings page receives "1"; a null body or any other tip hides the dot and resets
     * tip to "0".
     */
    public void checkVersionNotice() {

        RetrofitUtil.hull(RetrofitUtil.createService(MainApi.class).
                checkAppVersion(RequestJsonBody.getInstance().getRequestBody(new BaseRequest()))).subscribe(new DefaultObservers<BaseResponse<SoftVo>>() {
            @Override
            public void onResponse(BaseResponse<SoftVo> response) {
                SoftVo vo = response.data;
                if (vo != null && !StringUtil.isEmpty(vo.tip) && "1".equals(vo.tip)) {
                    tip = "1";
                    tvVersionDot.setVisibility(View.VISIBLE);
                } else {
                    tip = "0";
                    tvVersionDot.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Unregisters from the singleton and cancels pending star swaps, then nulls the handler so the
     * check in setData skips scheduling.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MineDataManager.getInstance().removeListener(this);
        if (xinHandler != null) {
            xinHandler.removeMessages(0);
            xinHandler = null;
        }
    }
}
