/*
 * Lists time effects, each showing an image, a name and selection marks. A tap flips the model's
 * selected flag, redraws every row and passes the model to TimeEffectsWrap.OnItemClickListener.
 * Selection is stored in each TimeEffectModel rather than in the adapter, and this adapter does
 * not clear other models' flags when one is toggled.
 */
package lx.travel.live.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.model.response.TimeEffectModel;
import lx.travel.live.shortvideo.util.TimeEffectsWrap;
import lx.travel.live.utils.OnClickLimitListener;

/**
 * 时间特效适配器
 */

public class TimeEffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<TimeEffectModel> list;
    private Context context;
    private TimeEffectsWrap.OnItemClickListener mOnItemClickListener;

    public TimeEffectsAdapter(Context mContext) {
        super();
        this.context = mContext;
    }

    public void setList(List<TimeEffectModel> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Until a listener is set, taps do nothing at all, not even toggling the selection.
     */
    public void setOnItemClickListener(TimeEffectsWrap.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_time_hyeffects_item_layout, parent, false);
        return new BodyViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
        final TimeEffectModel itemModel = list.get(position);
        if (itemModel == null) {
            return;
        }

        // The image value goes through Integer.valueOf so Glide loads it as a resource id; disk
        // caching is turned off for it.
        Glide.with(context).load(Integer.valueOf(itemModel.getTimeEffectImage()))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(bodyViewHolder.iv_efftcts_image);
        bodyViewHolder.tv_efftcts_name.setText(itemModel.getTimeEffectName());
        // The background is always put in its selected state, so whether it is visible is the only
        // thing that marks selection.
        bodyViewHolder.iv_select_bg.setSelected(true);
        // Both marks follow isSelected and are set on every bind, so a recycled holder does not
        // keep a previous item's marks.
        bodyViewHolder.iv_select_bg.setVisibility(itemModel.isSelected() ? View.VISIBLE : View.GONE);
        bodyViewHolder.iv_select_icon.setVisibility(itemModel.isSelected() ? View.VISIBLE : View.GONE);
        bodyViewHolder.itemView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if (mOnItemClickListener != null) {
                    // The flag is flipped before the redraw and the callback, so the listener sees
                    // the new state, e.g. tapping an unselected effect delivers it with isSelected
                    // true.
                    itemModel.setSelected(!itemModel.isSelected());
                    notifyDataSetChanged();
                    mOnItemClickListener.onClick(itemModel);
                }
            }
        });
    }

    private class BodyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_efftcts_image, iv_select_bg, iv_select_icon;
        private TextView tv_efftcts_name;

        private BodyViewHolder(View itemView) {
            super(itemView);
            iv_efftcts_image = (ImageView) itemView.findViewById(R.id.iv_efftcts_image);
            tv_efftcts_name = (TextView) itemView.findViewById(R.id.tv_efftcts_name);
            iv_select_bg = (ImageView) itemView.findViewById(R.id.iv_select_bg);
            iv_select_icon = (ImageView) itemView.findViewById(R.id.iv_select_icon);
        }
    }
}
