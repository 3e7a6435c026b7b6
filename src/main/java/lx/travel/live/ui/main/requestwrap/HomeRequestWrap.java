/*
 * Sends six kinds of home-screen POST requests through the inherited mNetWorkUtils and forwards
 * each outcome to the callback given at construction, tagged with an integer event code. Each
 * request has a positive success code and a matching negative error code, so a receiver can tell
 * both the request and the outcome from one number. On success the parsed model is passed along;
 * on error only the message string from ErrorModel is passed. Every dispatch first checks the
 * callback for null. No request sends an event from onStatusError, and the banner request sends
 * none on error either.
 */
package lx.travel.live.ui.main.requestwrap;

import java.util.HashMap;

import lx.travel.live.model.ActiveListModel;
import lx.travel.live.model.BannerListModel;
import lx.travel.live.model.ErrorModel;
import lx.travel.live.model.VideoListModel;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.network.NetWorkCallBack;
import lx.travel.live.utils.network.requestwrap.BaseRequestWrap;

public class HomeRequestWrap extends BaseRequestWrap {

    /**
     * Codes come in pairs: the hot list reports 1 on success and -1 on error, and the pairs below
     * follow the same sign rule up to 6 and -6.
     */
    public static final int GET_HOME_HOT_LIST_DATA_SUCCESS = 1;//首页热门
    public static final int GET_HOME_HOT_LIST_DATA_ERROR = -1;//首页热门

    public static final int GET_BANNER_LIST_DATA_SUCCESS = 2;//首页banner
    public static final int GET_BANNER_LIST_DATA_ERROR = -2;//首页banner

    public static final int GET_ACTIVITE_LIST_DATA_SUCCESS = 3;//首页活动
    public static final int GET_ACTIVITE_LIST_DATA_ERROR = -3;//首页活动

    public static final int GET_VIDEO_LIST_DATA_SUCCESS = 4;
    public static final int GET_VIDEO_LIST_DATA_ERROR = -4;

    public static final int GET_FOCUS_VIDEO_LIST_DATA_SUCCESS = 5;
    public static final int GET_FOCUS_VIDEO_LIST_DATA_ERROR = -5;

    public static final int GET_RECOMMEND_VIDEO_LIST_DATA_SUCCESS = 6;
    public static final int GET_RECOMMEND_VIDEO_LIST_DATA_ERROR = -6;

    /**
     * Hands the receiver to the base class; the handlers below read mRequestWrapCallBack and drop
     * results silently when it is null.
     */
    public HomeRequestWrap(RequestWrapCallBack requestWrapCallBack) {
        super(requestWrapCallBack);
    }


    /**
     * 获取首页热门
     */
    public void getHomeHotData(String baseApi, HashMap<String, String> params, HashMap<String, String> heards) {

        // Posts params and heards to baseApi and has the response parsed into VideoListModel; the
        // method returns nothing, so the result reaches callers only through resolveCallBackEvent.
        mNetWorkUtils.post(baseApi, params, heards, VideoListModel.class, new NetWorkCallBack<VideoListModel>() {
            @Override
            public void onSuccess(VideoListModel model) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_HOME_HOT_LIST_DATA_SUCCESS, model);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (mRequestWrapCallBack != null) {
                    // The payload type depends on the code: a VideoListModel goes with 1, but a
                    // String message goes with -1, so the receiver must cast according to the
                    // event code.
                    mRequestWrapCallBack.resolveCallBackEvent(GET_HOME_HOT_LIST_DATA_ERROR, errorModel.getMsg());
                }
            }

            // A status error produces no event, so a caller waiting for 1 or -1 gets neither in
            // that case.
            @Override
            public void onStatusError(VideoListModel data) {

            }
        });
    }

    /**
     * 获取banner
     */
    public void getHomeBannerList(String baseApi, HashMap<String, String> params, HashMap<String, String> heards) {

        // Same flow as the hot list, but the response is parsed into BannerListModel and code 2 is
        // sent on success.
        mNetWorkUtils.post(baseApi, params, heards, BannerListModel.class, new NetWorkCallBack<BannerListModel>() {
            @Override
            public void onSuccess(BannerListModel model) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_BANNER_LIST_DATA_SUCCESS, model);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                // banner errors are not reported
            }

            @Override
            public void onStatusError(BannerListModel data) {

            }
        });
    }

    /**
     * 获取活动
     */
    public void getHomeActiveList(String baseApi, HashMap<String, String> params, HashMap<String, String> heards) {

        // Parses into ActiveListModel and reports 3 on success or the error message with -3.
        mNetWorkUtils.post(baseApi, params, heards, ActiveListModel.class, new NetWorkCallBack<ActiveListModel>() {
            @Override
            public void onSuccess(ActiveListModel model) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_ACTIVITE_LIST_DATA_SUCCESS, model);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_ACTIVITE_LIST_DATA_ERROR, errorModel.getMsg());
                }
            }

            @Override
            public void onStatusError(ActiveListModel data) {

            }
        });
    }

    /**
     * 获取视频列表
     */
    public void getHomeVideoList(String baseApi, HashMap<String, String> params, HashMap<String, String> heards) {

        // Uses the same VideoListModel as the hot list, so only the code (4 or -4) tells the
        // receiver which list arrived.
        mNetWorkUtils.post(baseApi, params, heards, VideoListModel.class, new NetWorkCallBack<VideoListModel>() {
            @Override
            public void onSuccess(VideoListModel model) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_VIDEO_LIST_DATA_SUCCESS, model);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_VIDEO_LIST_DATA_ERROR, errorModel.getMsg());
                }
            }

            @Override
            public void onStatusError(VideoListModel data) {

            }
        });
    }

    /**
     * 首页关注
     */
    public void getHomeFocusVideoList(String baseApi, HashMap<String, String> params, HashMap<String, String> heards) {

        // Also parsed as VideoListModel; codes 5 and -5 distinguish this list from the other video
        // lists.
        mNetWorkUtils.post(baseApi, params, heards, VideoListModel.class, new NetWorkCallBack<VideoListModel>() {
            @Override
            public void onSuccess(VideoListModel model) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_FOCUS_VIDEO_LIST_DATA_SUCCESS, model);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_FOCUS_VIDEO_LIST_DATA_ERROR, errorModel.getMsg());
                }
            }

            @Override
            public void onStatusError(VideoListModel data) {

            }
        });
    }
    /**
     * 首页推荐
     */
    public void getHomeRecommendVideoList(String baseApi, HashMap<String, String> params, HashMap<String, String> heards) {

        // Also parsed as VideoListModel; codes 6 and -6 mark this list.
        mNetWorkUtils.post(baseApi, params, heards, VideoListModel.class, new NetWorkCallBack<VideoListModel>() {
            @Override
            public void onSuccess(VideoListModel model) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_RECOMMEND_VIDEO_LIST_DATA_SUCCESS, model);
                }
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (mRequestWrapCallBack != null) {
                    mRequestWrapCallBack.resolveCallBackEvent(GET_RECOMMEND_VIDEO_LIST_DATA_ERROR, errorModel.getMsg());
                }
            }

            // As with the other requests, a status error produces no event.
            @Override
            public void onStatusError(VideoListModel data) {

            }
        });
    }

}
