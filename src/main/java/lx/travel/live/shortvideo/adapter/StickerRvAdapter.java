/*
 * Shows a sticker grid where tapping a sticker selects it, downloading its asset file first if it
 * is not already stored locally. The selection is held as mCurrentStickerId, drawn as a flag on
 * the matching row, and the local file path is passed to StickerDialogWrap; the "none" id selects
 * with an empty path instead. Downloads go through the shared FileDownLoader instance, and
 * mDownloadingIds holds each id from onStart until onSuccess or onFail so binding can show its
 * progress bar. Every state change calls notifyDataSetChanged to redraw all rows.
 */
package lx.travel.live.shortvideo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lx.travel.live.R;
import lx.travel.live.shortvideo.model.response.StickerItemModel;
import lx.travel.live.shortvideo.util.FileDownLoader;
import lx.travel.live.shortvideo.util.StickerDialogWrap;

/**
 * 贴纸列表
 */

public class StickerRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<StickerItemModel> list;
    private Activity context;
    private StickerDialogWrap mStickerDialogWrap;
    private FileDownLoader mDownLoader;
    /**
     * Starts on the id the click handler treats as no sticker, so a row with that id shows the
     * selected flag until another is picked.
     */
    private String mCurrentStickerId = "none";
    /**
     * Ids whose download has started and not yet finished; as a set, an id is held once however
     * often it is added.
     */
    private final Set<String> mDownloadingIds = new HashSet<>();
    /**
     * Download URLs are this prefix followed by the sticker id and ".asset".
     */
    private final String DOWN_LOAD_BASE_URL = "https://video-cdn.example/android/";


    public StickerRvAdapter(Activity context, StickerDialogWrap stickerDialogWrap) {
        super();
        this.context = context;
        this.mStickerDialogWrap = stickerDialogWrap;
        // Downloader obtained from getInstance; the same folder, name and extension are used with
        // it for the existence check, path lookup and download.
        mDownLoader = FileDownLoader.getInstance();
    }

    public void setList(List<StickerItemModel> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sticker_item_layout, parent, false);
        return new BodyViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
        // Null entries leave the row as it is and get no new click listener.
        final StickerItemModel itemModel = list.get(position);
        if (itemModel == null) {
            return;
        }
        // Captured as final so the click handler and download callbacks use the id of the row that
        // was tapped, even after the holder is rebound to another item.
        final String stickerId = itemModel.getStickerId();

        // The flag is shown only on the row whose id equals the current selection.
        if (mCurrentStickerId.equals(itemModel.getStickerId())) {
            bodyViewHolder.iv_selected_flag.setVisibility(View.VISIBLE);
        } else {
            bodyViewHolder.iv_selected_flag.setVisibility(View.GONE);
        }
        bodyViewHolder.iv_sticker.setImageResource(itemModel.getStickerImageResId());
        // Set on every bind from the downloading ids because the holder is reused. Without this,
        // a recycled row could keep another item's progress bar.
        bodyViewHolder.mProgressBar.setVisibility(mDownloadingIds.contains(stickerId) ? View.VISIBLE : View.GONE);

        bodyViewHolder.iv_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Every id other than "none" names a file in the "SVideoResource" folder with the
                // ".asset" extension.
                if (!"none".equals(stickerId)) {

                    String fileName = stickerId;
                    // A file already on disk is selected immediately, without any download.
                    if (mDownLoader.isDownLoaded("SVideoResource", fileName, ".asset")) {
                        mCurrentStickerId = stickerId;
                        String localPath = mDownLoader.getDownLoadFilePath("SVideoResource", stickerId, ".asset");
                        mStickerDialogWrap.onItemClickListener(localPath);
                        notifyDataSetChanged();
                    } else {
                        // E.g. an id of abc is fetched from the prefix followed by "abc.asset".
                        String desUrl = DOWN_LOAD_BASE_URL + stickerId + ".asset";
                        mDownLoader.downLoadFile(desUrl, "SVideoResource", stickerId, ".asset", new FileDownLoader.OnDownLoadListener() {
                            @Override
                            public void onStart() {
                                // These callbacks track the sticker id and refresh, so the row
                                // bound to that id shows the progress bar.
                                mDownloadingIds.add(stickerId);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onProgress(long total, long currentNum, boolean progress) {
                            }

                            @Override
                            public void onSuccess() {
                                // On success the downloaded sticker becomes the selection and its
                                // local path goes to the dialog wrapper; the id then leaves the
                                // downloading set so its progress bar hides on redraw.
                                mCurrentStickerId = stickerId;
                                String localPath = mDownLoader.getDownLoadFilePath("SVideoResource", stickerId, ".asset");
                                mStickerDialogWrap.onItemClickListener(localPath);
                                mDownloadingIds.remove(stickerId);
                                notifyDataSetChanged();
                            }

                            @Override
                            public void onFail() {
                                // A failed download only drops the progress bar; the current
                                // selection stays unchanged.
                                mDownloadingIds.remove(stickerId);
                                notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // The "none" entry skips any file check and hands the wrapper an empty path.
                    mCurrentStickerId = stickerId;
                    mStickerDialogWrap.onItemClickListener("");
                    notifyDataSetChanged();
                }
            }
        });
    }

    private class BodyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_sticker, iv_selected_flag;
        private ProgressBar mProgressBar;// 贴纸下载进度

        private BodyViewHolder(View itemView) {
            super(itemView);
            iv_sticker = (ImageView) itemView.findViewById(R.id.iv_sticker);
            iv_selected_flag = (ImageView) itemView.findViewById(R.id.iv_selected_flag);
            mProgressBar = (ProgressBar) itemView.findViewById(R.id.item_select_music_progress);
        }
    }
}
