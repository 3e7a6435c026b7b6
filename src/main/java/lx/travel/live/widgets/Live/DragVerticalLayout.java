/*
 * Lets its single child be dragged vertically with a ViewDragHelper and, on release, settles it
 * off the top, off the bottom, or back to rest. dispatchTouchEvent first runs onDragWayTouch,
 * which marks a gesture Vertical once vertical travel beats horizontal travel by more than 60
 * pixels. onInterceptTouchEvent claims the gesture only when dragging is enabled and the way is
 * Vertical. ViewDragCallBack records the child's top and, on release, compares it with
 * finishAnchor to pick a settle target and notify the DragCallBack, while computeScroll advances
 * the settle animation frame by frame.
 */
package lx.travel.live.widgets.Live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import lx.travel.live.utils.LogApp;

public class DragVerticalLayout extends FrameLayout {

    private final String TAG = DragVerticalLayout.class.getSimpleName();
    DragCallBack mDragCallBack;
    boolean isDragAble = false;
    /**
     * Fraction of the height used as the default release threshold: a 1000-pixel-tall layout gets
     * finishAnchor 40.
     */
    private static final float BACK_FACTOR = 0.04f;
    private View target;
    private final ViewDragHelper mViewDrag;
    /**
     * Previous height from onSizeChanged; onViewReleased leaves the child in place when the
     * offset's magnitude equals it.
     */
    private int oldmViewH = 0;
    /**
     * Direction decided by onDragWayTouch; Vertical makes onInterceptTouchEvent take the gesture.
     * It is reset to Nothing on down, up, cancel and after a settling release.
     */
    private DragWay mRealDragWay = DragWay.Nothing;
    /**
     * True once the current gesture has been classified, so later moves are not tested again.
     */
    private boolean isGetDragWay = false;
    private int mViewH = 0;
    /**
     * Last helper state seen; 0 is ViewDragHelper.STATE_IDLE.
     */
    private int draggingState = 0;
    /**
     * Child's top as reported by the helper; with no top padding it is 0 at rest, negative above
     * and positive below.
     */
    private int draggingOffset;
    private float finishAnchor = 0;
    float mDownFocusX = 0;
    float mDownFocusY = 0;

    /**
     * Point of the latest down; moves are measured from it and it is not updated on move, so
     * distances are total travel since the touch began.
     */
    float mLastFocusX = 0;
    float mLastFocusY = 0;

    public void setDragCallBack(DragCallBack mDragCallBack) {
        this.mDragCallBack = mDragCallBack;
    }

    public void setDragAble(boolean dragAble) {
        isDragAble = dragAble;
    }

    public DragVerticalLayout(Context context) {
        super(context);
        // Sensitivity 0.5 doubles the helper's touch slop, so a drag needs twice the system slop
        // to start.
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
    }

    public DragVerticalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
    }

    public DragVerticalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewDrag = ViewDragHelper.create(this, 0.5f, new ViewDragCallBack());
    }

    /**
     * 修改此值为回弹稳定区域的实际高度
     */
    public void setFinishAnchor(float anchor) {
        // onSizeChanged overwrites this value with 4% of the new height, so a value set here holds
        // only until the next size change.
        finishAnchor = anchor;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Only child 0 is measured, laid out and dragged, so a second child is rejected outright.
        if (getChildCount() > 1) {
            throw new IllegalStateException("SwipeBackLayout must contains only one direct child.");
        }

        if (getChildCount() > 0) {

            // The child is measured exactly to the padded content box, ignoring its own layout
            // params; 1080x1920 with 20 padding on every side gives 1040x1880.
            final int measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            final int measuredHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

            final int childWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
            final int childHeightSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);

            getChildAt(0).measure(childWidthSpec, childHeightSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drag range and default anchor follow the new height; h = 1920 gives finishAnchor 76.8.
        mViewH = h;
        oldmViewH = oldh;
        finishAnchor = h * BACK_FACTOR;
    }

    private int getDragRange() {
        return mViewH;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) throws OutOfMemoryError, IndexOutOfBoundsException {
        // Classifying before the event reaches the intercept and the children lets
        // onInterceptTouchEvent rely on mRealDragWay for this same event.
        onDragWayTouch(ev);
        return super.dispatchTouchEvent(ev);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isDragAble) {
            // Every event reaches the helper here so it tracks the down point and pointer ids even
            // before the gesture counts as vertical.
            mViewDrag.shouldInterceptTouchEvent(ev);
            // Moves go to processTouchEvent only once the gesture is vertical; down, up and other
            // non-cancel actions always do, so the helper already has the start point.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mRealDragWay == DragWay.Vertical) {
                        mViewDrag.processTouchEvent(ev);
                    }

                    break;


                default:
                    mViewDrag.processTouchEvent(ev);

            }

            // Returning true takes the rest of the gesture away from the child, which receives a
            // cancel.
            if (mRealDragWay == DragWay.Vertical) {
                return true;
            }
        }
        // Exceptions thrown by FrameLayout's interception are logged and treated as not
        // intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        }catch (Exception e){
            LogApp.e(TAG, "IllegalArgumentException 错误被活捉了！");
            e.printStackTrace();
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With dragging enabled every event is consumed, so this view keeps receiving the rest of
        // the gesture.
        if (isDragAble) {
            mViewDrag.processTouchEvent(event);
            return true;
        }
        try {
            return super.onTouchEvent(event);
        }catch (Exception e){
            LogApp.e(TAG, "IllegalArgumentException 错误被活捉了！");
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // target is only assigned here, so capture and the reset methods depend on the child being
        // present when inflation finishes.
        if (target == null) {
            target = getChildAt(0);
        }
    }

    @Override
    public void computeScroll() {
        // Each call advances the settle by one frame; re-posting continues until the helper
        // reports it has stopped.
        if (mViewDrag.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class ViewDragCallBack extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the first child can be captured.
            return child == target;
        }


        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // No vertical limit is applied, so the child can be dragged or settled fully out of
            // view.
            return top;
        }


        @Override
        public int getViewVerticalDragRange(View child) {
            // A nonzero range lets the helper treat vertical movement as a drag and scales the
            // settle duration.
            return mViewH;
        }

        @Override
        public void onViewDragStateChanged(int state) {


            if (state == draggingState) { // no change
                return;
            }
            if ((draggingState == ViewDragHelper.STATE_DRAGGING || draggingState == ViewDragHelper.STATE_SETTLING)
                    && state == ViewDragHelper.STATE_IDLE) {

                // the view stopped from moving.
                getDragRange();
            }


            // Stored so the next call can detect a transition.
            draggingState = state;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {


            // Only the vertical position matters; the default horizontal clamp keeps left at 0.
            draggingOffset = top;

        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Releasing ends the classification so the next gesture is decided afresh.
            isGetDragWay = false;
            // These early returns leave mRealDragWay untouched; the next down resets it.
            if (draggingOffset == 0) {
                return;
            }
            // An offset equal to a full old or current height means the child already rests out of
            // view after an earlier settle, so it stays there; with height 1920, an offset of
            // -1920 returns here.
            if (oldmViewH != 0 && Math.abs(oldmViewH) - Math.abs(draggingOffset) == 0) {
                return;
            }


            if (Math.abs(draggingOffset) - Math.abs(getDragRange()) == 0) {
                return;
            }
            if (draggingOffset - getDragRange() == 0) {
                return;
            }
            // With anchor 76.8, an offset of -100 settles to -height and reports top end, 100
            // settles to +height and reports bottom end, and 50 slides back to 0. The callback
            // fires when the settle starts, not when it ends.
            if (draggingOffset < -finishAnchor) {


                smoothScrollToY(-mViewH);
                if (mDragCallBack != null) {
                    mDragCallBack.DragToTopEnd();
                }

            } else if (draggingOffset > finishAnchor) {
                smoothScrollToY(mViewH);
                if (mDragCallBack != null) {
                    mDragCallBack.DragToBottonEnd();
                }

            } else {
                smoothScrollToY(0);
            }
            mRealDragWay = DragWay.Nothing;

        }
    }

    /**
     * Returns the child to top 0 from code; the invalidations trigger computeScroll, which drives
     * the slide.
     */
    public void MoveBack() {
        if (mViewDrag != null && target != null) {
            mViewDrag.captureChildView(target, 0);  // 将此View的触摸事件全权交给mViewDrag处理.

            boolean result = mViewDrag.smoothSlideViewTo(target, 0, 0);
            if (result) {
                ViewCompat.postInvalidateOnAnimation(target);
            }
            postInvalidate();
        }
    }


    /**
     * Same slide as MoveBack but without capturing the child first; postInvalidate runs even when
     * there is no target.
     */
    public void resetPostion() {
        if (mViewDrag != null && target != null) {
            boolean result = mViewDrag.smoothSlideViewTo(target, 0, 0);

            if (result) {

                ViewCompat.postInvalidateOnAnimation(target);
            }
        }
        postInvalidate();

    }

    /**
     * The helper allows settleCapturedViewAt only during onViewReleased, which is the only caller
     * here; x stays 0.
     */
    private void smoothScrollToY(int yend) {
        if (mViewDrag.settleCapturedViewAt(0, yend)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }


    /**
     * Called from dispatchTouchEvent for every event, before interception.
     */
    public void onDragWayTouch(MotionEvent ev) {


        switch (ev.getAction()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            // A new touch clears the previous classification and records the start point.
            case MotionEvent.ACTION_DOWN:
                mLastFocusX = ev.getX();
                mLastFocusY = ev.getY();
                mRealDragWay = DragWay.Nothing;
                isGetDragWay = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                //提起
            case MotionEvent.ACTION_UP:
                mRealDragWay = DragWay.Nothing;
                break;
            case MotionEvent.ACTION_CANCEL:
                mRealDragWay = DragWay.Nothing;
                break;
            case MotionEvent.ACTION_MOVE:

                // dx and dy are total travel since the down, not per-move deltas.
                float offsetY = ev.getY() - mLastFocusY;
                float dx = Math.abs(ev.getX() - mLastFocusX);
                float dy = Math.abs(offsetY);
                if (!isGetDragWay) {
                    // dx 10 with dy 75 is vertical; dx 10 with dy 65 is not yet, and later moves
                    // keep testing until one passes.
                    boolean isVertical = dy > dx + 60;
                    if (isVertical) {
                        isGetDragWay = true;
                        mRealDragWay = DragWay.Vertical;
                        return;
                    }
                    // Until then the way stays Nothing, so interception keeps passing moves to the
                    // child.
                    mRealDragWay = DragWay.Nothing;

                }


                break;

            default:
                break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop();
        final int measuredWidth = getMeasuredWidth();
        final int measuredHeight = getMeasuredHeight();


        if (getChildCount() == 0) {
            return;
        }

        final View child = getChildAt(0);
        int viewWidth = measuredWidth - getPaddingLeft() - getPaddingRight();
        int viewHeight = measuredHeight - getPaddingTop() - getPaddingBottom();
        // Any layout pass puts the child back at the padded origin, so a relayout during or after
        // a drag moves it back to rest.
        child.layout(childLeft, childTop, viewWidth + childLeft, viewHeight + childTop);

    }

}
