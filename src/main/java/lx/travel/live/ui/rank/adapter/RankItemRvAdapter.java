/*
 * Binds a ranked list of users into a RecyclerView as one header card for the first user, ordinary
 * rows for the remaining users and one trailing footer row. The module type, plus isMineRank when
 * the type is 2, picks the label and icon shown beside each user's formatted number and the
 * analytics event each tap sends. Tapping a photo or row opens that user's home page and then
 * tells the optional item listener. Tapping the follow button goes through fousBtn, which asks
 * FocusPersonWrap to follow or unfollow and redraws the row from the callback's result. Body rows
 * split long nicknames over two text views by measuring each character.
 */
package lx.travel.live.ui.rank.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.DialogCustom;

/**
 * Description: RecyclerView的适配器
 */
public class RankItemRvAdapter extends BaseRvAdapter {
    private Activity context;
    /**
     * The adapter keeps the caller's list object itself, so setList and addList change what the
     * caller sees; neither call notifies the RecyclerView, so the caller must refresh it.
     */
    private List<UserVo> list;
    public final int TYPE_HEADER_LAYOUT = 1;
    public final int TYPE_BODY_LAYOUT = 2;
    public final int TYPE_FOOT_LAYOUT = 3;
    /**
     * Replaced by a new wrapper on every follow or unfollow request started from fousBtn.
     */
    private FocusPersonWrap focusPersonWrap;
    /**
     * Module type: 1 shows "收到" with one icon, 2 shows "贡献" with an icon chosen by isMineRank, 3
     * shows "经验值" with no icon; it also picks the analytics event names.
     */
    private int type=1; // 模块类型
    /**
     * Read only when type is 2: 0 and 1 pick different icons for the contribution value.
     */
    private int isMineRank;
    private int flag=0;

    public RankItemRvAdapter(Activity context) {
        this.context = context;
    }

    public List<UserVo> getList() {
        return list;
    }

    public void setList(List<UserVo> list) {
        this.list = list;
    }

    /**
     * Appends only when a list was already set; before setList the new items are dropped.
     */
    public void addList(List<UserVo> list) {
        if (this.list != null) this.list.addAll(list);
    }

    public void setIsMineRank(int isMineRank) {
        this.isMineRank = isMineRank;
    }

    /**
     * Receives 0 for a tap on the header photo, or the adapter position for a tap on a body row,
     * after the user's home page has been opened.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    private OnItemClickListener clickListener;

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFlag(int flag){
        this.flag=flag;
    }

    @Override
    public int getItemCount() {
        // An empty or missing list shows nothing at all, not even the footer.
        if (list == null || list.size() == 0) {
            return 0;
        }
        // One extra slot for the footer. For a list of 5 users the count is 6: position 0 is the
        // header, positions 1 to 4 are body rows and position 5 is the footer.
        return list.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 always binds list element 0, so the first-ranked user appears only in the
        // header and never as a body row.
        if (position == 0) {
            return TYPE_HEADER_LAYOUT;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType yields only the three known types, so the switch below always creates a
        // holder.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                View headerView = LayoutInflater.from(context).inflate(R.layout.adapter_rank_list_header_layout, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case TYPE_BODY_LAYOUT:
                View bodyView = LayoutInflater.from(context).inflate(R.layout.adapter_rank_list_item_layout, parent, false);
                viewHolder = new BodyViewHolder(bodyView);
                break;
            case TYPE_FOOT_LAYOUT:
                View viewFooter = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                viewHolder = new FootViewHolder(viewFooter);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserVo finalUserVo = null;
        // The footer slot equals list.size(), so it fails this check and finalUserVo stays null;
        // the footer binder does not use it.
        if (position < list.size()) {
            UserVo userVo = list.get(position);
            // A null user skips binding completely, so a recycled holder keeps whatever it showed
            // before.
            if (userVo == null) return;
            finalUserVo = list.get(position);
        }
        switch (getItemViewType(position)) {
            case TYPE_HEADER_LAYOUT:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                setHeaderData(headerViewHolder, finalUserVo);
                break;
            case TYPE_BODY_LAYOUT:
                BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                setNormalData(bodyViewHolder, finalUserVo, position);
                break;
            case TYPE_FOOT_LAYOUT:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                setBottomView(footViewHolder);
                break;
        }
    }

    /**
     * Fills the top card for the first-ranked user; unlike body rows it has no rank badge and no
     * two-line nickname split.
     */
    private void setHeaderData(HeaderViewHolder holder, final UserVo userVo) {
        holder.photo_image_header.setImageUrl(userVo.getPhoto());
        holder.tv_nick_name.setText(userVo.getNickname());
        PublicUtils.setLevel(holder.tv_level, userVo.getLevel());
        // The follow button is hidden for the signed-in user's own entry and whenever no signed-in
        // user id is known.
        if (mSpUserId == null || mSpUserId.equals(userVo.getUserid())) {
            holder.tv_focus_btn.setVisibility(View.GONE);
        } else {
            holder.tv_focus_btn.setVisibility(View.VISIBLE);
        }
        // The same type and isMineRank rules are repeated in setNormalData, so a change to the
        // labels or icons must be made in both places.
        String nums = PublicUtils.rankNumFormat(userVo.getNums());
        if (type == 1) {
            holder.tv_popularity_values_unit.setText("收到");
            holder.tv_popularity_values.setText(""+nums);
            holder.img_popularity_values_icon.setVisibility(View.VISIBLE);
            holder.img_popularity_values_icon.setImageResource(R.drawable.my_list_li);
        }
        else if (type == 2) {
            holder.img_popularity_values_icon.setVisibility(View.VISIBLE);
            holder.tv_popularity_values_unit.setText("贡献");
            if(isMineRank==0){
                holder.tv_popularity_values.setText(""+nums);
                holder.img_popularity_values_icon.setImageResource(R.drawable.my_list_zhi);
            }else if(isMineRank==1){
                holder.tv_popularity_values.setText(""+nums);
                holder.img_popularity_values_icon.setImageResource(R.drawable.my_list_li);
            }
        }
        else if (type == 3) {
            holder.img_popularity_values_icon.setVisibility(View.GONE);
            holder.tv_popularity_values_unit.setText("经验值");
            holder.tv_popularity_values.setText(""+nums);
        }
        setAttentionStatus(holder.tv_focus_btn,userVo);
        PublicUtils.setUserV(holder.iv_use_v, userVo.getStar());
        // The click limiter wraps each tap, which then sends the analytics event, opens the user's
        // home page and reports position 0 to the listener.
        holder.photo_image_header.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(type==1){
                    MobclickAgent.onEvent(context, "C_artist_list");
                }else if(type==2){
                    MobclickAgent.onEvent(context, "C_contribution_list");
                }else if(type==3){
                    MobclickAgent.onEvent(context, "C_forward_list");
                }
                PublicUtils.goUserHome(context, userVo.getUserid());
                if (clickListener != null) {
                    clickListener.onItemClick(0);
                }

            }
        });
        holder.tv_focus_btn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(type==1){
                    MobclickAgent.onEvent(context, "C_artist_follow");
                }else if(type==2){
                    MobclickAgent.onEvent(context, "C_contribution_letter");
                }else if(type==3){
                    MobclickAgent.onEvent(context, "C_forward_letter");
                }
                // Position 0 is passed so that the follow callback refreshes the header slot.
                fousBtn(userVo, 0);
            }
        });
    }

    /**
     * Binds one body row; position is the adapter position, so the user comes from list element
     * position and the displayed rank is position + 1.
     */
    private void setNormalData(BodyViewHolder holder, final UserVo finalUserVo, final int position) {
        int rankPosition=position+1;
        // Positions 1 and 2 are ranks 2 and 3, which get a medal image, an empty number and a
        // coloured photo border; rank 1 is drawn only by the header.
        if (rankPosition== 2) {
            holder.iv_rank_num.setVisibility(View.VISIBLE);
            holder.iv_rank_num.setImageResource(R.drawable.live_popularity_two);
            holder.tv_rank_num.setText("");
            holder.photo_image_header.setBorderColor(Color.parseColor("#c9d7d8"));
        } else if (rankPosition== 3) {
            holder.iv_rank_num.setVisibility(View.VISIBLE);
            holder.iv_rank_num.setImageResource(R.drawable.live_popularity_three);
            holder.tv_rank_num.setText("");
            holder.photo_image_header.setBorderColor(Color.parseColor("#f7a668"));
        } else {
            holder.iv_rank_num.setVisibility(View.INVISIBLE);
            holder.tv_rank_num.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            holder.tv_rank_num.setTextColor(context.getResources().getColor(R.color.color_c8c8c8));
            holder.photo_image_header.setBorderColor(Color.parseColor("#ffffff"));
            holder.tv_rank_num.setText("" + rankPosition);
        }
        holder.photo_image_header.setImageUrl(finalUserVo.getPhoto());
        PublicUtils.setUserV(holder.iv_use_v, finalUserVo.getStar());
        setNickName(holder,finalUserVo);
        PublicUtils.setLevel(holder.tv_level, finalUserVo.getLevel());
        // Same own-entry and no-signed-in-user rule as the header.
        if (mSpUserId == null || mSpUserId.equals(finalUserVo.getUserid())) {
            holder.tv_focus_btn.setVisibility(View.GONE);
        } else {
            holder.tv_focus_btn.setVisibility(View.VISIBLE);
        }
        String nums = PublicUtils.rankNumFormat(finalUserVo.getNums());
        if (type == 1) {
            holder.tv_popularity_values_unit.setText("收到");
            holder.tv_popularity_values.setText(""+nums);
            holder.img_popularity_values_icon.setVisibility(View.VISIBLE);
            holder.img_popularity_values_icon.setImageResource(R.drawable.my_list_li);
        }
        else if (type == 2) {
            holder.img_popularity_values_icon.setVisibility(View.VISIBLE);
            holder.tv_popularity_values_unit.setText("贡献");
            if(isMineRank==0){
                holder.tv_popularity_values.setText(""+nums);
                holder.img_popularity_values_icon.setImageResource(R.drawable.my_list_zhi);
            }else if(isMineRank==1){
                holder.tv_popularity_values.setText(""+nums);
                holder.img_popularity_values_icon.setImageResource(R.drawable.my_list_li);
            }
        }
        else if (type == 3) {
            holder.img_popularity_values_icon.setVisibility(View.GONE);
            holder.tv_popularity_values_unit.setText("经验值");
            holder.tv_popularity_values.setText(""+nums);
        }
        setAttentionStatus(holder.tv_focus_btn,finalUserVo);
        // The whole row is the tap target, not just the photo as in the header.
        holder.rootView.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(type==1){
                    MobclickAgent.onEvent(context, "C_artist_list");
                }else if(type==2){
                    MobclickAgent.onEvent(context, "C_contribution_list");
                }else if(type==3){
                    MobclickAgent.onEvent(context, "C_forward_list");
                }
                PublicUtils.goUserHome(context, finalUserVo.getUserid());
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
        // Passes this row's adapter position so the callback redraws the right row.
        holder.tv_focus_btn.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                if(type==1){
                    MobclickAgent.onEvent(context, "C_artist_follow");
                }else if(type==2){
                    MobclickAgent.onEvent(context, "C_contribution_letter");
                }else if(type==3){
                    MobclickAgent.onEvent(context, "C_forward_letter");
                }
                fousBtn(finalUserVo, position);
            }
        });
    }

    //设置好友关系
    private void setAttentionStatus(TextView attentionStatusTv, UserVo userVo) {
        // Blocked state wins over any contact value; otherwise contact "1" means followed, "2"
        // mutual and anything else, null included, shows the red "+ 关注" style.
        if (!StringUtil.isEmpty(userVo.getBlack()) && "1".equals(userVo.getBlack())) {//拉黑
            attentionStatusTv.setText("已拉黑");
            attentionStatusTv.setBackgroundResource(R.drawable.shape_r12_999999);
            attentionStatusTv.setTextColor(Color.parseColor("#999999"));
        } else if ("1".equals(userVo.getContact())) {//已关注
            attentionStatusTv.setText("已关注");
            attentionStatusTv.setBackgroundResource(R.drawable.shape_r12_999999);
            attentionStatusTv.setTextColor(Color.parseColor("#999999"));
        } else if ("2".equals(userVo.getContact())) {//互相关注
            attentionStatusTv.setText("互相关注");
            attentionStatusTv.setBackgroundResource(R.drawable.shape_r12_999999);
            attentionStatusTv.setTextColor(Color.parseColor("#999999"));
        } else {//未关注
            attentionStatusTv.setText("+ 关注");
            attentionStatusTv.setBackgroundResource(R.drawable.shape_r12_f45f5f);
            attentionStatusTv.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * 关注
     */
    public void fousBtn(final UserVo userVo, final int position) {
        // The null check guards the dialog and request calls below, since they read the user's
        // fields.
        if (userVo == null) {
            return;
        }

        // A blocked user only gets a toast; no request is made and the row stays unchanged.
        if (!StringUtil.isEmpty(userVo.getBlack()) && "1".equals(userVo.getBlack())) {
            ToastTools.showToast(context, "您已将对方拉黑，如需解除通过：设置-黑名单解除");
            return;
        }
        // Followed or mutual: unfollowing needs confirmation, and only the right-hand button sends
        // the request; the left one just closes the dialog.
        if ("1".equals(userVo.getContact()) || "2".equals(userVo.getContact())) {
            String hint = "确定取消对“" + userVo.getNickname() + "”的关注吗？";
            String btnPositive = context.getResources().getString(R.string.dialog_text_ok);
            String btnNegative = context.getResources().getString(R.string.dialog_text_no);
            //取消关注前展示确认弹框
            DialogCustom.showAlignCenterDoubleDialog(context, hint,btnPositive,btnNegative, new DialogCustom.CustomDialogDouble() {
                @Override
                public void leftButtonClicked() {
                }

                @Override
                public void rightButtonClicked() {
                    // The callback writes the contact value from the response into the shared
                    // UserVo and redraws the position it is given, so the list data and the row
                    // stay in step.
                    focusPersonWrap = new FocusPersonWrap(context, new FocusPersonWrap.FocusPersonInterface() {
                        @Override
                        public void focusPersonCallback(int position, FocusActionVo data) {
                            userVo.setContact(data.getContact());
                            notifyItemChanged(position);
                        }
                    });
                    // The last WrapParams argument is 0 on this unfollow path and 1 on the direct
                    // follow path below.
                    focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(), position, 0), context);
                }
            });
        } else if ("0".equals(userVo.getContact())) {
            // Only an explicit "0" follows at once; any other contact value, null included, makes
            // the tap do nothing, though setAttentionStatus shows the follow style for it.
            focusPersonWrap = new FocusPersonWrap(context, new FocusPersonWrap.FocusPersonInterface() {
                @Override
                public void focusPersonCallback(int position, FocusActionVo data) {
                    userVo.setContact(data.getContact());
                    notifyItemChanged(position);
                }
            });
            focusPersonWrap.focusAction(new WrapParams(userVo.getUserid(), position, 1), context);
        }

    }



    /**
     * Fits a body row's nickname into one or two text views: tv_nick_name sits on the line shared
     * with other widgets and tv_first_line_nick_name is the extra line above it.
     */
    private void setNickName(BodyViewHolder holder, UserVo userVo) {
        String nickName = userVo.getNickname();

        int useVWidth = 0;
        int leftMaxWidth = 0;
        // A verified user's badge takes space, so both limits are 18dp smaller; in each case the
        // shared line is 51dp narrower than the separate first line.
        if ("1".equals(userVo.getStar())) {//加V用户
            useVWidth = mScreenWidth - DeviceInfoUtil.dip2px(context, 188);//用户名（第一行）的最大长度
            leftMaxWidth = mScreenWidth - DeviceInfoUtil.dip2px(context, 239);//用户名（第二行）的最大长度
        } else {
            useVWidth = mScreenWidth - DeviceInfoUtil.dip2px(context, 170);//用户名（第一行）的最大长度
            leftMaxWidth = mScreenWidth - DeviceInfoUtil.dip2px(context, 221);//用户名（第二行）的最大长度
        }
        holder.tv_nick_name.setMaxWidth(leftMaxWidth);
        holder.tv_first_line_nick_name.setMaxWidth(useVWidth);
        // A 3dp bottom padding is the default; only the one-line case below raises it to 5dp.
        holder.rl_nick_name_layout.setPadding(0, 0, 0, DeviceInfoUtil.dip2px(context, 3));

        // An empty nickname clears both views and keeps the widths set above.
        if (StringUtil.isEmpty(nickName)) {
            holder.tv_nick_name.setText("");
            holder.tv_first_line_nick_name.setText("");
            return;
        }
        // getCharWidth overwrites the measured view's text, so every setText that shows the name
        // must come after these loops.
        int nickNameWidth = 0;
        for (int i = 0; i < nickName.length(); i++) {
            nickNameWidth += getCharWidth(holder.tv_nick_name, nickName.charAt(i));
        }
        // The name fits on the shared line: the extra line is hidden and the full name is drawn
        // there.
        if (nickNameWidth <= leftMaxWidth) {//一行显示
            holder.tv_first_line_nick_name.setText("");
            holder.tv_first_line_nick_name.setVisibility(View.GONE);
            holder.tv_nick_name.setText(nickName);
            holder.rl_nick_name_layout.setPadding(0, 0, 0, DeviceInfoUtil.dip2px(context, 5));
        } else {//两行显示
            // Measured again with the first-line view, whose font may differ from that of the
            // shared line.
            nickNameWidth = 0;
            for (int i = 0; i < nickName.length(); i++) {
                nickNameWidth += getCharWidth(holder.tv_first_line_nick_name, nickName.charAt(i));
            }
            // Still too wide for the first line: the name is cut at the character where the
            // running width reaches the limit. With a 300px limit and 40px characters, the total
            // first reaches 320 at index 7, so the first line gets characters 0 to 5 and the
            // shared line gets the rest from index 6.
            if (nickNameWidth > useVWidth) {//第一行昵称截取
                int firstNameWidth = 0;
                for (int i = 0; i < nickName.length(); i++) {
                    firstNameWidth += getCharWidth(holder.tv_first_line_nick_name, nickName.charAt(i));
                    if (firstNameWidth >= useVWidth) {
                        // The cut falls one character before the one that crossed the limit, so
                        // the first line stays within its width.
                        holder.tv_first_line_nick_name.setText(nickName.substring(0, i - 1));
                        holder.tv_nick_name.setText(nickName.substring(i - 1, nickName.length()));
                        holder.tv_first_line_nick_name.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                // Too wide for the shared line but not for the first line, so the whole name moves
                // up and the shared line is left empty.
                holder.tv_nick_name.setText("");
                holder.tv_first_line_nick_name.setText(nickName);
                holder.tv_first_line_nick_name.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据textview的大小和字体大小得到字符的长度
     *
     * @param textView 字体的 TextView
     * @param text     字符
     * @return float
     */
    public float getCharWidth(TextView textView, char text) {
        // Has the side effect of replacing the view's text with this single character; setNickName
        // relies on setting the final text afterwards.
        textView.setText(String.valueOf(text));
        // Both measure specs are UNSPECIFIED, so the measured width is the view's natural width
        // for one character, including its padding; the int result is widened to float.
        textView.measure(0, 0);
        return textView.getMeasuredWidth();
    }

    /**
     * Holds the header card's views; it has no rank views and a single nickname view.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView photo_image_header;
        private TextView tv_focus_btn;
        private TextView tv_popularity_values;
        private TextView tv_nick_name;
        private TextView tv_popularity_values_unit;
        private TextView tv_level;
        private ImageView iv_use_v;//用户加V
        private ImageView img_popularity_values_icon;

        public HeaderViewHolder(View v) {
            super(v);
            photo_image_header = (CircleImageView) v.findViewById(R.id.photo_image_header);
            tv_focus_btn = (TextView) v.findViewById(R.id.tv_focus_btn);
            tv_popularity_values = (TextView) v.findViewById(R.id.tv_popularity_values);
            tv_popularity_values_unit = (TextView) v.findViewById(R.id.tv_popularity_values_unit);
            tv_nick_name = (TextView) v.findViewById(R.id.tv_nick_name);
            tv_level = (TextView) v.findViewById(R.id.tv_level);
            iv_use_v = (ImageView) v.findViewById(R.id.iv_use_v);
            img_popularity_values_icon = (ImageView) v.findViewById(R.id.img_popularity_values_icon);
        }
    }

    /**
     * Holds a body row's views; rootView is the inflated row itself and serves as the click target
     * for the whole row.
     */
    private class BodyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView tv_rank_num;
        private ImageView iv_rank_num;
        private CircleImageView photo_image_header;
        private TextView tv_focus_btn;
        private TextView tv_popularity_values;
        private TextView tv_nick_name;
        private TextView tv_first_line_nick_name;
        private TextView tv_popularity_values_unit;
        private TextView tv_level;
        private ImageView iv_use_v;
        private ImageView img_popularity_values_icon;
        private RelativeLayout rl_nick_name_layout;

        public BodyViewHolder(View v) {
            super(v);
            rootView = v;
            tv_rank_num = (TextView) v.findViewById(R.id.tv_rank_num);
            iv_rank_num = (ImageView) v.findViewById(R.id.iv_rank_num);
            photo_image_header = (CircleImageView) v.findViewById(R.id.photo_image_header);
            tv_popularity_values_unit = (TextView) v.findViewById(R.id.tv_popularity_values_unit);
            tv_popularity_values = (TextView) v.findViewById(R.id.tv_popularity_values);
            tv_nick_name = (TextView) v.findViewById(R.id.tv_nick_name);
            tv_first_line_nick_name = (TextView) v.findViewById(R.id.tv_first_line_nick_name);
            tv_level = (TextView) v.findViewById(R.id.tv_level);
            tv_focus_btn = (TextView) v.findViewById(R.id.tv_focus_btn);
            iv_use_v = (ImageView) v.findViewById(R.id.iv_use_v);
            img_popularity_values_icon = (ImageView) v.findViewById(R.id.img_popularity_values_icon);
            rl_nick_name_layout = (RelativeLayout) v.findViewById(R.id.rl_nick_name_layout);
        }
    }
}
