/*
 * Builds and shows a fixed-width, non-cancelable info dialog chosen by an int type. Types 0 and 1
 * inflate a layout and insert small inline icons into its text resource at fixed character ranges,
 * and type 2 inflates a plain layout. Whichever layout is used, its dialog_mine_tv_sure view is
 * the only way to close the dialog, because setCancelable(false) blocks the back key and outside
 * taps.
 */
package lx.travel.live.mine.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;

public class MineProfitDialog {

    public static void showProfitOrWalletDialog(Context context, int type) {
        final Dialog dialog = new Dialog(context, R.style.DialogStyle);
        View v = null;
        dialog.setCancelable(false);
        if (type == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.dialog_mine_profit, null);
            TextView tv = v.findViewById(R.id.dialog_mine_profit_tv);
            String str = context.getResources().getString(R.string.mine_profit);
            SpannableString spannableString = new SpannableString(str);
            Drawable drawableZhi = context.getResources().getDrawable(R.drawable.my_list_zhi);
            // Both icons get the same square bounds from DeviceInfoUtil.dip2px(context, 14). An
            // ImageSpan draws its drawable at the drawable's bounds, so without setBounds the icon
            // would have zero size.
            drawableZhi.setBounds(0, 0, DeviceInfoUtil.dip2px(context, 14), DeviceInfoUtil.dip2px(context, 14));
            Drawable drawableLi = context.getResources().getDrawable(R.drawable.my_list_li);
            drawableLi.setBounds(0, 0, DeviceInfoUtil.dip2px(context, 14), DeviceInfoUtil.dip2px(context, 14));
            // Each span replaces exactly three characters of the mine_profit string with one icon,
            // e.g. indices 12 to 14, since the end 15 is exclusive. The offsets are tied to that
            // string's text, so changing the string or a translation without adjusting them
            // misplaces the icons.
            spannableString.setSpan(new ImageSpan(drawableZhi), 12, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ImageSpan(drawableLi), 26, 29, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ImageSpan(drawableLi), 30, 33, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ImageSpan(drawableLi), 42, 45, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);
        } else if (type == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.dialog_mine_wallet, null);
            TextView tv = v.findViewById(R.id.dialog_mine_wallet_tv);
            String str = context.getResources().getString(R.string.mine_wallet);
            SpannableString spannableString = new SpannableString(str);
            Drawable drawableZhi = context.getResources().getDrawable(R.drawable.my_list_zhi);
            drawableZhi.setBounds(0, 0, DeviceInfoUtil.dip2px(context, 14), DeviceInfoUtil.dip2px(context, 14));
            // Same scheme for the wallet text: the ranges 0-3 and 25-28 each become a single
            // my_list_zhi icon.
            spannableString.setSpan(new ImageSpan(drawableZhi), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ImageSpan(drawableZhi), 25, 28, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv.setText(spannableString);

        } else if (type == 2) {
            // Type 2 shows its layout's text as inflated, with no spans.
            v = LayoutInflater.from(context).inflate(R.layout.dialog_parmentmode, null);
        }
        dialog.setContentView(v);
        View finalV = v;
        // Each of the three layouts must contain dialog_mine_tv_sure, because the listener is
        // attached without a null check. Tapping it dismisses the dialog.
        finalV.findViewById(R.id.dialog_mine_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // The width is set on the window attributes after setContentView, so the dialog is 280
        // passed through dip2px wide whatever its content.
        lp.width = DeviceInfoUtil.dip2px(context, 280);
        dialogWindow.setAttributes(lp);
        // The dialog variable is always a Dialog, so this test is false and display always goes
        // through VdsAgent.showDialog.
        if (!(dialog instanceof Dialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

}
