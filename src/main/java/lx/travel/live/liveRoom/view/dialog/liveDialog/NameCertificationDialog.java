/*
 * Shows a near full-screen real-name verification prompt on top of an activity that must not
 * continue without it. Tapping certify requests a verification URL from the server and opens it
 * through an app that handles the alipays scheme. If no such app is installed, it offers a
 * download dialog instead. Any other way of closing the prompt finishes the activity, which is
 * decided by the isClick flag that the dismiss listener reads. On a server error response the flag
 * is cleared and the prompt is shown again.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.net.URLEncoder;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.model.certification_vo.CertificationBody;
import lx.travel.live.model.certification_vo.CertificationVo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.RequestWrap;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.utils.network.paging.vo.ResultHeaderVo;

public class NameCertificationDialog {
    private AlertDialog dialog;
    private Activity mActivity;
    private View dialogView;
    private CertificationCallBack callBack;
    private DialogLiveDownAli dialogLiveDownAli;
    /**
     * Set before the certify dismissal so the dismiss listener skips finishing the activity. It is
     * reset on a server error so a later close finishes it again.
     */
    private boolean isClick = false;

    public NameCertificationDialog(Activity mActivity,CertificationCallBack callBack) {
        this.mActivity = mActivity;
        this.callBack = callBack;
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }


    /**
     * 设置dialog的尺寸和动画
     */
    private void setDialoglayout() {
        WindowManager windowManager = mActivity.getWindowManager();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DeviceInfoUtil.getScreenWidth(mActivity);
        // Screen height minus the status bar, so the prompt covers everything below the status
        // bar.
        params.height = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;// 背景变暗
        params.dimAmount = 0.4f;// 0:不变暗,1:完全变暗
        // Outside taps are ignored, but back still cancels, and that cancel reaches onDismiss and
        // finishes the activity unless isClick is set.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.DialogStyle);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Example: the user presses back before certify, isClick is false, and the
                // activity finishes.
                if (!isClick){
                    mActivity.finish();
                }
            }
        });
    }

    public void showDialog() {
        if (mActivity == null || mActivity.isFinishing()) {// activity 已销毁或不存在时不创建dialog
            return;
        }
        dialog = generateLoginDialog();
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        }else{
            dialog.show();
        }
        setDialoglayout();
        setDialogContentView();
    }


    /**
     * dialog的布局
     */
    private void setDialogContentView() {
        dialogView = LayoutInflater.from(mActivity).inflate(
                R.layout.dialog_name_certify, null);
        TextView text = dialogView.findViewById(R.id.certify_btn);
        text.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Must come before dismiss(), because dismissing fires the listener, which reads
                // this flag.
                isClick = true;
                loadCertificationUrl();
                dialog.dismiss();
            }
        });
        ImageView close = dialogView.findViewById(R.id.certify_close);
        close.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // With isClick false, the dismiss listener already finishes the activity, and
                // finish is also called directly here.
                dialog.dismiss();
                mActivity.finish();
            }
        });
        dialog.getWindow().setContentView(dialogView);

    }

    /**
     * Only a showing dialog is dismissed and cleared. Repeated calls do nothing.
     */
    public void dialogDismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }
    }

    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * 请求实名认证网络
     */
    private void loadCertificationUrl() {
        // On an error response the server's message is shown and the sheet comes back so the
        // user can retry. A network failure adds nothing; the sheet is already gone and the
        // activity stays open.
        new RequestWrap(mActivity,"F00.79").postCommonRequest(new RequestAbstraceCallBack() {
            @Override
            public void requestServerResponseFailure(Context context, ResultHeaderVo headerVo, CommonResultBody body) {
                super.requestServerResponseFailure(context, headerVo, body);
                isClick = false;
                // Builds a fresh dialog with its own dismiss listener. This is skipped if the
                // activity has finished.
                showDialog();
            }

            @Override
            public void requestServerFailure(Context context) {
                super.requestServerFailure(context);
            }

            @Override
            public void requestSuccess(CommonResultBody body) {
                // An empty URL leads to no action, and the prompt stays closed with the activity
                // still open.
                CertificationBody certificationBody = (CertificationBody) body;
                CertificationVo certificationVo = certificationBody.getBody();
                if (!StringUtil.isEmpty(certificationVo.getUrl())){
                    doVerify(certificationVo.getUrl());


                }
            }

            @Override
            public void requestFinish() {
                super.requestFinish();
            }
        });
    }

    /**
     * 实名认证
     *
     * @param certifyId (实名认证url)
     */
    private void doVerify(String certifyId) {
        // The verification URL is URL-encoded into the scheme link, and request code 7 lets the
        // activity's result handler recognise the return.
        if (hasApplication()) {
            Intent alipayIntent = new Intent(Intent.ACTION_VIEW);
            alipayIntent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(certifyId)));
            mActivity.startActivityForResult(alipayIntent, 7);
        } else {

            // The download dialog is created once and reused on later attempts. Its action opens a
            // web page with the same request code 7.
            if (dialogLiveDownAli == null){
                dialogLiveDownAli = new DialogLiveDownAli(mActivity, new DialogLiveDownAli.LivePrivateCallBack() {
                    @Override
                    public void publicCallback() {
                        Intent aliIntent = new Intent(Intent.ACTION_VIEW);
                        aliIntent.setData(Uri.parse("https://m.alipay.com"));
                        mActivity.startActivityForResult(aliIntent, 7);
                    }
                });
            }
            dialogLiveDownAli.showDialog();
        }
    }

    /**
     * 检查支付宝是否安装
     */
    private boolean hasApplication() {
        // True when at least one installed activity resolves a VIEW intent for the alipays scheme.
        // A null or empty list gives false.
        PackageManager manager = mActivity.getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }

    public interface CertificationCallBack{
        void certifyCallBack(String url);
    }
}
