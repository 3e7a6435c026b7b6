package lx.travel.live.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel of day values.
 */
public class DayWheelPickerView extends AbstractWheelPicker {

    public DayWheelPickerView(Context context) {
        super(context);
    }

    public DayWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the wheel with days of a month from..to; the selection is kept where it still exists. */
    public void setDayRang(int from, int to) {
        setRange(from, to, "日");
    }
}
