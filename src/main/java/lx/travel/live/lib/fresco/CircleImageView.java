package lx.travel.live.lib.fresco;

public class CircleImageView extends SimpleImageView {
    public CircleImageView(android.content.Context context) {
        super(context);
    }

    public CircleImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
