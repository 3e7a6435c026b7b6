/*
 * Shows one user's videos as a paged list of two-column rows, either the signed-in user's own list
 * or someone else's. MineDataManager pushes the viewed user in through mineDataUpdateListener,
 * which sets fuid, resets paging and loads. The base class then asks getRequestBodyMap for the
 * request body, and getListCount, getView and bindView to draw rows, each row holding two
 * consecutive entries of voList. Whether fuid matches the signed-in user decides two things:
 * whether a cell offers the more menu (delete or share) or only a share button, and which
 * empty-state text appears. Tapping a thumbnail opens playback, guarded by liveState.
 */
package lx.travel.live.mine.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.RefreshingListLazyBaseFragment;
import lx.travel.live.event.VideoCloseEvent;
import lx.travel.live.liveRoom.utils.VideoDeleteWrap;
import lx.travel.live.mine.util.IMineDataUpdate;
import lx.travel.live.mine.util.MineDataManager;
import lx.travel.live.mine.view.LiveLinearLayout;
import lx.travel.live.mine.view.OvalImageView;
import lx.travel.live.mine.view.VideoMorePopupWindow;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.ui.main.MainActivity;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.network.paging.vo.CommonResultListBody;
import lx.travel.live.utils.um.ShareUtilCallBack;
import lx.travel.live.widgets.DialogCustom;
import lx.travel.live.widgets.pulltorefresh.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户的视频列表
 */
public class MineLiveFragment extends RefreshingListLazyBaseFragment implements IMineDataUpdate {
    /**
     * Empty-state button that switches the main activity to its first page; made visible only when
     * the list belongs to the signed-in user.
     */
    private TextView startLive;
    /**
     * Empty-state message, rewritten by both bindView and mineDataUpdateListener depending on
     * whose list is shown.
     */
    private TextView tvEmptyText;
    private LiveLinearLayout linearLayout;
    /**
     * Videos per row: getView builds this many cells, and bindView maps row position p to voList
     * indices p*2 and p*2+1.
     */
    private static final int COLUMN = 2;

    /**
     * Stores the playback guard read by the thumbnail click in bindView. 0 asks for confirmation
     * and then posts VideoCloseEvent, 1 posts it without asking, and any other value just opens
     * the video.
     */
    public void setPreVideo(int liveState) {
        this.liveState = liveState;
    }

    //自己的
    public static int FLAG_MINE = 0;
    //其他人的
    public static int FLAG_OTHER = 1;
    /**
     * Argument key for the mode passed on to LiveLinearLayout; when arguments exist but lack this
     * key, onCreate uses 1, the same value as FLAG_OTHER.
     */
    public static String FLAG = "flag";
    private int flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments at all, flag keeps its field default 0, which equals FLAG_MINE.
        if (getArguments() != null) {
            flag = getArguments().getInt(FLAG, 1);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fg_mine_live;
    }

    @Override
    public void initTopBarContent(View v) {
        super.initTopBarContent(v);
        // containerView and linearLayout are the same view, looked up once as the base class's
        // container and once as LiveLinearLayout so it can receive flag.
        containerView = (ViewGroup) v.findViewById(R.id.container_view);
        linearLayout = (LiveLinearLayout) v.findViewById(R.id.container_view);
        startLive = (TextView) v.findViewById(R.id.view_live_empty_tv_start);
        tvEmptyText = (TextView) v.findViewById(R.id.view_live_empty_tv);
        // Undone in onDestroy; from here on the manager may call mineDataUpdateListener, which
        // touches startLive and tvEmptyText, so those must already be found above.
        MineDataManager.getInstance().addListener(this);
        linearLayout.setFlag(flag);
        startLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A host that is not MainActivity makes the cast throw, and the empty catch turns
                // the tap into a no-op.
                try {
                    MainActivity activity = ((MainActivity) mActivity);
                    if (activity != null) {
                        ((MainActivity) mActivity).setCurrentItem(0);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void addViewToContainer(View newView) {
        // Before initTopBarContent has found the container there is nowhere to place the list, so
        // the call is ignored.
        if (null == containerView) {
            return;
        }
        // Replaces any previous list view; the -1, -1 sizes are MATCH_PARENT in both directions.
        containerView.removeAllViews();
        containerView.addView(newView, new LinearLayout.LayoutParams(-1, -1));
        ((PullToRefreshListView) newView).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True only while the adapter item at index 0 is the first visible one, whether or
                // not it is fully on screen.
                if (firstVisibleItem == 0) {
                    isTop = true;
                } else {
                    isTop = false;
                }
            }
        });
    }

    /**
     * Static, so every instance of this fragment writes and reads the same flag.
     */
    public static boolean isTop = false;

    @Override
    public String getRequestType() {
        return "F00.16";
    }

    // 该页面所有数据集合
    private ArrayList<VideoVo> voList = new ArrayList<VideoVo>();
    private String fuid = "";// 被查看用户的 userid，用于请求
    /**
     * Profile of the viewed user, set together with fuid in mineDataUpdateListener and used for
     * the nickname and user id in sharing.
     */
    private UserVo userVo;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new row with COLUMN cells; bindView later decides which cells are
        // visible.
        LinearLayout ll = new LinearLayout(mActivity);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        int paddingTop = DeviceInfoUtil.dip2px(mActivity, 7);
        int paddingBottom = DeviceInfoUtil.dip2px(mActivity, 7);
        int paddingLR = DeviceInfoUtil.dip2px(mActivity, 10);
        ll.setPadding(paddingLR, paddingTop, paddingLR, paddingBottom);
        int padding = DeviceInfoUtil.dip2px(mActivity, 10);
        for (int i = 0; i < COLUMN; i++) {
            View view = inflater.inflate(R.layout.item_user_video_list, null);

            // Cell width is the screen minus both side paddings and the gap between cells, halved;
            // e.g. screenWidth 1080 with dip2px giving 30 for 10 yields r = (1080 - 60 - 30) / 2 =
            // 495.
            int r = (screenWidth - paddingLR * 2 - padding) / 2;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(r, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The gap is split into half on the right of the first cell and half on the left of
            // the second, so the outer edges line up with the row padding.
            if (i == 0) {
                params.leftMargin = 0;
                params.rightMargin = padding / 2;
            } else {
                params.leftMargin = padding / 2;
                params.rightMargin = 0;
            }
            ll.addView(view, params);

            RelativeLayout itemView = (RelativeLayout) view.findViewById(R.id.item_video);
            // The thumbnail area gets height r, equal to the cell width, which makes it square.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, r);
            itemView.setLayoutParams(layoutParams);
        }
        return ll;
    }

    @Override
    public void bindView(View v, int position) {
        // Rows beyond the data, for example after a delete shrinks voList, are hidden entirely.
        if (position >= voList.size()) {
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
        LinearLayout ll = (LinearLayout) v;
        // All cells are hidden first so that a row whose second slot has no data does not show
        // stale content.
        for (int i = 0; i < ll.getChildCount(); i++) {
            ll.getChildAt(i).setVisibility(View.GONE);
        }
        // Example: 5 videos give getListCount 3; row 2 gets startIndex 4 and endIndex 6, clamped
        // to 5, so only the left cell is shown.
        int startIndex = position * COLUMN;
        if (startIndex < 0) return;
        int endIndex = (position + 1) * COLUMN;
        if (endIndex > voList.size()) endIndex = voList.size();
        for (int i = startIndex; i < endIndex; i++) {
            View view = ll.getChildAt(i - startIndex);
            view.setVisibility(View.VISIBLE);
            if (i >= voList.size()) {
                view.setVisibility(View.GONE);
                return;
            } else {
                view.setVisibility(View.VISIBLE);
            }
            final VideoVo vo = voList.get(i);
            OvalImageView bigPhoto = (OvalImageView) view.findViewById(R.id.video_big_photo);
            // Items without a url get the placeholder drawable instead of a Glide load.
            if (TextUtils.isEmpty(vo.getUrl())) {
                /**
                 * 加载图片
                 */
                bigPhoto.setImageResource(R.drawable.default_image);

            } else {
                Glide.with(getContext())
                        .load(vo.getUrl())
                        .into(bigPhoto);
            }

           bigPhoto.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        MobclickAgent.onEvent(getActivity(), "C_playback_play");
                        // While liveState is 0 the user must confirm before playback starts;
                        // choosing 放弃 leaves everything as it is.
                        if (liveState == 0) {
                            DialogCustom.showNOTitleDialog(mActivity, "观看该用户视频会停止正在进行的直播，确定停止吗？",
                                    "确定",
                                    "放弃", new DialogCustom.CustomDialogDouble() {
                                        @Override
                                        public void rightButtonClicked() {
                                            // Playback is opened first, and VideoCloseEvent is
                                            // posted afterwards.
                                            toWatchVideo(getActivity(), vo);
                                            EventBus.getDefault().post(new VideoCloseEvent());
                                        }

                                        @Override
                                        public void leftButtonClicked() {
                                        }
                                    });
                        } else if (liveState == 1) {
                            toWatchVideo(getActivity(), vo);
                            EventBus.getDefault().post(new VideoCloseEvent());
                        } else {
                            toWatchVideo(getActivity(), vo);
                        }
                    }
                });


            TextView itemVideoType = (TextView) view.findViewById(R.id.tv_video_date);

            setTime(vo, itemVideoType);
            ImageView ivVideoType = (ImageView) view.findViewById(R.id.iv_video_type);//视频类型，比如直播，视频等

            /**
             * 标题
             */
            TextView itemVideoTitle = (TextView) view.findViewById(R.id.item_title);
            itemVideoTitle.setText(vo.getTitle());
            /**
             * 位置
             */
            TextView itemVideoLocation = (TextView) view.findViewById(R.id.video_location);

            /**
             * 日期
             */
            TextView itemVideoDate = (TextView) view.findViewById(R.id.video_date);
            itemVideoDate.setText(vo.getBegintime());
            TextView watchNum = (TextView) view.findViewById(R.id.video_watch_num);
            // Watch count comes from opt4 and likes from opt1, both shortened by
            // ToolUtils.getNumberFromeK.
            watchNum.setText(ToolUtils.getNumberFromeK(vo.getOpt4()));
            TextView praiseNum = (TextView) view.findViewById(R.id.video_praise_num);
            praiseNum.setText(ToolUtils.getNumberFromeK(vo.getOpt1()));
            final LinearLayout llMore = (LinearLayout) view.findViewById(R.id.video_ll_more);
            LinearLayout llShare = (LinearLayout) view.findViewById(R.id.video_ll_share);
            // The list counts as the user's own only when fuid equals userInfo's user id; any null
            // makes it another user's list, which hides the more menu and shows share instead. The
            // shared empty-state views are rewritten on every bound cell.
            if (fuid == null || userInfo == null || !fuid.equals(userInfo.getUserid())) {
                // "她"的直播
                llMore.setVisibility(View.GONE);
                llShare.setVisibility(View.VISIBLE);
                startLive.setVisibility(View.GONE);
                tvEmptyText.setText("暂时还没有视频哦~");
            } else {
                //我的直播
                llMore.setVisibility(View.VISIBLE);
                llShare.setVisibility(View.GONE);
                startLive.setVisibility(View.VISIBLE);
                tvEmptyText.setText("您还没有视频呢，快开始您的直播之旅吧");
            }
            // Copy of the loop index for the popup, which receives it together with the anchor
            // view and the screen width.
            final int index = i;
            llMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    VideoMorePopupWindow.showVideoMorePopupWindow(getContext(),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    switch (v.getId()) {
                                        case R.id.pop_video_ll_delete://删除
                                            // On success the callback removes the returned item
                                            // from voList, shifting later videos into earlier
                                            // rows, redraws the list, shows a toast and calls
                                            // notifyMine on MineDataManager.
                                            VideoDeleteWrap wrap = new VideoDeleteWrap(new VideoDeleteWrap.VideoDeleteInterface() {
                                                @Override
                                                public void DeleteSucesed(VideoVo videoVo) {
                                                    if (videoVo != null) {
                                                        voList.remove(videoVo);
                                                        updateListView();
                                                        ToastTools.showToast(mActivity, R.string.live_delete_sucessed);
                                                        MineDataManager.getInstance().notifyMine();
                                                    }
                                                }
                                            });
                                            // Starts the delete flow for this cell's video; the
                                            // outcome only arrives through the callback above.
                                            wrap.operaterAction(mActivity, vo);
                                            break;
                                        case R.id.pop_video_ll_share://分享
                                            shareData(vo);
                                            break;
                                    }


                                }
                            }, getActivity().getWindow().getDecorView(),
                            llMore, screenWidth, index);
                }
            });

            // Share button for other users' lists; it uses the same shareData path as the popup's
            // share entry.
            llShare.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    shareData(vo);
                }
            });
        }

    }

    @Override
    public List getList() {
        // Returns voList itself rather than a copy.
        return voList;
    }

    @Override
    public HashMap<String, String> getRequestBodyMap() {
        HashMap<String, String> body = new HashMap<>();
        // fuid may still be empty before mineDataUpdateListener has run.
        body.put("fuid", fuid);
        // A refresh sends only fuid. Loading more also sends date, the begintime of the last
        // loaded video, as a cursor, or an empty string when nothing is loaded yet.
        if (!isListViewRefreshing()) {
            String lastDate = "";
            if (voList != null && voList.size() > 0) {
                lastDate = voList.get(voList.size() - 1).getBegintime();
            }
            body.put("date", lastDate);
        }
        return body;
    }

    @Override
    public int getListCount() {
        // Rows are size / 2 rounded up: 5 videos give 5 % 2 = 1, so 2 + 1 = 3 rows; 4 give 2, and
        // 0 give 0.
        return voList.size() % 2 > 0 ? (voList.size() / 2 + 1) : (voList.size() / 2);
    }

    private ShareDialog shareDialog;
    /**
     * Video of the latest share request; the dialog's callback is built only once, so it reads
     * this field to report the right video.
     */
    private VideoVo shareVideoVo;

    /**
     * Playback guard set by setPreVideo; the default -1 lets thumbnails open directly.
     */
    int liveState = -1;

    @Override
    public void mineDataUpdateListener(UserVo userVo) {
        // The empty-state wording and the start button depend on whether the pushed user is the
        // signed-in user; both ids must be non-empty for a match.
        if (userInfo != null && userVo != null && !TextUtils.isEmpty(userVo.getUserid())
                && !TextUtils.isEmpty(userInfo.getUserid())
                && userVo.getUserid().equals(userInfo.getUserid())) {
            startLive.setVisibility(View.VISIBLE);
            tvEmptyText.setText("您还没有直播呢，快开始您的直播之旅吧");
        } else {
            startLive.setVisibility(View.GONE);
            tvEmptyText.setText("TA还没有直播呢~");
        }
        // The first user received sets fuid; later updates are accepted only for that same user,
        // so this page never switches to another person. An accepted update resets paging, and a
        // load starts here only if the page is visible.
        if (userVo != null && (TextUtils.isEmpty(fuid) || fuid.equals(userVo.getUserid()))) {
            this.userVo = userVo;
            this.fuid = userVo.getUserid();
            resetPageVo();
            if (isVisibleToUser) {
                loadListData();
            }
        }
    }

    @Override
    public void mineRefreshListener() {
        // Resets paging and redraws from the current voList without fetching.
        resetPageVo();
        updateListView();
    }

    private void shareData(final VideoVo videoVo) {
        shareVideoVo = videoVo;
        // The dialog and its callback are created on the first share and reused for later ones.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity(), new ShareUtilCallBack() {
                @Override
                public void shareSuccess(SHARE_MEDIA platform, String shareUrl) {
                    PublicUtils.shareSuccessStatistics(getActivity(), "", shareVideoVo.getId() + "", userVo.getUserid() + "", platform, shareUrl);
                    ToastTools.showToast(getActivity(), "分享成功");
                }

                @Override
                public void shareFailed(int errorCode) {
                    // Only error code 0 shows the failure toast; other codes stay silent.
                    if (errorCode == 0) {
                        ToastTools.showToast(getActivity(), "分享失败");
                    }
                }

                @Override
                public void shareCancel() {
                    ToastTools.showToast(getActivity(), "分享取消");
                }
            });
        }
        String content = "";
        // For videotype "1", which setTime labels as live, the text says the user is broadcasting;
        // other types praise a recorded video. A title, when present, is inserted in 【】.
        if ("1".equals(videoVo.getVideotype())) {
            content = TextUtils.isEmpty(videoVo.getTitle()) ? "@" + userVo.getNickname() + "正在星途直播，速来围观！" : "@" + userVo.getNickname() + "正在星途直播【" + videoVo.getTitle() + "】，速来围观！";
        } else {
            content = TextUtils.isEmpty(videoVo.getTitle()) ? "@" + userVo.getNickname() + "发的这个视频很赞，速来围观！" : "@" + userVo.getNickname() + "发的【" + videoVo.getTitle() + "】这个视频很赞，速来围观！";
        }
        shareDialog.showDiglog(videoVo.getShareurl(), videoVo.getUrl(), content, "看遍直播，就爱\"星途直播\"这个味儿~", "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareDialog.initActivityResultSsoHandler(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The dialog exists only after a first share, hence the null check.
        if (shareDialog != null)
            shareDialog.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches addListener in initTopBarContent, so the manager stops calling into this
        // fragment once it is destroyed.
        MineDataManager.getInstance().removeListener(this);
    }

    @Override
    public void LoadListSuccess() {
        super.LoadListSuccess();
    }

    @Override
    public void updateHeadData(CommonResultListBody master) {
        super.updateHeadData(master);
        // A non-empty page always shows the list. An empty page hides it only when no videos were
        // loaded before, so earlier videos stay visible after an empty load-more.
        if (master != null && master.getList() != null && master.getList().size() > 0) {
            containerView.setVisibility(View.VISIBLE);
        } else
            // 如果没有视频，显示空布局
            if (voList.size() == 0) {
                containerView.setVisibility(View.GONE);
            } else {
                containerView.setVisibility(View.VISIBLE);
            }
    }

    /**
     * 设置视频时间 或者 是直播中标示，私密标示。
     */
    public void setTime(VideoVo vo, TextView itemVideoType) {
        // 直播中标示
        if ("1".equals(vo.getVideotype())) {
            // Live items show 私密 when passwd is "1" and 直播中 otherwise, both on the live badge
            // background.
            if ("1".equals(vo.getPasswd())) {
                itemVideoType.setText("私密");
            } else {
                itemVideoType.setText("直播中");
            }
            itemVideoType.setBackgroundResource(R.drawable.shape_video_ing);
        } else {
            // 私密标示
            if ("1".equals(vo.getPasswd())) {
                itemVideoType.setText("私密");
            } else if (!TextUtils.isEmpty(vo.getBegintime())) { // 归档视频，显示时间
                // 今天的显示时间，比如：10:20；昨天的显示“昨天”；更早的显示日期，比如：15/12/06
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
                // Formatting now with this pattern keeps only the date and writes a literal
                // 00:00:00; parsing it back gives today's midnight in the default time zone.
                SimpleDateFormat zeroTime = new SimpleDateFormat("yy-MM-dd 00:00:00");
                SimpleDateFormat sdfDate = new SimpleDateFormat("yy/MM/dd");
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm");
                try {
                    // 视频开始时间
                    Date dateHor = new Date(sdf.parse(vo.getBegintime()).getTime());
                    // 今天开始时间戳
                    Date todayStart = zeroTime.parse(zeroTime.format(System.currentTimeMillis()));
                    // 今天的
                    if (dateHor.getTime() > todayStart.getTime()) {
                        itemVideoType.setText(sdfTime.format(dateHor.getTime()));
                    } else if (dateHor.getTime() > todayStart.getTime() - 1000 * 60 * 60 * 24) {
                        // 昨天的
                        itemVideoType.setText("昨天");
                    } else {
                        itemVideoType.setText(sdfDate.format(dateHor.getTime()));
                    }

                } catch (ParseException e) {
                    // A begintime that fails to parse is only logged, and the label keeps whatever
                    // text it already had.
                    e.printStackTrace();
                }

            }
            // Every non-live item gets the date background, including 私密 items and those with no
            // begintime.
            itemVideoType.setBackgroundResource(R.drawable.shape_video_date);
        }

    }

    private static void clearCalendar(Calendar calendar, int... fields) {
        for (int field : fields)
            calendar.set(field, 0);
    }


}
