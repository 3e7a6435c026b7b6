package lx.travel.live.widgets;

public class MyEditText extends android.widget.EditText {
    public MyEditText(android.content.Context context) {
        super(context);
    }

    public MyEditText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
