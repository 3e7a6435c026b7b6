/*
 * Base fragment for a paged ListView. It extends BaseFragment and builds a PagingListManager in
 * onCreate, so the manager exists before onCreateView. The fragment serves as the manager's
 * PagingListInterface: it supplies request URL, headers, page size, parsing and row binding, and
 * appends each parsed page to the subclass's list. Empty and error images match the activity base,
 * but no empty message is given.
 */
package lx.travel.live.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.HashMap;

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
 * 具有刷新功能的Fragment基类
 *
 */
public abstract class RefreshingListBaseFragment extends BaseFragment implements
		PagingListInterface {

	/**
	 * Static, so one token is shared by every instance of every subclass. It keeps the last value
	 * read even when a later userInfo is null.
	 */
	static String mToken = "";
	private PagingListManager mPagingListManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after BaseFragment.onCreate has set mActivity and inflater, which the manager
		// needs.
		init();
	}

	private void init() {
		if (userInfo != null) {
			mToken = userInfo.getToken();
		}
		mPagingListManager = new PagingListManager(mActivity, inflater, this);
	}
	public void moveToTop(){
		if(getListView() != null){
			getListView().setSelection(0);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public ViewGroup getContainerView() {
		return containerView;
	}
	
	@Override
	public int getListCount() {
		// getList must not return null here, or size() throws.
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
		headerParams.put("reqtype", getRequestType() );
		headerParams.put("src",ChannelCode.getChannelCode(mActivity));
		// Refreshes the shared token on each header build. With no userInfo, the token last read
		// by any instance is still sent if non-empty.
		if(userInfo!=null){
			mToken = userInfo.getToken();
		}
		if(!StringUtil.isEmpty(mToken)){
			headerParams.put("token",mToken );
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
	public abstract int getLayoutId();

	@Override
	public CommonResultListBody getCommonResultListBodyFromJson(String jsonResult) {
		// Parses with mActivity as context; the request type selects the parser.
		return InterfaceResultParser.getResponseBodyFromJson(mActivity,getRequestType(), jsonResult);
	}

	@Override
	public PagerVo getPageVo() {
		return null;
	}

	@Override
	public void addAll(ResponseBodyBase vo) {
		// A null list in the response adds nothing; items are appended to the subclass's list.
		if(vo.getList() != null){
			getList().addAll(vo.getList());
		}
	}

    @Override
    public void updateHeadData(CommonResultListBody feedListVO) {
    }

	@Override
	public void LoadListStart(){
	}

	@Override
	public void LoadListEnd(){
		
	}
	
	@Override
	public void LoadListSuccess(){
	}
	
	@Override
	public void LoadListFailure(){
	}

	@Override
	public int getTypeCount() {
		return  1;
	}

	@Override
	public int getItemType(int position) {
		return  0;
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
		// The empty view is shown only while the manager has no list header.
		return mPagingListManager.getListHeaderView()==null;
	}

	protected View getListHeaderView() {
		return mPagingListManager.getListHeaderView();
	}

	public String getListHeaderViewTag() {
		return mPagingListManager.getListHeaderViewTag();
	}

	public void updateListView() {
		mPagingListManager.updateListView();
	}

	public void loadListData() {
		mPagingListManager.loadListData();
	}
	
	public void resetPageVo() {
		// Unlike getListView, this has no null check and needs onCreate to have run.
		mPagingListManager.resetPageVo();
	}

	public ListView getListView() {
		// Returns null before onCreate has created the manager.
		if(mPagingListManager != null){
			return mPagingListManager.getListView();
		}
		return null;
	}

	public BaseAdapter getListAdapter() {
		return mPagingListManager.getListAdapter();
	}

	public boolean isListViewRefreshing() {
		return mPagingListManager.isListViewRefreshing();
	}

	public void setListViewRefreshing() {
		mPagingListManager.setListViewRefreshing();
	}

    @Override
    public View getEmptyFooterView() {
        return null;
    }

    @Override
    public int getEmptyImgId() {
        // Empty and error drawables are the same as in RefreshingListBaseActivity.
        return  R.drawable.blank_nocontent;
    }

    @Override
    public String getEmptyString() {
        // Returns null, so no empty message text is supplied, unlike the activity base.
        return  null;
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
        // Returns true, so the "no more" view may be shown after the last page.
        return  true;
    }

}
