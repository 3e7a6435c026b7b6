/*
 * Posts the ranking-list request through the inherited network helper and turns the outcome into
 * an event code for the caller's callback. GET_RANK_LIST_SUCCESS is sent with the parsed
 * RankListModel, and GET_RANK_LIST_ERROR is sent with the ErrorModel.
 */
package lx.travel.live.ui.rank.wrap;

import java.util.HashMap;

import lx.travel.live.model.ErrorModel;
import lx.travel.live.model.RankListModel;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.network.NetWorkCallBack;
import lx.travel.live.utils.network.requestwrap.BaseRequestWrap;

/**
 * 排行榜请求封装
 */
public class RankWrap extends BaseRequestWrap {


    public static final int GET_RANK_LIST_SUCCESS = 1;         //成功的结果
    public static final int GET_RANK_LIST_ERROR = -1;          //获取排行榜列表失败的结果

    public RankWrap(RequestWrapCallBack mRequestWrapCallBack) {
        super(mRequestWrapCallBack);
    }

    /**
     * The response is parsed into RankListModel. The callback is null-checked before each event,
     * so a wrap built with a null callback still sends the request but drops its result.
     */
    public void getRankList(String url, HashMap<String, String> headerParams, HashMap<String, String> params) {
        mNetWorkUtils.post(
                url,
                headerParams,
                params,
                RankListModel.class,
                new NetWorkCallBack<RankListModel>() {
                    @Override
                    public void onSuccess(RankListModel result) {
                        if (mRequestWrapCallBack != null) {
                            mRequestWrapCallBack.resolveCallBackEvent(GET_RANK_LIST_SUCCESS, result);
                        }
                    }

                    @Override
                    public void onError(ErrorModel errorModel) {
                        if (mRequestWrapCallBack != null) {
                            mRequestWrapCallBack.resolveCallBackEvent(GET_RANK_LIST_ERROR, errorModel);
                        }
                    }

                    @Override
                    public void onStatusError(RankListModel result) {

                    }
                });
    }

}
