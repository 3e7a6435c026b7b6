/*
 * Runs one timed upload on a background thread and turns the static kilobyte counter uploadedKByte
 * into a speed. start resets the counter, waits for the HandlerUpload thread to end, and only then
 * reads the counter. The main-thread post checks isFinished a second time, so a cancel that comes
 * in between still drops the result.
 */
package lx.travel.live.utils;

import android.os.Handler;
import android.os.Looper;

import java.net.URL;

/**
 * Measures the upload speed: HandlerUpload posts data to the url for about 3 seconds, then the
 * callback gets the speed in Mbit/s on the main thread, unless setIsFinished(true) came first.
 */
public class HttpUploadUtil {
    public static int uploadedKByte = 0;

    private final String url;
    private final ICallBack callBack;
    private volatile boolean isFinished = false;

    public interface ICallBack {
        void CallBack(Double speed);
    }

    public HttpUploadUtil(String url, ICallBack callBack) {
        this.url = url;
        this.callBack = callBack;
    }

    public void setIsFinished(boolean finished) {
        isFinished = finished;
    }

    public void start() {
        new Thread() {
            @Override
            public void run() {
                // Reset here because the counter is static and would otherwise carry the count of
                // an earlier run.
                uploadedKByte = 0;
                long start = System.currentTimeMillis();
                try {
                    HandlerUpload upload = new HandlerUpload(new URL(url));
                    upload.start();
                    upload.join();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clamped to at least 1 ms, so the speed never divides by zero.
                double seconds = Math.max(1, System.currentTimeMillis() - start) / 1000.0;
                // Example: 375 KB in 3000 ms gives 375 * 8 / 1024 / 3, which is about 0.98.
                final double speed = uploadedKByte * 8 / 1024.0 / seconds;
                if (isFinished || callBack == null) {
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinished) {
                            callBack.CallBack(speed);
                        }
                    }
                });
            }
        }.start();
    }
}
