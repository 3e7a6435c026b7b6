package lx.travel.live.utils.network.flutter.util;

import okhttp3.ResponseBody;

/**
 * Listener of RetrofitUtil.downFile. All calls come on a background thread.
 */
public interface ProgressListener {
    /** Bytes read so far while onDownFinish reads the body; done once it is read to the end. */
    void onProgress(long currentBytes, long contentLength, boolean done);

    /** The reply arrived; the listener reads (and so saves) the body here. */
    void onDownFinish(ResponseBody body);

    /** No reply, or an HTTP error. */
    void onDownFail();
}
