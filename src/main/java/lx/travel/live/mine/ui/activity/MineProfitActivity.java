/*
 * Shows two tabbed earnings pages, a MineProfitFragment and a MineDiamondsFragment, in a ViewPager
 * driven by a LabelTitleView. onCreate finds the views, then setData builds both fragments with
 * arguments taken from the launching intent and hands them to a FragmentAdapter. setLabelTitleData
 * then binds the two titles and sets the adapter. The title list order must match the fragmentList
 * order, since tab 0 and page 0 are paired by index.
 */
package lx.travel.live.mine.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.growingio.android.sdk.agent.VdsAgent;

import java.util.ArrayList;
import java.util.List;

import lx.travel.live.R;
import lx.travel.live.base.TopBarBaseActivity;
import lx.travel.live.mine.ui.fragment.MineDiamondsFragment;
import lx.travel.live.mine.ui.fragment.MineProfitFragment;
import lx.travel.live.ui.main.adapter.FragmentAdapter;
import lx.travel.live.view.LabelTitleView;

public class MineProfitActivity extends TopBarBaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private LabelTitleView labelTitleView;
    private List<Fragment> fragmentList;
    private FragmentPagerAdapter pagerAdapter;
    private ImageView backImg;
    private List<String> titleList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mine_earnings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setData();
    }

    private void initView() {
        backImg = findViewById(R.id.btn_left);
        backImg.setOnClickListener(this);
        labelTitleView = findViewById(R.id.fg_mine_earnings_select_title);
        viewPager = findViewById(R.id.fg_mine_earnings_viewpager);
        // A limit of 2 keeps both pages alive while swiping, so neither fragment is rebuilt when
        // its tab is left.
        viewPager.setOffscreenPageLimit(2);
    }

    private void setData() {
        fragmentList = new ArrayList<>();
        final MineProfitFragment mineEarningsFragment = new MineProfitFragment();
        Bundle args = new Bundle();
        // Each fragment reads the FLAG argument to know which balance it shows. Each also gets its
        // balance string passed through from the intent, which is null if the launcher did not
        // supply it.
        args.putInt(MineProfitFragment.FLAG, MineProfitFragment.MALE_MONEY_TYPE);
        args.putString("xcurrency", getIntent().getStringExtra("xcurrency"));
        mineEarningsFragment.setArguments(args);

        final MineDiamondsFragment mineDiamondsFragment = new MineDiamondsFragment();
        Bundle diamondArgs = new Bundle();
        diamondArgs.putInt(MineProfitFragment.FLAG, MineProfitFragment.GEM_MONEY_TYPE);
        diamondArgs.putString("gemstone", getIntent().getStringExtra("gemstone"));
        mineDiamondsFragment.setArguments(diamondArgs);

        fragmentList.add(mineEarningsFragment);
        fragmentList.add(mineDiamondsFragment);
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        // Titles and the adapter are attached only after fragmentList holds both fragments.
        setLabelTitleData();
    }

    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void setLabelTitleData() {
        titleList = new ArrayList<>();
        titleList.add("礼");
        titleList.add("仁");
        viewPager.setOffscreenPageLimit(2);
        // The title view is given the pager, starting on tab 0, before the pager's adapter is set.
        labelTitleView.init(0, titleList, viewPager);
        viewPager.setAdapter(pagerAdapter);
    }
}
