/*
 * Shows a list of user avatars in a RecyclerView and can add a numbered rank badge to each one.
 * The constructor removes duplicate users from the caller's list in place and keeps that same list
 * object. Binding uses a user's crown flag to choose between a ranked frame (with special colours
 * for the first three positions) and a plain frame. Tapping an avatar closes the user-info dialog
 * if it is open, logs an analytics event in that case, and then passes the user's id to the
 * callback.
 */
package lx.travel.live.liveRoom.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import lx.travel.live.R;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.liveRoom.utils.LoadUserInfo;
import lx.travel.live.model.user_vo.UserVo;
import lx.travel.live.pubUse.PublicUtils;
import lx.travel.live.utils.DeviceInfoUtil;
import lx.travel.live.utils.OnClickLimitListener;

public class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

    Activity mActivity;

    private List<UserVo> voList;

    public List<UserVo> getVoList() {
        return voList;
    }

    /**
     * A null argument is ignored and the previous list stays in use. A non-null list replaces the
     * reference as given, without removing duplicates, and then the whole list is redrawn.
     */
    public void setVoList(List<UserVo> voList) {

        if (voList == null) {

        } else {
            this.voList = voList;
            notifyDataSetChanged();
        }
    }

    String mUserId = "";

    LoadUserInfo.LoadUserCallBack mLoadUserCallBack;


    LoadUserInfo loadUserInfo;

    /**
     * voList must not be null, because the duplicate removal iterates it at once. The adapter then
     * holds the caller's list object, so later changes the caller makes to it show up here.
     */
    public PersonAdapter(Activity mActivity, List<UserVo> voList, LoadUserInfo.LoadUserCallBack loadUserCallBack, LoadUserInfo loadUserInfo) {
        this.mActivity = mActivity;
        removeDuplicateWithOrder(voList);
        this.voList = voList;
        this.mLoadUserCallBack = loadUserCallBack;
        this.loadUserInfo = loadUserInfo;
    }


    /**
     * Keeps the first occurrence of each element by equals/hashCode and rewrites the passed list
     * in place. For example, [A, B, A, C] becomes [A, B, C].
     */
    public void removeDuplicateWithOrder(List list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        list.clear();
        list.addAll(newList);
        newList.clear();
    }

    @Override
    public int getItemCount() {
        return null != voList ? voList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_person_head, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.user_photo = view.findViewById(R.id.user_photo);
        vh.use_v_or_not = view.findViewById(R.id.iv_use_v);
        vh.personLayout = view.findViewById(R.id.person_layout);
        vh.ranking = view.findViewById(R.id.ranking);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // Positions outside the list are skipped and leave the holder as it was.
        if (position >= 0 && position < voList.size()) {
            final UserVo mUservo = voList.get(position);

            // A crown value of exactly "1" turns on the ranked style. Null, empty or any other
            // value gives the plain style.
            if (!TextUtils.isEmpty(mUservo.getCrown()) && mUservo.getCrown().equals("1")) {
                // Ranks start at 1, so position 0 shows "1".
                viewHolder.ranking.setText(position + 1 + "");
                viewHolder.ranking.setVisibility(View.VISIBLE);
                // White is set again on every bind because the default case below switches to
                // gray, and a recycled holder would otherwise keep that gray.
                viewHolder.ranking.setTextColor(mActivity.getResources().getColor(R.color.white));
                // The 1.5dp padding lets the background drawable show around the avatar as a
                // frame. The plain style uses 1dp.
                viewHolder.personLayout.setPadding(DeviceInfoUtil.dip2px(mActivity, 1.5f), DeviceInfoUtil.dip2px(mActivity, 1.5f)
                        , DeviceInfoUtil.dip2px(mActivity, 1.5f), DeviceInfoUtil.dip2px(mActivity, 1.5f));

                // Only positions 0, 1 and 2 get their own frame and badge drawables. Every later
                // rank shares one style with gray text.
                switch (position) {
                    case 0:
                        viewHolder.personLayout.setBackgroundResource(R.drawable.shape_29_f4cd0c);
                        viewHolder.ranking.setBackgroundResource(R.drawable.shape_circular_f4cd0c);
                        break;
                    case 1:
                        viewHolder.personLayout.setBackgroundResource(R.drawable.shape_29_c1c8d9);
                        viewHolder.ranking.setBackgroundResource(R.drawable.shape_circular_clc8d9);
                        break;
                    case 2:
                        viewHolder.personLayout.setBackgroundResource(R.drawable.shape_29_f6bd97);
                        viewHolder.ranking.setBackgroundResource(R.drawable.shape_circular_f9a470);
                        break;
                    default:
                        viewHolder.ranking.setBackgroundResource(R.drawable.shape_circular_80ffffff);
                        viewHolder.personLayout.setBackgroundResource(R.drawable.shape_29_ffffff);
                        viewHolder.ranking.setTextColor(mActivity.getResources().getColor(R.color.color_cccccc));
                }
            } else {
                // Hidden rank badge, padding and background are all reset here because holders are
                // reused between ranked and plain rows.
                viewHolder.ranking.setVisibility(View.GONE);
                viewHolder.personLayout.setPadding(DeviceInfoUtil.dip2px(mActivity, 1f), DeviceInfoUtil.dip2px(mActivity, 1f)
                        , DeviceInfoUtil.dip2px(mActivity, 1f), DeviceInfoUtil.dip2px(mActivity, 1f));
                viewHolder.personLayout.setBackgroundResource(R.drawable.shape_29_ccffffff);
            }
            PublicUtils.setUserV(viewHolder.use_v_or_not, mUservo.getStar());
            viewHolder.user_photo.setImageUrl(mUservo.getPhoto());
            viewHolder.user_photo.setOnClickListener(new OnClickLimitListener() {
                @Override
                public void onClickLimit(View v) {
                    if (mLoadUserCallBack != null) {
                        if (mUservo != null && mUservo.getUserid() != null) {

                            // The analytics event is sent and the dialog closed only when a dialog
                            // exists and is showing. The callback runs either way.
                            if (loadUserInfo.dialogVideoPersonWrap != null) {
                                if (loadUserInfo.dialogVideoPersonWrap.isShowing()) {
                                    MobclickAgent.onEvent(mActivity, "C_room_vieweravatar");
                                    loadUserInfo.dialogVideoPersonWrap.dialogDismiss();
                                }
                            }
                            mLoadUserCallBack.LoadUserInfo(mUservo.getUserid());
                        }
                    }
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // There is only one view type, so every row uses item_person_head.
        return 1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleImageView user_photo;

        ImageView use_v_or_not;
        LinearLayout personLayout;
        TextView ranking;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
