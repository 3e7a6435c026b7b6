/*
 * Backs a RecyclerView that lists the accounts another user follows, with a header row at position
 * 0 and a load-more footer at the last position around the user rows. The host fills it through
 * setList and later pages through addList, and each user row reads list index position minus one.
 * Each row shows the avatar, ID, nickname, level, badges and live status, plus a follow button
 * whose look comes from the black and contact fields. Tapping the button either asks to confirm an
 * unfollow or follows at once through FocusPersonWrap. The callback then writes the new contact
 * value back into the row's UserVo and repaints the button only if the view still shows that item.
 */
package lx.travel.live.mine.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.widgets.DialogCustom;

/**
 * 他人关注列表的列表
 */
public class UserFollowedAdapter extends BaseRvAdapter {

    /**
     * Null until setList is called; addList appends into this same list object, so the list handed
     * to setList must accept addAll.
     */
    private List<UserVo> userFollowBeanList;
    /**
     * Used for image loading, string resources, dialogs, toasts and opening a user's home page.
     */
    private Activity mActivity;
    /**
     * Only passed on to PublicUtils.goUserHome when a row is tapped; it stays 0 unless
     * setLiveState is called.
     */
    private int liveState;
    /**
     * The viewing user; a row whose userid equals this user's hides its follow button, and when
     * this is null every row shows the button.
     */
    private UserVo userInfo;

    public UserFollowedAdapter(Activity mActivity, UserVo userInfo) {
        this.mActivity = mActivity;
        this.userInfo = userInfo;
    }

    /**
     * Keeps the caller's list reference rather than copying it, then redraws every row.
     */
    public void setList(List<UserVo> userFollowBeanList) {
        this.userFollowBeanList = userFollowBeanList;
        notifyDataSetChanged();
    }

    /**
     * Pages only join the list after setList has given one; a page added before that is dropped
     * with no refresh.
     */
    public void addList(List<UserVo> userFollowBeanList) {
        if (this.userFollowBeanList != null) {
            this.userFollowBeanList.addAll(userFollowBeanList);
            notifyDataSetChanged();
        }
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    /**
     * With three users the count is 5, so position 0 is the header (type 0), positions 1 to 3 are
     * user rows (type 1) and position 4 is the footer (type 2).
     */
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        // Two extra slots hold the header and footer, so a null or empty list gives 0 and neither
        // of them is shown.
        if (userFollowBeanList != null && !userFollowBeanList.isEmpty()) {
            return userFollowBeanList.size() + 2;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Remains null for any type other than 0, 1 or 2, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                View viewH = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false);
                holder = new HeaderViewHolder(viewH);
                break;
            case 1:
                View viewI = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_list, parent, false);
                holder = new ItemViewHolder(viewI);
                break;
            case 2:
                //2：代表页脚
                View viewF = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                // The footer uses the base adapter's holder type so setBottomView can fill it
                // during binding.
                holder = new BaseRvAdapter.FootViewHolder(viewF);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {

            // The header has nothing to bind.
            case 0:// 不处理

                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;

                break;

            case 1:// 来自页面的传入数据
                // The header takes position 0, so position 1 maps to list index 0.
                final UserVo vo = userFollowBeanList.get(position - 1);
                final ItemViewHolder bodyViewHolder = (ItemViewHolder) holder;

                //头像
                if (StringUtil.isEmpty(vo.getPhoto())) {
                    // An empty photo URL shows the bundled default head image instead of loading
                    // anything.
                    bodyViewHolder.imgPhoto.setImageUrl(R.drawable.default_head);
                } else {
                    Glide.with(mActivity)
                            .load(vo.getPhoto())
                            .into(((ItemViewHolder) holder).imgPhoto);
                }
                //id
                ((ItemViewHolder) holder).tvID.setText("ID:" + vo.getFakeidstr());
                //昵称
                PublicUtils.setNickName(((ItemViewHolder) holder).tvName, vo.getNickname());

                // 等级
                PublicUtils.setLevel(bodyViewHolder.tvLevel, vo.getLevel());

                //大V图标
                PublicUtils.setUserV(bodyViewHolder.imgV, vo.getStar());

                //备注
                PublicUtils.setTextWithEmptyGone(((ItemViewHolder) holder).tvRemark, vo.getRemark());

                //处理直播架状态
                if (!TextUtils.isEmpty(vo.getLive()) && "1".equals(vo.getLive())) {
                    // Live value "1" shows the live indicator; the background is cleared so only
                    // the frame animation shows, and the cast expects the drawable to be an
                    // animation list that must be started.
                    bodyViewHolder.focus_live_layout.setVisibility(View.VISIBLE);
                    bodyViewHolder.iv_live_status.setBackground(null);
                    bodyViewHolder.iv_live_status.setImageResource(R.drawable.video_liveing);
                    AnimationDrawable drawable = (AnimationDrawable) bodyViewHolder.iv_live_status.getDrawable();
                    drawable.start();
                } else if (!TextUtils.isEmpty(vo.getLive()) && "2".equals(vo.getLive())) {
                    // Live value "2" shows the lock image as the background and clears the
                    // foreground image.
                    bodyViewHolder.focus_live_layout.setVisibility(View.VISIBLE);
                    bodyViewHolder.iv_live_status.setImageDrawable(null);
                    bodyViewHolder.iv_live_status.setBackgroundResource(R.drawable.follow_lock);
                } else {
                    // Any other live value, null included, hides the status area but keeps its
                    // space, and clears the photo frame background.
                    bodyViewHolder.photo_layout.setBackground(null);
                    bodyViewHolder.focus_live_layout.setVisibility(View.INVISIBLE);
                }

                // 性别，根据sex来判断男女
                PublicUtils.setSex(bodyViewHolder.imgSex, vo.getSex());

                //处理黑名单
                if (!StringUtil.isEmpty(userFollowBeanList.get(position - 1).getBlack()) && "1".equals(userFollowBeanList.get(position - 1).getBlack())) {//拉黑了
                    ((ItemViewHolder) holder).tvFouces.setText("已拉黑");
                    ((ItemViewHolder) holder).tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                    ((ItemViewHolder) holder).tvFouces.setTextColor(Color.parseColor("#999999"));
                } else if ("0".equals(vo.getContact())) {
                    //是否关注
                    ((ItemViewHolder) holder).tvFouces.setText(mActivity.getResources().getString(R.string.add_focues));
                    ((ItemViewHolder) holder).tvFouces.setBackgroundResource(R.drawable.shape_r12_f45f5f);
                    ((ItemViewHolder) holder).tvFouces.setTextColor(Color.parseColor("#ffffff"));
                } else if ("1".equals(vo.getContact())) {
                    ((ItemViewHolder) holder).tvFouces.setText(mActivity.getResources().getString(R.string.add_focuesed));
                    ((ItemViewHolder) holder).tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                    ((ItemViewHolder) holder).tvFouces.setTextColor(Color.parseColor("#999999"));
                } else if ("2".equals(vo.getContact())) {
                    ((ItemViewHolder) holder).tvFouces.setText(mActivity.getResources().getString(R.string.add_focues_each));
                    ((ItemViewHolder) holder).tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                    ((ItemViewHolder) holder).tvFouces.setTextColor(Color.parseColor("#999999"));
                }
                // 自己不显示关注按钮
                if (userInfo != null && userInfo.getUserid().equals(vo.getUserid())) {
                    ((ItemViewHolder) holder).tvFouces.setVisibility(View.INVISIBLE);
                } else {
                    ((ItemViewHolder) holder).tvFouces.setVisibility(View.VISIBLE);
                }

                //点击关注
                bodyViewHolder.tvFouces.setTag(R.id.add_fouces, vo);
                // The blacklist check comes before the contact check. A contact of "1" or "2"
                // leads to an unfollow prompt, "0" to an immediate follow, and any other value
                // does nothing.
                bodyViewHolder.tvFouces.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View view) {
                        // The position and vo captured at bind time may be stale, so the index is
                        // checked again against the current list size before any lookup.
                        if (position - 1 >= userFollowBeanList.size()) {
                            return;
                        }
                        if (!StringUtil.isEmpty(userFollowBeanList.get(position - 1).getBlack()) && "1".equals(userFollowBeanList.get(position - 1).getBlack())) {//拉黑了
                            ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                        } else {
                            if (position - 1 >= userFollowBeanList.size()) {
                                return;
                            }
                            // An unfollow always needs confirmation, and no dialog is shown while
                            // the activity is finishing.
                            if ("1".equals(vo.getContact()) || "2".equals(vo.getContact())) {//如果是已关注或者相互关注，取消关注操作
                                if (!mActivity.isFinishing()) {
                                    DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对\u201c" + vo.getNickname() + "\u201d的关注吗？", mActivity.getResources().getString(R.string.dialog_text_ok), mActivity.getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {

                                        @Override
                                        public void rightButtonClicked() {
                                            // Time passes while the dialog is open, so the index
                                            // is checked once more before the request.
                                            if (position - 1 >= userFollowBeanList.size()) {
                                                return;
                                            }
                                            // The unfollow request passes 0 as the third
                                            // WrapParams value, while the follow branch passes 1.
                                            new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                                @Override
                                                public void focusPersonCallback(int requestCode, FocusActionVo response) {
                                                    vo.setContact(response.getContact());
                                                    // The tag set during binding names the UserVo the
                                                    // recycled view shows now. If the view was rebound
                                                    // to another user before the reply came, only the
                                                    // old item's data changes and the button is left
                                                    // alone.
                                                    if (bodyViewHolder.tvFouces.getTag(R.id.add_fouces) == vo) {
                                                        updateFocusState(((ItemViewHolder) holder).tvFouces, response.getContact());
                                                    }
                                                }
                                            }).focusAction(new WrapParams(vo.getUserid(), position, 0), mActivity);
                                        }

                                        @Override
                                        public void leftButtonClicked() {

                                        }
                                    });
                                }
                            } else if ("0".equals(vo.getContact())) {//如果是未关注状态，关注操作
                                // A user who is not followed yet is followed at once, with no
                                // confirmation.
                                new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                    @Override
                                    public void focusPersonCallback(int requestCode, FocusActionVo response) {
                                        // Same write-back and tag check as in the unfollow path,
                                        // so a reused view is not repainted with another user's
                                        // state.
                                        vo.setContact(response.getContact());
                                        if (bodyViewHolder.tvFouces.getTag(R.id.add_fouces) == vo) {
                                            updateFocusState(((ItemViewHolder) holder).tvFouces, response.getContact());
                                        }
                                    }
                                }).focusAction(new WrapParams(vo.getUserid(), position, 1), mActivity);
                            }
                        }
                    }
                });

                // Tapping the row opens the user's home page, or shows the same blacklist toast as
                // the follow button when that user is blacklisted.
                bodyViewHolder.other_person_layout.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View view) {
                        if (position - 1 >= userFollowBeanList.size()) {
                            return;
                        }
                        if (!StringUtil.isEmpty(userFollowBeanList.get(position - 1).getBlack()) && "1".equals(userFollowBeanList.get(position - 1).getBlack())) {//拉黑了
                            ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                        } else {
                            PublicUtils.goUserHome(mActivity, vo.getUserid(), liveState);
                        }
                    }
                });

                break;

            case 2://说明到底
                // Footer content is handled by the base adapter.
                setBottomView((BaseRvAdapter.FootViewHolder) holder);
                break;
        }
    }

    /**
     * Repaints the button after a follow request. "1" and "2" both get the same fixed followed
     * text, and any other state, null included, gets the follow style; the button is made visible
     * in every case.
     */
    private void updateFocusState(TextView tvFollowState, String state) {
        if (tvFollowState == null) return;

        tvFollowState.setVisibility(View.VISIBLE);

        if ("1".equals(state) || "2".equals(state)) {
            tvFollowState.setBackgroundResource(R.drawable.shape_r12_999999);
            tvFollowState.setText("已关注");
            tvFollowState.setTextColor(Color.parseColor("#999999"));

        } else {
            tvFollowState.setBackgroundResource(R.drawable.shape_r15_f45f5f);
            tvFollowState.setText("+ 关注");
            tvFollowState.setTextColor(Color.parseColor("#ffffff"));

        }

    }

    /**
     * The header has no child views to look up.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View v) {
            super(v);
        }
    }

    /**
     * Child views are looked up once per inflated row and reused on every rebind.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        SimpleImageView imgPhoto;
        ImageView imgV;
        ImageView imgSex;
        TextView tvID;
        TextView tvName;
        TextView tvRemark;
        TextView tvFouces, tvLive, tvLevel;
        ImageView imgLive, iv_live_status;

        LinearLayout photo_layout, focus_live_layout, other_person_layout;

        public ItemViewHolder(View v) {
            super(v);
            imgPhoto = (SimpleImageView) v.findViewById(R.id.user_photo);
            imgV = (ImageView) v.findViewById(R.id.iv_use_v);
            imgSex = (ImageView) v.findViewById(R.id.iv_user_sex);
            tvID = (TextView) v.findViewById(R.id.user_id);
            tvName = (TextView) v.findViewById(R.id.user_name);
            tvLevel = (TextView) v.findViewById(R.id.tv_level);
            tvRemark = (TextView) v.findViewById(R.id.user_remark);
            // The button's own view id also serves as its tag key for the bound UserVo.
            tvFouces = (TextView) v.findViewById(R.id.add_fouces);

            iv_live_status = (ImageView) v.findViewById(R.id.focus_live_status);
            photo_layout = (LinearLayout) v.findViewById(R.id.focus_photo_layout);
            focus_live_layout = (LinearLayout) v.findViewById(R.id.focus_live_layout);
            other_person_layout = (LinearLayout) v.findViewById(R.id.other_person_layout);
        }

    }
}
