/*
 * Shows a full-width themed dialog where the user types an invitation code and submits it to the
 * server. showDialog creates the Dialog, passes it to VdsAgent.showDialog, then sizes the window
 * and wires the views: a tap on the backdrop dismisses it, the confirm button checks the input and
 * calls submitCode, and the first characters of the note text open a RongIM private chat. A
 * successful submission updates the locally stored user, notifies InviteCodeLinsten and dismisses
 * the dialog. A failure only shows a toast and leaves the dialog open for another try.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.model.login_vo.AccountApplyModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;

/**
 * 邀请码
 */
public class DialogLiveInviteCode {
    private Activity mActivity;
    private Dialog dialog;
    private View dialogView;
    InviteCodeLinsten mCodeLinsten;

    public interface InviteCodeLinsten {
        void inviteCode();
    }

    public DialogLiveInviteCode(Activity activity, InviteCodeLinsten codeLinsten) {
        mActivity = activity;
        mCodeLinsten = codeLinsten;
    }

    private AlertDialog generateLoginDialog() {
        // 实例化LoginDialog
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * 设置对话的布局和动画
     */
    @SuppressWarnings("deprecation")
    private void setDialoglayout() {
        WindowManager m = mActivity.getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高￿
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Uses the deprecated Display.getWidth, so the dialog spans the full screen width in
        // pixels.
        p.width = d.getWidth(); // 宽度设置为屏幕宽度

        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.4f;

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(p);
        dialogWindow.setWindowAnimations(R.style.scale_in_out); // 添加动画
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        dialog = new Dialog(mActivity, R.style.Theme_update_Dialog);
        VdsAgent.showDialog(dialog);
        setDialoglayout();

        // 设置dialog里面的控件
        setDialogContentView();

    }

    private void setDialogContentView() {
        dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_live_invite_code, null);
        // A tap on the root view that no clickable child consumes closes the dialog.
        dialogView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                dialogDismiss();
            }
        });

        // 拦截内容区域的点击，避免关闭对话框
        dialogView.findViewById(R.id.ll_invite).setOnClickListener(new OnClickLimitListener() {
            // The empty listener makes ll_invite clickable, so touches on its non-clickable
            // children stop there and do not fall through to the dismissing root.
            @Override
            public void onClickLimit(View v) {
            }
        });

        final EditText etCode = (EditText) dialogView.findViewById(R.id.et_code);
        TextView tvConfim = (TextView) dialogView.findViewById(R.id.tv_confim);
        tvConfim.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The input is trimmed, so a code of only spaces counts as empty and is rejected
                // with a toast before any request is sent.
                String code = etCode.getText().toString().trim();
                if (StringUtil.isEmpty(code)) {
                    ToastTools.showToast(mActivity, "请输入邀请码");
                    return;
                }
                submitCode(code);
            }
        });

        //textview 设置文本的点击事件
        TextView invite_note = (TextView) dialogView.findViewById(R.id.invite_note);
        invite_note.setText(getClickableSpan());
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span
        // would draw but not respond.
        invite_note.setMovementMethod(LinkMovementMethod.getInstance());
        dialog.getWindow().setContentView(dialogView);
    }

    /**
     * 设置文本点击事件
     */
    private CharSequence getClickableSpan() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View widget) {
                // Opens a private RongIM conversation with a fixed target id and display title.
                RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, "200000", "官方客服");

            }
        };
        String str = mActivity.getResources().getString(R.string.invite_note);
        SpannableString spanStr = new SpannableString(str);
        // The range 0 to 4 with SPAN_INCLUSIVE_EXCLUSIVE covers characters 0 to 3, the first four
        // of invite_note. The string must be at least four characters long or setSpan throws.
        spanStr.setSpan(new Clickable(listener), 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * 提交验证码
     *
     * @param code
     */
    private void submitCode(String code) {
        // The trimmed code goes out as the code field of an AccountApplyModel, turned into a JSON
        // request body for bindIdentifyingCode.
        AccountApplyModel model = new AccountApplyModel();
        model.code = code;
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).bindIdentifyingCode(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
            @Override
            public void onResponse(BaseResponse<UserVo> userVoBaseResult) {
                // The response body is not read; instead the cached user is reloaded, its identify
                // code set to "1" and saved back. With no cached user the save is skipped, but the
                // toast, the callback and the dismissal still happen.
                UserVo userVo = UserInfoUtil.getUserInfo(mActivity);
                if (userVo != null) {
                    userVo.setIdentifycode("1");
                    UserInfoUtil.saveUserInfo(userVo, mActivity);
                }
                ToastTools.showToast(mActivity, "授权码验证成功");
                if (mCodeLinsten != null) {
                    mCodeLinsten.inviteCode();
                }
                dialogDismiss();
            }

            @Override
            public int onFailure(String responseMsg, String errorMsg) {
                ToastTools.showToast(mActivity, "绑定授权码错误");
                // The dialog stays open, so the user can correct the code and confirm again.
                return RESULT_NORMAL;
            }
        });
    }

    private void closeInput() {
        // Before the first showDialog there is no view yet, and closing the keyboard is skipped.
        if (dialogView != null)
            SoftInputUtils.closeInput(mActivity, dialogView);
    }

    /**
     * 关闭dialog
     */
    public void dialogDismiss() {
        // The keyboard is closed even when the dialog is no longer showing; only a showing dialog
        // is dismissed and its reference cleared.
        closeInput();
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

    //文本span点击事件
    class Clickable extends ClickableSpan implements View.OnClickListener {
        /**
         * Wraps a plain click listener as a ClickableSpan, so a tap on the span's text is
         * forwarded to it.
         */
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 改变文字的颜色以及背景颜色
            super.updateDrawState(ds);
            // Text and background colours come from app resources through the deprecated
            // single-argument getColor, and the background is painted only behind the span's
            // range.
            ds.setColor(mActivity.getResources().getColor(R.color.color_df3332));
            ds.bgColor = mActivity.getResources().getColor(R.color.color_title);
            ds.setUnderlineText(false); // 去掉下划线
        }
    }
}
