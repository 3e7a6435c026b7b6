/*
 * Places children in left-to-right rows, wrapping when the next visible child plus its left and
 * right margins would pass the width. onMeasure adds up the row heights and keeps the widest row,
 * and reports these for any dimension whose spec is not EXACTLY. onLayout repeats the same wrap
 * rule on the measured sizes, fills the two list fields with each row's views and height, then
 * places the rows top to bottom. The MarginLayoutParams from generateLayoutParams keep the casts
 * in both passes valid for children inflated from XML.
 */
package lx.travel.live.liveRoom.view.userDefined;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BJLiveFlowLayout extends ViewGroup
{
	private List<List<View>> mAllChildViews=new ArrayList<>();
	/**
	 * Height of each row, meaning its tallest child plus that child's vertical margins, at the
	 * same index as the row in mAllChildViews; onLayout rebuilds both lists on every pass.
	 */
	private List<Integer> mLineHeight=new ArrayList<>();
	
	public BJLiveFlowLayout(Context context,AttributeSet attrs,int defStyleAttr){
		super(context,attrs,defStyleAttr);
	}
	
	public BJLiveFlowLayout(Context context){
		this(context,null);
	}
	
	public BJLiveFlowLayout(Context context,AttributeSet attrs){
		this(context,attrs,0);	
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		int sizeWidth=MeasureSpec.getSize(widthMeasureSpec);
		int modeWidth=MeasureSpec.getMode(widthMeasureSpec);
		int sizeHeight=MeasureSpec.getSize(heightMeasureSpec);
		int modeHeight=MeasureSpec.getMode(heightMeasureSpec);
		
		int width=0;
		int height=0;
		int lineWidth=0;
		int lineHeight=0;
		int count=getChildCount();
		for(int i=0;i<count;i++){
			View child=getChildAt(i);
			if(child.getVisibility()==View.GONE){
				// A hidden last child still has to close the open line.
				if(i==count-1){
					width=Math.max(width,lineWidth);
					height+=lineHeight;
				}
				continue;
			}
			measureChild(child,widthMeasureSpec,heightMeasureSpec);
			
			MarginLayoutParams lp=(MarginLayoutParams)child.getLayoutParams();
			int childWidth=child.getMeasuredWidth()
					+lp.leftMargin+lp.rightMargin;
			int childHeight=child.getMeasuredHeight()
					+lp.topMargin+lp.bottomMargin;
			
			// Example with sizeWidth 300 and children whose outer widths are 120, 120, 100 and
			// heights 40, 50, 30: the first two fit in 240. The third would make 340, so the row
			// closes at width 240 and height 50, and the last child opens a row of 100 by 30. The
			// result is 240 by 80. A child wider than the whole width goes alone onto a new row,
			// and the empty row it closes adds 0.
			if(lineWidth+childWidth>sizeWidth){
				width=Math.max(width,lineWidth);
				lineWidth=childWidth;
				height+=lineHeight;
				lineHeight=childHeight;
			}else{
				lineWidth+=childWidth;
				lineHeight=Math.max(lineHeight,childHeight);
			}
			// A row is added only when a later child wraps, so the last child has to add the
			// still-open row itself.
			if(i==count-1){
				width=Math.max(width,lineWidth);
				height+=lineHeight;
			}
		}
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		setMeasuredDimension((modeWidth==MeasureSpec.EXACTLY) ? sizeWidth:width,
				(modeHeight==MeasureSpec.EXACTLY) ? sizeHeight:height);
	}
	
	@Override
	protected void onLayout(boolean changed,int l,int t,int r,int b){
		mAllChildViews.clear();
		mLineHeight.clear();
		
		int width=getWidth();
		
		int lineWidth=0;
		int lineHeight=0;
		
		List<View> lineViews=new ArrayList<View>();
		
		int cCount=getChildCount();
		
		for(int i=0;i<cCount;i++){
			View child=getChildAt(i);
			if(child.getVisibility()==View.GONE){
				continue;
			}
			MarginLayoutParams lp=(MarginLayoutParams)child.getLayoutParams();
			
			int childWidth=child.getMeasuredWidth();
			int childHeight=child.getMeasuredHeight();
			
			// Same wrap rule as onMeasure. If the first visible child is already too wide, an
			// empty row of height 0 is stored before it; that row places nothing and moves nothing
			// down.
			if(childWidth+lineWidth+lp.leftMargin+lp.rightMargin>width){
				mLineHeight.add(lineHeight);
				mAllChildViews.add(lineViews);
				
				lineWidth=0;
				lineHeight=childHeight+lp.topMargin+lp.bottomMargin;
				lineViews=new ArrayList<View>();
			}
			lineWidth+=childWidth+lp.leftMargin+lp.rightMargin;
			lineHeight=Math.max(lineHeight,childHeight+lp.topMargin+lp.bottomMargin);
			
			lineViews.add(child);
		}
		mLineHeight.add(lineHeight);
		mAllChildViews.add(lineViews);
		
		int left=0;
		int top=0;
		
		int lineNum=mAllChildViews.size();
		for(int i=0;i<lineNum;i++){
			lineViews=mAllChildViews.get(i);
			lineHeight=mLineHeight.get(i);
			
			for(int j=0;j<lineViews.size();j++){
				View child=lineViews.get(j);
				if(child.getVisibility()==View.GONE){
					continue;
				}
				MarginLayoutParams lp=(MarginLayoutParams)child.getLayoutParams();
				// Each child sits at the row's running left plus its own margins, and rows are
				// top-aligned, so a shorter child is not centred in a taller row.
				int lc=left+lp.leftMargin;
				int tc=top+lp.topMargin;
				int rc=lc+child.getMeasuredWidth();
				int bc=tc+child.getMeasuredHeight();
				child.layout(lc,tc,rc,bc);
				left+=child.getMeasuredWidth()+lp.leftMargin+lp.rightMargin;
			}
			left=0;
			top+=lineHeight;
		}
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs){
		return new MarginLayoutParams(getContext(),attrs);
	}
}
