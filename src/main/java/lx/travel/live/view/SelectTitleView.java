/*
 * Three-tab title bar: init inflates the layout into this LinearLayout and builds three parallel
 * lists of clickable containers, titles and underline images, whose shared index is the tab
 * position. A click or updateSelectedStatus becomes a container id, and updateView walks the
 * lists, highlighting the matching index, dimming the rest and reporting that index to the
 * listener. init selects the first tab before any listener can be set, so that first selection is
 * never reported.
 */
package lx.travel.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;

public class SelectTitleView extends LinearLayout implements View.OnClickListener {

    /**
     * Resource ids of the clickable tab containers; position i here matches position i in
     * mTvTitles and mIvBottomLines, so the three lists must keep the same length and order.
     */
    private List<Integer> mLlRootIds;

    private List<TextView> mTvTitles;

    private List<ImageView> mIvBottomLines;

    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {

        void selectPosition(int position);
    }

    public SelectTitleView(Context context) {
        super(context);
        init(context);
    }

    public SelectTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SelectTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mRootView = layoutInflater.inflate(R.layout.select_title_view_layout, this);

        mLlRootIds = new ArrayList<>();
        mLlRootIds.add(R.id.ll_root_layout1);
        mLlRootIds.add(R.id.ll_root_layout2);
        mLlRootIds.add(R.id.ll_root_layout3);

        for (int i = 0; i < mLlRootIds.size(); i++) {
            View childView = mRootView.findViewById(mLlRootIds.get(i));
            childView.setOnClickListener(this);
        }

        mTvTitles = new ArrayList<>();
        mTvTitles.add((TextView) mRootView.findViewById(R.id.tv_title1));
        mTvTitles.add((TextView) mRootView.findViewById(R.id.tv_title2));
        mTvTitles.add((TextView) mRootView.findViewById(R.id.tv_title3));

        mIvBottomLines = new ArrayList<>();
        mIvBottomLines.add((ImageView) mRootView.findViewById(R.id.bottom_line1));
        mIvBottomLines.add((ImageView) mRootView.findViewById(R.id.bottom_line2));
        mIvBottomLines.add((ImageView) mRootView.findViewById(R.id.bottom_line3));

        // Start with tab 0 shown as selected.
        updateView(mLlRootIds.get(0));
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The container's id, not its index, is passed on, and updateView maps it back to a
        // position; selecting the current tab again still notifies the listener.
        updateView(v.getId());
    }

    private void updateView(int selectId) {

        for (int i = 0; i < mLlRootIds.size(); i++) {

            if (mLlRootIds.get(i) == selectId) {

                mTvTitles.get(i).setTextColor(getResources().getColor(R.color.color_333333));
                mIvBottomLines.get(i).setVisibility(View.VISIBLE);

                if (mOnSelectListener != null) {
                    mOnSelectListener.selectPosition(i);
                }

            } else {

                mTvTitles.get(i).setTextColor(getResources().getColor(R.color.color_999999));
                // INVISIBLE rather than GONE keeps each underline's space, so the tabs do not
                // shift when the selection changes.
                mIvBottomLines.get(i).setVisibility(View.INVISIBLE);
            }
        }

    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public void updateSelectedStatus(int position) {

        // Out-of-range positions are ignored; a valid one, e.g. 1, maps to ll_root_layout2's id,
        // highlights the second tab and calls the listener with 1.
        if (position >= 0 && position < mLlRootIds.size()) {
            updateView(mLlRootIds.get(position));
        }
    }
}
