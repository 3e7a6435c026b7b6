/*
 * Shows a user-picked image for cropping, then saves the cropped result to files whose paths the
 * caller passes in the intent. onCreate resets the font configuration, reads the intent extras,
 * wires the two buttons and only then decodes the image. The image is decoded at half size and
 * turned upright from its EXIF orientation before it goes into the clip layout. Confirm clips the
 * image, writes it (plus an optional 200x200 copy), recycles the bitmaps and finishes with
 * RESULT_OK. Cancel answers any pending Flutter result with an empty string.
 */
package lx.travel.live.widgets.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.io.IOException;

import lx.travel.live.LocalStorageUtil;
import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;

/**
 * 裁剪客户端图片
 */
public class CutActivity extends Activity implements View.OnClickListener {
    /**
     * Intent extra keys for the full-size and small output paths; callers must use these exact
     * strings, misspelling included.
     */
    public static final String
            IMAGE_SAVE_SAMELL_PATH = "save_image_samll_path",
            IMAGE_SAVE_PATH = "save_image_path";

    private int userPhotoBgSampleWidth, userPhotoBgSampleHeight;
    public String save_image_path = "";
    public String save_image_small_path = "";
    public static int CUTFLAG = 0;
    private String imagesPath;
    private ClipImageLayout clipImageLayout;
    private LocalStorageUtil mLocalStorageUtil;
    private TextView tvSelect, tvCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView so the layout inflates with the reset configuration.
        keepFontSize();
        setContentView(R.layout.activity_cut);
        // Order matters: fillData reads imagesPath from initData and clipImageLayout from
        // initView.
        initData();
        initView();
        fillData();
    }

    private void initData() {
        mLocalStorageUtil = ThisApplication.getInstance().getLocalStorageUtil();
        // The "img_path" extra is required, because fillData builds a File from it with no
        // fallback.
        imagesPath = getIntent().getStringExtra("img_path");
        save_image_path = getIntent().getStringExtra(IMAGE_SAVE_PATH);
        save_image_small_path = getIntent().getStringExtra(IMAGE_SAVE_SAMELL_PATH);
        // Only the full-size path gets a default. An absent small path stays empty, and that makes
        // generateUploadUserPhotoToLocal skip the thumbnail.
        if (StringUtil.isEmpty(save_image_path)) {
            save_image_path = mLocalStorageUtil.getUploadUserPhotoHandledFilePath();
        }

        userPhotoBgSampleWidth = DeviceInfoUtil.getScreenWidth(this);
        userPhotoBgSampleHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(this);
    }

    private void initView() {
        this.clipImageLayout = (ClipImageLayout) findViewById(R.id.activity_cut_clipimate);

        tvSelect = (TextView) findViewById(R.id.image_btn_sure);
        tvCancel = (TextView) findViewById(R.id.image_btn_cancel);
        tvSelect.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    private void fillData() {
        File file = new File(imagesPath);
        Bitmap bitmap = null;
        BitmapFactory.Options option = new BitmapFactory.Options();
        // A 300 KB decode buffer. With inSampleSize 2, a 4000x3000 photo decodes to 2000x1500, a
        // quarter of the pixels.
        option.inTempStorage = new byte[300 * 1024];
        // 缩放为原来的1/2
        option.inSampleSize = 2;
        option.inPurgeable = true;
        option.inInputShareable = true;

        // The orientation is read from the file itself, because decodeFile does not apply EXIF
        // rotation.
        int degree = getBitmapDegree(file.getAbsolutePath());

        // Decoding is retried once after a GC. A second OutOfMemoryError finishes the activity
        // without setting a result, so no image is shown.
        try {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), option);
        } catch (OutOfMemoryError err) {
            try {
                System.gc();
                System.runFinalization();
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), option);
            } catch (OutOfMemoryError err2) {
                System.gc();
                System.runFinalization();
                finish();
                return;
            }
        }
        // Degree 0 covers both normal and unrecognised orientations, so the bitmap is shown as
        // decoded.
        if (degree == 0) {
            clipImageLayout.setImage(bitmap);
        } else {
            Bitmap rotatedBitmap = null;
            try {
                rotatedBitmap = rotateBitmapByDegree(bitmap, degree);
            } catch (OutOfMemoryError err2) {
                if (null == bitmap) {
                    System.gc();
                    System.runFinalization();
                    rotatedBitmap = rotateBitmapByDegree(bitmap, degree);
                }
            }
            // If rotation fails inside rotateBitmapByDegree, it hands back the unrotated bitmap,
            // so an image still gets set.
            clipImageLayout.setImage(rotatedBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.image_btn_cancel:
                Log.e("cut", "" + ThisApplication.getInstance().pendingFlutterResult);
                // The empty string tells the Flutter caller that nothing was cropped. The field is
                // then cleared so the same result is never answered twice.
                if (ThisApplication.getInstance().pendingFlutterResult != null) {
                    ThisApplication.getInstance().pendingFlutterResult.success("");
                }
                ThisApplication.getInstance().pendingFlutterResult = null;
                finish();
                break;
            case R.id.image_btn_sure:
                try {
                    // On any exception the toast is shown and break keeps the activity open with
                    // no result, so the user can press confirm again.
                    generateUploadUserPhotoToLocal(clipImageLayout.clip());
                } catch (Exception e) {
                    ToastTools.showToast(this, "处理图片失败，请重试");
                    break;
                }
                // The result intent is empty. The caller reads the output from the paths it
                // supplied, or from the default upload path.
                Intent it = new Intent();
                setResult(RESULT_OK, it);
                finish();
                break;
        }
    }

    /**
     * 将图片的bitmap进行压缩保存到本地
     */
    private void generateUploadUserPhotoToLocal(Bitmap mCurrentBitmap) {
        // 保存裁剪后的bitmap
        BitmapUtils.saveBitmapToLocalFile(save_image_path, mCurrentBitmap, 50, false);

        // 生成200*200的图片
        if (!TextUtils.isEmpty(save_image_small_path)) {
            // The thumbnail is built from the clipped bitmap before that bitmap is recycled
            // further down. Moving the recycle above this line would break the resize.
            Bitmap copyBitmap = BitmapUtils.resizeImage(mCurrentBitmap, 200, 200);
            BitmapUtils.saveBitmapToLocalFile(save_image_small_path, copyBitmap, 50, false);
            if (copyBitmap != null && !copyBitmap.isRecycled()) {
                copyBitmap.recycle();
            }
        }

        // Recycling happens only after both saves are done, because each save reads mCurrentBitmap
        // or a copy made from it.
        if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled()) {
            mCurrentBitmap.recycle();
        }
    }

    /**
     * 读取照片旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public int getBitmapDegree(String path) {
        int degree = 0;
        try {
            // 从指定路径下读取图片，并获取其EXIF信息
            ExifInterface exifInterface = new ExifInterface(path);
            // 获取图片的旋转信息
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees. Flipped or transposed orientations
            // fall to the default and give 0, as does an IOException.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap returnBm = null;

        // 根据旋转角度，生成旋转矩阵
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // If createBitmap runs out of memory, the original bitmap is returned unrotated rather
        // than null. A 90-degree turn of a 2000x1500 bitmap gives 1500x2000.
        if (returnBm == null) {
            returnBm = bm;
        }
        // The source is recycled only when a new bitmap was made, so the bitmap handed back is
        // never recycled.
        if (bm != returnBm) {
            bm.recycle();
        }
        return returnBm;
    }

    /**
     * setToDefaults resets fontScale to 1.0, so the system font-size setting does not enlarge this
     * screen's text.
     */
    private void keepFontSize() {
        Resources res = getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
