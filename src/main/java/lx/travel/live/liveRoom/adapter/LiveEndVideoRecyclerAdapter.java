/*
 * Binds a list of VideoVo items as tiles, each showing an image, a title, a nickname and a watch
 * count, and reports taps on a tile's image through the optional ItemClicked listener. Views are
 * looked up once in onCreateViewHolder and filled in on every onBindViewHolder. The listener can
 * be set at any time through setmItemClicked.
 */
package lx.travel.live.liveRoom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;

/**
 * 直播Endvideo
 */
public class LiveEndVideoRecyclerAdapter extends RecyclerView.Adapter<LiveEndVideoRecyclerAdapter.ViewHolder> {

    /**
     * Left gap applied to every tile except the first; it goes straight into layout params, so it
     * is in pixels.
     */
    int margin = 4;

    ItemClicked mItemClicked;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        RoundImageView siv_image;
        View fl_live_view;
        TextView videosTitle;
        TextView mLiveWatchNum;
        TextView mTvNickname;


        public ViewHolder(View view) {
            super(view);
        }
    }

    public void setmItemClicked(ItemClicked mItemClicked) {
        this.mItemClicked = mItemClicked;
    }

    private Context context;
    private ArrayList<VideoVo> mDatas;
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list itself rather than a copy, so changes to it show once the adapter is
     * notified.
     */
    public LiveEndVideoRecyclerAdapter(Context context, ArrayList<VideoVo> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public LiveEndVideoRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = mInflater.inflate(R.layout.item_end_video, parent, false);
        LiveEndVideoRecyclerAdapter.ViewHolder holder = new LiveEndVideoRecyclerAdapter.ViewHolder(view);
        holder.fl_live_view = view.findViewById(R.id.fl_live_view);
        holder.siv_image = (RoundImageView) view.findViewById(R.id.siv_image);
        holder.videosTitle = (TextView) view.findViewById(R.id.videos_title);
        holder.mTvNickname = (TextView) view.findViewById(R.id.tv_nickname);
        holder.mLiveWatchNum = (TextView) view.findViewById(R.id.live_watch_num);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Positions outside the list are ignored and the holder is left as it was.
        if (position >= 0 && position < mDatas.size()) {
            final VideoVo vo = mDatas.get(position);
            holder.siv_image.setImageUrl(vo.getUrl(), R.drawable.default_image);
            // The existing layout params object is edited in place: position 0 gets no left gap
            // and every later position gets margin.
            FrameLayout.LayoutParams mLp = (FrameLayout.LayoutParams) holder.fl_live_view.getLayoutParams();
            if (position == 0) {
                mLp.leftMargin = 0;
            } else {
                mLp.leftMargin = margin;
            }
            PublicUtils.setTextWithEmptyGone(holder.videosTitle, vo.getTitle());
            PublicUtils.setTextWithEmptyGone(holder.mTvNickname, vo.getName());
            PublicUtils.setTextWithEmpty(holder.mLiveWatchNum, vo.getOpt4());
            // Only the image is clickable. mItemClicked is read when the click happens, so a
            // listener set after binding still receives the event, and a null listener just drops
            // it.
            holder.siv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mItemClicked != null) {
                        mItemClicked.OnItemClicked(vo);
                    }
                }
            });

        }
    }

    public interface ItemClicked {
        void OnItemClicked(VideoVo vo);
    }

}
