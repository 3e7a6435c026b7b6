/*
 * Feeds a RecyclerView with a ranked list of users, wrapping the list in a header row at adapter
 * position 0 and a load-more footer at the last position, so list entry i sits at adapter position
 * i+1. Body rows show a rank badge or number, avatar, a nickname split over one or two lines by
 * measured width, sex, V mark, level, the rank value and a follow button. setFlagData switches
 * between the live-contribution layout (flag equal to FLAG_LIVE) and the general ranking layout,
 * and supplies the fuid and liveState that binding and row clicks read. Follow and unfollow go
 * through FocusPersonWrap, whose callback updates the UserVo, posts a PublishEvent of type 3 on
 * the EventBus and repaints the button.
 */
package lx.travel.live.mine.ui.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.mine.ui.activity.MyRankActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;

class RankFragmentAdapter extends BaseRvAdapter {

    /**
     * Public string codes "1" to "4", one per ranking period name; they are mutable statics.
     */
    public static String RANK_DAY = "1";
    public static String RANK_WEEK = "2";
    public static String RANK_MONTH = "3";
    public static String RANK_TOTAL = "4";

    /**
     * Backing data; when it is null or empty, getItemCount returns 0, so neither the header nor
     * the footer is shown.
     */
    private List<UserVo> list;
    private Activity mActivity;
    /**
     * Shared by all rows and replaced by a new instance on each follow or unfollow action.
     */
    private FocusPersonWrap focusPersonWrap;

    /**
     * User given to the constructor; its id hides the follow button on the row with the same user
     * id, and in live mode it is compared with fuid.
     */
    private UserVo userInfo;

    /**
     * Value that flag is compared with to select the live-contribution layout and the click rules.
     */
    public static int FLAG_LIVE = 1;//本场贡献

    int flag;// 1 : 本场贡献
    /**
     * Set only through setFlagData; in live mode it is compared with the user id of userInfo.
     */
    private String fuid;
    /**
     * Set by setFlagData and passed unchanged to PublicUtils.goUserHome when a row is clicked.
     */
    private int liveState;

    /**
     * Read by setNickName, which derives both nickname width limits by subtracting fixed dp
     * amounts from this pixel width.
     */
    protected int screenWidth;
    protected int screenHeight;


    /**
     * Reads the screen size once here, so later size changes do not affect nickname layout.
     */
    public RankFragmentAdapter(Activity context, UserVo user) {
        screenWidth = DeviceInfoUtil.getScreenWidth(context);
        screenHeight = DeviceInfoUtil.getScreenHeightWithoutStatusBar(context);
        this.mActivity = context;
        this.userInfo = user;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so a later addList appends to that
     * same object.
     */
    public void setList(List<UserVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Does nothing until setList has supplied a list; otherwise it appends in place and refreshes
     * every row.
     */
    public void addList(List<UserVo> list) {
        if (this.list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<UserVo> getList() {
        return list;
    }

    /**
     * Does not call notifyDataSetChanged, so rows that are already bound keep the old mode until
     * they are bound again.
     */
    public void setFlagData(int flag, String fuid, int liveState) {
        this.flag = flag;
        this.fuid = fuid;
        this.liveState = liveState;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 3 users the count is 5, so position 0 is the header (0), positions 1 to 3
        // are body rows (1) and position 4 is the footer (2).
        int type = 0;
        if (position == 0) {
            type = 0;
        } else if (position == getItemCount() - 1) {
            type = 2;
        } else {
            type = 1;
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns 0, 1 or 2, and each of these cases creates a holder.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false);
                holder = new HeaderViewHolder(headView);
                break;
            case 1:
                View bodyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_rank, parent, false);
                holder = new BodyViewHolder(bodyView);
                break;
            case 2:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new BaseRvAdapter.FootViewHolder(footView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
                break;
            case 1:
                // Subtracts 1 because the header occupies adapter position 0.
                final UserVo vo = list.get(position - 1);
                if (vo == null) {
                    return;
                }
                final BodyViewHolder bodyViewHolder = (BodyViewHolder ) viewHolder;
                // Runs every time a body row binds while the host is MyRankActivity.
                if (mActivity instanceof MyRankActivity) {
                    ((MyRankActivity) mActivity).setTitleVisibility(View.VISIBLE);
                }

                if (position != 0) {
                    bodyViewHolder.llTop.setVisibility(View.GONE);
                }
                // Live mode shows medal images for positions 1 to 3 and a plain number for every
                // later position.
                if (flag == FLAG_LIVE) {
                    bodyViewHolder.llTop.setVisibility(View.GONE);
                    bodyViewHolder.llRank.setVisibility(View.VISIBLE);
                    bodyViewHolder.tvPosition.setVisibility(View.GONE);
                    bodyViewHolder.llLiveTitle.setVisibility(View.GONE);
                    if (position == 1) {
                        bodyViewHolder.imgRank.setVisibility(View.VISIBLE);
                        bodyViewHolder.tvRank.setVisibility(View.GONE);
                        bodyViewHolder.imgRank.setImageResource(R.drawable.ic_rank_first);
                    } else if (position == 2) {
                        bodyViewHolder.imgRank.setVisibility(View.VISIBLE);
                        bodyViewHolder.tvRank.setVisibility(View.GONE);
                        bodyViewHolder.imgRank.setImageResource(R.drawable.ic_rank_second);
                    } else if (position == 3) {
                        bodyViewHolder.imgRank.setVisibility(View.VISIBLE);
                        bodyViewHolder.tvRank.setVisibility(View.GONE);
                        bodyViewHolder.imgRank.setImageResource(R.drawable.ic_rank_third);
                    } else {
                        bodyViewHolder.imgRank.setVisibility(View.GONE);
                        bodyViewHolder.tvRank.setVisibility(View.VISIBLE);
                        // Example: the fourth user, at adapter position 4, shows "4" as text
                        // instead of a medal.
                        bodyViewHolder.tvRank.setText(String.valueOf(position));
                    }

                    if (userInfo != null && fuid.equals(userInfo.getUserid()) && "1".equals(userInfo.getIdentifycode())
                            && "1".equals(userInfo.getIdcard()) && position == 0) {
                        bodyViewHolder.llLiveTitle.setVisibility(View.VISIBLE);
                    }
                } else {
                    // General mode shows the position number instead: positions 1 and 2 get the
                    // red style, position 3 onward the grey style, and from position 50 on the
                    // number is hidden.
                    bodyViewHolder.llRank.setVisibility(View.GONE);
                    bodyViewHolder.llLiveTitle.setVisibility(View.GONE);
                    bodyViewHolder.tvPosition.setText(String.valueOf(position));
                    if (position < 3) {
                        bodyViewHolder.tvPosition.setBackgroundResource(R.drawable.shape_o_ffcccc);
                        bodyViewHolder.tvPosition.setTextColor(Color.parseColor("#ff5f41"));
                    } else {
                        bodyViewHolder.tvPosition.setBackgroundResource(R.drawable.shape_o_c8c8c8);
                        bodyViewHolder.tvPosition.setTextColor(Color.parseColor("#ffffff"));
                    }
                    if (position < 50) {
                        bodyViewHolder.tvPosition.setVisibility(View.VISIBLE);
                    } else {
                        bodyViewHolder.tvPosition.setVisibility(View.GONE);
                    }
                }

                /**
                 * 用户头像
                 */
                bodyViewHolder.imgPhoto.setImageUrl(vo.getPhoto());

                /**
                 * 用户昵称
                 */
                setNickName(bodyViewHolder, vo);

                /**
                 * 用户性别
                 */
                PublicUtils.setSex(bodyViewHolder.imgSex, vo.getSex());

                /**
                 * 用户V
                 */
                PublicUtils.setVip(bodyViewHolder.imgVip, vo.getStar());

                /**
                 * 用户等级
                 */
                PublicUtils.setLevel(bodyViewHolder.tvLevel, vo.getLevel());

                /**
                 * 榜单数值
                 */
                if (!TextUtils.isEmpty(vo.getNums())) {
                    // The raw value is formatted by PublicUtils.rankNumFormat; a null or empty
                    // value shows "0".
                    bodyViewHolder.tvNum.setText("" + PublicUtils.rankNumFormat(vo.getNums()));
                } else {
                    bodyViewHolder.tvNum.setText("0");
                }

                // Contact "0" gets the follow style, "1" the followed style and "2" the mutual
                // style; any other value leaves whatever text and colours the recycled view had
                // before.
                if ("0".equals(vo.getContact())) {
                    bodyViewHolder.tvFouces.setText(mActivity.getResources().getString(R.string.add_focues));
                    bodyViewHolder.tvFouces.setBackgroundResource(R.drawable.shape_r12_f45f5f);
                    bodyViewHolder.tvFouces.setTextColor(Color.parseColor("#ffffff"));
                } else if ("1".equals(vo.getContact())) {
                    bodyViewHolder.tvFouces.setText(mActivity.getResources().getString(R.string.add_focuesed));
                    bodyViewHolder.tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                    bodyViewHolder.tvFouces.setTextColor(Color.parseColor("#999999"));
                } else if ("2".equals(vo.getContact())) {
                    bodyViewHolder.tvFouces.setText(mActivity.getResources().getString(R.string.add_focues_each));
                    bodyViewHolder.tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                    bodyViewHolder.tvFouces.setTextColor(Color.parseColor("#999999"));
                }

                // INVISIBLE rather than GONE keeps the button's space, so the row layout does not
                // shift on the row with the viewer's id.
                if (userInfo != null && userInfo.getUserid().equals(vo.getUserid())) {
                    bodyViewHolder.tvFouces.setVisibility(View.INVISIBLE);
                } else {
                    bodyViewHolder.tvFouces.setVisibility(View.VISIBLE);
                }

                /**
                 * 关注人
                 */
                bodyViewHolder.tvFouces.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // A user with black equal to "1" gets a toast and no action; the index
                        // guard keeps this check to positions still inside the list.
                        if (position - 1 < list.size()) {
                            if (!StringUtil.isEmpty(vo.getBlack())) {
                                if ("1".equals(vo.getBlack())) {
                                    ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                                    return;
                                }
                            }
                        }

                        // An existing follow ("1" or "2") first asks for confirmation, then passes
                        // 0 as the third WrapParams argument; the "0" branch below follows at once
                        // and passes 1.
                        if ("1".equals(vo.getContact()) || "2".equals(vo.getContact())) {
                            // Skips the dialog when the activity is finishing, because showing a
                            // dialog on a finishing activity can fail.
                            if (!mActivity.isFinishing()) {
                                DialogCustom.showAlignCenterDoubleDialog(mActivity,
                                        "确定取消对“" + vo.getNickname() + "”的关注吗？",
                                        mActivity.getResources().getString(R.string.dialog_text_ok),
                                        mActivity.getResources().getString(R.string.dialog_text_no),
                                        new DialogCustom.CustomDialogDouble() {
                                            @Override
                                            public void rightButtonClicked() {
                                                if (position - 1 < list.size()) {
                                                    focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                                        @Override
                                                        public void focusPersonCallback(int code, FocusActionVo focusActionVo) {
                                                            // Copies the new contact state into the shared
                                                            // UserVo, so a later rebind and the next click both
                                                            // see it.
                                                            vo.setContact(focusActionVo.getContact());
                                                            if (vo != null && focusActionVo != null) {
                                                                vo.setContact(focusActionVo.getContact());
                                                                // Type 3 with the updated UserVo lets other EventBus
                                                                // subscribers pick up the new follow state.
                                                                PublishEvent event = new PublishEvent();
                                                                event.setType(3);
                                                                event.setUserVo(vo);
                                                                EventBus.getDefault().post(event);
                                                            }
                                                            // Repaints only this button instead of notifying the
                                                            // adapter, so the row is not rebound.
                                                            updateFocusState(bodyViewHolder.tvFouces, focusActionVo.getContact());
                                                        }
                                                    });
                                                }
                                                // Sends the target user id and its list index
                                                // (adapter position minus the header).
                                                focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position - 1, 0), mActivity);
                                            }

                                            @Override
                                            public void leftButtonClicked() {

                                            }
                                        });
                            }
                        } else if ("0".equals(vo.getContact())) {
                            // Same callback handling as the unfollow path: update contact, post
                            // the type 3 event, repaint the button.
                            focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                @Override
                                public void focusPersonCallback(int code, FocusActionVo focusActionVo) {
                                    vo.setContact(focusActionVo.getContact());
                                    if (vo != null && focusActionVo != null) {
                                        vo.setContact(focusActionVo.getContact());
                                        PublishEvent event = new PublishEvent();
                                        event.setType(3);
                                        event.setUserVo(vo);
                                        EventBus.getDefault().post(event);
                                    }
                                    updateFocusState(bodyViewHolder.tvFouces, focusActionVo.getContact());
                                }
                            });

                            // Sends 1 as the third WrapParams argument, where the confirmed
                            // unfollow path sends 0.
                            focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position - 1, 1), mActivity);
                        }
                    }
                });

                /**
                 * 用户点击
                 */
                bodyViewHolder.llContain.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // In live mode, when fuid equals the given user's id, clicking a row does
                        // nothing; in every other case the clicked user's home page opens with
                        // liveState.
                        if (flag == FLAG_LIVE) {
                            if (userInfo != null) {
                                if (fuid.equals(userInfo.getUserid())) {
                                    return;
                                }
                            }
                        }
                        PublicUtils.goUserHome(mActivity, vo.getUserid(), liveState);
                    }
                });
                break;
            case 2:
                // BaseRvAdapter's setBottomView fills in the load-more footer.
                setBottomView((FootViewHolder) viewHolder);
                break;
        }
    }

    /**
     * Holds the inflated header layout; onBindViewHolder binds nothing to it.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Caches the row's views, looked up once per inflated row, so binding avoids repeated
     * findViewById calls.
     */
    private class BodyViewHolder extends RecyclerView.ViewHolder {
        SimpleImageView imgPhoto;
        RelativeLayout rlName;
        TextView tvLevel;
        TextView tvTotal;
        TextView tvLiveNum;
        TextView tvPosition;
        TextView tvRank;
        TextView tvFirstNickName;
        TextView tvNickName;
        TextView tvNum;
        TextView tvUserName;
        TextView tvFouces;
        TextView tvLiveTitle;
        ImageView imgSex;
        ImageView imgVip;
        ImageView imgRank;
        LinearLayout llTop;
        LinearLayout llRank;
        LinearLayout llLiveTitle;
        LinearLayout llContain;

        public BodyViewHolder(View itemView) {
            super(itemView);
            llTop = itemView.findViewById(R.id.item_my_rank_top);
            llRank = itemView.findViewById(R.id.ll_rank);
            llLiveTitle = itemView.findViewById(R.id.item_live_rank_top);
            llContain = itemView.findViewById(R.id.item_live_rank_contain);
            tvTotal = itemView.findViewById(R.id.item_my_rank_tv_total);
            tvLiveTitle = itemView.findViewById(R.id.item_tv_live_title);
            tvLiveNum = itemView.findViewById(R.id.item_tv_mine_num);
            tvPosition = itemView.findViewById(R.id.tv_position);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvFirstNickName = itemView.findViewById(R.id.tv_first_line_nick_name);
            tvNickName = itemView.findViewById(R.id.tv_nick_name);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvNum = itemView.findViewById(R.id.tv_num);
            tvFouces = itemView.findViewById(R.id.add_fouces);
            imgRank = itemView.findViewById(R.id.iv_rank);
            imgSex = itemView.findViewById(R.id.iv_sex);
            imgVip = itemView.findViewById(R.id.iv_use_v);
            imgPhoto = itemView.findViewById(R.id.user_photo);
            rlName = itemView.findViewById(R.id.rl_nick_name_layout);
        }
    }


    /**
     * Uses literal text, while binding uses string resources; a null or unknown contact falls to
     * the follow style with the shape_r15 background.
     */
    private void updateFocusState(TextView tvFouces, String contact) {
        if (tvFouces != null) {
            tvFouces.setVisibility(View.VISIBLE);
            if ("1".equals(contact)) {
                tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                tvFouces.setText("已关注");
                tvFouces.setTextColor(Color.parseColor("#999999"));
            } else if ("2".equals(contact)) {
                tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                tvFouces.setText("互相关注");
                tvFouces.setTextColor(Color.parseColor("#999999"));
            } else {
                tvFouces.setBackgroundResource(R.drawable.shape_r15_f45f5f);
                tvFouces.setText("+ 关注");
                tvFouces.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    public int getItemCount() {
        // Adds 2 to the list size to make room for the header and footer rows.
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return 2 + list.size();
        }
    }

    /**
     * 设置昵称
     */
    private void setNickName(final BodyViewHolder holder, final UserVo vo) {
        // A star value of "1" (V mark shown) takes 18dp more from both limits. Example at 1080px
        // width and density 3: without star, nameMaxWidth = 1080 − 663 = 417 and oneNameMaxWidth =
        // 1080 − 510 = 570; with star they are 363 and 516.
        String nickName = vo.getNickname();
        int nameMaxWidth;
        int oneNameMaxWidth;
        if ("1".equals(vo.getStar())) {/*v*/
            oneNameMaxWidth = screenWidth - DeviceInfoUtil.dip2px(mActivity, 188);
            nameMaxWidth = screenWidth - DeviceInfoUtil.dip2px(mActivity, 239);
        } else {
            oneNameMaxWidth = screenWidth - DeviceInfoUtil.dip2px(mActivity, 170);
            nameMaxWidth = screenWidth - DeviceInfoUtil.dip2px(mActivity, 221);
        }
        holder.tvNickName.setMaxWidth(nameMaxWidth);
        holder.tvFirstNickName.setMaxWidth(oneNameMaxWidth);
        // 3dp bottom padding is the default; it is raised to 5dp when the name fits on one line.
        holder.rlName.setPadding(0, 0, 0, DeviceInfoUtil.dip2px(mActivity, 3));
        if (StringUtil.isEmpty(nickName)) {
            holder.tvNickName.setText("");
            holder.tvFirstNickName.setText("");
            return;
        }

        // Sums per-character widths measured on tvNickName; each measurement overwrites its text,
        // which is why every branch below sets the text again.
        int singNameWidth = 0;
        for (int i = 0; i < nickName.length(); i++) {
            singNameWidth += getCharWidth(holder.tvNickName, nickName.charAt(i));
        }

        // The whole name fits within the second-line limit, so it goes into tvNickName alone and
        // the first line is hidden.
        if (singNameWidth <= nameMaxWidth) {
            // 一行够了，直接显示一行
            holder.tvFirstNickName.setText("");
            holder.tvFirstNickName.setVisibility(View.GONE);
            holder.tvNickName.setText(nickName);
            holder.rlName.setPadding(0, 0, 0, DeviceInfoUtil.dip2px(mActivity, 5));
        } else {
            // 一行不够显示两行
            int firstNameWidth = 0;
            // Measured again on tvFirstNickName, since its text style may give different widths.
            for (int i = 0; i < nickName.length(); i++) {
                firstNameWidth += getCharWidth(holder.tvFirstNickName, nickName.charAt(i));
            }

            // Too wide for one line: finds the first index where the running width reaches the
            // first-line limit and splits there. Example: 40px characters with a 570px limit reach
            // 600 at index 14, so substring(0, 13) goes on the first line and the rest on the
            // second line, which is capped by its own max width.
            if (firstNameWidth > oneNameMaxWidth) {
                firstNameWidth = 0;
                for (int i = 0; i < nickName.length(); i++) {
                    firstNameWidth += getCharWidth(holder.tvFirstNickName, nickName.charAt(i));
                    if (firstNameWidth >= oneNameMaxWidth) {
                        holder.tvFirstNickName.setText(nickName.substring(0, i - 1));
                        holder.tvNickName.setText(nickName.substring(i - 1, nickName.length()));
                        holder.tvFirstNickName.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                // Wider than the second-line limit but within the first-line limit, so the whole
                // name goes on the first line and the second line is emptied.
                holder.tvNickName.setText("");
                holder.tvFirstNickName.setText(nickName);
                holder.tvFirstNickName.setVisibility(View.VISIBLE);
                return;
            }
        }
    }

    /**
     * 获取文字宽度
     *
     * @param c  一个字符
     */
    public float getCharWidth(TextView tv, char c) {
        // Replaces the view's text with the single character and measures it with an unspecified
        // spec (0, 0), so the result is the natural width including the view's horizontal padding.
        tv.setText(String.valueOf(c));
        tv.measure(0, 0);
        return tv.getMeasuredWidth();
    }

    public void setRankList(List<UserVo> list) {

    }

}
