package lx.travel.live.widgets.timeSelect;

public class MonthWheelPickerView extends AbstractWheelPicker {
    public MonthWheelPickerView(android.content.Context context) {
        super(context);
    }

    public MonthWheelPickerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
