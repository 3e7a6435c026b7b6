/*
 * Lists users in a RecyclerView with a header row, one row per user and a load-more footer. Rows
 * appear only when the list is non-empty; the item count is then the size plus two, and every user
 * position is shifted by one for the header. Each user row has a checkbox reflecting the user's
 * ispush value, active only while ConfigActivity.isOpen is true. Toggling it sends a
 * setPersonAttention request with type "1" or "0"; on success, matching users' ispush is updated
 * and the list rebinds, and on failure the list rebinds to restore the stored state.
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

public class UserAttentionAdapter extends BaseRvAdapter {

    private Activity mActivity;
    private List<UserVo> userFollowBeanList;
    private int liveState;

    /**
     * The viewer's own user, used to hide the checkbox on the viewer's own row; when null, every
     * row shows it.
     */
    private UserVo userInfo;

    public UserAttentionAdapter(Activity activity, UserVo userInfo) {
        mActivity = activity;
        this.userInfo = userInfo;
    }

    /**
     * Keeps the caller's list by reference and refreshes immediately.
     */
    public void setList(List<UserVo> userFollowBeans) {
        this.userFollowBeanList = userFollowBeans;
        notifyDataSetChanged();
    }

    /**
     * Ignored until setList has supplied a list; otherwise appends and refreshes everything.
     */
    public void addList(List<UserVo> userFollowBeans) {
        if (userFollowBeanList != null) {
            userFollowBeanList.addAll(userFollowBeans);
            notifyDataSetChanged();
        }
    }

    public List<UserVo> getList() {
        return userFollowBeanList;
    }

    public void setLiveState(int liveState) {
        this.liveState = liveState;
    }

    /**
     * With three users the count is 5: position 0 is the header, positions 1 to 3 are users, and
     * position 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        // 0: header, 1: user item, 2: load-more footer
        if (position == 0) {
            return 0;
        } else if (position == getItemCount() - 1) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        if (userFollowBeanList == null || userFollowBeanList.isEmpty()) {
            return 0;
        }
        // header and footer on top of the list items
        return userFollowBeanList.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_list, parent, false);
                holder = new ItemViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new BaseRvAdapter.FootViewHolder(view);
                break;
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                break;
            case 1:
                // Subtracts one to skip the header row.
                UserVo userVo = userFollowBeanList.get(position - 1);
                final ItemViewHolder bodyViewHolder = (ItemViewHolder) holder;

                // Loads the photo with Glide, falling back to default_head on error; an empty
                // photo value uses that drawable directly without a request.
                if (!StringUtil.isEmpty(userVo.getPhoto())) {
                    Glide.with(mActivity).load(userVo.getPhoto()).error(R.drawable.default_head).into(bodyViewHolder.imgPhoto);
                } else {
                    bodyViewHolder.imgPhoto.setImageUrl(R.drawable.default_head);
                }

                bodyViewHolder.tvID.setText("ID:" + userVo.getFakeidstr());
                PublicUtils.setNickName(bodyViewHolder.tvName, userVo.getNickname());
                PublicUtils.setLevel(bodyViewHolder.tvLevel, userVo.getLevel());
                PublicUtils.setSex(bodyViewHolder.imgSex, userVo.getSex());

                // INVISIBLE rather than GONE keeps the row layout the same width on the viewer's
                // own row.
                if (userInfo != null && userInfo.getUserid().equals(userVo.getUserid())) {
                    bodyViewHolder.tvFouces.setVisibility(View.INVISIBLE);
                } else {
                    bodyViewHolder.tvFouces.setVisibility(View.VISIBLE);
                }

                // While isOpen is true, only ispush values "0" and "1" set the state, so any other
                // value keeps whatever checked state the recycled holder had. While false, the box
                // is always unchecked.
                if (ConfigActivity.isOpen) {
                    if ("0".equals(userVo.getIspush())) {
                        bodyViewHolder.tvFouces.setChecked(false);
                    } else if ("1".equals(userVo.getIspush())) {
                        bodyViewHolder.tvFouces.setChecked(true);
                    }
                } else {
                    bodyViewHolder.tvFouces.setChecked(false);
                }

                // A CheckBox toggles itself before its click listener runs, so isChecked here is
                // the new state the user chose. When the config switch is off, the toggle is
                // undone and no request is sent.
                bodyViewHolder.tvFouces.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        if (!ConfigActivity.isOpen){
                            bodyViewHolder.tvFouces.setChecked(false);
                        }else if (bodyViewHolder.tvFouces.isChecked()) {
                            setAttention("1", userVo.getUserid(), position);
                        } else {
                            setAttention("0", userVo.getUserid(), position);
                        }

                    }
                });
                break;

            case 2:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                setBottomView(footViewHolder);
                break;
        }
    }

    /**
     * Values "1" and "2" show the grey followed style; anything else, including null, shows the
     * red follow style.
     */
    private void updateFocusState(TextView tvFouces, String ischeck) {
        if (tvFouces != null) {
            tvFouces.setVisibility(View.VISIBLE);
            if ("1".equals(ischeck) || "2".equals(ischeck)) {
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
     * Wraps the user id and the type in AttentionVo as a JSON body and subscribes to the request
     * through RetrofitUtil.hull.
     */
    public void setAttention(final String type, final String userid, final int position) {
        AttentionVo vo = new AttentionVo();
        vo.type = type;
        vo.userids = userid;
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class).setPersonAttention(RequestJsonBody.getInstance().getRequestBody(vo)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> response) {
                        Log.e("Ueratteration", userid);
                        // Success stores the requested type as ispush for that user and rebinds
                        // the whole list, so the checkbox keeps the new state on later binds.
                        if (type.equals("1")) {
                            setIspushFor(userid, "1");
                            notifyDataSetChanged();
                        } else {
                            setIspushFor(userid, "0");
                            notifyDataSetChanged();

                        }

                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        Log.e("Ueratteration", msg);
                        // Rebind so the checkbox returns to the stored state.
                        notifyDataSetChanged();
                        // After the rebind, the default observer handling decides the returned
                        // value.
                        return super.onFailure(code, msg);
                    }
                });
    }

    /**
     * Updates every entry with the given id, so duplicate rows for the same user stay in step; a
     * null list or id is a no-op.
     */
    private void setIspushFor(String userid, String ispush) {
        if (userFollowBeanList == null || userid == null) {
            return;
        }
        for (UserVo item : userFollowBeanList) {
            if (userid.equals(item.getUserid())) {
                item.setIspush(ispush);
            }
        }
    }

    /**
     * Caches the row's child views; binding sets the photo, id, name, level, sex and checkbox.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView imgLive;
        TextView tvLive;
        SimpleImageView imgPhoto;
        ImageView imgV;
        ImageView imgSex;
        TextView tvID;
        TextView tvName;
        TextView tvLevel;
        TextView tvRemark;
        CheckBox tvFouces;
        ImageView iv_live_status;
        LinearLayout photo_layout;
        LinearLayout focus_live_layout;
        LinearLayout other_person_layout;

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
            iv_live_status = (ImageView) itemView.findViewById(R.id.focus_live_status);
            photo_layout = (LinearLayout) itemView.findViewById(R.id.focus_photo_layout);
            focus_live_layout = (LinearLayout) itemView.findViewById(R.id.focus_live_layout);
            other_person_layout = (LinearLayout) itemView.findViewById(R.id.other_person_layout);
        }
    }

    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
