package lx.travel.live.liveRoom.ui;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.plattysoft.leonids.ParticleSystem;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.io.File;
import java.util.List;
import java.util.Map;
import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.contans.GiftContants;
import lx.travel.live.contans.Global;
import lx.travel.live.event.ShowNotifyEvent;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.lib.zego.RecordService;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.liveRoom.model.response.TagMsg;
import lx.travel.live.liveRoom.utils.LiveConstants;
import lx.travel.live.liveRoom.utils.LiveEffectWrap;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.liveRoom.utils.PersonWrap;
import lx.travel.live.liveRoom.utils.ReplyWrap;
import lx.travel.live.liveRoom.view.dialog.liveDialog.DialogPersonInfo;
import lx.travel.live.liveRoom.view.dialog.rankDialog.DialogLiveDayRankAdapter;
import lx.travel.live.liveRoom.view.userDefined.FloatingRainView;
import lx.travel.live.liveRoom.view.userDefined.record.RecordPopupWindow;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.keyboard.CommonInputBar;
import lx.travel.live.pubUse.softupdate.FileUtil;
import lx.travel.live.shortvideo.util.VideoWatermarkWrap;
import lx.travel.live.ui.newMedia.publish.ShiCaoBean;
import lx.travel.live.utils.CleanLeakUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.EmojiUtil;
import lx.travel.live.utils.LikeUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.view.StrokeTextView;
import lx.travel.live.widgets.NoteAnimation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class LiveBaseActivity extends TopBarBaseActivity implements ShareUtilCallBack,
        LiveConstants, CommonInputBar.CommonInputBarDelegate, LoadUserInfo.LoadUserCallBack, DialogPersonInfo.DialogPersionInfoCallBack,
        RongCloudEvent.ChatMsgListener, RongCloudEvent.RedPointUpdateCallBack, RongIMClient.ChatRoomActionListener, Runnable, LiveEnter.EnterWatchCallback, GiftContants,
        DialogLiveDayRankAdapter.LiveDayRankCallBack {

    // 个人信息和弹窗处理中枢。该对象必须初始化
    protected PersonWrap mPersonWarp;

    //软键盘的输入栏
    protected CommonInputBar commonInputBar;

    /**
     * Static, so it is shared by all instances. dealFloatRain treats the value 1 specially.
     */
    public static int STATE_LIVE = 0;

    // 回复处理中枢
    protected ReplyWrap mReplywarp;

    // 横竖屏幕下面点赞
    protected StrokeTextView tvLike_v;

    // 横屏和竖屏下的底部栏
    protected View llBottonView_h;
    protected View llBottonView_v;

    public TextView tv_rank_live_top;


    // 水印的中枢
    private VideoWatermarkWrap mVideoWatermarkWrap;

    // 后期美化的控制
    protected LiveEffectWrap mLiveEffectWrap;

    protected int start;

    // 是否允许子线程运行
    public boolean isRunning = false;

    // 用于控制子线程的刷新UI等操作
    protected Thread mThread;

    private MediaProjectionManager projectionManager;

    protected VideoVo mLiveVo;

    private ILiveScreenChangeListener screenChangeListener;

    private LoadUserInfo loaduserinfo;

    NoteAnimation noteAnimation;

    public interface ILiveScreenChangeListener {
        public void screenChange(int action, int obj);
    }

    @Override
    public void ChatPrivateMsgCall(io.rong.imlib.model.Message message) {

        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            Gson gson = new Gson();
            Map map = gson.fromJson(textMessage.getExtra(), Map.class);
            // Only extras whose "type" equals this value are parsed again as ShiCaoBean. Other
            // text messages are ignored.
            if (map.containsKey("type") && map.get("type").equals("学生实操成绩")) {
                ShiCaoBean shiCaoBean = gson.fromJson(textMessage.getExtra(), ShiCaoBean.class);
                // The popup touches views, so it is built on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isShow allows a single popup. It is cleared after the first matching
                        // message, so later results are ignored until it is set true again.
                        if (isShow) {
                            // The new View only serves as the anchor for a centered popup.
                            popupResult(new View(LiveBaseActivity.this), shiCaoBean.getData());
                        }
                        isShow = false;
                    }
                });

            }
        }
    }

    /**
     * Picks the image from the result string. Any other value leaves the layout's own image. The
     * window is dimmed while the popup shows.
     */
    private void popupResult(final View view, ShiCaoBean.DataBean result) {
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_media_result, null);
        final PopupWindow popupWindowResult = new PopupWindow(inflate);
        popupWindowResult.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindowResult.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that touches outside the popup dismiss it.
        popupWindowResult.setBackgroundDrawable(new BitmapDrawable());
        ImageView image = inflate.findViewById(R.id.iv_media_result);
        switch (result.getResult()) {
            case "优秀":
                image.setImageResource(R.drawable.icon_media_result_success);
                break;
            case "良好":
                image.setImageResource(R.drawable.icon_media_result_1);
                break;
            case "不及格":
                image.setImageResource(R.drawable.icon_media_result_failed);
                break;
        }
        popupWindowResult.setOutsideTouchable(true);
        popupWindowResult.setFocusable(true);
        popupWindowResult.setAnimationStyle(R.style.take_photo_anim);
        VdsAgent.showAtLocation(popupWindowResult, view, Gravity.CENTER, 0, 0);
        inflate.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowResult.dismiss();
            }
        });
        // The window is dimmed to half alpha. The dismiss listener restores 1f on every dismiss
        // path, including the close button and outside touch.
        backgroundAlpha(LiveBaseActivity.this, 0.5f);
        //设置popupWindow消失监听事件
        popupWindowResult.setOnDismissListener(
                new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        backgroundAlpha(LiveBaseActivity.this, 1f);
                    }
                });
    }

    /**
     * bgAlpha ranges from 0.0 to 1.0 and applies to the whole window of the given activity.
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        context.getWindow().setAttributes(lp);
    }

    /**
     * If eggIncomeState is 0, the label always reads "10+". A rank of 0 or below also gives "10+".
     * Only a positive rank is printed, e.g. 3 gives "日榜 第3名".
     */
    public void updateLiveDayRankData(int eggIncomeState, int rankPosition) {
        if (eggIncomeState == 0) {
            tv_rank_live_top.setText("日榜10+");
            return;
        }
        //rankPosition<=0 代表还没排行
        if (rankPosition == 0) {
            tv_rank_live_top.setText("日榜10+");
        } else {
            if (rankPosition <= 0) {
                tv_rank_live_top.setText("日榜10+");
            } else {
                tv_rank_live_top.setText("日榜 第" + rankPosition + "名");
            }
        }

    }

    /**
     * Recomputes the screen size and pushes the orientation to each helper that exists. The input
     * bar gets 1 for landscape and 0 for portrait, and only once mLiveVo is set.
     */
    protected void UpdateView() {
        int orientation_ = mActivity.getRequestedOrientation();
        // 屏幕宽度
        screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
        // 屏幕的高度
        screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(mActivity);
        if (mReplywarp != null) {
            mReplywarp.updateOrientation();
        }
        if (commonInputBar != null && mLiveVo != null) {
            commonInputBar.UpdateView(isLandScape() ? 1 : 0);
        }
        // 特效的更新
        if (mLiveEffectWrap != null) {
            mLiveEffectWrap.UpdateView(orientation_, false);
        }
        // tvLike_v is used whenever either bottom bar exists, so it must be set along with them.
        // It is hidden in landscape and shown in portrait.
        if (isLandScape()) {
            if (llBottonView_h != null) {
                llBottonView_h.setVisibility(View.VISIBLE);
                tvLike_v.setVisibility(View.GONE);
            }
            if (llBottonView_v != null) {
                llBottonView_v.setVisibility(View.GONE);
                tvLike_v.setVisibility(View.GONE);
            }
        } else {

            if (llBottonView_v != null) {
                llBottonView_v.setVisibility(View.VISIBLE);
                tvLike_v.setVisibility(View.VISIBLE);
            }
            if (llBottonView_h != null) {
                llBottonView_h.setVisibility(View.GONE);
                tvLike_v.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Global.isLANDSCAPE follows the requested orientation, not newConfig.orientation.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            Global.isLANDSCAPE = true;
        } else {
            Global.isLANDSCAPE = false;
        }

        UpdateView();
        // If the worker loop is no longer running, the activity is closed 100 ms after the
        // configuration change.
        if (!isRunning) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeActivity();
                }
            }, 100);
        }
    }

    /**
     * Worker loop for mThread, ticking about once a second while isRunning. It stops after the
     * current sleep once isRunning turns false.
     */
    @Override
    public void run() {
        while (isRunning) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                new Thread(this).start();
            }
            //每隔约8秒检测一次连接是否正常
            if (CountConnect >= 8) {
                if (isAllowConnectTest == false) {
                    isAllowConnectTest = true;
                    CountConnect = 0;
                    watchConnecting();
                }
            }
            CountConnect++;
            // ReplyWrap and PersonWrap tick on the UI thread, each only while its own flag asks
            // for it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mReplywarp != null) {
                        if (mReplywarp.isNeedRun()) {
                            mReplywarp.run();
                        }
                    }
                    if (mPersonWarp != null) {
                        if (mPersonWarp.isRunning()) {
                            mPersonWarp.run();
                        }
                    }
                }
            });
        }
    }

    /**
     * Pending messages are removed and the handlers nulled so queued work does not reach a
     * destroyed activity. Only what == 1 is cleared on mWatchHandler; mHandler is cleared of
     * everything.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWatchHandler != null) {
            mWatchHandler.removeMessages(1);
            mWatchHandler = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDayRankHandler != null) {
            mDayRankHandler.removeCallbacks(null);
            mDayRankHandler = null;
        }
        if (recordHandler != null) {
            recordHandler.removeCallbacks(null);
            recordHandler = null;
        }

        if (mThread != null) {
            mThread = null;
        }
        screenChangeListener = null;

        UnRegisterNetWorkReceiver();

        CleanLeakUtils.fixInputMethodManagerLeak(this);
        // connection is bound in initRecord and unbound here only when it is non-null.
        if (connection != null) {
            unbindService(connection);
        }
        finish();
    }

    /**
     * 停止释放资源的时候“使用”，切忌乱用
     */
    protected void releaseResource() {

        Global.isLANDSCAPE = false;
        EventBus.getDefault().unregister(this);
        isRunning = false;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Callbacks are stopped through LISTEN_NONE before the listener reference is dropped.
        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
        mPhoneStateListener = null;

        if (mPersonWarp != null) {
            mPersonWarp.release();
        }
        if (mReplywarp != null) {
            mReplywarp.release();
        }
        if (mLiveEffectWrap != null) {
            mLiveEffectWrap.release();
        }
        EmojiUtil.getInstance().destory();
        loaduserinfo.onDestotyDialog();

        stopAllFolatingRain();
        RongCloudEvent.getInstance().removeRedPointCallBack(this);
        RongCloudEvent.getInstance().setChatMsgListener(null);
        RongIMClient.setChatRoomActionListener(null);
        if (mVideoWatermarkWrap != null) {
            mVideoWatermarkWrap.release();
            mVideoWatermarkWrap = null;
        }

    }

    /**
     * Clicking the rain opens the sender's user info unless that dialog is already showing.
     */
    public void startFloatingRain(final FloatingRainView floatingRainView, final MsgVo msgVo) {
        if (floatingRainView != null) {
            floatingRainView.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if (!loaduserinfo.dialogVideoPersonWrap.isShowing()) {
                        LoadUserInfo(msgVo.getUserid());
                    }
                }
            });
            floatingRainView.startRain(msgVo);
        }
    }

    public void stopFloatingRain(final FloatingRainView floatingRainView) {
        if (floatingRainView != null) {
            // stopRainNow runs on the UI thread: directly when already on the main looper,
            // otherwise posted there.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                floatingRainView.stopRainNow();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        floatingRainView.stopRainNow();
                    }
                });
            }
        }
    }

    public void stopAllFolatingRain() {
        stopFloatingRain(floating_rain_view1);
        stopFloatingRain(floating_rain_view2);
        if (particleSystem != null) {
            particleSystem.stopEmitting();
        }
    }

    private FloatingRainView floating_rain_view1, floating_rain_view2;
    private ParticleSystem particleSystem;//这是粒子特效
    private View mViewFloatRain;


    /**
     * If STATE_LIVE is 1 and the sender is this user, the gift id is re-sent as message type "18".
     * Each png in filesPnglist whose lowercased name ends with "<gift>.png" then decodes
     * gift_id_<gift>.png and starts a particle rain.
     */
    public void dealFloatRain(MsgVo msgVo) {
        if (msgVo == null) {
            return;
        }
        mViewFloatRain = findViewById(R.id.view_float_rain);
        if (STATE_LIVE == 1 && isMyself(msgVo.getUserid())) {
            MsgVo msgVo1 = new MsgVo();
            msgVo1.setGift(msgVo.getGift());
            sendMessage(msgVo1, "18");
        }

        if (!StringUtil.isEmpty(msgVo.getGift())) {
            for (int i = 0; i < filesPnglist.size(); i++) {
                if (filesPnglist.get(i).getName().toLowerCase().endsWith(msgVo.getGift() + ".png")) {
                    String path = FileUtil.getPath() + File.separator + "gift_id_" + msgVo.getGift() + ".png";


                    Bitmap bitmap = null;

                    // 设置图片的采样率，降低图片像素
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A sample size of 2 halves width and height. A 200x200 png decodes to
                    // 100x100, a quarter of the pixels.
                    options.inSampleSize = 2;
                    //确定采样率使用的策略
                    options.inScaled = true;

                    // 压缩图片
                    bitmap = BitmapFactory.decodeFile(path, options);//压缩
                    // A missing or undecodable file yields null, and no rain starts.
                    if (bitmap != null) {
                        particleSystem = LikeUtils.startGiftScreenRain(this, mViewFloatRain, bitmap,
                                10, 100f, new LinearInterpolator(), 3000);

                    }

                }
            }
        }

    }

    /**
     * 判断飘屏当前的礼物是否与消息中的礼物相同
     */
    public boolean isFloatingSameGif(FloatingRainView floatingRainView, MsgVo msgVo) {
        // Returns true only when the view's TagMsg gift equals the message's gift. A null view,
        // message, tag or gift gives false.
        if (floatingRainView != null && msgVo != null) {
            TagMsg tag = (TagMsg) floatingRainView.getTag();
            if (tag != null && tag.getGift() != null && tag.getGift().equals(msgVo.getGift())) {
                return true;
            }
        }

        return false;
    }

    //比较两个效果发送的时间，哪个更早点
    public boolean compareFloatingStartTime(FloatingRainView fl, FloatingRainView fl2) {
        // Returns true only if fl started strictly earlier. Equal times or a missing tag give
        // false.
        if (fl != null && fl2 != null) {
            TagMsg tag = (TagMsg) fl.getTag();
            TagMsg tag2 = (TagMsg) fl2.getTag();
            if (tag != null && tag2 != null) {
                if (tag.getStartTime() < tag2.getStartTime()) {
                    return true;
                }
            }

        }
        return false;

    }

    //设置屏幕状态变化的监听
    public void setScreenChangeListener(ILiveScreenChangeListener screenChangeListener) {
        this.screenChangeListener = screenChangeListener;
    }

    /**
     * 展示进入通知
     */
    protected void showNotif(String content, boolean isRed) {
        // Does nothing once the activity is gone or finishing. NoteAnimation is created once, on
        // first use.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (noteAnimation == null) {
            noteAnimation = new NoteAnimation(mActivity);
        }
        noteAnimation.isShowing();
    }

    @Subscribe
    public void showNotifEvent(ShowNotifyEvent event) {
        // Only events for the room's user (mLiveVo's userid) are handled. Type 1 copies the follow
        // state and refreshes its text; other types show a notice.
        if (event.getUserVo() == null) {
            return;
        }
        if (mLiveVo.getUserid().equals(event.getUserVo().getUserid())) {
            if (event.getEventType() == 1) { //展示关注通知
                if (mLiveVo != null) {
                    mLiveVo.setContact(event.getContact());
                    updateFocusText();
                }
            } else {
                showNotif(event.text, event.isRed);
            }

        }
    }

    //加载直播间的礼物资源
    List<Bitmap> bitmaps;

    File[] files;

    /**
     * Collects the .png entries of files into filesPnglist, which must already exist. Always
     * returns true.
     */
    public boolean initFloatingRainBitmap() {
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().toLowerCase().endsWith(".png")) {
                    filesPnglist.add(files[i]);
                }
            }

        }
        LogApp.e("Robin", "bitmaps=====" + bitmaps.size());

        return true;
    }

    List<File> filesPnglist;

    boolean isAllowConnectTest;
    Handler mWatchHandler;// 观看端的刷新
    Handler mHandler;

    PhoneStateListener mPhoneStateListener;
    int CountConnect = 0;

    private boolean isShow;

    /**
     * Anchors the popup at the on-screen position of the record button for the current
     * orientation. A one-shot handler dismisses it after 1000 ms.
     */
    public void showRecordPop(int type) {
        int[] pos = new int[2];
        if (isLandScape()) {
            imgRecordStart_h.getLocationOnScreen(pos);
        } else {
            imgRecordStart_v.getLocationOnScreen(pos);
        }
        final PopupWindow window = RecordPopupWindow.showRecordPopupWindow(this, getWindow().getDecorView(), type, pos[0], pos[1]);
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                window.dismiss();
            }
        };
        handler.sendEmptyMessageDelayed(0, 1 * 1000);
    }

    protected ImageView imgRecordStart_h, imgRecordStart_v;

    public void initRecord() {
        // MediaProjection needs API 21. Below that, no service is bound and connection stays
        // unused.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            Intent intent = new Intent(this, RecordService.class);
            bindService(intent, connection, BIND_AUTO_CREATE);
        }
    }

    private ServiceConnection connection;
    private Handler recordHandler;
    private boolean isRecordClick;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //在允许权限后继续执行点击录制余下的事件
        if (isRecordClick) {
            isRecordClick = false;
            if (requestCode == 102 || requestCode == 103) {
                if (grantResults != null && grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //开启录制判断
                    checkRecord();
                }
            }
        }
    }

    Handler mDayRankHandler;

}
