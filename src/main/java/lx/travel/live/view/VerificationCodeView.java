package lx.travel.live.view;

public class VerificationCodeView extends android.widget.LinearLayout {
    public VerificationCodeView(android.content.Context context) {
        super(context);
    }

    public VerificationCodeView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
