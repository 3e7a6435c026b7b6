package lx.travel.live.widgets.clip;

public class DragViewForCuttingVideo extends android.view.View {
    public DragViewForCuttingVideo(android.content.Context context) {
        super(context);
    }

    public DragViewForCuttingVideo(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
