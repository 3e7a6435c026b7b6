/*
 * Sends a request that bans a user from chatting during one live broadcast, or lifts that ban, and
 * reports the outcome with a toast. A caller builds it with the user, broadcast and host ids, then
 * calls BannedAction with a type and a callback. The ids and the type are parsed to ints into a
 * GagSomeUserRequestModel and posted through LiveApi.getPreventSomeUser. Only a successful
 * response is handled here: it runs the callback, then shows a toast.
 */
package lx.travel.live.pubUse.ReportUser;

import android.app.Activity;

import lx.travel.live.api.LiveApi;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class BannedUserWrap {
    String VideoID;
    private Activity activity;
    /**
     * Replaced on every BannedAction call and read only when a response arrives, so a response to
     * an earlier call runs the latest callback.
     */
    BannedStateCallBack mBannedStateCallBack;
    private String userid,publishUserID;
    public static final String TYPE_BANNED="0";//禁言
    public static final String TYPE_BANNED_CANCEL="-1";//禁言解除

    public BannedUserWrap(Activity activity,String userid,String videoID,String publishUserID){
        this.activity=activity;
        this.VideoID=videoID;
        this.userid=userid;
        this.publishUserID=publishUserID;
    }

    public void BannedAction(String type, BannedStateCallBack bannedStateCallBack){
        this.mBannedStateCallBack =bannedStateCallBack;
        sendRequest(type);
    }
    /**
     * 执行禁言操作或删除禁言
     * @param type 0:禁言用户 -1：表示删除禁言
     */
    private void sendRequest(final String type){
        GagSomeUserRequestModel gagSomeUserRequestModel=new GagSomeUserRequestModel();
        gagSomeUserRequestModel.fuid= StringUtil.string2int(userid);
        gagSomeUserRequestModel.showuserid=StringUtil.string2int(publishUserID);
        gagSomeUserRequestModel.id=StringUtil.string2int(VideoID);
        gagSomeUserRequestModel.type= StringUtil.string2int(type);
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class)
                .getPreventSomeUser(RequestJsonBody.getInstance().getRequestBody(gagSomeUserRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        if(mBannedStateCallBack!=null)
                            mBannedStateCallBack.CallBack();
                        // Any type other than TYPE_BANNED gets the lifted message; for example
                        // "-1" is sent as -1 and shows 已解除此人禁言.
                        if(TYPE_BANNED.equals(type)){
                            ToastTools.showToast(activity,"本场直播已禁言此人");

                        }else {
                            ToastTools.showToast(activity,"已解除此人禁言");

                        }

                    }
                });
    }
    public interface  BannedStateCallBack{
        void CallBack();
    }
}
