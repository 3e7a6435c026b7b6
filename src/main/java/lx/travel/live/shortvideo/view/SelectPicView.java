/*
 * Shows a video track's thumbnails stretched across the full screen width, with a fixed-width
 * selection window that the user drags sideways. setThumbList builds the thumbnail strip from the
 * track's clips. Touches on the window go through mOnTouchListener to handleTouchMove. It shifts
 * the window's left margin and resizes the two background images so they fill the space on either
 * side. It also reports the left edge to the listener as a fraction of screen width.
 */
package lx.travel.live.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.utils.DeviceInfoUtil;

/**
 * 视频编辑界面，片段选取编辑view
 */
public class SelectPicView extends LinearLayout {

    private LinearLayout mLlThumbLayout;
    private ImageView mIvLeftBg, mIvRightBg;//顶部原色背景
    private ImageView mChoiceCoverline;
    private int mSelectViewWidth;
    private int mScreenWidth;
    private float mCurrentX;
    private OnPercentChangeListener mOnPercentChangeListener;
    private boolean isTouching;

    public SelectPicView(Context context) {
        super(context);
        init(context);
    }

    public SelectPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectPicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Selection window width in pixels (55dp), used in every margin and background-width
        // calculation.
        mSelectViewWidth = DeviceInfoUtil.dip2px(context, 55);
        // Screen width, not the view's own width, is used throughout, so the thumbnail strip and
        // the drag limits assume the view spans the whole screen.
        mScreenWidth = DeviceInfoUtil.getScreenWidth(ThisApplication.getInstance());
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.select_pic_view_layout, this);
        mLlThumbLayout = (LinearLayout) findViewById(R.id.ll_thumb_layout);
        mIvLeftBg = findViewById(R.id.iv_left_bg);
        mIvRightBg = findViewById(R.id.iv_right_bg);
        mChoiceCoverline = findViewById(R.id.choice_coverline);
        mChoiceCoverline.setOnTouchListener(mOnTouchListener);
        // The cast requires the inflated layout to place choice_coverline inside a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChoiceCoverline.getLayoutParams();
        // The left background covers 0..leftMargin and the right one runs from the window's right
        // edge to the screen edge; e.g. screen 1080, window 165, margin 0 gives widths 0 and 915.
        mIvLeftBg.getLayoutParams().width = layoutParams.leftMargin;
        mIvRightBg.getLayoutParams().width = mScreenWidth - layoutParams.leftMargin - mSelectViewWidth;
    }

    public void setThumbList(NvsVideoTrack videoTrack) {
        // A null or clip-less track returns early and keeps any thumbnails already shown.
        if (videoTrack == null || videoTrack.getClipCount() <= 0) {
            return;
        }
        // Clears the previous strip so repeated calls replace it rather than stacking views.
        mLlThumbLayout.removeAllViews();
        NvsMultiThumbnailSequenceView mvThumbnailSequenceView = new NvsMultiThumbnailSequenceView(getContext());
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> tsDescList = new ArrayList<>();
        // One descriptor per clip, copying its timeline in/out points and source trim points.
        for (int i = 0; i < videoTrack.getClipCount(); i++) {
            NvsVideoClip clipInfo = videoTrack.getClipByIndex(i);
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc tsDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            tsDesc.mediaFilePath = clipInfo.getFilePath();
            tsDesc.inPoint = clipInfo.getInPoint();
            tsDesc.outPoint = clipInfo.getOutPoint();
            tsDesc.trimIn = clipInfo.getTrimIn();
            tsDesc.trimOut = clipInfo.getTrimOut();
            tsDescList.add(tsDesc);
        }
        mvThumbnailSequenceView.setThumbnailSequenceDescArray(tsDescList);
        mvThumbnailSequenceView.setThumbnailAspectRatio(1);
        mvThumbnailSequenceView.setScrollEnabled(false);
        // Pixels per microsecond chosen so the whole track fits the screen width; e.g. 1080 px
        // over 10,000,000 µs gives 0.000108. A zero duration yields 0 rather than dividing by
        // zero.
        double percent = videoTrack.getDuration() == 0 ? 0 : (mScreenWidth / (double) videoTrack.getDuration());
        mvThumbnailSequenceView.setPixelPerMicrosecond(percent);
        mLlThumbLayout.addView(mvThumbnailSequenceView, new LinearLayout.LayoutParams(mScreenWidth, LayoutParams.MATCH_PARENT));
    }


    private OnTouchListener mOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // While a drag is in progress, another ACTION_DOWN is refused by returning
                    // false.
                    if (isTouching) {
                        return false;
                    }
                    isTouching = true;
                    // Keeps the parent from taking over the gesture, so MOVE events keep coming
                    // here.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    // Raw screen X is used because the touched view itself moves, which would
                    // distort view-relative coordinates.
                    mCurrentX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(v, event);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // CANCEL and UP both end the drag and give interception back to the parent.
                    isTouching = false;
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            // Returning true keeps the rest of the gesture flowing to this listener.
            return true;
        }
    };

    /**
     * Applies the horizontal distance moved since the last event, then stores the new X as the
     * next reference point.
     */
    private void handleTouchMove(View v, MotionEvent event) {
        float newX = event.getRawX();
        float offset = newX - mCurrentX;
        mCurrentX = newX;
        if (v.getId() == R.id.choice_coverline) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChoiceCoverline.getLayoutParams();
            // The compound assignment truncates the float sum to int; e.g. margin 100 plus offset
            // 2.7 becomes 102.
            layoutParams.leftMargin += offset;
            // Clamps the margin to [0, screen − window]; with screen 1080 and window 165 the
            // largest value is 915.
            if (layoutParams.leftMargin <= 0) {
                layoutParams.leftMargin = 0;
            }
            if (layoutParams.leftMargin > mScreenWidth - mSelectViewWidth) {
                layoutParams.leftMargin = mScreenWidth - mSelectViewWidth;
            }
            mChoiceCoverline.setLayoutParams(layoutParams);
            // The background widths are changed in place and take effect in the layout requested
            // by setLayoutParams above.
            mIvLeftBg.getLayoutParams().width = layoutParams.leftMargin;
            mIvRightBg.getLayoutParams().width = mScreenWidth - layoutParams.leftMargin - mSelectViewWidth;
            if (mOnPercentChangeListener != null) {
                // Fraction = leftMargin / screen width; e.g. 540/1080 = 0.5. Because of the clamp
                // it never reaches 1 (at most 915/1080 ≈ 0.847).
                mOnPercentChangeListener.leftPercent((float) layoutParams.leftMargin / mScreenWidth);
            }

        }
    }

    public void setOnPercentChangeListener(OnPercentChangeListener onPercentChangeListener) {
        this.mOnPercentChangeListener = onPercentChangeListener;
    }

    /**
     * Receives the selection window's left edge as a fraction of screen width after each drag
     * step.
     */
    public interface OnPercentChangeListener {
        void leftPercent(float percent);
    }

}
