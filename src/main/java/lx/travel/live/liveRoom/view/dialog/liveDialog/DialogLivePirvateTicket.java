/*
 * Shows a centered, dimmed dialog that asks for a private-room ticket price and passes the trimmed
 * entry, still as a string, to a PrivateTickeCallBack. showDialog creates a new AlertDialog, shows
 * it, then applies the window size and dim and sets the inflated layout as the window content. The
 * etTicket field is assigned during that setup and read by the confirm handler. dialogDismiss
 * clears the dialog field, which isShowing checks first.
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

public class DialogLivePirvateTicket {
    private Activity mActivity;

    private AlertDialog dialog;
    private View dialogView;

    private PrivateTickeCallBack callBack;

    /**
     * Null arguments are not rejected here; showDialog returns early for a null or finishing
     * activity, and confirm does nothing without a callback.
     */
    public DialogLivePirvateTicket(Activity mActivity, PrivateTickeCallBack callBack) {
        this.mActivity = mActivity;
        this.callBack = callBack;
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        mActivity.getWindowManager();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer division truncates before the multiply: a 1080-pixel screen gives 108 * 8 = 864
        // pixels, and so does a 1089-pixel one.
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
        // Each call replaces the dialog field with a new dialog; the listener, if given, fires on
        // any dismissal, including back and outside touches.
        dialog = generateLoginDialog();
        if (null != listener) {
            dialog.setOnDismissListener(listener);
        }
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        } else {
            dialog.show();
        }
        // These run after show because AlertDialog installs its own content on first show, and a
        // content view set before that would be replaced.
        setDialoglayout();
        setDialogContentView();
    }

    private void setDialogContentView() {
        dialogView = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_live_private_ticket, null);
        TextView cancle = (TextView) dialogView.findViewById(R.id.tv_cancle);
        cancle.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });
        etTicket = (EditText) dialogView.findViewById(R.id.et_ticket);
        TextView tvConfim = (TextView) dialogView.findViewById(R.id.tv_confim);
        tvConfim.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                String ticket = VdsAgent.trackEditTextSilent(etTicket).toString().trim();
                // The entry must be non-blank after trimming and must convert to a number above
                // zero; for example "0" converts to 0 and is refused with a toast, leaving the
                // dialog open.
                if (StringUtil.isEmpty(ticket) || StringUtil.string2int(ticket) <= 0) {
                    ToastTools.showToast(mActivity, "票价至少1钻");
                    return;
                }
                if (null != callBack) {
                    // The dialog closes before ticketCallBack runs, so isShowing is already false
                    // inside the callback.
                    dialogDismiss();
                    callBack.ticketCallBack(ticket);
                }
            }
        });
        dialog.getWindow().setContentView(dialogView);
    }

    public void dialogDismiss() {
        // The field is reset only when a showing dialog is dismissed through this method; a dialog
        // cancelled by back or an outside touch stays referenced, and isShowing then reports its
        // state.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (null == dialog) return false;
        return dialog.isShowing();
    }

    /**
     * Null until setDialogContentView runs during showDialog; the confirm handler reads it when
     * clicked.
     */
    EditText etTicket;

    public interface PrivateTickeCallBack {
        void ticketCallBack(String title);
    }
}
