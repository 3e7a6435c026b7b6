/*
 * Listens to the ViewPager it is given, keeping the current page and swipe fraction; onDraw spaces
 * the dots three radii apart, centres the row, then draws the filled dot at the page position.
 * onPageScrolled feeds the fraction only when snap is off, while onPageSelected always resets to a
 * whole page. The dot count is read from the pager's adapter on each draw.
 */
package lx.travel.live.widgets.viewpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, the current page's dot filled. With snap the filled dot jumps
 * on each page change; otherwise it follows the swipe. Page scroll states go to the
 * OnPageChangedInteface.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint mPaintPage = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 3dp in pixels; dot spacing and the measured height derive from it.
     */
    private final float mRadius;
    private ViewPager mViewPager;
    private OnPageChangedInteface mOnPageChangedInteface;
    private boolean mSnap = false;
    private int mCurrentPage;
    private float mPageOffset;

    public interface OnPageChangedInteface {
        void pageChage(int scrollState);
    }

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 3 * getResources().getDisplayMetrics().density;
        mPaintPage.setColor(0xffcccccc);
        mPaintFill.setColor(0xfff45f5f);
    }

    public void setmOnPageChangedInteface(OnPageChangedInteface inteface) {
        mOnPageChangedInteface = inteface;
    }

    public void setSnap(boolean snap) {
        mSnap = snap;
        invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        // Removing this listener from the previous pager first means only one pager drives the
        // dots; the argument must not be null.
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = viewPager.getCurrentItem();
        invalidate();
    }

    private int getCount() {
        // With no pager or no adapter the count is 0 and onDraw draws nothing.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for one dot plus padding; the width takes whatever the parent offers.
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom() + 1;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float spacing = mRadius * 3;
        // Centres the row: e.g. 3 dots of radius 6px are 18px apart, so in a 300px view the first
        // centre is at (300 - 36) / 2 = 132, then 150 and 168.
        float left = (getWidth() - spacing * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * spacing, cy, mRadius, mPaintPage);
        }
        // Halfway through a swipe from page 1 to 2 the fill sits at 1.5, between the two dots;
        // with snap it stays on 1 until the page is selected.
        float pos = mSnap ? mCurrentPage : mCurrentPage + mPageOffset;
        canvas.drawCircle(left + pos * spacing, cy, mRadius, mPaintFill);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!mSnap) {
            mCurrentPage = position;
            mPageOffset = positionOffset;
            invalidate();
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        mPageOffset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mOnPageChangedInteface != null) {
            mOnPageChangedInteface.pageChage(state);
        }
    }
}
