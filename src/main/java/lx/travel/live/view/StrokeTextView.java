/*
 * Text view that can draw outlined text: when the stroke flag is set, onDraw renders the text
 * twice, first thickened and bold in the outer colour, then on top with the inner colour and
 * width. Each pass's colour goes through setTextColorUseReflection, which updates TextView's
 * internal current colour field as well as the shared paint. Flag, colours and widths come from
 * XML attributes in the constructor; the setters only change fields and do not request a redraw.
 */
package lx.travel.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.reflect.Field;

import lx.travel.live.R;

public class StrokeTextView extends TextView {

    /**内部颜色*/
    private int mInnerColor;

    /**外圈颜色*/
    private int mOuterColor;

    /**
     * 是否显示描边效果
     */
    private boolean isStrokeFlag = false;

    /**
     * 描边的宽度
     */
    private float mOutWidth;

    /**
     * 内层宽度
     */
    private float mInnerWidth;

    /**
     * The TextView's own paint from getPaint(), so style changes made here apply to what
     * super.onDraw draws.
     */
    private TextPaint m_TextPaint;

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        m_TextPaint = getPaint();

        // attribute indices within R.styleable.stroke_text_view
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.stroke_text_view);
        mInnerColor = typedArray.getColor(3, 0xffffff);
        mOuterColor = typedArray.getColor(0, 0xffffff);
        isStrokeFlag = typedArray.getBoolean(2, false);
        mOutWidth = typedArray.getDimensionPixelOffset(4, 0);
        mInnerWidth = typedArray.getDimensionPixelOffset(1, 0);
        typedArray.recycle();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (isStrokeFlag) {
            // Outer pass: stroke width and FILL_AND_STROKE widen each glyph outward, so the later
            // inner pass leaves a rim of this colour visible around it.
            setTextColorUseReflection(mOuterColor);
            m_TextPaint.setStrokeWidth(mOutWidth);
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(true);
            m_TextPaint.setShadowLayer(1, 0, 0, Color.TRANSPARENT);

            super.onDraw(canvas);

            // The paint is switched to the inner settings here, so the super.onDraw below draws
            // the inner layer over the outline.
            setTextColorUseReflection(mInnerColor);
            m_TextPaint.setStrokeWidth(mInnerWidth);
            m_TextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            m_TextPaint.setFakeBoldText(false);
            m_TextPaint.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
        }
        // With the flag off this is the only pass and the text draws normally.
        super.onDraw(canvas);

    }

    /**
     * TextView draws with the colour held in mCurTextColor, so the field is written directly;
     * calling setTextColor from onDraw would request another redraw. If the field cannot be found
     * or set, the stack trace is printed and only the paint colour changes.
     */
    private void setTextColorUseReflection(int color) {
        Field textColorField;
        try {
            textColorField = TextView.class.getDeclaredField("mCurTextColor");
            textColorField.setAccessible(true);
            textColorField.set(this, color);
            textColorField.setAccessible(false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        m_TextPaint.setColor(color);
    }

    public int getmInnerColor() {
        return mInnerColor;
    }

    public void setmInnerColor(int mInnerColor) {
        this.mInnerColor = mInnerColor;
    }

    public int getmOuterColor() {
        return mOuterColor;
    }

    public void setmOuterColor(int mOuterColor) {
        this.mOuterColor = mOuterColor;
    }

    public boolean isStrokeFlag() {
        return isStrokeFlag;
    }

    public void setStrokeFlag(boolean isStrokeFlag) {
        this.isStrokeFlag = isStrokeFlag;
    }

    public float getmOutWidth() {
        return mOutWidth;
    }

    public void setmOutWidth(float mOutWidth) {
        this.mOutWidth = mOutWidth;
    }

    public float getmInnerWidth() {
        return mInnerWidth;
    }

    public void setmInnerWidth(float mInnerWidth) {
        this.mInnerWidth = mInnerWidth;
    }
}
