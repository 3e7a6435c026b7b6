/*
 * Fills a grid with hot search words shown as "#word#" tags. The cell count is padded up to an
 * even number, and a padding cell is blank and disabled. Tapping a tag opens a discover detail
 * screen chosen by the entry's type, "1" or "2", using its label id parsed to an int. A divider
 * view is shown only on odd positions, and every cell state is set on each getView call because
 * convert views are recycled.
 */
package lx.travel.live.ui.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.model.search_vo.SearchHotModel;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;

public class SearchHotAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<SearchHotModel.HotModel> mHotList = new ArrayList<>();
    /**
     * Used both for inflating cells and as the context for starting detail screens.
     */
    Activity mActivity;

    public SearchHotAdapter(Activity activity) {
        this.mActivity = activity;
        this.mInflater = LayoutInflater.from(mActivity);
    }

    /**
     * Null input is ignored; otherwise the list contents are replaced and the grid is refreshed.
     */
    public void setSearchHotList(List<SearchHotModel.HotModel> history) {
        if (history != null) {
            mHotList.clear();
            mHotList.addAll(history);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Five words give six cells, with position 5 as the blank filler; four words give four
        // cells.
        if (mHotList.size() % 2 != 0) {
            return mHotList.size() + 1;
        } else {
            return mHotList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return mHotList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the grid supplies the cell's layout params.
            convertView = mInflater.inflate(R.layout.item_recommend_topic, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.viewLine = convertView.findViewById(R.id.view_line);
            holder.ivRecommend = (ImageView) convertView.findViewById(R.id.iv_recommend);



            convertView.setTag(holder);
        } else {
            // Reuses the views found on first inflation instead of looking them up again.
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled view may have shown a word, so the filler cell clears the text and disables
        // both views explicitly.
        if(position>=mHotList.size()){
            holder.tvTitle.setText("");
            holder.ivRecommend.setVisibility(View.GONE);
            holder.tvTitle.setEnabled(false);
            holder.ivRecommend.setEnabled(false);
        }else{
            // Re-enables the views in case this recycled view was last used as a filler cell.
            holder.tvTitle.setEnabled(true);
            holder.ivRecommend.setEnabled(true);
            holder.tvTitle.setText("#" + mHotList.get(position).getWord() + "#");
            holder.ivRecommend.setVisibility(View.GONE);

            // The entry is read from mHotList when the tap happens, using the position of this
            // bind. Type "1" opens the live detail screen and "2" the small-video detail screen.
            // Any other type, or an empty label id, does nothing.
            holder.tvTitle.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if("1".equals(mHotList.get(position).getType())){
                        if(!StringUtil.isEmpty(mHotList.get(position).getLabelid())) {
                            IntentUtils.toDiscoverDetailLiveActivity(mActivity,
                                    StringUtil.string2int(mHotList.get(position).getLabelid()));
                        }
                    }else if("2".equals(mHotList.get(position).getType())){
                        if(!StringUtil.isEmpty(mHotList.get(position).getLabelid())) {
                            IntentUtils.toDiscoverDetailSmallVideoActivty(mActivity,
                                    StringUtil.string2int(mHotList.get(position).getLabelid()));
                        }
                    }
                }
            });
            // The image gets the same navigation as the title, even though it is set to GONE just
            // above.
            holder.ivRecommend.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if("1".equals(mHotList.get(position).getType())){
                        if(!StringUtil.isEmpty(mHotList.get(position).getLabelid())) {
                            IntentUtils.toDiscoverDetailLiveActivity(mActivity,
                                    StringUtil.string2int(mHotList.get(position).getLabelid()));
                        }
                    }else if("2".equals(mHotList.get(position).getType())){
                        if(!StringUtil.isEmpty(mHotList.get(position).getLabelid())) {
                            IntentUtils.toDiscoverDetailSmallVideoActivty(mActivity,
                                    StringUtil.string2int(mHotList.get(position).getLabelid()));
                        }
                    }
                }
            });
        }

        // Positions 1, 3, 5 show the divider and 0, 2, 4 hide it; it is set on every call because
        // views are reused.
        if (position % 2 != 0) {
            holder.viewLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Caches the three child views of a cell, stored as the convert view's tag.
     */
    class ViewHolder {
        TextView tvTitle;
        ImageView ivRecommend;
        View viewLine;
    }
}
