/*
 * Backs the hot-video RecyclerView: an auto-scrolling banner header at position 0, one card per
 * video in between, and a load-more footer last, with each card's list index one below its
 * position. setBannerVos only stores banner data, which reaches the screen the next time the
 * header is bound. That bind creates or refreshes a HomeBannerAdapter on the header's
 * LoopViewPager and restarts its loop. Cards are sized by setLayoutParams according to whether
 * their position is odd or even, then filled from their VideoVo. A tap on a card opens the watch
 * screen, and a tap on its user area opens a user-info dialog.
 */
package lx.travel.live.ui.main.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.model.banner.BannerVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.view.DailogUnliveUserDetailInfo;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.view.LoopVPIndicator;
import lx.travel.live.view.LoopViewPager;

public class MainHotRvAdapter extends BaseRvAdapter {
    /**
     * View-type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder, each
     * selecting its own layout and holder.
     */
    private static final int TYPE_HEADER_LAYOUT = 1;
    private static final int TYPE_BODY_SMALL_LAYOUT = 2;
    private static final int TYPE_FOOT_LAYOUT = 3;

    /**
     * Held by reference, so addList appends to the same list object that setList stored.
     */
    private List<VideoVo> list;


    private Activity context;
    /**
     * The banner pager from the most recently bound header, kept so that stopBannerLoop and the
     * next header bind can stop its loop.
     */
    private LoopViewPager mLoopViewPager;
    private HomeBannerAdapter mHomeBannerAdapter;
    /**
     * Banner data handed to the banner adapter on every header bind.
     */
    private List<BannerVo> bannerVos;


    /**
     * Created on the first card bind, then shared by every card's user-area tap.
     */
    private DailogUnliveUserDetailInfo mDailogUnliveUserDetailInfo;


    public MainHotRvAdapter(Activity context) {
        this.context = context;
        setMaxCount(5);
    }

    /**
     * 设置列表
     *
     * @param list
     */
    public void setList(List<VideoVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 添加列表
     *
     * @param list
     */
    public void addList(List<VideoVo> list) {
        // Without an earlier setList the new items are discarded and nothing redraws.
        if (this.list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }


    public List<VideoVo> getList() {
        return this.list;
    }

    /**
     * Does not notify the adapter, so the banner changes only after the header is rebound, for
     * example after a setList call.
     */
    public void setBannerVos(List<BannerVo> bannerVos) {
        this.bannerVos = bannerVos;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so it is the header even when it is also the last row.
        if (position == 0) {
            return TYPE_HEADER_LAYOUT;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_SMALL_LAYOUT;
    }

    @Override
    public int getItemCount() {
        // An empty or missing list still yields one row, the banner header. With entries, for
        // example 4 videos, there are 6 rows: the header at 0, cards at 1–4 and the footer at 5.
        if (list == null || list.isEmpty()) {
            return 1;
        } else {
            return list.size() + 2;
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_hot_header_layout, parent, false);
                holder = new HeaderViewHolder(headView);
                break;
            case TYPE_BODY_SMALL_LAYOUT:
                View bodySmallView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_hot_item_small_layout, parent, false);
                holder = new BodySmallViewHolder(bodySmallView);
                break;
            case TYPE_FOOT_LAYOUT:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(footView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER_LAYOUT:
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                // The banner block is resized before the pager is touched.
                setBannerLayout(headerViewHolder);
                // Stops the loop on whichever pager was tracked before, then tracks this holder's
                // pager and stops it too, so the loop restarts from a known state below.
                stopBannerLoop();
                mLoopViewPager = headerViewHolder.banner_view_pager;
                headerViewHolder.banner_view_pager.stopAutoLoop();

                // The first bind of a given pager creates its banner adapter. A recycled header
                // reuses the adapter it already has and only swaps in the current bannerVos.
                if (headerViewHolder.banner_view_pager.getAdapter() == null) {
                    mHomeBannerAdapter = new HomeBannerAdapter(bannerVos, context);
                    headerViewHolder.banner_view_pager.setAdapter(mHomeBannerAdapter);

                } else {
                    mHomeBannerAdapter = (HomeBannerAdapter) headerViewHolder.banner_view_pager.getAdapter();
                    mHomeBannerAdapter.setData(bannerVos);
                    mHomeBannerAdapter.notifyDataSetChanged();
                }
                // The loop restarts with 4000, and the indicator is attached only after the pager
                // has its adapter.
                headerViewHolder.banner_view_pager.startAutoLoop(4000);
                headerViewHolder.banner_indicator.setViewPager(headerViewHolder.banner_view_pager);
                break;
            case TYPE_BODY_SMALL_LAYOUT:
                // One dialog instance is built lazily and reused by all cards.
                if (mDailogUnliveUserDetailInfo == null) {
                    mDailogUnliveUserDetailInfo = new DailogUnliveUserDetailInfo(context);
                }

                final BodySmallViewHolder smallViewHolder = (BodySmallViewHolder) holder;
                // Card size and margins are set before content, because they depend only on the
                // position.
                setLayoutParams(smallViewHolder, position);


                // Subtracting 1 skips the header: position 1 reads list index 0.
                final VideoVo videoVoSmall = list.get(position - 1);
                if (videoVoSmall == null) return;
                // A placeholder background is picked at random on each bind and also passed with
                // the cover URL to setImageResAndColorUrl, so a card's tint can change whenever it
                // is rebound.
                int[] colorId = new int[]{R.drawable.shape_bg_ac98ac,
                        R.drawable.shape_bg_c7bcb2,
                        R.drawable.shape_bg_93b29a,
                        R.drawable.shape_bg_cce1c0,
                        R.drawable.shape_bg_97a8c8,
                        R.drawable.shape_bg_dccbd0,
                        R.drawable.shape_bg_e7e0dc,
                };
                int nu = ToolUtils.getRandomNumber(0, 7);
                if (!StringUtil.isEmpty(videoVoSmall.getUrl())) {
                    String url = videoVoSmall.getUrl();
                }
                smallViewHolder.video_big_photo.setBackgroundResource(colorId[nu]);
                smallViewHolder.video_big_photo.setImageResAndColorUrl(smallViewHolder.video_big_photo, videoVoSmall.getUrl(), colorId[nu]);

                smallViewHolder.ll_user_information.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View view) {
                        mDailogUnliveUserDetailInfo.showDialogUnLiveUserDetailInfo(videoVoSmall.getUserid());
                    }
                });

                // Labels and the nickname are cleared when empty, because holders are recycled and
                // would otherwise keep the previous video's text and label background.
                if (!StringUtil.isEmpty(videoVoSmall.getActorLable())) {
                    smallViewHolder.artist_topic.setText(videoVoSmall.getActorLable());
                    smallViewHolder.artist_topic.setBackgroundResource(R.drawable.index_label);
                } else {
                    smallViewHolder.artist_topic.setText("");
                    smallViewHolder.artist_topic.setBackground(null);
                }

                if (!StringUtil.isEmpty(videoVoSmall.getNickname())) {
                    smallViewHolder.tv_nick_name.setText(videoVoSmall.getNickname());
                } else {
                    smallViewHolder.tv_nick_name.setText("");
                }
                // The badge comes from the star field and the viewer count from opt4, both through
                // PublicUtils.
                PublicUtils.setUserV(smallViewHolder.iv_use_v, videoVoSmall.getStar());

                smallViewHolder.tv_watch_num.setText(PublicUtils.rankNumFormat(videoVoSmall.getOpt4()));


                if (!StringUtil.isEmpty(videoVoSmall.getTitle())) {
                    smallViewHolder.tv_live_title.setText(videoVoSmall.getTitle());
                    smallViewHolder.tv_live_title.setVisibility(View.VISIBLE);
                } else {
                    smallViewHolder.tv_live_title.setText("");
                    smallViewHolder.tv_live_title.setVisibility(View.VISIBLE);
                }


                // Live videos (type "1") show the animated live badge, and every other type shows
                // the text label "回放". In both cases passwd "1" overrides this, hiding the live
                // badge and showing "私密" instead.
                if ("1".equals(videoVoSmall.getVideotype())) {///videoType 1-直播 2-录播
                    smallViewHolder.iv_play_status.setVisibility(View.GONE);
                    smallViewHolder.live_state_layout.setVisibility(View.VISIBLE);
                    smallViewHolder.iv_live_status.setImageResource(R.drawable.video_liveing);
                    // The live drawable is cast to an AnimationDrawable, which does not run until
                    // start() is called.
                    AnimationDrawable liveanimationDrawable = (AnimationDrawable) smallViewHolder.iv_live_status.getDrawable();
                    liveanimationDrawable.start();
                    if ("1".equals(videoVoSmall.getPasswd())) {//密码视频
                        smallViewHolder.live_state_layout.setVisibility(View.GONE);
                        smallViewHolder.iv_play_status.setVisibility(View.VISIBLE);
                        smallViewHolder.iv_play_status.setText("私密");
                    }
                } else {
                    smallViewHolder.iv_play_status.setVisibility(View.VISIBLE);
                    smallViewHolder.live_state_layout.setVisibility(View.GONE);
                    smallViewHolder.iv_play_status.setText("回放");
                    if ("1".equals(videoVoSmall.getPasswd())) {//密码视频
                        smallViewHolder.live_state_layout.setVisibility(View.GONE);
                        smallViewHolder.iv_play_status.setVisibility(View.VISIBLE);
                        smallViewHolder.iv_play_status.setText("私密");
                    }
                }


                smallViewHolder.smallItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The analytics event depends on the type: "1" and "2" send different
                        // events, and an empty or other type sends none. The watch screen opens in
                        // every case.
                        String videotype = videoVoSmall.getVideotype();
                        if (!StringUtil.isEmpty(videotype)) {
                            if (videotype.equals("1")) {
                                MobclickAgent.onEvent(context, "C_home_hotlive");
                            } else if (videotype.equals("2")) {
                                MobclickAgent.onEvent(context, "C_home_hotplayback");
                            }
                        }
                        IntentUtils.toWatchVideo(context, videoVoSmall);
                    }
                });

                break;
            case TYPE_FOOT_LAYOUT:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                setBottomView(footViewHolder);
                break;
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private LoopVPIndicator banner_indicator;
        private LoopViewPager banner_view_pager;
        private RelativeLayout banner_pager_root;
        private View main_hot_shadview;


        /**
         * Looks up the banner views once per header holder.
         */
        public HeaderViewHolder(View view) {
            super(view);
            this.banner_view_pager = (LoopViewPager) view.findViewById(R.id.banner_view_pager);
            this.banner_indicator = (LoopVPIndicator) view.findViewById(R.id.banner_indicator);
            this.banner_pager_root = (RelativeLayout) view.findViewById(R.id.banner_pager_root);
            this.main_hot_shadview = view.findViewById(R.id.main_hot_shadview);

        }
    }

    public class BodySmallViewHolder extends RecyclerView.ViewHolder {
        private View smallItemView;
        private TextView iv_play_status;

        private ImageView iv_live_status;

        private TextView tv_live_title;

        private ImageView iv_use_v;

        private TextView artist_topic;

        private TextView tv_nick_name;

        private TextView tv_watch_num;

        LinearLayout ll_user_information;
        LinearLayout live_state_layout;
        View shadow_view;

        private RoundImageView video_big_photo;

        private RelativeLayout rl_small_item_video;

        /**
         * Looks up every card view once; live_state_layout is bound to the view whose id is
         * hot_live_layout.
         */
        public BodySmallViewHolder(View smallItemView) {
            super(smallItemView);
            this.smallItemView = smallItemView;

            rl_small_item_video = (RelativeLayout) smallItemView.findViewById(R.id.rl_small_item_video);

            artist_topic = (TextView) smallItemView.findViewById(R.id.artist_topic);
            iv_live_status = (ImageView) smallItemView.findViewById(R.id.iv_live_status);

            video_big_photo = (RoundImageView) smallItemView.findViewById(R.id.video_big_photo);
            ll_user_information = (LinearLayout) smallItemView.findViewById(R.id.ll_user_information);
            tv_live_title = (TextView) smallItemView.findViewById(R.id.tv_live_title);

            tv_watch_num = (TextView) smallItemView.findViewById(R.id.tv_watch_num);
            tv_nick_name = (TextView) smallItemView.findViewById(R.id.tv_nick_name);
            iv_use_v = (ImageView) smallItemView.findViewById(R.id.iv_use_v);

            live_state_layout = (LinearLayout) smallItemView.findViewById(R.id.hot_live_layout);
            iv_play_status = (TextView) smallItemView.findViewById(R.id.iv_play_status);
            shadow_view = smallItemView.findViewById(R.id.shadow_view);


        }


    }

    /**
     * 设置条目的宽高以及Margin值
     */
    public void setLayoutParams(final BodySmallViewHolder smallViewHolder, int positionTemp) {
        int position;

        RelativeLayout.LayoutParams smallRlRoomLayoutParams = (RelativeLayout.LayoutParams) smallViewHolder.rl_small_item_video.getLayoutParams();
        RelativeLayout.LayoutParams videoBigPhotoParams = (RelativeLayout.LayoutParams) smallViewHolder.video_big_photo.getLayoutParams();
        RelativeLayout.LayoutParams shadowViewLayoutParams = (RelativeLayout.LayoutParams) smallViewHolder.shadow_view.getLayoutParams();
        int mPadding = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 3);
        position = positionTemp;
        int mRight = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5);
        int mLeft = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5);
        // Odd positions, which start with the first card at position 1, get a 5dp outer left
        // margin and a 3dp inner right margin. Even positions mirror this with 3dp on the left and
        // 5dp on the right. The shadow view's params get the same margins.
        if (position % 2 != 0) {
            smallRlRoomLayoutParams.leftMargin = mRight;
            smallRlRoomLayoutParams.rightMargin = mPadding;
            shadowViewLayoutParams.leftMargin = mRight;
            shadowViewLayoutParams.rightMargin = mPadding;

        } else {
            smallRlRoomLayoutParams.leftMargin = mPadding;
            smallRlRoomLayoutParams.rightMargin = mLeft;
            shadowViewLayoutParams.leftMargin = mPadding;
            shadowViewLayoutParams.rightMargin = mLeft;
        }
        // Width is half of mScreenWidth after the margins. If dip2px gives 9 for 3dp and 15 for
        // 5dp on a 1080-pixel screen, the width is (1080 − 18 − 15 − 15) / 2 = 516.
        smallRlRoomLayoutParams.width = ((mScreenWidth - mPadding * 2 - mRight - mLeft) / 2);

        shadowViewLayoutParams.width = ((mScreenWidth - mPadding * 2 - mRight - mLeft) / 2);


        // The cover photo gets the same value as its height, making it square.
        videoBigPhotoParams.height = ((mScreenWidth - mPadding * 2 - mRight - mLeft) / 2);
        smallViewHolder.rl_small_item_video.setLayoutParams(smallRlRoomLayoutParams);
        smallViewHolder.video_big_photo.setLayoutParams(videoBigPhotoParams);

    }


    private void setBannerLayout(HeaderViewHolder viewHolder) {
        // Fixes the banner block at 165dp tall with a 1dp bottom margin; the cast requires
        // banner_pager_root to sit inside a LinearLayout.
        LinearLayout.LayoutParams rootLayoutParams = (LinearLayout.LayoutParams) viewHolder.banner_pager_root.getLayoutParams();
        rootLayoutParams.height = DeviceInfoUtil.dip2px(context, 165);
        rootLayoutParams.bottomMargin = DeviceInfoUtil.dip2px(context, 1);
        viewHolder.banner_pager_root.setLayoutParams(rootLayoutParams);
    }

    public void stopBannerLoop() {
        // Does nothing until some header has been bound.
        if (mLoopViewPager != null) {
            mLoopViewPager.stopAutoLoop();
        }
    }


}
