/*
 * Declares only the callback type for switch changes; the view itself adds no drawing and keeps no
 * state. The callback receives the view, so one listener can serve several switches.
 */
package lx.travel.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A slide switch; its listeners hear the new state.
 */
public class SlideSwitchView extends View {

    public interface OnSwitchChangedListener {
        void onSwitchChanged(SlideSwitchView view, int status);
    }

    public SlideSwitchView(Context context) {
        super(context);
    }

    public SlideSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
