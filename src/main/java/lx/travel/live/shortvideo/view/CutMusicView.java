/*
 * Range selector for trimming music: two draggable handles sit over a bar, mProgressView, and
 * their margins in pixels mark the cut. The left handle's leftMargin and the right handle's
 * rightMargin are copied into the bar's padding and turned into fractions of mCanSelectWidth,
 * which onLayout takes from the bar's width. setMusicDuration and each layout call resetValue to
 * derive the pixel size of a second and of the 15-second minimum gap. resetView places the handles
 * from a start and end time, while drags report new fractions through OnPercentListener.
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

import in.srain.cube.views.ptr.PtrFrameLayout;

import lx.travel.live.R;

/**
 * 自定义剪切音乐用控制View
 */
public class CutMusicView extends LinearLayout {
    //是否真实被触碰了
    private boolean isTouching = false;
    /**
     * Raw screen x of the last event, so each move applies only the step since the previous event.
     */
    private float mCurrentX;
    private LinearLayout mLeftSelectView;
    private LinearLayout mRightSelectView;

    /**
     * Static, so every instance shares the width from whichever instance last laid out with a
     * nonzero bar.
     */
    private static int mCanSelectWidth;//可选择的最大宽度
    private long mMusicDuration;
    private int mWidthByMs;//每秒表示的像素值
    private int mMinWidth;//最小选择的宽度，15秒

    private OnPercentListener mOnPercentListener;
    private ImageView mProgressView;


    public CutMusicView(Context context) {
        super(context);
        init(context);
    }

    public CutMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CutMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.cut_music_layout, this);
        //左边的箭头
        mLeftSelectView = (LinearLayout) findViewById(R.id.view_img_pointer_left);
        //右边的箭头
        mRightSelectView = (LinearLayout) findViewById(R.id.view_img_pointer_right);
        //左边滑动箭头触碰事件
        mLeftSelectView.setOnTouchListener(mOnTouchListener);
        //右边滑动箭头触碰事件
        mRightSelectView.setOnTouchListener(mOnTouchListener);
        //显示的背景线
        mProgressView = findViewById(R.id.progress_view);

    }

    public View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A second press while a handle is held is refused, so only one handle moves
                    // at a time.
                    if (isTouching) {
                        return false;
                    }
                    isTouching = true;
                    //禁用下拉刷新
                    if (getParent().getParent().getParent().getParent().getParent() instanceof PtrFrameLayout) {
                        PtrFrameLayout refreshLayout = (PtrFrameLayout) getParent().getParent().getParent().getParent().getParent();
                        refreshLayout.setEnabled(false);
                    }
                    //禁止父布局拦截触摸事件
                    getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);

                    mCurrentX = motionEvent.getRawX();

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Undoes each step of ACTION_DOWN, then reports the release through onUpEvent.
                    isTouching = false;
                    //恢复下拉刷新
                    if (getParent().getParent().getParent().getParent().getParent() instanceof PtrFrameLayout) {
                        PtrFrameLayout refreshLayout = (PtrFrameLayout) getParent().getParent().getParent().getParent().getParent();
                        refreshLayout.setEnabled(true);
                    }
                    //恢复父布局拦截触摸事件
                    getParent().getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    getParent().getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    if(mOnPercentListener != null){
                        mOnPercentListener.onUpEvent();
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouchMove(view, motionEvent);
                    break;
            }
            // Every handled event is consumed, so the handle keeps receiving the rest of the
            // gesture.
            return true;
        }
    };


    /**
     * touch事件变化处理,确定左边和右边的百分比
     *
     * @param view
     * @param ev
     */
    public void handleTouchMove(View view, MotionEvent ev) {
        float newX = ev.getRawX();//计算现在的x比上一次移动的距离
        float dx = newX - mCurrentX;
        mCurrentX = newX;
        if (view.getId() == R.id.view_img_pointer_left) {//我所在的是左边
            RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) mLeftSelectView.getLayoutParams();
            int left = leftParams.leftMargin;
            int rightLeft = getRightSelectViewLeft();
            // Only rightward moves are limited by the gap. Take width 600, right margin 100
            // (rightLeft 500), left margin 300 and mMinWidth 150. A step of +80 would leave 120,
            // so dx becomes 50 and the margin 350, leaving exactly 150.
            if (dx > 0) {//向右移动中
                //左边与右边之间至少保留mMinWidth
                if (rightLeft - (left + dx) < mMinWidth) {
                    dx = rightLeft - left - mMinWidth;
                }
            }

            leftParams.leftMargin = (int) (leftParams.leftMargin + dx);
            // Leftward moves stop at 0; no other bound applies.
            if (leftParams.leftMargin <= 0) {
                leftParams.leftMargin = 0;
            }
            view.setLayoutParams(leftParams);
            mProgressView.setPadding(leftParams.leftMargin, 0, mProgressView.getPaddingRight(), 0);

            if (mOnPercentListener != null) {
                // Fraction of the bar before the left handle, for example 350 / 600 ≈ 0.583.
                float percent = (float) leftParams.leftMargin / mCanSelectWidth;
                mOnPercentListener.onLeftPercentChanged(percent);
            }
        } else if (view.getId() == R.id.view_img_pointer_right) {//我所在的是右边

            RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) mRightSelectView.getLayoutParams();
            int right = rightParams.rightMargin;
            int leftRight = getLeftSelectViewRight();

            // Mirror of the left case. Take width 600, left margin 100 (leftRight 500), right
            // margin 300 and mMinWidth 150. A step of -80 would leave 120, so dx becomes -50 and
            // the right margin 350.
            if (dx < 0) {//向左移动中
                //右边与左边之间至少保留mMinWidth
                if (leftRight - (right - dx) < mMinWidth) {
                    dx = mMinWidth - (leftRight - right);
                }
            }

            // dx is subtracted because a leftward move, with negative dx, must grow the right
            // margin.
            rightParams.rightMargin = (int) (rightParams.rightMargin - dx);
            if (rightParams.rightMargin <= 0) {
                rightParams.rightMargin = 0;
            }
            view.setLayoutParams(rightParams);
            mProgressView.setPadding(mProgressView.getPaddingLeft(), 0, rightParams.rightMargin, 0);
            if (mOnPercentListener != null) {
                float percent = (float) rightParams.rightMargin / mCanSelectWidth;
                // Reported as a position measured from the bar's start: a margin of 350 out of 600
                // gives 1 - 0.583 ≈ 0.417.
                mOnPercentListener.onRightPercentChanged(1.0f - percent);
            }
        }
    }

    /**
     * 获取右边控制箭头的左边位置的长度
     *
     * @return
     */
    private int getRightSelectViewLeft() {
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) mRightSelectView.getLayoutParams();
        // Where the right handle's margin begins, counted from the bar's start; this is the left
        // handle's upper limit.
        return mCanSelectWidth - rightParams.rightMargin;
    }

    /**
     * 获取左边控制箭头到右端的长度
     *
     * @return
     */
    private int getLeftSelectViewRight() {
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) mLeftSelectView.getLayoutParams();
        return mCanSelectWidth - leftParams.leftMargin;
    }




    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass. A width of 0, before the bar is measured, keeps the old
        // values.
        int width = mProgressView.getWidth();
        if(width > 0){
            mCanSelectWidth = width;
            resetValue();
        }
    }

    /**
     * 设置当前音乐时长
     * @param musicDuration
     */
    public void setMusicDuration(long musicDuration) {
        mMusicDuration = musicDuration;
        resetValue();
    }

    public void resetValue() {
        // A zero or negative duration returns early, which avoids dividing by zero and keeps the
        // previous sizes.
        if(mMusicDuration <= 0){
            return;
        }
        // Pixels per second of music: a 720 px bar and 48,000 ms give 720 / 48 = 15. The same bar
        // gives mMinWidth = round(720 * 15000 / 48000) = 225.
        mWidthByMs = Math.round(mCanSelectWidth / (mMusicDuration / 1000f));
        // The minimum selection is 15 seconds of bar. At 10 px per second, that is 150 px.
        // It is worked out from the unrounded per-second width, so rounding happens only once.
        mMinWidth = Math.round(mCanSelectWidth * 15000f / mMusicDuration);

    }

    /**
     * start and end are in the same unit as mMusicDuration. With 48,000, a 720 px bar, start
     * 12,000 and end 36,000, both margins come out at 180. Negative results are raised to 0, and
     * the listener is not notified.
     */
    public void resetView(long start, long end) {
        if(mMusicDuration <= 0){
            return;
        }
        // Dividing by mMusicDuration / 1f forces float division; long-only division would truncate
        // the fraction to 0.
        int left = Math.round((start / (mMusicDuration / 1f)) * mCanSelectWidth);
        if(left <= 0){
            left = 0;
        }

        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) mLeftSelectView.getLayoutParams();
        ll.leftMargin = left;
        mProgressView.setPadding(ll.leftMargin, 0, mProgressView.getPaddingRight(), 0);

        int right = Math.round((1f - (end / (mMusicDuration / 1f))) * mCanSelectWidth);
        if(right <= 0){
            right = 0;
        }

        RelativeLayout.LayoutParams rr = (RelativeLayout.LayoutParams) mRightSelectView.getLayoutParams();
        rr.rightMargin = right;
        mProgressView.setPadding(mProgressView.getPaddingLeft(), 0, rr.rightMargin, 0);

    }


    public void setOnPercentListener(OnPercentListener onPercentListener) {
        mOnPercentListener = onPercentListener;
    }

    /**
     * Both percent callbacks carry positions measured from the bar's start, running from 0 toward
     * 1. onUpEvent marks the end of a drag.
     */
    public interface OnPercentListener {
        void onLeftPercentChanged(float percent);

        void onRightPercentChanged(float percent);
        void onUpEvent();
    }


}
