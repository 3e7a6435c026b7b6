/*
 * Feeds a RecyclerView with a header that holds a description text, one card per live or replay
 * item, and a trailing load-more footer. Callers set the description and the item list: setList
 * replaces the list, addList appends to it, and both refresh the whole view. Position 0 is always
 * the header and the last position is the footer when items exist; every position p in between
 * binds list item p-1. Cards size themselves from the screen width into two columns. Under a
 * staggered grid the header and footer are stretched across both columns when attached, and
 * tapping a card cover builds a VideoVo from that item and opens it through IntentUtils.
 */
package lx.travel.live.discover.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.discover.model.response.DiscoverDetaiLiveListModel;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.widgets.ExpandableTextView;

public class DiscoverDetailsLiveAdapter extends BaseRvAdapter {
    /**
     * Activity passed to IntentUtils.toWatchVideo when a card cover is tapped.
     */
    private Activity mActivity;

    /**
     * Items shown as cards, held by reference. It stays null until setList is called, and addList
     * appends into this same list object.
     */
    private List<DiscoverDetaiLiveListModel.DiscoverDetailBean> list;
    private DiscoverDetaiModel headerdata;
    /**
     * Text bound into the header's expandable text view. It starts empty, so the header shows no
     * text before setDescription is called.
     */
    private String description="";

    /**
     * 视图-顶部视图
     */
    public static final int TYPE_HEADER_LAYOUT = 1;
    /**
     * 视图-小图模式
     */
    public static final int TYPE_BODY_SMALL_LAYOUT = 2;

    /**
     * 视图-加载底部
     */
    public static final int TYPE_FOOT_LAYOUT = 3;

    public DiscoverDetailsLiveAdapter(Activity activity){
        mActivity  = activity;
    }

    /**
     * Only stores the text and does not notify the view, so the header shows it on its next bind.
     */
    public void setDescription(String des){
        description = des;
    }
    public void setList(List<DiscoverDetaiLiveListModel.DiscoverDetailBean> list){
        this.list =list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list given to setList, so the caller's list object grows too. When setList
     * was never called (list is null), the new items are dropped silently.
     */
    public void addList(List<DiscoverDetaiLiveListModel.DiscoverDetailBean> list){
        if (this.list != null){
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public  List<DiscoverDetaiLiveListModel.DiscoverDetailBean> getList (){
        return list;
    }

    public void setHeaderData(DiscoverDetaiModel headerData){
        this.headerdata = headerData;
    }

    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so with an empty list the single position 0 is a header and
        // not a footer. With 3 items the count is 5: position 0 is the header, 1 to 3 are cards
        // and 4 is the footer.
        if (position == 0) {
            return TYPE_HEADER_LAYOUT;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        } else {
            return TYPE_BODY_SMALL_LAYOUT;
        }
    }


  @Override
  public int getItemCount() {
        // A null or empty list yields only the header row; otherwise two rows are added for the
        // header and the footer.
        if (list == null || list.isEmpty()) {
            return 1;
        } else {
            return list.size() + 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // holder stays null only for a type outside the three constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder holder = null;
        View foot;
        switch (type) {

            case TYPE_HEADER_LAYOUT:
                foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discover_header, parent, false);
                holder = new HeaderViewHolder(foot);
                break;


            case TYPE_FOOT_LAYOUT:
                foot = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(foot);
                break;

            case TYPE_BODY_SMALL_LAYOUT:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_hot_item_small_layout, parent, false);
                holder = new BodyViewHolder(view);
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {


            case TYPE_BODY_SMALL_LAYOUT:
                BodyViewHolder bodyViewHolder = (BodyViewHolder) viewHolder;
                // Sizing runs before the null check on the item, so margins and widths are set
                // even for a card whose item is null.
                setLayoutParams(bodyViewHolder,position);
                // Shift by one because position 0 is the header.
                final DiscoverDetaiLiveListModel.DiscoverDetailBean  discoverDetailBean = list.get(position-1);
                // On a null entry the binding stops here, and the holder keeps whatever it last
                // showed.
                if (discoverDetailBean == null) return;

                //封面图
                if(!StringUtil.isEmpty(discoverDetailBean.mainUrl)){
                    bodyViewHolder.video_big_photo.setImageUrl(discoverDetailBean.mainUrl);
                }else{
                    bodyViewHolder.video_big_photo.setImageUrl(R.drawable.default_image);
                }
                // The listener is rebuilt on each bind and captures this item, so a recycled
                // holder opens the item it last showed.
                bodyViewHolder.video_big_photo.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        // Id, user id, cover URL and status (converted to a string) are always
                        // copied. The password is copied only when non-empty, and disway is copied
                        // only together with a non-empty replay URL.
                        VideoVo videoVo = new VideoVo();
                        videoVo.setId(discoverDetailBean.id);
                        videoVo.setUserid(discoverDetailBean.userId);
                        videoVo.setUrl(discoverDetailBean.mainUrl);
                        videoVo.setVideotype(discoverDetailBean.status+"");
                        if (!StringUtil.isEmpty(discoverDetailBean.passwd)){
                            videoVo.setPasswd(discoverDetailBean.passwd);
                        }
                        if (!StringUtil.isEmpty(discoverDetailBean.replayurl)){
                            videoVo.setReplayurl(discoverDetailBean.replayurl);
                            videoVo.setDisway(discoverDetailBean.disway);
                        }
                        IntentUtils.toWatchVideo(mActivity, videoVo);
                    }
                });

                // 用户昵称
                if(StringUtil.isEmpty(discoverDetailBean.nickName)){
                    bodyViewHolder.tv_nick_name.setText("");
                }else{
                    bodyViewHolder.tv_nick_name.setText(discoverDetailBean.nickName);
                }
                //用户观人数
                bodyViewHolder.tv_watch_num.setText(PublicUtils.rankNumFormat(String.valueOf(discoverDetailBean.viewingVolume)));

                //直播标题
                PublicUtils.setTextWithEmptyGone(bodyViewHolder.tv_live_title, discoverDetailBean.title);


                //私密与直播状态-1 直播
                if(discoverDetailBean.status ==1) {
                    bodyViewHolder.iv_play_status.setVisibility(View.GONE);
                    bodyViewHolder.live_state_layout.setVisibility(View.VISIBLE);
                    bodyViewHolder.iv_live_status.setImageResource(R.drawable.video_liveing);
                    // The cast relies on video_liveing being set on the line above; start() runs
                    // the animation again on every bind.
                    AnimationDrawable animationDrawable = (AnimationDrawable) bodyViewHolder.iv_live_status.getDrawable();
                    animationDrawable.start();
                    if("1".equals(discoverDetailBean.passwd) ){
                        bodyViewHolder.live_state_layout.setVisibility(View.GONE);
                        bodyViewHolder.iv_play_status.setVisibility(View.VISIBLE);
                        bodyViewHolder.iv_play_status.setText("私密");
                    }
                    //其他状态
                }else{
                    bodyViewHolder.iv_play_status.setVisibility(View.VISIBLE);
                    bodyViewHolder.live_state_layout.setVisibility(View.GONE);
                    bodyViewHolder.iv_play_status.setText("回放");
                    if("1".equals(discoverDetailBean.passwd) ){
                        bodyViewHolder.live_state_layout.setVisibility(View.GONE);
                        bodyViewHolder.iv_play_status.setVisibility(View.VISIBLE);
                        bodyViewHolder.iv_play_status.setText("私密");
                    }
                }
                // isStar 1 shows the iv_use_v mark and any other value hides it, which also clears
                // it on recycled holders.
                if(discoverDetailBean.isStar ==1){
                    bodyViewHolder.iv_use_v.setVisibility(View.VISIBLE);
                }else{
                    bodyViewHolder.iv_use_v.setVisibility(View.GONE);
                }
                break;

            case TYPE_HEADER_LAYOUT:
                ((HeaderViewHolder) viewHolder).mExpandTextview.setText(description);
                break;
            case TYPE_FOOT_LAYOUT:
                setBottomView((FootViewHolder)viewHolder);
                break;

        }


    }


    /**
     * Sizes a card as one of two columns. Odd positions get 5dp on the left and 3dp on the right,
     * even positions the reverse, so the 3dp sides meet in the middle. Card width and cover height
     * both equal (screen width - 16dp) / 2, giving a square cover; a 1080px screen at density 3
     * gives (1080 - 18 - 30) / 2 = 516px.
     */
    public void setLayoutParams(BodyViewHolder viewHolder, int position){
        RelativeLayout.LayoutParams videoLp = (RelativeLayout.LayoutParams) viewHolder.rl_small_item_video.getLayoutParams();
        RelativeLayout.LayoutParams bigPhotoLp = (RelativeLayout.LayoutParams) viewHolder.video_big_photo.getLayoutParams();
        RelativeLayout.LayoutParams bigShadowLay = (RelativeLayout.LayoutParams) viewHolder.shadow_view.getLayoutParams();

        //margin
        int marginTop = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 3);
        int marginLeft = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5);
        int marginRight = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5);

        // Position 1, the first card, is odd and takes the 5dp left margin.
        if (position % 2 != 0) {
            videoLp.leftMargin = marginLeft;
            videoLp.rightMargin = marginTop;
            bigShadowLay.leftMargin = marginLeft;
            bigShadowLay.rightMargin = marginTop;
        } else {
            videoLp.leftMargin = marginTop;
            videoLp.rightMargin = marginRight;
            bigShadowLay.leftMargin = marginTop;
            bigShadowLay.rightMargin = marginRight;
        }
        //rootView
        videoLp.width = (mScreenWidth - marginTop * 2 - marginLeft - marginRight) / 2;
        bigShadowLay.width = (mScreenWidth - marginTop * 2 - marginLeft - marginRight) / 2;
        bigPhotoLp.height = (mScreenWidth - marginTop * 2 - marginLeft - marginRight) / 2;


        viewHolder.rl_small_item_video.setLayoutParams(videoLp);
        viewHolder.video_big_photo.setLayoutParams(bigPhotoLp);
    }


    /**
     * Under a StaggeredGridLayoutManager the header and footer take the full row width while body
     * cards keep one column. With other layout managers the params are left untouched.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params != null && params instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (holder instanceof FootViewHolder||holder instanceof HeaderViewHolder) {
                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
                layoutParams.setFullSpan(true);
            }
        }
    }

    /**
     * Holds the card views, looked up once per inflated card. artist_topic is hidden here, and
     * nothing in this adapter shows it again.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private View smallItemView;
        private RelativeLayout rl_small_item_video;
        private RoundImageView video_big_photo;
        private View shadow_view;
        private TextView artist_topic;
        private TextView tv_nick_name;
        private TextView tv_watch_num;
        private TextView iv_play_status;
        private ImageView iv_use_v;
        private final TextView tv_live_title;
        private ImageView iv_live_status;
        private TextView topic_text;
        LinearLayout live_state_layout;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            smallItemView = itemView;
            rl_small_item_video = itemView.findViewById(R.id.rl_small_item_video);
            video_big_photo = itemView.findViewById(R.id.video_big_photo);
            tv_watch_num = itemView.findViewById(R.id.tv_watch_num);
            tv_nick_name = itemView.findViewById(R.id.tv_nick_name);
            tv_live_title = itemView.findViewById(R.id.tv_live_title);
            iv_play_status = itemView.findViewById(R.id.iv_play_status);
            iv_live_status = itemView.findViewById(R.id.iv_live_status);
            // The live animation container is looked up under the hot_live_layout id.
            live_state_layout = itemView.findViewById(R.id.hot_live_layout);

            artist_topic = itemView.findViewById(R.id.artist_topic);
            artist_topic.setVisibility(View.GONE);
            topic_text = itemView.findViewById(R.id.tv_live_topic);
            iv_use_v = itemView.findViewById(R.id.iv_use_v);
            shadow_view = itemView.findViewById(R.id.shadow_view);
        }

    }

    /**
     * Header holder. It underlines expand_layoutextview when the inflated layout contains that
     * view.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout mRlDiscoverRootLayout;
        private ExpandableTextView mExpandTextview;
        TextView expand_layoutextview;

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            mRlDiscoverRootLayout = itemView.findViewById(R.id.rl_discover_root_layout);
            mExpandTextview = itemView.findViewById(R.id.expand_text_view);
            expand_layoutextview = itemView.findViewById(R.id.expand_layoutextview);
            if (expand_layoutextview!= null) {
                expand_layoutextview.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
            }
        }
    }

}
