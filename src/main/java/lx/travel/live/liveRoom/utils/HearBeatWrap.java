/*
 * Sends a heartbeat request for one show every 5 seconds, from a lazily created singleton. A
 * Handler message loop starts in StartHeartBeat and is cancelled in StopHeartBeat or release. Each
 * tick posts the request and queues the next tick. Failures call the room callback, and a pause
 * that arrives while a request is in flight calls ExitOrPauseLive when that request completes.
 */
package lx.travel.live.liveRoom.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import lx.travel.live.Foreground;
import lx.travel.live.api.LiveApi;
import lx.travel.live.liveRoom.model.request.HearBeatRequestModel;
import lx.travel.live.model.video.hearBeat_vo.HeartBeatVo;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

/**
 * getInstance has no locking, so it is only meant to be called from one thread.
 */
public class HearBeatWrap {
    static HearBeatWrap instance;
    String TAG = HearBeatWrap.class.getSimpleName();

    int hearBeatCommintCount = 0;

    private boolean isCommintHearBeat = false;
    private boolean isCommintHearBeating = false;
    private boolean isNeedPauseWhenHeatBestFinished = false;
    long LasttimeCommint = 0;
    HeatBeatCallBack mHeatBeatCallBack;
    String showID;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the singleton. Each message 0 posts one heartbeat and queues the next one 5 seconds later,
     * for as long as isCommintHearBeat is set.
     */
    Handler mHeartBeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isCommintHearBeat) {
                long timeCommintNow = System.currentTimeMillis();
                LasttimeCommint = timeCommintNow;
                HeartBeatCommint(Foreground.currentActivity);
                mHeartBeatHandler.sendEmptyMessageDelayed(0, 5 * 1000);
            }
        }
    };


    public static HearBeatWrap getInstance() {
        if (instance == null) {
            instance = new HearBeatWrap();
        }
        return instance;
    }


    /**
     * 开启心跳
     *
     * @param showID
     */
    public void StartHeartBeat(String showID, HeatBeatCallBack mHeatBeatCallBack) {
        LogApp.i(TAG, "StartHeartBeat");
        this.showID = showID;
        this.mHeatBeatCallBack = mHeatBeatCallBack;
        // A second start while running only replaces the show id and the callback, which the next
        // tick then uses; it does not queue a second loop.
        if (!isCommintHearBeat) {
            isCommintHearBeat = true;
            if (mHeartBeatHandler != null) {
                mHeartBeatHandler.sendEmptyMessage(0);
            }
        }
    }

    public void onResume() {
        isNeedPauseWhenHeatBestFinished = false;
    }

    public void onPause() {
        // The pause is deferred only while a request is in flight; onComplete then reports it and
        // clears the flag.
        if (isCommintHearBeating) {
            isNeedPauseWhenHeatBestFinished = true;
        }
    }

    /**
     * 关闭心跳
     */
    public void StopHeartBeat() {
        LogApp.i(TAG, "StopHeartBeat");
        if (mHeartBeatHandler != null) {
            mHeartBeatHandler.removeCallbacksAndMessages(null);
        }
        isCommintHearBeat = false;
        isCommintHearBeating = false;
        isNeedPauseWhenHeatBestFinished = false;
    }


    /**
     * Counts consecutive failures and is reset by any success. Failures 1 to 4, seen with counts 0
     * to 3, push the next tick to 5 seconds after that failure; the fifth calls exitLiveActivity.
     */
    int requestTime = 0;

    private void HeartBeatCommint(final Activity mActivity) throws OutOfMemoryError {
        hearBeatCommintCount = hearBeatCommintCount + 1;
        isCommintHearBeating = true;
        long nowTime = System.currentTimeMillis();
        LogApp.i(TAG, "心跳上传" + hearBeatCommintCount + "_" + nowTime);
        HearBeatRequestModel model = new HearBeatRequestModel();
        model.showid = StringUtil.string2int(showID);

        RetrofitUtil.hull(RetrofitUtil.<LiveApi>createService(LiveApi.class).getHearBeat(RequestJsonBody.getInstance().getRequestBody(model)))
                .subscribe(new DefaultObservers<BaseResponse<HeartBeatVo>>() {

                    @Override
                    public void onResponse(BaseResponse<HeartBeatVo> response) {
                        requestTime = 0;
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // Code "-25" closes the room, and the retry handling below still runs for
                        // it.
                        if ("-25".equals(code)) {
                            //直播已结束
                            if (mHeatBeatCallBack != null) {
                                mHeatBeatCallBack.closeActivity();
                            }
                        }

                        if (requestTime < 4) {
                            mHeartBeatHandler.removeMessages(0);
                            mHeartBeatHandler.sendEmptyMessageDelayed(0, 5 * 1000);
                        } else {
                            if (mHeatBeatCallBack != null) {
                                mHeatBeatCallBack.exitLiveActivity();
                            }
                        }
                        requestTime++;
                        return super.onFailure(code, msg);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        isCommintHearBeating = false;
                        if (isNeedPauseWhenHeatBestFinished) {
                            // opType 1 is passed with the show id when a pause came in during this
                            // request.
                            mHeatBeatCallBack.ExitOrPauseLive(showID, 1);//保持
                        }
                        isNeedPauseWhenHeatBestFinished = false;
                    }
                });
    }

    /**
     * 接口回调
     */
    public interface HeatBeatCallBack {
        void ExitOrPauseLive(String roomId, int opType);

        void stopPublish(boolean deleteStream);

        void closeActivity();

        void exitLiveActivity();
    }

    public void release() {
        LogApp.i(TAG, "StopHeartBeat");
        this.StopHeartBeat();
        // Dropping the callback after stopping keeps later request results from reaching the room.
        if (mHeatBeatCallBack != null) {
            mHeatBeatCallBack = null;
        }
    }
}
