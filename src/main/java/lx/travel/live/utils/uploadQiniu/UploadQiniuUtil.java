/*
 * Uploads files to Qiniu storage with resumable chunked uploads and reports to an
 * UploadUtilQiniuDelegate. Both constructors build the same progress handler, a cancellation
 * signal that reads the cancel flag, and two completion handlers: one reports the object key, the
 * other the flutter prefix joined to the returned hash. The two-argument constructor configures
 * release builds for zone0 through init, and the three-argument one for zone1 through init1; debug
 * builds instead use a zone built from the API base URL. upLoadSingleFileRequest fetches a
 * one-file key and token from the server and then calls UploadImage, while uploadFlutter uploads
 * directly with a token supplied by the caller.
 */
package lx.travel.live.utils.uploadQiniu;

import android.content.Context;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.util.HashMap;

import lx.travel.live.ThisApplication;
import lx.travel.live.api.LiveApi;
import lx.travel.live.liveRoom.model.request.LiveGetQiNiuTokenRequestModel;
import lx.travel.live.model.uploadpic_vo.UpLoadPicListVo;
import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadQiniuUtil {
    public String TAG = UploadQiniuUtil.class.getSimpleName();
    UploadManager mUploadManager;//七牛云存储对象
    UploadUtilQiniuDelegate mUploadUtilQiniuDelegate;//提供回调代理
    UpProgressHandler mUpProgressHandler;//上传进度代理
    UpCompletionHandler mUpCompletionHandler;//上传完成回调代理
    UpCompletionHandler mUpCompletionHandlerFlutter;//上传完成回调代理
    UpCancellationSignal mUpCancellationSignal;
    Configuration mConfiguration;
    UploadOptions mUploadOptions;
    /**
     * Set only by Canale and never reset, so once set, every later upload through this instance is
     * cancelled as well.
     */
    boolean cancel = false;
    /**
     * No code in this class changes it; it is sent as the x:uid custom variable.
     */
    String userid = "";
    private Context context;
    /**
     * Prefix for the reported path on flutter uploads; set by the three-argument constructor or by
     * uploadFlutter.
     */
    private String flutter;
    //图片
    public static final String TYPE_IMAGE = "1";

    public UploadQiniuUtil(Context context, UploadUtilQiniuDelegate uploadUtilQiniuDelegate) {
        mUpProgressHandler = new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                // percent is the SDK's value, passed on unchanged.
                if (mUploadUtilQiniuDelegate != null)
                    mUploadUtilQiniuDelegate.uploadPhotoProgress(percent);

            }
        };
        mUpCancellationSignal = new UpCancellationSignal() {


            @Override
            public boolean isCancelled() {

                // The SDK polls this during an upload; returning true stops it.
                return cancel;
            }
        };


        mUpCompletionHandler = new UpCompletionHandler() {


            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // On success the delegate gets the key the upload was made under; any non-OK
                // response is logged and reported as a failure.
                if (info.isOK()) {
                    mUploadUtilQiniuDelegate.uploadPhotoSuccess(key);
                } else {
                    LogApp.i(TAG, info.toString());
                    mUploadUtilQiniuDelegate.uploadFailed();
                }

            }
        };
        mUpCompletionHandlerFlutter = new UpCompletionHandler() {


            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {

                    try {
                        // Reports prefix + "/" + hash; for example, prefix "img" and hash "abc"
                        // give "img/abc". A JSON error is only printed, and the delegate then gets
                        // no call.
                        mUploadUtilQiniuDelegate.uploadPhotoSuccess(flutter + "/" + response.get("hash").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    LogApp.e(TAG, info+"");
                    LogApp.e(TAG, response+"");
                    LogApp.e(TAG, info.error);
                    mUploadUtilQiniuDelegate.uploadFailed();
                }

            }
        };

        // The handlers above read these fields only when they run, so assigning them after
        // building the handlers still works.
        this.mUploadUtilQiniuDelegate = uploadUtilQiniuDelegate;
        this.context = context;
        init();



    }

    /**
     * Builds the same handlers as the other constructor, but also stores the prefix and configures
     * through init1.
     */
    public UploadQiniuUtil(Context context, UploadUtilQiniuDelegate uploadUtilQiniuDelegate, String flutter) {
        mUpProgressHandler = new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                if (mUploadUtilQiniuDelegate != null)
                    mUploadUtilQiniuDelegate.uploadPhotoProgress(percent);

            }
        };
        mUpCancellationSignal = new UpCancellationSignal() {


            @Override
            public boolean isCancelled() {

                return cancel;
            }
        };


        mUpCompletionHandler = new UpCompletionHandler() {


            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    mUploadUtilQiniuDelegate.uploadPhotoSuccess(key);
                } else {
                    LogApp.i(TAG, info.toString());
                    mUploadUtilQiniuDelegate.uploadFailed();
                }

            }
        };
        mUpCompletionHandlerFlutter = new UpCompletionHandler() {


            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {

                    try {
                        // Reads the field at call time, so a prefix set later by uploadFlutter
                        // takes effect.
                        mUploadUtilQiniuDelegate.uploadPhotoSuccess(UploadQiniuUtil.this.flutter + "/" + response.get("hash").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    LogApp.e(TAG, info+"");
                    LogApp.e(TAG, response+"");
                    LogApp.e(TAG, info.error);
                    mUploadUtilQiniuDelegate.uploadFailed();
                }

            }
        };

        this.mUploadUtilQiniuDelegate = uploadUtilQiniuDelegate;
        this.context = context;
        this.flutter = flutter;

        init1(flutter);



    }
    // 断点记录的key：原key加上反转后的文件绝对路径
    KeyGenerator keyGen = new KeyGenerator() {

        @Override
        public String gen(String key, File file) {
            // For example, key "k" and path "/a/b" give "k_._b/a/".
            return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
        }
    };
    /**
     * 获取上传凭证并上传单个文件
     */
    public void upLoadSingleFileRequest(String filePath, String type) {
        // Asks for credentials for exactly one file of the given type.
        LiveGetQiNiuTokenRequestModel requestModel = new LiveGetQiNiuTokenRequestModel();
        requestModel.type = type;
        requestModel.nums = 1;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).getQiNiuToken(RequestJsonBody.getInstance().getRequestBody(requestModel))).subscribe(new DefaultObservers<BaseResponse<UpLoadPicListVo>>() {
            @Override
            public void onResponse(BaseResponse<UpLoadPicListVo> baseResponse) {
                UpLoadPicListVo baseData = baseResponse.data;
                // Only the first detail entry is used; a response without details is reported as a
                // failure.
                if (baseData.getDetail() != null) {
                String key = baseData.getDetail().get(0).getKey();
                String token = baseData.getDetail().get(0).getToken();
                baseData.getDetail().get(0).getUrl();
                // The local path goes to UploadImage together with the server-issued key and
                // token.
                UploadImage(userid, filePath, key, token);
             } else if (mUploadUtilQiniuDelegate !=null){
                        mUploadUtilQiniuDelegate.uploadFailed();
                    }
            }

            @Override
            public void onError(Throwable e) {
                // Transport errors and server-side failures both end in the same uploadFailed
                // call.
                super.onError(e);
                if (mUploadUtilQiniuDelegate != null) {
                    mUploadUtilQiniuDelegate.uploadFailed();
                }
            }

            @Override
            public int onFailure(String code, String msg) {
                if (mUploadUtilQiniuDelegate != null) {
                    mUploadUtilQiniuDelegate.uploadFailed();
                }
                return super.onFailure(code, msg);
            }
        });
    }
    /**
     * Files over 512 KiB go up in 256 KiB chunks, and finished chunks are recorded under keyGen's
     * key in the upload-point directory so that an interrupted upload can resume. If creating the
     * recorder throws, the error is printed and null is passed on. Connect and response timeouts
     * are 60 s. Release builds use zone0.
     */
    public void init() {
        FileRecorder fileRecorder = null;
        try {
            fileRecorder = new FileRecorder(ThisApplication.getInstance().getLocalStorageUtil().getUploadPointAbsoluteDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //高级设置
        mConfiguration = new Configuration.Builder().chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(60) // 链接超时
                .responseTimeout(60) //服务器响应超时
                .recorder(fileRecorder, keyGen)  // recorder分片上传时，已上传片记录器
                .zone(BuildConfig.DEBUG ? debugZone() : Zone.zone0) // 设置区域
                .build();

        mUploadManager = new UploadManager(mConfiguration);
        // Default options with no custom variables; UploadImage and uploadFlutter replace them on
        // each upload.
        mUploadOptions = new UploadOptions(null, null, false,
                mUpProgressHandler, mUpCancellationSignal);
    }
    /**
     * Debug builds upload to the server named by the domain setting, like the API calls.
     */
    private static Zone debugZone() {
        String base = RequestClient.getBaseUrl();
        ServiceAddress address = new ServiceAddress(base.endsWith("/") ? base.substring(0, base.length() - 1) : base);
        return new FixedZone(address, address);
    }

    /**
     * Same configuration as init, except that release builds use zone1.
     */
    public void init1(String fluter) {
        FileRecorder fileRecorder = null;
        try {
            fileRecorder = new FileRecorder(ThisApplication.getInstance().getLocalStorageUtil().getUploadPointAbsoluteDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        //高级设置
        mConfiguration = new Configuration.Builder().chunkSize(256 * 1024)  //分片上传时，每片的大小
                .putThreshhold(512 * 1024)  // 启用分片上传阀值
                .connectTimeout(60) // 链接超时
                .responseTimeout(60) //服务器响应超时
                .recorder(fileRecorder, keyGen)  // recorder分片上传时，已上传片记录器
                .zone(BuildConfig.DEBUG ? debugZone() : Zone.zone1) // 设置区域
                .build();

        mUploadManager = new UploadManager(mConfiguration);
        mUploadOptions = new UploadOptions(null, null, false,
                mUpProgressHandler, mUpCancellationSignal);
    }


    public void UploadImage(String uid, String file, String key, String token) {
        // Falls back to init's configuration when no manager exists yet.
        if (mUploadManager == null || mConfiguration == null) {
            init();
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("x:uid", uid);
        // Rebuilt on each call so the options carry this uid while keeping the shared progress
        // handler and cancellation signal.
        mUploadOptions = new UploadOptions(params, null, false,
                mUpProgressHandler, mUpCancellationSignal);
        // The result goes to the handler that reports the key.
        mUploadManager.put(new File(file), key, token, mUpCompletionHandler, mUploadOptions);

    }


    public void Canale() {
        // Read by the cancellation signal, so this stops a running upload and any later ones.
        cancel = true;
    }

    /**
     * Sets the prefix for the reported path, then uploads with the third argument as the upload
     * token and a null key, reporting through the hash-based handler.
     */
    public void uploadFlutter(String file, String fluter, String key) {
        this.flutter=fluter;
       mUploadOptions = new UploadOptions(null, null, false,
                mUpProgressHandler, mUpCancellationSignal);
        mUploadManager.put(new File(file), null, key, mUpCompletionHandlerFlutter, mUploadOptions);
    }



}
