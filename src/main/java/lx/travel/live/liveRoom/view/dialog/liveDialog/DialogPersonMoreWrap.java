/*
 * Shows a bottom action sheet about another user in a live room, with buttons to mute or unmute,
 * blacklist, report, kick and cancel. showDialog creates and shows the AlertDialog first, then
 * sizes its window and inflates the content; all five buttons share one click-limited listener
 * that routes by view id. The userVo passed in is read and changed in place: after a mute
 * request's callback its gag and control values are updated, and udpateBannad sets the mute label
 * from gag. Kicking a user whose control is 1 first sends a request that revokes that role, and
 * the kick request is sent from that response. Mute and kick appear when isMyControlshow is true
 * or the state value is 0, and mute is hidden on the signed-in user's own profile.
 */
package lx.travel.live.liveRoom.view.dialog.liveDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.liveRoom.model.request.LiveKickResquestModel;
import lx.travel.live.liveRoom.model.request.RoomControllerRequestModel;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.model.houseman_vo.HouseManageVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.ReportUser.BannedUserWrap;
import lx.travel.live.pubUse.ReportUser.ReportUserWrap;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.DialogCustom;

public class DialogPersonMoreWrap  implements LiveConstants{
    /**
     * Each branch dismisses the sheet at once, while the confirmation dialogs and network requests
     * it starts finish later, so their callbacks cannot count on the sheet still showing.
     */
    OnClickLimitListener mOnClickLimitListener=new OnClickLimitListener() {
        @Override
        public void onClickLimit(View v) {
            switch (v.getId()){
                case R.id.tv_live_person_more_banned:
                    Banned();
                    dialogDismiss();
                    break;
                case R.id.tv_live_person_more_black:
                    // A black value of "1" means the user is already blacklisted, so only a toast
                    // pointing to settings appears and no request is sent.
                    if (!StringUtil.isEmpty(userVo.getBlack()) && "1".equals(userVo.getBlack())) {
                        ToastTools.showToast(mActivity,"您已将对方加黑，如需解除通过：设置-黑名单解除");
                    }else{
                        DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.blackuser_title,
                                R.string.blackuser_sure, R.string.sure,
                                R.string.cancel, new DialogCustom.CustomDialogDouble() {
                                    @Override
                                    public void leftButtonClicked() {
                                    }

                                    @Override
                                    public void rightButtonClicked() {
                                        // By the time the user confirms, the sheet was closed
                                        // right after the confirmation opened, so this call
                                        // usually finds dialog null and does nothing.
                                        dialogDismiss();
                                        PublicUtils.BlackUser(mActivity, userVo, new PublicUtils.BlackCallBack() {
                                            @Override
                                            public void blacked() {
                                                ToastTools.showToast(mActivity, "已拉黑");
                                            }
                                        });
                                    }
                                });
                     // Closes the sheet as soon as the confirmation is shown, leaving only the
                     // confirmation on screen.
                     dialogDismiss();
                    }
                    break;
                case R.id.tv_live_person_more_force_out:
                     // The role-revoke and kick requests run after the sheet is gone, and their
                     // responses arrive later.
                     cancelHMAndForceOut();
                    dialogDismiss();

                    break;
                case R.id.tv_live_person_more_report:
                    // A report value of "1" only shows a toast. Otherwise reporting starts unless
                    // the activity is finishing, using the room id and room owner id from videoVo.
                    if(userVo!=null){
                        if (!TextUtils.isEmpty(userVo.getReport()) && "1".equals(userVo.getReport())){//已举报过
                            ToastTools.showToast(mActivity, R.string.live_reported);
                        }else{//未报过
                            if(!mActivity.isFinishing())
                                new ReportUserWrap(mActivity,userVo.getUserid(),videoVo.getId(),videoVo.getUserid()).reportAction();
                        }

                    }
                     dialogDismiss();

                    break;
                case R.id.tv_live_person_more_cancel:
                     dialogDismiss();
                    break;
            }
        }
    };

    /**
     * A value of 0 shows mute and kick whatever the control checks return.
     */
    private int STATE_VIDEO;
    private Activity mActivity;
    private AlertDialog dialog;
    private UserVo userVo;
    private VideoVo videoVo;

    private TextView tv_live_person_more_banned;
    private TextView tv_live_person_more_black;
    private TextView tv_live_person_more_report;
    private TextView tv_live_person_more_force_out;
    private TextView tv_live_person_more_cancel;

    public DialogPersonMoreWrap(Activity mActivity,int state_video, UserVo userVo, VideoVo videoVo ) {
        this.mActivity = mActivity;
        this.STATE_VIDEO=state_video;
        this.userVo=userVo;
        this.videoVo=videoVo;
    }

    public void showDialog() {
        // With no activity, or one that is finishing, nothing is created and the dialog field
        // stays unchanged.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        dialog = generateLoginDialog();
        if (dialog instanceof AlertDialog) {
            VdsAgent.showDialog(dialog);
        }else{
            dialog.show();
        }
        // Layout and content are applied after show(), to the window of the dialog that is already
        // showing.
        setDialoglayout();
        setDialogContentView();
    }

    private AlertDialog generateLoginDialog() {
        return new AlertDialog.Builder(mActivity).create();
    }

    private void setDialoglayout() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = display.getWidth();
        // Assigning flags replaces every existing window flag, so only dimming stays set, at 0.1.
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.1f;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setWindowAnimations(R.style.bottomPopupAnimation);
    }

    private void setDialogContentView() {
        View dialogRootView = LayoutInflater.from(mActivity).inflate(
                R.layout.live_person_more_dialog, null);
        tv_live_person_more_banned= dialogRootView.findViewById(R.id.tv_live_person_more_banned);
        tv_live_person_more_banned.setOnClickListener(mOnClickLimitListener);
        tv_live_person_more_black= dialogRootView.findViewById(R.id.tv_live_person_more_black);
        tv_live_person_more_black.setOnClickListener(mOnClickLimitListener);
        tv_live_person_more_report= dialogRootView.findViewById(R.id.tv_live_person_more_report);
        tv_live_person_more_report.setOnClickListener(mOnClickLimitListener);
        tv_live_person_more_force_out= dialogRootView.findViewById(R.id.tv_live_person_more_force_out);
        tv_live_person_more_force_out.setOnClickListener(mOnClickLimitListener);
        tv_live_person_more_cancel= dialogRootView.findViewById(R.id.tv_live_person_more_cancel);
        tv_live_person_more_cancel.setOnClickListener(mOnClickLimitListener);

        // The label changes only when black is exactly "1". Any other value keeps the label from
        // the layout.
        if(!StringUtil.isEmpty(userVo.getBlack()) & "1".equals(userVo.getBlack())){
            tv_live_person_more_black.setText("已拉黑");
        }
        // Example: controlshow "1", control 0, and a viewed user who is not the room owner make
        // isMyControlshow true, so mute and kick are shown and the mute label is set from gag.
        if((isMyControlshow()  ||STATE_VIDEO == 0) ){
            tv_live_person_more_banned.setVisibility(View.VISIBLE);
            tv_live_person_more_force_out.setVisibility(View.VISIBLE);
            udpateBannad();
        }else{
            tv_live_person_more_banned.setVisibility(View.GONE);
            tv_live_person_more_force_out.setVisibility(View.GONE);
        }
        // Compares against the stored signed-in user and hides only mute. Kick keeps the
        // visibility chosen above.
        if(isMyself(userVo.getUserid())){
            tv_live_person_more_banned.setVisibility(View.GONE);
        }
        // Replaces the window's content, so the AlertDialog's default layout is not used.
        dialog.getWindow().setContentView(dialogRootView);
    }
    /**
     * Only a showing dialog is dismissed and cleared. Calling this again, or with no dialog, does
     * nothing.
     */
    public void dialogDismiss(){
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
                dialog=null;
            }
        }
    }
    public boolean isShowing(){
        if(dialog==null){
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * Returns false when no signed-in user is stored, and true only when the stored user id equals
     * userid.
     */
    protected boolean isMyself(String userid) {
        boolean isMy=false;
        UserVo userVo = UserInfoUtil.getUserInfo(mActivity);
        if(userVo!=null){
            isMy = userVo.getUserid().equals(userid) ? true :false;
        }
        return isMy;
    }


    /**
     * 禁言
     */
    public void Banned() {
        // A gag of "0" means not muted, so confirming sends action "0". Any other value, null
        // included, takes the unmute path with "-1".
        if("0".equals(userVo.getGag())){//禁言 弹窗
            DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.banned_dialog_comfirm_tip_toast,R.string.sure,R.string.cancel, new DialogCustom.CustomDialogDouble() {
                @Override
                public void leftButtonClicked() {

                }

                @Override
                public void rightButtonClicked() {
                    // Targets the viewed user in the room given by videoVo's id and owner id.
                    // Local state changes only in the callback below.
                    new BannedUserWrap(mActivity, userVo.getUserid(), videoVo.getId(), videoVo.getUserid()).BannedAction("0", new BannedUserWrap.BannedStateCallBack() {
                        @Override
                        public void CallBack() {
                            // The local gag value always changes. Control changes, and the
                            // label is refreshed, only while this sheet is still showing.
                            if(userVo!=null) {
                                userVo.setGag("1");
                                if(isShowing()){
                                    userVo.setControl(1);
                                }else {
                                    return;
                                }
                            }else{
                                return;
                            }
                            if(userVo==null){
                                return;
                            }
                            udpateBannad();
                        }
                    });
                }
            });
        }else{//解除禁言 弹窗
            DialogCustom.showAlignCenterDoubleDialog(mActivity, R.string.unbanned_dialog_comfirm_tip_toast,R.string.sure,R.string.cancel, new DialogCustom.CustomDialogDouble() {
                @Override
                public void leftButtonClicked() {

                }

                @Override
                public void rightButtonClicked() {
                    new BannedUserWrap(mActivity, userVo.getUserid(), videoVo.getId(), videoVo.getUserid()).BannedAction("-1", new BannedUserWrap.BannedStateCallBack() {
                        @Override
                        public void CallBack() {
                            // Mirrors the mute branch: gag returns to "0", while control is reset
                            // and the label refreshed only if the sheet is showing again, because
                            // the click that opened this confirmation already dismissed it.
                            if(userVo!=null){
                                userVo.setGag("0");
                                if(isShowing()){
                                    userVo.setControl(0);
                                }else{
                                    return;
                                }
                            }else{
                                return;
                            }
                            udpateBannad();
                        }
                    });
                }
            });
        }

    }
    /**
     * Needs the label views bound by setDialogContentView. A gag of "0" gives the mute label, and
     * any other value gives the unmute label.
     */
    public void udpateBannad() {
        if(userVo==null){
            return;
        }
        if("0".equals(userVo.getGag())){
            tv_live_person_more_banned.setText("禁言");
        }else{
            tv_live_person_more_banned.setText("解禁");
        }
    }

    /**
     * 判断用户 可能要控制权限
     * @return
     */
    public boolean isBothControlshow(){
        // True when any one holds: the viewed user has control 1 with controlshow "1" and the room
        // id is non-empty; the viewed user is the room owner; or controlshow is "0".
        if((userVo. getControlshow() != null && !StringUtil.isEmpty(videoVo.getId()) && userVo. getControlshow() != null && (userVo.getControl() == 1 && userVo. getControlshow() .equals("1")))
                ||( videoVo.getUserid() != null && userVo .getUserid() != null && videoVo.getUserid().equals(userVo .getUserid()))
                || (userVo. getControlshow() != null && userVo.getControlshow().equals("0"))  ){
            return true;
        }
        return false;
    }
    /**
     * 判断当前用户 控制权限
     * @return
     */
    public boolean isMyControlshow(){
        // True only when controlshow is "1", the viewed user's control is 0, and the viewed user
        // is not the room owner. For example, control 1 gives false.
        if( userVo. getControlshow() != null &&  ( userVo.getControl() == 0  && userVo. getControlshow() .equals("1"))  &&!userVo.getUserid().equals(videoVo.getUserid())  ){
            return true;
        }
        return false;
    }

    /**
     * 取消房管&&踢出房间
     */
    private void cancelHMAndForceOut() {
        // Control 1 sends controltype "0" for that user id, and the kick follows only when
        // onResponse runs. Any other control value kicks directly.
        if (userVo.getControl() == 1) {
            RoomControllerRequestModel roomControllerRequestModel = new RoomControllerRequestModel();
            roomControllerRequestModel.controlid = userVo.getUserid();
            roomControllerRequestModel.controltype = "0";

            RetrofitUtil.hull(RetrofitUtil.<LiveApi>createService(LiveApi.class)
                    .setRoomController(RequestJsonBody.getInstance().getRequestBody(roomControllerRequestModel)))
                    .subscribe(new DefaultObservers<BaseResponse<HouseManageVo>>() {
                        @Override
                        public void onResponse(BaseResponse<HouseManageVo> response) {
                            requestForceOut();
                        }
                    });
        }else {
            requestForceOut();
        }
    }

    /**
     * 请求踢出网络
     */
    private void requestForceOut() {
        LiveKickResquestModel liveKickResquestModel = new LiveKickResquestModel();
        // The room id and user id are held as strings and converted to ints for the request model.
        liveKickResquestModel.showid = StringUtil.string2int(videoVo.getId());
        liveKickResquestModel.forbiddenUserid = StringUtil.string2int(userVo.getUserid());
        LogApp.e("Tamsin","---liveKickResquestModel---showid----"+ liveKickResquestModel.showid +"----liveKickResquestModel.forbiddenUserid-------"+liveKickResquestModel.forbiddenUserid);
        RetrofitUtil.hull(RetrofitUtil.<LiveApi>createService(LiveApi.class)
                .liveKick(RequestJsonBody.getInstance().getRequestBody(liveKickResquestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // The sheet is normally gone by now, so dismissing here usually does
                        // nothing.
                        ToastTools.showToast(mActivity,"已踢出");
                        dialogDismiss();
                    }
                });


    }

}
