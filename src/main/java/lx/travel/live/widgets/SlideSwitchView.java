package lx.travel.live.widgets;

public class SlideSwitchView extends android.view.View {
    public SlideSwitchView(android.content.Context context) {
        super(context);
    }

    public SlideSwitchView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
