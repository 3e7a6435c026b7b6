/*
 * Base for RecyclerView holders whose subclasses bind one BaseItem subtype T to their item view
 * for a given adapter position through onBind.
 */
package lx.travel.live.ui.smallvideo.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.ui.smallvideo.model.BaseItem;

public abstract class BaseViewHolder<T extends BaseItem> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void onBind(int position, T returnData);
}
