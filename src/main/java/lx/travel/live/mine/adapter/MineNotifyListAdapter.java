/*
 * Shows a list of notices about the user's short videos as RecyclerView rows, followed by one
 * load-more footer row. Each notice is either a comment or reply (type 0) or a like (type 1). The
 * caller supplies and extends the list through setList and addList. getItemCount and
 * getItemViewType reserve the last position for the footer. onBindViewHolder fills each body row
 * from the notice's data object. A tap on a row opens the video unless its status marks it deleted
 * or taken down. A long press passes the notice to the registered delete listener and then redraws
 * the whole list.
 */
package lx.travel.live.mine.adapter;

import android.app.Activity;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import lx.travel.live.mine.model.response.MineCommentListVo;
import lx.travel.live.mine.model.response.MineNotifyListVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.EmojiUtil;

public class MineNotifyListAdapter extends BaseRvAdapter{
    private Activity mContext;
    private LayoutInflater mInflater;
    private List<MineNotifyListVo> mList;
    /**
     * Only the body and foot types are returned by getItemViewType.
     */
    private static final int TYPE_HEADER_LAYOUT=1;
    private static final int TYPE_BODY_LAYOUT=2;
    private static final int TYPE_FOOT_LAYOUT=3;

    public MineNotifyListAdapter(Activity mContext){
        this.mContext=mContext;
        mInflater= LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference and does not notify the adapter, so the caller must
     * trigger a refresh itself.
     */
    public void setList(List<MineNotifyListVo> list){
        mList=list;
    }

    /**
     * Appends into the list given to setList, which changes the caller's own list object. Nothing
     * happens until setList has supplied a list, and no refresh is triggered.
     */
    public void addList(List<MineNotifyListVo> list){
        if(mList!=null){
            mList.addAll(list);
        }
    }

    public List<MineNotifyListVo> getList(){
        return mList;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no footer appears. Otherwise there is one extra
        // row for the footer: 10 notices give 11 rows, and position 10 is the footer.
        return (mList==null || mList.isEmpty()) ? 0 : mList.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the footer. Because no header row is counted, every body
        // position 0..size-1 is also a direct index into mList.
        if(position==getItemCount()-1){
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder=null;
        View view;
        switch (viewType){
            case TYPE_HEADER_LAYOUT:
                break;
            case TYPE_BODY_LAYOUT:
                view=mInflater.inflate(R.layout.item_mine_comment_list,parent,false);
                holder=new BodyViewHolder(view);
                break;
            case TYPE_FOOT_LAYOUT:
                view=mInflater.inflate(R.layout.adapter_load_more_layout,parent,false);
                holder=new FootViewHolder(view);
                break;
        }
        return holder;
    }



    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType=getItemViewType(position);
        switch (viewType){
            case TYPE_HEADER_LAYOUT:
                break;
            case TYPE_BODY_LAYOUT:
                // The row content comes from the wrapped data object. The wrapper itself only
                // decides, through getType, whether the row is a comment or a like.
                final MineCommentListVo mineCommentListVo = mList.get(position).data;
                BodyViewHolder bodyViewHolder= (BodyViewHolder) holder;
                // Holders are recycled, so the heart is hidden on every bind. Only like rows turn
                // it back on.
                bodyViewHolder.notice_heart_image.setVisibility(View.GONE);
                if(mineCommentListVo!=null){
                    if (!TextUtils.isEmpty(mineCommentListVo.getUser().getPhoto())) {
                        bodyViewHolder.userHeadImageView.setImageUrl(mineCommentListVo.getUser().getPhoto());
                    } else {
                        bodyViewHolder.userHeadImageView.setImageUrl(R.drawable.default_head);
                    }
                    // A zero createtime is treated as absent. The time text is then cleared.
                    if (mineCommentListVo.getCreatetime() != 0) {
                        PublicUtils.setTime1(bodyViewHolder.timeView, mineCommentListVo.getCreatetime());
                    } else {
                        bodyViewHolder.timeView.setText("");
                    }
                    if (TextUtils.isEmpty(mineCommentListVo.getVideo().getMainPicUrl())) {
                        bodyViewHolder.commentImageView.setImageUrl(R.drawable.default_image);
                    } else {
                        bodyViewHolder.commentImageView.setImageUrl(mineCommentListVo.getVideo().getMainPicUrl());
                    }
                    if(mList.get(position).getType()==0){
                        if (!TextUtils.isEmpty(mineCommentListVo.getUser().getNickname()) && !TextUtils.isEmpty(mineCommentListVo.getCommentDesc())) {
                            Spanned msgSpanned =  EmojiUtil.getInstance().getReceivedStr(mineCommentListVo.getCommentDesc().toString(),false);
                            String nickName = mineCommentListVo.getUser().getNickname();
                            // Names longer than five characters keep their first four characters
                            // plus "...". For example, a seven-character name becomes four
                            // characters and "...", while a five-character name is shown in full.
                            if (!TextUtils.isEmpty(nickName) && nickName.length()>5){
                                nickName = nickName.substring(0,4) + "...";
                            }
                            // The nickname and a full-width colon are set first. The
                            // emoji-converted text is then appended as a Spanned so its image
                            // spans are kept.
                            bodyViewHolder.nickNameAndContentView.setText(nickName + "：");
                            bodyViewHolder.nickNameAndContentView.append(msgSpanned);
                        } else {
                            bodyViewHolder.nickNameAndContentView.setText("");
                        }
                        // commentType 0 is a comment on the video. commentType 1 is a reply and
                        // shows the parent comment's text, but only when a parent with non-empty
                        // text exists; otherwise the second line is cleared.
                        if (mineCommentListVo.getCommentType() == 0){
                            bodyViewHolder.applyAndCommentView.setText("评论了你的短视频");
                        }else if (mineCommentListVo.getCommentType() == 1 && mineCommentListVo.getParent() != null && !TextUtils.isEmpty(mineCommentListVo.getParent().getCommentDesc())){
                            Spanned msgSpanned =  EmojiUtil.getInstance().getReceivedStr(mineCommentListVo.getParent().getCommentDesc().toString(),false);
                            bodyViewHolder.applyAndCommentView.setText("回复了你的评论：");
                            bodyViewHolder.applyAndCommentView.append(msgSpanned);
                        }else {
                            bodyViewHolder.applyAndCommentView.setText("");
                        }
                    }else if(mList.get(position).getType()==1){
                        // Like rows show the heart, the bare nickname and a fixed "liked your
                        // short video" line, with no comment text.
                        bodyViewHolder.notice_heart_image.setVisibility(View.VISIBLE);
                        bodyViewHolder.nickNameAndContentView.setText(mineCommentListVo.getUser().getNickname());
                        bodyViewHolder.applyAndCommentView.setText("赞了你的短视频");
                    }
                    // The listener is set again on every bind and captures this bind's data, so a
                    // recycled row always opens the video of its current notice.
                    bodyViewHolder.allView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the click to the GrowingIO analytics agent before the row's
                            // own handling.
                            VdsAgent.onClick(this, view);
                            // A video status of -1 shows a "deleted" toast and -2 a "taken down"
                            // toast. Any other status opens the video via
                            // PublicUtils.goSmallVideo.
                            if(mineCommentListVo.getVideo().getVideoStatus() == -1){
                                Toast toast = Toast.makeText(mContext,"该视频已经删除，无法查看~",Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                            }else if(mineCommentListVo.getVideo().getVideoStatus() == -2){
                                Toast toast = Toast.makeText(mContext,"该视频已经下架，无法查看~",Toast.LENGTH_SHORT);
                                VdsAgent.showToast(toast);
                            }else {
                                PublicUtils.goSmallVideo(mContext,mineCommentListVo.getVideo());
                            }
                        }
                    });
                    bodyViewHolder.allView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Passes the position captured when this row was bound, together with
                            // that notice. The full refresh follows only when a listener is
                            // registered. Returning true consumes the long press either way, so
                            // the normal click does not also fire.
                            if(deleteOnClickListener != null){
                                deleteOnClickListener.onDeleteClick(position,mList.get(position));
                                notifyDataSetChanged();
                            }
                            return true;
                        }
                    });
                }
                break;
            case TYPE_FOOT_LAYOUT:
                // The footer's content is filled by setBottomView from BaseRvAdapter.
                setBottomView((FootViewHolder) holder);
                break;
        }

    }
    /**
     * This is optional: without it a long press does nothing but is still consumed.
     */
    private DeleteOnClickListener deleteOnClickListener;

    public interface DeleteOnClickListener {
      void onDeleteClick(int position,MineNotifyListVo mineCommentListVo);
    }
    public void setDeleteOnClickListener(DeleteOnClickListener deleteOnClickListener){
        this.deleteOnClickListener = deleteOnClickListener;
    }

    /**
     * Caches the views of item_mine_comment_list, which is inflated for every body row.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder{
        private CircleImageView userHeadImageView;
        private TextView nickNameAndContentView;
        private TextView applyAndCommentView;
        private TextView timeView;
        private RoundImageView commentImageView;
        private RelativeLayout allView;
        private ImageView notice_heart_image;
        public BodyViewHolder(View view){
            super(view);
            userHeadImageView=view.findViewById(R.id.item_mine_comment_list_user_photo);
            nickNameAndContentView=view.findViewById(R.id.item_mine_comment_list_to_user_nick_name_and_content);
            applyAndCommentView = view.findViewById(R.id.item_mine_comment_list_apply_and_comment);
            timeView = view.findViewById(R.id.item_mine_comment_list_time);
            commentImageView=view.findViewById(R.id.item_mine_comment_list_icon);
            allView=view.findViewById(R.id.item_mine_comment_top_all);
            notice_heart_image=view.findViewById(R.id.notice_heart_image);
        }
    }
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        public HeaderViewHolder(View view){
            super(view);
        }
    }

}
