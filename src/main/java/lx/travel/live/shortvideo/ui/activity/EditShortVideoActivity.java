/*
 * Screen where a recorded short video loops in a preview window while the user adds a description,
 * topic, cover, music and publish permissions, then uploads it. onCreate takes the shared
 * TimeLineWrap (and finishes at once if there is none), builds the music, sound-effect, setting
 * and upload helpers, and then calls initVideo and initView in that order. Other screens report
 * back through EventBus ShortVideoEvent messages (type 5 for a new cover, type 4 for new music),
 * and the topic picker reports through onActivityResult. upload saves the cover to a file, works
 * out the orientation flag and hands everything to VideoUploadWrap, whose callbacks drive the
 * progress view. finish posts events 1 and 4 and detaches the streaming callbacks.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoTrack;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.UMActivity;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.liveRoom.ui.LiveTopicActvity;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.topic_vo.TopicListModel;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.model.response.ShortVideoIntentModel;
import lx.travel.live.shortvideo.util.MusicWrap;
import lx.travel.live.shortvideo.util.SVSettingWrap;
import lx.travel.live.shortvideo.util.SoundEffectWrap;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.shortvideo.util.VideoUploadWrap;
import lx.travel.live.shortvideo.view.ProgressView;
import lx.travel.live.utils.CleanLeakUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.EditTextUtils;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.prefUser.PreferencesUtils;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 短视频编辑页
 */
public class EditShortVideoActivity extends UMActivity implements View.OnClickListener {
    /**
     * Passed twice to toLiveTopicActvity. onActivityResult accepts a result only when the request
     * code matches this value and the result code equals LiveTopicActvity.TOPIC_LIST_CODE.
     */
    private static final int SELECT_TOPIC_REQUEST_CODE = 2;

    private NvsLiveWindow mNvsLiveWindow;
    private SVSettingWrap mSVSettingWrap;
    private SoundEffectWrap mSoundEffectWrap;

    private TimeLineWrap mTLWrap;
    private MusicWrap mMusicWrap;
    private NvsStreamingContext mNvsStreamingContext;
    private VideoUploadWrap mVideoUploadWrap;
    private TextView mTvTopic;
    private TextView mTvCover;
    private EditText mEtVideoDesc;

    /**
     * Frame grabbed from the timeline at mSelectCoverTime by setCoverBitmap. upload saves it as
     * the cover when no adjusted bitmap exists.
     */
    private Bitmap mBitmap;
    /**
     * Cover bitmap delivered by a type-5 event. upload saves it in preference to mBitmap whenever
     * it is non-null.
     */
    private Bitmap mAjustedVideoBitmap;
    private RoundImageView mCoverPic;

    private NvsTimeline mTimeline;
    private NvsVideoTrack mVideoTrack;
    private NvsAudioTrack mAudioTrack;

    private CircleImageView mMusicImageView;

    /**
     * Music last passed to setSelectMusic, or null if none was chosen. It is sent with the upload
     * and with the type-4 event that finish posts.
     */
    private MusicModel mCurrentMusic;
    private MusicModel mMusicModel;//选择的音乐
    private ShortVideoIntentModel shortVideoIntentModel;
    private LinearLayout mLayoutVideoCoverHorizontal;
    private LinearLayout mLayoutVideoCover;
    private RoundImageView mCoverPicHorizontal;
    public static int isVideoRotate;

    private ProgressView mCompileProgressView;
    /**
     * File path returned by FileUtil.savePhoto during upload. It is passed to the uploader and
     * flushed after success.
     */
    private String mCoverPicPath = "";
    /**
     * Timeline position of the cover frame. It starts at 0, so the first cover is the opening
     * frame. Only a type-5 event without a bitmap changes it, and it is passed to the senior and
     * cover-picker screens.
     */
    private long mSelectCoverTime;
    private LinearLayout mRlEditRootLayout;
    /**
     * Re-read from the description field on every publish. mTopicId and mTopicTitle must both be
     * non-empty for setTopic to show a chosen topic.
     */
    private String mVideoTitle = "";
    private String mTopicId = "";
    private String mTopicTitle = "";
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * Set true when the description field is tapped and false once the layout listener measures a
     * visible keyboard. While it is true, the listener does not drop the bottom margin back to 0.
     */
    private boolean isSoftShow;
    //默认设置
    private int mCommentPerimmsion;
    /**
     * The defaults are comment 0, download 1 and synchronous 0. The SVSettingWrap callbacks
     * overwrite them with the chosen index. Synchronous 1 skips the sync dialog on publish and is
     * remembered in preferences after a successful upload.
     */
    private int mDownLoadPerimmsion = 1;
    private int mSynchronousPerimmsion = 0;
    private String mMusicVideoFlag;
    /**
     * Read from the "short_video_location" extra, defaulting to 0. Value 2 adds the preset music
     * to the timeline in onCreate and makes upload take its orientation from CutVideoActivity.
     */
    private int mShortVideoLocation;
    private ImageView mIvDeleteTopic;
    private ImageView mIvTopicFlag;
    private LinearLayout mLlTopicBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the screen awake while the preview loops and the upload progress shows.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Registered before anything else so finishEvent can receive cover and music events.
        // onDestroy unregisters it, and it does so even when onCreate returns early below.
        EventBus.getDefault().register(this);
        setContentView(R.layout.act_edit_video_layout);
        mShortVideoLocation = getIntent().getIntExtra("short_video_location", 0);
        mNvsStreamingContext = NvsStreamingContext.getInstance();
        // The singleton holds the timeline built by an earlier screen. If it is null there is
        // nothing to edit, so the screen toasts and finishes before any view is looked up. The
        // finish override then posts its events and stops the already-obtained streaming context.
        mTLWrap = TimeLineWrap.getInstance();
        if (null == mTLWrap) {
            ToastTools.showToast(this, "视频信息有误");
            finish();
            return;
        }
        // Sharing the same TimeLineWrap means music added through MusicWrap lands in the timeline
        // this screen previews and uploads.
        mMusicWrap = new MusicWrap();
        mMusicWrap.setTLineWrap(mTLWrap);
        shortVideoIntentModel = mTLWrap.getShortVideoIntentModel();

        mSoundEffectWrap = new SoundEffectWrap(this);
        mMusicVideoFlag = PreferencesUtils.getString("MusicAndVideo");
        mVideoUploadWrap = new VideoUploadWrap();
        mSVSettingWrap = new SVSettingWrap(this);
        // Each callback stores the selected index in the permission field that the publish handler
        // and upload read later.
        mSVSettingWrap.setOnSelectListener(new SVSettingWrap.OnSelectListener() {
            @Override
            public void commentPerimmsion(int which) {
                mCommentPerimmsion = which;
            }

            @Override
            public void downLoadPerimmsion(int which) {
                mDownLoadPerimmsion = which;
            }

            @Override
            public void synchronousPerimmsion(int which) {
                mSynchronousPerimmsion = which;
            }
        });
        // The order matters. initVideo must set mTimeline before initView grabs the first cover
        // frame. setSelectMusic and setSwitchTopicEnable both need views that initView looks up.
        initVideo();
        initView();
        // The preset music icon is always shown, but the music is added to the timeline only when
        // the location is 2.
        if (shortVideoIntentModel != null && null != shortVideoIntentModel.getMusicModel()) {
            setSelectMusic(shortVideoIntentModel.getMusicModel(), mShortVideoLocation == 2 ? true : false);
        }
        if (shortVideoIntentModel != null) {
            setSwitchTopicEnable();
        }
    }

    /**
     * Called only when shortVideoIntentModel is non-null, and after initView. For a discover item
     * whose videoFollow is not 1, it hides the delete icon and disables the topic button, so the
     * preset topic chosen in initView cannot be changed. Without a discover model nothing changes.
     */
    public void setSwitchTopicEnable() {
        DiscoverDetaiModel discoverDetaiModel = shortVideoIntentModel.getDiscoverDetaiModel();
        if (discoverDetaiModel != null) {
            if (discoverDetaiModel != null) {
                if (discoverDetaiModel.videoFollow != 1) {
                    mIvDeleteTopic.setVisibility(View.INVISIBLE);
                    mLlTopicBtn.setEnabled(false);
                }
            }
        }
    }

    /**
     * Pulls the timeline and both tracks from TimeLineWrap. It expects at least one video clip,
     * because index 0 is read for the rotation.
     */
    private void initVideo() {
        mTimeline = mTLWrap.getTimeLine();
        mVideoTrack = mTLWrap.getVideoTrack();
        mAudioTrack = mTLWrap.getAudioTrack();


        for (int i = 0; i < mVideoTrack.getClipCount(); i++) {
            Log.e("===>", "video path: " + mVideoTrack.getClipByIndex(i).getFilePath());
        }

        // Only the first clip's metadata decides the orientation that upload later sends.
        rotateVideo(mVideoTrack.getClipByIndex(0).getFilePath());
        // Seeking to 0 shows the first frame. Playback itself starts from onResume through
        // resetStreamingContext.
        mNvsStreamingContext.seekTimeline(mTimeline, 0, 0, 0);

        // Both tracks must be set before setDefaultValue so the defaults apply to this timeline's
        // audio and video.
        mSoundEffectWrap.setAudioTrack(mAudioTrack);
        mSoundEffectWrap.setVideoTrack(mVideoTrack);
        mSoundEffectWrap.setDefaultValue();
        // The bottom editing panel is hidden while the sound-effect dialog is open and restored
        // when it closes. The null checks are needed because initVideo runs before initView
        // assigns mRlEditRootLayout.
        mSoundEffectWrap.setOnDialogShowChangeListener(new SoundEffectWrap.OnDialogShowChangeListener() {
            @Override
            public void onshow() {
                if (mRlEditRootLayout != null) {
                    mRlEditRootLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onDismiss() {
                if (mRlEditRootLayout != null) {
                    mRlEditRootLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Stores metadata key 24 of the given file as a string in rotation. The value is null when the
     * file has no such entry. Exceptions from setDataSource are not caught and propagate to
     * onCreate, while a failed release is only logged.
     */
    private void rotateVideo(String videoPath) {
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        //videoPath本地视频文件的绝对路径
        metadataRetriever.setDataSource(videoPath);
        rotation = metadataRetriever.extractMetadata(24);
        try {
            metadataRetriever.release();
        } catch (Exception e) {
            LogApp.e("EditShortVideoActivity", "retriever release failed");
        }
    }

    /**
     * Raw metadata string written by rotateVideo and parsed by StringUtil.string2int in upload.
     */
    private String rotation;

    public void initView() {
        mMusicImageView = findViewById(R.id.image_view_music);
        mTvCover = findViewById(R.id.tv_cover_change);

        mCompileProgressView = findViewById(R.id.compile_progress_view);
        mCompileProgressView.setDescTv("正在上传您的作品，请勿退出");

        mRlEditRootLayout = findViewById(R.id.rl_bottom_root_layout);
        mLayoutVideoCover = findViewById(R.id.layout_video_cover);
        mLayoutVideoCoverHorizontal = findViewById(R.id.layout_video_cover_horizontal);

        findViewById(R.id.id_back_btn).setOnClickListener(this);
        findViewById(R.id.id_sound_effect_btn).setOnClickListener(this);
        findViewById(R.id.id_special_effect_btn).setOnClickListener(this);
        findViewById(R.id.id_senior_btn).setOnClickListener(this);
        findViewById(R.id.id_setting_btn).setOnClickListener(this);
        findViewById(R.id.id_music_btn).setOnClickListener(this);

        mLlTopicBtn = findViewById(R.id.ll_topic_btn);
        mLlTopicBtn.setOnClickListener(this);
        mIvDeleteTopic = findViewById(R.id.iv_delete_topic);
        mIvDeleteTopic.setOnClickListener(this);
        mIvTopicFlag = findViewById(R.id.iv_topic_flag);
        OnClickLimitListener onClickLimitListener = new OnClickLimitListener() {
            // Playback is stopped before anything else. For users whose star value is "1", an
            // empty description opens ToastActivity instead of uploading. A non-empty one uploads
            // directly if sync is already 1, or asks through the sync dialog otherwise. Every
            // other user uploads straight away.
            @Override
            public void onClickLimit(View v) {
                mNvsStreamingContext.stop();
                if (VdsAgent.trackEditTextSilent(mEtVideoDesc) != null) {
                    mVideoTitle = VdsAgent.trackEditTextSilent(mEtVideoDesc).toString().trim();
                }
                if (!TextUtils.isEmpty(userInfo.getStar()) && "1".equals(userInfo.getStar())) {
                    if (TextUtils.isEmpty(mVideoTitle)) {
                        startActivity(new Intent(EditShortVideoActivity.this, ToastActivity.class));

                    } else {
                        if (mSynchronousPerimmsion == 1) {
                            upload();
                        } else {
                            alertIsSynchornizeDialog();
                        }
                    }
                } else {
                    upload();
                }
            }
        };
        onClickLimitListener.setTime(1000);
        findViewById(R.id.tv_publish_btn).setOnClickListener(onClickLimitListener);
        mCoverPic = findViewById(R.id.iv_cover_pic);
        mCoverPic.setOnClickListener(this);
        mCoverPicHorizontal = findViewById(R.id.iv_cover_pic_horizontal);
        mCoverPicHorizontal.setOnClickListener(this);
        mTvTopic = findViewById(R.id.tv_topic_btn);
        // The preset topic comes from the discover model, or empty strings when there is none,
        // which setTopic shows as the "add topic" placeholder.
        if (shortVideoIntentModel != null) {
            mTopicId = shortVideoIntentModel.getDiscoverDetaiModel() == null ? "" : shortVideoIntentModel.getDiscoverDetaiModel().topicId;
            mTopicTitle = shortVideoIntentModel.getDiscoverDetaiModel() == null ? "" : shortVideoIntentModel.getDiscoverDetaiModel().title;
        }
        setTopic();
        mEtVideoDesc = findViewById(R.id.et_video_desc);
        EditTextUtils.addEtChangeListenerByChar(this, mEtVideoDesc, null, 60);
        mEtVideoDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isSoftShow = true;
                // The stored keyboard height minus 100 dp in pixels becomes the panel's bottom
                // margin. For example, 900 px minus 300 px gives 600. If no height has been
                // measured yet, 0 minus 300 is negative and is clamped to 0.
                int softHeight = PreferencesUtils.getInt(PreferencesUtils.KEYBOARD_HEIGHT, 0)
                        - DeviceInfoUtil.dip2px(EditShortVideoActivity.this, 100);
                changeSoftInput(softHeight >= 0 ? softHeight : 0);
            }
        });

        mNvsLiveWindow = findViewById(R.id.live_window);
        mNvsLiveWindow.setOnClickListener(this);
        // mSelectCoverTime is still 0 here, so the initial cover is the first frame.
        setCoverBitmap(mSelectCoverTime);
        // Installed last because the listener casts mRlEditRootLayout's layout params, which must
        // already be assigned.
        windowInputSoftStatus();
    }

    /**
     * Either button leads to upload. The right button first sets synchronous to 1, and the left
     * one keeps the current value. If the activity is finishing, no dialog is shown and nothing is
     * uploaded.
     */
    private void alertIsSynchornizeDialog() {
        SpannableString msg = new SpannableString(getString(R.string.activity_edit_short_video_is_synchornize));
        if (!isFinishing()) {
            DialogCustom.ShowAlignCenterDialog(EditShortVideoActivity.this, msg, getString(R.string.synchornize_right), getString(R.string.synchornize_left),
                    getResources().getColor(R.color.color_288BDE), getResources().getColor(R.color.color_288BDE), new DialogCustom.CustomDialogDouble() {
                        @Override
                        public void rightButtonClicked() {
                            mSynchronousPerimmsion = 1;
                            upload();
                        }

                        @Override
                        public void leftButtonClicked() {
                            upload();
                        }
                    });
        }

    }


    /**
     * On each layout pass, the gap between the root view height and the bottom of the visible
     * frame is taken as the keyboard height. For example, 2340 minus 1440 stores 900 for the next
     * description tap. A positive gap also clears isSoftShow. A zero gap drops a raised panel back
     * to 0 unless the field was just tapped. The panel's parent must use RelativeLayout params, or
     * the cast fails.
     */
    public void windowInputSoftStatus() {
        mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                //屏幕高度和Window可见区域高度差
                int heightDifference = screenHeight - r.bottom;
                if (heightDifference > 0) {
                    isSoftShow = false;
                    PreferencesUtils.putInt(PreferencesUtils.KEYBOARD_HEIGHT, heightDifference);
                } else {
                    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mRlEditRootLayout.getLayoutParams();
                    if (!isSoftShow && p.bottomMargin > 0) {
                        changeSoftInput(0);
                    }
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            //音效
            case R.id.id_sound_effect_btn:
                mSoundEffectWrap.changeDialog();
                break;
            //特效
            case R.id.id_special_effect_btn:
                IntentUtils.toSpecialEffectsActivity(this);
                break;
            //高级
            case R.id.id_senior_btn:
                // The senior screen receives the current cover time so it can start from the same
                // frame.
                IntentUtils.toSeniorActivity(this, mSelectCoverTime);
                break;
            //设置
            case R.id.id_setting_btn:
                mSVSettingWrap.changeDialog();
                break;
            //音乐
            case R.id.id_music_btn:
                IntentUtils.toSelectMusicActivity(EditShortVideoActivity.this, 0);
                break;
            case R.id.id_back_btn:
                showBackDialog();
                break;
            //选择封面
            case R.id.iv_cover_pic:
            case R.id.iv_cover_pic_horizontal:
                // Both cover thumbnails open the same picker, passing the cover time as a string.
                IntentUtils.toSelectVideoCoverPicActivity(this, mSelectCoverTime + "");
                break;
            //添加话题
            case R.id.ll_topic_btn:
                IntentUtils.toLiveTopicActvity(EditShortVideoActivity.this, SELECT_TOPIC_REQUEST_CODE, SELECT_TOPIC_REQUEST_CODE);
                break;
            case R.id.iv_delete_topic:
                // Clearing both fields makes setTopic fall back to the placeholder state.
                mTopicId = "";
                mTopicTitle = "";
                setTopic();
                break;
            case R.id.live_window:
                hideSoftInput();
                break;
        }
    }

    /**
     * Triggered by tapping the preview window. It closes the keyboard that belongs to the
     * description field.
     */
    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtVideoDesc.getWindowToken(), 0);
    }

    //按软键盘高度调整底部布局的下边距
    public void changeSoftInput(int margin) {
        // The cast requires the panel's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) mRlEditRootLayout.getLayoutParams();
        p.bottomMargin = margin;
        mRlEditRootLayout.setLayoutParams(p);
    }

    public void upload() {
        // Reset first so a null from the tracker call cannot leave an older title in place. The
        // title is re-read because the sync dialog reaches here later than the publish tap.
        mVideoTitle = "";
        if (VdsAgent.trackEditTextSilent(mEtVideoDesc) != null) {
            mVideoTitle = VdsAgent.trackEditTextSilent(mEtVideoDesc).toString().trim();
        }
        // The saved cover is the adjusted bitmap when one exists, otherwise the grabbed frame.
        if (mAjustedVideoBitmap != null) {
            mCoverPicPath = FileUtil.savePhoto(mAjustedVideoBitmap);
        } else {
            mCoverPicPath = FileUtil.savePhoto(mBitmap);
        }
        // Location 2 takes its orientation from CutVideoActivity's static value. Otherwise the
        // first clip's rotation in degrees decides: 0 or 180 gives 0, and 90 or 270 gives 1; a
        // file without a rotation counts as 0. Any other angle leaves isVideoRotate as it was. It
        // is static, so it carries over from the previous instance.
        if (mShortVideoLocation == 2) {
            isVideoRotate = CutVideoActivity.isVideoRotate;
        } else {
            if (StringUtil.string2int(rotation) == 0 || StringUtil.string2int(rotation) == 180) {
                isVideoRotate = 0;
            }
            if (StringUtil.string2int(rotation) == 90 || StringUtil.string2int(rotation) == 270) {
                isVideoRotate = 1;
            }
        }

        mVideoUploadWrap.uploadMethod(mVideoTitle, mTopicId, mCoverPicPath, mTLWrap, mCommentPerimmsion, mDownLoadPerimmsion, mSynchronousPerimmsion, isVideoRotate, mCurrentMusic, new VideoUploadWrap.UpLoadListener() {
            @Override
            public void uploadStart() {
                mCompileProgressView.start();
            }

            @Override
            public void uploadProgress(final int progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Progress only moves forward. With the bar at 40, a report of 35 is
                        // ignored.
                        if (mCompileProgressView.getCurrentProgress() <= progress) {
                            mCompileProgressView.setProgress(progress);
                        }
                    }
                });
            }

            @Override
            public void uploadFail(final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The publish handler stopped playback, so a failure rebinds the timeline
                        // and restarts the looping preview before the progress view is reset and
                        // the message shown.
                        resetStreamingContext();
                        mCompileProgressView.compile();
                        ToastTools.showToast(EditShortVideoActivity.this, msg);
                    }
                });
            }

            @Override
            public void uploadSuccess(final MainSmallVideoModel mainSmallVideoModel) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.flushFile(mTLWrap.getCompileFilePath());
                        FileUtil.flushFile(mCoverPicPath);
                        ToastTools.showToast(EditShortVideoActivity.this, "上传成功");
                        // Remembers the sync choice in preferences as the string "1". Nothing here
                        // writes it back to 0.
                        if (mSynchronousPerimmsion == 1) {
                            PreferencesUtils.putString("mSynchronousPerimmsion", "1");
                        }
                        // finish runs before the event below. Its override posts types 1 and 4
                        // first, so subscribers see 1, then 4, then either 3 (when the screen came
                        // from a music or topic detail page) or 2 (with the uploaded model,
                        // followed by opening the main screen's short_video tab).
                        finish();
                        if (shortVideoIntentModel != null && ("musicDetail".equals(shortVideoIntentModel.getFromLocation()) || "topicDetail".equals(shortVideoIntentModel.getFromLocation()))) {
                            ShortVideoEvent shortVideoEvent = new ShortVideoEvent(3);
                            EventBus.getDefault().post(shortVideoEvent);
                        } else {
                            ShortVideoEvent shortVideoEvent = new ShortVideoEvent(2);
                            shortVideoEvent.setMainSmallVideoModel(mainSmallVideoModel);
                            EventBus.getDefault().post(shortVideoEvent);
                            IntentUtils.toMainActivity(EditShortVideoActivity.this, "short_video");
                        }
                    }
                });
            }
        });
    }

    /**
     * On end of file the timeline is replayed from 0, so the preview loops. resetStreamingContext
     * installs this callback and finish removes it.
     */
    private NvsStreamingContext.PlaybackCallback mPlaybackCallback = new NvsStreamingContext.PlaybackCallback() {
        @Override
        public void onPlaybackEOF(NvsTimeline nvsTimeline) {
            playVideo();
        }

        @Override
        public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        }

        @Override
        public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        }
    };


    /**
     * Does nothing without a timeline. Otherwise it seeks back to 0 and starts playback again from
     * the start.
     */
    private void playVideo() {
        if (mTimeline == null) {
            return;

        }
        mNvsStreamingContext.seekTimeline(mTimeline, 0, 0, 0);
        mNvsStreamingContext.playbackTimeline(mTimeline, 0, -1, 0, true, 0);
    }


    //得到选中的Bitmap
    public void setCoverBitmap(long time) {
        // Grabs the frame at the given time at a 1:1 scale and shows it in both the portrait and
        // horizontal thumbnails. Any exception is only logged, so the previous thumbnails stay.
        try {
            mBitmap = mNvsStreamingContext.grabImageFromTimeline(mTimeline, time, new NvsRational(1, 1));
            mCoverPic.setImageBitmap(mBitmap);
            mCoverPicHorizontal.setImageBitmap(mBitmap);
        } catch (Exception e) {
            LogApp.e("znh", "bitmap异常");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null Intent is ignored entirely. A null topic or an empty topic id clears the topic,
        // and anything else adopts the returned id and title.
        if (requestCode == SELECT_TOPIC_REQUEST_CODE && resultCode == LiveTopicActvity.TOPIC_LIST_CODE) {
            if (data != null) {
                TopicListModel.TopicBean topicBean = (TopicListModel.TopicBean) data.getSerializableExtra("SELECET_LIST_ID");
                if (topicBean == null || StringUtil.isEmpty(topicBean.topicId)) {
                    mTopicId = "";
                    mTopicTitle = "";
                    setTopic();//置空
                } else {
                    mTopicId = topicBean.topicId;
                    mTopicTitle = topicBean.title;
                    setTopic();
                }
            }
        }
    }


    /**
     * The icon uses the uploader's photo when one exists, or else the music's main picture. An
     * empty id shows the default icon without a border. When flat is true, the model (even null)
     * is also handed to MusicWrap and added to the timeline, and the sound-effect helper switches
     * to audio flag 3 and reapplies its defaults.
     */
    private void setSelectMusic(MusicModel musicModel, boolean flat) {
        mCurrentMusic = musicModel;
        String photo = "";
        String id = "";
        if (musicModel != null) {
            photo = musicModel.uploadUser != null && !StringUtil.isEmpty(musicModel.uploadUser.getPhoto()) ? musicModel.uploadUser.getPhoto() : musicModel.mainPicUrl;
            id = musicModel.id;
        }
        if (StringUtil.isEmpty(id)) {
            mMusicImageView.setImageUrl("", R.drawable.enter_video_music);
            mMusicImageView.setBorderWidth(0);
        } else {
            mMusicImageView.setBorderWidth(DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 1.5f));
            mMusicImageView.setImageUrl(photo, R.drawable.choicemusic_none);
        }
        if (flat) {
            mMusicWrap.setMusicModel(musicModel);
            mMusicWrap.addMusic();
            mSoundEffectWrap.setmAudioFlag(3);
            mSoundEffectWrap.setDefaultValue();
        }
    }

    @Subscribe
    public void finishEvent(ShortVideoEvent shortVideoEvent) {
        if (shortVideoEvent == null || isFinishing()) {
            return;
        }
        LogApp.e("EditShortVideoActivitymSelectTime==>", shortVideoEvent.getSelectCoverTime() + "");
        int mVideoType = shortVideoEvent.getmVideoType();
        // Assigned only for type 5. A cover event without a bitmap therefore makes upload fall
        // back to mBitmap.
        switch (shortVideoEvent.getEventType()) {
            //封面改变
            case 5:
                mAjustedVideoBitmap = shortVideoEvent.getVideoBitmap();
                // The layout switches according to the reported video type before the new cover is
                // shown.
                viewVisable(mVideoType);
                if (mAjustedVideoBitmap != null) {
                    mCoverPic.setImageBitmap(mAjustedVideoBitmap);
                    mCoverPicHorizontal.setImageBitmap(mAjustedVideoBitmap);
                } else {
                    // With no bitmap, the reported time becomes the new cover time and the frame
                    // is grabbed from the timeline.
                    mSelectCoverTime = shortVideoEvent.getSelectCoverTime();
                    setCoverBitmap(mSelectCoverTime);
                }
                break;
            //更换音乐
            case 4:
                // Type 4 both records the model and re-adds it to the timeline through
                // setSelectMusic with flat set to true.
                mMusicModel = shortVideoEvent.getMusicModel();
                setSelectMusic(shortVideoEvent.getMusicModel(), true);
                break;
        }

    }

    /**
     * Type 1 shows the portrait cover layout and type 2 the horizontal one. Any other value leaves
     * both layouts as they are.
     */
    private void viewVisable(int mVideoType) {
        if (mVideoType == 1) {
            mLayoutVideoCover.setVisibility(View.VISIBLE);
            mLayoutVideoCoverHorizontal.setVisibility(View.GONE);
        } else if (mVideoType == 2) {
            mLayoutVideoCover.setVisibility(View.GONE);
            mLayoutVideoCoverHorizontal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * For type 1, the cover is rotated from 0 to 90 degrees over 50 ms, held after the animation
     * ends, and its container is narrowed to 60 dp. For type 2, it is rotated from 90 to 180
     * degrees and the container is resized to 107 by 60 dp.
     */
    private void reSetViewWidthAndHeight(int mVideoType) {
        if (mVideoType == 1) {
            RotateAnimation rta = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rta.setDuration(50);
            rta.setFillAfter(true);
            mCoverPic.startAnimation(rta);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayoutVideoCover.getLayoutParams();
            lp.width = dip2px(EditShortVideoActivity.this, 60);
            mLayoutVideoCover.setLayoutParams(lp);
        } else if (mVideoType == 2) {
            RotateAnimation rta = new RotateAnimation(90, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rta.setDuration(50);
            rta.setFillAfter(true);
            mCoverPic.startAnimation(rta);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLayoutVideoCover.getLayoutParams();
            lp.width = dip2px(EditShortVideoActivity.this, 107);
            lp.height = dip2px(EditShortVideoActivity.this, 60);
            mLayoutVideoCover.setLayoutParams(lp);
        }

    }

    //设置话题
    public void setTopic() {
        // A topic counts as chosen only when both id and title are non-empty. Otherwise the
        // placeholder text, icon and background are shown and the delete icon is hidden.
        if (StringUtil.isEmpty(mTopicId) || StringUtil.isEmpty(mTopicTitle)) {
            mTvTopic.setText("添加话题");
            mTvTopic.setTextColor(getResources().getColor(R.color.color_333333));
            mIvTopicFlag.setImageResource(R.drawable.release_video_talk_icon);
            mLlTopicBtn.setBackground(getResources().getDrawable(R.drawable.shape_short_video_topic_bg));
            mIvDeleteTopic.setVisibility(View.GONE);
        } else {
            mTvTopic.setText(mTopicTitle);
            mTvTopic.setTextColor(getResources().getColor(R.color.white));
            mIvTopicFlag.setImageResource(R.drawable.release_video_talk_icon_pre);
            mLlTopicBtn.setBackground(getResources().getDrawable(R.drawable.shape_r20_99000000));
            mIvDeleteTopic.setVisibility(View.VISIBLE);
        }
    }

    //按返回键
    private void showBackDialog() {
        // Used by both the on-screen back button and system back. The right button deletes the
        // compiled file and finishes, and the left button only closes the dialog.
        DialogCustom.showAlignCenterDoubleDialog(this, "删除并重新录制？", "确定", "取消", new DialogCustom.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                finishBack();
            }

            @Override
            public void leftButtonClicked() {

            }
        });

    }

    private void finishBack() {
        if (mTLWrap != null) {
            // Deletes the compiled video file whose path TimeLineWrap reports.
            FileUtil.deleteCaptureFile(this, mTLWrap.getCompileFilePath());
        }
        finish();
    }

    /**
     * 切换到前台
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on every return to the foreground, so this is where the preview
        // first starts playing.
        resetStreamingContext();
        mEtVideoDesc.getEditableText().length();
    }


    /**
     * Each call rebinds the timeline to the live window, installs the upload compile callback and
     * the looping playback callback, and restarts from 0. It does nothing when either the context
     * or the timeline is null.
     */
    public void resetStreamingContext() {
        if (null != mNvsStreamingContext) {
            if (null != mTimeline) {
                mNvsStreamingContext.connectTimelineWithLiveWindow(mTimeline, mNvsLiveWindow);
                mNvsStreamingContext.setCompileCallback(mVideoUploadWrap.getCompileCallback());
                mNvsStreamingContext.setPlaybackCallback(mPlaybackCallback);
                playVideo();
            }
        }
    }


    @Override
    public void onBackPressed() {
        showBackDialog();
    }

    /**
     * 切换到后台
     */
    @Override
    public void onPause() {
        super.onPause();
        if (null != mNvsStreamingContext) {
            // Stops playback while in the background, and onResume restarts it.
            mNvsStreamingContext.stop();
        }
    }

    /**
     * 销毁
     */
    @Override
    public void finish() {
        // super.finish runs first, so isFinishing() is true while the events below are posted. The
        // type-4 event carries mCurrentMusic, which may be null. The streaming context then drops
        // both callbacks and stops.
        super.finish();
        EventBus.getDefault().post(new ShortVideoEvent(1));
        ShortVideoEvent shortVideoEvent = new ShortVideoEvent(4);
        MusicModel musicModel = new MusicModel();
        shortVideoEvent.setMusicModel(musicModel);
        shortVideoEvent.setMusicModel(mCurrentMusic);
        EventBus.getDefault().post(shortVideoEvent);
        if (null != mNvsStreamingContext) {
            mNvsStreamingContext.setCompileCallback(null);
            mNvsStreamingContext.setPlaybackCallback(null);
            mNvsStreamingContext.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus and removes the layout listener before super.onDestroy.
        // MusicWrap is released afterwards.
        EventBus.getDefault().unregister(this);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
        super.onDestroy();
        if (null != mMusicWrap) {
            mMusicWrap.release();
        }
        CleanLeakUtils.fixInputMethodManagerLeak(this);
    }

    /**
     * 显示软键盘
     *
     * @param mActivity
     */
    public static void showSoftInputFromWindow(Activity mActivity, EditText mEditText) {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    /**
     * 隐藏软键盘
     *
     * @param mActivity
     */
    public static void hideSoftInputFromWindow(Activity mActivity, EditText mEditText) {
        // Only sets the window's soft input mode to always hidden. The field's focus is left
        // unchanged.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private int dip2px(Context context, float dipValue) {
        // Converts dp to pixels with the display density and truncates the result. At a density of
        // 2.75, 107 dp gives 294.25, which becomes 294 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }
}
