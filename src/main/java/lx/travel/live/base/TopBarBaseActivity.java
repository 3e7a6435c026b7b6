/*
 * Base activity for screens with a top bar, providing the back button and title, a reusable
 * progress dialog, clipboard copy, video entry shortcuts and network request helpers. onCreate
 * sets the subclass layout, caches screen size and user preferences, wires the top bar, registers
 * the activity with the application and starts a battery receiver. onDestroy reverses this: it
 * deregisters the activity, drops cached references, hides the dialog and unregisters the
 * receiver. Battery level is kept in a static field, so every screen reads the latest value.
 */
package lx.travel.live.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.UserConstants;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.FileTools;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.SoftInputUtils;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.RequestProgressDialogWrap;
import lx.travel.live.utils.network.RequestWrap;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;

public abstract class TopBarBaseActivity extends UMActivity implements UserConstants {
    protected TextView title;
    protected ImageButton back;
    protected ImageButton next;
    public LayoutInflater inflater;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Simple class name of the concrete subclass, resolved at construction time.
     */
    protected String TAG = getClass().getSimpleName();
    /**
     * Static, so the most recent battery reading is shared by all instances and survives
     * individual activities.
     */
    protected static int battery_percent;

    private FileTools userFileInfo;
    private UserInfoPreUtil userInfoUtil;

    private boolean isAddToAppActList = true;
    private BroadcastReceiver batteryLevelRcvr;
    private IntentFilter batteryLevelFilter;
    protected FragmentActivity mActivity;
    private ProgressDialog progressDialog;

    protected void setOrientation(boolean isLandscape) {
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void AddToAppActList(boolean isAddToAppActList) {
        this.isAddToAppActList = isAddToAppActList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The layout is set before initTopBar so its findViewById calls can locate the title and
        // back views.
        setContentView(getLayoutId());
        screenWidth = DeviceInfoUtil.getScreenWidth(this);
        screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(this);
        userInfoUtil = UserInfoPreUtil.getInstance(this);
        inflater = LayoutInflater.from(this);
        initTopBar();
        ThisApplication.getInstance().addActivity(this);
        // Registers the battery receiver that onDestroy unregisters; both calls must stay paired
        // or onDestroy would unregister a receiver that was never registered.
        monitorBatteryState();
    }

    /**
     * Replaces the resource configuration with defaults, which among other things resets the font
     * scale to 1.0 so text ignores the system font size setting.
     */
    private void keepFontSize() {
        final Resources res = getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration,
                res.getDisplayMetrics());

    }

    private void initTopBar() {
        title = findViewById(R.id.title);
        back = findViewById(R.id.btn_left);
        if (back != null) {
            back.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View view) {
                    // Hides the soft keyboard first, so it does not stay open over the previous
                    // screen after finish.
                    if (SoftInputUtils.isSoftInputShow(TopBarBaseActivity.this)) {
                        View decorView = getWindow().getDecorView();
                        SoftInputUtils.closeInput(TopBarBaseActivity.this,decorView);
                    }
                    finish();
                }
            });
        }
        if (title != null) {
            title.setText(getViewTitle());
        }
    }

    /**
     * Recreates the preference helper on demand because onDestroy sets the cached one to null.
     */
    public UserInfoPreUtil getUserInfoUtil() {
        if (userInfoUtil == null) {
            userInfoUtil = UserInfoPreUtil.getInstance(this);
        }
        return userInfoUtil;
    }

    protected abstract int getLayoutId();

    protected String getViewTitle() {
        return "";
    }

    public void jumpEnvent(Activity curActivity, Class<?> cla) {
        Intent intent = new Intent(curActivity, cla);
        startActivity(intent);
    }

    public void jumpEnvent(Class<?> cla) {
        Intent intent = new Intent(this, cla);
        startActivity(intent);
    }

    /**
     * The dialog is reused while it exists, so messageResId takes effect only when a new dialog is
     * created, that is, on the first call or after hideProgressDialog.
     */
    protected void showProgressDialog(int messageResId) {

        if (progressDialog == null) {
            progressDialog = RequestProgressDialogWrap.createProgressDialog(
                    mActivity, messageResId, false);
        }

        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    protected void showProgressDialog(int messageResId, boolean cancelable,
                                      boolean canceledOnTouchOutside, DialogInterface.OnCancelListener cancelListener) {
        // Cancel behaviour and the listener are applied only when the dialog is first built; later
        // calls with different values leave an existing dialog unchanged.
        if (progressDialog == null) {

            progressDialog = RequestProgressDialogWrap.createProgressDialog(
                    mActivity, messageResId, cancelable);

            if (progressDialog != null) {
                progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
                progressDialog.setOnCancelListener(cancelListener);
            }
        }

        RequestProgressDialogWrap.showProgressDialog(progressDialog);
    }

    protected void hideProgressDialog() {
        // The dialog is dropped after dismissal, so the next show call builds a fresh one with its
        // own message and cancel settings.
        if (null != progressDialog && progressDialog.isShowing()) {
            RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
            progressDialog = null;
        }
    }

    protected void copy(CharSequence str) {
        // Empty or null text is not copied; the user gets a toast saying the data is empty,
        // otherwise a toast confirming the copy.
        if (TextUtils.isEmpty(str)) {
            ToastTools.showToast(mActivity, "复制数据为空");
            return;
        }
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(str);
        ToastTools.showToast(mActivity, "已复制");
    }

    /**
     * Each overload passes its arguments unchanged to the shared LiveEnter instance, which decides
     * how the video is opened.
     */
    protected void toWatchVideo(Activity act, VideoVo vo, boolean isLogined) {
        LiveEnter.getInstance().enterVideo(act, vo, isLogined);
    }

    protected void toWatchVideo(Activity act, VideoVo vo) {
        LiveEnter.getInstance().enterVideo(act, vo);
    }

    protected void toWatchVideo(Activity act, String videoId, VideoVo vo) {
        LiveEnter.getInstance().enterVideo(act, videoId, vo);
    }

    protected void toWatchVideo(Activity act, String name, String logo, boolean isLogined) {
        LiveEnter.getInstance().enterVideo(act, name, logo, isLogined);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the shared video entry helper resume its state whenever any top-bar screen returns
        // to the foreground.
        LiveEnter.getInstance().resume();
    }

    @Override
    protected void onDestroy() {
        // Deregistered before super.onDestroy so the application's activity list stops holding
        // this screen as it is torn down.
        ThisApplication.getInstance().removeActivity(this);
        super.onDestroy();
        mActivity = null;
        userInfoUtil = null;
        inflater = null;
        hideProgressDialog();
        unregisterReceiver(batteryLevelRcvr);
    }

    /**
     * Each overload wraps the request in a RequestWrap bound to mActivity and posts it; a null
     * params map and an omitted type select the wrapper's own defaults.
     */
    public void loadData(String uriStr, HashMap<String, String> params, int type, RequestAbstraceCallBack callBack) {
        RequestWrap rw = new RequestWrap(mActivity, uriStr, params, type);
        rw.postCommonRequest(callBack);
    }

    public void loadData(String uriStr, int type, RequestAbstraceCallBack callBack) {
        RequestWrap rw = new RequestWrap(mActivity, uriStr, null, type);
        rw.postCommonRequest(callBack);
    }

    public void loadData(String uriStr, RequestAbstraceCallBack callBack) {
        RequestWrap rw = new RequestWrap(mActivity, uriStr, null);
        rw.postCommonRequest(callBack);
    }

    public void loadData(String uriStr, HashMap<String, String> params, RequestAbstraceCallBack callBack) {
        RequestWrap rw = new RequestWrap(mActivity, uriStr, params);
        rw.postCommonRequest(callBack);
    }

    private void monitorBatteryState() {
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so this receiver runs once right after
        // registration with the current state and again on each change.
        batteryLevelRcvr = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int rawlevel = intent.getExtras().getInt("level", -1);
                int scale = intent.getExtras().getInt("scale", -1);
                // Integer percentage with truncation: level 45 and scale 100 give 45, while level
                // 2 and scale 3 give 200 / 3 = 66.
                battery_percent = (rawlevel * 100) / scale;
            }
        };
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryLevelRcvr, batteryLevelFilter);
    }
}
