/*
 * Shows a centered, dimmed confirmation dialog with confirm and cancel buttons and no input,
 * reporting confirm through a LivePrivateCallBack. showDialog creates the AlertDialog, shows it,
 * then sets the window size, dim and inflated content. Confirm dismisses the dialog before calling
 * publicCallback. The dialog field is shared by showDialog, dialogDismiss and isShowing.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;

public class DialogLivePublicPwd {
    private Activity mActivity;

    private AlertDialog dialog;
    private View dialogView;

    private LivePrivateCallBack callBack;

    /**
     * Arguments are stored unchecked; a null activity makes showDialog return without showing
     * anything.
     */
    public DialogLivePublicPwd(Activity mActivity, LivePrivateCallBack callBack) {
        this.mActivity = mActivity;
        this.callBack = callBack;
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        mActivity.getWindowManager();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer division truncates first, so a 720-pixel-wide screen gives 72 * 8 = 576 pixels.
        params.width = DeviceInfoUtil.getScreenWidth(mActivity) / 10 * 8;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.4f;// 背景暗度
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.DialogStyle);
    }

    /**
     * Unlike the other dialogs, this one takes no dismiss listener, so callers learn of a confirm
     * only through publicCallback.
     */
    public void showDialog() {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        dialog = generateLoginDialog();
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
        // Window setup follows show because AlertDialog installs its own content on first show,
        // which would replace an earlier content view.
        setDialoglayout();
        setDialogContentView();
    }

    private void setDialogContentView() {
        dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_live_public_pwd, null);
        TextView tvConfim = (TextView) dialogView.findViewById(R.id.tv_confim);
        tvConfim.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // With no callback, confirm neither dismisses the dialog nor reports anything.
                if (null != callBack) {
                    dialogDismiss();
                    callBack.publicCallback();
                }
            }
        });
        TextView cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        cancle.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // Cancel also dismisses only when a callback was supplied; back and outside
                // touches still close the dialog regardless.
                if (null != callBack) {
                    dialogDismiss();
                }
            }
        });
        dialog.getWindow().setContentView(dialogView);
    }

    public void dialogDismiss() {
        // Only a dialog that is still showing is dismissed and cleared; one closed by back or an
        // outside touch stays in the field, so isShowing asks it directly.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (null == dialog) return false;
        return dialog.isShowing();
    }

    public interface LivePrivateCallBack {
        void publicCallback();
    }
}
