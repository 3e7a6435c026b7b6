package lx.travel.live.widgets.timeSelect;

public abstract class AbstractWheelPicker extends android.view.View {
    public AbstractWheelPicker(android.content.Context context) {
        super(context);
    }

    public AbstractWheelPicker(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
