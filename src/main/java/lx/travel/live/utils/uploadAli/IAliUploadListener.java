/*
 * Callbacks OssService uses to report progress, the finished URL, failure or cancellation.
 */
package lx.travel.live.utils.uploadAli;

public interface IAliUploadListener {
    void onUploadFinish(String url, String name);
    void onUploadFail();
    void onUploadProgress(int progress);
    void onCancel();
}
