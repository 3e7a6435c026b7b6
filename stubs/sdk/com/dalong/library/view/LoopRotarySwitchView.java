// Stand-in for the LoopRotarySwitchView library: a FrameLayout that sets its children round a tilted loop and can turn it one child at a time.
package com.dalong.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dalong.library.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * No touch handling is done here, so the loop turns only through auto rotation; in the library a
 * drag also turns it.
 */
public class LoopRotarySwitchView extends FrameLayout {

    public enum AutoScrollDirection {
        left, right
    }

    private final List<View> views = new ArrayList<View>();
    private float r = 200;
    private float loopRotationX;
    private float loopRotationZ;
    /** Turn of the loop in degrees; child i sits at angle + i * 360 / n, 0 being the front. */
    private float angle;
    private long autoRotationTime = 3000;
    private boolean autoRotation;
    private AutoScrollDirection autoScrollDirection = AutoScrollDirection.left;
    private OnItemSelectedListener onItemSelectedListener;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!autoRotation || views.isEmpty()) {
                return;
            }
            float step = 360f / views.size();
            angle += autoScrollDirection == AutoScrollDirection.left ? -step : step;
            placeChildren();
            int front = Math.round(-angle / step) % views.size();
            if (front < 0) {
                front += views.size();
            }
            if (onItemSelectedListener != null) {
                onItemSelectedListener.selected(front, views.get(front));
            }
            if (autoRotation) {
                postDelayed(this, autoRotationTime);
            }
        }
    };

    public LoopRotarySwitchView(Context context) {
        super(context);
    }

    public LoopRotarySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoopRotarySwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public List<View> getViews() {
        return views;
    }

    public LoopRotarySwitchView setR(float r) {
        this.r = r;
        placeChildren();
        return this;
    }

    /** Tilt of the loop towards the viewer, in degrees. */
    public LoopRotarySwitchView setLoopRotationX(float degrees) {
        loopRotationX = degrees;
        placeChildren();
        return this;
    }

    /** Turn of the whole loop in the screen plane, in degrees. */
    public LoopRotarySwitchView setLoopRotationZ(float degrees) {
        loopRotationZ = degrees;
        placeChildren();
        return this;
    }

    public LoopRotarySwitchView setAutoScrollDirection(AutoScrollDirection direction) {
        autoScrollDirection = direction;
        return this;
    }

    /** Milliseconds between two turns of one child. */
    public LoopRotarySwitchView setAutoRotationTime(long millis) {
        autoRotationTime = millis;
        return this;
    }

    public LoopRotarySwitchView setAutoRotation(boolean enabled) {
        if (autoRotation == enabled) {
            return this;
        }
        autoRotation = enabled;
        removeCallbacks(turn);
        if (enabled) {
            postDelayed(turn, autoRotationTime);
        }
        return this;
    }

    public boolean isAutoRotation() {
        return autoRotation;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        views.clear();
        for (int i = 0; i < getChildCount(); i++) {
            views.add(getChildAt(i));
        }
        placeChildren();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    /** Moves each child to its point on the loop, nearer ones larger and drawn on top. */
    private void placeChildren() {
        int n = views.size();
        double tiltX = Math.toRadians(loopRotationX);
        double turnZ = Math.toRadians(loopRotationZ);
        for (int i = 0; i < n; i++) {
            View child = views.get(i);
            double a = Math.toRadians(angle + i * 360f / n);
            double x = r * Math.sin(a);
            double z = r * Math.cos(a);
            double y = -z * Math.sin(tiltX);
            z = z * Math.cos(tiltX);
            float scale = (float) ((z + 2 * r) / (3 * r));
            child.setTranslationX((float) (x * Math.cos(turnZ) - y * Math.sin(turnZ)));
            child.setTranslationY((float) (x * Math.sin(turnZ) + y * Math.cos(turnZ)));
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationZ((float) z);
        }
    }
}
