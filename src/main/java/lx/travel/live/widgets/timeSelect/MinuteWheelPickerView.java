/*
 * Adds nothing to the base wheel; its minute items come in through the inherited setData, and
 * selection and reporting follow the base class.
 */
package lx.travel.live.widgets.timeSelect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A wheel of minute values.
 */
public class MinuteWheelPickerView extends AbstractWheelPicker {

    public MinuteWheelPickerView(Context context) {
        super(context);
    }

    public MinuteWheelPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
