/*
 * Shows a screenshot in a screen-sized popup with sharing buttons: five social targets, a
 * customer-service chat and a private-message screen. The popup is a separate AlertDialog built on
 * each showDialog call, while this Dialog object keeps the state, reports visibility through
 * isShowing and receives share results. Each tap decodes the screenshot at reduced size,
 * JPEG-compresses it toward 100 KB and wraps it in a new UMShareUtil before acting on the button.
 * Leaving through the chat, the private message or either button of the close prompt resets window
 * brightness to the system value, and dialogDismiss clears PublicUtils.isShowed. Share outcomes go
 * to the owner's callback, and the owner also forwards activity results and onPause.
 */
package lx.travel.live.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imkit.RongIM;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imlib.model.Conversation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.screenshot.ScreenMessageShareActivity;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.UMShareUtil;
import lx.travel.live.widgets.DialogCustom;

public class DialogScreenShot extends Dialog implements ShareUtilCallBack, View.OnClickListener {

    private Activity mActivity;
    /**
     * Rebuilt on each tap that yields a bitmap; initActivityResultSsoHandler and onPause use the
     * latest one.
     */
    UMShareUtil umShareUtil;
    private ShareUtilCallBack callback;
    /**
     * Screenshot source set by showDialog and read again on every tap.
     */
    private Uri mImageUri;
    /**
     * Each showDialog call replaces this list's content with the current screenshot, and the
     * customer-service send passes the whole list.
     */
    private List<Uri> mImageUriList = new ArrayList<Uri>();
    private Dialog closeDialog;
    /**
     * Time of the last accepted close tap in milliseconds, used to drop repeated close taps.
     */
    private long lastCloseClickTime;
    FrameLayout share_layout;
    /**
     * The window actually shown; replaced on every showDialog call and set to null by
     * dialogDismiss.
     */
    private AlertDialog dialog;


    public DialogScreenShot(Activity activity, ShareUtilCallBack callback) {
        super(activity, R.style.MyShareDialog);
        mActivity = activity;
        this.callback = callback;
    }

    /**
     * Shows the new AlertDialog first and fills it afterwards, because AlertDialog installs its
     * own layout when it is first shown and would replace any content set earlier.
     */
    public void showDialog(Uri path, boolean isLandScape) {
        mImageUri = path;
        mImageUriList.clear();
        mImageUriList.add(mImageUri);
        dialog = generateVoteDialog();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
            }
        });
        VdsAgent.showDialog(dialog);
        setDialogContentView(path, isLandScape);
        setDialoglayout(isLandScape);
    }

    /**
     * 获取对应的全屏对话框
     */
    private AlertDialog generateVoteDialog() {
        // A bare AlertDialog with no title or buttons, so its window can take the custom view.
        return new AlertDialog.Builder(mActivity).create();
    }

    /**
     * The popup locks orientation to portrait, and the width taken from the display is overridden
     * by the branch below: a landscape screenshot uses the screen height as width because its
     * content is turned 270 degrees.
     */
    @SuppressWarnings("deprecation")
    private void setDialoglayout(boolean isLeftRight) {
        Display d = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        p.width = d.getWidth();
        p.flags = 2;
        p.dimAmount = 0.8f;
        Log.i("yanyan", "-----screenOrientation= " + p.screenOrientation + " isLandScape= " + isLeftRight);
        if (isLeftRight) {
            p.width = DeviceInfoUtil.getScreenHeight(mActivity);
        }else{
            p.width = DeviceInfoUtil.getScreenWidth(mActivity);
        }
        // Back presses and outside touches do not close the popup; only the buttons handled in
        // onClick do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.getWindow().setAttributes(p);
        dialog.getWindow().setWindowAnimations(R.style.scale_in_out);
    }

    private void setDialogContentView(Uri path, boolean isLandScape) {
        View multicastLayout = View.inflate(mActivity, R.layout.dialog_screenshot_layout, null);
        RelativeLayout layout = (RelativeLayout) multicastLayout.findViewById(R.id.screenshot_layout);
        ImageView imgShow = (ImageView) multicastLayout.findViewById(R.id.screenshot_img);

        ImageView imgClose = (ImageView) multicastLayout.findViewById(R.id.share_img_close);
        imgClose.setOnClickListener(this);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgShow.getLayoutParams();
        // In landscape the image height is the screen height minus 85 dp and the whole view is
        // turned 270 degrees, so that length runs along the long side; portrait uses the screen
        // width minus 85 dp.
        if(isLandScape){
            params.height = DeviceInfoUtil.getScreenHeight(ThisApplication.getInstance()) - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 85);
            multicastLayout.setRotation(270);
        }else{
            params.height = DeviceInfoUtil.getScreenWidth(ThisApplication.getInstance()) - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 85);
        }
        imgShow.setLayoutParams(params);

        ImageView imgQZoon = (ImageView) multicastLayout.findViewById(R.id.share_qzone);
        imgQZoon.setOnClickListener(this);
        ImageView imgQQ = (ImageView) multicastLayout.findViewById(R.id.share_qq);
        imgQQ.setOnClickListener(this);
        ImageView imgSina = (ImageView) multicastLayout.findViewById(R.id.share_sina);
        imgSina.setOnClickListener(this);
        ImageView imgWXQuan = (ImageView) multicastLayout.findViewById(R.id.share_weixin_quan);
        imgWXQuan.setOnClickListener(this);
        ImageView imgWX = (ImageView) multicastLayout.findViewById(R.id.share_weixin);
        imgWX.setOnClickListener(this);
        ImageView imgRongCloud = (ImageView) multicastLayout.findViewById(R.id.share_custom);
        imgRongCloud.setOnClickListener(this);
        ImageView imgPrivateMessage = (ImageView) multicastLayout.findViewById(R.id.share_private_message);
        imgPrivateMessage.setOnClickListener(this);

        // Taps on the outer layout also reach onClick, which decodes the image but matches no
        // case; if decoding fails, that tap shows the failure toast.
        layout.setOnClickListener(this);
        imgShow.setImageURI(path);

        dialog.getWindow().setContentView(multicastLayout);
    }

    /**
     * Touches the window only when one is showing, but clears PublicUtils.isShowed on every call.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        PublicUtils.isShowed = false;
    }

    /**
     * Reports the AlertDialog's state rather than this Dialog's own window, so a null or dismissed
     * popup reads as not showing.
     */
    @Override
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        } else {
            return dialog.isShowing();
        }
    }

    public void onPause() {
        if (umShareUtil != null)
            umShareUtil.onPause();
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Every click, close included, decodes and compresses the screenshot before the switch
        // runs. If that yields no bitmap, a toast is shown and only the close action runs.
        Bitmap image = null;
        try {
            image = getBitmapFormUri(mImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapUtils.comp(image);
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }

        if (bitmap != null) {
            umShareUtil = new UMShareUtil(mActivity, bitmap, this);
        } else if (view.getId() != R.id.share_img_close) {
            ToastTools.showToast(mActivity, "截屏失败");
            return;
        }

        switch (view.getId()) {
            case R.id.share_qzone:
                umShareUtil.startShareBitmap(SHARE_MEDIA.QZONE);
                dialogDismiss();
                break;
            case R.id.share_qq:
                umShareUtil.startShareBitmap(SHARE_MEDIA.QQ);
                dialogDismiss();
                break;
            case R.id.share_sina:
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
            case R.id.share_custom:
                RongIM.getInstance().startConversation(mActivity, Conversation.ConversationType.PRIVATE, RongIMHelper.OFFICE_ID, "官方客服");
                // Sends the list holding the current screenshot URI, not the compressed bitmap,
                // into the private chat opened just above with RongIMHelper.OFFICE_ID.
                SendImageManager.getInstance().sendImages(Conversation.ConversationType.PRIVATE, RongIMHelper.OFFICE_ID, mImageUriList,true);
                dialogDismiss();
                changeAppBrightness(getSystemBrightness());
                break;
            case R.id.share_private_message:
                Intent intent = new Intent();
                intent.setClass(mActivity, ScreenMessageShareActivity.class);
                // Hands the original URI, not the compressed bitmap, to ScreenMessageShareActivity
                // as the intent data.
                intent.setData(mImageUri);
                mActivity.startActivity(intent);
                changeAppBrightness(getSystemBrightness());
                dialogDismiss();
                break;
            case R.id.share_img_close:
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // A close tap exactly 3000 ms after the last accepted one is dropped; at 3001 ms
                // it opens the prompt and becomes the new reference time.
                if (currentTime - lastCloseClickTime > 3000) {
                    lastCloseClickTime = currentTime;
                    showCloseDialog();
                }
                break;
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, and the second decodes with a
     * whole-number sample factor against a 480 by 800 target, after which compressImage re-encodes
     * the result. Returns null when the first pass cannot read a size, which BitmapFactory reports
     * as -1.
     */
    public Bitmap getBitmapFormUri(Uri uri) throws FileNotFoundException, IOException {
        InputStream input = mActivity.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;

        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // Worked values: 1920 by 1080 is wider than 480, so be = (int)(1920/480) = 4; 1080 by 1920
        // gives (int)(1920/800) = 2; a square image matches neither branch and keeps 1.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // The bounds pass used up and closed the first stream, so a fresh one is opened for the
        // real decode.
        input = mActivity.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * 循环压缩图片 直到压缩在100K以内
     */
    public static Bitmap compressImage(Bitmap image) {
        // Sizes are counted in whole KB by integer division, so 102,500 bytes counts as 100 and
        // stops the loop. The loop's first pass encodes at quality 100 again, so the qualities run
        // 100, 100, 90, 80 and so on. The bytes are decoded back to a Bitmap of the same
        // dimensions, so quality is lost but the pixel count is not reduced.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Both prompt buttons restore the system brightness; only the right one also closes the popup.
     */
    private void showCloseDialog() {
        if (closeDialog == null || !closeDialog.isShowing()) {
            closeDialog = DialogCustom.showAlignCenterDoubleDialog(mActivity,
                    R.string.direct_exit_share,
                    R.string.sure,
                    R.string.cancel,
                    new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            dialogDismiss();
                            changeAppBrightness(getSystemBrightness());
                        }

                        @Override
                        public void leftButtonClicked() {
                            changeAppBrightness(getSystemBrightness());
                        }
                    });
        }
    }

    /**
     * Has effect only after a tap has produced a UMShareUtil; the host routes its activity results
     * here.
     */
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        if (umShareUtil != null) {
            umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    /**
     * 根据改变的参数 改变应用窗口亮度
     *
     * @param value 等于-1 恢复应用默认亮度   否则 设置窗口亮度（小于等于0时按1处理）
     */
    public void changeAppBrightness(int value) {
        // Applies to this Dialog's own window. For example, 128 becomes 128/255, about 0.50, and 0
        // or any negative value other than -1 becomes 1/255.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (value == -1) {
            lp.screenBrightness = -1;
        } else {
            if (value <= 0) {
                value = 1;
            }
            lp.screenBrightness = value / 255f;
        }
        window.setAttributes(lp);
    }

    /**
     * 获取系统的亮度值
     */
    private int getSystemBrightness() {
        // Falls back to 0 when the setting cannot be read, which changeAppBrightness then raises
        // to 1, the dimmest level it sets.
        int systemBrightness = 0;
        try {
            systemBrightness = android.provider.Settings.System.getInt(mActivity.getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    public void savePicture() {
        BitmapUtils.comp(null);
    }

    @Override
    public void shareSuccess(SHARE_MEDIA url, String platform) {
        // Passes an empty string instead of the platform name it received; the media value goes on
        // unchanged.
        callback.shareSuccess(url, "");
    }

    @Override
    public void shareFailed(int status) {
        // Failure and cancel are forwarded unchanged, so callback has to be non-null by the time a
        // share reports back.
        callback.shareFailed(status);
    }

    @Override
    public void shareCancel() {
        callback.shareCancel();
    }

}
