/*
 * Wraps a ScrollView whose onScrollChanged mirrors its top offset into the public scrollY field
 * and forwards every change to the listener from setListener. Both edge checks read the inner
 * ScrollView's own scroll, not the pull layout's.
 */
package lx.travel.live.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView with pull to refresh. scrollY holds the inner scroll position, and the listener
 * hears every scroll change.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {
    public int scrollY = 0;
    private ScrollViewListener mListener;

    public interface ScrollViewListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Stored before the listener runs, so a listener reading scrollY sees the new
                // value.
                scrollY = t;
                if (mListener != null) {
                    mListener.onScrollChanged(l, t, oldl, oldt);
                }
            }
        };
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView view = getRefreshableView();
        View child = view.getChildAt(0);
        // At the bottom once scrolled as far as the content allows, e.g. content 1500 tall in a
        // 1000 view from 500 on; with no child both edge checks pass.
        return child == null || view.getScrollY() >= child.getHeight() - view.getHeight();
    }
}
