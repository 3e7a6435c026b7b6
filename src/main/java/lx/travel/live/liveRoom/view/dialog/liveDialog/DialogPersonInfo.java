/*
 * Shows a bottom-anchored profile dialog for a user seen in a live room or a short video, with
 * follow, mention, message, "more" and house-manager actions. showDialog stores the user, video
 * and state, shows the AlertDialog, then sizes the window and inflates a fresh content view, so
 * every show rebuilds the views. Clicks go through one shared listener that either forwards to the
 * host callback or starts a request. House-manager results come back through houseManagerCallback,
 * and follow results come back through FocusPersonWrap. updateFocus redraws the follow label and
 * rebinds its listener after each change.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.pubUse.housemanager.HouseManagerWrap;
import lx.travel.live.pubUse.housemanager.HouseWrapParam;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.DialogCustom;

/**
 * 直播和小视频的人员信息dialog
 */
public class DialogPersonInfo implements LiveConstants, HouseManagerWrap.HouseManagerInterface {
    public static final String TAG = DialogPersonInfo.class.getSimpleName();
    /**
     * Host callback, set by showDialog; it is null until then, so every use checks it first.
     */
    DialogPersionInfoCallBack mDialogPersionInfoCallBack;
    private Activity mActivity;
    private HouseManagerWrap houseManagerWrap;
    /**
     * User on display, replaced on each showDialog; the follow paths and updateUser change its
     * contact value in place.
     */
    private UserVo uservo;
    private VideoVo videoVo;
    private AlertDialog dialog;
    private boolean isDialogShown = false;
    private SimpleImageView userPhoto;
    private ImageView iv_sex;
    private TextView liveUserid;
    private ImageView userV;
    private ImageView partnerV;
    private ImageView userVip;
    private SimpleImageView partnerPhoto;
    private TextView userNickname;
    private TextView userRemark;
    private TextView addFouces;
    private LinearLayout sayToUser;
    private View sendMsg;
    private TextView tvLevel;
    /**
     * Refilled from stored user info on every isMyself call.
     */
    private UserVo userInfo;
    private ImageView iv_live_cart_more;//更多
    private TextView userSettingHouseMan;//设为场控按钮
    /**
     * Chooses the views and the click routing: 0 shows the house-manager button, 2 hides mention
     * and message, and SMALL_VIDEO hides mention and routes follow to the host.
     */
    private int live_state;//状态  2=主播进入的  0查看用户信息  SMALL_VIDEO 小视频
    private DialogPersonMoreWrap mDialogPersonMoreWrap;
    private ImageView ivHeadFrame;
    /**
     * Value compared against live_state; it is an instance field rather than a constant.
     */
    int SMALL_VIDEO = 1000;//小视频
    /**
     * 弹窗内的点击事件
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.say_to_user://去@别人
                    // Tapping mention on your own profile only shows a toast, and the dialog stays
                    // open.
                    if (isMyself(uservo.getUserid())) {
                        ToastTools.showToast(mActivity, "去@别人吧！");
                        return;
                    }
                    // The dialog closes before the nickname is handed to the host.
                    dialogDismiss();
                    if (mDialogPersionInfoCallBack != null)
                        mDialogPersionInfoCallBack.GoSayToUser(uservo.getNickname());
                    break;
                case R.id.send_msg://发送消息
                    if (mDialogPersionInfoCallBack != null)
                        mDialogPersionInfoCallBack.goConversation(uservo);
                    break;
                case R.id.photo_layout://用户头像
                    // With state 0, avatar taps do nothing; for other states the home page opens
                    // and the dialog closes.
                    if (mDialogPersionInfoCallBack != null && live_state != 0) {
                        mDialogPersionInfoCallBack.goUserHomePage(uservo, live_state);
                        dialogDismiss();

                    }
                    break;
                case R.id.iv_live_cart_more://更多
                    // A new "more" dialog is built on each tap with the current state, user and
                    // video; this dialog closes only if that one was actually shown.
                    mDialogPersonMoreWrap = new DialogPersonMoreWrap(mActivity, live_state, uservo, videoVo);
                    if (mActivity != null && !mActivity.isFinishing()) {
                        if (mDialogPersonMoreWrap != null && !mDialogPersonMoreWrap.isShowing()) {
                            mDialogPersonMoreWrap.showDialog();
                            dialogDismiss();
                        }
                    }
                    break;
                case R.id.tv_user_set_houseman: //【设为场控】
                    // Control 0 gives type 1 (set); any other value, for example 1, gives type 0
                    // (cancel). The prompt wording follows the same test.
                    int type = 0;    //设为场控  取消场控
                    if (uservo.getControl() == 0) {  //设置场控
                        type = 1;
                    } else {   //取消场控
                        type = 0;
                    }
                    String strContrl = uservo.getControl() == 0 ? "设置对" : "取消对";
                    // Effectively final copy, needed because the anonymous callback below captures
                    // it.
                    int finalType = type;
                    if (mActivity != null && !mActivity.isFinishing()) {
                        DialogCustom.showAlignCenterDoubleDialog(mActivity, strContrl + uservo.getNickname() + "的场控吗?", "是", "否", new DialogCustom.CustomDialogDouble() {
                            @Override
                            public void rightButtonClicked() {
                                // The result reaches houseManagerCallback, because the
                                // constructors register this object as the wrap's interface.
                                houseManagerWrap.houseManagerAction(mActivity, new HouseWrapParam(uservo.getUserid(), finalType));
                            }

                            @Override
                            public void leftButtonClicked() {

                            }
                        });
                    }

                    break;

            }
        }
    };

    /**
     * Leaves user, video and state unset; showDialog must supply them before any content is built.
     */
    public DialogPersonInfo(Activity activity) {
        mActivity = activity;
        houseManagerWrap = new HouseManagerWrap(mActivity, this);
        dialog = generateLoginDialog();

    }

    /**
     * These values are overwritten by the arguments of the next showDialog.
     */
    public DialogPersonInfo(Activity activity, VideoVo videoVo, UserVo userVo, int type) {
        mActivity = activity;
        this.videoVo = videoVo;
        this.uservo = userVo;
        this.live_state = type;
        houseManagerWrap = new HouseManagerWrap(mActivity, this);
        dialog = generateLoginDialog();

    }

    /**
     * 显示人员信息弹窗
     */
    public void showDialog(DialogPersionInfoCallBack mDialogPersionInfoCallBack, VideoVo videoVo, UserVo userVo, int type) {
        // Does nothing when the activity is gone or finishing, or the dialog is already open, so a
        // second call cannot rebind a visible dialog.
        if (mActivity == null) return;
        if (mActivity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        this.videoVo = videoVo;
        this.uservo = userVo;
        this.live_state = type;
        // dialog is declared as AlertDialog, so this test is false whenever dialog is non-null,
        // and VdsAgent.showDialog is the path taken.
        if (!((dialog) instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        isDialogShown = true;
        // The callback is stored before the content is built, so listeners bound below see it.
        this.mDialogPersionInfoCallBack = mDialogPersionInfoCallBack;
        setDialoglayout();
        setDialogContentView();


    }

    /**
     * 设置弹窗的长宽 位置等等属性
     */
    private void setDialoglayout() {
        // Window takes the full display width; assigning flags replaces any earlier flags with
        // only dim-behind at 0.1.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth(); //设置宽度
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.1f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    /**
     * 弹窗的view
     */
    private void setDialogContentView() {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        // A new view is inflated on each show, so the widget fields always point at the latest
        // layout.
        View view = inflater.inflate(R.layout.live_person_info_dialog, null);
        // With no user, the method returns before any view is bound or placed on the window.
        if (uservo == null) return;
        userPhoto = (SimpleImageView) view.findViewById(R.id.user_photo);
        iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
        //设置性别
        PublicUtils.setUserSex(iv_sex, uservo.getSex());
        //设置头像
        PublicUtils.setUserPhoto(userPhoto, uservo.getPhoto(), uservo.getSex());
        liveUserid = (TextView) view.findViewById(R.id.live_userid);
        // Visibility depends on userid, but the text shows fakeidstr.
        if (!TextUtils.isEmpty(uservo.getUserid())) {
            liveUserid.setVisibility(View.VISIBLE);
            liveUserid.setText("星河TV ID :  " + uservo.getFakeidstr());
        } else {
            liveUserid.setVisibility(View.GONE);
        }
        userV = (ImageView) view.findViewById(R.id.user_v);
        //设置是否是v
        PublicUtils.setUserV(userV, uservo.getStar());
        userVip = (ImageView) view.findViewById(R.id.iv_user_vip);
        PublicUtils.setVip(userVip, uservo.getVip());
        partnerPhoto = (SimpleImageView) view.findViewById(R.id.partner_photo);
        // Only the first detail entry is used; when the list is null or empty, the partner photo
        // is hidden.
        UserVo detailUserVo = null;
        ArrayList<UserVo> detail = uservo.getDetail();
        if (detail != null && detail.size() > 0) {
            detailUserVo = detail.get(0);
        }
        if (detailUserVo == null) {//没有配偶
            partnerPhoto.setVisibility(View.GONE);
        } else {//有配偶
            partnerPhoto.setVisibility(View.VISIBLE);
            PublicUtils.setUserPhoto(partnerPhoto, detailUserVo.getPhoto(), detailUserVo.getSex());
        }
        userNickname = (TextView) view.findViewById(R.id.user_nickname);
        //设置昵称
        PublicUtils.setNickName(userNickname, uservo.getNickname());


        userSettingHouseMan = view.findViewById(R.id.tv_user_set_houseman);//设为场控

        iv_live_cart_more = view.findViewById(R.id.iv_live_cart_more);//更多
        iv_live_cart_more.setOnClickListener(mOnClickLimitListener);
        // Hidden by default; it becomes visible only for state 0 when the profile is not your own.
        userSettingHouseMan.setVisibility(View.GONE);
        // On your own profile, the house-manager button, the "more" icon and the "four" view are
        // all removed.
        if (isMyself(uservo.getUserid())) {
            userSettingHouseMan.setVisibility(View.GONE);
            iv_live_cart_more.setVisibility(View.GONE);
            view.findViewById(R.id.four).setVisibility(View.GONE);
        } else {
            // Control 1 labels the button "cancel"; any other value labels it "set".
            if (live_state == 0) {//查看用户信息进入的
                userSettingHouseMan.setVisibility(View.VISIBLE);
                if (uservo.getControl() == 1) {//设置场控
                    userSettingHouseMan.setText("取消场控");
                } else {
                    userSettingHouseMan.setText("设为场控");
                }

            } else if (live_state == SMALL_VIDEO) {//小视频
                // INVISIBLE keeps the space these views take in the layout, unlike GONE.
                userSettingHouseMan.setVisibility(View.INVISIBLE);
                iv_live_cart_more.setVisibility(View.INVISIBLE);


            }
        }
        tvLevel = (TextView) view.findViewById(R.id.tv_level);
        //设置等级
        PublicUtils.setLevel(tvLevel, uservo.getLevel());
        userRemark = (TextView) view.findViewById(R.id.user_remark);
        // A star of "1" with a non-empty reason shows the reason; otherwise the remark is shown,
        // or a fallback string chosen by whether the profile is your own.
        if (!TextUtils.isEmpty(uservo.getStar())
                && "1".equals(uservo.getStar())
                && !TextUtils.isEmpty(uservo.getReason())) {
            userRemark.setText(uservo.getReason());//设置v的原因
        } else {
            if (StringUtil.isEmpty(uservo.getRemark())) {
                if (isMyself(uservo.getUserid())) {
                    userRemark.setText(R.string.live_no_remark_myself);
                } else {
                    userRemark.setText(R.string.live_no_remark);
                }
            } else {
                userRemark.setText(uservo.getRemark());
            }
        }

        addFouces = (TextView) view.findViewById(R.id.add_fouces);
        // Must run after addFouces is found, because updateFocus reads that field.
        updateFocus(uservo);
        sayToUser = (LinearLayout) view.findViewById(R.id.say_to_user);
        sayToUser.setOnClickListener(mOnClickLimitListener);
        sendMsg = view.findViewById(R.id.send_msg);
        sendMsg.setOnClickListener(mOnClickLimitListener);
        // State 2 hides mention and message and shows both dividers; SMALL_VIDEO hides mention and
        // the second divider; state 0 keeps the layout defaults.
        if (2 == live_state) {//主播进入的
            view.findViewById(R.id.v_line_2).setVisibility(View.VISIBLE);
            view.findViewById(R.id.v_line_1).setVisibility(View.VISIBLE);
            sayToUser.setVisibility(View.GONE);
            sendMsg.setVisibility(View.GONE);
        } else if (live_state == SMALL_VIDEO) {//小视频里面
            view.findViewById(R.id.v_line_2).setVisibility(View.GONE);
            sayToUser.setVisibility(View.GONE);
        }
        view.findViewById(R.id.photo_layout).setOnClickListener(mOnClickLimitListener);
        userSettingHouseMan.setOnClickListener(mOnClickLimitListener);
        // Installs the new view on the already showing window, replacing the previous content.
        dialog.getWindow().setContentView(view);

    }

    /**
     * 隐藏弹窗
     */
    public void dialogDismiss() {
        // isDialogShown is cleared only when a dismiss actually happens.
        if (dialog != null && dialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
            isDialogShown = false;
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 通用dialog的产生
     */
    private AlertDialog generateLoginDialog() {
        // Returns a plain AlertDialog with no content; setDialogContentView supplies the content
        // on each show.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        return builder.create();
    }

    /**
     * 更新关注
     */
    private void updateFocus(final UserVo uservo) {
        if (addFouces != null) {
            // Maps contact "0", "1" and "2" to three labels; any other value leaves the current
            // text.
            if ("0".equals(uservo.getContact())) {
                addFouces.setText(R.string.focus_add);
            } else if ("1".equals(uservo.getContact())) {
                addFouces.setText(R.string.focus_ed);
            } else if ("2".equals(uservo.getContact())) {
                addFouces.setText(R.string.focus_each);
            }
        }
        // In a short video, follow taps go only to the host, and no request is made here.
        if (live_state == SMALL_VIDEO) {//小视频里面
            //关注
            addFouces.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if (mDialogPersionInfoCallBack != null) {
                        mDialogPersionInfoCallBack.smallVideoFouces();
                    }
                }
            });
            return;
        }
        // Rebinds on every call, capturing the uservo passed in, so the latest contact value
        // decides the action.
        addFouces.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (isMyself(uservo.getUserid())) {
                    ToastTools.showToast(mActivity, "不能关注自己哦！");
                    return;
                }

                // A black value of "1" stops the follow and tells the user how to lift the block.
                if (!StringUtil.isEmpty(uservo.getBlack()) && "1".equals(uservo.getBlack())) {
                    ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                    return;
                }

                final FocusPersonWrap focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {

                    @Override
                    public void focusPersonCallback(int result, FocusActionVo vo) {
                        // A non-null result updates contact, redraws the label through a recursive
                        // call, and informs the host; a null result changes nothing.
                        if (vo != null) {
                            uservo.setContact(vo.getContact());
                            updateFocus(uservo);
                            if (mDialogPersionInfoCallBack != null) {
                                mDialogPersionInfoCallBack.updatePersonCall(uservo);
                            }
                        }
                    }
                });
                // Contact "1" or "2" asks for confirmation and sends a last argument of 0;
                // anything else, for example "0", sends 1 immediately.
                if ("1".equals(uservo.getContact()) || "2".equals(uservo.getContact())) {//取消关注
                    if (mActivity instanceof Activity && !mActivity.isFinishing()) {
                        DialogCustom.showAlignCenterDoubleDialog(mActivity,
                                "确定取消对“" + uservo.getNickname() + "”的关注吗？",
                                mActivity.getResources().getString(R.string.yes),
                                mActivity.getResources().getString(R.string.no),
                                new DialogCustom.CustomDialogDouble() {
                                    @Override
                                    public void rightButtonClicked() {

                                        focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), videoVo.getId(), -1, 0), mActivity);
                                    }

                                    @Override
                                    public void leftButtonClicked() {

                                    }
                                });
                    }
                } else {
                    focusPersonWrap.focusAction(new WrapParams(uservo.getUserid(), videoVo.getId(), -1, 1), mActivity);
                }
            }

        });
    }

    public UserInfoPreUtil getUserInfoUtil() {
        return UserInfoPreUtil.getInstance(mActivity);
    }

    /**
     * 判断是否是自己
     */
    protected boolean isMyself(String id) {
        // With no stored user, nothing counts as yourself.
        userInfo = UserInfoUtil.getUserInfo(mActivity);
        if (userInfo != null) {
            return userInfo.getUserid().equals(id);
        }

        return false;
    }

    //关注了别人后更新信息
    public void updateUser(UserVo uservo) {
        // Applies only when the ids match the user on display, and copies just the contact value.
        if (this.uservo != null && this.uservo.getUserid().equals(uservo.getUserid())) {
            this.uservo.setContact(uservo.getContact());
            updateFocus(this.uservo);
            if (mDialogPersionInfoCallBack != null) {
                mDialogPersionInfoCallBack.updatePersonCall(this.uservo);
            }
        }
    }

    /**
     * @param data 返回的请求结果
     * @param msg  错误消息
     */
    @Override
    public void houseManagerCallback(HouseManageVo data, String msg) {
        // Ignores results that arrive before any content is built, and null data.
        if (userSettingHouseMan == null || data == null) return;

        // Stores the remaining count as a string, for example 3 becomes "3".
        getUserInfoUtil().setHouseManageNum("" + data.getRemaind());
        // Type 1 labels the button "cancel" and any other type labels it "set"; then the host is
        // told and the dialog closes.
        if (data.getType() == 1) {
            userSettingHouseMan.setText("取消场控");
        } else {
            userSettingHouseMan.setText("设置场控");
        }
        if (mDialogPersionInfoCallBack != null) {
            mDialogPersionInfoCallBack.setHouseManager(uservo, data);
        }
        dialogDismiss();

    }

    /**
     * 销毁对话框
     */
    public void onDestroyDialog() {
        // The dialog reference is cleared only if it was showing at the time.
        if (dialog != null && dialog.isShowing()) {
            isDialogShown = false;
            dialog.dismiss();
            dialog = null;
        }
    }


    /**
     * Implemented by the host screen; this class calls it for mention, messaging, home page,
     * follow and house-manager events.
     */
    public interface DialogPersionInfoCallBack {
        void GoSayToUser(String nickname);

        void goConversation(UserVo uservo);//发消息

        void goUserHomePage(UserVo uservo, int type);//个人主页

        void smallVideoFouces();//小视频里点击关注

        void updatePersonCall(UserVo userVo);

        void blackAndQuit();

        void setHouseManager(UserVo userVo, HouseManageVo data);//设置为场控回调

    }
}
