/*
 * Feeds a RecyclerView with a description header, one card per short video and a trailing
 * load-more footer, laid out as two columns. Pages arrive through addSmallVideoList: page 1 or an
 * empty page replaces the list, and later pages append with a ranged insert notification. Position
 * 0 is the header and the last position is the footer when cards exist; position p binds list
 * index p-1. Each cover's height follows the picture's aspect ratio scaled to viewWidth. A tap
 * goes to the registered IClickToDetailListener together with the model that holds the accumulated
 * list.
 */
package lx.travel.live.discover.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.discover.model.response.DiscoverDetaiModel;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.widgets.ExpandableTextView;

public class DiscoverDetailsSmallVideoAdapter extends BaseRvAdapter {
    private Activity mActivity;
    /**
     * Column width in pixels that drives cover heights. The constructor sets it to (screen - 40dp)
     * / 2, and setLayoutParams overwrites it when that runs.
     */
    private int viewWidth;
    /**
     * Receives card taps; while it is null, taps do nothing.
     */
    private IClickToDetailListener detailListener;

    /**
     * Last model passed to addSmallVideoList. After a non-empty page its data is pointed at the
     * adapter's accumulated list, and after a null model it is null.
     */
    private MainVideoModel smallVideo_datas;
    /**
     * Starts empty so getItemCount reports only the header before any page arrives.
     */
    private List<MainSmallVideoModel> list = new ArrayList<>();
    private DiscoverDetaiModel headerdata;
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
    private LiveSwitchWrap mLiveSwitchWrap;

    public DiscoverDetailsSmallVideoAdapter(Activity activity){
        mLiveSwitchWrap = new LiveSwitchWrap();
        mActivity  = activity;
        // On a 1080px screen at density 3 this is (1080 - 120) / 2 = 480px.
        viewWidth = (mScreenWidth - DeviceInfoUtil.dip2px(ThisApplication.getInstance(),40))/2;
    }
    
    public void setIClickToDetailListener(IClickToDetailListener iClickToDetailListener) {
        detailListener = iClickToDetailListener;
    }
    public void setDescription(String des){
        description = des;
    }
    public void addSmallVideoList(MainVideoModel mainVideoModel, int pageNum) {
        smallVideo_datas = mainVideoModel;
        // A null model, or a page with no data, clears every card whatever pageNum is, leaving
        // only the header row.
        if ((mainVideoModel == null || mainVideoModel.getData().size() == 0)){
            list.clear();
            notifyDataSetChanged();
            return;
        }
        // Page 1 replaces the content and redraws every row.
        if (pageNum == 1) {
            list.clear();
            list.addAll(mainVideoModel.getData());
            notifyDataSetChanged();
        }else{
            // With 4 cards shown and 3 new ones, the list grows to 7 and the insert starts at 7 -
            // 3 + 1 = 5 for 3 rows, so the new cards take positions 5 to 7 and the footer moves to
            // 8.
            list.addAll(mainVideoModel.getData());
            // The new cards follow the header and the cards already shown, before the footer.
            notifyItemRangeInserted(list.size() - mainVideoModel.getData().size() + 1, mainVideoModel.getData().size());
        }
        // Points the stored model at the adapter's own list, so the index position - 1 handed to
        // the listener matches the model's data.
        smallVideo_datas.setData(list);
    }

    public List<MainSmallVideoModel> getList (){
        return list;
    }


    @Override
    public int getItemViewType(int position) {
        // The header check runs first, so with no cards the single position 0 is the header;
        // otherwise the last position is the footer.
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
        // An empty list yields only the header row; otherwise two rows are added for the header
        // and the footer.
        if (list == null || list.isEmpty()) {
            return 1;
        } else {
            return list.size() + 2;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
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
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discover_small_video_item_layout, parent, false);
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
                final BodyViewHolder bodyViewHolder = (BodyViewHolder) viewHolder;
                // Shift by one because position 0 is the header.
                final MainSmallVideoModel  discoverDetailBean = list.get(position-1);
                if (discoverDetailBean == null) return;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bodyViewHolder.video_big_photo.getLayoutParams();
                // Height is viewWidth × height/width taken from getRation. A 720 x 1280 picture
                // with viewWidth 480 gives 480 × 1.777… ≈ 853px.
                layoutParams.height = (int) (viewWidth * getRation(discoverDetailBean));
                // A placeholder background is picked from these seven shades by index through
                // ToolUtils.getRandomNumber(0, 7). It shows behind the cover and may change on
                // every rebind.
                int [] colors ={Color.parseColor("#ac98ac"),Color.parseColor("#c7bcb2"),Color.parseColor("#93b29a"),Color.parseColor("#cce1c0"),Color.parseColor("#97a8c8"),Color.parseColor("#dccbd0"),Color.parseColor("#e7e0dc")};
                int randomNumber = ToolUtils.getRandomNumber(0, 7);
                ColorDrawable colorDrawable = new ColorDrawable(colors[randomNumber]);
                bodyViewHolder.video_big_photo.setBackgroundDrawable(colorDrawable);

                // The cover loads only for a non-empty URL; otherwise only the colored background
                // is set.
                if (!TextUtils.isEmpty(discoverDetailBean.getMainPicUrl())) {
                    bodyViewHolder.video_big_photo.setImageColorUrl(bodyViewHolder.video_big_photo, discoverDetailBean.getMainPicUrl(), 0);
                }
                // The avatar is set only when the item carries a user.
                if(discoverDetailBean.getUser()!=null){
                    bodyViewHolder.userPhoto.setImageUrl(discoverDetailBean.getUser().getPhoto(),0);
                }


                // 用户昵称
                if(discoverDetailBean.getUser()==null|| StringUtil.isEmpty(discoverDetailBean.getUser().getNickname())){
                    bodyViewHolder.tv_nick_name.setText("");
                }else{
                    bodyViewHolder.tv_nick_name.setText(discoverDetailBean.getUser().getNickname());
                }

                //是否显示标题
                if (!TextUtils.isEmpty(discoverDetailBean.getTitle())) {
                    bodyViewHolder.tv_live_title.setVisibility(View.VISIBLE);
                    bodyViewHolder.tv_live_title.setText(discoverDetailBean.getTitle());
                } else {
                    bodyViewHolder.tv_live_title.setVisibility(View.GONE);
                }

                // videoFollow 1 shows the play count, formatted by rankNumFormat, with the number
                // icon. Any other value shows the love count unformatted with the hot icon.
                int videoFollow = discoverDetailBean.getVideoFollow(); //视频是否是直播时有这个参数确定
                mLiveSwitchWrap.getLiveStats();

                if (videoFollow == 1) {
                    Drawable drawables = mActivity.getResources().getDrawable(R.drawable.video_list_number);
                    bodyViewHolder.tv_watch_num.setCompoundDrawablesWithIntrinsicBounds(drawables, null, null, null);
                    bodyViewHolder.tv_watch_num.setText(PublicUtils.rankNumFormat(discoverDetailBean.getPlayCount()));
                } else {
                    Drawable drawables = mActivity.getResources().getDrawable(R.drawable.video_hot);
                    bodyViewHolder.tv_watch_num.setCompoundDrawablesWithIntrinsicBounds(drawables, null, null, null);
                    bodyViewHolder.tv_watch_num.setText(discoverDetailBean.getLoveCount());
                }
                // A tap hands over the cover view, list index position - 1 and smallVideo_datas.
                // The position used is the one captured at bind time.
                bodyViewHolder.videoItem.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if (detailListener != null) {
                            detailListener.onItemClick(bodyViewHolder.video_big_photo, position - 1, smallVideo_datas);
                        }
                    }
                });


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
     * Two-column sizing with 15dp margins. Odd positions get 15dp on both sides, and even
     * positions get 0 on the left and 15dp on the right. Width is (screen - 60dp) / 2 and is also
     * stored in viewWidth, so later cover heights use it; a 1080px screen at density 3 gives (1080
     * - 180) / 2 = 450px.
     */
    public void setLayoutParams(BodyViewHolder viewHolder, int position){
        LinearLayout.LayoutParams videoLp = (LinearLayout.LayoutParams) viewHolder.item_root.getLayoutParams();

        //margin
        int marginTop = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 15);
        int marginLeft = DeviceInfoUtil.dip2px(ThisApplication.getInstance(),15);
        int marginRight = DeviceInfoUtil.dip2px(ThisApplication.getInstance(),15);

        if (position % 2 != 0) {
            videoLp.leftMargin = marginLeft;
            videoLp.rightMargin = marginTop;

        } else {
            videoLp.leftMargin = 0;
            videoLp.rightMargin = marginRight;

        }
        //rootView
        videoLp.width = (mScreenWidth - marginTop * 2 - marginLeft - marginRight) / 2;
        viewWidth = (mScreenWidth - marginTop * 2 - marginLeft - marginRight) / 2;
        viewHolder.item_root.setLayoutParams(videoLp);
    }

    /**
     * Returns the cover's height/width from the main picture size, read back through a string
     * conversion. It falls back to 1.0, a square cover, when either parsed side is not positive.
     */
    private double getRation(MainSmallVideoModel userVideo) {
        double width = StringUtil.string2Double(String.valueOf(userVideo.getMainPicWidth()));
        double height = StringUtil.string2Double(String.valueOf(userVideo.getMainPicHeight()));

        if (width > 0 && height > 0) {
            return height / width;
        }

        return 1.0;
    }


    /**
     * Under a StaggeredGridLayoutManager the header and footer span both columns while video cards
     * keep one column.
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
     * Card holder. videoItem is the whole card and serves as the click target.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private View videoItem;
        private RoundImageView video_big_photo;
        private SimpleImageView userPhoto;
        private LinearLayout item_root;
        private TextView tv_nick_name;
        private TextView tv_watch_num;
        private final TextView tv_live_title;

        public BodyViewHolder(@NonNull View itemView) {
            super(itemView);
            videoItem = itemView;
            video_big_photo = itemView.findViewById(R.id.video_big_photo);
            userPhoto = itemView.findViewById(R.id.video_user_photo);
            item_root = itemView.findViewById(R.id.rl_video_item_root);
            tv_nick_name = itemView.findViewById(R.id.tv_nick_name);
            tv_watch_num = itemView.findViewById(R.id.tv_watch_num);
            tv_live_title = itemView.findViewById(R.id.tv_live_title);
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
    /**
     * Callback for card taps. It receives the cover view, the list index of the tapped card, and
     * the model whose data is the accumulated list.
     */
    public interface IClickToDetailListener{
        void onItemClick(RoundImageView v, int position, MainVideoModel smallVideo_datas);
    }
}
