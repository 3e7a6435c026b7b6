package lx.travel.live.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.mine.model.response.MineCommentModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.EmojiUtil;

/**
 * RecyclerView adapter for the user's own comments, with one load-more footer after the data rows.
 */
public class MineCommentAdapter extends BaseRvAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<MineCommentModel> mDatas;

    private static final int TYPE_BODY_LAYOUT = 2;
    private static final int TYPE_FOOT_LAYOUT = 3;
    private DeleteOnClickListener deleteOnClickListener;

    public MineCommentAdapter(Context mContext, List<MineCommentModel> mDatas){
        this.mContext = mContext;
        this.mDatas = mDatas;
        mInflater = LayoutInflater.from(mContext);
    }
    public void setDeleteOnClickListener(DeleteOnClickListener listener) {
        this.deleteOnClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Valid because getItemCount adds exactly one footer. With 5 comments the count is 6 and
        // position 5 is the footer.
        if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //根据上面的判断返回对应的ViewHolder
        RecyclerView.ViewHolder holder = null;
        // Only the two types from getItemViewType are expected. Any other type leaves the holder
        // null.
        switch (viewType) {
            case TYPE_BODY_LAYOUT:
                View view = mInflater.inflate(R.layout.item_mine_comment,parent,false);
                holder = new ViewHolder(view);
                break;
            case TYPE_FOOT_LAYOUT:
                View footView = mInflater.inflate(R.layout.adapter_load_more_layout,parent,false);
                holder = new FootViewHolder(footView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_BODY_LAYOUT:
                this.setNormalHolder((ViewHolder) holder, position);
                break;
            case TYPE_FOOT_LAYOUT:
                this.setBottomView((FootViewHolder) holder);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows nothing at all, footer included.
        if (mDatas == null || mDatas.size() == 0) return 0;
        return mDatas.size()+1;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView imgHeader;
        private TextView tvTitle;
        private TextView tvTime;
        private RoundImageView imgVideoBg;
        private RelativeLayout allView;
        private TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            imgHeader = view.findViewById(R.id.item_mine_comment_list_user_photo);
            tvTitle = view.findViewById(R.id.item_mine_comment_list_to_user_nick_name_and_content);
            tvContent = view.findViewById(R.id.item_mine_comment_list_apply_and_comment);
            tvTime = view.findViewById(R.id.item_mine_comment_list_time);
            imgVideoBg = view.findViewById(R.id.item_mine_comment_list_icon);
            allView = view.findViewById(R.id.item_mine_comment_top_all);
        }
    }

    private void setNormalHolder(ViewHolder holder, int position) {
        MineCommentModel model = mDatas.get(position);
        // A null commentDesc is concatenated as the text "null".
        Spanned spannedString = EmojiUtil.getInstance().getReceivedStr("我评论的内容：" + model.commentDesc, false);
        holder.tvContent.setText(spannedString);
        // A createtime of 0 is treated as absent. The time text is then cleared.
        if (model.createtime != 0) {
            PublicUtils.setTime1(holder.tvTime, model.createtime);
        } else {
            holder.tvTime.setText("");
        }
        // Without a video, the title is cleared and the default cover is shown.
        if (model.video != null) {
            holder.tvTitle.setText("所评论短视频标题是：" + model.video.title);
            if (TextUtils.isEmpty(model.video.mainPicUrl)) {
                holder.imgVideoBg.setImageUrl(R.drawable.default_image);
            } else {
                holder.imgVideoBg.setImageUrl(model.video.mainPicUrl);
            }
        } else {
            holder.tvTitle.setText("");
            holder.imgVideoBg.setImageUrl(R.drawable.default_image);
        }

        // Falls back to the default head when there is no target user or no photo.
        if (model.toUser != null && !TextUtils.isEmpty(model.toUser.photo)) {
            holder.imgHeader.setImageUrl(model.toUser.photo);
        } else {
            holder.imgHeader.setImageUrl(R.drawable.default_head);
        }
        holder.allView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Clicking a comment with no video does nothing.
                if (model.video != null) {
                    // Per the toast texts, -1 means the video was deleted and -2 means it was
                    // taken down. Both block opening it.
                    if (model.video.videoStatus == -1) {
                        Toast toast = Toast.makeText(mContext, "该视频已经删除，无法查看~", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    } else if (model.video.videoStatus == -2) {
                        Toast toast = Toast.makeText(mContext, "该视频已经下架，无法查看~", Toast.LENGTH_SHORT);
                        VdsAgent.showToast(toast);
                    } else {
                        // Requires the constructor context to be an Activity, otherwise this cast
                        // throws on click.
                        PublicUtils.goSmallVideo((Activity) mContext, model.video);
                    }
                }
            }
        });
        holder.allView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Position and model are those from bind time. Returning true consumes the press
                // so no click follows.
                if (deleteOnClickListener != null) {
                    deleteOnClickListener.onDeleteClick(position, model);
                    notifyDataSetChanged();
                }
                return true;
            }
        });
    }
    public interface DeleteOnClickListener {
        void onDeleteClick(int position, MineCommentModel model);
    }
}
