/*
 * Draws a rounded track, a filled bar for mProgress out of mMax, and optionally the percentage
 * centred on top. Each setter stores its value and invalidates, and onDraw derives everything from
 * the current size.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download bar of the update dialog, with an optional percentage in its middle.
 */
public class SoftUpdateView extends View {
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mMax = 100;
    private int mProgress = 0;
    private boolean mTextVisible = true;

    public SoftUpdateView(Context context) {
        this(context, null);
    }

    public SoftUpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackPaint.setColor(0xffe5e5e5);
        mBarPaint.setColor(0xfff45f5f);
        mTextPaint.setColor(0xff333333);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the height as corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mBackPaint);
        // A non-positive max draws an empty bar instead of dividing by zero, and progress above
        // max is capped at full; max 200 with progress 50 gives 0.25.
        float ratio = mMax <= 0 ? 0 : Math.min(1f, (float) mProgress / mMax);
        // The same rectangle is reused: only its right edge moves after the track is drawn.
        mRect.right = getWidth() * ratio;
        canvas.drawRoundRect(mRect, radius, radius, mBarPaint);
        if (mTextVisible) {
            float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
            // The percentage is truncated, so 0.999 shows 99% and only a full bar shows 100%.
            canvas.drawText((int) (ratio * 100) + "%", getWidth() / 2f, y, mTextPaint);
        }
    }
}
