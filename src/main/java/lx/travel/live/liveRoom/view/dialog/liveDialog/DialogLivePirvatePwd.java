/*
 * Shows a centered, dimmed dialog that asks for a private-room password and passes the trimmed
 * entry to a PrivatePwdCallBack. showDialog builds a fresh AlertDialog, shows it, then sizes the
 * window and installs the inflated layout. On confirm the entry is checked, the dialog is
 * dismissed and then the callback runs. All methods share the dialog field; dialogDismiss clears
 * it and isShowing reads it.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;

public class DialogLivePirvatePwd {
    private Activity mActivity;

    private AlertDialog dialog;
    private View dialogView;

    private PrivatePwdCallBack callBack;

    /**
     * Neither argument is checked here: a null activity makes showDialog return at once, and a
     * null callback makes confirm do nothing.
     */
    public DialogLivePirvatePwd(Activity mActivity, PrivatePwdCallBack callBack) {
        this.mActivity = mActivity;
        this.callBack = callBack;
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        mActivity.getWindowManager();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer division runs first, so a 1080-pixel-wide screen gives 108 * 8 = 864, and a
        // 1085-pixel one also gives 864.
        params.width = DeviceInfoUtil.getScreenWidth(mActivity) / 10 * 8;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.4f;// 背景暗度
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.DialogStyle);
    }

    public void showDialog(DialogInterface.OnDismissListener listener) {
        if (null == mActivity || mActivity.isFinishing()) {
            return;
        }
        // A new dialog is built on each call, and the optional listener runs whenever this one is
        // dismissed, whether by cancel, confirm, back or an outside touch.
        dialog = generateLoginDialog();
        if (null != listener) {
            dialog.setOnDismissListener(listener);
        }
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
        // Layout and content come after show because AlertDialog fills its window during its first
        // show, which would override a content view set earlier.
        setDialoglayout();
        setDialogContentView();
    }

    private void setDialogContentView() {
        dialogView = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_live_private_pwd, null);
        TextView cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        cancle.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });
        final EditText etPwd = (EditText) dialogView.findViewById(R.id.et_pwd);
        TextView tvConfim = (TextView) dialogView.findViewById(R.id.tv_confim);
        tvConfim.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The text is trimmed, so an entry of only spaces becomes empty and is rejected
                // with a toast while the dialog stays open.
                String pwd = VdsAgent.trackEditTextSilent(etPwd).toString().trim();
                if (StringUtil.isEmpty(pwd)) {
                    ToastTools.showToast(mActivity, "密码至少1位数字");
                    return;
                }

                if (null != callBack) {
                    // Dismissing first means the callback already sees isShowing return false.
                    dialogDismiss();
                    callBack.pwdCallBack(pwd);
                }
            }
        });
        dialog.getWindow().setContentView(dialogView);
    }

    public void dialogDismiss() {
        // The field is cleared only when a showing dialog is dismissed here; after a back press or
        // an outside touch the closed dialog stays in the field, and isShowing asks it directly.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (null == dialog) return false;
        return dialog.isShowing();
    }

    public interface PrivatePwdCallBack {
        void pwdCallBack(String pwd);
    }
}
