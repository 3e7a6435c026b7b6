/*
 * Draws one dot per real page of a ViewPager and highlights the dot for the selected page.
 * setViewPager takes the pager's adapter and rebuilds the dots from the real item count of a
 * LoopVPAdapter, or from the plain count of any other adapter, then installs a page-change
 * listener. That listener folds looping page numbers back into dot indices. It swaps the selected
 * and normal backgrounds between the previous dot, tracked in lastPosition, and the new one. Dot
 * images, size and spacing come from XML attributes, with defaults when they are absent.
 */
package lx.travel.live.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import lx.travel.live.R;

public class LoopVPIndicator extends LinearLayout {
    public LoopVPIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public LoopVPIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LoopVPIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Index of the dot currently drawn as selected; it stays -1 until dots are created, an index
     * for which getChildAt returns null.
     */
    private int lastPosition = -1;

    private PagerAdapter mPagerAdapter;
    private int realyCount = 0;
    private int point_selected_res_id = R.drawable.point_select;
    private int point_normal_res_id = R.drawable.point_normal;
    private float point_space = 10, point_width = 10, point_height = 10;

    /**
     * getDimension returns attribute values in pixels; without attributes, the 10-pixel defaults
     * above stay in place.
     */
    public void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoopVPIndicator);
            if (typedArray != null) {
                point_selected_res_id = typedArray.getResourceId(R.styleable.LoopVPIndicator_point_select_res, R.drawable.point_select);
                point_normal_res_id = typedArray.getResourceId(R.styleable.LoopVPIndicator_point_normal_res, R.drawable.point_normal);
                point_space = typedArray.getDimension(R.styleable.LoopVPIndicator_point_space, 10);
                point_width = typedArray.getDimension(R.styleable.LoopVPIndicator_point_width, 10);
                point_height = typedArray.getDimension(R.styleable.LoopVPIndicator_point_height, 10);
                typedArray.recycle();
            }
        }
    }

    public void setViewPager(ViewPager viewPager) {
        // Without an adapter there is nothing to count, so no dots or listener are set up.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        this.mPagerAdapter = viewPager.getAdapter();
        createIndicators();
        setChangeListener(viewPager);
    }

    public void createIndicators() {
        removeAllViews();
        if (mPagerAdapter instanceof LoopVPAdapter) {
            LoopVPAdapter loopVPAdapter = (LoopVPAdapter) mPagerAdapter;
            realyCount = loopVPAdapter.getRealyCount();
        } else {
            realyCount = mPagerAdapter.getCount();
        }
        // Zero or one page gets no dots, matching the adapter not looping a single item.
        if(realyCount <= 1){
            return;
        }
        for (int i = 0; i < realyCount; i++) {
            ImageView imageView = new ImageView(getContext());
            if (i == 0) {
                lastPosition = i;
                imageView.setBackgroundResource(point_selected_res_id);
            } else {
                imageView.setBackgroundResource(point_normal_res_id);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (int) point_width,
                    (int) point_height
            );
            // Every dot, the first included, gets the spacing as a left margin.
            layoutParams.leftMargin = (int) point_space;
            addView(imageView, layoutParams);
        }
    }

    public void setChangeListener(ViewPager viewPager) {
        // setOnPageChangeListener holds a single listener, so this replaces any listener set
        // earlier the same way.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Guards the modulo below against division by zero when the adapter had no items.
                if (realyCount == 0) {
                    return;
                }
                // Looping pages map onto dots; page 49 with 3 items selects dot 1.
                position = position % realyCount;
                if (getChildAt(lastPosition) != null) {
                    getChildAt(lastPosition).setBackgroundResource(point_normal_res_id);
                }
                if (getChildAt(position) != null) {
                    getChildAt(position).setBackgroundResource(point_selected_res_id);
                }
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
