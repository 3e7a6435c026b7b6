/*
 * Declares a single Retrofit endpoint posting to /accusation; its raw BaseResponse carries no
 * typed payload.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {

    @POST("/accusation")
    Observable<BaseResponse> getReport(@Body RequestBody requestBody);

}
