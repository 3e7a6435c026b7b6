/*
 * Shows a blocked-users list in a RecyclerView as a blank header row, one row per UserVo and a
 * load-more footer, and lets the viewer unblock a user. setList replaces the backing list and
 * addList appends to it. getItemCount, getItemViewType and onBindViewHolder all map adapter
 * positions onto that list, offset by one for the header. Tapping a row opens a bottom dialog
 * whose right-button callback calls BlackUser, which posts the unblock request and, on success,
 * removes that user from the shared list and rebinds. setAttention posts a follow or unfollow
 * request and stores the outcome in the entry's ispush flag.
 */
package lx.travel.live.mine.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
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
import lx.travel.live.api.MineApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.mine.model.request.BlackUserRequestModel;
import lx.travel.live.model.AttentionVo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.DialogCustom;

public class BlackNameAdapter extends BaseRvAdapter {
    /**
     * Host activity, used as the Glide context, the dialog owner and the toast context.
     */
    private Activity mActivity;
    /**
     * Backing list shared with the caller through setList and getList; when it is null or empty
     * the adapter shows no rows at all, not even the header or footer.
     */
    private List<UserVo> userFollowBeanList;
    private UserVo userInfo;
    private int liveState;

    public BlackNameAdapter(Activity mActivity, UserVo userInfo) {
        this.mActivity = mActivity;
        this.userInfo = userInfo;
    }

    public void setList(List<UserVo> userFollowBeanList) {
        this.userFollowBeanList = userFollowBeanList;
        notifyDataSetChanged();
    }

    /**
     * A page is appended only after setList has supplied a list; if it is called earlier, the page
     * is dropped. addAll grows the same list object the caller passed to setList.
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
     * Position 0 is the header, the last position is the footer and every position between is a
     * user row; with three users the types are 0, 1, 1, 1, 2.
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
     * Two extra rows frame the users, but an empty list yields 0 rather than 2, so the header and
     * footer appear only with data; 3 users give 5 rows, with the footer at position 4.
     */
    @Override
    public int getItemCount() {

        return userFollowBeanList == null || userFollowBeanList.isEmpty() ? 0 : userFollowBeanList.size() + 2;
    }

    /**
     * Each type from getItemViewType gets its own layout and holder class, and the casts in
     * onBindViewHolder rely on this pairing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (type) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blcakname_list, parent, false);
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
                // Adapter positions run one past list indexes because of the header, so position 1
                // reads index 0.
                final UserVo userVo = userFollowBeanList.get(position - 1);
                ItemViewHolder bodyViewHolder = (ItemViewHolder) holder;
                // A non-empty photo URL loads through Glide, with the default head drawable on
                // error; an empty URL sets the default directly, so a recycled view does not keep
                // the previous user's picture.
                if (!StringUtil.isEmpty(userVo.getPhoto())) {
                    Glide.with(mActivity).load(userVo.getPhoto()).error(R.drawable.default_head).into(bodyViewHolder.imgPhoto);
                } else {
                    bodyViewHolder.imgPhoto.setImageUrl(R.drawable.default_head);
                }

                // The display ID comes from fakeidstr and is prefixed with "ID:".
                bodyViewHolder.tvID.setText("ID:" + userVo.getFakeidstr());


                PublicUtils.setNickName(bodyViewHolder.tvName, userVo.getNickname());
                PublicUtils.setLevel(bodyViewHolder.tvLevel, userVo.getLevel());
                PublicUtils.setSex(bodyViewHolder.imgSex, userVo.getSex());

                bodyViewHolder.tvFouces.setVisibility(View.VISIBLE);
                // The listener captures this bind's position, and both the dialog text and
                // BlackUser read index position - 1 when the click happens, so they see whatever
                // entry sits there at that moment.
                bodyViewHolder.other_person_layout.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        DialogCustom.showAlignBottomDoubleDialog(mActivity,
                                "确定移除“" + userFollowBeanList.get(position - 1).getNickname() + "”的拉黑吗", "确定", "取消", new DialogCustom.CustomDialogDouble() {
                                    @Override
                                    public void leftButtonClicked() {
                                    }

                                    @Override
                                    public void rightButtonClicked() {
                                        // Only the right-button callback acts; the left callback
                                        // does nothing.
                                        BlackUser(position - 1);
                                    }
                                });
                    }
                });
                break;
            // The footer's content is filled by setBottomView from BaseRvAdapter.
            case 2:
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
     * Caches the row's views once per holder, so onBindViewHolder does no view lookups.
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
        private ImageView tvFouces;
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
     * State "1" or "2" gives the grey followed style. Any other value, including null, gives the
     * red "+ 关注" style.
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
     * On success, type "1" sets ispush to "1" on list index position - 1, and any other type sets
     * it to "0". position is an adapter position, so the header offset is subtracted here.
     */
    public void setAttention(String type, String userid, int position) {
        AttentionVo attentionVo = new AttentionVo();
        attentionVo.type = type;
        attentionVo.userids = userid;

        // RetrofitUtil.hull wraps the service call, and the DefaultObservers subscriber gets
        // onResponse or onFailure; the list is changed only in onResponse.
        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .setPersonAttention(RequestJsonBody.getInstance().getRequestBody(attentionVo)))
                .subscribe(new DefaultObservers<BaseResponse<UserVo>>() {
                    @Override
                    public void onResponse(BaseResponse<UserVo> reponde) {
                        Log.e("Ueratteration", userid);

                        if (type.equals("1")) {
                            userFollowBeanList.get(position - 1).setIspush("1");
                            notifyDataSetChanged();
                        } else {
                            userFollowBeanList.get(position - 1).setIspush("0");
                            notifyDataSetChanged();
                        }

                    }

                    // A failure leaves the list unchanged and only logs the message before the
                    // default handling.
                    @Override
                    public int onFailure(String msgCode, String errorMsg) {
                        Log.e("Ueratteration", errorMsg);
                        return super.onFailure(msgCode, errorMsg);
                    }
                });
    }


    /**
     * 解除拉黑
     */
    private void BlackUser(int position) {
        // fuid carries the id of the user to unblock.
        BlackUserRequestModel requestModel = new BlackUserRequestModel();
        // The entry is captured before the request, so the success handler removes this user even
        // if rows shift while the call is pending; List.remove(Object) matches it by equals.
        final UserVo removedUser = userFollowBeanList == null ? null : userFollowBeanList.get(position);
        if (userFollowBeanList != null) {
            requestModel.fuid = userFollowBeanList.get(position).getUserid();
            // type is set to 0 only when the entry's black flag is "1"; for any other value it
            // stays as BlackUserRequestModel initialises it.
            if (!StringUtil.isEmpty(userFollowBeanList.get(position).getBlack()) &&
                    "1".equals(userFollowBeanList.get(position).getBlack())) {
                //取消拉黑
                requestModel.type = 0;
            }
        }

        RetrofitUtil.hull(RetrofitUtil.createService(MineApi.class)
                .blackOpt(RequestJsonBody.getInstance().getRequestBody(requestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse reponde) {
                        //从列表中移除该用户
                        userFollowBeanList.remove(removedUser);
                        // A full rebind refreshes the position captured by every row's listener
                        // after the removal; removing the last user drops the count to 0, which
                        // hides the header and footer too.
                        notifyDataSetChanged();
                        ToastTools.showToast(mActivity, "成功解除黑名单");
                    }

                    // Failure and error only defer to DefaultObservers, so the user stays in the
                    // list.
                    @Override
                    public int onFailure(String msgCode, String errorMsg) {
                        return super.onFailure(msgCode, errorMsg);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

}
