/*
 * Backs the gift grid in the live-room gift panel. Each GiftListModel is drawn as a tile whose
 * look depends on its type string and its selection flag. Tapping a tile either asks the callback
 * to send a red packet (type "0") or goes through updateSelect, which flips the tapped item,
 * clears the rest, redraws and reports the result through OnGiftItemCallBack along with the
 * adapter's type. The selection flag is stored on the model objects themselves, so the ViewHolder
 * remembers the last item, position and flag it drew and getView skips tiles that have not
 * changed. clearSelect lets the owner drop any selection from outside.
 */
package lx.travel.live.liveRoom.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.model.response.GiftListModel;
import lx.travel.live.utils.AnimiUtils;

/**
 * 直播间-礼物弹框 礼物adapter
 */

public class GiftAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself; selection flags are written straight into these models, so the
     * caller sees them change too.
     */
    private List<GiftListModel> data;
    OnGiftItemCallBack mOnGiftItemCallBack;
    /**
     * Passed back unchanged with every OnGiftItemUpdate call; the adapter does not read it for
     * anything else.
     */
    private String type;

    public GiftAdapter(Context context,List<GiftListModel> data,String type,OnGiftItemCallBack onGiftItemCallBack){
        super();
        this.context=context;
        // If the context is an Activity that is already finishing, construction stops here and
        // inflater, data, callback and type are left null.
        if ((context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        this.inflater=LayoutInflater.from(context);
        this.data=data;
        this.mOnGiftItemCallBack = onGiftItemCallBack;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GiftListModel giftvo=data.get(position);
        ViewHolder holder;
        if(convertView==null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.live_item_gift, null);
            holder.ivPopStar=(SimpleImageView) convertView.findViewById(R.id.iv_pop_star);
            holder.tvPopStarDes=(TextView) convertView.findViewById(R.id.tv_pop_star_des);
            holder.tvPopStarMoney=(TextView) convertView.findViewById(R.id.tv_pop_star_money);
            holder.tvPopStarMoneyImg=(ImageView) convertView.findViewById(R.id.tv_pop_star_img);
            holder.live_gift_state=(TextView) convertView.findViewById(R.id.live_gift_state);
            holder.ll_live_item_gift=(LinearLayout) convertView.findViewById(R.id.ll_live_item_gift);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Binding runs when the item, its position or its selection differs from what was last
        // drawn into this holder.
        if (giftvo != holder.item || position != holder.position || giftvo.isSelect() != (holder.isSelect)) {
            // Made visible again on every rebind, because a recycled view can arrive in any state.
            holder.ll_live_item_gift.setVisibility(View.VISIBLE);
            holder.isSelect = giftvo.isSelect();
            holder.item = giftvo;
            holder.position = position;
            // The listener is rebuilt on each bind so that it captures this row's giftvo and
            // position; type "0" tiles never enter the selection logic.
            holder.ll_live_item_gift.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if ("0".equals(giftvo.getType())) {
                        mOnGiftItemCallBack.sendRedPacket();
                    } else {
                        updateSelect(position);
                    }
                }
            });
            // First pass sets the tile's base content by type: "1" shows the state label, "2" and
            // "3" hide it, and "0" shows the fixed red-packet texts. The price text and icon are
            // set only for source types "1" and "2", so any other source type leaves whatever
            // price and icon the recycled view already held.
            if ("1".equals(giftvo.getType())) {
                holder.live_gift_state.setVisibility(View.VISIBLE);
                holder.ivPopStar.setImageUrl(giftvo.getUrl(), false);
                holder.tvPopStarDes.setText(giftvo.getName());
                if ("1".equals(giftvo.getGiftSourceType())) {
                    holder.tvPopStarMoney.setText(giftvo.getPrice() + " ");
                    holder.tvPopStarMoneyImg.setImageResource(R.drawable.my_list_zhi);
                } else if ("2".equals(giftvo.getGiftSourceType())) {
                    holder.tvPopStarMoney.setText(giftvo.getPrice() + " ");
                    holder.tvPopStarMoneyImg.setImageResource(R.drawable.my_list_yi);
                }
            } else if ("2".equals(giftvo.getType()) || "3".equals(giftvo.getType())) {
                holder.live_gift_state.setVisibility(View.GONE);
                holder.ivPopStar.setImageUrl(giftvo.getUrl(), false);
                holder.tvPopStarDes.setText(giftvo.getName());
                if ("1".equals(giftvo.getGiftSourceType())) {
                    holder.tvPopStarMoney.setText(giftvo.getPrice() + " ");
                    holder.tvPopStarMoneyImg.setImageResource(R.drawable.my_list_zhi);
                } else if ("2".equals(giftvo.getGiftSourceType())) {
                    holder.tvPopStarMoney.setText(giftvo.getPrice() + " ");
                    holder.tvPopStarMoneyImg.setImageResource(R.drawable.my_list_yi);
                }
            } else if ("0".equals(giftvo.getType())) {
                holder.live_gift_state.setVisibility(View.INVISIBLE);
                holder.ivPopStar.setImageUrl(giftvo.getUrl(), false);
                holder.tvPopStarDes.setText("发红包");
                holder.tvPopStarMoney.setText("拼手气");
            }
            /*选中效果模块*/
            if (giftvo.isSelect()) {
                holder.ll_live_item_gift.setBackgroundResource(R.drawable.shape_r2_s1df3031);
                holder.live_gift_state.setBackgroundResource(R.drawable.shape_r2_live_gift_ff2829);
            } else {
                holder.ll_live_item_gift.setBackgroundResource(0);
                holder.live_gift_state.setVisibility(View.GONE);
                holder.ivPopStar.setImageUrl(giftvo.getUrl());
            }
            // Second pass per type: a selected type "1", "2" or "3" tile starts the looping scale
            // on its image and an unselected one clears it, so a recycled view never keeps the
            // pulse of a gift that was selected earlier.
            if ("1".equals(giftvo.getType())) {
                holder.live_gift_state.setVisibility(View.VISIBLE);
                if (giftvo.isSelect()) {
                    holder.ll_live_item_gift.setBackgroundResource(R.drawable.shape_r2_s1df3031);
                    holder.live_gift_state.setBackgroundResource(R.drawable.shape_r2_live_gift_ff2829);
                    playScaleNumber(holder.ivPopStar);
                } else {
                    holder.ll_live_item_gift.setBackgroundResource(0);
                    holder.live_gift_state.setVisibility(View.GONE);
                    holder.ivPopStar.setImageUrl(giftvo.getUrl());
                    holder.ivPopStar.clearAnimation();
                }
                holder.ivPopStar.setImageUrl(giftvo.getUrl(), false);
                holder.tvPopStarDes.setText(giftvo.getName());
                if ("1".equals(giftvo.getGiftSourceType())) {
                    holder.tvPopStarMoney.setText(giftvo.getPrice() + " ");
                    holder.tvPopStarMoneyImg.setImageResource(R.drawable.my_list_zhi);
                } else if ("2".equals(giftvo.getGiftSourceType())) {
                    holder.tvPopStarMoney.setText(giftvo.getPrice() + " ");
                    holder.tvPopStarMoneyImg.setImageResource(R.drawable.my_list_yi);
                }
            } else if ("2".equals(giftvo.getType()) || "3".equals(giftvo.getType())) {
                if (giftvo.isSelect()) {
                    holder.ll_live_item_gift.setBackgroundResource(R.drawable.shape_r2_s1df3031);
                    playScaleNumber(holder.ivPopStar);
                } else {
                    holder.ll_live_item_gift.setBackgroundResource(0);
                    holder.ivPopStar.setImageUrl(giftvo.getUrl());
                    holder.ivPopStar.clearAnimation();
                }
                holder.live_gift_state.setVisibility(View.INVISIBLE);
                holder.tvPopStarDes.setText(giftvo.getName());
                if ("1".equals(giftvo.getGiftSourceType())) {
                    holder.tvPopStarMoney.setText(giftvo.getPrice() + " ");
                    holder.tvPopStarMoneyImg.setImageResource(R.drawable.my_list_zhi);
                } else if ("2".equals(giftvo.getGiftSourceType())) {
                    holder.tvPopStarMoney.setText(giftvo.getPrice() + " ");
                    holder.tvPopStarMoneyImg.setImageResource(R.drawable.my_list_yi);
                }
            } else if ("0".equals(giftvo.getType())) {
                holder.live_gift_state.setVisibility(View.INVISIBLE);
                // The red-packet tile ends up showing a bundled drawable, replacing the model URL
                // set earlier in this bind.
                holder.ivPopStar.setImageUrl(R.drawable.ic_red_packet);
                holder.tvPopStarDes.setText("发红包");
                holder.tvPopStarMoney.setText("拼手气");
            }
        }
        return convertView;
    }

    /**
     * Toggles the item at selectPosition and unselects every other item, so at most one gift is
     * selected. Example: with three gifts and index 1 selected, tapping index 1 leaves none
     * selected and reports null, while tapping index 2 selects only index 2 and reports that
     * model. The redraw is requested before the callback fires. selectPosition must be a valid
     * index, because data.get is called with it after the loop.
     */
    public void updateSelect(int selectPosition) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (i == selectPosition) {
                    data.get(i).setSelect(!data.get(i).isSelect());
                } else {
                    data.get(i).setSelect(false);
                }
            }
            notifyDataSetChanged();
            if (data.get(selectPosition).isSelect()) {
                if(mOnGiftItemCallBack!=null) {
                    mOnGiftItemCallBack.OnGiftItemUpdate(data.get(selectPosition), type);
                }
            } else {
                if(mOnGiftItemCallBack!=null)
                    mOnGiftItemCallBack.OnGiftItemUpdate(null, type);
            }
        }
    }

    /**
     * Unselects every gift, redraws and reports null, the same outcome as tapping the selected
     * gift again; unlike updateSelect, it reports even when nothing was selected.
     */
    public void clearSelect() {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelect(false);
            }
            notifyDataSetChanged();
            if(mOnGiftItemCallBack!=null)
                mOnGiftItemCallBack.OnGiftItemUpdate(null, type);
        }
    }

    /**
     * Besides the views, remembers what was last bound into this tile. isSelect starts true and
     * position starts at -1, so the first bind of a new holder always passes the change check in
     * getView, since real positions are never -1.
     */
    static class ViewHolder {
        /*礼物*/
        SimpleImageView ivPopStar;//图片资源
        TextView tvPopStarDes;//名称
        TextView tvPopStarMoney;//金额
        ImageView tvPopStarMoneyImg;//金额图片
        LinearLayout ll_live_item_gift;
        TextView live_gift_state;
        Boolean isSelect=true;
        GiftListModel item;
        int position = -1;
    }


    /**
     * OnGiftItemUpdate receives the newly selected gift, or null once nothing is selected,
     * together with the adapter's type. sendRedPacket fires when a type "0" tile is tapped, in
     * place of any selection change.
     */
    public interface OnGiftItemCallBack {
        void OnGiftItemUpdate(GiftListModel giftListModel, String type);
        void sendRedPacket();
    }

    /**
     * 循环缩放动画
     * @param v 要缩放的控件
     */
    private void playScaleNumber(View v) {
        // Clearing first means a rebind restarts the pulse from the beginning.
        v.clearAnimation();
        Animation mScaleAnimation = AnimiUtils.getScale(750, 0.8f,1.2f, false);
        // -1 is Animation.INFINITE and REVERSE plays every other cycle backwards, so the image
        // keeps pulsing until clearAnimation is called on it.
        mScaleAnimation.setRepeatCount(-1);
        mScaleAnimation.setRepeatMode(Animation.REVERSE);
        v.startAnimation(mScaleAnimation);
    }
}
