/*
 * Declares the Retrofit request for a live room's audience list. The caller builds the request
 * body, and the call is sent when the returned Observable is subscribed.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import lx.travel.live.liveRoom.model.response.AudienceListResponseModel;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AudienceListApi {

    @POST("/live/listAudience")
    Observable<BaseResponse<AudienceListResponseModel>> AudienceList(@Body RequestBody requestBody);
}
