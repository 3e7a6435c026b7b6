/*
 * Lets the user pick a frame of an already built timeline as the video cover, and optionally turn
 * that cover in 90-degree steps. The timeline, track and file path come from the shared
 * TimeLineWrap singleton. The preview window is connected to that timeline, and every chosen time
 * goes through setCoverBitmap, which seeks the timeline and grabs the frame into
 * mVideoCoverBitmap. The turn buttons rotate the preview container with a short animation and
 * track the angle in mLayoutRotation. The confirm button posts a type-5 ShortVideoEvent carrying
 * the chosen time, an orientation type and the rotated bitmap, then closes the screen.
 */
package lx.travel.live.shortvideo.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.meicam.sdk.NvsAVFileInfo;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import lx.travel.live.R;
import lx.travel.live.base.UMActivity;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.shortvideo.util.TimeLineWrap;
import lx.travel.live.shortvideo.util.VideoRotationUtil;
import lx.travel.live.shortvideo.view.SelectPicView;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.ToastTools;

import org.greenrobot.eventbus.EventBus;

public class SelectVideoCoverPicActivity extends UMActivity implements View.OnClickListener {
    private RelativeLayout mLayout;
    private TextView mCenterTitle;
    private NvsVideoTrack mVideoTrack;
    private SelectPicView mSelectPicView;
    private long mTotalTime;

    private NvsTimeline mTimeLine;
    private NvsStreamingContext mNvsStreamingContext;
    private NvsLiveWindow mNvsLiveWindow;
    private String mVideoFilePath;
    private Bitmap mVideoCoverBitmap;
    private ImageView mVideoCover;
    /**
     * Current turn of the preview container in degrees; it takes only the values 0, 90, 180 and
     * 270.
     */
    private float mLayoutRotation = 0f;
    /**
     * Step counter used only by setVideoRotation, cycling 0 to 3 together with the clip's extra
     * rotation.
     */
    private int mVideoRotation = 0;
    /**
     * Sent with the result: 1 while the cover is upright or upside down (0 or 180 degrees), 2
     * while it is turned sideways (90 or 270).
     */
    private int mVideoType = 1;
    /**
     * Set by either turn button; videoCoverComplete only re-rotates the bitmap when this is true.
     */
    private boolean mIsRotate = false;

    private NvsVideoClip mClip;
    private TimeLineWrap mTLWrap;
    private RotateAnimation animation;
    /**
     * Timeline position of the cover frame; it starts from the intent extra and then follows the
     * thumbnail strip.
     */
    private long mSelectTime;
    private NvsAVFileInfo fileInfo;
    private int videoRotation;
    /**
     * Rotated cover sent with the result; it stays null when no turn button was pressed, so the
     * event then carries no bitmap.
     */
    private Bitmap videoCover;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_vido_cover_pic_layout);
        if (getIntent().getExtras() != null) {
            // When extras are present, the extra must hold a decimal number string, or parseLong
            // throws and creation fails.
            mSelectTime = Long.parseLong(getIntent().getStringExtra("select_short_video_cover"));
        }

        mNvsStreamingContext = NvsStreamingContext.getInstance();
        mTLWrap = TimeLineWrap.getInstance();
        // Without the shared timeline wrapper there is nothing to preview, so the screen closes
        // right away and returns before any view setup.
        if (mTLWrap == null) {
            ToastTools.showToast(SelectVideoCoverPicActivity.this, "视频信息有误");
            finish();
            return;
        }
        initVideo();
        initView();
    }

    private void initVideo() {
        mVideoTrack = mTLWrap.getVideoTrack();
        mTimeLine = mTLWrap.getTimeLine();
        mVideoFilePath = mTLWrap.getCompileFilePath();
        if (mTimeLine != null) {
            // Left at 0 when no timeline exists, which makes every slider position map to time 0.
            mTotalTime = mTimeLine.getDuration();
        }
        if (mVideoTrack == null) {
            return;
        }
        mClip = mVideoTrack.getClipByIndex(0);
        fileInfo = mNvsStreamingContext.getAVFileInfo(mVideoFilePath);
        videoRotation = VideoRotationUtil.getRotation(fileInfo);
        // Only a detected rotation of exactly 90 resets the first clip's extra rotation to 0;
        // other values leave the clip as it is.
        if (videoRotation == 90) {
            mClip.setExtraVideoRotation(0);
        }
    }

    public void initView() {
        mVideoCover = findViewById(R.id.img_video_cover);
        mLayout = findViewById(R.id.layout_window);
        findViewById(R.id.tv_cover_turn_left).setOnClickListener(this);
        findViewById(R.id.tv_cover_turn_right).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
        mCenterTitle = findViewById(R.id.center_title);
        mCenterTitle.setText("选择封面");
        // Without a track, only the toolbar and turn buttons are wired; the preview, thumbnails
        // and slider are never set up.
        if (mVideoTrack == null) {
            return;
        }
        mNvsLiveWindow = findViewById(R.id.live_window);
        mNvsStreamingContext.connectTimelineWithLiveWindow(mTimeLine, mNvsLiveWindow);
        // Shows the frame at the time passed in the intent before the user moves the slider.
        setCoverBitmap(mSelectTime);
        mSelectPicView = findViewById(R.id.select_pic_view);
        mSelectPicView.setThumbList(mVideoTrack);
        mSelectPicView.setOnPercentChangeListener(new SelectPicView.OnPercentChangeListener() {
            @Override
            public void leftPercent(float percent) {
                // The slider fraction is scaled to the timeline length and clamped one unit short
                // of the end. For example, with a duration of 10,000,000, a percent of 0.5 gives
                // 5,000,000, and 1.0 gives 10,000,000, which is clamped to 9,999,999.
                mSelectTime = (long) (percent * mTotalTime);
                if (mSelectTime > (mTotalTime - 1)) {
                    mSelectTime = mTotalTime - 1;
                }
                setCoverBitmap(mSelectTime);
            }
        });
    }

    public void setCoverBitmap(long seekTime) {
        // Seeking first moves the live window to the frame; the grab then takes the same frame at
        // a 1:1 ratio and replaces mVideoCoverBitmap.
        mNvsStreamingContext.seekTimeline(mTimeLine, seekTime, 0, 0);
        mVideoCoverBitmap = mNvsStreamingContext.grabImageFromTimeline(mTimeLine, seekTime, new NvsRational(1, 1));
        mVideoCover.setImageBitmap(mVideoCoverBitmap);
        LogApp.e("mSelectTime", seekTime + "");
    }

    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                // The result is posted before finish so listeners receive the cover while this
                // screen is still closing.
                videoCoverComplete();
                finish();
                break;
            case R.id.tv_cover_turn_left:
                setLayoutRotationToLeft();
                mIsRotate = true;
                break;
            case R.id.tv_cover_turn_right:
                setLayoutRotation();
                mIsRotate = true;
                break;
        }
    }

    private void videoCoverComplete() {
        //封面旋转操作
        int x = (int) mLayoutRotation;
        // rotateBitmap recycles its input, so mVideoCoverBitmap is grabbed again afterwards to
        // keep a usable frame for later turns.
        if (mIsRotate == true) {
            switch (x) {
                case 0:
                    videoCover = rotateBitmap(mVideoCoverBitmap, 0f);
                    break;
                case 90:
                    videoCover = rotateBitmap(mVideoCoverBitmap, 90f);
                    break;
                case 180:
                    videoCover = rotateBitmap(mVideoCoverBitmap, -180f);
                    break;
                case 270:
                    videoCover = rotateBitmap(mVideoCoverBitmap, -90f);
                    break;
                default:
                    break;
            }
            setCoverBitmap(mSelectTime);
        }

        ShortVideoEvent event = new ShortVideoEvent(5);
        event.setSelectCoverTime(mSelectTime);
        event.setmVideoType(mVideoType);
        event.setVideoBitmap(videoCover);
        EventBus.getDefault().post(event);
    }

    private void setVideoRotation() {
        // Cycles the clip's extra rotation through 1, 2, 3 and back to 0. It swaps the window
        // between 1280x720 and 720x1280, then reconnects and regrabs the frame.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mNvsLiveWindow.getLayoutParams();
        if (mVideoRotation == 0) {
            mClip.setExtraVideoRotation(1);
            mVideoRotation = 1;
            lp.height = 720;
            lp.width = 1280;
        } else if (mVideoRotation == 1) {
            mClip.setExtraVideoRotation(2);
            mVideoRotation = 2;
            lp.height = 1280;
            lp.width = 720;
        } else if (mVideoRotation == 2) {
            mClip.setExtraVideoRotation(3);
            mVideoRotation = 3;
            lp.height = 720;
            lp.width = 1280;
        } else if (mVideoRotation == 3) {
            mClip.setExtraVideoRotation(0);
            mVideoRotation = 0;
            lp.height = 1280;
            lp.width = 720;
        }

        mNvsLiveWindow.setLayoutParams(lp);
        mNvsStreamingContext.connectTimelineWithLiveWindow(mTimeLine, mNvsLiveWindow);

        setCoverBitmap(mSelectTime);
    }

    /**
     * Turns the preview 90 degrees clockwise: 0 to 90 to 180 to 270 and back to 0. The cover
     * bitmap is rotated by the new absolute angle, and 360 equals no turn.
     */
    private void setLayoutRotation() {
        if (mLayoutRotation == 0) {
            animation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLayoutRotation = 90f;
            mVideoType = 2;
            videoRotation = 2;
            videoCover = rotateBitmap(mVideoCoverBitmap, 90f);
        } else if (mLayoutRotation == 90) {
            animation = new RotateAnimation(90, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLayoutRotation = 180f;
            mVideoType = 1;
            videoRotation = 1;
            videoCover = rotateBitmap(mVideoCoverBitmap, 180f);
        } else if (mLayoutRotation == 180) {
            animation = new RotateAnimation(180, 270, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLayoutRotation = 270f;
            mVideoType = 2;
            videoRotation = 2;
            videoCover = rotateBitmap(mVideoCoverBitmap, 270f);
        } else if (mLayoutRotation == 270) {
            animation = new RotateAnimation(270, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLayoutRotation = 0f;
            mVideoType = 1;
            videoRotation = 1;
            videoCover = rotateBitmap(mVideoCoverBitmap, 360f);
        }
        animation.setDuration(50);//设置动画持续时间
        // Fill-after keeps the container at the animation's final angle, since the animation alone
        // does not change the view's real rotation.
        animation.setFillAfter(true);
        mLayout.startAnimation(animation);

        // After the turn, the timeline is reconnected and the frame is grabbed again, because
        // rotateBitmap has just recycled the previous mVideoCoverBitmap.
        mNvsStreamingContext.connectTimelineWithLiveWindow(mTimeLine, mNvsLiveWindow);

        setCoverBitmap(mSelectTime);

        LogApp.e("右Rotation:", mLayoutRotation + "");
    }

    /**
     * Mirror of setLayoutRotation, turning 90 degrees counter-clockwise: 0 to 270 to 180 to 90 and
     * back to 0.
     */
    private void setLayoutRotationToLeft() {
        if (mLayoutRotation == 0) {
            animation = new RotateAnimation(0, 270, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLayoutRotation = 270f;
            mVideoType = 2;
            videoRotation = 2;
            videoCover = rotateBitmap(mVideoCoverBitmap, 270f);
        } else if (mLayoutRotation == 270) {
            animation = new RotateAnimation(270, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLayoutRotation = 180f;
            mVideoType = 1;
            videoRotation = 1;
            videoCover = rotateBitmap(mVideoCoverBitmap, 180f);
        } else if (mLayoutRotation == 180) {
            animation = new RotateAnimation(180, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLayoutRotation = 90f;
            mVideoType = 2;
            videoRotation = 2;
            videoCover = rotateBitmap(mVideoCoverBitmap, 90f);
        } else if(mLayoutRotation == 90){
            animation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mLayoutRotation = 0f;
            mVideoType = 1;
            videoRotation = 1;
            videoCover = rotateBitmap(mVideoCoverBitmap, 0f);
        }
        animation.setDuration(50);//设置动画持续时间
        animation.setFillAfter(true);
        mLayout.startAnimation(animation);

        mNvsStreamingContext.connectTimelineWithLiveWindow(mTimeLine, mNvsLiveWindow);

        setCoverBitmap(mSelectTime);
        LogApp.e("左Rotation:", mLayoutRotation + "");
    }

    /**
     * Returns a rotated copy of the bitmap; for example, a 1280x720 frame turned by 90 becomes
     * 720x1280. A null input returns null.
     */
    private Bitmap rotateBitmap(Bitmap bitmap, float rotates) {
        if (bitmap == null) {
            return null;
        }
        //旋转图片 动作
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.setRotate(rotates);
        Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, false);
        // Bitmap.createBitmap may hand back the source itself when nothing changes, for example
        // with a 0-degree turn. Only a distinct new bitmap lets the source be recycled, and
        // callers must not use the input after that.
        if (resizeBitmap.equals(bitmap)) {
            return resizeBitmap;
        } else {
            bitmap.recycle();
            return resizeBitmap;
        }
    }
}
