/*
 * Adapts a caller-owned list of prebuilt Views to a ViewPager: a page is added to the container
 * when instantiated and removed when destroyed, and the View itself serves as the page key.
 */
package lx.travel.live.base;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * PagerAdapter 是 ViewPager 的适配器。 PagerAdapter 不止适配ViewPager,还适配其它的控件。
 * 例如可以适配 ViewGroup,而ViewPager是ViewGroup的一个子类，所以，PagerAdapter适配 ViewPager
 * 只是 PagerAdapter 的一个实现
 */
public class ViewPagerAdapter extends PagerAdapter {
    /**
     * 保存每个page
     */
    private List<View> pageViews;

    public ViewPagerAdapter(List<View> pageViews) {
        this.pageViews = pageViews;
    }

    /**
     * 获取当前窗体界面数
     */
    @Override
    public int getCount() {
        // The list is held by reference, so changes made by the caller alter the count;
        // PagerAdapter expects notifyDataSetChanged after such changes.
        return pageViews.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // PagerAdapter's default returns POSITION_UNCHANGED, so notifyDataSetChanged does not
        // rebuild pages that already exist.
        return super.getItemPosition(object);
    }

    /**
     * 将当前视图移除
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * 将当前视图添加到容器中并返回
     */
    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pageViews.get(position));
        // Returns the same View that was added, so the identity check in isViewFromObject matches
        // it.
        return pageViews.get(position);
    }

    /**
     * 判断一个view是否与一个object关联
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
