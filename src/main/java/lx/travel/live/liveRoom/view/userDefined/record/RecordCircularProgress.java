/*
 * Draws a recording progress ring: a full circle in bgPaint as the track, then an arc in
 * progressPaint whose sweep is progress/max of 360 degrees. setMax and setProgress store their
 * value under the object's lock and call postInvalidate, so they can be called off the UI thread,
 * and onDraw redraws from the stored values.
 */
package lx.travel.live.liveRoom.view.userDefined.record;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形录制进度条: a ring that fills clockwise from the top as progress goes from 0 to max.
 */
public class RecordCircularProgress extends View {

    private int max = 100;
    private int progress;
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public RecordCircularProgress(Context context) {
        this(context, null);
    }

    public RecordCircularProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is 4dp in pixels, e.g. 12px at density 3, and both paints share it.
        float stroke = 4 * context.getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#66FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FF3B5C"));
    }

    /**
     * A max of 0 or less makes onDraw skip the progress arc and draw only the track.
     */
    public synchronized void setMax(int max) {
        this.max = max;
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Negative values throw; values above max are clamped, e.g. 150 with max 100 stores 100.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        this.progress = Math.min(progress, max);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval's edge, so insetting by half the width keeps it inside
        // the view, e.g. a 12px stroke gives a 6px inset.
        float half = bgPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        if (max > 0) {
            // -90 starts at twelve o'clock and the arc grows clockwise; 360f forces float math, so
            // progress 25 of 100 sweeps 90 degrees with no integer truncation.
            canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
        }
    }
}
