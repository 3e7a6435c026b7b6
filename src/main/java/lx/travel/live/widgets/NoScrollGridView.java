package lx.travel.live.widgets;

public class NoScrollGridView extends android.widget.GridView {
    public NoScrollGridView(android.content.Context context) {
        super(context);
    }

    public NoScrollGridView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
