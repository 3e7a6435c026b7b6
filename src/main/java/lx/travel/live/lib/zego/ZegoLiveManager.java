/*
 * Wraps a shared ZegoAVKit instance to run one live room: logging a user into a channel, camera
 * preview, publishing, playing remote streams into ViewLive views, and rewriting the server-side
 * mix layout when a second stream joins. loginChannel stores the VideoVo and derives channel and
 * stream ids through setStream. The SDK then reports back through the anonymous mZegoLiveCallback
 * and onLiveEvent, which forward results to LiveCallBack. The role (STATE_LIVE) and the stream
 * mode decide which view, big or small, and which stream id each start or stop call uses. The stop
 * methods record whether the matching stop callback should log out, and SwitchConnetion chains
 * stop and restart calls to move a viewer into or out of co-hosting.
 */
package lx.travel.live.lib.zego;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.zego.zegoavkit.ViewLive;
import com.zego.zegoavkit2.ZegoAVKit;
import com.zego.zegoavkit2.ZegoAVKitCommon;
import com.zego.zegoavkit2.ZegoAvConfig;
import com.zego.zegoavkit2.callback.ZegoAudioRecordCallback2;
import com.zego.zegoavkit2.callback.ZegoLiveCallback;
import com.zego.zegoavkit2.callback.ZegoLiveEventCallback;
import com.zego.zegoavkit2.entity.MixStreamInfo;
import com.zego.zegoavkit2.entity.ZegoAudioRecordConfig;
import com.zego.zegoavkit2.entity.ZegoUser;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;

import lx.travel.live.R;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.softupdate.FileUtil;
import lx.travel.live.ui.newMedia.live.NewMediaViewManager;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.DialogCustom;

/**
 * 封装ZegoAVKit的登录、预览、推流、拉流与混流操作
 */
public class ZegoLiveManager implements LiveConstants, ZegoLiveEventCallback {
    public static final String TAG = ZegoLiveManager.class.getSimpleName();
    public static boolean mIsOpenBeauty = true;   //是否开启美颜
    /**
     * Shared instance handed out by getInstance; it is replaced whenever a different Activity asks
     * for it.
     */
    public static ZegoLiveManager instance = null;
    /**
     * Looked up only by the full constructor; the one-argument constructor leaves it null, which
     * is why SetCloseBtn checks for null.
     */
    protected ImageView ivCloseConnect;  //关闭当前连接
    protected LinkedList<ViewLive> mListViewLive = new LinkedList<>();
    /**
     * Receives login, publish, play and snapshot results. Several SDK callbacks call it without a
     * null check, so it must be set through the full constructor before loginChannel runs.
     */
    LiveCallBack mLiveCallBack;
    LiveCallBack.MediaLiveCallBack mMediaLiveCallBack;
    /**
     * Stored by StopWatch; when present, logOutChannel calls it instead of detaching the SDK
     * callbacks.
     */
    LoadNextCallBack mLoadNextCallBack;
    /**
     * 关键变量
     */
    VideoVo mLiveVo;
    /**
     * Stream and channel ids are filled by setStream. They start empty so that loginChannel's
     * empty check can fall back to the VideoVo's channel.
     */
    String userid, userName, mChannelID = "", mPushStreamID = "", mWatchStreamID = "", mMixStreamId = "";
    /**
     * 推拉流质量
     */
    double push_videoFPS;
    double push_videoBitrate;
    int push_quality;
    double play_videoFPS;
    double play_videoBitrate;
    /**
     * Taken from the ZegoApiManager singleton in the full constructor or in resetZegoKit; the
     * one-argument constructor leaves it null.
     */
    private ZegoAVKit mZegoAVKit;
    /**
     * Null when the full constructor gets is == true. startPreview, startPublish, startWatch,
     * StopWatch and changeOrientation use it without a check, so they need a manager.
     */
    private ZegoViewManager mZegoViewManager;
    private Activity mAct;
    private boolean isFrontCam = true;    //摄像头标志，默认前置摄像头
    /**
     * Role set by the full constructor. It picks the big or small view in the start and stop
     * methods and selects which stream ids setStream assigns.
     */
    private int STATE_LIVE = STATE_WATCH_REALTIME;    //0表示主播，1表示观众
    /**
     * Overwritten by setStream from the VideoVo's livetype; startPublish switches on it for
     * anchors.
     */
    private int STREAM_MODE = STREAM_MODE_SINGLE;  //1表示单流，2表示双流
    /**
     * Set only by SwitchConnetion. When true, a viewer watches streamA instead of the mix stream,
     * and startPublish publishes the viewer's stream.
     */
    boolean isWatcherPublish = false;
    /**
     * Read by onPlayStop when the stop code is 1; StopWatch sets it before stopping playback.
     */
    boolean isStopPlayNeedLogout = true;
    /**
     * Read by onPublishStop when the stop code is 1; stopPublish and stopPublishMedia set it
     * before stopping.
     */
    boolean isStopPublishNeedLogout = true;    //退出直播间，需要登出操作
    //美颜系数初始化
    public static float mPolishStep = 4.0f;
    public static float mPolishFactor = 4.0f;
    public static float mWhitenFactor = 0.6f;
    public static float mSharpenFactor = 0.0f;

    /**
     * 获取实例
     */
    public static ZegoLiveManager getInstance(Activity act) {
        if (instance == null || instance.mAct != act) {
            instance = new ZegoLiveManager(act);
        }
        return instance;
    }

    public void setMediaLiveCallBack(LiveCallBack.MediaLiveCallBack liveCallBack) {
        mMediaLiveCallBack = liveCallBack;
    }

    /**
     * Stores only the Activity; every other field keeps its default.
     */
    public ZegoLiveManager(Activity mAct) {
        this.mAct = mAct;
    }

    /**
     * 设置当前连接按钮
     *
     * @param: show true 显示
     */
    private void SetCloseBtn(boolean show) {
        LogApp.e(TAG, "SetCloseBtn:" + show);
        if (ivCloseConnect != null)
            if (show == true) {
                ivCloseConnect.setVisibility(View.VISIBLE);
                ivCloseConnect.setEnabled(true);
            } else {
                ivCloseConnect.setVisibility(View.GONE);
                ivCloseConnect.setEnabled(false);
            }
    }

    /**
     * 初始化用户信息、ZegoAVKit实例、播放界面和关闭连接按钮
     *
     * @param: state 0表示主播，1表示观众
     * @param: is 为true时不创建ZegoViewManager
     */
    public ZegoLiveManager(Activity act, FrameLayout frameLayout, int state, LiveCallBack liveCallBack, boolean is) {
        this.mAct = act;
        PublicUtils.isZegoSDKInit(act);
        UserVo userVo = UserInfoUtil.getUserInfo(act);
        if (userVo != null) {
            this.userid = userVo.getUserid();
            this.userName = userVo.getNickname();
        }
        mLiveCallBack = liveCallBack;
        STATE_LIVE = state;
        // 获取zegoAVkit实例
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
        if (!is) {
            mZegoViewManager = new ZegoViewManager(act, mZegoAVKit, frameLayout);
        }
        ivCloseConnect = (ImageView) act.findViewById(R.id.iv_close_connect);  //关闭当前连接
        FrameLayout.LayoutParams ivCloseConnectLayoutParams = (FrameLayout.LayoutParams) ivCloseConnect.getLayoutParams();
        //获取不含状态栏的屏幕高度
        int screenHeightWithoutStatusBar = DeviceInfoUtil.getScreenHeightWithoutStatusBar(act);
        // Places the close button relative to the local view height. For example, with a
        // local_view_height of 200 px, a screen height of 1800 px and a density of 3 (40 dp = 120
        // px), the result is 200 + 198 - 120 = 278 px.
        int bottomMargin = (int) (act.getResources().getDimension(R.dimen.local_view_height) + screenHeightWithoutStatusBar * 0.11f - DeviceInfoUtil.dip2px(act, 40.0f));
        ivCloseConnectLayoutParams.bottomMargin = bottomMargin;
        // The button starts hidden; startPreview, startPublish and startWatch show it when a small
        // view comes into use.
        SetCloseBtn(false);
        ivCloseConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ClickCurConnect();
            }
        });
    }

    /**
     * 点击停止当前连接
     */
    public void ClickCurConnect() {
        // Only the confirm (right) button reaches the callback, with onCloseConnect(false, null);
        // the left button dismisses the dialog without any action.
        DialogCustom.showAlignCenterDoubleDialog(mAct, R.string.close_cur_connect, R.string.dialog_text_sure, R.string.dialog_text_cancel, new DialogCustom.CustomDialogDouble() {
            @Override
            public void leftButtonClicked() {
            }

            @Override
            public void rightButtonClicked() {
                if (mLiveCallBack != null)
                    mLiveCallBack.onCloseConnect(false, null);
            }
        });
    }

    /**
     * 更换主播
     *
     * @param msgVo
     */
    public void updataStreamOfWatch(MsgVo msgVo) {
        mLiveVo.setStreamA(msgVo.getStreamA());
        mLiveVo.setStreamB(msgVo.getStreamB());
        mLiveVo.setStreamMix(msgVo.getStreamMix());
    }

    /**
     * Unlike updataStreamOfWatch, this recomputes the active ids at once.
     */
    public void updateStreamB(String streamB) {
        mLiveVo.setStreamB(streamB);
        setStream();
    }

    /**
     * 设置streamId
     */
    private void setStream() {
        if (mLiveVo != null) {
            mChannelID = mLiveVo.getChannel();
            //混流
            mMixStreamId = mLiveVo.getStreamMix();
            //流模式
            STREAM_MODE = mLiveVo.getLivetype();
            //单流
            if (STREAM_MODE == STREAM_MODE_SINGLE) {
                mPushStreamID = mLiveVo.getStreamA();
                //观众拉流
                mWatchStreamID = mLiveVo.getStreamA();
            } else if (STREAM_MODE == STREAM_MODE_MULTI) {
                //主播
                if (STATE_LIVE == STATE_PUSH) {
                    mPushStreamID = mLiveVo.getStreamA();
                    mWatchStreamID = mLiveVo.getStreamB();

                } else if (STATE_LIVE == STATE_WATCH_REALTIME) {
                    mPushStreamID = mLiveVo.getStreamB();
                    //观众拉流
                    if (isWatcherPublish) {
                        mWatchStreamID = mLiveVo.getStreamA();
                    } else {
                        mWatchStreamID = mMixStreamId;
                    }
                }
            }
        } else {
            // Without a VideoVo no ids can be derived, so the user is told and the Activity is
            // closed.
            ToastTools.showToast(mAct, "推流失败,请重试");
            mAct.finish();
        }
    }
    /**
     * 根据屏幕方向调整编码与采集分辨率
     */
    public void updateOrientation() {
        mZegoViewManager.updateOrientation();  //设置View分辨率
        int rotation = mAct.getWindowManager().getDefaultDisplay().getRotation();
        this.mZegoAVKit.setAppOrientation(rotation);  //设置app端，手机朝向
        ZegoAvConfig zegoAvConfig = ZegoApiManager.getInstance().getZegoAvConfig();
        int currentEncodeWidth = zegoAvConfig.getVideoEncodeResolutionWidth();
        int currentEncodeHieght = zegoAvConfig.getVideoEncodeResolutionHeight();
        boolean config = ((rotation == 0 || rotation == 2) && currentEncodeWidth > currentEncodeHieght)
                || ((rotation == 1 || rotation == 3) && currentEncodeHieght > currentEncodeWidth);
        if (config) {
            //swap width and height 调整分辨率
            zegoAvConfig.setVideoEncodeResolution(currentEncodeHieght, currentEncodeWidth);
            zegoAvConfig.setVideoCaptureResolution(currentEncodeHieght, currentEncodeWidth);
        }
        ZegoApiManager.getInstance().setZegoConfig(zegoAvConfig);
    }

    /**
     * 竖屏适配，与上面的重载
     */
    public void updateOrientation(int videoWidth, int videoHeight) {
        mZegoViewManager.updateOrientation(videoWidth, videoHeight);
    }
    /**
     * 开始预览（摄像头，美颜，滤镜，volume调整）
     */
    public void startPreview() {
        LogApp.d(TAG, "startPreview");
        mZegoAVKit.setFrontCam(isFrontCam);//设置使用前置摄像头
        if (isFrontCam) {
            mZegoAVKit.enablePreviewMirror(false);
            mZegoAVKit.enableCaptureMirror(true);
        } else {
            mZegoAVKit.enablePreviewMirror(false);
            mZegoAVKit.enableCaptureMirror(true);
        }
        updateOrientation();
        // 设置本地显示view
        ViewLive freeViewLive;//从这里获取自由view
        if (STATE_LIVE != STATE_PUSH) {  //观众显示小界面
            freeViewLive = mZegoViewManager.getVlSmallView();
            SetCloseBtn(true);
        } else {  //主播显示大界面
            freeViewLive = mZegoViewManager.getVlBigView();
        }
        mZegoAVKit.setLocalView(freeViewLive.getTextureView()); //setLocalViewMode要求在setLocalView之后
        mZegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill); //设置local View渲染模式

        mZegoAVKit.startPreview();
        // Beauty and filter presets come from ZegoAVKitUtil. The factor setters below reset to
        // fixed defaults; the static tuning fields are applied later, in startPublish.
        mZegoAVKit.enableBeautifying(ZegoAVKitUtil.getZegoBeauty(7));  //设置美颜
        mZegoAVKit.setFilter(ZegoAVKitUtil.getZegoFilter(0)); //设置连麦滤镜

        mZegoAVKit.enableRateControl(true);  //设置支持码率控制
        mZegoAVKit.enableNoiseSuppress(true); //降噪
        ZegoAVKit.setAudioDeviceMode(3);
        mZegoAVKit.enableSpeaker(true);
        //美颜系数使用默认值
        mZegoAVKit.setPolishStep(4.0f);
        mZegoAVKit.setPolishFactor(4.0f);
        mZegoAVKit.setWhitenFactor(0.6f);
        mZegoAVKit.setSharpenFactor(0.0f);
    }

    /**
     * 开始音频录制
     */
    public void startAudio() {
        ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
        config.channels = 2;
        config.mask = 4;
        config.sampleRate = 44100;
        mZegoAVKit.enableAudioRecord(true);
        mZegoAVKit.enableSelectedAudioRecord(config);

        File file = FileUtil.getRecordAudioFile();
        // The encoder is assigned before the callback is registered, so the callback's first
        // buffer finds it in place.
        aacEncode = new AacEncode();
        mZegoAVKit.setZegoAudioRecordCallback(new ZegoAudioRecordCallback2() {
            @Override
            public void onAudioRecordCallback(byte[] data, int dataLen, int sampleRate, int channelCount, int bitDepth) {
                try {
                    byte[] byteData = aacEncode.offerEncoder(data);
                    FileUtil.saveAudioToFile(file, byteData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Replaced on each startAudio and closed by stopAudio.
     */
    private AacEncode aacEncode;

    /**
     * 停止音频录制
     */
    public void stopAudio() {
        mZegoAVKit.enableAudioRecord(false);
        if (aacEncode != null) {
            aacEncode.close();
        }

    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        LogApp.d(TAG, "stopPreview");
        if (mZegoAVKit != null) {
            this.mZegoAVKit.stopPreview();
            this.mZegoAVKit.setLocalView(null);
        }
    }

    /**
     * 重设Zegokit
     */
    public void resetZegoKit() {
        this.mZegoAVKit = null;
        ZegoApiManager.getInstance().initSDK(mAct.getApplicationContext());
        mZegoAVKit = ZegoApiManager.getInstance().getZegoAVKit();
    }

    /**
     * 开始推流
     */
    public void startPublish() {
        LogApp.d(TAG, "----------startPublish");
        ViewLive freeViewLive;
        if (STATE_LIVE != STATE_PUSH) {  //0表示主播（大界面），1表示观众（小界面）
            freeViewLive = mZegoViewManager.getVlSmallView();
            SetCloseBtn(true);
        } else {  //主播显示大界面
            freeViewLive = mZegoViewManager.getVlBigView();
        }
        freeViewLive.setLiveTag(mPushStreamID);       //设置freeViewLive的所属主播id
        freeViewLive.setVisibility(View.VISIBLE);
        mZegoAVKit.setLocalView(freeViewLive.getTextureView());
        mZegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill); //设置local View渲染模式
        mZegoAVKit.startPreview();
        ZegoAvConfig zegoAvConfig = ZegoApiManager.getInstance().getZegoAvConfig();
        //获取分辨率
        int encodeWidth = zegoAvConfig.getVideoCaptureResolutionWidth();
        int encodeHieght = zegoAvConfig.getVideoCaptureResolutionHeight();
        // Anchors always publish through the mix call: with an empty mix id in single mode, or
        // with mMixStreamId in multi mode. Viewers publish only while co-hosting. Any other role
        // publishes nothing, but the mic, speaker and beauty settings below still apply.
        switch (STATE_LIVE) {
            case STATE_PUSH:    //主播
                switch (STREAM_MODE) {
                    case STREAM_MODE_SINGLE:  //单流
                        //窗口模式  ：MIXER_ALL = 4, FOCUS = 2
                        mZegoAVKit.startPublishMixStream("sn_" + mPushStreamID, mPushStreamID, "", encodeWidth, encodeHieght, 4);//自定义合流
                        break;
                    case STREAM_MODE_MULTI:   //双流
                        mZegoAVKit.startPublishMixStream("sn_" + mPushStreamID, mPushStreamID, mMixStreamId, encodeWidth, encodeHieght, 2);//自定义合流窗口模式
                        break;
                }
                break;
            case STATE_WATCH_REALTIME:   //观众
                if (isWatcherPublish) {  //有观众想连线
                    mZegoAVKit.startPublish("sn_" + mPushStreamID, mPushStreamID);
                }
                break;
        }
        mZegoAVKit.enableSpeaker(true);  //开启扬声器
        mZegoAVKit.enableMic(true);        //开启麦克风
        //美颜系数动态调节
        mZegoAVKit.setPolishStep(mPolishStep);
        mZegoAVKit.setPolishFactor(mPolishFactor);
        mZegoAVKit.setWhitenFactor(mWhitenFactor);
        mZegoAVKit.setSharpenFactor(mSharpenFactor);
        LogApp.i(TAG, "push:" + mPushStreamID);
    }

    /**
     * 开始推流（指定流id和播放窗口）
     */
    public void startPublish(String streamVedioId, ViewLive videoPlayView) {
        LogApp.d(TAG, "----------startPublish");
        videoPlayView.setLiveTag(streamVedioId);       //设置freeViewLive的所属流id
        videoPlayView.setVisibility(View.VISIBLE);
        mZegoAVKit.setLocalView(videoPlayView.getTextureView());
        mZegoAVKit.setLocalViewMode(ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill); //设置local View渲染模式
        mZegoAVKit.startPreview();
        ZegoAvConfig zegoAvConfig = ZegoApiManager.getInstance().getZegoAvConfig();
        //获取分辨率
        int encodeWidth = zegoAvConfig.getVideoCaptureResolutionWidth();
        int encodeHieght = zegoAvConfig.getVideoCaptureResolutionHeight();
        mZegoAVKit.startPublish("sn_" + streamVedioId, streamVedioId);
        mZegoAVKit.enableSpeaker(true);  //开启扬声器
        mZegoAVKit.enableMic(true);        //开启麦克风
        //美颜系数动态调节
        mZegoAVKit.setPolishStep(mPolishStep);
        mZegoAVKit.setPolishFactor(mPolishFactor);
        mZegoAVKit.setWhitenFactor(mWhitenFactor);
        mZegoAVKit.setSharpenFactor(mSharpenFactor);
        LogApp.i(TAG, "push:" + streamVedioId);
    }

    /**
     * 停止推流
     * isNeedLogout：标志是否需要登出
     */
    public void stopPublish(boolean isNeedLogout) {
        LogApp.d(TAG, "----------stopPublish");
        isStopPublishNeedLogout = isNeedLogout;
        mZegoAVKit.stopPreview();
        mZegoAVKit.setLocalView(null);
        mZegoAVKit.stopPublish();
        if (STATE_LIVE == STATE_WATCH_REALTIME) {  //我是观众，推流给主播
            ViewLive lvVmallView = mZegoViewManager.getVlSmallView();
            ViewLive lvBigView = mZegoViewManager.getVlBigView();
            lvVmallView.setVisibility(View.GONE);
            SetCloseBtn(false);
        }
        mZegoAVKit.enableMic(false);        //关闭麦克风
    }

    /**
     * 停止推流,媒体专用
     * isNeedLogout：标志是否需要登出
     */
    public void stopPublishMedia(boolean isNeedLogout, NewMediaViewManager mediaManager) {
        LogApp.d(TAG, "----------stopPublish");
        isStopPublishNeedLogout = isNeedLogout;
        mZegoAVKit.stopPreview();
        mZegoAVKit.setLocalView(null);
        mZegoAVKit.stopPublish();
        ViewLive vlSmallViewMedia2 = mediaManager.getVlSmallViewMedia1();
        vlSmallViewMedia2.setVisibility(View.GONE);
        mZegoAVKit.enableMic(false);        //关闭麦克风
    }

    /**
     * 开始拉流
     */
    public void startWatch(boolean isMix) {
        LogApp.d(TAG, "startWatch");
        updateOrientation();
        ViewLive freeViewLive;
        if (STATE_LIVE != STATE_WATCH_REALTIME) {   //主播看流用小界面
            freeViewLive = mZegoViewManager.getVlSmallView();
            SetCloseBtn(true);
        } else {
            freeViewLive = mZegoViewManager.getVlBigView();
        }
        //要播哪个流哪个显示
        freeViewLive.setLiveTag(mWatchStreamID);
        freeViewLive.setVisibility(View.VISIBLE);
        ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex = freeViewLive.getIndex();
        // For a horizontal-display anchor the view is letterboxed (fit) and resized to a 214 dp
        // full-width band. The layout change is posted to the view so it runs on its UI queue
        // after the current pass. At a density of 3 this is 642 px high with a 405 px top margin.
        if (mLiveVo != null && mLiveVo.getDisway() == DISPLAY_WAY_H) {
            //横屏主播
            mZegoAVKit.setRemoteViewMode(viewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
            final ViewLive freeViewLive1 = freeViewLive;
            freeViewLive1.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeViewLive1.getLayoutParams();
                    layoutParams.height = DeviceInfoUtil.dip2px(mAct, 214.0f);
                    layoutParams.width = DeviceInfoUtil.getScreenWidth(mAct);
                    freeViewLive1.setPadding(0, 0, 0, 0);
                    int screenHeightWithoutStatusBar = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mAct);
                    int dip2api37unit = DeviceInfoUtil.dip2px(mAct, 337.0f);
                    layoutParams.setMargins(0, DeviceInfoUtil.dip2px(mAct, 135.0f), 0, DeviceInfoUtil.dip2px(mAct, 282.0f));
                    freeViewLive1.setLayoutParams(layoutParams);
                }
            });
        } else
            mZegoAVKit.setRemoteViewMode(viewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
        mZegoAVKit.setRemoteView(viewIndex, freeViewLive.getTextureView());
        mZegoAVKit.startPlayStream(mWatchStreamID, viewIndex);
        if (STATE_LIVE == STATE_PUSH) {
            //需要判断是否混流，isback
            if (isMix)
                updateMixSteamConfig(true);
        }
        mZegoAVKit.enableSpeaker(true);//开启扬声器
        LogApp.i(TAG, "liveA:" + mLiveVo.getStreamA());
        LogApp.i(TAG, "liveB:" + mLiveVo.getStreamB());
        LogApp.i(TAG, "liveM:" + mLiveVo.getStreamMix());
        LogApp.i(TAG, "watch:" + mWatchStreamID);
    }

    /**
     * 开始拉流（大小两个播放窗口）
     * 销毁调StopWatch（streaiId）
     */
    public void startWatch(String liveAStreamID, String liveBStreamID, NewMediaViewManager newMediaViewManager) {
        LogApp.d(TAG, "startWatch");
        ViewLive vlBigViewMedia = newMediaViewManager.getVlBigViewMedia(); //从这里获取自由view
        ViewLive vlSmallViewMedia2 = newMediaViewManager.getVlSmallViewMedia(); //从这里获取自由view
        vlBigViewMedia.setLiveTag(liveBStreamID);
        vlBigViewMedia.setVisibility(View.VISIBLE);
        vlSmallViewMedia2.setLiveTag(liveAStreamID);
        vlSmallViewMedia2.setVisibility(View.VISIBLE);
        ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex1 = vlBigViewMedia.getIndex();
        ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex2 = vlSmallViewMedia2.getIndex();
        mZegoAVKit.setRemoteViewMode(viewIndex1, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
        mZegoAVKit.setRemoteViewMode(viewIndex2, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
        vlBigViewMedia.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vlBigViewMedia.getLayoutParams();
                layoutParams.height = DeviceInfoUtil.dip2px(mAct, 220.0f);
                layoutParams.width = DeviceInfoUtil.getScreenWidth(mAct);
                vlBigViewMedia.setPadding(0, 0, 0, 0);
                layoutParams.setMargins(0, 0, 0, 0);
                vlBigViewMedia.setLayoutParams(layoutParams);
            }
        });
        vlSmallViewMedia2.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vlSmallViewMedia2.getLayoutParams();
                layoutParams.height = DeviceInfoUtil.dip2px(mAct, 70.0f);
                layoutParams.width = DeviceInfoUtil.dip2px(mAct, 104.0f);
                vlSmallViewMedia2.setPadding(0, 0, 0, 0);
                layoutParams.setMargins(0, DeviceInfoUtil.dip2px(mAct, 150.0f), 0, 0);
                vlSmallViewMedia2.setLayoutParams(layoutParams);
            }
        });
        mZegoAVKit.setRemoteView(viewIndex2, vlSmallViewMedia2.getTextureView());
        mZegoAVKit.setRemoteView(viewIndex1, vlBigViewMedia.getTextureView());
        mZegoAVKit.startPlayStream(liveBStreamID, viewIndex1);
        mZegoAVKit.startPlayStream(liveAStreamID, viewIndex2);
        mZegoAVKit.enableSpeaker(true);//开启扬声器
    }

    /**
     * 开始拉流（3路流中播小窗口 销毁调StopWatch（streaiId））
     */
    public void startWatch(String liveBStreamID, NewMediaViewManager newMediaViewManager) {
        LogApp.d(TAG, "startWatch");
        ViewLive vlSmallViewMedia2 = newMediaViewManager.getVlSmallViewMedia1(); //从这里获取自由view
        vlSmallViewMedia2.setVisibility(View.VISIBLE);
        vlSmallViewMedia2.setLiveTag(liveBStreamID);
        ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex = vlSmallViewMedia2.getIndex();
        mZegoAVKit.setRemoteViewMode(viewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
        vlSmallViewMedia2.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vlSmallViewMedia2.getLayoutParams();
                layoutParams.height = DeviceInfoUtil.dip2px(mAct, 47.0f);  //设置窗口大小
                layoutParams.width = DeviceInfoUtil.dip2px(mAct, 70.0f);
                vlSmallViewMedia2.setPadding(0, 0, 0, 0);
                layoutParams.setMargins(DeviceInfoUtil.dip2px(mAct, 104.0f), DeviceInfoUtil.dip2px(mAct, 150.0f), 0, 0);
                vlSmallViewMedia2.setLayoutParams(layoutParams);
            }
        });
        mZegoAVKit.setRemoteView(viewIndex, vlSmallViewMedia2.getTextureView());
        mZegoAVKit.startPlayStream(liveBStreamID, viewIndex);
        mZegoAVKit.enableSpeaker(true);//开启扬声器
    }

    @Override
    public void onLiveEvent(int i, HashMap<String, String> hashMap) {
        if (i == 1) {
            if (STATE_LIVE != STATE_PUSH) {
                mLiveCallBack.onStarLoading();
            }
        } else if (i == 2) {
            if (STATE_LIVE != STATE_PUSH) {
                mLiveCallBack.onStopLoading();
            }
        } else if (i == 3) {
            mLiveCallBack.onStopLoading();
        } else if (i == 4) {
            mLiveCallBack.onStopLoading();
        } else if (i == 7) {
            mLiveCallBack.onStopLoading();
        }

    }

    /**
     * 停止拉流
     */
    public void StopWatch(boolean isNeedLogout, boolean isBackStop, LoadNextCallBack callBack) {
        LogApp.d(TAG, "StopWatch");
        isStopPlayNeedLogout = isNeedLogout;
        mLoadNextCallBack = callBack;
        mZegoAVKit.enableSpeaker(false);
        ViewLive freeViewLive;
        if (STATE_LIVE != STATE_WATCH_REALTIME) {   //主播端隐藏小界面
            freeViewLive = mZegoViewManager.getVlSmallView();
            SetCloseBtn(false);
            //销毁延迟四秒在隐藏
            Handler handler = new Handler();
            final ViewLive freeViewLive1 = freeViewLive;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogApp.i(TAG, "-----------隐藏freeViewLive");
                    freeViewLive1.setVisibility(View.GONE);
                }
            }, 4000);
        } else {
            freeViewLive = mZegoViewManager.getVlBigView(); //从自由view中获取对应大眼
        }
        //优先使用freeViewLive的index，没有时看退出类型：退出直播间用First，否则用Second
        ZegoAVKitCommon.ZegoRemoteViewIndex index;
        if (freeViewLive != null)
            index = freeViewLive.getIndex();
        else
            index = isNeedLogout ? ZegoAVKitCommon.ZegoRemoteViewIndex.First : ZegoAVKitCommon.ZegoRemoteViewIndex.Second;
        mZegoAVKit.stopPlayStream(mWatchStreamID);
        mZegoAVKit.setRemoteView(index, null);  //隐藏远端view
        // When an anchor ends a co-host session, the mix layout shrinks to the anchor's stream
        // alone.
        if (STATE_LIVE == STATE_PUSH && isBackStop) {
            updateMixSteamConfig(false);
            CallMixOver();
        }
    }

    /**
     * 停止拉流Media
     * 3路流中关闭小路
     */
    public void StopWatch(String liveBStreamID, NewMediaViewManager newMediaViewManager) {
        LogApp.d(TAG, "StopWatch");
        ViewLive vlSmallViewMedia2 = newMediaViewManager.getVlSmallViewMedia1(); //从这里获取自由view
        vlSmallViewMedia2.setVisibility(View.GONE);
        ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex = vlSmallViewMedia2.getIndex();
        mZegoAVKit.setRemoteView(viewIndex, null);  //隐藏远端view
    }

    //混流结束
    private void CallMixOver() {
    }

    /**
     * 更新双流合流配置(流id、播放流ID、top、bottom、left、right)
     * true表示有视频连麦
     */
    private void updateMixSteamConfig(boolean isBackStop) {
        ZegoAvConfig zegoAvConfig = ZegoApiManager.getInstance().getZegoAvConfig();
        //获取分辨率
        int encodeWidth = zegoAvConfig.getVideoEncodeResolutionWidth();
        int encodeHieght = zegoAvConfig.getVideoEncodeResolutionHeight();
        MixStreamInfo[] mixStreamInfos;
        boolean result;
        if (isBackStop) {
            mixStreamInfos = new MixStreamInfo[2];
            //主播内容
            MixStreamInfo mixStreamInfoA = new MixStreamInfo();//大背景
            mixStreamInfoA.streamID = mPushStreamID;
            mixStreamInfoA.top = 0;
            mixStreamInfoA.bottom = encodeHieght;
            mixStreamInfoA.left = 0;
            mixStreamInfoA.right = encodeWidth;
            mixStreamInfos[0] = mixStreamInfoA;
            //观众内容
            MixStreamInfo mixStreamInfoB = new MixStreamInfo();//小内容
            mixStreamInfoB.streamID = mWatchStreamID;
            int boxWidth = encodeWidth / 3;
            int boxHeight = encodeHieght / 3;
            //小窗口底边距离底部留出11%的高度
            int bottomMargin = encodeHieght - (int) (encodeHieght * 0.11f);
            mixStreamInfoB.top = bottomMargin - boxHeight;
            mixStreamInfoB.bottom = bottomMargin;
            mixStreamInfoB.left = encodeWidth - boxWidth;
            mixStreamInfoB.right = encodeWidth;
            mixStreamInfos[1] = mixStreamInfoB;
            result = mZegoAVKit.updateMixStreamConfig(mixStreamInfos);
        } else {  //只保留主播流
            mixStreamInfos = new MixStreamInfo[1];
            MixStreamInfo mixStreamInfoA = new MixStreamInfo();
            mixStreamInfoA.streamID = mPushStreamID;
            mixStreamInfoA.top = 0;
            mixStreamInfoA.bottom = encodeHieght;
            mixStreamInfoA.left = 0;
            mixStreamInfoA.right = encodeWidth;
            mixStreamInfos[0] = mixStreamInfoA;
            result = mZegoAVKit.updateMixStreamConfig(mixStreamInfos);
        }
        if (result) {
            LogApp.i(TAG, "混流成功");
        } else {
            LogApp.i(TAG, "混流失败");
        }
    }

    /**
     * 切换摄像头
     */
    public boolean ChangeCamera() {
        if (mZegoAVKit != null) {
            boolean ret = mZegoAVKit.setFrontCam(!isFrontCam);
            if (ret) {
                isFrontCam = !isFrontCam;
                if (isFrontCam) {
                    mZegoAVKit.enablePreviewMirror(false);
                    mZegoAVKit.enableCaptureMirror(true);
                } else {
                    mZegoAVKit.enablePreviewMirror(false);
                    mZegoAVKit.enableCaptureMirror(true);
                }
            }
            return ret;
        }
        return false;
    }

    /**
     * Zego-登录房间(流id, 流ID获取等)
     */
    public void loginChannel(VideoVo videoVo) {
        mLiveVo = videoVo;
        setStream();
        if (!TextUtils.isDigitsOnly(userid)) {
            userid = "116728";//默认ID
        }
        if (TextUtils.isEmpty(userName)) {
            userName = userid;
        }
        Log.e("devlog", userid);
        ZegoUser user = new ZegoUser(userid, userName);
        //设置回调
        mZegoAVKit.setZegoLiveCallback(mZegoLiveCallback);
        mZegoAVKit.setZegoLiveEventCallback(this);
        //登录房间
        if (mLiveVo != null && StringUtil.isEmpty(mChannelID)) {
            mChannelID = mLiveVo.getChannel();
        }
        this.mZegoAVKit.loginChannel(user, mChannelID);
    }

    /**
     * Zego-登录房间(指定房间号)
     */
    public void loginChannel(String mMediaChannel) {
        if (!TextUtils.isDigitsOnly(userid)) {
            userid = "116728";//默认ID
        }
        if (TextUtils.isEmpty(userName)) {
            userName = userid;
        }
        ZegoUser user = new ZegoUser(userid, userName);
        //设置回调
        mZegoAVKit.setZegoLiveCallback(mZegoLiveCallback);
        mZegoAVKit.setZegoLiveEventCallback(this);
        //登录房间
        if (StringUtil.isEmpty(mChannelID)) {
            mChannelID = mMediaChannel;
        }
        this.mZegoAVKit.loginChannel(user, mChannelID);
    }

    //登出房间
    public void logOutChannel() {
        this.mZegoAVKit.logoutChannel();   //退出直播间
        if (mLoadNextCallBack != null) {
            mLoadNextCallBack.nextCallBack();
        } else {
            mZegoAVKit.setZegoLiveCallback(null);
            mZegoAVKit.setZegoLiveEventCallback(null);
        }
    }


    //连续登录次数
    int CountLogin = 0;
    //直播回调
    ZegoLiveCallback mZegoLiveCallback = new AbsZegoLiveCallback() {
        // playTimes and pushTimes count failed stops; a threshold of 2 raises the fatal failure.
        int playTimes = 0;
        int pushTimes = 0;
        int qualityLowCount = 0;

        @Override
        public void onLoginChannel(String channelName, int errorCode) {
            if (errorCode == 0) {
                mLiveCallBack.onLoginChannelSucceed();
            } else {
                //超过3次则结束页面
                if (CountLogin > 3) {
                    ToastTools.showToast(mAct, "登录直播间失败！");
                    mZegoAVKit.setZegoLiveCallback(null);
                    mZegoAVKit.setZegoLiveEventCallback(null);
                    mAct.finish();
                    return;
                }
                // Retrying with mLiveVo also re-runs setStream and re-registers both callbacks.
                loginChannel(mLiveVo);
                CountLogin++;
            }
        }


        @Override
        public void onPublishSucc(String streamID, String channelName, HashMap<String, Object> hashMap) {
            LogApp.e(TAG, "----------onPublishSucc：" + streamID + " " + channelName);
            // Resetting here means only back-to-back publish failures reach the threshold.
            pushTimes = 0;
            mLiveCallBack.onPublishSucceed();
        }

        @Override

        public void onPublishStop(int error, String s, String channelName) {
            LogApp.e(TAG, " onPublishStop retCode= " + error + " push_videoBitrate= " + push_videoBitrate + " push_videoFPS= " + push_videoFPS + " pushTimes= " + pushTimes);
            // Code 1 takes the logout path, and only when stopPublish asked for it: the mix config
            // is cleared, the user is logged out, and the callbacks are detached even if
            // logOutChannel kept them for a LoadNextCallBack. For other codes, the first failure
            // gives onPublishFailed(false); the second resets the counter and gives
            // onPublishFailed(true) followed by onPublishFailed(false).
            if (error == 1) {
                if (isStopPublishNeedLogout) {
                    mZegoAVKit.updateMixStreamConfig(null);  //清空混流配置
                    logOutChannel();
                    mZegoAVKit.setZegoLiveCallback(null);
                    mZegoAVKit.setZegoLiveEventCallback(null);
                }
            } else {   //推流异常，连续两次则通知失败
                ToastTools.showToast(mAct, "当前网络质量不佳，建议您重新开播");
                pushTimes++;
                if (pushTimes >= 2) {
                    pushTimes = 0;
                    if (mLiveCallBack != null)
                        mLiveCallBack.onPublishFailed(true);
                }
                mLiveCallBack.onPublishFailed(false);
                LogApp.e(TAG, "----------onPublishStop onPublishFailed:retcode:" + error + "streamID:" + s + "  liveChannel:" + channelName);
            }

        }

        /*
         * 拉流成功
         */
        @Override
        public void onPlaySucc(final String s1, String s2) {
            mLiveCallBack.onPlaySucceed();
            LogApp.d(TAG, s1 + "onPlaySucc：" + s2);
        }

        @Override
        public void onPlayStop(int error, String streamId, String liveChannel) {
            LogApp.e(TAG, "onPlayStop- retCode" + error
                    + "   streamID:" + streamId + "  liveChannel:" + liveChannel);
            Log.e(TAG, "------onPlayStop--------play_videoFPS= " + play_videoFPS + " play_videoBitrate= " + play_videoBitrate);
            // Code 1 logs out only if StopWatch asked for it. For other codes, each failure
            // reports onPlayFailed(false) first; on the second, the counter resets,
            // onPlayFailed(true) is reported and the SDK callbacks are detached, so no further
            // play events arrive.
            if (error == 1) {
                if (isStopPlayNeedLogout) {
                    logOutChannel();
                    mZegoAVKit.setZegoLiveCallback(null);
                    mZegoAVKit.setZegoLiveEventCallback(null);
                }
            } else {
                ToastTools.showToast(mAct, "当前网络状态不佳");
                playTimes++;
                mLiveCallBack.onPlayFailed(false);
                if (playTimes >= 2) {
                    if (mLiveCallBack != null) {
                        playTimes = 0;
                        mLiveCallBack.onPlayFailed(true);
                        mZegoAVKit.setZegoLiveCallback(null);
                        mZegoAVKit.setZegoLiveEventCallback(null);
                    }
                }
            }
        }


        //混流回调
        @Override
        public void onMixStreamConfigUpdate(int errorCode, String streamID, HashMap<String, Object> hashMap) {
            LogApp.i(TAG, errorCode + "--" + streamID + "_混流回调：" + hashMap.toString());
        }

        @Override
        public void onPlayQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality quality) {
            super.onPlayQualityUpdate(streamID, quality);
            double videoFPS = quality.videoFPS;
            double videoBitrate = quality.videoBitrate;
            play_videoFPS = videoFPS;
            play_videoBitrate = videoBitrate;
            LogApp.e(TAG, "onPlayQualityUpdate "
                    + quality.quality + "videoFPS:" + videoFPS + "  " + "videoBitrate:" + "延迟  " + videoBitrate + quality.rtt + "丢包率 =  " + quality.pktLostRate);
            if (videoFPS > 0 && mMediaLiveCallBack != null) {
                mMediaLiveCallBack.onLiveSuccess();
            }
        }

        @Override
        public void onPublishQualityUpdate(String streamID, ZegoAVKitCommon.StreamQuality streamQuality) {
            super.onPublishQualityUpdate(streamID, streamQuality);
            if (mLiveCallBack != null)
                mLiveCallBack.onPublishQualityUpdate(streamID, streamQuality);
            double videoBitrate = streamQuality.videoBitrate;
            //帧率
            double videoFPS = streamQuality.videoFPS;
            //质量
            int quality = streamQuality.quality;
            push_videoFPS = videoFPS;
            push_videoBitrate = videoBitrate;
            push_quality = quality;
            LogApp.d(TAG, "onPublishQulityUpdate " + quality + "videoFPS:" + videoFPS + "  " + "videoBitrate:" + videoBitrate);
        }

        @Override
        public void onTakeRemoteViewSnapshot(Bitmap bmp, ZegoAVKitCommon.ZegoRemoteViewIndex index) {
            mLiveCallBack.onTakeRemoteViewSnapshot(bmp);
        }

        @Override
        public void onTakeLocalViewSnapshot(Bitmap bmp) {
            mLiveCallBack.onTakeLocalViewSnapshot(bmp);
        }
    };

    /**
     * Supplied to StopWatch; logOutChannel runs it in place of detaching the SDK callbacks.
     */
    public interface LoadNextCallBack {
        void nextCallBack();
    }

    /**
     * 释放View
     */
    public void reSetView() {
        if (mZegoViewManager != null)
            mZegoViewManager.reSetView();
    }

    /**
     * region 媒体课堂界面
     **/
    public void hideMediaView(NewMediaViewManager newMediaViewManager, boolean isBack) {
        ViewLive vlSmallViewMedia1 = newMediaViewManager.getVlSmallViewMedia();
        ViewLive vlSmallViewMedia2 = newMediaViewManager.getVlSmallViewMedia1();
        vlSmallViewMedia1.setVisibility(View.INVISIBLE);
        vlSmallViewMedia2.setVisibility(View.INVISIBLE);
    }

    /**
     * The first small media view always shows; the second shows only when isBack is true.
     */
    public void showMediaView(NewMediaViewManager newMediaViewManager, boolean isBack) {
        ViewLive vlSmallViewMedia1 = newMediaViewManager.getVlSmallViewMedia();
        ViewLive vlSmallViewMedia2 = newMediaViewManager.getVlSmallViewMedia1();
        vlSmallViewMedia1.setVisibility(View.VISIBLE);
        vlSmallViewMedia2.setVisibility(isBack ? View.VISIBLE : View.INVISIBLE);
    }
    /**
     *  切换布局,旋转播放角度
     */
    public void changeOrientation(boolean isHoroscreen) {
        ViewLive freeViewLive = mZegoViewManager.getVlBigView(); //从这里获取自由view
        freeViewLive.setLiveTag(mWatchStreamID);
        freeViewLive.setVisibility(View.VISIBLE);
        ZegoAVKitCommon.ZegoRemoteViewIndex viewIndex = freeViewLive.getIndex();
        if (isHoroscreen) {  //横屏播放模式
            mZegoAVKit.setRemoteViewMode(viewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFill);
            final ViewLive freeViewLive1 = freeViewLive;
            freeViewLive1.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeViewLive1.getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.setMargins(0, 0, 0, 0);
                    freeViewLive1.setPadding(0, 0, 0, 0);
                    freeViewLive1.setLayoutParams(layoutParams);
                }
            });
        } else {  //竖屏播放模式
            mZegoAVKit.setRemoteViewMode(viewIndex, ZegoAVKitCommon.ZegoVideoViewMode.ScaleAspectFit);
            final ViewLive freeViewLive1 = freeViewLive;
            freeViewLive1.post(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) freeViewLive1.getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    freeViewLive1.setPadding(0, 0, 0, 0);
                    layoutParams.setMargins(0, DeviceInfoUtil.dip2px(mAct, 130.0f), 0, DeviceInfoUtil.dip2px(mAct, 282.0f));
                    freeViewLive1.setLayoutParams(layoutParams);
                }
            });
        }
    }

    /**
     * 切换连麦状态
     */
    public void SwitchConnetion(boolean isAnchor) {
        //切换后，需要改变小眼的流信息
        LogApp.d(TAG, "SwitchConnetion：" + isAnchor);
        isWatcherPublish = isAnchor;
        if (isAnchor) {   //观众开始连麦：重新拉流并推流
            // false for logout keeps onPlayStop from leaving the channel during the switch.
            StopWatch(false, false, null);
            setStream();
            startWatch(false);
            startPreview();
            startPublish();
        } else {  //停推流，关播流，再重新拉流
            // Publishing and preview stop without logout. After 1500 ms, on the calling thread's
            // Looper, playback is stopped and restarted on the mix stream, because
            // isWatcherPublish is already false.
            stopPublish(false);
            stopPreview();
            //使关播流成功，重新拉流
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    StopWatch(false, false, null);
                    setStream();
                    startWatch(false);
                }
            }, 1500);
        }
    }
}
