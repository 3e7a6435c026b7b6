package lx.travel.live.widgets;

public class SoftUpdateView extends android.view.View {
    public SoftUpdateView(android.content.Context context) {
        super(context);
    }

    public SoftUpdateView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
