/*
 * Declares the Retrofit requests behind the home screen and several others. These cover user info,
 * banners, hot lives, video lists, search, scan login and the agreement, plus a second set of
 * account, certification, upload-token, switch, exam, live-room message and mic-queue calls.
 * First-group methods take a RequestBody the caller builds. Second-group methods send a Map, a
 * MessageBean, path segments or a full URL, so the service's converter must be able to serialize
 * those. Each returns an Observable of BaseResponse, which sends its request on subscription.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

import lx.travel.live.model.BannerListModel;
import lx.travel.live.model.BannerVideoModel;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.home.HomeHotDataModel;
import lx.travel.live.model.home.HomePageModel;
import lx.travel.live.model.search_vo.SearchHotModel;
import lx.travel.live.model.search_vo.SearchModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.ui.newMedia.live.MessageBean;
import lx.travel.live.ui.newMedia.publish.StudentScore;
import lx.travel.live.ui.newMedia.record.TeacherInfoBean;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

/**
 * The first group goes to the app's own backend. The second group ("app-api/..." paths) is used
 * with createService(host, HomeApi.class) against the second backend; the callers build the
 * path of the @Url methods themselves.
 */
public interface HomeApi {

    @POST("/user/getUserInfo")
    Observable<BaseResponse<UserVo>> getUserInfo(@Body RequestBody requestBody);

    @POST("/banner/listBanner")
    Observable<BaseResponse<BannerListModel>> getHomeBannerList(@Body RequestBody requestBody);

    @POST("/live/listHot")
    Observable<BaseResponse<HomeHotDataModel>> getHomeHotData(@Body RequestBody requestBody);

    @POST("/video/listVideo.do")
    Observable<BaseResponse<MainVideoModel>> getVideoList(@Body RequestBody requestBody);

    @POST("/videoLove/listLoveVideo.do")
    Observable<BaseResponse<MainVideoModel>> getVideoLikeList(@Body RequestBody requestBody);

    @POST("/video/getSingleVideo")
    Observable<BaseResponse<MainSmallVideoModel>> getSingleVideo(@Body RequestBody requestBody);

    @POST("/live/getShowLiveByUid")
    Observable<BaseResponse<BannerVideoModel>> getShowLiveByUid(@Body RequestBody requestBody);

    @POST("/sys/getTabIndex")
    Observable<BaseResponse<HomePageModel>> getTabIndex(@Body RequestBody requestBody);

    @POST("/banner/getStartAppPic")
    Observable<BaseResponse<BannerVo>> getStartAppPic(@Body RequestBody requestBody);

    @POST("/search/listHot")
    Observable<BaseResponse<SearchHotModel>> getSearchHotData(@Body RequestBody requestBody);

    @POST("/search/search")
    Observable<BaseResponse<SearchModel>> getSearchData(@Body RequestBody requestBody);

    /**
     * This and signPact return a raw BaseResponse with no typed payload.
     */
    @POST("/user/scanningLogin")
    Observable<BaseResponse> scanningLogin(@Body RequestBody requestBody);

    @POST("/user/signPact")
    Observable<BaseResponse> signPact(@Body RequestBody requestBody);

    /**
     * Second backend
     */
    @POST("app-api/member/auth/token-login")
    Observable<BaseResponse<Map<String, Object>>> login(@Body Map<String, String> map);

    /**
     * These paths have no leading slash, so Retrofit appends them to the base URL's own path,
     * while the first group's /-paths replace that path. The map is sent as the JSON body, and the
     * reply is a string map.
     */
    @POST("app-api/alipay/certify/submit")
    Observable<BaseResponse<Map<String, String>>> submit(@Body Map<String, String> map);

    @POST
    Observable<BaseResponse<Boolean>> query(@Url String url);

    /**
     * No body or parameter is sent for this request.
     */
    @POST("app-api/qiniu/token")
    Observable<BaseResponse<Map<String, String>>> qiniuToken();

    /**
     * Retrofit URL-encodes the key and puts it in the path. For example, key "a b" calls
     * app-api/sys/onOrOff/a%20b.
     */
    @POST("app-api/sys/onOrOff/{key}")
    Observable<BaseResponse<Boolean>> sysONorOFF(@Path("key") String key);

    @POST("app-api/exam/studentShow/submit")
    Observable<BaseResponse<Object>> submitStudentShow(@Body Map<String, String> map);

    /**
     * examId fills its path segment the same way as the key above.
     */
    @POST("app-api/exam/studentScore/{examId}")
    Observable<BaseResponse<StudentScore>> getStudentScore(@Path("examId") String examId);

    /**
     * Like query, getTeacherInfo, getMsg, joinMic, cancelJoinMic and getJoinQueue take their full
     * path from the caller.
     */
    @POST
    Observable<BaseResponse<TeacherInfoBean>> getTeacherInfo(@Url String url);

    @POST
    Observable<BaseResponse<ArrayList<MessageBean>>> getMsg(@Url String url);

    /**
     * Here the MessageBean object itself is the body, serialized by the service's converter.
     */
    @POST("app-api/liveroom/sendMsg")
    Observable<BaseResponse<Object>> sendMsg(@Body MessageBean messageBean);

    @POST
    Observable<BaseResponse<ArrayList<Object>>> joinMic(@Url String url);

    @POST
    Observable<BaseResponse<Object>> cancelJoinMic(@Url String url);

    @POST
    Observable<BaseResponse<ArrayList<String>>> getJoinQueue(@Url String url);
}
