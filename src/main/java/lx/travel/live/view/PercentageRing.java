package lx.travel.live.view;

public class PercentageRing extends android.view.View {
    public PercentageRing(android.content.Context context) {
        super(context);
    }

    public PercentageRing(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
