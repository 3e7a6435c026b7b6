/*
 * Adds nothing to the base wheel; its hour items come in through the inherited setData, and
 * selection and reporting follow the base class.
 */
package lx.travel.live.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel of hour values.
 */
public class HourWheelPickerView extends AbstractWheelPicker {

    public HourWheelPickerView(Context context) {
        super(context);
    }

    public HourWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
