/*
 * Shows a user's fan contribution ranking in a ViewPager, with four period titles for day, week,
 * month and total. initData reads the user id and live state from the intent and builds the
 * RankItemFragment pages and their adapter. initView wires the titles as click targets, and
 * setView attaches the adapter. Tapping a title recolors the titles and broadcasts a RankEvent on
 * EventBus instead of switching pages. initData must run before initView because it creates
 * tvTitls.
 */
package lx.travel.live.mine.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.event.RankEvent;
import lx.travel.live.ui.main.adapter.FragmentAdapter;
import lx.travel.live.ui.rank.fragment.RankItemFragment;

import org.greenrobot.eventbus.EventBus;

public class MineRankActivity extends TopBarBaseActivity implements View.OnClickListener{

    private ViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Order matters: a title's index plus one is the period number sent in RankEvent.
     */
    private int [] titleIds = new int [] {
            R.id.fg_rank_tv_day,
            R.id.fg_rank_tv_week,
            R.id.fg_rank_tv_month,
            R.id.fg_rank_tv_total
    };
    private List<TextView> tvTitls;
    private List<Fragment> fragments;
    /**
     * Passed unchanged as the first RankEvent value on every click.
     */
    private int type = 2;
    private int billboard=1;
    private int liveState=-1;
    private String fuid;

    @Override
    protected int getLayoutId() {
        return R.layout.act_mine_rank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        setView();
    }

    private void initData(){
        fuid = getIntent().getStringExtra("user_id");
        // Defaults to -1 when the launcher gives no live state.
        liveState = getIntent().getIntExtra("liveState",-1);
        tvTitls = new ArrayList<>();
        fragments = new ArrayList<>();
        for(int i=0;i<1;i++){
            RankItemFragment rankItemFragment = new RankItemFragment();
            Bundle bundle = new Bundle();
            // Each fragment gets the period number i + 1, the same numbering the title clicks
            // post, plus a mine_rank flag of 1.
            bundle.putInt("rank_type",i+1);
            bundle.putInt("liveState",liveState);
            bundle.putString("user_id",fuid);
            bundle.putInt("mine_rank",1);
            rankItemFragment.setArguments(bundle);
            fragments.add(rankItemFragment);
        }
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
    }

    private void initView(){
        viewPager = findViewById(R.id.fg_rank_viewpager);
        for (int i = 0; i < titleIds.length; i++) {
            TextView lableTitle = findViewById(titleIds[i]);
            lableTitle.setOnClickListener(this);
            tvTitls.add(lableTitle);
        }
    }

    private void setView(){
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected String getViewTitle() {
        return "粉丝贡献榜";
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        // Every title is visited so that only the tapped one turns red and the rest turn grey. For
        // example, tapping the month title (index 2) posts a RankEvent with period 3.
        for (int i = 0; i < titleIds.length; i++) {
            if (v.getId() == titleIds[i]) {
                tvTitls.get(i).setTextColor(Color.parseColor("#d12f2f"));
                EventBus.getDefault()
                        .post(new RankEvent(type, i + 1,fuid));
            } else {
                tvTitls.get(i).setTextColor(Color.parseColor("#999999"));
            }
        }
    }
}
