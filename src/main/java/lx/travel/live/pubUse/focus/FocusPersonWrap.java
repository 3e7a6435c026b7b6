/*
 * Sends a follow or unfollow request for one user and reports the outcome to the screen and to a
 * listener. focusAction stores the params, calls PublicUtils.activeDiamond, turns the WrapParams
 * into a FocusRequestModel and posts it through FocusApi via RetrofitUtil. On a response it may
 * show a success toast chosen by the request type. It then hands the returned FocusActionVo, with
 * the caller's list position, to FocusPersonInterface. Failures and errors show a generic failure
 * toast instead.
 */
package lx.travel.live.pubUse.focus;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import lx.travel.live.R;
import lx.travel.live.api.FocusApi;
import lx.travel.live.mine.model.request.FocusRequestModel;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class FocusPersonWrap {
    private WrapParams wrapParams;
    private Context context;
    private FocusPersonInterface focusPersonInterface;
    /**
     * Only gates the success toasts in onResponse; the failure toasts in onFailure and onError
     * always appear.
     */
    boolean isShowToast = true;


    public boolean isShowToast() {
        return isShowToast;
    }

    public void setShowToast(boolean showToast) {
        isShowToast = showToast;
    }


    public interface FocusPersonInterface {
        /**
         * 关注或者取消关注的请求回调
         */
        void focusPersonCallback(int position, FocusActionVo focusActionVo);
    }


    /**
     * The listener may be null; focusAction then still sends the request and shows toasts but
     * skips the callback.
     */
    public FocusPersonWrap(Context context, FocusPersonInterface activity) {
        this.context = context;
        this.focusPersonInterface = activity;
    }


    public void setWrapParams(WrapParams wrapParams) {
        this.wrapParams = wrapParams;
    }

    /**
     * The Activity parameter shadows the context field, so every toast here uses the Activity. The
     * callback reads the wrapParams parameter, not the stored field.
     */
    public void focusAction(WrapParams wrapParams, final Activity context) {
        PublicUtils.activeDiamond(context);
        setWrapParams(wrapParams);
        RetrofitUtil.hull(RetrofitUtil.createService(FocusApi.class)
                .getFocusAction(RequestJsonBody.getInstance().getRequestBody(
                        getRequestBody(wrapParams))))
                .subscribe(new DefaultObservers<BaseResponse<FocusActionVo>>() {
                    @Override
                    public void onResponse(BaseResponse<FocusActionVo> responseModel) {
                        if (FocusPersonWrap.this.isShowToast()) {
                            // Type 0 picks the unfollow-success text. Any other value counts as a
                            // follow and also logs the C_room_anchor analytics event.
                            if (wrapParams.getType() == 0) {
                                ToastTools.showToast(context, context.getResources().getString(R.string.common_unfocus_success));
                            } else {
                                ToastTools.showToast(context, context.getResources().getString(R.string.common_focus_success));
                                MobclickAgent.onEvent(context, "C_room_anchor");
                            }
                        }
                        FocusActionVo vo = responseModel.data;
                        // A successful response with null data still shows the toast but never
                        // reaches the listener.
                        if (vo != null) {
                            if (null!=focusPersonInterface){
                                focusPersonInterface.focusPersonCallback(wrapParams.getPosition(), vo);
                            }
                        }
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // The failure toast is shown first, then DefaultObservers' default
                        // handling runs and its return value is passed through.
                        ToastTools.showToast(context,"操作失败，请稍后再试");
                        return super.onFailure(code, msg);

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastTools.showToast(context,"操作失败，请稍后再试");

                    }
                });

    }

    private FocusRequestModel getRequestBody(WrapParams wrapParams) {
        FocusRequestModel requestBean = new FocusRequestModel();
        requestBean.setFuid(wrapParams.getFuid());
        requestBean.setShowid(wrapParams.getShowid());
        // The int type is sent as text, e.g. 1 becomes "1".
        requestBean.setType(String.valueOf(wrapParams.getType()));
        return requestBean;
    }
}
