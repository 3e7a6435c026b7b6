/*
 * Tells the server that the viewer entered, is still in, or left a live room, and hands the reply
 * to a RequestAbstraceCallBack. The action string selects the endpoint, and showid is parsed to an
 * int for the request body. The listener gets requestSuccess with the response, or requestFinish
 * on an error or failure.
 */
package lx.travel.live.liveRoom.utils;

import android.content.Context;

import lx.travel.live.api.LiveApi;
import lx.travel.live.liveRoom.model.request.LiveEnterRequestModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import okhttp3.RequestBody;

public class LiveEnterQuitDetect {
    private Context context;
    /**
     * May be null; every callback below checks it first.
     */
    private RequestAbstraceCallBack requestListening;

    public LiveEnterQuitDetect(Context context,RequestAbstraceCallBack requestListening) {
        this.context = context;
        this.requestListening = requestListening;
    }

    /**
     * Values for the action argument of enterWatchVideo; only TYPE_ENTER and TYPE_DETECTION are
     * compared there.
     */
    public static final String TYPE_ENTER = "1";
    public static final String TYPE_QUIT = "0";
    public static final String TYPE_DETECTION = "2";

    // 只有 showid 会随请求发送
    public void enterWatchVideo(String showid,String fuid,String action,int exittype) {
        LiveEnterRequestModel enterWatchVideoModel = new LiveEnterRequestModel();
        // StringUtil.string2int turns showid into the int the request model holds.
        enterWatchVideoModel.showid = StringUtil.string2int(showid);


        // TYPE_ENTER and TYPE_DETECTION go to the enterWatchLive endpoint, which answers with the
        // room's state; every other action goes to liveExit.
        LiveApi liveApi = RetrofitUtil.createService(LiveApi.class);
        RequestBody requestBody = RequestJsonBody.getInstance().getRequestBody(enterWatchVideoModel);
        RetrofitUtil.hull(TYPE_ENTER.equals(action) || TYPE_DETECTION.equals(action) ? liveApi.enterWatchLive(requestBody) : liveApi.liveExit(requestBody)).subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
        @Override
        public void onResponse(BaseResponse<VideoVo> response) {
            LogApp.e("Morgan","-------------");
            // On success the whole response is passed on, and requestFinish is not called.
            if(requestListening != null){
                requestListening.requestSuccess(response);
            }
            }


        @Override
        public void onError(Throwable throwable) {
            // The listener hears requestFinish before the base class handles the error.
            if(requestListening != null){
                requestListening.requestFinish();
            }
            super.onError(throwable);
        }

        @Override
        public int onFailure(String code, String msg) {
            // Whatever the base handling returns is passed back unchanged.
            if(requestListening != null){
                requestListening.requestFinish();
            }
            return super.onFailure(code, msg);
        }
    });

}
}
