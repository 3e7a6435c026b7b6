/*
 * RecyclerView adapter that shows a header row, one row per user in the list, and a load-more
 * footer. Adapter positions are shifted by one against list indexes because of the header. Tapping
 * a row's button follows or unfollows that user through FocusPersonWrap, after a confirm dialog
 * when unfollowing. The wrap reports back through focusPersonCallback with the list index, which
 * updates that user's contact state and redraws. A user marked black gets a greyed label, and both
 * of its click actions only show a toast.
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

import java.util.ArrayList;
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
import lx.travel.live.utils.prefUser.UserInfoUtil;
import lx.travel.live.widgets.DialogCustom;

/**
 * 粉丝列表
 */
public class UserFansAdapter extends BaseRvAdapter implements FocusPersonWrap.FocusPersonInterface {

    /**
     * View type ids: the header always sits at position 0, the footer at the last position, and
     * body rows fill the rest.
     */
    private final static int TYPE_HEADER_LAYOUT = 1;
    private final static int TYPE_BODY_LAYOUT = 2;
    private final static int TYPE_FOOT_LAYOUT = 3;
    /**
     * Backing list. User i is shown at adapter position i + 1.
     */
    private List<UserVo> mFansList = new ArrayList<>();
    private FocusPersonWrap focusPersonWrap;
    private Activity mActivity;
    /**
     * Logged-in user, read once in the constructor. It is used only to hide the button on that
     * user's own row.
     */
    private UserVo userInfo;
    /**
     * Passed unchanged to PublicUtils.goUserHome when a row is tapped.
     */
    private int liveState = 0;

    public UserFansAdapter(Activity activity, int live) {
        this.mActivity = activity;
        this.liveState = live;
        userInfo = UserInfoUtil.getUserInfo(mActivity);
        // The adapter registers itself as the wrap's callback, so focusAction results come back to
        // focusPersonCallback.
        focusPersonWrap = new FocusPersonWrap(mActivity, this);
    }

    /**
     * Replaces the whole list. A null argument is ignored and the old rows stay. An empty list
     * clears everything, and getItemCount then drops to 0, which removes the header and footer
     * too.
     */
    public void setFansList(List<UserVo> fansList) {
        if (fansList != null) {
            mFansList.clear();
            this.mFansList.addAll(fansList);
            notifyDataSetChanged();
        }

    }

    /**
     * Appends a page of users. Null is ignored. The full refresh also rebinds the footer through
     * setBottomView.
     */
    public void addFansList(List<UserVo> fansList) {
        if (fansList != null) {
            this.mFansList.addAll(fansList);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, null);
                holder = new HeaderHolder(view);
                break;
            case TYPE_BODY_LAYOUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_list, null);
                holder = new BodyHolder(view);
                break;
            case TYPE_FOOT_LAYOUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holderMain, final int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                break;
            case TYPE_BODY_LAYOUT:
                final BodyHolder holder = (BodyHolder) holderMain;
                // Takes off one for the header row, so adapter position 1 maps to list index 0.
                final UserVo vo = mFansList.get(position - 1);

                if (!TextUtils.isEmpty(vo.getPhoto())) {
                    holder.imgPhoto.setImageUrl(vo.getPhoto());
                } else {
                    holder.imgPhoto.setImageUrl(R.drawable.default_head);
                }

                holder.focus_live_layout.setVisibility(View.GONE);


                holder.tvID.setText("ID:" + vo.getFakeidstr());
                PublicUtils.setNickName(holder.tvName, vo.getNickname());
                PublicUtils.setLevel(holder.tvLevel, vo.getLevel());

                PublicUtils.setUserV(holder.imgV, vo.getStar());

                PublicUtils.setVip(holder.imgVIP, vo.getVip());
                PublicUtils.setTextWithEmptyGone(holder.tvRemark, vo.getRemark());

                PublicUtils.setSex(holder.imgSex, vo.getSex());

                // Only the live value "1" shows the indicator. The cast to AnimationDrawable needs
                // video_liveing to be an animation drawable. INVISIBLE keeps the layout's space
                // when the user is not live.
                if (!TextUtils.isEmpty(vo.getLive()) && "1".equals(vo.getLive())) {
                    holder.focus_live_layout.setVisibility(View.VISIBLE);
                    holder.iv_live_status.setImageResource(R.drawable.video_liveing);
                    AnimationDrawable anim = (AnimationDrawable) holder.iv_live_status.getDrawable();
                    anim.start();
                } else {
                    holder.focus_live_layout.setVisibility(View.INVISIBLE);
                }

                // A black mark takes precedence over the contact state. Contact values "0", "1"
                // and "2" each pick their own label, background and text colour.
                if (!StringUtil.isEmpty(vo.getBlack()) && "1".equals(vo.getBlack())) {
                    holder.tvFouces.setText("已拉黑");
                    holder.tvFouces.setBackgroundResource(R.drawable.shape_r11_cbcbcb);
                    holder.tvFouces.setTextColor(Color.parseColor("#999999"));
                } else if ("0".equals(vo.getContact())) {
                    holder.tvFouces.setText(mActivity.getResources().getString(R.string.add_focues));
                    holder.tvFouces.setBackgroundResource(R.drawable.shape_r12_f45f5f);
                    holder.tvFouces.setTextColor(Color.parseColor("#ffffff"));
                } else if ("1".equals(vo.getContact())) {
                    holder.tvFouces.setText(mActivity.getResources().getString(R.string.add_focuesed));
                    holder.tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                    holder.tvFouces.setTextColor(Color.parseColor("#999999"));
                } else if ("2".equals(vo.getContact())) {
                    holder.tvFouces.setText(mActivity.getResources().getString(R.string.add_focues_each));
                    holder.tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                    holder.tvFouces.setTextColor(Color.parseColor("#999999"));
                }

                // Hides the button on the logged-in user's own row. INVISIBLE rather than GONE, so
                // the row keeps its width.
                if (this.userInfo != null && this.userInfo.getUserid().equals(vo.getUserid())) {//自己不显示
                    holder.tvFouces.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvFouces.setVisibility(View.VISIBLE);
                }

                // The listener captures vo and position from this bind. It acts on that user even
                // if the list has changed since, and the bounds check below only stops indexes
                // past the end.
                holder.tvFouces.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if (!StringUtil.isEmpty(vo.getBlack()) && "1".equals(vo.getBlack())) {
                            ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                            return;
                        }
                        // The list can shrink between binding and the tap, so the shifted index is
                        // checked against the current size.
                        if (position - 1 < mFansList.size()) {
                            // Contact "1" or "2" takes the unfollow path with confirmation. "0"
                            // follows at once. Any other value does nothing.
                            if ("1".equals(vo.getContact()) || "2".equals(vo.getContact())) {
                                // The dialog is skipped if the activity is finishing, so a tap
                                // made while leaving the screen does nothing.
                                if (!mActivity.isFinishing()) {
                                    DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + vo.getNickname() + "”的关注吗？",
                                            mActivity.getResources().getString(R.string.dialog_text_ok), mActivity.getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
                                                // Runs on confirmation. The size is checked again
                                                // because the list may change while the dialog is
                                                // open.
                                                public void rightButtonClicked() {
                                                    if (position - 1 < mFansList.size()) {
                                                        // The list index goes into WrapParams so the
                                                        // callback can find the row again. The last argument
                                                        // is 0 on this unfollow path and 1 on the follow
                                                        // path below.
                                                        focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position - 1, 0), mActivity);
                                                    }
                                                }

                                                public void leftButtonClicked() {
                                                }
                                            });
                                }
                            } else if ("0".equals(vo.getContact())) {
                                focusPersonWrap.focusAction(new WrapParams(vo.getUserid(), position - 1, 1), mActivity);
                            }
                        }
                    }
                });

                // Tapping the row opens the user's home page, unless the user is marked black, in
                // which case the same toast as the button appears.
                holder.root_layout.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if (position - 1 < mFansList.size()) {
                            if (!StringUtil.isEmpty(vo.getBlack()) && "1".equals(vo.getBlack())) {
                                ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                                return;
                            }
                            PublicUtils.goUserHome(mActivity, vo.getUserid(), liveState);
                        }
                    }
                });


                break;
            // The footer's look is left entirely to setBottomView in the base adapter.
            case TYPE_FOOT_LAYOUT: {
                FootViewHolder footHolder = (FootViewHolder) holderMain;
                setBottomView(footHolder);
                break;
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Example: with one user the count is 3, so position 0 is the header, 1 is a body row and
        // 2 is the footer. This method is never reached for an empty list because the count is 0.
        if (position == 0) {
            return TYPE_HEADER_LAYOUT;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        } else {
            return TYPE_BODY_LAYOUT;
        }
    }

    @Override
    public int getItemCount() {
        // Header and footer are shown only when there is at least one user. Otherwise the list is
        // fully empty.
        if (mFansList == null || mFansList.isEmpty()) {
            return 0;
        }
        return 2 + mFansList.size();
    }

    @Override
    public void focusPersonCallback(int position, FocusActionVo vo) {
        // The position here is a list index, not an adapter position. Only the contact field is
        // copied from the result, and a null result or an out-of-range index is ignored.
        if (vo != null && position < mFansList.size()) {
            mFansList.get(position).setContact(vo.getContact());
            notifyDataSetChanged();
        }
    }

    /**
     * Placeholder for the header row. onBindViewHolder binds nothing into it.
     */
    private class HeaderHolder extends RecyclerView.ViewHolder {
        public HeaderHolder(View view) {
            super(view);
        }
    }

    /**
     * Caches a body row's child views so each bind skips the findViewById lookups.
     */
    public class BodyHolder extends RecyclerView.ViewHolder {
        public SimpleImageView imgPhoto;
        public ImageView imgV;
        public ImageView imgVIP;
        public ImageView imgSex;
        public TextView tvID;
        public TextView tvName;
        public TextView tvLevel;
        public TextView tvLive;
        public TextView tvRemark;
        public TextView tvFouces;
        public LinearLayout focus_live_layout;
        public LinearLayout root_layout;
        public ImageView iv_live_status;

        public BodyHolder(View convertView) {
            super(convertView);
            imgPhoto = (SimpleImageView) convertView.findViewById(R.id.user_photo);
            imgV = (ImageView) convertView.findViewById(R.id.iv_use_v);
            imgVIP = (ImageView) convertView.findViewById(R.id.iv_user_vip);
            imgSex = (ImageView) convertView.findViewById(R.id.iv_user_sex);
            tvID = (TextView) convertView.findViewById(R.id.user_id);
            tvName = (TextView) convertView.findViewById(R.id.user_name);
            tvLevel = (TextView) convertView.findViewById(R.id.tv_level);
            tvRemark = (TextView) convertView.findViewById(R.id.user_remark);
            tvFouces = (TextView) convertView.findViewById(R.id.add_fouces);
            focus_live_layout = (LinearLayout) convertView.findViewById(R.id.focus_live_layout);
            root_layout = (LinearLayout) convertView.findViewById(R.id.other_person_layout);
            iv_live_status = (ImageView) convertView.findViewById(R.id.focus_live_status);
        }
    }

}
