/*
 * Drives a search screen list with three kinds of rows. Position 0 is a header holding a grid of
 * hot searches, each middle row is one search-history entry, and the last row is a footer with a
 * clear control. The two setters replace the lists and refresh the whole adapter. getItemCount and
 * getItemViewType together map positions to row kinds, and body rows use history index position -
 * 1. Row clicks are forwarded to the OnItemClick given through setOnItemClick, so it must be set
 * before any row is tapped.
 */
package lx.travel.live.ui.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.model.search_vo.SearchHistoryModel;
import lx.travel.live.model.search_vo.SearchHotModel;
import lx.travel.live.widgets.NoScrollGridView;

public class SearchAdapter extends BaseRvAdapter {
    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final static int TYPE_HEADER_LAYOUT = 1;
    private final static int TYPE_BODY_LAYOUT = 2;
    private final static int TYPE_FOOTER_LAYOUT = 3;

    /**
     * Both lists start empty and are only refilled in place, so they are never null inside this
     * adapter.
     */
    private List<SearchHistoryModel> mHistoryList = new ArrayList<>();
    private List<SearchHotModel.HotModel> mHotList = new ArrayList<>();
    private OnItemClick mOnItemClick;
    private Activity context;

    public SearchAdapter(Activity context) {
        this.context = context;
    }

    /**
     * A null argument is ignored and the previous hot list stays shown; otherwise the contents are
     * copied into mHotList and every row is redrawn.
     */
    public void setSearchHotList(List<SearchHotModel.HotModel> history) {
        if (history != null) {
            mHotList.clear();
            mHotList.addAll(history);
            notifyDataSetChanged();
        }
    }

    /**
     * Same replace-and-refresh rule as setSearchHotList, but for history rows; the item count
     * depends on this list.
     */
    public void setSearchHistoryList(List<SearchHistoryModel> history) {
        if (history != null) {
            mHistoryList.clear();
            mHistoryList.addAll(history);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {

            case TYPE_HEADER_LAYOUT:
                holder = new HeadHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hotseash_head, parent, false));
                break;
            case TYPE_BODY_LAYOUT:
                holder = new SearchAdapter.BodyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_item_layout, parent, false));
                break;
            case TYPE_FOOTER_LAYOUT:
                holder = new FootHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_header_item_layout, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_HEADER_LAYOUT:
                HeadHolder viewHolder = (HeadHolder) holder;
                // A fresh grid adapter is built on every header bind, so the grid always shows the
                // current mHotList.
                SearchHotAdapter adapter = new SearchHotAdapter(context);
                adapter.setSearchHotList(mHotList);
                viewHolder.recommondGridView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                break;
            case TYPE_BODY_LAYOUT:
                BodyHolder viewHolder1 = (BodyHolder) holder;
                // The header takes position 0, so body position 1 shows history entry 0 and
                // position 3 shows entry 2.
                viewHolder1.history_text.setText(mHistoryList.get(position - 1).content);
                viewHolder1.history_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The callback receives the history index, not the adapter position.
                        mOnItemClick.onSearch(position - 1);
                    }
                });
                viewHolder1.auto_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mOnItemClick.onItemDelete(position - 1);
                    }
                });
                break;
            case TYPE_FOOTER_LAYOUT:
                FootHolder viewHolder2 = (FootHolder) holder;
                viewHolder2.clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        mOnItemClick.onClear();
                        // Hides the control right away; the next bind sets visibility again from
                        // the history size.
                        viewHolder2.clear.setVisibility(View.GONE);
                    }
                });
                // The footer row always exists, but the clear control shows only when there is
                // history to clear.
                if (mHistoryList.size() > 0) {
                    viewHolder2.clear.setVisibility(View.VISIBLE);
                } else {
                    viewHolder2.clear.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With 3 history entries getItemCount is 5: position 0 is the header, 4 the footer, and 1
        // to 3 are body rows; with no history the count is 2 and there are no body rows.
        if (position == 0) {
            return TYPE_HEADER_LAYOUT;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }

    /**
     * 在原有item 的基础上，加上头布局尾布局。
     */
    @Override
    public int getItemCount() {
        // An empty history still yields 2, so the hot-search header and the footer are always
        // present.
        return mHistoryList != null && !mHistoryList.isEmpty() ? mHistoryList.size() + 2 : 2;
    }

    public void setOnItemClick(OnItemClick itemClick) {
        this.mOnItemClick = itemClick;
    }

    /**
     * onItemDelete and onSearch receive indices into the history list that was last set.
     */
    public interface OnItemClick {
        void onClear();

        void onItemDelete(int position);

        void onSearch(int position);

        void onHotSearch(int position);
    }

    public class HeadHolder extends RecyclerView.ViewHolder {
        NoScrollGridView recommondGridView;

        public HeadHolder(View view) {
            super(view);
            recommondGridView = (NoScrollGridView) view.findViewById(R.id.recommond_view);
        }
    }

    public class FootHolder extends RecyclerView.ViewHolder {
        TextView clear;

        public FootHolder(View view) {
            super(view);
            clear = view.findViewById(R.id.clear_search);
            // Starts visible; onBindViewHolder then sets the final state from the history size.
            clear.setVisibility(View.VISIBLE);
        }
    }

    public class BodyHolder extends RecyclerView.ViewHolder {
        TextView history_text;
        LinearLayout auto_delete;
        LinearLayout history_item;

        public BodyHolder(View view) {
            super(view);
            history_text = view.findViewById(R.id.history_text);
            auto_delete = (LinearLayout) view.findViewById(R.id.auto_delete);
            history_item = (LinearLayout) view.findViewById(R.id.search_history_item);
        }

    }
}
