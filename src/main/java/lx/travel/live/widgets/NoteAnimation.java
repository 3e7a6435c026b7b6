package lx.travel.live.widgets;

public class NoteAnimation extends android.widget.RelativeLayout {
    public NoteAnimation(android.content.Context context) {
        super(context);
    }

    public NoteAnimation(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
