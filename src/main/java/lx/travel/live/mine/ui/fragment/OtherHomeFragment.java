/*
 * Builds a user profile page from layout fg_other_person. initTopBarContent finds the views, reads
 * the target user id and the mine/other flag from the arguments, wires the clicks, and then loads
 * the user's details over the network. The loaded UserVo in userVo is the shared state: setData
 * paints it into the views, and onClick ignores every tap until it is non-null. Follow and
 * unfollow go through FocusPersonWrap, whose callback updates the contact state, posts EventBus
 * events and reloads the profile. Data pushed in through mineDataUpdateListener takes the same
 * setData path as a network load.
 */
package lx.travel.live.mine.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseFragment;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.event.ShowNotifyEvent;
import lx.travel.live.event.ShowViewEvent;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.model.request.UserInfoRequestModel;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.mine.ui.activity.EditUserInfoActivity;
import lx.travel.live.mine.ui.activity.MineLevelActivity;
import lx.travel.live.mine.ui.activity.OtherBigPhotoActivity;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.activity.UserFansActivity;
import lx.travel.live.mine.ui.activity.UserFollowedActity;
import lx.travel.live.mine.util.IMineDataUpdate;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.mine.view.popup.OtherHomeReportPopupWindow;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;

public class OtherHomeFragment extends BaseFragment implements View.OnClickListener, IMineDataUpdate, FocusPersonWrap.FocusPersonInterface{
    /**
     * Argument keys and values: FLAG holds FLAG_MINE (0) or FLAG_OTHER (1), and USERID_FLAG holds
     * the profile owner's user id; initData reads both.
     */
    public static String FLAG = "flag";
    public static int FLAG_MINE = 0;
    public static int FLAG_OTHER = 1;
    public static String USERID_FLAG = "user_id";
    private ImageView llSendMessage;
    private LinearLayout llFans;
    private LinearLayout focus_live_layout;
    private OtherUserHomePageActivity otherUserHomePageActivity;
    /**
     * add_focus_bottom_img
     */
    private ImageView imgAttention;
    /**
     * 我的总榜排名
     */
    private TextView tvPersonRank;
    private LinearLayout llRank;
    private EmptyLayout mEmptyLayout;
    private RelativeLayout mRlAttentionMsg;
    private SimpleImageView imgeHead1, imgeHead2, imgeHead3;
    /**
     * Selects which endpoint loadUserDetailInfo calls. It stays FLAG_MINE only when the fragment
     * has no arguments, because initData falls back to 1 when the key is missing.
     */
    private int flag = FLAG_MINE;
    private TextView tvLeve;
    private View mRootView;
    private ImageView imgBg;
    private SimpleImageView imgHead;
    private ImageView imgSex;
    //vip
    private ImageView imgVip;
    private ImageView imgVip2;
    private TextView tvTitle;
    private TextView tvNickName;
    private TextView tvNickNameHead;
    private TextView tvNickNameTail;
    private TextView tvFans;
    private TextView tvVideo;
    private TextView tvAttentionNum;
    private TextView tvAutograph;
    private LinearLayout llAttention;
    private RelativeLayout topScrollHeadRl;
    private TextView tvTopHeadNickName;
    private LinearLayout llHeadAll;
    private ImageView iv_live_status;//直播状态

    private TextView tvSex;
    private TextView tvStart;
    private TextView tvLocation;
    private TextView tvIdentification;
    DialogBindPhone certificationDialog;
    /**
     * Passed unchanged as the liveState extra to the follow, fans and ranking pages; it is 0
     * unless setLiveState is called.
     */
    private int liveState;
    private FocusPersonWrap focusPersonWrap;

    /**
     * Up to three users taken from userVo.getDetail(); setData shows them in the three small
     * avatars.
     */
    private List<UserVo> threeList;
    private MineFragment mineFragment;
    private TextView tvMine;
    private TextView tvLive;
    private TextView tvMessage;
    /**
     * Profile last loaded or pushed in. It is null until the first success, and while it is null
     * onClick does nothing.
     */
    private UserVo userVo;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void initTopBarContent(View rootView) {
        super.initTopBarContent(rootView);
        // The calls below depend on this order. initView needs mRootView, setListener needs the
        // views found first, and initData must set flag and fuid before loadUserDetailInfo chooses
        // its endpoint.
        mRootView = rootView;
        initView();
        initData();
        setListener();
        setView();
        loadUserDetailInfo();
        // Both the error and empty targets re-run the full load, which shows the progress dialog
        // again and uses the same endpoint.
        mEmptyLayout.setErrorOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                loadUserDetailInfo();
            }
        });
        mEmptyLayout.setEmptyOnClick(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                loadUserDetailInfo();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_other_person;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    private void initView() {
        mEmptyLayout = mRootView.findViewById(R.id.empty_layout);
        // Starts with neither the error nor the empty state visible; the load callbacks later show
        // the error state or hide everything again.
        mEmptyLayout.hideAll();
        llRank = mRootView.findViewById(R.id.fg_mine_person_ll_rank);
        mRlAttentionMsg = mRootView.findViewById(R.id.layout_attention_message);
        imgeHead1 = mRootView.findViewById(R.id.image_1);
        imgeHead2 = mRootView.findViewById(R.id.image_2);
        imgeHead3 = mRootView.findViewById(R.id.image_3);
        tvSex = mRootView.findViewById(R.id.tv_gender);
        tvStart = mRootView.findViewById(R.id.tv_constellation);
        tvLocation = mRootView.findViewById(R.id.tv_location);
        tvPersonRank = mRootView.findViewById(R.id.fg_mine_person_tv_rank);
        tvTitle = mRootView.findViewById(R.id.fg_mine_tv_title);
        tvNickName = mRootView.findViewById(R.id.fg_mine_tv_nickname);
        tvNickNameHead = mRootView.findViewById(R.id.fg_mine_tv_nickname_head);
        tvNickNameTail = mRootView.findViewById(R.id.fg_mine_tv_nickname_tail);
        tvLeve = mRootView.findViewById(R.id.fg_mine_tv_level);
        tvAttentionNum = mRootView.findViewById(R.id.fg_mine_tv_attention);
        tvFans = mRootView.findViewById(R.id.fg_mine_tv_fans);
        tvAutograph = mRootView.findViewById(R.id.fg_mine_tv_autograph);
        tvIdentification = mRootView.findViewById(R.id.tv_identification);
        imgBg = mRootView.findViewById(R.id.fg_mine_img_bg);
        imgHead = mRootView.findViewById(R.id.fg_mine_img_head);
        imgSex = mRootView.findViewById(R.id.fg_mine_img_sex);
        imgVip = mRootView.findViewById(R.id.iv_use_v);
        imgVip2 = mRootView.findViewById(R.id.iv_use_vv);
        imgAttention = mRootView.findViewById(R.id.add_focus_bottom_img);
        llAttention = mRootView.findViewById(R.id.fg_mine_ll_attention);
        llFans = mRootView.findViewById(R.id.fg_mine_ll_fans);
        llSendMessage = mRootView.findViewById(R.id.send_msg);
        llHeadAll = mRootView.findViewById(R.id.ll_head_all);
        iv_live_status = mRootView.findViewById(R.id.recommend_live_status);
        focus_live_layout = mRootView.findViewById(R.id.focus_live_layout);
    }

    private void initData() {
        // The wrapper gets this fragment as its callback target, so follow results arrive in
        // focusPersonCallback.
        focusPersonWrap = new FocusPersonWrap(getActivity(), this);
        if (getArguments() != null) {
            // A missing FLAG key reads as 1, so arguments without it load through the other-user
            // branch.
            flag = getArguments().getInt(FLAG, 1);
            fuid = getArguments().getString(USERID_FLAG);
            // When arguments exist, the host must be OtherUserHomePageActivity; any other host
            // throws ClassCastException here.
            otherUserHomePageActivity = (OtherUserHomePageActivity) getActivity();
        }

        // When the viewed id matches the signed-in user, the rank label becomes 编辑资料 (edit
        // profile) and the attention/message layout is hidden. onClick follows the same rule and
        // sends that label's taps to the edit screen.
        if (null != userInfo && fuid.equals(userInfo.getUserid())) {
            tvPersonRank.setText("编辑资料");
            mRlAttentionMsg.setVisibility(View.GONE);
        }
    }


    private void setListener() {
        imgHead.setOnClickListener(this);
        llAttention.setOnClickListener(this);
        llFans.setOnClickListener(this);
        imgAttention.setOnClickListener(this);
        llSendMessage.setOnClickListener(this);
        tvPersonRank.setOnClickListener(this);
        tvLeve.setOnClickListener(this);
    }

    private void setView() {
        // Shows the rank row only when the signed-in user's identifycode and idcard are both "1".
        // setData later replaces this with a check on the viewed user's identifycode alone.
        if (userInfo != null && "1".equals(userInfo.getIdentifycode()) && "1".equals(userInfo.getIdcard())) {
            llRank.setVisibility(View.VISIBLE);
        } else {
            llRank.setVisibility(View.GONE);
        }
    }

    /**
     * Request code for the edit screen. The call is made on mActivity, so the result goes to the
     * host activity's onActivityResult and not to this fragment.
     */
    final int REQUEST_CODE_FOR_EDIT_USERINFO = 111;

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Every tap, including the level link, is ignored until a profile has been loaded or
        // pushed in.
        if (userVo == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.fg_mine_img_setting:
                if (userVo != null) {
                    OtherHomeReportPopupWindow.showReportBlackPopupWinidow(getActivity().getWindow().getDecorView(),
                            getActivity(), this, userVo);
                }
                break;
            case R.id.fg_mine_img_head:
                if (userVo != null) {
                    Intent intent = new Intent(getActivity(), OtherBigPhotoActivity.class);
                    // The "" prefix turns the photo into a string, so a null photo is passed as
                    // the text "null".
                    intent.putExtra("photo_url", "" + userVo.getPhoto());
                    startActivity(intent);
                }
                break;
            case R.id.add_focus_bottom_img:
                if (userVo != null) {
                    MobclickAgent.onEvent(mActivity, "C_browseta_follow");
                    // A blacklisted target ("1") blocks both follow and unfollow, and a toast
                    // explains how to lift the block from the blacklist settings.
                    if (!StringUtil.isEmpty(userVo.getBlack()) && "1".equals(userVo.getBlack())) {
                        ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                        return;
                    }
                    if(!StringUtil.isEmpty(userVo.getContact())){
                        // Contact "1" (followed) or "2" (mutual) makes the tap an unfollow that
                        // needs confirmation. Contact "0" follows at once, and an empty or other
                        // value does nothing.
                        if("1".equals(userVo.getContact()) || "2".equals(userVo.getContact())){//取消关注
                            // No dialog is shown while the activity is finishing, so the unfollow
                            // is dropped in that case.
                            if (!getActivity().isFinishing()) {
                                DialogCustom.showAlignCenterDoubleDialog(mActivity,
                                        "确定取消对“" + userVo.getNickname() + "”的关注吗？",
                                        getResources().getString(R.string.dialog_text_ok),
                                        getResources().getString(R.string.dialog_text_no),
                                        new DialogCustom.CustomDialogDouble() {
                                            @Override
                                            public void leftButtonClicked() {
                                            }

                                            @Override
                                            public void rightButtonClicked() {
                                                // The third WrapParams argument is 0 on this
                                                // unfollow path and 1 on the follow path below; the
                                                // result comes back through focusPersonCallback.
                                                focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(), 0, 0), getActivity());
                                            }
                                        }
                                );
                            }
                        }else if("0".equals(userVo.getContact())){//关注
                            focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(), 0, 1), getActivity());
                        }
                    }
                }
                break;
            case R.id.fg_mine_ll_attention://我的关注
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(mActivity, "C_me_follow");
                Intent intentFg_mine_ll_attention = new Intent(mActivity, UserFollowedActity.class);
                // Both list pages open for fuid, the viewed user, and not for the signed-in one.
                // Request code 333 is shared with the fans and ranking paths.
                intentFg_mine_ll_attention.putExtra("userid", fuid);
                intentFg_mine_ll_attention.putExtra("sex", userVo.getSex());
                intentFg_mine_ll_attention.putExtra("liveState", liveState);
                // Started on mActivity, so the result is delivered to the host activity.
                mActivity.startActivityForResult(intentFg_mine_ll_attention, 333);
                break;
            case R.id.fg_mine_ll_fans://我的粉丝
                if (userVo == null) {
                    return;
                }
                MobclickAgent.onEvent(mActivity, "C_me_fans");
                Intent intentFg_mine_ll_fans = new Intent(mActivity, UserFansActivity.class);
                intentFg_mine_ll_fans.putExtra("userid", fuid);
                intentFg_mine_ll_fans.putExtra("sex", userVo.getSex());
                intentFg_mine_ll_fans.putExtra("liveState", liveState);
                mActivity.startActivityForResult(intentFg_mine_ll_fans, 333);
                break;
            case R.id.send_msg:// 发送消息 私聊
                // Private chat needs a bound phone, recorded as "1" in preferences. Otherwise a
                // bind dialog opens, and on success it records the binding and opens the chat the
                // same way.
                if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                    if(userVo != null){
                        MobclickAgent.onEvent(mActivity, "C_browseta_news");
                        PublicUtils.goConversation(mActivity, userVo);
                    }
                } else {
                    certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                        @Override
                        public void bindPhoneSuccess() {
                            certificationDialog.dialogDismiss();
                            // Once this flag is stored, later taps open the chat directly and skip
                            // the dialog.
                            PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                            if(userVo != null){
                                MobclickAgent.onEvent(mActivity, "C_browseta_news");
                                PublicUtils.goConversation(mActivity, userVo);
                            }
                        }

                    });
                    certificationDialog.showDialog();
                }
                break;
            case R.id.fg_mine_person_tv_rank://查看他的排行
                if (userVo == null) {
                    return;
                }
                // On the user's own page this view is an edit-profile button, as labeled in
                // initData; on anyone else's page it links to the viewed user's ranking page.
                if (fuid.equals(getUserInfo().getUserid())) {
                    Log.i("OtherHome", "----click-----getEditInfo= " + userVo.getEditInfo());
                    // Editing is allowed only when the server returned editInfo "1"; any other
                    // value, including null, shows a toast saying editing is paused.
                    if (null == userVo || !"1".equals(userVo.getEditInfo())) {
                        ToastTools.showToast(getActivity(), "抱歉，编辑功能已暂停使用");
                        return;
                    }
                    MobclickAgent.onEvent(mActivity, "C_me_profile");
                    Intent intent = new Intent(mActivity, EditUserInfoActivity.class);
                    mActivity.startActivityForResult(intent, REQUEST_CODE_FOR_EDIT_USERINFO);
                } else {
                    if (!StringUtil.isEmpty(userVo.getUserid())) {
                        MobclickAgent.onEvent(getActivity(), "C_browseta_popularcontribution");
                        // Opens the ranking page for the viewed user with request code 333 and the
                        // current liveState.
                        PublicUtils.goMengRangPage(mActivity, userVo.getUserid(), 333, liveState);
                    }
                }
                break;
            case R.id.fg_mine_tv_level:
                MobclickAgent.onEvent(mActivity, "C_me_rank");
                //成长等级
                mActivity.startActivity(new Intent(mActivity, MineLevelActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void mineDataUpdateListener(UserVo userVo) {
        // The pushed value is stored even when it is null, which makes onClick ignore taps until a
        // later load succeeds.
        this.userVo = userVo;
        if(userVo == null){
            return;
        }
        setData();
    }

    private void setData() {
        // The avatars are touched only when detail is non-null; a null detail leaves them as they
        // were.
        if(userVo.getDetail() != null){
            threeList = userVo.getDetail();
            if (threeList != null && threeList.size() > 0) {
                // The list is laid out in reverse: index 0 fills image_3 and index 2 fills
                // image_1. For example, a one-item list puts its photo in image_3 and the default
                // picture in image_2 and image_1.
                setImageViewUrl(imgeHead3, 0);
                setImageViewUrl(imgeHead2, 1);
                setImageViewUrl(imgeHead1, 2);
            } else {
                if(imgeHead1 != null){
                    setImageViewDefaultUrl(imgeHead1);
                }
                if(imgeHead2 != null){
                    setImageViewDefaultUrl(imgeHead2);
                }
                if(imgeHead3 != null){
                    setImageViewDefaultUrl(imgeHead3);
                }
            }
        }
        // Sex "1" is shown as 女 (female) and "2" as 男 (male); any other value leaves the previous
        // text in place.
        if (!TextUtils.isEmpty(userVo.getSex()) && "1".equals(userVo.getSex())) {
            tvSex.setText("女");
        } else if (!TextUtils.isEmpty(userVo.getSex()) && "2".equals(userVo.getSex())) {
            tvSex.setText("男");
        }
        if (!TextUtils.isEmpty(userVo.getBirthday())) {
            tvStart.setText(DateUtil.getConstellation(userVo.getBirthday()));
        } else {
            tvStart.setText("未填写");
        }
        // Location needs both city parts. If either is empty, the label reads 未填写 (not filled in).
        if (!StringUtil.isEmpty(userVo.getBorncity1()) && !StringUtil.isEmpty(userVo.getBorncity2())) {
            tvLocation.setText(userVo.getBorncity1() + " " + userVo.getBorncity2());
        } else {
            tvLocation.setText("未填写");
        }
        // Uses the viewed user's identifycode and replaces the visibility that setView chose from
        // the signed-in user.
        if ("1".equals(userVo.getIdentifycode())) {
            llRank.setVisibility(View.VISIBLE);
        } else {
            llRank.setVisibility(View.GONE);
        }
        PublicUtils.setUserPhoto(imgHead, userVo.getPhoto(), userVo.getSex());
        if (!TextUtils.isEmpty(userVo.getNickname())) {
            tvNickName.setText(userVo.getNickname());
        }
        PublicUtils.setLevel(tvLeve, userVo.getLevel());
        // Set to getVip() first. It is then overwritten with getReason() when the star flag is
        // "1", and hidden otherwise.
        tvIdentification.setText(userVo.getVip());
        if (!TextUtils.isEmpty(userVo.getStar()) && "1".equals(userVo.getStar())) {
            imgVip.setVisibility(View.VISIBLE);
            // The second badge appears only when a reason text exists.
            if (TextUtils.isEmpty(userVo.getReason())) {
                imgVip2.setVisibility(View.GONE);
            } else {
                imgVip2.setVisibility(View.VISIBLE);
            }

            tvIdentification.setVisibility(View.VISIBLE);
            tvIdentification.setText(userVo.getReason());
        } else {
            imgVip.setVisibility(View.GONE);
            imgVip2.setVisibility(View.GONE);

            tvIdentification.setVisibility(View.GONE);
        }
        // Only "1" selects the female icon; an empty or unknown sex falls through to the male
        // icon.
        if ("1".equals(userVo.getSex())) {
            imgSex.setImageResource(R.drawable.user_femal);
        } else {
            imgSex.setImageResource(R.drawable.user_male);
        }
        // Each count is passed through ToolUtils.getNumberFromeK before it is set with
        // setTextWithEmpty0.
        PublicUtils.setTextWithEmpty0(tvAttentionNum, ToolUtils.getNumberFromeK(userVo.getContactnums()));
        PublicUtils.setTextWithEmpty0(tvFans, ToolUtils.getNumberFromeK(userVo.getFuns()));
        PublicUtils.setTextWithEmpty0(tvVideo, ToolUtils.getNumberFromeK(userVo.getVideos()));
        // setReamrk overwrites the signature view's text while it measures, and it sets the final
        // text itself.
        setReamrk();
        // Selects the icon by contact state; an unknown value keeps the current icon.
        if("0".equals(userVo.getContact())){//加关注
            imgAttention.setImageResource(R.drawable.my_add_follow);
        }else if("1".equals(userVo.getContact())){//已关注
            imgAttention.setImageResource(R.drawable.my_already_follow);
        }else if("2".equals(userVo.getContact())){//相互关注
            imgAttention.setImageResource(R.drawable.my_mutual_follow);
        }
        if (!TextUtils.isEmpty(userVo.getLive()) && "1".equals(userVo.getLive())) {

            focus_live_layout.setVisibility(View.VISIBLE);
            iv_live_status.setImageResource(R.drawable.video_liveing);
            // The cast requires video_liveing to be an AnimationDrawable, and its frames only play
            // after start().
            AnimationDrawable animationDrawable = (AnimationDrawable) iv_live_status.getDrawable();
            animationDrawable.start();
        } else if (!TextUtils.isEmpty(userVo.getLive()) && "2".equals(userVo.getLive())) {
            // The locked state sets a background and leaves the visibility of focus_live_layout
            // unchanged.
            iv_live_status.setBackgroundResource(R.drawable.follow_lock);
        }
    }

    public void setImageViewDefaultUrl(SimpleImageView simpleImageView) {
        if(simpleImageView != null){
            // Makes the avatar visible and shows the default picture in it.
            simpleImageView.setVisibility(View.VISIBLE);
            simpleImageView.setImageUrl(R.drawable.user_center_three_nomal);
        }
    }

    /**
     * Fills one avatar from threeList[index], or shows the default picture when the index is past
     * the end. For example, index 2 on a two-item list gets the default.
     */
    public void setImageViewUrl(SimpleImageView imageView, int index) {
        if(imageView == null){
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        if(threeList != null && index < threeList.size()) {
            PublicUtils.setUserPhoto(imageView, threeList.get(index).getPhoto(), threeList.get(index).getSex());
        }else{
            imageView.setImageUrl(R.drawable.user_center_three_nomal);
        }
    }

    /**
     * Centers a single-line signature that fits the screen width minus 40dp and left-aligns every
     * other signature. An empty signature shows a placeholder, worded differently on the user's
     * own page.
     */
    private void setReamrk() {
        String remark = userVo.getRemark();
        if (TextUtils.isEmpty(remark)) {
            if(fuid.equals(userInfo.getUserid())){
                tvAutograph.setGravity(Gravity.LEFT);
                tvAutograph.setText("本宝宝暂时还没有想到个性的签名~");
            }else{
                tvAutograph.setGravity(Gravity.LEFT);
                tvAutograph.setText("此宝宝暂时还没有想到个性的签名~");
            }
        } else {
            tvAutograph.setText(remark);
            // Available width in pixels. For example, if dip2px turns 40dp into 120px on a 1080px
            // screen, the result is 1080 - 120 = 960.
            int max = screenWidth - DeviceInfoUtil.dip2px(mActivity, 40.0F);
            // Any line break forces left alignment and skips measuring.
            if(remark.indexOf("\n") != -1){
                tvAutograph.setGravity(Gravity.LEFT);
            }else{
                // Adds up each character's measured width, truncated to int. For example, 20
                // characters at 40px give 800, which fits within 960 and is centered; 30
                // characters give 1200 and are left-aligned.
                int len = 0;
                for (int i = 0; i < remark.length(); i++) {
                    char ch = remark.charAt(i);
                    float charW = getCharWidth(tvAutograph, ch);
                    int w = (int) charW;
                    len += w;
                }
                if(len <= max){
                    tvAutograph.setGravity(Gravity.CENTER);
                }else{
                    tvAutograph.setGravity(Gravity.LEFT);
                }
                // Needed because each getCharWidth call left a single character in the view.
                tvAutograph.setText(remark);
            }
        }
    }

    // 讲字符做为字符串处理，测量单个字符的宽度
    public float getCharWidth(TextView tv, char c) {
        // Measures by placing the character in the given view and calling measure with 0 specs,
        // which are UNSPECIFIED and give its natural width. This replaces the view's text, so
        // callers must set the text back afterwards.
        tv.setText(String.valueOf(c));
        tv.measure(0, 0);
        return tv.getMeasuredWidth();
    }

    /**
     * Profile owner's user id from the arguments. It is the target of the other-user endpoint and
     * the follow/fans lists, and it drives the own-page checks.
     */
    private String fuid = "";

    /**
     * 用户基本详细信息
     */
    protected void loadUserDetailInfo() {
        // Chooses the endpoint by comparing flag with MineSmallVideoFragment's FLAG_MINE and
        // FLAG_OTHER, not this class's constants. The progress dialog is hidden in each response,
        // error and failure callback.
        showProgressDialog(R.string.progress_dialog_tip_type3);
        Log.i("OtherHome", "-------loadUserDetailInfo---");
        if (MineSmallVideoFragment.FLAG_MINE == flag) { //如果是自己，就掉当前接口
            // Own profile: sends an empty BaseRequest, with no user id, to newPersonInfo.
            RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                    .newPersonInfo(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                    .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                        @Override
                        public void onResponse(BaseResponse<UserVo> response) {
                            hideProgressDialog();
                            mEmptyLayout.hideAll();
                            userVo=response.data;
                            if (userVo != null) {
                                setData();
                            }
                            // ShowViewEvent is posted on every response, even when the data is
                            // null and nothing is drawn.
                            EventBus.getDefault().post(new ShowViewEvent());
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Shows the error state, whose click listener from initTopBarContent
                            // retries the load.
                            mEmptyLayout.showError();
                            hideProgressDialog();
                        }

                        @Override
                        public int onFailure(String errCode, String message) {
                            hideProgressDialog();
                            mEmptyLayout.showError();
                            return super.onFailure(errCode, message);
                        }
                    });
        } else if (MineSmallVideoFragment.FLAG_OTHER == flag) { //如果是其他人其他人互关的接口
            UserInfoRequestModel requestModel = new UserInfoRequestModel();
            // Other profile: the request carries fuid to getUserInfo, and the callbacks below
            // behave like the own-profile ones.
            requestModel.setFuid(fuid);

            RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getUserInfo(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                    .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                        @Override
                        public void onResponse(BaseResponse<UserVo> response) {
                            hideProgressDialog();
                            mEmptyLayout.hideAll();
                            userVo = response.data;
                            if (userVo != null) {
                                setData();
                            }
                            EventBus.getDefault().post(new ShowViewEvent());
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            mEmptyLayout.showError();
                            hideProgressDialog();
                        }

                        @Override
                        public int onFailure(String errCode, String message) {
                            hideProgressDialog();
                            mEmptyLayout.showError();
                            return super.onFailure(errCode, message);
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from MineDataManager's listeners and drops the follow wrapper when
        // the fragment is destroyed.
        MineDataManager.getInstance().removeListener(this);
        focusPersonWrap = null;
    }

    @Override
    public void mineRefreshListener() {
    }


    @Override
    public void focusPersonCallback(int adapterPosition, FocusActionVo focusActionVo) {
        if(userVo != null && focusActionVo != null){
            // The new contact value is written into userVo before the events are posted, so the
            // posted object already carries the new state.
            userVo.setContact(focusActionVo.getContact());
            //关注状态变更事件
            PublishEvent publishEvent = new PublishEvent();
            // The follow change goes out as PublishEvent type 3, and ShowNotifyEvent type 1
            // carries the same user and contact value.
            publishEvent.setType(3);
            publishEvent.setUserVo(userVo);
            EventBus.getDefault().post(publishEvent);

            //关注的消息提醒
            if(userVo != null){
                ShowNotifyEvent showNotifyEvent = new ShowNotifyEvent();
                showNotifyEvent.setEventType(1);
                showNotifyEvent.setUserVo(userVo);
                showNotifyEvent.setContact(focusActionVo.getContact());
                EventBus.getDefault().post(showNotifyEvent);
            }
        }
        // Reloads even when the result or userVo is null, so the follow icon and counts are
        // redrawn from the server's data.
        loadUserDetailInfo();
    }
}
