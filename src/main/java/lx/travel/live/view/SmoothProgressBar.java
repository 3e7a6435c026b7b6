/*
 * Horizontal progress bar drawn as two rectangles: onDraw fills the left part, in proportion to
 * current over max progress, with the reach colour and the remainder with the unreach colour.
 * Colours are read from XML attributes once in init, where the paints and rectangles are also
 * created and then reused on every draw. setCurrentProgress triggers a redraw but setMaxProgress
 * does not, so a new maximum shows only on the next draw.
 */
package lx.travel.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import lx.travel.live.R;

public class SmoothProgressBar extends View {

    private float mCurrentProgress;

    private float mMaxProgress;

    private int mProgressReachColor = Color.RED;

    private int mProgressUnreachColor = Color.BLUE;

    private Paint mReachPaint;

    private RectF mReachRectF;

    private Paint mUnReachPaint;

    private RectF mUnReachRectF;

    public SmoothProgressBar(Context context) {
        super(context);
        // A maximum of 1 lets callers pass progress as a fraction without ever setting a maximum.
        mMaxProgress = 1L;
        init(context, null);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxProgress = 1L;
        init(context, attrs);
    }

    public SmoothProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxProgress = 1L;
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.smoothProgressBar);
            if (typedArray != null) {
                // attribute indices within R.styleable.smoothProgressBar: 0 = reach color, 1 = unreach color
                mProgressReachColor = typedArray.getInt(0, mProgressReachColor);
                mProgressUnreachColor = typedArray.getInt(1, mProgressUnreachColor);
                typedArray.recycle();
            }
        }
        mReachRectF = new RectF();
        mReachPaint = new Paint();
        mReachPaint.setColor(mProgressReachColor);
        mUnReachRectF = new RectF();
        mUnReachPaint = new Paint();
        mUnReachPaint.setColor(mProgressUnreachColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A zero maximum would divide by zero below, so it is replaced with 1 and that replacement
        // is kept in the field.
        if (mMaxProgress == 0) {
            mMaxProgress = 1;
        }
        // Split point example: width 200, progress 30, max 120 gives 200 * 0.25 = 50 px of reach
        // colour, and the second rectangle covers the remaining 150 px.
        mReachRectF.set(0, 0,
                getWidth() * (mCurrentProgress / mMaxProgress),
                getHeight());
        canvas.drawRect(mReachRectF, mReachPaint);
        mUnReachRectF.set(getWidth() * (mCurrentProgress / mMaxProgress), 0,
                getWidth(), getHeight());
        canvas.drawRect(mUnReachRectF, mUnReachPaint);
    }

    public float getCurrentProgress() {
        return mCurrentProgress;
    }


    public void setMaxProgress(float maxProgress) {
        mMaxProgress = maxProgress;
    }

    public void setCurrentProgress(float currentProgress) {
        mCurrentProgress = currentProgress;
        invalidate();
    }
}
