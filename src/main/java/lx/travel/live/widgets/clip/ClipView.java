package lx.travel.live.widgets.clip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * The square crop frame over a picture: the picture outside the frame is dimmed. getBitmap cuts
 * what the window shows inside the frame.
 */
public class ClipView extends View {
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();

    public ClipView(Context context) {
        this(context, null);
    }

    public ClipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0xaa000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(0xffffffff);
        mBorderPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** The frame, in this view's coordinates: a centred square of the width, less a margin. */
    public Rect getFrame() {
        int margin = getWidth() / 20;
        int size = Math.min(getWidth(), getHeight()) - 2 * margin;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        mFrame.set(left, top, left + size, top + size);
        return mFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect f = getFrame();
        canvas.drawRect(0, 0, getWidth(), f.top, mShadePaint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), mShadePaint);
        canvas.drawRect(0, f.top, f.left, f.bottom, mShadePaint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, mShadePaint);
        canvas.drawRect(f, mBorderPaint);
    }

    /** What the window shows inside the frame, without the frame itself. */
    public Bitmap getBitmap(Activity activity) {
        return cutWindow(activity, this, getFrame());
    }

    /** Draws the activity's window without the overlay view and cuts the overlay's frame from it. */
    static Bitmap cutWindow(Activity activity, View overlay, Rect frame) {
        View decor = activity.getWindow().getDecorView();
        int[] overlayPos = new int[2];
        int[] decorPos = new int[2];
        overlay.getLocationInWindow(overlayPos);
        decor.getLocationInWindow(decorPos);
        Bitmap window = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        int visibility = overlay.getVisibility();
        overlay.setVisibility(INVISIBLE);
        decor.draw(new Canvas(window));
        overlay.setVisibility(visibility);
        int x = Math.max(0, overlayPos[0] - decorPos[0] + frame.left);
        int y = Math.max(0, overlayPos[1] - decorPos[1] + frame.top);
        int w = Math.max(1, Math.min(frame.width(), window.getWidth() - x));
        int h = Math.max(1, Math.min(frame.height(), window.getHeight() - y));
        Bitmap cut = Bitmap.createBitmap(window, x, y, w, h);
        if (cut != window) {
            window.recycle();
        }
        return cut;
    }
}
