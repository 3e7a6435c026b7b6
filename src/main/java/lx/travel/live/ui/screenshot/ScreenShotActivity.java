/*
 * Shows a screenshot, passed in as the intent's data URI, on a share screen. From there the user
 * can send it to social platforms through UMShareUtil, to the official service chat, or to a
 * private-message screen. On every click the image is read back from the URI, downsampled and
 * JPEG-compressed, and the result is handed to the share utility. Share outcomes come back through
 * the ShareUtilCallBack methods, each of which shows a toast and finishes the screen. The EventBus
 * registration made in onCreate and dropped in onDestroy lets other code close the screen with a
 * ScreenShotCloseEvent.
 */
package lx.travel.live.ui.screenshot;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import lx.travel.live.event.ScreenShotCloseEvent;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.UMShareUtil;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播间截屏分享通用界面
 */
public class ScreenShotActivity extends Activity implements ShareUtilCallBack, View.OnClickListener {
    /**
     * Source image URI taken from the intent data. init uses it for the preview, every click
     * decodes it again, and the private-message screen receives it as is.
     */
    private Uri mImageUri;
    /**
     * Read from the "oriention" extra, defaulting to false. It chooses which layout branch init
     * applies.
     */
    private boolean isLandScape;
    /**
     * Holds only mImageUri, because SendImageManager.sendImages takes a list of URIs.
     */
    private List<Uri> mImageUriList = new ArrayList<Uri>();
    /**
     * Kept so that showCloseDialog does not open a second dialog while one is already showing.
     */
    private Dialog closeDialog;
    /**
     * Rebuilt on each click that produces a bitmap. It stays null until then, and onActivityResult
     * checks for that.
     */
    private UMShareUtil umShareUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageUri = getIntent().getData();
        isLandScape = getIntent().getBooleanExtra("oriention", false);
        mImageUriList.add(mImageUri);
        setContentView(R.layout.dialog_screenshot_layout);
        // Paired with the unregister in onDestroy, so closeActivity receives events for the whole
        // life of the activity.
        EventBus.getDefault().register(this);
        // Must run after setContentView and after both fields are read, since it looks up views
        // and branches on isLandScape.
        init();
    }

    /**
     * Casts each view's layout params to its parent's type in the layout. A layout whose parents
     * differ would throw ClassCastException here.
     */
    public void init() {
        RelativeLayout screenshot_layout = (RelativeLayout) findViewById(R.id.screenshot_layout);
        LinearLayout shot_top_layout = (LinearLayout) findViewById(R.id.shot_top_layout);
        ImageView screenshot_img = (ImageView) findViewById(R.id.screenshot_img);
        ImageView share_img_close = (ImageView) findViewById(R.id.share_img_close);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) screenshot_layout.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shot_top_layout.getLayoutParams();
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) share_img_close.getLayoutParams();
        LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) screenshot_img.getLayoutParams();
        if (isLandScape) {
            // The container is rotated 270 degrees and sized as a square whose side is the screen
            // width, so the rotation leaves its footprint unchanged.
            screenshot_layout.setRotation(270f);
            int h = DeviceInfoUtil.getScreenHeight(ThisApplication.getInstance());
            layoutParams.width = layoutParams.height = DeviceInfoUtil.getScreenWidth(ThisApplication.getInstance());
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            screenshot_layout.setLayoutParams(layoutParams);
            params.addRule(RelativeLayout.START_OF);
            params.topMargin = DeviceInfoUtil.dip2px(this, 70);
            params.bottomMargin = DeviceInfoUtil.dip2px(this, 75);
            params.leftMargin = DeviceInfoUtil.dip2px(this, 170);
            params.rightMargin = DeviceInfoUtil.dip2px(this, 170);
            shot_top_layout.setLayoutParams(params);
            closeParams.topMargin = DeviceInfoUtil.dip2px(this, 58);

            closeParams.rightMargin = DeviceInfoUtil.dip2px(this, 155);
            share_img_close.setLayoutParams(closeParams);
            // In landscape the image height comes from the screen height less 100dp converted to
            // pixels.
            imgParams.height = h - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 100);
            screenshot_img.setLayoutParams(imgParams);
        } else {
            int w = DeviceInfoUtil.getScreenWidth(ThisApplication.getInstance());
            int h = DeviceInfoUtil.getScreenHeight(ThisApplication.getInstance());
            layoutParams.width = w;
            layoutParams.height = h;
            screenshot_layout.setLayoutParams(layoutParams);
            params.topMargin = DeviceInfoUtil.dip2px(this, 30);
            params.bottomMargin = DeviceInfoUtil.dip2px(this, 120);
            params.leftMargin = DeviceInfoUtil.dip2px(this, 40);
            params.rightMargin = DeviceInfoUtil.dip2px(this, 40);
            shot_top_layout.setLayoutParams(params);
            closeParams.topMargin = DeviceInfoUtil.dip2px(this, 65);
            closeParams.rightMargin = DeviceInfoUtil.dip2px(this, 25);
            share_img_close.setLayoutParams(closeParams);
            // In portrait the image height comes from the screen width, not the height, less 125dp
            // in pixels.
            imgParams.height = w - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 125);
            screenshot_img.setLayoutParams(imgParams);
        }

        share_img_close.setOnClickListener(this);
        share_img_close.setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
        findViewById(R.id.share_weixin_quan).setOnClickListener(this);
        findViewById(R.id.share_weixin).setOnClickListener(this);
        findViewById(R.id.share_custom).setOnClickListener(this);
        findViewById(R.id.share_private_message).setOnClickListener(this);
        // A tap on the container also reaches onClick. It matches no case, so it only decodes the
        // image and builds a UMShareUtil, or shows the failure toast if that bitmap is null.
        screenshot_layout.setOnClickListener(this);
        // The preview shows the original URI, while shares use the recompressed copy made in
        // onClick.
        screenshot_img.setImageURI(mImageUri);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Bitmap image = null;
        try {
            // An IOException is only printed and leaves image null, which is then passed to
            // BitmapUtils.comp unchanged.
            image = getBitmapFormUri(mImageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap _bitmap = BitmapUtils.comp(image);
        // Only the intermediate decoded bitmap is recycled. From here on, onClick works with the
        // bitmap returned by comp.
        if (image != null && !image.isRecycled()) {
            image.recycle();
            image = null;
        }
        // A null result stops every click before the switch; the close button still offers to close.
        if (_bitmap == null) {
            if (v.getId() == R.id.share_img_close) {
                showCloseDialog();
                return;
            }
            ToastTools.showToast(this, "截屏失败");
            return;
        }
        // Each click replaces any earlier instance. The new one holds _bitmap and reports results
        // back to this activity.
        umShareUtil = new UMShareUtil(this, _bitmap, this);
        switch (v.getId()) {
            case R.id.share_qzone:
                umShareUtil.startShareBitmap(SHARE_MEDIA.QZONE);
                break;
            case R.id.share_qq:
                umShareUtil.startShareBitmap(SHARE_MEDIA.QQ);
                break;
            case R.id.share_sina:
                umShareUtil.startShareBitmap(SHARE_MEDIA.SINA);
                break;
            case R.id.share_weixin_quan:
                umShareUtil.startShareBitmap(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.share_weixin:
                umShareUtil.startShareBitmap(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.share_custom://私信分享到官方客服
                // Opens a private chat with RongIMHelper.OFFICE_ID, then sends the original URI
                // list rather than the compressed bitmap, then closes with no transition.
                RongIM.getInstance().startConversation(ScreenShotActivity.this, Conversation.ConversationType.PRIVATE, RongIMHelper.OFFICE_ID, "官方客服");
                SendImageManager.getInstance().sendImages(Conversation.ConversationType.PRIVATE,
                        RongIMHelper.OFFICE_ID, mImageUriList, true);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.share_private_message:
                Intent intent = new Intent();
                intent.setClass(this, ScreenMessageShareActivity.class);
                intent.setData(mImageUri);
                startActivity(intent);
                finish();
                overridePendingTransition(0, 0);
                break;
            case R.id.share_img_close:
                long last = Calendar.getInstance().getTimeInMillis();
                if ((last - 0L) > 3000) {
                    showCloseDialog();
                }
                break;
        }
    }

    /**
     * Opens the confirm dialog only when none is showing. Its left button has an empty body, and
     * its right button closes the screen.
     */
    private void showCloseDialog() {
        if (closeDialog == null || !closeDialog.isShowing()) {
            closeDialog = DialogCustom.showAlignCenterDoubleDialog(this, R.string.direct_exit_share,
                    R.string.sure, R.string.cancel, new DialogCustom.CustomDialogDouble() {
                @Override
                public void leftButtonClicked() {

                }

                @Override
                public void rightButtonClicked() {
                    // Dismissed before finish so the dialog window is not left attached to a
                    // finishing activity.
                    closeDialog.dismiss();
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the soft keyboard every time the screen comes to the front, using the decor view's
        // window token.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the shared static flag PublicUtils.isShowed to false whenever this screen pauses.
        PublicUtils.isShowed = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can complete a login-based share started by
        // startShareBitmap.
        initActivityResultSsoHandler(requestCode, resultCode, data);
    }

    /**
     * Does nothing until a click has created umShareUtil.
     */
    public void initActivityResultSsoHandler(int requestCode, int resultCode, Intent data) {
        if (umShareUtil != null) {
            umShareUtil.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    @Override
    public void shareSuccess(SHARE_MEDIA platform, String result) {
        // Success, failure and cancel all end the same way: a toast, then the screen closes with
        // no animation.
        ToastTools.showToast(this, "分享成功");
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void shareFailed(int typeFrom) {
        ToastTools.showToast(this, "分享失败");
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void shareCancel() {
        ToastTools.showToast(this, "分享取消");
        finish();
        overridePendingTransition(0, 0);
    }


    /**
     * True for any requested orientation other than SCREEN_ORIENTATION_LANDSCAPE, including
     * unspecified and sensor or reverse landscape.
     */
    public boolean isVertical() {
        return getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Decodes in two passes over the same URI. The first pass reads only the bounds to choose a
     * sample size, and the second does the real decode, whose result goes on to quality
     * compression.
     */
    public Bitmap getBitmapFormUri(Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ScreenShotActivity.this.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // The decoder reports -1 when it cannot read the stream, so a non-image URI yields null
        // here.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        // For example, a 1080x1920 portrait image takes the height branch: 1920/800 = 2.4,
        // truncated to 2, giving about 540x960. A 1920x1080 landscape image gives 1920/480 = 4. A
        // square image takes neither branch and keeps be = 1. The decoder may round the sample
        // size down to a power of two.
        if (originalWidth > originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (originalHeight / hh);
        }
        if (be <= 0)
            be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        // The stream is reopened because the bounds-only pass consumed the first one.
        input = ScreenShotActivity.this.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return compressImage(bitmap);//再进行质量压缩
    }

    /**
     * 质量压缩
     */
    public static Bitmap compressImage(Bitmap image) {
        // Starts from a full-quality JPEG. While the output is over 100 KB by integer division, it
        // re-encodes at options and then lowers options by 10. The first pass of the loop
        // therefore repeats quality 100, and then tries 90, 80, and so on. A 103424-byte result
        // gives 101 and loops again, while 102399 bytes gives 99 and stops.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        // The returned bitmap is decoded back from the JPEG bytes, so it carries JPEG loss and no
        // alpha. The input bitmap is not recycled here.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Finishes this screen when any component posts a ScreenShotCloseEvent.
     */
    @Subscribe
    public void closeActivity(ScreenShotCloseEvent event) {
        Log.i("yanyan", "-------screen---closeActivity----");
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // The back key opens the same confirmation as the close button instead of leaving at once.
        showCloseDialog();
    }
}
