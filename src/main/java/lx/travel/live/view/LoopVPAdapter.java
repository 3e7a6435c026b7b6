/*
 * Base pager adapter that makes a list look endless by reporting a large fixed page count and
 * mapping each page back to a real item with modulo. Subclasses supply the list and build views
 * for each real index. The linked LoopViewPager is moved to a centered start page whenever the
 * pager is linked or the data changes.
 */
package lx.travel.live.view;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class LoopVPAdapter<T> extends PagerAdapter {

    private int BANNER_MAX_VALUE = 100;
    private LoopViewPager mLoopViewPager;

    public void setBannerMaxValue(int BANNER_MAX_VALUE){
        this.BANNER_MAX_VALUE = BANNER_MAX_VALUE;
    }

    public int getBANNER_MAX_VALUE(){
        return BANNER_MAX_VALUE;
    }

    public void setLoopViewPager(LoopViewPager mLoopViewPager){
        this.mLoopViewPager = mLoopViewPager;
        setInitPosition();
    }

    @Override
    public int getCount() {
        // Zero or one item reports its true count, so a single item does not loop.
        return getRealyCount() <= 1 ? getRealyCount() : BANNER_MAX_VALUE;
    }

    public int getRealyCount(){
        return getList() == null ? 0 : getList().size();
    }
    public abstract List<T> getList();

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return instantiateItemImp(container,getRealyCount() > 1 ? position % getRealyCount() : position);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        setInitPosition();
    }

    public void setInitPosition(){
        if(mLoopViewPager != null){
            // Starts in the middle, rounded down to a multiple of the item count so real index 0
            // shows first: a max of 100 with 3 items gives 50 - 50 % 3 = 48.
            int position = getRealyCount() <= 1 ?  0 :  (BANNER_MAX_VALUE / 2 - BANNER_MAX_VALUE/2 % getRealyCount());
            mLoopViewPager.setCurrentItem(position, false);
        }
    }

    public abstract Object instantiateItemImp(@NonNull ViewGroup container, int position);
}
