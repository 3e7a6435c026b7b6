/*
 * Shows effect items, each with a Glide-loaded image and a name, and turns a press-and-hold on a
 * row into a start/stop pair of calls on the selection listener. A long press calls startSelect
 * with that row's model, and the next finger lift or cancel calls stopSelect. The two row
 * listeners are linked only by the adapter-wide isLongClick flag. setList only stores the list, so
 * the caller must refresh the adapter afterwards.
 */
package lx.travel.live.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.model.response.HyEffectModel;
import lx.travel.live.shortvideo.util.HyEffectsWrap;

public class HyEffectsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HyEffectModel> list;
    /**
     * Set by the long-click listener and cleared on lift or cancel, so stopSelect only follows a
     * startSelect. There is one flag for the whole adapter, not one per row.
     */
    private boolean isLongClick;
    private HyEffectsWrap.OnSelectHyEffectsListener mOnSelectHyEffectsListener;

    public HyEffectsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<HyEffectModel> list) {
        this.list = list;
    }

    public void setOnSelectHyEffectsListener(HyEffectsWrap.OnSelectHyEffectsListener onSelectHyEffectsListener) {
        mOnSelectHyEffectsListener = onSelectHyEffectsListener;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder never calls get on a null list.
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_hyeffects_item_layout, viewGroup, false);
        return new BodyViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
        final HyEffectModel itemModel = list.get(position);
        if (itemModel == null) {
            return;
        }
        // DiskCacheStrategy.NONE keeps these images out of Glide's disk cache, so each bind loads
        // the image again.
        Glide.with(context).load(itemModel.getImage()).diskCacheStrategy(DiskCacheStrategy.NONE).into(bodyViewHolder.iv_efftcts_image);
        bodyViewHolder.tv_efftcts_name.setText(itemModel.getName());
        // Holders are recycled, so the selection background is reset on every bind.
        bodyViewHolder.iv_select_bg.setSelected(false);
        bodyViewHolder.iv_select_bg.setVisibility(View.VISIBLE);


        bodyViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                isLongClick = true;
                if (mOnSelectHyEffectsListener != null) {
                    mOnSelectHyEffectsListener.startSelect(itemModel);
                }
                // Returning false leaves the long click unconsumed, so the view's own event
                // handling goes on.
                return false;
            }
        });
        // The touch listener only watches for the end of the gesture; the long press itself is
        // still detected by the view.
        bodyViewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    // CANCEL matters when a parent such as the scrolling list takes over the
                    // gesture: without it stopSelect would not run after startSelect.
                    case MotionEvent.ACTION_CANCEL:
                        if (mOnSelectHyEffectsListener != null && isLongClick) {
                            isLongClick = false;
                            mOnSelectHyEffectsListener.stopSelect();
                        }
                        break;
                }
                // Returning false lets every event reach the view's own onTouchEvent. Consuming
                // DOWN here would stop the long-click listener from ever firing.
                return false;
            }
        });
    }

    private class BodyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_select_bg;
        private ImageView iv_efftcts_image;
        private TextView tv_efftcts_name;

        private BodyViewHolder(View itemView) {
            super(itemView);
            iv_select_bg = (ImageView) itemView.findViewById(R.id.iv_select_bg);
            iv_efftcts_image = (ImageView) itemView.findViewById(R.id.iv_efftcts_image);
            tv_efftcts_name = (TextView) itemView.findViewById(R.id.tv_efftcts_name);
        }

    }

}
