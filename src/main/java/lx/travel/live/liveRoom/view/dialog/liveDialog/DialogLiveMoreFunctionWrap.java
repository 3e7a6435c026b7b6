/*
 * Shows a bottom-anchored, full-width sheet of live-room camera and comment controls, reports each
 * choice to DialogFunctionWrapCallBack as a type string, then closes. The constructor flag picks
 * the portrait or landscape layout. Taps on beauty, roll and size send "beauty", "roll" or "size",
 * the mirror checkbox flips between "mirror" and "no_mirror", and the comment checkbox sends
 * "prevent" or "no_prevent". The checked states of both checkboxes live in static fields, so they
 * carry over to later instances in the same process, while type is an instance field that every
 * action overwrites.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.OnClickLimitListener;

/**
 * 更多功能显示弹框
 */
public class DialogLiveMoreFunctionWrap {

    private Activity mActivity;

    /**
     * Starts as the constructor argument and afterwards holds the last action sent to the
     * callback; the mirror label and the next mirror flip both read it.
     */
    private String type; //  roll 翻转   beauty 美颜  mirror 镜像
    private AlertDialog dialog;

    private TextView tv_live_beauty;
    private TextView tv_live_roll;
    private TextView change_size; //设置自定义尺寸
    private CheckBox cb_live_mirror; //切换镜像方向
    private CheckBox cb_live_prevent; //禁止评论
    private DialogFunctionWrapCallBack mDialogFunctionWrapCallBack;
    private boolean isLandScape = false;

    /**
     * Static, so the mirror checkbox state is shared by all instances and survives from one dialog
     * to the next.
     */
    private static boolean mIsCheck = false;
    /**
     * Also static: setPreventStatus on any instance changes what every later showDialog displays,
     * and it must run before showDialog to affect the current sheet.
     */
    private static boolean preventStatus = false;
    private static boolean mIsCheckSize = false; //设置自定义的尺寸

    public void setPreventStatus(boolean status) {
        preventStatus = status;
    }

    public interface DialogFunctionWrapCallBack {
        void UpdateMoreCallBack(String type);
    }

    public DialogLiveMoreFunctionWrap(Activity activity, String type, boolean isLandScape, DialogFunctionWrapCallBack mDialogFunctionWrapCallBack) {
        this.mActivity = activity;
        this.type = type;
        this.isLandScape = isLandScape;
        this.mDialogFunctionWrapCallBack = mDialogFunctionWrapCallBack;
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

    /**
     * 实例化LoginDialog
     */
    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * 设置对话的布局和动画
     */
    @SuppressWarnings("deprecation")
    private void setDialoglayout() {
        Display d = mActivity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高￿
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A 0.1 dim leaves the content behind the sheet mostly visible.
        p.dimAmount = 0.1f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.bottomPopupAnimation); // 添加动画
    }

    private void setDialogContentView() {
        View dialogview;
        // The landscape flag is read only here, so a rotation after construction needs a new
        // instance to switch layouts.
        if (isLandScape) {
            dialogview = LayoutInflater.from(mActivity).inflate(R.layout.live_fuction_more_dialog_h, null);
        } else {
            dialogview = LayoutInflater.from(mActivity).inflate(R.layout.live_fuction_more_dialog, null);
        }
        tv_live_beauty = (TextView) dialogview.findViewById(R.id.tv_live_beauty); //美颜
        cb_live_mirror = (CheckBox) dialogview.findViewById(R.id.cb_live_mirror);
        cb_live_prevent = (CheckBox) dialogview.findViewById(R.id.cb_live_prevent);//设置禁止评论
        tv_live_roll = (TextView) dialogview.findViewById(R.id.tv_live_roll);
        change_size = (TextView) dialogview.findViewById(R.id.change_size);
        tv_live_roll.setOnClickListener(mOnClickListener);
        tv_live_beauty.setOnClickListener(mOnClickListener);
        change_size.setOnClickListener(mOnClickListener);

        // The checked state is restored before the listener is attached, so restoring it neither
        // fires the callback nor dismisses the sheet.
        cb_live_mirror.setChecked(mIsCheck);
        // Any other type, such as "beauty", keeps the label from the layout.
        if ("no_mirror".equals(type)) {
            cb_live_mirror.setText("还原");
        } else if ("mirror".equals(type)) {
            cb_live_mirror.setText("镜像");
        }

        cb_live_mirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsCheck = isChecked;
                // Any type other than "no_mirror" becomes "no_mirror": from "mirror" or "beauty" a
                // toggle sends "no_mirror", and from "no_mirror" it sends "mirror".
                if ("no_mirror".equals(type)) {
                    type = "mirror";
                } else {
                    type = "no_mirror";
                }
                if (mDialogFunctionWrapCallBack != null) {
                    mDialogFunctionWrapCallBack.UpdateMoreCallBack(type);
                }
                dialogDismiss();
            }

        });
        // As with the mirror box, state and label are applied before the listener so they do not
        // trigger it; the label names the action a tap would take, so a checked box reads as
        // allowing comments.
        cb_live_prevent.setChecked(preventStatus);
        if (preventStatus) {
            cb_live_prevent.setText("允许评论");
        } else {
            cb_live_prevent.setText("禁止评论");
        }
        cb_live_prevent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writing the static field keeps the new state for the next sheet, even though
                // this one closes straight away.
                preventStatus = isChecked;
                if (preventStatus) {
                    type = "prevent";
                } else {
                    type = "no_prevent";
                }
                if (mDialogFunctionWrapCallBack != null) {
                    mDialogFunctionWrapCallBack.UpdateMoreCallBack(type);
                }
                dialogDismiss();
            }

        });
        dialog.getWindow().setContentView(dialogview);
    }

    /**
     * Created along with the instance, before any view exists, and shared by the beauty, roll and
     * size views.
     */
    View.OnClickListener mOnClickListener = new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            // An id outside these three leaves type unchanged, so the callback would receive the
            // last action that was set.
            switch (v.getId()) {
                case R.id.tv_live_beauty: //美颜
                    type = "beauty";
                    break;
                case R.id.tv_live_roll: //翻转
                    type = "roll";
                    break;
                case R.id.change_size: //相机的尺寸设置
                    type = "size";
                    break;
            }
            if (mDialogFunctionWrapCallBack != null) {
                mDialogFunctionWrapCallBack.UpdateMoreCallBack(type);
            }
            dialogDismiss();
        }
    };


    /**
     * 关闭dialog
     */
    public void dialogDismiss() {
        // Only a showing dialog is dismissed and its reference cleared; isShowing then reports
        // false.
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
