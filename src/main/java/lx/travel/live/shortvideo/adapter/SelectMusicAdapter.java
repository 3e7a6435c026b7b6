/*
 * Builds the select-music list as a header row, then either an empty placeholder or one row per
 * song, then a load-more footer. The header carries a title selector that switches the list type
 * and a grid of music categories backed by MusicTypeAdapter. Picking another tab pauses playback
 * and asks the activity to set the new type and reload. Song rows and the footer are filled by the
 * base class helpers setBodyViewHolder and setBottomView from getDatas. The constructor casts its
 * argument, so it must be given a SelectMusicActivity.
 */
package lx.travel.live.shortvideo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.shortvideo.model.response.MusicTypeModel;
import lx.travel.live.shortvideo.ui.activity.MusicBaseActivity;
import lx.travel.live.shortvideo.ui.activity.SelectMusicActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.view.EmptyLayout;
import lx.travel.live.view.SelectTitleView;
import lx.travel.live.widgets.NoScrollGridView;

/**
 * 选择音乐
 */

public class SelectMusicAdapter extends MusicBaseAdapter {

    private SelectMusicActivity mSelectMusicActivity;
    private List<MusicTypeModel> mMusicTypes;
    /**
     * Tab highlighted whenever the header is bound; it changes only when the user picks a
     * different tab.
     */
    private int currentIndex;

    public SelectMusicAdapter(MusicBaseActivity musicActivity) {
        super(musicActivity);
        this.mSelectMusicActivity = (SelectMusicActivity) musicActivity;
    }

    public void setMusicTypes(List<MusicTypeModel> musicTypes) {
        this.mMusicTypes = musicTypes;
    }

    @Override
    public int getItemCount() {
        // Two rows are always added: header and footer when there are songs, header and empty view
        // when there are none. E.g. 5 songs give 7 rows: header 0, songs 1 to 5, footer 6.
        return getDatas() == null || getDatas().isEmpty() ? 2 : getDatas().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: position 0 is always the header, and a count of 2 means no
        // songs, so position 1 becomes the empty view rather than the footer; otherwise the last
        // position is the footer.
        if (position == 0) {
            return TYPE_HEADER_LAYOUT;
        } else if (getItemCount() == 2 && position == 1) {
            return TYPE_EMPTY_LAYOUT;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any type other than the four that getItemViewType returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_LAYOUT: {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_music_header_layout, parent, false);
                holder = new HeaderViewHolder(parentView);
            }
            break;

            case TYPE_BODY_LAYOUT: {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_music_item_layout, parent, false);
                holder = new MusicBaseAdapter.BodyViewHolder(parentView);
            }
            break;

            case TYPE_FOOT_LAYOUT: {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new BaseRvAdapter.FootViewHolder(parentView);
            }
            break;
            case TYPE_EMPTY_LAYOUT: {
                View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_music_empty_layout, parent, false);
                holder = new EmptyViewHolder(parentView);
            }
            break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER_LAYOUT: {//选择类型
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                headerViewHolder.select_title_view.updateSelectedStatus(currentIndex);
                // The listener is installed again on every header bind, so it always acts on this
                // adapter's current state.
                headerViewHolder.select_title_view.setOnSelectListener(new SelectTitleView.OnSelectListener() {
                    @Override
                    public void selectPosition(int position) {
                        // Tapping the tab that is already active does nothing, which avoids
                        // pausing and reloading the same list.
                        if (position == getListType()) {
                            return;
                        }
                        // Playback is paused before the song list is replaced by the reload.
                        pauseMusic();

                        // Saving the index first makes the next header bind highlight the new tab;
                        // the activity needs the new type before loadData runs.
                        currentIndex = position;
                        mSelectMusicActivity.setListType(position);
                        mSelectMusicActivity.loadData();
                    }
                });
                // A fresh grid adapter is built from the current mMusicTypes on each bind, so
                // setMusicTypes must come before the header binds. The same object is also set as
                // the grid's click listener.
                MusicTypeAdapter adapter = new MusicTypeAdapter(mSelectMusicActivity, mMusicTypes);
                headerViewHolder.mTypeGridView.setAdapter(adapter);
                headerViewHolder.mTypeGridView.setOnItemClickListener(adapter);
                // Each column is a quarter of the screen width, e.g. 1080 px gives 270 px columns.
                headerViewHolder.mTypeGridView.setColumnWidth(DeviceInfoUtil.getScreenWidth(mSelectMusicActivity) / 4);
            }
            break;
            case TYPE_BODY_LAYOUT: {//音乐
                MusicBaseAdapter.BodyViewHolder bodyViewHolder = (MusicBaseAdapter.BodyViewHolder) holder;
                // Subtracts the header row, so list row 1 maps to song 0.
                MusicModel model = getDatas().get(position - 1);
                setBodyViewHolder(bodyViewHolder, model);
            }
            break;
            case TYPE_FOOT_LAYOUT: {//加载更多
                BaseRvAdapter.FootViewHolder footViewHolder = (BaseRvAdapter.FootViewHolder) holder;
                setBottomView(footViewHolder);
            }
            break;
            case TYPE_EMPTY_LAYOUT: {//空视图
                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
                // Switches the placeholder into its empty state each time it is bound.
                emptyViewHolder.mEmptyLayout.showEmpty();
            }
            break;
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private SelectTitleView select_title_view;
        private NoScrollGridView mTypeGridView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            mTypeGridView = (NoScrollGridView) itemView.findViewById(R.id.type_grid_view);
            select_title_view = (SelectTitleView) itemView.findViewById(R.id.select_title_view);
        }
    }

    private class EmptyViewHolder extends RecyclerView.ViewHolder {

        private EmptyLayout mEmptyLayout;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            mEmptyLayout = (EmptyLayout) itemView.findViewById(R.id.empty_layout);
        }
    }

}
