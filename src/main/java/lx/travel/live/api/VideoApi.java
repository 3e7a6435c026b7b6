/*
 * Declares Retrofit endpoints for short videos: listing, detail, upload, deletion and sharing,
 * comments and comment likes, music lookup and favorites, video likes, barrage lists, and user
 * authorization and ID card checks. Each method POSTs a RequestBody that the caller builds and
 * returns an Observable that sends the request only when subscribed. Most paths start with a slash
 * and so keep only the base URL's host. video/uploadVideoShare, videoCommentLove/love and
 * videoMusic/listTop.do lack the slash and are appended to the base URL's path.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import java.util.List;

import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.small_video.SmallVideoDetailModel;
import lx.travel.live.model.small_video.VideoBarrageListModel2;
import lx.travel.live.model.video.MusicListModel;
import lx.travel.live.model.video.VideoShareModel;
import lx.travel.live.musicDetail.model.response.MusicDetailTopModel;
import lx.travel.live.shortvideo.model.response.MusicLoveResultModel;
import lx.travel.live.shortvideo.model.response.MusicTypeModel;
import lx.travel.live.shortvideo.model.response.PermissionStatusModel;
import lx.travel.live.shortvideo.model.response.VideoCommentDataModel;
import lx.travel.live.shortvideo.model.response.VideoCommentLikeModel;
import lx.travel.live.shortvideo.model.response.VideoCommentResultModel;
import lx.travel.live.shortvideo.model.response.VideoLoveDataModel;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VideoApi {

    /**
     * 视频相关
     */

    @POST("/video/listPersonTopList.do")
    Observable<BaseResponse<MainVideoModel>> getSmallVideoList(@Body RequestBody requestBody);

    @POST("/video/getVideo")
    Observable<BaseResponse<SmallVideoDetailModel>> getVideoDetail(@Body RequestBody requestBody);

    @POST("/video/uploadVideo.do")
    Observable<BaseResponse<MainSmallVideoModel>> uploadVideoInfo(@Body RequestBody requestBody);

    @POST("/video/deleteVideo.do")
    Observable<BaseResponse> deleteVideo(@Body RequestBody requestBody);

    /**
     * Posts to the same path as deleteVideo and returns the same raw BaseResponse, so for the same
     * body the two methods send identical requests.
     */
    @POST("/video/deleteVideo.do")
    Observable<BaseResponse> deleteSmallVideo(@Body RequestBody requestBody);

    @POST("video/uploadVideoShare")
    Observable<BaseResponse<VideoShareModel>> shareVideo(@Body RequestBody requestBody);

    /**
     * 视频评论相关
     */
    @POST("/comment/listTop.do")
    Observable<BaseResponse<VideoCommentDataModel>> getVideoCommentList(@Body RequestBody requestBody);

    @POST("/comment/saveComment.do")
    Observable<BaseResponse<VideoCommentResultModel>> uploadComment(@Body RequestBody requestBody);

    @POST("/comment/deleteComment.do")
    Observable<BaseResponse> deleteVideoComment(@Body RequestBody requestBody);

    /**
     * 视频点赞相关
     */
    @POST("videoCommentLove/love")
    Observable<BaseResponse<VideoCommentLikeModel>> likeComment(@Body RequestBody requestBody);

    /**
     * 音乐相关
     */
    @POST("/videoMusic/getMusicById")
    Observable<BaseResponse<MusicDetailTopModel>> getMusicDetailTop(@Body RequestBody requestBody);

    /**
     * Decodes into MainVideoModel, the same model as getSmallVideoList, so music-detail lists and
     * personal lists share one video list type.
     */
    @POST("/video/listVideoByMusicId")
    Observable<BaseResponse<MainVideoModel>> getMusicDetailList(@Body RequestBody requestBody);

    /**
     * getCollecttionMusic posts to /videoMusicLove/listTop and getLineMusic to
     * videoMusic/listTop.do; both decode into MusicListModel.
     */
    @POST("/videoMusicLove/listTop")
    Observable<BaseResponse<MusicListModel>> getCollecttionMusic(@Body RequestBody requestBody);

    @POST("videoMusic/listTop.do")
    Observable<BaseResponse<MusicListModel>> getLineMusic(@Body RequestBody requestBody);

    @POST("/videoMusicClass/list.do")
    Observable<BaseResponse<List<MusicTypeModel>>> getMusicTypeList(@Body RequestBody requestBody);

    /**
     * Shares MusicDetailTopModel with getMusicDetailTop but posts to getMusicByVideoId rather than
     * getMusicById.
     */
    @POST("/videoMusic/getMusicByVideoId")
    Observable<BaseResponse<MusicDetailTopModel>> getMusicDataList(@Body RequestBody requestBody);

    @POST("/videoMusicLove/musicLove")
    Observable<BaseResponse<MusicLoveResultModel>> setMusicLoveStatus(@Body RequestBody requestBody);

    @POST("/videoLove/videoLove.do")
    Observable<BaseResponse<VideoLoveDataModel>> changeVideoLoveStatus(@Body RequestBody requestBody);

    /**
     * 视频弹幕相关
     */
    @POST("/comment/listBarrage.do")
    Observable<BaseResponse<List<VideoBarrageListModel2>>> getBarrageList(@Body RequestBody requestBody);

    /**
     * 用户认证相关
     */
    @POST("/live/getUserAuthor")
    Observable<BaseResponse<PermissionStatusModel>> getPermissionStatus(@Body RequestBody requestBody);

    /**
     * idCardSubmit and checkIdCard both return a raw BaseResponse, so their results are read
     * without a typed model.
     */
    @POST("/user/idCardSubmit")
    Observable<BaseResponse> idCardSubmit(@Body RequestBody requestBody);

    @POST("/user/checkIdCard")
    Observable<BaseResponse> checkIdCard(@Body RequestBody requestBody);

}
