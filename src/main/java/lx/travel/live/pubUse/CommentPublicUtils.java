/*
 * Sends a report about a user or video to the server through ReportApi, and tells the user the
 * outcome with a toast. The request body is built from the arguments, serialized to JSON by
 * RequestJsonBody, and wrapped by RetrofitUtil.hull before subscribing.
 */
package lx.travel.live.pubUse;

import android.app.Activity;

import lx.travel.live.api.ReportApi;
import lx.travel.live.pubUse.ReportUser.ReportRequestModel;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * 公共评论模块
 */

public class CommentPublicUtils {

    /**
     * 公共 举报
     */
    public static void reportPublicFun(final Activity act, int reportObject, int type, int reason, String userId, long videoId) {
        // The reportObject argument becomes the request type, and the type argument is stored
        // through setFuid.
        ReportRequestModel mRequest = new ReportRequestModel();
        mRequest.setType(reportObject);
        mRequest.setFuid(type);
        mRequest.setReason(reason);
        // Content is left unset when userId is null or empty, so only a non-empty id is sent.
        if (!StringUtil.isEmpty(userId)) {
            mRequest.setContent(userId);
        }
        mRequest.setId(videoId);
        RetrofitUtil.hull(RetrofitUtil.createService(ReportApi.class).getReport(RequestJsonBody.getInstance().getRequestBody(mRequest)))
                .subscribe(new DefaultObservers<BaseResponse>() {

                    @Override
                    public void onResponse(BaseResponse mData) {
                        // The toast uses the Activity captured at call time, so it shows on
                        // whatever screen started the report.
                        ToastTools.showToast(act, "举报成功");
                    }

                    @Override
                    public int onFailure(String errorCode, String errorMessage) {
                        ToastTools.showToast(act, "举报失败");
                        // Both failure paths show the same toast and then still run the
                        // DefaultObservers handling.
                        return super.onFailure(errorCode, errorMessage);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastTools.showToast(act, "举报失败");
                        super.onError(throwable);
                    }
                });

    }


}
