/*
 * Stacks an ImageViewTouch under a ClipView, both filling the layout, and links them so that the
 * picture is kept covering the ClipView's frame. setImage fits a new bitmap afresh, and clip
 * renders the picture view into a bitmap the size of the frame.
 */
package lx.travel.live.widgets.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import lx.travel.live.widgets.clip.ClipView;
import lx.travel.live.widgets.clip.ImageViewTouch;

/**
 * A movable, zoomable picture under a square crop frame; clip() returns the part inside the frame.
 */
public class ClipImageLayout extends FrameLayout {
    private final ImageViewTouch mImageView;
    private final ClipView mClipView;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageViewTouch(context);
        mClipView = new ClipView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The ClipView is added second so it draws over the picture; both fill the layout, so the
        // frame's coordinates hold in the picture view as well.
        addView(mClipView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setmClipView(mClipView);
        mImageView.setupOnTouchListeners();
    }

    public void setImage(Bitmap bitmap) {
        mImageView.setImageBitmapResetBase(bitmap, true);
    }

    /** The picture inside the frame. */
    public Bitmap clip() {
        Rect frame = mClipView.getFrame();
        // The minimum of 1 avoids a zero-size bitmap when the frame is empty before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, frame.width()), Math.max(1, frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting the canvas by the frame's corner puts that corner at the bitmap's origin, so
        // drawing only the picture view leaves the part inside the frame, without the dimming or
        // border.
        canvas.translate(-frame.left, -frame.top);
        mImageView.draw(canvas);
        return bitmap;
    }
}
