/*
 * Lets the user pick a time range over a strip of video thumbnails by dragging two handles, whose
 * margins inside a RelativeLayout mark the start and the end. setVideoDuration must run with a
 * positive duration before any drag, because resetView sets the pixel scale, the minimum and
 * maximum selected widths and the starting handle positions. Both handles share one touch
 * listener. It records the raw x on down and passes each move to handleTouchMove, which clamps the
 * gap between the handles and moves the dragged handle. It then resizes the border padding and the
 * shaded side views and reports percentages, the selected span and the in and out points to the
 * OnPercentListener. setThumbList fills the strip with thumbnails from a video track.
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
import lx.travel.live.shortvideo.config.ShortVideoConfigValues;
import lx.travel.live.utils.DeviceInfoUtil;

public class CutVideoView extends LinearLayout {

    private View mLeftBg;
    private View mRightBg;
    private ImageView mLeftSelectView;
    private ImageView mRightSelectView;
    private RelativeLayout mRlBorderLayout;
    private LinearLayout mLlThumbLayout;
    private int mScreenWidth;
    private float mCurrentX;
    /**
     * Smallest margin either handle keeps from its screen edge (10dp); percentages and the in
     * point are measured from it.
     */
    private int mViewLeftRightMinMargin;
    private int mSelectViewWidth;
    /**
     * Bounds, in pixels, on the gap between the two handles; both are set in resetView from
     * mWidthByMs.
     */
    private int mMinWidth;
    private int mMaxWidth;
    /**
     * Screen width minus both handles and both minimum margins: the pixel span that maps to the
     * whole video.
     */
    private int mCanSelectWidth;
    /**
     * Pixels per thousand units of mVideoDuration, at least 1 once resetView has run; pixel
     * distances are divided by it to give times.
     */
    private int mWidthByMs;
    private long mVideoDuration;
    /**
     * Start and end of the selection, counted in mWidthByMs steps and updated by handleTouchMove.
     */
    private long inPoint,outPoint;

    /**
     * True while one handle is being dragged; a second ACTION_DOWN during that drag is refused, so
     * the shared mCurrentX is not overwritten.
     */
    private boolean isTouching = false;
    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(isTouching){
                        return false;
                    }
                    isTouching = true;
                    // Keeps scrolling parents from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Raw screen x is used because the handle moves under the finger, which would
                    // shift view-local coordinates between events.
                    mCurrentX = event.getRawX();
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    isTouching = false;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    if (mOnPercentListener != null) {
                        mOnPercentListener.onUpEvent();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(view, event);
                    break;
            }
            return true;
        }
    };

    public long getInPoint() {
        return inPoint;
    }

    public void setInPoint(long inPoint) {
        this.inPoint = inPoint;
    }

    public long getOutPoint() {
        return outPoint;
    }

    public void setOutPoint(long outPoint) {
        this.outPoint = outPoint;
    }

    public CutVideoView(Context context) {
        super(context);
        init(context);
    }

    public CutVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cut_video_view_layout, this);
        mLeftSelectView = (ImageView) findViewById(R.id.iv_left_select);
        mRightSelectView = (ImageView) findViewById(R.id.iv_right_select);
        mRlBorderLayout = (RelativeLayout) findViewById(R.id.rl_border_layout);
        mLlThumbLayout = (LinearLayout) findViewById(R.id.ll_thumb_layout);
        mLeftBg = findViewById(R.id.left_bg);
        mRightBg = findViewById(R.id.right_bg);
        mLeftSelectView.setOnTouchListener(mOnTouchListener);
        mRightSelectView.setOnTouchListener(mOnTouchListener);

        mScreenWidth = DeviceInfoUtil.getScreenWidth(getContext());
        mViewLeftRightMinMargin = DeviceInfoUtil.dip2px(getContext(), 10);
        // Before layout the measured width is normally 0, so the 18dp fallback below is what
        // usually applies.
        mSelectViewWidth = mLeftSelectView.getMeasuredWidth();
        if (mSelectViewWidth == 0) {
            mSelectViewWidth = DeviceInfoUtil.dip2px(getContext(), 18);
        }
        // Example: a 1080px screen with 54px handles and 30px margins gives 1080 - 108 - 60 =
        // 912px.
        mCanSelectWidth = mScreenWidth - mSelectViewWidth * 2 - mViewLeftRightMinMargin * 2;//可供选择的宽度
    }

    /**
     * The step is the change in raw x since the previous event. For either handle, the gap between
     * the handles equals mScreenWidth minus both handle widths and both margins. The step is cut
     * so that this gap stays between mMinWidth and mMaxWidth, and then the margin is floored at
     * mViewLeftRightMinMargin.
     */
    public void handleTouchMove(View view, MotionEvent event) {
        float x = event.getRawX();
        float deltaX = x - mCurrentX;
        mCurrentX = x;

        if (view.getId() == R.id.iv_left_select) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLeftSelectView.getLayoutParams();
            int leftMargin = layoutParams.leftMargin;
            int selectViewLeft = getRightSelectViewLeft();
            // Moving the left handle right shrinks the gap. For example, with a gap of 200,
            // mMinWidth 150 and deltaX 80, the gap would become 120, so deltaX becomes 50 and the
            // gap lands on 150. Moving left grows the gap, which is capped at mMaxWidth the same
            // way.
            if (deltaX > 0 && selectViewLeft - mSelectViewWidth - (leftMargin + deltaX) < mMinWidth) {//向右滑动
                deltaX = selectViewLeft - mSelectViewWidth - leftMargin - mMinWidth;
            } else if (deltaX < 0 && selectViewLeft - mSelectViewWidth - (leftMargin + deltaX) > mMaxWidth) {//向左滑动
                deltaX = selectViewLeft - mSelectViewWidth - leftMargin - mMaxWidth;
            }
            layoutParams.leftMargin = (int) (layoutParams.leftMargin + deltaX);
            if (layoutParams.leftMargin <= mViewLeftRightMinMargin) {
                layoutParams.leftMargin = mViewLeftRightMinMargin;
            }
            view.setLayoutParams(layoutParams);
            // The border frame's left padding follows the handle so the highlighted area spans the
            // selection, and the left shade covers what lies before the handle.
            mRlBorderLayout.setPadding(layoutParams.leftMargin, 0, mRlBorderLayout.getPaddingRight(), 0);
            mLeftBg.getLayoutParams().width = layoutParams.leftMargin - mSelectViewWidth - mViewLeftRightMinMargin;

            if (mOnPercentListener != null) {
                // Fraction of the selectable width to the left of the handle, e.g. (330 - 30) /
                // 912 ≈ 0.33.
                float percent = (float) (layoutParams.leftMargin - mViewLeftRightMinMargin) / mCanSelectWidth;
                mOnPercentListener.onLeftPercentChanged(percent);
                // The gap in pixels divided by mWidthByMs gives the selected span; integer
                // division drops any partial step, e.g. 450 / 30 = 15.
                int rightMargin = (selectViewLeft - mSelectViewWidth - layoutParams.leftMargin) / mWidthByMs;
                mOnPercentListener.onSelectTime(rightMargin);
                // The in point counts mWidthByMs steps from the minimum margin to the left handle.
                long in =  ((layoutParams.leftMargin - mViewLeftRightMinMargin) / mWidthByMs);
                setInPoint(in);
            }
        } else if (view.getId() == R.id.iv_right_select) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightSelectView.getLayoutParams();
            int rightMargin = layoutParams.rightMargin;

            int rightViewRight = getLeftSelectViewRight();
            // For the right handle, a leftward step raises rightMargin and shrinks the gap, so it
            // is clamped at mMinWidth; a rightward step is clamped at mMaxWidth.
            if (deltaX < 0 && rightViewRight - mSelectViewWidth - (rightMargin - deltaX) < mMinWidth) {//向左滑动
                deltaX = mMinWidth - (rightViewRight - rightMargin - mSelectViewWidth);
            } else if (deltaX > 0 && rightViewRight - mSelectViewWidth - (rightMargin - deltaX) > mMaxWidth) {//向右滑动
                deltaX = mMaxWidth - (rightViewRight - rightMargin - mSelectViewWidth);
            }
            // The step is subtracted because rightMargin is measured from the right edge, so
            // moving right lowers it.
            layoutParams.rightMargin = (int) (layoutParams.rightMargin - deltaX);
            if (layoutParams.rightMargin <= mViewLeftRightMinMargin) {
                layoutParams.rightMargin = mViewLeftRightMinMargin;
            }
            view.setLayoutParams(layoutParams);
            mRlBorderLayout.setPadding(mRlBorderLayout.getPaddingLeft(), 0, layoutParams.rightMargin, 0);
            mRightBg.getLayoutParams().width = layoutParams.rightMargin - mSelectViewWidth - mViewLeftRightMinMargin;
            if (mOnPercentListener != null) {
                float percent = (float) (layoutParams.rightMargin - mViewLeftRightMinMargin) / mCanSelectWidth;
                // Reported as 1 minus the share to the right of the handle, giving the fraction of
                // the selectable width up to the right handle.
                mOnPercentListener.onRightPercentChanged(1 - percent);
                int rMargin = (rightViewRight - mSelectViewWidth - layoutParams.rightMargin) / mWidthByMs;
                mOnPercentListener.onSelectTime(rMargin);
                // The out point is the stored in point plus the selected span, so it relies on the
                // in point left by the last left-handle move.
                long out =  (rightViewRight - mSelectViewWidth - layoutParams.rightMargin) / mWidthByMs + getInPoint();
                setOutPoint(out);
            }
        }
    }

    /**
     * X of the right handle's left edge, assuming the border layout spans mScreenWidth;
     * subtracting the left handle's width and margin from it gives the gap.
     */
    private int getRightSelectViewLeft() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightSelectView.getLayoutParams();
        return mScreenWidth - mSelectViewWidth - layoutParams.rightMargin;
    }

    /**
     * mScreenWidth less one handle width and the left margin; subtracting the right handle's width
     * and margin gives the same gap that getRightSelectViewLeft yields from the other side.
     */
    private int getLeftSelectViewRight() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLeftSelectView.getLayoutParams();
        return mScreenWidth - mSelectViewWidth - layoutParams.leftMargin;
    }

    public void setVideoDuration(long videoDuration) {
        mVideoDuration = videoDuration;
        resetView();
    }

    /**
     * Places the left handle at the minimum margin and the right handle so that the gap equals
     * mMaxWidth. Example: 912px over a duration of 30000 gives round(912 / 30) = 30 px per step
     * and mMinWidth 150. When mMaxWidth exceeds the room available, the computed right margin
     * drops to the minimum and the whole width is selected.
     */
    private void resetView() {
        // A zero or negative duration leaves the view unchanged, which also avoids dividing by it
        // below.
        if (mVideoDuration <= 0) {
            return;
        }
        mWidthByMs = Math.max(1, Math.round(mCanSelectWidth / ((float) mVideoDuration / 1000)));
        mMinWidth = 5 * mWidthByMs;

        mMaxWidth = ((int) (ShortVideoConfigValues.MAX_RECORDING_TIME / 1000)) * mWidthByMs;

        RelativeLayout.LayoutParams leftLayoutParams = (RelativeLayout.LayoutParams) mLeftSelectView.getLayoutParams();
        leftLayoutParams.leftMargin = mViewLeftRightMinMargin;
        mLeftSelectView.setLayoutParams(leftLayoutParams);


        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) mRightSelectView.getLayoutParams();
        rightLayoutParams.rightMargin = mScreenWidth - mSelectViewWidth * 2 - mViewLeftRightMinMargin - mMaxWidth;
        if (rightLayoutParams.rightMargin <= mViewLeftRightMinMargin) {
            rightLayoutParams.rightMargin = mViewLeftRightMinMargin;
        }
        mRightSelectView.setLayoutParams(rightLayoutParams);

        mRlBorderLayout.setPadding(leftLayoutParams.leftMargin, 0, rightLayoutParams.rightMargin, 0);
        mLeftBg.getLayoutParams().width = leftLayoutParams.leftMargin - mSelectViewWidth - mViewLeftRightMinMargin;
        mRightBg.getLayoutParams().width = rightLayoutParams.rightMargin - mSelectViewWidth - mViewLeftRightMinMargin;
    }

    /**
     * Replaces the strip with one thumbnail sequence view built from every clip in the track; a
     * null track or a track with no clips leaves the strip as it was.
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
            thumbSequenceView.setThumbnailAspectRatio(1.0f);
            thumbSequenceView.setThumbnailImageFillMode(1);
            thumbSequenceView.setScrollEnabled(false);
            double usPerPixel;
            if (videoTrack.getDuration() == 0) {
                usPerPixel = 0;
            } else {
                // Screen pixels divided by the track duration, so the whole track fits exactly
                // mScreenWidth; a zero duration gives 0 instead of a division by zero.
                usPerPixel = mScreenWidth / (double) videoTrack.getDuration();//像素/us
            }
            thumbSequenceView.setPixelPerMicrosecond(usPerPixel);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(mScreenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            mLlThumbLayout.addView(thumbSequenceView, linearParams);
        }
    }

    /**
     * Callbacks from handle drags: percentages of the selectable width, the selected span in
     * mWidthByMs steps, and the finger lift.
     */
    public interface OnPercentListener {
        void onLeftPercentChanged(float percent);

        void onRightPercentChanged(float percent);

        void onSelectTime(int time);

        void onUpEvent();
    }

    private OnPercentListener mOnPercentListener;

    public void setOnPercentListener(OnPercentListener onPercentListener) {
        mOnPercentListener = onPercentListener;
    }
}
