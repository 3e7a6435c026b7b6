/*
 * Shows a bottom-sheet dialog where a user types a free-text report of up to 300 characters and
 * submits it through CommentPublicUtils.reportPublicFun. showDialog builds a new AlertDialog each
 * time, displays it, sets its full-width bottom layout, then inflates the content and wires it in
 * initDate. The type, user, reason and id passed to showDialog are captured by the submit
 * listener. Text from the host Activity's "remark" intent extra prefills the box. Cancel and
 * submit both go through dialogDismiss, which also hides the keyboard.
 */
package lx.travel.live.pubUse.ReportUser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.pubUse.CommentPublicUtils;
import lx.travel.live.utils.DialogUtils;
import lx.travel.live.utils.EditTextUtils;
import lx.travel.live.utils.OnClickLimitListener;

public class ReportOtherResultDialog {
    private AlertDialog dialog;
    private Activity mActivity;
    private EditText ed_report_dialog;
    private TextView tv_et_numbs;//输入框内字符数量
    private TextView tv_report_cancel;//取消
    private TextView tv_report_commit;//确定

    public ReportOtherResultDialog(Activity activity) {
        mActivity = activity;
    }

    public void showDialog(final int type,final int fuid,final int reason,long id){
        dialog=generateReportOtherResultDialog();
        VdsAgent.showDialog(dialog);
        setDialogLayout();
        setDialogContentView(type,fuid,reason,id);
    }
    private AlertDialog generateReportOtherResultDialog() {
        return  new AlertDialog.Builder(mActivity).create();
    }
    /**
     * dialog的样式
     */
    private void setDialogLayout() {
        Display d=mActivity.getWindowManager().getDefaultDisplay();
        Window window;
        window = dialog.getWindow();
        WindowManager.LayoutParams lParams = window.getAttributes();
        lParams.width = d.getWidth();
        // Assigns the flags outright, leaving FLAG_DIM_BEHIND as the only one, with the background
        // dimmed to half.
        lParams.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lParams.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lParams);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    private void setDialogContentView(final int type,final int fuid,final int reason,long id) {
        View view = View.inflate(mActivity, R.layout.dialog_reportotherresult_layout, null);
        ed_report_dialog = (EditText) view.findViewById(R.id.ed_report_dialog);
        tv_et_numbs = (TextView) view.findViewById(R.id.tv_et_numbs);
        tv_report_cancel = (TextView) view.findViewById(R.id.tv_report_cancel);
        tv_report_commit = (TextView) view.findViewById(R.id.tv_report_commit);
        // Listeners and prefill are set up, and the keyboard requested, before the inflated view
        // becomes the window content.
        initDate(type,fuid,reason,id);
        DialogUtils.showKeyboard(dialog,ed_report_dialog);
        dialog.getWindow().setContentView(view);
    }

    private void initDate(final int type,final int fuid,final int reason,final long id) {
        tv_report_cancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });
        // Submit starts disabled; the same button is handed to the length listener attached at the
        // end of this method.
        tv_report_commit.setEnabled(false);
        tv_report_commit.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The text read from the box via VdsAgent.trackEditTextSilent is sent as the
                // report detail, alongside the values captured from showDialog.
                CommentPublicUtils.reportPublicFun(mActivity,type,fuid,reason,VdsAgent.trackEditTextSilent(ed_report_dialog).toString(),id);
                dialogDismiss();
            }
        });
        tv_et_numbs.setText("(0/300)");
        // Example: a remark of 12 characters fills the box, puts the cursor at its end and shows
        // (12/300); a null or empty remark leaves (0/300).
        String remark=mActivity.getIntent().getStringExtra("remark");
        if(!TextUtils.isEmpty(remark)){
            ed_report_dialog.setText(remark);
            int charNumb=remark.length();
            ed_report_dialog.setSelection(charNumb);
            tv_et_numbs.setText("("+charNumb+"/300)");
        }else
            tv_et_numbs.setText("(0/300)");
        // Keeps the counter tied to the 300-character limit and gives the submit button and two
        // color resources to EditTextUtils.
        EditTextUtils.addEtChangeListenerByLimit(mActivity,ed_report_dialog,tv_et_numbs,300
                ,tv_report_commit,R.color.color_929292,R.color.color_f45f5f);
    }
    /**
     * The keyboard is hidden whether or not a dialog was showing. The reference is cleared so
     * that isShowing returns false.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        // Uses the Activity's decor view token, not the dialog's window.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public boolean isShowing() {
        if(dialog==null){
            return false;
        }
        return dialog.isShowing();
    }
    private void showKeyboard() {
        // Clears FLAG_ALT_FOCUSABLE_IM so this dialog's window can interact with the soft
        // keyboard, then gives the box focus.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        ed_report_dialog.setFocusableInTouchMode(true);
        ed_report_dialog.requestFocus();
        // The keyboard request is posted 100 ms later on the current thread's Handler, after the
        // focus request.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) ed_report_dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(ed_report_dialog, 0);
            }
        }, 100);
    }
}
