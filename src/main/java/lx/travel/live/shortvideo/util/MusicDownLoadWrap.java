/*
 * Downloads a music file for a given music number and reports each stage through
 * OnDownLoadListener; any of these calls is skipped when the listener is null. downMusic first
 * asks FileUtil whether the music is already present and, if so, calls only isDownMusic. Otherwise
 * it calls onStart, starts RetrofitUtil.downFile and forwards progress. On finish, saveDownMusic
 * copies the body to FileUtil.getMusicPath(musicNo) before onSuccess or onFail is reported.
 */
package lx.travel.live.shortvideo.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.flutter.util.ProgressListener;

import okhttp3.ResponseBody;

public class MusicDownLoadWrap {
    /**
     * 下载音乐资源
     */
    public void downMusic(final String url, final String musicNo, final OnDownLoadListener mOnDownLoadListener){
        // Already present: no request is made and neither onStart nor onSuccess fires.
        if (isDownMusi(musicNo)){
            if (mOnDownLoadListener != null){
                mOnDownLoadListener.isDownMusic();
            }
            return;
        }

        if (mOnDownLoadListener != null){
            mOnDownLoadListener.onStart();
        }

        RetrofitUtil.downFile(url, new ProgressListener() {
            @Override
            public void onProgress(long current, long total, boolean done) {
                if (mOnDownLoadListener != null){
                    mOnDownLoadListener.onProgress(current, total, done);
                }
            }

            @Override
            public void onDownFinish(ResponseBody body) {
                // A body that reaches onDownFinish can still fail while being written to disk,
                // which is reported through onFail just like a network failure.
                if (saveDownMusic(body, musicNo)){
                    FileUtil.flushFile(FileUtil.getMusicPath(musicNo));
                    if (mOnDownLoadListener != null){
                        mOnDownLoadListener.onSuccess();
                    }
                }else {
                    if (mOnDownLoadListener != null){
                        mOnDownLoadListener.onFail();
                    }
                }
            }

            @Override
            public void onDownFail() {
                if (mOnDownLoadListener != null){
                    mOnDownLoadListener.onFail();
                }
            }
        });
    }

    private boolean saveDownMusic(ResponseBody body, String musicNo){
        try {
            File musicFile = new File(FileUtil.getMusicPath(musicNo));
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Copies in 2048-byte chunks until read returns -1; a 5000-byte body is written as
                // 2048, 2048 and 904 bytes.
                byte[] fileReader = new byte[2048];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(musicFile);
                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }
                outputStream.flush();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            return true;
        } catch (IOException e) {
            // Deletes the partial file so a failed download does not leave a truncated file at the
            // music path.
            new File(FileUtil.getMusicPath(musicNo)).delete();
            return false;
        }
    }

    /**
     * 是否下载了此音乐
     */
    private boolean isDownMusi(String musicNo){
        // Checks the name formed by the fixed prefix plus musicNo through FileUtil.checkMusicFile.
        return FileUtil.checkMusicFile("beijing_" + musicNo);
    }

    public interface OnDownLoadListener{
        /**
         * 已经下载了音频
         */
        void isDownMusic();
        /**
         * 开始下载
         */
        void onStart();
        /**
         * 下载过程
         */
        void onProgress(long current, long total, boolean done);

        /**
         * 下载成功
         */
        void onSuccess();

        /**
         * 下载失败
         */
        void onFail();
    }
}
