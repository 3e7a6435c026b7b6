/*
 * Builds holders for the small-video list by inflating item_small_video and wrapping it in a
 * VideoViewHolder with the activity and a visibility flag.
 */
package lx.travel.live.ui.smallvideo.holder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import lx.travel.live.R;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.ui.smallvideo.model.BaseItem;

public class ViewHolderFactory {

    /**
     * viewType is not consulted, so every call yields a VideoViewHolder; passing false to inflate
     * leaves attaching the view to RecyclerView.
     */
    public static BaseViewHolder<? extends BaseItem> buildViewHolder(ViewGroup parent, int viewType,
                                                                     PlaySmallVideoActivity view, Boolean isVisible) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_small_video,
                parent, false), view, isVisible);
    }
}
