/*
 * Image span that centers its drawable on the text line and paints a short white label over it.
 * getSize reshapes the line's font metrics around the drawable's height and reports the drawable's
 * right edge as its width. draw translates the canvas so the drawable sits centered in the line,
 * draws it, then draws the text from setString at offsets scaled by the drawable width and line
 * height. Without a setString call the label is empty and its size 0. The static helpers sum
 * rounded-up glyph widths and map screen widths to font sizes.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class VerticalImageSpan extends ImageSpan {



    private Context mContext;
    String string = "";
    int textSize;
    boolean isChangeSize;

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);

    }

    public VerticalImageSpan(Context context, Drawable drawable) {
        super(drawable);
        mContext = context;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int drHeight_half = drHeight / 2;

            int fontHeight_half = fontHeight / 4;
            // The line is sized to the drawable, shifted up by a quarter of the font height:
            // drawable 40 high and font 32 give ascent and top -28, descent and bottom 12.
            int centerY = drHeight_half - fontHeight_half;
            fm.ascent = -drHeight_half - fontHeight_half;
            fm.descent = drHeight / 2 - fontHeight_half;

            fm.top = fm.ascent;
            fm.descent = centerY;
            fm.bottom = centerY;
        }
        // Width is the bounds' right edge, which equals the drawable width when its bounds start
        // at 0.
        return rect.right;
    }

    /**
     * 计算文字宽度（每个字符宽度向上取整后求和）
     */
    public static int getTextWidth(Paint paint, String text) {
        int width = 0;
        if (text != null && text.length() > 0) {
            int len = text.length();
            float[] widths = new float[len];
            paint.getTextWidths(text, widths);
            for (int j = 0; j < len; j++) {
                // Rounding each glyph up can exceed the measured total: two glyphs of 5.2 sum to
                // 12.
                width += (int) Math.ceil(widths[j]);
            }
        }
        return width;
    }

    public void setString(String txt, int txtSize, boolean isChangeSize) {
        string = txt;
        textSize = txtSize;
        this.isChangeSize = isChangeSize;
    }

    @Override

    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        //获取Drawable
        Drawable d = getDrawable();
        canvas.save();

        // 使图片垂直居中对齐文本
        int transY = (bottom - top - d.getBounds().bottom) / 2 + top;
        // A line from top 0 to bottom 60 with a drawable 40 high gives transY 10.
        canvas.translate(x, transY);
        d.draw(canvas);
        //画文字
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);

        // Holds the drawable's width; the label starts a third of it plus 8 pixels in.
        int totalHeight = d.getBounds().right - d.getBounds().left;
        int bottom1 = d.getBounds().bottom;
        int top1 = d.getBounds().top;
        int lengh = getTextWidth(paint, string);

        // Baselines depend on the line height: for a 60-pixel line and a drawable 90 wide the
        // label sits at x 38 with y 26 here, or y 32 in the other branch.
        if (isChangeSize) {
            // The coordinates are relative to the drawable after translate. y comes from the
            // line's height, not the drawable's height.
            canvas.drawText(string, totalHeight / 3  + 8, (bottom - top) / 3 + 6, paint);

        } else {
            canvas.drawText(string, totalHeight / 3 + 8, (bottom - top) / 2 + 2, paint);

        }
        canvas.restore();
    }

    /**
     * 适配TextView文字大小，根据屏幕分辨率
     */
    public static int adjustFontSize(int screenWidth) {
        // Thresholds are inclusive: width 720 gives 26 and 1080 gives 28.
        if (screenWidth <= 240) {

            return 18;
        } else if (screenWidth <= 320) {
            return 20;
        } else if (screenWidth <= 480) {
            return 22;

        } else if (screenWidth <= 540) {
            return 24;
        } else if (screenWidth <= 800) {
            return 26;
        } else {
            return 28;
        }
    }

    /**
     * 根据屏幕宽度返回文字大小
     */
    public   int adjustFontTrany(int screenWidth) {
        // Jumps from 19 to 36 above 800: width 1080 gives 36 and 1600 gives 40.
        if (screenWidth <= 240) {

            return 11;
        } else if (screenWidth <= 320) {
            return 13;
        } else if (screenWidth <= 480) {
            return 15;

        } else if (screenWidth <= 540) {
            return 17;
        } else if (screenWidth <= 800) {
            return 19;
        } else if (screenWidth <= 1440) {

            return 36;
        } else {

            return 40;
        }
    }
}
