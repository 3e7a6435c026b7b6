/*
 * Wraps the activity page's two POST calls: one loads an activity's details and one sets or
 * cancels its reminder. Each reply goes back through the shared callback's resolveCallBackEvent as
 * a code plus a payload. Replies are dropped when no callback is set, and status errors are
 * ignored.
 */
package lx.travel.live.ui.active;

import java.util.HashMap;

import lx.travel.live.model.ActiveDetailModel;
import lx.travel.live.model.BaseModel;
import lx.travel.live.model.ErrorModel;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.network.NetWorkCallBack;
import lx.travel.live.utils.network.requestwrap.BaseRequestWrap;

public class ActiveRequestWrap extends BaseRequestWrap {
    public static final int GET_ACTIVITE_DETAIL_DATA_SUCCESS = 1;
    public static final int GET_ACTIVITE_DETAIL_DATA_ERROR = -1;

    public ActiveRequestWrap(RequestWrapCallBack requestWrapCallBack) {
        super(requestWrapCallBack);
    }

    /**
     * 获取活动详情
     */
    public void getActiveDetailData(String url, HashMap<String, String> hashMap, HashMap<String, String> headerMap) {
        // Parses the reply as ActiveDetailModel. Success passes the whole model with code 1.
        // Failure passes only the error message with code -1.
        mNetWorkUtils.post(url, hashMap, headerMap, ActiveDetailModel.class, new NetWorkCallBack<ActiveDetailModel>() {
            @Override
            public void onSuccess(ActiveDetailModel activeDetailModel) {
                if (mRequestWrapCallBack != null)
                    mRequestWrapCallBack.resolveCallBackEvent(GET_ACTIVITE_DETAIL_DATA_SUCCESS, activeDetailModel);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (mRequestWrapCallBack != null)
                    mRequestWrapCallBack.resolveCallBackEvent(GET_ACTIVITE_DETAIL_DATA_ERROR, errorModel.getMsg());
            }

            // Status errors send no event, so the caller gets neither code for them.
            @Override
            public void onStatusError(ActiveDetailModel activeDetailModel) {

            }
        });
    }


    /**
     * Result codes for the reminder call; both carry the caller's position.
     */
    public static final int GET_ACTIVITE_NOTIFY_SUCCESS = 100;
    public static final int GET_ACTIVITE_NOTIFY_ERROR = -100;

    /**
     * 提醒我
     */
    public void activeNotify(String url, HashMap<String, String> hashMap, HashMap<String, String> headerMap, final int position) {
        // Parses the reply only as BaseModel. The position given by the caller is returned
        // unchanged in both success and error events, so the receiver can tell which item the
        // request was for.
        mNetWorkUtils.post(url, hashMap, headerMap, BaseModel.class, new NetWorkCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                if (mRequestWrapCallBack != null)
                    mRequestWrapCallBack.resolveCallBackEvent(GET_ACTIVITE_NOTIFY_SUCCESS, position);
            }

            @Override
            public void onError(ErrorModel errorModel) {
                if (mRequestWrapCallBack != null)
                    mRequestWrapCallBack.resolveCallBackEvent(GET_ACTIVITE_NOTIFY_ERROR, position);
            }

            @Override
            public void onStatusError(BaseModel baseModel) {

            }
        });
    }

}
