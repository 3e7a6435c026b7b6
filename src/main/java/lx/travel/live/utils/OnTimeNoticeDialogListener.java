/*
 * Listener for a timed notice dialog, with a required button action.
 */
package lx.travel.live.utils;

import android.widget.TextView;

public abstract class OnTimeNoticeDialogListener {
    public abstract void btn();

    /**
     * Does nothing unless overridden; subclasses may update the countdown text here.
     */
    public void updateCountDown(TextView textView) {

    }
}
