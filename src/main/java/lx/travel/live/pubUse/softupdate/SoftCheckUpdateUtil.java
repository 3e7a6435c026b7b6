/*
 * Checks the server for a newer app version, shows an update dialog, and runs a download whose
 * progress comes back through a Handler. checkSoftUpdate stores the context and width, can show a
 * "checking" dialog, builds the update dialog, then sends the version request. The response leads
 * either to a download dialog or to an install dialog, depending on whether the APK at the
 * download path already has the same version name. Confirm starts an MtDownloader on a background
 * thread that posts progress messages; once the summed progress reaches the file length, the
 * install routine runs. Dismissing the dialog clears the show preference, notifies the callback
 * and drops the singleton.
 */
package lx.travel.live.pubUse.softupdate;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.lang.ref.WeakReference;

import lx.travel.live.R;
import lx.travel.live.api.MainApi;
import lx.travel.live.model.soft_vo.SoftVo;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.SoftUpdateView;

public class SoftCheckUpdateUtil {
    /**
     * Held weakly, so the instance can be collected once no caller keeps a strong reference;
     * onDismiss also sets this to null so the next check builds a fresh object.
     */
    private static WeakReference<SoftCheckUpdateUtil> instance;
    private int width;
    private Context ctx;
    /**
     * Volatile because the download thread writes loader while the cancel click on the UI thread
     * reads it.
     */
    private volatile MtDownloader loader;
    /**
     * Set by the cancel button and read by the download thread just before doDownload, so a cancel
     * during downloader construction still stops the download.
     */
    private volatile boolean downloadCancelled;
    private ProgressDialog checkUpdateDialog;
    private Dialog alertAppUpdateDialog;
    private Button cancelBtn, confirmBtn;
    //update content
    private TextView tv_update_content, tv_update_title, tv_update_version;
    private SoftUpdateView softUpdateProcessBar;
    private SoftVo versionCheckVo;
    /**
     * True for a user-triggered check: it shows the checking dialog and the "already latest"
     * toasts, and lets tip "1" promote the update to type "2".
     */
    private boolean isShowToast;

    public interface SoftUpdateCallBack {
        void softUpdateClose();

    }

    /**
     * Called from onDismiss, whichever way the update dialog closes.
     */
    SoftUpdateCallBack softCallBack;

    public void setSoftUpdateCallBack(SoftUpdateCallBack softCallBack) {
        this.softCallBack = softCallBack;
    }


    /**
     * Creates a new instance when there is no reference yet or the old one was cleared or
     * collected.
     */
    public static SoftCheckUpdateUtil getInstance() {
        if (null == instance || null == instance.get()) {
            instance = new WeakReference<SoftCheckUpdateUtil>(new SoftCheckUpdateUtil());
        }
        return instance.get();
    }

    /**
     * ctx and width must be stored before initDialog, which reads both to inflate and size the
     * dialog.
     */
    public void checkSoftUpdate(Context ctx, boolean showToast, int width) {
        this.width = width;
        this.ctx = ctx;
        isShowToast = showToast;
        if (isShowToast) {
            showCheckUpdateDialog(ctx);
        }
        initDialog();
        requestSoftCheckUpdate();
    }

    boolean isFirst = true;
    /**
     * count1 to count3 hold the latest step reported for download indexes 0, 1 and 2; count is
     * their sum.
     */
    int count = 0, count2 = 0, count3 = 0, count1 = 0;

    @SuppressWarnings("deprecation")
    public void showCheckUpdateDialog(Context checkActivity) {
        checkUpdateDialog = RequestProgressDialogWrap.createProgressDialog(checkActivity,
                R.string.soft_check_update_util_checking_tip, false);
        // Back can dismiss the checking dialog, but a touch outside cannot.
        checkUpdateDialog.setCancelable(true);
        checkUpdateDialog.setCanceledOnTouchOutside(false);
        RequestProgressDialogWrap.showProgressDialog(checkUpdateDialog);
    }

    private void initDialog() {
        View dialogView = LayoutInflater.from(ctx).inflate(
                R.layout.dialog_version_update_layout, null);
        alertAppUpdateDialog = new Dialog(ctx, R.style.Theme_update_Dialog);
        alertAppUpdateDialog.getWindow().setGravity(Gravity.CENTER);
        alertAppUpdateDialog.getWindow().setContentView(dialogView);
        // A width of 0 falls back to 450, so the dialog is 360 wide; a width of 1080 would give
        // 864.
        if (width == 0) {
            width = 450;
        }

        alertAppUpdateDialog.getWindow().setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = alertAppUpdateDialog.getWindow().getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.8f;
        alertAppUpdateDialog.getWindow().setAttributes(lp);
        cancelBtn = (Button) dialogView.findViewById(R.id.app_update_cancel);
        confirmBtn = (Button) dialogView.findViewById(R.id.app_update_confirm);
        // Confirm starts enabled; updateConfigBtn disables it during a download, and completion or
        // missing storage enables it again.
        confirmBtn.setEnabled(true);
        tv_update_content = (TextView) dialogView.findViewById(R.id.tv_update_content);
        tv_update_title = (TextView) dialogView.findViewById(R.id.tv_update_title);
        tv_update_version = (TextView) dialogView.findViewById(R.id.tv_update_version);
        softUpdateProcessBar = (SoftUpdateView) dialogView.findViewById(R.id.progressBarUpdate);
        softUpdateProcessBar.setTextVisibility(false);
        softUpdateProcessBar.setVisibility(View.INVISIBLE);
        confirmBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                updateConfigBtn();
            }
        });

        cancelBtn.setOnClickListener(new OnClickLimitListener() {

            @Override
            public void onClickLimit(View v) {
                // The flag is set before stopDownload so that a thread that has not yet created
                // loader still exits.
                downloadCancelled = true;
                alertAppUpdateDialog.dismiss();
                if (loader != null) {
                    loader.stopDownload();
                }
            }
        });


        alertAppUpdateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the SOFTUPDATE_SHOW flag that is set to "1" when an update dialog is
                // prepared.
                PreferencesUtils.putString(PreferencesUtils.SOFTUPDATE_SHOW, "");
                if (softCallBack != null) {
                    softCallBack.softUpdateClose();
                }
                // Drops the singleton so the next getInstance call builds new dialogs and state.
                instance = null;
            }
        });

    }

    /**
     * Bound to the looper of the thread that constructs this instance; both dialog routines post
     * their UI work here.
     */
    Handler updateHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int index = msg.getData().getInt("index");
                int step = msg.getData().getInt("step");
                int fileLength = msg.getData().getInt("fileLength");
                if (softUpdateProcessBar != null) {
                    softUpdateProcessBar.setVisibility(View.VISIBLE);
                    softUpdateProcessBar.setMax(fileLength);
                    // Each message replaces the value for its index instead of adding to it. If
                    // the three parts last reported 100, 200 and 150, count is 450.
                    if (index == 0) {
                        count1 = step;
                    }
                    if (index == 1) {
                        count2 = step;
                    }
                    if (index == 2) {
                        count3 = step;
                    }
                    count = count1 + count2 + count3;
                    softUpdateProcessBar.setProgress(count);
                }

                // With fileLength 450 and count 450, confirm is enabled again and installation
                // begins.
                if (count >= fileLength) {
                    confirmBtn.setEnabled(true);
                    // A null version object passes an empty type to the installer.
                    FileUtil.installFuction(ctx.getApplicationContext(), confirmBtn, alertAppUpdateDialog, versionCheckVo == null ? "" : versionCheckVo.type);
                }
            }
        }
    };

    /**
     * 检测新版本，
     */
    private void requestSoftCheckUpdate() {
        RetrofitUtil.hull(RetrofitUtil.createService(MainApi.class).checkAppVersion
                (RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<SoftVo>>() {
                    @Override
                    public void onResponse(BaseResponse<SoftVo> response) {
                        // The checking dialog exists only for user-triggered checks, hence the
                        // null test.
                        if (checkUpdateDialog != null) {
                            checkUpdateDialog.dismiss();
                        }
                        versionCheckVo = response.data;
                        // No data means no update; the toast appears only for a user-triggered
                        // check.
                        if (versionCheckVo == null) {
                            if (isShowToast) {
                                ToastTools.showToast(ctx, "已是最新版本");
                            }

                            return;
                        }
                        // An empty download URL ends the check silently, even for a user-triggered
                        // check.
                        if (StringUtil.isEmpty(versionCheckVo.downurl)) {
                            return;
                        }
                        String versionCodeStr = versionCheckVo.versionCode;

                        if (isShowToast) {
                            // Only a user-triggered check turns tip "1" into type "2", an optional
                            // update that can be cancelled.
                            if ("1".equals(versionCheckVo.tip)) {
                                versionCheckVo.type = "2";
                            }
                        }

                        String updataflag = versionCheckVo.type;

                        if (StringUtil.isEmpty(updataflag)) {
                            if (isShowToast) {
                                ToastTools.showToast(ctx, "已是最新版本");
                            }
                            return;
                        }
                        // Type "2" is an optional update with a cancel button and type "3" is a
                        // forced update; any other type counts as up to date.
                        if (!StringUtil.isEmpty(updataflag) && ("2".equals(updataflag) || "3".equals(updataflag))) {
                            PreferencesUtils.putString(PreferencesUtils.SOFTUPDATE_SHOW, "1");
                            tv_update_title.setText(versionCheckVo.content);
                            tv_update_content.setText(versionCheckVo.subcontent);
                            tv_update_version.setText("V" + versionCodeStr);
                            //是否做第二次检测
                            if (checkLocalFil(ctx, versionCodeStr)) {
                                showUpdateDialog(ctx, versionCheckVo);
                            } else {
                                showInstallDialog(ctx, versionCheckVo);
                            }
                        } else {
                            if (isShowToast) {
                                ToastTools.showToast(ctx, "已是最新版本");
                            }
                        }
                    }

                    @Override
                    public int onFailure(String errorCode, String errorMsg) {
                        if (isShowToast) {
                            // The checking dialog was only created when isShowToast is true.
                            checkUpdateDialog.dismiss();
                        }
                        return super.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (isShowToast) {
                            checkUpdateDialog.dismiss();
                        }
                    }
                });
    }

    private void showUpdateDialog(final Context ctx, final SoftVo requestCheckSoftUpdate) {
        // Posted to the handler's looper, because the update dialog's views must be changed on
        // that thread.
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                // The progress bar stays hidden until the user confirms the download.
                softUpdateProcessBar.setVisibility(View.INVISIBLE);
                if ("3".equals(requestCheckSoftUpdate.type)) {
                    cancelBtn.setVisibility(View.GONE);
                    alertAppUpdateDialog.setCancelable(false);
                    alertAppUpdateDialog.setCanceledOnTouchOutside(false);
                } else if ("2".equals(requestCheckSoftUpdate.type)) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    alertAppUpdateDialog.setCancelable(true);
                    alertAppUpdateDialog.setCanceledOnTouchOutside(false);
                }
                // The field's declared type is Dialog, so the instanceof test holds for any
                // non-null value and the VdsAgent branch is taken.
                if (!(alertAppUpdateDialog instanceof Dialog)) {
                    alertAppUpdateDialog.show();
                } else {
                    VdsAgent.showDialog(alertAppUpdateDialog);
                }
            }
        });
    }


    private void updateConfigBtn() {
        if (versionCheckVo != null) {
            // The progress bar is shown only once a version response has been stored.
            softUpdateProcessBar.setVisibility(View.VISIBLE);
        }

        // Disabled so repeated taps cannot start several downloads at once.
        confirmBtn.setEnabled(false);
        FileUtil.setMkdir(ctx);
        // Without mounted external storage the download does not start, and the dialog returns to
        // its pre-download state.
        if (Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            downloadCancelled = false;
            new Thread() {
                @Override
                public void run() {
                    // The downloader is built on the background thread with 3 parts, which matches
                    // the three indexes the handler sums.
                    loader = new MtDownloader(versionCheckVo.downurl, 3,
                            FileUtil.setMkdir(ctx), updateHandler, ctx, alertAppUpdateDialog);
                    // Resets any stop flag before the cancel check and the download.
                    loader.stopping = false;
                    if (downloadCancelled) {
                        return;
                    }
                    loader.doDownload();
                }
            }.start();
        } else {
            ToastTools.showToast(ctx, "sd卡不存在！");
            confirmBtn.setEnabled(true);
            softUpdateProcessBar.setVisibility(View.INVISIBLE);
        }

    }


    private void showInstallDialog(final Context ctx, final SoftVo requestCheckSoftUpdate) {
        updateHandler.post(new Runnable() {
            @Override
            public void run() {
                if ("3".equals(requestCheckSoftUpdate.type)) {
                    cancelBtn.setVisibility(View.GONE);
                    alertAppUpdateDialog.setCancelable(false);
                    alertAppUpdateDialog.setCanceledOnTouchOutside(false);
                } else if ("2".equals(requestCheckSoftUpdate.type)) {
                    cancelBtn.setVisibility(View.VISIBLE);
                    alertAppUpdateDialog.setCancelable(true);
                    alertAppUpdateDialog.setCanceledOnTouchOutside(false);
                }
                if (!(alertAppUpdateDialog instanceof Dialog)) {
                    alertAppUpdateDialog.show();
                } else {
                    VdsAgent.showDialog(alertAppUpdateDialog);
                }
                // A matching APK already exists, so the button is relabelled and the installer is
                // wired to it.
                confirmBtn.setText("安装");
                FileUtil.installFuction(ctx.getApplicationContext(), confirmBtn, alertAppUpdateDialog, requestCheckSoftUpdate.type);

            }
        });
    }


    /**
     * Returns true, meaning a download is needed, unless the path ends in ".apk", the archive can
     * be read, and its version name equals versionCodeStr exactly. An empty version, a non-APK
     * path, an unreadable archive or an empty version name also give true.
     */
    public boolean checkLocalFil(Context context, String versionCodeStr) {
        boolean flag = true;
        String apkPath = FileUtil.setMkdir(context);
        if (!StringUtil.isEmpty(versionCodeStr) && apkPath.toLowerCase().endsWith(".apk")) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                String versionOther = info.versionName;
                if (!StringUtil.isEmpty(versionOther)) {
                    // This is a string comparison, not a numeric one: "1.10" against "1.9" gives a
                    // negative result, and both greater and smaller results give true.
                    int isBig = versionCodeStr.compareTo(versionOther);
                    if (isBig > 0) {
                        flag = true;
                    } else if (isBig == 0) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                }
            }

            return flag;
        } else {
            return true;
        }
    }

}
