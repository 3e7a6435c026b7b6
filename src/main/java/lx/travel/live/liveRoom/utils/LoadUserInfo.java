/*
 * Fetches a user's profile for a video or show and displays it in a single person dialog that this
 * object creates in its constructor and reuses. loadUserDetailInfo sends the request and opens the
 * dialog from the response. updateUser, disMissDialogPerson and onDestotyDialog then act on that
 * same dialog. The isLoading flag lets only one profile request be in flight at a time.
 */
package lx.travel.live.liveRoom.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import lx.travel.live.api.HomeApi;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.mine.model.request.UserInfoRequestModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class LoadUserInfo implements LiveConstants {
    private Activity mActivity;
    /**
     * Set when a request starts and cleared in each of the response, error and failure callbacks;
     * while it is set, further calls to loadUserDetailInfo only show a toast and return.
     */
    boolean isLoading = false;
    public DialogPersonInfo dialogVideoPersonWrap;

    public LoadUserInfo(Activity mActivity) {
        this.mActivity = mActivity;
        // Built once here and reused for every profile, so the dialog's own state carries over
        // between loads.
        dialogVideoPersonWrap = new DialogPersonInfo(mActivity);
    }

    /**
     * 加载用户数据
     */
    public void loadUserDetailInfo(String fuid, VideoVo videoVo, int stateVideo, DialogPersonInfo.DialogPersionInfoCallBack mDialogPersionInfoCallBack, FragmentActivity mActivity) {
        //点亮钻石
        PublicUtils.activeDiamond(mActivity);
        // activeDiamond above runs before this guard, so it is called even when the load is
        // refused.
        if (isLoading){
            ToastTools.showToast(mActivity,"请稍候，正在加载用户数据");
            return;
        }
        isLoading =true;
        //显示用户数据
        UserInfoRequestModel taskRequestModel = new UserInfoRequestModel();
        taskRequestModel.setFuid(fuid);
        // videoVo must be non-null; its id and owner id are sent as the show id and host id,
        // alongside the target fuid.
        taskRequestModel.setId(videoVo.getId());
        taskRequestModel.setHostid(videoVo.getUserid());
        RetrofitUtil.hull(RetrofitUtil.createService(HomeApi.class)
                .getUserInfo(RequestJsonBody.getInstance().getRequestBody(taskRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> response) {
                                isLoading =false;
                        final UserVo data = response.data;
                        // The mActivity here is the method parameter, which shadows the field. The
                        // result is dropped if that activity is finishing or the dialog is already
                        // open, so a second profile never replaces one on screen.
                        if (mActivity!=null&&!mActivity.isFinishing()&&dialogVideoPersonWrap!=null&&!dialogVideoPersonWrap.isShowing()) {
                            dialogVideoPersonWrap.showDialog(mDialogPersionInfoCallBack,videoVo,data,stateVideo);
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Both error paths clear the flag before the toast, so the user can tap
                        // again to retry.
                        isLoading =false;
                        ToastTools.showToast(mActivity,"加载用户数据失败");
                    }

                    @Override
                    public int onFailure(String errorCode, String errorMessage) {
                        isLoading =false;
                        ToastTools.showToast(mActivity,"加载用户数据失败");
                        return super.onFailure(errorCode, errorMessage);
                    }
                });
    }
    /**
     * Only a dialog that is currently showing receives the new user data; otherwise the call does
     * nothing.
     */
    public void updateUser(UserVo vo){
        if (dialogVideoPersonWrap!=null&&dialogVideoPersonWrap.isShowing()) {
            dialogVideoPersonWrap.updateUser(vo);
        }

    }
    public void disMissDialogPerson(){
        if (dialogVideoPersonWrap!=null&&dialogVideoPersonWrap.isShowing()) {
        dialogVideoPersonWrap.dialogDismiss();
        }
    }

public boolean isLoading(){
        return isLoading;
}
    /**
     * Destroys and drops the dialog only while it is showing; a hidden dialog is kept. Once it is
     * nulled, updateUser and disMissDialogPerson do nothing, and loadUserDetailInfo still sends
     * requests but can no longer show a profile.
     */
    public void onDestotyDialog() {
        if (dialogVideoPersonWrap!=null&&dialogVideoPersonWrap.isShowing()) {
            dialogVideoPersonWrap.onDestroyDialog();
            dialogVideoPersonWrap = null;
        }
    }
    /**
     * Passed by PersonWrap into its PersonAdapter together with the LoadUserInfo instance.
     */
    public interface LoadUserCallBack {
        void LoadUserInfo(String msg);
    }

}
