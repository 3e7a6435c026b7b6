/*
 * Requests two feature switches from the server and stores them in preferences. The
 * live-application switch is saved under "live_status" through saveLiveStats. The media switch is
 * saved under "enableMedia". getLiveStats reads the stored live status back and returns false when
 * nothing has been saved. When a request fails, the failure is logged and the stored values stay
 * as they were.
 */
package lx.travel.live.switchs;

import lx.travel.live.api.HomeApi;
import lx.travel.live.api.MainApi;
import lx.travel.live.liveRoom.model.request.GiftListRequestModel;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.DefaultObserversFlutter;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;

/**
 * 直播开关状态
 */
public class LiveSwitchWrap {
    //是否开启申请直播
    public void getLiveEnableStatus() {
        // An empty GiftListRequestModel serves as the JSON request body.
        GiftListRequestModel model = new GiftListRequestModel();
        RetrofitUtil.hull(RetrofitUtil.createService(MainApi.class).getLiveEnableStatus(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse liveStatusResponse) {
                        LogApp.e("BeijingLiveStatusResponse", liveStatusResponse.message + liveStatusResponse.isSuccess());
                        // The flag arrives as a number in untyped data that is read as a Double;
                        // only exactly 1 counts as open, and any other number stores false.
                        boolean isopening = ((Double) liveStatusResponse.data).doubleValue() == 1.0d;
                        saveLiveStats(isopening);
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        LogApp.e("BeijingLiveStatusFailure", code + msg);
                        getLiveStats();//获取配置文件里面的直播申请开关
                        return super.onFailure(code, msg);
                    }
                });
    }

    //媒体功能开关
    public void getMediaEnable() {
        RetrofitUtil.hull(RetrofitUtil.createService("https://api.example/", HomeApi.class).sysONorOFF("livepeixun"))
                .subscribe(new DefaultObserversFlutter<BaseResponse<Boolean>>() {
                    @Override
                    public void onResponse(BaseResponse<Boolean> booleanBaseResponse) {
                        // Stores the server's boolean as is; the value is unboxed from data.
                        PreferencesUtils.putBoolean("enableMedia", booleanBaseResponse.data.booleanValue());
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        LogApp.e("初始化错误", code + msg);
                        getLiveStats();//获取配置文件里面的直播申请开关
                        return super.onFailure(code, msg);
                    }
                });
    }

    //保存网络请求回来的直播状态
    public void saveLiveStats(boolean isopening) {
        // Overwrites the stored status; this is the only write to "live_status" here.
        PreferencesUtils.putBoolean("live_status", isopening);
    }

    //从配置xml中读取直播状态
    public boolean getLiveStats() {
        // Returns false until a successful status response has been saved.
        return PreferencesUtils.getBoolean("live_status", false);
    }
}
