/*
 * Shows a video's comments in a RecyclerView followed by one load-more footer row. Positions 0 to
 * size-1 are comments and the last position is the footer. Binding fills the avatar, name, sex
 * icon, like state and count, and the comment text. Reply comments get an orange "@nickname"
 * prefix that opens that user's home. Reply, like and delete taps are passed by position to the
 * IVideoCommentListener the caller sets, and delete is shown only on the logged-in user's own
 * comments.
 */
package lx.travel.live.shortvideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.shortvideo.model.response.VideoCommentModel;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.EmojiUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public class CommentRvAdapter extends BaseRvAdapter {

    public final int TYPE_BODY_LAYOUT = 1;
    public final int TYPE_FOOT_LAYOUT = 2;
    private Context mContext;
    private List<VideoCommentModel> list;
    private boolean isSelf;
    private int fuid;

    public CommentRvAdapter(Context context, List<VideoCommentModel> list, int fuid) {
        mContext = context;
        this.list = list;
        this.fuid = fuid;

        // The fuid != 0 test short-circuits, so the stored user id is parsed with Integer.valueOf
        // only for a non-zero fuid. A non-numeric stored id would throw NumberFormatException
        // here.
        if ((fuid != 0) && (fuid == Integer.valueOf(UserInfoUtil.getUserInfo(context).getUserid()))) {
            isSelf = true;
        } else {
            isSelf = false;
        }
    }

    private IVideoCommentListener listener;

    public void setIVideoCommentListener(IVideoCommentListener listener) {
        this.listener = listener;
    }

    /**
     * Each callback gets the adapter position. Because the footer is last, that position is also
     * the index into the comment list.
     */
    public interface IVideoCommentListener {
        void onReply(int position);

        void onItemLike(int position);


        void onItemDelete(int position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_BODY_LAYOUT:
                View bodyView = LayoutInflater.from(mContext).inflate(R.layout.view_video_comment_item, viewGroup, false);
                holder = new CommentHolder(bodyView);
                break;
            case TYPE_FOOT_LAYOUT:
                // The footer is inflated from the parent's context, and its height is forced to
                // 50dp after inflation.
                View footView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_load_more_layout, viewGroup, false);
                ViewGroup.LayoutParams params = footView.getLayoutParams();
                params.height = DeviceInfoUtil.dip2px(mContext, 50f);
                footView.setLayoutParams(params);
                holder = new FootViewHolder(footView);
                break;
        }

        // The holder stays null for any view type other than the two that getItemViewType returns.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_BODY_LAYOUT:
                CommentHolder holder = (CommentHolder) viewHolder;
                setContentData(holder, position);
                break;
            case TYPE_FOOT_LAYOUT:
                setBottomView((FootViewHolder) viewHolder);
                break;
        }
    }

    @Override
    public int getItemCount() {

        // A null list gives no rows, not even a footer. Otherwise there is one extra row: for
        // example, 3 comments give 4 rows with the footer at position 3, and an empty list gives
        // the footer alone.
        if (list == null) {
            return 0;
        }

        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // The last position is always the footer, so this must stay consistent with the +1 in
        // getItemCount.
        if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        } else {
            return TYPE_BODY_LAYOUT;
        }
    }

    private void setContentData(CommentHolder holder, final int position) {
        // A comment with no user is skipped, and nothing in the recycled row is rebound.
        if (list.get(position).getUser() == null) {
            return;
        }

        holder.imgHeader.setImageUrl(list.get(position).getUser().getPhoto());
        holder.tvName.setText(list.get(position).getUser().getNickname());

        // Sex 1 shows the female icon, 2 the male icon, and any other value hides the icon.
        if (list.get(position).getUser().getSex() == 1) {
            holder.imgSex.setVisibility(View.VISIBLE);
            holder.imgSex.setImageResource(R.drawable.user_femal);

        } else if (list.get(position).getUser().getSex() == 2) {
            holder.imgSex.setVisibility(View.VISIBLE);
            holder.imgSex.setImageResource(R.drawable.user_male);
        } else {
            holder.imgSex.setVisibility(View.GONE);
        }

        // Status 0 shows the unlit like icon and 1 the lit one. Other values leave the icon as it
        // was.
        if (list.get(position).getUserLoveStatus() == 0) {
            holder.imgLike.setImageResource(R.drawable.video_comment_zan);
        } else if (list.get(position).getUserLoveStatus() == 1) {
            holder.imgLike.setImageResource(R.drawable.video_comment_zan_liang);
        }
        // A null like count is shown as "0".
        if (list.get(position).getLoveCount() == null) {
            holder.tvLike.setText("0");
        } else {
            holder.tvLike.setText("" + list.get(position).getLoveCount());
        }

        // Type 0 is a plain comment. Its click listener and movement method are cleared so that a
        // recycled reply row's link handling does not carry over.
        if (list.get(position).getCommentType() == 0) {
            Spanned spanned = EmojiUtil.getInstance().getReceivedStr(list.get(position).getCommentDesc(), false);
            holder.tvContent.setOnClickListener(null);
            holder.tvContent.setMovementMethod(null);
            holder.tvContent.setText(spanned);
        } else {
            SpannableStringBuilder spannableString;

            // A reply with no target user gets the prefix "@ ", and only the "@" (range 0 to 1) is
            // colored orange.
            if (list.get(position).getToUser() == null) {
                String cmmentDesc = "@ " + list.get(position).getCommentDesc();
                spannableString = EmojiUtil.getInstance().getReceivedStr(cmmentDesc);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff992c")), 0, 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // The prefix is "@" + nickname + " ". The clickable span below covers 0 to
                // nickname length + 1 of this string. For a nickname of "Amy", that is range 0 to
                // 4, "@Amy", with the trailing space left plain.
                String cmmentDesc = "@" + list.get(position).getToUser().getNickname() + " " + list.get(position).getCommentDesc();
                spannableString = EmojiUtil.getInstance().getReceivedStr(cmmentDesc);

                ClickableSpan clickableSpanOne = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // The target's home page opens only when the target has a non-zero id that
                        // differs from the logged-in user's id, compared as strings.
                        if (list.get(position).getToUser() != null && (list.get(position).getToUser().getUserid() != 0)) {
                            if (!String.valueOf(list.get(position).getToUser().getUserid())
                                    .equals(UserInfoUtil.getUserInfo(mContext).getUserid())) {
                                PublicUtils.goUserHome(mContext, "" + list.get(position).getToUser().getUserid());
                            }
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#ff992c"));
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpanOne, 0, list.get(position).getToUser().
                        getNickname().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // In a reply, tapping the text outside the name link also triggers the reply
                // callback, the same as tapping the row.
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (listener != null) {
                            listener.onReply(position);
                        }
                    }
                });

            }
            holder.tvContent.setText(spannableString);
            // ClickableSpan taps only work when the TextView has LinkMovementMethod set.
            holder.tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        }

        // The comment author's numeric id is compared as a string with the stored user id, so only
        // the author sees delete.
        if (String.valueOf(list.get(position).getUserId()).equals(UserInfoUtil.getUserInfo(mContext).getUserid())) {
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            holder.tvDelete.setVisibility(View.GONE);
        }

        // Each listener captures the position from this bind and passes it to the callback.
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReply(position);
                }
            }
        });

        holder.llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemLike(position);
                }
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemDelete(position);
                }

            }
        });
    }


    /**
     * Holds the view references from view_video_comment_item, looked up once when the holder is
     * created.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        private LinearLayout llRoot, llLike;
        private CircleImageView imgHeader;
        private ImageView imgSex;
        private TextView tvName, tvContent, tvLike, tvDelete;
        private ImageView imgLike;

        public CommentHolder(View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.item_video_comment_ll_root);
            llLike = itemView.findViewById(R.id.item_video_comment_ll_like);
            imgHeader = itemView.findViewById(R.id.item_video_comment_img_head);
            tvName = itemView.findViewById(R.id.item_video_comment_tv_name);
            tvDelete = itemView.findViewById(R.id.item_video_comment_tv_delete);
            tvContent = itemView.findViewById(R.id.item_video_comment_tv_content);
            tvLike = itemView.findViewById(R.id.item_video_comment_tv_like);
            imgSex = itemView.findViewById(R.id.item_video_comment_img_sex);
            imgLike = itemView.findViewById(R.id.item_video_comment_img_like);
        }
    }
}
