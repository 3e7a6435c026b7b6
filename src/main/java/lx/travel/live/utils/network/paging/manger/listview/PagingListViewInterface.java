/*
 * Callbacks PagingListViewManager gets from PagingListManager to read row count, view types, row
 * views, the container and empty footer, and to query or start page loading.
 */
package lx.travel.live.utils.network.paging.manger.listview;

import android.view.View;
import android.view.ViewGroup;

public interface PagingListViewInterface {
	public void loadListData();
	public boolean isListDataLoading();
	public void addViewContainer(View container);
	public int getListCount();
	
	public int getItemType(int position);
	
	public int getTypeCount();
	
	public View getView(int position,View convertView, ViewGroup parent);
	
	public void bindView(View view, int position);
	
	public View getEmptyFooterView();
	
	public ViewGroup getContainerView();
	
	public boolean isHasMoreData();
	
}
