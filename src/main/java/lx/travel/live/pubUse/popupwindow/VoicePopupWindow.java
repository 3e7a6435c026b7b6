/*
 * Builds a volume popup in code: a translucent black horizontal bar holding a text label and a
 * horizontal ProgressBar that fills the rest of the width. showVoicePop places it at the top of
 * the parent's window, and setVoiceProgress moves the bar. Both restart one shared countdown on a
 * main-thread Handler, so the popup stays up while changes keep coming and dismisses itself once
 * they stop. Call setVoiceMax before setting progress, so the values scale against the right
 * maximum.
 */
package lx.travel.live.pubUse.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's own volume bar, shown at the top of the screen while the volume keys are used; it
 * hides itself 2 seconds after the last change.
 */
public class VoicePopupWindow extends PopupWindow {
    private static final long HIDE_DELAY = 2000;
    private final ProgressBar mProgressBar;
    /**
     * Bound to the main Looper, so the dismiss runs on the UI thread whichever thread schedules
     * it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public VoicePopupWindow(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 10dp to pixels; at a density of 3.0 this gives 30 px, used both for the padding
        // and for the bar's left margin.
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xcc000000);
        TextView label = new TextView(context);
        label.setText("音量");
        label.setTextColor(Color.WHITE);
        layout.addView(label);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A width of 0 with weight 1 makes the bar take all the space left after the label.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        lp.leftMargin = pad;
        layout.addView(mProgressBar, lp);
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not focusable, so key presses, including further volume keys, keep going to the window
        // underneath rather than to the popup.
        setFocusable(false);
        setOutsideTouchable(true);
    }

    public void showVoicePop(View parent) {
        showAtLocation(parent, Gravity.TOP, 0, 0);
        scheduleHide();
    }

    public void setVoiceMax(int max) {
        mProgressBar.setMax(max);
    }

    public void setVoiceProgress(int progress) {
        mProgressBar.setProgress(progress);
        scheduleHide();
    }

    private void scheduleHide() {
        // Removing the pending hide first means only the latest change counts. A change at 0 s and
        // another at 1.5 s dismiss the popup at 3.5 s, not at 2 s.
        mHandler.removeCallbacks(mHide);
        mHandler.postDelayed(mHide, HIDE_DELAY);
    }
}
