package lx.travel.live.widgets;

public class ItemButton extends android.widget.RelativeLayout {
    public ItemButton(android.content.Context context) {
        super(context);
    }

    public ItemButton(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
