package lx.travel.live.view;

public class TopStatusView extends android.view.View {
    public TopStatusView(android.content.Context context) {
        super(context);
    }

    public TopStatusView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
