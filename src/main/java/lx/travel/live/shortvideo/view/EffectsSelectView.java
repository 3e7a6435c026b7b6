/*
 * Shows the video's thumbnails across the screen, with a draggable progress line and a coloured
 * progress bar over them. Touches on the thumbnail strip move the line. Down notifies the
 * listener; each move shifts the line's left margin by the change in raw x, clamps it inside the
 * screen and reports its position as a fraction of the screen width. Callers can also place the
 * line with setProgressMarginLeft, and the remaining public methods pass progress values straight
 * to the ColorProgressBar.
 */
package lx.travel.live.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.view.ColorProgressBar;

public class EffectsSelectView extends LinearLayout {

    private int mScreenWidth;
    private LinearLayout mLlThumbLayout;
    private ImageView mIvProgressLine;
    /**
     * Width of the progress line (5dp); the line's left margin never exceeds mScreenWidth minus
     * this width, so the line stays fully on screen.
     */
    private int mSelectViewWidth;
    private float mCurrentX;
    private OnPercentChangeListener mOnPercentChangeListener;
    private ColorProgressBar mColorProgressBar;
    /**
     * Set on ACTION_DOWN and cleared on up or cancel; while it is set, a further down is refused.
     */
    private boolean isTouching;

    public EffectsSelectView(Context context) {
        super(context);
        init(context);
    }

    public EffectsSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EffectsSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSelectViewWidth = DeviceInfoUtil.dip2px(context, 5);
        mScreenWidth = DeviceInfoUtil.getScreenWidth(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.effects_select_view, this);
        mLlThumbLayout = (LinearLayout) findViewById(R.id.ll_thumb_layout);
        mLlThumbLayout.setOnTouchListener(mOnTouchListener);
        mIvProgressLine = (ImageView) findViewById(R.id.iv_progress_flag);
        mColorProgressBar = (ColorProgressBar) findViewById(R.id.clor_progress_bar);
    }

    /**
     * Replaces the strip with one thumbnail sequence view covering all clips of the track, scaled
     * so the track's duration spans mScreenWidth; a null or empty track changes nothing.
     */
    public void setThumbList(NvsVideoTrack videoTrack) {
        if(videoTrack == null){
            return;
        }
        if(videoTrack.getClipCount() > 0) {
            mLlThumbLayout.removeAllViews();
            NvsMultiThumbnailSequenceView thumbSequenceView = new NvsMultiThumbnailSequenceView(getContext());
            ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbSequenceDescArray = new ArrayList<>();
            for (int i = 0; i < videoTrack.getClipCount(); i++) {
                NvsVideoClip videoClip = videoTrack.getClipByIndex(i);
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc tsDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                tsDesc.mediaFilePath = videoClip.getFilePath();
                tsDesc.inPoint = videoClip.getInPoint();
                tsDesc.outPoint = videoClip.getOutPoint();
                tsDesc.trimIn = videoClip.getTrimIn();
                tsDesc.trimOut = videoClip.getTrimOut();
                thumbSequenceDescArray.add(tsDesc);
            }
            thumbSequenceView.setThumbnailSequenceDescArray(thumbSequenceDescArray);
            thumbSequenceView.setThumbnailAspectRatio(1.0f);//缩略图的宽高比
            thumbSequenceView.setScrollEnabled(false);
            double usPerPixel;
            // A zero-length track gets a scale of 0 rather than a division by zero.
            if (videoTrack.getDuration() == 0) {
                usPerPixel = 0;
            } else {
                usPerPixel = mScreenWidth / (double) videoTrack.getDuration();//像素/us
            }
            thumbSequenceView.setPixelPerMicrosecond(usPerPixel);//设置每微秒占多少像素

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            mLlThumbLayout.addView(thumbSequenceView, linearParams);
        }
    }

    /**
     * Clamps the requested margin to the range 0 to mScreenWidth - mSelectViewWidth; on a 1080px
     * screen with a 15px line, 2000 becomes 1065 and -20 becomes 0. The listener is not notified.
     */
    public void setProgressMarginLeft(int marginLeft) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvProgressLine.getLayoutParams();
        if (marginLeft <= 0) {
            marginLeft = 0;
        }
        if (marginLeft > mScreenWidth - mSelectViewWidth) {
            marginLeft = mScreenWidth - mSelectViewWidth;
        }
        layoutParams.leftMargin = marginLeft;
        mIvProgressLine.setLayoutParams(layoutParams);
    }

    public void setMaxProgress(long time) {
        mColorProgressBar.setMaxProgress(time);
    }

    public void setBaseValue(float baseValue) {
        mColorProgressBar.setBaseValue(baseValue);
    }

    public void setStartProgress(long begin, int color) {
        mColorProgressBar.setStartProgress(begin, color);
    }

    public void setCurrentProgress(long currentProgress) {
        mColorProgressBar.setCurrentProgress(currentProgress);
    }

    /**
     * Removes the most recently added child of the progress bar; nothing happens when it has none.
     */
    public void removeLastProgressView() {
        if(mColorProgressBar != null && mColorProgressBar.getChildCount() > 0) {
            mColorProgressBar.removeViewAt(mColorProgressBar.getChildCount() - 1);
        }
    }

    public void setProgressVisibility(int visibility) {
        mColorProgressBar.setVisibility(visibility);
    }

    private View.OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(isTouching){
                        return false;
                    }
                    isTouching = true;
                    // Stops parents from intercepting while the line is dragged; interception is
                    // allowed again on up or cancel.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    mCurrentX = event.getRawX();
                    if(mOnPercentChangeListener != null){
                        mOnPercentChangeListener.down();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(event);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    isTouching = false;
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return true;
        }
    };

    /**
     * Example: with the line at 500 and the finger moving 40px right, the margin becomes 540 and
     * the reported fraction is 540 / 1080 = 0.5. Because of the clamp, the fraction never reaches
     * 1; its largest value is (mScreenWidth - mSelectViewWidth) / mScreenWidth.
     */
    private void handleTouchMove(MotionEvent event) {
        float x = event.getRawX();
        float deltaX = x - mCurrentX;
        mCurrentX = x;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvProgressLine.getLayoutParams();
        layoutParams.leftMargin = (int) (layoutParams.leftMargin + deltaX);
        if (layoutParams.leftMargin <= 0) {
            layoutParams.leftMargin = 0;
        }
        if (layoutParams.leftMargin > mScreenWidth - mSelectViewWidth) {
            layoutParams.leftMargin = mScreenWidth - mSelectViewWidth;
        }
        mIvProgressLine.setLayoutParams(layoutParams);
        if (mOnPercentChangeListener != null) {
            float percent = (float) layoutParams.leftMargin / mScreenWidth;
            mOnPercentChangeListener.leftPercent(percent);
        }
    }

    public void setOnPercentChangeListener(OnPercentChangeListener onPercentChangeListener) {
        mOnPercentChangeListener = onPercentChangeListener;
    }

    /**
     * down fires when a drag begins; leftPercent gives the line's left margin divided by the
     * screen width after each move.
     */
    public interface OnPercentChangeListener {
        void leftPercent(float percent);
        void down();
    }

}
