/*
 * Fetches one user's short-video list one page at a time and reports the outcome to the callback
 * held by BaseRequestWrap, as an event code plus a payload. getMinePlayCallBackVideoList puts the
 * target id in a VideoRequestModel. It passes that model to getRequestListBody with the page and a
 * constant 10, then subscribes to the MineApi getFriendShowList call. Success sends the
 * VideoListModel under GET_PLAY_CALL_BACK_DATA_SUCCESS, and failure sends the error message string
 * under GET_PLAY_CALL_BACK_DATA_ERROR. The receiver must therefore check the code before casting
 * the payload.
 */
package lx.travel.live.mine.model.request;

import lx.travel.live.api.MineApi;
import lx.travel.live.model.VideoListModel;
import lx.travel.live.model.video.VideoRequestModel;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.BaseRequestWrap;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * 获取回放回调数据 的request请求
 */

public class PlayBackRequestWrap extends BaseRequestWrap {

    /* *
    *
    * 回放的小视频
    *
    *
    * */
    public static final int GET_PLAY_CALL_BACK_DATA_SUCCESS = 1;//获取成功
    /**
     * Both outcomes go through the same resolveCallBackEvent method and differ only in this code's
     * sign, 1 or -1.
     */
    public static final int GET_PLAY_CALL_BACK_DATA_ERROR = -1;//获取失败

    public PlayBackRequestWrap(RequestWrapCallBack requestWrapCallBack) {
        super(requestWrapCallBack);
    }

    /**
     * 获取个人的小视频
     *
     * @param page   页码
     * @param userId 要获取的人的id
     */
    public void getMinePlayCallBackVideoList(int page, String userId) {
        VideoRequestModel params = new VideoRequestModel();
        params.fuid = userId;

        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .getFriendShowList(RequestJsonBody.getInstance()
                        .getRequestListBody(params, page, 10)))
                .subscribe(new DefaultObservers<BaseResponse<VideoListModel>>() {
                    @Override
                    public void onResponse(BaseResponse<VideoListModel> response) {
                        // With no callback set, the loaded page is dropped silently.
                        if (mRequestWrapCallBack != null) {
                            mRequestWrapCallBack.resolveCallBackEvent(GET_PLAY_CALL_BACK_DATA_SUCCESS, response.data);
                        }
                    }

                    @Override
                    public int onFailure(String code, String errorMsg) {
                        // The same null check applies on failure, so without a callback an error
                        // leaves no trace here.
                        if (mRequestWrapCallBack != null) {
                            mRequestWrapCallBack.resolveCallBackEvent(GET_PLAY_CALL_BACK_DATA_ERROR, errorMsg);
                        }
                        return RESULT_NORMAL;
                    }
                });
    }
}
