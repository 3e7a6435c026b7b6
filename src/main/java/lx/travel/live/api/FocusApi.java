/*
 * Declares the Retrofit requests around following: the follow operation, the list of followed
 * users, their live rooms, and recommended videos. Each posts a body the caller builds and returns
 * an Observable of BaseResponse.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.mine.model.response.MyRankModel;
import lx.travel.live.model.focus.FocusVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FocusApi {

    @POST("/follow/followOpt")
    Observable<BaseResponse<FocusActionVo>> getFocusAction(@Body RequestBody requestBody);

    @POST("/follow/listFollow")
    Observable<BaseResponse<MyRankModel>> getFocusList(@Body RequestBody requestBody);

    @POST("/follow/listFollowLive")
    Observable<BaseResponse<FocusVideoModel>> getFocusLiveVideo(@Body RequestBody requestBody);

    /**
     * Unlike its neighbours, this path carries a .do suffix. Retrofit sends the string exactly as
     * written.
     */
    @POST("/video/listRecommend.do")
    Observable<BaseResponse<MainVideoModel>> getRecommendVideo(@Body RequestBody requestBody);
}
