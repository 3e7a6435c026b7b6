/*
 * Builds a progress dialog whose message comes from a string resource, and shows or dismisses it.
 * Each method returns quietly on null, so a null from createProgressDialog (no context) can be
 * passed straight to show and dismiss. Showing is skipped for a dialog already on screen or one
 * tied to a finishing Activity.
 */
package lx.travel.live.utils.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Creates, shows and dismisses request progress dialogs; every method accepts null.
 */
public class RequestProgressDialogWrap {

    public static ProgressDialog createProgressDialog(Context context, int resId, boolean cancelable) {
        if (context == null) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(resId));
        dialog.setCancelable(cancelable);
        // Touches outside the dialog never cancel it; when cancelable is true, only the back key
        // does.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showProgressDialog(ProgressDialog dialog) {
        if (dialog == null || dialog.isShowing() || isFinishing(dialog)) {
            return;
        }
        dialog.show();
    }

    public static void dismissProgressDialog(ProgressDialog dialog) {
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        dialog.dismiss();
    }

    private static boolean isFinishing(ProgressDialog dialog) {
        // Prefers the owner activity set on the dialog and falls back to the context it was built
        // with; a context that is not an Activity counts as not finishing.
        Context context = dialog.getOwnerActivity() != null ? dialog.getOwnerActivity() : dialog.getContext();
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
