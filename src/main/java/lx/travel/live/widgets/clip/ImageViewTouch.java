/*
 * Holds one Matrix that maps the bitmap into the view. resetBase sets it to a centred cover scale,
 * drags and pinches post translations and scales onto it, and keepCovering runs after each change
 * to push it back until the bitmap covers the target area. The target is the ClipView's frame once
 * that view is laid out, and the whole view otherwise. setupOnTouchListeners must be called before
 * gestures are followed. Rotating swaps in a turned copy of the bitmap and fits it again.
 */
package lx.travel.live.widgets.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * A picture that can be moved with one finger, zoomed with two and turned in steps of 90 degrees.
 * With a ClipView set, the picture always covers the clip frame.
 */
public class ImageViewTouch extends ImageView {
    /**
     * Limit on the x scale that pinching can reach; keepCovering may still scale past it when the
     * target needs more.
     */
    private static final float MAX_SCALE = 4f;
    private final Matrix mMatrix = new Matrix();
    private ClipView mClipView;
    private Bitmap mBitmap;
    private ScaleGestureDetector mScaleDetector;
    private float mLastX;
    private float mLastY;

    public ImageViewTouch(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setmClipView(ClipView clipView) {
        mClipView = clipView;
    }

    /** Shows the bitmap centred, scaled to cover the clip frame (or to fit the view). */
    public void setImageBitmapResetBase(Bitmap bitmap, boolean reset) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        // A new matrix or a reset request fits the picture again; otherwise the current zoom and
        // position carry over to the new bitmap. The fit is posted so that it runs after layout,
        // when the width and the frame are known.
        if (reset || mMatrix.isIdentity()) {
            post(new Runnable() {
                @Override
                public void run() {
                    resetBase();
                }
            });
        }
    }

    private void resetBase() {
        // Before layout the width is 0 and there is nothing to fit to, so the matrix is left as it
        // is.
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        RectF target = getTargetRect();
        // The larger of the two ratios makes the bitmap cover the target in both directions: a
        // 1000x500 bitmap over a 900x900 frame gets scale 1.8 and becomes 1800x900.
        float scale = Math.max(target.width() / mBitmap.getWidth(), target.height() / mBitmap.getHeight());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // Centres the scaled bitmap in the view; with a frame centred in a view of the same size,
        // covering in size then also means covering in place.
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2f, (getHeight() - mBitmap.getHeight() * scale) / 2f);
        setImageMatrix(mMatrix);
    }

    /** The area the picture must cover: the clip frame, or the whole view. */
    private RectF getTargetRect() {
        // A ClipView that is not laid out yet gives a zero-size frame, so the whole view is used
        // instead.
        if (mClipView != null && mClipView.getWidth() > 0) {
            return new RectF(mClipView.getFrame());
        }
        return new RectF(0, 0, getWidth(), getHeight());
    }

    /** Starts following drags and pinches. */
    public void setupOnTouchListeners() {
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float current = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Caps the factor so the x scale stays at MAX_SCALE: at scale 3.5 a factor of 1.2
                // is cut to about 1.14.
                if (current * factor > MAX_SCALE) {
                    factor = MAX_SCALE / current;
                }
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                keepCovering();
                return true;
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees every event first, so it can report whether a pinch is in
                // progress.
                mScaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastX = event.getX();
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves only with one finger and no pinch, so the focus shift of a pinch
                        // does not also drag the picture.
                        if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                            mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                            keepCovering();
                        }
                        // The anchor follows the finger even when no move was applied, so the next
                        // one-finger drag starts from where the finger is instead of jumping.
                        mLastX = event.getX();
                        mLastY = event.getY();
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // When one of two fingers lifts, the anchor goes to the finger that stays
                        // (index 1 if finger 0 lifted, else 0), so the next drag does not jump by
                        // the distance between the fingers.
                        mLastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                        mLastY = event.getY(event.getActionIndex() == 0 ? 1 : 0);
                        break;
                    default:
                        break;
                }
                // Consuming every event keeps the rest of the gesture coming to this listener.
                return true;
            }
        });
    }

    /** Turns the picture by degrees (a multiple of 90) and shows it anew. */
    public void rotationImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix rotate = new Matrix();
        rotate.postRotate(degrees);
        // Filtering smooths the turned pixels. A turn of 90 or 270 degrees swaps width and height,
        // so the picture is fitted again with reset true.
        Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), rotate, true);
        setImageBitmapResetBase(rotated, true);
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Reads only MSCALE_X; since only scales and translations are posted onto the matrix, this
        // is the uniform zoom.
        return values[Matrix.MSCALE_X];
    }

    /** Scales up and moves the picture back so that it covers the target area. */
    private void keepCovering() {
        if (mBitmap == null) {
            return;
        }
        RectF target = getTargetRect();
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.mapRect(image);
        // How much larger the picture must become to cover the target; 1 or less means it already
        // covers it.
        float minScale = Math.max(target.width() / image.width(), target.height() / image.height());
        if (minScale > 1f) {
            // Scales about the target centre, then maps the bitmap bounds again, because the edge
            // checks below need the new position.
            mMatrix.postScale(minScale, minScale, target.centerX(), target.centerY());
            image.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(image);
        }
        float dx = 0;
        float dy = 0;
        // Once the picture is at least as large as the target, at most one side per axis can be
        // short, so only that edge is pulled back: a picture whose left edge is at 120 over a
        // frame starting at 100 moves 20 px left.
        if (image.left > target.left) {
            dx = target.left - image.left;
        } else if (image.right < target.right) {
            dx = target.right - image.right;
        }
        if (image.top > target.top) {
            dy = target.top - image.top;
        } else if (image.bottom < target.bottom) {
            dy = target.bottom - image.bottom;
        }
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }
}
