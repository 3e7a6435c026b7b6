package lx.travel.live.widgets;

public class ImageViewTopCrop extends android.widget.ImageView {
    public ImageViewTopCrop(android.content.Context context) {
        super(context);
    }

    public ImageViewTopCrop(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
