/*
 * Shows a picture and lets the user crop it as the home-page cover, then saves, uploads and
 * registers the crop. initView first calls initData, which reads the source and save paths from
 * the intent and reads the EXIF orientation. initData also loads the picture and builds a rotated
 * preview when the angle is non-zero. On confirm, cutAndUploadPicture takes the crop from
 * DragViewForCuttingPicture, writes it to the save path and uploads that file. On success it posts
 * a ShortVideoEvent with the returned URL and the crop, finishes the activity, and sends the URL
 * to the profile-update request.
 */
package lx.travel.live.widgets.clip;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.model.UpdatePersonInfoMode;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.uploadQiniu.UploadQiniuUtil;
import lx.travel.live.utils.uploadQiniu.UploadUtilQiniuDelegate;

import org.greenrobot.eventbus.EventBus;

/**
 * Description : 裁剪图片
 */

public class CutPictureOfUserHomePageCoverActivity extends TopBarBaseActivity implements View.OnClickListener {

    /**
     * 根据传图的路径和压缩后保存的路径
     */

    private String mImagePath;
    /**
     * Target file for the crop; it is taken only from the intent, with no fallback.
     */
    private String mImageSavePath = "";
    private Bitmap mBitmap;//加载后的部图
    private Bitmap mBitmapSave;//保存的图片（压缩之后的）
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private DragViewForCuttingPicture mDragView;
    private ImageView mImageView;
    /**
     * Set only when mImageRotation is non-zero; initView uses the same test to choose between this
     * and mBitmap.
     */
    private Bitmap mCorrectBitmap;//图片有旋转角度时，预览用的旋转后的图片
    private float mImageRotation;//图片旋转角度

    /**
     * 传递过来的PATH键
     */
    public static final String IMAGE_PATH = "image_path";
    public static final String IMAGE_SAVE_PATH = "save_image_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set before super.onCreate, because requestWindowFeature has to precede setting the
        // content view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initData() {
        mImagePath = getIntent().getStringExtra(IMAGE_PATH);
        mImageSavePath = getIntent().getStringExtra(IMAGE_SAVE_PATH);
        mBitmapSave = BitmapUtils.loadBitmap(mImageSavePath, false);
        // With no source path, mBitmap stays null, so onClick ignores confirm and the user can
        // only cancel.
        if (!TextUtils.isEmpty(mImagePath)) {
            mImageRotation = readPictureDegree(mImagePath);
            mBitmap = BitmapUtils.loadBitmap(mImagePath, false);
            // readPictureDegree returns only 0, 90, 180 or 270, so this exact float comparison
            // holds. Any non-zero angle gets a preview rotated by that angle.
            if (mImageRotation != 0) {
                mCorrectBitmap = rotateBitmap(mBitmap, mImageRotation);
            }
        }

        LogApp.e("图片方向:", mImageRotation + "");
    }

    /**
     * initial widget of layout
     */
    private void initView() {
        initData();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        mDragView = (DragViewForCuttingPicture) findViewById(R.id.choice_martrix_view);
        mTvConfirm = ((TextView) findViewById(R.id.tv_confirm));
        mTvConfirm.setOnClickListener(this);
        mTvCancel = ((TextView) findViewById(R.id.tv_cancel));
        mTvCancel.setOnClickListener(this);

        mImageView = (ImageView) findViewById(R.id.imageView);

        // A photo tagged ROTATE_90 is previewed from mCorrectBitmap, already turned 90 degrees;
        // otherwise the raw bitmap is shown.
        if (mImageRotation != 0) {
            mImageView.setImageBitmap(mCorrectBitmap);
        } else {
            mImageView.setImageBitmap(mBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (mBitmap != null) {
                    cutAndUploadPicture();
                }

                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    private void cutAndUploadPicture() {
        // Crops from the drag view's current state, not from mBitmap, then writes the crop at
        // quality 50 so the uploader can read it from mImageSavePath.
        final Bitmap mTheCutBitmap = mDragView.getBitmap(this);
        BitmapUtils.saveBitmapToLocalFile(mImageSavePath, mTheCutBitmap, 50, false);

        // Both upload callbacks hide this dialog; on success, updateUserInfomation hides it again
        // when its request completes.
        showProgressDialog(R.string.progress_dialog_tip_type10);
        UploadQiniuUtil mUploadQiniuUtil = new UploadQiniuUtil(mActivity, new UploadUtilQiniuDelegate() {

            @Override
            public void uploadPhotoSuccess(String imageUrl) {
                // 上传图片
                hideProgressDialog();
                ToastTools.showToast(mActivity, "提交成功");
                ShortVideoEvent mShortVideoEvent = new ShortVideoEvent(1);
                mShortVideoEvent.setUserVideoCoverUrl(imageUrl);
                mShortVideoEvent.setmBackType(1);//上传的是普通主页封面
                // The crop goes to event subscribers as-is and is not recycled here, since they
                // may still draw it.
                mShortVideoEvent.setVideoBitmap(mTheCutBitmap);
                EventBus.getDefault().post(mShortVideoEvent);
                // finish only schedules teardown, so the profile update below is still sent after
                // it.
                finish();

                updateUserInfomation(imageUrl);
            }

            @Override
            public void uploadPhotoProgress(double percent) {

            }

            @Override
            public void uploadFailed() {
                hideProgressDialog();
                ToastTools.showToast(mActivity, "提交失败,请重试");
            }
        });
        mUploadQiniuUtil.upLoadSingleFileRequest(mImageSavePath, "1");
    }

    private void updateUserInfomation(String url) {
        UpdatePersonInfoMode updatePersonInfoMode = new UpdatePersonInfoMode();
        // backtype "1" matches the event's back type 1, which marks an ordinary home-page cover.
        updatePersonInfoMode.back = url;
        updatePersonInfoMode.backtype = "1";

        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).updatauserinfo(RequestJsonBody.getInstance().getRequestBody(updatePersonInfoMode)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> information) {
                        hideProgressDialog();
                        UserVo userVo = information.data;
                    }

                    @Override
                    public int onFailure(String message, String errorCode) {
                        hideProgressDialog();
                        return RESULT_SELF;
                    }
                });
    }


    /**
     * 获取旋转角度
     */
    public static float readPictureDegree(String path) {
        // Maps the EXIF orientation to clockwise degrees, e.g. ROTATE_90 gives 90. Only 0, 90, 180
        // and 270 can come back: a missing tag reads as NORMAL, mirrored orientations fall through
        // the switch, and an unreadable file is caught, all giving 0.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return degree;
    }

    /**
     * 旋转
     */
    public static Bitmap toturn(Bitmap bmp) {
        // Turns the bitmap 90 degrees clockwise, so width and height swap, e.g. 400x300 becomes
        // 300x400; the true flag filters the resampled pixels.
        Matrix matrix = new Matrix();
        matrix.postRotate(90); /*翻转90度*/
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        return Bitmap.createBitmap(bmp, 0, 0, width, height, matrix, true);
    }

    /**
     * Returns a new bitmap turned by the given degrees, which leaves bmp in place; at 90 or 270
     * the output's width and height swap.
     */
    private static Bitmap rotateBitmap(Bitmap bmp, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cut_picture_of_user_home_page_cover;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
