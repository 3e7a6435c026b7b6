/*
 * Shows an activity's detail page as one scrolling list: a header row with the activity's picture,
 * name, counts and text, then one row per video, then a load-more footer. The host activity
 * supplies data through setList, addList, setBody and setActivityId. Clicks are sent back to the
 * host's activeNotify, showShareDialog and video-opening calls. Positions map to data by a fixed
 * offset: the header takes position 0, so video i sits at position i + 1.
 */
package lx.travel.live.ui.active;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.ActiveDetailModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.widgets.DialogCustom;

public class ActiveDetailRvAdapter extends BaseRvAdapter {
    public static final int TYPE_BODY_LAYOUT = 2;
    public static final int TYPE_FOOT_LAYOUT = 3;
    public static final int TYPE_HEADER_JOIN_LAYOUT = 1;

    /**
     * Video rows; null or empty means only the header row is shown.
     */
    private List<VideoVo> list;
    /**
     * Header data; until it is set, the header row binds nothing.
     */
    private ActiveDetailModel.Body body;
    private ActiveDetailActivity activity;
    private SparseBooleanArray mConvertTextCollapsedStatus = new SparseBooleanArray();
    /**
     * Sent with reminder and watch-video requests; it starts empty until setActivityId is called.
     */
    private String activityId = "";

    public ActiveDetailRvAdapter(ActiveDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list by reference, so later addList calls add to that same list object.
     */
    public void setList(List<VideoVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends a further page. It is ignored while no list has been set, so setList must be called
     * first.
     */
    public void addList(List<VideoVo> list) {
        if (this.list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }

    public List<VideoVo> getList() {
        return list;
    }

    /**
     * Does not notify the adapter, so the header shows the new body only after a later notify,
     * such as the one in setList.
     */
    public void setBody(ActiveDetailModel.Body body) {
        this.body = body;
    }

    public ActiveDetailModel.Body getBody() {
        return body;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * The header check comes first so that with an empty list the single row (position 0, also the
     * last) is the header, not the footer.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER_JOIN_LAYOUT;  //head 头布局
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }

    /**
     * With 3 videos this returns 5: header at 0, videos at 1 to 3, footer at 4. With no videos it
     * returns 1, so there is no footer.
     */
    @Override
    public int getItemCount() {
        if (list == null || list.isEmpty()) return 1;
        return list.size() + 2;
    }


    /**
     * Each view type returned by getItemViewType has a matching case here, so holder is never null
     * for this adapter's own types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_JOIN_LAYOUT:
                View headerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_active_detail_head_join_layout, viewGroup, false);
                holder = new HeaderJoinViewHolder(headerView);
                break;
            case TYPE_BODY_LAYOUT:
                View bodyView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_active_detail_item_layout, viewGroup, false);
                holder = new BodyViewHolder(bodyView);
                break;
            case TYPE_FOOT_LAYOUT:
                View footView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_load_more_layout, viewGroup, false);
                holder = new FootViewHolder(footView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            // Listeners are set again on every bind and read the body field when clicked, so they
            // always act on the current body.
            case TYPE_HEADER_JOIN_LAYOUT: {
                if (body == null) return;
                HeaderJoinViewHolder headerJoinViewHolder = (HeaderJoinViewHolder) holder;
                headerJoinViewHolder.iv_activity_photo.setImageUrl(body.getUrl(), false);
                headerJoinViewHolder.tv_active_name.setText(body.getName());
                headerJoinViewHolder.tv_num_time_desc.setText("预定人数：" + body.getSubscribeNum() + "人" + " | " + "截止时间：" + body.getEndtime());
                if (!StringUtil.isEmpty(body.getContent())) {
                    headerJoinViewHolder.expandable_text_all.setVisibility(View.VISIBLE);
                    headerJoinViewHolder.expandable_text_all.setText(body.getContent());
                } else {
                    headerJoinViewHolder.expandable_text_all.setVisibility(View.GONE);
                }

                // The reminder button appears only for status "1" or "2". Its selected state, set
                // just below, reflects whether a reminder is already set.
                if ("1".equals(body.getStatus()) || "2".equals(body.getStatus())) {
                    headerJoinViewHolder.lable_notify_me.setVisibility(View.VISIBLE);
                } else {
                    headerJoinViewHolder.lable_notify_me.setVisibility(View.GONE);
                }

                if (body.getIsAttention() != null && "1".equals(body.getIsAttention())) {
                    headerJoinViewHolder.lable_notify_me.setSelected(true);
                } else {
                    headerJoinViewHolder.lable_notify_me.setSelected(false);
                }

                headerJoinViewHolder.lable_notify_me.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        MobclickAgent.onEvent(activity, "C_activitydetails_remind");
                        // An existing reminder is cancelled ("-1") only after the user confirms in
                        // the dialog. Setting a new one ("0") needs no confirmation.
                        if (body.getIsAttention() != null && "1".equals(body.getIsAttention())) {
                            DialogCustom.showAlignCenterDoubleDialog(activity, "确认取消活动提醒吗？", activity.getResources().getString(R.string.dialog_text_ok),
                                    activity.getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
                                        @Override
                                        public void rightButtonClicked() {
                                            // The right button confirms the cancellation. The left
                                            // button just closes the dialog.
                                            activity.activeNotify(activityId, "-1", 0);
                                        }

                                        @Override
                                        public void leftButtonClicked() {

                                        }
                                    });
                        } else {
                            activity.activeNotify(activityId, "0", 0);
                        }
                    }
                });

                headerJoinViewHolder.tv_share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Guards the host reference before using it for analytics and the share
                        // dialog.
                        if (activity != null) {
                            MobclickAgent.onEvent(activity,"C_activitydetails_share");
                            activity.showShareDialog(body.getShareurl(), body.getUrl(), body.getSharetitle(), body.getContent());
                        }
                    }
                });

                break;
            }
            case TYPE_BODY_LAYOUT: {
                // Shifted by one because position 0 is the header. Position 1 reads list index 0.
                final VideoVo videoVo = list.get(position - 1);
                if (videoVo == null) return;
                final BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                // Sizes the tile before content is bound, since the size depends only on the
                // position.
                setLayoutParams(bodyViewHolder, position);
                bodyViewHolder.video_big_photo.setImageUrl(videoVo.getUrl(), R.drawable.default_image);
                bodyViewHolder.tv_nick_name.setText(videoVo.getNickname());
                bodyViewHolder.tv_live_title.setText(videoVo.getTitle());
                PublicUtils.setVideoTypeView(bodyViewHolder.iv_live_status, videoVo, false);
                bodyViewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        //跳转到直播或回看
                        if (videoVo.getVideotype().equals("2")) {
                            MobclickAgent.onEvent(activity, "C_activitydetails_playback");
                        } else if (videoVo.getVideotype().equals("1")) {
                            MobclickAgent.onEvent(activity, "C_activitydetails_live");
                        }
                        IntentUtils.toWatchVideo(activity,activityId,videoVo);
                    }
                });
                break;
            }
            // Footer binding is handed to setBottomView from the base adapter.
            case TYPE_FOOT_LAYOUT: {
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                setBottomView(footViewHolder);
                break;
            }

        }
    }

    /**
     * Holds the header row's views, looked up once when the holder is created.
     */
    public class HeaderJoinViewHolder extends RecyclerView.ViewHolder {
        //头view

        private SimpleImageView iv_activity_photo; //活动图片
        private TextView tv_share_btn;//分享按钮
        private ImageView lable_notify_me;    //提醒我
        private TextView tv_active_name;//活动名字
        private TextView tv_num_time_desc;//预定人数 和活动截止时间
        private TextView expandable_text_all;//活动详情

        public HeaderJoinViewHolder(View view) {
            super(view);
            iv_activity_photo = (SimpleImageView) view.findViewById(R.id.iv_activity_photo);
            tv_share_btn = (TextView) view.findViewById(R.id.tv_share_btn);
            lable_notify_me = (ImageView) view.findViewById(R.id.lable_notify_me);
            tv_active_name = (TextView) view.findViewById(R.id.tv_active_name);
            tv_num_time_desc = (TextView) view.findViewById(R.id.tv_num_time_desc);
            expandable_text_all = (TextView) view.findViewById(R.id.expandable_text_all);
        }
    }

    /**
     * Holds one video tile. The root view is kept so the whole tile can take the click.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private View view;
        private RoundImageView video_big_photo;
        private TextView tv_nick_name;
        private TextView tv_live_title;
        private ImageView iv_live_status;
        private RelativeLayout rl_item_video;

        public BodyViewHolder(View view) {
            super(view);
            this.view = view;
            rl_item_video = (RelativeLayout) view.findViewById(R.id.rl_item_video);
            video_big_photo = (RoundImageView) view.findViewById(R.id.video_big_photo);
            tv_nick_name = (TextView) view.findViewById(R.id.tv_nick_name);
            tv_live_title = (TextView) view.findViewById(R.id.tv_live_title);
            iv_live_status = (ImageView) view.findViewById(R.id.iv_live_status);
        }
    }

    /**
     * Sizes one video tile from the screen width. left is 10dp in pixels. Even positions get a
     * left margin of two thirds of that, odd positions get the full amount. Width fits two tiles
     * plus three gaps in mScreenWidth. For example, at 3 px per dp, left is 30 and a 1080 px
     * screen gives width (1080 - 90) / 2 = 495. Height is 495 + 135 = 630. Position 1 gets margin
     * 30 and position 2 gets 20.
     */
    public void setLayoutParams(BodyViewHolder holder, int i) {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.rl_item_video.getLayoutParams();

        int left = DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 10.0F);

        if (i % 2 == 0) {
            linearParams.leftMargin = left * 2 / 3;
        } else {
            linearParams.leftMargin = left;
        }

        linearParams.width = (mScreenWidth - 3 * left) / 2;
        linearParams.height = (mScreenWidth - 3 * left) / 2 + DeviceInfoUtil.dip2px(ThisApplication.getInstance(), 45.0F);  //高度为宽度再加 45dp
        holder.rl_item_video.setLayoutParams(linearParams);

    }
}
