/*
 * Shows a centred, cancellable dialog inflated from dialog_live_down_ali whose one button
 * dismisses it and then fires LivePrivateCallBack.publicCallback(). showDialog builds a fresh
 * AlertDialog on each call, passes it to VdsAgent.showDialog, and only then sizes the window and
 * installs the content view. The dismiss listener installed with the content finishes the host
 * activity whenever the dialog is dismissed, whether by the button, the back key or a touch
 * outside.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;

public class DialogLiveDownAli {
    private Activity mActivity;
    private AlertDialog dialog;
    private View dialogView;
    private LivePrivateCallBack callBack;

    public interface LivePrivateCallBack {
        void publicCallback();
    }

    public DialogLiveDownAli(Activity activity, LivePrivateCallBack callBack) {
        mActivity = activity;
        this.callBack = callBack;
    }

    /**
     * Builds a bare AlertDialog with no title, message or buttons; its window content is replaced
     * later in setDialogContentView.
     */
    private AlertDialog generateLoginDialog() {
        // 实例化LoginDialog
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * 设置对话的布局和动画
     */
    @SuppressWarnings("deprecation")
    private void setDialoglayout() {
        WindowManager m = mActivity.getWindowManager();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Integer division happens before the multiply, so a 1085-pixel screen gives 1085/10*8 =
        // 108*8 = 864, the same as a 1080-pixel screen.
        p.width = DeviceInfoUtil.getScreenWidth(mActivity)/10*8; // 宽度设置为屏幕的0.8

        // The flags are replaced by FLAG_DIM_BEHIND alone so that the dimAmount set next takes
        // effect.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.4f;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.DialogStyle);
    }


    /**
     * 显示对话框
     */
    public void showDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A new dialog is created on every call and the field is pointed at it, so dialogDismiss
        // and isShowing act on the most recent one.
        dialog = generateLoginDialog();
        VdsAgent.showDialog(dialog);
        setDialoglayout();

        // 设置dialog里面的控件
        setDialogContentView();

    }

    private void setDialogContentView() {
        dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_live_down_ali, null);


        TextView tv_pwd = (TextView) dialogView.findViewById(R.id.certify_btn);
        tv_pwd.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // With no callback the tap does nothing and the dialog stays open; otherwise the
                // dialog is dismissed first, which also sets off the activity-finishing dismiss
                // listener.
                if (callBack != null) {
                    dialogDismiss();
                    callBack.publicCallback();
                }
            }
        });


        // This is set on the window after the dialog goes through VdsAgent.showDialog, because an
        // AlertDialog installs its own layout when it is first created and would overwrite a view
        // set before that.
        dialog.getWindow().setContentView(dialogView);

        // 对话框关闭时结束当前页面
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            mActivity.finish();
                                        }
                                    }
        );
    }

    /**
     * 关闭dialog
     */
    public void dialogDismiss() {
        // Only a showing dialog is dismissed and its reference cleared; after that isShowing
        // reports false until showDialog runs again.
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
