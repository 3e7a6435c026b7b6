/*
 * Shows the ranking screen: a ViewPager with three RankItemFragment pages, created with rank_type
 * 1 to 3 for the three title tabs, plus four period labels. The LabelTitleView reports tab changes
 * into type. Clicking a period label recolours the labels and posts a RankEvent on EventBus
 * carrying that type and the period's 1-based position. A back button finishes the hosting
 * activity. showBack reveals that button and hides the status bar view; it must be called after
 * onCreateView, because the views are looked up there.
 */
package lx.travel.live.ui.rank.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.lorvirex.mlink.annotation.MLinkRouter;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.UMFragment;
import lx.travel.live.event.RankEvent;
import lx.travel.live.ui.main.adapter.FragmentAdapter;
import lx.travel.live.view.LabelTitleView;
import lx.travel.live.view.TopStatusView;

import org.greenrobot.eventbus.EventBus;

/**
 * 排行版
 */
@MLinkRouter(keys = "LXPopularityKey")
public class RankFragment extends UMFragment implements View.OnClickListener {

    private TopStatusView statusView;
    private ImageView imgBack;
    private List<String> titles;
    private ViewPager viewPager;
    private LabelTitleView titleBar;
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private String fuid;
    private View mRootView;

    private int type = 1;   //当前选中的榜单标签, 位置+1
    private int billboard = 1;
    /**
     * Order matters: a label's index plus one is the period value sent in RankEvent, so the third
     * id sends 3.
     */
    private int[] titleIds = new int[]{R.id.fg_rank_tv_day, R.id.fg_rank_tv_week, R.id.fg_rank_tv_month, R.id.fg_rank_tv_total};
    private List<TextView> tvTitls;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is kept across calls, but initData, initView and setView still run every
        // time. Each run rebuilds the fragments and adapter and adds the labels to a fresh list.
        if (mRootView == null) {
            mRootView = View.inflate(getContext(), R.layout.fg_rank_layout, null);
        }
        initData();
        initView();
        setView();
        return mRootView;
    }

    private void initData() {
        tvTitls = new ArrayList<>();
        titles = new ArrayList<>();
        titles.add("艺人榜");
        titles.add("贡献榜");
        titles.add("活力榜");
        fragments = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RankItemFragment fragment = new RankItemFragment();
            Bundle bundle = new Bundle();
            // rank_type is 1-based to match type, which is the tab position + 1.
            bundle.putInt("rank_type", i + 1);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        pagerAdapter = new FragmentAdapter(getActivity().getSupportFragmentManager(), fragments);
    }

    private void initView() {
        statusView = (TopStatusView) mRootView.findViewById(R.id.top_status_view);
        imgBack = (ImageView) mRootView.findViewById(R.id.btn_left);
        titleBar = (LabelTitleView) mRootView.findViewById(R.id.fg_rank_indicator);
        viewPager = (ViewPager) mRootView.findViewById(R.id.fg_rank_viewpager);
        for (int i = 0; i < titleIds.length; i++) {
            TextView tv = (TextView) mRootView.findViewById(titleIds[i]);
            tv.setOnClickListener(this);
            tvTitls.add(tv);
        }

    }

    private void setView() {
        imgBack.setOnClickListener(this);
        titleBar.init(0, titles, viewPager);
        // With three pages, keeping two offscreen on each side retains every page, so switching
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        titleBar.setTitleListener(new LabelTitleView.ISubTitleSelectListener() {
            @Override
            public void titleSelect(int position) {
                type = position + 1;
            }
        });
    }

    /**
     * 显示返回按钮并隐藏状态栏
     */
    public void showBack(){
        imgBack.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.btn_left) {
            getActivity().finish();
        }

        // The clicked label turns red and the others gray; a click on the back button matches no
        // label, so all of them turn gray.
        for (int i = 0; i < titleIds.length; i++) {
            if (v.getId() == titleIds[i]) {
                tvTitls.get(i).setTextColor(Color.parseColor("#d12f2f"));
                // type is set by the title listener, so the event carries whichever tab is
                // selected at click time.
                EventBus.getDefault().post(new RankEvent(type, i + 1,""));
            } else {
                tvTitls.get(i).setTextColor(Color.parseColor("#999999"));
            }
        }
    }

}
