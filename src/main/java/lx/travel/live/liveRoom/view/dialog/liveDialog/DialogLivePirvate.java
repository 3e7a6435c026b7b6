/*
 * Shows a full-width bottom sheet offering cancel, password and ticket options for a private live
 * broadcast. showDialog creates a fresh AlertDialog, passes it to VdsAgent.showDialog, then
 * applies width, dim and animation before installing the inflated view. The password and ticket
 * options close the sheet and then call pwdCallback or ticketCallback; cancel only closes it.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.OnClickLimitListener;

/**
 * 直播间私密直播
 */
public class DialogLivePirvate {
    private Activity mActivity;
    private AlertDialog dialog;
    private View dialogView;
    private LivePrivateCallBack callBack;
    /**
     * Each method matches one option; neither is called when the sheet is closed by cancel, the
     * back key or a touch outside.
     */
    public interface LivePrivateCallBack{
        void pwdCallback();
        void ticketCallback();
    }
    public DialogLivePirvate(Activity activity,LivePrivateCallBack callBack) {
        mActivity = activity;
        this.callBack = callBack;
    }

    private AlertDialog generateLoginDialog() {
        // 实例化LoginDialog
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * 设置对话的布局和动画
     */
    @SuppressWarnings("deprecation")
    private void setDialoglayout() {
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高￿
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Uses the deprecated Display.getWidth, so the sheet spans the full screen width in
        // pixels.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度

        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.4f;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity together with bottomPopupAnimation makes the sheet rise from the lower
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.bottomPopupAnimation); // 添加动画

    }


    /**
     * 显示对话框
     */
    public void showDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        dialog = generateLoginDialog();
        VdsAgent.showDialog(dialog);
        setDialoglayout();

        // 设置dialog里面的控件
        setDialogContentView();

    }

    private void setDialogContentView() {
        dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_live_private, null);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });
        TextView tv_pwd = (TextView) dialogView.findViewById(R.id.tv_pwd);
        tv_pwd.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // With no callback the option is ignored and the sheet stays open; otherwise the
                // sheet closes before the callback runs.
                if (callBack != null) {
                    dialogDismiss();
                    callBack.pwdCallback();
                }
            }
        });
        TextView tv_ticket = (TextView) dialogView.findViewById(R.id.tv_ticket);
        tv_ticket.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (callBack != null) {
                    dialogDismiss();
                    callBack.ticketCallback();
                }
            }
        });
        // Set after the dialog goes through VdsAgent.showDialog, because an AlertDialog installs
        // its own layout when first created and would overwrite a view set earlier.
        dialog.getWindow().setContentView(dialogView);
    }

    /**
     * 关闭dialog
     */
    public void dialogDismiss() {
        // Only a showing dialog is dismissed and its reference cleared, so repeated calls do
        // nothing and isShowing then reports false.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }
}
