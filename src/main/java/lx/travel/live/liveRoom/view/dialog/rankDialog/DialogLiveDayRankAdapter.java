/*
 * Binds the day rank list with one row per UserVo. Each row shows its rank number, medal colors
 * for the first three places, photo, nickname, level, gift count and a live indicator. The row
 * that matches the user given to setUserInfo also shows a gap: the lead over second place when
 * first, or the shortfall to the row above otherwise. Row taps are ignored inside
 * LivePublishActivity and on the user's own row. Other taps report a live jump, or open the user's
 * home page and report an item click, through LiveDayRankCallBack.
 */
package lx.travel.live.liveRoom.view.dialog.rankDialog;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.liveRoom.ui.LivePublishActivity;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.StringUtil;

public class DialogLiveDayRankAdapter extends RecyclerView.Adapter<DialogLiveDayRankAdapter.ViewHolder> {
    private Activity mActivity;
    private List<UserVo> dayList;
    /**
     * Replaced by setLiveDayRankBackListener. Null disables both click callbacks.
     */
    private LiveDayRankCallBack mLiveDayRankCallBack;//跳转直播间
    /**
     * Compared with each row's user id in isMyself. While it is null, no row counts as the user's
     * own.
     */
    private UserVo userInfo;

    public void setLiveDayRankBackListener(LiveDayRankCallBack mLiveDayRankCallBack) {
        this.mLiveDayRankCallBack = mLiveDayRankCallBack;
    }

    public DialogLiveDayRankAdapter(Activity activity, LiveDayRankCallBack mLiveDayRankCallBack) {
        this.mActivity = activity;
        this.mLiveDayRankCallBack = mLiveDayRankCallBack;
    }

    /**
     * Stores the given list reference and refreshes all rows.
     */
    public void setList(List<UserVo> data) {
        this.dayList = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView adapter_tv_not_in_day_rank;
        CircleImageView adapter_cir_photo_day_rank;
        TextView adapter_tv_nickname_day_rank;
        TextView adpater_tv_level_day_rank;
        TextView adapter_tv_distance_day_rank;
        TextView adapter_tv_gift_number_day_rank;
        LinearLayout adapter_ll_live_day_phone;
        LinearLayout ll_living_day_rank;
        ImageView iv_living_day_rank;
        RelativeLayout rl_root_day_rank;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single constant view type is returned.
        return 1;
    }

    @Override
    public DialogLiveDayRankAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.adapter_live_day_rank, viewGroup, false);
        ViewHolder holder = new ViewHolder(layout);
        holder.adapter_tv_not_in_day_rank = (TextView) layout.findViewById(R.id.adapter_tv_not_in_day_rank);
        holder.adapter_cir_photo_day_rank = (CircleImageView) layout.findViewById(R.id.adapter_cir_photo_day_rank);
        holder.adapter_tv_nickname_day_rank = (TextView) layout.findViewById(R.id.adapter_tv_nickname_day_rank);
        holder.adpater_tv_level_day_rank = (TextView) layout.findViewById(R.id.adpater_tv_level_day_rank);
        holder.adapter_tv_distance_day_rank = (TextView) layout.findViewById(R.id.adapter_tv_distance_day_rank);
        holder.adapter_tv_gift_number_day_rank = (TextView) layout.findViewById(R.id.adapter_tv_gift_number_day_rank);
        holder.adapter_ll_live_day_phone = (LinearLayout) layout.findViewById(R.id.adapter_ll_live_day_phone);
        holder.ll_living_day_rank = (LinearLayout) layout.findViewById(R.id.ll_living_day_rank);
        holder.iv_living_day_rank = (ImageView) layout.findViewById(R.id.iv_living_day_rank);
        holder.rl_root_day_rank = (RelativeLayout) layout.findViewById(R.id.rl_root_day_rank);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder itemViewHolder, int i) {
        final int position = i;
        if (position < 0 || position > dayList.size()) {
            return;
        }
        // A null entry leaves the recycled row showing its previous content.
        final UserVo userVo = dayList.get(position);
        if (userVo == null) {
            return;
        }
        // Rank shown is index plus one, so index 0 shows "1".
        itemViewHolder.adapter_tv_not_in_day_rank.setText(position + 1 + "");
        itemViewHolder.ll_living_day_rank.setVisibility(View.INVISIBLE);
        if (position == 0) {//第一名有backg , 文字有颜色区配
            String nums2 = "";
            String nums1 = "";
            // With a single entry second place counts as "0". The own-row check below requires a
            // later row, however, so a lone first place shows no lead text.
            if (dayList.size() == 1) {
                nums1 = dayList.get(0).getNums();
                nums2 = "0";
            }
            if (dayList.size() >= 2) {
                nums2 = dayList.get(1).getNums();
                nums1 = dayList.get(0).getNums();
            }
            itemViewHolder.adapter_ll_live_day_phone.setBackgroundResource(R.drawable.shape_circular_ffe611);
            itemViewHolder.adapter_tv_not_in_day_rank.setTextColor(mActivity.getResources().getColor(R.color.color_fcca2d));
            if (isMyself(userVo.getUserid()) && position != dayList.size() - 1) {
                itemViewHolder.adapter_tv_distance_day_rank.setVisibility(View.VISIBLE);
                // For example, first place "50" and second place "30" give 50 - 30 = 20.
                itemViewHolder.adapter_tv_distance_day_rank.setText("领先第二名" + (StringUtil.string2int(nums1) - StringUtil.string2int(nums2)) + "礼");
            } else {
                itemViewHolder.adapter_tv_distance_day_rank.setVisibility(View.GONE);
            }

        } else if (position == 1) {
            itemViewHolder.adapter_ll_live_day_phone.setBackgroundResource(R.drawable.shape_circular_c1c8d9);
            itemViewHolder.adapter_tv_not_in_day_rank.setTextColor(mActivity.getResources().getColor(R.color.color_b0c1c4));
        } else if (position == 2) {
            itemViewHolder.adapter_ll_live_day_phone.setBackgroundResource(R.drawable.shape_circular_f6bd97);
            itemViewHolder.adapter_tv_not_in_day_rank.setTextColor(mActivity.getResources().getColor(R.color.color_e7b085));
        } else {
            itemViewHolder.adapter_ll_live_day_phone.setBackgroundResource(R.drawable.shape_circular_d8d8d8);
            itemViewHolder.adapter_tv_not_in_day_rank.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
        }
        if (!StringUtil.isEmpty(userVo.getPhoto()))
            itemViewHolder.adapter_cir_photo_day_rank.setImageUrl(userVo.getPhoto());
        itemViewHolder.adapter_tv_nickname_day_rank.setText(userVo.getNickname());
        PublicUtils.setLevel(itemViewHolder.adpater_tv_level_day_rank, userVo.getLevel());
        itemViewHolder.adapter_tv_gift_number_day_rank.setText(userVo.getNums() + "礼");
        // Status 1 marks a live user. The indicator animation is started again on each bind of
        // such a row.
        if (userVo.getStatus() == 1) {
            itemViewHolder.ll_living_day_rank.setVisibility(View.VISIBLE);
            itemViewHolder.iv_living_day_rank.setImageResource(R.drawable.video_liveing);
            AnimationDrawable anim = (AnimationDrawable) itemViewHolder.iv_living_day_rank.getDrawable();
            anim.start();
        } else {
            itemViewHolder.ll_living_day_rank.setVisibility(View.INVISIBLE);
        }
        // Rows after first compare with the row just above. For example, above "80" and own "65"
        // give 80 - 65 = 15.
        if (position != 0) {
            if (isMyself(userVo.getUserid())) {
                itemViewHolder.adapter_tv_distance_day_rank.setVisibility(View.VISIBLE);
                String nums1 = userVo.getNums();
                String nums2 = dayList.get(position - 1).getNums();
                itemViewHolder.adapter_tv_distance_day_rank.setText("距上一名还差" + (StringUtil.string2int(nums2) - StringUtil.string2int(nums1)) + "礼");
            } else {
                itemViewHolder.adapter_tv_distance_day_rank.setVisibility(View.GONE);
            }
        }
        // A new listener is set on each bind and captures this row's userVo.
        itemViewHolder.rl_root_day_rank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Inside the publishing activity, taps on rows do nothing.
                if (mActivity instanceof LivePublishActivity) {
                 return;
                }
                if (!isMyself(userVo.getUserid())) {
                    // A live user triggers jumpLiveOnClick with the row's user. Any other user's
                    // home page is opened before ItemOnClick is reported.
                    if (userVo.getStatus() == 1) {
                        itemViewHolder.ll_living_day_rank.setVisibility(View.VISIBLE);
                        if (mLiveDayRankCallBack != null) {
                            mLiveDayRankCallBack.jumpLiveOnClick(userVo);
                        }
                    } else {
                        PublicUtils.goUserHome(mActivity, userVo.getUserid());
                        if (mLiveDayRankCallBack != null) {
                            mLiveDayRankCallBack.ItemOnClick();
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns false when no own user or own id is set. A null uid with a set own id also returns
     * false.
     */
    protected boolean isMyself(String uid) {
        if (userInfo != null && userInfo.getUserid() != null){
            return userInfo.getUserid().equals(uid);
        }
        return false;

    }

    @Override
    public int getItemCount() {
        // Returns 0 before setList or for an empty list, so rows are bound only when a list
        // exists.
        if (dayList == null || dayList.size() == 0) {
            return 0;
        } else {
            return dayList.size();
        }
    }

    /**
     * Set by DialogLiveDayRank after setList. It affects only rows bound after the call.
     */
    public void setUserInfo(UserVo userVo) {
        this.userInfo = userVo;
    }

    public interface LiveDayRankCallBack {
        void ItemOnClick();

        void jumpLiveOnClick(UserVo userVo);
    }
}
