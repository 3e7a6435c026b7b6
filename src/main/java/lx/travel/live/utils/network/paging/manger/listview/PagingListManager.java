/*
 * Connects a list screen's PagingListInterface delegate to three helpers: a LoadDataManger that
 * fetches pages, a PagingListViewManager that owns the ListView and its footers, and a
 * LoadListDataErrorManager for first-page reload views. Each helper gets one of the anonymous
 * callback objects below, which forward questions to the delegate and turn load results into list
 * contents and footer states. The callbacks read the outer fields at call time, so a wrap set
 * through setPagingListViewWrap is the one later callbacks use.
 */
package lx.travel.live.utils.network.paging.manger.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.utils.network.paging.manger.ListDataLoadInterface;
import lx.travel.live.utils.network.paging.manger.LoadDataManger;
import lx.travel.live.utils.network.paging.manger.LoadListDataErrorInterface;
import lx.travel.live.utils.network.paging.manger.LoadListDataErrorManager;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;

public class PagingListManager{
	protected Context context;
	protected LayoutInflater inflater;
	protected LoadDataManger listDataLoadWrap;
	private PagingListInterface pagingListDelegate;
	protected PagingListViewManager pagingListViewWrap;
	protected LoadListDataErrorManager loadListDataErrorViewWrap;
	
	 private String emptyString;
	 private int emptyImgId;
	/**
	 * Handed to the LoadDataManger: it supplies URL, headers, body, page size, parser and PagerVo
	 * from the delegate, and applies each page outcome to the delegate's list and the footers.
	 */
	ListDataLoadInterface mListDataLoadInterface = new ListDataLoadInterface() {
		private int erroImId;
		
		@Override
		public String getRequestUrl() {
			return pagingListDelegate.getRequestServerUrl();
		}
		
		@Override
		public int getListCount() {
			return pagingListDelegate.getListCount();
		}

		@Override
		public HashMap<String, String> getRequestHeaderMap() {
			return pagingListDelegate.getRequestHeaderMap();
		}

		@Override
		public HashMap<String, String> getRequestBodyMap() {
			return pagingListDelegate.getRequestBodyMap();
		}

		@Override
		public int getRequestPageSize() {
			return pagingListDelegate.getRequestPageSize();
		}

		@Override
		public CommonResultListBody getResultListFromJson(String body) {
			return pagingListDelegate.getCommonResultListBodyFromJson(body);
		}

		@Override
		public boolean isRefreshing() {
			return pagingListViewWrap.isListViewRefreshing();
		}

		@Override
		public PagerVo getPageVo() {
			return pagingListDelegate.getPageVo();
		}

		// Only a failed first page with an empty list, while the delegate shows empty states,
		// switches the list to empty mode with the empty footer. Any other failure hides the
		// loading footer, after showing the empty footer if the delegate keeps data for an empty
		// list and the list is empty.
		@Override
		public void LoadListFailure(int pageIndex,boolean isNetError) {
			if(pagingListDelegate!=null){
				pagingListDelegate.LoadListFailure();
			}
			if(pageIndex==1&&pagingListDelegate.getList().size() == 0&&pagingListDelegate.isShowEmpty()){
				if(isNetError){
					erroImId = pagingListDelegate.getNetErroImgId();
				}else{
					erroImId = pagingListDelegate.getloadErroImgId();
				}
				pagingListViewWrap.updateListView(inflater, true);
				pagingListViewWrap.setFooterEmptyView(inflater);
			}else{
				if(pagingListDelegate.ifNeedDataWhenListEmpty()&&pagingListDelegate.getList().size() == 0){
					pagingListViewWrap.updateListView(inflater, true);
					pagingListViewWrap.setFooterEmptyView(inflater);
				}
				pagingListViewWrap.setFooterLoadingView(false);
			}
		}

		// Header data and the delegate's success hook come first, then the rows, then the footer
		// matching whether the server reports a next page.
		@Override
		public void LoadListSuccess(CommonResultListBody result,int pageIndex) {
			List list = result.getList();
			boolean show = false;
			int wnum = 6;
			int num = 0;
			if(list!=null&&list.size()!=0){
				num = list.size();
			}
			if(result!=null&&pagingListDelegate!=null){
				pagingListDelegate.updateHeadData(result);
			}
			if(pagingListDelegate!=null){
				pagingListDelegate.LoadListSuccess();
			}
			// An empty first page takes the first matching branch and returns: keep-data mode
			// clears the list, adds the result and shows the empty footer; show-empty mode clears
			// the list and shows the empty view with the delegate's text; otherwise a header view
			// alone gets the empty footer. With none of these it falls through and is cleared
			// below.
			if(num==0&&pageIndex==1){
				
				if(pagingListDelegate.ifNeedDataWhenListEmpty()){
					if(pagingListViewWrap.isListViewRefreshing()||pageIndex==1){
						if(pagingListDelegate!=null){
							if(pagingListDelegate.getList()!=null){
								pagingListDelegate.getList().clear();
							}
						}
					}
					pagingListDelegate.addAll(result);
					pagingListViewWrap.updateListView(inflater, false);
					pagingListViewWrap.setFooterEmptyView(inflater);
					return;
				}
					
				if(pagingListDelegate.isShowEmpty()){
					emptyString = pagingListDelegate.getEmptyString();
					emptyImgId = pagingListDelegate.getEmptyImgId();
					pagingListDelegate.getList().clear();
					pagingListViewWrap.updateListView(inflater, true);
					pagingListViewWrap.setEmptyText(pagingListDelegate.getEmptyString());
					return;
				}
					
				if(getListHeaderView()!=null){
					pagingListViewWrap.setFooterEmptyView(inflater);
					return;
				}
			}
			// Rows are appended, replacing the list first on page 1 or during a refresh: page 3
			// with 10 rows adds to what is there, page 1 with 10 rows replaces it. An empty later
			// page clears only while refreshing.
			if(list!=null&&list.size()>0){
				if(pagingListViewWrap.isListViewRefreshing()||pageIndex==1){
					if(pagingListDelegate!=null){
						if(pagingListDelegate.getList()!=null){
							pagingListDelegate.getList().clear();
						}
					}
				}
				pagingListDelegate.addAll(result);
			}else{
				if(pagingListViewWrap.isListViewRefreshing()||pageIndex==1){
					if(pagingListDelegate!=null){
						if(pagingListDelegate.getList()!=null){
							pagingListDelegate.getList().clear();
						}
					}
				}
			}
			pagingListViewWrap.updateListView(inflater, false);
			// The loading footer stays only when the loader's PagerVo has pageNext equal to 1; any
			// other value, or no PagerVo, counts as the last page.
			if((listDataLoadWrap.getPageVo()!=null&&listDataLoadWrap.getPageVo().getPageNext()==1)){
				show = true;
			}
			if(!show && pagingListDelegate.ifShowNoMoreView()){
				if(pagingListViewWrap!=null){
					// The no-more footer needs more than 6 rows in this page. A page of 7 shows
					// it; a page of 5, or one with no list, hides the loading footer.
					if(list!=null&&list.size()>wnum){
						pagingListViewWrap.setFooterNoMoreView(inflater);
					}else{
						pagingListViewWrap.setFooterLoadingView(false);
					}
				}
			}else{
				if(pagingListViewWrap!=null){
					pagingListViewWrap.setFooterLoadingView(show);
				}
			}
		}

		// After the delegate's end hook, the pull-to-refresh state is ended only when a refresh is
		// in progress.
		@Override
		public void LoadListEnd() {
			if(pagingListDelegate!=null){
				pagingListDelegate.LoadListEnd();
			}
			if(pagingListViewWrap.isListViewRefreshing())
				pagingListViewWrap.refreshComplete();
		}

		@Override
		public void LoadListStart() {
			if(pagingListDelegate!=null){
				pagingListDelegate.LoadListStart();
			}
		}
		
	};
	
	/**
	 * Handed to the PagingListViewManager: row count, view types and row views come from the
	 * delegate, while loading and has-more state come from the loader, whose loadListData starts
	 * the next request.
	 */
	PagingListViewInterface mPagingListViewInterface = new PagingListViewInterface(){

		@Override
		public boolean isListDataLoading() {
			return listDataLoadWrap.isListDataLoading();
		}

		@Override
		public void loadListData() {
			listDataLoadWrap.loadListData();
		}

		@Override
		public void addViewContainer(View v) {
			pagingListDelegate.addViewToContainer(v);
		}

		@Override
		public int getListCount() {
			return pagingListDelegate.getListCount();
		}

		@Override
		public int getItemType(int position) {
			return pagingListDelegate.getItemType(position);
		}

		@Override
		public int getTypeCount() {
			return  pagingListDelegate.getTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return pagingListDelegate.getView(position, convertView, parent);
		}

		@Override
		public void bindView(View convertView, int position) {
			pagingListDelegate.bindView(convertView, position);
		}

		@Override
		public View getEmptyFooterView() {
			return pagingListDelegate.getEmptyFooterView();
		}

		@Override
		public ViewGroup getContainerView() {
			return pagingListDelegate.getContainerView();
		}

		@Override
		public boolean isHasMoreData() {
			return listDataLoadWrap.isHasMoreData();
		}
		
	};
	
	LoadListDataErrorInterface mLoadListDataErrorInterface = new LoadListDataErrorInterface(){

		@Override
		public void addLoadFirstPageDataFailureView(View firstPageFailureView) {
			if(pagingListDelegate!=null){
				pagingListDelegate.getContainerView();
			}
		}

		// The container is emptied and given the reloading view at full width and height before a
		// new load is started.
		@Override
		public void addFirstPageReloadingView(View reloadingView) {
			pagingListDelegate.getContainerView().removeAllViews();
			pagingListDelegate.getContainerView().addView(reloadingView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
			listDataLoadWrap.loadListData();
		}
		
	};
	
	
	public PagingListViewManager getPagingListViewWrap() {
		return pagingListViewWrap;
	}

	public void setPagingListViewWrap(PagingListViewManager pagingListViewWrap) {
		this.pagingListViewWrap = pagingListViewWrap;
	}

	/**
	 * The callback objects are field initializers, so they already exist when this body passes
	 * them to the three helpers.
	 */
	public PagingListManager(Context context,LayoutInflater inflater,PagingListInterface pagingListDelegate){
		this.context = context;
		this.inflater = inflater;
		this.pagingListDelegate = pagingListDelegate;
		listDataLoadWrap = new LoadDataManger(context,mListDataLoadInterface);
		pagingListViewWrap = new PagingListViewManager(context,mPagingListViewInterface);
		loadListDataErrorViewWrap = new LoadListDataErrorManager(mLoadListDataErrorInterface);
	}
	

	public void loadListData(){
		listDataLoadWrap.loadListData();
	}
	
	public ListView getListView(){
		return pagingListViewWrap.getListView();
	}
	
	public BaseAdapter getListAdapter(){
		return pagingListViewWrap.getListAdapter();
	}
	
	/**
	 * Passes false, the value the success path uses for a list with rows; the empty and failure
	 * paths pass true.
	 */
	public void updateListView(){
		pagingListViewWrap.updateListView(inflater, false);
	}
	
	public void resetPageVo(){
		listDataLoadWrap.resetPageVo();
	}
	
	public boolean isListViewRefreshing(){
		return  pagingListViewWrap.isListViewRefreshing();
	}
	
	public void setListViewRefreshing(){
		pagingListViewWrap.setListViewRefreshing();
	}
	
	public String getListHeaderViewTag(){
		return pagingListViewWrap.getListHeaderViewTag();
	}
	
	/**
	 * LoadListSuccess checks this to give an empty first page the empty footer when neither
	 * keep-data nor show-empty mode applies.
	 */
	public View getListHeaderView(){
		return pagingListViewWrap.getListHeaderView();
	}
	
	
}
