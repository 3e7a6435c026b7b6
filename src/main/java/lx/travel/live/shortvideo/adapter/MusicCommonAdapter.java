/*
 * A concrete music list: one body row per MusicModel, followed by a single load-more footer. Body
 * rows are filled by the base class's setBodyViewHolder, and the footer by BaseRvAdapter's
 * setBottomView.
 */
package lx.travel.live.shortvideo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.ui.activity.MusicBaseActivity;

public class MusicCommonAdapter extends MusicBaseAdapter {

    public MusicCommonAdapter(MusicBaseActivity context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Null data gives 0 rows and no footer. An empty list gives 1 row, the footer alone. Three
        // models give 4 rows, with the footer at position 3.
        return getDatas() == null ? 0 : getDatas().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer, so body positions run from 0 to size-1.
        if (position == getItemCount() - 1)
            return TYPE_FOOT_LAYOUT;
        return TYPE_BODY_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;
        View rootView = null;
        switch (i) {
            // getItemViewType here never returns the header type.
            case TYPE_HEADER_LAYOUT:
                break;
            case TYPE_BODY_LAYOUT:
                rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_select_music_item_layout, viewGroup, false);
                viewHolder = new BodyViewHolder(rootView);
                break;
            case TYPE_FOOT_LAYOUT:
                rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_load_more_layout, viewGroup, false);
                viewHolder = new BaseRvAdapter.FootViewHolder(rootView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER_LAYOUT:
                break;
            case TYPE_BODY_LAYOUT:
                BodyViewHolder viewHolder = (BodyViewHolder) holder;
                // With no header row, the adapter position is also the index into the data list.
                final MusicModel musicModel = getDatas().get(position);
                setBodyViewHolder(viewHolder, musicModel);
                break;
            case TYPE_FOOT_LAYOUT:
                setBottomView((BaseRvAdapter.FootViewHolder) holder);
                break;
        }
    }
}
