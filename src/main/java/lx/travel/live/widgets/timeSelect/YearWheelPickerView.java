package lx.travel.live.widgets.timeSelect;

public class YearWheelPickerView extends AbstractWheelPicker {
    public YearWheelPickerView(android.content.Context context) {
        super(context);
    }

    public YearWheelPickerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
