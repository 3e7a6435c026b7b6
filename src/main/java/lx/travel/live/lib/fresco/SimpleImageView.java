package lx.travel.live.lib.fresco;

public class SimpleImageView extends android.widget.ImageView {
    public SimpleImageView(android.content.Context context) {
        super(context);
    }

    public SimpleImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
