/*
 * Adapter for the share-target list. It places a list of UserVo rows between a fixed header at
 * position 0 and a load-more footer at the last position, and shows nothing when the list is null
 * or empty. Each body row shows the nickname, star badge and photo. A tap reports a PRIVATE
 * conversation with that user's id and nickname to the listener set through setListener. The list
 * is held by reference, so rows appended through addBodyList also appear in the caller's list.
 */
package lx.travel.live.ui.screenshot;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import io.rong.imlib.model.Conversation;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.mine.adapter.ConversationAdapter;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;

public class ScreenShareAdapter extends BaseRvAdapter {
    private Context mContext;
    /**
     * Held by reference, not copied; while it is null the adapter reports zero items.
     */
    private List<UserVo> mBodyList;


    public ScreenShareAdapter(Context context) {
        mContext = context;
    }

    public void setBodyList(List<UserVo> bodyList) {
        mBodyList = bodyList;
        notifyDataSetChanged();
    }

    public void addBodyList(List<UserVo> bodyList) {
        // Appending is ignored until setBodyList has supplied a list.
        if (mBodyList == null) {
            return;
        }
        mBodyList.addAll(bodyList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 3 users give 5 items; position 0 is the header, positions 1 to 3 are body rows
        // and position 4 is the footer.
        if (position == 0) {  // 头
            return 0;
        } else if (position == getItemCount() - 1) {  // 尾部
            return 2;
        } else {  //主体
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer are shown only alongside at least one body row.
        if (mBodyList == null || mBodyList.isEmpty()) {
            return 0;
        }
        return mBodyList.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // These view types match getItemViewType: 0 is the header, 1 a body row and 2 the
        // load-more footer.
        switch (viewType) {
            case 0:
                View header = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, viewGroup, false);
                viewHolder = new HeaderViewHolder(header);
                break;
            case 1:
                View bodyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_share_layout, viewGroup, false);
                viewHolder = new ItemViewHolder(bodyView);
                break;
            case 2:
                View footer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_load_more_layout, viewGroup, false);
                viewHolder = new FootViewHolder(footer);
                break;
            default:

        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                break;
            case 1:
                ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
                if (mBodyList == null || mBodyList.size() == 0)
                    return;
                // Body positions are shifted by one for the header, and null entries are left
                // unbound.
                final UserVo userVo = mBodyList.get(position - 1);
                if (userVo == null) return;
                itemViewHolder.userNickNameView.setText(userVo.getNickname());
                PublicUtils.setUserV(itemViewHolder.imgVip, userVo.getStar());
                // An empty photo URL leaves the image view untouched.
                if (!TextUtils.isEmpty(userVo.getPhoto())) {
                    itemViewHolder.userPhotoView.setImageUrl(userVo.getPhoto());
                }
                final String nickName = userVo.getNickname();

                itemViewHolder.allView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (itemClickListener != null) {
                            // Share targets are always private chats keyed by user id.
                            itemClickListener.onItemClick(Conversation.ConversationType.PRIVATE, userVo.getUserid(), nickName);
                        }
                    }
                });
                break;
            case 2:
                // The base class's setBottomView sets up the footer.
                setBottomView((FootViewHolder) viewHolder);
                break;
        }
    }


    private class HeaderViewHolder extends RecyclerView.ViewHolder {


        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        CircleImageView userPhotoView;
        TextView userNickNameView;
        ImageView imgVip;
        LinearLayout allView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            userPhotoView = itemView.findViewById(R.id.item_person_chat_user_photo);
            userNickNameView = itemView.findViewById(R.id.item_person_chat_user_nick_name);
            imgVip = itemView.findViewById(R.id.iv_use_v);
            allView = itemView.findViewById(R.id.item_person_chat_all);
        }
    }


    public void setListener(ConversationAdapter.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Typed as ConversationAdapter's listener, matching what the activity passes in; only
     * onItemClick is invoked here.
     */
    private ConversationAdapter.OnItemClickListener itemClickListener;

    /**
     * 为了触发点击事件
     */
    public interface OnItemClickListener {
        void onItemClick(Conversation.ConversationType type, String id, String title);

        void onItemLongClick(int y, Conversation.ConversationType type, String title, String targetid, View v, int x, int height);

        void onItemDelete();
    }
}
