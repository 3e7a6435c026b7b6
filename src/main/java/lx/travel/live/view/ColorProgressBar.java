/*
 * Segmented progress bar made of plain child views in a RelativeLayout. Each setStartProgress call
 * adds a zero-width colored segment, placed by its left margin, with its start value kept in the
 * view's tag. setCurrentProgress then widens only the most recently added child. setMaxProgress
 * must come first, and the bar must already be laid out, since positions scale by the maximum and
 * by getWidth() at call time.
 */
package lx.travel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 用于加载一个不断进行 动态拼接色块 的进度条
 */

public class ColorProgressBar extends RelativeLayout {
    //进度条的基数
    private float mBaseValue = 1;


    /**
     * Progress value of a full bar; both position formulas divide by it.
     */
    private long mMaxProgress;

    public ColorProgressBar(Context context) {
        super(context);
        init();
    }

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        this.setGravity(Gravity.CENTER_VERTICAL);
    }


    public void setBaseValue(float baseValue) {
        // Zero or negative input falls back to 1. The base cancels out of both formulas, since
        // (a/b)/(m/b) equals a/m.
        if (baseValue <= 0) {
            baseValue = 1;
        }
        mBaseValue = baseValue;
    }


    //初始化时必须传入 满百分百时的进度值

    public void setMaxProgress(long progress) {
        mMaxProgress = progress;
    }

    /**
     * 初始化段落开头 其已有的状态 动态构造每一段 初始开头的位置
     */
    public void setStartProgress(long startProgress, int color) {
        View startDot = new View(getContext());
        startDot.setBackgroundColor(getResources().getColor(color));
        startDot.setTag(startProgress);
        this.addView(startDot);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) startDot.getLayoutParams();
        // Example: start 30, max 120 and width 400 give 30/120*400 = 100 px.
        layoutParams.leftMargin = (int) (startProgress / mBaseValue / (mMaxProgress / mBaseValue) * this.getWidth());
        layoutParams.width = 0;
        // Height is read at call time, so the segment has zero height before layout.
        layoutParams.height = this.getHeight();
        startDot.setLayoutParams(layoutParams);
    }

    /**
     * 用于动态的改变其进度条的状态
     */
    public void setCurrentProgress(long progress) {
        // Only the last child changes, so earlier segments keep their final widths.
        View lastDot = getChildAt(this.getChildCount() - 1);
        if (lastDot == null) return;
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) lastDot.getLayoutParams();
        //根据当前进度设置最后一段的宽度
        layoutParams.width = (int) ((progress - (long) lastDot.getTag()) / mBaseValue / (mMaxProgress / mBaseValue) * this.getWidth());
        lastDot.setLayoutParams(layoutParams);
    }


}
