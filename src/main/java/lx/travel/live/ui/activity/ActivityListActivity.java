/*
 * Shows a list of activities, one banner row each, with a live or replay badge, the title and the
 * join count. Rows are built by getView and filled by bindView from voList. A tap on a row opens
 * ActivityDetailActivity with the row's id under the "activityid" extra, the same key that screen
 * reads. The container is looked up in onCreate before the first loadListData call, and
 * addViewToContainer later places the list into it.
 */
package lx.travel.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.RefreshingListBaseActivity;
import lx.travel.live.lib.fresco.SimpleImageView;
import lx.travel.live.model.activity_vo.ActivityVo;
import lx.travel.live.utils.OnClickLimitListener;
import lx.travel.live.utils.StringUtil;

//活动列表
public class ActivityListActivity extends RefreshingListBaseActivity {

    private ArrayList<ActivityVo> voList = new ArrayList<ActivityVo>();

    @Override
    protected String getViewTitle() {
        return "活动";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_common_page_with_top_bar;
    }

    @Override
    public String getRequestType() {
        return "F00.40";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        loadListData();
    }

    private void initView() {
        // Must run before loadListData, since addViewToContainer writes into this container.
        containerView = (ViewGroup) findViewById(R.id.container_view);
    }

    @Override
    public void addViewToContainer(View view) {
        containerView.removeAllViews();
        containerView.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_activity_list_layout, null);
        RelativeLayout rl = (RelativeLayout) root.findViewById(R.id.rl_activity_photo);
        // Banners keep a 640:384 ratio to the screen width, e.g. 1080 px wide gives 1080 * 384 /
        // 640 = 648 px.
        rl.getLayoutParams().height = screenWidth * 384 / 640;
        return root;
    }

    @Override
    public void bindView(View view, int position) {
        if (position >= voList.size()) {
            view.setVisibility(View.GONE);
            return;
        }
        // Restores visibility in case the same view was hidden earlier by the out-of-range branch
        // above.
        view.setVisibility(View.VISIBLE);
        final ActivityVo vo = voList.get(position);
        final SimpleImageView ivPhoto = (SimpleImageView) view.findViewById(R.id.iv_activity_photo);
        // With an empty url the photo is left as it is rather than cleared.
        if (!isEmpty(vo.getUrl())) {
            ivPhoto.setImageUrl(vo.getUrl(), false);
        }
        final TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        final TextView tvJoinNum = (TextView) view.findViewById(R.id.tv_join_num);

        final LinearLayout llLiveRecord = (LinearLayout) view.findViewById(R.id.ll_live_record);
        final ImageView ivRecord = (ImageView) view.findViewById(R.id.iv_live_record);
        final TextView tvLiveRecord = (TextView) view.findViewById(R.id.tv_live_record);
        // Islive "1" shows a red "live" badge; anything else shows a dark replay badge with the
        // replay count, falling back to 0 when the count is empty.
        if ("1".equals(vo.getIslive())) {
            llLiveRecord.setBackgroundResource(R.drawable.shape_r30_s1ffffff_66df3031);
            ivRecord.setImageResource(R.drawable.ic_activity_live);
            tvLiveRecord.setText("正在直播");
        } else {
            ivRecord.setImageResource(R.drawable.ic_activity_record);
            llLiveRecord.setBackgroundResource(R.drawable.shape_r30_s1ffffff_66000000);
            if (!StringUtil.isEmpty(vo.getLivenums())) {
                tvLiveRecord.setText(vo.getLivenums() + "个回放");
            } else {
                tvLiveRecord.setText("0个回放");
            }
        }


        tvTitle.setText(vo.getName());
        if (!StringUtil.isEmpty(vo.getPeoplenums())) {
            tvJoinNum.setText(vo.getPeoplenums() + "参与");
        } else {
            tvJoinNum.setText("0" + "参与");
        }

        view.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                // The row's own id is passed under "activityid" so the detail screen requests that
                // activity.
                startActivity(new Intent(mActivity, ActivityDetailActivity.class).putExtra("activityid", vo.getId()));
            }
        });
    }


    @Override
    public List getList() {
        return voList;
    }
}
