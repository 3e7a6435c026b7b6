/*
 * Drives a music detail screen as a RecyclerView with a header row at position 0, one row per
 * short video in list, and a load-more footer last. Setting header data prepares a MediaPlayer
 * asynchronously from the music URL. The header's switch toggles playback only once the player has
 * prepared, and completion restarts the track so it loops. The last bound header holder is kept so
 * onMusicDtailPause can reset its icon. onMusicDetaiDestory releases the player, and body-row taps
 * go to the IClickToDetailListener with the list index.
 */
package lx.travel.live.musicDetail.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.io.IOException;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.musicDetail.model.response.MusicDetailTopModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;

public class MusicDetailsAdapter extends BaseRvAdapter {
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_HEADER_LAYOUT = 1;
    private static final int TYPE_BODY_MUSIC_DETAIL_LAYOUT = 2;
    private static final int TYPE_FOOT_LAYOUT = 3;
    private MusicDetailTopModel headerdata;
    private List<MainSmallVideoModel> list;
    /**
     * Last header holder bound; it is null until the header row is first bound, and
     * onMusicDtailPause reads its switch icon.
     */
    private HeaderHolder destoryHolder;
    /**
     * Created eagerly; onMusicDetaiDestory sets it to null and initMediaPlayer builds a fresh one
     * if needed.
     */
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    /**
     * Becomes true only when onPrepared fires; it is cleared on each init and on destroy, and
     * gates the header switch.
     */
    private boolean mPrepared;
    private IClickToDetailListener detailListener;

    /**
     * Stores the caller's list object itself, so a later addList appends to that same list.
     */
    public void setList(List<MainSmallVideoModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * More items are dropped when setList has not supplied a list yet.
     */
    public void addList(List<MainSmallVideoModel> moreList) {
        if (list != null) {
            list.addAll(moreList);
            notifyDataSetChanged();
        }
    }

    public List<MainSmallVideoModel> getList() {
        return list;
    }

    public void setIClickToDetailListener(IClickToDetailListener detailListener) {
        this.detailListener = detailListener;
    }

    /**
     * headerdata must not be null here, because initMediaPlayer reads its musicUrl.
     */
    public void setHeaderData(MusicDetailTopModel headerdata) {
        this.headerdata = headerdata;
        initMediaPlayer();
    }

    private void initMediaPlayer() {
        // Rebuilds the player after onMusicDetaiDestory has released and nulled it.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }
        // Cleared before preparing so switch taps before onPrepared are ignored.
        mPrepared = false;
        try {
            // With an empty URL no source is set, the player never prepares, and the header switch
            // stays inert.
            if (!StringUtil.isEmpty(headerdata.musicUrl)) {
                mMediaPlayer.setDataSource(headerdata.musicUrl);
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Restarting on completion makes a started track play in a loop.
                        mMediaPlayer.start();
                    }
                });
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPrepared = true;
                    }
                });
                LogApp.e("MusicDetail", "-------");
                // Returns at once; mPrepared flips to true later in onPrepared.
                mMediaPlayer.prepareAsync();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type outside the three codes, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_header_music_detail, parent, false);
                holder = new HeaderHolder(headerView);
                break;
            case TYPE_BODY_MUSIC_DETAIL_LAYOUT:
                View bodyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_body_music_detail, parent, false);
                holder = new BodyHolder(bodyView);
                break;
            case TYPE_FOOT_LAYOUT:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(footView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HEADER_LAYOUT:
                HeaderHolder headerHolder = (HeaderHolder) holder;
                // Kept so onMusicDtailPause can update this header's icon later.
                destoryHolder = headerHolder;
                if (headerdata != null) {
                    headerHolder.mTvDescribe.setSelected(true);
                    // musicType 0 shows name and singer, 1 shows name and uploader, 2 shows the
                    // uploader's original-sound text; other values leave the text as it was.
                    if (headerdata.musicType == 0) {
                        headerHolder.mTvHeaderMusicDes.setVisibility(View.GONE);
                        headerHolder.mTvDescribe.setText(headerdata.musicName + "--" + headerdata.musicSinger);
                    } else if (headerdata.musicType == 1) {
                        headerHolder.mTvHeaderMusicDes.setVisibility(View.VISIBLE);
                        if (headerdata.uploadUser != null) {
                            headerHolder.mTvDescribe.setText(headerdata.musicName + "-上传 " + "by@" + headerdata.uploadUser.nickname);
                        }
                    } else if (headerdata.musicType == 2) {
                        if (headerdata.uploadUser != null) {
                            headerHolder.mTvDescribe.setText("@" + headerdata.uploadUser.nickname + "的原声创作");
                        }
                        headerHolder.mTvHeaderMusicDes.setVisibility(View.VISIBLE);
                    }
                    // Photo falls back from the main picture to the uploader's photo, then to the
                    // default head drawable.
                    if (headerdata.mainPicUrl != null) {
                        headerHolder.mSivAdapterPhoto.setPhotoImageUrl(headerdata.mainPicUrl);
                    } else if (headerdata.uploadUser != null && headerdata.uploadUser.photo != null) {
                        headerHolder.mSivAdapterPhoto.setPhotoImageUrl(headerdata.uploadUser.photo);
                    } else {
                        headerHolder.mSivAdapterPhoto.setImageResource(R.drawable.default_head);
                    }
                    PublicUtils.setTextWithEmptyGone(headerHolder.mTvUseNum, PublicUtils.rankNumFormat(headerdata.userCount) + " 人使用");
                    // Every bind shows the play icon, whatever the player is doing at that moment.
                    headerHolder.mIvMusicSwitch.setVisibility(View.VISIBLE);
                    headerHolder.mIvMusicSwitch.setImageResource(R.drawable.video_music_play);
                    // Re-registered on each bind; the listener captures this header holder to swap
                    // its icon.
                    headerHolder.mRlMusicSwitch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The player is null after onMusicDetaiDestory, or not yet prepared,
                            // so the switch then does nothing.
                            if (mMediaPlayer == null || !mPrepared) {
                                return;
                            }
                            // Toggles playback and sets the icon to match: stop icon while
                            // playing, play icon while paused.
                            if (!mMediaPlayer.isPlaying()) {
                                mMediaPlayer.start();
                                headerHolder.mIvMusicSwitch.setImageResource(R.drawable.video_music_stop);
                            } else {
                                mMediaPlayer.pause();
                                headerHolder.mIvMusicSwitch.setImageResource(R.drawable.video_music_play);
                            }
                        }
                    });
                } else {
                    // Without header data there is nothing to play, so the switch is hidden.
                    headerHolder.mIvMusicSwitch.setVisibility(View.GONE);
                }
                break;
            case TYPE_BODY_MUSIC_DETAIL_LAYOUT:
                BodyHolder bodyHolder = (BodyHolder) holder;
                // Shifts by one for the header row; position 1 reads list index 0.
                MainSmallVideoModel bodydata = list.get(position - 1);
                if (bodydata != null) {
                    // Only body positions 1 to 5 show a rank badge, with the position as its
                    // number, for example position 3 shows "3".
                    if (position == 1 || position == 2 || position == 3 || position == 4 || position == 5) {
                        bodyHolder.mLlMusicRank.setVisibility(View.VISIBLE);
                        bodyHolder.mTvRank.setText(position + "");
                    } else {
                        bodyHolder.mLlMusicRank.setVisibility(View.GONE);
                    }
                    // getFirst 0 hides the first-time label and 1 shows it; any other value keeps
                    // the visibility the recycled view already had.
                    if (bodydata.getFirst() == 0) {
                        bodyHolder.mTvIsFirstTime.setVisibility(View.GONE);
                    } else if (bodydata.getFirst() == 1) {
                        bodyHolder.mTvIsFirstTime.setVisibility(View.VISIBLE);
                    }
                    int[] colors = {Color.parseColor("#ac98ac"), Color.parseColor("#c7bcb2"), Color.parseColor("#93b29a"),
                            Color.parseColor("#cce1c0"), Color.parseColor("#97a8c8"), Color.parseColor("#dccbd0"),
                            Color.parseColor("#e7e0dc")};
                    // Picks a placeholder colour from the seven entries via
                    // ToolUtils.getRandomNumber; the result indexes colors directly, so it must
                    // fall in 0..6, and a recycled row may get a new colour on each bind.
                    int colorIndex = ToolUtils.getRandomNumber(0, colors.length);
                    ColorDrawable colorDrawable = new ColorDrawable(colors[colorIndex]);
                    bodyHolder.mBodySivBg.setBackgroundDrawable(colorDrawable);
                    bodyHolder.mBodySivBg.setImageUrl(bodydata.getMainPicUrl());
                    bodyHolder.mBodySivBg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Reports the list index rather than the adapter position, and
                            // detailListener must be set before any row is tapped.
                            detailListener.onItemClick(bodyHolder.mBodySivBg, (position - 1));
                        }
                    });
                }
                break;
            case TYPE_FOOT_LAYOUT:
                // Footer content is handed to the base adapter's setBottomView.
                setBottomView((FootViewHolder) holder);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three videos the count is 5: position 0 is the header, positions 1 to 3 are bodies,
        // and position 4 is the footer.
        int type = TYPE_BODY_MUSIC_DETAIL_LAYOUT;
        if (position == 0) {
            type = TYPE_HEADER_LAYOUT;
        } else if (position == getItemCount() - 1) {
            type = TYPE_FOOT_LAYOUT;
        }
        return type;
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields the header alone, with no body rows and no footer.
        if (list == null || list.isEmpty()) {
            return 1;
        } else {
            return list.size() + 2;
        }
    }

    /**
     * 暂停正在播放的音乐
     */
    public void onMusicDtailPause() {
        // Pauses only a playing player, and needs the header to have been bound so destoryHolder
        // is set.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying() && destoryHolder.mIvMusicSwitch != null) {
            mMediaPlayer.pause();
            destoryHolder.mIvMusicSwitch.setImageResource(R.drawable.video_music_play);
        }
    }

    /**
     * 停止并释放播放器
     */
    public void onMusicDetaiDestory() {
        // Stops, resets and releases the player in that order, then nulls it so the switch and
        // pause calls become no-ops until setHeaderData builds a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    /**
     * Caches the header row's views once per inflated layout for onBindViewHolder.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {

        private final TextView mTvUseNum;
        private final TextView mTvHeaderMusicDes;
        private final LinearLayout mLlMusicDetailRootLayout;
        private final SimpleImageView mSivAdapterPhoto;
        private final TextView mTvDescribe;
        private final ImageView mIvMusicSwitch;
        private final RelativeLayout mRlMusicSwitch;

        public HeaderHolder(View itemView) {
            super(itemView);
            mLlMusicDetailRootLayout = itemView.findViewById(R.id.rl_music_detail_root_layout);
            mSivAdapterPhoto = itemView.findViewById(R.id.siv_adapter_photo);
            mTvDescribe = itemView.findViewById(R.id.tv_adapter_describe);
            mTvUseNum = itemView.findViewById(R.id.tv_adapter_use_number);
            mTvHeaderMusicDes = itemView.findViewById(R.id.tv_header_music_des);
            mIvMusicSwitch = itemView.findViewById(R.id.iv_music_switch);
            mRlMusicSwitch = itemView.findViewById(R.id.rl_music_switch);
        }
    }

    /**
     * Caches the video row's cover, rank badge and first-time label views.
     */
    private class BodyHolder extends RecyclerView.ViewHolder {

        private final RoundImageView mBodySivBg;
        private final LinearLayout mLlMusicRank;
        private final TextView mTvRank;
        private final TextView mTvIsFirstTime;

        public BodyHolder(View itemView) {
            super(itemView);
            mBodySivBg = itemView.findViewById(R.id.adpater_body_music_detail_siv_bg);
            mTvIsFirstTime = itemView.findViewById(R.id.tv_adapter_music_detail_first_time);
            mTvRank = itemView.findViewById(R.id.tv_adapt_music_detail_rank);
            mLlMusicRank = itemView.findViewById(R.id.ll_music_rank);
        }
    }

    /**
     * Receives the tapped cover view and its index in the video list.
     */
    public interface IClickToDetailListener {
        void onItemClick(RoundImageView view, int position);
    }
}
