/*
 * Keeps at most one progress dialog per instance for the share and login helpers that extend it.
 * Showing it reuses the existing dialog, and hiding it dismisses the dialog and drops the
 * reference.
 */
package lx.travel.live.utils.um;

import android.app.ProgressDialog;
import android.content.Context;

import lx.travel.live.utils.network.RequestProgressDialogWrap;

public class UmDialog {
    final String TAG = UmDialog.class.getSimpleName();

    private ProgressDialog progressDialog;

    /**
     * The first call creates a dialog that can be cancelled by touching outside it. Later calls
     * dismiss the existing dialog and show it again, so repeated SDK onStart callbacks never stack
     * dialogs.
     */
    protected void showProgressDialog(Context context, int rStrId) {
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(context, rStrId,true);
            if (progressDialog != null) {
                progressDialog.setCanceledOnTouchOutside(true);
            }
        }else{
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    /**
     * Clearing the field makes the next showProgressDialog build a fresh dialog; calling this with
     * no dialog does nothing.
     */
    public void hideProgressDialog() {
        if (progressDialog != null) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }
}
