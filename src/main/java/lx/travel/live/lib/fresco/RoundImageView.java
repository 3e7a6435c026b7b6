package lx.travel.live.lib.fresco;

public class RoundImageView extends SimpleImageView {
    public RoundImageView(android.content.Context context) {
        super(context);
    }

    public RoundImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
