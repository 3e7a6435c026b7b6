/*
 * Declares one Retrofit request in a live room. The caller supplies the finished body, and the
 * request goes out when the returned Observable is subscribed.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DiamondApi {

    /**
     * 直播间倒计时领钻石
     */
    @POST("/gift/getDiamond")
    Observable<BaseResponse<VideoVo>> getDiamond(@Body RequestBody requestBody);
}
