/*
 * Lays out one comment once as a single-line StaticLayout and moves it left by a fixed pixel step
 * each time it is drawn. The drawing view sets its start point, calls doDraw every frame and drops
 * the item once isOut reports it fully past the left edge.
 */
package lx.travel.live.widgets.damkultem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A comment text that flies from right to left; speedFactor scales its speed.
 */
public class DanmakuItem implements IDanmakuItem {
    private static final float BASE_SPEED_DP = 1.5f;
    private final StaticLayout mLayout;
    private final float mSpeed;
    private float mX;
    private int mY;

    /**
     * textColorRes and underlineColorRes are colour resources, 0 for white text and no underline.
     */
    public DanmakuItem(Context context, CharSequence content, int startX, int startY, int textColorRes,
                       int underlineColorRes, float speedFactor) {
        float density = context.getResources().getDisplayMetrics().density;
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // Scaled pixels, so the text follows the user's font size setting.
        paint.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
        paint.setColor(textColorRes == 0 ? Color.WHITE : context.getResources().getColor(textColorRes));
        paint.setShadowLayer(2, 1, 1, 0x80000000);
        // A non-zero underline resource only turns underlining on, and the line is drawn in the
        // text colour.
        paint.setUnderlineText(underlineColorRes != 0);
        // The layout is as wide as the whole measured text, so the comment stays on one line; the
        // minimum of 1 keeps an empty text from giving a zero width.
        int width = (int) Math.ceil(Layout.getDesiredWidth(content, paint));
        mLayout = new StaticLayout(content, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // Pixels moved per frame: at density 3 and speedFactor 1 the item moves 4.5 px each frame.
        mSpeed = BASE_SPEED_DP * density * speedFactor;
        mX = startX;
        mY = startY;
    }

    @Override
    public void doDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(mX, mY);
        mLayout.draw(canvas);
        canvas.restore();
        // The item moves as it is drawn, so its speed on screen follows the frame rate.
        mX -= mSpeed;
    }

    @Override
    public void setStartPosition(int x, int y) {
        mX = x;
        mY = y;
    }

    @Override
    public boolean isOut() {
        // True only once the right edge has passed x = 0: a 200 px wide item is out when mX drops
        // below -200.
        return mX + mLayout.getWidth() < 0;
    }

    @Override
    public float getX() {
        return mX;
    }

    @Override
    public int getWidth() {
        return mLayout.getWidth();
    }

    @Override
    public int getHeight() {
        return mLayout.getHeight();
    }
}
