/*
 * Turns ScrollView's scroll callback into a simpler vertical-only notification: the overridden
 * onScrollChanged lets the base class finish its own work, then passes the new and previous
 * vertical offsets to one registered listener, if any.
 */
package lx.travel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView
{
    public interface OnScrollChangedListener
    {
        void onScrollChanged(int scrollY, int oldScrollY);
    }

    private OnScrollChangedListener onScrollChangedListener;

    public MyScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MyScrollView(Context context)
    {
        super(context);
    }

    /**
     * Horizontal offsets are dropped; only scrollY and oldScrollY reach the listener.
     */
    @Override
    protected void onScrollChanged(int scrollX, int scrollY, int oldScrollX,
                                   int oldScrollY)
    {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        if (onScrollChangedListener != null)
        {
            onScrollChangedListener.onScrollChanged(scrollY, oldScrollY);
        }
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnScrollChangedListener(
            OnScrollChangedListener onScrollChangedListener)
    {
        this.onScrollChangedListener = onScrollChangedListener;
    }
}
