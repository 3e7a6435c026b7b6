/*
 * Routes a tap on a video or live room to the right watch screen, and through enterRequest asks
 * the server whether a live room can be entered. Every caller gets the one instance from
 * getInstance. That instance holds the shared state: the click guard isClickToWatchRecord, the
 * progress dialog, the activity id and the two delegates. The enterVideo overloads set those
 * fields and lead into the id-based or the VideoVo-based entry, and both call clickVideoEnter to
 * choose LiveWatchActivity or RecordWatchActivity. The guard and dialog set on entry are reset by
 * resume() or by the rejecting and failing branches of enterRequest.
 */
package lx.travel.live.liveRoom.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import lx.travel.live.R;
import lx.travel.live.api.LiveApi;
import lx.travel.live.liveRoom.model.request.WatchLiveRequestModel;
import lx.travel.live.liveRoom.ui.LiveNeedPasswordActivity;
import lx.travel.live.liveRoom.ui.LiveWatchActivity;
import lx.travel.live.liveRoom.ui.RecordWatchActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class LiveEnter {
    /**
     * Created lazily by getInstance and never reset in this class, so later calls reuse the same
     * object and its state.
     */
    static LiveEnter instance;
    /**
     * Sent by enterLiveWatch as the activityid extra when it is non-empty. Overloads without an
     * activity id set it to an empty string. Overloads that take a FinishCurVideoDelegate leave it
     * unchanged, so a value from an earlier call carries over to them.
     */
    String activityId;

    public static LiveEnter getInstance(){
        if (null == instance){
            instance = new LiveEnter();
        }
        return instance;
    }


    //用于防止多次点击
    boolean isClickToWatchRecord = true;
    /**
     * Clears the click guard and dismisses any dialog. A successful entry leaves
     * isClickToWatchRecord false, so without this call every later enterVideo call is ignored.
     */
    public void resume(){
        isClickToWatchRecord = true;
        hideProgressDialog();
    }


    /**
     * Set by the overloads that take it and never cleared here. When it is present, the
     * invalid-data and rejected-room branches call finishCurVideo and pick the toast text that
     * goes with it.
     */
    FinishCurVideoDelegate mFinishCurVideoPageDelegate;

    public EnterWatchCallback mEnterWatchCallback;
    /**
     * Replaces any earlier callback; the field is also public, so it can be assigned directly.
     */
    public void setEnterWatchCallback(EnterWatchCallback enterWatchCallback){
        mEnterWatchCallback = enterWatchCallback;
    }

    /**
     * Outcomes reported by enterRequest: enterSuccess carries the server's VideoVo, and enterFail
     * covers the rejected, failed or finishing-activity branches. enterBack is not called in this
     * class.
     */
    public interface EnterWatchCallback{
        void enterSuccess(VideoVo vo);
        void enterFail();
        void enterBack();
    }


    protected ProgressDialog progressDialog;
    /**
     * An existing dialog is reused, so the activity and text id only take effect when none exists
     * yet. A dialog built for an earlier activity is shown again unchanged.
     */
    protected void showProgressDialog(Activity mActivity, int idShow) {
        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(mActivity, idShow, false);
        }
        RequestProgressDialogWrap.showProgressDialog(progressDialog);

    }
    protected void hideProgressDialog() {
        // Setting the field to null after dismissing makes the next showProgressDialog build a
        // fresh dialog.
        RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
        progressDialog = null;
    }



    public void enterVideo(final Activity mActivity, String showid,String fuid,FinishCurVideoDelegate finishCurVideoPageDelegate,boolean isOnlineWatch){
        mFinishCurVideoPageDelegate = finishCurVideoPageDelegate;
        // The one flag is passed both as isOnlineWatch and as isPresetEnter, so true here is also
        // sent to LiveWatchActivity as the isPreset extra.
        enterVideo(mActivity,showid,fuid,isOnlineWatch,isOnlineWatch);
    }

    public void enterVideo(final Activity mActivity, String showid,String fuid,FinishCurVideoDelegate finishCurVideoPageDelegate){
        mFinishCurVideoPageDelegate = finishCurVideoPageDelegate;
        // Stores the delegate, then enters by ids with both flags false.
        enterVideo(mActivity,showid,fuid,false);
    }

    public void enterVideo(final Activity mActivity, VideoVo vo,FinishCurVideoDelegate finishCurVideoPageDelegate,boolean isOnlineWatch){
        mFinishCurVideoPageDelegate = finishCurVideoPageDelegate;
        // Here the flag becomes isPresetEnter and isClick is forced to false. With a VideoVo whose
        // videotype is "0", true therefore opens the live screen instead of the record screen.
        enterVideo(mActivity,vo,false,isOnlineWatch);
    }

    public void enterVideo(final Activity mActivity, VideoVo vo,FinishCurVideoDelegate finishCurVideoPageDelegate){
        mFinishCurVideoPageDelegate = finishCurVideoPageDelegate;
        // With both flags false, only videotype "1" reaches the live screen; any other value opens
        // the record screen.
        enterVideo(mActivity,vo,false,false);
    }
    public void enterVideo(final Activity mActivity, String showid,String fuid,boolean isOnlineWatch,boolean isPresetEnter) {
        // When ToolUtils.isRunMultiInTime(1) is true, the call is dropped before the guard is
        // touched.
        if(ToolUtils.isRunMultiInTime(1)){
            return;
        }
        // A call made while the guard is false is ignored, with no toast and no callback.
        if (isClickToWatchRecord) {
            isClickToWatchRecord = false;
            showProgressDialog(mActivity, R.string.watting_enter);
            // With vo null, clickVideoEnter opens the live room by showid and fuid. The dialog shown
            // above and the cleared guard stay until resume() or an enterRequest callback resets them.
            clickVideoEnter(mActivity,null, showid, fuid, isOnlineWatch,isPresetEnter);
        }
    }
    public void enterVideo(final Activity mActivity, String showid,String fuid,boolean isOnlineWatch) {
        activityId = "";
        // Passes isOnlineWatch on as isPresetEnter while the isOnlineWatch slot becomes false. For
        // example, enterVideo(a, "12", "7", true) sends source_watch false and isPreset true.
        enterVideo(mActivity,showid,fuid,false,isOnlineWatch);
    }
    public void enterVideo(final Activity mActivity, String showid,String fuid) {
        activityId = "";
        enterVideo(mActivity,showid,fuid,false,false);
    }


    public void enterVideo(final Activity mActivity, VideoVo vo,boolean isOnlineWatch) {
        activityId = "";
        // Clears activityId; the flag ends up as isPresetEnter, with isClick false.
        enterVideo(mActivity,vo,false,isOnlineWatch);
    }

    public void enterVideo(final Activity mActivity, VideoVo vo) {
        activityId = "";
        enterVideo(mActivity,vo,false,false);
    }

    public void enterVideo(final Activity mActivity,String activityid, VideoVo vo,boolean isOnlineWatch) {
        // Only the overloads taking an activityid set a non-empty activityId. enterLiveWatch adds
        // it as an extra; the record screen never receives it.
        activityId = activityid;
        enterVideo(mActivity,vo,false,isOnlineWatch);
    }

    public void enterVideo(final Activity mActivity,String activityid, VideoVo vo) {
        activityId = activityid;
        enterVideo(mActivity,vo,false,false);
    }


    /**
     * VideoVo-based entry; unlike the id-based entry, it shows no progress dialog. A non-null vo
     * leaves the guard false until resume() or an enterRequest reset.
     */
    public void enterVideo(final Activity mActivity, VideoVo vo, boolean isClick,boolean isPresetEnter) {
        if(ToolUtils.isRunMultiInTime(1)){
            return;
        }
        if (isClickToWatchRecord) {
            isClickToWatchRecord = false;
            String showid = "";
            String fuid = "";
            if (vo != null) {
                showid = vo.getId();
                fuid = vo.getUserid();
                clickVideoEnter(mActivity, vo, showid, fuid, isClick,isPresetEnter);
            } else {
                // A null vo restores the guard at once and only shows a toast, so a retry is
                // accepted immediately.
                isClickToWatchRecord = true;

                if(mFinishCurVideoPageDelegate!=null){
                    ToastTools.showToast(mActivity,"数据失效，选择其他视频观看");
                    mFinishCurVideoPageDelegate.finishCurVideo();
                }else{
                    ToastTools.showToast(mActivity,"数据失效，请下拉刷新列表");
                }


            }


        }
    }

    /**
     * With a vo, videotype "1" opens the live screen with isPreset false, and "0" opens it only
     * when isPresetEnter is true. Any other value, including null or "0" without preset, opens the
     * record screen. Without a vo, the live screen is always opened.
     */
    private void clickVideoEnter(Activity mActivity, VideoVo vo, String showid, String fuid, boolean isClick,boolean isPresetEnter) {
        if (vo != null) {
            String passwd = vo.getPasswd();
            String videoType = vo.getVideotype();
            if ("1".equals(videoType)) {
                // Videotype "1" ignores isPresetEnter and always sends false.
                enterLiveWatch(mActivity,vo,isClick,false);
            } else if ("0".equals(videoType)&&isPresetEnter) {
                enterLiveWatch(mActivity,vo,isClick,isPresetEnter);
            }else{
                enterRecordWatch(mActivity,vo);
            }
        } else {
            // Only the ids are known here; the live room asks the server for the rest.
            VideoVo liveVo = new VideoVo();
            liveVo.setId(showid);
            liveVo.setUserid(fuid);
            enterLiveWatch(mActivity,liveVo,isClick,isPresetEnter);
        }
    }

    /**
     * Public and unguarded: it neither checks nor changes isClickToWatchRecord. It records the
     * page_room_view_in analytics event, then starts the live screen with the ids, the background
     * url and both flags as extras.
     */
    public void enterLiveWatch(Activity mActivity, VideoVo vo, boolean isClick,boolean isPresetEnter){
        Intent intent = new Intent();
        MobclickAgent.onEvent(mActivity, "page_room_view_in");
        intent.putExtra("showid", vo.getId());
        intent.putExtra("fuid", vo.getUserid());
        intent.putExtra("bgurl", vo.getUrl());
        intent.putExtra("source_watch",isClick);
        intent.putExtra("isPreset",isPresetEnter);
        // With CLEAR_TOP, if a LiveWatchActivity is already in the task, the activities above it
        // are closed instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setClass(mActivity, LiveWatchActivity.class);
        if (!TextUtils.isEmpty(activityId)) {
            intent.putExtra("activityid", activityId);
        }
        // Request code 333 is used by all three screens started in this class, so a result cannot
        // be told apart by its code alone.
        mActivity.startActivityForResult(intent, 333);
    }



    /**
     * The record screen receives no activityid and no flags, only the ids, the url and the
     * optional replay data.
     */
    private void enterRecordWatch(Activity mActivity, VideoVo videoVo){
        Intent intent = new Intent();
        intent.putExtra("showid", videoVo.getId());
        intent.putExtra("fuid", videoVo.getUserid());
        intent.putExtra("bgurl", videoVo.getUrl());
        // replayurl and disway are added only when replayurl is non-empty. disway is sent as a
        // String built by concatenation.
        if (!StringUtil.isEmpty(videoVo.getReplayurl())) {
            intent.putExtra("replayurl", videoVo.getReplayurl());
            intent.putExtra("disway", ""+videoVo.getDisway());
        }
        intent.setClass(mActivity, RecordWatchActivity.class);
        mActivity.startActivityForResult(intent, 333);
    }


    /**
     * Implemented by whatever shows the current video; this class only ever calls finishCurVideo.
     */
    public interface FinishCurVideoDelegate{
        void startNextVideop(VideoVo videoVo);
        void finishCurVideo();
    }

    public void enterRequest(Activity mActivity,String showid,String videotype,boolean isClick,boolean isPreset) {
        // Only showid is set on the request model before it is turned into a JSON body for
        // enterWatchLive.
        WatchLiveRequestModel watchLiveRequestModel = new WatchLiveRequestModel();
        watchLiveRequestModel.showid = showid;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).enterWatchLive(RequestJsonBody.getInstance().getRequestBody(watchLiveRequestModel))).subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
            @Override
            public void onResponse(BaseResponse<VideoVo> response) {
                VideoVo vo = response.data;
                // Null data leaves the guard false and the dialog on screen, and nothing is
                // reported to the callback.
                if (vo != null) {
                        // Rejected cases are videotype "0" without isPreset, and "3". Both reset
                        // the guard, hide the dialog, show a toast, call finishCurVideo if a
                        // delegate is set, report enterFail, and return before the user data below
                        // is updated.
                        if("0".equals(vo.getVideotype())&&!isPreset){
                            isClickToWatchRecord = true;
                            hideProgressDialog();
                            if(mFinishCurVideoPageDelegate!=null){
                                ToastTools.showToast(mActivity,"直播暂停中，请选择其他视频观看");
                                mFinishCurVideoPageDelegate.finishCurVideo();
                            }else{
                                ToastTools.showToast(mActivity,"直播暂停中，下拉即可刷新直播列表");
                            }
                            if(mEnterWatchCallback!=null){
                                mEnterWatchCallback.enterFail();
                            }
                            return;
                        }else if("3".equals(vo.getVideotype())){
                            isClickToWatchRecord = true;
                            hideProgressDialog();
                            if(mFinishCurVideoPageDelegate!=null){
                                ToastTools.showToast(mActivity,"直播已结束，请选择其他视频观看");
                                mFinishCurVideoPageDelegate.finishCurVideo();
                            }else{
                                ToastTools.showToast(mActivity,"直播已结束，下拉即可刷新直播列表");
                            }
                            if(mEnterWatchCallback!=null){
                                mEnterWatchCallback.enterFail();
                            }
                            return;
                        }
                    // While the activity is alive, "1" with passwd "1" starts
                    // LiveNeedPasswordActivity with the VideoVo and reports nothing. "1"
                    // otherwise, "2", or "0" with isPreset report enterSuccess, and any other
                    // videotype does nothing. These branches keep the guard false. Only the "0"
                    // branch hides the dialog, and only when a callback is set.
                    if (!mActivity.isFinishing()) {
                        /**
                         * passwd 为 1 时需要密码
                         */
                        String passwd = vo.getPasswd();
                        String videoType = vo.getVideotype();
                        if ("1".equals(videoType)) {
                            if("1".equals(passwd)){
                                Intent mIntent = new Intent();
                                mIntent.putExtra("ChannelVo",vo);
                                mIntent.setClass(mActivity, LiveNeedPasswordActivity.class);
                                mActivity.startActivityForResult(mIntent,333);
                            }else{
                                if(mEnterWatchCallback!=null){
                                    mEnterWatchCallback.enterSuccess(vo);
                                }
                            }
                        }else if("2".equals(videoType)){
                            if(mEnterWatchCallback!=null){
                                mEnterWatchCallback.enterSuccess(vo);
                            }
                        }else if ("0".equals(videoType)&&isPreset) {
                            if(mEnterWatchCallback!=null){
                                mEnterWatchCallback.enterSuccess(vo);
                                hideProgressDialog();
                            }
                        }
                    }else{
                        // A finishing activity gets no screen; the outcome is enterFail plus a
                        // full reset of the guard and dialog.
                        if(mEnterWatchCallback!=null){
                            mEnterWatchCallback.enterFail();
                        }
                        isClickToWatchRecord = true;
                        hideProgressDialog();
                    }

                    // Runs for every reply that was not rejected, including the finishing-activity
                    // case. If UserInfoUtil returns a user, account, level and limit are copied
                    // into it, each only when present. Limit is written through setMix.
                    UserInfoPreUtil mUserInfoPreUtil = UserInfoPreUtil.getInstance(mActivity);
                    UserVo userVoTemp = UserInfoUtil.getUserInfo(mActivity);
                    if (userVoTemp != null) {
                        if (vo.getAccount() != null) {
                            userVoTemp.setAccount(vo.getAccount());
                        }
                        if (!StringUtil.isEmpty(vo.getMylevel())) {
                            userVoTemp.setLevel(vo.getMylevel());
                        }
                        if (!StringUtil.isEmpty(vo.getLimit())) {
                            userVoTemp.setMix(vo.getLimit());
                        }
                    }
                    //保存抽奖分享状态
                    mUserInfoPreUtil.setSpUserLotteryIsShared(vo.getIsShare());
                    mUserInfoPreUtil.setSpUserLotteryIsSharePersion(vo.getSharePersion());
                }

            }

            @Override
            public int onFailure(String code, String msg) {
                // Every failure code first resets the guard and hides the dialog, then reports
                // enterFail. Only "-36" also shows a toast, and only while the activity is alive.
                isClickToWatchRecord = true;
                hideProgressDialog();
                if ("-36".equals(code)){
                    if (!mActivity.isFinishing()) {
                        ToastTools.showToast(mActivity, "该视频已经被删除,请选择其他视频");
                    }
                    if(mEnterWatchCallback!=null){
                        mEnterWatchCallback.enterFail();
                    }
                }else if("-95".equals(code)){
                    if(mEnterWatchCallback!=null){
                        mEnterWatchCallback.enterFail();
                    }
                    // Returns the same value as the fall-through, so this early return changes no
                    // outcome.
                    return RESULT_NORMAL;
                }else if ("-25".equals(code)){
                    if(mEnterWatchCallback!=null){
                        mEnterWatchCallback.enterFail();
                    }
                }
                else{
                    if(mEnterWatchCallback!=null){
                        mEnterWatchCallback.enterFail();
                    }
                }
                return RESULT_NORMAL;


            }

            // After the base handling, a reply that is not a success gets enterFail.
            @Override
            public void handleResult(BaseResponse<VideoVo> response) {
                super.handleResult(response);
                if(mEnterWatchCallback!=null && !response.isSuccess()){
                    mEnterWatchCallback.enterFail();
                }
            }
        });
    }

    /**
     * Same flow as the five-argument overload. The only difference is that here "-95" has no early
     * return, and that makes no change to the result.
     */
    public void enterRequest(Activity mActivity,String showid,boolean isPreset) {
        WatchLiveRequestModel watchLiveRequestModel = new WatchLiveRequestModel();
        watchLiveRequestModel.showid = showid;
        RetrofitUtil.hull(RetrofitUtil.createService(LiveApi.class).enterWatchLive(RequestJsonBody.getInstance().getRequestBody(watchLiveRequestModel))).subscribe(new DefaultObservers<BaseResponse<VideoVo>>() {
            @Override
            public void onResponse(BaseResponse<VideoVo> response) {
                VideoVo vo = response.data;
                if (vo != null) {
                    // Same rejection rules as the other overload: "0" without isPreset, or "3",
                    // resets, toasts, reports enterFail and skips the user-data update.
                    if("0".equals(vo.getVideotype())&&!isPreset){
                        isClickToWatchRecord = true;
                        hideProgressDialog();
                        if(mFinishCurVideoPageDelegate!=null){
                            ToastTools.showToast(mActivity,"直播暂停中，请选择其他视频观看");
                            mFinishCurVideoPageDelegate.finishCurVideo();
                        }else{
                            ToastTools.showToast(mActivity,"直播暂停中，下拉即可刷新直播列表");
                        }
                        if(mEnterWatchCallback!=null){
                            mEnterWatchCallback.enterFail();
                        }
                        return;
                    }else if("3".equals(vo.getVideotype())){
                        isClickToWatchRecord = true;
                        hideProgressDialog();
                        if(mFinishCurVideoPageDelegate!=null){
                            ToastTools.showToast(mActivity,"直播已结束，请选择其他视频观看");
                            mFinishCurVideoPageDelegate.finishCurVideo();
                        }else{
                            ToastTools.showToast(mActivity,"直播已结束，下拉即可刷新直播列表");
                        }
                        if(mEnterWatchCallback!=null){
                            mEnterWatchCallback.enterFail();
                        }
                        return;
                    }
                    // The password screen, enterSuccess and the guard handling here match the
                    // other overload branch for branch.
                    if (!mActivity.isFinishing()) {
                        /**
                         * passwd 为 1 时需要密码
                         */
                        String passwd = vo.getPasswd();
                        String videoType = vo.getVideotype();
                        if ("1".equals(videoType)) {
                            if("1".equals(passwd)){
                                Intent mIntent = new Intent();
                                mIntent.putExtra("ChannelVo",vo);
                                mIntent.setClass(mActivity, LiveNeedPasswordActivity.class);
                                mActivity.startActivityForResult(mIntent,333);
                            }else{
                                if(mEnterWatchCallback!=null){
                                    mEnterWatchCallback.enterSuccess(vo);
                                }
                            }
                        }else if("2".equals(videoType)){
                            if(mEnterWatchCallback!=null){
                                mEnterWatchCallback.enterSuccess(vo);
                            }
                        }else if ("0".equals(videoType)&&isPreset) {
                            if(mEnterWatchCallback!=null){
                                mEnterWatchCallback.enterSuccess(vo);
                                hideProgressDialog();
                            }
                        }
                    }else{
                        if(mEnterWatchCallback!=null){
                            mEnterWatchCallback.enterFail();
                        }
                        isClickToWatchRecord = true;
                        hideProgressDialog();
                    }

                    // Also runs when the activity is finishing; only the two rejected videotypes
                    // skip it.
                    UserInfoPreUtil mUserInfoPreUtil = UserInfoPreUtil.getInstance(mActivity);
                    UserVo userVoTemp = UserInfoUtil.getUserInfo(mActivity);
                    if (userVoTemp != null) {
                        if (vo.getAccount() != null) {
                            userVoTemp.setAccount(vo.getAccount());
                        }
                        if (!StringUtil.isEmpty(vo.getMylevel())) {
                            userVoTemp.setLevel(vo.getMylevel());
                        }
                        if (!StringUtil.isEmpty(vo.getLimit())) {
                            userVoTemp.setMix(vo.getLimit());
                        }
                    }
                    //保存抽奖分享状态
                    mUserInfoPreUtil.setSpUserLotteryIsShared(vo.getIsShare());
                    mUserInfoPreUtil.setSpUserLotteryIsSharePersion(vo.getSharePersion());
                }

            }

            @Override
            public int onFailure(String code, String msg) {
                // The guard and dialog are reset before the code is examined, so each failure
                // allows a new entry attempt.
                isClickToWatchRecord = true;
                hideProgressDialog();
                if ("-36".equals(code)){
                    if (!mActivity.isFinishing()) {
                        ToastTools.showToast(mActivity, "该视频已经被删除,请选择其他视频");
                    }
                    if(mEnterWatchCallback!=null){
                        mEnterWatchCallback.enterFail();
                    }
                }else if("-95".equals(code)){
                    if(mEnterWatchCallback!=null){
                        mEnterWatchCallback.enterFail();
                    }
                }else if ("-25".equals(code)){
                    if(mEnterWatchCallback!=null){
                        mEnterWatchCallback.enterFail();
                    }
                }
                else{
                    if(mEnterWatchCallback!=null){
                        mEnterWatchCallback.enterFail();
                    }
                }
                return RESULT_NORMAL;


            }

            @Override
            public void handleResult(BaseResponse<VideoVo> response) {
                super.handleResult(response);
                // Runs after the base handling; any reply that is not a success also reports
                // enterFail.
                if(mEnterWatchCallback!=null && !response.isSuccess()){
                    mEnterWatchCallback.enterFail();
                }
            }
        });
    }
}
