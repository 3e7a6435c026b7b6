package lx.travel.live.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import lx.travel.live.model.TitleVo;

/**
 * The tab strip above the ranking and home pagers. Adapters that feed it give each page's tab
 * data through MutileViewProvider.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface MutileViewProvider {
        TitleVo getPageTabData(int position);
    }

    public PagerSlidingTabStrip(Context context) {
        super(context);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
