/*
 * Draws one line of text and scrolls it left in a loop. Each frame, onDraw paints two copies a gap
 * apart, advances the offset and, while rolling, requests the next frame.
 */
package lx.travel.live.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One line of text that scrolls to the left in a loop while rolling.
 */
public class MarqueeView extends View {
    private static final float SPEED_DP = 1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mSpeed;
    private String mContent = "";
    private float mOffset = 0;
    private boolean mRolling = true;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        // About 1 dp per frame, converted to pixels for the screen density.
        mSpeed = SPEED_DP * getResources().getDisplayMetrics().density;
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        mOffset = 0;
        requestLayout();
        invalidate();
    }

    public void stopRoll() {
        mRolling = false;
    }

    public void continueRoll() {
        mRolling = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        // The width takes whatever size the parent offers; the height is one line of text plus
        // vertical padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = mPaint.measureText(mContent);
        float gap = getWidth() / 3f;
        // Places the baseline so the glyphs sit centred vertically. Ascent is negative, so
        // subtracting half of ascent plus descent moves the baseline below the middle.
        float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(mContent, -mOffset, y, mPaint);
        canvas.drawText(mContent, -mOffset + textWidth + gap, y, mPaint);
        // Empty text, or a call to stopRoll, ends the frame loop here; continueRoll restarts it
        // through invalidate.
        if (mRolling && textWidth > 0) {
            // The offset wraps at one text width plus the gap, the point where the second copy
            // stands where the first began, so the loop shows no jump. Example: text 300 px wide
            // in a 600 px view gives a 200 px gap, so an offset of 499 plus a 2 px step becomes 1.
            mOffset = (mOffset + mSpeed) % (textWidth + gap);
            postInvalidateOnAnimation();
        }
    }
}
