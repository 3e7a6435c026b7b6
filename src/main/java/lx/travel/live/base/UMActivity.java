/*
 * Abstract base activity that gives each screen extending it a shared lifecycle. onCreate fixes
 * the font scale, loads the stored user, may start push, and builds the volume popup and the
 * screenshot watcher. onResume and onPause then pair up Umeng page tracking, screenshot listening
 * and registration as the RongCloudEvent chat listener. Screenshots open ScreenShotActivity,
 * volume keys are handled here, and account-status chat messages may log the user out or reopen
 * MainActivity. The isClicked flag is cleared on each launch through startActivityForResult and
 * set again in onResume.
 */
package lx.travel.live.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;

import lx.travel.live.Foreground;
import lx.travel.live.contans.Global;
import lx.travel.live.lib.rongClouds.LXMessager;
import lx.travel.live.lib.rongClouds.RongCloudEvent;
import lx.travel.live.model.imToken_vo.ImDeviceVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogScreenShot;
import lx.travel.live.pubUse.popupwindow.VoicePopupWindow;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.screenshot.ScreenShotActivity;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ScreenShotListenManager;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.parser.InterfaceResultParser;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.UmPushUtil;

public abstract class UMActivity extends FragmentActivity implements ShareUtilCallBack, RongCloudEvent.ChatMsgListener {
    ScreenShotListenManager mScreenShotManager;

    public DialogScreenShot mScreenShotDialog;

    protected UserVo userInfo;

    VoicePopupWindow voicePopupWindow;

    /**
     * When false, onResume and onPause skip Umeng page and session tracking; change it before
     * onResume so each page start keeps its matching page end.
     */
    boolean isOpenUm = true;
    public void setOpenUm(boolean openUm) {
        isOpenUm = openUm;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before this method returns, so a subclass inflating views after super.onCreate gets
        // resources with the default configuration, whose font scale is 1, whatever the system
        // font size.
        keepFontSize();
        userInfo = getUserInfo();
        // Push setup runs only when a stored user exists but its user id is empty; a null user or
        // a non-empty id skips it.
        if (userInfo != null && StringUtil.isEmpty(userInfo.getUserid())) {
            UmPushUtil.getInstance().init(this);
            UmPushUtil.getInstance().onAppStart(this);
            UmPushUtil.getInstance().enable(this);
        }

        voicePopupWindow = new VoicePopupWindow(this);

        // The watcher is created here but only listens between onResume and onPause.
        mScreenShotManager = ScreenShotListenManager.newInstance(this);
        mScreenShotManager.setListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String imagePath) {
                Uri uri = Uri.fromFile(new File(imagePath));
                // PublicUtils.isShowed is a static flag shared across activities; once it is set
                // here, later screenshots are ignored while it stays true, so only one
                // ScreenShotActivity opens.
                if (!PublicUtils.isShowed) {
                    showScreenShotDialog(uri);
                    PublicUtils.isShowed = true;
                }
            }
        });
    }

    /**
     * 判断是否横屏
     */
    protected boolean isLandScape() {
        // Compares only the requested orientation, so an activity that requested another landscape
        // mode, or none, and is rotated still returns false.
        return this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    public void showScreenShotDialog(Uri uri) {
        Intent intent = new Intent(this, ScreenShotActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The receiving screen must read this exact key, spelled "oriention", to learn the
        // orientation.
        intent.putExtra("oriention", isLandScape());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * A fresh Configuration reset to defaults replaces the whole resource configuration, not only
     * the font scale.
     */
    private void keepFontSize() {
        Resources res = this.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
    }

    @Override
    public void onResume() {
        super.onResume();
        // RongCloudEvent keeps the listener set here until onPause sets it to null, so chat
        // callbacks reach this activity only while it is resumed.
        RongCloudEvent.getInstance().setChatMsgListener(this);
        mScreenShotManager.startListen();
        if (isOpenUm){
            MobclickAgent.onPageStart(this.getClass().getSimpleName());
            MobclickAgent.onResume(this);
        }

        // Re-enables clicks that lockClick disabled at the last launch; coming back to this screen
        // is what unlocks them.
        isClicked = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only when mScreenShotDialog has been assigned; the field starts
        // out null.
        if (mScreenShotDialog != null) {
            mScreenShotDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
        }
    }

    @Override
    public void shareSuccess(SHARE_MEDIA platform, String platName) {
        // The share callbacks only show a toast; subclasses can override them for more.
        ToastTools.showToast(this, "分享成功");
    }

    @Override
    public void shareFailed(int errorCode) {
        ToastTools.showToast(this, "分享失败");
    }

    @Override
    public void shareCancel() {
        ToastTools.showToast(this, "分享取消");
    }


    @Override
    public void onPause() {
        super.onPause();
        if (isOpenUm){
            MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            MobclickAgent.onPause(this);
        }
        RongCloudEvent.getInstance().setChatMsgListener(null);
        if (mScreenShotDialog != null) {
            mScreenShotDialog.onPause();
        }
        mScreenShotManager.stopListen();
    }

    public boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public void saveUserInfo(UserVo userInfo) {
        UserInfoUtil.saveUserInfo(userInfo, this);
    }

    /**
     * Reads the stored user on each call, while the userInfo field is a snapshot taken in
     * onCreate.
     */
    public UserVo getUserInfo() {
        return UserInfoUtil.getUserInfo(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ToastTools.cancel();
    }

    //禁止多点点击，限制每次点击只有一次响应
    private boolean isClicked = true;

    /**
     * Stays true until a launch calls lockClick; subclasses can check it to ignore repeated taps
     * until onResume.
     */
    public boolean isClicked() {
        return isClicked;
    }

    public void lockClick() {
        isClicked = false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Activity.startActivity also routes through this overload, so any launch locks clicks;
        // the launch itself goes ahead even when clicks were already locked.
        if (isClicked()) {
            lockClick();
        }

        super.startActivityForResult(intent, requestCode, options);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // Volume keys change the music stream directly instead of leaving it to the
                // system.
                AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // The popup is shown and given its maximum only when it is hidden; later presses
                // just update its progress.
                if (voicePopupWindow != null && !voicePopupWindow.isShowing()) {
                    voicePopupWindow.showVoicePop(getWindow().getDecorView());
                    voicePopupWindow.setVoiceMax(maxVolume);
                }

                // The new level moves one step but stays within 0..max: with a max of 15, up at 15
                // stays 15, down at 0 stays 0, and up at 7 gives 8.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (currentVolume < maxVolume) {
                        currentVolume = currentVolume + 1;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (currentVolume > 0) {
                        currentVolume = currentVolume - 1;
                    }
                }

                if (voicePopupWindow.isShowing()) {
                    voicePopupWindow.setVoiceProgress(currentVolume);
                }

                //这个方法参数1表示音量区间，参数2表示当前音量，参数3为调整音量时的标志位
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
                // Returning true consumes the key, so the default volume handling does not run as
                // well.
                return true;
        }

        // Any other key gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty here; subclasses can override it to handle these messages.
     */
    @Override
    public void ChatMsgCall(Message message) {

    }

    @Override
    public void ChatPrivateMsgCall(final Message message) {
        LogApp.i("RongIMHelper", "-----ChatPrivateMsgCall---" + message);
        // Before parsing, stored messages and conversations for target "400000" and, if a user was
        // loaded in onCreate, that user's private conversation are deleted, so these control
        // messages do not stay in chat history.
        RongIMClient.getInstance().clearMessages(Conversation.ConversationType.SYSTEM, "400000");

        if (userInfo != null) {
            RongIMClient.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, userInfo.getUserid());
            RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userInfo.getUserid());
        }
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.SYSTEM, "400000");
        // The toasts, logout and activity launch below run on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogApp.i("RongIMHelper", "-----ChatPrivateMsgCall---getObjectName= " + message.getObjectName());

                ImDeviceVo vo = null;
                // Only LX:Messager content is read as LXMessager; any other object name must carry
                // a TextMessage for the cast to succeed.
                if (message.getObjectName().equals("LX:Messager")) {
                    LXMessager lxMessager = (LXMessager) message.getContent();
                    vo = InterfaceResultParser.getMsgVoFromDeviceJson(lxMessager.getContent());

                } else {
                    TextMessage textMessage = (TextMessage) message.getContent();
                    vo = InterfaceResultParser.getMsgVoFromDeviceJson(textMessage.getContent());
                }
                // Messages whose JSON gives no object or an empty type are ignored.
                if (vo == null || TextUtils.isEmpty(vo.getType())) {
                    return;
                }
                final ImDeviceVo.DataBean bean = vo.getData();


                // Messages addressed to the current user's id take this branch; otherwise only
                // target "400000" is handled, and any other target does nothing.
                if (getUserInfo() != null && message.getTargetId().equals(getUserInfo().getUserid())) {
                    int action = -1;
                    // Types "1" to "4" map to actions 0 to 3; any other type leaves -1, which
                    // matches no case below.
                    switch (vo.getType()) {
                        case "1":
                            action = 0;
                            break;
                        case "2":
                            action = 1;
                            break;
                        case "3":
                            action = 2;
                            break;
                        case "4":
                            action = 3;
                            break;
                    }
                    switch (action) {
                        case 0:
                            // Actions 0 to 2 each show a toast on Foreground.currentActivity and
                            // log out; action 3 does nothing.
                            ToastTools.showToast(Foreground.currentActivity, "修改密码成功");

                            PublicUtils.logout();

                            break;
                        case 1:
                            ToastTools.showToast(Foreground.currentActivity, "账号已注销");
                            PublicUtils.logout();

                            break;
                        case 2:
                            ToastTools.showToast(Foreground.currentActivity, "已封号");
                            PublicUtils.logout();
                            break;
                        case 3:
                            break;
                    }


                } else if (message.getTargetId().equals("400000")) {
                    int action = -1;
                    // Same type-to-action mapping as in the first branch.
                    switch (vo.getType()) {
                        case "1":
                            action = 0;
                            break;
                        case "2":
                            action = 1;
                            break;
                        case "3":
                            action = 2;
                            break;
                        case "4":
                            action = 3;
                            break;
                    }
                    switch (action) {
                        case 0:
                            ToastTools.showToast(Foreground.currentActivity, "修改密码成功");
                            PublicUtils.logout();
                            break;
                        case 1:
                            ToastTools.showToast(Foreground.currentActivity, "账号已注销");
                            PublicUtils.logout();
                            break;
                        // Unlike the first branch, action 2 here does not log out: it opens
                        // MainActivity in a new task with the bean's reason under
                        // Global.ACCOUNT_APPLY, or null with no bean; type "3" with reason text
                        // passes that text along.
                        case 2:
                            ToastTools.showToast(Foreground.currentActivity, "已封号");

                            Intent intent = new Intent(Foreground.currentActivity, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra(Global.ACCOUNT_APPLY, bean != null ? bean.getReason() : null);
                            Foreground.currentActivity.startActivity(intent);

                            break;
                        case 3:
                            if (bean != null) {
                                if (bean.getCountDevice() != null) {
                                    Integer.parseInt(bean.getCountDevice());
                                }
                            }

                            break;
                    }

                }
            }
        });


    }
}
