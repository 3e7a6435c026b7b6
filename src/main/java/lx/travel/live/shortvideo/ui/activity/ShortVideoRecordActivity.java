/*
 * Runs the short video recording screen: it starts the streaming SDK with its license, hands
 * recording, speed, beauty and sticker work to helper wrappers, and shows the chosen music's
 * picture on a round button. Camera preview starts only after camera, microphone and storage
 * permissions are granted, which also sets the static IS_HAS_PERMISSION flag that gates onResume.
 * EventBus events can close the screen, clear the recorded progress and shared timeline, or swap
 * the music. finish and onDestroy both release the SDK, and the null mStreamingContext left by
 * finish makes onDestroy skip a second release.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.meicam.sdk.NvsFaceEffectV1;
import com.meicam.sdk.NvsStreamingContext;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.UMActivity;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.pubUse.MusicDataUtils;
import lx.travel.live.shortvideo.config.ShortVideoConfigValues;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.util.FxBeautyWrap;
import lx.travel.live.shortvideo.util.RecordWrap;
import lx.travel.live.shortvideo.util.SpeedWrap;
import lx.travel.live.shortvideo.util.StickerDialogWrap;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.ui.guide.GuidePopupWindow;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.PermissionListener;
import lx.travel.live.widgets.PermissionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 视频录制界面
 */

public class ShortVideoRecordActivity extends UMActivity{
    private CircleImageView mMusicImageView;//音乐选择

    private NvsStreamingContext mStreamingContext;

    private RecordWrap mRecordWrap;

    private SpeedWrap mSpeedWrap;

    private FxBeautyWrap mFxBeautyWrap;
    private StickerDialogWrap mStickerDialogWrap;
    private PermissionUtil mPermissionUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        // Registered early and unregistered in onDestroy; finishEvent is the subscriber.
        EventBus.getDefault().register(this);

        //初始化美摄SDK
        mStreamingContext = NvsStreamingContext.init(this, "assets:/meishe/meishe_sdk.lic");

        setContentView(R.layout.act_short_video_record_layout);

        NvsStreamingContext.SdkVersion versionInfo = mStreamingContext.getSdkVersion();
        LogApp.e("SDK Version:", versionInfo.majorVersion + "." + versionInfo.minorVersion + "." + versionInfo.revisionNumber);

        initView();

        // The extra may be absent; RecordWrap receives it either way, and the music block checks
        // for null.
        ShortVideoIntentModel shortVideoIntentModel = (ShortVideoIntentModel)getIntent().getSerializableExtra("short_video_intent_info");
        mRecordWrap = new RecordWrap(ShortVideoRecordActivity.this, shortVideoIntentModel);
        mRecordWrap.init();

        if (shortVideoIntentModel != null && shortVideoIntentModel.getMusicModel() != null){
            MusicModel musicModel = shortVideoIntentModel.getMusicModel();

            // A music entry with zero length but a URL gets its duration measured from the file,
            // its end time set to the full length and a formatted length label before it is shown.
            if (musicModel.musicTime == 0 && !StringUtil.isEmpty(musicModel.musicUrl)){
                musicModel.musicTime = MusicDataUtils.getMusicDuration(musicModel.musicUrl);
                musicModel.musicEndTime = musicModel.musicTime;
                musicModel.musicLongTime = DateUtil.getFormat_MMss(musicModel.musicTime);

                shortVideoIntentModel.setMusicModel(musicModel);
            }

            setSelectMusic(musicModel);
        }

        mSpeedWrap = new SpeedWrap(this);
        mSpeedWrap.init();

        mFxBeautyWrap = new FxBeautyWrap(this);
        mFxBeautyWrap.init();

        mStickerDialogWrap = new StickerDialogWrap(this);
        mStickerDialogWrap.init();

        mPermissionUtil = new PermissionUtil(ShortVideoRecordActivity.this);

        checkPermission();
    }

    public void initView(){
        // The listener reads mStickerDialogWrap only at click time, so it can be set here before
        // that field is assigned later in onCreate.
        findViewById(R.id.id_sticker_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                mStickerDialogWrap.changeDialog();
            }
        });

        findViewById(R.id.id_back_btn).setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View view) {
                back();
            }
        });

        mMusicImageView = (CircleImageView) findViewById(R.id.image_view_music);
    }

    public void checkPermission(){
        // onGranted sets the shared flag and starts preview; onDenied does nothing, and denials
        // are handled in onRequestPermissionsResult.
        mPermissionUtil.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                ShortVideoConfigValues.IS_HAS_PERMISSION = true;
                mRecordWrap.startCapturePreview(false);
            }

            @Override
            public void onDenied() {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array leaves everything unchanged.
        if(grantResults.length > 0){
            List<String> denyPermissions = new ArrayList<>();
            for(int i = 0;i<grantResults.length;i++){
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                    denyPermissions.add(permissions[i]);
                }
            }
            //如果denyPermissions是空的，说明所有权限都被通过
            if(denyPermissions.isEmpty()){
                ShortVideoConfigValues.IS_HAS_PERMISSION = true;
                mRecordWrap.startCapturePreview(false);
            }else {
                for(String data : denyPermissions){
                    // For a denied permission, a false result means the system will no longer
                    // prompt for it, so the first such permission opens the settings dialog and
                    // the rest of the list is skipped.
                    if(!shouldShowRequestPermissionRationale(data)){
                        //有一个不再需要说明的权限，就弹出设置对话框，直接返回，不再走后续步骤
                        if(mPermissionUtil != null) {
                            mPermissionUtil.showSettingDialog(this, data);
                        }
                        return;
                    }
                }
                //走到这里，直接走拒绝流程
                for(String data : denyPermissions){
                    if(mPermissionUtil != null) {
                        mPermissionUtil.permissionDeny(this, data);
                    }
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 5 on API 23 and above runs the permission request again, and preview starts
        // if everything is now granted.
        if (requestCode == 5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //检查权限
                checkPermission();
            }
        }
    }

    //设置选择音乐
    private void setSelectMusic(MusicModel musicModel){
        String key = "", url = "";
        if (null != musicModel){
            mRecordWrap.setMusicInfo(musicModel);
            // The uploader photo wins when present, otherwise the main picture is used; a null
            // model or an empty id falls through to the default icon with no border.
            url = musicModel.uploadUser != null && !StringUtil.isEmpty(musicModel.uploadUser.getPhoto()) ? musicModel.uploadUser.getPhoto() : musicModel.mainPicUrl;
            key = musicModel.id;
        }

        if (StringUtil.isEmpty(key)){
            mMusicImageView.setImageUrl("", R.drawable.enter_video_music);
            mMusicImageView.setBorderWidth(0);
        }else {
            // A 1.5 dp border, converted to pixels, marks that a track is selected.
            mMusicImageView.setBorderWidth(DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 1.5f));
            mMusicImageView.setImageUrl(url, R.drawable.choicemusic_none);
        }
    }

    public void setSpeedLayoutVisiable(int visiable){
        if (null != mSpeedWrap){
            mSpeedWrap.setLlSpeedLayoutVisiable(visiable);
        }
    }

    public float getCurrentSpeed(){
        if (null != mSpeedWrap){
            return mSpeedWrap.getCurrentSpeed();
        }

        // Normal speed when SpeedWrap has not been created.
        return 1.0f;
    }

    private void showRecordBackDialog(){
        DialogCustom.showAlignCenterDoubleDialog(ShortVideoRecordActivity.this, "是否放弃当前录制的视频？", "确定放弃", "取消", new DialogCustom.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                finish();
            }
            @Override
            public void leftButtonClicked() {
            }
        });
    }

    public void back(){
        // Confirmation is asked only when the progress list has more than one entry; with zero or
        // one entry, or no RecordWrap, the screen closes directly.
        if (null != mRecordWrap && null != mRecordWrap.getProgressList() && mRecordWrap.getProgressList().size() > 1){
            showRecordBackDialog();
            return;
        }

        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static flag is set by either permission path; until then RecordWrap.onResume is
        // skipped, while onPause below always runs.
        if (!ShortVideoConfigValues.IS_HAS_PERMISSION){
            return;
        }

        if (null != mRecordWrap){
            mRecordWrap.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mRecordWrap){
            mRecordWrap.onPause();
        }
    }

    @Subscribe
    public void finishEvent(ShortVideoEvent event){
        // Events that arrive once closing has begun are dropped so they cannot act on a screen
        // being torn down.
        if (null == event || isFinishing()){
            return;
        }

        // Types 2 and 3 close the screen, 1 clears recorded progress and the shared timeline, 4
        // replaces the music shown; other values are ignored.
        switch (event.getEventType()){
            case 2:
            case 3:
                finish();
                break;
            case 1:
                mRecordWrap.resetPogressList();
                TimeLineWrap.getInstance().reset();
                break;
            case 4:
                setSelectMusic(event.getMusicModel());
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Releases the SDK as soon as finishing starts and nulls the field, which tells onDestroy
        // not to release it again.
        NvsFaceEffectV1.done();
        NvsStreamingContext.close();
        mStreamingContext = null;
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no event reaches finishEvent while the wrappers are being
        // released.
        EventBus.getDefault().unregister(this);

        if (null != mStreamingContext) {
            NvsFaceEffectV1.done();
            NvsStreamingContext.close();
            mStreamingContext = null;
        }

        if (null != mRecordWrap){
            mRecordWrap.onDestory();
            mRecordWrap = null;
        }

        if (null != mFxBeautyWrap){
            mFxBeautyWrap.release();
            mFxBeautyWrap = null;
        }

        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, such as after a dialog closes; whether the guide appears again
        // is left to GuidePopupWindow.
        if (hasFocus) {
            GuidePopupWindow.showGuidePopup(this, getWindow().getDecorView(), GuidePopupWindow.SMALL_RECORD_GUIDE, false);
        }
    }

}
