package lx.travel.live.widgets;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A placeholder drawable for images inside text; it draws the picture handed to it once loaded.
 */
public class GBitmapDrawable extends BitmapDrawable {
    private Drawable mDrawable;

    @SuppressWarnings("deprecation")
    public GBitmapDrawable() {
        super();
    }

    public void setmGrawable(Drawable drawable) {
        mDrawable = drawable;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mDrawable != null) {
            mDrawable.draw(canvas);
        }
    }
}
