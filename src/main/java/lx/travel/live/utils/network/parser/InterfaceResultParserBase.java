/*
 * Post-processes the common header of parsed responses and reacts to some result codes by
 * relaunching MainActivity with an extra that tells it which prompt to show. processResult first
 * fills in a missing info text from ResultCodeUtil, then checks for -18 and -199 (tracked in the
 * static isConflict) and for -9 (skipped for two interface codes). Each launch is guarded by a
 * stored preference. A separate dialog path keeps one static Dialog and the last Context it
 * handled. The dialog's confirm button runs BackToLoginSelect, which clears the push alias,
 * third-party logins, stored user data and the IM session, then opens the login screen.
 */
package lx.travel.live.utils.network.parser;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.Foreground;
import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.contans.Global;
import lx.travel.live.contans.ResultCodeUtil;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.userguide.UserLoginActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.QQLoginUtil;
import lx.travel.live.utils.um.SinaLoginUtil;
import lx.travel.live.utils.um.UmPushUtil;
import lx.travel.live.utils.um.WechatLoginUtil;

/**
 * 描述:解析对应接口
 */
public class InterfaceResultParserBase {
    /**
     * Set true only when a -18 or -199 launch actually starts the activity, and reset to false for
     * any other result code; it is left unchanged when the preference blocks the launch or the
     * header is null.
     */
    static boolean isConflict;

    /**
     * 处理返回数据的公共部分（base_header)
     */
    public static ResultHeaderVo processResult(Context context, ResultHeaderVo resultHeaderVo, String url, String json) {
        // The text is looked up only when info is empty and result is non-empty, so a
        // server-supplied info message always takes priority.
        if (resultHeaderVo != null && TextUtils.isEmpty(resultHeaderVo.getInfo())) {
            if (resultHeaderVo != null) {
                if (!StringUtil.isEmpty(resultHeaderVo.getResult())) {
                    resultHeaderVo.setInfo(ResultCodeUtil.getInstance().getCommonResult(resultHeaderVo));
                }
            }
        }
        if(resultHeaderVo != null) {
            // Either code starts MainActivity with ACCOUNT_CONFLICT set to true;
            // FLAG_ACTIVITY_NEW_TASK is needed because context may not be an Activity.
            if ("-18".equals(resultHeaderVo.getResult()) || "-199".equals(resultHeaderVo.getResult())) {
                // The LOGIN_CONFLICT preference, read with a default of "false", blocks the launch
                // while it holds "true"; a null context also skips the launch.
                if(context != null && !"true".equals(PreferencesUtils.getString(PreferencesUtils.LOGIN_CONFLICT, "false"))){
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Global.ACCOUNT_CONFLICT, true);
                    context.startActivity(intent);
                    isConflict = true;
                }
            } else {
                isConflict = false;
                // url is only dereferenced when the result is -9, so the two excluded codes never
                // bring up the account prompt.
                if("-9".equals(resultHeaderVo.getResult()) && !url.equals("F00.06")  && !url.equals("F00.01") ){
                    if(context != null && !"true".equals(PreferencesUtils.getString(PreferencesUtils.ACCOUNT_DIALOG_SHOW, "false"))){
                        Intent intent = new Intent(context, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Passes the server's msg text on to MainActivity as the ACCOUNT_APPLY
                        // extra.
                        intent.putExtra(Global.ACCOUNT_APPLY, resultHeaderVo.getMsg());
                        context.startActivity(intent);
                    }
                }
            }
        }
        return resultHeaderVo;
    }

    /**
     * lastContext records the Context of the last DialogLogic call, and dialog keeps the instance
     * on screen so it can be dismissed before a new one is built.
     */
    static Context lastContext;
    static Dialog dialog;

    /**
     * Shows the expired-login dialog at most once in a row for an equal Context, and only for an
     * Activity that is not finishing.
     */
    private static void DialogLogic(Context mContext, ResultHeaderVo result) {
        try {
            if (mContext != null && (lastContext == null || !mContext.equals(lastContext))) {
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    if (!activity.isFinishing()) {
                        if (dialog != null) {
                            if (dialog.isShowing()) {
                                // The dialog's context is unwrapped to reach its owner, so dismiss
                                // is called only when that owning Activity is still alive; a
                                // failed cast here ends in the catch.
                                ContextWrapper context = (ContextWrapper) dialog.getContext();
                                Context baseContext = context.getBaseContext();
                                if (baseContext instanceof Activity) {
                                    if (!((Activity) baseContext).isFinishing()) {
                                        dialog.dismiss();
                                    }
                                } else {
                                    dialog.dismiss();
                                }
                            }
                            // The reference is cleared even if the old dialog was left undismissed
                            // because its Activity was finishing.
                            dialog = null;
                        }
                        showDialog(mContext, "您的登录状态已失效");
                    }
                }
            }
            // This is updated even when no dialog was shown, for example for a non-Activity
            // context, so an immediate repeat with the same context still does nothing.
            lastContext = mContext;
        } catch (Exception e) {
            // Any failure falls back to a toast with the header's info text, which requires result
            // to be non-null.
            ToastTools.showToast(mContext, result.getInfo());
        }
    }

    private static void showDialog(final Context context, String content) {
        dialog = new Dialog(context, R.style.DialogStyle);
        // Not cancelable, so the single button is the only way to close the dialog.
        dialog.setCancelable(false);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
        dialog.setContentView(inflate);
        TextView tvDialgoTitle = (TextView) inflate.findViewById(R.id.dialgo_title);
        tvDialgoTitle.setVisibility(View.GONE);
        TextView toast = (TextView) inflate.findViewById(R.id.toast);
        toast.setText(content);
        toast.setGravity(Gravity.CENTER);
        TextView right_to_login = (TextView) inflate.findViewById(R.id.single_button);
        right_to_login.setText("确定");
        right_to_login.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // context is cast to Activity; DialogLogic only calls showDialog with Activity
                // contexts.
                if (!((Activity) context).isFinishing()) {
                    BackToLoginSelect(context);
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        // The divider stays visible, while both buttons of the two-button row are hidden, leaving
        // only single_button.
        View divider = inflate.findViewById(R.id.divider);
        divider.setVisibility(View.VISIBLE);
        View view = inflate.findViewById(R.id.left_button);
        view.setVisibility(View.GONE);
          view = inflate.findViewById(R.id.right_button);
        view.setVisibility(View.GONE);

        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        Configuration mConfiguration = context.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // The width is 80% of the short side, and it is divided before multiplying, e.g. a width
        // of 1085 gives 108 * 8 = 864.
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = ((DeviceInfoUtil.getScreenHeightWithoutStatusBar(context) / 10) * 8);
        } else{
            lp.width = ((DeviceInfoUtil.getScreenWidth(context) / 10) * 8);
        }
        dialogWindow.setAttributes(lp);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
            }
        });
        // Shown through VdsAgent rather than by calling dialog.show() directly.
        VdsAgent.showDialog(dialog);
    }

    /**
     * The three social logins are cleared using Foreground.currentActivity, but local data goes
     * through mContext, which must be an Activity because of the final cast.
     */
    public static void BackToLoginSelect(Context mContext) {
        UmPushUtil.getInstance().deleteAlias(mContext);
        new SinaLoginUtil(Foreground.currentActivity, null).deleteLogin();
        new WechatLoginUtil(Foreground.currentActivity, null).deleteLogin();
        new QQLoginUtil(Foreground.currentActivity, null).deleteLogin();
        UserInfoUtil.cleanUserInfo(mContext);
        UserInfoPreUtil.getInstance(mContext).clearSpUserInfo();
        RongIMHelper.getInstance().LoginOut();
        // exit() runs before the login screen is started, and mContext is finished only after
        // startActivity.
        ThisApplication.getInstance().exit();
        Intent intent = new Intent();
        intent.setClass(mContext, UserLoginActivity.class);
        // REORDER_TO_FRONT brings an existing UserLoginActivity instance forward instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivity(intent);
        ((Activity) mContext).finish();
    }


}
