/*
 * Lists effect items and highlights the one whose id equals currentFxId with a visible underline
 * and darker text. setList only swaps the data. setCurrentFxId stores the id and rebinds every
 * row. Tapping a row passes its position, with false, to FxBeautyDialogWrap.onItemClickListener,
 * which must have been set through the constructor for taps to do anything.
 */
package lx.travel.live.shortvideo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.shortvideo.model.response.FxItemModel;
import lx.travel.live.shortvideo.util.FxBeautyDialogWrap;
import lx.travel.live.utils.OnClickLimitListener;

/**
 * 描述:美颜
 */
public class FxRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<FxItemModel> list;

    /**
     * The initial value "None" only highlights an item whose id is "None".
     */
    private String currentFxId = "None";

    public FxRvAdapter(FxBeautyDialogWrap mFxBeautyDialogWrap, Context context) {
        this.context = context;
        this.mFxBeautyDialogWrap = mFxBeautyDialogWrap;
    }

    /**
     * This does not call notifyDataSetChanged, so rows stay stale until the caller refreshes, for
     * example through setCurrentFxId.
     */
    public void setList(List<FxItemModel> list) {
        this.list = list;
    }

    /**
     * 设置当前的动效的id
     */
    public void setCurrentFxId(String currentFxId) {
        this.currentFxId = currentFxId;
        // A full rebind is needed because both the old and the new highlighted rows must change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_fx_item_layout, parent, false);
        return new BodyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;

        FxItemModel fxItemModel = list.get(position);
        // A null item returns before anything is bound.
        if (fxItemModel == null) {
            return;
        }

        // equals is called on currentFxId, so an item with a null id is never highlighted.
        if (currentFxId.equals(fxItemModel.getFxId())) {
            bodyViewHolder.iv_fx_item_line.setVisibility(View.VISIBLE);
            bodyViewHolder.tv_fx_name.setTextColor(context.getResources().getColor(R.color.color_333333));
        } else {
            // INVISIBLE keeps the underline's space, so a row's size does not change when the
            // highlight moves.
            bodyViewHolder.iv_fx_item_line.setVisibility(View.INVISIBLE);
            bodyViewHolder.tv_fx_name.setTextColor(context.getResources().getColor(R.color.color_999999));
        }


        bodyViewHolder.iv_fx_image.setImageResource(fxItemModel.getFxImageResId());
        bodyViewHolder.tv_fx_name.setText(fxItemModel.getFxName());

        bodyViewHolder.ll_fx_item_layout.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                if (mFxBeautyDialogWrap != null) {
                    mFxBeautyDialogWrap.onItemClickListener(position, false);
                }

            }
        });
    }

    private class BodyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_fx_image;
        private ImageView iv_fx_item_line;
        private TextView tv_fx_name;

        private LinearLayout ll_fx_item_layout;

        private BodyViewHolder(View itemView) {
            super(itemView);

            ll_fx_item_layout = itemView.findViewById(R.id.ll_fx_item_layout);

            iv_fx_image = itemView.findViewById(R.id.iv_fx_image);
            tv_fx_name = itemView.findViewById(R.id.tv_fx_name);
            iv_fx_item_line = itemView.findViewById(R.id.iv_fx_item_line);
        }
    }


    /**
     * Set only in the constructor. The click handler skips the call when it is null.
     */
    private FxBeautyDialogWrap mFxBeautyDialogWrap;
}
