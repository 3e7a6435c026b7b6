/*
 * Base for music list adapters. It binds one music row, previews tracks through a shared MusicWrap
 * player, downloads a track before playing it when the list type calls for that, lets the selected
 * row trim a start/end range, and posts the chosen track on EventBus. mSelectMusic decides which
 * row shows the trim and select controls. mDownloadingId and isDownload track a download in
 * progress. Each state change calls notifyDataSetChanged so every visible row rebinds against the
 * new state. Subclasses supply row counts, view types and holders, and call setBodyViewHolder for
 * body rows.
 */
package lx.travel.live.shortvideo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.event.ShortVideoEvent;
import lx.travel.live.model.video.MusicModel;
import lx.travel.live.pubUse.MusicDataUtils;
import lx.travel.live.shortvideo.ui.activity.MusicBaseActivity;
import lx.travel.live.shortvideo.util.MusicDownLoadWrap;
import lx.travel.live.shortvideo.util.MusicWrap;
import lx.travel.live.shortvideo.view.CutMusicView;
import lx.travel.live.utils.DateUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;

import org.greenrobot.eventbus.EventBus;

public abstract class MusicBaseAdapter extends BaseRvAdapter {

    /**
     * View type ids for subclasses; MusicCommonAdapter produces only the body and foot types.
     */
    public static final int TYPE_HEADER_LAYOUT = 1;
    public static final int TYPE_BODY_LAYOUT = 2;
    public static final int TYPE_FOOT_LAYOUT = 3;
    public static final int TYPE_EMPTY_LAYOUT = 4;
    private MusicBaseActivity mContext;
    private List<MusicModel> mDatas;

    private int mFromFlag;
    /**
     * 0 or 1 shows the collect/detail buttons and makes a row tap download before playing; any
     * other value hides the buttons and plays directly.
     */
    private int mListType = 0;
    private boolean isFromSearch;
    /**
     * While true, row taps are ignored. It is set in onStart and cleared at the end of onSuccess
     * or onFail.
     */
    private boolean isDownload = false;
    /**
     * The id of the row whose progress bar is shown; null when no download is running.
     */
    private String mDownloadingId;

    private MusicWrap musicWrap;
    private MusicDownLoadWrap mMusicDownLoadWrap;
    /**
     * The row that shows trim and select controls. isSelect compares it by id, but
     * setBodyViewHolder also checks whether it is the same object.
     */
    private MusicModel mSelectMusic;

    public MusicBaseAdapter(MusicBaseActivity context) {
        mContext = context;
        musicWrap = new MusicWrap();
        mMusicDownLoadWrap = new MusicDownLoadWrap();
    }

    public void setmFromFlag(int mFromFlag) {
        this.mFromFlag = mFromFlag;
    }

    public void setDatas(List<MusicModel> list) {
        // Keeps the caller's list object itself, so addDatas later appends into that same list.
        this.mDatas = list;
        notifyDataSetChanged();
    }

    public void addDatas(List<MusicModel> list) {
        // Null or empty input is ignored, and no refresh happens.
        if (list != null && list.size() > 0) {
            this.mDatas.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<MusicModel> getDatas() {
        return mDatas;
    }

    public void setListType(int listType) {
        mListType = listType;
    }

    public int getListType() {
        return mListType;
    }

    public void setFromSearch(boolean fromSearch) {
        this.isFromSearch = fromSearch;
    }

    /**
     * Fills text and icons, then sets the controls that depend on shared state (download, list
     * type, collection, selection), attaches the trim listener, and wires the buttons to the wraps
     * and the activity.
     */
    protected void setBodyViewHolder(final BodyViewHolder viewHolder, final MusicModel musicModel) {
        if (musicModel == null) {
            return;
        }
        viewHolder.mTvMusicTile.setText(musicModel.musicName);
        viewHolder.mTvMusicSinger.setText(musicModel.musicSinger);
        viewHolder.mTvTime.setText(musicModel.musicLongTime);
        Glide.with(mContext).load(musicModel.mainPicUrl).placeholder(R.drawable.music_cd).error(R.drawable.music_cd).into(viewHolder.mIvMusicIcon);

        viewHolder.tvTimeStart.setText(DateUtil.getFormat_MMss(musicModel.musicStartTime));
        viewHolder.tvTimeEnd.setText(DateUtil.getFormat_MMss(musicModel.musicEndTime));

        // Set from the id being downloaded, since the holder may be reused for another row.
        boolean downloading = musicModel.id != null && musicModel.id.equals(mDownloadingId);
        viewHolder.mProgressBar.setVisibility(downloading ? View.VISIBLE : View.GONE);
        viewHolder.mIvSwitch.setVisibility(downloading ? View.GONE : View.VISIBLE);

        if (mListType == 0 || mListType == 1) {
            viewHolder.mLlRightBtn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mLlRightBtn.setVisibility(View.GONE);
        }

        // Only the string "1" shows the collected icon; anything else, including null, shows the
        // plain one.
        if ("1".equals(musicModel.loveType)) {
            viewHolder.mCollectionBtn.setImageResource(R.drawable.choicemusic_collection_pre);
        } else {
            viewHolder.mCollectionBtn.setImageResource(R.drawable.choicemusic_collection);
        }

        if (isSelect(musicModel)) {//选中状态显示播放的图标
            viewHolder.mCutMusicRootLayout.setVisibility(View.VISIBLE);
            viewHolder.mLlSelect.setVisibility(View.VISIBLE);
            // When a different object with the same id is bound, for example after the list is
            // reloaded or after setSelectMusic, its range is reset to the full track (0 to
            // musicTime) and it becomes the player's model.
            if (mSelectMusic != musicModel) {
                musicModel.musicStartTime = 0;
                musicModel.musicEndTime = musicModel.musicTime;
                mSelectMusic = musicModel;
                musicWrap.setMusicModel(musicModel);
            }

            if (musicWrap.getPlayStatus() == MusicWrap.STATUS_PLAYING) {
                viewHolder.mIvSwitch.setImageResource(R.drawable.ic_music_stop);
            } else {
                viewHolder.mIvSwitch.setImageResource(R.drawable.ic_music_play);
            }
        } else {//未选中则默认播放的图标
            viewHolder.mCutMusicRootLayout.setVisibility(View.GONE);
            viewHolder.mLlSelect.setVisibility(View.GONE);
            viewHolder.mIvSwitch.setImageResource(R.drawable.ic_music_play);
        }

        //进度条初始化
        viewHolder.item_cut_music_view.setMusicDuration(musicModel.musicTime);
        // The view may have been used for another row, so it is reset to this row's duration and
        // range.
        viewHolder.item_cut_music_view.resetView(musicModel.musicStartTime, musicModel.musicEndTime);
        //选中索引
        viewHolder.item_cut_music_view.setOnPercentListener(new CutMusicView.OnPercentListener() {
            @Override
            public void onLeftPercentChanged(float percent) {
                // The percent from the trim view scales the track length: musicTime 180000 with
                // percent 0.25 gives a start of 45000.
                musicModel.musicStartTime = Math.round(musicModel.musicTime * percent);
                viewHolder.tvTimeStart.setText(DateUtil.getFormat_MMss(musicModel.musicStartTime));
            }

            @Override
            public void onRightPercentChanged(float percent) {
                musicModel.musicEndTime = Math.round(musicModel.musicTime * percent);
                viewHolder.tvTimeEnd.setText(DateUtil.getFormat_MMss(musicModel.musicEndTime));
            }

            @Override
            public void onUpEvent() {
                musicWrap.setMusicModel(musicModel);
                musicWrap.playMusic();
                viewHolder.mIvSwitch.setImageResource(R.drawable.ic_music_stop);
            }
        });

        viewHolder.mCollectionBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The collection type depends on the subclass. SelectMusicAdapter sends 1 for list
                // type 1 and 0 otherwise; other adapters send 2 from search and 0 otherwise.
                int type;
                if (MusicBaseAdapter.this instanceof SelectMusicAdapter) {
                    type = mListType == 1 ? 1 : 0;
                } else {
                    type = isFromSearch ? 2 : 0;
                }
                mContext.requestCollectionStatus(type, musicModel);
            }
        });
        viewHolder.mDetailsBtn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                IntentUtils.toMusicDetailActivity(mContext, mFromFlag, musicModel);
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (isDownload) {
                    return;
                }
                if (mListType == 0 || mListType == 1) {
                    // isDownMusic goes straight to playMusic without touching isDownload or
                    // mDownloadingId. Only onSuccess and onFail clear those two.
                    mMusicDownLoadWrap.downMusic(musicModel.musicUrl, musicModel.id, new MusicDownLoadWrap.OnDownLoadListener() {
                        @Override
                        public void onStart() {
                            // The id is set before the refresh so the rebind shows this row's
                            // progress bar and hides its switch icon.
                            isDownload = true;
                            mDownloadingId = musicModel.id;
                            notifyDataSetChanged();
                        }

                        @Override
                        public void isDownMusic() {
                            playMusic(musicModel);
                        }

                        @Override
                        public void onProgress(long totalSize, long loadSize, boolean down) {
                        }

                        @Override
                        public void onSuccess() {
                            // The rest runs through runOnUiThread, so the adapter refresh and
                            // playback start happen on the main thread.
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The track's URL is replaced with the path MusicDataUtils
                                    // gives for its id, so playback and later taps use that path.
                                    musicModel.musicUrl = MusicDataUtils.getMusicPath(musicModel.id);
                                    mDownloadingId = null;
                                    notifyDataSetChanged();
                                    playMusic(musicModel);
                                    // Cleared last, so taps stay blocked until playback has been
                                    // started.
                                    isDownload = false;
                                }
                            });
                        }

                        @Override
                        public void onFail() {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastTools.showToast(mContext, "下载失败");
                                    mDownloadingId = null;
                                    notifyDataSetChanged();
                                    isDownload = false;
                                }
                            });
                        }
                    });
                } else
                    playMusic(musicModel);
            }
        });

        viewHolder.mLlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Sends the row's model, trim range included, in a ShortVideoEvent built with 4,
                // then closes the picker activity.
                ShortVideoEvent shortVideoEvent = new ShortVideoEvent(4);
                shortVideoEvent.setMusicModel(musicModel);
                EventBus.getDefault().post(shortVideoEvent);
                mContext.finish();
            }
        });
    }


    /**
     * A null model or an empty id never counts as selected, even when both ids are empty.
     */
    private boolean isSelect(MusicModel musicModel) {
        if (musicModel == null || StringUtil.isEmpty(musicModel.id)) {
            return false;
        }
        return (mSelectMusic != null && !StringUtil.isEmpty(mSelectMusic.id) && mSelectMusic.id.equals(musicModel.id));
    }

    /**
     * Tapping the selected row toggles pause and play. Tapping another row resets that row's range
     * to the full track, makes it the selection, and plays it from the start. Either way all rows
     * refresh, so the old row hides its controls.
     */
    private void playMusic(final MusicModel musicModel) {
        if (musicModel != null && musicWrap != null) {
            if (isSelect(musicModel)) {
                if (musicWrap.getPlayStatus() == MusicWrap.STATUS_PLAYING) {
                    musicWrap.pauseMusic();
                } else {
                    musicWrap.playMusic();
                }
            } else {
                musicModel.musicStartTime = 0;
                musicModel.musicEndTime = musicModel.musicTime;
                mSelectMusic = musicModel;
                musicWrap.setMusicModel(musicModel);
                musicWrap.playMusic();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * After this the player is gone: pauseMusic and playMusic do nothing, because both check
     * musicWrap for null.
     */
    public void release() {
        if (musicWrap != null) {
            musicWrap.release();
            musicWrap = null;
        }
        mMusicDownLoadWrap = null;
    }

    public void pauseMusic() {
        if (musicWrap != null) {
            musicWrap.pauseMusic();
        }
    }

    /**
     * No refresh happens here. The next bind of a row with this id, if it is a different object,
     * resets that row's range as described above.
     */
    public void setSelectMusic(MusicModel musicModel) {
        this.mSelectMusic = musicModel;
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvMusicIcon;
        private ImageView mIvSwitch;
        private TextView mTvMusicTile;
        private TextView mTvMusicSinger;
        private TextView mTvTime;
        private LinearLayout mLlSelect;
        private ProgressBar mProgressBar;

        private LinearLayout mLlRightBtn;
        private ImageView mCollectionBtn;
        private ImageView mDetailsBtn;

        private TextView tvTimeStart;
        private TextView tvTimeEnd;
        private CutMusicView item_cut_music_view;
        private LinearLayout mCutMusicRootLayout;

        public BodyViewHolder(View itemView) {
            super(itemView);
            mIvMusicIcon = (ImageView) itemView.findViewById(R.id.item_select_music_img_bg);
            mIvSwitch = (ImageView) itemView.findViewById(R.id.item_select_music_img_start);
            mTvMusicTile = (TextView) itemView.findViewById(R.id.item_select_music_tv_name);
            mTvMusicSinger = (TextView) itemView.findViewById(R.id.item_select_music_tv_des);
            mTvTime = (TextView) itemView.findViewById(R.id.item_select_music_tv_time);
            mLlSelect = (LinearLayout) itemView.findViewById(R.id.item_select_music_ll_select);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.item_select_music_progress);

            mLlRightBtn = (LinearLayout) itemView.findViewById(R.id.ll_right_btn);
            mCollectionBtn = (ImageView) itemView.findViewById(R.id.iv_collection_btn);
            mDetailsBtn = (ImageView) itemView.findViewById(R.id.iv_music_detail_btn);

            tvTimeStart = (TextView) itemView.findViewById(R.id.item_select_music_tv_time_start);
            tvTimeEnd = (TextView) itemView.findViewById(R.id.item_select_music_tv_time_end);
            item_cut_music_view = (CutMusicView) itemView.findViewById(R.id.item_cut_music_view);
            mCutMusicRootLayout = (LinearLayout) itemView.findViewById(R.id.item_cut_music_root);
        }
    }
}
