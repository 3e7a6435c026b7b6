/*
 * Base activity for a paged grid. onCreate builds a PagingGridManager and passes this activity as
 * its PagingGridInterface. The manager calls back here for the request URL, headers, page size,
 * JSON parsing, appending results and item views. Subclasses supply the request type, the backing
 * list, the views and the container. Most protected helpers delegate straight to the manager, so
 * they need onCreate to have run.
 */
package lx.travel.live.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.HashMap;
import java.util.List;

import lx.travel.live.utils.ChannelCode;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.RequestClient;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.paging.manger.gridview.PagingGridInterface;
import lx.travel.live.utils.network.paging.manger.gridview.PagingGridManager;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.network.paging.vo.PagerVo;
import lx.travel.live.utils.network.paging.vo.ResponseBodyBase;
import lx.travel.live.utils.network.parser.InterfaceResultParser;

/**
 * 具有刷新功能的 activity
 *
 */

public abstract class RefreshingGridBaseActivity extends TopBarBaseActivity implements
        PagingGridInterface {


    /**
     * Returned to the manager through getContainerView; this class never assigns it, so subclasses
     * set it.
     */
    protected ViewGroup containerView;

    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Built in onCreate; before that, only resetPageVo guards against null.
     */
    private PagingGridManager mPagingGridManager;

    /**
     * Does nothing when called before onCreate has built the manager.
     */
    public void resetPageVo(){
        if(mPagingGridManager != null){
            mPagingGridManager.resetPageVo();
        }
    }
    public void moveToTop(){
        if(getGridView() != null){
            getGridView().setSelection(0);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        inflater = LayoutInflater.from(this);
        // Created after super.onCreate so it receives this activity as context and the inflater
        // set just above.
        mPagingGridManager = new PagingGridManager(context, inflater, this);
    }
    public void setListViewRefreshing(){
        mPagingGridManager.setListViewRefreshing();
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
        // Each page asks for 12 items.
        return  12;
    }

    @Override
    public String getRequestUrl() {
        return  RequestClient.getBaseDataInterfaceUrl();
    }

    @Override
    public HashMap<String, String> getRequestHeaderMap() {
        // Built fresh on every call. reqtype comes from the subclass, and the token is added only
        // when userInfo exists and the token is non-empty.
        HashMap<String, String> headerParams = new HashMap<String, String>();
        headerParams.put("reqtype",getRequestType() );
        headerParams.put("src",ChannelCode.getChannelCode(context));
        String token = "";
        if(userInfo!=null){
            token = userInfo.getToken();
        }
        if(!StringUtil.isEmpty(token)){
            headerParams.put("token",token );
        }
        headerParams.put("version",StringUtil.getVersionName(context));
        headerParams.put("imei",DeviceInfoUtil.getIMEI(context));
        return headerParams;
    }

    @Override
    public HashMap<String, String> getRequestBodyMap() {
        return null;
    }

    @Override
    public CommonResultListBody getCommonResultListBodyFromJson(String jsonResult) {
        // The request type selects how the JSON is parsed into a list body.
        return InterfaceResultParser.getResponseBodyFromJson(this,getRequestType(), jsonResult);
    }

    @Override
    public PagerVo getPageVo() {
        return null;
    }

    @Override
    public void addAll(ResponseBodyBase vo) {
        // A response with a null list adds nothing. Items are appended to the subclass's list, so
        // getList must return the same mutable list each time.
        if(vo.getList() != null){
            getList().addAll(vo.getList());
        }
    }

    public void updateHeadData(ResponseBodyBase list) {
    }

    @Override
    public abstract List getList();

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
        // With one view type and getItemType always returning 0, every cell is treated alike.
        return  1;
    }

    @Override
    public int getItemType(int position) {
        return  0;
    }

    @Override
    public boolean isCustomAdapterItemEnable(int position){
        // Returns false, so no item is marked as custom-enabled.
        return  false;
    }

    @Override
    public boolean ifNeedDataWhenListEmpty() {
        return false;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public abstract void addCustomListViewToContainer(View listView);

    @Override
    public abstract void bindView(View convertView, int position);

    @Override
    public boolean isShowEmpty() {
        // The empty view is always allowed here, unlike the list bases, which allow it only
        // without a header.
        return true;
    }

    protected void updateListView(){
        mPagingGridManager.updateListView();
    }


    protected void loadListData(){
        mPagingGridManager.loadListData();
    }



    protected GridView getGridView(){
        return mPagingGridManager.getGridView();
    }
    protected BaseAdapter getListAdapter(){
        return mPagingGridManager.getListAdapter();
    }



    protected boolean isListViewRefreshing(){
        return mPagingGridManager.isListViewRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
