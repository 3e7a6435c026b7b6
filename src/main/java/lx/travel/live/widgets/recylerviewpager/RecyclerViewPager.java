package lx.travel.live.widgets.recylerviewpager;

public class RecyclerViewPager extends androidx.recyclerview.widget.RecyclerView {
    public RecyclerViewPager(android.content.Context context) {
        super(context);
    }

    public RecyclerViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
