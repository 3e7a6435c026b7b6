package lx.travel.live.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel of month values.
 */
public class MonthWheelPickerView extends AbstractWheelPicker {

    public MonthWheelPickerView(Context context) {
        super(context);
    }

    public MonthWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the wheel with months from..to, e.g. "5月"; the selection is kept where it still exists. */
    public void setMonthRang(int from, int to) {
        setRange(from, to, "月");
    }

    /** Drops what was drawn, before the range is set anew (this wheel keeps no other cache). */
    public void clearCache() {
        invalidate();
    }
}
