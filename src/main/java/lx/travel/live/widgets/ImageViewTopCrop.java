/*
 * Scales its picture to cover the whole view, centred horizontally and pinned to the top, by
 * computing an image matrix. The matrix is rebuilt both when the drawable changes and when the
 * view's frame is set, since a drawable can arrive before layout while the size is still zero.
 * setImageUrl loads through Glide into a target that sets the drawable and then runs the callback.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * An ImageView that fills its width and keeps the top of the picture (the bottom is cut).
 */
public class ImageViewTopCrop extends ImageView {

    public interface LoadFinishCallBack {
        void loadFinish();
    }

    public ImageViewTopCrop(Context context) {
        super(context);
        // The MATRIX scale type is what makes setImageMatrix take effect.
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** Loads the url; the callback runs once the picture is shown. */
    public void setImageUrl(String url, final LoadFinishCallBack callBack) {
        Glide.with(getContext()).load(url).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                setImageDrawable(resource);
                if (callBack != null) {
                    callBack.loadFinish();
                }
            }
        });
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        // Recomputed after the superclass stores the new bounds, so getWidth and getHeight are
        // current.
        updateMatrix();
        return changed;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    private void updateMatrix() {
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or without a sized drawable, there is nothing to scale; the later
        // setFrame call retries.
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || viewWidth <= 0) {
            return;
        }
        // The larger ratio makes the picture cover both dimensions: a 400×300 view and a 200×300
        // picture give max(2, 1) = 2, a 400×600 image whose bottom 300 px are cut.
        float scale = Math.max((float) viewWidth / d.getIntrinsicWidth(), (float) viewHeight / d.getIntrinsicHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // Only x is shifted, centring any sideways overflow; vertically the image starts at the
        // top. An 800×200 picture in that view scales by 1.5 to 1200 px wide and shifts by -400.
        matrix.postTranslate((viewWidth - d.getIntrinsicWidth() * scale) / 2f, 0);
        setImageMatrix(matrix);
    }
}
