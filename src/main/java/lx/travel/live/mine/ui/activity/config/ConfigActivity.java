/*
 * Runs the settings screen. It wires every row to one shared click listener that dispatches on
 * view id, and it shows the size of the image cache folder. It also keeps the push-notification
 * switch in line with the server. The cache size is measured on a worker thread, stored in a
 * field, and shown by a main-thread handler when message 2 arrives. The notification state lives
 * in three places that are updated together: the static isOpen, the user preference behind
 * getUserInfoUtil, and the selected state of the icon.
 */
package lx.travel.live.mine.ui.activity.config;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.MainApi;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.lib.rongClouds.RongIMHelper;
import lx.travel.live.liveRoom.model.request.MsgNotificationSetVo;
import lx.travel.live.mine.model.request.SaveNoticeRequestModel;
import lx.travel.live.mine.ui.activity.AttentionListActivity;
import lx.travel.live.mine.ui.activity.BlackNameListActivity;
import lx.travel.live.mine.ui.activity.EditFeedBackActivity;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.softupdate.FileUtil;
import lx.travel.live.pubUse.softupdate.SoftCheckUpdateUtil;
import lx.travel.live.ui.userguide.UserLoginActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.MarketUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.BaseRequest;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.utils.um.QQLoginUtil;
import lx.travel.live.utils.um.SinaLoginUtil;
import lx.travel.live.utils.um.UmPushUtil;
import lx.travel.live.utils.um.WechatLoginUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.ItemButton;

public class ConfigActivity extends TopBarBaseActivity {
    private String filePath, cacheFileSizeString;
    private String tip;
    /**
     * Static, so every instance of this screen reads and writes the same value; true means push
     * notifications are on.
     */
    public static boolean isOpen = true;

    @Override
    protected int getLayoutId() {
        return R.layout.act_config_layout;
    }

    @Override
    protected String getViewTitle() {
        return mActivity.getResources().getString(R.string.config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Must be read before initItemView, which shows the new-version label only when this extra
        // equals "1".
        tip = intent.getStringExtra("tip");

        // Must be set before getSize runs and before the clear row can be clicked, because both
        // use this folder path.
        filePath = ThisApplication.getInstance().getLocalStorageUtil().getImageCacheAbsoluteDir();
        initItemView();
        getSize();
        // The server reply may later overwrite the value that initItemView loaded from
        // preferences.
        queryNotifySet();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the shared static flag on return, so the icon matches a value that may have
        // changed while the screen was paused.
        if (isOpen) {
            ivNotice.setSelected(true);
        } else {
            ivNotice.setSelected(false);
        }
    }


    /**
     * Walks the folder on a new thread because summing file sizes can be slow. On success it
     * stores the formatted size and posts message 2. On an exception it only prints the trace, so
     * the row keeps its previous text.
     */
    public void getSize() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    File file = new File(filePath);
                    cacheFileSizeString = FileUtil.FormetFileSize(FileUtil.getFileSize(file));
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Built by the no-argument constructor while the activity is being created on the main thread,
     * so it binds to the main looper and handleMessage may update views.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                // Looks the row up again if the field has not been assigned yet, because the
                // worker thread could finish before initItemView sets it.
                if (configClear == null) {
                    configClear = (ItemButton) findViewById(R.id.config_clear);
                }
                // An empty or null size string is skipped, so the row is never blanked.
                if (configClear != null && !TextUtils.isEmpty(cacheFileSizeString)) {
                    configClear.setText(cacheFileSizeString);
                }
            }
        }
    };

    private LinearLayout ll_notice;
    private ImageView ivNotice;
    private ItemButton configBlackList;
    private ItemButton configClear;
    private ItemButton configArgement;
    private ItemButton config_version;
    private ItemButton configAppraise;
    private ItemButton configAboutus;
    private ItemButton configCallBack;

    private TextView tv_version;

    private TextView tv_new_version_lab;

    private void initItemView() {
        ((TextView) findViewById(R.id.center_title)).setText("设置");
        ivNotice = (ImageView) findViewById(R.id.iv_notice);
        // Uses the cached preference so the icon shows a state at once, before queryNotifySet gets
        // its reply.
        isOpen = getUserInfoUtil().isSpChatNotificationOpen();
        ivNotice.setSelected(isOpen);
        ivNotice.setOnClickListener(mOnClickLimitListener);
        configBlackList = (ItemButton) findViewById(R.id.config_black_list);
        configBlackList.setOnClickListener(mOnClickLimitListener);
        configClear = (ItemButton) findViewById(R.id.config_clear);
        configClear.setOnClickListener(mOnClickLimitListener);
        configArgement = (ItemButton) findViewById(R.id.config_user_argement);
        configArgement.setOnClickListener(mOnClickLimitListener);
        config_version = (ItemButton) findViewById(R.id.config_version);
        config_version.setOnClickListener(mOnClickLimitListener);
        // For example, version name 2.3.1 shows as "V 2.3.1"; tv_version below shows the same
        // text.
        config_version.setText("V " + DeviceInfoUtil.getAppVersionName(this));
        configAppraise = (ItemButton) findViewById(R.id.config_appraise);
        configAppraise.setOnClickListener(mOnClickLimitListener);
        configAboutus = (ItemButton) findViewById(R.id.config_aboutus);
        configAboutus.setOnClickListener(mOnClickLimitListener);
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("V " + DeviceInfoUtil.getAppVersionName(this));
        configCallBack = (ItemButton) findViewById(R.id.config_user_call_back);
        configCallBack.setOnClickListener(mOnClickLimitListener);

        ll_notice = (LinearLayout) findViewById(R.id.ll_notice);
        ll_notice.setOnClickListener(mOnClickLimitListener);

        findViewById(R.id.ll_version_layout).setOnClickListener(mOnClickLimitListener);

        tv_new_version_lab = (TextView) findViewById(R.id.tv_new_version_lab);
        // A tip of "1" shows the label and the star. A tip of null, "", "0" or "2" hides them.
        // INVISIBLE keeps the star's space in the row, while GONE removes the label from layout.
        if (StringUtil.isEmpty(tip) || !"1".equals(tip)) {
            tv_new_version_lab.setVisibility(View.GONE);
            config_version.setTvStar(View.INVISIBLE);
        } else {
            tv_new_version_lab.setVisibility(View.VISIBLE);
            config_version.setTvStar(View.VISIBLE);
        }
    }

    /**
     * Handles every clickable row and the notification icon. Any id not listed falls through the
     * switch and does nothing.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {

        @Override
        public void onClickLimit(View v) {
            switch (v.getId()) {
                case R.id.config_black_list:
                    jumpEnvent(BlackNameListActivity.class);
                    break;
                case R.id.config_clear:
                    // The toast appears right away, before the background recount started by
                    // getSize updates the size text.
                    FileUtil.deleteFolderFile(filePath, false);
                    getSize();
                    ToastTools.showToast(mActivity, "清除完成");
                    break;
                case R.id.config_user_argement:
                    PublicUtils.goUserAgreement(mActivity);
                    break;
                // Both the version row and the version layout fall through to the same update
                // check.
                case R.id.config_version:
                case R.id.ll_version_layout:
                    SoftCheckUpdateUtil.getInstance().checkSoftUpdate(ConfigActivity.this, true,
                            DeviceInfoUtil.getScreenWidth(ConfigActivity.this));
                    break;
                case R.id.config_appraise:
                    MarketUtil.goMarket(mActivity);
                    break;
                case R.id.config_aboutus:
                    jumpEnvent(mActivity, AboutActivity.class);
                    break;
                case R.id.config_user_call_back:
                    Intent intent = new Intent(mActivity, EditFeedBackActivity.class);
                    mActivity.startActivity(intent);
                    break;
                // Tapping the notice row only opens AttentionListActivity; the switch itself
                // toggles only through iv_notice.
                case R.id.ll_notice: {
                    Intent i = new Intent(ConfigActivity.this, AttentionListActivity.class);
                    startActivity(i);
                }
                break;
                case R.id.iv_notice: {
                    // Turning notifications off needs confirmation: only the right button submits,
                    // and the left button leaves everything unchanged. Turning them on submits
                    // with no dialog.
                    if (isOpen) {  // 点击图标之前是开启通知，点击操作之后是关闭通知
                        DialogCustom.showAlignCenterDoubleDialog(ConfigActivity.this, "确定关闭推送通知，关闭将收不到任何推送消息",
                                "关闭", "取消", new DialogCustom.CustomDialogDouble() {
                                    @Override
                                    public void rightButtonClicked() {
                                        submitNotifySet();
                                    }

                                    @Override
                                    public void leftButtonClicked() {

                                    }
                                });
                    } else {
                        submitNotifySet();
                    }
                }
                break;
            }

        }
    };

    /**
     * Fetches the stored push setting by posting an empty BaseRequest. If the response carries no
     * data, the current state is left alone.
     */
    private void queryNotifySet() {
        RetrofitUtil.hull(RetrofitUtil.createService(MainApi.class)
                .getNotice(RequestJsonBody.getInstance().getRequestBody(new BaseRequest())))
                .subscribe(new DefaultObservers<BaseResponse<MsgNotificationSetVo>>() {
                    @Override
                    public void onResponse(BaseResponse<MsgNotificationSetVo> data) {
                        MsgNotificationSetVo msgNotificationSetVo = data.data;
                        if (msgNotificationSetVo != null) {

                            // Only "0" means off. For example, "0" gives false, while "1" or a
                            // null push field gives true.
                            isOpen = !"0".equals(msgNotificationSetVo.getPush());
                            getUserInfoUtil().setSpChatNotificationOpen(isOpen);
                            ivNotice.setSelected(isOpen);
                        }
                    }
                });

    }

    /**
     * Asks the server for the opposite of the current state. The local flag is flipped only after
     * success, so a failed request leaves the switch where it was.
     */
    private void submitNotifySet() {
        showProgressDialog(R.string.progress_dialog_tip_type2);
        // Inverted mapping: isOpen true sends "0" (turn off), and false sends "1" (turn on).
        String notifyState = isOpen ? "0" : "1";
        SaveNoticeRequestModel requestModel = new SaveNoticeRequestModel();
        requestModel.push = notifyState;
        RetrofitUtil.hull(RetrofitUtil.createService(MainApi.class)
                .saveNotice(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse data) {
                        hideProgressDialog();
                        // Flipping here, after the request succeeds, keeps the flag, the
                        // preference and the icon in step with what the server accepted.
                        isOpen = !isOpen;
                        getUserInfoUtil().setSpChatNotificationOpen(isOpen);
                        ivNotice.setSelected(isOpen);
                        if (isOpen) {
                            ToastTools.showToast(ConfigActivity.this, "通知开启成功，从此不错过推送新信息");
                        } else {
                            ToastTools.showToast(ConfigActivity.this, "通知关闭成功");
                        }
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // Each outcome (success, failure and error) hides the progress dialog
                        // shown in submitNotifySet.
                        hideProgressDialog();
                        return super.onFailure(code, msg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideProgressDialog();
                    }
                });
    }


    /**
     * Clears the local session in steps. It removes the push alias, sets the saved diamond time to
     * -1, deletes the Sina, WeChat and QQ authorizations, clears the stored user info and logs out
     * of the chat helper. Then it exits the app, opens the login screen, destroys the Flutter
     * engine and finishes this screen.
     */
    protected void logout() {
        UmPushUtil.getInstance().deleteAlias(mActivity);
        PreferencesUtils.putInt("diamond_save_time", -1);
        //将u盟授权信息删除
        new SinaLoginUtil(mActivity, null).deleteLogin();
        new WechatLoginUtil(mActivity, null).deleteLogin();
        new QQLoginUtil(mActivity, null).deleteLogin();
        UserInfoUtil.cleanUserInfo(mActivity);
        RongIMHelper.getInstance().LoginOut();
        ThisApplication.getInstance().exit();
        Intent i = new Intent();
        i.setClass(this, UserLoginActivity.class);
        // REORDER_TO_FRONT brings an existing login activity to the front instead of starting a
        // second one.
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(i);
        ThisApplication.getInstance().flutterEngine.destroy();
        finish();
    }


    /**
     * Returns true only when called on the main thread and Glide clears its memory cache without
     * throwing. Glide requires clearMemory on the main thread, so a call from a background thread
     * returns false.
     */
    public boolean clearCacheMemory() {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                Glide.get(getApplicationContext()).clearMemory();
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
