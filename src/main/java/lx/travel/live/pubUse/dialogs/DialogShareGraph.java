/*
 * Builds and shows a non-cancelable share card for a live video: the caller supplies a stream
 * snapshot, which is shown next to the user's name, ID, signature and a QR code of the share URL.
 * showDialog only asks the Zego kit for a snapshot. getScreenShot then builds the dialog from the
 * bitmap it is given. When the dialog shows, savePicture renders the card into a JPEG in the
 * camera folder. A tap on a platform icon renders the card again and hands it to a new
 * UMShareUtil. Share results from that helper go to this object as its ShareUtilCallBack and are
 * passed on to the caller's callback.
 */
package lx.travel.live.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import lx.travel.live.R;
import lx.travel.live.lib.zego.ZegoApiManager;
import lx.travel.live.liveRoom.ui.LiveBaseActivity;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.QRCode;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.UMShareUtil;
import lx.travel.live.widgets.DialogCustom;

/**
 * 分享图片
 */
public class DialogShareGraph implements ShareUtilCallBack, View.OnClickListener {
    /**
     * Created anew by each getScreenShot call and set to null by dialogDismiss, so isShowing
     * reports false after a dismiss.
     */
    private AlertDialog dialog;
    private Activity mActivity;
    private ShareUtilCallBack callback;
    /**
     * Replaced on every click in onClick; onPause and initActivityResultSsoHandler act on the most
     * recently created instance.
     */
    UMShareUtil umShareUtil;
    /**
     * The card region captured as a bitmap for both saving and sharing; it stays null until
     * setDialogContentView has run, and onClick and savePicture return early while it is null.
     */
    FrameLayout share_layout;
    /**
     * Kept for the Sina branch of onClick, which passes it to the share helper.
     */
    VideoVo mLiveVo;

    public DialogShareGraph(final Activity mActivity, ShareUtilCallBack callback) {
        super();
        this.mActivity = mActivity;
        this.callback = callback;
    }

    /**
     * The stream snapshot is requested here but not returned; getScreenShot is the separate step
     * that takes a bitmap and builds the dialog.
     */
    public void showDialog(VideoVo mLiveVo, final boolean isHorizontal, final FrameLayout layout) {
        getZegoBitmap(mLiveVo, isHorizontal, layout);
    }

    /**
     * 获取zego截屏
     *
     * @param mLiveVo
     * @param isHorizontal
     */
    private void getZegoBitmap(final VideoVo mLiveVo, final boolean isHorizontal, final FrameLayout layout) {
        ZegoAVKit zegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        // The host (STATE_PUSH) snapshots the local view, a live viewer (STATE_WATCH_REALTIME) the first
        // remote view; in any other state no snapshot is requested.
        if (LiveBaseActivity.STATE_LIVE == LiveBaseActivity.STATE_PUSH) {
            zegoAVKit.takeLocalViewSnapshot();
        } else if (LiveBaseActivity.STATE_LIVE == LiveBaseActivity.STATE_WATCH_REALTIME) {
            zegoAVKit.takeRemoteViewSnapshot(ZegoAVKitCommon.ZegoRemoteViewIndex.First);
        }
    }

    /**
     * 获取截图
     *
     * @param mLiveVo
     * @param layout
     * @param isHorizontal
     * @param bitmap
     */
    public void getScreenShot(final VideoVo mLiveVo, boolean isHorizontal, FrameLayout layout, final Bitmap bitmap, boolean isAnchor) {
        // A missing or recycled snapshot cannot be drawn, so no dialog is created.
        if (bitmap == null || bitmap.isRecycled()) return;
        this.mLiveVo = mLiveVo;
        // Clears the background of the caller's layout before the dialog is built.
        layout.setBackgroundDrawable(null);
        dialog = generateVoteDialog();
        // Saving is tied to the show event, so savePicture is called only once the dialog is on
        // screen.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                savePicture();
            }
        });
        // The window is shown first; size, gravity and animation are applied next, and the content
        // view is set last.
        VdsAgent.showDialog(dialog);
        setDialoglayout();
        setDialogContentView(mLiveVo, bitmap, isHorizontal, isAnchor);
    }

    private AlertDialog generateVoteDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * Makes the dialog span the full screen width, centres it, and disables both back-key and
     * outside-touch cancel, so it closes only through the close confirmation or a share action.
     */
    private void setDialoglayout() {
        // 获取Dialog布局
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        //设置对话框的可用宽度和屏幕宽度一致
        lp.width = display.getWidth();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        //设置对话框的位置为屏幕中间
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.scale_in_out);
    }

    /**
     * Picks the horizontal or vertical layout from isHorizontal; both must provide every view ID
     * used below except user_remark, which is null-checked.
     */
    private void setDialogContentView(VideoVo videoVo, Bitmap bitmap, boolean isHorizontal, boolean isAnchor) {
        View view;
        if (isHorizontal) {
            view = View.inflate(mActivity, R.layout.dialog_share_graph_h, null);
        } else {
            view = View.inflate(mActivity, R.layout.dialog_share_graph_v, null);
        }
        RelativeLayout dismiss_layout = (RelativeLayout) view
                .findViewById(R.id.dismiss_layout);
        ImageView composite_img = (ImageView) view.findViewById(R.id.composite_img);
        ImageView qr_codeimg = (ImageView) view.findViewById(R.id.qr_codeimg);
        ImageView share_img_close = (ImageView) view.findViewById(R.id.share_img_close);
        share_img_close.setOnClickListener(this);

        TextView user_name = (TextView) view.findViewById(R.id.user_name);
        TextView user_id = (TextView) view.findViewById(R.id.user_id);
        TextView user_remark = (TextView) view.findViewById(R.id.user_remark);
        share_layout = (FrameLayout) view.findViewById(R.id.share_layout);
        // The QR bitmap is a square, 100dp converted to pixels for both width and height.
        int padding = DeviceInfoUtil.dip2px(mActivity, 100.0F);
        qr_codeimg.setImageBitmap(QRCode.generateBitmap(videoVo.getShareurl(), padding, padding));

        ImageView share_qzone = (ImageView) view.findViewById(R.id.share_qzone);
        ImageView share_qq = (ImageView) view.findViewById(R.id.share_qq);
        ImageView share_sina = (ImageView) view.findViewById(R.id.share_sina);
        ImageView share_weixin_quan = (ImageView) view.findViewById(R.id.share_weixin_quan);
        ImageView share_weixin = (ImageView) view.findViewById(R.id.share_weixin);


        share_qzone.setOnClickListener(this);
        share_qq.setOnClickListener(this);
        share_sina.setOnClickListener(this);
        share_weixin_quan.setOnClickListener(this);
        share_weixin.setOnClickListener(this);
        // The card area and dismiss_layout also use this listener; in onClick they fall into the
        // default branch, so tapping them only renders a bitmap and creates a share helper.
        share_layout.setOnClickListener(this);
        dismiss_layout.setOnClickListener(this);

        user_name.setText("我是@" + videoVo.getNickname());
        user_id.setText("ID:" + videoVo.getFakeidstr());

        // The verified badge appears at the end of the name only when star is exactly "1"; an
        // empty, null or other value shows no badge.
        if (!TextUtils.isEmpty(videoVo.getStar())) {
            if ("1".equals(videoVo.getStar())) {
                Drawable drawable = mActivity.getResources().getDrawable(R.drawable.user_v);
                user_name.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            }
        }

        if (user_remark != null) {
            // An empty signature gets placeholder text, which reads differently for the anchor and
            // for a viewer.
            if (TextUtils.isEmpty(videoVo.getRemark())) {
                if (isAnchor) {
                    user_remark.setText("本宝宝暂时还没有想到个性的签名~");
                } else {
                    user_remark.setText("此宝宝暂时还没有想到个性的签名~");
                }
            } else {
                user_remark.setText(videoVo.getRemark());
            }
        }

        composite_img.setImageBitmap(bitmap);
        // The view is set on the window after show(), replacing the default AlertDialog content.
        dialog.getWindow().setContentView(view);
    }

    /**
     * dialog 消失
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public boolean isShowing() {
        if (dialog == null) return false;
        return dialog.isShowing();
    }

    public void onPause() {
        if (umShareUtil != null) {
            umShareUtil.onPause();
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the click to the analytics agent first, even when the method then returns early.
        VdsAgent.onClick(this, v);
        if (share_layout == null) return;
        // Every click, including close, renders the current card, compresses it and frees the
        // uncompressed bitmap, whichever button was tapped.
        Bitmap bitmap = BitmapUtils.getBitmapFromView(share_layout);
        Bitmap compressed = BitmapUtils.comp(bitmap);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        // If compression yields nothing, the user sees a toast and no share helper is created.
        if (compressed == null) {
            ToastTools.showToast(mActivity, "截屏失败");
            return;
        }
        umShareUtil = new UMShareUtil(mActivity, compressed, callback);
        long endTime = 0;
        switch (v.getId()) {
            case R.id.share_img_close:
                endTime = Calendar.getInstance().getTimeInMillis();
                // Close taps are throttled to one confirmation per 3 seconds: startTime starts at
                // 0, so the first tap passes; with taps at 10000 ms and 11500 ms, the second gives
                // 1500, which is not above 3000, so it is ignored.
                if ((endTime - startTime) > 3 * 1000) {
                    startTime = endTime;
                    showCloseDialog();
                }
                break;
            case R.id.share_qzone:
                umShareUtil.startShareBitmap(SHARE_MEDIA.QZONE);
                // The share dialog is dismissed straight after the share starts; result callbacks
                // still arrive through umShareUtil.
                dialogDismiss();
                break;
            case R.id.share_qq:
                umShareUtil.startShareBitmap(SHARE_MEDIA.QQ);
                dialogDismiss();
                break;
            case R.id.share_sina:
                // Only the Sina branch gives the helper the video data; the other platforms share
                // the bitmap alone.
                umShareUtil.setVideoVo(mLiveVo);
                umShareUtil.startShareBitmap(SHARE_MEDIA.SINA);
                dialogDismiss();
                break;
            case R.id.share_weixin_quan:
                umShareUtil.startShareBitmap(SHARE_MEDIA.WEIXIN_CIRCLE);
                dialogDismiss();
                break;
            case R.id.share_weixin:
                umShareUtil.startShareBitmap(SHARE_MEDIA.WEIXIN);
                dialogDismiss();
                break;
            default:
                break;
        }
    }

    Dialog closeDialog;
    /**
     * Time in milliseconds of the last close tap that was accepted; it is compared in onClick.
     */
    private long startTime = 0;

    private void showCloseDialog() {
        // Stops a second confirmation from stacking on top of one that is already open.
        if (closeDialog != null && closeDialog.isShowing()) return;
        closeDialog = DialogCustom.showAlignCenterDoubleDialog(mActivity,
                R.string.direct_exit_share, R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {

                    @Override
                    public void rightButtonClicked() {
                        dialogDismiss();
                    }

                    @Override
                    public void leftButtonClicked() {
                    }
                });
    }

    /**
     * Forwards activity results to the latest share helper so the platform login flow can finish;
     * before any click, umShareUtil is null and the call does nothing.
     */
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        if (umShareUtil != null) {
            umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    /**
     * 自动保存直播分享截图
     */
    public void savePicture() {
        if (share_layout == null) return;
        Bitmap bitmap = BitmapUtils.getBitmapFromView(share_layout);
        Bitmap compressed = BitmapUtils.comp(bitmap);
        // The file is written only when the rendered bitmap exists; it is recycled at once because
        // only the compressed copy is written.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            FileOutputStream fos = null;
            // The file name is the current epoch milliseconds, so each save makes a new file under
            // DCIM/Camera on external storage.
            File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + System.currentTimeMillis() + ".jpg");
            try {
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                if (!file.exists()) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                // JPEG at quality 90; any failure while creating the file or writing is printed
                // and does not stop the method.
                compressed.compress(Bitmap.CompressFormat.JPEG, 90, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The stream is flushed and closed outside the try block, and this runs whether or not
            // the write succeeded.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The compressed copy is freed after writing, so the JPEG on disk is the only result
            // left.
            if (compressed != null) {
                compressed.recycle();
            }
            Uri uri = Uri.fromFile(file);
            mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));//这个广播的目的就是更新图库，发了这个广播进入相册就可以找到你保存的图片了
        }
    }

    @Override
    public void shareSuccess(SHARE_MEDIA platform, String videoId) {
        // Forwards the platform to the caller with an empty string in place of the video ID it
        // received.
        callback.shareSuccess(platform, "");
    }

    @Override
    public void shareFailed(int share_platform) {
        callback.shareFailed(share_platform);
    }

    @Override
    public void shareCancel() {
        callback.shareCancel();
    }

}
