package lx.travel.live.widgets.timeSelect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging or flinging turns it; on rest it snaps to an item and
 * tells the listener which one is selected. When shown, it reports the item it starts on (the
 * dialogs keep the choice only from the listener); later changes made by the program (setData,
 * setItemIndex) are not reported, except a setData that drops the selected item.
 */
public abstract class AbstractWheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    public interface OnWheelChangeListener {
        void onWheelScrolling(float scrollOffsetY, float density);

        void onWheelSelected(int index, String data);

        void onWheelScrollStateChanged(int state);
    }

    /** An OnWheelChangeListener with empty callbacks. */
    public static class SimpleWheelChangeListener implements OnWheelChangeListener {
        @Override
        public void onWheelScrolling(float scrollOffsetY, float density) {
        }

        @Override
        public void onWheelSelected(int index, String data) {
        }

        @Override
        public void onWheelScrollStateChanged(int state) {
        }
    }

    protected List<String> data = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final float mTextSize;
    private OnWheelChangeListener mListener;
    private int mItemCount = 5;
    private int mItemSpace;
    private int mItemIndex = 0;
    /** Scroll position in pixels; item i is centred at offset i * itemHeight. */
    private float mOffset = 0;
    private float mLastY;
    private VelocityTracker mVelocityTracker;
    private ValueAnimator mAnimator;

    public AbstractWheelPicker(Context context) {
        this(context, null);
    }

    public AbstractWheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mTextSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        mItemSpace = (int) (16 * mDensity);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mListener != null && mItemIndex < data.size()) {
            mListener.onWheelSelected(mItemIndex, data.get(mItemIndex));
        }
    }

    /**
     * Replaces the items; the selected index is kept when it still exists. Otherwise the wheel
     * moves to the last item and, once shown, reports it (e.g. day 31 becomes day 30).
     */
    public void setData(List<String> list) {
        data = list == null ? new ArrayList<String>() : list;
        boolean dropped = mItemIndex >= data.size();
        setItemIndex(Math.min(mItemIndex, Math.max(0, data.size() - 1)));
        requestLayout();
        if (dropped && isAttachedToWindow() && mListener != null && mItemIndex < data.size()) {
            mListener.onWheelSelected(mItemIndex, data.get(mItemIndex));
        }
    }

    public List<String> getData() {
        return data;
    }

    /** Redraws after the list given to setData was changed in place. */
    public void notifidataChanged() {
        setItemIndex(Math.min(mItemIndex, Math.max(0, data.size() - 1)));
    }

    /** Number of visible items. */
    public void setItemCount(int count) {
        mItemCount = count;
        requestLayout();
    }

    /** Gap between items, in pixels. */
    public void setItemSpace(int space) {
        mItemSpace = space;
        mOffset = mItemIndex * getItemHeight();
        requestLayout();
    }

    public void setItemIndex(int index) {
        if (index < 0 || index >= data.size()) {
            index = 0;
        }
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mItemIndex = index;
        mOffset = index * getItemHeight();
        invalidate();
    }

    public int getItemIndex() {
        return mItemIndex;
    }

    /** Selects the item whose number (the text without its unit, e.g. 1990 for "1990年") is value. */
    public void setCurrentItem(int value) {
        for (int i = 0; i < data.size(); i++) {
            String digits = data.get(i).replaceAll("\\D", "");
            if (digits.length() > 0 && Integer.parseInt(digits) == value) {
                setItemIndex(i);
                return;
            }
        }
    }

    /** Fills the wheel with the numbers from..to, each followed by unit. */
    protected void setRange(int from, int to, String unit) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i + unit);
        }
        setData(list);
    }

    private float getItemHeight() {
        return mTextSize + mItemSpace;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (getItemHeight() * mItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float cx = getWidth() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + i * itemHeight - mOffset;
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * mItemCount / 2f));
            boolean selected = Math.abs(y - centerY) < itemHeight / 2;
            mPaint.setTextSize(mTextSize * (1f - 0.2f * distance));
            mPaint.setColor(selected ? 0xff333333 : 0xff999999);
            mPaint.setAlpha((int) (255 * (1f - 0.6f * distance)));
            canvas.drawText(data.get(i), cx, y - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = event.getY();
                notifyState(SCROLL_STATE_DRAGGING);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollBy(mLastY - event.getY());
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getYVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                // A fling travels on for a third of a second at its speed.
                float target = mOffset - velocity / 3f;
                snapTo(Math.round(target / getItemHeight()));
                return true;
            default:
                return true;
        }
    }

    private void scrollBy(float dy) {
        float max = (data.size() - 1) * getItemHeight();
        mOffset = Math.max(0, Math.min(max, mOffset + dy));
        if (mListener != null) {
            mListener.onWheelScrolling(mOffset, mDensity);
        }
        invalidate();
    }

    /** Turns the wheel to the item and reports it once there. */
    protected void snapTo(int index) {
        final int target = Math.max(0, Math.min(data.size() - 1, index));
        notifyState(SCROLL_STATE_SCROLLING);
        mAnimator = ValueAnimator.ofFloat(mOffset, target * getItemHeight());
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mOffset = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mCancelled) {
                    return;
                }
                mItemIndex = target;
                mOffset = target * getItemHeight();
                invalidate();
                if (mListener != null) {
                    mListener.onWheelSelected(target, data.get(target));
                }
                notifyState(SCROLL_STATE_IDLE);
            }
        });
        mAnimator.start();
    }

    private void notifyState(int state) {
        if (mListener != null) {
            mListener.onWheelScrollStateChanged(state);
        }
    }
}
