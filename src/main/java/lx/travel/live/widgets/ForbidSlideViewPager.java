package lx.travel.live.widgets;

public class ForbidSlideViewPager extends androidx.viewpager.widget.ViewPager {
    public ForbidSlideViewPager(android.content.Context context) {
        super(context);
    }

    public ForbidSlideViewPager(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}
