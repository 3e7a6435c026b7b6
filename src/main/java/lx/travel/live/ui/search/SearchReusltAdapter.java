/*
 * Shows user search results in a RecyclerView as a header row, one row per UserVo and a load-more
 * footer, and lets the viewer follow, unfollow or open each user's home page. Callers fill the
 * list with setSearchList for a new query and addSearchList for further pages; both copy the given
 * items into the adapter's own list and refresh every row. A click on the follow button passes the
 * UserVo's id and list index to a FocusPersonWrap, which is built with this adapter as its
 * FocusPersonInterface. Through focusPersonCallback, the new contact state is written into that
 * same UserVo and the rows are rebound, so the button text and the next click follow the result.
 * Adapter positions are one higher than list indexes because of the header.
 */
package lx.travel.live.ui.search;

import android.app.Activity;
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
import lx.travel.live.lib.fresco.CircleImageView;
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
 * description: 搜索结果adapter
 *
 */
public class SearchReusltAdapter extends BaseRvAdapter implements FocusPersonWrap.FocusPersonInterface {
    /**
     * Used for resources, toasts, dialogs and navigation; the unfollow dialog is skipped once it
     * is finishing.
     */
    private Activity mActivity;
    //搜索报告的结果
    private List<UserVo> mSearchList = new ArrayList<>();

    /**
     * View type ids returned by getItemViewType and switched on when creating and binding holders;
     * they only need to differ from one another.
     */
    private static final int TYPE_HEADER_LAYOUT = 1;
    private static final int TYPE_BODY_LAYOUT = 2;
    private static final int TYPE_FOOT_LAYOUT = 3;

    /**
     * Logged-in user, read once in the constructor; a row whose userid equals this user's hides
     * its follow button, and when this is null every row shows it.
     */
    private UserVo userInfo;
    /**
     * Sends follow and unfollow requests; it receives this adapter as the target of its callback.
     */
    private FocusPersonWrap focusPersonWrap;
    public SearchReusltAdapter(Activity mActivity){
        this.mActivity = mActivity;
        userInfo = UserInfoUtil.getUserInfo(mActivity);
        focusPersonWrap = new FocusPersonWrap(mActivity, this);
    }

    /**
     * Replaces the results for a new search. A null list is ignored and keeps the old rows; an
     * empty list clears them, which also drops the header and footer because getItemCount then
     * returns 0.
     */
    public void setSearchList(List<UserVo> list) {
        if (list != null) {
            this.mSearchList.clear();
            this.mSearchList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends a further page of results to the end; null is ignored.
     */
    public void addSearchList(List<UserVo> list) {
        if (list != null) {
            this.mSearchList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and body rows are inflated without a parent, so their root layout attributes from
        // XML are not applied; the footer is inflated against the parent without being attached.
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case TYPE_HEADER_LAYOUT:
            	View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_header_item_layout, null);
                holder = new HeaderHolder(headView);
                break;
            case TYPE_BODY_LAYOUT:
				View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_person_search, null);
                holder = new BodyHolder(contentView);
                break;
            case TYPE_FOOT_LAYOUT:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(footView);
                break;
        }
        return holder;
    }

    /**
     * 绑定条目数据及关注、跳转点击事件
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Only body and footer rows are bound here; the header carries no data.
        int type = this.getItemViewType(position);
        switch (type){
            case TYPE_BODY_LAYOUT:
                final BodyHolder bodyHolder = (BodyHolder) holder;
                // Position 0 is the header, so the list index is position - 1; with three users,
                // positions 1 to 3 map to indexes 0 to 2.
                final UserVo mUserVo = mSearchList.get(position - 1);
                if (!TextUtils.isEmpty(mUserVo.getPhoto())) {
                    bodyHolder.user_photo.setImageUrl(mUserVo.getPhoto());
                } else {
                    bodyHolder.user_photo.setImageUrl(R.drawable.default_head);
                }
                bodyHolder.user_id.setText("ID:"+ mUserVo.getFakeidstr());
                PublicUtils.setNickName(bodyHolder.user_name, mUserVo.getNickname());
                PublicUtils.setLevel(bodyHolder.tv_level, mUserVo.getLevel());
                PublicUtils.setUserV(bodyHolder.use_v_or_not, mUserVo.getStar());
                PublicUtils.setVip(bodyHolder.iv_user_vip, mUserVo.getVip());
                PublicUtils.setTextWithEmptyGone(bodyHolder.user_remark, mUserVo.getRemark());
                // A black value of "1" means the viewer has blacklisted this user and overrides
                // the follow state. Otherwise contact "0" shows a red follow button, while "1"
                // (following) and "2" (mutual) show grey ones.
                if(!StringUtil.isEmpty(mUserVo.getBlack()) && "1".equals(mUserVo.getBlack())){
                    bodyHolder.add_fouces.setText("已拉黑");
                    bodyHolder.add_fouces.setBackgroundResource(R.drawable.shape_r2_cccccc);
                } else {
                    if("0".equals(mUserVo.getContact())){
                        bodyHolder.add_fouces.setText(mActivity.getResources().getString(R.string.add_focues));
                        bodyHolder.add_fouces.setBackgroundResource(R.drawable.shape_r12_f45f5f);
                    }else if("1".equals(mUserVo.getContact())){
                        bodyHolder.add_fouces.setText(mActivity.getResources().getString(R.string.add_focuesed));
                        bodyHolder.add_fouces.setBackgroundResource(R.drawable.shape_r11_cbcbcb);
                    }else if("2".equals(mUserVo.getContact())){
                        bodyHolder.add_fouces.setText(mActivity.getResources().getString(R.string.add_focues_each));
                        bodyHolder.add_fouces.setBackgroundResource(R.drawable.shape_r11_cbcbcb);
                    }
                }
                // INVISIBLE rather than GONE keeps the row layout unchanged for the viewer's own
                // entry.
                if(userInfo!= null && userInfo.getUserid().equals(mUserVo.getUserid())){
                    bodyHolder.add_fouces.setVisibility(View.INVISIBLE);
                }else{
                    bodyHolder.add_fouces.setVisibility(View.VISIBLE);
                }
                //请求关注或取消关注
                bodyHolder.add_fouces.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View view) {
                        // Blacklisted users can't be followed from here; a toast points to the
                        // blacklist setting instead.
                        if(!StringUtil.isEmpty(mUserVo.getBlack()) && "1".equals(mUserVo.getBlack())){//已经拉黑
                            ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                            return;
                        }
                        // position is captured at bind time, so this guards against the list
                        // having shrunk before the click.
                        if(position-1 < mSearchList.size()){
                            // Unfollowing asks for confirmation first, while following ("0") is
                            // sent at once. The last WrapParams value is 0 to unfollow and 1 to
                            // follow, and the index position - 1 matches the list index
                            // focusPersonCallback uses to find the row.
                            if("1".equals(mUserVo.getContact()) || "2".equals(mUserVo.getContact())){//取消关注
                                if(!mActivity.isFinishing()){
                                    DialogCustom.showAlignCenterDoubleDialog(
                                            mActivity,
                                            "确定取消对“" + mUserVo.getNickname() + "”的关注吗？",
                                            mActivity.getResources().getString(R.string.dialog_text_ok),
                                            mActivity.getResources().getString(R.string.dialog_text_no),
                                            new DialogCustom.CustomDialogDouble() {
                                                @Override
                                                public void rightButtonClicked() {
                                                    // Checked again because the list can change while
                                                    // the dialog is open.
                                                    if(position - 1< mSearchList.size() ){
                                                        focusPersonWrap.focusAction(new WrapParams(mUserVo.getUserid(), position- 1, 0), mActivity);
                                                    }
                                                }
                                                @Override
                                                public void leftButtonClicked() {
                                                }
                                            });
                                }
                            }else if("0".equals(mUserVo.getContact())){//请求关注
                                focusPersonWrap.focusAction(new WrapParams(mUserVo.getUserid(), position - 1, 1), mActivity);
                            }

                        }
                    }
                });
                //跳转个人空间
                bodyHolder.search_item.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View view) {
                        // Same stale-position guard and blacklist check as the follow button, then
                        // opens the user's home page.
                        if(position-1 < mSearchList.size() ){
                            if(!StringUtil.isEmpty(mUserVo.getBlack()) && "1".equals(mUserVo.getBlack())){//已经拉黑
                                ToastTools.showToast(mActivity, "您已将对方加黑，如需解除通过：设置-黑名单解除");
                                return;
                            }
                            PublicUtils.goUserHome(mActivity, mUserVo.getUserid());
                        }
                    }
                });

                break;

            case TYPE_FOOT_LAYOUT:
                FootViewHolder footViewHolder = (FootViewHolder)holder;
                // The footer's look is set by the base adapter.
                this.setBottomView(footViewHolder);
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // With n results the rows are: 0 header, 1 to n body, n + 1 footer; for example 3 results
        // give 5 rows with the footer at 4.
        if(position == 0){
            return TYPE_HEADER_LAYOUT;
        }else if(position == getItemCount() - 1){
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }

    @Override
    public int getItemCount() {
        // Header and footer are added only when there is at least one result, so an empty search
        // shows no rows at all.
        return mSearchList == null || mSearchList.isEmpty() ? 0 :mSearchList.size() + 2;
    }

    /**
     * 关注或取消关注的回调
     */
    @Override
    public void  focusPersonCallback(int position,FocusActionVo actionVo){
        // position here is a list index, not an adapter position. A null result or an index past
        // the end is ignored. Only contact is copied, and notifyDataSetChanged rebinds every row
        // so the button changes.
        if(actionVo != null && position < mSearchList.size()){
            UserVo vo = mSearchList.get(position);
            vo.setContact(actionVo.getContact());
            notifyDataSetChanged();
        }
    }

    /**
     * Views of one result row; search_item is the whole row (other_person_layout) and opens the
     * user's home page when clicked.
     */
    public class BodyHolder extends RecyclerView.ViewHolder {
        public LinearLayout search_item; //查询结果条目
        public CircleImageView user_photo; //用户头像
        public TextView user_id; //用户ID
        public TextView user_name; //用户名称
        public TextView tv_level;//等级
        public ImageView use_v_or_not; //是否是V
        public ImageView iv_user_vip;
        public TextView user_remark; //备注名称
        public TextView add_fouces; //关注按钮
        public BodyHolder(View itemView) {
            super(itemView);
            user_photo = (CircleImageView) itemView.findViewById(R.id.user_photo);
            user_id = (TextView) itemView.findViewById(R.id.user_id);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            tv_level = (TextView) itemView.findViewById(R.id.tv_level);
            use_v_or_not = (ImageView)itemView.findViewById(R.id.iv_use_v);
            iv_user_vip = (ImageView)itemView.findViewById(R.id.iv_user_vip);
            user_remark = (TextView) itemView.findViewById(R.id.user_remark);
            add_fouces = (TextView) itemView.findViewById(R.id.add_fouces);
            search_item = (LinearLayout) itemView.findViewById(R.id.other_person_layout);
        }
    }


	/**
	 * Header row with no bound content; it only fills adapter position 0.
	 */
	private class HeaderHolder extends RecyclerView.ViewHolder {
		public HeaderHolder(View itemView) {
			super(itemView);
		}
	}
}
