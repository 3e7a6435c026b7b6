/*
 * Binds the users taking part in a mic link to rows showing photo, VIP mark and nickname, and
 * tracks one selected head. Selection is reported through PostDataCallBack, which also supplies
 * the connect type and whether a user is selected. The adapter itself remembers the selected item
 * and its head view. Under connect type 0, tapping a head selects it and only that head is
 * highlighted; under other types, taps do nothing and every head is highlighted.
 */
package lx.travel.live.liveRoom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.model.response.MsgVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.DeviceInfoUtil;

/**
 * 连麦参与用户适配器
 */

public class ConnectPersonAdapter extends RecyclerView.Adapter<ConnectPersonAdapter.ViewHolder> {

    View currentSelectView;
    private MsgVo currentSelectVo;
    /**
     * Placeholder paddings that the constructor replaces with 15 dp and 9 dp converted to pixels.
     */
    int maxlp = 30;
    int minlp = 18;
    private LayoutInflater mInflater;
    private List<MsgVo> mDatas;
    PostDataCallBack mPostDataCallBack;

    public ConnectPersonAdapter(Context context, List<MsgVo> datas, PostDataCallBack postDataCallBack) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        mPostDataCallBack = postDataCallBack;
        maxlp = DeviceInfoUtil.dip2px(context, 15.0F);
        minlp = DeviceInfoUtil.dip2px(context, 9.0F);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_mic_link_user_layout, viewGroup,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.item_view = view.findViewById(R.id.item_view);
        viewHolder.userHead = (RelativeLayout) view
                .findViewById(R.id.user_head);
        viewHolder.userPhoto = (SimpleImageView) view
                .findViewById(R.id.user_photo);
        viewHolder.ivUseV = (ImageView) view.findViewById(R.id.iv_use_v);
        viewHolder.tvNickname = (TextView) view
                .findViewById(R.id.tv_nickname);
        viewHolder.tvTime = (TextView) view.findViewById(R.id.tv_time);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Positions out of range bind nothing.
        if (position >= 0 && position < mDatas.size()) {
            final MsgVo vo = mDatas.get(position);
            // With a single user, that user is reported and remembered on every bind. Under type
            // 0, the block below then keeps this highlight only if hasSelectUser returns true.
            if (mDatas.size() <= 1) {
                mPostDataCallBack.postDateCallBack(vo);
                holder.userHead.setBackgroundResource(R.drawable.shape_r27_df3031);
                currentSelectView = holder.userHead;
                currentSelectVo = vo;
            }
            holder.userHead.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mPostDataCallBack.getConnectType() == 0) {
                        mPostDataCallBack.postDateCallBack(vo);
                        // Clears the previous highlight before moving it here, so the old and new
                        // heads do not both show as selected.
                        if (currentSelectView != null) {
                            currentSelectView.setBackgroundResource(R.color.transparent);
                        }
                        holder.userHead.setBackgroundResource(R.drawable.shape_r27_df3031);
                        currentSelectView = holder.userHead;
                        currentSelectVo = vo;
                    }

                }
            });
            // Outer edges get the larger padding: position 0 gets 15 dp on the left, the last
            // position gets 15 dp on the right, and middle items get 9 dp on both sides. A single
            // item matches position 0 first, so it gets 15 dp left and 9 dp right.
            if (position == 0) {
                holder.item_view.setPadding(maxlp, 0, minlp, 0);
            } else if (position == mDatas.size() - 1) {
                holder.item_view.setPadding(minlp, 0, maxlp, 0);
            } else {
                holder.item_view.setPadding(minlp, 0, minlp, 0);
            }

            // Resets the background of recycled holders: type 0 highlights only the selected
            // user's head, and other types highlight every head.
            if (mPostDataCallBack.getConnectType() == 0) {
                // Selection is matched by object identity, so an equal but different MsgVo is
                // shown unselected.
                if (!mPostDataCallBack.hasSelectUser() || vo != currentSelectVo) {
                    holder.userHead.setBackgroundResource(R.color.transparent);
                } else {
                    holder.userHead.setBackgroundResource(R.drawable.shape_r27_df3031);
                    // Points the stored head view at the holder now showing the selected user, so
                    // the next tap clears the right view.
                    currentSelectView = holder.userHead;
                }
            } else {
                holder.userHead.setBackgroundResource(R.drawable.shape_r27_df3031);
            }
            PublicUtils.setUserPhoto(holder.userPhoto, vo.getPhoto(), vo.getSex());
            PublicUtils.setVip(holder.ivUseV, vo.getStar());
            PublicUtils.setNickName(holder.tvNickname, vo.getNickname());
        }
    }

    public interface PostDataCallBack {
        void postDateCallBack(MsgVo vo);

        boolean hasSelectUser();

        int getConnectType();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View item_view;
        RelativeLayout userHead;
        SimpleImageView userPhoto;
        ImageView ivUseV;
        TextView tvNickname;
        TextView tvTime;

        public ViewHolder(View view) {
            super(view);
        }
    }

}
