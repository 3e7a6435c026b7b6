package lx.travel.live.widgets.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;
import lx.travel.live.utils.FileUtil;
import lx.travel.live.utils.LogApp;

/**
 * The cover frame laid over a video picture: a window the user drags up and down, outside of which
 * the picture is dimmed. getEpVideo writes the part of the video inside the frame out as the cover
 * video.
 */
public class DragViewForCuttingVideo extends View {
    /** Where the cover video is written. */
    public static final String OUT_PATH = "/storage/emulated/0/BEIJING_LIVE/Record/out.mp4";
    private static final float FRAME_RATIO = 9f / 16f;

    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mFrame = new RectF();
    private String mVideoPath;
    private float mLastY;

    public DragViewForCuttingVideo(Context context) {
        this(context, null);
    }

    public DragViewForCuttingVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xffffffff);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setVideoPath(String videoPath) {
        mVideoPath = videoPath;
    }

    /** Writes the part of the video inside the frame to OUT_PATH and adds it to the gallery. */
    public void getEpVideo(final Activity activity) {
        if (mVideoPath == null) {
            return;
        }
        EpVideo epVideo = new EpVideo(mVideoPath);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mVideoPath);
        float width = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        float height = Float.parseFloat(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        try {
            retriever.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The picture is shown fitted into this view and centred, as the live window shows it; the
        // frame is taken from view coordinates to the video's pixels, within the picture.
        float scale = Math.min(getWidth() / width, getHeight() / height);
        float left = (getWidth() - width * scale) / 2;
        float top = (getHeight() - height * scale) / 2;
        float x = Math.max(0, (mFrame.left - left) / scale);
        float y = Math.max(0, (mFrame.top - top) / scale);
        epVideo.crop(Math.min(width, (mFrame.right - left) / scale) - x,
                Math.min(height, (mFrame.bottom - top) / scale) - y, x, y);
        EpEditor.OutputOption option = new EpEditor.OutputOption(OUT_PATH);
        EpEditor.exec(epVideo, option, new OnEditorListener() {
            @Override
            public void onSuccess() {
                FileUtil.flushFile(OUT_PATH);
            }

            @Override
            public void onFailure() {
                LogApp.e("DragViewForCuttingVideo", "cover video failed");
            }

            @Override
            public void onProgress(float progress) {
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float frameHeight = Math.min(h, w * FRAME_RATIO);
        float top = (h - frameHeight) / 2;
        mFrame.set(0, top, w, top + frameHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mLastY;
                dy = Math.max(-mFrame.top, Math.min(getHeight() - mFrame.bottom, dy));
                mFrame.offset(0, dy);
                mLastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), mFrame.top, mShadePaint);
        canvas.drawRect(0, mFrame.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(mFrame, mFramePaint);
    }
}
