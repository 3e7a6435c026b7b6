/*
 * Callbacks from UploadQiniuUtil: returned key or hash path, progress, failure.
 */
package lx.travel.live.utils.uploadQiniu;

public interface UploadUtilQiniuDelegate {

    void uploadPhotoSuccess(String key);

    void uploadPhotoProgress(double percent);

    void uploadFailed();


}
