package lx.travel.live.widgets.timeSelect;

public class HourWheelPickerView extends AbstractWheelPicker {
    public HourWheelPickerView(android.content.Context context) {
        super(context);
    }

    public HourWheelPickerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
