/*
 * Startup splash screen that gates the app on an agreement flag, then shows a server-chosen
 * picture with a three-second skip countdown before moving on. onCreate shows the agreement dialog
 * until it is accepted, and accepting runs initView; initView checks permissions, and once they
 * are granted loadStartAppPic fetches the banner and queues a 3000 ms fallback message on mHandle.
 * handlerImage then shows the picture, the skip button and the countdown. The countdown, the skip
 * button, the fallback message and a tap on the picture each can lead on, and isJumped is the
 * shared flag they check so that normally only the first one navigates.
 */
package lx.travel.live.ui.userguide;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.HomeApi;
import lx.travel.live.liveRoom.model.request.GiftListRequestModel;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.shortvideo.util.VideoUploadWrap;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.ui.userguide.dialog.AgreementDialog;
import lx.travel.live.utils.BitmapUtils;
import lx.travel.live.utils.CleanLeakUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.TimeHandleUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.utils.prefUser.UserInfoPreUtil;
import lx.travel.live.widgets.ImageViewTopCrop;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

public class UserStartAppActivity extends UserLoginBaseActivity {

    private ImageViewTopCrop big_photo;
    private View jump_view;
    private TextView jump_time;

    private TimeHandleUtils mTimeHandleUtils;
    /**
     * Checked before navigating by the photo tap, the skip button, the countdown end and mHandle;
     * all except the countdown end also set it, and the countdown end relies on goNext removing
     * the fallback message instead.
     */
    private boolean isJumped = false;
    private boolean isHasImage = false;
    String picUrl = "";
    /**
     * Banner returned by the server; stays null until handlerImage receives a non-null response,
     * so a photo tap before then saves and passes null.
     */
    BannerVo bannerVo;
    int type = 0;
    private Dialog dilog;

    private LiveSwitchWrap mLiveSwithcWrap;
    private String videoUrl;
    private PermissionUtil permissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The switch queries run before the task-root check, so they are issued even when this
        // instance closes straight away.
        mLiveSwithcWrap = new LiveSwitchWrap();
        mLiveSwithcWrap.getLiveEnableStatus();
        mLiveSwithcWrap.getMediaEnable();

        // When this activity is not the root of its task, other activities of the app sit below
        // it, so this copy closes instead of repeating the startup flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }

        // Views are only set up after the agreement flag is stored as true; until then only the
        // dialog is shown.
        if (PreferencesUtils.getBoolean("private_agreement", false)) {
            initView();
        } else {
            // The three listeners are decline, accept and view-agreement. They read dilog at click
            // time, when ShowDialog has already returned and assigned it. Declining closes the app
            // screen, and accepting stores the flag so that later starts go straight to initView.
            dilog = AgreementDialog.ShowDialog(UserStartAppActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    dilog.dismiss();
                    finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    PreferencesUtils.putBoolean("private_agreement", true);
                    dilog.dismiss();

                    initView();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The agreement page opens on top without dismissing the dialog, so the dialog
                    // is still there when the user comes back.
                    PrivateAgreementActivity.startIntent(UserStartAppActivity.this);
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_start_app_layout;
    }

    @Override
    protected String getViewTitle() {
        return "";
    }

    private void initData() {
        videoUrl = userInfo.getBackurl();
        if (!TextUtils.isEmpty(videoUrl)) {
            if(videoUrl.contains(VideoUploadWrap.VIDEO_REPLEACEMENT)){
                videoUrl=videoUrl.replace(VideoUploadWrap.VIDEO_REPLEACEMENT,VideoUploadWrap.VIDEO_REPLEACE);
            }
            Bitmap bit = BitmapUtils.getNetVideoBitmap(videoUrl);
            String videoCoverPath = "/storage/emulated/0/BEIJING_LIVE/Record/videoCover.jpg";
            BitmapUtils.saveBitmapToLocalFile(videoCoverPath, bit, false);
        }
    }

    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        big_photo = (ImageViewTopCrop) findViewById(R.id.big_photo);
        jump_view = findViewById(R.id.jump_view);
        jump_time = (TextView) findViewById(R.id.jump_time);

        permissionUtil = new PermissionUtil(mActivity);
        // With a stored gallery value of 2 and storage not granted, the method returns before
        // loading the picture, setting the photo listener or queuing the fallback, so the screen
        // stays until the user acts in the settings dialog.
        if (UserInfoPreUtil.getInstance(mActivity).getSpUserGallery() == 2) {
            if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionUtil.showSettingDialog(mActivity, "存储权限被禁止，请在手机权限设置中解禁");
                return;
            }
        }
        // From Android M on, the picture loads only after the runtime request succeeds; older
        // versions grant permissions at install time, so it loads directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission();
        } else {
            loadStartAppPic();
        }

        // A tap on the picture is the only path that hands the banner to login. It also cancels
        // the fallback message and stops the countdown so neither navigates afterwards.
        big_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //保存跳转内容
                UserInfoPreUtil.getInstance().saveObject(mActivity, bannerVo);
                if (!isJumped) {
                    startLogin(bannerVo);
                }
                isJumped = true;
                mHandle.removeMessages(0);

                if (mTimeHandleUtils != null) {
                    mTimeHandleUtils.over();
                    mTimeHandleUtils = null;
                }
            }
        });
        // Stays unclickable until the picture finishes loading, and loadFinish makes it clickable.
        big_photo.setClickable(false);
        //启动首页显示
        PublicUtils.getHomePageIndex();

        //用户登录融云成功后，发送私信
        if ("0".equals(PreferencesUtils.getString("rongcloud_login_success"))) {
            PublicUtils.sendPrivateMessage();
        }
    }

    public void loadStartAppPic() {
        GiftListRequestModel params = new GiftListRequestModel();
        HomeApi api = RetrofitUtil.createService(HomeApi.class);
        // The request body is built from an empty GiftListRequestModel. A successful response goes
        // to handlerImage, and a failure only shows the default drawable.
        RetrofitUtil.hull(api.getStartAppPic(RequestJsonBody.getInstance().getRequestBody(params)))
                .subscribe(new DefaultObservers<BaseResponse<BannerVo>>() {
            @Override
            public void onResponse(BaseResponse<BannerVo> bannerVoBaseResponse) {
                handlerImage(bannerVoBaseResponse.data);
            }

            @Override
            public int onFailure(String responseCode, String errorMessage) {
                if (big_photo != null) {
                    big_photo.setImageResource(R.drawable.start_default);
                }
                return RESULT_NORMAL;
            }
        });

        //超过3秒,直接跳转
        mHandle.sendEmptyMessageDelayed(0, 3000);
    }

    private void handlerImage(final BannerVo data) {
        // A null banner, or views already cleared by onDestroy, leaves everything to the fallback
        // message.
        if (data == null || jump_view == null) {
            return;
        }
        this.bannerVo = data;
        picUrl = data.getUrl();

        jump_view.setVisibility(View.VISIBLE);
        jump_time.setText(3 + "s");
        jump_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The skip button acts only when isClicked() allows it and nothing has navigated
                // yet, and it locks clicks afterwards.
                if (isClicked()) {
                    if (!isJumped) {
                        goNext();
                        isJumped = true;
                        isHasImage = true;
                        lockClick();
                    }
                }
            }
        });
        // The countdown starts after the fallback message was queued, so the fallback can fire
        // first. It then sets isJumped, and TimeIsUp does not navigate a second time.
        mTimeHandleUtils = new TimeHandleUtils(mActivity, 3, new TimeHandleUtils.TimeHandleUtilsCallBack() {

            @Override
            public void UpdateTime(int times) {
                if (jump_time == null) {
                    return;
                }
                // The label shows one more than the value passed in, so a callback value of 0
                // displays "1s".
                jump_time.setText((times + 1) + "s");
            }

            @Override
            public void TimeIsUp() {
                if (!isJumped) {
                    goNext();
                }
                if (mHandle != null) {
                    mHandle.removeMessages(0);
                }
            }

            @Override
            public void UpdateStrTime(String msg) {

            }
        });
        // With an empty URL no image is requested, so the photo never becomes clickable and only
        // the skip button, the countdown or the fallback can move on.
        if (!TextUtils.isEmpty(picUrl)) {
            isHasImage = true;
            big_photo.setImageUrl(picUrl,new ImageViewTopCrop.LoadFinishCallBack() {
                @Override
                public void loadFinish() {
                    big_photo.setClickable(true);
                    type = data.getSourceType();
                }
            });
        }
    }

    /**
     * Passes no banner; only a tap on the photo hands the banner to login. The pending fallback
     * message is removed so it cannot jump a second time. A version not yet stored (first start
     * or an update) shows the welcome guide first; the guide stores it and moves on.
     */
    private void goNext() {
        if (!getCurVersion().equals(projectUtil.getSpCurrentVersionName())) {
            startActivity(new Intent(mActivity, UserWelcomeAppActivity.class));
            finish();
        } else {
            startLogin(null);
        }
        projectUtil.setSpTrailerOpenNotice("0");
        mHandle.removeMessages(0);
    }

    @SuppressLint("HandlerLeak")
    Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isJumped) {
                return;
            }
            isJumped = true;
            goNext();
        }
    };


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Compared in goNext with the version name stored by the welcome guide.
     */
    private String getCurVersion() {
        return StringUtil.getVersionName(getApplicationContext());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 动态申请手机权限
     */
    public void checkPermission() {
        // Location and storage are requested together, and only a full grant marks the gallery
        // value as 1 and loads the picture.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        permissionUtil.requestPermissions(permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                UserInfoPreUtil.getInstance(mActivity).setSpUserGallery(1);
                loadStartAppPic();
            }

            @Override
            public void onDenied() {
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array does nothing. Denied location is ignored, so with location denied
        // and storage granted the list is empty and the picture loads.
        if (grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        deniedPermissions.add(permissions[i]);
                    }
                }
            }
            if (deniedPermissions.isEmpty()) {
                loadStartAppPic();
            } else {
                for (String permission : deniedPermissions) {
                    // If any denied permission may no longer show a rationale, only the settings
                    // dialog for that one is shown and the method returns; otherwise each denied
                    // permission is reported through permissionDeny.
                    if (!shouldShowRequestPermissionRationale(permission)) {
                        if (permissionUtil != null) {
                            permissionUtil.showSettingDialog(mActivity, permission);
                        }
                        return;
                    }
                }
                for (String permission : deniedPermissions) {
                    if (permissionUtil != null) {
                        permissionUtil.permissionDeny(mActivity, permission);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        switch (requestCode) {
            // Request code 5 repeats the permission check on return; every other code goes to the
            // base class.
            case 5:
                checkPermission();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (big_photo != null) {
            big_photo.destroyDrawingCache();
            big_photo = null;
        }
        if (jump_view != null) {
            jump_view.destroyDrawingCache();
            jump_view = null;
        }
        if (mTimeHandleUtils != null) {
            mTimeHandleUtils.over();
            mTimeHandleUtils = null;
        }
        if (jump_time != null) {
            jump_time = null;
        }
        // Dropping all queued messages keeps the fallback from navigating after the screen is
        // gone.
        mHandle.removeCallbacksAndMessages(null);
        mHandle = null;
        CleanLeakUtils.fixInputMethodManagerLeak(this);
    }
}
