/*
 * Fetches a user's profile by id over the network and shows it in a full-width dialog anchored to
 * the bottom of the screen, with photo, sex, level, ID, remark, a follow button and a message
 * button. showDialogUnLiveUserDetailInfo is the entry point: it blocks overlapping requests with
 * isLoading, stores the returned profile in the userVo field, and then showDialog builds, shows,
 * sizes and fills the AlertDialog in that order. The shared click listener reads the userVo field,
 * so it works only after a fetch has succeeded. Follow changes go through FocusPersonWrap, whose
 * callback writes the new contact state back and relabels the button.
 */
package lx.travel.live.ui.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogBindPhone;
import lx.travel.live.mine.model.request.UserInfoRequestModel;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.DialogCustom;

/**
 * 未直播的用户的详细信息的dialog
 */
public class DailogUnliveUserDetailInfo {
    private Activity mActivity;
    private LinearLayout send_msg;
    private LinearLayout say_to_user;
    private TextView user_remark;
    private CircleImageView user_photo;
    private CircleImageView partner_photo;
    private TextView user_nickname;
    private TextView add_fouces;
    private TextView tv_level;
    private TextView tv_user_set_houseman;
    //是否正在加载用户数据
    private boolean isLoading;
    private LinearLayout four;
    private FocusPersonWrap focusPersonWrap;
    /**
     * Profile from the most recent successful response; mOnClickLimitListener reads this field
     * rather than the parameter passed to setDialogContentView.
     */
    private UserVo userVo;
    private TextView live_userid;
    /**
     * Logged-in user's stored info, reloaded on every isMyself call.
     */
    private UserVo userInfo;
    private ImageView iv_live_cart_more;
    /**
     * Kept in a field so the bind-phone success callback can dismiss the same dialog it was
     * created from.
     */
    private DialogBindPhone certificationDialog;
    private ImageView iv_sex;
    /**
     * Null until showDialog runs, and set back to null when dialogDismiss closes a showing dialog.
     */
    private AlertDialog dialog;

    public DailogUnliveUserDetailInfo(Activity activity) {
        mActivity = activity;
    }
    /**
     * The dialog is shown before its window layout and content are set, so the inflated view
     * replaces the default AlertDialog layout that is installed when the dialog is first shown.
     */
    private void showDialog(UserVo userVo) {
        if (mActivity.isFinishing()) return;
        dialog = generateDialog();
        VdsAgent.showDialog(dialog);
        setDialoglayout();
        setDialogContentView(userVo);
    }
    private AlertDialog generateDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }
    /**
     * Sets the window width to the display width in pixels and pins the window to the bottom edge,
     * so the dialog spans the screen; back press and outside touches both cancel it.
     */
    private void setDialoglayout() {
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = d.getWidth();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(params);
    }
    /**
     * Binds every view from the given profile and wires the follow and message buttons to the
     * shared listener; the partner photo, the extra icon, the set-houseman label and the
     * say-to-user row are always hidden here.
     */
    private void setDialogContentView(final UserVo userVo) {
        View view = View.inflate(mActivity, R.layout.live_person_info_dialog, null);
        user_nickname = (TextView) view.findViewById(R.id.user_nickname);
        user_nickname.setText(userVo.getNickname());
        iv_sex = view.findViewById(R.id.iv_sex);
        PublicUtils.setUserSex(iv_sex, userVo.getSex());
        tv_level = view.findViewById(R.id.tv_level);
        PublicUtils.setLevel(tv_level, userVo.getLevel());
        tv_user_set_houseman = view.findViewById(R.id.tv_user_set_houseman);
        tv_user_set_houseman.setVisibility(View.GONE);
        user_photo = (CircleImageView) view.findViewById(R.id.user_photo);
        four = (LinearLayout) view.findViewById(R.id.four);
        PublicUtils.setUserPhoto(user_photo, userVo.getPhoto(), userVo.getSex());
        // This listener captures the userVo parameter, not the field, so it always acts on the
        // profile this view was built from.
        user_photo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (!StringUtil.isEmpty(userVo.getBlack()) && "1".equals(userVo.getBlack())) {
                    ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                } else {
                    // Maps the live flag to the mode passed on, for example "0" gives -1 and "1"
                    // gives 1; the detail dialog is then closed.
                    PublicUtils.goUserHome(mActivity, userVo.getUserid(), StringUtil.string2int(userVo.getLive()) == 0 ? -1 : 1);
                    dialogDismiss();
                }
            }
        });
        partner_photo = (CircleImageView) view.findViewById(R.id.partner_photo);
        partner_photo.setVisibility(View.GONE);
        iv_live_cart_more = (ImageView) view.findViewById(R.id.iv_live_cart_more);
        iv_live_cart_more.setVisibility(View.GONE);
        live_userid = (TextView) view.findViewById(R.id.live_userid);
        // Visibility depends on userid, but the text shown is the fake id string.
        if (!TextUtils.isEmpty(userVo.getUserid())) {
            live_userid.setVisibility(View.VISIBLE);
            live_userid.setText("示例秀场 ID :  " + userVo.getFakeidstr());
        } else {
            live_userid.setVisibility(View.GONE);
        }
        user_remark = (TextView) view.findViewById(R.id.user_remark);
        // The reason text wins only when star is "1" and a reason exists; otherwise the remark is
        // shown, or a placeholder that differs for the user's own profile.
        if (!TextUtils.isEmpty(userVo.getStar()) && "1".equals(userVo.getStar()) && !TextUtils.isEmpty(userVo.getReason())) {
            user_remark.setText(userVo.getReason());
        }else {
            if (StringUtil.isEmpty(userVo.getRemark())) {
                if (isMyself(userVo.getUserid())) {
                    user_remark.setText(R.string.live_no_remark_myself);
                }else {
                    user_remark.setText(R.string.live_no_remark);
                }
            } else {
                user_remark.setText(userVo.getRemark());
            }
        }
        add_fouces = (TextView) view.findViewById(R.id.add_fouces);
        updateFocus(userVo);
        add_fouces.setOnClickListener(mOnClickLimitListener);
        send_msg = (LinearLayout) view.findViewById(R.id.send_msg);
        send_msg.setOnClickListener(mOnClickLimitListener);
        say_to_user = (LinearLayout) view.findViewById(R.id.say_to_user);
        say_to_user.setVisibility(View.GONE);
        // The row holding the actions is hidden when viewing one's own profile.
        if (isMyself(userVo.getUserid())) {
            four.setVisibility(View.GONE);
        } else {
            four.setVisibility(View.VISIBLE);
        }
        dialog.getWindow().setContentView(view);
    }

    /**
     * Handles the follow and message buttons for whichever profile is currently stored in the
     * userVo field.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.photo_layout:
                    PublicUtils.goUserHome(mActivity, userVo.getUserid(), -1);
                    dialogDismiss();
                    break;
                case R.id.add_fouces:
                    // Following oneself and following a blacklisted user (black equal to "1") are
                    // both rejected with a toast before any request is made.
                    if(isMyself(userVo.getUserid())){
                        ToastTools.showToast(mActivity,"不能关注自己哦！");
                        return;
                    }
                    if (!StringUtil.isEmpty(userVo.getBlack()) && "1".equals(userVo.getBlack())) {
                        ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                        return;
                    }
                    // A new wrapper is made on each click; its callback copies the returned
                    // contact state into userVo and refreshes the button label, and a null result
                    // leaves both unchanged.
                    focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                        @Override
                        public void focusPersonCallback(int attendType, FocusActionVo res) {
                            if (res != null) {
                                userVo.setContact(res.getContact());
                                updateFocus(userVo);
                            }
                        }
                    });
                    // Contact "1" or "2" means the button already reads followed or mutual, so the
                    // tap asks for confirmation before sending the unfollow request.
                    if ("1".equals(userVo.getContact()) || "2".equals(userVo.getContact())) {
                        if(mActivity instanceof Activity && !mActivity.isFinishing()){
                            DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + userVo.getNickname() + "”的关注吗？",
                                    mActivity.getResources().getString(R.string.yes), mActivity.getResources().getString(R.string.no), new DialogCustom.CustomDialogDouble() {
                                        @Override
                                        public void rightButtonClicked() {
                                            // Runs only on the right button of the confirm dialog;
                                            // the left button does nothing.
                                            focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(), -1, 0), mActivity);
                                        }

                                        @Override
                                        public void leftButtonClicked() {
                                        }
                                    });
                        }
                    }else{
                        WrapParams params = new WrapParams(userVo.getUserid(), userVo.getId(), -1, 1);
                        focusPersonWrap.focusAction(params, mActivity);
                    }
                    break;
                // Messaging needs the phone-bound flag to be "1"; otherwise the bind-phone dialog
                // comes first, and a successful bind stores "1" so later taps skip it.
                case R.id.send_msg:
                    if ("1".equals(PreferencesUtils.getString(PreferencesUtils.PHONE_BIND))) {
                        PublicUtils.goConversation(mActivity, userVo);
                    } else {
                        certificationDialog = new DialogBindPhone(mActivity, new DialogBindPhone.BindPhoneCallBack() {
                            @Override
                            public void bindPhoneSuccess() {
                                certificationDialog.dialogDismiss();
                                PreferencesUtils.putString(PreferencesUtils.PHONE_BIND, "1");
                                PublicUtils.goConversation(mActivity, userVo);
                            }
                        });
                        certificationDialog.showDialog();
                    }
                    // The detail dialog closes on both paths, even while the bind-phone dialog is
                    // still open.
                    dialogDismiss();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Public entry point: loads the profile for fuid and opens the dialog once the response
     * arrives.
     */
    public void showDialogUnLiveUserDetailInfo(String fuid) {
        // A second call while a request is still pending only shows a toast, so at most one fetch
        // runs at a time.
        if(isLoading) {
            ToastTools.showToast(mActivity, "请稍候，正在加载用户数据");
            return ;
        }
        isLoading = true;

        UserInfoRequestModel model = new UserInfoRequestModel();
        model.setFuid(fuid);

        // Every callback below clears isLoading, so both success and failure allow the next
        // request.
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class).getUserInfo(RequestJsonBody.getInstance().getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse<UserVo>>() {

            @Override
            public void onResponse(BaseResponse<UserVo> response) {
                isLoading = false;
                // The field is updated before the activity check, so it holds the latest profile
                // even when no dialog is shown.
                userVo = response.data;
                if(mActivity != null && !mActivity.isFinishing()){
                    showDialog(userVo);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                isLoading = false;
                ToastTools.showToast(mActivity, "加载用户数据失败");
            }

            @Override
            public int onFailure(String code, String message) {
                isLoading = false;
                ToastTools.showToast(mActivity, "加载用户数据失败");
                return super.onFailure(code, message);
            }

            @Override
            public void handleResult(BaseResponse<UserVo> response) {
                super.handleResult(response);
                isLoading = false;
            }
        });
    }

    /**
     * Maps contact "0", "1" and "2" to the follow, followed and mutual labels; any other value
     * leaves the label as it was, and nothing happens before the content has been inflated.
     */
    private void updateFocus(UserVo userVo) {
        if (add_fouces != null) {
            if ("0".equals(userVo.getContact())) {
                add_fouces.setText(R.string.focus_add);
            } else if ("1".equals(userVo.getContact())) {
                add_fouces.setText(R.string.focus_ed);
            } else if ("2".equals(userVo.getContact())) {
                add_fouces.setText(R.string.focus_each);
            }
        }
    }

    public UserInfoPreUtil getUserInfoUtil() {
        return UserInfoPreUtil.getInstance(mActivity);
    }

    /**
     * Compares userid with the stored logged-in user's id; returns false when no user info is
     * stored.
     */
    protected boolean isMyself(String userid) {
        userInfo = UserInfoUtil.getUserInfo(mActivity);
        boolean returnBoolean;
        if (userInfo != null) {
            returnBoolean = userInfo.getUserid().equals(userid);
        } else {
            returnBoolean = false;
        }
        return returnBoolean;
    }
    /**
     * Also clears isLoading, so a new fetch can start after a dismissal; the dialog field is
     * dropped only when the dialog was actually showing.
     */
    public void dialogDismiss() {
        isLoading = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
    /**
     * Reports false both before the first show and after a dismissal has cleared the field.
     */
    public boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }
}
