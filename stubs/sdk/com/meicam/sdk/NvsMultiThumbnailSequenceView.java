// Stand-in for the Meishe (Meicam) video SDK class NvsMultiThumbnailSequenceView: a strip of video thumbnails along a time axis.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Draws each sequence as a row of tiles from its inPoint to its outPoint, placed by
 * pixelPerMicrosecond, with each tile as wide as the view's height times the aspect ratio. A tile
 * shows the frame at trimIn plus its offset in time, probed through NvsStreamingContext and cached
 * by path and time. Changing the sequences, the aspect or the scale clears that cache.
 */
public class NvsMultiThumbnailSequenceView extends View {

    public static class ThumbnailSequenceDesc {
        public String mediaFilePath;
        public long inPoint;
        public long outPoint;
        public long trimIn;
        public long trimOut;
    }

    private ArrayList<ThumbnailSequenceDesc> descs = new ArrayList<ThumbnailSequenceDesc>();
    private float aspectRatio = 9f / 16f;
    private int fillMode;
    private double pixelPerMicrosecond = 72.0 / 1000000;
    private boolean scrollEnabled = true;
    private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private final Rect src = new Rect();
    private final Rect dst = new Rect();

    public NvsMultiThumbnailSequenceView(Context context) {
        super(context);
    }

    public NvsMultiThumbnailSequenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThumbnailSequenceDescArray(ArrayList<ThumbnailSequenceDesc> descArray) {
        descs = descArray == null ? new ArrayList<ThumbnailSequenceDesc>() : descArray;
        cache.clear();
        invalidate();
    }

    /** Thumbnail width over height. */
    public void setThumbnailAspectRatio(float ratio) {
        aspectRatio = ratio;
        cache.clear();
        invalidate();
    }

    /** 0 stretches each frame into its tile, 1 crops it to fill the tile. */
    public void setThumbnailImageFillMode(int mode) {
        fillMode = mode;
        invalidate();
    }

    public void setPixelPerMicrosecond(double value) {
        pixelPerMicrosecond = value;
        cache.clear();
        invalidate();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The strip does not scroll in this stand-in; touches pass through when scrolling is off.
        return scrollEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        int tile = Math.max(1, (int) (h * aspectRatio));
        if (h == 0 || pixelPerMicrosecond <= 0) {
            return;
        }
        for (ThumbnailSequenceDesc desc : descs) {
            int left = (int) (desc.inPoint * pixelPerMicrosecond);
            int right = (int) (desc.outPoint * pixelPerMicrosecond);
            for (int x = left; x < right; x += tile) {
                // Each tile shows the frame at its left edge.
                long t = desc.trimIn + (long) ((x - left) / pixelPerMicrosecond);
                Bitmap frame = frameAt(desc.mediaFilePath, t);
                if (frame == null) {
                    continue;
                }
                dst.set(x, 0, Math.min(x + tile, right), h);
                if (fillMode == 1) {
                    cropTo(frame, dst.width(), h);
                    canvas.drawBitmap(frame, src, dst, null);
                } else {
                    canvas.drawBitmap(frame, null, dst, null);
                }
            }
        }
    }

    private Bitmap frameAt(String path, long t) {
        String key = path + '@' + t;
        if (!cache.containsKey(key)) {
            cache.put(key, NvsStreamingContext.probeFrame(path, t));
        }
        return cache.get(key);
    }

    private void cropTo(Bitmap frame, int w, int h) {
        float scale = Math.max(w / (float) frame.getWidth(), h / (float) frame.getHeight());
        int sw = (int) (w / scale);
        int sh = (int) (h / scale);
        int l = (frame.getWidth() - sw) / 2;
        int t = (frame.getHeight() - sh) / 2;
        src.set(l, t, l + sw, t + sh);
    }
}
