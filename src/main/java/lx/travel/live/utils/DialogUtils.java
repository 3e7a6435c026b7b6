package lx.travel.live.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import lx.travel.live.R;

/**
 * Shared dialogs of the live screens.
 */
public class DialogUtils {

    /**
     * The live-time notice. With noTimeLeft the user may not start a live show today and the button
     * only closes the dialog; otherwise one minute is left, the countdown view goes to the listener
     * and the button ends the show through listener.btn().
     */
    public static Dialog showPublishTimeNoticeDialog(Activity activity, final boolean noTimeLeft, boolean isLandScape,
                                                     final OnTimeNoticeDialogListener listener) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        View view = View.inflate(activity, R.layout.dialog_publish_time_notice, null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_time_notice_content);
        TextView tvCountDown = (TextView) view.findViewById(R.id.tv_time_notice_count_down);
        TextView tvButton = (TextView) view.findViewById(R.id.tv_time_notice_btn);
        if (noTimeLeft) {
            tvContent.setText("今日直播时长已用完，请明天再来");
            tvCountDown.setVisibility(View.GONE);
            tvButton.setText("知道了");
        } else {
            tvContent.setText("今日直播时长仅剩1分钟，到时将自动结束直播");
            tvCountDown.setVisibility(View.VISIBLE);
            tvButton.setText("结束直播");
            if (listener != null) {
                listener.updateCountDown(tvCountDown);
            }
        }
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (!noTimeLeft && listener != null) {
                    listener.btn();
                }
            }
        });
        dialog.setContentView(view);
        dialog.setCancelable(noTimeLeft);
        if (dialog.getWindow() != null) {
            int width = isLandScape ? DeviceInfoUtil.getScreenHeight(activity) : DeviceInfoUtil.getScreenWidth(activity);
            dialog.getWindow().setLayout(width * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** Lets the dialog's edit text take focus and raise the soft keyboard when shown. */
    public static void showKeyboard(Dialog dialog, EditText editText) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        if (editText != null) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
    }
}
