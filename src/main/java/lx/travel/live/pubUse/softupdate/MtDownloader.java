/*
 * Fetches the file length with one request and preallocates the target file to that size. It then
 * starts threadNum RangeThreads, each writing its own slice in place through a RandomAccessFile.
 * doDownload waits on every thread, then deletes the file if any thread set the shared failed
 * flag. stopping, set by stopDownload from another thread, makes each thread leave its copy loop
 * early. Both flags are volatile because worker threads and the caller read and write them without
 * locks.
 */
package lx.travel.live.pubUse.softupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file with several threads, each fetching one byte range. Each thread reports its
 * progress to the handler as message 1 with "index" (thread), "step" (bytes it has written) and
 * "fileLength".
 */
public class MtDownloader {
    public volatile boolean stopping = false;
    private volatile boolean failed = false;

    private final String url;
    private final int threadNum;
    private final String savePath;
    private final Handler handler;
    private final Context context;
    private final Dialog dialog;

    public MtDownloader(String url, int threadNum, String savePath, Handler handler, Context context, Dialog dialog) {
        this.url = url;
        this.threadNum = threadNum;
        this.savePath = savePath;
        this.handler = handler;
        this.context = context;
        this.dialog = dialog;
    }

    public void stopDownload() {
        stopping = true;
    }

    /** Blocks until every range is fetched or the download stops. */
    public void doDownload() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            // getContentLength returns -1 when the server sends no length. That case, or a length
            // of 0, ends the download before any file is touched.
            int fileLength = conn.getContentLength();
            conn.disconnect();
            if (fileLength <= 0) {
                return;
            }
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
            // Reset before the threads start, so a flag left over from an earlier run on this
            // instance does not delete the new file.
            failed = false;
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                // Setting the length up front lets every thread seek to its own offset and write
                // in any order.
                raf.setLength(fileLength);
            } finally {
                raf.close();
            }
            // Ceiling division: 10 bytes over 3 threads gives a block of 4 and the ranges 0-3, 4-7
            // and 8-9.
            int block = (fileLength + threadNum - 1) / threadNum;
            Thread[] threads = new Thread[threadNum];
            for (int i = 0; i < threadNum; i++) {
                int start = i * block;
                // A thread can fall past the end. With 5 bytes over 4 threads the block is 2, so
                // thread 3 gets start 6 and end 4; it reports 0 and exits.
                int end = Math.min(fileLength, start + block) - 1;
                threads[i] = new RangeThread(i, start, end, fileLength);
                threads[i].start();
            }
            for (Thread t : threads) {
                t.join();
            }
            if (failed) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class RangeThread extends Thread {
        private final int index;
        private final int start;
        private final int end;
        private final int fileLength;

        RangeThread(int index, int start, int end, int fileLength) {
            this.index = index;
            this.start = start;
            this.end = end;
            this.fileLength = fileLength;
        }

        @Override
        public void run() {
            // For an empty range a single 0 is sent, so the handler still hears from every index.
            if (start > end) {
                report(0);
                return;
            }
            RandomAccessFile raf = null;
            InputStream in = null;
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10000);
                conn.setRequestProperty("Range", "bytes=" + start + "-" + end);
                // A server that ignores Range answers 200 with the whole file, which would write
                // the wrong bytes at any later slice's offset, so that case counts as a failure.
                // The first slice starts at 0, where a full 200 body begins with the right bytes.
                if (start > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    throw new IOException("Range request not honoured");
                }
                in = conn.getInputStream();
                raf = new RandomAccessFile(savePath, "rw");
                raf.seek(start);
                byte[] buf = new byte[8192];
                int step = 0;
                int len;
                int limit = end - start + 1;
                // Reading stops once limit bytes are written, so a longer body is cut to the
                // slice. stopping is checked before each read, so a stop takes effect within one
                // buffer.
                while (!stopping && step < limit && (len = in.read(buf)) != -1) {
                    // Trims the last buffer: with a limit of 10, 8 bytes already written and a
                    // read of 8192, only 2 bytes are kept.
                    len = Math.min(len, limit - step);
                    raf.write(buf, 0, len);
                    step += len;
                    // step is the running byte count for this thread only. The handler must add up
                    // the latest step of each index to get overall progress. One message is sent
                    // for each buffer written.
                    report(step);
                }
            } catch (Exception e) {
                // An exception in any thread marks the whole download as failed; doDownload
                // deletes the file after all threads have finished.
                failed = true;
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (raf != null) {
                        raf.close();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        private void report(int step) {
            // A null handler only turns off progress reporting; the download itself goes on.
            if (handler == null) {
                return;
            }
            // Message code 1 is built and sent from the worker thread; the handler delivers it on
            // its own Looper.
            Message msg = handler.obtainMessage(1);
            Bundle data = new Bundle();
            data.putInt("index", index);
            data.putInt("step", step);
            data.putInt("fileLength", fileLength);
            msg.setData(data);
            handler.sendMessage(msg);
        }
    }
}
