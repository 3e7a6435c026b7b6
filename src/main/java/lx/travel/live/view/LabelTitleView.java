/*
 * Draws a row of equal-width title tabs linked to a ViewPager, with a colored line under the
 * selected tab that follows the pager as it scrolls. init builds one inflated tab per title and
 * registers this view as the pager's page-change listener. onPageScrolled turns the pager's scroll
 * into mCurrentScroll in this view's pixels, and onDraw places the line using mCurrentScroll,
 * mSelectedTab and the tab width. Tapping a tab moves the pager, and the onPageSelected that
 * follows restyles the tabs through setCurrentTab and reports the index to the
 * ISubTitleSelectListener.
 */
package lx.travel.live.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;

public class LabelTitleView extends LinearLayout implements View.OnClickListener,
        ViewPager.OnPageChangeListener {

    private static final String TAG = "CaterpillarIndicator";

    private static final int FOOTER_COLOR = 0xFFD12F2F;

    /**
     * Values for textCenterFlag; only LINE_CENTER has an effect, giving each tab built by add a
     * bottom padding of linePaddingBottom.
     */
    private static final int LINE_CENTER = 1;
    private static final int TEXT_CENTER = 0;

    private boolean isRoundRectangleLine = true;
    private boolean isCaterpillar = true;
    private int mTextSizeNormal = 17;
    private int mTextSizeSelected = 17;
    private int mItemLineWidth = 12;
    private Typeface tabTypeface = null;

    /**
     * Each tab's view id is its position plus BASE_ID, and onClick subtracts BASE_ID to get the
     * position back.
     */
    private static final int BASE_ID = 0xFFFF00;

    private int mItemCount = 0;
    /**
     * Horizontal scroll in this view's pixels; page n at rest sits at n times (this view's width
     * plus the pager's page margin).
     */
    private int mCurrentScroll = 0;
    private int mSelectedTab = 0;

    private Paint mPaintFooterLine;
    private int mFooterLineHeight;

    private int linePaddingBottom = 5;

    private int mFootLineColor;
    private boolean showLeftLine = true;
    private ViewPager mViewPager;

    private int textCenterFlag;

    private List<String> mTitles;
    private RectF drawLineRect;

    private int mTextColorSelected;

    private int mTextColorNormal;

    private static final int ITEM_TEXT_COLOR_NORMAL = 0xFF666666;

    private static final int ITEM_TEXT_COLOR_SELECT = 0xFF333333;

    public LabelTitleView(Context context) {
        this(context, null);
    }

    public LabelTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setGravity(Gravity.CENTER_VERTICAL);

        // Styleable indices: 2 line color, 12 and 13 normal and selected text size, 3 line height,
        // 11 and 10 selected and normal text color, 0 caterpillar, 6 rounded line, 7 divider, 4
        // line width, 5 line bottom padding, 8 center flag; the dp defaults are turned into pixels
        // by dip2px.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.LabelTitleView);
        mFootLineColor = typedArray.getColor(2, FOOTER_COLOR);

        mTextSizeNormal = typedArray.getDimensionPixelSize(12,
                dip2px(mTextSizeNormal));
        mTextSizeSelected = typedArray.getDimensionPixelSize(13,
                dip2px(mTextSizeSelected));

        mFooterLineHeight = typedArray.getDimensionPixelOffset(3,
                dip2px(FOOTER_THICKNESS));

        mTextColorSelected = typedArray.getColor(11,
                ITEM_TEXT_COLOR_SELECT);
        mTextColorNormal = typedArray.getColor(10,
                ITEM_TEXT_COLOR_NORMAL);

        isCaterpillar = typedArray.getBoolean(0, true);
        isRoundRectangleLine = typedArray.getBoolean(6, true);
        showLeftLine = typedArray.getBoolean(7, false);

        mItemLineWidth = (int) typedArray.getDimension(4,
                dip2px(mItemLineWidth));

        linePaddingBottom = (int)typedArray.getDimension(5,
                dip2px(linePaddingBottom));
        textCenterFlag = typedArray.getInt(8, 0);

        // A ViewGroup skips onDraw by default, and without this call the indicator line would
        // never be drawn.
        setWillNotDraw(false);

        initDraw();
        typedArray.recycle();
    }

    /**
     * 设置指示线的高度
     **/
    public void setFooterLineHeight(int dpValue) {
        mFooterLineHeight = dip2px(dpValue);
        invalidate();
    }

    /**
     * 设置指示线的底部间距
     **/
    public void setLinePaddingBottom(int linePaddingBottom) {
        // Stored as pixels with no dp conversion, unlike the line height and width setters; tabs
        // already built by add keep their old padding, and only the line moves.
        this.linePaddingBottom = linePaddingBottom;
        invalidate();
    }

    /**
     * 设置指示线文字的居中或则控件居中
     **/
    public void setTextCenterFlag(int flag) {
        this.textCenterFlag = flag;
        invalidate();
    }

    /**
     * 设置指示线的宽度
     **/
    public void setItemLineWidth(int dpValue) {
        mItemLineWidth = dip2px(dpValue);
        invalidate();
    }

    /**
     * 导航栏划线移动是动画过程和瞬时完成
     **/
    public void setCaterpillar(boolean flag) {
        isCaterpillar = flag;
        invalidate();
    }

    /**
     * There is no invalidate here, so the new shape shows on the next redraw.
     */
    public void setRoundRectangleLine(boolean flag) {
        isRoundRectangleLine = flag;
    }

    private void initDraw() {
        mPaintFooterLine = new Paint();
        mPaintFooterLine.setAntiAlias(true);
        mPaintFooterLine.setStyle(Paint.Style.FILL);

        drawLineRect = new RectF(0, 0, 0, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

        // Scales pager pixels to this view's width. Example: view and pager both 1080 px, margin
        // 0, position 1 and 270 px into the swipe give 1080 + 270 = 1350.
        float vpRatio = (float) getWidth() / mViewPager.getWidth();

        onScrolled(((int) ((getWidth() + mViewPager.getPageMargin())
                * position + vpRatio * positionOffsetPixels)));
    }

    /**
     * Set by onClick; the next onDraw clears the flag and skips drawing the line for that one
     * frame.
     */
    private boolean isNewClick;

    @Override
    public void onPageSelected(int position) {
        // onSwitched does nothing if the tab is already selected, but the title listener is called
        // either way.
        onSwitched(position);
        if(this.myListener != null){
            this.myListener.titleSelect(position);
        }
    }

    public void setFootLineColor(int footLineColor) {
        this.mFootLineColor = footLineColor;
        invalidate();
    }

    /**
     * 设置title文字尺寸
     **/
    public void setTextSizeNormal(int dp) {
        this.mTextSizeNormal = dip2px(dp);
        updateItemText();
    }

    /**
     * 设置title选中文字尺寸
     **/
    public void setTextSizeSelected(int dp) {
        this.mTextSizeSelected = dip2px(dp);
        updateItemText();
    }

    /**
     * 设置title文字颜色
     **/
    public void setTextColorNormal(int color) {
        this.mTextColorNormal = color;
        updateItemText();
    }

    /**
     * 设置选下划线下标题颜色
     **/
    public void setTextColorSelected(int color) {
        this.mTextColorSelected = color;
        updateItemText();
    }

    /**
     * Reapplies size and color to every child according to each TextView's selected state, so
     * every child must hold a view_sub_title_tv_item, as the tabs built by add do.
     */
    private void updateItemText(){
        for(int i = 0;i<getChildCount();i++){
            TextView mTV = (TextView) getChildAt(i).findViewById(R.id.view_sub_title_tv_item);
            if (mTV.isSelected()) {
                mTV.setTextColor(mTextColorSelected);
                mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeSelected);
            } else {
                mTV.setTextColor(mTextColorNormal);
                mTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizeNormal);
            }
        }
    }

    /**
     * Uses the system display density and rounds to the nearest pixel: 17 dp at density 2.75 is
     * 46.75, plus 0.5 gives 47.25, truncated to 47.
     */
    private int dip2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    private static final int FOOTER_THICKNESS = 3;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(isNewClick){
            isNewClick = false;
            return;
        }
        int itemW;
        float offset;
        // offset is the signed distance of the pager from the selected tab's resting position,
        // scaled to one tab, using integer division before it becomes a float. Continuing the 1350
        // example with 3 tabs and tab 1 selected: itemW = 360 and offset = (1350 - 1080) / 3 = 90.
        // With no items, the whole width counts as one tab.
        if (mItemCount != 0) {
            itemW = getWidth() / mItemCount;
            offset = (mCurrentScroll - mSelectedTab * getWidth()) / mItemCount;
        } else {
            itemW = getWidth();
            offset = mCurrentScroll;
        }
        // Overwrites the field, so a line wider than the tab is cut down to the tab width for
        // good, and later wider tabs do not bring back the earlier width.
        mItemLineWidth = mItemLineWidth > itemW ? itemW : mItemLineWidth;

        int itemLineStart = 0, itemLineStop = itemW;
        if (mItemLineWidth < itemW) {
            itemLineStart = (itemW - mItemLineWidth) / 2;
            itemLineStop = itemW - itemLineStart;
        }

        float left;
        float right;
        // isLeft marks the first half of a move, less than half a tab away; in the example 90 <
        // 180.
        boolean isLeft = Math.abs(offset) < itemW / 2;

        mPaintFooterLine.setColor(mFootLineColor);
        // In caterpillar mode the leading edge moves at twice the offset during the first half
        // while the trailing edge stays put, and the trailing edge catches up during the second
        // half. In every branch the left edge sits 8 px further left than the centered start.
        if (isCaterpillar) {
            // A negative offset means the pager lies left of the selected tab's resting position,
            // so the right-to-left branches apply.
            if (offset < 0) {
                if (isLeft) {
                    // 右->左，第一段移动
                    left = mSelectedTab * itemW
                            + offset * 2 + itemLineStart - 8;
                    right = mSelectedTab * itemW
                            + itemLineStop;
                } else {
                    // 右->左，第二段移动
                    left = (mSelectedTab - 1) * itemW
                            + itemLineStart - 8;
                    right = mSelectedTab * itemW
                            + itemLineStop + (offset + itemW / 2) * 2;
                }
            } else if (offset > 0) {
                // Example: offset 90 in the first half gives left = 360 + 162 - 8 = 514 and right
                // = 360 + 198 + 180 = 738.
                if (isLeft) {
                    // 左->右，第一段移动
                    left = mSelectedTab * itemW
                            + itemLineStart - 8;
                    right = mSelectedTab * itemW
                            + itemLineStop + offset * 2;
                } else {
                    // 左->右，第二段移动
                    left = mSelectedTab * itemW
                            + itemLineStart + (offset - itemW / 2) * 2 - 8;
                    right = (mSelectedTab + 1)
                            * itemW + itemLineStop;
                }
            } else {
                left = mSelectedTab * itemW
                        + itemLineStart - 8;
                right = mSelectedTab * itemW
                        + itemLineStop;
            }
        } else {
            // Without caterpillar mode the line keeps its width and slides by offset.
            left = mSelectedTab * itemW + offset
                    + itemLineStart - 8;
            right = mSelectedTab * itemW + offset
                    + itemLineStop;
        }

        // Despite the names, itemLineTop is the line's lower edge and itemLineBottom its upper
        // edge: the line ends linePaddingBottom above this view's bottom and is mFooterLineHeight
        // tall.
        final float itemLineTop = getHeight() - linePaddingBottom;

        final float itemLineBottom = itemLineTop - mFooterLineHeight;

        drawLineRect.left = left;
        drawLineRect.right = right;
        drawLineRect.bottom = itemLineTop;
        drawLineRect.top = itemLineBottom;

        if (isRoundRectangleLine) {
            canvas.drawRoundRect(drawLineRect, 100, 100, mPaintFooterLine);
        } else {
            canvas.drawRect(drawLineRect, mPaintFooterLine);
        }
    }

    private void onScrolled(int xOffset) {
        mCurrentScroll = xOffset;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Ignores a tab that is already selected; any other tab goes to setCurrentTab, which checks
     * bounds and restyles.
     */
    public synchronized void onSwitched(int tab) {

        if (mSelectedTab == tab)
            return;

        setCurrentTab(tab);

    }

    /**
     * Each call keeps a single page-change registration on the pager. textCenterFlag, showLeftLine
     * and linePaddingBottom must be set before this call, because add() applies them per tab.
     */
    public void init(int firstSelect, List<String> titles, ViewPager viewPager) {
        removeAllViews();
        mSelectedTab = firstSelect;
        mViewPager = viewPager;
        mViewPager.removeOnPageChangeListener(this);
        mViewPager.addOnPageChangeListener(this);
        mTitles = titles;
        mItemCount = titles.size();
        // The weight sum equals the tab count and add gives each tab weight 1, so the tabs split
        // the width evenly, which matches the itemW that onDraw computes.
        setWeightSum(mItemCount);
        // Limits an out-of-range first selection to the last tab: 3 titles with firstSelect 5 give
        // 2, and an empty list gives 0.
        if (mSelectedTab >= titles.size()){
            mSelectedTab = Math.max(titles.size() - 1, 0);
        }

        for (int i = 0, count = mItemCount; i < count; i++) {
            this.add(titles.get(i), i);
        }

        // If this changes the pager's item, onPageSelected follows; onSwitched then finds the tab
        // already selected, but the title listener is still called.
        viewPager.setCurrentItem(mSelectedTab);

        invalidate();
        requestLayout();

    }

    /**
     * Each tab gets weight 1 of the width. The view_sub_title_line_right divider shows only when
     * showLeftLine is set, and never on the first tab.
     */
    protected void add(String label, int position) {
        View view = View.inflate(getContext(), R.layout.view_sub_title_item,
                null);
        TextView mTitle = (TextView) view
                .findViewById(R.id.view_sub_title_tv_item);
        View lineRight = view
                .findViewById(R.id.view_sub_title_line_right);
        LayoutParams lpView = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                1);
        view.setLayoutParams(lpView);
        if(textCenterFlag == LINE_CENTER){
            view.setPadding(0, 0, 0, linePaddingBottom);
        }
        mTitle.setText(label);
        setTabTextSize(mTitle, (position == mSelectedTab ? true : false));
        mTitle.setSelected(position == mSelectedTab);
        if (showLeftLine) {
            if (position == 0) {
                lineRight.setVisibility(View.GONE);
            } else {
                lineRight.setVisibility(View.VISIBLE);
            }
        } else {
            lineRight.setVisibility(View.GONE);
        }
        view.setId(position + BASE_ID);
        view.setOnClickListener(this);
        addView(view);

    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Gets the tab index back from the id set in add. Smooth-scrolling the pager then drives
        // onPageScrolled and onPageSelected, which move the line and restyle the tabs.
        int position = v.getId() - BASE_ID;
        isNewClick = true;
        mViewPager.setCurrentItem(position, true);
    }

    public int getTitleCount(){
        return (mTitles != null) ? mTitles.size() : 0;
    }

    /**
     * Out-of-range tabs are ignored, and so is any call before init, when the title count is 0.
     * The previous tab is cleared and the new one marked, then updateItemText restyles all tabs
     * from their selected state.
     */
    public synchronized void setCurrentTab(int tab) {

        if (tab < 0 || tab >= getTitleCount())
            return;

        View lastTabView = getChildAt(mSelectedTab);
        if (lastTabView != null) {
            TextView lastTextView = (TextView) lastTabView
                    .findViewById(R.id.view_sub_title_tv_item);
            lastTextView.setSelected(false);
            setTabTextSize(lastTextView, false);
        }
        mSelectedTab = tab;
        View currentTabView = getChildAt(tab);
        if (currentTabView != null) {
            TextView textView = (TextView) currentTabView
                    .findViewById(R.id.view_sub_title_tv_item);
            setTabTextSize(textView, true);
            textView.setSelected(true);
        }
        updateItemText();
    }

    /**
     * 设置选中状态
     * **/
    private void setTabTextSize(View v, boolean isSelected) {
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    isSelected ? mTextSizeSelected : mTextSizeNormal);
            tv.setTextColor(isSelected ? mTextColorSelected : mTextColorNormal);
        }
    }

    /**
     * 修改某一个TAB小圆点的状态
     * **/
    public void setCircularStatus(int position, boolean isVisibility) {
        // Positions outside the titles are ignored; INVISIBLE hides the dot but keeps its space in
        // the tab layout.
        if(position >= 0 && position < getTitleCount()){
            View tabView = getChildAt(position).findViewById(R.id.view_sub_title_circular);
            if (isVisibility) {
                tabView.setVisibility(View.VISIBLE);
            } else {
                tabView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 更新某一个TAB的文字
     * **/
    public void updataLableText(int postion,String text){
        if(postion >= 0 && postion < getTitleCount()){
            TextView mTitle = (TextView) getChildAt(postion).findViewById(R.id.view_sub_title_tv_item);
            mTitle.setText(text);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Before any pager scroll, sets mCurrentScroll to the selected page's resting position so
        // the line starts under that tab: width 1080, margin 0 and tab 2 give 2160, and onDraw
        // then gets offset 0. mViewPager is read only when a nonzero tab is selected, and that can
        // only happen after init.
        if (mCurrentScroll == 0 && mSelectedTab != 0) {
            mCurrentScroll = (getWidth() + mViewPager.getPageMargin())
                    * mSelectedTab;
        }
    }

    /**
     * Called from onPageSelected with the new page index; while null, no one is notified.
     */
    private ISubTitleSelectListener myListener;
    public void setTitleListener(ISubTitleSelectListener listener){
        this.myListener = listener;
    }

    public interface ISubTitleSelectListener{
        public void titleSelect(int postion);
    }

}
