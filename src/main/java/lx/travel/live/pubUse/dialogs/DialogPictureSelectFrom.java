/*
 * Shows a bottom-sheet chooser for album photo, camera, album video, an optional VIP entry and
 * cancel, then turns the picked image into a saved file that is reported through
 * PictureSelectLinsten.pickPictureFinish. The album choice starts an ACTION_PICK activity. The
 * camera choice hands off to the listener's checkPermission, and pickPictureFromdTake writes the
 * shot to the upload temp file. The host activity must forward its onActivityResult here. Results
 * then go either to CutActivity for cropping, or to notClipResult, which reloads the image at
 * screen size and saves it. The flags isNeedClip, isGallery, isCoverPic and isCancel are shared
 * across these steps and decide the route.
 */
package lx.travel.live.pubUse.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.growingio.android.sdk.agent.VdsAgent;

import java.io.File;
import java.io.IOException;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.contans.Global;
import lx.travel.live.lib.fresco.ImageLoader;
import lx.travel.live.liveRoom.utils.StartPublishLiveWarp;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.shortvideo.ui.activity.SelectVideoActivity;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.clipimage.CutActivity;

public class DialogPictureSelectFrom {

    private Activity context;
    private AlertDialog dialog;
    /**
     * Request codes matched by onActivityResult. They are final and constant-initialised, so they
     * can serve as switch labels. The host must pass them through unchanged.
     */
    final int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 1001;
    final int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 1002;
    final int REQUEST_CODE_PICK_PHOTO_FINISH = 1003;
    final int REQUEST_NEED_REFLESH = 1004;
    final int REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS = 1005;


    private String saveImagePath;

    private TextView tv_dialog_title, tv_open_vip;
    private String title;
    /**
     * Controls whether the album-video row is visible. dialogDismiss resets it to false, so
     * callers must set it again before each show.
     */
    private boolean isShowVideoAlbum;

    //选择头像还是封面照片
    private boolean isCoverPic;
    private Handler mhandler;
    /**
     * When true, a picked or shot photo goes to CutActivity. When false, it is only resized and
     * saved. showDialog() resets it to true, while showDialog(boolean) sets it explicitly.
     */
    private boolean isNeedClip = true;
    /**
     * Set to true just before each CutActivity launch. The crop result uses it to choose between
     * reporting the handled path directly and re-saving the temp photo. In this code only
     * setGallery clears it.
     */
    boolean isGallery;
    /**
     * Set only by the third constructor. When present, the camera button stops the preview first
     * and delays the permission check.
     */
    StartPublishLiveWarp.StartPublishCallBack mStartPublishCallBack;
    PictureSelectLinsten mPictureSelectLinsten;

    public boolean isGallery() {
        return isGallery;
    }

    public void setGallery(boolean gallery) {
        isGallery = gallery;
    }

    public boolean isCoverPic() {
        return isCoverPic;
    }

    public void setCoverPic(boolean coverPic) {
        isCoverPic = coverPic;
    }

    public DialogPictureSelectFrom(Activity context, PictureSelectLinsten pictureSelectLinsten) {
        this.context = context;
        this.mPictureSelectLinsten = pictureSelectLinsten;
    }

    /**
     * The int argument is not stored, so this behaves like the two-argument constructor.
     */
    public DialogPictureSelectFrom(Activity context, PictureSelectLinsten pictureSelectLinsten, int type) {
        this.context = context;
        this.mPictureSelectLinsten = pictureSelectLinsten;
    }

    public DialogPictureSelectFrom(Activity context, PictureSelectLinsten pictureSelectLinsten, StartPublishLiveWarp.StartPublishCallBack startPublishCallBack) {
        this.context = context;
        this.mPictureSelectLinsten = pictureSelectLinsten;
        mStartPublishCallBack = startPublishCallBack;
    }

    /**
     * Starts true. The dismiss listener sends an empty success to pendingFlutterResult only while this is true.
     * Each choice button clears it before dismissing. The cancel button and showDialog() set it back to true.
     */
    boolean isCancel=true;//判断是否取消相机选取

    /**
     * Does nothing for a missing or finishing activity. The layout and content are applied after
     * showing, because AlertDialog installs its own layout on first show, which would replace a
     * view set earlier.
     */
    public void showDialog() {
        if (context == null || context.isFinishing())
            return;
        isNeedClip = true;
        isCancel = true;
        dialog = generateLoginDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(ThisApplication.getInstance().pendingFlutterResult!=null&&isCancel){
                    ThisApplication.getInstance().pendingFlutterResult.success("");
                    // Cleared after answering, so a pending result gets at most one reply from
                    // here.
                    ThisApplication.getInstance().pendingFlutterResult = null;
                    Log.e("wjc","result1");
                }
            }
        });
        VdsAgent.showDialog(dialog);
        setDialoglayout();
        setDialogContentView();
    }

    /**
     * A null or empty title keeps whatever title was set before. Title is never cleared, so it
     * also affects later plain showDialog() calls.
     */
    public void showDialog(String title) {
        if (!TextUtils.isEmpty(title))
            this.title = title;
        showDialog();
    }

    public void setShowVideoAlbum(boolean showVideoAlbum) {
        isShowVideoAlbum = showVideoAlbum;
    }

    /**
     * Unlike showDialog(), this checks no finishing state and registers no dismiss listener, so
     * pendingFlutterResult is not notified from here.
     */
    public void showDialog(boolean isNeedClip) {
        this.isNeedClip = isNeedClip;
        dialog = generateLoginDialog();
        VdsAgent.showDialog(dialog);
        setDialoglayout();
        setDialogContentView();
    }

    /**
     * Builds an empty AlertDialog; the real content is placed on its window by
     * setDialogContentView.
     */
    private AlertDialog generateLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        return builder.create();
    }

    /**
     * Makes the dialog full display width, anchored at the bottom, with a 50% dim, and cancelable
     * by outside touch or back.
     */
    private void setDialoglayout() {
        @SuppressWarnings("deprecation")
        WindowManager windowManager = context.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); //设置宽度
        // Assignment, not addFlags: the window's previous flags are replaced by FLAG_DIM_BEHIND
        // alone, which dimAmount depends on.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);

    }

    private void setDialogContentView() {
        View view = View.inflate(context, R.layout.dialog_pick, null);
        TextView tvAlbumVideo = (TextView) view.findViewById(R.id.tv_album_video);
        if (!isShowVideoAlbum)
            tvAlbumVideo.setVisibility(View.GONE);
        else
            tvAlbumVideo.setVisibility(View.VISIBLE);
        TextView tvAlbum = (TextView) view.findViewById(R.id.tv_album);
        tvAlbum.setText(R.string.pickimagefrom_album);
        TextView tvTake = (TextView) view.findViewById(R.id.tv_take);
        tvTake.setText(R.string.pickimagefrom_talk);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (TextUtils.isEmpty(title)) {
            tv_dialog_title.setVisibility(View.GONE);
        } else {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(title);
        }
        tv_open_vip = (TextView) view.findViewById(R.id.tv_open_vip);
        // The VIP button follows the title. It appears only when a title is set and
        // Global.ISPAYSWITCH is on, and otherwise is hidden and disabled.
        if (TextUtils.isEmpty(title)) {
            tv_open_vip.setVisibility(View.GONE);
        } else {
            tv_open_vip.setVisibility(View.VISIBLE);
            tv_open_vip.setText(R.string.open_vip);
            if (!Global.ISPAYSWITCH) {
                tv_open_vip.setVisibility(View.GONE);
                tv_open_vip.setEnabled(false);
            }
            tv_open_vip.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View view) {
                    if (mPictureSelectLinsten != null)
                        mPictureSelectLinsten.toVIP();
                    dialogDismiss();
                }
            });
        }
        tvCancel.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                isCancel=true;
                dialogDismiss();
            }
        });

        tvAlbum.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                // Cleared before dismissing so the dismiss listener sees a real choice and does
                // not answer pendingFlutterResult with an empty result.
                isCancel=false;
                dialogDismiss();
                pickPictureFromdAlbum();
            }
        });

        tvAlbumVideo.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                isCancel=false;
                dialogDismiss();
                // Opened with startActivity, so no result comes back here.
                // REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS is only produced by pickVideoFromdAlbum.
                Intent intent = new Intent(context, SelectVideoActivity.class);
                intent.putExtra("Type", 1);
                context.startActivity(intent);
            }
        });

        tvTake.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                isCancel=false;
                dialogDismiss();
                // In the publish flow the preview is stopped first, and checkPermission runs 500
                // ms later on a Handler bound to the clicking (UI) thread.
                if (mStartPublishCallBack != null) {
                    mStartPublishCallBack.stopPreViewWithPick();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPictureSelectLinsten.checkPermission();
                        }
                    }, 500);
                } else {
                    mPictureSelectLinsten.checkPermission();
                }
            }
        });

        dialog.getWindow().setContentView(view);
    }

    /**
     * 相机图片获取
     */
    public void pickPictureFromdTake() {
        // Ensures the temp upload file exists for the camera to write into. A createNewFile
        // failure is only printed. The camera branch of onActivityResult later reads this same
        // temp path.
        File localPhotoFile = new File(ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoTempFilePath());
        try {
            localPhotoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri photoUri = Uri.fromFile(localPhotoFile);
        Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (Build.VERSION.SDK_INT > 23) {
            photoUri = FileProvider.getUriForFile(context, "lx.travel.live", localPhotoFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        context.startActivityForResult(cameraIntent, REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
    }


    /**
     * 相册图片获取
     */
    public void pickPictureFromdAlbum() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            context.startActivityForResult(intent, REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
        } catch (Exception e) {
            e.printStackTrace();
            ToastTools.showToast(context, "手机上未安装图库");
        }

    }

    /**
     * 相册视频获取
     */
    public void pickVideoFromdAlbum() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
            context.startActivityForResult(intent, REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS);
        } catch (Exception e) {
            e.printStackTrace();
            ToastTools.showToast(context, "手机上未安装图库");
        }

    }

    /**
     * 需要在act中的onActivityReult中调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host's onActivityResult. Non-OK results and unknown request
        // codes fall through with no effect. filePath is the cover-photo output used by the
        // cover-crop and video branches.
        Uri originaluri;
        String imagePath = "";
        String filePath = ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPageCoverPhotoPath();
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS:// 相册返回值处理
                if (resultCode == Activity.RESULT_OK) {
                    // Runs before any getUploadUserPhotoHandledFilePath call in this branch, so
                    // the crop target and the notClipResult target both see the path as it is
                    // after this update.
                    ThisApplication.getInstance().getLocalStorageUtil().updateUploadUserPhotoHandledFilePath(context);
                    try {
                        originaluri = data.getData();
                        String scheme = originaluri.getScheme();// content或者file
                        // A content URI is resolved to a file path through the DATA column, and a
                        // file URI is used as-is. Any other scheme leaves imagePath as "".
                        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                            String[] proj = {MediaStore.Images.Media.DATA};
                            // 好像是android多媒体数据库的封装接口，具体的看Android文档
                            Cursor cursor = context.getContentResolver().query(originaluri, proj, null, null, null);
                            try {
                                //按我个人理解 这个是获得用户选择的图片的索引值
                                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                //将光标移至开头 ，这个很重要，不小心很容易引起越界
                                cursor.moveToFirst();
                                //最后根据索引值获取图片路径
                                imagePath = cursor.getString(column_index);
                            } finally {
                                if (cursor != null)
                                    cursor.close();
                            }
                        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                            imagePath = originaluri.getPath();
                        }

                        // Cover pictures always go to the cover cropper writing to filePath,
                        // whatever isNeedClip is.
                        if (isCoverPic) {
                            PublicUtils.goCutPictureOfUserHomePageCoverActivity(context, imagePath, filePath);
                        } else {
                            BitmapFactory.Options op = new BitmapFactory.Options();
                            op.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(imagePath, op);
                            String imageType = op.outMimeType;

                            if (isNeedClip) {
                                isGallery = true;
                                Intent i = new Intent();
                                i.putExtra("img_path", imagePath);
                                i.putExtra("save_image_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath());
                                // Only the album route also passes a small-image output path to
                                // CutActivity.
                                i.putExtra("save_image_samll_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoSharePath());
                                i.setClass(context, CutActivity.class);
                                context.startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
                            } else {
                                notClipResult(imagePath, ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath());
                            }
                        }
                    } catch (Exception e) {
                        ToastTools.showToast(context, context.getString(R.string.pcikimagefrom_system_album));
                    }
                }
                break;
            case REQUEST_CODE_PICK_PHOTO_FROM_CAMERA:// 调用相机拍照
                if (resultCode == Activity.RESULT_OK) {
                    ThisApplication.getInstance().getLocalStorageUtil().updateUploadUserPhotoHandledFilePath(context);
                    if (isCoverPic) {
                        // Reads the temp file that pickPictureFromdTake asked the camera to fill.
                        PublicUtils.goCutPictureOfUserHomePageCoverActivity(context, ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoTempFilePath(), filePath);
                    } else {
                        if (isNeedClip) {
                            isGallery = true;
                            Intent i = new Intent();
                            i.putExtra("img_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoTempFilePath());
                            i.putExtra("save_image_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath());
                            i.setClass(context, CutActivity.class);
                            context.startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
                        } else {
                            notClipResult(ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoTempFilePath(), ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath());
                        }
                    }
                }
                break;
            case REQUEST_CODE_PICK_PHOTO_FINISH:// 裁剪返回值处理
                if (resultCode == Activity.RESULT_OK) {
                    String savePath = ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoHandledFilePath();
                    // isGallery is true after any crop launched from this class, so the listener
                    // gets the cropped, handled path. Otherwise the temp photo is re-saved to that
                    // path first.
                    if (isGallery) {
                        if (mPictureSelectLinsten != null)
                            mPictureSelectLinsten.pickPictureFinish(savePath);
                    } else {
                        notClipResult(ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPhotoTempFilePath(), savePath);
                    }
                }
                break;
            case REQUEST_CODE_PICK_VIDEO_FROM_ALBUMS:// 相册视频返回值处理
                if (resultCode == Activity.RESULT_OK) {
                    // The returned intent is not read. The cover-photo path serves as both the
                    // crop input and the output.
                    filePath = ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPageCoverPhotoPath();
                    if (isNeedClip) {
                        isGallery = true;
                        Intent i = new Intent();
                        i.putExtra("img_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPageCoverPhotoPath());
                        i.putExtra("save_image_path", ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPageCoverPhotoPath());
                        i.setClass(context, CutActivity.class);
                        context.startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
                    } else {
                        notClipResult(ThisApplication.getInstance().getLocalStorageUtil().getUploadUserPageCoverPhotoPath(), filePath);
                    }
                }
                break;
            default:
                break;

        }
    }


    private void notClipResult(String oldPath, final String saveImgPath) {
        String realImgPath = "file://" + oldPath;
        ImageLoader.reLoadSizeImageBitmap(context, realImgPath, DeviceInfoUtil.getScreenWidth(context), DeviceInfoUtil.getScreenHeightWithoutStatusBar(context), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                generateUploadUserPhotoToLocal(saveImgPath, resource);
                            }
                        });
                    }
                }
        );
    }

    /**
     * Writes the bitmap to saveImgPath, recycles it, then reports the path. The bitmap must not be
     * used after this call.
     */
    private void generateUploadUserPhotoToLocal(final String saveImgPath, final Bitmap bitmap) {
        BitmapUtils.saveBitmapToLocalFile(saveImgPath, bitmap, 50, false);
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
        if (mPictureSelectLinsten != null)
            mPictureSelectLinsten.pickPictureFinish(saveImgPath);
    }

    /**
     * Does nothing when no dialog is showing. Nulling dialog makes isShowing() return false until
     * the next show.
     */
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
            isShowVideoAlbum = false;
        }
    }

    public boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }


    /**
     * Host callbacks. pickPictureFinish receives the saved image path, checkPermission is called
     * by the camera button, and toVIP is called by the VIP button.
     */
    public interface PictureSelectLinsten {
        void pickPictureFinish(String savePath);

        void checkPermission();

        void toVIP();
    }


}
