/*
 * Keeps a full-width crop rectangle whose height is 9/16 of the width, centred when the view is
 * sized, and lets a vertical drag slide it within the view. onSizeChanged sets the rectangle,
 * onTouchEvent moves it and redraws, onDraw dims the bands above and below it and outlines it, and
 * getBitmap passes the same rectangle to ClipView.cutWindow. The rectangle is empty until the
 * first size change, so getBitmap needs a laid-out view.
 */
package lx.travel.live.widgets.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The cover frame laid over a picture: a full-width window the user drags up and down, outside of
 * which the picture is dimmed. getBitmap cuts what the window shows inside the frame.
 */
public class DragViewForCuttingPicture extends View {
    private static final float FRAME_RATIO = 9f / 16f;
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private float mLastY;

    public DragViewForCuttingPicture(Context context) {
        this(context, null);
    }

    public DragViewForCuttingPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(0xffffffff);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public Bitmap getBitmap(Activity activity) {
        return ClipView.cutWindow(activity, this, mFrame);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The height is 9/16 of the width, capped at the view height: a 1080 by 1920 view gives a
        // 607 px frame whose top is at 656.
        int frameHeight = (int) Math.min(h, w * FRAME_RATIO);
        int top = (h - frameHeight) / 2;
        mFrame.set(0, top, w, top + frameHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int dy = (int) (event.getY() - mLastY);
                // Clamps the step so the frame stays inside the view: it can rise at most top
                // pixels and sink at most the gap below its bottom.
                dy = Math.max(-mFrame.top, Math.min(getHeight() - mFrame.bottom, dy));
                mFrame.offset(0, dy);
                // The anchor moves only by the step actually applied. Finger travel past an edge
                // is not counted, so the frame waits until the finger comes back past where it
                // stopped, and the fraction dropped by the int cast is kept for the next move.
                mLastY += dy;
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
