/*
 * Image view that clips everything its parent draws to the view bounds with rounded corners,
 * rebuilding the clip each frame so size changes are followed.
 */
package lx.travel.live.lib.fresco;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * A SimpleImageView with rounded corners.
 */
public class RoundImageView extends SimpleImageView {
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();
    private final float mRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Six density-independent pixels, fixed at construction: on a density-2 screen the corner
        // radius is 12 px.
        mRadius = 6 * context.getResources().getDisplayMetrics().density;
    }

    /** Loads the url into the view with the drawable while loading and on failure. */
    public void setImageResAndColorUrl(RoundImageView view, String url, int drawableRes) {
        // Loads into the view passed in, which need not be this one.
        view.setImageUrl(url, drawableRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        mClip.reset();
        mClip.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
