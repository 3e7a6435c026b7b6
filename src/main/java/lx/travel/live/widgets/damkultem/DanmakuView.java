/*
 * Runs the flight from onDraw. On each frame, every line whose last item has moved far enough from
 * the right edge takes the next waiting item, all flying items are drawn and moved, and those that
 * are out are dropped. The view keeps asking for frames while items fly or wait, and draws nothing
 * until show is called.
 */
package lx.travel.live.widgets.damkultem;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Flies comments across the view in a few lines. Items wait in a queue; while shown, each free
 * line takes the next one.
 */
public class DanmakuView extends View {
    private static final int LINES = 3;
    private static final int GAP = 40;
    private final LinkedList<IDanmakuItem> mWaiting = new LinkedList<>();
    private final List<IDanmakuItem> mFlying = new ArrayList<>();
    private final IDanmakuItem[] mLastInLine = new IDanmakuItem[LINES];
    private boolean mShowing = false;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Queues the items to fly. */
    public void addItems(List<IDanmakuItem> items) {
        mWaiting.addAll(items);
        invalidate();
    }

    /** Starts drawing the queued and flying items. */
    public void show() {
        mShowing = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mShowing) {
            return;
        }
        int lineHeight = getHeight() / LINES;
        for (int line = 0; line < LINES && !mWaiting.isEmpty(); line++) {
            IDanmakuItem last = mLastInLine[line];
            // A line is free when it is empty, or when its last item's right edge plus the 40 px
            // gap lies left of the view's right edge: in a 1080 px view, a 300 px item at x 700
            // frees its line.
            if (last == null || last.getX() + last.getWidth() + GAP < getWidth()) {
                IDanmakuItem item = mWaiting.poll();
                // Each line is a third of the view height; a new item starts at the right edge,
                // out of sight.
                item.setStartPosition(getWidth(), line * lineHeight);
                mFlying.add(item);
                mLastInLine[line] = item;
            }
        }
        Iterator<IDanmakuItem> it = mFlying.iterator();
        while (it.hasNext()) {
            IDanmakuItem item = it.next();
            if (item.isOut()) {
                it.remove();
            } else {
                item.doDraw(canvas);
            }
        }
        // Frames are requested only while something flies or waits; addItems invalidates to start
        // them again.
        if (!mFlying.isEmpty() || !mWaiting.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

}
