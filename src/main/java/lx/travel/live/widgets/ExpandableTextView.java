package lx.travel.live.widgets;

public class ExpandableTextView extends android.widget.LinearLayout {
    public ExpandableTextView(android.content.Context context) {
        super(context);
    }

    public ExpandableTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
