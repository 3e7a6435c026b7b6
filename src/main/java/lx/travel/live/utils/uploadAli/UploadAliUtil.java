/*
 * Uploads a file to OSS in two steps: uploadFile first asks the server for temporary STS
 * credentials and an endpoint, and initOOS then builds an OSS client with them and hands the
 * upload to a new OssService. The constructor fixes timeouts, retries and concurrency, and picks
 * the bucket from the build type and, in debug builds, the stored domain. endpoint and ossService
 * are set only once the token response arrives, so before that cancelUpload does nothing and
 * getResult returns null. A failed token request is reported to the listener as an upload failure.
 */
package lx.travel.live.utils.uploadAli;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSResult;

import lx.travel.live.utils.BuildConfig;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

public class UploadAliUtil {
    private OSS oss;
    private ClientConfiguration conf;
    private OssService ossService;
    /**
     * Filled from each token response; a fixed host is used when the response gives none.
     */
    public String endpoint = "";
    /**
     * Default only; the constructor always overwrites it.
     */
    public String bucketr = "beijinglive";
    private IAliUploadListener uploadListener;

    public UploadAliUtil(IAliUploadListener listener) {
        this.uploadListener = listener;
        conf = new ClientConfiguration();
        // 15 000 ms for both connect and socket; at most 5 requests run at once, and a failed
        // request is retried up to 2 more times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        // Release builds always use the video bucket; debug builds use it only when the stored
        // domain is one of the two listed hosts.
        if (BuildConfig.DEBUG){
            String value = UserInfoPreUtil.getInstance().getCurrentDoMain();
            if ("android.host.example/".equals(value) || "openapi.host.example/".equals(value)){
                bucketr = "beijinglive-video";
            }else {
                bucketr = "beijinglive";
            }
        }else {
            bucketr = "beijinglive-video";
        }
        OSSLog.enableLog();
    }


    public void uploadFile(final Context context,final String name, final String localFile){
        // The token request carries only the base request fields; the upload itself starts from
        // the response callback.
        RetrofitUtil.hull(RetrofitUtil.createService(AliUploadAPI.class).getAliToken(RequestJsonBody.getInstance().getRequestBody(new BaseRequest()))).subscribe(new DefaultObservers<BaseResponse<AliUploadModel>>() {
            @Override
            public void onResponse(BaseResponse<AliUploadModel> baseResponse) {
                endpoint = baseResponse.data.endpoint;
                if (TextUtils.isEmpty(endpoint)){
                    endpoint = "https://oss-cn-travel.aliyuncs.com";
                }
                // STSGetter wraps the four returned values as the credential provider that the OSS
                // client signs with.
                STSGetter mSTSGetter = new STSGetter(baseResponse.data.expiration,baseResponse.data.accessKeyId,baseResponse.data.accessKeySecret,baseResponse.data.securityToken);
                initOOS(context,mSTSGetter,name, localFile);
            }
            @Override
            public int onFailure(String code, String msg) {
                uploadListener.onUploadFail();
                // The listener is told first, and the default handler's return value is kept.
                return super.onFailure(code, msg);
            }
        });
    }

    /**
     * Each call builds a new client and a new OssService, so cancelUpload and getResult always
     * target the latest upload.
     */
    public void initOOS(Context context,OSSCredentialProvider provider, String name, String localFile) {
        if (BuildConfig.DEBUG) {
            // Debug builds may get a bare IP as endpoint (the domain setting's server); the SDK
            // then needs the Host header given.
            conf.setIpWithHeader(Uri.parse(endpoint).getHost());
        }
        oss = new OSSClient(context, endpoint, provider, conf);
        ossService = new OssService(oss, bucketr,uploadListener);
        ossService.asyncUploadFile(name, localFile);
    }


    public void cancelUpload(){
        if (ossService != null)
            ossService.cancelUpload();
    }

    //拿到结果
    public OSSResult getResult(){
        // Null until a token response has created the service.
        if (ossService != null){
            return ossService.getResult();
        }else {
            return null;
        }
    }
}
