/*
 * Shows a full-width dialog at the bottom of the screen that offers short video recording, going
 * live and, when a show id is given, a preset live broadcast. showDialog builds a new AlertDialog
 * each time, shows it, then applies the window layout and the inflated content. Every button goes
 * through one click-limited listener. That listener reads permissionStatusModel for each click, so
 * setPermissionStatusModel must be called before the dialog is used. Before any publishing branch,
 * the handler checks a per-user "Determine" preference and opens the profit/wallet dialog instead
 * when that value is non-empty.
 */
package lx.travel.live.ui.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.liveRoom.ui.LivePublishApplyActivity;
import lx.travel.live.mine.view.dialog.MineProfitDialog;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.shortvideo.model.response.PermissionStatusModel;
import lx.travel.live.ui.guide.GuidePopupWindow;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class PublishDialog {
    private AlertDialog dialog;
    private TextView mTvSmallVideo;
    private TextView mTvLivePublish;
    private ImageView mIvClose;
    private TextView mTvDynamic;
    private Activity mActivity;
    private PermissionStatusModel permissionStatusModel;
    /**
     * Non-null makes the preset publish option visible, and the same value is passed on when that
     * option is tapped.
     */
    private Integer preShowid;

    public PermissionStatusModel getPermissionStatusModel() {
        return this.permissionStatusModel;
    }

    public void setPermissionStatusModel(PermissionStatusModel permissionStatusModel) {
        this.permissionStatusModel = permissionStatusModel;
    }
    public PublishDialog(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns at once when the activity is finishing or a dialog is already on screen. A dismissed
     * or cancelled dialog that is no longer showing is simply replaced.
     */
    public void showDialog(Integer preShowid) {
        if (mActivity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        this.preShowid = preShowid;
        dialog = new AlertDialog.Builder(mActivity).create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The guide popup is anchored to the dialog's decor view, which only has a window
                // to attach to once the dialog is showing.
                GuidePopupWindow.showGuidePopup(mActivity, PublishDialog.this.dialog.getWindow().getDecorView(), GuidePopupWindow.SMALL_VIDEO, false);
            }
        });
        // The layout and content are applied after this call because AlertDialog installs its own
        // layout the first time it is shown. Content set earlier would be replaced.
        VdsAgent.showDialog(dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        setDialoglayout();
        setDialogContentView();
    }

    /**
     * Makes the dialog window as wide as the default display, docks it to the bottom and uses the
     * bottom popup animation.
     */
    private void setDialoglayout() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = display.getWidth();
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(layoutParams);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    private View rl_all;
    /**
     * All clickable views share mOnClickLimitListener. rl_all is the content's root, so a tap on
     * it dismisses the dialog just like iv_close.
     */
    private void setDialogContentView() {
        View dialogContentView = View.inflate(mActivity, R.layout.dialog_publish, null);
        mTvSmallVideo = (TextView) dialogContentView.findViewById(R.id.tv_small_video);
        mTvSmallVideo.setOnClickListener(mOnClickLimitListener);
        mTvLivePublish = (TextView) dialogContentView.findViewById(R.id.tv_live_publish);
        mTvLivePublish.setOnClickListener(mOnClickLimitListener);
        mIvClose = (ImageView) dialogContentView.findViewById(R.id.iv_close);
        rl_all = dialogContentView.findViewById(R.id.rl_all);
        rl_all.setOnClickListener(mOnClickLimitListener);
        mIvClose.setOnClickListener(mOnClickLimitListener);


        tv_live_preset_publish = (TextView) dialogContentView.findViewById(R.id.tv_live_preset_publish);
        // The preset option gets a listener only when preShowid is set; otherwise it is hidden and
        // has none.
        if(preShowid!=null){
            tv_live_preset_publish.setVisibility(View.VISIBLE);
            tv_live_preset_publish.setOnClickListener(mOnClickLimitListener);
        }else{
            tv_live_preset_publish.setVisibility(View.GONE);
        }

        dialog.getWindow().setContentView(dialogContentView);
    }
    private TextView tv_live_preset_publish;

    /**
     * Set from outside through setLogicPermissionStatus. In the live branch, the values "3", "4"
     * and "5" choose the action.
     */
    private String mLogicPermissionStatus = "";
    private OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View view) {
            // Both conventions are read before the switch, even for close and background taps, so
            // permissionStatusModel must be non-null for any click.
            int videoConvention = permissionStatusModel.getVideoConvenion();
            int liveConvention = permissionStatusModel.getLiveConvention();
            switch (view.getId()) {
                case R.id.iv_close:
                    dialogDismiss();
                    break;
                case R.id.rl_all:
                    dialogDismiss();
                    break;
                case R.id.tv_small_video:
                    // The preference key is the current user's id followed by "Determine". For
                    // example, user 42 reads "42Determine". Any non-empty value redirects to the
                    // profit/wallet dialog with mode 2.
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(
                            UserInfoUtil.getUserInfo(mActivity).getUserid()
                                    + "Determine"))) {
                        MineProfitDialog.showProfitOrWalletDialog(mActivity, 2);
                        dialogDismiss();
                    } else {
                        // A convention value of 1 goes straight to recording. Anything else opens
                        // the agreement page first, with type "1" and status 2.
                        if (videoConvention == 1) {
                            IntentUtils.toShortVideoRecordActivity(mActivity, "1");
                        } else {
                            PublicUtils.goShortVideoAgreement(mActivity, "1", 2);
                        }
                        dialogDismiss();
                    }
                    break;
                case R.id.tv_live_publish:
                    //开播
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(
                            UserInfoUtil.getUserInfo(mActivity).getUserid()
                                    + "Determine"))) {
                        MineProfitDialog.showProfitOrWalletDialog(mActivity, 2);
                        dialogDismiss();
                    } else {
                        // When liveConvention is 1: "3" opens the live application screen without
                        // upload, "4" starts publishing, and "5" shows an already-applied toast.
                        // Any other status does nothing except dismiss the dialog. For other
                        // conventions, the status string is parsed as an int for the agreement
                        // page, so it must be numeric there.
                        if (liveConvention == 1) {
                            //直播审核
                            if ("3".equals(mLogicPermissionStatus)) {
                                Intent intent = new Intent(mActivity, LivePublishApplyActivity.class);
                                intent.putExtra("isUpload", false);
                                mActivity.startActivity(intent);
                            } else if ("4".equals(mLogicPermissionStatus)) {
                                PublicUtils.startPublishLogic(mActivity, "", "", null, true);
                            } else if ("5".equals(mLogicPermissionStatus)) {
                                ToastTools.showToast(mActivity, "您已提交直播申请，请耐心等待");
                            }
                        } else {
                            int verifyStatus = Integer.parseInt(mLogicPermissionStatus);
                            PublicUtils.goShortVideoAgreement(mActivity, "2", verifyStatus);
                        }
                        dialogDismiss();
                    }
                    break;
                case R.id.tv_live_preset_publish:
                    if (!TextUtils.isEmpty(PreferencesUtils.getString(
                            UserInfoUtil.getUserInfo(mActivity).getUserid()
                                    + "Determine"))) {
                        MineProfitDialog.showProfitOrWalletDialog(mActivity, 2);
                    } else {
                        // This overload takes preShowid as its second argument, so the publish
                        // flow starts for that specific show.
                        PublicUtils.startPublishLogic(mActivity,preShowid, "", "",null, true);
                    }
                    dialogDismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Clearing the reference makes the next showDialog build a fresh dialog. A dialog cancelled by
     * the system stays referenced but is no longer showing, so showDialog still proceeds.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }


    public void setLogicPermissionStatus(String mLogicPermissionStatus) {
        this.mLogicPermissionStatus = mLogicPermissionStatus;
    }

    private Integer conventionCount;
    public void setConventionCount(int conventionCount) {
        this.conventionCount = conventionCount;
    }
}
