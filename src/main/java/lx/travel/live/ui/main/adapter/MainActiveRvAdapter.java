/*
 * Feeds a RecyclerView of activity entries framed by a header row at position 0 and a load-more
 * footer in the last row, so every middle position is one above its index in the backing list.
 * setList replaces the list and redraws, while addList appends only once a list has been set.
 * onBindViewHolder maps each middle position back to a list entry and fills its image, title and
 * counts. It also wires the entry's reminder toggle and row tap to the owning fragment and to
 * IntentUtils. The footer's look is left to the inherited setBottomView.
 */
package lx.travel.live.ui.main.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.lib.fresco.RoundImageView;
import lx.travel.live.model.activity_vo.ActivityVo;
import lx.travel.live.ui.main.fragment.home.MainActiveFragment;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.widgets.DialogCustom;

public class MainActiveRvAdapter extends BaseRvAdapter {
    /**
     * View-type codes returned by getItemViewType and switched on in both onCreateViewHolder and
     * onBindViewHolder; each code selects its own layout and holder class.
     */
    public static final int TYPE_HEADER_LAYOUT = 1;
    public static final int TYPE_BODY_LAYOUT = 2;
    public static final int TYPE_FOOT_LAYOUT = 3;

    /**
     * Held by reference, so addList extends the very list object that was handed to setList.
     */
    private List<ActivityVo> list;
    private Activity context;

    private MainActiveFragment mainActiveFragment;

    /**
     * The fragment receives reminder changes through activeNotify and is also passed along when an
     * activity's detail screen is opened.
     */
    public MainActiveRvAdapter(Activity context, MainActiveFragment fragment) {
        this.context = context;
        this.mainActiveFragment = fragment;
    }

    /**
     * 设置列表
     *
     * @param list
     */
    public void setList(List<ActivityVo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 添加列表
     *
     * @param list
     */
    public void addList(List<ActivityVo> list) {
        // With no list set yet, the new items are dropped and nothing redraws, so setList must be
        // called first.
        if (this.list != null) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }
    }


    /**
     * 获取活动列表
     */
    public List<ActivityVo> getList() {
        return this.list;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header and the last position is the footer; every position
        // between them is a list entry.
        if (position == 0) {
            return TYPE_HEADER_LAYOUT;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }

    @Override
    public int getItemCount() {
        // An empty or missing list shows nothing at all, not even the header or footer. Otherwise
        // two rows are added: for example, 3 entries give 5 rows, with the header at 0, entries at
        // 1–3 and the footer at 4.
        if (list == null || list.isEmpty()) {
            return 0;
        } else {
            return list.size() + 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A view type outside the three codes leaves the holder null.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                View headView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false);
                holder = new HeaderViewHolder(headView);
                break;
            case TYPE_BODY_LAYOUT:
                View bodyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_item_layout, parent, false);
                holder = new BodyViewHolder(bodyView);
                break;
            case TYPE_FOOT_LAYOUT:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_HEADER_LAYOUT:
                // The header's layout is static, so there is nothing to bind here.
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;
                break;
            case TYPE_BODY_LAYOUT:
                // Subtracting 1 skips the header, so position 1 reads list index 0.
                final ActivityVo activityVo = list.get(position - 1);
                if (activityVo == null) return;
                BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                bodyViewHolder.simple_image_active.setImageUrl(activityVo.getUrl(), R.drawable.default_image);
                bodyViewHolder.tv_active_title.setText(activityVo.getName());
                bodyViewHolder.tv_reserve_browse_num.setText("预定人数：" + activityVo.getSubscribeNum() + "人  |  浏览人数：" + activityVo.getBrowseNum());
                // The bell shows as selected when the entry already carries reminder flag "1";
                // otherwise it is explicitly deselected so that a recycled row drops its earlier
                // state.
                if (activityVo.getIsAttention() != null && "1".equals(activityVo.getIsAttention()))
                    bodyViewHolder.lable_notify_me.setSelected(true);
                else
                    bodyViewHolder.lable_notify_me.setSelected(false);


                // Only statuses "1" and "2" show the reminder control; every other status hides it
                // completely.
                if ("1".equals(activityVo.getStatus())||"2".equals(activityVo.getStatus())) {
                    bodyViewHolder.lable_notify_me.setVisibility(View.VISIBLE);
                } else {
                    bodyViewHolder.lable_notify_me.setVisibility(View.GONE);
                }

                bodyViewHolder.lable_notify_me.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        MobclickAgent.onEvent(context, "C_home_activityremind");
                        // Cancelling needs confirmation: only the dialog's right-hand button sends
                        // "-1" to the fragment. Turning a reminder on sends "0" at once. The
                        // position passed along is the one captured when this row was bound.
                        if (activityVo.getIsAttention() != null && "1".equals(activityVo.getIsAttention())) {//取消提醒
                            DialogCustom.showAlignCenterDoubleDialog(context, "确认取消活动提醒吗？", context.getResources().getString(R.string.dialog_text_ok), context.getResources().getString(R.string.dialog_text_no), new DialogCustom.CustomDialogDouble() {
                                @Override
                                public void leftButtonClicked() {
                                }

                                @Override
                                public void rightButtonClicked() {
                                    mainActiveFragment.activeNotify(activityVo.getId(), "-1", position);
                                }
                            });


                        } else
                            //开启提醒
                            mainActiveFragment.activeNotify(activityVo.getId(), "0", position);


                    }
                });
                bodyViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        MobclickAgent.onEvent(context, "C_home_activitylist");
                        // Opens the detail screen with the fragment, the entry's type and id, this
                        // adapter position and the constant 1.
                        IntentUtils.toActiveDetailActivity(context, mainActiveFragment, activityVo.getActivityType(), activityVo.getId(), position, 1);
                    }
                });
                break;
            case TYPE_FOOT_LAYOUT:
                FootViewHolder footViewHolder = (FootViewHolder) holder;
                // The footer's appearance is delegated to the base adapter.
                setBottomView(footViewHolder);
                break;

        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View view) {
            super(view);
        }
    }

    public class BodyViewHolder extends RecyclerView.ViewHolder {
        private View rootView;

        private RoundImageView simple_image_active;

        private TextView tv_reserve_browse_num;
        private TextView tv_active_title;
        private ImageView lable_notify_me;


        /**
         * Looks up the child views once, so each rebind only has to set values.
         */
        public BodyViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            simple_image_active = (RoundImageView) rootView.findViewById(R.id.simple_image_active);
            lable_notify_me = (ImageView) rootView.findViewById(R.id.lable_notify_me);
            tv_reserve_browse_num = (TextView) rootView.findViewById(R.id.tv_reserve_browse_num);
            tv_active_title = (TextView) rootView.findViewById(R.id.tv_active_title);
        }
    }
}
