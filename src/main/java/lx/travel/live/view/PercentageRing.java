/*
 * Draws a static progress ring: a faint full circle, a coloured arc over it for the current
 * percentage, and the number centred inside. setTargetPercent stores a clamped value and
 * invalidates, and onDraw recomputes the geometry from the current view size on every pass, so
 * nothing needs redoing after a resize.
 */
package lx.travel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress ring with the percentage written in its middle.
 */
public class PercentageRing extends View {
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent = 0;

    public PercentageRing(Context context) {
        this(context, null);
    }

    public PercentageRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * density);
        mRingPaint.setColor(0x33ffffff);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(4 * density);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(0xfff45f5f);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** 0..100 */
    public void setTargetPercent(int percent) {
        // Out-of-range input is clamped rather than rejected: 150 draws as 100 and -5 as 0.
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mRingPaint.getStrokeWidth();
        // The stroke straddles the oval's edge, so shrinking by one stroke width leaves half a
        // stroke of room on each side; a 100×80 view with an 8 px stroke gets a 72 px circle at
        // left 14, top 4.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mOval.set(left, top, left + size, top + size);
        canvas.drawOval(mOval, mRingPaint);
        // The arc starts at the top (-90°) and sweeps clockwise; 25 percent sweeps 90°.
        canvas.drawArc(mOval, -90, 360f * mPercent / 100, false, mArcPaint);
        // Ascent is negative, so subtracting the mean of ascent and descent moves the baseline
        // down until the text sits centred vertically.
        float y = getHeight() / 2f - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(mPercent + "%", getWidth() / 2f, y, mTextPaint);
    }
}
