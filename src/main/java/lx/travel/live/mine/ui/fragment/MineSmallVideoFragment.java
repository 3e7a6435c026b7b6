/*
 * Shows a user's small videos in a two-column staggered grid, either on the user's own profile or
 * on another user's page, with live and playback entries placed above them. onCreateView calls
 * loadData, which fetches one page of small videos through Retrofit. Whether that succeeds or
 * fails, getVideo then asks PlayBackRequestWrap for playback videos of the same page, and the
 * answer comes back through resolveCallBackEvent. That method either puts playback items at the
 * top of mlist or, when there are no small videos, fills mlist with them. mlist is the same list
 * the adapter draws from, and currentBasePage drives both requests; EventBus and MineDataManager
 * registrations are dropped in onDestroy.
 */
package lx.travel.live.mine.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.api.VideoApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.base.RvListBaseFragment;
import lx.travel.live.event.ApplyEvent;
import lx.travel.live.event.MineVideoTotalEvent;
import lx.travel.live.event.PublishEvent;
import lx.travel.live.mine.adapter.MineSmallVideoAdapter;
import lx.travel.live.mine.model.request.PlayBackRequestWrap;
import lx.travel.live.mine.model.request.SmallRequestBody;
import lx.travel.live.mine.ui.activity.OtherUserHomePageActivity;
import lx.travel.live.mine.ui.activity.PlayBackVideoActivity;
import lx.travel.live.mine.util.IMineDataUpdate;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.mine.view.LiveLinearLayout;
import lx.travel.live.model.VideoListModel;
import lx.travel.live.model.basemodel.BaseListModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.RequestWrapCallBack;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.widgets.WrapStaggeredGridLayoutManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的直播员页面
 */

public class MineSmallVideoFragment extends RvListBaseFragment implements IMineDataUpdate, MineSmallVideoAdapter.PlayCallBackOnClickListener , RequestWrapCallBack {
    /**
     * Set in onCreate only in FLAG_MINE mode, and fetched again lazily by the scroll listener if
     * still null.
     */
    private MineFragment mineFragment;
    private OtherUserHomePageActivity otherUserHomePageActivity;
    /**
     * Read only by getPagerMap; loadData sends its page through RequestJsonBody and does not use
     * this field.
     */
    private int pageSize = 12;
    /**
     * Small videos from the most recent response; null until the first response arrives, which
     * setUserVisibleHint relies on so it does not show the guide before loading.
     */
    private List<MainSmallVideoModel> smallVideoVoList;
    public static String FLAG = "flag";
    public static int FLAG_MINE = 0;
    public static int FLAG_OTHER = 1;
    private MineSmallVideoAdapter smallVideoAdapter;
    /**
     * Defaults to FLAG_MINE without arguments, but onCreate falls back to 1 (FLAG_OTHER) when
     * arguments exist without the FLAG key.
     */
    private int flag = FLAG_MINE;
    public static String USERID_FLAG = "user_id"; //如果是自己：值为空——“” 如果是他人：用户id
    /**
     * Sent as the friend user id only in FLAG_OTHER mode; also matched in mineDataUpdateListener
     * and handed to the adapter, the playback request and PlayBackVideoActivity.
     */
    private String fuid = "";  //别人页面必传

    /**
     * Shared with the adapter and holds mixed item types: MainSmallVideoModel from loadData, plus
     * a VideoVo and/or the whole VideoListModel from resolveCallBackEvent.
     */
    private List<Object> mlist = new ArrayList<>();
    private BaseListModel.PagerBean smallPagerBean;
    private PlayBackRequestWrap playBackRequestWrap;
    /**
     * totalRows from the latest playback response; decides whether the playback model row and the
     * record mark are shown.
     */
    private int playBackVideoTotalRows;
    /**
     * totalRows from the latest small-video response; also posted in MineVideoTotalEvent after
     * each playback callback.
     */
    private int smallVideoTotalRows;
    //是否有录播小视频：默认没有
    private boolean isHaveSmallVideo=false;
    //是否有直播小视频：默认没有
    private boolean isHaveLive=false;
    //是否有录播：默认没有
    private boolean isHaveRecord=false;
    //包含录播和录播小视频
    private MainVideoModel mainVideoModel = new MainVideoModel();
    /**
     * Static, so all instances share it; true when the grid cannot scroll any further up.
     */
    public static boolean isTop = true;
    private int position;
    private LiveLinearLayout linearLayout;
    //可见：默认不可见
    private boolean isVisibleToUser=false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing FLAG key falls back to 1, so the fragment treats itself as another user's
            // page.
            flag = getArguments().getInt(FLAG, 1);
            fuid = getArguments().getString(USERID_FLAG);
            if (flag == FLAG_MINE) {
                // The cast assumes this fragment is nested in a MineFragment whenever flag is
                // FLAG_MINE.
                mineFragment = (MineFragment) getParentFragment();
            } else if (flag == FLAG_OTHER) {
                otherUserHomePageActivity = (OtherUserHomePageActivity) getActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.color_e1e1e1));
        }
        linearLayout = view.findViewById(R.id.container_view);
        linearLayout.setFlag(flag);
        // The first page request starts as soon as the view exists, before EventBus registration
        // below.
        loadData();
        // The check stops a second registration when the view is created again for the same
        // fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 订阅eventbus
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_liveer;
    }

    @Override
    public void initView() {
        super.initView();
        ViewGroup emptyRoot = mEmptyLayout.getEmptyRoot();
        ViewGroup errorRoot = mEmptyLayout.getErrorRoot();
        if (emptyRoot != null){
            // Both placeholder roots get a 70dp top padding so the empty and error views appear
            // 70dp lower in the list area.
            emptyRoot.setPadding(0, DeviceInfoUtil.dip2px(getActivity(), 70),0,0);
        }

        if (errorRoot != null){
            errorRoot.setPadding(0, DeviceInfoUtil.dip2px(getActivity(), 70),0,0);
        }
        // Pull-to-refresh is off; reloads happen through mineDataUpdateListener, which resets to
        // page 1.
        mPtrFrameLayout.setEnabled(false);
        mLoadMoreRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // On any vertical scroll, if the host's scroll view is less than 100px from its
                // top, the host's static isTop is cleared.
                if (dy != 0) {
                    if (flag == FLAG_MINE) {
                        if (mineFragment == null){
                            mineFragment = (MineFragment) getParentFragment();
                        }
                        if (mineFragment != null && mineFragment.getScrollView().scrollY<100){
                            MineFragment.isTop = false;
                        }
                    }else if (flag == FLAG_OTHER) {
                        if (otherUserHomePageActivity == null){
                            otherUserHomePageActivity = (OtherUserHomePageActivity) getActivity();
                        }

                        if (otherUserHomePageActivity != null && otherUserHomePageActivity.getScrollView().scrollY<100){
                            OtherUserHomePageActivity.isTop = false;
                        }

                    }
                }
                // canScrollVertically(-1) is false only when the grid is at its first row, so
                // isTop tracks that.
                if (!mLoadMoreRecycleView.canScrollVertically(-1)) {
                    isTop = true;
                } else {
                    isTop = false;
                }
            }
        });

        // getVideo uses this wrap, and results come back to this fragment through
        // resolveCallBackEvent.
        playBackRequestWrap = new PlayBackRequestWrap(this);
        // Paired with removeListener in onDestroy.
        MineDataManager.getInstance().addListener(this);
        if (FLAG_MINE == flag) {
            mPtrFrameLayout.setPadding(0, 0, 0, DeviceInfoUtil.dip2px(getActivity(), 30));
        }
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two vertical columns of staggered cells.
        return new WrapStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored so loadData only shows the own-profile guide while the page is visible.
        this.isVisibleToUser=isVisibleToUser;
        if (flag==FLAG_MINE){
            if (smallVideoVoList!=null&&smallVideoVoList.size()==0&&isVisibleToUser){
                ToastTools.showMineGuide(getActivity());
            }
        }
    }

    @Override
    public void loadData() {
        SmallRequestBody smallRequestBody = new SmallRequestBody();
        // Without a friend id the request is for the signed-in user's own videos.
        if (flag == FLAG_OTHER) {
            smallRequestBody.setFriendUserId(fuid);
        }
        //rx的方式
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).getSmallVideoList(RequestJsonBody.getInstance().getRequestListBody(smallRequestBody, currentBasePage))).subscribe(
                new DefaultObservers<BaseResponse<MainVideoModel>>() {
                    @Override
                    public void onResponse(BaseResponse<MainVideoModel> response) {
                        if (response != null) {
                            // response.data is dereferenced without a check, so the body must
                            // carry data and pager.
                            smallVideoVoList = response.data.getData();
                            smallPagerBean = response.data.pager;
                            smallVideoTotalRows = smallPagerBean.totalRows;
                            // isHaveSmallVideo later decides whether playback items are prepended
                            // or fill the list themselves.
                            if (smallVideoTotalRows >0){
                                isHaveSmallVideo=true;
                                smallVideoAdapter.setHaveSmallVideo(isHaveSmallVideo);
                            }else {
                                isHaveSmallVideo=false;
                                smallVideoAdapter.setHaveSmallVideo(isHaveSmallVideo);
                            }
                            smallVideoAdapter.setUserVo(userInfo);
                            if (smallVideoVoList != null && !smallVideoVoList.isEmpty()) {
                                // Page 1 replaces both lists, later pages append; e.g. 12 items on
                                // page 1 then 5 on page 2 leave mlist with 17.
                                if (smallPagerBean.currentPage == 1) {
                                    mlist.clear();
                                    smallVideoAdapter.notifyDataSetChanged();
                                    mlist.addAll(smallVideoVoList);
                                    mainVideoModel.getData().clear();
                                } else {
                                    mlist.addAll(smallVideoVoList);
                                }
                                smallVideoAdapter.notifyDataSetChanged();
                                mainVideoModel.pager = response.data.pager;
                                mainVideoModel.getData().addAll(smallVideoVoList);
                                smallVideoAdapter.setMainVideoModel(mainVideoModel);

                                // pageNext > 0 means another page exists; loadMoreData only
                                // advances when the adapter reports more.
                                if (smallPagerBean.pageNext > 0) {
                                    smallVideoAdapter.setHasMore(true);
                                } else {
                                    smallVideoAdapter.setHasMore(false);
                                }

                                mEmptyLayout.hideAll();
                            } else {
                                // An empty first page shows the empty view, while an empty later
                                // page only stops further paging.
                                if (currentBasePage == 1) {
                                    mEmptyLayout.showEmpty();
                                } else {
                                    smallVideoAdapter.setHasMore(false);
                                }
                            }
                            // On the own profile, ApplyEvent(1) is posted when there are no small
                            // videos and the page is visible, otherwise ApplyEvent(-1).
                            if (flag==FLAG_MINE){
                                if ((smallVideoVoList == null || smallVideoVoList.size()==0)&&isVisibleToUser){
                                    ApplyEvent applyEvent=new ApplyEvent(1);
                                    EventBus.getDefault().post(applyEvent);
                                    ToastTools.showMineGuide(getActivity());
                                }else {
                                    ApplyEvent applyEvent=new ApplyEvent(-1);
                                    EventBus.getDefault().post(applyEvent);
                                }
                            }
                        // The playback request is chained here, so playback items are inserted
                        // after mlist already holds this page; it is skipped when response is
                        // null.
                        getVideo();
                        }
                    }

                    @Override
                    public int onFailure(String code, String msg) {
                        // A failed small-video request still triggers the playback request for the
                        // same page.
                        getVideo();
                        return super.onFailure(code, msg);
                    }
                });
    }

    @Override
    public void loadMoreData() {
        if (smallVideoAdapter.isHasMore()) {
            // The incremented page number is also used by getVideo, so both lists page together.
            currentBasePage++;
            loadData();
        }
    }

    @Override
    public BaseRvAdapter getRvAdapter() {
        if (smallVideoAdapter == null) {
            // Built once and given mlist itself, so changes to mlist show up after
            // notifyDataSetChanged.
            smallVideoAdapter = new MineSmallVideoAdapter(getActivity(), flag, mlist);
            smallVideoAdapter.setMaxCount(4);
            smallVideoAdapter.setUserId(fuid);
        }
        //注意这里设置的是回调的那个activity或者fragment
        smallVideoAdapter.setPlayCallBackOnClickListener(this);
        // The callback is set again on every call, even when the adapter already exists.
        return smallVideoAdapter;
    }

    @Override
    public void mineDataUpdateListener(UserVo userVo) {
        // Reloads from page 1 only when the updated user's id equals fuid.
        if (userVo.getUserid().equals(fuid)) {
            currentBasePage = 1;
            loadData();
        }
    }

    @Override
    public void mineRefreshListener() {

    }

    private void getVideo(){
        // Requests playback videos for the current page and the same fuid; the answer arrives in
        // resolveCallBackEvent.
        playBackRequestWrap.getMinePlayCallBackVideoList(currentBasePage, fuid);
    }

    /**
     * 获取规定的参数
     *
     * @return
     */
    public HashMap<String, String> getRequestBodyMap1() {
        HashMap<String, String> map = new HashMap<>();
        // fuid goes in only when non-empty, so on the own profile the map stays empty.
        if (!TextUtils.isEmpty(fuid)) {
            map.put("fuid", fuid);
        }
        return map;
    }

    public HashMap<String, String> getPagerMap() {
        // Page number and page size as strings, from currentBasePage and pageSize.
        HashMap<String, String> pager = new HashMap<>();
        pager.put("currentPage", String.valueOf(currentBasePage));
        pager.put("pagesize", pageSize + "");
        return pager;
    }
    //=====================================================监听==========================================
    @Subscribe
    public void onEventMainThread(PublishEvent publishEvent) {
        if (publishEvent == null) {
            return;
        }
        publishEvent.getType();
    }


    @Override
    public void palyOnClick() {
        // Opens the full playback list for the same user and mode.
        PlayBackVideoActivity.startActivity(getActivity(),fuid,flag);
    }


    /**
     * 录播录播小视频回调
     * @param type
     * @param data
     */
    @Override
    public void resolveCallBackEvent(int type, Object data) {
        //1成功 -1失败
        if (type != -1) {
            // Only type 1 with data is handled; other values except -1 change nothing.
            if (type == 1 && data != null) {
                BaseListModel.PagerBean pagerBean=null;
                VideoListModel videoListModel = ((VideoListModel) data);
                List<VideoVo> playBackVideoVos =null;
                if (videoListModel != null) {
                    playBackVideoVos = videoListModel.getList();
                    pagerBean=videoListModel.pager;
                    // pagerBean comes straight from the model and is dereferenced without a null
                    // check.
                    playBackVideoTotalRows=pagerBean.totalRows;
                }
                if (videoListModel != null && videoListModel.getList() != null) {
                    // With small videos present, playback items are only inserted at the top, and
                    // only for playback page 1.
                    if (isHaveSmallVideo){
                        if (playBackVideoTotalRows >=0&&playBackVideoVos!=null&&playBackVideoVos.size()>0){
                            String videotype =playBackVideoVos.get(0).getVideotype();
                            //刷新并且只有当前页是第一页才会刷新，否则正常加载后面的数据
                            if (pagerBean.currentPage==1){
                                //有直播或直播小视频
                                if (!TextUtils.isEmpty(videotype)&&videotype.equals("1")){
                                    // Example: mlist [s1, s2] with a first item of videotype "1"
                                    // and totalRows 3 becomes [live, model, s1, s2].
                                    isHaveLive=true;
                                    smallVideoAdapter.setHaveLive(true);
                                    mlist.add(0, playBackVideoVos.get(0));
                                    if (playBackVideoTotalRows>0){
                                        mlist.add(1, videoListModel);
                                    }
                                }else {
                                    isHaveLive=false;
                                    smallVideoAdapter.setHaveLive(false);
                                    // Without that first item, the whole playback model becomes
                                    // one row: [model, s1, s2].
                                    mlist.add(0, videoListModel);
                                }
                            }
                            //只有录播才会显示录播标示
                            if (playBackVideoTotalRows>0){
                                // Nothing in this class sets isHaveRecord back to false once it is
                                // true.
                                isHaveRecord=true;
                            }
                            smallVideoAdapter.setIsHasRecord(isHaveRecord);
                        }
                    }else {
                        // Without small videos, playback VideoVo items fill mlist directly, with
                        // the same page-1 replace and later-page append rule.
                        if (playBackVideoVos != null && !playBackVideoVos.isEmpty()) {
                            if (pagerBean.currentPage == 1) {
                                //全局刷新时，清空数据重新添加
                                if (mlist.size()>0){
                                    mlist.clear();
                                    smallVideoAdapter.notifyDataSetChanged();
                                }
                                mlist.addAll(playBackVideoVos);
                            } else {
                                mlist.addAll(playBackVideoVos);
                            }
                            if (pagerBean.pageNext > 0) {
                                smallVideoAdapter.setHasMore(true);
                            } else {
                                smallVideoAdapter.setHasMore(false);
                            }
                            mEmptyLayout.hideAll();
                        } else {
                            if (currentBasePage == 1) {
                                mEmptyLayout.showEmpty();
                            } else {
                                smallVideoAdapter.setHasMore(false);
                            }
                        }
                    }

                    // Refreshes the grid once after any insertion, then clears the load-more state
                    // through the base class.
                    smallVideoAdapter.notifyDataSetChanged();
                    resetLoadingStatus();
                }
                //如果一个都没有显示emptyview
                if (mlist.size() <= 0) {
                    mEmptyLayout.showEmpty();
                }
                MineVideoTotalEvent mineVideoTotalEvent=new MineVideoTotalEvent();
                // The posted total counts small videos only, not playback rows.
                mineVideoTotalEvent.setVideoTotal(smallVideoTotalRows);
                EventBus.getDefault().post(mineVideoTotalEvent);
            }
        } else {
            // -1 from the wrap shows the error view and leaves mlist unchanged.
            mEmptyLayout.showError();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes both registrations made in onCreateView and initView.
        EventBus.getDefault().unregister(this);
        MineDataManager.getInstance().removeListener(this);
    }


}
