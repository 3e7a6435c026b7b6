/*
 * Declares the Retrofit requests of the discover section: the topic list, one topic's detail, and
 * that topic's live rooms and short videos. Each takes a RequestBody the caller builds and returns
 * a BaseResponse-wrapped Observable, which sends its request on subscription.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import lx.travel.live.discover.model.response.DisCoverListModel;
import lx.travel.live.discover.model.response.DiscoverDetaiLiveListModel;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface DiscoverApi {

    @POST("/discover/listTopic")
    Observable<BaseResponse<DisCoverListModel>> getDiscoverList(@Body RequestBody requestBody);

    @POST("/discover/getTopicDetail")
    Observable<BaseResponse<DiscoverDetaiModel>> getDiscoverDetail(@Body RequestBody requestBody);

    @POST("/discover/listTopicLive")
    Observable<BaseResponse<DiscoverDetaiLiveListModel>> getDiscoverListLiveDetail(@Body RequestBody requestBody);

    /**
     * The reply type is MainVideoModel, the same as the home, liked and recommended video lists.
     */
    @POST("/discover/listTopicVideo")
    Observable<BaseResponse<MainVideoModel>> getDiscoverListSmallVideoDetail(@Body RequestBody requestBody);
}
