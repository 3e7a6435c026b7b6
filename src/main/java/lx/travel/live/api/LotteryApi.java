/*
 * Declares one Retrofit endpoint that fetches the lottery gift list; the payload decodes as a List
 * of DynamicLotteryListModel, and the request is sent only when the returned Observable is
 * subscribed.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import java.util.List;

import lx.travel.live.liveRoom.model.response.DynamicLotteryListModel;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LotteryApi {

    @POST("/gift/listLotteryGift")
    Observable<BaseResponse<List<DynamicLotteryListModel>>> getLotteryList(@Body RequestBody requestBody);

}
