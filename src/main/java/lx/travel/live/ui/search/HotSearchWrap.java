/*
 * Fills the "everyone is searching" grid in a search header with topics fetched from the server,
 * and hides that section when none come back. The constructor binds the adapter to the grid and
 * finds the section container in the header view. loadRecommendData posts request "F00.18" with no
 * parameters, and on success it replaces the shared list and refreshes the adapter. The adapter
 * reads that same list, pads an odd count with one blank cell, and opens a live or short-video
 * detail screen when a topic is tapped.
 */
package lx.travel.live.ui.search;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lx.travel.live.R;
import lx.travel.live.model.topic_vo.TopicListBody;
import lx.travel.live.model.topic_vo.TopicListVo;
import lx.travel.live.model.topic_vo.TopicVo;
import lx.travel.live.utils.IntentUtils;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;
import lx.travel.live.utils.network.RequestAbstraceCallBack;
import lx.travel.live.utils.network.RequestWrap;
import lx.travel.live.utils.network.paging.vo.CommonResultBody;
import lx.travel.live.widgets.NoScrollGridView;

public class HotSearchWrap {

    private LayoutInflater mInflater;
    private Activity mContext;
    private NoScrollGridView gvRecommend;
    private View headView;
    private RecommendAdapter adapter;
    /**
     * Shared by the request callback and the adapter; each non-empty response replaces its whole
     * contents instead of appending to them.
     */
    private List<TopicVo> list = new ArrayList<>();
    /**
     * Can be null if the header lacks this view, so the callback checks it before each use.
     */
    private LinearLayout llRecommend;

    public HotSearchWrap(Activity classMateActivity, LayoutInflater mInflater, View headView, NoScrollGridView gvRecommend) {
        this.mContext=classMateActivity;
        this.mInflater=mInflater;
        this.gvRecommend = gvRecommend;
        this.headView=headView;

        adapter = new RecommendAdapter();
        // The adapter is bound before any data arrives, so the grid first shows nothing because
        // the list is empty.
        this.gvRecommend.setAdapter(adapter);

        llRecommend = (LinearLayout) headView.findViewById(R.id.ll_search_recommend);

    }

    //加载大家都在搜索数据
    public void loadRecommendData(){
        HashMap<String, String> kv = new HashMap<>();
        RequestWrap req = new RequestWrap(mContext, "F00.18", kv);
        // Only requestSuccess is overridden here, so on other outcomes the list and the section's
        // visibility stay as they were.
        req.postCommonRequest(new RequestAbstraceCallBack() {
            @Override
            public void requestSuccess(CommonResultBody body) {

                // The cast relies on this request's response body being a TopicListBody.
                TopicListVo bodys = ((TopicListBody) body).getBody();

                // A null body, a null detail or an empty detail all hide the section without
                // clearing the list, so the adapter still holds any earlier items.
                if(null != bodys && null != bodys.getDetail() && bodys.getDetail().size() > 0){

                    list.clear();
                    list.addAll(bodys.getDetail());
                    adapter.notifyDataSetChanged();
                    if(llRecommend != null){
                        llRecommend.setVisibility(View.VISIBLE);
                    }

                }else{
                    //隐藏大家都在搜索 栏目
                    if(llRecommend != null){
                        llRecommend.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
//推荐列表适配器
    public class  RecommendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // For example, 5 topics give a count of 6, and the cell at position 5 is a blank
            // filler that completes the last row; 4 topics give 4.
            int size;
            //返回size单数就+1返回不影响的位置；偶数返回实际size
            if(list.size()%2!=0){
                size=list.size()+1;
            }else{
                size=list.size();
            }
            return size;
        }

        @Override
        public Object getItem(int position) {
            // Valid only for a position below list.size(); the padding cell has no backing item.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View itemView;
            if (convertView == null) {
                holder=new ViewHolder();
                itemView = mInflater.inflate(R.layout.item_recommend_topic, null);
                holder.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                holder.viewLine =  itemView.findViewById(R.id.view_line);
                holder.ivRecommend = (ImageView) itemView.findViewById(R.id.iv_recommend);

                itemView.setTag(holder);
            }else{
                itemView=convertView;
                holder=(ViewHolder)convertView.getTag();
            }
            // The padding cell shows no text and no icon, and its views are disabled so they do
            // not respond to taps.
            if (position >= list.size()) {//末尾数据不显示
                holder.tvTitle.setText("");

                holder.ivRecommend.setVisibility(View.GONE);

                holder.tvTitle.setEnabled(false);
                holder.ivRecommend.setEnabled(false);
            } else {
                // Re-enabled here because a recycled view may last have been used as the padding
                // cell.
                holder.tvTitle.setEnabled(true);
                holder.ivRecommend.setEnabled(true);
                //加载赋值
                holder.tvTitle.setText("#"+list.get(position).getWord()+"#");

                holder.ivRecommend.setVisibility(View.GONE);

                // The listener captures position and reads the list at tap time, so it acts on
                // whatever item sits at that index then. Type "1" opens the live detail screen and
                // type "2" opens the short-video one, each with labelid parsed to an int; any
                // other type, or an empty labelid, does nothing.
                holder.tvTitle.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if("1".equals(list.get(position).getType())){
                            if(!StringUtil.isEmpty(list.get(position).getLabelid())){
                                IntentUtils.toDiscoverDetailLiveActivity(mContext, StringUtil.string2int(list.get(position).getLabelid()));
                            }

                        }else if("2".equals(list.get(position).getType())){
                            if(!StringUtil.isEmpty(list.get(position).getLabelid())){
                                IntentUtils.toDiscoverDetailSmallVideoActivty(mContext, StringUtil.string2int(list.get(position).getLabelid()));
                            }
                        }
                    }
                });


                // Uses the same routing as the title, though the icon is hidden just above.
                holder.ivRecommend.setOnClickListener(new OnClickLimitListener() {
                    @Override
                    public void onClickLimit(View v) {
                        if("1".equals(list.get(position).getType())){
                            if(!StringUtil.isEmpty(list.get(position).getLabelid())){
                                IntentUtils.toDiscoverDetailLiveActivity(mContext, StringUtil.string2int(list.get(position).getLabelid()));
                            }

                        }else if("2".equals(list.get(position).getType())){
                            if(!StringUtil.isEmpty(list.get(position).getLabelid())){
                                IntentUtils.toDiscoverDetailSmallVideoActivty(mContext, StringUtil.string2int(list.get(position).getLabelid()));
                            }
                        }
                    }
                });
            }

            // With 6 cells, positions 1, 3 and 5 show the divider and positions 0, 2 and 4 hide
            // it; both branches set visibility because views are recycled.
            if(position%2!=0){
                holder.viewLine.setVisibility(View.VISIBLE);
            }else{
                holder.viewLine.setVisibility(View.GONE);
            }

            return itemView;
        }

        /**
         * Holds the item's subviews and is stored as the view's tag, so a reused view skips the
         * findViewById lookups.
         */
        class ViewHolder {
            TextView tvTitle;
            ImageView ivRecommend;
            View viewLine;
        }
    }
}
