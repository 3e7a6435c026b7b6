/*
 * Downloads a video, saves it locally, adds a watermark image and text carrying the user id, and
 * reports the whole job to an OnDownLoadListener. downVideo calls onStart and then
 * RetrofitUtil.downFile. When the download finishes, saveDownVideo writes the body to disk and, if
 * that works, the watermark step is posted to the activity's UI thread. Progress has two halves:
 * download bytes are halved against the content length, and watermark progress is mapped onto 50
 * to 100 of 100. onSuccess follows the flush of the watermarked file, while a failed download or
 * save calls onFail.
 */
package lx.travel.live.ui.smallvideo;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lx.travel.live.shortvideo.util.VideoWatermarkWrap;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.flutter.util.ProgressListener;

import okhttp3.ResponseBody;

/**
 * 视频下载
 *
 */
public class VideoDownLoadWrap {

    /**
     * Created on first use inside the UI-thread task and reused by later downloads; release()
     * frees it.
     */
    private VideoWatermarkWrap mVideoWatermarkWrap;

    public void downVideo(final String userId, final Activity activity, String url, final String musicNo, final OnDownLoadListener mOnDownLoadListener) {
        if (mOnDownLoadListener != null) {
            mOnDownLoadListener.onStart();
        }
        RetrofitUtil.downFile(url, new ProgressListener() {
            @Override
            public void onProgress(long currentBytes, long contentLength, boolean done) {
                if (mOnDownLoadListener != null) {
                    // Halving the bytes fills only the first half of the bar; for example 500 of
                    // 1000 bytes reports 250 of 1000, which is 25%.
                    mOnDownLoadListener.onProgress(currentBytes/2, contentLength, done);
                }
            }

            @Override
            public void onDownFinish(ResponseBody s) {
                // Writes the body to disk before anything is posted; a null file means the write
                // failed.
                final File downfile = saveDownVideo(s, musicNo);
                if (downfile != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mVideoWatermarkWrap == null) {
                                mVideoWatermarkWrap = new VideoWatermarkWrap(activity);
                            }
                            mVideoWatermarkWrap.addVideoWaterMark02(downfile.toString(), makingWatermark(activity, userId), String.format("ID: %s", userId), new VideoWatermarkWrap.OnAddWaterListener() {
                                @Override
                                public void compileVideoPath(final String path) {
                                    FileUtil.flushFile(path);
                                    if (mOnDownLoadListener != null) {
                                        mOnDownLoadListener.onSuccess();
                                    }
                                }

                                @Override
                                public void compileProgress(int progress) {
                                    LogApp.e("myl", "" + progress);
                                    if (mOnDownLoadListener != null) {
                                        // Maps watermark progress 0..100 onto 50..100 with integer
                                        // division; for example 41 becomes 20 + 50 = 70.
                                        mOnDownLoadListener.onProgress(progress/2 +50, 100,false);
                                    }
                                }
                            });
                        }
                    });

                } else {
                    if (mOnDownLoadListener != null) {
                        mOnDownLoadListener.onFail();
                    }
                }
            }

            @Override
            public void onDownFail() {
                if (mOnDownLoadListener != null) {
                    mOnDownLoadListener.onFail();
                }
            }
        });
    }

    private String makingWatermark(Activity activity, String userId) {
        // Renders the id text to a bitmap, saves it to the fixed "watermark" image path and
        // returns that path, so each call overwrites the previous image.
        Bitmap mBitmap = BitmapUtils.drawTextToLeftBottom(activity, String.format("ID: %s", userId), 12, 0xffffff, 0, 0);
        BitmapUtils.saveBitmapToLocalFile(FileUtil.getImagePath("watermark").toString(), mBitmap, true);
        return FileUtil.getImagePath("watermark").toString();
    }

    /**
     * Copies the response stream to FileUtil.getVideoPath(musicNo) in 2048-byte chunks. Any
     * IOException returns null, which downVideo reports as onFail; both streams are closed in
     * finally either way.
     */
    private File saveDownVideo(ResponseBody s, String musicNo) {
        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        OutputStream fos = null;
        File file = null;
        try {
            file = new File(FileUtil.getVideoPath(musicNo));
            is = s.byteStream();
            fos = new FileOutputStream(file);
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return file;
        } catch (IOException ignored) {
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException ignored) {
            }
        }
        return null;
    }

    /**
     * Checks for a local music file named "beijing_" plus musicNo.
     */
    private boolean isDownMusi(String musicNo) {
        return FileUtil.checkMusicFile("beijing_" + musicNo);
    }

    public void release() {
        if (mVideoWatermarkWrap != null) {
            mVideoWatermarkWrap.release();
        }
    }

    /**
     * Callbacks for one download; onProgress gets bytes during the download and a 0..100 scale
     * during watermarking.
     */
    public interface OnDownLoadListener {
        void onStart();

        void onSuccess();

        void onFail();

        void onProgress(long currentBytes, long contentLength, boolean done);

        void isDownMusic();
    }
}
