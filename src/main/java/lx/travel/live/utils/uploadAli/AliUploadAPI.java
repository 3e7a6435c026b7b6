/*
 * Retrofit endpoint that posts a JSON request body and returns, as an RxJava Observable, temporary
 * STS credentials for OSS uploads.
 */
package lx.travel.live.utils.uploadAli;

import io.reactivex.Observable;

import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AliUploadAPI {

    @POST("videoAliyun/getStsToken.do")
    Observable<BaseResponse<AliUploadModel>> getAliToken(@Body RequestBody requestBody);
}
