/*
 * Downloads a resource over the network into a fixed folder on external storage and reports
 * progress and the result to an optional listener. downLoadFile calls onStart at once on the
 * caller's thread and hands the URL to RetrofitUtil. When the download finishes, saveDownMusic
 * writes the body to the path that getDownLoadFilePath builds, and every later callback is posted
 * through the one shared Handler. isDownLoaded builds the same path from the same type, id and
 * suffix, so a file saved with those values is found by passing them again.
 */
package lx.travel.live.shortvideo.util;

import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.flutter.util.ProgressListener;

import okhttp3.ResponseBody;

/**
 * 名称 FileDownLoader
 * 描述 下载音乐/贴纸资源工具类
 **/
public class FileDownLoader {

    /**
     * Created lazily; getInstance checks it once outside the class lock and once inside, so only
     * the first callers contend for the lock.
     */
    private static FileDownLoader mFileDownLoader;
    public static final String SVIDEO_RESOURCE_TYPE = "SVideoResource";// 文件夹
    public static final String SVIDEO_STICKER_SUFFIX = ".asset";// 贴纸后缀

    /**
     * Built with no Looper argument, so it binds to the looper of the thread that first calls
     * getInstance, and every posted listener callback runs there; that thread needs a looper, or
     * construction throws.
     */
    private Handler mHandler = new Handler();

    private FileDownLoader() {

    }

    public static FileDownLoader getInstance() {
        if (null == mFileDownLoader) {
            synchronized (FileDownLoader.class) {
                if (null == mFileDownLoader) {
                    mFileDownLoader = new FileDownLoader();
                }
            }
        }
        return mFileDownLoader;
    }

    /**
     * 下载文件
     *
     * @param resourceUrl  资源url
     * @param resourceType 资源分类， 用于创建文件夹
     * @param suffix       资源文件后缀
     */
    public void downLoadFile(String resourceUrl, final String resourceType, final String resourceId, final String suffix, final OnDownLoadListener mOnDownLoadListener) {
        // onStart runs synchronously here, before the request starts, unlike the other callbacks,
        // which are posted through mHandler.
        if (null != mOnDownLoadListener) {
            mOnDownLoadListener.onStart();
        }
        RetrofitUtil.downFile(resourceUrl, new ProgressListener() {

            @Override
            public void onProgress(final long progress, final long total, final boolean done) {
                if (null != mOnDownLoadListener) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnDownLoadListener.onProgress(progress, total, done);
                        }
                    });
                }
            }

            @Override
            public void onDownFinish(ResponseBody mResponseBody) {
                // If the folder cannot be created, the path is empty, opening the output fails,
                // and the download ends in onFail rather than onSuccess.
                if (saveDownMusic(mResponseBody, getDownLoadFilePath(resourceType, resourceId, suffix))) {
                    if (null != mOnDownLoadListener) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnDownLoadListener.onSuccess();
                            }
                        });
                    }
                } else {
                    if (null != mOnDownLoadListener) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mOnDownLoadListener.onFail();
                            }
                        });
                    }
                }
            }

            @Override
            public void onDownFail() {
                if (null != mOnDownLoadListener) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOnDownLoadListener.onFail();
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存下载的数据
     *
     * @param body     responsebody
     * @param filePath 文件保存地址
     * @return 保存成功返回true 否则返回false
     */
    private boolean saveDownMusic(ResponseBody body, String filePath) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                File file = new File(filePath);

                // Copies the stream in 2048-byte chunks until read returns -1; a zero-byte body
                // yields an empty file and still counts as success.
                byte[] fileReader = new byte[2048];   //文件流读取
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
                return true;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // The partial file is removed, so isDownLoaded, which only checks existence, will not
            // report this failed download as present.
            new File(filePath).delete();
            return false;
        }
    }

    /**
     * 下载資源釋放地址
     *
     * @param resourceType 文件夹
     * @return 存放地址
     */
    public String getDownLoadFilePath(String resourceType, String id, String suffix) {
        String dir = "BEIJING_LIVE";
        String fileName = "beijing_" + id + suffix;
        // For type "SVideoResource", id "12" and suffix ".asset" the result is <external
        // storage>/BEIJING_LIVE/SVideoResource/beijing_12.asset.
        File downloadDir = new File(Environment.getExternalStorageDirectory(), dir + File.separator + resourceType);
        if (!downloadDir.exists()) {
            if (!downloadDir.mkdirs()) {
                // An empty string signals that the folder could not be created; callers get no
                // exception.
                return "";
            }
        }
        return downloadDir.getAbsolutePath() + File.separator + fileName;
    }

    /**
     * 判段音乐/贴纸资源是否下载完成
     *
     * @param resourceType 资源分类
     * @param resource 音乐/贴纸资源
     * @return true已下载， false未下载
     */
    public boolean isDownLoaded(String resourceType, String resource, String suffix) {
        String dir = "BEIJING_LIVE";
        String fileName = "beijing_" + resource;
        File downloadDir = new File(Environment.getExternalStorageDirectory(), dir + File.separator + resourceType);
        // Creates the folder as a side effect when it is missing; if that fails, nothing can be
        // stored there, so the answer is false.
        if (!downloadDir.exists()) {
            if (!downloadDir.mkdirs()) {
                return false;
            }
        }
        // Only existence is checked, not size or completeness; passing the id and suffix used for
        // the download matches the path getDownLoadFilePath produced.
        File file = new File(downloadDir, fileName + suffix);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Callbacks for one download: onStart first, then progress updates, then onSuccess or onFail
     * depending on whether saving worked or the download failed.
     */
    public interface OnDownLoadListener {

        void onStart();

        void onProgress(long progress, long total, boolean done);

        void onSuccess();

        void onFail();
    }
}
