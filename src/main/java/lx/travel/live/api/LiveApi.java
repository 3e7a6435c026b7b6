/*
 * Declares the Retrofit requests of the live room: entering, watching, leaving and the heartbeat;
 * starting, pausing, stopping and deleting a broadcast, with its permissions, stream key and
 * upload token; mixed streams; muting, kicking and room managers; share links, rankings and
 * counters; gifts and diamonds; comment filtering and quick comments; lotteries; and topics. Every
 * method posts a RequestBody the caller builds to a fixed path. Each returns an Observable of
 * BaseResponse that sends its request on subscription.
 */
package lx.travel.live.api;

import io.reactivex.Observable;

import java.util.List;

import lx.travel.live.liveRoom.model.response.BuyGiftModel;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.liveRoom.model.response.LiveDayModel;
import lx.travel.live.liveRoom.model.response.LiveRecordModel;
import lx.travel.live.liveRoom.model.response.LotteryVo;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.mine.model.response.MyRankModel;
import lx.travel.live.model.FasterCommentVo;
import lx.travel.live.model.ZegoKey.ZegoVo;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.model.praised_share_comment_vo.PraiseShareCommentVo;
import lx.travel.live.model.topic_vo.TopicListModel;
import lx.travel.live.model.uploadpic_vo.UpLoadPicListVo;
import lx.travel.live.model.user_authority.UserAuthorityModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.hearBeat_vo.HeartBeatVo;
import lx.travel.live.model.video.quit_vo.QuitLiveVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.network.flutter.network.BaseResponse;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LiveApi {

    /**
     * 进出直播间
     */
    @POST("/live/enterWatchLive")
    Observable<BaseResponse<VideoVo>> enterWatchLive(@Body RequestBody requestBody);

    /**
     * This call replies with the same VideoVo as entering, the next room and leaving.
     */
    @POST("/live/briefShowAudience")
    Observable<BaseResponse<VideoVo>> briefShowAudience(@Body RequestBody requestBody);

    @POST("/live/watchLiveNext")
    Observable<BaseResponse<VideoVo>> watchLiveNext(@Body RequestBody requestBody);

    @POST("/live/liveExit")
    Observable<BaseResponse<VideoVo>> liveExit(@Body RequestBody requestBody);

    /**
     * The password check and the watch-time report return a raw BaseResponse with no typed
     * payload.
     */
    @POST("/live/livePwdCheck")
    Observable<BaseResponse> livePwdCheck(@Body RequestBody requestBody);

    @POST("/live/liveWatchTime")
    Observable<BaseResponse> liveWatchTime(@Body RequestBody requestBody);

    /**
     * The heartbeat has its own reply type rather than the shared VideoVo.
     */
    @POST("/live/heartBeat")
    Observable<BaseResponse<HeartBeatVo>> getHearBeat(@Body RequestBody requestBody);

    /**
     * 开播、停播
     */
    @POST("/live/startLive")
    Observable<BaseResponse<VideoVo>> startLive(@Body RequestBody requestBody);

    /**
     * Stopping and pausing both reply with QuitLiveVo.
     */
    @POST("/live/stopLive")
    Observable<BaseResponse<QuitLiveVo>> stopLive(@Body RequestBody requestBody);

    @POST("/live/suspendLive")
    Observable<BaseResponse<QuitLiveVo>> suspendLive(@Body RequestBody requestBody);

    /**
     * Deleting a live replies with a UserVo, not a room model.
     */
    @POST("/live/deleteLive")
    Observable<BaseResponse<UserVo>> deleteLive(@Body RequestBody requestBody);

    @POST("/live/getUserLiveAuthor")
    Observable<BaseResponse<UserAuthorityModel>> getUserLiveAuthor(@Body RequestBody requestBody);

    @POST("/live/getZegoKey")
    Observable<BaseResponse<ZegoVo>> getZegoKey(@Body RequestBody requestBody);

    /**
     * This is the first-backend counterpart of HomeApi.qiniuToken. It needs a body and wraps its
     * reply in UpLoadPicListVo instead of a string map.
     */
    @POST("/sys/getQiNiuToken")
    Observable<BaseResponse<UpLoadPicListVo>> getQiNiuToken(@Body RequestBody requestBody);

    /**
     * 连麦
     */
    @POST("/live/stopMixLive")
    Observable<BaseResponse> stopMixLive(@Body RequestBody requestBody);

    /**
     * Switching the mix on or off, like stopMixLive, returns no typed payload.
     */
    @POST("/live/onOrOffMix")
    Observable<BaseResponse> onOrOffMix(@Body RequestBody requestBody);

    /**
     * getStreamB replies with the shared room model VideoVo.
     */
    @POST("/live/getStreamB")
    Observable<BaseResponse<VideoVo>> getStreamB(@Body RequestBody requestBody);

    /**
     * 禁言、踢人、房管
     */
    @POST("/live/prevent")
    Observable<BaseResponse> getPrevent(@Body RequestBody requestBody);

    /**
     * The mute calls and the kick call below all return a raw BaseResponse.
     */
    @POST("/live/preventSomeUser")
    Observable<BaseResponse> getPreventSomeUser(@Body RequestBody requestBody);

    @POST("/live/liveKick")
    Observable<BaseResponse> liveKick(@Body RequestBody requestBody);

    /**
     * This path sits under /busi, not /live, even though it acts on the room.
     */
    @POST("/busi/setRoomController")
    Observable<BaseResponse<HouseManageVo>> setRoomController(@Body RequestBody requestBody);

    /**
     * 分享、榜单
     */
    @POST("/live/getRecordShareUrl")
    Observable<BaseResponse<LiveRecordModel>> getRecordShareUrl(@Body RequestBody requestBody);

    @POST("/billboard/dayLiveRank")
    Observable<BaseResponse<LiveDayModel>> loadDayLiveRankData(@Body RequestBody requestBody);

    /**
     * The ranking result reuses MyRankModel, the same type as FocusApi.getFocusList.
     */
    @POST("/billboard/dayLiveRankResult")
    Observable<BaseResponse<MyRankModel>> loadDayLiveRankResult(@Body RequestBody requestBody);

    /**
     * The share and video operations both reply with PraiseShareCommentVo.
     */
    @POST("/live/shareOperation")
    Observable<BaseResponse<PraiseShareCommentVo>> shareOperation(@Body RequestBody requestBody);

    @POST("/live/videoOperation")
    Observable<BaseResponse<PraiseShareCommentVo>> videoOperation(@Body RequestBody requestBody);

    /**
     * 礼物
     */
    @POST("/gift/buyFreeGift")
    Observable<BaseResponse<BuyGiftModel>> buyFreeGift(@Body RequestBody requestBody);

    /**
     * Free and star gifts share the BuyGiftModel reply.
     */
    @POST("/gift/buyStarGift")
    Observable<BaseResponse<BuyGiftModel>> buyStarGift(@Body RequestBody requestBody);

    /**
     * The data is typed as a bare List inside BaseResponse, with no wrapper model. The reply's
     * data field must therefore deserialize to an array. The paid-gift list and the quick comments
     * below follow the same pattern.
     */
    @POST("/gift/listGift")
    Observable<BaseResponse<List<GiftListModel>>> checkGiftList(@Body RequestBody requestBody);

    @POST("/gift/listPayGift")
    Observable<BaseResponse<List<GiftListModel>>> checkPayGiftList(@Body RequestBody requestBody);

    /**
     * activeDiamond, like the comment word filter, replies with MsgVo.
     */
    @POST("/gift/activeDiamond")
    Observable<BaseResponse<MsgVo>> activeDiamond(@Body RequestBody requestBody);

    /**
     * 评论
     */
    @POST("/live/commentWordFilter")
    Observable<BaseResponse<MsgVo>> wordFilter(@Body RequestBody requestBody);

    /**
     * The reply is a bare list of FasterCommentVo, as with the gift lists.
     */
    @POST("/live/listFastComment")
    Observable<BaseResponse<List<FasterCommentVo>>> fastComment(@Body RequestBody requestBody);

    /**
     * 抽奖
     */
    @POST("/gift/getLotteryShare")
    Observable<BaseResponse<LotteryVo>> getLotteryShare(@Body RequestBody requestBody);

    /**
     * The lottery share and the lottery result both reply with LotteryVo.
     */
    @POST("/gift/lotteryResult")
    Observable<BaseResponse<LotteryVo>> loadLottoryResult(@Body RequestBody requestBody);

    /**
     * 话题
     */
    @POST("/topic/listTopic")
    Observable<BaseResponse<TopicListModel>> getTopicList(@Body RequestBody requestBody);
}
