/*
 * Feeds a vertical RecyclerView for the discover page. Position 0 is a header that, when the live
 * switch is on, hosts an auto-looping banner; the last position is a load-more footer; every
 * position between shows one DiscoverBean. Each body row shows a title, a formatted view count and
 * a horizontal inner RecyclerView driven by the nested DiscoverInnerAdapter, whose cells open
 * either the live/replay player or the small-video player depending on the row's type string.
 * Callers supply rows through setList and then addList, and banner data through setBannerVos
 * before the header binds. stopBannerLoop halts whichever banner pager the latest header bind
 * stored.
 */
package lx.travel.live.discover.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.discover.model.response.DisCoverListModel;
import lx.travel.live.discover.ui.activity.DiscoverDetailsLiveActivity;
import lx.travel.live.discover.ui.activity.DiscoverDetailsSmallVideoActivity;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.ui.main.adapter.HomeBannerAdapter;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.view.LoopVPIndicator;
import lx.travel.live.view.LoopViewPager;

/**
 * 发现页列表适配器：头部（轮播图）、发现条目、底部加载更多
 */

public class DiscoverAdapter extends BaseRvAdapter {

    /**
     * Used to start activities, measure the screen and build the banner adapter, including from
     * the nested holders and inner adapter.
     */
    Activity        mActivity;
    /**
     * Body rows only; header and footer are not stored here, so body position p reads index p - 1.
     */
    private List<DisCoverListModel.DiscoverBean> list;
    private HomeBannerAdapter mHomeBannerAdapter;
    private LoopViewPager mLoopViewPager;
    /**
     * Handed to HomeBannerAdapter when the header binds; setting it alone does not refresh an
     * already bound header.
     */
    private List<BannerVo> bannerVos;
    /**
     * Offset each body row's inner list scrolls by on its first scroll callback; see
     * BodyViewHolder.
     */
    private int HORIZONTAL_VIEW_X = 0;


    //判断头部是否显示直播轮播图
    private LiveSwitchWrap mLiveSwitchWrap;


    /**
     * The switch wrapper is created once here and consulted when the header holder is created,
     * when it is constructed and when it is bound.
     */
    public DiscoverAdapter(Activity mActivity) {
        this.mActivity = mActivity;
        mLiveSwitchWrap = new LiveSwitchWrap();
    }

    /**
     * Keeps the given list by reference and redraws everything; null or an empty list makes
     * getItemCount return 0, which hides the header and footer as well.
     */
    public void setList(List<DisCoverListModel.DiscoverBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the same list object given to setList, so the caller's list grows too; before
     * any setList, or after setList(null), the new rows are dropped without a refresh.
     */
    public void addList(List<DisCoverListModel.DiscoverBean> list) {
        if (this.list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<DisCoverListModel.DiscoverBean> getList() {
        return list;
    }


    /**
     * No notify here; the new banners show on the header's next bind.
     */
    public void setBannerVos(List<BannerVo> bannerVos) {
        this.bannerVos = bannerVos;
    }

    /**
     * Depends on getItemCount: with 3 rows the count is 5, so position 0 is the header, 1 to 3 are
     * body rows and 4 is the footer.
     */
    @Override
    public int getItemViewType(int position) {
        //0：头部，1：条目，2：底部
        if (position == 0) {
            return 0;
        } else if (position == (getItemCount() - 1)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder view = null;
        switch (viewType) {
            case 0:
                // The header layout follows the live switch; HeaderViewHolder reads the same
                // switch to decide whether to look up the banner views.
                if (mLiveSwitchWrap.getLiveStats()) {
                    view = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_hot_header_layout, parent, false));
                } else {
                    view = new HeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false));
                }


                break;
            case 1:
                view = new BodyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discover_item_layout
                        , parent, false));
                break;
            case 2:
                // The footer uses the base class holder and is filled by setBottomView on bind.
                view = new BaseRvAdapter.FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout
                        , parent, false));
                break;

        }

        return view;
    }

    /**
     * Holds only the inner adapter made by the most recent body bind; every body bind replaces it.
     */
    DiscoverInnerAdapter mDiscoverInnerAdapter;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // With the switch off the header holder has no banner views, so nothing is bound.
                if (mLiveSwitchWrap.getLiveStats()) {
                    final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                    //设置轮播图高度
                    setBannerLayout(headerViewHolder);
                    //停止上个轮播
                    stopBannerLoop();
                    //赋值
                    mLoopViewPager = headerViewHolder.banner_view_pager;
                    //停止轮播
                    headerViewHolder.banner_view_pager.stopAutoLoop();
                    //设置轮播图数据
                    if (headerViewHolder.banner_view_pager.getAdapter() == null) {
                        // The first bind of this pager creates the banner adapter; later binds of
                        // the same holder reuse it and swap in the current bannerVos.
                        mHomeBannerAdapter = new HomeBannerAdapter(bannerVos, mActivity);
                        headerViewHolder.banner_view_pager.setAdapter(mHomeBannerAdapter);
                    } else {
                        mHomeBannerAdapter = (HomeBannerAdapter) headerViewHolder.banner_view_pager.getAdapter();
                        mHomeBannerAdapter.setData(bannerVos);
                        mHomeBannerAdapter.notifyDataSetChanged();
                    }

                    //开始轮播
                    headerViewHolder.banner_view_pager.startAutoLoop(4 * 1000);
                    //绑定小圆点
                    headerViewHolder.banner_indicator.setViewPager(headerViewHolder.banner_view_pager);
                } else {
                    final HeaderViewHolder headerViewHolder2 = (HeaderViewHolder) holder;
                }

                break;
            case 1:
                // Position 0 is the header, so body position 3 reads list index 2; a null entry
                // returns before anything is set on the holder.
                final DisCoverListModel.DiscoverBean discoverBean = list.get(position - 1);
                if (discoverBean == null) {
                    return;
                }
                BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                //发现的整条条目布局点击事件
                bodyViewHolder.mLLDiscoverFragment.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        Intent intent;
                        String type = discoverBean.type;
                        // Type "2" opens the small-video detail screen; any other value, including
                        // null or empty, opens the live detail screen.
                        if (!StringUtil.isEmpty(type) && type.equals("2")) {
                            intent = new Intent(mActivity, DiscoverDetailsSmallVideoActivity.class);
                        } else {
                            intent = new Intent(mActivity, DiscoverDetailsLiveActivity.class);
                        }

                        intent.putExtra("topicId", discoverBean.topicId);
                        // isShow is true only when choiceStatus is exactly "1".
                        intent.putExtra("isShow", "1".equals(discoverBean.choiceStatus));
                        mActivity.startActivity(intent);
                    }
                });
                bodyViewHolder.mTvDiscoverLabel.setText(discoverBean.title);
                bodyViewHolder.mTvDiscoverNum.setText(PublicUtils.rankNumFormat(discoverBean.viewingVolume));

                // A fresh inner adapter is attached on every bind, so a recycled row never shows
                // the previous row's cells.
                mDiscoverInnerAdapter = new DiscoverInnerAdapter();
                bodyViewHolder.mRecycleviewDiscover.setAdapter(mDiscoverInnerAdapter);

                // With no videos the inner list is emptied and any layout manager from an earlier
                // bind is kept; otherwise a horizontal grid with one span is installed, giving a
                // single row of cells running left to right.
                if (discoverBean.videoList == null || discoverBean.videoList.size() == 0) {
                    mDiscoverInnerAdapter.setList(null, discoverBean.type);
                } else {
                    GridLayoutManager grid = new GridLayoutManager(mActivity, 1);
                    grid.setOrientation(GridLayoutManager.HORIZONTAL);
                    bodyViewHolder.mRecycleviewDiscover.setLayoutManager(grid);

                    mDiscoverInnerAdapter.setList(discoverBean.videoList, discoverBean.type);
                    bodyViewHolder.mRecycleviewDiscover.setTag(position);
                }
                break;
            case 2:
                // The footer's content is set by setBottomView from the base class.
                BaseRvAdapter.FootViewHolder footViewHolder = (BaseRvAdapter.FootViewHolder) holder;
                setBottomView(footViewHolder);
                break;
        }

    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (list == null || list.isEmpty()) {
            count = 0;
        } else {
            // The 2 extra positions are the header and the footer around the rows.
            count = list.size() + 2;
        }
        return count;
    }

    /**
     * Row holder; its inner list gets a fixed height and a one-time scroll hook when the holder is
     * created.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private final TextView mTvDiscoverLabel;
        private final TextView mTvDiscoverNum;
        private final ImageView mIvDiscoverRight;
        private final RecyclerView mRecycleviewDiscover;
        private final LinearLayout mLLDiscoverFragment;

        public BodyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mTvDiscoverLabel = (TextView) rootView.findViewById(R.id.tv_discover_label);
            mTvDiscoverNum = (TextView) rootView.findViewById(R.id.tv_discover_num);
            mIvDiscoverRight = (ImageView) rootView.findViewById(R.id.iv_discover_right);
            mRecycleviewDiscover = (RecyclerView) rootView.findViewById(R.id.recycle_view_discover);
            // Inner list height is a third of the screen width, e.g. a 1080 px wide screen gives
            // 360 px.
            ViewGroup.LayoutParams layoutParams = mRecycleviewDiscover.getLayoutParams();
            layoutParams.height = DeviceInfoUtil.getScreenWidth(mActivity)/3;
            mRecycleviewDiscover.setLayoutParams(layoutParams);
            mLLDiscoverFragment = (LinearLayout) rootView.findViewById(R.id.ll_discover_fragment);

            // On the first onScrolled after construction the flag is set before scrollBy, because
            // scrollBy can fire onScrolled again and would otherwise recurse; later callbacks only
            // add dx to scrollX.
            mRecycleviewDiscover.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (!isLoadLastState) {
                        isLoadLastState = true;
                        mRecycleviewDiscover.scrollBy(HORIZONTAL_VIEW_X, 0);
                    }
                    scrollX += dx;
                }
            });
        }

        /**
         * The flag lives in the holder, so the offset scroll happens once per holder, not once per
         * bind.
         */
        boolean isLoadLastState = false;
        int scrollX;
    }


    /**
     * Cells of one body row: type "1" rows hold live or replay items, type "2" rows hold small
     * videos; other types get a cover with no background, image or overlay changes.
     */
    private class DiscoverInnerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DisCoverListModel.DiscoverBean.DiscoverDescribeBean> videoList;
        private String type;

        /**
         * Type is stored with the list because both the bind and the click branch on it.
         */
        public void setList(List<DisCoverListModel.DiscoverBean.DiscoverDescribeBean> videoList, String type) {
            this.videoList = videoList;
            this.type = type;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // A null list yields no cells, which is how an empty row is cleared.
            return videoList == null ? 0 : videoList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemViewHolder holder = new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.adapter_discover_inner_item_layout, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            if (videoList == null) {
                return;
            }
            final DisCoverListModel.DiscoverBean.DiscoverDescribeBean discoverDescribeBean = videoList.get(position);
            if (discoverDescribeBean == null) {
                return;
            }
            if ("1".equals(type)) {
                int colors[] = {Color.parseColor("#ac98ac"), Color.parseColor("#c7bcb2"), Color.parseColor("#93b29a"), Color.parseColor("#cce1c0"),
                        Color.parseColor("#97a8c8"), Color.parseColor("#dccbd0"), Color.parseColor("#e7e0dc")};
                // A background colour from the seven-entry palette, chosen through
                // ToolUtils.getRandomNumber(0, 7), fills the cell behind the cover image.
                int num = ToolUtils.getRandomNumber(0, 7);
                ColorDrawable cd = new ColorDrawable(colors[num]);
                itemHolder.mSivDiscoverInner.setBackgroundDrawable(cd);
                if (!TextUtils.isEmpty(discoverDescribeBean.mainUrl)) {
                    // An OutOfMemoryError while loading the cover is printed and swallowed,
                    // leaving the coloured background visible.
                    try {
                        itemHolder.mSivDiscoverInner.setImageColorUrl(itemHolder.mSivDiscoverInner, discoverDescribeBean.mainUrl, 0);

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
                // Status 1 is live: the playback icon is hidden and the live badge shown, labelled
                // "私密" when passwd is "1" and "直播中" otherwise.
                if (discoverDescribeBean.status == 1) {
                    itemHolder.iv_play_status.setVisibility(View.GONE);
                    itemHolder.live_state_layout.setVisibility(View.VISIBLE);

                    if ("1".equals(discoverDescribeBean.passwd)) {
                        itemHolder.tv_isPassword.setText("私密");
                    } else {
                        itemHolder.tv_isPassword.setText("直播中");
                    }

                    itemHolder.iv_live_status.setImageResource(R.drawable.video_liveing);
                    // The cast requires video_liveing to be an AnimationDrawable; the animation is
                    // started again on every bind.
                    AnimationDrawable animationDrawable = (AnimationDrawable) itemHolder.iv_live_status.getDrawable();
                    animationDrawable.start();
                } else if (discoverDescribeBean.status == 2) {
                    itemHolder.iv_play_status.setVisibility(View.VISIBLE);
                    itemHolder.live_state_layout.setVisibility(View.GONE);
                    if ("1".equals(discoverDescribeBean.passwd)) {
                        itemHolder.iv_play_status.setImageResource(R.drawable.home_list_password_discover);
                    } else {
                        itemHolder.iv_play_status.setImageResource(R.drawable.home_list_playback);
                    }
                }
            } else if ("2".equals(type)) {
                // Small-video cells hide both overlays and use mainPicUrl instead of mainUrl for
                // the cover.
                itemHolder.iv_play_status.setVisibility(View.GONE);
                itemHolder.live_state_layout.setVisibility(View.GONE);
                int colors[] = {Color.parseColor("#ac98ac"), Color.parseColor("#c7bcb2"), Color.parseColor("#93b29a"), Color.parseColor("#cce1c0"),
                        Color.parseColor("#97a8c8"), Color.parseColor("#dccbd0"), Color.parseColor("#e7e0dc")};
                int num = ToolUtils.getRandomNumber(0, 7);
                ColorDrawable cd = new ColorDrawable(colors[num]);
                itemHolder.mSivDiscoverInner.setBackgroundDrawable(cd);
                if (!TextUtils.isEmpty(discoverDescribeBean.mainPicUrl))
                    itemHolder.mSivDiscoverInner.setImageColorUrl(itemHolder.mSivDiscoverInner, discoverDescribeBean.mainPicUrl, 0);
            }


            // The listener captures this bind's bean, type and position, so a recycled cell opens
            // whatever it was last bound to.
            itemHolder.mSivDiscoverInner.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    //按类型进入直播间或短视频界面
                    if ("1".equals(type)) {
                        VideoVo vo = new VideoVo();
                        vo.setId(discoverDescribeBean.id);
                        vo.setUserid(discoverDescribeBean.userId);
                        vo.setUrl(discoverDescribeBean.videoUrl);
                        vo.setTitle(discoverDescribeBean.title);
                        // The status number becomes the video type string, e.g. status 2 gives
                        // "2".
                        vo.setVideotype("" + discoverDescribeBean.status);
                        // Password and replay fields are copied only when non-empty; disway is
                        // copied only together with a non-empty replayurl.
                        if (!StringUtil.isEmpty(discoverDescribeBean.passwd)) {
                            vo.setPasswd(discoverDescribeBean.passwd);
                        }
                        //回放地址及方式
                        if (!StringUtil.isEmpty(discoverDescribeBean.replayurl)) {
                            vo.setReplayurl(discoverDescribeBean.replayurl);
                            vo.setDisway(discoverDescribeBean.disway);
                        }
                        IntentUtils.toWatchVideo(mActivity, vo);
                    } else if ("2".equals(type)) {
                        MainSmallVideoModel videoVo = new MainSmallVideoModel();
                        videoVo.setTitle(discoverDescribeBean.title);
                        videoVo.setId(StringUtil.string2int(discoverDescribeBean.id));
                        videoVo.setVideoUrl(discoverDescribeBean.videoUrl);
                        videoVo.setTopicid(discoverDescribeBean.topicId);
                        videoVo.setMainPicUrl(discoverDescribeBean.mainPicUrl);
                        UserVo userVo = new UserVo();
                        userVo.setUserid(discoverDescribeBean.userId);
                        videoVo.setUser(userVo);
                        Map<String, Object> selectMap = new HashMap<>();
                        // position indexes the list built by getSmallVideoData, which keeps
                        // videoList order, so it points at the tapped cell.
                        selectMap.put("position", position);
                        selectMap.put("flag", 2);//发现的小视频，从发现页面中的横向recyclerview中进入短视频界面。
                        // The cast holds because the listener is attached only to
                        // mSivDiscoverInner, a RoundImageView.
                        PublicUtils.goActivitySmallVideo(mActivity, getSmallVideoData(videoList), (RoundImageView) v, selectMap);
                    }
                }
            });
        }

        /**
         * hot_live_layout holds the live badge with its animated icon and status label.
         */
        private class ItemViewHolder extends RecyclerView.ViewHolder {
            private RoundImageView mSivDiscoverInner;
            private final TextView tv_isPassword;
            private ImageView iv_play_status;
            private ImageView iv_live_status;
            LinearLayout live_state_layout;

            public ItemViewHolder(View itemView) {
                super(itemView);
                mSivDiscoverInner = (RoundImageView) itemView.findViewById(R.id.siv_discover_inner);
                iv_play_status = (ImageView) itemView.findViewById(R.id.iv_play_status);
                iv_live_status = (ImageView) itemView.findViewById(R.id.iv_live_status);
                live_state_layout = (LinearLayout) itemView.findViewById(R.id.hot_live_layout);
                tv_isPassword = (TextView) itemView.findViewById(R.id.tv_state_ispassw);
            }
        }
    }

    /**
     * Converts each entry in order into a MainSmallVideoModel appended to the new model's
     * getData() list; ids go through StringUtil.string2int and replay fields are copied only when
     * replayurl is non-empty. A null dataList would throw, but the inner adapter calls this only
     * from a cell click, which needs videoList to have items.
     */
    public MainVideoModel getSmallVideoData(List<DisCoverListModel.DiscoverBean.DiscoverDescribeBean> dataList) {

        MainVideoModel mainVideoModel = new MainVideoModel();
        for (DisCoverListModel.DiscoverBean.DiscoverDescribeBean bean : dataList) {
            MainSmallVideoModel videoVo = new MainSmallVideoModel();
            videoVo.setTitle(bean.title);
            videoVo.setId(StringUtil.string2int(bean.id));
            videoVo.setVideoUrl(bean.videoUrl);
            videoVo.setTopicid(bean.topicId);
            videoVo.setMainPicUrl(bean.mainPicUrl);
            if (!StringUtil.isEmpty(bean.replayurl)) {
                videoVo.setDisway(bean.disway);
                videoVo.setReplayurl(bean.replayurl);
            }
            UserVo userVo = new UserVo();
            userVo.setUserid(bean.userId);
            videoVo.setUser(userVo);
            mainVideoModel.getData().add(videoVo);

        }

        return mainVideoModel;
    }


    /**
     * Fixes the banner at 165 dp tall with a 1 dp bottom margin; the cast requires the banner
     * root's parent to be a LinearLayout.
     */
    private void setBannerLayout(HeaderViewHolder headerViewHolder) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerViewHolder.banner_pager_root.getLayoutParams();
        //设置轮播条固定高度
        layoutParams.height = DeviceInfoUtil.dip2px(mActivity, 165);
        layoutParams.bottomMargin = DeviceInfoUtil.dip2px(mActivity, 1);
        headerViewHolder.banner_pager_root.setLayoutParams(layoutParams);
    }

    /**
     * Looks up banner views only when the live switch is on; with it off every field stays null,
     * which matches the bind path that then touches none of them.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {


        //banner
        private RelativeLayout banner_pager_root;
        private LoopViewPager banner_view_pager;
        private LoopVPIndicator banner_indicator;
        private View main_hot_shadview;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            if (mLiveSwitchWrap.getLiveStats()) {
                banner_view_pager = (LoopViewPager) itemView.findViewById(R.id.banner_view_pager);
                banner_indicator = (LoopVPIndicator) itemView.findViewById(R.id.banner_indicator);
                banner_pager_root = (RelativeLayout) itemView.findViewById(R.id.banner_pager_root);
                main_hot_shadview = itemView.findViewById(R.id.main_hot_shadview);

            }
        }
    }

    /**
     * Stops the pager stored by the last header bind; before any such bind, or when the switch is
     * off, it does nothing.
     */
    public void stopBannerLoop() {
        //banner 轮播图停止轮播
        if (mLoopViewPager != null) {
            mLoopViewPager.stopAutoLoop();
        }
    }
}
