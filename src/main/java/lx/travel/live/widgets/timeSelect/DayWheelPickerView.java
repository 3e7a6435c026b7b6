package lx.travel.live.widgets.timeSelect;

public class DayWheelPickerView extends AbstractWheelPicker {
    public DayWheelPickerView(android.content.Context context) {
        super(context);
    }

    public DayWheelPickerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
