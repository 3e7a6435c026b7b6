/*
 * Sets or cancels a live-room manager through LiveApi.setRoomController and tells a listener about
 * the outcome. houseManagerAction stores the HouseWrapParam and copies its controlid and
 * controltype (as text) into a RoomControllerRequestModel before sending it. On a response it
 * stamps the returned HouseManageVo with type 0 or 1 to match the request, shows a toast and
 * passes the vo and controlid to HouseManagerInterface. Only onResponse is overridden, so failures
 * and errors get DefaultObservers' default handling.
 */
package lx.travel.live.pubUse.housemanager;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import lx.travel.live.api.LiveApi;
import lx.travel.live.liveRoom.model.request.RoomControllerRequestModel;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * 直播间管理员
 */
public class HouseManagerWrap {

    private Context context;
    private HouseManagerInterface houseManagerInterface;
    private HouseWrapParam houseWrapParam;

    public void setWrapParams(HouseWrapParam houseWrapParam) {
        this.houseWrapParam = houseWrapParam;
    }


    public interface HouseManagerInterface {
        /**
         * 设置或者取消管理员
         */
        void houseManagerCallback(HouseManageVo houseManageVo, String uid);
    }


    public HouseManagerWrap(Context context, HouseManagerInterface activity) {
        this.context = context;
        this.houseManagerInterface = activity;
    }

    /**
     * The Activity parameter shadows the context field and is used for the toasts.
     */
    public void houseManagerAction(final Activity context, final HouseWrapParam houseWrapParam) {
        setWrapParams(houseWrapParam);
        RoomControllerRequestModel roomControllerRequestModel = new RoomControllerRequestModel();
        roomControllerRequestModel.controlid = houseWrapParam.getControlid();
        roomControllerRequestModel.controltype = String.valueOf(houseWrapParam.getControltype());
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .setRoomController(RequestJsonBody.getInstance().getRequestBody(roomControllerRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<HouseManageVo>>() {
                    @Override
                    public void onResponse(BaseResponse<HouseManageVo> model) {
                        HouseManageVo houseManageVo = model.data;
                        // Without a listener the whole success path is skipped, toasts included.
                        if (houseManagerInterface != null) {
                            // Controltype 0 means cancel; any other value counts as set, e.g.
                            // controltype 2 still stamps type 1.
                            if (houseWrapParam.getControltype() == 0) {
                                if (houseManageVo != null) {
                                    houseManageVo.setType(0);
                                }
                                Toast.makeText(context, "取消成功", Toast.LENGTH_SHORT).show();
                            } else {
                                if (houseManageVo != null) {
                                    houseManageVo.setType(1);
                                }
                                Toast.makeText(context, "设置成功", Toast.LENGTH_SHORT).show();
                            }
                            // houseManageVo may be null here, since a null payload is passed on
                            // unchanged.
                            houseManagerInterface.houseManagerCallback(houseManageVo, houseWrapParam.getControlid());
                        }
                    }
                });
    }


}
