/*
 * Draws a row of LENGTH square boxes over an EditText whose own text, background and cursor are
 * made invisible. onDraw skips the superclass and puts a dot in each box up to the current text
 * length, which the length filter caps at LENGTH.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A 4-digit password entry drawn as four boxes, each showing a dot once filled.
 */
public class PasswordView extends EditText {
    private static final int LENGTH = 4;
    private final Paint mBoxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(Color.TRANSPARENT);
        mBoxPaint.setStyle(Paint.Style.STROKE);
        mBoxPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mBoxPaint.setColor(0xffcccccc);
        mDotPaint.setColor(0xff333333);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float gap = 10 * getResources().getDisplayMetrics().density;
        // Each box is the smaller of its share of the width and the height less one stroke; a
        // 300×60 view at density 2 (gap 20, stroke 4) gives min(60, 56) = 56.
        float size = Math.min((getWidth() - gap * (LENGTH - 1)) / LENGTH, getHeight() - mBoxPaint.getStrokeWidth());
        // Centres the whole row: with those numbers left = (300 − 224 − 60) / 2 = 8.
        float left = (getWidth() - size * LENGTH - gap * (LENGTH - 1)) / 2;
        float top = (getHeight() - size) / 2;
        int filled = getText() == null ? 0 : getText().length();
        for (int i = 0; i < LENGTH; i++) {
            float x = left + i * (size + gap);
            canvas.drawRect(x, top, x + size, top + size, mBoxPaint);
            if (i < filled) {
                // The dot radius is an eighth of the box side, 7 px for a 56 px box.
                canvas.drawCircle(x + size / 2, top + size / 2, size / 8, mDotPaint);
            }
        }
    }
}
