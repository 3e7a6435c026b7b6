/*
 * Shows topic entries between a header row and a load-more footer. When an entry is tapped, it is
 * handed back to the hosting LiveTopicActvity as the activity result and that activity is
 * finished. The list is replaced with setList and extended with addList. Each entry's adapter
 * position is its list index plus one, with the header at 0 and the footer at the last position.
 * Binding the footer is left to BaseRvAdapter's setBottomView.
 */
package lx.travel.live.liveRoom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.BaseRvAdapter;
import lx.travel.live.liveRoom.ui.LiveTopicActvity;
import lx.travel.live.model.topic_vo.TopicListModel;
import lx.travel.live.utils.LogApp;
import lx.travel.live.utils.OnClickLimitListener;

public class LiveTopicRvAdapter extends BaseRvAdapter {

    /**
     * View types returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    public static final int TYPE_HEADER_LAYOUT = 1;//头部
    public static final int TYPE_BODY_LAYOUT= 2; //主体
    public static final int TYPE_FOOT_LAYOUT= 3; //底部




    private List<TopicListModel.TopicBean> list;

    private Activity mActivity;


    public LiveTopicRvAdapter(Activity activity) {
        this.mActivity=activity;
    }

    public void setList(List<TopicListModel.TopicBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends only after setList has supplied a list. The new items go into that same list object,
     * which the caller of setList also holds.
     */
    public void addList(List<TopicListModel.TopicBean> newList){
        if(this.list!=null) {
            list.addAll(newList);
            notifyDataSetChanged();
        }
    }

    public List<TopicListModel.TopicBean> getList() {
        return list;
    }


    /**
     * Example with three topics: getItemCount is 5, position 0 is the header, position 4 is the
     * footer and positions 1 to 3 are bodies.
     */
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return TYPE_HEADER_LAYOUT;
        }else if(position==getItemCount()-1){
            return TYPE_FOOT_LAYOUT;
        }
        return TYPE_BODY_LAYOUT;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows at all, not even the header or footer; otherwise two
        // extra rows wrap the topics.
        return (null != list && !list.isEmpty()) ? list.size()+2:0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        switch (viewType) {
            case TYPE_HEADER_LAYOUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_main_active_video_header_layout, parent, false);
                holder = new HeaderViewHolder(view);
                break;
            case TYPE_BODY_LAYOUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_topic_item_layout, parent, false);
                holder = new BodyViewHolder(view);
                break;
            case TYPE_FOOT_LAYOUT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_load_more_layout, parent, false);
                holder = new FootViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position instead of being taken from the holder,
        // so it must match what getItemViewType returned when this holder was created.
        int viewType = getItemViewType(position);
        switch (viewType){
            case TYPE_HEADER_LAYOUT:
                HeaderViewHolder headerVh = (HeaderViewHolder) holder;
                break;
            case TYPE_BODY_LAYOUT:
                // Body positions start at 1 because of the header, hence the minus one.
                final TopicListModel.TopicBean topicBean = list.get(position-1);
                if (topicBean == null) return;
                final BodyViewHolder bodyVh = (BodyViewHolder) holder;
                bodyVh.tv_topic_title.setText(topicBean.title);
                bodyVh.tv_topic_des.setText(topicBean.description);
                // The hosting activity must be a LiveTopicActvity because of the cast below. The
                // chosen topic is returned under the extra key SELECET_LIST_ID with result code
                // TOPIC_LIST_CODE.
                bodyVh.rootView.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {

                        LogApp.e("Robin","点击了按钮");
                        Intent intent=new Intent();
                        intent.putExtra("SELECET_LIST_ID",topicBean);
                        ((LiveTopicActvity) mActivity).setResult(LiveTopicActvity.TOPIC_LIST_CODE,intent);
                        mActivity.finish();
                    }
                });
                // position equals list.size() only for the last topic, whose divider is hidden.
                // The visibility is set in both cases because holders are recycled.
                if(position==list.size()){
                    bodyVh.view_line.setVisibility(View.GONE);
                }else{
                    bodyVh.view_line.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_FOOT_LAYOUT:
                FootViewHolder footVh = (FootViewHolder) holder;
                this.setBottomView(footVh);
                break;
        }

    }


    /**
     * The header binds nothing; its content comes entirely from its layout.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View headView) {
            super(headView);
        }

    }

    /**
     * Looks up the title, description and divider once, when the holder is created; rootView is
     * the whole row and takes the tap.
     */
    public class BodyViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private final TextView tv_topic_title;
        private final TextView tv_topic_des;
        private final View view_line;

        public BodyViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.tv_topic_title = (TextView) itemView.findViewById(R.id.tv_topic_title);
            this.tv_topic_des = (TextView) itemView.findViewById(R.id.tv_topic_des);
            this.view_line = itemView.findViewById(R.id.view_line);
        }
    }

}
