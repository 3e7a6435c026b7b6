/*
 * Feeds a RecyclerView laid out as a staggered grid with three kinds of rows: a header of followed
 * users, a body of video cards, and a load-more footer. Adapter position 0 is the header, the last
 * position is the footer, and each position between maps to videoList index position − 1; when
 * videoList is empty, a single full-width placeholder sits at position 1 instead. videoType picks
 * the body style: square recommendation cards with a follow button, or small-video cards sized to
 * the picture's aspect ratio that open the player when tapped. Callers fill the header through
 * setFocusList/addList and the body through setRecommendList or addSmallVideoList, and a
 * small-video tap hands the player the model last stored by addSmallVideoList.
 */
package lx.travel.live.ui.main.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.mine.model.response.FocusActionVo;
import lx.travel.live.model.focus.FocusVideoModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.focus.FocusPersonWrap;
import lx.travel.live.pubUse.focus.WrapParams;
import lx.travel.live.switchs.LiveSwitchWrap;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.ui.smallvideo.PlaySmallVideoActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.view.StrokeTextView;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.WrapGridLayoutManager;

/**
 * Description:关注界面适配器
 */
public class FocusVideoRvAdapter extends BaseRvAdapter {
    public boolean isAddRecommend=false;
    public int isLiveListNull;
    private Activity mActivity;
    /**
     * Header data; whether it is empty decides between the two header layouts at position 0, and
     * the list is handed to a new FocusTopVideoRvAdapter on each header bind.
     */
    private List<FocusVideoModel.FocusVideoBean> mFocuslist = new ArrayList<>();
    /**
     * Body data; the card at adapter position p reads index p − 1 because the header occupies
     * position 0.
     */
    private List<MainSmallVideoModel> videoList = new ArrayList<>();
    private FocusPersonWrap focusPersonWrap;
    private int currentPage;
    /**
     * 1 shows only the no-live text in the empty header and 0 shows only the empty-focus block;
     * any other value leaves both views as they were.
     */
    private int isContactUser;
    protected int screenWidth;
    /**
     * Card width in pixels for small-video cards, multiplied by the picture's height/width ratio
     * to get each card's height.
     */
    private int viewWidth;
    /**
     * 0 selects recommendation cards and the "你可能会喜欢" header title; any other value selects
     * small-video cards and "最新短视频".
     */
    private int videoType;
    /**
     * Last model passed to addSmallVideoList, with its data reset to the accumulated videoList;
     * goSmallVideo sends it to the player, so it stays null until addSmallVideoList is called.
     */
    private MainVideoModel smallVideo_datas;
    /**
     * When its live state is on, both empty-header views are hidden and the list header's text
     * becomes "正在直播".
     */
    private LiveSwitchWrap mLiveSwithWrap = new LiveSwitchWrap();

    // 内容区域布局
    public static final int TYPE_HEADER_EMPTY_LAYOUT = 1;
    /**
     * View types by position: 1 or 2 at position 0, 3, 4 or 5 for the middle rows, and 6 for the
     * last row.
     */
    public static final int TYPE_HEADER_LIST_LAYOUT = 2;
    public static final int TYPE_BODY_RECOMMEND_LAYOUT = 3;
    public static final int TYPE_BODY_SMALLVIDEO_LAYOUT = 4;
    public static final int TYPE_BODY_EMPTY_LAYOUT = 5;
    public static final int TYPE_FOOT_LAYOUT = 6;

    /**
     * The activity is kept for inflating nested adapters, starting screens, analytics and dialogs,
     * and for the MainActivity cast in the empty header.
     */
    public FocusVideoRvAdapter(Activity activity) {
        this.mActivity = activity;
        screenWidth = DeviceInfoUtil.getScreenWidth(mActivity);
        // Card width for the small-video grid: half of what is left after 14dp of margins.
        // Example: 1080 px wide at density 3 gives (1080 - 42) / 2 = 519 px.
        viewWidth = (mScreenWidth - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 2) * 2 - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5) * 2) / 2;
    }

    /**
     * Replaces the header list and redraws every row; focuslist must be non-null because
     * ArrayList.addAll throws on null.
     */
    public void setFocusList(List<FocusVideoModel.FocusVideoBean> focuslist) {
        if (mFocuslist != null) {
            mFocuslist.clear();
            mFocuslist.addAll(focuslist);
            notifyDataSetChanged();
        }
    }

    /**
     * 添加推荐列表数据
     * @param list
     */
    public void setRecommendList(List<MainSmallVideoModel> list) {
        // A null list leaves the current body unchanged; smallVideo_datas is not touched here.
        if(list != null && list != null){
            videoList.clear();
            videoList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 设置视频类型
     *
     * @param videoType
     */
    public void setVideoType(int videoType) {
        // Sends no notify, so the new type only shows once the rows are rebound.
        this.videoType = videoType;
    }


    /**
     * Appends to the header list and redraws every row, since the whole header is a single adapter
     * position.
     */
    public void addList(List<FocusVideoModel.FocusVideoBean> focuslist) {
        if (mFocuslist != null) {
            mFocuslist.addAll(focuslist);
            notifyDataSetChanged();
        }
    }

    /**
     * 是否进入的其他用户，对等关注（1：是，0：否）
     *
     * @param isContactUser
     */
    public void setIsContactUser(int isContactUser) {
        this.isContactUser = isContactUser;
    }

    /**
     * 添加小视频数据 ,更多
     */
    public void addSmallVideoList(MainVideoModel smallVideo_data, int refreshType) {
        // The model is stored even when it is null or empty, which sets what goSmallVideo will
        // send later.
        this.smallVideo_datas = smallVideo_data;
        // Null or empty data clears the body, and the full refresh brings back the single
        // placeholder row at position 1.
        if (smallVideo_data == null || smallVideo_data.getData().size() == 0) {
            videoList.clear();
            notifyDataSetChanged();
        } else {
            if (refreshType == 1) {
                int beforesize = videoList.size ();
                videoList.clear ();
                // At least one row is removed because an empty list still shows the placeholder at
                // position 1; for example, 0 old items removes 1 row and 8 old items removes 8.
                notifyItemRangeRemoved ( 1, Math.max ( beforesize, 1 ) );
                videoList.addAll ( smallVideo_data.getData () );
                // New cards start at position 1, directly after the header.
                notifyItemRangeInserted ( 1,smallVideo_data.getData().size() );
            } else {
                videoList.addAll(smallVideo_data.getData());
                // The start is the old size plus one; for example, 10 old cards plus 6 new ones
                // gives size 16 and inserts positions 11–16, which pushes the footer to 17.
                notifyItemRangeInserted(videoList.size() - smallVideo_data.getData().size() + 1, smallVideo_data.getData().size());
            }
            // Puts the accumulated list back into the stored model, so the player sees every
            // loaded card and not just the last page.
            smallVideo_datas.setData ( videoList );
        }
    }

    public List<MainSmallVideoModel> getList() {
        return videoList;
    }

    @Override
    public int getItemViewType(int position) {
        // Header and footer are checked before the body, so they keep positions 0 and last even
        // when the body is empty.
        if (position == 0) {
            return mFocuslist.size() == 0 ? TYPE_HEADER_EMPTY_LAYOUT : TYPE_HEADER_LIST_LAYOUT;
        } else if (position == getItemCount() - 1){
            return TYPE_FOOT_LAYOUT;
        }else if (videoList.size() ==0){
            return TYPE_BODY_EMPTY_LAYOUT;
        } else if (videoType == 0) {
            return TYPE_BODY_RECOMMEND_LAYOUT;
        }else{
            return TYPE_BODY_SMALLVIDEO_LAYOUT;
        }
    }

    @Override
    public int getItemCount() {
        // An empty body still gives 3 rows (header, placeholder, footer); 5 videos give 7.
        return videoList == null || videoList.isEmpty() ? 3 : videoList.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unknown view type returns null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_EMPTY_LAYOUT:
                View emptyHeadView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty_focus, parent, false);
                holder = new HeaderViewHolder(emptyHeadView);
                break;
            case TYPE_HEADER_LIST_LAYOUT:
                View listHeaderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.focus_top_list_layout, parent, false);
                holder = new HeaderListViewHolder(listHeaderView);
                break;
            case TYPE_FOOT_LAYOUT:
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(footView);
                break;
            // 推荐列表数据
            case TYPE_BODY_RECOMMEND_LAYOUT:
                View item_top_Video = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_focus_recommend, parent, false);
                holder = new RecommendViewHolder(item_top_Video);
                break;
            case TYPE_BODY_SMALLVIDEO_LAYOUT:
                View item_Video = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_focus_smallvideo_item, parent, false);
                holder = new BodyViewHolder(item_Video);
                break;
            case TYPE_BODY_EMPTY_LAYOUT:
                View emptyBodyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.focus_bottom_empty_layout, parent, false);
                // The empty body reuses BodyViewHolder with a different layout; its bind only
                // reads itemView's layout params.
                holder = new BodyViewHolder(emptyBodyView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The type is recomputed from the current data, so it must match the type the holder was
        // created for.
        final int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER_EMPTY_LAYOUT:
                final HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                // Requires a StaggeredGridLayoutManager, because the cast fails otherwise; full
                // span makes the header cover both columns.
                StaggeredGridLayoutManager.LayoutParams queParams = (StaggeredGridLayoutManager.LayoutParams) headerHolder.itemView.getLayoutParams();
                queParams.setFullSpan(true);
                if (isContactUser == 1) {
                    headerHolder.ll_focus_empty.setVisibility(View.GONE);
                    headerHolder.tv_no_living_focus_empty.setVisibility(View.VISIBLE);
                } else if (isContactUser == 0) {
                    headerHolder.ll_focus_empty.setVisibility(View.VISIBLE);
                    headerHolder.tv_no_living_focus_empty.setVisibility(View.GONE);
                }

                // Picks the section title under the header to match the body style chosen by
                // videoType.
                if (videoType == 0) {
                    //点播空页面
                    headerHolder.follow_like.setImageResource(R.drawable.follow_like);
                    headerHolder.follow_text.setText("你可能会喜欢");
                } else {
                    //点播关注空页面
                    headerHolder.follow_like.setImageResource(R.drawable.focus_video_icon);
                    headerHolder.follow_text.setText("最新短视频");
                }
                //共同的空页面
                headerHolder.tv_empty_gohot.setOnClickListener(new OnClickLimitListener() {
                    // The host activity must be a MainActivity, because this click casts mActivity
                    // to it to switch to the hot tab.
                    @Override
                    public void onClickLimit(View v) {
                        ((MainActivity) mActivity).selectHotItem();
                    }
                });
                // Runs after the isContactUser branch, so an active live switch hides both empty
                // views whatever isContactUser is.
                if (mLiveSwithWrap.getLiveStats()) {
                    headerHolder.ll_focus_empty.setVisibility(View.GONE);
                    headerHolder.tv_no_living_focus_empty.setVisibility(View.GONE);
                }
                break;
            case TYPE_HEADER_LIST_LAYOUT:
                final HeaderListViewHolder listHolder = (HeaderListViewHolder) holder;
                StaggeredGridLayoutManager.LayoutParams listParams = (StaggeredGridLayoutManager.LayoutParams) listHolder.itemView.getLayoutParams();
                listParams.setFullSpan(true);
                // A fresh nested adapter is created on every bind, so header changes show once
                // notifyDataSetChanged rebinds position 0.
                FocusTopVideoRvAdapter adapter = new FocusTopVideoRvAdapter(mActivity, mFocuslist);
                listHolder.focus_list.setAdapter(adapter);
                // One span with horizontal orientation lays the followed users out in a single
                // scrolling row.
                WrapGridLayoutManager linearLayoutManager = new WrapGridLayoutManager(mActivity,1);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                listHolder.focus_list.setLayoutManager(linearLayoutManager);
                adapter.notifyDataSetChanged();
                if (videoType == 0) {
                    listHolder.follow_like.setImageResource(R.drawable.follow_like);
                    listHolder.follow_text.setText("你可能会喜欢");
                } else {
                    //点播关注有数据页面
                    listHolder.follow_like.setImageResource(R.drawable.focus_video_icon);
                    listHolder.follow_text.setText("最新短视频");
                }
                break;
            case TYPE_BODY_RECOMMEND_LAYOUT:
                // Skips the bind when there is no body data, for example if the type was worked
                // out before the list was cleared.
                if (position < 0 || videoList == null || videoList.size() == 0) return;
                final RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
                final MainSmallVideoModel recommendVo = videoList.get(position - 1);
                // Margins and sizes depend on whether the position is odd or even, so they are
                // reset on every bind.
                setLayoutParams(recommendViewHolder, position);
                if (recommendVo != null) {
                    //主播文字
                    PublicUtils.setTextWithEmptyInvisable(recommendViewHolder.tv_nick_name, recommendVo.getNickname());
                    //直播标题
                    PublicUtils.setTextWithEmptyInvisable(recommendViewHolder.tv_live_title, recommendVo.getTitle());
                    PublicUtils.setUserV(recommendViewHolder.iv_use_v, String.valueOf(recommendVo.getStar()));
                    int[] colors = {R.drawable.index_bgcolor_blue, R.drawable.index_bgcolor_green
                            , R.drawable.index_bgcolor_ondine, R.drawable.index_bgcolor_pink, R.drawable.index_bgcolor_purple
                            , R.drawable.index_bgcolor_white, R.drawable.index_bgcolor_yellow};
                    // Picks one of the seven background drawables at random as a placeholder
                    // behind the image.
                    int num = ToolUtils.getRandomNumber(0, 7);
                    String vcode = "333";
                    // An empty URL is replaced by a fixed string, so the image view always gets a
                    // non-empty value.
                    if (!StringUtil.isEmpty(recommendVo.getUrl())) {
                        vcode = recommendVo.getUrl();
                    }
                    recommendViewHolder.video_big_photo.setImageUrl(vcode, colors[num]);
                    recommendViewHolder.tv_watch_num.setText(PublicUtils.rankNumFormat(String.valueOf(recommendVo.getOpt4())));

                    // 1 shows the animated live badge and 2 shows the "回放" label; other values
                    // leave both views as an earlier bind of this recycled holder set them.
                    if (1 == recommendVo.getVideotype()) {
                        //直播
                        recommendViewHolder.iv_play_status.setVisibility(View.GONE);
                        recommendViewHolder.live_state_layout.setVisibility(View.VISIBLE);
                        recommendViewHolder.iv_live_status.setImageResource(R.drawable.video_liveing);
                        // The video_liveing drawable must be an AnimationDrawable for this cast,
                        // and it is started on every bind of a live card.
                        AnimationDrawable mLiveAnimation = (AnimationDrawable) recommendViewHolder.iv_live_status.getDrawable();
                        mLiveAnimation.start();
                    } else if (2 == recommendVo.getVideotype()) {
                        //回放
                        recommendViewHolder.iv_play_status.setVisibility(View.VISIBLE);
                        recommendViewHolder.live_state_layout.setVisibility(View.GONE);
                        recommendViewHolder.iv_play_status.setText("回放");
                    }

                    // Builds a VideoVo from the card's fields as strings and opens the watch
                    // screen with it.
                    recommendViewHolder.rl_small_item_video.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            String videoBean_videoType = String.valueOf(recommendVo.getVideotype());
                            if (!StringUtil.isEmpty(videoBean_videoType)) {
                                if (videoBean_videoType.equals("1")) {
                                    MobclickAgent.onEvent(mActivity, "C_follow_recfollow");
                                } else if (videoBean_videoType.equals("2")) {
                                    MobclickAgent.onEvent(mActivity, "C_follow_recfollow");
                                }
                            }
                            VideoVo videoBean = new VideoVo();
                            videoBean.setId(String.valueOf(recommendVo.getId()));
                            videoBean.setUserid(String.valueOf(recommendVo.getUserid()));
                            videoBean.setUrl(String.valueOf(recommendVo.getUrl()));
                            videoBean.setVideotype(String.valueOf(recommendVo.getVideotype()));
                            // Replay URL and display mode are copied only when a replay URL
                            // exists.
                            if (!StringUtil.isEmpty(recommendVo.getReplayurl())) {
                                videoBean.setReplayurl(recommendVo.getReplayurl());
                                videoBean.setDisway(recommendVo.getDisway());
                            }

                            IntentUtils.toWatchVideo(mActivity, videoBean);
                        }
                    });

                    // Draws the button from the contact code as it was when the card was bound.
                    updateFocusState(recommendViewHolder.tv_recommend_focus, String.valueOf(recommendVo.getContact()));
                    recommendViewHolder.tv_recommend_focus.setOnClickListener(new OnClickLimitListener() {
                        @Override
                        public void onClickLimit(View v) {
                            // Uses the bind-time position, which is valid only while it does not
                            // exceed the list size, since body positions run from 1 to size.
                            if (position <= videoList.size()) {
                        /* "1"、"2"：已关注  "0"：未关注 */
                                if ("1".equals(recommendVo.getContact()) || "2".equals(recommendVo.getContact())) {
                                    if (!mActivity.isFinishing()) {
                                        MobclickAgent.onEvent(mActivity, "C_follow_recfollow");
                                    }
                                    // Unfollowing asks first; the follow action runs only from the
                                    // dialog's right button.
                                    DialogCustom.showAlignCenterDoubleDialog(mActivity, "确定取消对“" + recommendVo.getNickname() + "”的关注吗？",
                                            mActivity.getResources().getString(R.string.dialog_text_ok),
                                            mActivity.getResources().getString(R.string.dialog_text_no),
                                            new DialogCustom.CustomDialogDouble() {
                                                @Override
                                                public void rightButtonClicked() {
                                                    // The callback writes the server's new contact code
                                                    // back into the model and redraws the button, so a
                                                    // rebind shows the same state.
                                                    if (position <= videoList.size()) {
                                                        focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                                            @Override
                                                            public void focusPersonCallback(int focusStatus, FocusActionVo focusActionVo) {
                                                                recommendVo.setContact(focusActionVo.getContact());
                                                                updateFocusState(recommendViewHolder.tv_recommend_focus, focusActionVo.getContact());
                                                            }
                                                        });
                                                    }// 1 关注；0 取消
                                                    // Flag 0 unfollows this user; the list position goes
                                                    // along in WrapParams.
                                                    focusPersonWrap.focusAction(new WrapParams(String.valueOf(recommendVo.getUserid()), position, 0), mActivity);
                                                }

                                                @Override
                                                public void leftButtonClicked() {

                                                }
                                            });
                                } else if ("0".equals(recommendVo.getContact())) {
                                    focusPersonWrap = new FocusPersonWrap(mActivity, new FocusPersonWrap.FocusPersonInterface() {
                                        @Override
                                        public void focusPersonCallback(int focusStatus, FocusActionVo focusActionVo) {
                                            recommendVo.setContact(focusActionVo.getContact());
                                            updateFocusState(recommendViewHolder.tv_recommend_focus, focusActionVo.getContact());
                                        }
                                    });
                                    // A "0" contact follows at once with flag 1, without a dialog;
                                    // contact codes other than "0", "1" and "2" do nothing.
                                    focusPersonWrap.focusAction(new WrapParams(String.valueOf(recommendVo.getUserid()), position, 1), mActivity);
                                }
                            }
                        }
                    });
                }
                break;
            case TYPE_BODY_SMALLVIDEO_LAYOUT:
                // Same guard as for recommendation cards; a null item also ends the bind early.
                if (position < 0 || videoList == null || videoList.size() == 0) return;
                final MainSmallVideoModel focusVideoBean = videoList.get(position - 1);
                if (focusVideoBean == null) {
                    return;
                }
                final BodyViewHolder bodyHolder = (BodyViewHolder) holder;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bodyHolder.video_big_photo.getLayoutParams();
                LinearLayout.LayoutParams topLayoutParams = (LinearLayout.LayoutParams) bodyHolder.top_layout.getLayoutParams();
                // Height is width times height/width; for example, a 720×1280 picture on a 519 px
                // card gives 519 × 1.777… ≈ 922 px.
                params.height = (int) (viewWidth * getRation(focusVideoBean));
                topLayoutParams.height = (int) (viewWidth * getRation(focusVideoBean));
                bodyHolder.top_layout.setLayoutParams(topLayoutParams);

                // Sets side margins and card width after the image height is sized.
                setSmallVideoLayoutParams(bodyHolder, position);
                int[] colors = {R.drawable.index_bgcolor_blue, R.drawable.index_bgcolor_green
                        , R.drawable.index_bgcolor_ondine, R.drawable.index_bgcolor_pink, R.drawable.index_bgcolor_purple
                        , R.drawable.index_bgcolor_white, R.drawable.index_bgcolor_yellow};
                int num = ToolUtils.getRandomNumber(0, 7);
                String vcode = "333";
                if (!StringUtil.isEmpty(focusVideoBean.getMainPicUrl())) {
                    vcode = focusVideoBean.getMainPicUrl();
                }

                // Same random-background placeholder and fixed-string fallback as the
                // recommendation card.
                bodyHolder.video_big_photo.setImageUrl(vcode, colors[num]);
                if (focusVideoBean.getUser() == null || StringUtil.isEmpty(focusVideoBean.getUser().getNickname())) {
                    bodyHolder.tv_nick_name.setText("");
                } else {
                    bodyHolder.tv_nick_name.setText(focusVideoBean.getUser().getNickname());
                }
                if (!TextUtils.isEmpty(focusVideoBean.getTitle())) {
                    bodyHolder.tv_live_title.setVisibility(View.VISIBLE);
                    bodyHolder.tv_live_title.setText(focusVideoBean.getTitle());
                } else {
                    bodyHolder.tv_live_title.setVisibility(View.GONE);
                }
                String videoSum;
                // A missing play count is shown as "0" rather than left blank.
                if (StringUtil.isEmpty(focusVideoBean.getPlayCount())) {
                    videoSum = "0";
                } else {
                    videoSum = String.valueOf(focusVideoBean.getPlayCount());
                }
                bodyHolder.tv_watch_num.setText(PublicUtils.rankNumFormat(videoSum));

                bodyHolder.videoItem.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        MobclickAgent.onEvent(mActivity, "C_home_videoplayback");
                        // Passes the list index, position − 1, as the player's start position.
                        goSmallVideo(position - 1, bodyHolder.video_big_photo);
                    }
                });
                break;
            case TYPE_BODY_EMPTY_LAYOUT:
                // The placeholder covers both columns so it sits alone between header and footer.
                StaggeredGridLayoutManager.LayoutParams params_empty = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params_empty.setFullSpan(true);
                break;
            case TYPE_FOOT_LAYOUT:
                FootViewHolder footHolder = (FootViewHolder) holder;
                // Footer content is set by setBottomView before the row is made full width.
                setBottomView ( footHolder );
                StaggeredGridLayoutManager.LayoutParams params_foot = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                params_foot.setFullSpan(true);
                break;
            default:
                break;
        }
    }

    /**
     * Returns height/width of the card's main picture, and 1 (a square card) when either dimension
     * is zero, negative or missing.
     */
    private double getRation(MainSmallVideoModel video) {
        double mainPicWidth = StringUtil.string2Double(String.valueOf(video.getMainPicWidth()));
        double mainPicHeight = StringUtil.string2Double(String.valueOf(video.getMainPicHeight()));
        double ration = 1;
        if (mainPicWidth > 0 && mainPicHeight > 0) {
            ration = mainPicHeight / mainPicWidth;
        } else {
            ration = 1;
        }
        return ration;
    }

    /**
     * Sends the whole model and a start index, so the player can page through every loaded card;
     * the activity is started for a result with request code 0.
     */
    private void goSmallVideo(int position, RoundImageView photo) {
        Intent intent = new Intent(mActivity, PlaySmallVideoActivity.class);
        intent.putExtra("smallvideodata", smallVideo_datas);
        intent.putExtra("smallvideoposition", position);
        intent.putExtra("smallflag", 7);
        intent.putExtra("isplayamin", true);
        mActivity.startActivityForResult(intent, 0);
    }

    /**
     * Odd positions get 5dp on the left and 2dp on the right, and even positions the reverse.
     */
    public void setSmallVideoLayoutParams(final BodyViewHolder bodyHolder, int position) {
        LinearLayout.LayoutParams rootParams = (LinearLayout.LayoutParams) bodyHolder.item_root.getLayoutParams();

        int right = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 2);
        int left = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5);
        int rightmargin = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5);

        if (position % 2 != 0) {
            rootParams.leftMargin = left;
            rootParams.rightMargin = right;
        } else {
            rootParams.leftMargin = right;
            rootParams.rightMargin = rightmargin;
        }
        // Width is the screen minus 14dp of margins, halved; at 1080 px and density 3 that is
        // (1080 − 12 − 30) / 2 = 519 px, which matches viewWidth.
        rootParams.width = (mScreenWidth - right * 2 - left - rightmargin) / 2;
        bodyHolder.item_root.setLayoutParams(rootParams);
    }


    /**
     * Lays out a recommendation card as a square tile with 15dp on the outer side and 5dp on the
     * inner side, alternating by position parity.
     */
    public void setLayoutParams(final RecommendViewHolder recommendViewHolder, int position) {
        RelativeLayout.LayoutParams smallItemParams = (RelativeLayout.LayoutParams) recommendViewHolder.rl_small_item_video.getLayoutParams();
        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) recommendViewHolder.video_big_photo.getLayoutParams();
        RelativeLayout.LayoutParams shadowParams = (RelativeLayout.LayoutParams) recommendViewHolder.shadow_view.getLayoutParams();

        int right = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 5);
        int left = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 15);
        int rightmargin = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 15);

        if (position % 2 != 0) {
            smallItemParams.leftMargin = left;
            smallItemParams.rightMargin = right;
            shadowParams.leftMargin = left;
            shadowParams.rightMargin = right;

        } else {
            smallItemParams.leftMargin = right;
            smallItemParams.rightMargin = rightmargin;
            shadowParams.leftMargin = right;
            shadowParams.rightMargin = rightmargin;
        }

        // At 1080 px and density 3: (1080 − 10 − 30 − 30... ) is worked as 1080 − 2×15 − 45 − 45 =
        // 960, halved to 480 px for width.
        smallItemParams.width = (mScreenWidth - right * 2 - left - rightmargin) / 2;
        shadowParams.width = (mScreenWidth - right * 2 - left - rightmargin) / 2;
        // The photo height equals the card width, so every recommendation image is square.
        photoParams.height = (mScreenWidth - right * 2 - left - rightmargin) / 2;
        recommendViewHolder.rl_small_item_video.setLayoutParams(smallItemParams);
        recommendViewHolder.video_big_photo.setLayoutParams(photoParams);
    }

    /**
     * 更新关注状态显示
     */
    private void updateFocusState(TextView tv_recommend_focus, String contact) {
        // A null view is ignored; otherwise the button is always made visible before it is styled.
        if (tv_recommend_focus != null) {
            tv_recommend_focus.setVisibility(View.VISIBLE);
        /* "1"、"2"：已关注  其他：未关注 */
            if ("1".equals(contact) || "2".equals(contact)) {
                // "1" and "2" give a grey "已关注" look; every other code, null included, gives the
                // red "+ 关注" look.
                tv_recommend_focus.setBackgroundResource ( R.drawable.shape_r12_999999 );
                tv_recommend_focus.setText("已关注");
                tv_recommend_focus.setTextColor(Color.parseColor("#999999"));
            } else {
                tv_recommend_focus.setBackgroundResource ( R.drawable.shape_r15_f45f5f );
                tv_recommend_focus.setText("+ 关注");
                tv_recommend_focus.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    // 无关注时的头部
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the empty-header layout; ll_focus_empty and tv_no_living_focus_empty are
         * toggled by isContactUser and the live switch.
         */
        private final LinearLayout ll_empty_focus;
        private final TextView tv_empty_gohot;
        private final LinearLayout ll_focus_empty;
        private final ImageView follow_like;
        private final TextView follow_text;
        private final TextView tv_no_living_focus_empty;

        public HeaderViewHolder(View view) {
            super(view);
            ll_empty_focus = (LinearLayout) view.findViewById(R.id.ll_empty_focus);
            tv_empty_gohot = (TextView) view.findViewById(R.id.tv_empty_gohot);
            ll_focus_empty = (LinearLayout) view.findViewById(R.id.ll_focus_empty);
            follow_like = (ImageView) view.findViewById(R.id.iv_follow_like);
            follow_text = (TextView) view.findViewById(R.id.follow_text);
            tv_no_living_focus_empty = (TextView) view.findViewById(R.id.tv_no_living_focus_empty);
        }
    }

    // 关注列表头部
    public class HeaderListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Horizontal list of followed users plus the section title and icon.
         */
        private final RecyclerView focus_list;
        private final ImageView follow_like;
        private final TextView follow_text;
        private final TextView content_text;

        public HeaderListViewHolder(View view) {
            super(view);
            focus_list = (RecyclerView) view.findViewById(R.id.recycle_view_focus);
            follow_like = (ImageView) view.findViewById(R.id.iv_follow_like);
            follow_text = (TextView) view.findViewById(R.id.follow_text);
            content_text = (TextView) view.findViewById(R.id.tv_new_content);
            // Checked only when the holder is created, so a later change of the live switch shows
            // only in newly created headers.
            if (mLiveSwithWrap.getLiveStats()) {
                content_text.setText("正在直播");
            }
        }
    }

    // 新增推荐item
    private class RecommendViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of a recommendation card; shadow_view's margins are kept in step with the card's.
         */
        private LinearLayout rl_small_item_video;
        private ImageView iv_live_status;// 直播标志
        private RoundImageView video_big_photo;
        private TextView tv_live_title;
        private TextView topic_text;
        private TextView tv_watch_num;
        private TextView tv_nick_name;
        private ImageView iv_use_v;// V标
        LinearLayout live_state_layout;
        private TextView iv_play_status;// 播放状态
        View shadow_view;
        private TextView tv_recommend_focus;

        public RecommendViewHolder(View rootView) {
            super(rootView);
            rl_small_item_video = (LinearLayout) rootView.findViewById(R.id.recommend_item_video);
            iv_live_status = (ImageView) rootView.findViewById(R.id.recommend_live_status);
            video_big_photo = (RoundImageView) rootView.findViewById(R.id.recommend_video_photo);
            tv_live_title = (TextView) rootView.findViewById(R.id.recommend_live_title);
            topic_text = (TextView) rootView.findViewById(R.id.recommend_live_topic);
            tv_watch_num = (TextView) rootView.findViewById ( R.id.recommend_watch_num );
            tv_nick_name = (TextView) rootView.findViewById(R.id.recommend_nick_name);
            iv_use_v = (ImageView) rootView.findViewById(R.id.recommend_use_v);
            live_state_layout = (LinearLayout) rootView.findViewById(R.id.recommend_live_layout);
            iv_play_status = (TextView) rootView.findViewById(R.id.recommend_play_status);
            shadow_view = rootView.findViewById(R.id.recommend_shadow_view);
            tv_recommend_focus = rootView.findViewById(R.id.tv_recommend_focus);
        }
    }

    // 视界布局
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private View videoItem;
        private TextView tv_nick_name;
        private StrokeTextView tv_watch_num;
        private RoundImageView video_big_photo;
        private TextView tv_live_title;
        private LinearLayout item_root;
        private RelativeLayout top_layout;//(针对大图时)

        public BodyViewHolder(View itemView) {
            super(itemView);
            // The whole itemView is the click target, so tapping anywhere on a small-video card
            // opens the player.
            this.videoItem = itemView;
            video_big_photo = (RoundImageView) itemView.findViewById(R.id.video_big_photo);
            item_root = (LinearLayout) itemView.findViewById(R.id.rl_video_item_root);
            tv_nick_name = (TextView) itemView.findViewById(R.id.tv_nick_name);
            tv_watch_num = (StrokeTextView) itemView.findViewById(R.id.tv_watch_num);
            tv_live_title = (TextView) itemView.findViewById(R.id.tv_live_title);
            // Its height is set from the picture ratio in onBindViewHolder so tall and wide
            // pictures get cards of different heights.
            top_layout = itemView.findViewById(R.id.video_top_layout);
        }
    }

}
