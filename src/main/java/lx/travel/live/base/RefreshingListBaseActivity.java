/*
 * Base activity for a paged ListView. It mirrors the grid base but uses PagingListManager.
 * onCreate starts the wait_pb loading animation if the layout has one. It also supplies the empty
 * and error images and text, shows the empty view only when there is no list header, and releases
 * the manager in onDestroy. Subclasses provide the request type, the list, the row views and the
 * container.
 */
package lx.travel.live.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.utils.ChannelCode;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.paging.manger.listview.PagingListInterface;
import lx.travel.live.utils.network.paging.manger.listview.PagingListManager;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.paging.vo.ResponseBodyBase;
import lx.travel.live.utils.network.parser.InterfaceResultParser;

/**
 * 具有刷新功能的 activity
 *
 */

public abstract class RefreshingListBaseActivity extends TopBarBaseActivity implements
		PagingListInterface {


	protected ViewGroup containerView;



	/**
	 * Set in onCreate and cleared in onDestroy; the helpers below, except resetPageVo and
	 * moveToTop, dereference it without a check.
	 */
	protected PagingListManager mPagingListManager;

	public void resetPageVo(){
		if(mPagingListManager != null){
			mPagingListManager.resetPageVo();
		}
	}
	public void moveToTop(){
		if(getListView() != null){
			getListView().setSelection(0);
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mActivity and inflater are not declared in this class, so super.onCreate must already
		// have set them when the manager is built.
		mPagingListManager = new PagingListManager(mActivity, inflater, this);
		ImageView anim = findViewById(R.id.wait_pb);
		if(anim != null){
			// If wait_pb exists, its drawable must be an AnimationDrawable or the cast throws.
			AnimationDrawable pb = (AnimationDrawable) anim.getDrawable();
			if(pb != null) {
				pb.start();
			}
		}
	}
	public void setListViewRefreshing(){
		mPagingListManager.setListViewRefreshing();
	}
	@Override
	public ViewGroup getContainerView() {
		return containerView;
	}

	@Override
	public int getListCount() {
		// A null list counts as 0 items here, so the manager can ask before the subclass has built
		// its list.
		if (getList() == null)
			return 0;
		return getList().size();
	}

	public abstract String getRequestType();

	@Override
	public int getRequestPageSize() {
		// Each page asks for 12 rows.
		return 12;
	}

	@Override
	public String getRequestServerUrl() {
		return RequestClient.getBaseDataInterfaceUrl();
	}

	@Override
	public HashMap<String, String> getRequestHeaderMap() {
		HashMap<String, String> headerParams = new HashMap<String, String>();
		headerParams.put("reqtype", getRequestType());
		headerParams.put("src", ChannelCode.getChannelCode(mActivity));
		// The token header is sent only when userInfo is present and its token is non-empty; the
		// other four headers are always sent.
		String token = "";
		if (userInfo != null) {
			token = userInfo.getToken();
		}
		if (!StringUtil.isEmpty(token)) {
			headerParams.put("token", token);
		}
		headerParams.put("version",StringUtil.getVersionName(mActivity));
		headerParams.put("imei",DeviceInfoUtil.getIMEI(mActivity));
		return headerParams;
	}

	@Override
	public HashMap<String, String> getRequestBodyMap() {
		return null;
	}

	@Override
	public CommonResultListBody getCommonResultListBodyFromJson(String jsonResult) {
		return InterfaceResultParser.getResponseBodyFromJson(this,
				getRequestType(), jsonResult);
	}

	@Override
	public PagerVo getPageVo() {
		return null;
	}

	@Override
	public void addAll(ResponseBodyBase vo) {
		// A null list in the response adds nothing; the subclass list must be mutable.
		if (vo.getList() != null) {
			getList().addAll(vo.getList());
		}
	}

	@Override
	public void updateHeadData(CommonResultListBody list) {
	}

	@Override
	public abstract List getList();

	@Override
	public void LoadListStart() {
	}

	@Override
	public void LoadListEnd() {

	}

	@Override
	public void LoadListSuccess() {
	}

	@Override
	public void LoadListFailure() {
	}

	@Override
	public int getTypeCount() {
		return 1;
	}

	@Override
	public int getItemType(int position) {
		return 0;
	}

	@Override
	public boolean ifNeedDataWhenListEmpty() {
		return false;
	}

	@Override
	public abstract View getView(int position, View convertView, ViewGroup parent);

	@Override
	public abstract void addViewToContainer(View listView);

	@Override
	public abstract void bindView(View convertView, int position);

	@Override
	public boolean isShowEmpty() {
		// Once the manager holds a list header, the empty view is suppressed so the header stays
		// visible.
		return mPagingListManager.getListHeaderView()==null;
	}

	protected View getListHeaderView() {
		return mPagingListManager.getListHeaderView();
	}


	protected void updateListView() {
		mPagingListManager.updateListView();
	}

	protected void loadListData() {
		mPagingListManager.loadListData();
	}

	protected ListView getListView() {
		return mPagingListManager.getListView();
	}

	protected BaseAdapter getListAdapter() {
		return mPagingListManager.getListAdapter();
	}

	protected boolean isListViewRefreshing() {
		return mPagingListManager.isListViewRefreshing();
	}

	protected String getListHeaderViewTag() {
		return mPagingListManager.getListHeaderViewTag();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, helper methods that use the manager must not be called.
		this.mPagingListManager = null;
	}
	@Override
	public View getEmptyFooterView() {
		return null;
	}

    @Override
    public int getEmptyImgId() {
        // Image for an empty result; both load and network errors use blank_offline.
        return  R.drawable.blank_nocontent;
    }

    @Override
    public String getEmptyString() {
        // Message shown with the empty image.
        return "sorry~，没有您要的内容";
    }

    @Override
    public int getloadErroImgId() {
        return  R.drawable.blank_offline;
    }

    @Override
    public int getNetErroImgId() {
        return  R.drawable.blank_offline;
    }

    @Override
    public boolean ifShowNoMoreView() {
        // Returns true, so the "no more" view may be shown at the end.
        return  true;
    }
}
