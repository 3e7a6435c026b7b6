/*
 * Shows users in a RecyclerView as a blank header row, one row per UserVo and a load-more footer,
 * where each row's CheckBox switches a per-user ispush flag through the follow API. setList and
 * addList feed the shared list, and positions map to list indexes offset by one for the header. A
 * click calls setAttention with type "1" or "0", taken from the CheckBox's new state. The response
 * handler finds the entry by userid through findUserById, stores ispush and rebinds; a failure
 * only rebinds. The static ConfigActivity.isOpen flag gates the whole feature.
 */
package lx.travel.live.mine.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.mine.ui.activity.config.ConfigActivity;
import lx.travel.live.model.AttentionVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;

public class BlackNamelistAdapter extends BaseRvAdapter {
    private Activity mActivity;
    /**
     * Backing list shared with the caller through setList and getList; when it is null or empty,
     * getItemCount returns 0 and no header or footer is shown.
     */
    private List<UserVo> userFollowBeanList;
    private UserVo userInfo;
    private int liveState;

    /**
     * userInfo marks the one user whose own row hides the CheckBox.
     */
    public BlackNamelistAdapter(Activity mActivity, UserVo userInfo) {
        this.mActivity = mActivity;
        this.userInfo = userInfo;
    }

    public void setList(List<UserVo> userFollowBeanList) {
        this.userFollowBeanList = userFollowBeanList;
        notifyDataSetChanged();
    }

    /**
     * Appends only after setList has supplied a list; earlier pages are dropped. addAll grows the
     * caller's list object in place.
     */
    public void addList(List<UserVo> userFollowBeanList) {
        if (this.userFollowBeanList != null) {
            this.userFollowBeanList.addAll(userFollowBeanList);
            notifyDataSetChanged();
        }
    }

    public List<UserVo> getList() {
        return userFollowBeanList;
    }


    public void setLiveState(int state) {
        this.liveState = state;
    }

    /**
     * Header at 0, footer at the last position, users between; for two users the types are 0, 1,
     * 1, 2.
     */
    @Override
    public int getItemViewType(int position) {
        // 0: 头部, 1: 内容, 2: 底部加载更多
        if (position == 0) {
            return 0;
        }
        if (position == getItemCount() - 1) {
            return 2;
        }
        return 1;
    }

    /**
     * For 2 users the count is 4: header, two rows and footer. An empty list gives 0 rather than
     * 2.
     */
    @Override
    public int getItemCount() {

        return userFollowBeanList == null || userFollowBeanList.isEmpty() ? 0 : userFollowBeanList.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case 1:
                // Content rows use item_attention_list, whose add_fouces view is held as a
                // CheckBox here.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_list, parent, false);
                viewHolder = new ItemViewHolder(view);
                break;
            case 2:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                viewHolder = new FootViewHolder(footView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);
        switch (type) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                break;
            case 1:
                // Position 1 reads list index 0 because the header takes position 0.
                final UserVo userVo = userFollowBeanList.get(position - 1);
                ItemViewHolder bodyViewHolder = (ItemViewHolder) holder;
                if (!StringUtil.isEmpty(userVo.getPhoto())) {
                    Glide.with(mActivity).load(userVo.getPhoto()).error(R.drawable.default_head).into(bodyViewHolder.imgPhoto);
                } else {
                    bodyViewHolder.imgPhoto.setImageUrl(R.drawable.default_head);
                }

                bodyViewHolder.tvID.setText("ID:" + userVo.getFakeidstr());


                PublicUtils.setNickName(bodyViewHolder.tvName, userVo.getNickname());
                PublicUtils.setLevel(bodyViewHolder.tvLevel, userVo.getLevel());
                PublicUtils.setSex(bodyViewHolder.imgSex, userVo.getSex());

                // INVISIBLE rather than GONE keeps the button's space in the row.
                if (userInfo != null && userInfo.getUserid().equals(userVo.getUserid())){
                    bodyViewHolder.tvFouces.setVisibility(View.INVISIBLE);
                }else {
                    bodyViewHolder.tvFouces.setVisibility(View.VISIBLE);
                }
                // With isOpen false every box is shown unchecked. With it true, ispush "0" or "1"
                // sets the state, and any other value leaves whatever checked state the recycled
                // view already had.
                if (ConfigActivity.isOpen) {
                    if ("0".equals(userVo.getIspush())) {
                        bodyViewHolder.tvFouces.setChecked(false);
                    } else if ("1".equals(userVo.getIspush())) {
                        bodyViewHolder.tvFouces.setChecked(true);
                    }
                }else {
                    bodyViewHolder.tvFouces.setChecked(false);
                }
                // A CheckBox toggles itself before onClick runs, so isChecked already reads the
                // state the user just chose.
                bodyViewHolder.tvFouces.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // With the flag off, the toggle is undone and no request is sent.
                        if (!ConfigActivity.isOpen) {
                            bodyViewHolder.tvFouces.setChecked(false);
                        } else {
                            if (bodyViewHolder.tvFouces.isChecked()) {
                                // This passes the adapter position; setAttention finds the list
                                // entry by userid.
                                setAttention("1", userVo.getUserid(), position);
                            } else {
                                setAttention("0", userVo.getUserid(), position);
                            }
                        }
                    }

                });
                break;
            case 2:
                // The footer's content is filled by setBottomView from BaseRvAdapter.
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                setBottomView(footViewHolder);
                break;
        }
    }

    /**
     * Holder for the header layout; nothing is bound to it.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);

        }

    }

    /**
     * Caches the row's views once per holder, so binding does no view lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        //左侧头像layout
        private LinearLayout photo_layout;
        //直播入口layout
        private LinearLayout focus_live_layout;

        //点击查看个人信息layout
        private LinearLayout other_person_layout;
        // VIP图片
        private ImageView imgV;
        // 直播图片
        private ImageView imgLive;
        // 性别图片
        private ImageView imgSex;
        // ID
        private TextView tvID;
        // 昵称
        private TextView tvName;
        // 等级
        private TextView tvLevel;
        // 备注
        private TextView tvRemark;
        // 头像
        private SimpleImageView imgPhoto;
        // 关注按钮
        private CheckBox tvFouces;
        //是否在直播
        private ImageView iv_live_status;
        // 直播
        private TextView tvLive;

        public ItemViewHolder(View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.user_photo);
            imgV = itemView.findViewById(R.id.iv_use_v);
            imgSex = itemView.findViewById(R.id.iv_user_sex);
            tvID = itemView.findViewById(R.id.user_id);
            tvName = itemView.findViewById(R.id.user_name);
            tvLevel = itemView.findViewById(R.id.tv_level);
            tvRemark = itemView.findViewById(R.id.user_remark);
            tvFouces = itemView.findViewById(R.id.add_fouces);
            iv_live_status = itemView.findViewById(R.id.focus_live_status);
            photo_layout = (LinearLayout) itemView.findViewById(R.id.focus_photo_layout);
            focus_live_layout = (LinearLayout) itemView.findViewById(R.id.focus_live_layout);

            other_person_layout = (LinearLayout) itemView.findViewById(R.id.other_person_layout);
        }

    }


    /**
     * State "1" or "2" gives the grey followed style; anything else, null included, gives the red
     * follow style.
     */
    private void updateFocusState(TextView tvFouces, String state) {
        if (tvFouces != null) {
            tvFouces.setVisibility(View.VISIBLE);
            if ("1".equals(state) || "2".equals(state)) {
                tvFouces.setBackgroundResource(R.drawable.shape_r12_999999);
                tvFouces.setText("已关注");
                tvFouces.setTextColor(Color.parseColor("#999999"));
            } else {
                tvFouces.setBackgroundResource(R.drawable.shape_r15_f45f5f);
                tvFouces.setText("+ 关注");
                tvFouces.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }
   /**
    * Type "1" stores ispush "1" and any other type stores "0", only after a successful response.
    * The list entry is looked up by userid when the response arrives, as the list may have changed.
    */
   public void setAttention(String type, String userid, int position) {
        AttentionVo attentionVo = new AttentionVo();
        attentionVo.type = type;
        attentionVo.userids = userid;

        // The list is read only inside the callbacks, after the request completes, not when it is
        // sent.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .setPersonAttention(RequestJsonBody.getInstance().getRequestBody(attentionVo)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> reponde) {
                        Log.e("Ueratteration", userid);

                        // target is null when the user is no longer in the current list, for
                        // example after setList replaced it; the response then changes nothing.
                        UserVo target = findUserById(userid);
                        if (target == null) {
                            return;
                        }
                        // Only the stored flag changes here; the rebind then sets the CheckBox
                        // from it through the isOpen branch in onBindViewHolder.
                        if (type.equals("1")) {
                            target.setIspush("1");
                            notifyDataSetChanged();
                        } else {
                            target.setIspush("0");
                            notifyDataSetChanged();
                        }

                    }

                    // On failure the model is not updated; the rows are rebound so the CheckBox
                    // returns to the stored ispush.
                    @Override
                    public int onFailure(String msgCode, String errorMsg) {
                        Log.e("Ueratteration", errorMsg);
                        notifyDataSetChanged();
                        return super.onFailure(msgCode, errorMsg);
                    }
                });
    }

    /**
     * Linear scan returning the first entry whose userid equals the argument, so with duplicate
     * ids only the first is updated. A null list or null id returns null.
     */
    private UserVo findUserById(String userid) {
        if (userFollowBeanList == null || userid == null) {
            return null;
        }
        for (UserVo vo : userFollowBeanList) {
            if (userid.equals(vo.getUserid())) {
                return vo;
            }
        }
        return null;
    }



}
