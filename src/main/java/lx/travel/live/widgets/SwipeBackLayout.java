package lx.travel.live.widgets;

public class SwipeBackLayout extends android.widget.FrameLayout {
    public SwipeBackLayout(android.content.Context context) {
        super(context);
    }

    public SwipeBackLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
