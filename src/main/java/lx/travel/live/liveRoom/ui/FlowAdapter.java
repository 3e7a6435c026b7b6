/*
 * Shows each quick comment as a rounded, semi-transparent chip that is built in code, with no
 * layout file. The adapter holds its list by reference and never null: the constructor and setData
 * both turn null into an empty list. setData swaps the list and redraws every chip. A tap posts a
 * MessageEvent carrying that chip's text to the default EventBus, and whatever subscribes there
 * decides what happens next.
 */
package lx.travel.live.liveRoom.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.event.MessageEvent;
import lx.travel.live.model.FasterCommentVo;

/**
 * Quick-comment chips of a live room. Tapping one posts it as a MessageEvent, which the room
 * sends as a comment.
 */
public class FlowAdapter extends RecyclerView.Adapter<FlowAdapter.ChipHolder> {
    private final Context mContext;
    /**
     * The list is not final because setData replaces it; the caller's list is kept as is, not
     * copied, so later changes to it show on the next refresh.
     */
    private List<FasterCommentVo> mList;

    public FlowAdapter(Context context, List<FasterCommentVo> list) {
        mContext = context;
        mList = list == null ? new ArrayList<FasterCommentVo>() : list;
    }

    /**
     * notifyDataSetChanged rebinds every chip, because the old and new lists are not compared.
     */
    public void setData(List<FasterCommentVo> list) {
        mList = list == null ? new ArrayList<FasterCommentVo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ChipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Sizes are given in dp and multiplied by the density, so at density 2.0 the 12dp and 5dp
        // paddings become 24px and 10px, and the 14dp corner radius becomes 28px.
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView chip = new TextView(mContext);
        chip.setTextColor(Color.WHITE);
        chip.setTextSize(13);
        chip.setSingleLine(true);
        int padH = (int) (12 * density);
        int padV = (int) (5 * density);
        chip.setPadding(padH, padV, padH, padV);
        GradientDrawable bg = new GradientDrawable();
        // 0x66000000 is black with alpha 0x66, which is 102 of 255, or about 40% opaque.
        bg.setColor(0x66000000);
        bg.setCornerRadius(14 * density);
        chip.setBackground(bg);
        // The chip uses wrap-content RecyclerView params, so each chip is only as wide as its text
        // and the flow layout can fit several in a row.
        chip.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ChipHolder(chip);
    }

    @Override
    public void onBindViewHolder(ChipHolder holder, int position) {
        // vo is captured per bind and the click listener is replaced on every bind, so a recycled
        // chip always sends the text it is showing now.
        final FasterCommentVo vo = mList.get(position);
        holder.text.setText(vo.getContent());
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(vo.getContent()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The holder keeps the item view as its TextView, because the item view is the chip itself and
     * has no child views.
     */
    static class ChipHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ChipHolder(TextView itemView) {
            super(itemView);
            text = itemView;
        }
    }
}
