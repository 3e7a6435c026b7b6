/*
 * Shows a dialog anchored to the bottom of the screen where up to 300 characters of rejection text
 * are entered for one video and then submitted. showDialog creates the AlertDialog, styles its
 * window in setDialoglayout, then inflates the layout and wires listeners in setDialogContentView.
 * setText, showKeyboard and the submit path depend on the views assigned there, so they work only
 * after showDialog. Submitting posts a CheckVideoModel through the MineApi service. On success the
 * dialog closes, a ShortVideoEvent goes out on the default EventBus and the host activity
 * finishes.
 */
package lx.travel.live.ui.smallvideo.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.ui.smallvideo.checkvideomodel.CheckVideoModel;
import lx.travel.live.utils.DialogUtils;
import lx.travel.live.utils.KeyboardUtils;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.greenrobot.eventbus.EventBus;

public class DialogErrorText {
    private Activity mActivity;
    /**
     * Replaced by each showDialog call and set to null by dialogDismiss, which isShowing treats as
     * not showing.
     */
    private AlertDialog dialog;
    private View dialogView;
    private EditText et_edit;
    private TextView tv_cancel;
    private TextView tv_sure;
    private TextView tv_num;
    /**
     * Set only through setText and sent with the rejection; it stays 0 if setText was never
     * called.
     */
    private int videoid;

    public DialogErrorText(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Makes the window the full display width, anchored at the bottom, with a 50% dim behind it.
     * Assigning lp.flags replaces every existing window flag with FLAG_DIM_BEHIND alone, and the
     * attributes take effect only at setAttributes below.
     */
    private void setDialoglayout() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
        // Resize lets the layout shrink above the keyboard, and STATE_HIDDEN keeps the keyboard
        // closed when the window first appears, so opening it is left to explicit calls.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning false lets the dialog's own back handling run after dismissal.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // dialogDismiss also nulls the dialog field and hides the keyboard, which a
                    // plain dismiss would not.
                    dialogDismiss();
                }
                return false;
            }
        });
    }

    public void showDialog() {
        // Nothing is shown for a missing or finishing activity, and dialog and the views stay
        // unset.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // A fresh dialog is built on each call; the window is shown first and only then styled and
        // given content.
        dialog = new AlertDialog.Builder(mActivity).create();
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
        setDialoglayout();
        setDialogContentView();
    }
    private EditText et;
    private void setDialogContentView() {
        // Inflated with a null parent, so the root's layout params are not applied until
        // setContentView below places it in the window.
        dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_error_text, null);
        et_edit = (EditText) dialogView.findViewById(R.id.et_edit);
        tv_cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tv_sure = (TextView) dialogView.findViewById(R.id.tv_sure);
        tv_num = (TextView) dialogView.findViewById(R.id.tv_num);
        DialogUtils.showKeyboard(dialog, et_edit);
        // An ACTION_DOWN that no child consumes reaches the root and dismisses the dialog
        // directly, leaving the dialog field non-null so isShowing falls back to the dialog's own
        // state. Returning false lets the touch continue.
        dialogView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dialog.dismiss();
                }
                return false;
            }
        });
        et_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the live length capped for display: 120 characters shows
                // 120/300, 350 shows 300/300, and empty shows 0/300.
                if (VdsAgent.trackEditTextSilent(et_edit).length() > 300) {
                    tv_num.setText("300/300");
                } else if (VdsAgent.trackEditTextSilent(et_edit).length() == 0) {
                    tv_num.setText("0/300");
                } else{
                    tv_num.setText(VdsAgent.trackEditTextSilent(et_edit).length() + "/300");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Cancel closes through dialogDismiss, then hides the keyboard again through two
                // helper calls.
                dialogDismiss();
                KeyboardUtils.hideKeyboard(mActivity);
                SoftInputUtils.closeInput(mActivity, et);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                KeyboardUtils.hideKeyboard(mActivity);
                SoftInputUtils.closeInput(mActivity, et);
                // The text is checked before any request. Empty text or text over 300 characters
                // only shows a toast and leaves the dialog open; 1 to 300 characters are sent.
                if (VdsAgent.trackEditTextSilent(et_edit).length() == 0){
                    ToastTools.showToast(mActivity,"请选择拒绝理由");
                }else if (VdsAgent.trackEditTextSilent(et_edit).length() > 300){
                    ToastTools.showToast(mActivity,"拒绝理由字数超限");
                }else {
                    // The text and the videoid from setText travel in the request; the middle
                    // argument is always 0 here.
                    CheckVideoModel model = new CheckVideoModel(videoid, 0, VdsAgent.trackEditTextSilent(et_edit).toString());
                   RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).CheckVideo(RequestJsonBody.getInstance().getRequestBody(model))).subscribe(new DefaultObservers<BaseResponse>() {
						@Override
						public void onResponse(BaseResponse baseResponse) {
                            // Success closes the dialog, broadcasts ShortVideoEvent(100) to
                            // EventBus subscribers, then finishes the host activity, so nothing in
                            // it should be used after this point.
                            ToastTools.showLongToast(mActivity,"视频已拒绝");
                            DialogErrorText.this.dialogDismiss();
                            ShortVideoEvent event = new ShortVideoEvent(100);
                            EventBus.getDefault().post(event);
                            mActivity.finish();
						}
						@Override
						public int onFailure(String code, String message) {
							// Failure leaves the dialog open for another attempt and returns
							// whatever the base observer's onFailure returns.
							ToastTools.showToast(mActivity,"网络连接,请重试");
							return super.onFailure(code, message);
						}
					});

                }
            }
        });



        dialog.getWindow().setContentView(dialogView);
    }

    /**
     * Valid only after showDialog has assigned et_edit, and string must not be null. Longer text
     * is cut to its first 300 characters, so 450 becomes 300 and the TextWatcher then shows
     * 300/300.
     */
    public void setText(String string, final int videoid) {
        this.videoid = videoid;
        if (string.length() > 300) {
            et_edit.setText(string.substring(0, 300));
        } else {
            et_edit.setText(string);
        }
    }

    /**
     * Dismisses and nulls the dialog only while it is showing. The keyboard is hidden in every
     * case, using the activity's decor-view token rather than the edit text's.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    /**
     * False before showDialog and after dialogDismiss; otherwise it reports the dialog's own
     * showing state.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    /**
     * Does nothing until showDialog has created et_edit. Focus is enabled and requested before
     * asking the input method to show, since showSoftInput acts on a focused view.
     */
    public void showKeyboard() {
        if (et_edit != null) {
            //设置可获得焦点
            et_edit.setFocusable(true);
            et_edit.setFocusableInTouchMode(true);
            //请求获得焦点
            et_edit.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) et_edit.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(et_edit, 0);
        }
    }

    /**
     * Hides the keyboard the same way as the end of dialogDismiss, without touching the dialog.
     */
    public void closeKey(){
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mActivity
                .getWindow().getDecorView().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
    }


}
