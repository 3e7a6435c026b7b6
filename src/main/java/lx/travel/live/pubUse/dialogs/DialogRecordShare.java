/*
 * Shows a bottom-anchored sharing panel that loops a muted preview of a recorded video while the
 * user picks one of five share targets or closes the panel. onCreate picks the layout from the
 * landscape flag. showDialog must run after the dialog is created, because it uses the preview
 * surface that onCreate finds. A share tap builds a fresh UMShareUtil from the stored link, title,
 * text and image URL, starts the share and dismisses the panel; the dismiss listener then releases
 * the player. Share results come back through the ShareUtilCallBack methods and go straight on to
 * the owner's callback, and the owner must also forward activity results and onPause.
 */
package lx.travel.live.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.obnovan.media.MediaPlayWrap;
import com.obnovan.media.SizeSurfaceView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Calendar;

import lx.travel.live.R;
import lx.travel.live.shortvideo.util.VideoWatermarkWrap;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.UMShareUtil;
import lx.travel.live.widgets.DialogCustom;

public class DialogRecordShare extends android.app.Dialog implements ShareUtilCallBack, View.OnClickListener, MediaPlayWrap.MediaPlayListen {

    private Activity mActivity;
    private ImageView share_qzone, share_qq, share_sina, share_weixin_quan, share_weixin;
    private ImageView imgClose;//关闭
    private UMShareUtil umShareUtil;
    private ShareUtilCallBack callback;
    /**
     * When true, onCreate inflates the horizontal layout and showDialog sizes the window to the
     * longer screen side.
     */
    private boolean isLandScape;

    private String title = "";//分享内容标题
    private String content = "";//分享内容
    private String contentUrl;//分享内容Url
    private String shareImgUrl;//分享内容显示图片

    private AlertDialog dialog;
    private Dialog closeDilog;
    /**
     * Time of the last accepted close tap, in milliseconds; a close tap that comes 3000 ms or less
     * after it is ignored.
     */
    private long lastCloseClickTime;

    /**
     * Created anew on each showDialog call and released by the dismiss listener.
     */
    private MediaPlayWrap mMediaPlayWrap;
    private VideoWatermarkWrap mVideoWatermarkWrap;
    private Uri uri;
    private SizeSurfaceView surfaceView;

    public DialogRecordShare(Activity activity, ShareUtilCallBack callback, boolean isLandScape) {
        super(activity, R.style.MyShareDialog);
        mActivity = activity;
        this.callback = callback;
        this.isLandScape = isLandScape;
    }


    /**
     * Replaces the receiver of share results and of the cancel sent when the user confirms
     * closing.
     */
    public void setShareCallBack(ShareUtilCallBack callBack){
        this.callback = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceStatex) {
        super.onCreate(savedInstanceStatex);
        if (isLandScape) {
            setContentView(R.layout.dialog_record_share_h);
        } else {
            setContentView(R.layout.dialog_record_share_v);
        }
        surfaceView = (SizeSurfaceView) findViewById(R.id.share_surface);
        share_qzone = (ImageView) findViewById(R.id.share_qzone);
        share_qzone.setOnClickListener(this);
        share_qq = (ImageView) findViewById(R.id.share_qq);
        share_qq.setOnClickListener(this);
        share_sina = (ImageView) findViewById(R.id.share_sina);
        share_sina.setOnClickListener(this);
        share_weixin_quan = (ImageView) findViewById(R.id.share_weixin_quan);
        share_weixin_quan.setOnClickListener(this);
        share_weixin = (ImageView) findViewById(R.id.share_weixin);
        share_weixin.setOnClickListener(this);
        imgClose = (ImageView) findViewById(R.id.record_share_img_close);
        imgClose.setOnClickListener(this);
    }


    /**
     * Stores the share fields before any click can read them, then loops playback of videoUrl at
     * volume 0 on a surface sized to the full screen. surfaceView is assigned in onCreate, so the
     * dialog has to be created by the time the surface is sized, or that call meets a null.
     */
    public void showDialog(String videoUrl,String cUrl, String shareTitle, String shareContent, String shareImgUrlx) {
        VdsAgent.showDialog(this);
        contentUrl = cUrl;
        title = shareTitle;
        content = shareContent;
        shareImgUrl = shareImgUrlx;
        surfaceView.setVideoDimension(DeviceInfoUtil.getScreenWidth(mActivity),DeviceInfoUtil.getScreenHeight(mActivity));
        mMediaPlayWrap = new MediaPlayWrap(mActivity, surfaceView, this);
        mMediaPlayWrap.setRepeat(true);
        uri = Uri.parse(videoUrl);
        mMediaPlayWrap.ReStart(uri);
        mMediaPlayWrap.setVolume(0.0f, 0.0f);

        Display d = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // In landscape the width takes the larger screen side: a screen reported as 1080 by 1920
        // gives 1920, and so does 1920 by 1080.
        if (isLandScape) {
            if(DeviceInfoUtil.getScreenWidth(mActivity) > DeviceInfoUtil.getScreenHeight(mActivity)){
                p.width = DeviceInfoUtil.getScreenWidth(mActivity);
            }else{
                p.width = DeviceInfoUtil.getScreenHeight(mActivity);
            }
        } else {
            p.width = DeviceInfoUtil.getScreenWidth(mActivity);
        }
        p.gravity = Gravity.BOTTOM;
        //去除背景变暗
        p.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // Back presses and outside touches cannot close the panel; within this class only a share
        // tap or confirming the close prompt dismisses it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setAttributes(p);
        getWindow().setWindowAnimations(R.style.share_dialog);
        // Releasing here stops the looping player whichever path dismissed the dialog.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                if (mMediaPlayWrap != null) {
                    mMediaPlayWrap.release();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // A new UMShareUtil is built on every tap, close included, so initActivityResultSsoHandler
        // and onPause reach the one from the latest tap.
        umShareUtil = new UMShareUtil(this, mActivity, contentUrl, title, content, shareImgUrl);
        switch (view.getId()) {
            case R.id.share_qzone:
                umShareUtil.shareDialogClick(SHARE_MEDIA.QZONE);
                dismiss();
                break;
            case R.id.share_qq:
                umShareUtil.shareDialogClick(SHARE_MEDIA.QQ);
                dismiss();
                break;
            case R.id.share_sina:
                umShareUtil.shareDialogClick(SHARE_MEDIA.SINA);
                dismiss();
                break;
            case R.id.share_weixin_quan:
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN_CIRCLE);
                dismiss();
                break;
            case R.id.share_weixin:
                umShareUtil.shareDialogClick(SHARE_MEDIA.WEIXIN);
                dismiss();
                break;
            case R.id.record_share_img_close://关闭
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // With a last accepted tap at 10000 ms, a tap at 12000 ms (2000 ms later) is
                // dropped and one at 13500 ms opens the prompt.
                if (currentTime - lastCloseClickTime > 3000) {
                    lastCloseClickTime = currentTime;
                    showCloseDialog();
                }
                break;
        }

    }

    /**
     * The host routes its activity results here so the share started by the latest tap can receive
     * them; before any tap this does nothing.
     */
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        if (umShareUtil != null) {
            umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    private void showCloseDialog() {
        // A prompt that is already on screen is not opened a second time.
        if (closeDilog == null || !closeDilog.isShowing()) {
           closeDilog = DialogCustom.showAlignCenterDoubleDialog(mActivity,
                    R.string.direct_exit_share,
                    R.string.sure,
                    R.string.cancel,
                    new DialogCustom.CustomDialogDouble() {

                        @Override
                        public void rightButtonClicked() {
                            // Confirming first reports a cancel to the owner, then dismisses,
                            // which releases the player; the left button leaves the panel open.
                            callback.shareCancel();
                            dismiss();
                        }

                        @Override
                        public void leftButtonClicked() {

                        }
                    });

        }
    }

    /**
     * These three forward share outcomes unchanged to callback, so callback has to be non-null
     * when a share reports back.
     */
    @Override
    public void shareSuccess(SHARE_MEDIA url, String platform) {
        callback.shareSuccess(url,platform);
    }

    @Override
    public void shareFailed(int status) {
        callback.shareFailed(status);
    }

    @Override
    public void shareCancel() {
        callback.shareCancel();
    }

    /**
     * Playback events are not acted on; looping and muting are set once in showDialog.
     */
    @Override
    public void onPrepared(boolean isPlaying) {

    }

    @Override
    public void onCompletion() {

    }

    @Override
    public void onInfo(int what, int rotate) {

    }

    @Override
    public void onError() {

    }

    /**
     * Forwards the host's pause to the latest UMShareUtil, once a tap has created one.
     */
    public void onPause() {
        if (umShareUtil != null)
            umShareUtil.onPause();
    }

}
