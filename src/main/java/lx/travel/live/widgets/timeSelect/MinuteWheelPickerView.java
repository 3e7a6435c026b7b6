package lx.travel.live.widgets.timeSelect;

public class MinuteWheelPickerView extends AbstractWheelPicker {
    public MinuteWheelPickerView(android.content.Context context) {
        super(context);
    }

    public MinuteWheelPickerView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
