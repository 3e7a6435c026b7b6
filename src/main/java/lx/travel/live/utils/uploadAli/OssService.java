/*
 * Uploads one local file to a bucket through an already built OSS client and relays the outcome to
 * an IAliUploadListener. asyncUploadFile starts the asynchronous put and keeps its task, which
 * cancelUpload and getResult then act on, so those two only have an effect after an upload has
 * started. Progress is passed on as a whole percentage, and success yields a presigned public URL
 * for the object key. A client error whose message contains "cancelled" is reported as a cancel,
 * and any other failure as a fail. Only the three-argument constructor sets the client, bucket and
 * listener that an upload uses.
 */
package lx.travel.live.utils.uploadAli;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.io.File;
import java.io.IOException;

public class OssService {
    private OSS oss;
    private String bucket;
    private PutObjectRequest put;
    /**
     * Handle of the most recent put; each asyncUploadFile call replaces it, so cancel and result
     * refer to the latest upload.
     */
    private OSSAsyncTask task;
    private String mVideoBackUrl;
    private IAliUploadListener uploadListener;
    private Context mContext;

    public OssService(Context context) {
       this.mContext=context;
    }

    public OssService(OSS oss, String bucket, IAliUploadListener uploadListener) {
        this.oss = oss;
        this.bucket = bucket;
        this.uploadListener=uploadListener;
    }

    /* 初始化文件上传oss */
    public void asyncUploadFile(final String fileName, final String uploadFilePath) {
        // If nothing exists at the path, an empty file is created there; a failure to create it is
        // only printed.
        File file = new File(uploadFilePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The object key is fileName as given, and the SDK reads the content from the local path.
        PutObjectRequest request = new PutObjectRequest(bucket, fileName, uploadFilePath);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Integer percent, truncated: 512 of 2048 bytes gives 51200 / 2048 = 25.
                long progress = currentSize * 100 / totalSize;
                uploadListener.onUploadProgress((int) progress);
            }
        });


        task = oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.e("yanyan","文件上传成功");
                // The URL is built from the bucket and key only, so it is the object's public
                // address rather than a signed one.
                mVideoBackUrl = oss.presignPublicObjectURL(bucket,fileName);
                uploadListener.onUploadFinish(mVideoBackUrl,fileName);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Cancelling the task surfaces as a client error, so its message text is what
                // separates onCancel from onUploadFail.
                if (clientException!=null&&clientException.getMessage().contains("cancelled")){
                    uploadListener.onCancel();
                }else {
                    uploadListener.onUploadFail();
                }

            }
        });
    }

    public void cancelUpload() {
        if (task != null) {
            task.cancel();
        }
    }

    public OSSResult getResult() {
        try {
            // Waits for the put to finish; either SDK exception is printed and the method then
            // returns null.
            return task.getResult();
        } catch (ClientException e) {
            e.printStackTrace();
        } catch (ServiceException e) {
            e.printStackTrace();
        }
        return null;
    }
}
