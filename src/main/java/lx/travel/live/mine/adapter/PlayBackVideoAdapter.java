/*
 * Shows a user's videos as a staggered grid of square cover cards with one load-more footer after
 * them. setList stores the caller's list by reference, and getItemCount adds the footer slot only
 * when that list is non-empty; getItemViewType maps the last slot to the footer. Binding fills
 * each card's cover, time label, title and play count. Tapping a card opens playback or shows an
 * expired toast, depending on the video type. The more button opens one shared ShareDialog, whose
 * delete action removes the video from the list. setUserVo must run before any share, because the
 * share text and the success statistics read that user's nickname and id.
 */
package lx.travel.live.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.ThisApplication;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.event.LivePauseEvent;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.liveRoom.utils.VideoDeleteWrap;
import lx.travel.live.mine.ui.fragment.MineSmallVideoFragment;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.pubUse.dialogs.ShareDialog;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.ToastTools;
import lx.travel.live.utils.ToolUtils;
import lx.travel.live.utils.um.ShareUtilCallBack;

import org.greenrobot.eventbus.EventBus;

public class PlayBackVideoAdapter extends BaseRvAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<VideoVo> mList;

    /**
     * Cover width for one card: half of the screen width minus 15dp, so two columns fit. For
     * example, a 1080px screen at 3x density gives 15dp = 45px and (1080 - 45) / 2 = 517px.
     */
    private int viewWidth;

    private static final int TYPE_BODY_LAYOUT = 2;
    private static final int TYPE_FOOT_LAYOUT = 3;
    private UserVo userVo;
    /**
     * Supplied by the caller. It is compared with MineSmallVideoFragment.FLAG_MINE to decide the
     * failure toast, and it is forwarded unchanged to the share dialog.
     */
    private int flag;


    /**
     * Must be set before shareData runs, since the share content and the success callback
     * dereference this user.
     */
    public void setUserVo(UserVo userVo) {
        this.userVo = userVo;
    }

    public PlayBackVideoAdapter(Context mContext, int flag) {
        this.mContext = mContext;
        this.flag = flag;
        mInflater = LayoutInflater.from(mContext);
        viewWidth = (mScreenWidth - DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 15)) / 2;
    }

    /**
     * Keeps the caller's list itself rather than a copy and does not notify, so the caller must
     * refresh the adapter afterwards.
     */
    public void setList(List<VideoVo> list) {
        this.mList = list;
    }

    /**
     * Appends only when setList has already supplied a list; before that the new items are
     * dropped. No change notification is sent here.
     */
    public void addList(List<VideoVo> list) {
        if (mList != null) {
            mList.addAll(list);
        }
    }

    public List<VideoVo> getList() {
        return mList;
    }

    /**
     * With five videos getItemCount is 6, so position 5 is the footer and positions 0 to 4 are
     * cards.
     */
    @Override
    public int getItemViewType(int position) {
        // the last position holds the load-more footer
        if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        } else {
            return TYPE_BODY_LAYOUT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case TYPE_BODY_LAYOUT:
                view = mInflater.inflate(R.layout.item_play_call_back_item_view, parent, false);
                holder = new BodyViewHolder(view);
                break;
            case TYPE_FOOT_LAYOUT:
                view = mInflater.inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new BaseRvAdapter.FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_BODY_LAYOUT:
                // No header exists, so the adapter position indexes mList directly; the footer
                // position never reaches this branch.
                final VideoVo videoVo = mList.get(position);
                if (videoVo == null) {
                    return;
                }

                final BodyViewHolder holder = (BodyViewHolder) viewHolder;

                if (!TextUtils.isEmpty(videoVo.getTitle())) {
                    holder.titleView.setText(videoVo.getTitle());
                }

                // Forces a square cover of viewWidth on each side; the cast assumes the cover's
                // parent in the item layout is a RelativeLayout.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.bigImageView.getLayoutParams();
                params.width = viewWidth;
                params.height = viewWidth;
                holder.bigImageView.setLayoutParams(params);

                int bgResourceId[] = {R.drawable.index_bgcolor_blue, R.drawable.index_bgcolor_green, R.drawable.index_bgcolor_ondine
                        , R.drawable.index_bgcolor_pink, R.drawable.index_bgcolor_purple, R.drawable.index_bgcolor_white,
                        R.drawable.index_bgcolor_yellow};

                // Picks an index into the seven placeholder drawables on every bind, so a rebound
                // card may show a different placeholder colour.
                int random = ToolUtils.getRandomNumber(0, 7);

                String url = "";
                // An empty URL is replaced with a fixed non-empty value instead of being passed
                // through to the image view.
                if (StringUtil.isEmpty(videoVo.getUrl())) {
                    url = "333";
                } else {
                    url = videoVo.getUrl();
                }
                holder.bigImageView.setImageUrl(url, bgResourceId[random]);

                // Both branches set the label and the icon so that a recycled holder never keeps
                // the previous video's time or live icon.
                if (!TextUtils.isEmpty(videoVo.getBegintime())) {
                    setTime(videoVo, holder.timeView, holder.statusImageView);
                } else {
                    holder.timeView.setText("");
                    holder.statusImageView.setVisibility(View.GONE);
                }

                // Sets the title again, this time clearing it when empty so recycled holders do
                // not show a stale title.
                if (!TextUtils.isEmpty(videoVo.getTitle())) {
                    holder.titleView.setText(videoVo.getTitle());
                } else {
                    holder.titleView.setText("");
                }

                if (!TextUtils.isEmpty(videoVo.getOpt4())) {
                    holder.playCountView.setText(ToolUtils.getNumberFromeK(videoVo.getOpt4()));
                } else {
                    holder.playCountView.setText("");
                }

                // Listeners are recreated on each bind so they capture this position's videoVo
                // rather than the one a recycled holder showed before.
                holder.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        shareData(videoVo, true, "");

                    }
                });

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Type "2" opens the player and posts LivePauseEvent; type "3" only shows
                        // the expired toast; any other type does nothing on tap.
                        if (videoVo.getVideotype().equals("2")) {
                            IntentUtils.toWatchVideo((Activity) mContext, videoVo);
                            EventBus.getDefault().post(new LivePauseEvent());
                        } else if (videoVo.getVideotype().equals("3")) {
                            ToastTools.showToast(mContext, "视频已过期，无法播放");
                        }
                    }
                });

                break;
            case TYPE_FOOT_LAYOUT:
                FootViewHolder footViewHolder = (FootViewHolder) viewHolder;
                setBottomView(footViewHolder);
                break;
        }

    }

    /**
     * Created lazily on the first share and reused afterwards, so its callback is the one built on
     * that first call.
     */
    private ShareDialog shareDialog;

    /**
     * The video most recently passed to shareData.
     */
    private VideoVo shareVo;

    /**
     * Because the dialog callback is built once, it reads the shareVo field rather than the vo
     * parameter. Updating shareVo on each call keeps the success statistics reporting the video
     * currently being shared.
     */
    private void shareData(VideoVo vo, boolean isMine, String type) {
        shareVo = vo;
        if (shareDialog == null) {
            shareDialog = new ShareDialog((Activity) mContext, new ShareUtilCallBack() {
                @Override
                public void shareSuccess(SHARE_MEDIA shareMedia, String shareUrl) {
                    PublicUtils.shareSuccessStatistics((Activity) mContext, "", shareVo.getId() + "", userVo.getUserid() + "", shareMedia, shareUrl);
                    ToastTools.showToast(mContext, "分享成功");
                }

                @Override
                public void shareFailed(int errorCode) {
                    // The failure toast appears only when the adapter was created with FLAG_MINE.
                    if (flag == MineSmallVideoFragment.FLAG_MINE) {
                        ToastTools.showToast(mContext, "分享失败");
                    }
                }

                @Override
                public void shareCancel() {
                    ToastTools.showToast(mContext, "分享取消");
                }
            });
        }
        String content = "";
        // Type "1" gets the live-broadcast wording and every other type gets the posted-video
        // wording. The title is inserted in brackets only when it is non-empty.
        if ("1".equals(vo.getVideotype())) {
            if (TextUtils.isEmpty(vo.getTitle())) {
                content = "@" + userVo.getNickname() + "正在云途TV，速来围观！";
            } else {
                content = "@" + userVo.getNickname() + "正在云途TV【" + vo.getTitle() + "】，速来围观！";
            }
        } else {
            if (TextUtils.isEmpty(vo.getTitle())) {
                content = "@" + userVo.getNickname() + "发的这个视频很赞，速来围观！";
            } else {
                content = "@" + userVo.getNickname() + "发的【" + vo.getTitle() + "】这个视频很赞，速来围观！";
            }
        }
        // Passes the share link, the cover URL, the built text, a fixed subtitle, the adapter
        // flag, and the isMine and type arguments to the dialog.
        shareDialog.mineShowDiglog(vo.getShareUrl(), vo.getUrl(), content, "看遍直播，就爱\"云途TV\"这个味儿~", flag, isMine, type);

        // Replaced on every call so that the delete action targets the video of this share, not of
        // the first one.
        shareDialog.setDeleteOnClickListener(new ShareDialog.MineDeleteOnClickListener() {
            @Override
            public void deleteOnClick() {
                VideoDeleteWrap videoDeleteWrap = new VideoDeleteWrap(new VideoDeleteWrap.VideoDeleteInterface() {
                    @Override
                    public void DeleteSucesed(VideoVo vo) {
                        // Removes the returned video by equality from mList and rebinds the whole
                        // grid; a null result leaves the list and the UI unchanged.
                        if (vo != null) {
                            mList.remove(vo);
                            notifyDataSetChanged();
                            ToastTools.showToast(mContext, R.string.live_delete_sucessed);
                        }
                    }
                });
                videoDeleteWrap.operaterAction(mContext, vo);

            }
        });

    }


    /**
     * For type "1", the animated live icon runs and the label reads private when passwd is "1",
     * otherwise live. For other types, the icon is hidden and the label shows private, or a
     * relative start time derived from begintime.
     */
    public void setTime(VideoVo vo, TextView tv, ImageView iv_live_status) {
        if ("1".equals(vo.getVideotype())) {

            if (iv_live_status != null) {
                iv_live_status.setVisibility(View.VISIBLE);
                iv_live_status.setImageResource(R.drawable.video_liveing);
                // The cast relies on R.drawable.video_liveing being an animation-list drawable;
                // start() begins its frames.
                AnimationDrawable mLiveAnim = (AnimationDrawable) iv_live_status.getDrawable();
                mLiveAnim.start();
            }

            if ("1".equals(vo.getPasswd())) {
                tv.setText("私密");
            } else {
                tv.setText("直播中");
            }
        } else {
            if (iv_live_status != null) {
                iv_live_status.setVisibility(View.GONE);
            }

            if ("1".equals(vo.getPasswd())) {
                tv.setText("私密");
            } else {
                if (!TextUtils.isEmpty(vo.getBegintime())) {
                    // begintime is expected in yy-MM-dd HH:mm form. A string that does not parse
                    // is logged and leaves the label as it was.
                    SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm");
                    SimpleDateFormat zeroTime = new SimpleDateFormat("yy-MM-dd 00:00:00");
                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yy/MM/dd");
                    SimpleDateFormat sDateFormat_HHMM = new SimpleDateFormat("HH:mm");
                    try {
                        Date date = sdf.parse(vo.getBegintime());
                        Date date_start = new Date(date.getTime());
                        // start of today
                        Date date_now = zeroTime.parse(zeroTime.format(System.currentTimeMillis()));
                        // A start at 09:30 today prints 09:30. A start at 23:00 yesterday falls
                        // within the 24 hours before midnight and prints 昨天. Anything earlier
                        // prints yy/MM/dd.
                        if (date_start.getTime() > date_now.getTime()) {
                            tv.setText(sDateFormat_HHMM.format(date_start.getTime()));
                        } else if (date_start.getTime() > date_now.getTime() - (1000 * 60 * 60 * 24)) {
                            tv.setText("昨天");
                        } else {
                            tv.setText(sDateFormat.format(date_start.getTime()));
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * In a staggered grid, footer and header holders are made to span every column; under other
     * layout managers the params are left alone.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (null != lp
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            if (holder instanceof BaseRvAdapter.FootViewHolder
                    || holder instanceof HeaderViewHolder) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                p.setFullSpan(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        // one extra item for the load-more footer
        return mList.size() + 1;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the card's child views once per inflated item so onBindViewHolder can set them
     * directly.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView bigImageView;
        private TextView timeView;
        private TextView moreView;
        private TextView titleView;
        private TextView playCountView;
        private RelativeLayout rootView;
        private LinearLayout timeAllView;
        private ImageView statusImageView;

        public BodyViewHolder(View itemView) {
            super(itemView);

            bigImageView = (RoundImageView) itemView.findViewById(R.id.item_play_call_back_item_view_big_img);
            timeView = (TextView) itemView.findViewById(R.id.item_play_call_back_item_view_play_time);
            moreView = (TextView) itemView.findViewById(R.id.item_play_call_back_item_view_more);
            titleView = (TextView) itemView.findViewById(R.id.item_play_call_back_item_view_title);
            playCountView = (TextView) itemView.findViewById(R.id.item_play_call_back_item_view_play_count);
            rootView = (RelativeLayout) itemView.findViewById(R.id.item_play_call_back_item_view_root_view);
            statusImageView = (ImageView) itemView.findViewById(R.id.item_play_call_back_item_view_iv_live_status);
            timeAllView = (LinearLayout) itemView.findViewById(R.id.item_play_call_back_item_view_type_ll);

        }
    }
}
