/*
 * Shows a user's live stream, replays and short videos as one RecyclerView list with a trailing
 * load-more footer, and handles the share, copy, download and delete actions that start from its
 * items. getItemViewType picks a layout from each position, the class of the element there and the
 * isHaveLive / isHaveSmallVideo flags, and onBindViewHolder asks for that type again to fill the
 * holder. Long presses store the pressed position in clickPosition and open one of two lazily
 * built ShareDialogs. The dialog then calls back into copyURL, downVideo or delVideo, which read
 * the element at that stored position. The list is the caller's own object, so removals after a
 * delete show up in the caller's list too.
 */
package lx.travel.live.mine.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.api.VideoApi;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.event.LivePauseEvent;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.liveRoom.utils.LiveEnter;
import lx.travel.live.liveRoom.utils.VideoDeleteWrap;
import lx.travel.live.mine.ui.fragment.MineSmallVideoFragment;
import lx.travel.live.mine.util.SmallVideoDeleteWrap;
import lx.travel.live.model.VideoListModel;
import lx.travel.live.model.request.VideoCommentRequestModel;
import lx.travel.live.model.request.VideoShareRequestModel;
import lx.travel.live.model.small_video.MainSmallVideoModel;
import lx.travel.live.model.small_video.MainVideoModel;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.VideoShareModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.DialogDownLoad;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.ui.smallvideo.VideoDownLoadWrap;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.DefaultObservers;
import lx.travel.live.utils.network.flutter.network.BaseResponse;
import lx.travel.live.utils.network.flutter.network.RetrofitUtil;
import lx.travel.live.utils.network.requestwrap.RequestJsonBody;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.utils.um.SmallVideoUtilCallBack;
import lx.travel.live.widgets.DialogCustom;

import org.greenrobot.eventbus.EventBus;

public class MineSmallVideoAdapter extends BaseRvAdapter implements SmallVideoUtilCallBack {

    /**
     * Row type ids, numbered 1 to 5 so that each is distinct; onCreateViewHolder and
     * onBindViewHolder switch on them.
     */
    private static final int TYPE_HEADER_LAYOUT = 1;
    private static final int TYPE_BODY_LAYOUT = TYPE_HEADER_LAYOUT + 1;
    private static final int TYPE_FOOT_LAYOUT = TYPE_BODY_LAYOUT + 1;
    private static final int TYPE_NO_SMALL_VIDEO_LAYOUT = TYPE_FOOT_LAYOUT + 1;
    private static final int TYPE_LIVE_AND_PLAY_BACK_LAYOUT = TYPE_NO_SMALL_VIDEO_LAYOUT + 1;

    /**
     * Adapter position of the last long-pressed item. copyURL, downVideo and deleteVideo index
     * mList with it, so it has to be set before the dialog fires those callbacks.
     */
    private int clickPosition;

    /**
     * Share dialog for short videos (MainSmallVideoModel), built on first use and then reused.
     */
    private ShareDialog shareDialog;
    /**
     * Share dialog for live streams and replays (VideoVo), built on first use and then reused.
     */
    private ShareDialog shareDialogVideo;
    /**
     * Video that the reused shareDialogVideo callback reports on; it is replaced on each share so
     * the single callback always sees the latest one.
     */
    private VideoVo shareVideoVo;
    /**
     * Layout flags read by getItemViewType on every call, so the caller sets them before items are
     * bound and refreshes the list after changing them.
     */
    private boolean isHaveLive = false;
    private boolean isHaveSmallVideo = false;
    private boolean isHasRecord = false;
    private String userId;
    private LayoutInflater mInflater;
    /**
     * Activity used for inflating, dialogs, toasts, system services and runOnUiThread.
     */
    private Activity mContext;
    /**
     * Compared with MineSmallVideoFragment.FLAG_MINE / FLAG_OTHER to choose the flag put in the
     * player's arguments, and passed to shareDialogVideo as its dialog type.
     */
    private int flag;
    /**
     * Side length in pixels of one grid column, computed once in the constructor.
     */
    private int viewWidth;
    /**
     * Held by reference, not copied, so deletions made here change the caller's list.
     */
    private List<Object> mList;
    private UserVo userVo;
    private MainVideoModel mainVideoModel;
    private PlayCallBackOnClickListener playCallBackOnClickListener;

    Vibrator vibrator;
    private VideoDownLoadWrap mVideoDownLoadWrap;
    DialogDownLoad dialogDownLoad;

    public MineSmallVideoAdapter(Activity mContext, int flag, List<Object> objectList) {
        this.mContext = mContext;
        this.flag = flag;
        mInflater = LayoutInflater.from(mContext);
        // Two columns share the screen width minus a 15dp gap. For example, a 1080 px screen at
        // density 3 loses 45 px, which gives (1080 - 45) / 2 = 517 px per column.
        viewWidth = (mScreenWidth - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 15)) / 2;
        this.mList = objectList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public void setHaveSmallVideo(boolean haveSmallVideo) {
        isHaveSmallVideo = haveSmallVideo;
    }

    public void setHaveLive(boolean haveLive) {
        isHaveLive = haveLive;
    }

    public void setIsHasRecord(boolean isHasRecord) {
        this.isHasRecord = isHasRecord;
    }

    public void setMainVideoModel(MainVideoModel mainVideoModel) {
        this.mainVideoModel = mainVideoModel;
    }

    /**
     * Returns zero for a null or empty list, so nothing is shown, not even the footer. Otherwise
     * it returns one extra row for the footer, so 10 elements give 11 rows.
     */
    @Override
    public int getItemCount() {
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        return mList.size() + 1;
    }

    /**
     * Checks run in a fixed order. With a live entry, position 0 is the live tile when it holds a
     * VideoVo, and position 1 is the replay header when it holds a VideoListModel and small videos
     * exist. Without a live entry, position 0 can only be the header. The last row (index
     * mList.size()) is always the footer. Every other row is a short-video tile when
     * isHaveSmallVideo is set, else a replay tile.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHaveLive) {
            if (position == 0 && mList.get(position) instanceof VideoVo && isHaveLive) {
                return TYPE_LIVE_AND_PLAY_BACK_LAYOUT;
            }
            if (position == 1 && position < mList.size() && mList.get(position) instanceof VideoListModel && isHaveSmallVideo) {
                return TYPE_HEADER_LAYOUT;
            }
        } else {
            if (position == 0 && mList.get(position) instanceof VideoListModel && isHaveSmallVideo) {
                return TYPE_HEADER_LAYOUT;
            }
        }
        // This test comes before any list access for later positions, because the footer index
        // equals mList.size() and has no element.
        if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        }
        if (isHaveSmallVideo) {
            return TYPE_BODY_LAYOUT;
        }
        return TYPE_NO_SMALL_VIDEO_LAYOUT;
    }

    /**
     * A viewType outside the five constants leaves holder as null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                view = mInflater.inflate(R.layout.item_mine_play_back_video, parent, false);
                holder = new VideoPlayBackHolder(view);
                break;
            case TYPE_LIVE_AND_PLAY_BACK_LAYOUT:
                view = mInflater.inflate(R.layout.item_mine_live_play_back_item_view, parent, false);
                holder = new LiveAndPlayBackHolder(view);
                break;
            case TYPE_BODY_LAYOUT:
                view = mInflater.inflate(R.layout.item_mine_small_video, parent, false);
                holder = new BodyViewHolder(view);
                break;
            case TYPE_FOOT_LAYOUT:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(view);
                break;
            case TYPE_NO_SMALL_VIDEO_LAYOUT:
                view = mInflater.inflate(R.layout.item_play_call_back_item_view, parent, false);
                holder = new NoSmallVideoHolder(view);
                break;
            default:
        }
        return holder;
    }

    /**
     * The type is asked for again instead of being taken from the holder, so it depends on the
     * list and flags as they stand at bind time. Each case also checks the element's class before
     * casting and skips the bind when the class does not match.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        int viewType = getItemViewType(position);

        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                if (isHaveSmallVideo && mList.get(position) instanceof VideoListModel) {
                    final VideoListModel smallVideoVo = (VideoListModel) mList.get(position);

                    final VideoPlayBackHolder videoPlayBackHolder = (VideoPlayBackHolder) holder;

                    // The cover and its background are both forced into a square one column wide.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayBackHolder.bgImageView.getLayoutParams();
                    layoutParams.height = viewWidth;
                    layoutParams.width = viewWidth;
                    videoPlayBackHolder.bgImageView.setLayoutParams(layoutParams);

                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) videoPlayBackHolder.bigImageViewBg.getLayoutParams();
                    layoutParams2.height = viewWidth;
                    layoutParams2.width = viewWidth;
                    videoPlayBackHolder.bigImageViewBg.setLayoutParams(layoutParams2);

                    // The cover is the first replay: inner index 1 after a live entry at index 0,
                    // else index 0, which is the header's position. A list holding only the live
                    // entry has no replay and shows the default cover.
                    if (position < smallVideoVo.getList().size() && !TextUtils.isEmpty(smallVideoVo.getList().get(position).getPhoto())) {
                        videoPlayBackHolder.bgImageView.setImageUrl(smallVideoVo.getList().get(position).getPhoto(),R.drawable.default_head);
                    }else {
                        videoPlayBackHolder.bgImageView.setImageUrl(R.drawable.default_head);
                    }

                    // The count shown excludes the live entry, which is counted in totalRows. For
                    // example, totalRows 5 with a live entry shows "4个回放" (4 replays). Zero or
                    // fewer leaves the text unchanged.
                    if (smallVideoVo.pager.totalRows > 0) {
                        int count = smallVideoVo.pager.totalRows;
                        if (count > 0 && isHaveLive) {
                            count = count - 1;
                        }
                        videoPlayBackHolder.playCountView.setText(String.valueOf(count) + "个回放");

                    }

                    // Clicks go to the listener given through setPlayCallBackOnClickListener,
                    // which has to be set before the header can be clicked.
                    videoPlayBackHolder.bgImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            playCallBackOnClickListener.palyOnClick();
                        }
                    });
                }
                break;
            case TYPE_LIVE_AND_PLAY_BACK_LAYOUT:
                if (isHaveLive && mList.get(position) instanceof VideoVo) {
                    LiveAndPlayBackHolder liveAndPlayBackHolder = (LiveAndPlayBackHolder) holder;
                    // The live tile is forced square at the column width.
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) liveAndPlayBackHolder.bigImageView.getLayoutParams();
                    layoutParams3.height = viewWidth;
                    layoutParams3.width = viewWidth;
                    liveAndPlayBackHolder.bigImageView.setLayoutParams(layoutParams3);
                    final VideoVo videoVo = (VideoVo) mList.get(position);

                    // An empty photo field falls back to the bundled default image.
                    if (TextUtils.isEmpty(videoVo.getPhoto())) {
                        liveAndPlayBackHolder.bigImageView.setImageUrl(R.drawable.default_image);
                    } else {
                        liveAndPlayBackHolder.bigImageView.setImageUrl(videoVo.getUrl());
                    }

                    // Fills the status text and the animated live icon from the video type.
                    setTime(videoVo, liveAndPlayBackHolder.videoTypeView, liveAndPlayBackHolder.statusImageView);
                    liveAndPlayBackHolder.bigImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Only type "1" (a live stream) opens the room. The pause event is
                            // posted after entering.
                            if (videoVo.getVideotype().equals("1")) {
                                LiveEnter.getInstance().enterVideo(mContext, videoVo);
                                EventBus.getDefault().post(new LivePauseEvent());
                            }
                        }
                    });
                }
                break;
            case TYPE_BODY_LAYOUT:
                if (mList.get(position) instanceof MainSmallVideoModel) {
                    final MainSmallVideoModel videoVo = (MainSmallVideoModel) mList.get(position);
                    final BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bodyViewHolder.bigImageView.getLayoutParams();
                    // Tile height follows the cover's aspect ratio from getRation. For example, a
                    // 720x1280 cover at viewWidth 517 gives a height of 919 px, and missing sizes
                    // give a 517 px square.
                    int height = (int) (viewWidth * getRation(videoVo));
                    layoutParams.height = height;
                    layoutParams.width = viewWidth;
                    bodyViewHolder.bigImageView.setLayoutParams(layoutParams);

                    // The root only takes the column width; its height is left to the layout.
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) bodyViewHolder.rootView.getLayoutParams();
                    layoutParams2.width = (layoutParams.width);
                    bodyViewHolder.rootView.setLayoutParams(layoutParams2);

                    // The index from getRandomNumber(0, 7) picks one of these seven colour
                    // backgrounds, passed with the cover url.
                    int[] photoArry = new int[]{R.drawable.index_bgcolor_blue, R.drawable.index_bgcolor_green, R.drawable.index_bgcolor_ondine, R.drawable.index_bgcolor_pink,
                            R.drawable.index_bgcolor_purple, R.drawable.index_bgcolor_white, R.drawable.index_bgcolor_yellow};

                    int number = ToolUtils.getRandomNumber(0, 7);

                    String url = "333";
                    if (!StringUtil.isEmpty(videoVo.getMainPicUrl())) {
                        url = videoVo.getMainPicUrl();
                    }

                    bodyViewHolder.bigImageView.setImageUrl(url, photoArry[number]);

                    // The badge has a priority order: check status -1 (rejected), then 0 (pending
                    // review), then video status -2 (taken down). Otherwise the badge is hidden,
                    // which also clears any badge left on a recycled holder.
                    if (-1 == videoVo.getCheckStatus()) {
                        bodyViewHolder.tv_desc.setVisibility(View.VISIBLE);
                        bodyViewHolder.tv_desc.setText("未通过");
                        bodyViewHolder.tv_desc.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle3));
                    } else if (0 == videoVo.getCheckStatus()) {
                        bodyViewHolder.tv_desc.setVisibility(View.VISIBLE);
                        bodyViewHolder.tv_desc.setText("待审核");
                        bodyViewHolder.tv_desc.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle1));
                    } else if (-2 == videoVo.getVideoStatus()) {
                        bodyViewHolder.tv_desc.setVisibility(View.VISIBLE);
                        bodyViewHolder.tv_desc.setText("已下架");
                        bodyViewHolder.tv_desc.setBackground(mContext.getResources().getDrawable(R.drawable.shape_rectangle2));
                    } else {
                        bodyViewHolder.tv_desc.setVisibility(View.GONE);

                    }


                    // An empty title or play count is written as "" so that text from a recycled
                    // holder does not stay on screen.
                    if (!TextUtils.isEmpty(videoVo.getTitle())) {
                        bodyViewHolder.videoTitleView.setText(videoVo.getTitle());
                    } else {
                        bodyViewHolder.videoTitleView.setText("");
                    }

                    if (!TextUtils.isEmpty(videoVo.getPlayCount())) {
                        bodyViewHolder.watchNumberView.setText(ToolUtils.getNumberFromeK(videoVo.getPlayCount()));
                    } else {
                        bodyViewHolder.watchNumberView.setText("");
                    }

                    bodyViewHolder.moreTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                        }
                    });

                    bodyViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            // rowsAhead is the number of rows ahead of the first small video: 2 with both
                            // a playback record and a live row, 1 with either one, 0 with neither.
                            // With both present, adapter position 3 is passed on as index 1.
                            int rowsAhead = 0;
                            if (isHasRecord && isHaveLive) {
                                rowsAhead = 2;
                            } else if (isHasRecord && !isHaveLive) {
                                rowsAhead = 1;
                            } else if (!isHasRecord && isHaveLive) {
                                rowsAhead = 1;
                            }
                            if (position - rowsAhead < 0) {
                                return;
                            }
                            // Arguments for the player: the index among short videos, and the
                            // source flag, which is 1 for the own profile and 5 plus the viewed
                            // user's id for another profile.
                            Map<String, Object> map = new HashMap<>();
                            map.put("position", position - rowsAhead);
                            if (flag==MineSmallVideoFragment.FLAG_MINE){
                                map.put("flag", 1);
                            }else if (flag==MineSmallVideoFragment.FLAG_OTHER){
                                map.put("flag",5);
                                map.put("friendUserId", userId);
                            }

                            // The description follows the order rejected, taken down, pending,
                            // approved. A combination outside these leaves it empty.
                            String description = "";
                            if (videoVo.getCheckStatus() == -1) {
                                description = "视频审核未通过,暂不支持分享";
                            } else if (videoVo.getVideoStatus() == -2) {
                                description = "视频已被下架,无法分享";
                            } else if (videoVo.getCheckStatus() == 0) {
                                description = "视频尚在审核,暂不支持分享";
                            } else if (videoVo.getCheckStatus() == 1) {
                                description = "视频已审核";
                            }

                            LogApp.e("DemoUser", "--p--" + position + "---i---" + rowsAhead);

                            // The last argument is true only for a video that is both approved
                            // (check status 1) and online (video status 1).
                            if (videoVo.getCheckStatus() == 1 && videoVo.getVideoStatus() == 1) {
                                PublicUtils.goActivitySmallVideoPerson(mContext, mainVideoModel,bodyViewHolder.bigImageView, map, description,true);
                            } else {
                                PublicUtils.goActivitySmallVideoPerson(mContext, mainVideoModel,bodyViewHolder.bigImageView, map, description,false);
                            }
                            EventBus.getDefault().post(new LivePauseEvent());
                        }
                    });

                    bodyViewHolder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Records the pressed item for the copy, download and delete callbacks
                            // that the share dialog may fire later.
                            clickPosition = position;
                            vibrator = (Vibrator) mContext.getSystemService(mContext.VIBRATOR_SERVICE);
                            String description = "";
                            if (videoVo.getCheckStatus() == -1) {
                                description = "视频审核未通过,暂不支持分享";
                            } else if (videoVo.getCheckStatus() == 1 && videoVo.getVideoStatus() == -2) {
                                description = "视频已被下架,无法分享";
                            } else if (videoVo.getCheckStatus() == 0) {
                                description = "视频尚在审核,暂不支持分享";
                            }
                            // Approved, online videos open dialog type 4 with delete allowed;
                            // every other state opens type 0 without delete and shows the blocking
                            // description.
                            if (videoVo.getCheckStatus() == 1 && videoVo.getVideoStatus() == 1) {
                                shareData(videoVo, 4, true, description);
                            } else {
                                shareData(videoVo, 0, false, description);
                            }
                            return true;
                        }
                    });

                }
                break;
            case TYPE_NO_SMALL_VIDEO_LAYOUT:
                if (mList.get(position) instanceof VideoVo) {
                    NoSmallVideoHolder noSmallVideoHolder = (NoSmallVideoHolder) holder;
                    final VideoVo videoVo;
                    // With small videos in the list, the replay is read one index earlier.
                    // Position p then binds mList.get(p - 1) after the class check at p.
                    if (!isHaveSmallVideo) {
                        videoVo = (VideoVo) mList.get(position);
                    } else {
                        videoVo = (VideoVo) mList.get(position - 1);
                    }
                    
                    //设置标题
                    if (!TextUtils.isEmpty(videoVo.getTitle())) {
                        noSmallVideoHolder.titleView.setText(videoVo.getTitle());
                    }

                    int bgList[] = new int[]{
                            R.drawable.index_bgcolor_blue,
                            R.drawable.index_bgcolor_green,
                            R.drawable.index_bgcolor_ondine,
                            R.drawable.index_bgcolor_pink,
                            R.drawable.index_bgcolor_purple,
                            R.drawable.index_bgcolor_white,
                            R.drawable.index_bgcolor_yellow
                    };

                    // One of the seven backgrounds is picked at random and shown with the replay
                    // cover.
                    int randomNumber = ToolUtils.getRandomNumber(0, 7);

                    String url = "333";
                    if (!StringUtil.isEmpty(videoVo.getUrl())) {
                        url = videoVo.getUrl();
                    }
                    noSmallVideoHolder.bigImageView.setImageUrl(url, bgList[randomNumber]);

                    // Replay tiles are square, one column wide.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noSmallVideoHolder.bigImageView.getLayoutParams();
                    layoutParams.height = viewWidth;
                    layoutParams.width = viewWidth;
                    noSmallVideoHolder.bigImageView.setLayoutParams(layoutParams);

                    //播放时间
                    setTime(videoVo, noSmallVideoHolder.timeView, noSmallVideoHolder.statusImageView);

                    //设置标题
                    if (!TextUtils.isEmpty(videoVo.getTitle())) {
                        noSmallVideoHolder.titleView.setText(videoVo.getTitle());
                    } else {
                        noSmallVideoHolder.titleView.setText("");
                    }

                    //设置观看次数
                    if (!TextUtils.isEmpty(videoVo.getOpt4())) {
                        noSmallVideoHolder.playCountView.setText(ToolUtils.getNumberFromeK(videoVo.getOpt4()));
                    } else {
                        noSmallVideoHolder.playCountView.setText("");
                    }

                    // Video type "1" enters the live room, "2" opens the replay player and "3"
                    // only shows the "video expired, cannot play" toast. Other types do nothing.
                    noSmallVideoHolder.bigImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (videoVo.getVideotype().equals("1")) {
                                LiveEnter.getInstance().enterVideo(mContext, videoVo);
                                EventBus.getDefault().post(new LivePauseEvent());
                            }
                            if (videoVo.getVideotype().equals("2")) {
                                IntentUtils.toWatchVideo(mContext, videoVo);
                                EventBus.getDefault().post(new LivePauseEvent());
                            } else if (videoVo.getVideotype().equals("3")) {
                                ToastTools.showToast(mContext, "视频已过期，无法播放");
                            }
                        }
                    });

                    // Both the long press and the more button open the video share dialog with
                    // delete allowed. Only the long press records clickPosition.
                    noSmallVideoHolder.item_play_call_back_item_view_big_all.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            clickPosition = position;

                            shareData(videoVo, true, "");
                            return true;
                        }
                    });

                    noSmallVideoHolder.moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            shareData(videoVo, true, "");
                        }
                    });

                }
                break;
            case TYPE_FOOT_LAYOUT:
                // The footer's content comes from the base adapter's setBottomView.
                setBottomView((FootViewHolder) holder);
                break;
            default:
                break;
        }
    }

    /**
     * The id equals the position, so an item's id changes whenever the rows before it are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setPlayCallBackOnClickListener(PlayCallBackOnClickListener playCallBackOnClickListener) {
        this.playCallBackOnClickListener = playCallBackOnClickListener;
    }

    /**
     * In a staggered grid the footer takes the full width of every column, while the other rows
     * keep one column each.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams
                && holder instanceof FootViewHolder) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }

    /**
     * Holder for the replay header: its square cover, its background and the replay count text.
     */
    class VideoPlayBackHolder extends RecyclerView.ViewHolder {
        private RoundImageView bgImageView;
        private TextView playCountView;
        private View bigImageViewBg;

        public VideoPlayBackHolder(View view) {
            super(view);
            bgImageView = view.findViewById(R.id.item_mine_play_back_video_photo);
            playCountView = view.findViewById(R.id.item_mine_play_back_video_play_count);
            bigImageViewBg = view.findViewById(R.id.item_mine_play_back_video_photo_bg);
        }
    }

    /**
     * Holder for the live tile: its cover, the status text and the animated live icon.
     */
    class LiveAndPlayBackHolder extends RecyclerView.ViewHolder {
        private RoundImageView bigImageView;
        private TextView videoTypeView;
        private ImageView statusImageView;

        public LiveAndPlayBackHolder(View view) {
            super(view);
            bigImageView = view.findViewById(R.id.item_mine_live_play_back_img);
            videoTypeView = view.findViewById(R.id.item_mine_live_play_back_video_type);
            statusImageView = view.findViewById(R.id.item_mine_live_play_back_iv_live_status);
        }
    }

    /**
     * Holder for a short-video tile; tv_desc is the review or removal badge over the cover.
     */
    class BodyViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView bigImageView;
        private TextView videoTitleView;
        private TextView watchNumberView;
        private TextView moreTextView;
        private RelativeLayout rootView;
        private TextView tv_desc;

        public BodyViewHolder(View view) {
            super(view);
            bigImageView = view.findViewById(R.id.item_mine_small_video_big_photo);
            moreTextView = view.findViewById(R.id.item_mine_small_video_more);
            videoTitleView = view.findViewById(R.id.tv_item_mine_small_video_name);
            watchNumberView = view.findViewById(R.id.tv_item_mine_small_video_watch_num);
            rootView = view.findViewById(R.id.item_mine_small_video_one);
            tv_desc = view.findViewById(R.id.tv_desc);
        }
    }

    /**
     * Holder for a replay tile; the long press is attached to
     * item_play_call_back_item_view_big_all and the image click to bigImageView.
     */
    class NoSmallVideoHolder extends RecyclerView.ViewHolder {
        private RoundImageView bigImageView;
        private TextView timeView;
        private TextView titleView;
        private TextView playCountView;
        private TextView moreView;
        private RelativeLayout rootView;
        private ImageView statusImageView;
        private RelativeLayout item_play_call_back_item_view_big_all;

        public NoSmallVideoHolder(View view) {
            super(view);
            bigImageView = view.findViewById(R.id.item_play_call_back_item_view_big_img);
            timeView = view.findViewById(R.id.item_play_call_back_item_view_play_time);
            moreView = view.findViewById(R.id.item_play_call_back_item_view_more);
            titleView = view.findViewById(R.id.item_play_call_back_item_view_title);
            playCountView = view.findViewById(R.id.item_play_call_back_item_view_play_count);
            rootView = view.findViewById(R.id.item_play_call_back_item_view_root_view);
            statusImageView = view.findViewById(R.id.item_play_call_back_item_view_iv_live_status);
            item_play_call_back_item_view_big_all = view.findViewById(R.id.item_play_call_back_item_view_big_all);
        }
    }

    /**
     * Returns height over width of the cover. Both values are turned into strings and back into
     * doubles, and the method returns 1 (a square) unless both are positive.
     */
    private double getRation(MainSmallVideoModel videoVo) {
        double width = StringUtil.string2Double(String.valueOf(videoVo.getMainPicWidth()));
        double height = StringUtil.string2Double(String.valueOf(videoVo.getMainPicHeight()));
        if (width > 0 && height > 0) {
            return height / width;
        } else {
            return 1;
        }
    }

    /**
     * Fills the status text for a live stream or replay. Type "1" shows the animated live icon and
     * either "私密" (private, when passwd is "1") or "直播中" (live now). Other types hide the icon and
     * show private, a formatted start time, or "" when there is no start time.
     */
    public void setTime(VideoVo videoList, TextView view, ImageView statusImageView) {
        if ("1".equals(videoList.getVideotype())) {
            if (statusImageView != null) {
                statusImageView.setVisibility(View.VISIBLE);
                statusImageView.setImageResource(R.drawable.video_liveing);
                // The cast assumes video_liveing is an animation-list drawable; start() runs its
                // frames.
                final AnimationDrawable animationDrawable = (AnimationDrawable) statusImageView.getDrawable();
                animationDrawable.start();
            }

            if ("1".equals(videoList.getPasswd())) {
                view.setText("私密");
            } else {
                view.setText("直播中");
            }
        } else {
            if (statusImageView != null) {
                statusImageView.setVisibility(View.GONE);
            }

            if ("1".equals(videoList.getPasswd())) {
                view.setText("私密");
            } else if (!TextUtils.isEmpty(videoList.getBegintime())) {
                SimpleDateFormat sdfSrc;
                SimpleDateFormat zeroTime;
                SimpleDateFormat sdfDate;
                SimpleDateFormat sdfTime;
                // The start time is read as "yy-MM-dd HH:mm" in the default time zone.
                sdfSrc = new SimpleDateFormat("yy-MM-dd HH:mm");
                zeroTime = new SimpleDateFormat("yy-MM-dd 00:00:00");
                sdfDate = new SimpleDateFormat("yy/MM/dd");
                sdfTime = new SimpleDateFormat("HH:mm");
                try {
                    Date d;
                    d = new Date(sdfSrc.parse(videoList.getBegintime()).getTime());
                    // Formatting now with the time fields fixed at 00:00:00 and parsing it back
                    // gives midnight today.
                    Date todayStart = zeroTime.parse(zeroTime.format(System.currentTimeMillis()));
                    // A start after midnight today shows only the time, such as "08:30". A start
                    // within the 24 hours before that shows "昨天" (yesterday). Anything earlier
                    // shows the date as yy/MM/dd.
                    if (d.getTime() > todayStart.getTime()) {
                        view.setText(sdfTime.format(d.getTime()));
                    } else if (d.getTime() > todayStart.getTime() - 1000 * 60 * 60 * 24) {
                        view.setText("昨天");
                    } else {
                        view.setText(sdfDate.format(d.getTime()));
                    }
                } catch (ParseException e) {
                    // A start time that cannot be parsed leaves the view's current text as it is.
                    e.printStackTrace();
                }
            } else {
                view.setText("");
            }

        }
    }

    /**
     * 个人短视频分享
     *
     * @param videoVo
     * @param dialogType
     * @param canDelete
     * @param description
     */
    private void shareData(final MainSmallVideoModel videoVo, int dialogType, boolean canDelete, String description) {
        // The dialog and its toast callbacks are built once. A failure toast appears only for code
        // 0.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(mContext, new ShareUtilCallBack() {
                @Override
                public void shareSuccess(SHARE_MEDIA shareStyle, String shareQRCodeUrl) {
                    ToastTools.showToast(mContext, "分享成功");
                }

                @Override
                public void shareFailed(int arg) {
                    if (arg == 0) {
                        ToastTools.showToast(mContext, "分享失败");
                    }
                }

                @Override
                public void shareCancel() {
                    ToastTools.showToast(mContext, "分享取消");
                }
            });
        }
        String title = videoVo.getTitle();
        // Share text built from the uploader's nickname and the title, for example
        // "@name发的title太赞了，速来围观！" ("@name's title is great, come and watch!").
        String content = "@" + videoVo.getUser().getNickname() + "发的" + videoVo.getTitle() + "太赞了，速来围观！";
        // Without a share url nothing is shown and no delete listener is set.
        if (!TextUtils.isEmpty(videoVo.getShareUrl())) {
            // A dialog that is already showing is not opened again. The delete listener below is
            // still replaced, so it always acts on the latest video.
            if (!shareDialog.isShowing()) {
                shareDialog.mineShowDiglog(videoVo.getShareUrl(), videoVo.getMainPicUrl(), content, title, dialogType, canDelete, description);
            }
            shareDialog.setDeleteOnClickListener(new ShareDialog.MineDeleteOnClickListener() {
                @Override
                public void deleteOnClick() {
                    // After the server delete succeeds, the returned model is removed from the
                    // list and every row is rebound.
                    new SmallVideoDeleteWrap(new SmallVideoDeleteWrap.SmallVideoDeleteInteface() {
                        @Override
                        public void deleteSucesed(MainSmallVideoModel v) {
                            mList.remove(v);
                            notifyDataSetChanged();
                            ToastTools.showToast(mContext, R.string.live_delete_sucessed);
                        }

                    }).delete(mContext,videoVo);

                }
            });
        }

    }

    /**
     * 直播、回放、视频分享
     *
     * @param videoVo
     * @param canDelete
     * @param description
     */
    private void shareData(final VideoVo videoVo, boolean canDelete, String description) {
        // Stored before the dialog is made or shown so that the shared success callback reports
        // this video.
        shareVideoVo = videoVo;

        if (shareDialogVideo == null) {
            shareDialogVideo = new ShareDialog(mContext, new ShareUtilCallBack() {

                @Override
                public void shareSuccess(SHARE_MEDIA shareMedia, String adName) {
                    VideoVo videoVo = shareVideoVo;
                    // Records the share for statistics, then maps the platform to the server's
                    // share type: WeChat moments 1, WeChat 2, Sina 3, QQ 4, Qzone 5. Other
                    // platforms send no request.
                    PublicUtils.shareSuccessStatistics(mContext,videoVo.getShareurl(),videoVo.getId()+"",userVo.getUserid()+"",shareMedia,adName);
                    ToastTools.showToast(mContext, "分享成功");
                    switch (shareMedia) {
                        case WEIXIN_CIRCLE:
                            shareVideoRequest(1, Long.parseLong(videoVo.getId()));
                            break;
                        case WEIXIN:
                            shareVideoRequest(2, Long.parseLong(videoVo.getId()));
                            break;
                        case SINA:
                            shareVideoRequest(3, Long.parseLong(videoVo.getId()));
                            break;
                        case QQ:
                            shareVideoRequest(4, Long.parseLong(videoVo.getId()));
                            break;
                        case QZONE:
                            shareVideoRequest(5, Long.parseLong(videoVo.getId()));
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void shareFailed(int arg) {
                    if (arg == 0) {
                        ToastTools.showToast(mContext, "分享失败");
                    }
                }

                @Override
                public void shareCancel() {
                    ToastTools.showToast(mContext, "分享取消");
                }
            });
        }

        // Set on each share so that the dialog's copy, download, delete, report and barrage
        // actions call the methods of this adapter.
        shareDialogVideo.setSmallVideoUtilCallBack(this);
        String name = "";
        // Live streams get a "is live now" message and other videos a "posted this video" message.
        // Each form includes the title in brackets only when there is one.
        if ("1".equals(videoVo.getVideotype())) {
            name = TextUtils.isEmpty(videoVo.getTitle()) ? "@" + userVo.getNickname() + "正在星河直播，速来围观！" : "@" + userVo.getNickname() + "正在星河直播【" + videoVo.getTitle() + "】，速来围观！";
        } else {
            name = TextUtils.isEmpty(videoVo.getTitle()) ? "@" + userVo.getNickname() + "发的这个视频很赞，速来围观！" : "@" + userVo.getNickname() + "发的【" + videoVo.getTitle() + "】这个视频很赞，速来围观！";
        }

        if (flag == MineSmallVideoFragment.FLAG_MINE) {
            shareDialogVideo.mineShowDiglog(videoVo.getShareUrl(), videoVo.getUrl(), name, "看遍直播，就爱\"星河直播\"这个味儿~", flag, canDelete, description);
        } else {
            shareDialogVideo.mineShowDiglog(videoVo.getShareUrl(), videoVo.getUrl(), name, "看遍直播，就爱\"星河直播\"这个味儿~", flag, canDelete, description);
        }


        // Replaced on each share so that delete acts on the video just shared. It removes the item
        // returned by VideoDeleteWrap only when that item is non-null.
        shareDialogVideo.setDeleteOnClickListener(new ShareDialog.MineDeleteOnClickListener() {
            @Override
            public void deleteOnClick() {
                new VideoDeleteWrap(new VideoDeleteWrap.VideoDeleteInterface() {
                    @Override
                    public void DeleteSucesed(VideoVo videoList) {
                        if (videoList != null) {
                            mList.remove(videoList);
                            notifyDataSetChanged();
                            ToastTools.showToast(mContext, R.string.live_delete_sucessed);
                        }

                    }
                }).operaterAction(mContext, videoVo);
            }
        });

    }

    /**
     * Sends the share type and video id to the server. The response is not used.
     */
    private void shareVideoRequest(int type, Long videoId) {
        VideoShareRequestModel videoShareRequestModel = new VideoShareRequestModel();
        videoShareRequestModel.setShareType(type);
        videoShareRequestModel.setVideoId(videoId);
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class).shareVideo(RequestJsonBody.getInstance().getRequestBody(videoShareRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse<VideoShareModel>>() {

            @Override
            public void onResponse(BaseResponse<VideoShareModel> response) {

            }
        });
    }

    /**
     * Works only when the recorded item is a short video. It copies "nickname's video is great,
     * come and watch! title+url", with a null nickname or title written as "".
     */
    @Override
    public void copyURL() {
        if (mList.get(clickPosition) instanceof MainSmallVideoModel) {
            //将分享链接添加到剪切板
            ClipboardManager c = (ClipboardManager) mContext.getSystemService(Activity.CLIPBOARD_SERVICE);
            c.setText(String.format("%s的这段视频太赞了，快来围观！%s%s"
                    , ((MainSmallVideoModel) mList.get(clickPosition)).getNickname() == null ? "" : ((MainSmallVideoModel) mList.get(clickPosition)).getNickname()
                    , ((MainSmallVideoModel) mList.get(clickPosition)).getTitle() == null ? "" : ((MainSmallVideoModel) mList.get(clickPosition)).getTitle()
                    , ((MainSmallVideoModel) mList.get(clickPosition)).getShareUrl()));
            Toast toast = Toast.makeText(mContext, "链接地址已复制", Toast.LENGTH_LONG);
            if (toast instanceof Toast) {
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
        }
    }

    /**
     * When the recorded item is a short video with download type 1, a progress dialog is shown and
     * the download starts. For any other download type, the dialog is shown in its false mode and
     * closed after 1000 ms.
     */
    @Override
    public void downVideo() {
        if (mList.get(clickPosition) instanceof MainSmallVideoModel) {
            if (((MainSmallVideoModel) mList.get(clickPosition)).getDownloadType() != null&& ((MainSmallVideoModel)mList.get(clickPosition)).getDownloadType()==1) {
                dialogDownLoad = new DialogDownLoad(mContext, true);
                mVideoDownLoadWrap = new VideoDownLoadWrap ();
                String url;
                url = ((MainSmallVideoModel) mList.get(clickPosition)).getVideoUrl();
                // Progress, success and fail run the dialog updates through runOnUiThread, because
                // these calls can arrive off the main thread. onStart calls show() directly.
                mVideoDownLoadWrap.downVideo(((MainSmallVideoModel) mList.get(clickPosition)).getUser().getFakeidstr(),mContext, url, ((MainSmallVideoModel) mList.get(clickPosition)).getId() + "", new VideoDownLoadWrap.OnDownLoadListener() {
                    @Override
                    public void onStart() {
                        dialogDownLoad.show();
                    }

                    @Override
                    public void onProgress(final long total_size, final long current_size, boolean isMusic) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogDownLoad.update(total_size, current_size);
                            }
                        });

                    }

                    @Override
                    public void onSuccess() {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogDownLoad.dismiss();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialogDownLoad.dismiss();
                            }
                        });
                    }

                    @Override
                    public void isDownMusic() {

                    }
                });
            } else {
                dialogDownLoad = new DialogDownLoad(mContext, false);
                dialogDownLoad.show();
                // The Handler takes the looper of the calling thread, which is the UI thread when
                // this is reached from the dialog.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogDownLoad.dismiss();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Asks for confirmation first. Only the right-hand (sure) button deletes; the left button just
     * closes the dialog.
     */
    @Override
    public void delVideo() {
        DialogCustom.showAlignCenterDoubleDialog(mContext, R.string.direct_delete, R.string.sure,R.string.cancel,
                new DialogCustom.CustomDialogDouble() {
                    @Override
                    public void rightButtonClicked() {
                        deleteVideo();
                    }

                    @Override
                    public void leftButtonClicked() {
                    }
                });
    }

    /**
     * Assumes the recorded item is a short video; its id is parsed to a Long for the request.
     */
    private void deleteVideo(){
        VideoCommentRequestModel videoCommentRequestModel = new VideoCommentRequestModel();
        // Held by reference so that the removal after the response hits the same item even if
        // clickPosition has moved on.
        final Object deletedItem = mList.get(clickPosition);
        videoCommentRequestModel.setVideoId(Long.valueOf(((MainSmallVideoModel) mList.get(clickPosition)).getId()));
        RetrofitUtil.hull(RetrofitUtil.createService(VideoApi.class)
                .deleteVideo(RequestJsonBody.getInstance().getRequestBody(videoCommentRequestModel)))
                .subscribe(new DefaultObservers<BaseResponse>() {

            @Override
            public void onResponse(BaseResponse response) {
                ToastTools.showToast(mContext, "删除成功");
                // Removes the item that was at clickPosition when the request was sent.
                mList.remove(deletedItem);
                notifyDataSetChanged();
            }
            // Shows a retry toast, then hands the error to the default handling.
            @Override
            public int onFailure(String code, String message) {
                ToastTools.showToast(mContext, "删除失败，请稍后重试");
                return super.onFailure(code, message);
            }
        });
    }

    @Override
    public void reportVideo() {}

    @Override
    public void barrageVideo() {    }

    /**
     * Receives clicks on the replay header's cover, so the caller can open the full replay list.
     */
    public interface PlayCallBackOnClickListener {
        void palyOnClick();
    }
}
