/*
 * Shows a bottom sheet with an unbind action and a cancel action. showDialog creates and shows the
 * AlertDialog, then sets its full-width, dimmed, bottom-aligned layout and inflates the content.
 * Tapping unbind calls the caller's UnbundCallBack and then dismisses the sheet, while cancel only
 * dismisses it.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.OnClickLimitListener;

public class DialogUnbundling {
    private AlertDialog dialog;
    private Activity mActivity;
    /**
     * Called on every unbind tap without a null check, so it must be supplied.
     */
    private UnbundCallBack unbundCallBack;
    public DialogUnbundling(Activity mActivity,UnbundCallBack unbundCallBack) {
        this.mActivity = mActivity;
        this.unbundCallBack = unbundCallBack;
    }

    public void showDialog() {
        // There is no activity-state check here. Each call creates a new dialog and overwrites the
        // field, and any earlier dialog is not dismissed.
        dialog = generateSettingPhotoDialog();

        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        }else{
            dialog.show();
        }
        setDialogLayout();
        setDialogContentView();
    }

    /**
     * 设置dialog的对齐方式和缩放方式
     */
    private void setDialogLayout() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Width comes from the default display, so the sheet spans the screen.
        params.width = display.getWidth();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;//背景变暗
        params.dimAmount = 0.4f;//0:不变暗,1:完全变暗
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    /**
     * dialog的布局
     */
    private void setDialogContentView() {
        View dialogRootView = View.inflate(mActivity, R.layout.dialog_unbund_layout,
                null);
        TextView unbundText = (TextView) dialogRootView
                .findViewById(R.id.unbund_text);
        ((TextView) dialogRootView.findViewById(R.id.tv_cancel)).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                dialogDismiss();

            }
        });
        unbundText.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // The callback runs before dismissal, while the sheet is still visible.
                unbundCallBack.unbundBack();
                dialogDismiss();
            }
        });
        dialog.getWindow().setContentView(dialogRootView);
    }


    /**
     * 创建dialog
     *
     * @return
     */
    private AlertDialog generateSettingPhotoDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * Only a showing dialog is dismissed and cleared. Repeated calls do nothing.
     */
    public void dialogDismiss(){
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
                dialog=null;
            }
        }
    }
    public boolean isShowing(){
        if(dialog==null){
            return false;
        }
        return dialog.isShowing();
    }

    public interface UnbundCallBack{
        void unbundBack();
    }
}
