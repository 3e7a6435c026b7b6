/*
 * RecyclerView adapter for the followed-users row. Each item shows an avatar, a nickname and a
 * live indicator, and tapping the avatar opens the watch screen. onBindViewHolder reads
 * FocusVideoModel.FocusVideoBean entries from voList. Status 1 switches on the live ring and
 * badge, and isPasswd picks an animated "live" icon or a lock. The click handler turns the bean
 * into a VideoVo for IntentUtils.toWatchVideo.
 */
package lx.travel.live.ui.main.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.CircleImageView;
import lx.travel.live.model.focus.FocusVideoModel;
import lx.travel.live.model.video.videoList_vo.VideoVo;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;

public class FocusTopVideoRvAdapter extends RecyclerView.Adapter<FocusTopVideoRvAdapter.ViewHolder> {
    private List<FocusVideoModel.FocusVideoBean> voList;

    public List<FocusVideoModel.FocusVideoBean> getVoList() {
        return voList;
    }

    /**
     * Replaces the backing list without notifying the RecyclerView, so the caller must trigger the
     * refresh.
     */
    public void setVoList(List<FocusVideoModel.FocusVideoBean> voList) {
        this.voList = voList;
    }

    Activity mActivity;

    public FocusTopVideoRvAdapter(Activity activity, List<FocusVideoModel.FocusVideoBean> voList) {
        this.mActivity = activity;
        this.voList = voList;
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty row instead of failing.
        if (voList == null) {
            return 0;
        }
        return voList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so layout params are resolved. attachToRoot is false because the
        // RecyclerView adds the view itself.
        View v = LayoutInflater.from(mActivity).inflate(R.layout.item_home_focus, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        viewHolder.photo_layout = (LinearLayout) v.findViewById(R.id.focus_photo_layout);
        viewHolder.iv_live_status = (ImageView) v.findViewById(R.id.focus_live_status);
        viewHolder.video_big_photo = (CircleImageView) v.findViewById(R.id.focus_video_photo);
        viewHolder.tv_nick_name = (TextView) v.findViewById(R.id.focus_nick_name);
        viewHolder.focus_live_layout = (LinearLayout) v.findViewById(R.id.focus_live_layout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips positions that fall outside the current list, for example after the list was
        // swapped but before a refresh.
        if (position < 0 || position >= voList.size()) {
            return;
        }
        final FocusVideoModel.FocusVideoBean vo = voList.get(position);
        if (vo == null) {
            return;
        }
        //直播间封面
        if (!TextUtils.isEmpty(vo.getPhoto())) {
            // Falls back to default_head both as the placeholder here and when the bean has no
            // photo.
            holder.video_big_photo.setImageUrl(vo.getPhoto(),  R.drawable.default_head);
        } else {
            holder.video_big_photo.setImageResource(R.drawable.default_head);
        }
        //主播姓名
        if (!StringUtil.isEmpty(vo.getNickname())) {
            holder.tv_nick_name.setText(vo.getNickname());
        } else {
            // The empty string is set explicitly so a recycled holder does not keep the previous
            // user's name.
            holder.tv_nick_name.setText("");
        }

        // Status 1 is live. isPasswd 0 shows the animated live icon, and 1 shows the lock as a
        // background with the image cleared. Other isPasswd values leave the icon from the
        // holder's previous binding.
        if (1 == vo.getStatus()) {
            holder.photo_layout.setBackgroundResource(R.drawable.focus_photo_bg);
            holder.focus_live_layout.setVisibility(View.VISIBLE);
            //如果是直播
            if (vo.getIsPasswd() == 0) {
                holder.iv_live_status.setBackground(null);
                holder.iv_live_status.setImageResource(R.drawable.video_liveing);
                // The cast requires video_liveing to be an animation-list drawable. start() is
                // needed because the animation does not run by itself.
                AnimationDrawable animDrawable = (AnimationDrawable) holder.iv_live_status.getDrawable();
                animDrawable.start();
            } else if (1 == vo.getIsPasswd()) {
                //密码房
                holder.iv_live_status.setImageDrawable(null);
                holder.iv_live_status.setBackgroundResource(R.drawable.follow_lock);
            }
        } else {
            holder.photo_layout.setBackground(null);
            //非直播
            holder.focus_live_layout.setVisibility(View.INVISIBLE);
        }


        /**
         * 进入直播间
         */
        holder.photo_layout.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {

                // Status 1 and status 2 report the same analytics event; any other status reports
                // nothing.
                String status = String.valueOf(vo.getStatus());

                if (!StringUtil.isEmpty(status)) {
                    if (status.equals("1")) {
                        MobclickAgent.onEvent(mActivity, "C_follow_recfollow");
                    } else if (status.equals("2")) {
                        MobclickAgent.onEvent(mActivity, "C_follow_recfollow");
                    }
                }

                // The bean maps onto VideoVo: showid becomes the id, photo the url, and status the
                // videotype. Replay fields are copied only when replayurl is non-empty.
                VideoVo videoVo = new VideoVo();
                videoVo.setId(String.valueOf(vo.getShowid()));
                videoVo.setUserid(String.valueOf(vo.getUserid()));
                videoVo.setUrl(String.valueOf(vo.getPhoto()));
                videoVo.setVideotype(String.valueOf(vo.getStatus()));

                if (!StringUtil.isEmpty(vo.getReplayurl())) {
                    videoVo.setDisway(vo.getDisway());
                    videoVo.setReplayurl(vo.getReplayurl());
                }
                IntentUtils.toWatchVideo(mActivity, videoVo);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every item uses the same layout, so a single constant view type is returned.
        return 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        private CircleImageView video_big_photo;
        private TextView tv_nick_name;
        private ImageView iv_live_status;
        private LinearLayout photo_layout;
        private LinearLayout focus_live_layout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
