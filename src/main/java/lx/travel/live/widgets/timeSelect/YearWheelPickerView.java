package lx.travel.live.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel of year values.
 */
public class YearWheelPickerView extends AbstractWheelPicker {

    public YearWheelPickerView(Context context) {
        super(context);
    }

    public YearWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Fills the wheel with years from..to; the selection is kept where it still exists. */
    public void setYearRang(int from, int to) {
        setRange(from, to, "年");
    }
}
