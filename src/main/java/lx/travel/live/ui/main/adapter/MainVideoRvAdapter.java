/*
 * Feeds a two-column staggered grid of small-video cards followed by one trailing footer row.
 * addList takes each page's entries from the model (getList when intoFlag is 133, getData
 * otherwise), replaces or extends the adapter's list, and then points the model's data at that
 * accumulated list. getItemCount and getItemViewType treat the last position as the footer, so
 * body positions map directly onto list indices. Tapping a card's image runs goSmallVideo, which
 * opens PlaySmallVideoActivity with the whole model and the tapped position. Tapping the name area
 * opens a user-info dialog, which is created on the first body bind and reused after that.
 */
package lx.travel.live.ui.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.main.view.DailogUnliveUserDetailInfo;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.view.StrokeTextView;

/**
 * 首页小视频adapter
 *
 */

public class MainVideoRvAdapter extends BaseRvAdapter {
    /**
     * View types returned by getItemViewType. Any position except the last is a body card.
     */
    private static final int TYPE_BODY_LAYOUT = 2;
    private static final int TYPE_FOOT_LAYOUT = 3;



    /**
     * Used to create the user dialog, to start the player for a result and to report analytics
     * events.
     */
    private Activity activity;
    private List<MainSmallVideoModel> list;
    private DailogUnliveUserDetailInfo mDailogUnliveUserDetailInfo;

    /**
     * Pixel width of one column: the screen width from the base adapter, less 40dp, halved. For
     * example, a 1080 px screen at density 3 gives (1080 - 120) / 2 = 480.
     */
    private int viewWidth;

    /**
     * Chooses which model field addList reads and which extras goSmallVideo adds. Every addList
     * call overwrites it.
     */
    private  int intoFlag;
    private long friendUserId;
    /**
     * The last non-empty model passed to addList, with its data replaced by the accumulated list.
     * goSmallVideo sends it whole to the player. It stays null until the first non-empty page
     * arrives.
     */
    MainVideoModel datas;

    public void setIntoFlag(int intoFlag){
        this.intoFlag = intoFlag;
    }


    public void setFriendUserId(long friendUserId){
        this.friendUserId = friendUserId;
    }

    public MainVideoRvAdapter(Activity activity) {
        this.activity = activity;
        list = new ArrayList<>();
        viewWidth = (mScreenWidth - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 40)) / 2;
        setMaxCount(4);
    }

    public void addList(MainVideoModel data, int currentPage, int intoFlag) {

        this.intoFlag=intoFlag;

        List<MainSmallVideoModel> fmvmlist = null;
        if(data != null){
                // Flag 133 reads entries from getList; every other flag reads them from getData.
                if(intoFlag == 133){
                    fmvmlist = data.getList();
                }else{
                    fmvmlist = data.getData();
                }
        }
        // A null model or an empty first page clears the list outright; an empty later page keeps
        // what is loaded. When cleared, the footer goes away too, because getItemCount returns 0.
        if (data == null || fmvmlist == null || fmvmlist.size() == 0) {
            if (currentPage == 1) {
                list.clear();
                notifyDataSetChanged();
            }
            return;
        }

        // An empty page never reaches this point, so datas keeps the last model that carried
        // entries.
        datas = data;

        // The first page replaces the list. The old rows are reported as removed before the new
        // rows are reported as inserted, so the notified ranges match the item count, footer
        // included, at each step.
        if (currentPage == 1) {
            int oldListLength = list.size();
            list.clear();
            // The old footer is removed along with the rows. For example, 10 loaded rows are
            // reported as 11 removed; an empty list had no rows and no footer, so 0 are removed.
            notifyItemRangeRemoved(0, oldListLength == 0 ? 0 : oldListLength + 1);
            if(intoFlag == 133){
                list.addAll(data.getList());
                // The footer comes back together with the new rows, so 12 entries are reported as
                // 13 inserted at 0.
                notifyItemRangeInserted(0,data.getList().size() + 1);
            }else{
                list.addAll(data.getData());
                notifyItemRangeInserted(0,data.getData().size() + 1);
            }
        } else {
            int oldSize = list.size();
            if(intoFlag == 133){
                list.addAll(data.getList());
            }else {
                list.addAll(data.getData());
            }
            // Appended rows go after the existing ones. The footer only needs inserting when the
            // list was empty before: oldSize 12 plus 12 new inserts 12 at index 12, while oldSize
            // 0 plus 12 new inserts 13 at index 0.
            notifyItemRangeInserted(oldSize, list.size() - oldSize + (oldSize == 0 ? 1 : 0));
        }
        // The model's data becomes the adapter's own list, even on the 133 path where the entries
        // came from getList. The player therefore gets every loaded card, and the indices match
        // adapter positions.
        datas.setData(list);

    }

    public List<MainSmallVideoModel> getList(){
        return list;
    }


    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. An empty list has no positions at all, because
        // getItemCount returns 0.
        if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        } else {
            return TYPE_BODY_LAYOUT;
        }
    }

    @Override
    public int getItemCount() {

        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            // One extra row holds the load-more footer.
            return list.size() + 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they change when rows move and do not identify content.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View itemView;
        // getItemViewType produces only these two types; any other value would leave the holder
        // null.
        switch (viewType) {
            case TYPE_BODY_LAYOUT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_video_item_layout, parent, false);
                viewHolder = new BodyViewHolder(itemView);
                break;
            case TYPE_FOOT_LAYOUT:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                viewHolder = new FootViewHolder(itemView);

                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final BodyViewHolder bodyViewHolder;
        switch (getItemViewType(position)) {
            case TYPE_BODY_LAYOUT:
                // Created once on the first body bind and shared by all cards' name-area clicks.
                if (mDailogUnliveUserDetailInfo == null) {
                    mDailogUnliveUserDetailInfo = new DailogUnliveUserDetailInfo(activity);
                }

                final MainSmallVideoModel videoVo = list.get(position);
                if (videoVo == null) {
                    return;
                }

                bodyViewHolder = (BodyViewHolder) holder;

                RelativeLayout.LayoutParams photoLayoutParam = (RelativeLayout.LayoutParams) bodyViewHolder.video_big_photo.getLayoutParams();
                // Card height is the column width times the picture's height/width ratio. For
                // example, 480 × 1280/720 ≈ 853.3, which the cast truncates to 853.
                double layoutRation = viewWidth * getRation(videoVo);
                photoLayoutParam.height = (int) layoutRation;

                // The top margin depends on the position, so it is set again on every bind for
                // recycled holders.
                setLayoutParams(bodyViewHolder, position);
                int[] defaultImgs = {
                        R.drawable.index_bgcolor_blue,
                        R.drawable.index_bgcolor_green,
                        R.drawable.index_bgcolor_ondine,
                        R.drawable.index_bgcolor_pink,
                        R.drawable.index_bgcolor_purple,
                        R.drawable.index_bgcolor_white,
                        R.drawable.index_bgcolor_yellow,
                };

                // Picks a random placeholder background from the drawable array for the image
                // while it loads.
                int defaultPos = ToolUtils.getRandomNumber(0, 7);

                // An empty cover URL is swapped for a fixed non-empty string before it goes to
                // setImageUrl with the placeholder.
                String url = StringUtil.isEmpty(videoVo.getMainPicUrl()) ? "333" : videoVo.getMainPicUrl();
                bodyViewHolder.video_big_photo.setImageUrl(url, defaultImgs[defaultPos]);

                if (videoVo.getUser() == null || StringUtil.isEmpty(videoVo.getUser().getNickname())) {
                    bodyViewHolder.tv_nick_name.setText("");
                } else {
                    bodyViewHolder.tv_nick_name.setText(videoVo.getUser().getNickname());
                }

                if (TextUtils.isEmpty(videoVo.getTitle())) {
                    bodyViewHolder.tv_live_title.setVisibility(View.GONE);
                } else {
                    bodyViewHolder.tv_live_title.setVisibility(View.VISIBLE);
                    bodyViewHolder.tv_live_title.setText(videoVo.getTitle());
                }

                String playCount;
                // A missing play count becomes "0"; every count then goes through rankNumFormat
                // for display.
                if (StringUtil.isEmpty(videoVo.getPlayCount())) {
                    playCount = "0";
                } else {
                    playCount = String.valueOf(videoVo.getPlayCount());
                }

                playCount = PublicUtils.rankNumFormat(playCount);
                bodyViewHolder.tv_watch_num.setText(playCount);

                // Clicking the cover area reports an analytics event and then opens the player at
                // this card.
                bodyViewHolder.video_top_layout.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        //进入小视频播放页

                        //umeng 视频回放
                        MobclickAgent.onEvent(activity,"C_home_videoplayback");

                        // The bind-time position also indexes datas' data, because no header row
                        // comes before the body rows.
                        goSmallVideo(position, bodyViewHolder.video_big_photo);
                    }
                });
                bodyViewHolder.tv_parent_layout.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        //显示用户信息弹窗
                        mDailogUnliveUserDetailInfo.showDialogUnLiveUserDetailInfo(String.valueOf(videoVo.getUserId()));
                    }
                });

                break;
            case TYPE_FOOT_LAYOUT:
                setBottomView((FootViewHolder) holder);
                break;
        }
    }

    private void goSmallVideo(int position, RoundImageView roundImageView) {
        // On MainActivity with flag 0, a click is dropped while isClicked reports false. This
        // check pairs with the lockClick call after the player starts.
        if (intoFlag == 0 && activity instanceof MainActivity) {
            boolean clickable = ((MainActivity) activity).isClicked();
            if (!clickable) {
                return;
            }
        }

        Intent intent = new Intent(activity, PlaySmallVideoActivity.class);
        // Flags 0, 3 and 4 pass their own value as smallflag, and 4 also passes friendUserId. Flag
        // 133 sets check instead; any other flag adds no smallflag.
        if(intoFlag == 0){
            intent.putExtra("smallflag", 0);//进页面标志
        }else if(intoFlag == 3){
            intent.putExtra("smallflag", 3);
        }else if(intoFlag == 4){
            intent.putExtra("smallflag", 4);
            intent.putExtra("friendUserId", friendUserId);
        }else if(intoFlag == 133){
            intent.putExtra("check", true);
        }

        intent.putExtra("smallvideodata", datas);
        intent.putExtra("smallvideoposition", position);
        intent.putExtra("isplayamin", true);
        // Request code 0 sends the player's result back to the hosting activity.
        activity.startActivityForResult(intent, 0);


        if (intoFlag == 0 && activity instanceof MainActivity) {
            //上锁,避免二次进入
            ((MainActivity) activity).lockClick();
        }
    }

    public void setLayoutParams(BodyViewHolder bodyViewHolder, int id) {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) bodyViewHolder.item_root.getLayoutParams();
        // Positions 0 and 1 fill the first row of the two columns and get a 5dp top margin; every
        // later card gets 20dp.
        if(id==0||id==1){
            param.topMargin = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5F);
        }else{
            param.topMargin = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 20F);
        }
        bodyViewHolder.item_root.setLayoutParams(param);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Footer and header holders span both columns; without this the footer would sit in a
        // single column like a card.
        if (null != layoutParams && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (holder instanceof FootViewHolder || (holder instanceof HeaderViewHolder)) {
                StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                params.setFullSpan(true);
            }
        }
    }

    /**
     * 获取宽高比例
     */
    private double getRation(MainSmallVideoModel videoVo) {
        double mainPicWidth = StringUtil.string2Double(String.valueOf(videoVo.getMainPicWidth()));
        double mainPicHeight = StringUtil.string2Double(String.valueOf(videoVo.getMainPicHeight()));
        // A missing or non-positive width or height falls back to ratio 1, a square card.
        // Otherwise the ratio is height/width: 720 × 1280 gives about 1.78.
        if (!(mainPicWidth > 0 && mainPicHeight > 0)) {
            return 1;
        }
        return mainPicHeight / mainPicWidth;
    }

    /**
     * Looks up each card's child views once, when the card layout is inflated, so binds do not
     * repeat findViewById.
     */
    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        private View videoItem;
        private RoundImageView video_big_photo;
        private SimpleImageView userPhoto;
        private RelativeLayout video_top_layout;
        private LinearLayout tv_parent_layout;
        private TextView tv_nick_name;
        private StrokeTextView tv_watch_num;
        private TextView tv_live_title;
        private TextView tv_live_topic;
        private RelativeLayout item_root;

        public BodyViewHolder(View itemView) {
            super(itemView);
            this.videoItem = itemView;

            video_big_photo = (RoundImageView) itemView.findViewById(R.id.video_big_photo);
            video_top_layout = (RelativeLayout) itemView.findViewById(R.id.video_top_layout);
            tv_parent_layout = (LinearLayout) itemView.findViewById(R.id.tv_parent_layout);
            userPhoto = (SimpleImageView) itemView.findViewById(R.id.video_user_photo);
            item_root = (RelativeLayout) itemView.findViewById(R.id.rl_video_item_root);
            tv_nick_name = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tv_watch_num = (StrokeTextView) itemView.findViewById(R.id.tv_watch_num);
            tv_live_title = (TextView) itemView.findViewById(R.id.tv_live_title);
            tv_live_topic = (TextView) itemView.findViewById(R.id.tv_live_topic);
        }
    }

    /**
     * A holder with no bound views; onViewAttachedToWindow gives it full span, as it does the
     * footer.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
