/*
 * Builds and shows a non-cancelable agreement dialog with three clickable views (a link, a left
 * button and a right button), each forwarding to a listener the caller supplies. Before showing,
 * the window width is set to 80% of the screen width in portrait, or of the screen height minus
 * the status bar in landscape. The shown Dialog is returned so the caller's listeners can dismiss
 * it.
 */
package lx.travel.live.ui.userguide.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;

/**
 * 说明：客户端版权条款内容
 */

public class AgreementDialog {
    //客户端版权条款内容
    public static Dialog ShowDialog(Context context, View.OnClickListener close,
                                    View.OnClickListener agree, View.OnClickListener href) {
        //创建dialog
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        // Back presses cannot close it, and nothing in this method dismisses it, so a caller's
        // listener must call dismiss on the returned dialog.
        dialog.setCancelable(false);
        // Inflating with a null parent drops the layout root's own size attributes, which is why
        // the width is set on the window below.
        final View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_agreement, null);
        dialog.setContentView(rootView);

        rootView.findViewById(R.id.to_agreement).setOnClickListener(href);
        rootView.findViewById(R.id.left_button).setOnClickListener(close);
        rootView.findViewById(R.id.right_button).setOnClickListener(agree);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The division runs first and is integer division, so the width is rounded down to a
            // multiple of 8. For example, a height of 1005 gives 1005/10 = 100, and 100 * 8 = 800.
            p.width = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10 * 8; // 宽度为屏幕高度（不含状态栏）的80%
        } else {
            p.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;  // 宽度为屏幕宽度的80%
        }

        // The changed width takes effect only once the attributes are written back to the window,
        // and this happens before the dialog is shown.
        dialogWindow.setAttributes(p);
        VdsAgent.showDialog(dialog);
        return dialog;
    }
}
