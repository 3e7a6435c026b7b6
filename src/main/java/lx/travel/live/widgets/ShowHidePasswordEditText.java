package lx.travel.live.widgets;

public class ShowHidePasswordEditText extends android.widget.EditText {
    public ShowHidePasswordEditText(android.content.Context context) {
        super(context);
    }

    public ShowHidePasswordEditText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
