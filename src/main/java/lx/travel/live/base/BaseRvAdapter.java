/*
 * Base RecyclerView adapter that reads the signed-in user's id and the screen width once, at
 * construction. It tracks whether more pages exist and a maximum count. setBottomView uses these
 * to switch a footer between a "loading more" row, a "nothing more" row, or hiding it.
 */
package lx.travel.live.base;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.prefUser.UserInfoUtil;

public abstract class BaseRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private boolean isHasMore;
	/**
	 * Item count below which the footer is hidden once no more pages exist; defaults to 6.
	 */
	private int maxCount = 6;
	public String mSpUserId;
	public int mScreenWidth;

	public BaseRvAdapter(){
		// With no stored user, mSpUserId stays null.
		UserVo me = UserInfoUtil.getUserInfo(ThisApplication.getInstance());
		if(me != null){
			mSpUserId = me.getUserid();
		}
		mScreenWidth  = DeviceInfoUtil.getScreenWidth(ThisApplication.getInstance());
	}

	public boolean isHasMore() {
		return isHasMore;
	}
	public void setHasMore(boolean hasMore) {
		isHasMore = hasMore;
		// When paging ends, the last position is rebound so its footer can switch to the end
		// state; with more pages nothing is refreshed.
		if(!hasMore && getItemCount() > 0){
			notifyItemChanged(getItemCount()-1);
		}
	}
	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public class FootViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout ll_foot_root_layout;
		private View rl_more_foot_view, tv_nothing_foot_view;

		public FootViewHolder(View itemView) {
			super(itemView);
			ll_foot_root_layout = itemView.findViewById(R.id.ll_foot_root_layout);
			rl_more_foot_view = itemView.findViewById(R.id.rl_more_foot_view); // '正在加载更多'
			tv_nothing_foot_view = itemView.findViewById(R.id.tv_nothing_foot_view);

		}
	}

	public void setBottomView(FootViewHolder footerViewHolder){
		if(isHasMore()){
			footerViewHolder.ll_foot_root_layout.setVisibility(View.VISIBLE);
			footerViewHolder.tv_nothing_foot_view.setVisibility(View.GONE);
			footerViewHolder.rl_more_foot_view.setVisibility(View.VISIBLE);
		}else{
			// Example with maxCount 6: 4 items hides the whole footer, while 8 items shows the
			// "nothing more" view.
			footerViewHolder.ll_foot_root_layout.setVisibility(getItemCount() < maxCount ? View.GONE : View.VISIBLE);
			footerViewHolder.tv_nothing_foot_view.setVisibility(View.VISIBLE);
			footerViewHolder.rl_more_foot_view.setVisibility(View.GONE);
		}
	}

}
