package lx.travel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import lx.travel.live.utils.DeviceInfoUtil;

/**
 * An empty view as tall as the status bar, placed under it in full-screen layouts.
 */
public class TopStatusView extends View {

    public TopStatusView(Context context) {
        super(context);
    }

    public TopStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), DeviceInfoUtil.getStatusBarHeight(getContext()));
    }
}
