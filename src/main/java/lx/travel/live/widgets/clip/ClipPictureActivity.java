/*
 * Lets the user position and clip a picture, then saves the clip to disk and returns RESULT_OK.
 * onCreate resolves the source path and output paths from the intent, falling back to
 * local-storage defaults. It then calls loadImage, which decodes the picture at half the screen
 * size. The load callback posts to the main-thread handler to hand the bitmap to ImageViewTouch,
 * which is linked to the ClipView frame. Confirm takes the framed region from ClipView and passes
 * it to generateUploadUserPhotoToLocal, which writes the files and recycles the bitmaps.
 */
package lx.travel.live.widgets.clip;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import lx.travel.live.LocalStorageUtil;
import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.lib.fresco.ImageLoader;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;

/**
 * 切图
 */
public class ClipPictureActivity extends Activity {
	private static final String TAG = "ClipPictureActivity";
	private ClipView mClipView;
	private LocalStorageUtil mLocalStorageUtil;
	/**
	 * Screen width and the height without the status bar; loadImage halves both to get the decode
	 * target size.
	 */
	private int userPhotoBgSampleWidth;
	private int userPhotoBgSampleHeight;
	private String imgPath;// 当前编辑图片的地址
	private View image_btn_sure;
	/**
	 * These key values match the literal strings onCreate reads from the intent, so callers can
	 * use either.
	 */
	public final static String IMAGE_SAVE_PATH = "save_image_path";//最后保存头像的路径
	public final static String IMAGE_SAVE_SAMELL_PATH = "save_image_samll_path";//保存小头像的路径
	 public String save_image_path = "";//最后保存头像的路径
	 public String save_image_small_path = "";//最后保存的小头像路径
	private View userPhotoLoadingBg;

	/**
	 * Holds the latest clipped bitmap so onDestroy can recycle it if it is still alive; the
	 * isRecycled checks stop a second recycle.
	 */
	Bitmap fianBitmap;
	private ImageViewTouch mImageViewTouch;

	OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
		@Override
		public void onClickLimit(View v) {
			switch (v.getId()) {
				case R.id.image_btn_cancel:
					try {
						// On cancel the clip is fetched and then recycled straight away, so
						// nothing is written and no result is set before finish.
						fianBitmap = mClipView.getBitmap(ClipPictureActivity.this);
					} catch (Exception e) {
						ToastTools.showToast(ClipPictureActivity.this, "处理图片失败，请重试");
					}

					if (fianBitmap != null && !fianBitmap.isRecycled()) {
						fianBitmap.recycle();
						fianBitmap = null;
					}
					finish();
					break;


				case R.id.image_btn_sure:
					try {
						fianBitmap = mClipView.getBitmap(ClipPictureActivity.this);
						// generateUploadUserPhotoToLocal recycles this same bitmap object, so by
						// onDestroy fianBitmap is already recycled and its check skips it.
						generateUploadUserPhotoToLocal(fianBitmap);
					} catch (Exception e) {
						ToastTools.showToast(ClipPictureActivity.this, "处理图片失败，请重试");
						return;
					}

					// RESULT_OK is set only when the clip and save above did not throw. The intent carries
					// no extras; the output sits at save_image_path.
					Intent intent = new Intent();
					setResult(Activity.RESULT_OK, intent);
					finish();
					break;
			}
		}
	};

	/**
	 * Built during activity construction, so posted runnables run on the main thread.
	 */
	private Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setToDefaults resets values such as font scale to 1, so the layout inflated below
		// ignores the system font size.
		keepFontSize();
		mLocalStorageUtil = ThisApplication.getInstance().getLocalStorageUtil();
		userPhotoBgSampleWidth = DeviceInfoUtil.getScreenWidth(this);
		userPhotoBgSampleHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(this);

		setContentView(R.layout.act_clip_main);

		mImageViewTouch = findViewById(R.id.imageviewTouch);
		mImageViewTouch.setBackgroundColor(Color.BLACK);
		mClipView = findViewById(R.id.clipview);


		findViewById(R.id.image_rotaion).setOnClickListener(new OnClickLimitListener() {
			@Override
			public void onClickLimit(View v) {
				if (mImageViewTouch != null) {
					mImageViewTouch.rotationImage(90);
				}
			}
		});


		Intent intent = getIntent();
		if (null != intent) {
			// 获取图片信息
			imgPath = intent.getStringExtra("img_path");
			save_image_path = intent.getStringExtra("save_image_path");
			save_image_small_path = intent.getStringExtra("save_image_samll_path");
		}
		// Empty or missing extras fall back to the local-storage paths, so both paths are set
		// before loadImage runs.
		if (StringUtil.isEmpty(save_image_path)) {
			save_image_path = mLocalStorageUtil.getUploadUserPhotoHandledFilePath();
		}
		if (StringUtil.isEmpty(imgPath)) {
			// 获取图片信息
			imgPath = mLocalStorageUtil.getUploadUserPhotoTempFilePath();
		}

		userPhotoLoadingBg = findViewById(R.id.user_photo_loading_bg);

		image_btn_sure = findViewById(R.id.image_btn_sure);
		image_btn_sure.setOnClickListener(mOnClickLimitListener);
		findViewById(R.id.image_btn_cancel).setOnClickListener(mOnClickLimitListener);
		loadImage();
	}

	private void loadImage() {
		// With a 1080x1920 screen area, the bitmap is requested at 540x960.
		ImageLoader.reLoadSizeImageBitmap(this, "file://" + imgPath, userPhotoBgSampleWidth / 2, userPhotoBgSampleHeight / 2, new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
				if (resource != null) {
					// The view work is queued rather than done inline, so the checks inside
					// re-test the views that onDestroy may have nulled in the meantime.
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (mImageViewTouch == null || mClipView == null || (resource == null || resource.isRecycled())) {
								ToastTools.showToast(ClipPictureActivity.this, "图片处理失败");
								finish();
								return;
							}

							mImageViewTouch.setmClipView(mClipView);
							mImageViewTouch.setImageBitmapResetBase(resource, true);
							mImageViewTouch.setFocusableInTouchMode(true);
							mImageViewTouch.setupOnTouchListeners();
							// Hides the loading overlay only once the bitmap is shown.
							userPhotoLoadingBg.setVisibility(View.GONE);
						}
					});
				} else {
					ToastTools.showToast(ClipPictureActivity.this, "图片处理失败");
					finish();
				}
			}
		});
	}

	/**
	 * Writes the clip to save_image_path at quality 50. Only when a small path is given, it also
	 * writes a 200x200 copy at quality 50. Both bitmaps are recycled afterwards, so the caller
	 * must not use handledBitmap after this returns.
	 */
	private void generateUploadUserPhotoToLocal(Bitmap handledBitmap) {
		// save original pic
		BitmapUtils.saveBitmapToLocalFile(save_image_path, handledBitmap, 50, false);

		if (!TextUtils.isEmpty(save_image_small_path)) {
			//save small pic
			Bitmap littleBitmap = BitmapUtils.resizeImage(handledBitmap, 200, 200);
			BitmapUtils.saveBitmapToLocalFile(save_image_small_path, littleBitmap, 50, false);

			if (null != littleBitmap && !littleBitmap.isRecycled()) {
				littleBitmap.recycle();
			}
		}

		if (null != handledBitmap && !handledBitmap.isRecycled()) {
			handledBitmap.recycle();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (fianBitmap != null && !fianBitmap.isRecycled()) {
			fianBitmap.recycle();
			fianBitmap = null;
		}
		if (null != mClipView) {
			mClipView = null;
		}
		if (null != mImageViewTouch) {
			mImageViewTouch.destroyDrawingCache();
			mImageViewTouch = null;
		}
	}

	private void keepFontSize() {
		final Resources res = getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
