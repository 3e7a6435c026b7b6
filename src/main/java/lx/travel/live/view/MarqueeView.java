package lx.travel.live.view;

public class MarqueeView extends android.widget.TextView {
    public MarqueeView(android.content.Context context) {
        super(context);
    }

    public MarqueeView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
