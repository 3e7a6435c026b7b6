/*
 * Lets a user report another user during a live broadcast. report lazily creates one
 * DialogReportWrap whose callback feeds shutUpAndReport, and opens it as type 1. Picking one of
 * the first four reasons then posts a report through ReportApi.getReport from this class, while
 * the last reason goes to the free-text dialog instead. Success and failure are each shown as a
 * toast.
 */
package lx.travel.live.pubUse.ReportUser;

import android.app.Activity;

import lx.travel.live.api.ReportApi;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class ReportUserWrap {
    private DialogReportWrap dialogReportWrap;
    private Activity activity;
    String VideoID;
    private String userid,showID;
    public static final String TYPE_REPORT="1";//用户举报

    public ReportUserWrap(Activity activity,String userid,String videoID,String showID){
        this.activity=activity;
        this.VideoID=videoID;
        this.userid=userid;
        this.showID=showID;
    }
    public void reportAction(){
        report();
    }
    /**
     * 用户举报
     */
    public void report(){
        // Created once and reused, so the callback bound to this instance stays for later calls.
        if(dialogReportWrap==null)
            dialogReportWrap=new DialogReportWrap(activity, new DialogReportWrap.ReportCallBack() {
                @Override
                public void reportBack(String reason) {
                    shutUpAndReport(reason);
                }
            });
        // The picker receives showID as its video id, whereas the request below sends VideoID.
        dialogReportWrap.showDialog(1, StringUtil.string2int(userid),StringUtil.string2int(showID));
    }
    /**
     * 执行禁言与举报操作
     */
    private void shutUpAndReport(String reason){
        ReportRequestModel reportRequestModel=new ReportRequestModel();
        // TYPE_REPORT "1" becomes type 1; a reason such as "3" becomes 3, and an empty reason
        // leaves the model's reason unset.
        reportRequestModel.setType(StringUtil.string2int(TYPE_REPORT));
        reportRequestModel.setFuid(StringUtil.string2int(userid));
        if(!StringUtil.isEmpty(reason))
            reportRequestModel.setReason(StringUtil.string2int(reason));
        reportRequestModel.setId(StringUtil.string2int(VideoID));
        RetrofitUtil.hull(RetrofitUtil.createService(ReportApi.class)
                .getReport(RequestJsonBody.getInstance().getRequestBody(reportRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        ToastTools.showToast(activity,"举报成功");
                    }

                    // Both failure paths show the same toast and then defer to DefaultObservers;
                    // onFailure returns whatever the parent returns.
                    @Override
                    public int onFailure(String errorCode, String msg) {
                        ToastTools.showToast(activity,"举报失败");
                        return super.onFailure(errorCode, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastTools.showToast(activity,"举报失败");
                        super.onError(e);
                    }
                });
    }
}
